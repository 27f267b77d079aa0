/*
 * Keeps a per-account list of recent camera search keywords. It loads the list from
 * SharedPreferences when constructed and edits it in memory with updateSearchHistoryList. It
 * writes the list back as one comma-joined string only when saveSearchHistory or clearData is
 * called. The storage key is MSG_SEARCH_HISTORY followed by the current account name, so each
 * account keeps its own history.
 */
package hik.business.ga.video.resource.organizestructure.model;

import android.content.Context;
import android.text.TextUtils;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;

import java.util.ArrayList;
import java.util.List;

public class CameraSearchHistoryModel {

    private final static String TAG = "SearchHistoryModel";
    public static final String MSG_SEARCH_HISTORY = "CAMERA_SEARCH_HISTORY";

    private Context mContext;
    private List<String> mSearchHistoryList;
    private String mUserName;

    public CameraSearchHistoryModel(Context context){
        this.mContext = context;
        // The account name is read once here, so this instance keeps using that account's key for
        // later saves even if the account changes.
        mUserName = HiCoreServerClient.getInstance().getAccountInfo().getAccountName();
        mSearchHistoryList = copyStrToList(SharePrefenceUtil.getValue(context, (MSG_SEARCH_HISTORY+mUserName) , ""));
    }

    /**
     * 给外部使用，获得内存中的搜索历史数据
     * @return 内存中的搜索历史数据集合
     */
    public List<String > getSearchHistoryList() {
        // Returns the live internal list, not a copy, so changes the caller makes to it are saved
        // by the next saveSearchHistory.
        return mSearchHistoryList;
    }

    /**
     * 更新搜索历史数据
     * @param searchKey 要加入到历史列表的记录
     */
    public void updateSearchHistoryList(String searchKey) {
        if (null == mSearchHistoryList) {
            EFLog.e(TAG, "updateSearchHistoryList()::mSearchHistoryList is null");
            return;
        }

        if (TextUtils.isEmpty(searchKey)) {
            EFLog.e(TAG, "updateSearchHistoryList()::searchKey is null");
            return;
        }

        // Trims first and then rechecks emptiness, so a key of only spaces is ignored rather than
        // stored.
        searchKey = searchKey.trim();
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }

        // 如果原来有，就把原来那条去掉
        if (mSearchHistoryList.contains(searchKey)) {
            mSearchHistoryList.remove(searchKey);
        }

        // 如果已有10条及以上，就移除最后一条
        while (mSearchHistoryList.size() >= 10) {
            mSearchHistoryList.remove(mSearchHistoryList.size() - 1);
        }

        // 把当前记录插入到最上面
        mSearchHistoryList.add(0, searchKey);
    }

    /**
     * 保存搜索历史缓存数据
     */
    public void saveSearchHistory() {
        // An empty list returns without writing, so the stored string is left as it was. clearData
        // is what erases persisted history.
        if (null == mSearchHistoryList || mSearchHistoryList.size() <= 0) {
            return;
        }
        StringBuilder strBuilder = new StringBuilder();
        for (String str : mSearchHistoryList) {
            strBuilder.append(str).append(",");
        }
        String  strSave = strBuilder.toString();
        // Drops the trailing comma the loop leaves behind. For example, ["b","a"] builds "b,a,"
        // and is stored as "b,a".
        SharePrefenceUtil.putValue(mContext, (MSG_SEARCH_HISTORY + mUserName), strSave.substring(0, strSave.length() -1));
    }

    private List<String > copyStrToList(String searchHistoryList) {
        if (TextUtils.isEmpty(searchHistoryList)) {
            EFLog.e(TAG, "copyStrToList()::searchHistoryList is null");
            return new ArrayList<String>();
        }

        // Empty pieces are skipped below, so a stored "a,,b" loads as ["a","b"].
        String[] strArray = searchHistoryList.split(",");
        if (strArray.length == 0) {
            return new ArrayList<String>();
        }

        List<String> resultList = new ArrayList<String>();
        for (String str : strArray) {
            if (!TextUtils.isEmpty(str)) {
                resultList.add(str);
            }
        }

        return resultList;
    }

    /**
     * 清除历史搜索数据
     */
    public void clearData() {
        if (null != mSearchHistoryList) {
            mSearchHistoryList.clear();
        }

        // Writes an empty string, which copyStrToList reads back as an empty list on the next
        // construction.
        SharePrefenceUtil.putValue(mContext, (MSG_SEARCH_HISTORY + mUserName), "");
    }

}
