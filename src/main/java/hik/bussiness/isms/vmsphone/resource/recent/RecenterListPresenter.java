/*
 * Loads recent resources for the current resource type from the repository given by
 * VideoDataInjection. It hands each result back to the view only while the view reports itself
 * active. A busy flag drops requests made while one is pending, and both callbacks clear it first.
 * The constructor registers this presenter with the view, so creating it is all a view needs to
 * wire the two together.
 */
package hik.bussiness.isms.vmsphone.resource.recent;

import hik.bussiness.isms.vmsphone.data.VideoDataInjection;
import hik.bussiness.isms.vmsphone.data.VideoDataSource;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.bussiness.isms.elsphone.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecenterListPresenter implements RecentListContract.Presenter {

    /**
     * Set while a request is pending; later calls return at once until one of the callbacks clears
     * it.
     */
    private boolean isLoadRecentResource;
    private final VideoDataSource mDataSource;
    private String mResourceType;
    private final RecentListContract.View mView;

    RecenterListPresenter(RecentListContract.View view) {
        mView = view;
        mDataSource = VideoDataInjection.provideVideoDataRepository();
        mView.setPresenter(this);
    }

    @Override
    public void getRecentResources(boolean onlyLocal) {
        if (isLoadRecentResource) {
            return;
        }
        isLoadRecentResource = true;
        if (onlyLocal) {
            mDataSource.getRecentResourcesOnlyLocal(mResourceType, new ResourceBeanListCallback());
        } else {
            mDataSource.getRecentResources(mResourceType, new ResourceBeanListCallback());
        }
    }

    @Override
    public void clearRecentResources() {
        mDataSource.clearRecentResources(mResourceType);
    }

    @Override
    public void setResourceType(String resourceType) {
        mResourceType = resourceType;
    }

    private class ResourceBeanListCallback implements InfoCallback<List<ResourceBean>> {

        @Override
        public void onSuccess(List<ResourceBean> resourceBeans) {
            // Cleared before showing the result, so a request made from within showRecentResources
            // is accepted.
            isLoadRecentResource = false;
            if (mView.isActive()) {
                mView.showRecentResources(resourceBeans);
            }
        }

        @Override
        public void onError(int code, String message) {
            isLoadRecentResource = false;
            if (!mView.isActive()) {
                return;
            }
            // For this error code a LicenceLimitEvent is posted before the list is emptied; other
            // codes only empty the list.
            if (code == 467459) {
                LicenceLimitEvent licenceLimitEvent = new LicenceLimitEvent(4102, true);
                EventBus.getDefault().post(licenceLimitEvent);
            }
            mView.showRecentResources(null);
        }
    }
}
