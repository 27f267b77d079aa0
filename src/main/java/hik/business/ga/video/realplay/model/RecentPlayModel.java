/*
 * Reads and writes recently played camera records through DataBaseHelper. Reads and saves run on a
 * background thread, and each call creates its own cached thread pool, while deleteRecentPlayDao
 * runs on the caller's thread. Query results go only to the listener stored by
 * setRecentPlayResourceListener, and that listener runs on the worker thread, so it must be set
 * before getAllRecentPlayResource is called.
 */
package hik.business.ga.video.realplay.model;

import android.content.Context;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.bean.TypeEnum;
import hik.business.ga.video.database.DataBaseHelper;
import hik.business.ga.video.database.RecentPlayDao;
import hik.business.ga.video.realplay.model.intf.IRecentPlayResourceListener;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 历史播放数据层.
 */
public class RecentPlayModel
{
    /**
     * TAG
     */
    private static final String TAG = "RecentPlayModel";

    /**
     * 上下文引用
     */
    private Context mContext = null;

    /**
     * 数据更新结果监听
     */
    private IRecentPlayResourceListener mListener;

    /**
     * Each operation passes this context to DataBaseHelper.getInstance.
     */
    public RecentPlayModel(Context context)
    {
        mContext = context;
    }

    /**
     * 得到所有的历史播放.
     */
    public void getAllRecentPlayResource()
    {
        // Without a listener the query is not run at all, because results have no other way out.
        if (null == mListener)
        {
            EFLog.e(TAG, "getAllRecentPlayResource()::listener is null");
            return;
        }
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.submit(new Runnable()
        {
            @Override
            public void run()
            {
                EFLog.d(TAG, "realplay getAllRecentPlayResource()::start");
                DataBaseHelper mdb = DataBaseHelper.getInstance(mContext);
                // Only records of the REALPLAY type, matched by its ordinal, are queried.
                List<RecentPlayDao> daoList = mdb.findAllRecentPlayData(TypeEnum.REALPLAY.ordinal());
                // A null list and an empty list both lead to onFailResult, so having no history is
                // reported the same way as a failed query.
                if (null != daoList && daoList.size() > 0)
                {
                    EFLog.d(TAG, "realplay getAllRecentPlayResource()::success");
                    mListener.onSuccessResult(daoList);
                }
                else
                {
                    EFLog.d(TAG, "realplay getAllRecentPlayResource()::fail");
                    mListener.onFailResult();
                }
            }
        });
    }

    /**
     * 保存最近历史播放.
     */
    public void saveRecentPlayResource(final RecentPlayDao recentPlayDao)
    {
        // A null record is ignored without any log.
        if (null == recentPlayDao)
        {
            return;
        }
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.submit(new Runnable()
        {
            @Override
            public void run()
            {
                DataBaseHelper mdb = DataBaseHelper.getInstance(mContext);
                // On the same worker thread, any record for this camera id and type is deleted
                // before the save, so saving the same camera again first removes the earlier
                // record.
                deleteRecentPlayDao(recentPlayDao.getCameraID(),recentPlayDao.getType());
                boolean isSaved = mdb.saveRecentPlayDataToDB(recentPlayDao);
                if (!isSaved)
                {
                    EFLog.e(TAG, "saveRecentPlayResource():fail");
                }
                else
                {
                    EFLog.d(TAG, "saveRecentPlayResource():success");
                }
            }
        });
    }

    /**
     * 删除最近播放.
     */
    public void deleteRecentPlayDao(String cameraId,int type)
    {
        // Runs synchronously on whatever thread calls it; a failure is only logged, and callers
        // get no result.
        DataBaseHelper mdb = DataBaseHelper.getInstance(mContext);
        boolean isDeleted = mdb.deleteRecentPlayDatafromDB(type,cameraId);
        if (!isDeleted)
        {
            EFLog.e(TAG, "deleteRecentPlayDao():fail");
        }
        else
        {
            EFLog.d(TAG, "deleteRecentPlayDao():success");
        }
    }

    /**
     * 设置数据更新结果监听.
     *
     * @param listener 数据更新结果监听
     */
    public void setRecentPlayResourceListener(IRecentPlayResourceListener listener)
    {
        // The worker reads this field only when its query finishes, so replacing the listener
        // before then changes which one gets the result.
        mListener = listener;
    }
}
