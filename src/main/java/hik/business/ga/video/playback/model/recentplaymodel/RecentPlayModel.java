/*
 * Loads and stores recent-playback history through the DataBaseHelper singleton. Each read or save
 * runs on a new cached thread pool, and results reach the RecentPlayResourceListener on that
 * worker thread. setRecentPlayResourceListener must therefore be called before
 * getAllRecentPlayResource, or the read only logs and returns. Saving first deletes the entry with
 * the same camera ID and type, so a repeated save replaces that entry when the delete succeeds.
 */
package hik.business.ga.video.playback.model.recentplaymodel;

import android.content.Context;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.database.DataBaseHelper;
import hik.business.ga.video.database.RecentPlayDao;
import hik.business.ga.video.playback.model.recentplaymodel.intf.RecentPlayResourceListener;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 近期预览
 */
public class RecentPlayModel {

    /** 实时预览 */
    public static final int REALPLAY_TYPE = 0;
    /** 回放 */
    public static final int PLAYBACK_TYPE = 1;

    /**
     * Read inside the worker thread when the task runs, not captured when the task is submitted.
     */
    private RecentPlayResourceListener mListener;
    private final Context mContext;
    private static final String TAG = "RecentPlayModel";

    public RecentPlayModel(Context context) {
        mContext = context;
    }

    /**
     * 返回所有近期预览历史记录
     */
    public void getAllRecentPlayResource() {
        if (mListener == null) {
            EFLog.e(TAG, "getAllRecentPlayResource()::listener is null");
            return;
        }
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                EFLog.d(TAG, "getAllRecentPlayResource()::start");
                DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(mContext);
                // Only PLAYBACK_TYPE records are fetched here.
                List<RecentPlayDao> list = dataBaseHelper.findAllRecentPlayData(PLAYBACK_TYPE);
                // A null or empty result is reported through onFailResult rather than as an empty
                // success.
                if (list == null || list.size() <= 0) {
                    EFLog.d(TAG, "getAllRecentPlayResource()::fail");
                    mListener.onFailResult();
                } else {
                    EFLog.d(TAG, "getAllRecentPlayResource()::success");
                    mListener.onSuccessResult(list);
                }
            }
        });
    }

    /**
     * 存储近期预览历史记录
     *
     * @param recentPlayDao 历史记录dao
     */
    public void saveRecentPlayResource(final RecentPlayDao recentPlayDao) {
        // Null input is ignored without any log.
        if (recentPlayDao == null) {
            return;
        }
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(mContext);
                // Delete and insert run in order on the same worker thread. A failed delete is
                // only logged, and the save still proceeds.
                deleteRecentPlayDao(recentPlayDao.getCameraID(), recentPlayDao.getType());
                boolean bool = dataBaseHelper.saveRecentPlayDataToDB(recentPlayDao);
                if (!bool) {
                    EFLog.e("dev", "saveRecentPlayResource():fail");
                } else {
                    EFLog.d("dev", "saveRecentPlayResource():success");
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread; the result is only logged, never returned.
     */
    public void deleteRecentPlayDao(String cameraId, int playType) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(mContext);
        boolean isSuccess = dataBaseHelper.deleteRecentPlayDatafromDB(playType, cameraId);
        if (!isSuccess) {
            EFLog.e(TAG, "deleteRecentPlayDao():fail");
        } else {
            EFLog.d(TAG, "deleteRecentPlayDao():success");
        }
    }

    /**
     * 设置监听
     */
    public void setRecentPlayResourceListener(RecentPlayResourceListener listener) {
        mListener = listener;
    }

}
