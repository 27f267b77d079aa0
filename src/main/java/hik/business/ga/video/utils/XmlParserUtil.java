/*
 * Turns XML response strings into the video module's bean objects: camera details, device details,
 * play tokens, VRM and NCG recording lists, control-unit and camera trees, favourites and groups.
 * Most public parsers take the same path. They reject missing input, build a DOM through
 * newDocumentBuilderFactory and walk the root's direct children. Status goes into the target's
 * result code, Description into its description, and command-specific fields come from under
 * Params. Results are written into caller-supplied objects or lists, and the boolean return
 * reports whether parsing got through, not what Status said. Shared helpers turn element text into
 * strings, ints and int lists, and two scans record the earliest start and latest end over parsed
 * recordings.
 */
package hik.business.ga.video.utils;

import android.text.TextUtils;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.bean.ABS_TIME;
import hik.business.ga.video.bean.BaseResult;
import hik.business.ga.video.bean.CameraDetailInfo;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.DeviceInfo;
import hik.business.ga.video.bean.GroupInfo;
import hik.business.ga.video.bean.PlayTokenInfo;
import hik.business.ga.video.bean.RecordInfo;
import hik.business.ga.video.bean.RecordNCGSegment;
import hik.business.ga.video.bean.RecordVRMSegment;
import hik.business.ga.video.resource.collectpackage.bean.CollectResourceInfo;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 解析xml转换对象工具类
 */
public class XmlParserUtil {
    /**
     * 错误返回码
     */
    private static final int ERROR_INT = -100;
    /**
     * 解析失败
     */
    private static final int PARSE_FAIL = 99;
    private static final String TAG = "XmlParser";
    /**
     * Element names that the parsers below compare against getNodeName. The match is exact and
     * case-sensitive, so an element written as status or STATUS would be ignored.
     */
    private static final String STATUS = "Status";
    private static final String VERSION = "Version";
    private static final String DESCRIPTION = "Description";
    private static final String COMMANDTYPE = "CommandType";
    private static final String COMMAND = "Command";
    private static final String SEQUENCE = "Sequence";
    private static final String PARAMS = "Params";
    private static final String CAMERA = "Camera";

    /**
     * 创建禁用DTD和外部实体的DocumentBuilderFactory.
     */
    private static DocumentBuilderFactory newDocumentBuilderFactory() {
        // A fresh factory is built on every parse, so no two parsers share builder state. The
        // default factory is not namespace-aware, so the getNodeName comparisons below see element
        // names exactly as written, including any prefix.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // With doctype declarations refused, an input carrying a DTD fails inside builder.parse
        // with a SAXException, which each caller maps to its own parse-failure result. The next
        // two settings stop external general and parameter entities from being loaded if a parser
        // still accepts declarations.
        trySetFeature(factory, "http://apache.org/xml/features/disallow-doctype-decl", true);
        trySetFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
        trySetFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
        return factory;
    }

    /**
     * Applies one parser feature. If the underlying parser does not recognise the feature,
     * setFeature throws ParserConfigurationException; it is swallowed here, so the factory keeps
     * its default for that feature and parsing still proceeds.
     */
    private static void trySetFeature(DocumentBuilderFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (ParserConfigurationException e) {
            // 解析器不支持该特性时保持默认
        }
    }

