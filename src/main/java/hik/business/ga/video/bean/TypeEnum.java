package hik.business.ga.video.bean;

/**
 * Adding a constant before these would shift the ordinal() values: REALPLAY is 0 and PLAYBACK is
 * 1.
 */
public enum TypeEnum {
	
	REALPLAY,	//实时预览
	PLAYBACK;	//录像回放
}
