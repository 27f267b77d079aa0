/*
 * Pairs the View of the recent resources strip, which shows a list of ResourceBean, with a
 * Presenter that loads recent resources, optionally only local ones, clears them and takes a
 * resource type.
 */
package hik.bussiness.isms.vmsphone.resource.recent;

import java.util.List;

import hik.common.isms.vmslogic.data.bean.ResourceBean;

/**
 * Contract of the recent resources strip.
 */
public interface RecentListContract {

    interface View {
        boolean isActive();

        void showRecentResources(List<ResourceBean> resourceBeans);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void getRecentResources(boolean onlyLocal);

        void clearRecentResources();

        void setResourceType(String resourceType);
    }
}
