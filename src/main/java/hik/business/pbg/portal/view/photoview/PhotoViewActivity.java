/*
 * Shows a swipeable full-screen preview of Photo items passed in through the launching intent.
 * initData reads the list, the start position and aswFlag. Each page is then built on demand as a
 * PictureSlideFragment, which receives either the local path or the server path. A text indicator
 * shows the page number over the total, and the close button finishes the activity.
 */
package hik.business.pbg.portal.view.photoview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import hik.business.ga.common.base.BaseActivity;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.view.photoselect.bean.Photo;

import java.util.ArrayList;

public class PhotoViewActivity extends BaseActivity {
    private ViewPager viewPager;
    private TextView tv_indicator;
    /**
     * This list is replaced by the list from the intent in initData and is read by the adapter for
     * every page.
     */
    private ArrayList<Photo> photoList = new ArrayList<>();
    private int curPosition;
    private ImageView imgClose;
    /**
     * aswFlag is read from the "aswFlag" extra, keeps false when that extra is absent, and is
     * forwarded unchanged to every page fragment.
     */
    private boolean aswFlag=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        // initData must run before the adapter is attached, because getCount and getItem read
        // photoList.
        initData();
        viewPager = findViewById(R.id.viewpager);
        tv_indicator = findViewById(R.id.tv_indicator);
        PictureSlidePagerAdapter slidePagerAdapter = new PictureSlidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(slidePagerAdapter);
        // When the position extra is missing, curPosition is -1.
        viewPager.setCurrentItem(curPosition);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator text is 1-based. With five items, page position 2 shows "3/5".
                tv_indicator.setText(String.valueOf(position+1) + "/" + photoList.size());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        imgClose = findViewById(R.id.close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewActivity.this.finish();
            }
        });

    }

    private class PictureSlidePagerAdapter extends FragmentStatePagerAdapter {
        public PictureSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A page uses the local path unless it is empty or the literal string "null".
            // Otherwise it falls back to the server path and marks the item as not local.
            boolean isLocal = true;
            String path = "";
            if(!TextUtils.isEmpty(photoList.get(position).getPath()) && !"null".equals(photoList.get(position).getPath()))
            {
                path = photoList.get(position).getPath();
            }else {
                path = photoList.get(position).getServerPath();
                isLocal = false;
            }
            // position is always below getCount, so the modulo leaves it unchanged.
            return PictureSlideFragment.newInstance(path, photoList.get(position % photoList.size()).isVideo(), isLocal, aswFlag);
        }

        @Override
        public int getCount() {
            return photoList.size();
        }
    }

    private void initData() {
        // The list sits inside a nested bundle under the literal key "photoPathListBundle".
        photoList = getIntent().getBundleExtra("photoPathListBundle").getParcelableArrayList(Constant.PHOTO_PATH_LIST);
        curPosition = getIntent().getIntExtra(Constant.PHOTO_PATH_LIST_POSITION, -1);
        aswFlag = getIntent().getBooleanExtra("aswFlag", aswFlag);
        if (photoList == null || photoList.size() == 0) {
            Toast.makeText(this, "无照片可预览", Toast.LENGTH_SHORT).show();
            finish();
            // finish() does not stop onCreate, which goes on to attach the adapter. Resetting to
            // an empty list makes getCount return 0 during that time.
            photoList = new ArrayList<>();
        }
    }
}
