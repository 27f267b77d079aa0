package hik.business.ga.video.resource.collectpackage.bean;

/**
 * <p>描述功能</p>
 */
public class CollectConstant {

    /**请求成功*/
    public static final int SUCCESS = 200;
    /**請求失败，无数据*/
    public static final int NO_DATA = 201;
}
