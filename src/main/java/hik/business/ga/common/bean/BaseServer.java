/*
 * Shared server settings and string result codes: success is "0" and each failure code is the
 * failure's kind name, so compare them with equals rather than as numbers.
 */
package hik.business.ga.common.bean;

/**
 * 访问数据的公共的返回码
 * 
 */
public class BaseServer {
	/**
	 * Empty until assigned at run time; like SERVER_PORT, HTTP and HTTPS it is a non-final static
	 * shared by every caller.
	 */
	public static String SERVER_IP  = "";

	public static String SERVER_PORT = "";

	/** 返回结果状态码，成功时 */
	public static final String RESULT_OK_0 = "0";

	public static String HTTP = "http://";

	public static String HTTPS = "https://";

	/** 连接异常 */
	public static final String RESULT_ERROR_CONNECT_EXCEPTION = "ConnectException";

	/** 解析错误 */
	public static final String RESULT_ERROR_PARSE_EXCEPTION = "ParseException";

	/** 访问SSL异常 */
	public static final String RESULT_ERROR_SSL_EXCEPTION = "SSLException";

	/** 访问http异常 */
	public static final String RESULT_ERROR_HTTP_EXCEPTION = "HttpException";

	/** 其他异常 */
	public static final String RESULT_ERROR_UNKNOWN = "Unknown";

	/** 连接访问超时异常 */
	public static final String RESULT_ERROR_TIME_OUT = "TimeOut";
}
