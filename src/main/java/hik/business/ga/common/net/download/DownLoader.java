/*
 * Streams a file from a URL into the plugin APK directory, reporting to a DownloaderListener.
 * download uses a plain HttpURLConnection, and downLoadByHttps uses an HttpsURLConnection with a
 * default TLS context. Both call onStart, write 2048-byte chunks while computing a percentage,
 * then report onFinished with the local path, or onException on any error. A static flag lets any
 * caller stop every download in progress. The connection and streams are released in finally on
 * every path.
 */
package hik.business.ga.common.net.download;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.SDCardUtil;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class DownLoader {
    private final static String TAG = "DownLoader";
    private final static String SUFFIX = ".apk";
    private String apkUrl = "";
    private static final int BUFFER_SIZE = 2048;
    private DownloaderListener listener;
    private long percent;
    /**
     * Static, so it is shared by all instances. Each constructor sets it back to true, which also
     * lets other downloads in progress carry on.
     */
    private static boolean mIsContinue = true;
    private boolean isDownloadAPK = false;

    /**
     * This form always appends ".apk" to the target name when it is missing.
     */
    public DownLoader(String url, DownloaderListener downloaderListener) {
        EFLog.d(TAG, "downLoader url is " + url);
        listener = downloaderListener;
        apkUrl = url;
        isDownloadAPK = true;
        mIsContinue = true;
    }

    public DownLoader(String url, boolean isAPK, DownloaderListener downloaderListener) {
        EFLog.d(TAG, "downLoader url is " + url);
        listener = downloaderListener;
        apkUrl = url;
        mIsContinue = true;
        isDownloadAPK = isAPK;
    }

    /**
     * Passing false makes each running loop return at its next chunk. Neither onFinished nor
     * onException is called, and the partly written file stays on disk.
     */
    public static void setIsContinue(boolean isContinue) {
        mIsContinue = isContinue;
    }

    public void download() {
        listener.onStart();
        long contentLength;
        BufferedInputStream in = null;
        OutputStream out = null;
        HttpURLConnection con = null;
        File file = null;
        try {

            file = getTarget(apkUrl);
            String apkPath = file.getAbsolutePath();
            URL url = new URL(apkUrl);
            con = (HttpURLConnection) url.openConnection();
            // A null connection skips everything, so the listener gets only onStart.
            if (con != null) {
                con.setConnectTimeout(5000);
                con.setReadTimeout(5000);
                con.connect();
                // Is -1 when the server sends no length. Progress is then silent until the forced
                // 100 after the loop.
                contentLength = con.getContentLength();
                in = new BufferedInputStream(con.getInputStream());
                // Opening the file this way truncates any earlier file with the same name.
                out = new FileOutputStream(file);

                byte[] readByte = new byte[BUFFER_SIZE];
                int length;
                long downLoadSize = 0;
                while ((length = in.read(readByte)) != -1) {
                    // Checked after each read, so one more chunk may already have been fetched but
                    // not written.
                    if (!mIsContinue) {
                        if (con != null) {
                            con.disconnect();
                        }
                        close(in);
                        close(out);
                        return;
                    }
                    out.write(readByte, 0, length);
                    downLoadSize += length;
                    if (contentLength > 0) {
                        // Integer division rounds down. For example, 1024 of 4096 bytes gives 25.
                        percent = downLoadSize * 100 / contentLength;
                        listener.onProgress((int) percent);
                    }
                }
                // Makes sure listeners see 100, for example with an unknown length or one that
                // overstates the body.
                if (percent != 100) {
                    listener.onProgress(100);
                }
                out.flush();
                listener.onFinished(apkPath);
            }
        } catch (MalformedURLException e) {
            EFLog.e(TAG, "download():: e is " + e);
            listener.onException(e);
        } catch (IOException e) {
            EFLog.e(TAG, "download():: e is " + e);
            listener.onException(e);
        } catch (Exception e) {
            EFLog.e(TAG, "download():: e is " + e);
            listener.onException(e);
        } finally {
            if (con != null) {
                con.disconnect();
            }
            close(in);
            close(out);
        }
    }


    public void downLoadByHttps() {
        // Without a listener nothing is downloaded at all.
        if (listener == null) {
            return;
        }
        listener.onStart();
        long contentLength;
        BufferedInputStream in = null;
        OutputStream out = null;
        HttpsURLConnection con = null;
        File file = null;

        try {
            file = getTarget(apkUrl);
            String apkPath = file.getAbsolutePath();
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            // Null key and trust managers mean the platform defaults are used with a fresh random
            // source.
            sslcontext.init(null, null, new SecureRandom());

            URL url = new URL(apkUrl);
            con = (HttpsURLConnection) url.openConnection();
            con.setSSLSocketFactory(sslcontext.getSocketFactory());
            // Delegates to the default verifier, so the host-name check matches the platform
            // behaviour.
            con.setHostnameVerifier(new MyHostnameVerifier());
            con.setDoOutput(false);
            con.setDoInput(true);
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.connect();

            contentLength = con.getContentLength();
            in = new BufferedInputStream(con.getInputStream());
            out = new FileOutputStream(file);

            byte[] readByte = new byte[BUFFER_SIZE];
            int length;
            long downLoadSize = 0;
            while ((length = in.read(readByte)) != -1) {
                if (!mIsContinue) {
                    // Returns without closing here; the finally block still disconnects and closes
                    // both streams.
                    return;
                }
                out.write(readByte, 0, length);
                downLoadSize += length;
                if (contentLength > 0) {
                    percent = downLoadSize * 100 / contentLength;
                    listener.onProgress((int) percent);
                }
            }
            if (percent != 100) {
                listener.onProgress(100);
            }
            out.flush();
            listener.onFinished(apkPath);

        } catch (MalformedURLException e) {
            EFLog.e(TAG, "downLoadByHttps():: MalformedURLException is " + e);
            listener.onException(e);
        } catch (IOException e) {
            EFLog.e(TAG, "downLoadByHttps():: IOException is " + e);
            listener.onException(e);
        } catch (Exception e) {
            EFLog.e(TAG, "downLoadByHttps():: Exception is " + e);
            listener.onException(e);
        } finally {
            if (con != null) {
                con.disconnect();
            }
            close(in);
            close(out);
        }
    }

    /**
     * Creates the plugin directory if it does not exist. A failure there surfaces later, when the
     * output stream is opened.
     */
    private File getTarget(String apkUrl) throws IOException {
        File targetDir = new File(SDCardUtil.getPluginApkDir() + File.separator);
        if (!targetDir.exists()) {
            try {
                targetDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String apkName = SDCardUtil.getFileName(apkUrl);

        // Uses contains rather than a suffix test, so a name such as "a.apk.bak" is kept as it is.
        if (isDownloadAPK && !apkName.contains(SUFFIX)) {
            apkName = apkName + SUFFIX;
        }

        return new File(targetDir, apkName);

    }

    private class MyHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

    }

    private class MyTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

    /**
     * Null-tolerant close that logs and swallows errors, so cleanup in finally never throws.
     */
    private void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                EFLog.e(TAG,e.getMessage());
            }
        }
    }
}
