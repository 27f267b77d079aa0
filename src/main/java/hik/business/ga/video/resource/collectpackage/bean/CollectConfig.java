/*
 * Keeps the paging and screen state for a favorites list. It tracks the current page (starting at
 * 1, 20 items per page by default), the group shown, edit and rename-view flags, a playback flag,
 * and the selected resources keyed by list position. initCollectConfig returns paging to page 1,
 * curPageAdd moves it forward by one, and initViewStatus clears both view flags. The selection map
 * is a TreeMap with a reversed comparator, so its keys run from the highest position to the
 * lowest.
 */
package hik.business.ga.video.resource.collectpackage.bean;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
* <p>数字直播收藏列表配置参数</p>
*/
public class CollectConfig {

    /**
     * These carry the same values, 200 and 201, as SUCCESS and NO_DATA in CollectConstant.
     */
    public static final int HAVE_DATA = 200;
    public static final int NO_DATA = 201;

    private static final int FIRST_PAGE = 1;

    private int curPage = FIRST_PAGE;

    private int numPerPage = 20;

    private String groupID;

    private boolean isEditStatus;

    private boolean isShowGroupNameEditView;

    /**
     * Boxed, so it is null until setPlayback is called and isPlayback can return null.
     */
    private Boolean isPlayback;

    private Map<Integer, CollectResourceInfo> collectResourceInfoMap =
            new TreeMap<>(new Comparator<Integer>() {
                @Override
                public int compare(Integer o1, Integer o2) {
                    // Comparing o2 to o1 reverses the order: selections at positions 2, 7 and 4
                    // iterate as 7, 4, 2.
                    return o2.compareTo(o1);
                }
            });

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void curPageAdd() {
        this.curPage++;
    }

    public void initCollectConfig() {
        curPage = FIRST_PAGE;
    }

    public int getNumPerPage() {
        return numPerPage;
    }

    public void setNumPerPage(int numPerPage) {
        this.numPerPage = numPerPage;
    }

    public boolean isEditStatus() {
        return isEditStatus;
    }

    public void setEditStatus(boolean editStatus) {
        isEditStatus = editStatus;
    }

    public boolean isShowGroupNameEditView() {
        return isShowGroupNameEditView;
    }

    public void setShowGroupNameEditView(boolean showGroupNameEditView) {
        isShowGroupNameEditView = showGroupNameEditView;
    }

    public Map<Integer, CollectResourceInfo> getCollectResourceInfoMap() {
        return collectResourceInfoMap;
    }

    /**
     * A second selection at the same position replaces the earlier resource.
     */
    public void addSelectResourceInfo(CollectResourceInfo collectResourceInfo, int position) {
        if (null != collectResourceInfoMap) {
            collectResourceInfoMap.put(position, collectResourceInfo);
        }
    }

    public void removeSelectResourceInfo(int position) {
        if (null != collectResourceInfoMap) {
            collectResourceInfoMap.remove(position);
        }
    }

    public void clearSelectResourceInfos() {
        if (null != collectResourceInfoMap) {
            collectResourceInfoMap.clear();
        }
    }

    public boolean containsKey(Integer key) {
        return collectResourceInfoMap.containsKey(key);
    }

    public void initViewStatus() {
        setEditStatus(false);
        setShowGroupNameEditView(false);
    }

    public Boolean isPlayback() {
        return isPlayback;
    }

    public void setPlayback(Boolean playback) {
        isPlayback = playback;
    }
}
