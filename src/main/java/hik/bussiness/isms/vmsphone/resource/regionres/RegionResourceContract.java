/*
 * Pairs the View of the region tree cards with a Presenter that requests root regions, the child
 * regions of a region and the resources of a region by page number. The View shows root regions,
 * or a page of child regions or resources together with a total, a card position and the parent
 * index code. It also flags a card with no resources and shows an empty state or an error code.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import java.util.List;

import hik.common.isms.vmslogic.data.bean.RegionBean;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

/**
 * Contract of the region tree cards.
 */
public interface RegionResourceContract {

    interface View {
        boolean isActive();

        void setPresenter(Presenter presenter);

        void notifyChangeView();

        void showRootRegions(List<RegionBean> parentList, boolean isRefresh);

        void showRegionList(List<RegionBean> regionChildList, int total, boolean isRefresh, int pagePosition, String indexCode);

        void showResourceList(List<ResourceBean> resourceChildList, int total, boolean isRefresh, int pagePosition, String indexCode);

        void setResourceIsNull(boolean isResourceNull, int pagePosition);

        void showEmpty();

        void showError(boolean resetPage, int pagePosition, int errorCode);
    }

    interface Presenter {
        String getResourceType();

        void setResourceType(String resourceType);

        boolean isMultiResource();

        void setMultiResource(boolean isMultiResource);

        void requestRootRegions(boolean isResetPageNo);

        void requestRegionsByParent(String regionIndexCode, int pageNo, boolean isResetPageNo, int position);

        void requestResByRegion(String regionIndexCode, int pageNo, boolean isResetPageNo, int position);
    }
}
