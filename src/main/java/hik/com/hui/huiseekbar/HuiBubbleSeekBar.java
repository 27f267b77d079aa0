/*
 * Combines a HuiSeekBar and a HuiBubble from an inflated layout, showing the bubble while the bar
 * scrolls and hiding it on release. Events from the bar first update the bubble's position, label
 * or visibility, and then pass on to an optional listener set through setProcessCallBack.
 */
package hik.com.hui.huiseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class HuiBubbleSeekBar extends RelativeLayout {
    private HuiBubble hui_seek_bubble;
    private HuiSeekBar hui_seek_bar;
    private Context context;

    public HuiBubbleSeekBar(Context context) {
        this(context, null);
    }

    public HuiBubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiBubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflate = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout, so initView can look them up by id.
        View view = inflate.inflate(R.layout.hui_seek_bubble_bar_layout, this);
        initView(view);
    }


    private void initView(View view) {
        hui_seek_bubble = (HuiBubble) view.findViewById(R.id.hui_seek_bubble);
        hui_seek_bar = (HuiSeekBar) view.findViewById(R.id.hui_seek_bar);
        // The bubble stays hidden until the first scroll event.
        hui_seek_bubble.setVisibility(INVISIBLE);
        hui_seek_bar.setProcessCallBack(new HuiSeekBar.ProcessCallBack() {

            @Override
            public void scrollTo(int value,int position) {
                // This resolves to the one-argument helper below, not the interface method, so the
                // bubble moves before the outer listener is told.
                scrollTo(value);
                if (callBack != null) {
                    callBack.scrollTo(value, position);
                }
            }

            @Override
            public void process(int position) {
                // The bubble label is the numeric position as a string.
                hui_seek_bubble.setText(""+position);
                if (callBack != null) {
                    callBack.process(position);
                }
            }

            // Shifts value by the bar's getLineEdges margin before using it as the bubble's x,
            // then makes the bubble visible.
            public void scrollTo(int position) {
                hui_seek_bubble.setPosition(position+hui_seek_bar.getLineEdges());
                hui_seek_bubble.setVisibility(VISIBLE);
            }

            @Override
            public void release() {
                hui_seek_bubble.setVisibility(INVISIBLE);
                if (callBack != null) {
                    callBack.release();
                }
            }
        });
    }

    /**
     * The field is read at event time, so the listener may be set or replaced after construction.
     * While it is null, events only update the bubble.
     */
    private HuiSeekBar.ProcessCallBack callBack;

    public void setProcessCallBack(HuiSeekBar.ProcessCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passes the state on to the inner bar so it matches the container.
        hui_seek_bar.setEnabled(enabled);
    }

}
