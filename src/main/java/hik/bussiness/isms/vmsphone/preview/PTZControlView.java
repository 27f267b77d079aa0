/*
 * Shows one panel at a time of a full-size pan-tilt-zoom overlay for a single preview window. The
 * panels are focal length, focus, aperture and presets. Each press or release of an add/subtract
 * button becomes a start (0) or stop (1) command with an action id from 11 to 16, which is sent to
 * the current PreviewWindowView along with animation and log calls. setCurrentItemView must run
 * before any touch, because onTouch and getActionIdByViewId use that view without a null check.
 * While the preset panel is shown, its visibility LiveData is passed on to an optional listener.
 */
package hik.bussiness.isms.vmsphone.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;

public class PTZControlView extends FrameLayout implements View.OnTouchListener {

    private LinearLayout mFocalLengthFrame;

    private LinearLayout mFocusFrame;

    private LinearLayout mApertureFrame;

    private PTZPresetView mPresetView;

    /**
     * Receives every command, animation and log call from this overlay; it is replaced by each
     * setCurrentItemView call.
     */
    private PreviewWindowView mCurPlayerView;

    private OnPtzControlViewTouchListener mPtzControlViewTouchListener;
    private OnPresetViewVisibilityChangeListener mOnPresetViewVisibilityChangeListener;

    /**
     * Holds the four panels so showPtzViewWindow can hide them all in one loop before it shows the
     * chosen one.
     */
    private ViewGroup[] mViewGroups;


    public PTZControlView(Context context) {
        super(context);
        initView();
    }

    public PTZControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the layout into this view and makes the view fill its parent, centred. Only the six
     * add/subtract buttons get this class as touch listener; the preset panel handles its own
     * input.
     */
    private void initView() {
        inflate(getContext(), R.layout.vmsphone_window_ptz_control_content, this);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        ImageButton focalLengthAddButton = (ImageButton) findViewById(R.id
                .ptz_pop_focal_length_add);
        ImageButton focalLengthSubtractButton = (ImageButton) findViewById(R.id
                .ptz_pop_focal_length_subtract);

        focalLengthAddButton.setOnTouchListener(this);
        focalLengthSubtractButton.setOnTouchListener(this);
        mFocalLengthFrame = (LinearLayout) findViewById(R.id
                .ptz_pop_focal_length_frame);

        ImageButton focusAddButton = (ImageButton) findViewById(R.id
                .ptz_pop_focus_add);
        ImageButton focusSubtractButton = (ImageButton) findViewById(R
                .id.ptz_pop_focus_subtract);
        mFocusFrame = (LinearLayout) findViewById(R.id
                .ptz_pop_focus_frame);
        focusAddButton.setOnTouchListener(this);
        focusSubtractButton.setOnTouchListener(this);

        ImageButton apertureAddButton = (ImageButton) findViewById(R.id
                .ptz_pop_aperture_add);
        ImageButton apertureSubtractButton = (ImageButton) findViewById(R
                .id.ptz_pop_aperture_subtract);
        mApertureFrame = (LinearLayout) findViewById(R.id
                .ptz_pop_aperture_frame);
        apertureAddButton.setOnTouchListener(this);
        apertureSubtractButton.setOnTouchListener(this);

        mPresetView = (PTZPresetView) findViewById(R.id.ptz_pop_preset_frame);

        mViewGroups = new ViewGroup[]{mFocalLengthFrame, mFocusFrame, mApertureFrame, mPresetView};

    }

    /**
     * 设置 ptz 控制的当前 View
     *
     * @param view WindowItemView
     */
    public void setCurrentItemView(WindowItemView view) {
        // The cast means any WindowItemView that is not a PreviewWindowView throws
        // ClassCastException here.
        mCurPlayerView = (PreviewWindowView) view;
        mPresetView.setCurrentItemView(mCurPlayerView);
    }

    public void setOnPtzControlViewTouchListener(OnPtzControlViewTouchListener mPtzControlViewTouchListener) {
        this.mPtzControlViewTouchListener = mPtzControlViewTouchListener;
    }


