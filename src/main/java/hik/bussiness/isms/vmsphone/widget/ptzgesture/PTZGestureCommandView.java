/*
 * Turns touches on the PTZ overlay into pan/tilt and zoom commands and drives the inherited arrow
 * animations. With one finger, each 30-pixel stretch of movement is reduced to one of eight
 * 45-degree sectors; a change of sector starts a direction through OnArrowActionListener, and
 * release stops it. When a second finger comes down, any running direction is stopped and
 * per-pointer press and lift points are kept. When the last finger lifts, the distance between the
 * two fingers at press is compared with the distance at lift, and OnZoomActionListener is told to
 * enlarge or shrink. The optional GestureDetector receives each event before any of this runs.
 */
package hik.bussiness.isms.vmsphone.widget.ptzgesture;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

public class PTZGestureCommandView extends PTZGestureAnimationView {

    /**
     * 多点触摸模式
     */
    private boolean mMultiTouchMode;
    /**
     * 云台手势模式
     */
    private boolean mIsOpenedPtz;
    /**
     * When false, onTouchEvent returns false right after feeding the gesture detector, so no
     * command is sent.
     */
    private boolean mIsAllowTouch;

    /**
     * Raw screen point the current sector is measured from; it moves to mCoordinate each time a
     * 30-pixel step is taken.
     */
    private float[] mAnchor = new float[2]; // 接收Touch手势的轨迹
    private float[] mCoordinate = new float[2]; // 接收Touch手势的轨迹

    /**
     * 上一次选择的方向
     */
    private int mLastPosition = -1;
    /**
     * Touch手势后的延迟时间
     */
    public static final int PTZ_DELAY_SPACE = 1000;

    /**
     * Touch手势的下滑的位移的标准
     */
    private static final float ACTION_SPACE = 30.0f;

    /**
     * A release less than this many milliseconds after the press counts as a quick action.
     */
    public static long SWIPE_TIME = 200;

    private long mDownTime;
    private OnArrowActionListener mArrowActionListener;
    private OnZoomActionListener mZoomActionListener;
    private GestureDetector mGestureDetector;

    /**
     * Pointers that are down, keyed by pointer id; an entry is added on each down and removed on
     * each up or cancel.
     */
    private SparseArray<TouchActionStruct> mTouchActionStructMap;

    public static final int ACTION_ZOOM_TIME = 1000;

    /**
     * With two fingers, firstStruct is the pointer lifted while two were tracked and secondStruct
     * the one lifted last.
     */
    private PTZGestureCommandView.TouchActionStruct firstStruct;
    private PTZGestureCommandView.TouchActionStruct secondStruct;

    public PTZGestureCommandView(Context context) {
        super(context);
        mDownTime = -1;
        mMultiTouchMode = false;
        mIsOpenedPtz = false;
        mIsAllowTouch = true;
        mTouchActionStructMap = new SparseArray<>();
    }

