/*
 * Downloads an object addressed as "host/path" into the app's video directory and returns the
 * local path, or null if both attempts fail. getConnect builds a GET whose Date and Authorization
 * headers come from HmacUtil signing the path with the current GMT time. downloadFile streams the
 * reply to disk and retries once with a new connection. If a file with the target name already
 * exists, its path is returned without any request.
 */
package hik.business.pbg.portal.network;

import android.util.Log;

import com.blankj.utilcode.util.CloseUtils;

import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.FileUtil;
import hik.business.pbg.portal.utils.DateUtils;
import hik.business.pbg.portal.utils.HmacUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadUtil {
    public static String downloadFile(String url) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream os = null;
        // The file name keeps its slash: "h/v/a.mp4" gives index 3 and the suffix "/a.mp4". With
        // no slash, the whole string is appended to the directory path.
        int index = url.lastIndexOf("/");
        if (-1 == index) {
            index = 0;
        }
        String filePath = FileUtil.getVideoDirPath(AppUtil.getContext()) + url.substring(index);
        File file = new File(filePath);
        if (file.exists()) {
            return filePath;
        }

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            connection = getConnect(url, "http://" + url);
            inputStream = connection.getInputStream();
            os = new FileOutputStream(file);
            byte[] bt = new byte[1024];
            int len;
            while ((len = inputStream.read(bt)) != -1) {
                os.write(bt, 0, len);
            }
            os.close();
            inputStream.close();
            Log.d("FileDown", filePath);
            return filePath;
        } catch (Exception e) {
            // Streams from the first try are closed before the retry, whose new FileOutputStream
            // truncates whatever the first try wrote.
            CloseUtils.closeIOQuietly(os, inputStream);
            // Second attempt at the same address
            try {
                if (connection != null) {
                    connection.disconnect();
                }
                connection = getConnect(url, "http://" + url);
                inputStream = connection.getInputStream();
                os = new FileOutputStream(file);
                byte[] bt = new byte[1024];
                int len;
                while ((len = inputStream.read(bt)) != -1) {
                    os.write(bt, 0, len);
                }
                os.close();
                inputStream.close();
                Log.d("FileDown", filePath);
                return filePath;
            } catch (Exception e1) {
                e.printStackTrace();
            }
            // Removes the empty or partial file so that a later call does not treat it as a
            // finished download.
            file.delete();
            return null;
        } finally {
            // Runs after every return as well; closing streams that are already closed throws
            // nothing.
            CloseUtils.closeIOQuietly(os, inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static HttpURLConnection getConnect(String url, String httpUrl) {
        HttpURLConnection connection = null;
        try {
            // Splits at the first slash only: "h:80/b/k.mp4" gives Host "h:80" and the signed
            // resource "/b/k.mp4".
            String[] host = url.split("/", 2);
            // One timestamp feeds both the Date header and the signature, so the two always match.
            String gmtTime = DateUtils.getGmtTime();
            URL resUrl = new URL(httpUrl);
            connection = (HttpURLConnection) resUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Host", host[0]);
            connection.setRequestProperty("Date", gmtTime);
            connection.setRequestProperty("Authorization",
                    HmacUtil.getObjectAuthorization("GET", "", "", gmtTime, "", "/" + host[1]));
            connection.setDoInput(true);
        } catch (Exception e) {
            // Errors are only printed; the caller gets null or a connection that may lack some
            // headers.
            e.printStackTrace();
        }
        return connection;
    }
}
