/*
 * Holds the connection settings of a logged-in client: msp and mag server addresses and ports,
 * user name, session token, token and network flags, user authority, platform and server version,
 * and builds two HTTPS base URLs from them. Every field is filled through its setter with no
 * checks except the two int overloads, which accept only 0 or 1. The URL getters read the fields
 * at call time, so they reflect whatever was set last; until the setters run, addresses are empty
 * and ports are 0.
 */
package hik.business.ga.video.bean;

import hik.business.ga.common.tools.log.EFLog;

public class ServerInfo extends BaseResult {

	private static final String TAG = "MsgServerInfo";
	
	/**
	 * Platform codes for currPlatform, which starts as PLATFORM_82 (1); setCurrPlatform stores any
	 * int without comparing it to these.
	 */
	public static final int PLATFORM_6X = 0;
	public static final int PLATFORM_82 = 1;
	
	private int currPlatform = PLATFORM_82;

	/**
	 * Scheme prefix put in front of both URLs built by getMspServerUrl and getMagServerUrl.
	 */
	private String HTTPS_PROTOCL = "https://";

	private String HTTP_PROTOCL = "http://";

	/**
	 * Path suffix closing the URL from getMagServerUrl, while CLIENT_TYPE below closes the one
	 * from getMspServerUrl.
	 */
	private final String SERVER_TYPE = "/mag";

	private String CLIENT_TYPE = "/mobile";

	/**
	 * NEED_TOKEN and NOT_NEED_TOKEN are the only ints the int overload of setIsTokenVerify turns
	 * into a flag; INTERNET and NOT_INTERNET play the same role for setIsInternet.
	 */
	private static final int NEED_TOKEN = 1;

	private static final int NOT_NEED_TOKEN = 0;

	private static final int INTERNET = 1;

	private static final int NOT_INTERNET = 0;

	private String mspAddr = "";

	private int mspPort = 0;

	private String userName = "";

	private String sessionID = "";

	/**
	 * Starts true, so token verification stays on unless a setter turns it off.
	 */
	private boolean isTokenVerify = true;

	private String magStreamAddr = "";

	private int magStreamPort = 0;

	private String magHttpAddr ="";

	private int magHttpPort = 0;

	private String magTalkAddr = "";

	private int magTalkPort =0;

	private int appNetID = 1;

	/**
	 * Defaults to 50 until setUserAuthority stores another level.
	 */
	private int userAuthority = 50;

	private boolean isInternet = false;

	/**
	 * Left at 0 until setMagVersion is called.
	 */
	private int magVersion;
	
	public int getCurrPlatform() {
		return currPlatform;
	}

	public void setCurrPlatform(int currPlatform) {
		this.currPlatform = currPlatform;
	}	
	
	public String getMspAddr() {
		return mspAddr;
	}

	/**
	 * 设置umap服务器IP
	 * 
	 * @param mspAddr
	 *            IP
	 */
	public void setMspAddr(String mspAddr) {
		this.mspAddr = mspAddr;
	}

	/**
	 * 获取umap服务器端口
	 * 
	 * @return 端口号
	 */
	public int getMspPort() {
		return mspPort;
	}

	/**
	 * 设置umap服务器端口
	 * 
	 * @param mspPort
	 *            端口号
	 */
	public void setMspPort(int mspPort) {
		this.mspPort = mspPort;
	}

	/**
	 * 获取用户登录名
	 * 
	 * @return 用户登录名
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * 设置用户登录名
	 * 
	 * @param userName
	 *            用户登录名
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * 获取Token
	 * 
	 * @return Token
	 */
	public String getSessionID() {
		return sessionID;
	}

	/**
	 * 设置Token
	 * 
	 * @param sessionID
	 *            Token
	 */
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * 获取是否需要Token
	 * 
	 * @return 是否需要Token
	 */
	public boolean getIsTokenVerify() {
		return isTokenVerify;
	}

	/**
	 * 设置是否需要Token
	 * 
	 * @param isTokenVerify
	 *            是否需要Token
	 */
	public void setIsTokenVerify(boolean isTokenVerify) {
		this.isTokenVerify = isTokenVerify;
	}

	/**
	 * 设置是否需要Token
	 * 
	 * @param isTokenVerify
	 *            需要Token:1 ,不需要Token:0
	 */
	public void setIsTokenVerify(int isTokenVerify) {
		// For example 1 sets true and 0 sets false, while 2 only logs an error and keeps the prior
		// value, which is true if nothing was set before.
		if (isTokenVerify == NEED_TOKEN) {
			this.isTokenVerify = true;
		} else if (isTokenVerify == NOT_NEED_TOKEN) {
			this.isTokenVerify = false;
		} else  {
			EFLog.e(TAG, "setIsTokenVerify,isTokenVerify can not be other value.");
		}

	}

