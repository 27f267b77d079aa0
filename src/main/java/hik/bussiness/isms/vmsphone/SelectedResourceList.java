/*
 * Singleton store for cameras picked in multi-select, keyed by the tab strings "preview" and
 * "playback". Each tab has a temp list and a final list, capped at 16 entries for preview and 4
 * for playback. Entries are identified by index code. Adding a code that is already present
 * replaces it and moves it to the end. Any other tab string gets an empty immutable list, -1, 0 or
 * null, depending on the method.
 */
package hik.bussiness.isms.vmsphone;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;

import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 多选预览播放，单例模式，用于存储用户tab后语选取的camera
 */
public class SelectedResourceList {
    // 用于新增对象，但是加到队列中时数量超标
    public static final int ADD_OBJECT_FAIL = -1;

    /**
     * Created eagerly when the class loads, so every caller of getIns shares these same lists.
     */
    private static final SelectedResourceList ourInstance = new SelectedResourceList();

    public static SelectedResourceList getIns() {
        return ourInstance;
    }

    /**
     * Initial capacities match the per-tab caps checked in add and addToFinal.
     */
    private SelectedResourceList() {
        mTempPreviewResourceList = new ArrayList<>(16);
        mTempPlaybackResourceList = new ArrayList<>(4);
        mFinalPreviewResourceList = new ArrayList<>(16);
        mFinalPlaybackResourceList = new ArrayList<>(4);
    }

    // 回放和预览各缓存两份选择的资源列表:tempResourceList和finalResourceList
    private List<ResourceBean> mTempPreviewResourceList;
    private List<ResourceBean> mTempPlaybackResourceList;
    private List<ResourceBean> mFinalPreviewResourceList;
    private List<ResourceBean> mFinalPlaybackResourceList;

    /**
     * Returns the stored list itself for a known tab. For an unknown tab it returns
     * Collections.emptyList(), which throws UnsupportedOperationException if modified.
     */
    public List<ResourceBean> finalList(String tab) {
        if (TextUtils.equals(tab, "preview"))
            return mFinalPreviewResourceList;
        if (TextUtils.equals(tab, "playback"))
            return mFinalPlaybackResourceList;
        return Collections.emptyList();
    }

    /**
     * Returns the removed entry, or null if the tab is unknown or no entry has this index code.
     */
    public ResourceBean removeFromFinal(String tab, String indexCode) {
        ResourceBean result = null;
        if (TextUtils.equals(tab, "preview")) {
            result = removeOfList(indexCode, mFinalPreviewResourceList);
        }
        if (TextUtils.equals(tab, "playback"))
            result = removeOfList(indexCode, mFinalPlaybackResourceList);
        return result;
    }

    /**
     * Checks the cap before de-duplicating, so a full list returns ADD_OBJECT_FAIL even for a code
     * it already holds. Unlike add, no toast is shown. On success it returns the position indexOf
     * finds for the resource, which has just been appended at the end.
     */
    public int addToFinal(String tab, @NonNull ResourceBean resource) {
        if (TextUtils.equals(tab, "preview")) {
            if (mFinalPreviewResourceList.size() < 16) {
                addAfterRemoveDuplication(resource, mFinalPreviewResourceList);
                return mFinalPreviewResourceList.indexOf(resource);
            } else {
                return ADD_OBJECT_FAIL;
            }
        }

        if (TextUtils.equals(tab, "playback"))
            if (mFinalPlaybackResourceList.size() < 4) {
                addAfterRemoveDuplication(resource, mFinalPlaybackResourceList);
                return mFinalPlaybackResourceList.indexOf(resource);
            } else {
                return ADD_OBJECT_FAIL;
            }

        return ADD_OBJECT_FAIL;
    }

    public List<ResourceBean> tempList(String tab) {
        if (TextUtils.equals(tab, "preview"))
            return mTempPreviewResourceList;
        if (TextUtils.equals(tab, "playback"))
            return mTempPlaybackResourceList;
        return Collections.emptyList();
    }

    /**
     * Counts the temp list only; final lists are not reflected here.
     */
    public int size(String tab) {
        if (TextUtils.equals(tab, "preview"))
            return mTempPreviewResourceList.size();
        if (TextUtils.equals(tab, "playback"))
            return mTempPlaybackResourceList.size();
        return 0;
    }

