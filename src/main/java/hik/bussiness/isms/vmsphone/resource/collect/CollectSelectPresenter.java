/*
 * Backs the collect-selection view. It loads collected regions from the video data repository,
 * answers collection lookups, and writes the chosen items into a target region. The fragment fills
 * either the ResourceBean list or the LocalResource list, and saveCollectCameras and
 * checkCollectListNum act on whichever holds items. Every repository call carries mResourceType,
 * which defaults to "preview".
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.data.VideoDataInjection;
import hik.bussiness.isms.vmsphone.data.VideoDataSource;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.elsphone.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.List;

public class CollectSelectPresenter implements CollectSelectContract.Presenter {

    private CollectSelectContract.View mView;
    private VideoDataSource mDataSource;
    private String mResourceType = "preview";
    private List<ResourceBean> mResourceList = new ArrayList<>();
    private List<LocalResource> mLocalList = new ArrayList<>();

    public CollectSelectPresenter(CollectSelectContract.View view) {
        mView = view;
        mDataSource = VideoDataInjection.provideVideoDataRepository();
        // Registers itself with the view during construction, so the view can call back as soon as
        // the presenter exists.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        getCollectRegions(0);
    }

    @Override
    public String getResourceType() {
        return mResourceType;
    }

    @Override
    public void setResourceType(String type) {
        mResourceType = type;
    }

    @Override
    public void setResourceList(List<ResourceBean> list) {
        mResourceList.clear();
        if (null != list) {
            mResourceList.addAll(list);
        }
    }

    @Override
    public void setLocalResourceList(List<LocalResource> list) {
        mLocalList.clear();
        if (null != list) {
            mLocalList.addAll(list);
        }
    }

    @Override
    public void getCollectRegions(int level) {
        // Results arrive through a callback and are dropped if the view is no longer active; an
        // error is shown as a null list.
        mDataSource.getCollectRegions(mResourceType, level, Constants.COLLECT_SELECT_PAGE_SIZE, new InfoCallback<List<LocalResource>>() {
            @Override
            public void onSuccess(List<LocalResource> entity) {
                if (mView.isActive()) {
                    mView.showCollectRegions(entity);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (mView.isActive()) {
                    mView.showCollectRegions(null);
                }
            }
        });
    }

    @Override
    public void saveCollectRegion(LocalResource bean) {
        mDataSource.saveCollectRegion(bean, mResourceType);
    }

    @Override
    public void saveCollectCameras(LocalResource bean) {
        // Local items go to removeCollectionResourceListTo and ResourceBean items go to
        // saveCollectResourceListTo, each with the target region. A call is skipped when its list
        // is empty.
        if (!mLocalList.isEmpty()) {
            mDataSource.removeCollectionResourceListTo(bean, mLocalList, mResourceType);
        }
        if (!mResourceList.isEmpty()) {
            mDataSource.saveCollectResourceListTo(bean, mResourceList, mResourceType);
        }
    }

    @Override
    public boolean isRegionCollected(String indexCode) {
        return mDataSource.isCollectedRegion(indexCode, mResourceType);
    }

    @Override
    public boolean isCollectedInRegion(String indexCode, String regionIndexCode) {
        return mDataSource.isCollectedInRegion(indexCode, regionIndexCode, mResourceType);
    }

    @Override
    public boolean checkCollectListNum(LocalResource region, int num) {
        // Counts what the region would hold and allows at most 16. When both lists hold items, the
        // ResourceBean count replaces the local one. Example: num 10 with 8 items, 3 already in
        // the region, gives 8 - 3 + 10 = 15, allowed. With 2 already there it gives 16, still
        // allowed; with 1 it gives 17, refused.
        int totalNum = num;
        if (!mLocalList.isEmpty()) {
            totalNum = dealLocalListNum(region, num);
        }

        if (!mResourceList.isEmpty()) {
            totalNum = dealResourceListNum(region, num);
        }

        if (totalNum > 16) {
            return false;
        }
        return true;
    }

    private int dealLocalListNum(LocalResource region, int num) {
        // A null region stands for the collection root, looked up as "root_collect_parent". Items
        // already collected there are not counted again, so the result is new items plus num. Each
        // item costs one repository lookup.
        String parentIndexcode;
        int sameNum = 0;
        if (null == region) {
            parentIndexcode = "root_collect_parent";
        } else {
            parentIndexcode = region.getRegionIndexCode();
        }
        for (LocalResource bean : mLocalList) {
            if (isCollectedInRegion(bean.getIndexCode(), parentIndexcode)) {
                ++sameNum;
            }
        }
        return mLocalList.size() - sameNum + num;
    }

    private int dealResourceListNum(LocalResource region, int num) {
        // Same count as dealLocalListNum, for ResourceBean items.
        String parentIndexcode;
        int sameNum = 0;
        if (null == region) {
            parentIndexcode = "root_collect_parent";
        } else {
            parentIndexcode = region.getRegionIndexCode();
        }
        for (ResourceBean bean : mResourceList) {
            if (isCollectedInRegion(bean.getIndexCode(), parentIndexcode)) {
                ++sameNum;
            }
        }
        return mResourceList.size() - sameNum + num;
    }

    @Override
    public int getCollectNumInRegion(String regionIndexCode, int cameraType) {
        return mDataSource.getCollectNumInRegion(regionIndexCode, cameraType, mResourceType);
    }
}
