/*
 * Shows alarm items in a RecyclerView with two row layouts: items whose action is the dealing
 * status get a row with distance and feedback, finish and navigation controls, and all others get
 * a row with a status icon and a sign label. Callers fill the list through setData, addData or
 * refreshItem and pass the current location through setLocation, which rebinds every row so
 * distances are recomputed. When an item has coordinates but no place name, binding starts an
 * asynchronous reverse-geocode query. The reply is checked by isForBean before it writes the
 * address into the bean and the row.
 */
package hik.business.pbg.portal.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import hik.business.ga.common.utils.DateUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.bean.AlarmItemBean;
import hik.business.pbg.portal.config.Constants.AlarmSign;
import hik.business.pbg.portal.config.Constants.AlarmStatus;
import hik.business.pbg.portal.utils.AMapUtils;
import hik.business.pbg.portal.utils.ParseUtils;
import hik.business.pbg.portal.view.inter.OnItemClickListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AlarmListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list; getDatas returns it directly, so changes made through that
     * reference trigger no notify call.
     */
    private List<AlarmItemBean> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    private View.OnClickListener onBtnClickListener;
    /**
     * Stays null until setLocation is called; while it is null, both row kinds treat the distance
     * as unknown.
     */
    private AMapLocation location;

    public AlarmListItemAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the elements into the adapter's own list rather than keeping the caller's list, then
     * rebinds all rows.
     */
    public void setData(List<AlarmItemBean> data) {
        datas.clear();
        this.datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends the items and rebinds every row, not just the appended range.
     */
    public void addData(List<AlarmItemBean> data) {
        this.datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 根据消息id刷新指定item
     */
    public void refreshItem(AlarmItemBean bean) {
        // Matches rows by calling equals on the passed bean's id, so that id must be non-null.
        // Only the first matching row is replaced and refreshed, and a bean with no match changes
        // nothing.
        for (int i = 0; i < datas.size(); i++) {
            if (bean.getId().equals(datas.get(i).getId())) {
                datas.set(i, bean);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public List<AlarmItemBean> getDatas() {
        return datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnBtnClickListener(View.OnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public void setLocation(AMapLocation location) {
        this.location = location;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the parsed action from getItemViewType. Only the dealing value gets the
        // dealing layout; every other value, including 0 for a missing action, gets the other
        // layout.
        if (viewType == AlarmStatus.ALARM_STATUS_DEALING) { //处警中
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dealing_alarm_list, parent, false);
            return new DealingViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_alarm_list, parent, false);
            return new OtherViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The listener captures the position given to this bind call, and that position is what
        // onItemClick receives.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        if (holder instanceof DealingViewHolder) {
            DealingViewHolder viewHolder = (DealingViewHolder) holder;
            viewHolder.setValue(this.datas.get(position));
            // Tagging the three buttons with the bound bean lets the single shared
            // onBtnClickListener, attached in setValue, read from the clicked view which item was
            // tapped.
            viewHolder.tvFeedback.setTag(datas.get(position));
            viewHolder.tvFinish.setTag(datas.get(position));
            viewHolder.ivNavigation.setTag(datas.get(position));
        } else if (holder instanceof OtherViewHolder) {
            OtherViewHolder viewHolder = (OtherViewHolder) holder;
            viewHolder.setValue(this.datas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty action or the literal text "null" maps to type 0. Any other value goes through
        // Integer.parseInt and must therefore be numeric; for example, "3" gives type 3.
        if (TextUtils.isEmpty(datas.get(position).getAction()) || "null".equals(datas.get(position).getAction())) {
            return 0;
        } else {
            return Integer.parseInt(datas.get(position).getAction());
        }
    }

    public class DealingViewHolder extends RecyclerView.ViewHolder implements GeocodeSearch.OnGeocodeSearchListener {
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.iv_status)
        ImageView ivStatus;
        @BindView(R.id.iv_navigation)
        ImageView ivNavigation;
        @BindView(R.id.tv_eventName)
        TextView tvEventName;
        @BindView(R.id.tv_distance)
        TextView tvDistance;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_isRead)
        ImageView ivIsRead;
        @BindView(R.id.tv_feedback)
        TextView tvFeedback;
        @BindView(R.id.tv_finish)
        TextView tvFinish;
        /**
         * Each holder has its own search object and is its listener, so reverse-geocode replies
         * return to the holder that sent the query.
         */
        private GeocodeSearch geoCoderSearch;

        /**
         * The item currently bound to this holder; replies are checked against it, and found
         * addresses are stored into it.
         */
        AlarmItemBean bean;

        public DealingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            geoCoderSearch = new GeocodeSearch(mContext);
            geoCoderSearch.setOnGeocodeSearchListener(this);
        }

        public void setValue(AlarmItemBean bean) {
            this.bean = bean;

            tvAddress.setText(bean.getPlaceName());
            tvEventName.setText(bean.getEventName());
            tvTime.setText(DateUtil.formatTimestamp(bean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            ivStatus.setImageResource(R.mipmap.icon_status_dealling);
            // The distance text is also written into the bean, so code that reads the bean later
            // sees the unknown-distance text until a location has been set.
            if (location == null) {
                tvDistance.setText("正在计算距离");
                bean.setDistance("距离未知");
            } else {
                String distance = calculate(bean);
                tvDistance.setText(distance);
                bean.setDistance(distance);
            }
            if (bean.getIsRead() == 0) { //未读
                ivIsRead.setVisibility(View.VISIBLE);
            } else {
                ivIsRead.setVisibility(View.GONE);
            }

            tvFeedback.setOnClickListener(onBtnClickListener);
            tvFinish.setOnClickListener(onBtnClickListener);
            ivNavigation.setOnClickListener(onBtnClickListener);

            //显示地址
            if (TextUtils.isEmpty(bean.getPlaceName())) {
                // A stored place name is shown directly. A blank one starts a query only when both
                // coordinates are present; otherwise the unknown-address string is shown.
                if (!TextUtils.isEmpty(bean.getLatitude()) && !TextUtils.isEmpty(bean.getLongitude())) {
                    // 经纬度转换成中文地址
                    RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(ParseUtils.parse2Float(bean.getLatitude()), ParseUtils.parse2Float(bean.getLongitude())), 200, "autonavi");
                    // The result arrives later in onRegeocodeSearched; until then tvAddress keeps
                    // the empty place name set above.
                    geoCoderSearch.getFromLocationAsyn(regeocodeQuery);
                } else {
                    tvAddress.setText(mContext.getString(R.string.istrawphone_unkown_address));
                }
            } else {
                tvAddress.setText(bean.getPlaceName());
            }
        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            // Drops replies whose query point differs from the current bean's coordinates, which
            // happens when this recycled holder is rebound to another item before the earlier
            // reply returns.
            if (!isForBean(regeocodeResult, bean)) {
                return;
            }
            // A formatted address is used only when rCode is 1000 and the address is non-empty;
            // every other outcome shows the raw coordinates instead.
            if (rCode == 1000) {
                if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                        && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                    String addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    if (!TextUtils.isEmpty(addressName)) {
                        // Saving the address into the bean means the next bind of this item finds
                        // a place name and sends no new query.
                        bean.setPlaceName(addressName);
                        tvAddress.setText(addressName);
                    } else {
                        // Coordinates are shown longitude first; for example, longitude 120.5 and
                        // latitude 30.25 appear as "120.500000, 30.250000".
                        tvAddress.setText(String.format("%.6f", ParseUtils.parse2Float(bean.getLongitude())) + ", " + String.format("%.6f", ParseUtils.parse2Float(bean.getLatitude())));
                    }
                } else {
                    tvAddress.setText(String.format("%.6f", ParseUtils.parse2Float(bean.getLongitude())) + ", " + ParseUtils.parse2Float(bean.getLatitude()));
                }
            } else {
                tvAddress.setText(String.format("%.6f", ParseUtils.parse2Float(bean.getLongitude())) + ", " + ParseUtils.parse2Float(bean.getLatitude()));
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    }

    public class OtherViewHolder extends RecyclerView.ViewHolder implements GeocodeSearch.OnGeocodeSearchListener {
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.iv_status)
        ImageView ivStatus;
        @BindView(R.id.tv_eventName)
        TextView tvEventName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_isRead)
        ImageView ivIsRead;

        @BindView(R.id.textView3)
        TextView mTvAlarmSign;
        private GeocodeSearch geoCoderSearch;
        AlarmItemBean bean;

        public OtherViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            geoCoderSearch = new GeocodeSearch(mContext);
            geoCoderSearch.setOnGeocodeSearchListener(this);
        }

        public void setValue(AlarmItemBean bean) {
            this.bean = bean;

            tvEventName.setText(bean.getEventName());
            tvTime.setText(DateUtil.formatTimestamp(bean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            // 无状态的条目也由此类显示，按 0 处理
            int action = TextUtils.isEmpty(bean.getAction()) || "null".equals(bean.getAction())
                    ? 0 : Integer.parseInt(bean.getAction());
            // Unlike the dealing row, the distance is always computed here, because calculate
            // itself returns the unknown text when the location or the coordinates are missing.
            // The result goes only into the bean, since this row has no distance view.
            bean.setDistance(calculate(bean));
            if (action == AlarmStatus.ALARM_STATUS_UNDEAL) { //未接收
                ivStatus.setImageResource(R.mipmap.icon_status_undeal);
            } else if (action == AlarmStatus.ALARM_STATUS_SIGNING) {//接收
                ivStatus.setImageResource(R.mipmap.icon_status_signing);
            } else if (action == AlarmStatus.ALARM_STATUS_DEALING) {
                ivStatus.setImageResource(R.mipmap.icon_status_dealling);
            } else if (action == AlarmStatus.ALARM_STATUS_FINISH) {
                ivStatus.setImageResource(R.mipmap.icon_status_finish);
            }

            // The sign label depends on status, not on action. Any status other than the two
            // checked hides the label.
            int status = bean.getStatus();
            /**
             * 2、非火情；3、重复火情。
             */
            if (status == AlarmSign.ALARM_NOT_FIRE) {
                mTvAlarmSign.setVisibility(View.VISIBLE);
                mTvAlarmSign.setText("非火情");
            } else if (status == AlarmSign.ALARM_REPEAT_FIRE) {
                mTvAlarmSign.setVisibility(View.VISIBLE);
                mTvAlarmSign.setText("重复火情");
            } else {
                mTvAlarmSign.setVisibility(View.GONE);
            }

            if (bean.getIsRead() == 0) { //未读
                ivIsRead.setVisibility(View.VISIBLE);
            } else {
                ivIsRead.setVisibility(View.GONE);
            }

            //显示地址
            if (TextUtils.isEmpty(bean.getPlaceName())) {
                if (!TextUtils.isEmpty(bean.getLatitude()) && !TextUtils.isEmpty(bean.getLongitude())) {
                    // 经纬度转换成中文地址
                    RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(ParseUtils.parse2Float(bean.getLatitude()), ParseUtils.parse2Float(bean.getLongitude())), 200, "autonavi");
                    geoCoderSearch.getFromLocationAsyn(regeocodeQuery);
                } else {
                    tvAddress.setText(mContext.getString(R.string.istrawphone_unkown_address));
                }
            } else {
                tvAddress.setText(bean.getPlaceName());
            }
        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            // The same stale-reply guard as the dealing row, needed because this holder is also
            // recycled between items.
            if (!isForBean(regeocodeResult, bean)) {
                return;
            }
            if (rCode == 1000) {
                if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                        && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                    String addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    if (!TextUtils.isEmpty(addressName)) {
                        bean.setPlaceName(addressName);
                        tvAddress.setText(addressName);
                    } else {
                        tvAddress.setText(String.format("%.6f", ParseUtils.parse2Float(bean.getLongitude())) + ", " + String.format("%.6f", ParseUtils.parse2Float(bean.getLatitude())));
                    }
                } else {
                    tvAddress.setText(String.format("%.6f", ParseUtils.parse2Float(bean.getLongitude())) + ", " + ParseUtils.parse2Float(bean.getLatitude()));
                }
            } else {
                tvAddress.setText(String.format("%.6f", ParseUtils.parse2Float(bean.getLongitude())) + ", " + ParseUtils.parse2Float(bean.getLatitude()));
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        }
    }


    /**
     * Returns the straight-line distance from the current location to the item, formatted with the
     * istrawphone_msg_distance string, which takes a value and a unit. Worked values: 850.456 m
     * gives "850.46" with unit "m"; 2345.678 m becomes 2.345678 and gives "2.35" with unit "km".
     */
    private String calculate(AlarmItemBean bean) {
        if (location == null || TextUtils.isEmpty(bean.getLatitude()) || TextUtils.isEmpty(bean.getLongitude())) {
            return "距离未知";
        }
        double distance = AMapUtils.calculateLineDistance(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(ParseUtils.parse2Float(bean.getLatitude()), ParseUtils.parse2Float(bean.getLongitude())));
        String unit;
        // Distances under 1000 stay in metres; 1000 and above are divided by 1000 into kilometres.
        if (distance < 1000) {
            unit = "m";
        } else {
            unit = "km";
            distance /= 1000;
        }
        BigDecimal bigDecimal = new BigDecimal(distance);
        // HALF_UP rounding to a scale of 2 fixes the output at two decimals, so 3.0 prints as
        // "3.00".
        String value = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();

        return String.format(mContext.getResources().getString(R.string.istrawphone_msg_distance), value, unit);
    }

    /**
     * Returns true when the result, its query or its point is null, so such replies are treated as
     * belonging to the current bean and reach the coordinate fallback. Otherwise it requires exact
     * equality with the bean's coordinates. Both sides come from ParseUtils.parse2Float applied to
     * the same strings, so a reply to this bean's own query matches.
     */
    private boolean isForBean(RegeocodeResult result, AlarmItemBean bean) {
        if (result == null || result.getRegeocodeQuery() == null || result.getRegeocodeQuery().getPoint() == null) {
            return true;
        }
        LatLonPoint point = result.getRegeocodeQuery().getPoint();
        return point.getLatitude() == ParseUtils.parse2Float(bean.getLatitude())
                && point.getLongitude() == ParseUtils.parse2Float(bean.getLongitude());
    }
}