    public PTZGestureCommandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDownTime = -1;
        mMultiTouchMode = false;
        mIsOpenedPtz = false;
        mIsAllowTouch = true;
        mTouchActionStructMap = new SparseArray<>();
    }

    public PTZGestureCommandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDownTime = -1;
        mMultiTouchMode = false;
        mIsOpenedPtz = false;
        mIsAllowTouch = true;
        mTouchActionStructMap = new SparseArray<>();
    }

    /**
     * Order matters: gesture detector first, then pointer bookkeeping, then multi-touch handling,
     * which returns early; only single-finger events reach the last switch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        if (!mIsAllowTouch) {
            return false;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift point is stored and filed as first or second by how many pointers are
                // still tracked, before the entry is removed.
                PTZGestureCommandView.TouchActionStruct struct = mTouchActionStructMap.get(pointerId);
                struct.setUp(event.getX(pointerIndex), event.getY(pointerIndex));

                if (2 == mTouchActionStructMap.size()) {
                    firstStruct = struct;
                } else if (1 == mTouchActionStructMap.size()) {
                    secondStruct = struct;
                }

                mTouchActionStructMap.remove(pointerId);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                PTZGestureCommandView.TouchActionStruct newStruct = new PTZGestureCommandView.TouchActionStruct(pointerId);
                newStruct.setDown(event.getX(pointerIndex),event.getY(pointerIndex));
                mTouchActionStructMap.put(pointerId, newStruct);
                break;
            default:
        }

        // A second finger ends any running direction: a stop is sent for the last sector and its
        // arrow animation is stopped.
        if (pointerCount >= 2) {
            setMultiMode(true);

            if (mIsOpenedPtz) {
                if (mArrowActionListener != null) {
                    mArrowActionListener.onArrowAction(mLastPosition, 4, true, false);
                }
                showPtzActionAnimation(getCommandIdByPosition(mLastPosition), true);
                mIsOpenedPtz = false;
            }

        }
        if (isMultiMode()) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            // 返回指定pointerId的记录的指针的数量。如查是多点触摸，返回值>1;
            // 对于同一个手势返回值等于1
            if (action == MotionEvent.ACTION_DOWN
                    || action == MotionEvent.ACTION_MOVE) {
                return true;
            }
            if (action == MotionEvent.ACTION_CANCEL) {
                // Cancel drops every pointer record and leaves multi-touch mode without zooming.
                mTouchActionStructMap.clear();
                setMultiMode(false);
                return true;
            }

            // The zoom is decided only when one pointer remains, on the final ACTION_UP. Example:
            // press points 100 px apart and lift points 300 px apart give await true and the
            // enlarge animation (code 11); otherwise the shrink animation (code 12) runs.
            if (1 == event.getPointerCount()) {
                setMultiMode(false);
                double firstSpace = calculateTwoPointerSpace(firstStruct.getDownPosition(),
                        secondStruct.getDownPosition());
                double lastSpace = calculateTwoPointerSpace(firstStruct.getUpPosition(),
                        secondStruct.getUpPosition());
                boolean await = lastSpace > firstSpace;
                if (mZoomActionListener != null) {
                    mZoomActionListener.onZoomAction(await);
                }
                if (await) {
                    showPtzActionAnimation(11, false);
                    // After ACTION_ZOOM_TIME (1000 ms) the zoom animation is stopped and
                    // onCloseZoom is sent.
                    postDelayed(() -> {
                        showPtzActionAnimation(11, true);
                        if (mZoomActionListener != null) {
                            mZoomActionListener.onCloseZoom();
                        }
                    }, ACTION_ZOOM_TIME);
                } else {
                    showPtzActionAnimation(12, false);
                    postDelayed(() -> {
                        showPtzActionAnimation(12, true);
                        if (mZoomActionListener != null) {
                            mZoomActionListener.onCloseZoom();
                        }
                    }, ACTION_ZOOM_TIME);
                }
            }
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On a single-finger press, anchor and current point start equal in raw screen
                // coordinates, the sector is reset to none and the press time is recorded.
                mAnchor[0] = event.getRawX();
                mAnchor[1] = event.getRawY();
                mCoordinate[0] = event.getRawX();
                mCoordinate[1] = event.getRawY();
                mLastPosition = -1;
                mDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                mCoordinate[0] = event.getRawX();
                mCoordinate[1] = event.getRawY();
                // 判断滑动的位移是否超过设定值
                if (calculateTwoPointerSpace(mAnchor, mCoordinate) >= ACTION_SPACE) {
                    // Sector = floor(((arc + π/8) mod 2π) / (π/4)), so each sector is centred on a
                    // multiple of 45 degrees. Example: a move of (+30, +30) gives arc π/4 and (π/4
                    // + π/8)/(π/4) = 1.5, so the sector is 1. Sector 1 maps to code 28, or to -1
                    // when diagonals are closed; the listener still receives position 1 either
                    // way.
                    int position = (int) (((getArc(mAnchor, mCoordinate) + Math.PI / 8) % (Math.PI * 2))
                            / (Math.PI / 4));
                    // Only a change of sector notifies the listener and restarts the animation, so
                    // steady movement in one direction sends one start.
                    if (mLastPosition != position) {
                        if (mArrowActionListener != null) {
                            mArrowActionListener.onArrowAction(position, 4, false, false);
                        }
                        mLastPosition = position;

                        showPtzActionAnimation(getCommandIdByPosition(mLastPosition), false);
                        mIsOpenedPtz = true;
                    }
                    // Re-anchoring makes the next sector depend on the latest 30-pixel segment
                    // rather than on the original press point.
                    mAnchor[0] = mCoordinate[0];
                    mAnchor[1] = mCoordinate[1];
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Example: a release 150 ms after the press is quick, because 150 < SWIPE_TIME
                // (200).
                boolean isQuickAction = System.currentTimeMillis() - mDownTime < SWIPE_TIME;
                if (mIsOpenedPtz) {
                    if (mArrowActionListener != null) {
                        mArrowActionListener.onArrowAction(mLastPosition, 4, true, isQuickAction);
                    }
                    if (isQuickAction) {
                        // The position is copied because the next press resets mLastPosition
                        // before the delayed stop can run.
                        final int stopPosition = mLastPosition;
                        postDelayed(() -> {
                            showPtzActionAnimation(getCommandIdByPosition(stopPosition), true);
                        }, PTZ_DELAY_SPACE);
                    } else {
                        showPtzActionAnimation(getCommandIdByPosition(mLastPosition), true);
                    }
                    mIsOpenedPtz = false;
                } else {
                    // A release with no direction started counts as a tap and only plays the click
                    // sound.
                    playSoundEffect(SoundEffectConstants.CLICK);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 获取两个坐标之间连线的弧度
     *
     * @param coordinateA 接收手势的第一个坐标
     * @param coordinateB 接收手势的第二个坐标
     * @return 弧度
     */
    private double getArc(float[] coordinateA, float[] coordinateB) {
        // Returns the angle from A to B in 0..2π, measured from +x toward +y; since screen y grows
        // downward, π/2 points down the screen. asin gives the angle to the x-axis in 0..π/2, and
        // the branches below move it into the right quadrant. The only caller runs it after the
        // distance reached 30 pixels, so the divisor is not zero.
        double arc;
        double radian = calculateTwoPointerSpace(coordinateA, coordinateB);

        arc = Math.asin(Math.abs(coordinateB[1] - coordinateA[1]) / radian);

        if (coordinateB[0] > coordinateA[0] && coordinateB[1] >= coordinateA[1]) {
            // 无需调整
        } else if (coordinateB[0] <= coordinateA[0] && coordinateB[1] > coordinateA[1]) {
            arc = Math.PI / 1 - arc;
        } else if (coordinateB[0] < coordinateA[0] && coordinateB[1] <= coordinateA[1]) {
            arc = Math.PI / 1 + arc;
        } else if (coordinateB[0] >= coordinateA[0] && coordinateB[1] < coordinateA[1]) {
            arc = Math.PI * 2 - arc;
        }

        return arc;
    }

    /**
     * 计算两点的距离
     *
     * @param positionA 坐标点位置
     * @param positionB 坐标点位置
     * @return 返回计算的距离
     */
    private float calculateTwoPointerSpace(float[] positionA, float[] positionB) {
        float offsetX = positionA[0] - positionB[0];
        float offsetY = positionA[1] - positionB[1];
        return (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
    }

    public boolean isMultiMode() {
        return mMultiTouchMode;
    }

    public void setMultiMode(boolean isMulti) {
        mMultiTouchMode = isMulti;
    }

    public void setOnArrowActionListener(OnArrowActionListener onArrowActionListener) {
        mArrowActionListener = onArrowActionListener;
    }

    public void setOnZoomActionListener(OnZoomActionListener onZoomActionListener) {
        mZoomActionListener = onZoomActionListener;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        mGestureDetector = gestureDetector;
    }

    public void setIsAllowTouch(boolean isAllowTouch) {
        mIsAllowTouch = isAllowTouch;
    }

    /**
     * position is the sector 0–7; each call in this class passes 4 as commandId; stopMove false
     * starts a direction and true stops it.
     */
    public interface OnArrowActionListener {
        /**
         * 处理方向动作
         *
         * @param position 发送位置
         * @param commandId 控制码
         * @param stopMove 是否停止移动
         * @param isQuickAction 是否快速处理
         */
        void onArrowAction(int position, int commandId, boolean stopMove, boolean isQuickAction);
    }

    public interface OnZoomActionListener {

        /**
         * 关闭缩进动作
         */
        void onCloseZoom();

        /**
         *
         * @param isAwait 变焦模式（true表示放大，false表示缩小）
         */
        void onZoomAction(boolean isAwait);
    }

    /**
     * Press and lift point of one pointer in view-local coordinates, unlike the raw screen
     * coordinates used for single-finger swipes.
     */
    private class TouchActionStruct {
        private int mActionID;
        private float[]  mDown = new float[2]; //鼠标按下位置
        private float[] mUp = new float[2]; //鼠标抬起位置

        private TouchActionStruct(int actionId) {
            mActionID = actionId;
        }

        private void setDown(float x, float y) {
            mDown[0] = x;
            mDown[1] = y;
        }

        public void setUp(float x, float y) {
            mUp[0] = x;
            mUp[1] = y;
        }

        public float[] getDownPosition() {
            return mDown;
        }

        public float[] getUpPosition() {
            return mUp;
        }
    }
}
