/*
 * Uploads a local file over HTTP with HttpURLConnection, either as a hand-built multipart POST to
 * a picture or video endpoint (writePic) or as a raw PUT to an object-storage bucket
 * (uploadObject). Both first load the whole file through getBytes and reject a missing or empty
 * file before any network call. Each creates one GMT date string and uses it both for the HmacUtil
 * signature and for the Date header. writePic builds the form fields with getPicFrontier or
 * getVideoFrontier, then sends them, the file bytes and a closing delimiter, and reads PictureUrl
 * from the JSON reply. uploadObject signs a Base64 Content-MD5 built by getFileMD5 and
 * bytesToHexString.
 */
package hik.business.pbg.portal.network;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import hik.business.pbg.portal.bean.BestNodeBean;
import hik.business.pbg.portal.utils.DateUtils;
import hik.business.pbg.portal.utils.HmacUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

import org.json.JSONObject;

public class FileUploadUtil {
    private static final String TWO_HYPHENS = "--";
    private static final String END_TAG = "\r\n";
    /**
     * Multipart boundary, used in the Content-Type header and in every part delimiter; the
     * Content-Length sum in writePic depends on its length.
     */
    private static final String FRONTIER_TAG = "isfdpersonface";
    /**
     * The same path is put in the URL and signed by HmacUtil, so the two always agree.
     */
    private static final String upload_pic_url = "/HikCStor/Picture/Write";
    private static final String upload_video_url = "/ISAPI/Storage/video/write";

