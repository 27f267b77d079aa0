/*
 * Serves a fixed, prebuilt list of MessagePlayBackView pages to a ViewPager. Each view is added to
 * the container when it is needed and removed when it is dropped.
 */
package hik.bussiness.isms.elsphone.playback;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MessagePlayBackAdapter extends PagerAdapter {

    /**
     * viewpage里的view
     */
    private List<MessagePlayBackView> mViews;

    public MessagePlayBackAdapter(List<MessagePlayBackView> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (mViews == null || mViews.size() == 0)
            return null;
        // The view itself is the page key, which isViewFromObject matches by identity. destroyItem
        // removes that same view, so it can be added again later.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
