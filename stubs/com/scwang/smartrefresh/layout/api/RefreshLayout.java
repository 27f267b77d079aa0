// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout), which Maven Central does not serve:
// the members the app calls on the layout handed to its refresh and load-more callbacks.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {

    /** The layout itself, as a view (its id tells two layouts of one screen apart). */
    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** Ends the load-more state after {@code delayed} milliseconds. */
    RefreshLayout finishLoadMore(int delayed);
}
