/*
 * Holds the login reply as Gson fills it: each @SerializedName gives the JSON key, here identical
 * to the field name, so a field can be renamed only if its annotation is kept. Fields are private
 * and reached through plain getters and setters that neither check nor convert values. A key
 * missing from the JSON leaves ints at 0 and strings and magServerTag at null, so callers must
 * handle null before using them.
 */
package hik.business.ga.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 登录信息的返回
 *
 */
public class LoginDataBean{
    @SerializedName("token")
    private String token;

	@SerializedName("autoSession")
	private String autoSession;

	@SerializedName("sessionID")
	private String sessionID;

	/**
	 * An int, so a non-numeric JSON value under this key makes Gson's parse fail instead of being
	 * kept as text.
	 */
	@SerializedName("lifeTime")
	private int lifeTime;

	@SerializedName("userID")
	private String userID;

	@SerializedName("appNetID")
	private String appNetID;

	/**
	 * userAuthority, isInternet and isTokenVerify are ints, not booleans, so they hold whatever
	 * number the server sends and read 0 when the key is absent.
	 */
	@SerializedName("userAuthority")
	private int userAuthority;

	@SerializedName("isInternet")
	private int isInternet;

	@SerializedName("isTokenVerify")
	private int isTokenVerify;

    /**
     * roles and functionAuths are plain strings, so Gson does not split them, and a JSON array or
     * object under either key makes parsing fail.
     */
    @SerializedName("roles")
    private String roles;

    @SerializedName("functionAuths")
    private String functionAuths;

    /**
     * Nested object that Gson builds as a MagServerTagBean from that class's field names; null
     * when the key is absent.
     */
    @SerializedName("magServerTag")
    private MagServerTagBean magServerTag;

    @SerializedName("kmsip")
    private String kmsip;

    /**
     * kmsport and ppsvPort are strings, while MagServerTagBean holds its ports as ints, so numeric
     * use needs a parse step that can fail.
     */
    @SerializedName("kmsport")
    private String kmsport;

    @SerializedName("kmsusername")
    private String kmsusername;

    @SerializedName("kmspassword")
    private String kmspassword;

    @SerializedName("kmspoolid")
    private String kmspoolid;

    @SerializedName("ppsvIP")
    private String ppsvIP;

    @SerializedName("ppsvPort")
    private String ppsvPort;

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public int getLifeTime() {
        return lifeTime;
    }

    public void setLifeTime(int lifeTime) {
        this.lifeTime = lifeTime;
    }

	public String getAutoSession() {
		return autoSession;
	}

	public void setAutoSession(String autoSession) {
		this.autoSession = autoSession;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getAppNetID() {
		return appNetID;
	}

	public void setAppNetID(String appNetID) {
		this.appNetID = appNetID;
	}

	public int getUserAuthority() {
		return userAuthority;
	}

	public void setUserAuthority(int userAuthority) {
		this.userAuthority = userAuthority;
	}

	public int getIsInternet() {
		return isInternet;
	}

	public void setIsInternet(int isInternet) {
		this.isInternet = isInternet;
	}

	public int getIsTokenVerify() {
		return isTokenVerify;
	}

	public void setIsTokenVerify(int isTokenVerify) {
		this.isTokenVerify = isTokenVerify;
	}

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getFunctionAuths() {
        return functionAuths;
    }

    public void setFunctionAuths(String functionAuths) {
        this.functionAuths = functionAuths;
    }

    public MagServerTagBean getMagServerTag() {
        return magServerTag;
    }

    public void setMagServerTag(MagServerTagBean magServerTag) {
        this.magServerTag = magServerTag;
    }

    public String getKmsip() {
        return kmsip;
    }

    public void setKmsip(String kmsip) {
        this.kmsip = kmsip;
    }

    public String getKmsport() {
        return kmsport;
    }

    public void setKmsport(String kmsport) {
        this.kmsport = kmsport;
    }

    public String getKmsusername() {
        return kmsusername;
    }

    public void setKmsusername(String kmsusername) {
        this.kmsusername = kmsusername;
    }

    public String getKmspassword() {
        return kmspassword;
    }

    public void setKmspassword(String kmspassword) {
        this.kmspassword = kmspassword;
    }

    public String getKmspoolid() {
        return kmspoolid;
    }

    public void setKmspoolid(String kmspoolid) {
        this.kmspoolid = kmspoolid;
    }

    public String getPpsvIP() {
        return ppsvIP;
    }

    public void setPpsvIP(String ppsvIP) {
        this.ppsvIP = ppsvIP;
    }

    public String getPpsvPort() {
        return ppsvPort;
    }

    public void setPpsvPort(String ppsvPort) {
        this.ppsvPort = ppsvPort;
    }
}
