/*
 * Card view that shows one event source's type, source name and location text, filled in once in
 * the constructor. A null source leaves the three text views as the inflated layout defines them.
 */
package hik.bussiness.isms.elsphone.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.data.bean.EventLogSrc;
import hik.common.isms.basic.utils.EventTypeDataUtil;

import java.text.MessageFormat;

@SuppressLint("ViewConstructor")
public class EventSourceView extends FrameLayout {

    public EventSourceView(@NonNull Context context, @Nullable EventLogSrc resource, boolean isRound) {
        super(context);
        initView(resource, isRound);
    }

    private void initView(EventLogSrc resource, boolean isRound) {
        // The background is chosen from isRound and set on this frame before the layout is
        // inflated into it.
        setBackground(ContextCompat.getDrawable(getContext(),
            isRound ? R.drawable.elsphone_img_card_bg : R.drawable.elsphone_img_card_bg2));
        inflate(getContext(), R.layout.elsphone_view_event_source, this);
        TextView eventTypeText = findViewById(R.id.event_type_text);
        TextView eventSourceText = findViewById(R.id.event_source_text);
        TextView eventLoc = findViewById(R.id.event_location_text);
        if (resource != null) {
            // An empty event type shows as an empty string. Otherwise EventTypeDataUtil resolves
            // the display name from the type code and the stored type name.
            String resType = TextUtils.isEmpty(resource.getEventType()) ? "" :
                EventTypeDataUtil.getEventTypeName(resource.getEventType(), resource.getEventTypeName());
            eventTypeText.setText(resType);
            String resName =
                TextUtils.isEmpty(resource.getResName()) ? "" : resource.getResName();
            eventSourceText.setText(resName);
            // Region comes first, then "/" plus the location, and each part is omitted when empty.
            // For example, region A with location B gives "A/B", no region gives "/B", and no
            // location gives "A".
            String loc = MessageFormat.format("{0}{1}",
                TextUtils.isEmpty(resource.getRegionName()) ? "" : resource.getRegionName(),
                TextUtils.isEmpty(resource.getLocationName()) ? "" : "/" + resource.getLocationName());
            eventLoc.setText(loc);
        }
    }
}
