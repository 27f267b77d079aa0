/*
 * Pages a growing row of organization-name views. Each page is tagged with its index when
 * instantiated, and the page whose tag equals the current position is styled blue at 16sp, while
 * the rest use 13sp in white when landscape or black otherwise. Callers append a name with
 * notifyDataSetChanged(View) and cut the row back after a given level with removeView.
 */
package hik.business.ga.video.resource.organizestructure.view.viewadpater;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;
import hik.business.ga.video.resource.organizestructure.view.viewpager.PagerAdapter;

import java.util.List;

/**
 * @Description: 组织名称PagerAdapter
 */

public class OrganizeNamePagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<View> mOrganizeNameList;

    private final static String TAG = "OrganizeNamePagerAdapter";

    /**
     * Index of the highlighted name; read when pages are instantiated so newly shown pages get the
     * right style.
     */
    private int mCurrentPosition = 0;

    public OrganizeNamePagerAdapter(Context context, List<View> organizeNameList) {
        mContext = context;
        mOrganizeNameList = organizeNameList;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE：notifyDataSetChanged 后重建所有页面
        return -2;
    }

    @Override
    public int getCount() {
        return mOrganizeNameList == null ? 0 : mOrganizeNameList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mOrganizeNameList.get(position);
        // This index tag is what changeTextViewColor compares against the current position.
        view.setTag(position);
        changeTextViewColor(view, mCurrentPosition);
        container.addView(view);
        return view;
    }

    private void changeTextViewColor(View view , int position) {
        if (view != null) {
            TextView nameTextView = (TextView) view.findViewById(R.id.resource_window_organize_name_tv);
            // A view that was never instantiated has no tag and is styled as unselected. Example:
            // with current position 2, the view tagged 2 turns blue at 16sp and the view tagged 0
            // gets 13sp.
            if (view.getTag() != null && (int)view.getTag() == position) {
                nameTextView.setTextColor(ContextCompat.getColor(mContext,R.color.ga_video_resource_blue_color));
                nameTextView.setTextSize(16);
            } else {

                // Uses the view's actual configuration orientation, unlike the search list
                // adapter, which checks the requested orientation.
                boolean landscape = view.getContext().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE;
                if (landscape) {
                    nameTextView.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                } else {
                    nameTextView.setTextColor(ContextCompat.getColor(mContext,R.color.ga_video_resource_black_color));
                }

                nameTextView.setTextSize(13);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    /**
     * Restyles every held view at once, not only the ones currently attached.
     */
    public void setCurrentItem(int position) {
        mCurrentPosition = position;
        if (mOrganizeNameList != null) {
            for (View view : mOrganizeNameList) {
                changeTextViewColor(view, position);
            }
        }
    }

    /**
     * 添加数据，刷新
     * @param view
     */
    public void notifyDataSetChanged(View view) {
        if (mOrganizeNameList != null) {
            mOrganizeNameList.add(view);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除点击位置后所有view
     * @param pagePosition
     */
    public void removeView(int pagePosition) {
        EFLog.d(TAG, "removeView()::pagePosition:" + pagePosition);
        if (mOrganizeNameList != null) {
            int totalCount = mOrganizeNameList.size();
            EFLog.d(TAG, "removeView()::totalCount:" + totalCount);
            // Keeps indices 0 through pagePosition and deletes the rest from the end, so remaining
            // indices do not shift during the loop. Example: 5 views with pagePosition 1 remove
            // indices 4, 3 and 2, leaving 2. If the list already has pagePosition + 1 views or
            // fewer, nothing changes and no refresh happens.
            if (totalCount > pagePosition + 1) {
                for (int i = totalCount - 1; i > pagePosition; i--) {
                    mOrganizeNameList.remove(i);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * view 总个数
     * @return
     */

    public int getTotalCount() {
        return mOrganizeNameList != null ? mOrganizeNameList.size() : 0;
    }
}
