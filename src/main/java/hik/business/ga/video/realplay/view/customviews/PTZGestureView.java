package hik.business.ga.video.realplay.view.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import hik.business.ga.video.realplay.bean.ptz.PTZCommand;

/**
 * PTZ手势操作
 */
public class PTZGestureView extends View
        implements GestureDetector.OnGestureListener {
    /**
     * 手指数量
     */
    private int mCountPoint = 1;

    /**
     * 上下文
     */
    private Context mContext = null;

    /**
     * 手势回调
     */
    public interface IPTZGestureViewCallBack {
        /**
         * Receives the direction codes chosen in onScroll. stopPTZDirectionCmd gets the code of
         * the last start.
         */
        void startPTZDirectionCmd(int command_value);

        void stopPTZDirectionCmd(int command_value);
    }

    /**
     * This stays 0 until a direction has been started, so a stop before that sends 0.
     */
    private int mLastCmd = 0;

    private IPTZGestureViewCallBack mCallBack = null;

    /**
     * 手势监听器
     */
    private GestureDetector mGestureDetector = null;

    private static final String TAG = "PTZGestureView";

    public PTZGestureView(Context context) {
        this(context, null);
    }

    public PTZGestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PTZGestureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        //创建手势监听对象
        mGestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_UP is not passed to the detector. Lifting the finger stops the last direction and
        // resets the scroll counter here.
        if (event.getAction() != MotionEvent.ACTION_UP
                && event.getAction() != MotionEvent.ACTION_CANCEL) {
            mGestureDetector.onTouchEvent(event);
        } else {
            mCountPoint = 0;
            //手指抬起 停止PTZ命令
            if (mCallBack != null) {
                mCallBack.stopPTZDirectionCmd(mLastCmd);
            }
        }
        // Every event is consumed so the view keeps receiving the move and up events of the
        // gesture.
        return true;
    }

    /**
     * 触摸和移动手指时调用
     * 由1个MotionEvent ACTION_DOWN, 多个ACTION_MOVE触发
     *
     * @param e1        The first down motion event that started the scrolling.
     * @param e2        The move motion event that triggered the current onScroll.
     *                  当前点
     * @param distanceX The distance along the X axis that has been scrolled since the last
     *                  call to onScroll. This is NOT the distance between {@code e1}
     *                  and {@code e2}. x轴的移动距离
     * @param distanceY The distance along the Y axis that has been scrolled since the last
     *                  call to onScroll. This is NOT the distance between {@code e1}
     *                  and {@code e2}. y轴的移动距离
     * @return
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        // Out-of-range counts (0 after a finger lift, 4 after a handled scroll) restart at 1, so
        // the count cycles 2, 3, 4.
        if (mCountPoint < 1 || mCountPoint > 3) {
            mCountPoint = 1;
        }
        mCountPoint++;

        // Only every third onScroll is handled, starting with the second of a gesture (calls 2, 5,
        // 8, ...). This spaces out the start commands.
        if (mCountPoint == 3) {
            //x增加方向为屏幕的右侧,y增加方向为屏幕的下侧
            double dx = e2.getX() - e1.getX();
            double dy = e2.getY() - e1.getY();

            //滑动距离超过10个像素且设置了回调才算有效
            if (Math.sqrt(dx * dx + dy * dy) < 10 || mCallBack == null) {
                return false;
            }

            //以向右水平向和竖直向下方向为正方向
            //范围为(-0.5PI,1.5PI)
            double relative_value = Math.atan(dy / dx);
            if (dx < 0) {
                relative_value += Math.PI;
            }

            // The eight sectors are each PI/4 wide and centred on a direction. Up spans both ends
            // of the range, so it needs two intervals. A value matching no sector sends nothing
            // and leaves mLastCmd unchanged.
            if (relative_value >= -Math.PI * 3 / 8
                    && relative_value < -Math.PI / 8) {
                //向右上方移动
                mCallBack.startPTZDirectionCmd(PTZCommand.PTZ_CMD_UPRIGHT);
                // This is remembered so the stop on finger lift or fling carries the same code as
                // the last start.
                mLastCmd = PTZCommand.PTZ_CMD_UPRIGHT;
            }

            if (relative_value >= -Math.PI / 8
                    && relative_value < Math.PI / 8) {
                //向右移动
                mCallBack.startPTZDirectionCmd(PTZCommand.PTZ_CMD_RIGHT);
                mLastCmd = PTZCommand.PTZ_CMD_RIGHT;
            }

            if (relative_value >= Math.PI / 8
                    && relative_value < Math.PI * 3 / 8) {
                //向右下方移动
                mCallBack.startPTZDirectionCmd(PTZCommand.PTZ_CMD_DOWNRIGHT);
                mLastCmd = PTZCommand.PTZ_CMD_DOWNRIGHT;
            }

            if (relative_value >= Math.PI * 3 / 8
                    && relative_value < Math.PI * 5 / 8) {
                //向下移动
                mCallBack.startPTZDirectionCmd(PTZCommand.PTZ_CMD_DOWN);
                mLastCmd = PTZCommand.PTZ_CMD_DOWN;
            }

            if (relative_value >= Math.PI * 5 / 8
                    && relative_value < Math.PI * 7 / 8) {
                //向左下方移动
                mCallBack.startPTZDirectionCmd(PTZCommand.PTZ_CMD_DOWNLEFT);
                mLastCmd = PTZCommand.PTZ_CMD_DOWNLEFT;
            }

            if (relative_value >= Math.PI * 7 / 8
                    && relative_value < Math.PI * 9 / 8) {
                //向左移动
                mCallBack.startPTZDirectionCmd(PTZCommand.PTZ_CMD_LEFT);
                mLastCmd = PTZCommand.PTZ_CMD_LEFT;
            }

            if (relative_value >= Math.PI * 9 / 8
                    && relative_value < Math.PI * 11 / 8) {
                //向左上方移动
                mCallBack.startPTZDirectionCmd(PTZCommand.PTZ_CMD_UPLEFT);
                mLastCmd = PTZCommand.PTZ_CMD_UPLEFT;
            }

            if (relative_value >= -Math.PI / 2
                    && relative_value < -Math.PI * 3 / 8
                    || relative_value >= Math.PI * 11 / 8
                    && relative_value < Math.PI * 1.5) {
                //向上移动
                mCallBack.startPTZDirectionCmd(PTZCommand.PTZ_CMD_UP);
                mLastCmd = PTZCommand.PTZ_CMD_UP;
            }

        }
        return false;
    }

    /**
     * 触摸后快速抬起时调用
     * 由1个MotionEvent ACTION_DOWN, 多个ACTION_MOVE, 1个ACTION_UP触发
     *
     * @param e1        The first down motion event that started the fling.
     * @param e2        The move motion event that triggered the current onFling.
     * @param velocityX The velocity of this fling measured in pixels per second
     *                  along the x axis. x轴速度，像素/秒
     * @param velocityY The velocity of this fling measured in pixels per second
     *                  along the y axis. y轴速度，像素/秒
     * @return
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        // This resets the counter and stops the last direction, the same as lifting the finger in
        // onTouchEvent.
        mCountPoint = 0;
        if (mCallBack != null) {
            mCallBack.stopPTZDirectionCmd(mLastCmd);
        }
        return true;
    }

    /**
     * 设置监听器
     *
     * @param callBack
     */
    public void setPTZGestureViewCallBack(IPTZGestureViewCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
