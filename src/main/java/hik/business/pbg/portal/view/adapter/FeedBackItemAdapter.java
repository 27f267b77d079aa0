/*
 * Shows a list of feedback entries in a RecyclerView, each row with author, time, text and a grid
 * of attached pictures plus an optional video. setData replaces the backing list. Each bound row
 * turns its entry's picture and video fields into Photo objects through dealPic and hands them to
 * the row's own FeedbackItemImageAdapter. A tap on a grid cell opens PhotoViewActivity with that
 * row's photo list and the tapped index. The aswFlag given at construction is shared by every row:
 * it picks how media URLs are built and is passed on to the viewer.
 */
package hik.business.pbg.portal.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.utils.DateUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.bean.FeedBackBean;
import hik.business.pbg.portal.network.RetrofitHelper;
import hik.business.pbg.portal.utils.HmacUtil;
import hik.business.pbg.portal.view.photoselect.bean.Photo;
import hik.business.pbg.portal.view.photoview.PhotoViewActivity;

import java.util.ArrayList;
import java.util.List;

public class FeedBackItemAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The adapter's own list; setData copies entries into it, so later adds or removes on the
     * caller's list do not reach the adapter.
     */
    private List<FeedBackBean> list = new ArrayList<>();
    private boolean aswFlag;


    /**
     * Separator between picture paths in one getPicUrls string; split treats it as a regex, which
     * here matches literally because it has no special characters.
     */
    private String splitChar = "@@@@";

    public FeedBackItemAdapter(Context context, boolean aswFlag) {
        this.mContext = context;
        this.aswFlag = aswFlag;
    }

    /**
     * Clearing before adding replaces the contents rather than extending them; a null argument
     * would throw from addAll after the clear.
     */
    public void setData(List<FeedBackBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_feedback_list, parent, false);
        return new FeedbackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so this cast always holds.
        FeedbackViewHolder viewHolder = (FeedbackViewHolder) holder;
        viewHolder.setValue(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class FeedbackViewHolder extends RecyclerView.ViewHolder implements AdapterView.OnItemClickListener {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.girdView)
        GridView girdView;

        /**
         * One image adapter per holder, kept across rebinds; setValue empties and refills it for
         * each entry.
         */
        private FeedbackItemImageAdapter adapter;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            adapter = new FeedbackItemImageAdapter(mContext);
            girdView.setOnItemClickListener(this);
        }

        public void setValue(FeedBackBean bean) {
            tvName.setText(bean.getProviderDisplayName());
            tvTime.setText(DateUtil.formatTimestamp(bean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            tvContent.setText(bean.getContent());
            girdView.setAdapter(adapter);

            ArrayList<Photo> list = dealPic(bean);
            // 复用的ViewHolder需先清除上一条数据的图片
            adapter.getPhotoList().clear();
            // With no media the grid is hidden, so rows without attachments take no space.
            if (list.size() > 0) {
                girdView.setVisibility(View.VISIBLE);
                adapter.addData(list);
            } else {
                girdView.setVisibility(View.GONE);
                adapter.addData(new ArrayList<>());
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            gotoPhotoView(position);
        }

        /**
         * 跳转大图浏览
         */
        private void gotoPhotoView(int position) {
            Intent intent = new Intent(mContext, PhotoViewActivity.class);
            Bundle bundle = new Bundle();
            // The list passed is the grid adapter's own list, so position indexes exactly the
            // photos the grid shows, videos included.
            bundle.putParcelableArrayList("photoPathList", adapter.getPhotoList());
            intent.putExtra("photoPathListBundle", bundle);
            intent.putExtra("photoPathListPosition", position);
            intent.putExtra("aswFlag", aswFlag);
            mContext.startActivity(intent);
        }
    }

    /**
     * 处理图片和视频
     */
    private ArrayList<Photo> dealPic(FeedBackBean bean) {
        // Builds photos in display order: pictures first, in the order they appear in the string,
        // then at most one video at the end.
        String pics = bean.getPicUrls();
        String video = bean.getVideoUrl();

        ArrayList<Photo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(pics)) {
            if (pics.contains(splitChar)) {
                // For example "a@@@@b" gives photos for a and b; trailing separators add no empty
                // entries because split drops trailing empty strings, but a leading separator
                // yields an empty first path.
                String[] picList = pics.split(splitChar);
                for (String url : picList) {
                    Photo photo = new Photo();
                    // Media read from an entry is marked as already submitted; every photo in this
                    // branch is a picture.
                    photo.setSubmitSucceed(true);
                    photo.setVideo(false);

                    // With aswFlag each path gets a signed URL from generatePersonFaceUrl;
                    // otherwise paths starting with "http" (https included) are kept and others
                    // are prefixed with the picture host and port.
                    if (aswFlag) {
                        photo.setServerPath(generatePersonFaceUrl(url));
                    } else {
                        if (url.startsWith("http")) {
                            photo.setServerPath(url);
                        } else {
                            photo.setServerPath("http://" + RetrofitHelper.BASE_ASW_IP + ":" + RetrofitHelper.BASE_ASW_PIC_DOWN_PORT + url);
                        }
                    }
                    list.add(photo);
                }
            } else {
                // A string without the separator is treated as one picture and resolved by the
                // same rules.
                Photo photo = new Photo();
                photo.setSubmitSucceed(true);
                photo.setVideo(false);
                if (aswFlag) {
                    photo.setServerPath(generatePersonFaceUrl(pics));
                } else {
                    if (pics.startsWith("http")) {
                        photo.setServerPath(pics);
                    } else {
                        photo.setServerPath("http://" + RetrofitHelper.BASE_ASW_IP + ":" + RetrofitHelper.BASE_ASW_PIC_DOWN_PORT + pics);
                    }
                }
                list.add(photo);
            }
        }

        // The video is resolved on its own: with aswFlag it is joined to the common server address
        // and object port, otherwise a relative name goes under a fixed mp4 download path on the
        // common server.
        if (!TextUtils.isEmpty(video)) {
            Photo photo = new Photo();
            photo.setSubmitSucceed(true);
            photo.setVideo(true);

            if (aswFlag) {
                photo.setServerPath(BaseServer.SERVER_IP + ":" + RetrofitHelper.BASE_ASW_OBJECT_PORT  + video);
            } else {
                if (video.startsWith("http")) {
                    photo.setServerPath(video);
                } else {
                    photo.setServerPath("http://" + BaseServer.SERVER_IP + ":/istraw/v1/phone/download/mp4/" + video);
                }
            }

            list.add(photo);
        }
        return list;
    }

    /**
     * 生成图片URL地址
     */
    public String generatePersonFaceUrl(String url) {

        String fullUrl = "";
        if (aswFlag) {
            // Expiry is ten minutes ahead in Unix seconds: if the clock reads 1000 s, expires is
            // "1600".
            long currentTime = System.currentTimeMillis() / 1000;
            long expire = currentTime + 10 * 60;
            String expires = "" + expire;
            String method = "GET";
            String contentType = "";
            String contentID = "";
            String data = url;

            // The signature covers the method, empty content type and id, the expiry and the path,
            // so the same path signed at another moment gives a different URL.
            String signString = HmacUtil.getSignture(method, contentType, contentID, expires, data);
            // Key id, expiry and signature are appended with "&" directly after the path; no "?"
            // is added here.
            fullUrl = "http://" + RetrofitHelper.BASE_ASW_IP + ":" + RetrofitHelper.BASE_ASW_PIC_DOWN_PORT + url
                    + "&AccessKeyId=" +
                    HmacUtil.AccessKey +
                    "&Expires=" +
                    expires +
                    "&Signature=" +
                    signString;
        } else {
            // Reached only when aswFlag is false; dealPic never calls this method in that case, so
            // this branch serves other callers.
            fullUrl = "http://" + RetrofitHelper.BASE_ASW_IP + ":" + RetrofitHelper.BASE_ASW_PIC_DOWN_PORT + url;
        }
        return fullUrl;
    }

}
