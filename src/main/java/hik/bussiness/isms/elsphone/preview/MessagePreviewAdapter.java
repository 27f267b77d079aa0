/*
 * Pages a fixed, caller-owned list of preview views through a ViewPager. The page object is the
 * view itself: it is added to the container when instantiated and removed when destroyed.
 */
package hik.bussiness.isms.elsphone.preview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MessagePreviewAdapter extends PagerAdapter {
    private List<MessagePreviewView> mViews;

    public MessagePreviewAdapter(List<MessagePreviewView> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews != null ? mViews.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity match holds because instantiateItem returns the same view it adds.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (mViews == null || mViews.size() == 0) {
            // An empty or missing list yields no page object. getCount is 0 then, so the pager
            // does not request pages.
            return null;
        }
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
