package hik.business.ga.video.resource.organizestructure.bean;

/**
 * User camera capability enum for judicate the user have capability to use current camera
 */
public enum UserCapability {

    /**
     * These values match the integers covertAuths in ResourceOrgsDataSource stores for preview
     * (1), playback (2), PTZ (4) and console config (10).
     */
    REALPLAY_CAPABILITY(1),
    PLAYBACK_CAPABILITY(2),
    PTZ_CAPBILITY(4),
    /**
     * Because 10 is not a power of two, compare these values for equality rather than as bit
     * flags.
     */
    PTZ_CONSOLECONF(10);


    private final int mCapability;

    UserCapability(int capability){
        mCapability = capability;
    }

    public int getValue(){
        return mCapability;
    }
}