    /**
     * 判断指定的cameraIndexCode对应的camera是否存在列表内
     *
     * @param indexCode camera对应的index code
     * @return camera存在列表内，返回对应的列表index值；不存在，返回-1
     */
    public int contain(String tab, String indexCode) {
        // Searches the temp list only; final lists are not consulted.
        if (TextUtils.equals(tab, "preview")) {
            return containOfList(indexCode, mTempPreviewResourceList);
        }
        if (TextUtils.equals(tab, "playback"))
            return containOfList(indexCode, mTempPlaybackResourceList);
        return -1;
    }

    /**
     * Operates on the temp list; removeFromFinal is the counterpart for final lists.
     */
    public ResourceBean remove(String tab, String indexCode) {
        ResourceBean result = null;
        if (TextUtils.equals(tab, "preview")) {
            result = removeOfList(indexCode, mTempPreviewResourceList);
        }
        if (TextUtils.equals(tab, "playback"))
            result = removeOfList(indexCode, mTempPlaybackResourceList);
        return result;
    }

    /**
     * 新增camera指定camera到列表内
     *
     * @return 新增camera的列表索引；其中，有可能是 ADD_OBJECT_FAIL
     */
    public int add(String tab, @NonNull ResourceBean resource) {
        // At 16 entries it shows a toast and refuses; below the cap a re-added code replaces the
        // old entry without growing the list.
        if (TextUtils.equals(tab, "preview")) {
            // 队列超出上限,提示不符合允许的最大资源指定数量,提示去除其中一个
            if (mTempPreviewResourceList.size() >= 16) {
                ToastUtils.showShort(ISMSUtils.getString(R.string.vmsphone_reach_selected_max_num));
                return ADD_OBJECT_FAIL;
            }
            addAfterRemoveDuplication(resource, mTempPreviewResourceList);
            return mTempPreviewResourceList.indexOf(resource);
        }

        if (TextUtils.equals(tab, "playback")) {
            // 队列超出上限,提示不符合允许的最大资源指定数量,提示去除其中一个
            if (mTempPlaybackResourceList.size() >= 4) {
                ToastUtils.showShort(ISMSUtils.getString(R.string.vmsphone_reach_selected_max_num));
                return ADD_OBJECT_FAIL;
            }
            addAfterRemoveDuplication(resource, mTempPlaybackResourceList);
            return mTempPlaybackResourceList.indexOf(resource);
        }
        return ADD_OBJECT_FAIL;
    }

    /**
     * Linear scan returning the first entry whose index code matches. A null indexCode matches an
     * entry whose code is also null, because TextUtils.equals treats two nulls as equal.
     */
    private int containOfList(String indexCode, @NonNull List<ResourceBean> resourceList) {
        int index = -1;
        for (ResourceBean findObj : resourceList) {
            if (TextUtils.equals(indexCode, findObj.getIndexCode())) {
                index = resourceList.indexOf(findObj);
                break;
            }
        }
        return index;
    }

    /**
     * Returns the new list size, or -1 for a null resource. When the code is already present, the
     * old entry is removed and the new object appended. Example: with [A, B, C], adding B2 that
     * has B's code gives [A, C, B2].
     */
    private int addAfterRemoveDuplication(ResourceBean resource, @NonNull List<ResourceBean> resourceList) {
        if (resource == null) return -1;

        int existIndex = -1;
        String indexCode = resource.getIndexCode();
        if ((existIndex = containOfList(indexCode, resourceList)) == -1) {
            resourceList.add(resource);
            return resourceList.size();
        }

        for (ResourceBean existObj : resourceList) {
            if (TextUtils.equals(indexCode, existObj.getIndexCode())) {
                existIndex = resourceList.indexOf(existObj);
                break;
            }
        }
        resourceList.remove(existIndex);
        resourceList.add(resource);
        return resourceList.size();
    }

    /**
     * The removal happens after the loop has exited, so the list is not changed while the iterator
     * is in use, which would otherwise raise ConcurrentModificationException.
     */
    private ResourceBean removeOfList(String indexCode, @NonNull List<ResourceBean> resourceList) {
        int index = -1;
        Iterator<ResourceBean> iterator = resourceList.iterator();
        while (iterator.hasNext()) {
            ResourceBean removeObj = iterator.next();
            if (TextUtils.equals(indexCode, removeObj.getIndexCode())) {
                index = resourceList.indexOf(removeObj);
                break;
            }
        }
        return index < 0 ? null : resourceList.remove(index);
    }

    /**
     * Clears both the temp and final preview lists together; the playback lists are untouched.
     */
    public void clearPreviewList() {
        mTempPreviewResourceList.clear();
        mFinalPreviewResourceList.clear();
    }

    public void clearPlaybackList() {
        mTempPlaybackResourceList.clear();
        mFinalPlaybackResourceList.clear();
    }
}
