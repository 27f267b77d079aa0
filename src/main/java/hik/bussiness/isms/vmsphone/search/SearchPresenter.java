/*
 * Links the search screen to the video data repository. The constructor registers itself with the
 * view and gets the repository. The activity then sets the resource type and multi-select flag.
 * Searches go to the repository with an offset, keyword and resource type, and results or errors
 * reach the view only while it is active. Search history is read, saved and cleared per resource
 * type.
 */
package hik.bussiness.isms.vmsphone.search;

import hik.bussiness.isms.vmsphone.data.VideoDataInjection;
import hik.bussiness.isms.vmsphone.data.VideoDataSource;
import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.bussiness.isms.elsphone.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.ResourceList;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchPresenter implements SearchContract.Presenter {
    private SearchContract.View mView;
    private hik.bussiness.isms.vmsphone.data.VideoDataSource mDataSource;
    private boolean mIsMultiResource = false;
    /**
     * Default used when the activity does not overwrite it; the adapter picks playback icons when
     * this equals "playback".
     */
    private String mResourceType = "preview";

    public SearchPresenter(SearchContract.View view) {
        mView = view;
        // The view receives this presenter here, so it is ready to use once the constructor
        // returns.
        mView.setPresenter(this);
        mDataSource = VideoDataInjection.provideVideoDataRepository();
    }

    @Override
    public boolean isMultiResource() {
        return mIsMultiResource;
    }

    @Override
    public void setMultiResource(boolean isMultiResource) {
        mIsMultiResource = isMultiResource;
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
    public void searchResources(int offset, String keyWord) {
        // The offset is passed through unchanged for paging; the current resource type is sent
        // with every search.
        mDataSource.searchResources(offset, keyWord, mResourceType, new InfoCallback<ResourceList>() {
            @Override
            public void onSuccess(ResourceList resourceList) {
                // Results arriving after the view is gone are dropped.
                if (mView.isActive()) {
                    mView.showResourceList(resourceList);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (mView.isActive()) {
                    // 许可数量受限时通知
                    if (errorCode == 467459) {
                        EventBus.getDefault().post(new LicenceLimitEvent(4102, true));
                    }
                    // The view is told about the failure for every error code, including the
                    // licence-limit code.
                    mView.loadDataFailed(errorCode);
                }
            }
        });
    }

    @Override
    public List<SearchKeyword> getHistorySearch() {
        // History is kept per resource type, so different modes keep separate keyword lists.
        return mDataSource.getHistorySearch(mResourceType);
    }

    @Override
    public void saveHistorySearch(String keyWord) {

        mDataSource.saveSearchKeyword(keyWord, mResourceType);
    }

    @Override
    public void clearHistorySearch() {
        mDataSource.clearSearchKeywords(mResourceType);
    }

    @Override
    public void start() {

    }
}
