/*
 * Pages a caller-owned list of content views: pages are appended with notifyDataSetChanged(View),
 * read back with getView, and cut back after a given position with removeView.
 */
package hik.business.ga.video.resource.organizestructure.view.viewadpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.resource.organizestructure.view.viewpager.PagerAdapter;

import java.util.List;

public class ResourceContentPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<View> mResourceContentList;
    private final static String TAG = "ResourceContentPagerAdapter";

    public ResourceContentPagerAdapter(Context context, List<View> resourceContentList) {
        mContext = context;
        mResourceContentList = resourceContentList;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE：notifyDataSetChanged 后重建所有页面
        return -2;
    }

    @Override
    public int getCount() {
        return mResourceContentList == null ? 0 : mResourceContentList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mResourceContentList.get(position);
        // A view can have only one parent, so a view still attached elsewhere is detached first;
        // removeAllViews clears every child of that old parent, not just this view.
        ViewGroup parentViewGroup = (ViewGroup) view.getParent();
        if (parentViewGroup != null) {
            parentViewGroup.removeAllViews();
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    public void notifyDataSetChanged(View view) {
        if (mResourceContentList != null) {
            mResourceContentList.add(view);
            notifyDataSetChanged();
        }
    }

    public View getView(int position) {
        // No bounds check: a position outside the list throws IndexOutOfBoundsException from
        // List.get.
        return mResourceContentList == null ? null : mResourceContentList.get(position);
    }

    public void removeView(int pagePosition) {
        if (mResourceContentList == null) {
            return;
        }
        EFLog.d(TAG, "removeView()::pagePosition:" + pagePosition);
        int totalCount = mResourceContentList.size();
        EFLog.d(TAG, "removeView()::totalCount:" + totalCount);
        // Keeps indices 0 through pagePosition, removing from the end; e.g. 3 views with
        // pagePosition 0 leave 1, while pagePosition 2 changes nothing.
        if (totalCount > pagePosition + 1) {
            for (int i = totalCount - 1; i > pagePosition; i--) {
                mResourceContentList.remove(i);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * view 总个数
     * @return
     */

    public int getTotalCount() {
        // Same count as getCount, zero when no list was given.
        return mResourceContentList == null ? 0 : mResourceContentList.size();
    }
}
