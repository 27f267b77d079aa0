/*
 * A composite control that inflates a layout holding a HuiDegreeSeekBar between a minus and a plus
 * button. Each button click shifts the seek bar's point by 10 pixels, writing its package-visible
 * mTouchX directly and clamping it to the track the same way the seek bar does. Enabling or
 * disabling this view carries over to the inner seek bar.
 */
package hik.com.hui.huiseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class HuiTurnSeekBar extends RelativeLayout implements View.OnClickListener {
    Context context;
    private HuiDegreeSeekBar hui_seek_bar;
    private RelativeLayout turn_bar_minus_btn;
    private RelativeLayout turn_bar_add_btn;


    public HuiTurnSeekBar(Context context) {
        this(context, null);
    }

    public HuiTurnSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and wires the buttons. The single-argument constructor
     * delegates here as well.
     */
    public HuiTurnSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Passing this as the root attaches the inflated views to this layout, so the lookups in
        // initView find them among its children.
        View view = LayoutInflater.from(context).inflate(R.layout.hui_seek_trun_bar_layout, this);
        initView(view);

    }

    private void initView(View view) {
        hui_seek_bar = view.findViewById(R.id.hui_seek_bar);
        // The callback has no-op bodies, so drag events from the inner bar are not reported
        // outside this view.
        hui_seek_bar.setProcessCallBack(new HuiSeekBar.ProcessCallBack() {
            @Override
            public void scrollTo(int touchX, int barWidth) {

            }

            @Override
            public void release() {

            }

            @Override
            public void process(int process) {

            }
        });
        turn_bar_add_btn = view.findViewById(R.id.turn_bar_add_btn);
        turn_bar_minus_btn = view.findViewById(R.id.turn_bar_minus_btn);

        turn_bar_minus_btn.setOnClickListener(this);
        turn_bar_add_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.turn_bar_minus_btn) {
            move(-10);// -动作
        }
        if (v.getId() == R.id.turn_bar_add_btn) {
            move(10);//+动作
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        hui_seek_bar.setEnabled(enabled);
    }

    /**
     * 移动
     *
     * @param distance 移动的距离
     */
    private void move(int distance) {
        // Only the point position changes; mProgress and the callback are not updated, so a later
        // measure pass restores the point to the stored progress. With lineEdges 30, a point at 35
        // moved by -10 goes to 25 and is clamped to 30.
        hui_seek_bar.mTouchX += distance;

        if (hui_seek_bar.mTouchX < hui_seek_bar.lineEdges) {
            hui_seek_bar.mTouchX = hui_seek_bar.lineEdges;
        }

        if (hui_seek_bar.mTouchX > hui_seek_bar.measuredWidth - hui_seek_bar.lineEdges) {
            hui_seek_bar.mTouchX = hui_seek_bar.measuredWidth - hui_seek_bar.lineEdges;
        }
        hui_seek_bar.invalidate();
    }


}
