/*
 * Binds event log records into rows of an EasyRecyclerView list, one row layout for every
 * position. Each holder fills a severity badge, the rule name, the formatted start time with an
 * optional DST icon, an alarm icon, a handle-status badge and a horizontal ViewPager of event
 * sources with an "n/total" page counter. Holders are recycled, so each bind resets what an
 * earlier record may have set: the pager page, the page listeners, the counter text, the time
 * drawables and the alarm image. A touch listener on the pager turns a tap that did not page into
 * the adapter's item click.
 */
package hik.bussiness.isms.elsphone.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import hik.bussiness.isms.elsphone.Constants;
import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.data.bean.EventLogDetail;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.widget.ISMSRoundTextView;
import hik.common.isms.corewrapper.utils.HikDSTUtils;
import hik.common.isms.corewrapper.utils.HikTimeUtils;
import hik.common.isms.corewrapper.utils.HikUtils;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MessageListAdapter extends RecyclerArrayAdapter<EventLogDetail> {

    public MessageListAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is ignored, so every position gets the same event row holder.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(parent);
    }

    /**
     * Holds the views of one event row; the pager's touch listener is attached once here, while
     * setData runs again on every bind.
     */
    private class ItemViewHolder extends BaseViewHolder<EventLogDetail> {

        private final ISMSRoundTextView itemViewLevelText;
        private final TextView itemViewEventRuleText;
        private final TextView itemViewEventTimeText;
        private final ViewPager itemViewEventViewPager;
        private final ImageView itemViewEventAlarmImage;
        private final TextView itemViewpagerIndexText;
        private final ISMSRoundTextView itemViewHandleStatusView;

        @SuppressLint("ClickableViewAccessibility")
        private ItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.elsphone_item_event_center);

            itemViewLevelText = $(R.id.event_level_text);
            itemViewEventRuleText = $(R.id.item_event_rule_text);
            itemViewEventTimeText = $(R.id.item_time_text);
            itemViewEventViewPager = $(R.id.event_source_viewpager);
            itemViewEventAlarmImage = $(R.id.event_source_alarm_image);
            itemViewpagerIndexText = $(R.id.viewpager_index_text);
            itemViewHandleStatusView = $(R.id.event_handle_status_view);
            // The ViewPager takes the touches in its area, so this listener detects a tap itself:
            // it mirrors the pressed state onto the whole row and, on release, reports an item
            // click unless the finger moved past the paging slop. It returns false so the pager
            // still gets every event and can page.
            itemViewEventViewPager.setOnTouchListener(new View.OnTouchListener() {

                // touchFlag is 0 while the gesture still counts as a tap and -1 once it is a
                // horizontal drag; x and y hold the ACTION_DOWN point.
                private int touchFlag = 0;
                private float x = 0;
                private float y = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            itemView.setPressed(true);
                            touchFlag = 0;
                            x = event.getX();
                            y = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE: {
                            itemView.setPressed(true);
                            // Only the horizontal distance from the down point is compared, and it
                            // is rechecked on each move: with a slop of 24 px, a move 30 px
                            // sideways sets -1.
                            int slop = ViewConfigurationCompat
                                    .getScaledPagingTouchSlop(
                                            ViewConfiguration.get(getContext()));
                            float dx = Math.abs(event.getX() - x);
                            float dy = Math.abs(event.getY() - y);
                            if (dx < slop) {
                                touchFlag = 0;
                            } else {
                                touchFlag = -1;
                            }
                            break;
                        }
                        case MotionEvent.ACTION_UP:
                            itemView.setPressed(false);
                            // Fires the adapter's item click listener for this holder's current
                            // adapter position, only when the gesture stayed a tap.
                            if (touchFlag == 0) {
                                mItemClickListener
                                        .onItemClick(getAdapterPosition());
                            }
                            break;
                        // A cancel, for example when a parent takes over the gesture, only clears
                        // the pressed state and never clicks.
                        case MotionEvent.ACTION_CANCEL:
                            itemView.setPressed(false);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }

        @Override
        public void setData(EventLogDetail data) {
            super.setData(data);
            // A null record returns right after the base call, and the views keep what the
            // previous bind set.
            if (data == null) {
                return;
            }
            final List messageSourceList = data.getEventLogSrcList();
            String levelValue = data.getEventLevelValue();

            showHandleStatus(data.getHandleStatus());

            String levelColor = data.getEventLevelColor();
            // getEventLevelColor falls back to a level color when the record has none, and a color
            // Color.parseColor cannot read shows in the neutral text color.
            int textColor;
            try {
                textColor = Color.parseColor(levelColor);
            } catch (IllegalArgumentException e) {
                textColor = ISMSUtils.getColor(R.color.hui_neutral_70);
            }
            int strokeWidth = (int) getContext().getResources().getDimension(R.dimen.isms_size_1dp);

            itemViewLevelText.setTextColor(textColor);
            itemViewLevelText.setBorderColor(strokeWidth,textColor);
            // The badge fill is the level color at alpha 14 of 255, about 5% opaque; for #FF0000
            // the fill becomes 0x0EFF0000.
            itemViewLevelText.setRoundBackgroundColor(ColorUtils.setAlphaComponent(textColor, 14));
            itemViewLevelText.setText(levelValue);

            itemViewEventRuleText.setText(TextUtils.isEmpty(data.getRuleName()) ? "" : data.getRuleName());
            // The alarm image shows only while the record has no end time; resource id 0 clears it
            // so a recycled row does not keep an earlier record's icon.
            if (TextUtils.isEmpty(data.getEndTime())) {
                itemViewEventAlarmImage.setImageResource(R.drawable.elsphone_img_alarm);
            } else {
                itemViewEventAlarmImage.setImageResource(0);
            }
            showStartTime(data.getStartTime());
            // The counter appears only with two or more sources and starts at the first page, e.g.
            // "1/3" for three sources; zero or one source hides it.
            if (messageSourceList.size() <= 1) {
                itemViewpagerIndexText.setVisibility(View.GONE);
            } else {
                itemViewpagerIndexText.setVisibility(View.VISIBLE);
                itemViewpagerIndexText.setText(MessageFormat.format("{0}/{1}", 1, messageSourceList.size()));
            }

            // A new pager adapter is built on every bind and the pager goes back to page 0, so a
            // recycled row never opens on the page an earlier record was left at.
            EventSourcePagerAdapter adapter = new EventSourcePagerAdapter(getContext(),
                    messageSourceList, false);

            itemViewEventViewPager.setAdapter(adapter);
            itemViewEventViewPager.setPageMargin(SizeUtils.dp2px(5f));
            itemViewEventViewPager.setCurrentItem(0);
            // Listeners from earlier binds capture the earlier record's source list; clearing them
            // first leaves only this record's listener updating the counter.
            itemViewEventViewPager.clearOnPageChangeListeners();
            itemViewEventViewPager
                    .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {
                            // Positions are zero-based, so the third of three pages shows "3/3";
                            // while the counter is hidden nothing is written.
                            if (itemViewpagerIndexText.getVisibility() == View.VISIBLE) {
                                itemViewpagerIndexText.setText(MessageFormat
                                        .format("{0}/{1}", position + 1,
                                                messageSourceList.size()));
                            }
                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {

                        }
                    });
        }

        /**
         * Fills the time text from either of two string formats; each call first removes the text,
         * the drawable padding and any DST icon left by an earlier bind.
         */
        private void showStartTime(String strTime) {
            itemViewEventTimeText.setText(null);
            itemViewEventTimeText.setCompoundDrawablePadding(0);
            itemViewEventTimeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (TextUtils.isEmpty(strTime)) {
                itemViewEventTimeText.setText("");
                return;
            }

            String timeZone = "";
            // The first parser is tried first; when it gives a date, the time is shown with an
            // empty zone suffix and no DST check.
            Date tempTime = HikTimeUtils.yyyy_MM_dd_HHmmss2Date(strTime);
            if (tempTime != null) {
                itemViewEventTimeText.setText(HikTimeUtils.eventOccurStringTime(tempTime.getTime(), timeZone));
            } else {
                long occurTime = HikTimeUtils.yyyy_MM_dd_T_HHmmssSSSZ2Long(strTime);
                // zone offset suffix of the ISO time, e.g. "+08:00"
                if (strTime.contains("+")) {
                    timeZone = strTime.substring(strTime.lastIndexOf("+"));
                } else if (strTime.lastIndexOf("-") > strTime.indexOf("T")) {
                    // Reached only when the last hyphen comes after the T separator, because the
                    // date part holds hyphens too: a value ending in -05:00 gives "-05:00", while
                    // one ending in Z keeps the empty suffix.
                    timeZone = strTime.substring(strTime.lastIndexOf("-"));
                }
                // With zone display off, the parsed suffix is dropped, and an icon instead marks a
                // time that is today and falls in the device zone's DST overlap, where the same
                // clock time occurs twice.
                if (HikUtils.showTimeZone()) {
                    itemViewEventTimeText.setText(HikTimeUtils.eventOccurStringTime(occurTime, timeZone));
                } else {
                    timeZone = "";
                    itemViewEventTimeText.setText(HikTimeUtils.eventOccurStringTime(occurTime, timeZone));

                    if (HikDSTUtils.isInDSTOverlapTime(TimeZone.getDefault(), occurTime)
                            && HikTimeUtils.isToday(occurTime)) {
                        Drawable dstDrawable = ContextCompat.getDrawable(getContext(),
                                R.drawable.elsphone_ic_dst_time);
                        float padding = getContext().getResources()
                                .getDimension(R.dimen.isms_size_4dp);
                        // The 4dp gap and the end-side icon are set only here; the reset at the
                        // top of this method removes them on the next bind.
                        itemViewEventTimeText.setCompoundDrawablePadding((int) padding);
                        itemViewEventTimeText.setCompoundDrawablesWithIntrinsicBounds(null, null, dstDrawable, null);
                    }
                }
            }
        }

        /**
         * -1 hides the badge; unhandled is a filled brand-color badge with a zero-width border,
         * and handled is neutral text on the common background with a 1dp border.
         */
        private void showHandleStatus(int eventHandleStatus) {
            if (eventHandleStatus == -1) {
                itemViewHandleStatusView.setVisibility(View.GONE);
            } else if (eventHandleStatus == Constants.EVENT_HANDLE_STATUS_NO) {//未处理
                itemViewHandleStatusView.setVisibility(View.VISIBLE);
                itemViewHandleStatusView.setText(R.string.elsphone_state_unchecked);
                itemViewHandleStatusView.setTextColor(ISMSUtils.getColor(R.color.hui_neutral_f));
                itemViewHandleStatusView.setBorderColor(0, ISMSUtils.getColor(R.color.hui_neutral_12));
                itemViewHandleStatusView.setRoundBackgroundColor(ISMSUtils.getColor(R.color.hui_brand_primary));
            } else if (eventHandleStatus == Constants.EVENT_HANDLE_STATUS_YES) {//已处理
                itemViewHandleStatusView.setVisibility(View.VISIBLE);
                itemViewHandleStatusView.setText(R.string.elsphone_state_checked);
                itemViewHandleStatusView.setTextColor(ISMSUtils.getColor(R.color.hui_neutral_70));
                itemViewHandleStatusView.setBorderColor(ISMSUtils.getDimensionPixelSize(R.dimen.isms_size_1dp), ISMSUtils.getColor(R.color.hui_neutral_12));
                itemViewHandleStatusView.setRoundBackgroundColor(ISMSUtils.getColor(R.color.isms_skin_common_bg));
            }

        }
    }
}
