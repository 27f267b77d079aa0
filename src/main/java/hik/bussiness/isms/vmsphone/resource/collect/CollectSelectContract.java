/*
 * Pairs the View of the collect-to picker, which lists collect regions, with a Presenter set up
 * with a resource type and the resources or local resources to collect. The Presenter loads
 * regions by level, saves a region or the cameras into one, and answers whether an index code is
 * collected, whether a region can take a number more entries, and how many of a camera type a
 * region holds.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import java.util.List;

import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

/**
 * Contract of the "collect to" picker.
 */
public interface CollectSelectContract {

    interface View {
        boolean isActive();

        void setPresenter(Presenter presenter);

        void showCollectRegions(List<LocalResource> regions);
    }

    interface Presenter {
        void start();

        String getResourceType();

        void setResourceType(String type);

        void setResourceList(List<ResourceBean> list);

        void setLocalResourceList(List<LocalResource> list);

        void getCollectRegions(int level);

        void saveCollectRegion(LocalResource bean);

        void saveCollectCameras(LocalResource bean);

        boolean isRegionCollected(String indexCode);

        boolean isCollectedInRegion(String indexCode, String regionIndexCode);

        boolean checkCollectListNum(LocalResource region, int num);

        int getCollectNumInRegion(String regionIndexCode, int cameraType);
    }
}
