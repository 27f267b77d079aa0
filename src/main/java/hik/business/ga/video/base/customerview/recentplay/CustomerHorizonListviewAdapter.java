/*
 * Feeds a horizontal list of recently played cameras, where each row shows a Glide-loaded
 * thumbnail, the camera name and a marker when that camera is playing. The caller owns the backing
 * list, and the adapter changes it in place: an updated camera moves to the front and the list is
 * trimmed to ten entries. mSelectPosition holds the IDs of playing cameras. mSelectView remembers
 * the last bound row that showed the marker, so that row's image can be reloaded directly and its
 * marker hidden. The constructor needs a FragmentActivity context because it casts it to get the
 * inflater.
 */
package hik.business.ga.video.base.customerview.recentplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;
import hik.business.ga.video.database.RecentPlayDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近播放的适配器.
 * <p>
 */
public class CustomerHorizonListviewAdapter extends BaseAdapter {
    private static final String TAG = "CustomerHorizonListviewAdapter";
    /**
     * The caller's list, changed in place by the update methods. When it is null, getCount reports
     * 0 and the list-changing methods skip their list work.
     */
    private final List<RecentPlayDao> mRecentPlayDaoList;
    private final LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * 当前处于播放状态的摄像机ID
     **/
    private List<String> mSelectPosition = new ArrayList();
    /**
     * Overwritten by getView on every bind of a playing row, so it holds the last such row.
     * Because getView reuses convertView, this view may since have been rebound to another entry.
     */
    private View mSelectView;