    /**
     * showViewType 1 shows focal length, 2 focus, 3 aperture and 4 presets; any other value leaves
     * every panel hidden.
     */
    public void showPtzViewWindow(int showViewType) {
        // 先隐藏再显示
        for (ViewGroup child : mViewGroups) {
            child.setVisibility(GONE);
        }
        mPresetView.getPresetViewVisibilityLiveData().postValue(View.VISIBLE);
        // Detaching here means the visibility listener only hears preset changes while the preset
        // panel is the one on screen; case 4 attaches the observer again.
        mPresetView.getPresetViewVisibilityLiveData().removeObserver(presetViewVisibilityObserver);
        switch (showViewType) {
            case 1:
                mFocalLengthFrame.setVisibility(View.VISIBLE);
                break;

            case 2:
                mFocusFrame.setVisibility(View.VISIBLE);
                break;

            case 3:
                mApertureFrame.setVisibility(View.VISIBLE);
                break;

            case 4:
                mPresetView.setVisibility(View.VISIBLE);
                mPresetView.getPresetViewVisibilityLiveData().observeForever(presetViewVisibilityObserver);
                // Loads the preset list each time the panel opens, so the panel shows the device's
                // current presets.
                mPresetView.getAllPresetPoints(true);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This runs for every touch event, moves included, before any command is sent, so the
        // listener can react while automatic PTZ is running.
        if (mCurPlayerView.isPtzAuto() && mPtzControlViewTouchListener != null) {
            mPtzControlViewTouchListener.onPtzControlViewTouch(v, mCurPlayerView);
        }

        // Press sends start (0); release or a cancelled gesture sends stop (1).
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // For example, pressing the focus add button gives id 13, writes its log entry and
            // sends ptzControl(0, 13); releasing it sends ptzControl(1, 13). ACTION_MOVE sends
            // nothing.
            int id = getActionIdByViewId(v.getId(), 0);
            mCurPlayerView.ptzControl(0, id);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

            int id = getActionIdByViewId(v.getId(), 1);
            mCurPlayerView.ptzControl(1, id);

        }

        // Returning false leaves the event to the button's own onTouchEvent, which as a clickable
        // view takes the gesture, so the later UP or CANCEL still reaches this listener.
        return false;
    }

    /**
     * 根据控件的ID获取对应的云台能识别的操作类型ID
     *
     * @param id       控件ID
     * @param upOrDown 0 按下，1 抬起
     * @return 操作类型ID，没有对应操作时为 0
     */
    public int getActionIdByViewId(int id, int upOrDown) {
        // The method also has side effects on the current view. Zoom buttons switch a gesture
        // animation off on press and back on on release, and every known button writes a log entry
        // on press only. An unknown id returns 0, and onTouch still passes that 0 to ptzControl.
        int actionId = 0; // 没有

        //----- 焦距 ----//
        if (id == R.id.ptz_pop_focal_length_add) {
            // Ids pair up by button: 11/12 for focal length add/subtract, 13/14 for focus, 15/16
            // for aperture.
            actionId = 11;
            if (upOrDown == 0) {
                mCurPlayerView.setGestureViewShowFocalLengthAnimation(false, 11);
                mCurPlayerView.writePTZBLog("log.action.zoomIn.displayName", "");
            } else if (upOrDown == 1) {
                mCurPlayerView.setGestureViewShowFocalLengthAnimation(true, 11);
            }

        } else if (id == R.id.ptz_pop_focal_length_subtract) {
            actionId = 12;
            if (upOrDown == 0) {
                mCurPlayerView.setGestureViewShowFocalLengthAnimation(false, 12);
                mCurPlayerView.writePTZBLog("log.action.zoomOut.displayName", "");
            } else if (upOrDown == 1) {
                mCurPlayerView.setGestureViewShowFocalLengthAnimation(true, 12);
            }
        }
        //------ 焦点 ----//
        else if (id == R.id.ptz_pop_focus_add) {
            actionId = 13;
            if (upOrDown == 0) {
                mCurPlayerView.writePTZBLog("log.action.zoomInFocalPoint.displayName", "");
            }

        } else if (id == R.id.ptz_pop_focus_subtract) {
            actionId = 14;
            if (upOrDown == 0) {
                mCurPlayerView.writePTZBLog("log.action.zoomOutFocalPoint.displayName", "");
            }
        }

        //------ 光圈 ---------//
        else if (id == R.id.ptz_pop_aperture_add) {
            actionId = 15;
            if (upOrDown == 0) {
                mCurPlayerView.writePTZBLog("log.action.enlargeAperture.displayName", "");
            }
        } else if (id == R.id.ptz_pop_aperture_subtract) {
            actionId = 16;
            if (upOrDown == 0) {
                mCurPlayerView.writePTZBLog("log.action.narrowAperture.displayName", "");
            }
        }

        return actionId;
    }


    public void setOnPresetViewVisibilityChangeListener(OnPresetViewVisibilityChangeListener mOnPresetViewVisibilityChangeListener) {
        this.mOnPresetViewVisibilityChangeListener = mOnPresetViewVisibilityChangeListener;
    }

    /**
     * Attached only while the preset panel is shown. It passes each posted visibility value to the
     * listener, or drops it if no listener is set.
     */
    private Observer<Integer> presetViewVisibilityObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer integer) {
            if (mOnPresetViewVisibilityChangeListener != null) {
                mOnPresetViewVisibilityChangeListener.onPresetViewVisibilityChange(integer);
            }
        }
    };

    /**
     * Called from onTouch with the touched button and the target window, only while that window
     * reports automatic PTZ.
     */
    public interface OnPtzControlViewTouchListener {
        void onPtzControlViewTouch(View ptzControlView, PreviewWindowView windowItemView);
    }

    public interface OnPresetViewVisibilityChangeListener {
        void onPresetViewVisibilityChange(int visibility);
    }
}
