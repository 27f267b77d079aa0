/*
 * Builds an XML query for one camera's recordings in a time range and posts it to the server path
 * "/queryNcgRecording" through the base class's request(). request() calls getRequestAddr and
 * getRequestData, then sends the body; if either returns null or an empty string, no network call
 * is made. The body is a MagMessage holding the shared Version, Sequence and CommandType header, a
 * Command of 10, then Params/QueryCondition with the camera code, times, position, type and an
 * index window. Every value comes from constructor arguments or fixed fields, so the same instance
 * always yields the same body.
 */
package hik.business.ga.video.playback.network.magrequest;

import android.text.TextUtils;
import android.util.Xml;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.playback.network.magrequest.intf.Request;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 获取录像文件信息
 * 
 */
public class NcgRequest extends Request {
    private static final String TAG = "VrmRequest";
    private String serverHead;
    private String cameraIndexCode;
    private String beginTime;
    private String endTime;
    /**
     * Same for every instance, written as RecordType; only recPos and the strings vary per query.
     */
    private final int recType = 23;// 录像类型
    private int recPos = 0;// 录像位置(查询对象)
    /**
     * FromIndex and ToIndex are fixed at 1 and 10, so every query asks for the window of records 1
     * through 10.
     */
    private final int fromIndex = 1;// 从第几条录像开始
    private final int toIndex = 10;// 到第几条录像结束

    public NcgRequest(String mServerHead, String mCameraIndexCode, String beginTime, String endTime,
            int recPos, int platformType) {
        // platformType is stored in the base class and is not used in building this request.
        super(platformType);
        this.serverHead = mServerHead;
        this.cameraIndexCode = mCameraIndexCode;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.recPos = recPos;

    }

    @Override
    protected String getRequestData() {
        // An empty camera code or a null time returns null, which makes request() set error code
        // 1001 and skip the POST; empty time strings are not rejected here.
        if (TextUtils.isEmpty(cameraIndexCode) || beginTime == null || endTime == null) {
            EFLog.e(TAG, "getRequestData()::param error."
                    + "beginTime:" + beginTime + "endTime:" + endTime);
            EFLog.e(TAG, "getRequestData()::param error.cameraIndexCode:"
                    + cameraIndexCode);
            return null;
        }
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();

        try {
            // Tags must be closed in reverse order of opening; endDocument below closes any still
            // open.
            serializer.setOutput(writer);
            // <MagMessage>
            serializer.startTag(null, "MagMessage");
            // Writes the header elements as the first children of MagMessage, ahead of Params.
            insertXMLRequestExplain(serializer);
            serializer.startTag(null, "Params");

            serializer.startTag(null, "QueryCondition");// <QueryCondition>
            // <CameraIndexcode>
            serializer.startTag(null, "CameraIndexcode");
            serializer.text(cameraIndexCode);
            serializer.endTag(null, "CameraIndexcode");

            serializer.startTag(null, "BeginTime");
            serializer.text(beginTime);// 开始时间
            serializer.endTag(null, "BeginTime");// </BeginTime>

            serializer.startTag(null, "EndTime");
            serializer.text(endTime);// 结束时间
            serializer.endTag(null, "EndTime");// </EndTime>

            serializer.startTag(null, "RecordPos");
            // Integers become decimal text by string concatenation, e.g. recPos 0 is sent as "0".
            serializer.text(recPos + "");// 录像位置
            serializer.endTag(null, "RecordPos");// </RecordPos>

            serializer.startTag(null, "RecordType");
            serializer.text(recType + "");// 录像类型
            serializer.endTag(null, "RecordType");// </RecordType>

            serializer.startTag(null, "FromIndex");
            serializer.text(fromIndex + "");// 从第一个录像开始
            serializer.endTag(null, "FromIndex");// </FromIndex>

            serializer.startTag(null, "ToIndex");
            serializer.text(toIndex + "");// 查到第十个录像结束
            serializer.endTag(null, "ToIndex");// </ToIndex>

            serializer.endTag(null, "QueryCondition");// </QueryCondition>
            serializer.endTag(null, "Params");

            serializer.endTag(null, "MagMessage");// </MagMessage>

            // startDocument is never called, so the serializer writes no XML declaration; one is
            // prepended by hand below.
            serializer.endDocument();
            serializer.flush();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // From here the result is never null, even if serialization failed partway.
        String requestData = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + writer.toString();
        EFLog.d(TAG, "getRequestData,requestData:" + requestData);
        return requestData;
    }

    @Override
    protected String getRequestAddr() {
        // Returning an empty string makes isParamOk reject the request with code 1001.
        if (TextUtils.isEmpty(serverHead)) {
            EFLog.d(TAG, "getRequestData()::serverHead is null");
            return "";
        }
        // serverHead is used exactly as given, with the path appended and no separator handling.
        String requestUrl = serverHead + "/queryNcgRecording";
        EFLog.d(TAG, "getRequestData()::requestUrl is " + requestUrl);
        return (requestUrl);
    }

    @Override
    protected void insertXMLRequestExplain(XmlSerializer serializer)
            throws IllegalArgumentException, IllegalStateException, IOException {
        // The base header goes first, so Command is the fourth element inside MagMessage.
        super.insertXMLRequestExplain(serializer);
        serializer.startTag(null, "Command");// 命令
        serializer.text("10");
        serializer.endTag(null, "Command");// </Command>
    }
}