    /**
     * 获取82命令返回码
     */
    public static boolean parseGetCameraDetailInfo82(String xml, CameraDetailInfo cameraDetailInfo) {

        // Empty or null input fails before any parsing and leaves cameraDetailInfo untouched. The
        // null-target check follows, so either problem yields false with only a log entry and no
        // result code.
        if (TextUtils.isEmpty(xml)) {
            EFLog.e(TAG, "parseGetCameraDetailInfo82::xml is null");
            return false;
        }

        if (cameraDetailInfo == null) {
            EFLog.e(TAG, "parseGetCameraDetailInfo82::cameraDetailInfo is null");
            return false;
        }

        DocumentBuilderFactory dbf = null;
        DocumentBuilder builder = null;
        Document doc = null;
        Element rootElement = null;
        ByteArrayInputStream resInputStream = null;

        try {
            // Building, encoding and parsing all run inside one try. The string is encoded as
            // UTF-8 bytes, and an UnsupportedEncodingException from getBytes is an IOException, so
            // it would land in the IOException branch.
            dbf = newDocumentBuilderFactory();
            builder = dbf.newDocumentBuilder();
            resInputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            doc = builder.parse(resInputStream);
            rootElement = doc.getDocumentElement();

            // Only the root's direct children are scanned. Whitespace between tags arrives as text
            // nodes, which the ELEMENT_NODE test skips, so indentation in the response makes no
            // difference.
            NodeList childNode = rootElement.getChildNodes();
            EFLog.d(TAG, "parseGetCameraDetailInfo82::childNode length:" + childNode.getLength());
            for (int i = 0; i < childNode.getLength(); i++) {
                Node node = childNode.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element ele = (Element) node;
                    // 返回码
                    if (STATUS.equals(ele.getNodeName())) {
                        // Status goes through parseStringToInt, so a missing or non-numeric status
                        // becomes ERROR_INT (-100) instead of throwing. For example, a Status of 0
                        // stores 0 and an empty Status element stores -100. The boolean returned
                        // does not depend on this value, so callers must read the result code
                        // themselves.
                        cameraDetailInfo.setResultCode(parseStringToInt(getNodeValue(ele)));
                        EFLog.d(TAG, "parseGetCameraDetailInfo82::Status:" + getNodeValue(ele));
                    }
                    // 描述
                    else if (DESCRIPTION.equals(ele.getNodeName())) {
                        cameraDetailInfo.setDesc(getNodeValue(ele));
                        EFLog.d(TAG, "parseGetCameraDetailInfo82::Description:" + getNodeValue(ele));
                    } else if (PARAMS.equals(ele.getNodeName())) {
                        // Params may hold several Camera elements. Each one writes into the same
                        // cameraDetailInfo, so for a repeated tag the last value in document order
                        // wins.
                        NodeList paramList = ele.getChildNodes();
                        for (int k = 0; k < paramList.getLength(); k++) {
                            Node cameraInfoNode = paramList.item(k);
                            if (cameraInfoNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element cameraInfoElement = (Element) cameraInfoNode;
                                if (CAMERA.equals(cameraInfoElement.getNodeName())) {
                                    NodeList cameraInfoNodeList = cameraInfoElement.getChildNodes();
                                    for (int j = 0; j < cameraInfoNodeList.getLength(); j++) {
                                        Node cameraInfoChildNode = cameraInfoNodeList.item(j);
                                        if (cameraInfoChildNode.getNodeType() == Node.ELEMENT_NODE) {
                                            Element cameraInfoChildElement = (Element) (cameraInfoChildNode);
                                            // ID
                                            if ("ID".equals(cameraInfoChildElement.getNodeName())) {
                                                // ID is numeric and goes to the row id, while
                                                // IndexCode below is kept as a string in the id
                                                // field. A non-numeric ID becomes ERROR_INT rather
                                                // than failing the parse.
                                                cameraDetailInfo.setRowID(parseStringToInt(getNodeValue(cameraInfoChildElement)));
                                            }
                                            // indexCode
                                            else if ("IndexCode".equals(cameraInfoChildElement.getNodeName())) {
                                                cameraDetailInfo.setId(getNodeValue(cameraInfoChildElement));
                                                EFLog.d(TAG, "parseGetCameraDetailInfo82::IndexCode:" + getNodeValue(cameraInfoChildElement));
                                            }
                                            // 名称
                                            else if ("Name".equals(cameraInfoChildElement.getNodeName())) {
                                                cameraDetailInfo.setName(getNodeValue(cameraInfoChildElement));
                                                EFLog.d(TAG, "parseGetCameraDetailInfo82::Name:" + getNodeValue(cameraInfoChildElement));
                                            }
                                            // deviceID
                                            else if ("DeviceID".equals(cameraInfoChildElement.getNodeName())) {
                                                cameraDetailInfo.setDeviceID(parseStringToInt(getNodeValue(cameraInfoChildElement)));
                                                EFLog.d(TAG, "parseGetCameraDetailInfo82::DeviceID:" + getNodeValue(cameraInfoChildElement));
                                            }
                                            // deviceNetID
                                            else if ("DeviceNetID".equals(cameraInfoChildElement.getNodeName())) {
                                                cameraDetailInfo.setDeviceNetId(parseStringToInt(getNodeValue(cameraInfoChildElement)));
                                                EFLog.d(TAG, "parseGetCameraDetailInfo82::DeviceNetID:" + getNodeValue(cameraInfoChildElement));
                                            }
                                            // channelNo
                                            else if ("ChannelNo".equals(cameraInfoChildElement.getNodeName())) {
                                                cameraDetailInfo.setChannelNo(parseStringToInt(getNodeValue(cameraInfoChildElement)));
                                                EFLog.d(TAG, "parseGetCameraDetailInfo82::ChannelNo:" + getNodeValue(cameraInfoChildElement));
                                            }
                                            // 资源类型
                                            else if ("Type".equals(cameraInfoChildElement.getNodeName())) {
                                                cameraDetailInfo.setType(parseStringToInt(getNodeValue(cameraInfoChildElement)));
                                                EFLog.d(TAG, "parseGetCameraDetailInfo82::Type:" + getNodeValue(cameraInfoChildElement));
                                            }
                                            // 在线状态
                                            else if ("IsOnline".equals(cameraInfoChildElement.getNodeName())) {
                                                cameraDetailInfo.setIsOnline(parseStringToInt(getNodeValue(cameraInfoChildElement)));
                                                EFLog.d(TAG, "parseGetCameraDetailInfo82::IsOnline:" + getNodeValue(cameraInfoChildElement));
                                            }
                                            // 用户权限
                                            else if ("UserCapability".equals(cameraInfoChildElement.getNodeName())) {
                                                // UserCapability is a comma-separated list: "1,2,5"
                                                // becomes [1, 2, 5]. An empty value stores null. A
                                                // piece that is not an integer throws
                                                // NumberFormatException, which ends the walk and
                                                // makes this method return false, with earlier
                                                // fields already set.
                                                cameraDetailInfo.setUserCapability(parseStrToIntByComma(getNodeValue(cameraInfoChildElement)));
                                                EFLog.d(TAG, "parseGetCameraDetailInfo82::UserCapability:" + getNodeValue(cameraInfoChildElement));
                                            }
                                            // 收藏标志
                                            else if ("CollectedFlag".equals(cameraInfoChildElement.getNodeName())) {
                                                cameraDetailInfo.setCollectedFlag(parseStringToInt(getNodeValue(cameraInfoChildElement)));
                                                EFLog.d(TAG, "parseGetCameraDetailInfo82::CollectedFlag:" + getNodeValue(cameraInfoChildElement));
                                            }
                                            // groupID
                                            else if ("GroupID".equals(cameraInfoChildElement.getNodeName())) {
                                                cameraDetailInfo.setGroupId(getNodeValue(cameraInfoChildElement));
                                                EFLog.d(TAG, "parseGetCameraDetailInfo82::GroupID:" + getNodeValue(cameraInfoChildElement));
                                            }
                                            // 级联标志
                                            else if ("CascadeFlag".equals(cameraInfoChildElement.getNodeName())) {
                                                cameraDetailInfo.setCascadeFlag(parseStringToInt(getNodeValue(cameraInfoChildElement)));
                                                EFLog.d(TAG, "parseGetCameraDetailInfo82::CascadeFlag:" + getNodeValue(cameraInfoChildElement));
                                            }
                                            // 经度
                                            else if ("Longitude".equals(cameraInfoChildElement.getNodeName())) {
                                                cameraDetailInfo.setLongitude(getNodeValue(cameraInfoChildElement));
                                                EFLog.d(TAG, "parseGetCameraDetailInfo82::Longitude:" + getNodeValue(cameraInfoChildElement));
                                            }
                                            // 纬度
                                            else if ("Latitude".equals(cameraInfoChildElement.getNodeName())) {
                                                cameraDetailInfo.setLatitude(getNodeValue(cameraInfoChildElement));
                                                EFLog.d(TAG, "parseGetCameraDetailInfo82::Latitude:" + getNodeValue(cameraInfoChildElement));
                                            }
                                            // 支持云台
                                            else if ("IsPTZControl".equals(cameraInfoChildElement.getNodeName())) {
                                                // Unlike the other numeric fields, this one uses
                                                // Integer.valueOf directly. An empty or non-numeric
                                                // IsPTZControl therefore throws
                                                // NumberFormatException and the whole call returns
                                                // false, while "1" stores 1.
                                                cameraDetailInfo.setIsPTZControl(Integer.valueOf(getNodeValue(cameraInfoChildElement)));
                                                EFLog.d(TAG, "parseGetCameraDetailInfo82::IsPTZControl:" + getNodeValue(cameraInfoChildElement));
                                            }
                                            // 保存方式
                                            else if ("RecordPos".equals(cameraInfoChildElement.getNodeName())) {
                                                cameraDetailInfo.setRecordPos(getNodeValue(cameraInfoChildElement));
                                                EFLog.d(TAG, "parseGetCameraDetailInfo82::RecordPos:" + getNodeValue(cameraInfoChildElement));
                                            }
                                            // ACS IP
                                            else if ("ACSIP".equals(cameraInfoChildElement.getNodeName())) {
                                                cameraDetailInfo.setAcsIp(getNodeValue(cameraInfoChildElement));
                                                EFLog.d(TAG, "parseGetCameraDetailInfo82::ACSIP:" + getNodeValue(cameraInfoChildElement));
                                            }
                                            // ACS 端口
                                            else if ("ACSPort".equals(cameraInfoChildElement.getNodeName())) {
                                                cameraDetailInfo.setAcsPort(getNodeValue(cameraInfoChildElement));
                                                EFLog.d(TAG, "parseGetCameraDetailInfo82::ACSPort:" + getNodeValue(cameraInfoChildElement));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            // Reached from the UserCapability or IsPTZControl fields. The object keeps every field
            // copied before the bad value, and no result code is written on this path.
            EFLog.e(TAG, "parseGetCameraDetailInfo::NumberFormatException");
            return false;
        } catch (ParserConfigurationException e) {
            EFLog.e(TAG, "parseGetCameraDetailInfo::ParserConfigurationException");
            e.printStackTrace();
            return false;
        } catch (SAXException e) {
            EFLog.e(TAG, "parseGetCameraDetailInfo::SAXException");
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            EFLog.e(TAG, "parseGetCameraDetailInfo::IOException");
            e.printStackTrace();
            return false;
        }

        // True means the document was parsed and walked, whatever Status value was copied above.
        return true;
    }

    /**
     * 获取84返回码
     */
    public static boolean parseGetDeviceInfo(String xml, DeviceInfo deviceInfo) {

        // Same guards as the camera detail parser: empty input or a null target returns false
        // without touching deviceInfo.
        if (TextUtils.isEmpty(xml)) {
            EFLog.e(TAG, "parseGetDeviceInfo::xml is null");
            return false;
        }

        if (deviceInfo == null) {
            EFLog.e(TAG, "parseGetDeviceInfo::deviceInfo is null");
            return false;
        }

        DocumentBuilderFactory dbf = null;
        DocumentBuilder builder = null;
        Document doc = null;
        Element rootElement = null;
        ByteArrayInputStream resInputStream = null;

        try {
            dbf = newDocumentBuilderFactory();
            builder = dbf.newDocumentBuilder();
            resInputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            doc = builder.parse(resInputStream);
            rootElement = doc.getDocumentElement();

            NodeList childNode = rootElement.getChildNodes();
            EFLog.d(TAG, "parseGetDeviceInfo::childNode length:" + childNode.getLength());
            for (int i = 0; i < childNode.getLength(); i++) {
                Node node = childNode.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element ele = (Element) node;
                    // 返回码
                    if (STATUS.equals(ele.getNodeName())) {
                        deviceInfo.setResultCode(parseStringToInt(getNodeValue(ele)));
                        EFLog.d(TAG, "parseGetDeviceInfo::Status:" + getNodeValue(ele));
                    }
                    // 描述
                    else if (DESCRIPTION.equals(ele.getNodeName())) {
                        deviceInfo.setDesc(getNodeValue(ele));
                        EFLog.d(TAG, "parseGetDeviceInfo::Description:" + getNodeValue(ele));
                    } else if (PARAMS.equals(ele.getNodeName())) {
                        // Device fields sit directly under Params rather than inside a Camera
                        // element. Names not listed here are ignored, and a repeated name
                        // overwrites the earlier value.
                        NodeList paramList = ele.getChildNodes();
                        for (int k = 0; k < paramList.getLength(); k++) {
                            Node cameraInfoNode = paramList.item(k);
                            if (cameraInfoNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element cameraInfoElement = (Element) cameraInfoNode;
                                // 供应商
                                if ("Supplier".equals(cameraInfoElement.getNodeName())) {
                                    deviceInfo.setSupplier(getNodeValue(cameraInfoElement));
                                    EFLog.d(TAG, "parseGetDeviceInfo::Supplier:" + getNodeValue(cameraInfoElement));
                                }
                                // 设备编码
                                else if ("IndexCode".equals(cameraInfoElement.getNodeName())) {
                                    deviceInfo.setIndexCode(getNodeValue(cameraInfoElement));
                                    EFLog.d(TAG, "parseGetDeviceInfo::IndexCode:" + getNodeValue(cameraInfoElement));
                                }
                                // 设备名称
                                else if ("DeviceName".equals(cameraInfoElement.getNodeName())) {
                                    deviceInfo.setDeviceName(getNodeValue(cameraInfoElement));
                                    EFLog.d(TAG, "parseGetDeviceInfo::DeviceName:" + getNodeValue(cameraInfoElement));
                                }
                                // 设备类型
                                else if ("DeviceType".equals(cameraInfoElement.getNodeName())) {
                                    deviceInfo.setDeviceType(getNodeValue(cameraInfoElement));
                                    EFLog.d(TAG, "parseGetDeviceInfo::DeviceType:" + getNodeValue(cameraInfoElement));
                                }
                                // 设备IP
                                else if ("DeviceIP".equals(cameraInfoElement.getNodeName())) {
                                    deviceInfo.setDeviceIP(getNodeValue(cameraInfoElement));
                                    EFLog.d(TAG, "parseGetDeviceInfo::DeviceIP:" + getNodeValue(cameraInfoElement));
                                }
                                // 设备端口
                                else if ("DevicePort".equals(cameraInfoElement.getNodeName())) {
                                    // DevicePort is the only numeric field here. parseStringToInt
                                    // turns an empty or non-numeric port into ERROR_INT (-100), so
                                    // this method has no NumberFormatException path and needs no
                                    // catch for it.
                                    deviceInfo.setDevicePort(parseStringToInt(getNodeValue(cameraInfoElement)));
                                    EFLog.d(TAG, "parseGetDeviceInfo::DevicePort:" + getNodeValue(cameraInfoElement));
                                }
                                // 用户名
                                else if ("UserName".equals(cameraInfoElement.getNodeName())) {
                                    deviceInfo.setLoginName(getNodeValue(cameraInfoElement));
                                    EFLog.d(TAG, "parseGetDeviceInfo::UserName:" + getNodeValue(cameraInfoElement));
                                }
                                // 密码
                                else if ("Password".equals(cameraInfoElement.getNodeName())) {
                                    // The password text is stored on deviceInfo, but this log line
                                    // records only that a value arrived, unlike the other fields,
                                    // whose values are logged.
                                    deviceInfo.setLoginPsw(getNodeValue(cameraInfoElement));
                                    EFLog.d(TAG, "parseGetDeviceInfo::Password received");
                                }
                            }
                        }
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            // Parse failures return false without writing a result code, so deviceInfo keeps
            // whatever result code it held before the call.
            EFLog.e(TAG, "parseGetDeviceInfo::ParserConfigurationException");
            e.printStackTrace();
            return false;
        } catch (SAXException e) {
            EFLog.e(TAG, "parseGetDeviceInfo::SAXException");
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            EFLog.e(TAG, "parseGetDeviceInfo::IOException");
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * 获取PlayToken
     *
     * @param xml           xml字符串
     * @param playTokenInfo PlayToken
     * @return 获取PlayToken
     */
    public static boolean parseGetPlayToken(String xml, PlayTokenInfo playTokenInfo) {
        // Empty input writes 1001 into playTokenInfo's result code before returning, so this
        // branch needs a non-null target. The null-target check comes after it.
        if (TextUtils.isEmpty(xml)) {
            EFLog.e(TAG, "parseGetPlayToken::xml is null");
            playTokenInfo.setResultCode(1001);
            return false;
        }
        if (playTokenInfo == null) {
            EFLog.e(TAG, "parseGetPlayToken::playTokenInfo is null");
            return false;
        }
        DocumentBuilderFactory factory;
        DocumentBuilder builder;
        Document document;
        Element rootElement;
        ByteArrayInputStream inputStream;
        try {
            factory = newDocumentBuilderFactory();
            builder = factory.newDocumentBuilder();
            inputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            document = builder.parse(inputStream);
            rootElement = document.getDocumentElement();
            NodeList childNode = rootElement.getChildNodes();
            EFLog.d(TAG, "parseGetPlayToken::childNode length:" + childNode.getLength());
            for (int i = 0; i < childNode.getLength(); i++) {
                Node node = childNode.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element ele = (Element) node;
                    if (STATUS.equals(ele.getNodeName())) {
                        // The Status parsed here overwrites any 1001 or 1002 left from an earlier
                        // call on the same object.
                        playTokenInfo.setResultCode(parseStringToInt(getNodeValue(ele)));
                        EFLog.d(TAG, "parseGetPlayToken::Status:" + getNodeValue(ele));
                    } else if (DESCRIPTION.equals(ele.getNodeName())) {
                        playTokenInfo.setDesc(getNodeValue(ele));
                        EFLog.d(TAG, "parseGetPlayToken::Description:" + getNodeValue(ele));
                    } else if (PARAMS.equals(ele.getNodeName())) {
                        // Only the Token child of Params is read. If several Token elements
                        // appear, the last one is kept.
                        NodeList paramList = ele.getChildNodes();
                        for (int k = 0; k < paramList.getLength(); k++) {
                            Node playTokenNode = paramList.item(k);
                            if (playTokenNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element playTokenInfoElement = (Element) playTokenNode;
                                // Token
                                if ("Token".equals(playTokenInfoElement.getNodeName())) {
                                    playTokenInfo.setPlayToken(getNodeValue(playTokenInfoElement));
                                    // The token value itself is not logged, only the fact that one
                                    // was received.
                                    EFLog.d(TAG, "parseGetPlayToken::Token received");
                                }
                            }
                        }
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            // Each of the three parse failures writes 1002. This separates a malformed response
            // from the 1001 written for empty input.
            playTokenInfo.setResultCode(1002);
            e.printStackTrace();
            return false;
        } catch (SAXException e) {
            playTokenInfo.setResultCode(1002);
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            playTokenInfo.setResultCode(1002);
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 解析VRM相关的录像信息
     */
    public static boolean parseVRMRecordInfo(String xml, RecordInfo recordInfo) {
        // Only null is rejected here; an empty string passes on to the parser. As in the
        // play-token parser, 1001 is written into recordInfo before recordInfo's own null check.
        if (xml == null) {
            EFLog.d(TAG, "parseVRMRecordInfo()::responseInfo is null");
            recordInfo.setResultCode(1001);
            return false;
        }

        if (recordInfo == null) {
            EFLog.e(TAG, "parseVRMRecordInfo::recordInfo is null");
            return false;
        }

        DocumentBuilderFactory dbf;
        DocumentBuilder builder;
        Document doc;
        Element rootElement;
        ByteArrayInputStream resInputStream;
        try {
            dbf = newDocumentBuilderFactory();
            builder = dbf.newDocumentBuilder();
            resInputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            doc = builder.parse(resInputStream);
            rootElement = doc.getDocumentElement();
            NodeList childNode = rootElement.getChildNodes();
            EFLog.d(TAG, "parseVRMRecordInfo::childNode length:" + childNode.getLength());
            for (int i = 0; i < childNode.getLength(); i++) {
                Node node = childNode.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element ele = (Element) node;
                    // 返回码
                    if (STATUS.equals(ele.getNodeName())) {
                        // The VRM and NCG parsers record Status the same way. An empty status
                        // element writes ERROR_INT while the method can still return true.
                        recordInfo.setResultCode(parseStringToInt(getNodeValue(ele)));
                        EFLog.d(TAG, "parseVRMRecordInfo::Status:" + getNodeValue(ele));
                    }
                    // 描述
                    else if (DESCRIPTION.equals(ele.getNodeName())) {
                        recordInfo.setDesc(getNodeValue(ele));
                        EFLog.d(TAG, "parseVRMRecordInfo::Description:" + getNodeValue(ele));
                    } else if (PARAMS.equals(ele.getNodeName())) {
                        NodeList paramNodeList = ele.getChildNodes();

                        for (int k = 0; k < paramNodeList.getLength(); k++) {
                            Node cameraInfoNode = paramNodeList.item(k);
                            if (cameraInfoNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element cameraInfoElement = (Element) cameraInfoNode;
                                // QueryResult
                                if ("QueryResult".equals(cameraInfoElement.getNodeName())) {
                                    // QueryResult children carry both summary values and the
                                    // segment list. Each is matched by name, so their order in the
                                    // response does not matter, except that a later duplicate
                                    // overwrites an earlier one.
                                    NodeList cireSegmentList = cameraInfoElement.getChildNodes();
                                    for (int j = 0; j < cireSegmentList.getLength(); j++) {
                                        Node cireSegmentNode = cireSegmentList.item(j);
                                        if (cireSegmentNode.getNodeType() == Node.ELEMENT_NODE) {
                                            Element cireSegmentNodeElement = (Element) cireSegmentNode;
                                            String nodeName = cireSegmentNodeElement.getNodeName();
                                            // QueryType
                                            if ("QueryType".equals(nodeName)) {
                                                recordInfo.queryType = parseStringToInt(getNodeValue(cireSegmentNodeElement));
                                            }
                                            // BComplete
                                            else if ("BComplete".equals(nodeName)) {
                                                // nothing to do
                                            }
                                            // bRecvAll
                                            else if ("bRecvAll".equals(nodeName)) {
                                                // bRecvAll is true only for the exact text "1"; "0",
                                                // "true", empty text or a text-less element all give
                                                // false.
                                                recordInfo.isRecvAll = "1".equals(getNodeValue(cireSegmentNodeElement));
                                            }
                                            // SegmentCount
                                            else if ("SegmentCount".equals(nodeName)) {
                                                recordInfo.segmentCount = parseStringToInt(getNodeValue(cireSegmentNodeElement));
                                                EFLog.d(TAG, "parseVRMRecordInfo()::segmentCount:" + recordInfo.segmentCount);
                                            }
                                            // SegmentListPlayUrl
                                            else if ("SegmentListPlayUrl".equals(nodeName)) {
                                                recordInfo.segmentListPlayUrl = getNodeValue(cireSegmentNodeElement);
                                                EFLog.d(TAG, "parseVRMRecordInfo():SegmentListPlayUrl:" + recordInfo.segmentListPlayUrl);
                                            }
                                            // SegmentList
                                            else if ("SegmentList".equals(nodeName)) {
                                                // The parsed list replaces any previous
                                                // recSegmentList on recordInfo. sortRecordInfoTime
                                                // runs right after, so the first-begin and last-end
                                                // times always describe the list just stored.
                                                recordInfo.recSegmentList = parseSegment(cireSegmentNodeElement.getChildNodes());
                                                //排序处理
                                                sortRecordInfoTime(recordInfo);
                                            }
                                            // DayLightStart
                                            else if ("DayLightStart".equals(nodeName)) {
                                                recordInfo.dayLightStart = getNodeValue(cireSegmentNodeElement);
                                            }
                                            // DayLightEnd
                                            else if ("DayLightEnd".equals(nodeName)) {
                                                recordInfo.dayLightEnd = getNodeValue(cireSegmentNodeElement);
                                            }
                                            // DayLightMinute
                                            else if ("DayLightMinute".equals(nodeName)) {
                                                // DayLightMinute is parsed as a long. An empty or
                                                // non-numeric value is logged and skipped, leaving
                                                // dayLightMinute at its prior value, and the rest of
                                                // the response is still read.
                                                String currentDayLightMinuteStr = getNodeValue(cireSegmentNodeElement);
                                                try {
                                                    recordInfo.dayLightMinute = Long.parseLong(currentDayLightMinuteStr);
                                                } catch (NumberFormatException e) {
                                                    EFLog.d(TAG, "parseVRMRecordInfo()::parse fail is NumberFormatException:" + e.toString());
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            EFLog.d(TAG, "parseVRMRecordInfo()::ParserConfigurationException:" + e.toString());
            // Parse failures write 1002, the same code the NCG and control-unit parsers use.
            recordInfo.setResultCode(1002);
            return false;
        } catch (SAXException e) {
            e.printStackTrace();
            EFLog.d(TAG, "parseVRMRecordInfo()::SAXException:" + e.toString());
            recordInfo.setResultCode(1002);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            EFLog.d(TAG, "parseVRMRecordInfo()::SAXException:" + e.toString());
            recordInfo.setResultCode(1002);
            return false;
        }
        return true;
    }

    /**
     * 在录像结果中找到最开始录像和最后的录像结束时间，便于画时间条的时候作为参照对象
     */
    private static void sortRecordInfoTime(RecordInfo recordInfo) {
        // Both bounds start as null and are seeded from the first segment, so an empty list stores
        // null for both times. Example: segments 10:00–10:30 and 09:00–09:20 give a first begin of
        // 09:00, since the second segment passes the before test. The last end stays 10:30, since
        // 09:20 is not after it.
        Calendar firstBeginTime = null;
        Calendar lastEndTime = null;
        for (RecordVRMSegment recordSegment : recordInfo.recSegmentList) {
            Calendar tempBeginTime = DateUtil.getCalendar(recordSegment.getStartTime());
            Calendar tempEndTime = DateUtil.getCalendar(recordSegment.getEndTime());
            EFLog.d(TAG, "sortRecordInfoTime()::tempBeginTime:" + DateUtil.getTime_nnnnyydd(tempBeginTime));
            EFLog.d(TAG, "sortRecordInfoTime()::tempEndTime:" + DateUtil.getTime_nnnnyydd(tempEndTime));
            // Seeding from the first segment avoids comparing against null. The before and after
            // tests then also run on that same segment, which changes nothing because a time is
            // never before or after itself.
            if (firstBeginTime == null) {
                firstBeginTime = tempBeginTime;
                lastEndTime = tempEndTime;
            }
            // 获取最早开始录像时间
            if (tempBeginTime.before(firstBeginTime)) {
                firstBeginTime = tempBeginTime;
            }
            // 获取录像的最晚结束时间
            if (tempEndTime.after(lastEndTime)) {
                lastEndTime = tempEndTime;
            }
        }
        recordInfo.setFirstBeginTime(firstBeginTime);
        recordInfo.setLastEndTime(lastEndTime);
    }


    /**
     * 解析视频信息
     */
    private static List<RecordVRMSegment> parseSegment(NodeList recordSegmentNodeList) {
        // Always returns a list, empty when the node list is null, empty or holds no RecordSegment
        // elements, so sortRecordInfoTime can iterate it without a null check.
        List<RecordVRMSegment> recordSegmentList = new ArrayList<RecordVRMSegment>();
        if (recordSegmentNodeList != null && recordSegmentNodeList.getLength() > 0) {
            for (int i = 0; i < recordSegmentNodeList.getLength(); i++) {
                Node recordSegmentNode = recordSegmentNodeList.item(i);
                if (recordSegmentNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element ele = (Element) recordSegmentNode;
                    if ("RecordSegment".equals(ele.getNodeName())) {
                        // Each RecordSegment becomes one entry even when some children are
                        // missing. Absent fields keep the values of a freshly constructed
                        // RecordVRMSegment.
                        RecordVRMSegment vrmSegmentInfo = new RecordVRMSegment();
                        NodeList cameraRecordNodeList = ele.getChildNodes();
                        for (int j = 0; j < cameraRecordNodeList.getLength(); j++) {
                            Node cameraRecordNode = cameraRecordNodeList.item(j);
                            if (cameraRecordNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element infoElement = (Element) cameraRecordNode;
                                String cameraRecordNodeName = cameraRecordNode.getNodeName();
                                if ("BeginTime".equals(cameraRecordNodeName)) {
                                    String beginTimeStr = getNodeValue(infoElement);
                                    // Begin and end text is wrapped in ABS_TIME here, and
                                    // sortRecordInfoTime later turns these into Calendar values
                                    // through DateUtil.
                                    vrmSegmentInfo.setStartTime(new ABS_TIME(beginTimeStr));
                                } else if ("EndTime".equals(cameraRecordNodeName)) {
                                    String endTimeStr = getNodeValue(infoElement);
                                    vrmSegmentInfo.setEndTime(new ABS_TIME(endTimeStr));
                                } else if ("RecordType".equals(cameraRecordNodeName)) {
                                    vrmSegmentInfo.setRecordType(parseStringToInt(getNodeValue(infoElement)));
                                } else if ("MediaDataLen".equals(cameraRecordNodeName)) {
                                    // nothing to do
                                } else if ("MetaDataLen".equals(cameraRecordNodeName)) {
                                    // nothing to do
                                } else if ("IsLocked".equals(cameraRecordNodeName)) {
                                    String isLockedStr = getNodeValue(infoElement);
                                    // Only "1" marks a segment as locked. Any other text,
                                    // including empty, explicitly sets false.
                                    if ("1".equals(isLockedStr)) {
                                        vrmSegmentInfo.setIsLocked(true);
                                    } else {
                                        vrmSegmentInfo.setIsLocked(false);
                                    }

                                } else if ("PlayURL".equals(cameraRecordNodeName)) {
                                    String playUrl = getNodeValue(infoElement);
                                    EFLog.d(TAG, "parseSegment()::playURL:" + playUrl);
                                    vrmSegmentInfo.setPlayUrl(playUrl);
                                }
                            }
                        }
                        // Segments are appended in document order. No sorting happens here;
                        // sortRecordInfoTime only scans for the bounds.
                        recordSegmentList.add(vrmSegmentInfo);
                    }
                }
            }
        }
        return recordSegmentList;
    }

    /**
     * 解析NCG相关的录像信息
     */
    public static boolean parseNCGRecordInfo(String xml, RecordInfo currentRecordInfo) {
        // Null input writes 1001 before the target null check, and an empty string passes on to
        // the parser.
        if (xml == null) {
            EFLog.d(TAG, "parseNCGRecordInfo()::responseInfo is null");
            currentRecordInfo.setResultCode(1001);
            return false;

        }
        if (currentRecordInfo == null) {
            EFLog.e(TAG, "parseNCGRecordInfo::recordInfo is null");
            return false;
        }
        EFLog.d(TAG, "parseNCGRecordInfo()::responseInfo:" + xml);
        DocumentBuilderFactory dbf;
        DocumentBuilder builder;
        Document doc;
        Element rootElement;
        ByteArrayInputStream resInputStream;
        try {
            dbf = newDocumentBuilderFactory();
            builder = dbf.newDocumentBuilder();
            resInputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            doc = builder.parse(resInputStream);
            rootElement = doc.getDocumentElement();
            NodeList childNode = rootElement.getChildNodes();
            EFLog.d(TAG, "parseNCGRecordInfo::childNode length:" + childNode.getLength());
            for (int i = 0; i < childNode.getLength(); i++) {
                Node node = childNode.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element ele = (Element) node;
                    // 返回码
                    if (STATUS.equals(ele.getNodeName())) {
                        currentRecordInfo.setResultCode(parseStringToInt(getNodeValue(ele)));
                        EFLog.d(TAG, "parseVRMRecordInfo::Status:" + getNodeValue(ele));
                    }
                    // 描述
                    else if (DESCRIPTION.equals(ele.getNodeName())) {
                        currentRecordInfo.setDesc(getNodeValue(ele));
                        EFLog.d(TAG, "parseVRMRecordInfo::Description:" + getNodeValue(ele));
                    }
                    // Params
                    else if (PARAMS.equals(ele.getNodeName())) {
                        RecordNCGSegment NCGFileInfoList;
                        // getElementsByTagName searches every descendant of Params, not just its
                        // direct children, so File elements at any depth are collected in document
                        // order.
                        NodeList recordSegmentNodeList = ele.getElementsByTagName("File");
                        if (recordSegmentNodeList != null && recordSegmentNodeList.getLength() > 0) {
                            EFLog.d(TAG, "parseNCGRecordInfo()::RecordInfo.recordNCGSegment length is :" + recordSegmentNodeList.getLength());
                            // 查询记录结果文件个数
                            currentRecordInfo.realFileNum = recordSegmentNodeList.getLength();
                            for (int j = 0; j < recordSegmentNodeList.getLength(); j++) {
                                // The cast holds because getElementsByTagName returns only Element
                                // nodes.
                                Element fileElement = (Element) recordSegmentNodeList.item(j);
                                NodeList childElementNodes = fileElement.getChildNodes();
                                EFLog.d(TAG, "parseNCGRecordInfo()::childElementNodes length is :" + childElementNodes.getLength());
                                // Reset for each File, so a File without a FileInfolist
                                // contributes nothing instead of repeating the previous file's
                                // segment.
                                NCGFileInfoList = null;
                                for (int k = 0; k < childElementNodes.getLength(); k++) {
                                    Node childElementNode = childElementNodes.item(k);
                                    if (childElementNode.getNodeType() == Node.ELEMENT_NODE) {
                                        Element fileInfoElement = (Element) childElementNode;
                                        String fileInfoElementNodeName = fileInfoElement.getNodeName();

                                        if ("RealFileNum".equals(fileInfoElementNodeName)) {
                                            EFLog.d(TAG, "parseNCGRecordInfo()::RealFileNum:" + getNodeValue(fileInfoElement));
                                        } else if ("FromIndex".equals(fileInfoElementNodeName)) {
                                            // nothing to do
                                        }
                                        // ToIndex
                                        else if ("ToIndex".equals(fileInfoElementNodeName)) {
                                            // nothing to do
                                        }
                                        // FileInfolist
                                        else if ("FileInfolist".equals(fileInfoElementNodeName)) {
                                            // If one File holds several FileInfolist children,
                                            // only the last one parsed is kept.
                                            NCGFileInfoList = parseNCGSegment(fileInfoElement.getChildNodes());
                                        }
                                    }
                                }
                                if (NCGFileInfoList != null) {
                                    // Segments are appended to the existing recordNCGSegments list
                                    // without clearing it, so entries already on currentRecordInfo
                                    // stay ahead of the new ones.
                                    currentRecordInfo.recordNCGSegments.add(NCGFileInfoList);
                                }
                            }
                        }
                    }
                }
            }
            // The time bounds are computed once, after the full walk, over every entry in
            // recordNCGSegments, including any present before this call. This happens even when no
            // Params element was found.
            sortRecordTime(currentRecordInfo);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            EFLog.d(TAG, "parseNCGRecordInfo()::ParserConfigurationException:" + e.toString());
            currentRecordInfo.setResultCode(1002);
            return false;
        } catch (SAXException e) {
            e.printStackTrace();
            EFLog.d(TAG, "parseNCGRecordInfo()::SAXException:" + e.toString());
            currentRecordInfo.setResultCode(1002);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            EFLog.d(TAG, "parseNCGRecordInfo()::SAXException:" + e.toString());
            currentRecordInfo.setResultCode(1002);
            return false;
        }
        return true;
    }

    /**
     * 在NCG录像结果中找到最开始录像和最后的录像结束时间
     */
    private static void sortRecordTime(RecordInfo currentRecordInfo) {
        Calendar firstBeginTime = null;
        Calendar lastEndTime = null;
        for (RecordNCGSegment recordSegment : currentRecordInfo.recordNCGSegments) {
            String startTime = recordSegment.getBeginTime();
            String endTime = recordSegment.getEndTime();
            // Entries with an empty begin or end string are skipped rather than parsed, so an
            // incomplete file does not affect the bounds. If every entry is skipped, both bounds
            // are stored as null.
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                EFLog.e(TAG, "updateNCGRecordInfoToTimeBar():: recordSegment.getStartTime() or getEndTime() == null");
                continue;
            }
            Calendar beginTime = DateUtil.getCalendar(startTime);
            Calendar tempEndTime = DateUtil.getCalendar(endTime);
            // Seeded from the first usable entry, with the same before and after comparisons as
            // sortRecordInfoTime. Example: files 08:00–09:00 and 07:30–08:15 give 07:30 and 09:00.
            if (firstBeginTime == null) {
                firstBeginTime = beginTime;
                lastEndTime = tempEndTime;
            }
            // 获取最早开始录像时间
            if (beginTime.before(firstBeginTime)) {
                firstBeginTime = beginTime;
            }
            // 获取录像的最晚结束时间
            if (tempEndTime.after(lastEndTime)) {
                lastEndTime = tempEndTime;
            }

        }
        currentRecordInfo.setFirstBeginTime(firstBeginTime);
        currentRecordInfo.setLastEndTime(lastEndTime);
    }

    /**
     * 解析NCG视频信息
     */
    private static RecordNCGSegment parseNCGSegment(NodeList recordSegmentNodeList) {
        // Returns null only when the list is null or empty. A FileInfolist holding only whitespace
        // still counts as non-empty, because text nodes are in the list, and it yields an empty
        // RecordNCGSegment that is then added by the caller.
        RecordNCGSegment fileInfo = null;
        if (recordSegmentNodeList != null && recordSegmentNodeList.getLength() > 0) {
            fileInfo = new RecordNCGSegment();
            for (int j = 0; j < recordSegmentNodeList.getLength(); j++) {
                Node fileNode = recordSegmentNodeList.item(j);
                if (fileNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element fileElement = (Element) fileNode;
                    String fileElementNodeName = fileNode.getNodeName();
                    // Every Item writes into the same fileInfo, so with several Items the last
                    // value wins field by field. Example: Items with BeginTime A and then B leave
                    // B, while an EndTime present only in the first Item survives.
                    if ("Item".equals(fileElementNodeName)) {
                        NodeList childFileInfoNodeList = fileElement.getChildNodes();
                        for (int k = 0; k < childFileInfoNodeList.getLength(); k++) {
                            Node cameraRecordNode = childFileInfoNodeList.item(k);
                            if (cameraRecordNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element infoElement = (Element) cameraRecordNode;
                                String cameraRecordNodeName = cameraRecordNode.getNodeName();
                                if ("BeginTime".equals(cameraRecordNodeName)) {
                                    String beginTimeStr = getNodeValue(infoElement);
                                    fileInfo.setBeginTime(beginTimeStr);
                                    EFLog.d(TAG, "parseNCGSegment::BeginTime:" + beginTimeStr);
                                } else if ("EndTime".equals(cameraRecordNodeName)) {
                                    String endTimeStr = getNodeValue(infoElement);
                                    fileInfo.setEndTime(endTimeStr);
                                    EFLog.d(TAG, "parseNCGSegment::EndTime:" + endTimeStr);
                                } else if ("RecordType".equals(cameraRecordNodeName)) {
                                    // RecordType falls back to ERROR_INT (-100) when its text is
                                    // empty or non-numeric.
                                    fileInfo.setRecordType(parseStringToInt(getNodeValue(infoElement)));
                                } else if ("Name".equals(cameraRecordNodeName)) {
                                    String fileName = getNodeValue(infoElement);
                                    fileInfo.setName(fileName);
                                    EFLog.d(TAG, "parseNCGSegment::Name:" + fileName);
                                }
                            }
                        }
                    }
                }
            }
        }
        return fileInfo;
    }

    /**
     * 解析返回的控制单元信息.
     */
    public static boolean parseControlUnitInfo(String xml, List<ControlUnitInfo> controlUnitInfoList,
                                               BaseResult baseResult) {

        // A null baseResult returns false with no log, since there is nowhere to write a code. A
        // null input or a null output list both write 1002, the same value used for parse
        // failures.
        if (baseResult == null) {
            return false;
        }

        if (xml == null) {
            EFLog.d(TAG, "parseControlUnitInfo()::responseInfo is null");
            baseResult.setResultCode(1002);
            return false;
        }

        if (controlUnitInfoList == null) {
            EFLog.e(TAG, "parseControlUnitInfo::controlUnitInfoList or baseResult is null");
            baseResult.setResultCode(1002);
            return false;
        }

        DocumentBuilderFactory dbf;
        DocumentBuilder builder;
        Document doc;
        Element rootElement;
        ByteArrayInputStream resInputStream;
        try {
            dbf = newDocumentBuilderFactory();
            builder = dbf.newDocumentBuilder();
            resInputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            doc = builder.parse(resInputStream);
            rootElement = doc.getDocumentElement();

            NodeList childNode = rootElement.getChildNodes();
            EFLog.d(TAG, "parseControlUnitInfo::childNode length:" + childNode.getLength());
            for (int i = 0; i < childNode.getLength(); i++) {
                Node node = childNode.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element ele = (Element) node;
                    // 返回码
                    if (STATUS.equals(ele.getNodeName())) {
                        baseResult.setResultCode(parseStringToInt(getNodeValue(ele)));
                        EFLog.d(TAG, "parseControlUnitInfo::Status:" + getNodeValue(ele));
                    }
                    // 描述
                    else if (DESCRIPTION.equals(ele.getNodeName())) {
                        baseResult.setDesc(getNodeValue(ele));
                        EFLog.d(TAG, "parseControlUnitInfo::Description:" + getNodeValue(ele));
                    } else if (PARAMS.equals(ele.getNodeName())) {
                        // ControlUnitList and CameraList under Params are both parsed into the
                        // single controlUnitInfoList, appended in the order the two sections
                        // appear. Units and cameras are then told apart only by their data type.
                        NodeList paramNodeList = ele.getChildNodes();

                        for (int k = 0; k < paramNodeList.getLength(); k++) {
                            Node cameraInfoNode = paramNodeList.item(k);
                            if (cameraInfoNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element cameraInfoElement = (Element) cameraInfoNode;
                                String nodeName = cameraInfoElement.getNodeName();
                                // ControlUnitList
                                if ("ControlUnitList".equals(nodeName)) {
                                    parseControlUnitInfoList(cameraInfoElement.getChildNodes(), controlUnitInfoList);
                                }
                                // CameraList
                                else if ("CameraList".equals(nodeName)) {
                                    // parseCameraInfoList calls parseStrToIntByComma. Its
                                    // NumberFormatException is not among the types caught below,
                                    // so a bad UserCapability value propagates out of this method
                                    // after earlier entries have already been added to the list.
                                    parseCameraInfoList(cameraInfoElement.getChildNodes(), controlUnitInfoList);

                                }
                            }
                        }
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            EFLog.d(TAG, "parseNCGRecordInfo()::ParserConfigurationException:" + e.toString());
            baseResult.setResultCode(1002);
            return false;
        } catch (SAXException e) {
            e.printStackTrace();
            EFLog.d(TAG, "parseNCGRecordInfo()::SAXException:" + e.toString());
            baseResult.setResultCode(1002);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            EFLog.d(TAG, "parseNCGRecordInfo()::SAXException:" + e.toString());
            baseResult.setResultCode(1002);
            return false;
        }
        return true;
    }

    /**
     * Each Camera element becomes a ControlUnitInfo tagged with data type 3 and appended to the
     * shared list; other children are ignored. Numeric fields fall back to ERROR_INT when empty or
     * non-numeric. UserCapability becomes null when empty and throws when a piece is not an
     * integer.
     */
    private static void parseCameraInfoList(NodeList paramNodeList, List<ControlUnitInfo> controlUnitInfoList) {
        if (paramNodeList != null && paramNodeList.getLength() > 0) {
            for (int i = 0; i < paramNodeList.getLength(); i++) {
                Node cameraNode = paramNodeList.item(i);
                if (cameraNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element cameraElement = (Element) cameraNode;
                    if (CAMERA.equals(cameraElement.getNodeName())) {
                        ControlUnitInfo cameraInfo = new ControlUnitInfo();
                        NodeList cameraInfoNodeList = cameraElement.getChildNodes();
                        for (int j = 0; j < cameraInfoNodeList.getLength(); j++) {
                            Node cameraInfoNode = cameraInfoNodeList.item(j);
                            if (cameraInfoNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element infoElement = (Element) cameraInfoNode;
                                String cameraInfoNodeName = cameraInfoNode.getNodeName();
                                // ID is parsed as a number into the row id, and IndexCode is the
                                // string id. DeviceIndexCode is read here but not by the camera
                                // detail parser.
                                if ("ID".equals(cameraInfoNodeName)) {
                                    cameraInfo.setRowID(parseStringToInt(getNodeValue(infoElement)));
                                } else if ("IndexCode".equals(cameraInfoNodeName)) {
                                    cameraInfo.setId(getNodeValue(infoElement));
                                } else if ("Name".equals(cameraInfoNodeName)) {
                                    cameraInfo.setName(getNodeValue(infoElement));
                                } else if ("Type".equals(cameraInfoNodeName)) {
                                    cameraInfo.setType(parseStringToInt(getNodeValue(infoElement)));
                                } else if ("IsOnline".equals(cameraInfoNodeName)) {
                                    cameraInfo.setIsOnline(parseStringToInt(getNodeValue(infoElement)));
                                } else if ("UserCapability".equals(cameraInfoNodeName)) {
                                    cameraInfo.setUserCapability(parseStrToIntByComma(getNodeValue(infoElement)));
                                } else if ("CollectedFlag".equals(cameraInfoNodeName)) {
                                    cameraInfo.setCollectedFlag(parseStringToInt(getNodeValue(infoElement)));
                                } else if ("GroupID".equals(cameraInfoNodeName)) {
                                    cameraInfo.setGroupId(getNodeValue(infoElement));
                                } else if ("CascadeFlag".equals(cameraInfoNodeName)) {
                                    cameraInfo.setCascadeFlag(parseStringToInt(getNodeValue(infoElement)));
                                } else if ("DeviceID".equals(cameraInfoNodeName)) {
                                    cameraInfo.setDeviceID(parseStringToInt(getNodeValue(infoElement)));
                                } else if ("DeviceIndexCode".equals(cameraInfoNodeName)) {
                                    cameraInfo.setDeviceIndexCode(getNodeValue(infoElement));
                                } else if ("ChannelNo".equals(cameraInfoNodeName)) {
                                    cameraInfo.setChannelNo(parseStringToInt(getNodeValue(infoElement)));
                                }
                            }
                        }
                        // The data type is set after all fields are read, so every camera entry
                        // carries 3 whatever its content. parseControlUnitInfoList uses 1 for
                        // entries in the same list.
                        cameraInfo.setDataType(3);
                        controlUnitInfoList.add(cameraInfo);
                    }
                }
            }
        }
    }


    /**
     * Each ControlUnit element becomes a ControlUnitInfo with data type 1. Unlike cameras, its ID
     * is kept as a string organize id and its name goes to the organize name. ParentID, the
     * cascade flag and the online and total counts fill the rest, and an empty or non-numeric
     * count becomes ERROR_INT.
     */
    private static void parseControlUnitInfoList(NodeList controlUnitInfoNodeList, List<ControlUnitInfo> controlUnitInfoList) {
        if (controlUnitInfoNodeList != null && controlUnitInfoNodeList.getLength() > 0) {
            for (int i = 0; i < controlUnitInfoNodeList.getLength(); i++) {
                Node controlUnitNode = controlUnitInfoNodeList.item(i);
                if (controlUnitNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element controlUnitElement = (Element) controlUnitNode;
                    if ("ControlUnit".equals(controlUnitElement.getNodeName())) {
                        ControlUnitInfo ControlUnitInfo = new ControlUnitInfo();
                        NodeList controlUnitInfoCNodeList = controlUnitElement.getChildNodes();
                        for (int j = 0; j < controlUnitInfoCNodeList.getLength(); j++) {
                            Node controlUnitInfoNode = controlUnitInfoCNodeList.item(j);
                            if (controlUnitInfoNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element infoElement = (Element) controlUnitInfoNode;
                                String controlUnitInfoNodeName = controlUnitInfoNode.getNodeName();
                                if ("ID".equals(controlUnitInfoNodeName)) {
                                    ControlUnitInfo.setOrganizeID(getNodeValue(infoElement));
                                } else if ("Name".equals(controlUnitInfoNodeName)) {
                                    ControlUnitInfo.setOrganizeName(getNodeValue(infoElement));
                                } else if ("ParentID".equals(controlUnitInfoNodeName)) {
                                    ControlUnitInfo.setParentID(getNodeValue(infoElement));
                                } else if ("CascadeFlag".equals(controlUnitInfoNodeName)) {
                                    ControlUnitInfo.setControlUnitCascadeFlag(parseStringToInt(getNodeValue(infoElement)));
                                } else if ("CurrentOnlineNum".equals(controlUnitInfoNodeName)) {
                                    ControlUnitInfo.setCurrentOnlineNum(parseStringToInt(getNodeValue(infoElement)));
                                } else if ("TotalNum".equals(controlUnitInfoNodeName)) {
                                    ControlUnitInfo.setTotalNum(parseStringToInt(getNodeValue(infoElement)));
                                }
                            }
                        }
                        ControlUnitInfo.setDataType(1);
                        controlUnitInfoList.add(ControlUnitInfo);
                    }
                }
            }
        }
    }


    /**
     * 解析返回的收藏资源信息.
     */
    public static boolean parseCollectCameraInfo(String response, List<CollectResourceInfo> collectResourceList,
                                                 BaseResult baseResult) {

        // Both failures write 1001 through baseResult, which is used without a null check, so
        // callers must pass a non-null result holder.
        if (TextUtils.isEmpty(response)) {
            baseResult.setResultCode(1001);
            return false;
        }

        if (collectResourceList == null) {
            baseResult.setResultCode(1001);
            return false;
        }
        // Parsing goes into a private scratch list through parseControlUnitInfo, so
        // collectResourceList is left unchanged when parsing fails. This method also shares that
        // method's Status handling and its uncaught NumberFormatException.
        List<ControlUnitInfo> controlUnitInfoList = new ArrayList<>();
        boolean isSuccess = parseControlUnitInfo(response, controlUnitInfoList, baseResult);
        if (isSuccess) {
            // Every parsed entry is converted, control units and cameras alike, and each copy is
            // tagged with data type 2 regardless of its original 1 or 3. Fields not copied here,
            // such as the row id, device id and channel number, are dropped.
            for (ControlUnitInfo controlUnitInfo : controlUnitInfoList) {
                if (controlUnitInfo != null) {
                    CollectResourceInfo collectResourceInfo = new CollectResourceInfo();
                    collectResourceInfo.setCascadeFlag(controlUnitInfo.getCascadeFlag());
                    collectResourceInfo.setName(controlUnitInfo.getName());
                    collectResourceInfo.setId(controlUnitInfo.getId());
                    collectResourceInfo.setType(controlUnitInfo.getType());
                    collectResourceInfo.setDataType(2);
                    collectResourceInfo.setGroupId(controlUnitInfo.getGroupId());
                    collectResourceInfo.setCollectedFlag(controlUnitInfo.getCollectedFlag());
                    collectResourceInfo.setDesc(controlUnitInfo.getDesc());
                    collectResourceInfo.setIsOnline(controlUnitInfo.getIsOnline());
                    collectResourceInfo.setUserCapability(controlUnitInfo.getUserCapability());
                    // Result code and description are taken from each entry, not from baseResult.
                    // The list parsers above never set them on entries, so these carry whatever
                    // the entry object held when constructed.
                    collectResourceInfo.setResultCode(controlUnitInfo.getResultCode());
                    collectResourceList.add(collectResourceInfo);
                }

            }
        }
        // Returns parseControlUnitInfo's result; items are appended only when that result is true.
        return isSuccess;
    }


    /**
     * 字符串逗号形式转成int类型数组.
     *
     * @throws NumberFormatException NumberFormatException
     */
    private static ArrayList<Integer> parseStrToIntByComma(String str) throws NumberFormatException {

        // Returns null, not an empty list, for null or empty input, so callers must check.
        // parseGetRecordPos does, while the camera parsers store the null directly.
        if (TextUtils.isEmpty(str)) {
            EFLog.e(TAG, "parseStrToIntByComma::param is null or empty.");
            return null;
        }

        // Only the whole string is trimmed, not each piece. So " 1,2 " parses as [1, 2], but "1,
        // 2" throws NumberFormatException on " 2".
        String normalInput = str.trim();
        EFLog.d(TAG, "parseStrToIntByComma::normalInput:" + normalInput);

        ArrayList<Integer> result = new ArrayList<>();

        if (normalInput.contains(",")) {
            // String.split drops trailing empty pieces, so "1,2," yields [1, 2]. An inner empty
            // piece, as in "1,,2", reaches parseInt and throws. Example: "51,3" gives [51, 3].
            String[] tempStrArray = normalInput.split(",");
            for (int i = 0; i < tempStrArray.length; i++) {
                String tempStr = tempStrArray[i];
                EFLog.d(TAG, "parseStrToIntByComma::tempStr:" + tempStr);
                result.add(Integer.parseInt(tempStr));
            }
            return result;
        } else {
            // Without a comma, the trimmed text is a single number: "7" gives [7]. Both branches
            // produce the same list shape, so the early return in the split path and the final
            // return agree.
            result.add(Integer.parseInt(normalInput));
        }

        return result;

    }

    /**
     * 字符串转化为int，为空或解析失败时返回ERROR_INT.
     */
    private static int parseStringToInt(String data) {
        // Null and empty text both return ERROR_INT without an exception, which lets every numeric
        // field tolerate a missing value. Integer.parseInt does not trim, so " 5" or "5 " also
        // return ERROR_INT, as does a value beyond the int range such as "3000000000".
        if (TextUtils.isEmpty(data)) {
            EFLog.e(TAG, "parseStringToInt::param is null or empty.");
            return ERROR_INT;
        }
        try {
            // Example: "42" returns 42 and "-3" returns -3. "abc" is caught below and returns
            // ERROR_INT (-100), which cannot be told apart from a genuine -100 in the data.
            return Integer.parseInt(data);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            EFLog.e(TAG, "parseStringToInt::NumberFormatException.");
        }
        return ERROR_INT;
    }

    /**
     * 获取节点的值.
     *
     * @param element 节点
     * @return 节点的值
     */
    private static String getNodeValue(Element element) {
        // Starts from the empty string, so a null element or an element with no children yields ""
        // rather than null. Callers then treat "" as missing through TextUtils.isEmpty and
        // parseStringToInt.
        String result = "";

        if (element == null) {
            EFLog.e(TAG, "getNodeValue::param is null or empty.");
            return result;
        }

        // Only the first child is read; for a Name element containing abc, that is the text node
        // "abc". If the first child is an element, the DOM gives null instead of text, and text
        // split across several child nodes returns only its first part.
        Node firstChild = element.getFirstChild();
        if (firstChild == null) {
            EFLog.e(TAG, "getNodeValue::first child is null or empty.");
            return result;
        }

        result = firstChild.getNodeValue();

        return result;
    }

    /**
     * 分组查询解析.
     */
    public static boolean parseGroupListInfo(String xml, List<GroupInfo> groupInfoList,
                                             BaseResult baseResult) {

        // Null input writes 1001 into baseResult before the null check on baseResult that follows.
        // An empty string goes on to the parser, and parse failures write 1002.
        if (xml == null) {
            EFLog.d(TAG, "parseGroupListInfo()::responseInfo is null");
            baseResult.setResultCode(1001);
            return false;
        }

        if (groupInfoList == null || baseResult == null) {
            EFLog.e(TAG, "parseGroupListInfo::groupInfoList or baseResult is null");
            return false;
        }

        DocumentBuilderFactory dbf;
        DocumentBuilder builder;
        Document doc;
        Element rootElement;
        ByteArrayInputStream resInputStream;

        try {
            dbf = newDocumentBuilderFactory();
            builder = dbf.newDocumentBuilder();
            resInputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            doc = builder.parse(resInputStream);
            rootElement = doc.getDocumentElement();

            NodeList childNode = rootElement.getChildNodes();
            EFLog.d(TAG, "parseGroupListInfo::childNode length:" + childNode.getLength());
            for (int i = 0; i < childNode.getLength(); i++) {
                Node node = childNode.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element ele = (Element) node;
                    // 返回码
                    if (STATUS.equals(ele.getNodeName())) {
                        baseResult.setResultCode(parseStringToInt(getNodeValue(ele)));
                        EFLog.d(TAG, "parseGroupListInfo::Status:" + getNodeValue(ele));
                    }
                    // 描述
                    else if (DESCRIPTION.equals(ele.getNodeName())) {
                        baseResult.setDesc(getNodeValue(ele));
                        EFLog.d(TAG, "parseGroupListInfo::Description:" + getNodeValue(ele));
                    } else if (PARAMS.equals(ele.getNodeName())) {
                        NodeList paramNodeList = ele.getChildNodes();

                        for (int k = 0; k < paramNodeList.getLength(); k++) {
                            Node cameraInfoNode = paramNodeList.item(k);
                            if (cameraInfoNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element cameraInfoElement = (Element) cameraInfoNode;
                                String nodeName = cameraInfoElement.getNodeName();
                                // Only GroupList under Params is read. Its Group entries are
                                // appended to groupInfoList, which is not cleared first.
                                if ("GroupList".equals(nodeName)) {
                                    parseGroupList(cameraInfoElement.getChildNodes(), groupInfoList);
                                }
                            }
                        }
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            EFLog.e(TAG, "parseGroupListInfo()::ParserConfigurationException:" + e.toString());
            baseResult.setResultCode(1002);
            return false;
        } catch (SAXException e) {
            e.printStackTrace();
            EFLog.e(TAG, "parseGroupListInfo()::SAXException:" + e.toString());
            baseResult.setResultCode(1002);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            EFLog.e(TAG, "parseGroupListInfo()::SAXException:" + e.toString());
            baseResult.setResultCode(1002);
            return false;
        }
        return true;
    }

    /**
     * Each Group element yields one GroupInfo, with its ID as the group id and GroupName as the
     * name. A Group missing either child is still added, with that field left as constructed.
     */
    private static void parseGroupList(NodeList paramNodeList, List<GroupInfo> groupInfoList) {
        if (paramNodeList != null && paramNodeList.getLength() > 0) {
            for (int i = 0; i < paramNodeList.getLength(); i++) {
                Node cameraNode = paramNodeList.item(i);
                if (cameraNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element cameraElement = (Element) cameraNode;
                    if ("Group".equals(cameraElement.getNodeName())) {
                        GroupInfo groupInfo = new GroupInfo();
                        NodeList cameraInfoNodeList = cameraElement.getChildNodes();
                        for (int j = 0; j < cameraInfoNodeList.getLength(); j++) {
                            Node cameraInfoNode = cameraInfoNodeList.item(j);
                            if (cameraInfoNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element infoElement = (Element) cameraInfoNode;
                                String cameraInfoNodeName = cameraInfoNode.getNodeName();
                                if ("ID".equals(cameraInfoNodeName)) {
                                    groupInfo.setGroupId(getNodeValue(infoElement));
                                } else if ("GroupName".equals(cameraInfoNodeName)) {
                                    groupInfo.setGroupName(getNodeValue(infoElement));
                                }
                            }
                        }
                        groupInfoList.add(groupInfo);
                    }
                }
            }
        }

    }

    /**
     * 解析取消收藏、收藏返回结果
     */
    public static boolean parseCancelOrCollectCameraResult(String xml, CameraInfo currentCameraInfo) {
        // A null input or target returns false with no result code set; an empty string passes on
        // to the parser.
        if (xml == null) {
            EFLog.d(TAG, "parseCancelOrCollectCameraResult()::responseInfo is null");
            return false;
        }

        if (currentCameraInfo == null) {
            EFLog.e(TAG, "parseCancelOrCollectCameraResult()::cameraInfo is null");
            return false;
        }

        DocumentBuilderFactory dbf;
        DocumentBuilder builder;
        Document doc;
        Element rootElement;
        ByteArrayInputStream resInputStream;
        try {
            dbf = newDocumentBuilderFactory();
            builder = dbf.newDocumentBuilder();
            resInputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            doc = builder.parse(resInputStream);
            rootElement = doc.getDocumentElement();

            NodeList childNode = rootElement.getChildNodes();
            EFLog.d(TAG, "parseCancelOrCollectCameraResult::childNode length:" + childNode.getLength());
            // Only Status and Description are read. Nothing under Params is used for this
            // response.
            for (int i = 0; i < childNode.getLength(); i++) {
                Node node = childNode.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element ele = (Element) node;
                    // 返回码
                    if (STATUS.equals(ele.getNodeName())) {
                        currentCameraInfo.setResultCode(parseStringToInt(getNodeValue(ele)));
                        EFLog.d(TAG, "parseCancelOrCollectCameraResult::Status:" + getNodeValue(ele));
                    }
                    // 描述
                    else if (DESCRIPTION.equals(ele.getNodeName())) {
                        currentCameraInfo.setDesc(getNodeValue(ele));
                        EFLog.d(TAG, "parseCancelOrCollectCameraResult::Description:" + getNodeValue(ele));
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            // Parse failures return false without writing any result code, unlike most parsers
            // here, so currentCameraInfo keeps its earlier code.
            e.printStackTrace();
            EFLog.e(TAG, "parseCancelOrCollectCameraResult()::ParserConfigurationException:" + e.toString());
            return false;
        } catch (SAXException e) {
            e.printStackTrace();
            EFLog.e(TAG, "parseCancelOrCollectCameraResult()::SAXException:" + e.toString());
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            EFLog.e(TAG, "parseCancelOrCollectCameraResult()::SAXException:" + e.toString());
            return false;
        }
        return true;
    }

    /**
     * 创建分组解析
     *
     * @param groupInfo 分组信息
     * @return 解析结果
     */
    public static boolean parseCreateGroupInfo(String xml, GroupInfo groupInfo) {

        if (TextUtils.isEmpty(xml)) {
            EFLog.e(TAG, "parseCreateGroupInfo()::response is null");
            return false;
        }

        if (groupInfo == null) {
            EFLog.e(TAG, "parseCreateGroupInfo()::groupInfo is null");
            return false;
        }

        DocumentBuilderFactory dbf = null;
        DocumentBuilder builder = null;
        Document doc = null;
        Element rootElement = null;
        ByteArrayInputStream resInputStream = null;

        try {
            dbf = newDocumentBuilderFactory();
            builder = dbf.newDocumentBuilder();
            resInputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            doc = builder.parse(resInputStream);
            rootElement = doc.getDocumentElement();

            NodeList childNode = rootElement.getChildNodes();
            EFLog.d(TAG, "parseCreateGroupInfo::childNode length:" + childNode.getLength());
            for (int i = 0; i < childNode.getLength(); i++) {
                Node node = childNode.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element ele = (Element) node;
                    // 返回码
                    if (STATUS.equals(ele.getNodeName())) {
                        groupInfo.setResultCode(parseStringToInt(getNodeValue(ele)));
                        EFLog.d(TAG, "parseCreateGroupInfo::Status:" + getNodeValue(ele));
                    }
                    // 描述
                    else if (DESCRIPTION.equals(ele.getNodeName())) {
                        groupInfo.setDesc(getNodeValue(ele));
                        EFLog.d(TAG, "parseCreateGroupInfo::Description:" + getNodeValue(ele));
                    }
                    // GroupID is checked with a separate if, outside the Status/Description chain,
                    // and is read from the root's direct children rather than from Params. A
                    // GroupID placed under Params is not seen.
                    if ("GroupID".equals(ele.getNodeName())) {
                        groupInfo.setGroupId(getNodeValue(ele));
                        EFLog.d(TAG, "parseCreateGroupInfo::GroupID:" + getNodeValue(ele));
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            // Failures here write PARSE_FAIL (99) rather than the 1002 used by the record and
            // control-unit parsers, so group callers compare against this constant.
            groupInfo.setResultCode(PARSE_FAIL);
            e.printStackTrace();
            return false;
        } catch (SAXException e) {
            groupInfo.setResultCode(PARSE_FAIL);
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            groupInfo.setResultCode(PARSE_FAIL);
            e.printStackTrace();
            return false;
        }

        return true;

    }

    /**
     * 修改分组名称
     *
     * @param response  服务返回的
     * @param groupInfo 分组信息
     */
    public static boolean parseUpdateGroupNameInfo(String response, GroupInfo groupInfo) {
        // Only Status and Description are copied; the response does not change the group name or
        // id on groupInfo.
        if (TextUtils.isEmpty(response)) {
            EFLog.e(TAG, "parseUpdateGroupNameInfo()::response is null");
            return false;
        }

        if (groupInfo == null) {
            EFLog.e(TAG, "parseUpdateGroupNameInfo()::groupInfo is null");
            return false;
        }

        DocumentBuilderFactory dbf = null;
        DocumentBuilder builder = null;
        Document doc = null;
        Element rootElement = null;
        ByteArrayInputStream resInputStream = null;

        try {
            dbf = newDocumentBuilderFactory();
            builder = dbf.newDocumentBuilder();
            resInputStream = new ByteArrayInputStream(response.getBytes("UTF-8"));
            doc = builder.parse(resInputStream);
            rootElement = doc.getDocumentElement();

            NodeList childNode = rootElement.getChildNodes();
            EFLog.d(TAG, "parseUpdateGroupNameInfo::childNode length:" + childNode.getLength());
            for (int i = 0; i < childNode.getLength(); i++) {
                Node node = childNode.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element ele = (Element) node;
                    // 返回码
                    if (STATUS.equals(ele.getNodeName())) {
                        groupInfo.setResultCode(parseStringToInt(getNodeValue(ele)));
                        EFLog.d(TAG, "parseUpdateGroupNameInfo::Status:" + getNodeValue(ele));
                    }
                    // 描述
                    else if (DESCRIPTION.equals(ele.getNodeName())) {
                        groupInfo.setDesc(getNodeValue(ele));
                        EFLog.d(TAG, "parseUpdateGroupNameInfo::Description:" + getNodeValue(ele));
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            groupInfo.setResultCode(PARSE_FAIL);
            e.printStackTrace();
            return false;
        } catch (SAXException e) {
            groupInfo.setResultCode(PARSE_FAIL);
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            groupInfo.setResultCode(PARSE_FAIL);
            e.printStackTrace();
            return false;
        }

        return true;

    }

    /**
     * 删除分组Info解析
     */
    public static boolean parseDeleteGroupsInfo(String xml, GroupInfo groupInfo) {

        // The target is checked before the input here, the reverse order of the create and rename
        // parsers. Either problem returns false without a result code.
        if (groupInfo == null) {
            EFLog.e(TAG, "parseDeleteGroupsInfo()::groupInfo is null");
            return false;
        }

        if (TextUtils.isEmpty(xml)) {
            EFLog.e(TAG, "parseDeleteGroupsInfo()::response is null");
            return false;
        }

        DocumentBuilderFactory dbf = null;
        DocumentBuilder builder = null;
        Document doc = null;
        Element rootElement = null;
        ByteArrayInputStream resInputStream = null;

        try {
            dbf = newDocumentBuilderFactory();
            builder = dbf.newDocumentBuilder();
            resInputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            doc = builder.parse(resInputStream);
            rootElement = doc.getDocumentElement();

            NodeList childNode = rootElement.getChildNodes();
            EFLog.d(TAG, "parseDeleteGroupsInfo::childNode length:" + childNode.getLength());
            for (int i = 0; i < childNode.getLength(); i++) {
                Node node = childNode.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element ele = (Element) node;
                    // 返回码
                    if (STATUS.equals(ele.getNodeName())) {
                        groupInfo.setResultCode(parseStringToInt(getNodeValue(ele)));
                        EFLog.d(TAG, "parseDeleteGroupsInfo::Status:" + getNodeValue(ele));
                    }
                    // 描述
                    else if (DESCRIPTION.equals(ele.getNodeName())) {
                        groupInfo.setDesc(getNodeValue(ele));
                        EFLog.d(TAG, "parseDeleteGroupsInfo::Description:" + getNodeValue(ele));
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            groupInfo.setResultCode(PARSE_FAIL);
            e.printStackTrace();
            return false;
        } catch (SAXException e) {
            groupInfo.setResultCode(PARSE_FAIL);
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            groupInfo.setResultCode(PARSE_FAIL);
            e.printStackTrace();
            return false;
        }

        return true;

    }

    /**
     * 获取摄像机的录像保存类型
     */
    public static boolean parseGetRecordPos(String xml, CameraInfo cameraInfo) {
        // The target is checked first, then the input. Neither failure writes a result code.
        if (cameraInfo == null) {
            EFLog.e(TAG, "parseDeleteGroupsInfo()::groupInfo is null");
            return false;
        }

        if (TextUtils.isEmpty(xml)) {
            EFLog.e(TAG, "parseDeleteGroupsInfo()::response is null");
            return false;
        }

        DocumentBuilderFactory dbf;
        DocumentBuilder builder;
        Document doc;
        Element rootElement;
        ByteArrayInputStream resInputStream;
        try {
            dbf = newDocumentBuilderFactory();
            builder = dbf.newDocumentBuilder();
            resInputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            doc = builder.parse(resInputStream);
            rootElement = doc.getDocumentElement();

            NodeList childNode = rootElement.getChildNodes();
            EFLog.d(TAG, "parseControlUnitInfo::childNode length:" + childNode.getLength());
            for (int i = 0; i < childNode.getLength(); i++) {

                Node node = childNode.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element ele = (Element) node;
                    // 返回码
                    if (STATUS.equals(ele.getNodeName())) {
                        cameraInfo.setResultCode(parseStringToInt(getNodeValue(ele)));
                        EFLog.d(TAG, "parseControlUnitInfo::Status:" + getNodeValue(ele));
                    }
                    // 描述
                    else if (DESCRIPTION.equals(ele.getNodeName())) {
                        cameraInfo.setDesc(getNodeValue(ele));
                        EFLog.d(TAG, "parseControlUnitInfo::Description:" + getNodeValue(ele));
                    } else if (PARAMS.equals(ele.getNodeName())) {

                        // Once Params is reached, the Camera lookup runs over the whole document
                        // from the root, not only inside Params, and only the first Camera found
                        // is used.
                        NodeList param = rootElement.getElementsByTagName("Camera");
                        if (param.getLength() <= 0) {
                            // With no Camera element, the method returns false at once. Any Status
                            // read earlier stays on cameraInfo, but no failure code is written and
                            // later root children are not visited.
                            return false;
                        }
                        // param.item(0) is the first Camera in document order. The cast holds
                        // because the list contains only elements.
                        Element cameraPosElement = (Element) param.item(0);
                        NodeList cameraPosElementChildList = cameraPosElement.getChildNodes();
                        int len = cameraPosElementChildList.getLength();
                        for (int j = 0; j < len; j++) {
                            Node cameraPosElementChild = cameraPosElementChildList.item(j);
                            if (cameraPosElementChild.getNodeType() == Node.ELEMENT_NODE) {
                                Element cameraPosElementChildElement = (Element) cameraPosElementChild;
                                if ("RecordPos".equals(cameraPosElementChildElement.getNodeName())) {
                                    String cameraRecordPos = getNodeValue(cameraPosElementChildElement);
                                    // An empty RecordPos leaves the previous save type on
                                    // cameraInfo untouched instead of storing null.
                                    if (!TextUtils.isEmpty(cameraRecordPos)) {
                                        // parseStrToIntByComma throws NumberFormatException for a
                                        // non-integer piece. It is not caught in this method and
                                        // propagates to the caller.
                                        ArrayList<Integer> saveTypeStr = parseStrToIntByComma(cameraRecordPos);
                                        if (saveTypeStr != null) {
                                            // 包含51~56中任一保存类型时统一替换为0
                                            if (saveTypeStr.contains(51)
                                                    || saveTypeStr.contains(52)
                                                    || saveTypeStr.contains(53)
                                                    || saveTypeStr.contains(54)
                                                    || saveTypeStr.contains(55)
                                                    || saveTypeStr.contains(56)) {
                                                // Example: "1,52" parses to [1, 52], contains 52,
                                                // and becomes [0], while "1,2" stays [1, 2]. The
                                                // list is rewritten in place, so the stored value is
                                                // either the parsed list or the single element 0.
                                                saveTypeStr.clear();
                                                saveTypeStr.add(0);
                                            }
                                        }
                                        // If several RecordPos children exist, each overwrites the
                                        // save type and the last one remains.
                                        cameraInfo.setRecordSaveType(saveTypeStr);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            EFLog.d(TAG, "parseNCGRecordInfo()::ParserConfigurationException:" + e.toString());
            cameraInfo.setResultCode(1002);
            return false;
        } catch (SAXException e) {
            e.printStackTrace();
            EFLog.d(TAG, "parseNCGRecordInfo()::SAXException:" + e.toString());
            cameraInfo.setResultCode(1002);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            EFLog.d(TAG, "parseNCGRecordInfo()::SAXException:" + e.toString());
            cameraInfo.setResultCode(1002);
            return false;
        }
        return true;
    }
}
