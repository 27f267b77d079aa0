/*
 * Process-wide singleton that builds business-log entries from the caller's arguments plus stored
 * user identity, and writes them through a BusinessLogInterface handle. getBLog must create the
 * handle before any write. Until then, and after deleteBLog, every write is skipped, and the async
 * variants report false. The setters store user name, index, person id and pad-or-phone, which are
 * read each time an entry is built. VMS entries name an object given by the caller, while portal
 * entries use the current user as the object. Each kind has one variant that writes on the
 * caller's thread and one that writes on an io thread and logs the outcome on the main thread.
 */
package hik.common.isms.corewrapper.core;

import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.altelor.GLog;
import com.dalsabex.businesslog.BusinessLog;
import com.dalsabex.businesslog.BusinessLogInfo;
import com.dalsabex.businesslog.BusinessLogInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class HikBusinessLog {

    private static final String TAG = "BusinessLogUtil";
    /**
     * The single handle that all writes use; it is guarded by this object's monitor, replaced by
     * getBLog and cleared by deleteBLog.
     */
    private BusinessLogInterface mBusinessLog;
    private String mUserName = "";
    private String mUserIndex = "";
    private String mPersonId = "";
    private boolean mIsPad = false;

    private HikBusinessLog() {
    }

    public static HikBusinessLog getIns() {
        return BusinessLogUtilHolder.sInstance;
    }

    /**
     * Holder class: the instance is created when getIns first touches this class, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class BusinessLogUtilHolder {
        private static final HikBusinessLog sInstance = new HikBusinessLog();
    }

    /**
     * Each call creates a new handle through BLCreate and makes it the current one.
     */
    public synchronized BusinessLogInterface getBLog() {
        mBusinessLog = BusinessLog.BLCreate();
        return mBusinessLog;
    }

    /**
     * After this, writes find a null handle and skip writing until getBLog is called again.
     */
    public synchronized void deleteBLog() {
        if (mBusinessLog != null) {
            mBusinessLog.BLDelete();
            mBusinessLog = null;
        }
    }

    /**
     * These setters take no lock, and the async writers read the fields on the io thread when the
     * entry is built, not when the writer is called.
     */
    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setUserIndex(String userIndex) {
        mUserIndex = userIndex;
    }

    public void setIsPad(boolean isPad) {
        mIsPad = isPad;
    }

    public void setPersonId(String personId) {
        mPersonId = personId;
    }

    /**
     * The lock covers building and subscribing the pipeline, and the final check and write on the
     * io thread. The entry is built and written
     * on an io thread, and the outcome is only logged on the main thread. mBusinessLog is read at
     * write time, so a deleteBLog in between makes this report false.
     */
    public synchronized void writeVMSLog(String moduleId, String objectType, String objectName, String objectId,
                                         String action, String actionDetail, String detailMessageId, boolean result, String traceId) {
        GLog.i(TAG, "moduleId:" + moduleId + ", objectType:" + objectType + ", objectName:" + objectName + ", objectId:" + objectId + ", action:" + action + ", result:" + result);
        // Nothing here runs until subscribe below; the body then executes on an io thread.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                BusinessLogInfo logInfo = new BusinessLogInfo();
                logInfo.setUserID(mUserIndex);
                logInfo.setUserName(mUserName);
                logInfo.setComponetID("vms");
                // The entry uses getIPAddress(true) and falls back to getIPAddress(false) when
                // that result is empty.
                String ip = NetworkUtils.getIPAddress(true);
                logInfo.setIp(TextUtils.isEmpty(ip) ? NetworkUtils.getIPAddress(false) : ip);
                // The service id tells pad from phone via mIsPad, and the component id is fixed to
                // vms in both VMS writers.
                logInfo.setServiceId(mIsPad ? "vmspad" : "vmsphone");
                logInfo.setAction(action);
                logInfo.setActionDetail(actionDetail);
                logInfo.setActionMultiLang("1");
                logInfo.setActionMessageID(detailMessageId);
                logInfo.setObjectType(objectType);
                logInfo.setObjectName(objectName);
                logInfo.setObjectID(objectId);
                logInfo.setModuleID(moduleId);
                logInfo.setPersonId(mPersonId);
                // Here result is still the boolean parameter; the int local of the same name is
                // declared only below and shadows it from that point on.
                logInfo.setResult(result ? "1" : "0");
                logInfo.setTerminalType("2");
                logInfo.setOperationTime(formatByyyyyMMddTFormat());
                logInfo.setTraceId(traceId);

                int result;
                // The handle is checked and used under the same monitor as deleteBLog, so it
                // cannot be deleted between the null check and the write.
                synchronized (HikBusinessLog.this) {
                    if (mBusinessLog == null) {
                        emitter.onNext(false);
                        emitter.onComplete();
                        return;
                    }
                    result = mBusinessLog.BLWriteLog(logInfo);
                }
                // A BLWriteLog return of 0 is reported as success, and any other value as failure.
                if (result == 0) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        GLog.d(TAG, "write VMSLog " + (aBoolean ? "success" : "false"));
                    }
                });
    }

    /**
     * Unlike writeVMSLog, this runs entirely on the caller's thread, sets no trace id, locks only
     * around the final check and write, and ignores the write result.
     */
    public void writeVMSPTZLog(String moduleId, String objectType, String objectName, String objectId,
                               String action, String actionDetail, String detailMessageId, boolean result) {
        BusinessLogInfo logInfo = new BusinessLogInfo();
        logInfo.setUserID(mUserIndex);
        logInfo.setUserName(mUserName);
        logInfo.setComponetID("vms");
        logInfo.setServiceId(mIsPad ? "vmspad" : "vmsphone");
        String ip = NetworkUtils.getIPAddress(true);
        logInfo.setIp(TextUtils.isEmpty(ip) ? NetworkUtils.getIPAddress(false) : ip);
        logInfo.setAction(action);
        logInfo.setActionDetail(actionDetail);
        logInfo.setActionMultiLang("1");
        logInfo.setActionMessageID(detailMessageId);
        logInfo.setObjectType(objectType);
        logInfo.setObjectName(objectName);
        logInfo.setObjectID(objectId);
        logInfo.setModuleID(moduleId);
        logInfo.setPersonId(mPersonId);
        logInfo.setResult(result ? "1" : "0");
        logInfo.setTerminalType("2");
        logInfo.setOperationTime(formatByyyyyMMddTFormat());

        // This method logs nothing, so a null handle just drops the entry.
        synchronized (this) {
            if (mBusinessLog == null) return;
            mBusinessLog.BLWriteLog(logInfo);
        }
    }

    public synchronized void writePortalLog(String moduleId, String action, String objectType,
                                            String actionDetail, String detailMessageId, boolean result) {

        // Logged on the caller's thread before the pipeline is built; the write itself runs later
        // on an io thread.
        GLog.i(TAG, "moduleId:" + moduleId + ", action:" + action + ", result:" + result);
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                BusinessLogInfo logInfo = new BusinessLogInfo();
                logInfo.setUserID(mUserIndex);
                logInfo.setUserName(mUserName);
                logInfo.setComponetID("isecure");
                logInfo.setServiceId(mIsPad ? "portalpad" : "portalphone");
                logInfo.setModuleID(moduleId);
                String ip = NetworkUtils.getIPAddress(true);
                logInfo.setIp(TextUtils.isEmpty(ip) ? NetworkUtils.getIPAddress(false) : ip);
                logInfo.setAction(action);
                logInfo.setActionDetail(actionDetail);
                logInfo.setActionMultiLang("1");
                logInfo.setActionMessageID(detailMessageId);
                logInfo.setObjectType(objectType);
                // Portal entries use the current user as the object: the name comes from mUserName
                // and the id from mUserIndex.
                logInfo.setObjectName(mUserName);
                logInfo.setObjectID(mUserIndex);
                logInfo.setPersonId(mPersonId);
                logInfo.setResult(result ? "1" : "0");
                logInfo.setTerminalType("2");
                logInfo.setOperationTime(formatByyyyyMMddTFormat());

                int result;
                // Same check-then-write under the monitor as in writeVMSLog; the write result
                // becomes the Boolean that the main-thread consumer logs.
                synchronized (HikBusinessLog.this) {
                    if (mBusinessLog == null) {
                        emitter.onNext(false);
                        emitter.onComplete();
                        return;
                    }
                    result = mBusinessLog.BLWriteLog(logInfo);
                }
                if (result == 0) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        GLog.d(TAG, "write PortalLog " + (aBoolean ? "success" : "false"));
                    }
                });
    }

    /**
     * Builds the same portal entry as writePortalLog, but holds the lock for the whole call and
     * writes on the caller's thread. It drops the entry silently on a null handle and ignores the
     * write result.
     */
    public synchronized void writePortalLogSync(String moduleId, String action, String objectType,
                                                String actionDetail, String detailMessageId, boolean result) {
        GLog.i(TAG, "moduleId:" + moduleId + ", action:" + action + ", result:" + result);
        BusinessLogInfo logInfo = new BusinessLogInfo();
        logInfo.setUserID(mUserIndex);
        logInfo.setUserName(mUserName);
        logInfo.setComponetID("isecure");
        logInfo.setServiceId(mIsPad ? "portalpad" : "portalphone");
        logInfo.setModuleID(moduleId);
        String ip = NetworkUtils.getIPAddress(true);
        logInfo.setIp(TextUtils.isEmpty(ip) ? NetworkUtils.getIPAddress(false) : ip);
        logInfo.setAction(action);
        logInfo.setActionDetail(actionDetail);
        logInfo.setActionMultiLang("1");
        logInfo.setActionMessageID(detailMessageId);
        logInfo.setObjectType(objectType);
        logInfo.setObjectName(mUserName);
        logInfo.setObjectID(mUserIndex);
        logInfo.setPersonId(mPersonId);
        logInfo.setResult(result ? "1" : "0");
        logInfo.setTerminalType("2");
        logInfo.setOperationTime(formatByyyyyMMddTFormat());

        if (mBusinessLog == null) return;
        mBusinessLog.BLWriteLog(logInfo);
    }

    /**
     * Produces a local timestamp with millisecond precision. Z yields an offset such as +0800, and
     * a colon inserted before its last two digits turns it into +08:00.
     */
    public synchronized String formatByyyyyMMddTFormat() {
        // A fresh formatter is made per call, so no SimpleDateFormat state is shared between calls
        // or threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        String format = simpleDateFormat.format(calendar.getTime());
        // The guard only skips strings of two characters or fewer; the colon goes before the final
        // two characters, which in Z output are the offset minutes.
        if (format.length() - 2 > 0) {
            StringBuilder sb = new StringBuilder(format);
            sb.insert(format.length() - 2, ":");
            format = sb.toString();
        }
        return format;
    }
}
