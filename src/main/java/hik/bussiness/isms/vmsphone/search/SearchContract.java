/*
 * Pairs the search View, which shows a ResourceList or a load error code, with a Presenter that
 * searches resources by keyword from an offset and keeps, returns and clears the history of search
 * keywords. The Presenter also holds a resource type and a multi-resource flag.
 */
package hik.bussiness.isms.vmsphone.search;

import java.util.List;

import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword;
import hik.common.isms.vmslogic.data.bean.ResourceList;

/**
 * Contract of the resource search.
 */
public interface SearchContract {

    interface View {
        void setPresenter(Presenter presenter);

        boolean isActive();

        void showResourceList(ResourceList resourceList);

        void loadDataFailed(int errorCode);
    }

    interface Presenter {
        void start();

        boolean isMultiResource();

        void setMultiResource(boolean isMultiResource);

        String getResourceType();

        void setResourceType(String resourceType);

        void searchResources(int offset, String keyWord);

        List<SearchKeyword> getHistorySearch();

        void saveHistorySearch(String keyWord);

        void clearHistorySearch();
    }
}
