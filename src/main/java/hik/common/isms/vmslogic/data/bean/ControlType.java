/*
 * String constants for resource permission kinds. @StringDef with SOURCE retention lets lint check
 * parameters annotated with it, and nothing is kept at runtime.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>资源操作权限类型</p>
 */
@StringDef({ControlType.PREVIEW, ControlType.PLAYBACK, ControlType.PTZ_CONTROL, ControlType.AUDIO_RECV})
@Retention(RetentionPolicy.SOURCE)
public @interface ControlType {
    String PREVIEW = "preview";
    String PLAYBACK = "playback";
    String PTZ_CONTROL = "ptzControl";
    String AUDIO_RECV = "audioRecv";
}
