/*
 * Sends XML text by HTTP or HTTPS POST and returns the reply body as one string. The outcome is
 * recorded in an error code and a description held on the instance. The two public HTTPS methods
 * reject an empty address, empty data or a non-https address with code 1001. Otherwise they pass
 * the address and data to postSslRequest, which installs a process-wide TLS socket factory, writes
 * the body, reads the success or error stream and maps exceptions to codes 600 to 604. Callers
 * read getErrorCode and getErrorDescr after a call returns, because a null response alone does not
 * say what went wrong.
 */
package hik.business.ga.video.utils;

import com.orhanobut.logger.Logger;

import hik.business.ga.common.tools.log.EFLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpUtil {
    private static final String TAG = "HttpUtil";
    private static final String HTTPS = "https";

    /**
     * Readable text paired with mErrorCode and set by the exception handlers; the 1001 rejections
     * leave it unchanged.
     */
    private String mErrorDescribe = "no error";
    /**
     * Holds 200, an HTTP status returned by the server, 1001 for rejected input, or 600 to 604 for
     * exceptions.
     */
    private int    mErrorCode     = 200;    // 错误码
    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private int mTimeOut = 10000;

    private static final int HTTP_PARAM_ERROR=100;

    // 客户端协商 TLS =TLS,sllv3=SSL
    private static final String CLIENT_AGREEMENT = "TLS";

    public HttpUtil() {
    }

    /**
     * Checks run in this order: address, then data, then https scheme. Any rejection returns null
     * with code 1001; otherwise the result of postSslRequest is returned, which may itself be
     * null.
     */
    public String httpsPostRequest(String httpAddr, String httpData) {
        Logger.d(httpAddr);
        Logger.xml(httpData);
        if(httpAddr == null || httpAddr.equals("")) {
            mErrorCode = 1001;
            return null;
        }
        // Runs only after the address check, so the address is non-null here, though the data may
        // still print as "null".
        EFLog.i(TAG, "httpsPostRequest request:" + httpAddr + "?" + httpData);
        if (httpData == null || httpData.equals("")) {
            mErrorCode = 1001;
            return null;
        }

        if(!verifyHttpsUrl(httpAddr)){
            mErrorCode = 1001;
            return null;
        }
        else{
            String response = postSslRequest(httpAddr,httpData);
            Logger.xml(response);
            return response;
        }
    }

    public String httpsPostHlsRequest(String httpAddr, String httpData) {
        Logger.d(httpAddr);
        Logger.xml(httpData);
        if(httpAddr == null || httpAddr.equals("")) {
            mErrorCode = 1001;
            return null;
        }

        if (httpData == null || httpData.equals("")) {
            mErrorCode = 1001;
            return null;
        }

        if(!verifyHttpsUrl(httpAddr)){
            mErrorCode = 1001;
            return null;
        }
        else{
            // the data is sent as the query string with an empty body
            String response = postSslRequest(httpAddr + "?" + httpData,"");
            Logger.xml(response);
            return response;
        }
    }


    private boolean verifyHttpsUrl(String httpsAddr){
        boolean res = true;
        if(httpsAddr == null || httpsAddr.equals("")){
            Logger.e(TAG,"verifyHttpsUrl httpsAddr == null");
            res = false;
        }else{
            URL url = null;
            try {
                url = new URL(httpsAddr);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                Logger.e(TAG,"verifyHttpsUrl httpsAddr not url, error url:" + httpsAddr);
                res = false;
                return res;
            }
            if(!url.getProtocol().toLowerCase(Locale.ENGLISH).equals(HTTPS)){
                Logger.e(TAG,"verifyHttpsUrl httpsAddr not https, error url:" + httpsAddr);
                res = false;
                return res;
            }
        }
        return res;
    }

    /**
     * Uses a plain connection with no address check and does not reset mErrorCode or
     * mErrorDescribe, so those keep earlier values when this call succeeds. A null address makes
     * new URL throw MalformedURLException, which gives code 603.
     */
    public String httpPostRequest(String httpAddr, String httpData) {
        URL url;
        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream in = null;
        BufferedInputStream bis = null;
        DataOutputStream dos = null;
        String response = null;

        try {
            url = new URL(httpAddr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(mTimeOut);
            conn.setReadTimeout(mTimeOut);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-type", "text/xml; charset=utf-8");

            // Null or empty data sends a POST with no body.
            if (httpData != null && httpData.length() > 0) {
                out = conn.getOutputStream();
                dos = new DataOutputStream(out);
                dos.write(httpData.getBytes(), 0, httpData.getBytes().length);
                dos.flush();
                dos.close();
            }

            in = conn.getInputStream();
            bis = new BufferedInputStream(in);

            // The lines are joined without their line breaks.
            response = inputStream2String(bis);
        } catch (ConnectException e) {
            e.printStackTrace();
            mErrorCode = 601;
            mErrorDescribe = "Connect failed";
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            mErrorCode = 602;
            mErrorDescribe = "Connect time out";
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            mErrorCode = 602;
            mErrorDescribe = "Connect time out";
        } catch (MalformedURLException e) {
            e.printStackTrace();
            mErrorCode = 603;
            mErrorDescribe = "Malformed URL Exception";
        } catch (IOException e) {
            e.printStackTrace();
            mErrorCode = 604;
            mErrorDescribe = "IOException";
        } catch (Exception e) {
            e.printStackTrace();
            mErrorCode = 600;
            mErrorDescribe = "Http Other request exception";
        } finally {
            // A close failure records 604 but still returns a response that was already read.
            try {
                if (bis != null) {
                    bis.close();
                }
                if (dos != null) {
                    dos.close();
                }
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                mErrorCode = 604;
                mErrorDescribe = "IOException";
            }
            if (conn != null)
                conn.disconnect();
        }
        EFLog.i(TAG, "response is " + response);
        return response;
    }

    /**
     * Resets the error fields first, so each HTTPS call reports only its own outcome.
     */
    private String postSslRequest(String httpsUrl,String httpsData){
        Logger.d(httpsUrl);
        Logger.xml(httpsData);
        URL url;
        HttpsURLConnection urlConnection = null;
        OutputStream out = null;
        InputStream in = null;
        BufferedInputStream bis = null;
        DataOutputStream dos = null;
        InputStream err = null;
        String response = null;
        mErrorCode = 200;
        mErrorDescribe = "no error";

        try {
            url = new URL(httpsUrl);
            // Must run before openConnection, because a new HttpsURLConnection takes the default
            // socket factory that is set when it is created.
            trustAllHosts();
            urlConnection = (HttpsURLConnection)url.openConnection();
            // Sets the verifier on this connection only.
            urlConnection.setHostnameVerifier(DO_NOT_VERIFY);
            urlConnection.setConnectTimeout(mTimeOut);
            urlConnection.setReadTimeout(mTimeOut);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // Asking for the output stream with doOutput set switches the default GET to POST,
            // even though no method is set.
            out = urlConnection.getOutputStream();
            dos = new DataOutputStream(out);
            // The body is UTF-8 encoded; the empty string from httpsPostHlsRequest writes zero
            // bytes.
            dos.write(httpsData.getBytes("utf-8"), 0, httpsData.getBytes("utf-8").length);
            dos.flush();
            if (out != null) {
                out.close();
                out = null;
            }
            dos.close();
            dos = null;
            // Any status other than 200, including other 2xx codes, is stored in mErrorCode and
            // the body is read from the error stream. That stream may be null, which gives a null
            // response.
            if(urlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK){
                in = urlConnection.getInputStream();
                bis = new BufferedInputStream(in);
            }else{
                mErrorCode = urlConnection.getResponseCode();
                err = urlConnection.getErrorStream();
                bis = err == null ? null : new BufferedInputStream(err);
            }
            response = bis == null ? null : inputStream2String(bis);

            Logger.xml(response);

            // An empty or missing body also stores the status code, so a 200 reply with no body
            // returns null or "" while the code stays 200.
            if(response == null || response.length()<=0){
                mErrorCode = urlConnection.getResponseCode();
            }
        }catch (ConnectException e) {
            e.printStackTrace();
            mErrorCode = 601;
            mErrorDescribe = "Connect failed";
        }catch (ConnectTimeoutException e) {
            e.printStackTrace();
            mErrorCode = 602;
            mErrorDescribe = "Connect time out";
        }catch (SocketTimeoutException e) {
            e.printStackTrace();
            mErrorCode = 602;
            mErrorDescribe = "Connect time out";
        }catch (MalformedURLException e) {
            e.printStackTrace();
            mErrorCode = 603;
            mErrorDescribe = "Malformed URL Exception";
        } catch (IOException e) {
            e.printStackTrace();
            mErrorCode = 604;
            mErrorDescribe = "IOException";
        } catch (Exception e) {
            e.printStackTrace();
            mErrorCode = 600;
            mErrorDescribe = "Http Other request exception";
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (dos != null) {
                    dos.close();
                }
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (err != null) {
                    err.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                mErrorCode = 604;
            }
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return response;
    }

    /**
     * Decodes as UTF-8 and concatenates lines without their terminators: "<a>\r\n<b>" becomes
     * "<a><b>", and an empty stream gives "". Closing the reader also closes the stream passed in.
     */
    private static String inputStream2String(InputStream is) throws IOException {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(is, "utf-8"));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
            return buffer.toString();
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Replaces the default SSL socket factory for every HttpsURLConnection created later in the
     * process, not only those created here. If this fails, the error is printed and the previous
     * default stays in place.
     */
    private static void trustAllHosts() {
        try {
            SSLContext sc = SSLContext.getInstance(CLIENT_AGREEMENT);
            // No trust managers of its own: the platform default validates certificate chains
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc
                    .getSocketFactory());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Meaningful only after a request has returned; it describes the most recent failure recorded.
     */
    public String getErrorDescr() {
        return mErrorDescribe;
    }

    /**
     * Read this after a request to tell success from failure, since both can end with a null
     * response.
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    // verifies host names with the platform default verifier
    static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is looked up at each check, so a later change to
            // HttpsURLConnection's default verifier applies here as well.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };


}
