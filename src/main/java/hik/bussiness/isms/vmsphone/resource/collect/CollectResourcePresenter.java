/*
 * Connects the collect view contract to the video data repository, scoping each query and change
 * by the current resource type, which is "preview" unless setResourceType changes it.
 * getCollectResources chooses a root or a region query from the parent index code and passes
 * results to the view only while the view is active. The remaining methods forward straight to the
 * data source. The constructor registers itself with the view through setPresenter, so the view
 * gets its presenter as soon as it is created.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.data.VideoDataInjection;
import hik.bussiness.isms.vmsphone.data.VideoDataSource;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.bussiness.isms.elsphone.data.InfoCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectResourcePresenter implements CollectResourceContract.Presenter {
    private VideoDataSource mDataSource;
    private CollectResourceContract.View mView;
    private String mResourceType = "preview";
    private boolean mIsMultiResource = false;
    /**
     * A reused buffer for index codes in deleteCollectResources; it is cleared on each call, so it
     * holds only the latest batch.
     */
    private List<String> mIndexList;

    public CollectResourcePresenter(CollectResourceContract.View view) {
        mView = view;
        mDataSource = VideoDataInjection.provideVideoDataRepository();
        mView.setPresenter(this);
        mIndexList = new ArrayList<>();
    }

    @Override
    public String getResourceType() {
        return mResourceType;
    }

    @Override
    public void setResourceType(String resourceType) {
        mResourceType = resourceType;
    }

    @Override
    public boolean isMultiResource() {
        return mIsMultiResource;
    }

    @Override
    public void setMultiResource(boolean multiResource) {
        mIsMultiResource = multiResource;
    }


    @Override
    public void getCollectResources(int page, final String parentIndexCode, final boolean isRefresh) {
        // The literal "root_collect_parent" marks the top level: that code loads root-level items
        // for the resource type and shows them with showRootResources. Any other code loads that
        // region's contents and shows them with showCollectResources.
        if ("root_collect_parent".equals(parentIndexCode)) {
            mDataSource.getCollectRegionOrResourceFromRoot(mResourceType, page
                    , Constants.COLLECT_PAGE_SIZE, new InfoCallback<List<LocalResource>>() {
                @Override
                public void onSuccess(List<LocalResource> list) {
                    // Results can arrive after the view has gone, so each view call is guarded by
                    // isActive.
                    if (!mView.isActive()) {
                        return;
                    }
                    mView.showRootResources(list, isRefresh);
                }

                @Override
                public void onError(int i, String s) {
                    if (!mView.isActive()) {
                        return;
                    }
                    // 设备数达到许可上限
                    if (i == 467459) {
                        // This code also posts a LicenceLimitEvent on the default EventBus. Every
                        // error then ends in showEmpty with the same parent code and refresh flag.
                        EventBus.getDefault().post(new LicenceLimitEvent(4102, true));
                    }
                    mView.showEmpty(parentIndexCode, isRefresh);
                }
            });
        } else {
            mDataSource.getCollectResourcesFromRegion(parentIndexCode, page
                    , Constants.COLLECT_PAGE_SIZE, mResourceType,
                    new InfoCallback<List<LocalResource>>() {
                        @Override
                        public void onSuccess(List<LocalResource> list) {
                            if (!mView.isActive()) {
                                return;
                            }
                            mView.showCollectResources(list, parentIndexCode, isRefresh);
                        }

                        @Override
                        public void onError(int i, String s) {
                            if (!mView.isActive()) {
                                return;
                            }
                            // Same error handling as the root branch.
                            if (i == 467459) {
                                EventBus.getDefault().post(new LicenceLimitEvent(4102, true));
                            }
                            mView.showEmpty(parentIndexCode, isRefresh);
                        }
                    });
        }
    }

    @Override
    public void deleteCollectResource(String regionIndexCode, String resourceIndexCode) {
        mDataSource.deleteCollectResourceFromRegion(regionIndexCode, resourceIndexCode, mResourceType);
    }

    @Override
    public void deleteCollectResources(String regionIndexCode, List<LocalResource> list) {
        // A null or empty list skips the data source; otherwise the items' index codes are
        // gathered in order and deleted in a single call.
        if (list == null || list.isEmpty()) {
            return;
        }
        mIndexList.clear();
        for (LocalResource localResource : list) {
            mIndexList.add(localResource.getIndexCode());
        }
        mDataSource.deleteCollectResourceFromRegion(regionIndexCode, mIndexList, mResourceType);
    }

    @Override
    public void deleteCollectRegion(LocalResource localResource) {
        mDataSource.deleteCollectRegion(localResource, mResourceType);
    }

    @Override
    public boolean isRegionCollected(String regionIndexCode) {
        return mDataSource.isCollectedRegion(regionIndexCode, mResourceType);
    }

    @Override
    public int getCollectRegionNum() {
        // Delegates to getCollectNumInRegion using the root code, 1 as the second argument and the
        // current resource type.
        return mDataSource.getCollectNumInRegion("root_collect_parent", 1, mResourceType);
    }

    @Override
    public void saveCollectRegion(LocalResource localRegion) {
        mDataSource.saveCollectRegion(localRegion, mResourceType);
    }

    @Override
    public void updateCollectRegion(String indexCode, LocalResource localResource) {
        mDataSource.updateCollectRegionName(indexCode, localResource, mResourceType);
    }
}