    /**
     * 上传图片或视频
     *
     * @param path 文件路径
     * @param type 数据类型,image/jpeg 按图片上传,其他按视频上传
     * @return 图片地址
     */
    public String writePic(String path, String type, String serialID, String storageID, BestNodeBean bean) {
        String pictureUrl = null;
        // A blank path, a missing file or an empty file returns null before any connection is
        // opened.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        byte[] pictureContent = getBytes(path);
        if (pictureContent == null || pictureContent.length == 0) {
            return null;
        }
        // This one date value is both signed and sent as the Date header; building it twice could
        // give different seconds and break the signature.
        String date = DateUtils.getGmtTime();
        String frontierContent;
        String url;
        String authorizationString;
        // Only the exact type "image/jpeg" takes the picture branch, and anything else, null
        // included, is sent as video. The picture host comes from RetrofitHelper.BASE_ASW_IP,
        // while the video host comes from the bean. Both use the bean's port, so bean must be
        // non-null.
        if ("image/jpeg".equals(type)) {
            frontierContent = getPicFrontier(serialID, storageID, bean.getToken(), pictureContent.length);
            url = "http://" + RetrofitHelper.BASE_ASW_IP + ":" + bean.getGatewayPort() + upload_pic_url;
            authorizationString = HmacUtil.getAuthorization("POST", "", "multipart/form-data", date, upload_pic_url);
        } else {
            frontierContent = getVideoFrontier(serialID, storageID, bean.getToken(), pictureContent.length);
            url = "http://" + bean.getGatewayIP() + ":" + bean.getGatewayPort() + upload_video_url;
            authorizationString = HmacUtil.getAuthorization("POST", "", "multipart/form-data", date, upload_video_url);
        }
        HttpURLConnection conn = null;
        try {
            URL callUrl = new URL(url);
            conn = (HttpURLConnection) callUrl.openConnection();
            conn.setRequestProperty("Accept-Language", "zh-cn");
            conn.setRequestProperty("Authorization", authorizationString);
            conn.setRequestProperty("Date", date);
            // Content-Length adds the form text, the file bytes and the closing delimiter: 14 + 4
            // + 4 = 22 matches "--" (2) + tag (14) + "--" (2) + two CRLFs (4).
            // frontierContent.length() counts chars, so it equals the byte count only while the
            // form values are ASCII.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + FRONTIER_TAG);
            // 结尾分隔符 "--" + FRONTIER_TAG + "--\r\n\r\n" 的长度
            conn.setRequestProperty("Content-Length", Integer.toString(frontierContent.length() + pictureContent.length + (FRONTIER_TAG.length()) + 4 + 4));
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            OutputStream dos = new DataOutputStream(conn.getOutputStream());
            try {
                // Write order must be form fields and picture headers, then raw bytes, then the
                // closing delimiter, the same pieces that the Content-Length sum counts.
                dos.write(frontierContent.getBytes("UTF-8"));
                dos.write(pictureContent);
                dos.write((TWO_HYPHENS + FRONTIER_TAG + TWO_HYPHENS + END_TAG + END_TAG).getBytes("UTF-8"));
                dos.flush();
            } finally {
                dos.close();
            }

            StringBuffer buffer = new StringBuffer();
            InputStream inputStream = null;
            // On any status other than 200 the error body is read and parsed the same way. A reply
            // without PictureUrl ends in the catch below and returns null.
            inputStream = conn.getResponseCode() == 200 ? conn.getInputStream() : conn.getErrorStream();
            if (inputStream == null) {
                return pictureUrl;
            }
            BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            try {
                String str = "";
                while ((str = bf.readLine()) != null) {
                    buffer.append(str);
                    buffer.append("\n");
                }
                String output = buffer.toString();
                Log.d("FileUploadUtil", "获取到的图片数据===" + output);
                JSONObject jsonObject = new JSONObject(output);
                // getString throws JSONException when the key is absent or the body is not JSON.
                // It is caught below, so pictureUrl stays null.
                pictureUrl = jsonObject.getString("PictureUrl");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                bf.close();
            }
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return pictureUrl;
    }

    /**
     * 上传文件到对象存储服务器
     *
     * @param bucketName 桶名
     * @param host       服务地址
     * @param path       文件路径
     * @return 是否上传成功
     */
    public boolean uploadObject(String bucketName, String host, String path) {
        // false is returned only for a blank, missing or empty file. Every later failure,
        // including a non-200 status, throws a RuntimeException instead.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return false;
        }
        byte[] pictureContent = getBytes(path);
        if (pictureContent == null || pictureContent.length == 0) {
            return false;
        }
        String date = DateUtils.getGmtTime();
        // Resource is the bucket plus the file name after the last '/', e.g. bucket "pics" and
        // path "/sdcard/a/b.jpg" give "/pics/b.jpg".
        String requestResource = "/" + bucketName + "/" + path.substring(path.lastIndexOf("/") + 1, path.length());
        String md5 = "";
        try {
            // The MD5 hex text (32 chars), not the raw digest, is Base64-encoded, giving 44 chars.
            // If getFileMD5 returns null, the call throws, is caught, and md5 stays "" for both
            // the signature and the header.
            md5 = Base64.encodeToString(getFileMD5(new File(path)).getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The signature covers method, md5, content type, date and resource, so each must equal
        // what is sent in the headers and URL below.
        String authorizationString = HmacUtil.getObjectAuthorization("PUT", md5, "binary/octet-stream", date, "",
                requestResource);
        HttpURLConnection connection = null;
        try {
            URL url = new URL("http://" + host + requestResource);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setRequestProperty("Host", host);
            connection.setRequestProperty("Date", date);
            connection.setRequestProperty("Authorization", authorizationString);
            connection.setRequestProperty("Content-Type", "binary/octet-stream");
            connection.setRequestProperty("Content-MD5", md5);
            // Length comes from the earlier in-memory read while the body is streamed from the
            // file again, so the file must not change between the two reads.
            connection.setRequestProperty("Content-Length", Integer.toString(pictureContent.length));
            connection.setDoOutput(true);
            connection.setDoInput(true);
            OutputStream dos = new DataOutputStream(connection.getOutputStream());
            FileInputStream fileInputStream = new FileInputStream(new File(path));
            try {
                byte[] buffer = new byte[2048];
                int len = 0;
                while ((len = fileInputStream.read(buffer)) != -1) {
                    dos.write(buffer, 0, len);
                }
                dos.flush();
            } finally {
                fileInputStream.close();
                dos.close();
            }
            int responseCode = connection.getResponseCode();
            // Any status other than 200 throws. The catch (Exception) below wraps it once more.
            if (responseCode != 200) {
                throw new RuntimeException();
            }
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return true;
    }

    /**
     * 获取图片请求头
     *
     * @param content   数据内容
     * @param storageID 存储池ID
     * @param token     请求token值
     * @param length    数据长度
     * @return 请求头内容
     */
    private String getPicFrontier(String content, String storageID, String token, int length) {
        // Each field is one part: delimiter line, Content-Disposition, blank line, value, CRLF.
        // The last part holds only headers and the blank line, so the caller writes the raw bytes
        // right after. PictureLength must equal the byte count sent.
        StringBuilder sb = new StringBuilder();
        sb.append(TWO_HYPHENS).append(FRONTIER_TAG).append(END_TAG);
        sb.append("Content-Disposition: form-data; name=\"SerialID\"" + END_TAG + END_TAG);
        sb.append(content).append(END_TAG);
        sb.append(TWO_HYPHENS).append(FRONTIER_TAG).append(END_TAG);
        sb.append("Content-Disposition: form-data; name=\"PoolID\"" + END_TAG + END_TAG);
        sb.append(storageID).append(END_TAG);
        sb.append(TWO_HYPHENS).append(FRONTIER_TAG).append(END_TAG);
        sb.append("Content-Disposition: form-data; name=\"TimeStamp\"" + END_TAG + END_TAG);
        // TimeStamp is taken fresh on each call as epoch milliseconds.
        sb.append(System.currentTimeMillis()).append(END_TAG);
        sb.append(TWO_HYPHENS).append(FRONTIER_TAG).append(END_TAG);
        sb.append("Content-Disposition: form-data; name=\"PictureType\"" + END_TAG + END_TAG);
        sb.append(1).append(END_TAG);
        sb.append(TWO_HYPHENS).append(FRONTIER_TAG).append(END_TAG);
        sb.append("Content-Disposition: form-data; name=\"Token\"" + END_TAG + END_TAG);
        sb.append(token).append(END_TAG);
        sb.append(TWO_HYPHENS).append(FRONTIER_TAG).append(END_TAG);
        sb.append("Content-Disposition: form-data; name=\"PictureLength\"" + END_TAG + END_TAG);
        sb.append(length).append(END_TAG);
        sb.append(TWO_HYPHENS).append(FRONTIER_TAG).append(END_TAG);
        sb.append("Content-Disposition: form-data; name=\"Picture\"").append(END_TAG);
        sb.append("Content-Type: image/jpeg").append(END_TAG).append(END_TAG);
        return sb.toString();
    }

    /**
     * 获取视频请求头
     *
     * @param content   数据内容
     * @param storageID 存储池ID
     * @param token     请求token值
     * @param dataSize  数据长度
     * @return 请求头内容
     */
    private String getVideoFrontier(String content, String storageID, String token, int dataSize) {
        // Same layout as getPicFrontier but with lowercase field names, several fixed zero fields
        // and the data part declared as video/h264.
        StringBuilder sb = new StringBuilder();
        sb.append(TWO_HYPHENS).append(FRONTIER_TAG).append(END_TAG);
        sb.append("Content-Disposition: form-data; name=\"serialID\"" + END_TAG + END_TAG);
        sb.append(content).append(END_TAG);
        sb.append(TWO_HYPHENS).append(FRONTIER_TAG).append(END_TAG);
        sb.append("Content-Disposition: form-data; name=\"poolID\"" + END_TAG + END_TAG);
        sb.append(storageID).append(END_TAG);
        sb.append(TWO_HYPHENS).append(FRONTIER_TAG).append(END_TAG);
        sb.append("Content-Disposition: form-data; name=\"recordType\"" + END_TAG + END_TAG);
        sb.append(0).append(END_TAG);
        sb.append(TWO_HYPHENS).append(FRONTIER_TAG).append(END_TAG);
        sb.append("Content-Disposition: form-data; name=\"sourceDataType\"" + END_TAG + END_TAG);
        sb.append(0).append(END_TAG);
        sb.append(TWO_HYPHENS).append(FRONTIER_TAG).append(END_TAG);
        sb.append("Content-Disposition: form-data; name=\"beginTime\"" + END_TAG + END_TAG);
        sb.append(0).append(END_TAG);
        sb.append(TWO_HYPHENS).append(FRONTIER_TAG).append(END_TAG);
        sb.append("Content-Disposition: form-data; name=\"endTime\"" + END_TAG + END_TAG);
        sb.append(0).append(END_TAG);
        sb.append(TWO_HYPHENS).append(FRONTIER_TAG).append(END_TAG);
        sb.append("Content-Disposition: form-data; name=\"token\"" + END_TAG + END_TAG);
        sb.append(token).append(END_TAG);
        sb.append(TWO_HYPHENS).append(FRONTIER_TAG).append(END_TAG);
        sb.append("Content-Disposition: form-data; name=\"headSize\"" + END_TAG + END_TAG);
        sb.append(0).append(END_TAG);
        sb.append(TWO_HYPHENS).append(FRONTIER_TAG).append(END_TAG);
        sb.append("Content-Disposition: form-data; name=\"dataLength\"" + END_TAG + END_TAG);
        sb.append(dataSize).append(END_TAG);
        sb.append(TWO_HYPHENS).append(FRONTIER_TAG).append(END_TAG);
        sb.append("Content-Disposition: form-data; name=\"data\"").append(END_TAG);
        sb.append("Content-Type:video/h264").append(END_TAG).append(END_TAG);
        return sb.toString();
    }

    // 读取文件内容
    private byte[] getBytes(String filePath) {
        // Loads the whole file into memory in 1024-byte chunks. It returns null when opening or
        // reading fails, and an empty array for an empty file, which both callers reject.
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            buffer = bos.toByteArray();
            fis.close();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return buffer;
    }

    /*** 获取单个文件MD5值 */
    private String getFileMD5(File file) {
        // Returns null for a directory or missing path, and also when any step throws.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The MD5 digest is 16 bytes, so the hex string is always 32 characters.
        return bytesToHexString(digest.digest());
    }

    /*** * byte数组转换为十六进制字符串 ***/
    private String bytesToHexString(byte[] bArray) {
        StringBuilder sb = new StringBuilder("");
        if (bArray == null || bArray.length <= 0) {
            return null;
        }
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF removes sign extension: byte -1 gives "ff", and byte 10 gives "a",
            // which is padded to "0a" so each byte takes two chars.
            String sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp);
        }
        return sb.toString();
    }
}
