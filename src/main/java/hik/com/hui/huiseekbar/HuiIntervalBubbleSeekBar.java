/*
 * Combines an interval seek bar and a bubble from an inflated layout, keeping the bubble hidden
 * until a drag begins. The bar's callback moves the bubble to the active thumb's clamped x and
 * shows that pixel x as its text, then hides the bubble on release or cancel.
 */
package hik.com.hui.huiseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import hik.com.hui.huiseekbar.utils.LogUtil;

public class HuiIntervalBubbleSeekBar extends RelativeLayout {

    private Context context;
    private HuiBubble hui_seek_bubble;
    private HuiIntervalSeekBar hui_seek_bar;

    public HuiIntervalBubbleSeekBar(Context context) {
        this(context, null);
    }

    public HuiIntervalBubbleSeekBar(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public HuiIntervalBubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflates into this layout itself, so the layout must provide both child views under
        // these ids.
        View root = LayoutInflater.from(context).inflate(R.layout.hui_seek_bubble_bar_layout2,this);
        initView(root);
    }

    private void initView(View rootView) {
        hui_seek_bubble = rootView.findViewById(R.id.hui_seek_bubble);
        hui_seek_bar = rootView.findViewById(R.id.hui_seek_bar);
        hui_seek_bubble.setVisibility(INVISIBLE);
        hui_seek_bar.setProcessCallBack(new HuiIntervalSeekBar.ProcessCallBack() {
            @Override
            public void scrollTo(int x) {
                LogUtil.d("x = " + x);
                hui_seek_bubble.setPosition(x);
                hui_seek_bubble.setText(x + "");
                hui_seek_bubble.setVisibility(VISIBLE);
            }

            @Override
            public void release() {
                hui_seek_bubble.setVisibility(INVISIBLE);
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passed on to the inner bar, which is the view that ignores touches and switches to
        // disabled drawing.
        hui_seek_bar.setEnabled(enabled);
    }
}
