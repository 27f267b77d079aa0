/*
 * Abstract base for XML-over-HTTPS POST requests: subclasses supply the address and body, and
 * request() checks both, posts through HttpUtil and returns the response text or null. On a null
 * result the reason is left in error fields read through the getters; these fields are never
 * cleared, so they reflect only the most recent failure. The class also gives subclasses a shared
 * XML header writer and a parser for comma-separated integer lists.
 */
package hik.business.ga.video.playback.network.magrequest.intf;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.utils.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * 基本HTTP请求抽象类
 * 
 */
public abstract class Request {

    private static final String TAG = "Request";
    /**
     * 1001 marks a local failure (missing helper, address or body); other values are copied from
     * HttpUtil after a failed POST.
     */
    private int mErrorCode;
    /**
     * Set only on the HTTP failure path; a 1001 failure keeps whatever description was stored
     * before.
     */
    private String mErrorDescription;
    private HttpUtil mHttpsUtil = new HttpUtil();
    private int platformType;

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int idment) {
        this.platformType = idment;
    }

    public Request(int platformType) {
        this();
        this.platformType = platformType;
    }

    public Request() {

    }

    /**
     * 请求数据
     * 
     * @return
     */
    public String request() {
        if (mHttpsUtil == null) {
            EFLog.d(TAG, "request:: mHttpsUtil is null");
            mErrorCode = 1001;
            return null;
        }
        // The address is fetched before the body, so a subclass's getRequestAddr runs even when
        // its body will be rejected.
        String url = getRequestAddr();
        String entity = getRequestData();
        if (isParamOk(url, entity) == false) {
            mErrorCode = 1001;
            return null;
        }
        Logger.d(url);
        Logger.xml(entity);
        // A null or empty reply counts as failure and copies HttpUtil's error code and
        // description.
        String Response = mHttpsUtil.httpsPostRequest(url, entity);
        Logger.xml(Response);
        if (TextUtils.isEmpty(Response)) {
            mErrorCode = mHttpsUtil.getErrorCode();
            mErrorDescription = mHttpsUtil.getErrorDescr();
            return null;
        }

        return Response;
    }

    /**
     * Uses TextUtils.isEmpty, so both null and "" fail for either argument.
     */
    private boolean isParamOk(String url, String entity) {
        if (TextUtils.isEmpty(url)) {
            EFLog.d(TAG, "isParamOk()::requestAddr is null or '' ");
            return false;
        }
        if (TextUtils.isEmpty(entity)) {
            EFLog.d(TAG, "isParamOk()::requestData is null or ''");
            return false;
        }
        return true;
    }

    /**
     * 抽象方法获取地址
     * 
     * @return requestAddr
     */
    protected abstract String getRequestAddr();

    /**
     * 抽象方法获取请求数据
     * 
     * @return requestData
     */
    protected abstract String getRequestData();

    /**
     * 构造body时将头信息写入
     * 
     */
    protected void insertXMLRequestExplain(XmlSerializer serializer)
            throws IllegalArgumentException, IllegalStateException, IOException {
        // Header order is fixed: Version "0.1", Sequence "1", CommandType "0"; subclasses call
        // this first and append their own elements after it.
        serializer.startTag(null, "Version");// <Version>
        serializer.text("0.1");// 0.1 version
        serializer.endTag(null, "Version");// </Version>

        serializer.startTag(null, "Sequence");// <Sequence>
        serializer.text("1");// 第几条消息
        serializer.endTag(null, "Sequence");// </Sequence>

        serializer.startTag(null, "CommandType");// <CommandType>
        serializer.text("0");// Request
        serializer.endTag(null, "CommandType");// </CommandType>
    }

    /**
     * 将录像类型字符串转换成列表
     * 
     * @param recTypesStr
     *            33 or 33,41
     * @return 录像类型集合，获取失败时为空
     */
    protected List<Integer> parseRecTypes(String recTypesStr) {
        EFLog.i(TAG, "parseRecTypes::recTypesStr:" + recTypesStr);

        // Returns null rather than an empty list for null or empty input, so callers must handle
        // null.
        if (TextUtils.isEmpty(recTypesStr)) {
            return null;
        }
        try {
            // Any bad part discards the whole result: "33,x" throws inside the parser and this
            // returns null, not [33].
            return parseStrToIntByComma(recTypesStr);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
            EFLog.e(TAG, "parseRecTypes,parseStrToIntByComma NumberFormatException.");
        }
        return null;
    }

    /**
     * 将string转化成int
     * 
     * @param param
     * @return
     * @throws NumberFormatException
     */
    private static ArrayList<Integer> parseStrToIntByComma(String param)
            throws NumberFormatException {
        String normalInput = null;
        // Only the whole string is trimmed; a whitespace-only input trims to "" and parseInt then
        // throws.
        if (null != param && param.length() > 0) {
            normalInput = param.trim();
            EFLog.d(TAG, "parseStrToIntByComma,normalInput:" + normalInput);
            ArrayList<Integer> recTypeList = new ArrayList<Integer>();
            // A single value skips splitting: "33" gives [33].
            if (!normalInput.contains(",")) {
                recTypeList.add(Integer.parseInt(normalInput));
                return recTypeList;
            }
            // Parts are not trimmed: "33,41" gives [33, 41], but "33, 41" fails on " 41". Trailing
            // empty parts are dropped by split, so "33," gives [33], while ",33" fails on the
            // leading "".
            String[] strArray = normalInput.split(",");
            for (int i = 0; i < strArray.length; i++) {
                String tempStr = strArray[i];
                EFLog.d(TAG, "parseStrToIntByComma()::tempStr:" + tempStr);
                recTypeList.add(Integer.parseInt(tempStr));
            }
            return recTypeList;
        }
        // Only reached for null or empty input, which parseRecTypes already filters out.
        EFLog.d(TAG, "parseStrToIntByComma,param is null or empty.");
        return null;
    }

    public int getmErrorCode() {
        return mErrorCode;
    }

    public String getmErrorDescription() {
        return mErrorDescription;
    }

}