    public CustomerHorizonListviewAdapter(Context ctx, List<RecentPlayDao> list) {
        this.mContext = ctx;
        this.mRecentPlayDaoList = list;
        // Throws ClassCastException unless ctx is a FragmentActivity.
        this.layoutInflater = ((FragmentActivity) mContext).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return this.mRecentPlayDaoList == null ? 0 : this.mRecentPlayDaoList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mRecentPlayDaoList == null ? null : this.mRecentPlayDaoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row and looks up its three child views only once, keeping them in the view
        // tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.layoutInflater.inflate(R.layout.ga_video_include_playback_recent_items, null);
            holder.contentPicIV = (ImageView) convertView.findViewById(R.id.playback_recent_item_img);
            holder.playStatusIV = (TextView) convertView.findViewById(R.id.playback_recent_item_live_img);
            holder.cameraNameTV = (TextView) convertView.findViewById(R.id.playback_recent_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem returns null only when the backing list is null.
        final RecentPlayDao info = (RecentPlayDao) this.getItem(position);
        if (info != null) {
            EFLog.d(TAG, "getView()::imagePath:" + info.getImagePath());
            Glide.with(this.mContext).load(info.getImagePath()).placeholder(R.mipmap.ga_video_recentplay_default_laod).
                    error(R.mipmap.ga_video_recentplay_default_laod).into(holder.contentPicIV);
            // 摄像机名称
            holder.cameraNameTV.setText(info.getName());

            // 如果是正在播放的视图 显示播放状态
            if (mSelectPosition.contains(info.getCameraID())) {
                holder.playStatusIV.setVisibility(View.VISIBLE);
                mSelectView = convertView;
            } else {
                holder.playStatusIV.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Clears every playing marker before returning the clicked entry. The view argument is not
     * used.
     */
    public RecentPlayDao onItemClick(View view, int position) {
        cleanStatus();
        return this.mRecentPlayDaoList.get(position);
    }

    /**
     * Leaves the playing state untouched. Throws IndexOutOfBoundsException for a position outside
     * the list.
     */
    public RecentPlayDao onItemClick(int position) {
        return this.mRecentPlayDaoList.get(position);
    }

    /**
     * Replaces the contents of the caller's list object rather than the reference, then redraws.
     * Does nothing if either list is null.
     */
    public void notifyDataSetChanged(List<RecentPlayDao> list) {
        EFLog.d(TAG, "notifyDataSetChanged()::第一次更新列表数据");
        if (this.mRecentPlayDaoList != null && list != null) {
            this.mRecentPlayDaoList.clear();
            this.mRecentPlayDaoList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Drops the camera from the playing set and moves its entry to index min(playing count, list
     * size). Example: list [A,B,C] with A and B playing, removing B leaves playing [A] and list
     * [A,C], then B goes back in at min(1,2)=1, giving [A,B,C].
     */
    public void removeData(RecentPlayDao info) {
        if (info == null || mSelectPosition == null) {
            return;
        }
        // Removing inside the for-each is only safe because the loop breaks right after.
        // Continuing would throw ConcurrentModificationException.
        for (String cameraID : mSelectPosition) {
            if (cameraID.equals(info.getCameraID())) {
                mSelectPosition.remove(cameraID);
                break;
            }
        }
        notifyDataSetChanged();
        if (this.mRecentPlayDaoList == null) {
            return;
        }
        RecentPlayDao matchInfo = null;
        for (RecentPlayDao dao : this.mRecentPlayDaoList) {
            if (dao.getCameraID().equals(info.getCameraID())) {
                matchInfo = dao;
                break;
            }
        }
        if (matchInfo != null) {
            this.mRecentPlayDaoList.remove(matchInfo);
            if (mSelectPosition != null) {
                this.mRecentPlayDaoList.add(Math.min(mSelectPosition.size(), this.mRecentPlayDaoList.size()), matchInfo);
            }
        }
    }

    /**
     * Handles three cases. In an empty list the camera is added and marked playing. A camera
     * already playing has its old entry replaced by the new one at the front, and its thumbnail is
     * reloaded. Any other camera moves or is inserted at the front, is marked playing, and the
     * list is cut to ten.
     */
    public void notifyDataSetChanged(RecentPlayDao info) {
        if (info != null && this.mRecentPlayDaoList != null) {
            EFLog.d(TAG, "notifyDataSetChanged() start:" + info.getCameraID());
            if (this.mRecentPlayDaoList.size() <= 0) {
                this.mRecentPlayDaoList.add(info);
                mSelectPosition.add(0, info.getCameraID());
                notifyDataSetChanged();
            } else if (mSelectPosition.contains(info.getCameraID())) {
                RecentPlayDao matchInfo = null;
                for (RecentPlayDao dao : this.mRecentPlayDaoList) {
                    if (dao != null && dao.getCameraID() != null && dao.getCameraID().equals(info.getCameraID())) {
                        matchInfo = dao;
                        break;
                    }
                }
                if (matchInfo != null) {
                    this.mRecentPlayDaoList.remove(matchInfo);
                }
                this.mRecentPlayDaoList.add(0, info);
                // Loads the new image straight into the remembered playing row, so the fresh
                // thumbnail shows without waiting for that row to be rebound.
                if (mSelectView != null && mSelectPosition.contains(info.getCameraID())) {
                    ViewHolder holder = (ViewHolder) mSelectView.getTag();
                    Glide.with(this.mContext).load(info.getImagePath()).placeholder(R.mipmap.ga_video_recentplay_default_laod).
                            error(R.mipmap.ga_video_recentplay_default_laod).into(holder.contentPicIV);
                    EFLog.d(TAG, "notifyDataSetChanged() getImagePath:" + info.getImagePath());
                } else {
                    mSelectView = null;
                }

                notifyDataSetChanged();
            } else {
                if (this.mRecentPlayDaoList.isEmpty()) {
                    this.mRecentPlayDaoList.add(0, info);
                } else {
                    RecentPlayDao matchInfo = null;
                    for (RecentPlayDao dao : this.mRecentPlayDaoList) {
                        if (dao != null && dao.getCameraID() != null && dao.getCameraID().equals(info.getCameraID())) {
                            matchInfo = dao;
                            break;
                        }
                    }
                    if (matchInfo != null) {
                        this.mRecentPlayDaoList.remove(matchInfo);
                    }
                    this.mRecentPlayDaoList.add(0, info);
                }

                // Appended without a duplicate check. This branch only runs when the ID is not yet
                // in the set, so no duplicate arises here.
                mSelectPosition.add(info.getCameraID());

                // Example: a full list of 10 gains a new camera at index 0, making 11, so the loop
                // drops the oldest entry at the tail and leaves 10.
                while (this.mRecentPlayDaoList.size() > 10) {
                    this.mRecentPlayDaoList.remove(this.mRecentPlayDaoList.size() - 1);
                }
                notifyDataSetChanged();
            }
        } else {
            EFLog.d(TAG, "notifyDataSetChanged() fail");
        }
    }

    /**
     * Only the remembered row's marker is hidden immediately. Any other row still showing one
     * updates when it is next bound.
     */
    public void cleanStatus() {
        if (!mSelectPosition.isEmpty()) {
            mSelectPosition.clear();
        }
        if (mSelectView != null) {
            ViewHolder mSelectHolder = (ViewHolder) mSelectView.getTag();
            if (mSelectHolder != null) {
                mSelectHolder.playStatusIV.setVisibility(View.INVISIBLE);
            }
            mSelectView = null;
        }
    }

    /**
     * Removes one ID without touching any view. The marker disappears only when that row is next
     * bound.
     */
    public void cleanStatus(String cameraID) {
        if (mSelectPosition.contains(cameraID)) {
            mSelectPosition.remove(cameraID);
        }
    }

    /**
     * 有正在播放的项时返回0，否则返回-1
     */
    public int getSelectItemPosition() {
        if (mSelectPosition.isEmpty()) {
            return -1;
        } else {
            return 0;
        }
    }

    private class ViewHolder {
        public ImageView contentPicIV;
        public TextView playStatusIV;
        public TextView cameraNameTV;

        private ViewHolder() {
        }
    }
}
