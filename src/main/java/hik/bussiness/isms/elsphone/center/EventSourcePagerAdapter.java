/*
 * Shows one EventSourceView per EventLogSrc as a ViewPager page. Each page view is built on demand
 * in instantiateItem, added to the container and returned as its own page key. Because of that,
 * isViewFromObject compares by identity and destroyItem removes exactly that view. A null list
 * gives zero pages, and isRound is handed to every view to pick its card background.
 */
package hik.bussiness.isms.elsphone.center;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import hik.bussiness.isms.elsphone.data.bean.EventLogSrc;

import java.util.List;

public class EventSourcePagerAdapter extends PagerAdapter {

    private List<EventLogSrc> mSourceList;
    private Context mContext;
    private boolean isRound;

    public EventSourcePagerAdapter(Context context, List<EventLogSrc> list, boolean isRound) {
        mContext = context;
        mSourceList = list;
        this.isRound = isRound;
    }

    @Override
    public int getCount() {
        return mSourceList == null ? 0 : mSourceList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        EventSourceView sourceView = new EventSourceView(mContext, mSourceList.get(position), isRound);
        container.addView(sourceView);
        return sourceView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
