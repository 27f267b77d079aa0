package hik.business.ga.video.resource.collectpackage.bean;

/**
 * <p>描述功能 错误码</p>
 */
public class ErrorCedeConstant {

    /**分组名称已存在*/
    public static final String ERROR_THE_NAME_HAS_ALREADY_EXISTED = "0x08f01048";
    /**不能删除非空组*/
    public static final String ERROR_HAVE_CHILD_NODE_OR_RESOURCES = "0x08f01032";
    /**indexCode已存在*/
    public static final String ERROR_RESOURCE_INDEXCODE_IS_ALREADY_EXIST = "0x08f01056";
}
