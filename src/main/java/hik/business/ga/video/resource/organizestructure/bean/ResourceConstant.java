package hik.business.ga.video.resource.organizestructure.bean;

/**
 * 资源层各常量标志
 */
public class ResourceConstant {
    /**
     * success
     */
    public final static int SUCCESS = 200;
    /**
     * no data (current page no data )
     */
    public final static int NO_DATA = 201;
}
