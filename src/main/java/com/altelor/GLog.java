/*
 * Routes log lines at or above a minimum level to logcat and, once a folder is set, to a text
 * file. It also stores uncaught exceptions as stack-trace files and uploads either folder as zip
 * archives. init fixes the log and crash folders and must come before initWriteLogger, which names
 * the file. The static v/d/i/w/e calls each go through the one instance's log method, and the
 * setters change its settings at any time. Upload zips a folder through ZipUtil, posts each
 * archive in turn over OkHttp and reports the result through SendLogCallback.
 */
package com.altelor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.altelor.send.SendLogCallback;
import com.altelor.send.ZipUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * <p>日志: 控制台输出、写文件、崩溃记录，以及压缩上传</p>
 * Levels follow android.util.Log minus 2: 0 = verbose ... 3 = warn, 4 = error.
 */
public class GLog {

    /**
     * Size limit in bytes (5 × 1024 × 1024 = 5,242,880), passed to ZipUtil.zipFolder on each
     * upload.
     */
    private static final long MAX_ZIP_SIZE = 5 * 1024 * 1024;
    /**
     * Created at class load, so the static v/d/i/w/e methods work before init; until
     * initWriteLogger has run they reach only logcat, because logFile is still null.
     */
    private static final GLog INSTANCE = new GLog();

    /**
     * Used only by isOnWifi; null when init was given null, and then Wi-Fi is always reported as
     * false.
     */
    private Context context;
    private File logDir;
    private File logFile;
    /**
     * True when initWriteLogger got no name. Each write then builds the file name from the current
     * date, so logging that runs past midnight moves to a new file.
     */
    private boolean dailyFile;
    private File crashDir;
    private boolean writeFile;
    private boolean consoleEnabled = true;
    /**
     * Minimum level 0..4, compared with the priority minus Log.VERBOSE; 0 lets every message
     * through.
     */
    private int logLevel = 0;
    private String secretKey;

    private GLog() {
    }

    public static GLog getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String dir) {
        // The application context is kept so that the long-lived singleton holds no Activity.
        this.context = context == null ? null : context.getApplicationContext();
        // The folders are dir/log and dir/crash; they are only created when append first writes
        // into them.
        File base = new File(dir);
        logDir = new File(base, "log");
        crashDir = new File(base, "crash");
    }

    /**
     * @param fileName name of the log file; empty gives one file per day
     */
    public void initWriteLogger(String fileName, boolean enable) {
        writeFile = enable;
        // If init has not run there is no folder, so logFile stays null and log writes nothing to
        // file, even with enable true.
        if (logDir == null) {
            return;
        }
        dailyFile = fileName == null || fileName.isEmpty();
        String name = fileName == null || fileName.isEmpty()
                ? new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log" : fileName;
        logFile = new File(logDir, name);
    }

    public void startCrashMonitoring() {
        // Read before it is replaced, so that the new handler can pass each crash on to it.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // The stack trace is appended synchronously on the crashing thread, before the
                // earlier handler gets the exception.
                writeCrash(throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public void enableConsoleLogger(boolean enable) {
        consoleEnabled = enable;
    }

    public void setSecretKey(String key) {
        secretKey = key;
    }

    public boolean isAppExistNewCrash() {
        String[] files = crashDir == null ? null : crashDir.list();
        return files != null && files.length > 0;
    }

    public void uploadLogFiles(String url, SendLogCallback callback) {
        upload(logDir, url, true, callback);
    }

    public void upLoadCrashReport(String url, SendLogCallback callback) {
        upload(crashDir, url, false, callback);
    }

    public static void v(String tag, String msg) {
        INSTANCE.log(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        INSTANCE.log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        INSTANCE.log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        INSTANCE.log(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        INSTANCE.log(Log.ERROR, tag, msg);
    }

    private void log(int priority, String tag, String msg) {
        // With logLevel 3, WARN (5 − 2 = 3) and ERROR (4) pass, while DEBUG (3 − 2 = 1) is
        // dropped.
        if (priority - Log.VERBOSE < logLevel) {
            return;
        }
        // A null message becomes the text "null" instead of reaching Log.println as null.
        String text = String.valueOf(msg);
        if (consoleEnabled) {
            Log.println(priority, String.valueOf(tag), text);
        }
        if (writeFile && logFile != null) {
            // In daily mode the name is recomputed on every write, and the stored logFile is only
            // used as the "file logging is set up" flag.
            File target = dailyFile
                    ? new File(logDir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log") : logFile;
            append(target, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                    + " " + "VDIWE".charAt(priority - Log.VERBOSE) + "/" + tag + ": " + text + "\n");
        }
    }

    private void writeCrash(Throwable throwable) {
        if (crashDir == null) {
            return;
        }
        StringWriter writer = new StringWriter();
        // printStackTrace writes the whole trace, including any "Caused by" chain.
        throwable.printStackTrace(new PrintWriter(writer));
        // A millisecond timestamp in the name gives each crash its own file.
        append(new File(crashDir, "crash_" + System.currentTimeMillis() + ".log"), writer.toString());
    }

    /**
     * Being static synchronized, this locks GLog.class, so appends from any thread, the crash
     * handler included, never interleave.
     */
    private static synchronized void append(File file, String text) {
        File parent = file.getParentFile();
        // Folders are created lazily, here on the first write.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(text);
        } catch (IOException ignored) {
            // logging must never break the caller
        }
    }

    private void upload(File dir, String url, boolean isLog, SendLogCallback callback) {
        // Wi-Fi state is read once and passed along with whichever outcome is reported.
        boolean wifi = isOnWifi();
        if (dir == null || !dir.isDirectory()) {
            // Every return path in this method calls the callback exactly once, so callback must
            // not be null.
            callback.sendLogFail(-1, "no log directory", wifi);
            return;
        }
        String zipDir = ZipUtil.getZipFilePath(dir, isLog);
        ZipUtil.zipFolder(dir.getAbsolutePath(), zipDir, MAX_ZIP_SIZE);
        File[] zips = new File(zipDir).listFiles();
        if (zips == null || zips.length == 0) {
            callback.sendLogFail(-1, "nothing to upload", wifi);
            return;
        }
        // execute() below blocks, so upload has to be called from a background thread.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).build();
        // Archives are sent one at a time. The first failure returns at once, leaving that archive
        // and the ones after it on disk.
        for (File zip : zips) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", zip.getName(),
                            RequestBody.create(MediaType.parse("application/zip"), zip));
            if (secretKey != null) {
                body.addFormDataPart("secretKey", secretKey);
            }
            // try-with-resources closes the response body. IllegalArgumentException comes from
            // Request.Builder.url when url is malformed.
            try (Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
                if (!response.isSuccessful()) {
                    // The callback gets the HTTP status here; -1 marks failures that got no
                    // response at all.
                    callback.sendLogFail(response.code(), response.message(), wifi);
                    return;
                }
            } catch (IOException | IllegalArgumentException e) {
                callback.sendLogFail(-1, String.valueOf(e.getMessage()), wifi);
                return;
            }
            // An archive is deleted only after a successful (2xx) answer.
            zip.delete();
        }
        // Crash files are removed only after every archive was accepted, so that
        // isAppExistNewCrash then returns false; log files are kept.
        if (!isLog) {
            File[] crashes = dir.listFiles();
            if (crashes != null) {
                for (File crash : crashes) {
                    crash.delete();
                }
            }
        }
        callback.sendLogSuccess(wifi);
    }

    private boolean isOnWifi() {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only an active Wi-Fi network counts; mobile data or no network gives false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
