/*
 * Fetches root regions, child regions and region resources from the injected VideoDataSource and
 * routes each result to the contract View. Every success callback returns early when the view is
 * no longer active. On error, code 467459 first posts a LicenceLimitEvent through EventBus, then
 * showError runs. The resource type stored here is sent with every request, while the
 * multi-resource flag is only stored and returned. The constructor registers the presenter with
 * the view through setPresenter, so the view is bound as soon as the presenter is built.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import hik.bussiness.isms.vmsphone.data.VideoDataInjection;
import hik.bussiness.isms.vmsphone.data.VideoDataSource;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.bussiness.isms.elsphone.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.RegionList;
import hik.common.isms.vmslogic.data.bean.ResourceList;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

/**
 * 资源列表的Presenter类
 */
public class RegionResPresenter implements RegionResourceContract.Presenter {
    private boolean mIsMultiResource = false;
    private String mResourceType = "preview";

    private final VideoDataSource mDataSource;

    private final RegionResourceContract.View mView;

    public RegionResPresenter(RegionResourceContract.View view) {
        mView = view;
        // Obtained once; all three requests share this source.
        mDataSource = VideoDataInjection.provideVideoDataRepository();
        mView.setPresenter(this);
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
    public void setMultiResource(boolean isMultiResource) {
        mIsMultiResource = isMultiResource;
    }

    /**
     * 获取根区域列表
     *
     * @param isResetPageNo true表示重置页码
     */
    @Override
    public void requestRootRegions(final boolean isResetPageNo) {
        mDataSource.getRootRegions(mResourceType, new InfoCallback<RegionList>() {
            @Override
            public void onSuccess(RegionList regionList) {
                if (!mView.isActive()) {
                    return;
                }
                // A null or empty root list goes to showEmpty instead of passing an empty list on.
                if (null != regionList && null != regionList.getList() && !regionList.getList().isEmpty()) {
                    mView.showRootRegions(regionList.getList(), isResetPageNo);
                } else {
                    mView.showEmpty();
                }
            }

            @Override
            public void onError(int errorCode, String errorDetail) {
                if (mView.isActive()) {
                    if(errorCode == 467459){//此错误码单独处理
                        // The event is posted in addition to the error display, not instead of it.
                        EventBus.getDefault().post(new LicenceLimitEvent(4102, true));
                    }
                    // Root requests always report card position 0.
                    mView.showError(isResetPageNo, 0, errorCode);
                }
            }
        });
    }

    /**
     * 获取子区域列表
     *
     * @param regionIndexCode 区域索引码
     * @param pageNo          请求的页码
     * @param isResetPageNo   是否重置页码
     * @param position        卡片位置
     */
    @Override
    public void requestRegionsByParent(final String regionIndexCode, int pageNo, final boolean isResetPageNo, final int position) {
        // pageNo and the current resource type go to the source unchanged; position and
        // regionIndexCode are handed back to the view with the result.
        mDataSource.getRegionsByParent(regionIndexCode, pageNo, mResourceType, new InfoCallback<RegionList>() {
            @Override
            public void onSuccess(RegionList regionList) {
                if (!mView.isActive()) {
                    return;
                }
                if (null != regionList && null != regionList.getList() && !regionList.getList().isEmpty()) {
                    mView.showRegionList(regionList.getList(), regionList.getTotal(), isResetPageNo, position, regionIndexCode);
                } else {
                    // Unlike the root request, a null or empty page is still delivered, as an
                    // empty list with total 0.
                    mView.showRegionList(Collections.emptyList(), 0, isResetPageNo, position, regionIndexCode);
                }
            }

            @Override
            public void onError(int errorCode, String errorDetail) {
                if (mView.isActive()) {
                    if(errorCode == 467459){//此错误码单独处理
                        EventBus.getDefault().post(new LicenceLimitEvent(4102, true));
                    }
                    mView.showError(isResetPageNo, position, errorCode);
                }
            }
        });
    }

    @Override
    public void requestResByRegion(final String regionIndexCode, int pageNo, final boolean isResetPageNo, final int position) {
        mDataSource.getResourceList(regionIndexCode, pageNo, mResourceType, new InfoCallback<ResourceList>() {
            @Override
            public void onSuccess(ResourceList resourceList) {
                if (!mView.isActive()) {
                    return;
                }
                if (null != resourceList && null != resourceList.getList() && !resourceList.getList().isEmpty()) {
                    // The view receives the same position and region code it asked with, plus the
                    // server total for its paging check.
                    mView.showResourceList(resourceList.getList(), resourceList.getTotal(), isResetPageNo, position, regionIndexCode);
                } else {
                    // An empty resource page uses setResourceIsNull instead of showResourceList.
                    mView.setResourceIsNull(isResetPageNo, position);
                }
            }

            @Override
            public void onError(int errorCode, String errorDetail) {
                if (mView.isActive()) {
                    if(errorCode == 467459){//此错误码单独处理
                        EventBus.getDefault().post(new LicenceLimitEvent(4102, true));
                    }
                    // The error carries the card position so the view can show it on the card that
                    // asked.
                    mView.showError(isResetPageNo, position, errorCode);
                }
            }
        });
    }
}
