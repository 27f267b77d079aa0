/*
 * Builds the resource search screen. It creates the search view and a presenter bound to it,
 * copies the resource type and multi-select flag from the launching intent into the presenter,
 * then shows the view as content.
 */
package hik.bussiness.isms.vmsphone.search;

import android.os.Bundle;

import hik.common.isms.basic.base.BaseActivity;

/**
 * 资源搜索
 *
 */
public class SearchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchView view = new SearchView(this);
        SearchContract.Presenter presenter = new SearchPresenter(view);
        if (getIntent() != null) {
            // A missing extra gives null here, which replaces the presenter's default type
            // "preview".
            presenter.setResourceType(getIntent().getStringExtra("args_fragment_resource_type"));
            presenter.setMultiResource(getIntent().getBooleanExtra("args_fragment_multi_select", false));
        }
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