	/**
	 * 获取VAG服务器IP,内网IP
	 * 
	 * @return VAG服务器IP
	 */
	public String getMagStreamAddr() {
		return magStreamAddr;
	}

	/**
	 * 设置VAG服务器IP,内网IP
	 * 
	 * @param magStreamAddr
	 *            VAG服务器IP
	 */
	public void setMagStreamAddr(String magStreamAddr) {
		this.magStreamAddr = magStreamAddr;
	}

	/**
	 * 获取VAG服务器端口
	 * 
	 * @return VAG服务器端口号
	 */
	public int getMagStreamPort() {
		return magStreamPort;
	}

	/**
	 * 设置VAG服务器端口
	 * 
	 * @param magStreamPort
	 *            VAG服务器端口号
	 */
	public void setMagStreamPort(int magStreamPort) {
		this.magStreamPort = magStreamPort;
	}

	/**
	 * 获取VAG服务器IP,外网IP
	 * 
	 * @return VAG服务器IP
	 */
	public String getMagHttpAddr() {
		return magHttpAddr;
	}

	/**
	 * 设置VAG服务器IP,外网IP
	 * 
	 * @param magHttpAddr
	 *            VAG服务器IP
	 */
	public void setMagHttpAddr(String magHttpAddr) {
		this.magHttpAddr = magHttpAddr;
	}

	public int getMagHttpPort() {
		return magHttpPort;
	}

	public void setMagHttpPort(int magHttpPort) {
		this.magHttpPort = magHttpPort;
	}

	/**
	 * 获取VAG服务器IP,对讲IP
	 * 
	 * @return VAG服务器IP
	 */
	public String getMagTalkAddr() {
		return magTalkAddr;
	}

	/**
	 * 设置VAG服务器IP,对讲IP
	 * 
	 * @param magTalkAddr
	 *            VAG服务器IP
	 */
	public void setMagTalkAddr(String magTalkAddr) {
		this.magTalkAddr = magTalkAddr;
	}

	/**
	 * 获取VAG服务器端口,对讲端口
	 * 
	 * @return VAG服务器端口号
	 */
	public int getMagTalkPort() {
		return magTalkPort;
	}

	/**
	 * 设置VAG服务器端口,对讲端口
	 * 
	 * @param magTalkPort
	 *            VAG服务器端口号
	 */
	public void setMagTalkPort(int magTalkPort) {
		this.magTalkPort = magTalkPort;
	}

	public int getAppNetID() {
		return appNetID;
	}

	public void setAppNetID(int appNetID) {
		this.appNetID = appNetID;
	}

	/**
	 * 获取用户权限级别，控制云台优先级
	 * 
	 * @return 用户权限级别
	 */
	public int getUserAuthority() {
		return userAuthority;
	}

	/**
	 * 设置用户权限级别，控制云台优先级
	 * 
	 * @param userAuthority
	 *            用户权限级别
	 */
	public void setUserAuthority(int userAuthority) {
		this.userAuthority = userAuthority;
	}

	/**
	 * 获取是否是内网环境
	 * 
	 * @return 是否是内网环境
	 */
	public boolean getIsInternet() {
		return isInternet;
	}

	/**
	 * 设置是否是内网环境
	 * 
	 * @param isInternet
	 *            是否是内网环境
	 */
	public void setIsInternet(boolean isInternet) {
		this.isInternet = isInternet;
	}

	/**
	 * 设置是否是内网环境
	 * 
	 * @param isInternet
	 *            内网:1，外网:0
	 */
	public void setIsInternet(int isInternet) {
		// Same mapping as setIsTokenVerify(int): 1 gives true, 0 gives false, and any other number
		// is logged and ignored, leaving the previous value (false by default).
		if (isInternet == INTERNET) {
			this.isInternet = true;
		} else if (isInternet == NOT_INTERNET) {
			this.isInternet = false;
		} else {
			EFLog.e(TAG, "setIsInternet,isInternet can not be other value.");
		}

	}

	/**
	 * 获取umap服务器Url
	 * 
	 * @return umap服务器Url
	 */
	public String getMspServerUrl() {
		return HTTPS_PROTOCL + mspAddr + ":" + mspPort + CLIENT_TYPE;
	}

	/**
	 * 获取VAG服务器Url
	 * 
	 * @return VAG服务器Url
	 */
	public String getMagServerUrl() {

		return HTTPS_PROTOCL + magHttpAddr + ":" + magHttpPort + SERVER_TYPE;
	}

	public int getMagVersion() {
		return magVersion;
	}

	public void setMagVersion(int serverVersion) {
		this.magVersion = serverVersion;
	}
}
