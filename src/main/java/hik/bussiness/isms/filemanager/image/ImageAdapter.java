/*
 * Supplies one FileImagesFragment per LocalPicture to a ViewPager and holds the list by reference.
 * getItemPosition always returns POSITION_NONE, so each setList call makes the pager destroy and
 * recreate every page. This refreshes the position and total stored in each fragment's arguments
 * after an insert or delete.
 */
package hik.bussiness.isms.filemanager.image;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import hik.bussiness.isms.filemanager.data.bean.LocalPicture;

import java.util.List;

public class ImageAdapter extends FragmentStatePagerAdapter {

    private List<LocalPicture> imageList;

    public ImageAdapter(FragmentManager fm, List<LocalPicture> imageList) {
        super(fm);
        this.imageList = imageList;
    }

    @Override
    public Fragment getItem(int position) {
        // getCount is read when the page is created, so each fragment gets the list size at that
        // moment.
        return FileImagesFragment.getInstance(imageList.get(position), position, getCount());
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    public void setList(List<LocalPicture> list) {
        this.imageList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
