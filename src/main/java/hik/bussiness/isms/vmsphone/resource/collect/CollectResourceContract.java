/*
 * Pairs a View that shows the favourites sheet with a Presenter that reads and changes what is
 * collected. The View takes its Presenter through setPresenter and shows root entries, the entries
 * under a parent index code, or an empty state for that code, each call flagged by isRefresh. The
 * Presenter holds a resource type and a multi-resource flag, pages through collected resources,
 * and deletes, saves, renames, counts and looks up collected regions.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import java.util.List;

import hik.bussiness.isms.vmsphone.data.bean.LocalResource;

/**
 * Contract of the favourites sheet.
 */
public interface CollectResourceContract {

    interface View {
        boolean isActive();

        void setPresenter(Presenter presenter);

        void showRootResources(List<LocalResource> list, boolean isRefresh);

        void showCollectResources(List<LocalResource> list, String parentIndexCode, boolean isRefresh);

        void showEmpty(String parentIndexCode, boolean isRefresh);
    }

    interface Presenter {
        String getResourceType();

        void setResourceType(String resourceType);

        boolean isMultiResource();

        void setMultiResource(boolean multiResource);

        void getCollectResources(int page, String parentIndexCode, boolean isRefresh);

        void deleteCollectResource(String regionIndexCode, String resourceIndexCode);

        void deleteCollectResources(String regionIndexCode, List<LocalResource> list);

        void deleteCollectRegion(LocalResource localResource);

        boolean isRegionCollected(String name);

        int getCollectRegionNum();

        void saveCollectRegion(LocalResource localRegion);

        void updateCollectRegion(String newName, LocalResource localResource);
    }
}
