package hik.business.pbg.portal.bean;

/**
 * 登录错误码
 */
@SuppressWarnings("SpellCheckingInspection")
public class LoginError {
    /**
     * 参数不能为空
     */
    public static final String PARAMETER_BLANK = "0x06b00002";
    /**
     * 未知错误
     */
    public static final String UNKNOWN_ERROR = "0x06b00003";
    /**
     * 用户名或密码错误
     */
    public static final String USERNAME_OR_PASSWORD_WRONG = "0x0d901002";
    /**
     * 用户ip或网段禁止访问
     */
    public static final String IP_OR_SEGMENT_FORBIDDEN = "0x0d901003";
    /**
     * 用户mac地址不能为空
     */
    public static final String MAC_IS_EMPTY = "0x0d901004";
    /**
     * 用户mac地址被禁用登陆
     */
    public static final String MAC_IS_FORBIDDEN = "0x0d901005";
    /**
     * 无法获取认证方式，请确认用户名是否存在
     */
    public static final String AUTH_TYPE_INVALID = "0x0d901006";
    /**
     * 登陆类型错误，请确认APP或者PC登陆
     */
    public static final String LOGIN_TYPE_INVALID = "0x0d901007";
    /**
     * 您的密码已过期，请联系管理员修改
     */
    public static final String PASSWORD_RESET_BY_ADMIN = "0x0d901008";
    /**
     * 您的密码强度不足，请联系管理员修改
     */
    public static final String PASSWORD_STRENGTH_LOW = "0x0d901009";
    /**
     * 当前为首次登陆或密码已过期，请先通过PC客户端“修改用户密码”修改
     */
    public static final String FIRST_LOGIN = "0x0d901010";
    /**
     * 您的密码已过期，请重新设置
     */
    public static final String PASSWORD_EXPIRED = "0x0d901011";
    /**
     * 您的账户已过期，请联系管理员重新激活
     */
    public static final String USER_EXPIRED = "0x0d901012";
    /**
     * 验证码错误
     */
    public static final String VERIFICATION_CODE_ERROR = "0x0d901013";
    /**
     * 需要输入验证码登陆
     */
    public static final String NEED_VERIFICATION_CODE = "0x0d901014";
    /**
     * 请输入验证码
     */
    public static final String VERIFICATION_CODE_NOT_EXISTS = "0x0d901015";
    /**
     * 账号密码验证错误次数超过配置阈值，用户名和ip将被锁定
     */
    public static final String USERNAME_IP_LOCKED = "0x0d901016";
    /**
     * 密码错误
     */
    public static final String PASSWORD_WRONG = "0x0d901017";
    /**
     * 业务密码过期，请修改业务密码
     */
    public static final String MOD_PWD_OVER_DUE = "0x0d901018";
    /**
     * 申请自动登陆凭证失败
     */
    public static final String APPLY_AUTO_LOGIN_TICKET_ERROR = "0x0d901019";
    /**
     * 初次登陆请使用业务密码
     */
    public static final String CODE_ID_OVERDUE = "0x0d901023";
    /**
     * 两种密码不能一样
     */
    public static final String TWO_PASSWORD_IS_SAME = "0x0d901024";
    /**
     * 登录过期
     */
    public static final String AUTOLOGINTICKET_EXPIR_OR_INVALID = "0x0023203e";
    /**
     * 登陆用户被禁用
     */
    public static final String USER_FORBIDDEN = "0x0d901022";
    /**
     * 不支持该功能。
     */
    public static final String NOT_SUPPORTED = "0x0d901998";
    /**
     * 创建token信息失败
     */
    public static final String CREATE_TOKEN_FAIL = "0x09a01012";
    /**
     * 不存在相关用户
     */
    public static final String USER_NOT_FOUND = "0x06b01006";

    /**
     * app升级失败，当前已是最新的app包。
     */
    public static final String UPDATE_APP_FAIL_PACKAGE_NOT_EXIST
            = "0x0c500007";
}
