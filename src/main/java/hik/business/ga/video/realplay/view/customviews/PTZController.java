/*
 * Draws a joystick-style pan pad and turns touches into PTZ direction commands. An outer circle
 * stays at the view center, and an inner knob is drawn at (x, y), which follows the finger within
 * a capped radius. getSection maps each touch offset from the center to one of eight 45° sectors,
 * or CENTER, and getCmd turns the sector into a PTZCommand value. A press inside the outer circle
 * sends a start command. Each later change of sector sends another start command with no stop for
 * the previous one. Release or cancel sends stop commands and recenters the knob.
 */
package hik.business.ga.video.realplay.view.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;
import hik.business.ga.video.realplay.bean.ptz.PTZCommand;

/**
 * 八个方向控制键
 * 0中点　1右　2右下　3下　4左下　５左　6左上 7上 ８右上
 */
public class PTZController extends View {
    private static final String TAG = "PTZController";

    /**
     * Section codes returned by getSection and mapped to commands by getCmd; CENTER maps to 0.
     */
    private static final int CENTER = 0;
    private static final int RIGHT = 1;
    private static final int RIGHT_DOWN = 2;
    private static final int DOWN = 3;
    private static final int LEFT_DOWN = 4;
    private static final int LEFT = 5;
    private static final int LEFT_UP = 6;
    private static final int UP = 7;
    private static final int RIGHT_UP = 8;

    private Context mContext = null;
    /**
     * Center of the inner knob in pixels: set to the view center by onMeasure, moved by touches
     * and reset on release.
     */
    private int x = 0;
    private int y = 0;

    private Paint mPaint;

    /**
     * Set only when the press began inside the outer circle; ACTION_MOVE does nothing while it is
     * false.
     */
    private boolean mIsCanScroll = false;
    /**
     * Sector of the most recent start command, used to detect sector changes and to stop on
     * release.
     */
    private int mLastSection = 0;
    private IPTZControllerCallBack mCallBack = null;

    /**
     * Sizes are relative to a background BG_WIDTH units wide: a radius is halfWidth*value/174, so
     * a 348 px view gets an outer radius of 56 and an inner radius of 49.
     */
    private static final int INNER_DIAMETER = 49;
    private static final int OUTER_DIAMETER = 56;
    private static final int BG_WIDTH = 174;

    public PTZController(Context context) {
        this(context, null);
    }

    public PTZController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PTZController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Knob starts at the center of the measured size.
        x = MeasureSpec.getSize(widthMeasureSpec) / 2;
        y = MeasureSpec.getSize(heightMeasureSpec) / 2;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int halfWidth = canvas.getWidth() / 2;
        float bg_width = halfWidth * OUTER_DIAMETER / (float) BG_WIDTH;
        // 画外圈
        mPaint.setColor(mContext.getResources().getColor(R.color.ga_video_realplay_ptz_direction_controller_outer_color));
        canvas.drawCircle(x, y, bg_width, mPaint);
        // 画内圈
        float radius = halfWidth * INNER_DIAMETER / (float) BG_WIDTH;
        mPaint.setColor(mContext.getResources().getColor(R.color.ga_video_realplay_ptz_direction_controller_inner_color));
        canvas.drawCircle(x, y, radius, mPaint);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        double bgRadius = getWidth() / 2.0;
        // Offset of the touch from the view center, with Y growing downward, so positive Y means
        // DOWN.
        int section = getSection(eventX - getWidth() / 2, eventY - getHeight() / 2);
        // Limit for the knob's distance from the center, e.g. width 348 gives 174*0.678 ≈ 118 px.
        double maxCenterMoveRadius = bgRadius * 0.6781609058380127;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(eventX, eventY, section, maxCenterMoveRadius);
                break;
            case MotionEvent.ACTION_MOVE:
                onActionMove(eventX, eventY, section, maxCenterMoveRadius);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onActionUp(section);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 手指按下
     *
     * @param eventX             x坐标
     * @param eventY             y坐标
     * @param section            方向
     * @param maxCenterMoveRadius 内圈最大移动距离
     */
    private void onActionDown(float eventX, float eventY, int section, double maxCenterMoveRadius) {
        double pointRadius = Math.sqrt((eventX - getWidth() / 2.0) * (eventX - getWidth() / 2.0) + (eventY - getHeight() / 2.0) * (eventY - getHeight() / 2.0));
        // A press farther out than the outer circle radius is ignored, e.g. beyond 348*56/348 = 56
        // px on a 348 px view.
        if (pointRadius > getWidth() * OUTER_DIAMETER / (2.0F * BG_WIDTH)) {
            mIsCanScroll = false;
            return;
        }
        mIsCanScroll = true;
        EFLog.d(TAG, "Down::" + section);
        if (mCallBack != null) {
            // The start command is sent even for CENTER, where getCmd gives 0.
            mCallBack.startPTZDirectionCmd(getCmd(section));
        }
        mLastSection = section;
        x = (int) eventX;
        y = (int) eventY;
        // Scales the offset down to the limit radius while keeping its direction.
        if (pointRadius > maxCenterMoveRadius) {
            x = (int) ((eventX - getWidth() / 2) * (maxCenterMoveRadius / pointRadius) + getWidth() / 2);
            y = (int) ((eventY - getHeight() / 2) * (maxCenterMoveRadius / pointRadius) + getHeight() / 2);
        }
        invalidate();
    }

    /**
     * 手指移动
     *
     * @param eventX             x坐标
     * @param eventY             y坐标
     * @param section            方向
     * @param maxCenterMoveRadius 内圈最大移动距离
     */
    private void onActionMove(float eventX, float eventY, int section, double maxCenterMoveRadius) {
        // Moves are ignored unless the press began inside the outer circle.
        if (!mIsCanScroll) {
            return;
        }
        // A start command is sent only when the sector changes, so small moves within a sector
        // send nothing.
        if (section != mLastSection) {
            EFLog.d(TAG, "move change::" + section);
            if (mCallBack != null) {
                mCallBack.startPTZDirectionCmd(getCmd(section));
            }
            mLastSection = section;
        }
        x = (int) eventX;
        y = (int) eventY;
        double pointRadius = Math.sqrt((eventX - getWidth() / 2) * (eventX - getWidth() / 2) + (eventY - getHeight() / 2) * (eventY - getHeight() / 2));
        // E.g. limit 118 and finger 300 px right of center: the offset is scaled by 118/300, so
        // the knob sits 118 px right.
        if (pointRadius > maxCenterMoveRadius) {
            x = (int) ((eventX - getWidth() / 2) * (maxCenterMoveRadius / pointRadius) + getWidth() / 2);
            y = (int) ((eventY - getHeight() / 2) * (maxCenterMoveRadius / pointRadius) + getHeight() / 2);
        }
        invalidate();
    }

    /**
     * 手指抬起
     *
     * @param section 方向
     */
    private void onActionUp(int section) {
        EFLog.d(TAG, "up::" + section);
        if (mCallBack != null) {
            // Stops both the last started sector and the release sector, since these can differ.
            // mIsCanScroll is not checked, so stops are sent even after a press outside the outer
            // circle.
            mCallBack.stopPTZDirectionCmd(getCmd(mLastSection));
            mCallBack.stopPTZDirectionCmd(getCmd(section));
        }
        mIsCanScroll = false;
        mLastSection = 0;
        // Halving with a shift recenters the knob.
        x = getWidth() >> 1;
        y = getHeight() >> 1;
        invalidate();
    }

    /**
     * 得到方向
     *
     * @param moveX 水平方向移动距离
     * @param moveY 垂直方向移动距离
     * @return 方向
     */
    private int getSection(float moveX, float moveY) {
        // Splits the plane into eight 45° sectors by comparing the smaller-to-larger component
        // ratio with tan 22.5° = √2−1 ≈ 0.414. For example, (10, 3) gives 0.3 and RIGHT, while
        // (10, 5) gives 0.5 and RIGHT_DOWN. A ratio exactly equal to tan goes to the diagonal in
        // some branches and to the axis in others, because the comparisons mix > and >=.
        int section = 0;
        double tan = Math.sqrt(2) - 1;
        if (moveX > 0) {
            if (moveY > 0) {
                if (moveX > moveY) {
                    double rate = moveY / moveX;
                    if (rate > tan) {
                        section = RIGHT_DOWN;
                    } else {
                        section = RIGHT;
                    }
                } else if (moveX < moveY) {
                    double rate = moveX / moveY;
                    if (rate >= tan) {
                        section = RIGHT_DOWN;
                    } else {
                        section = DOWN;
                    }
                } else {
                    // Equal components lie on the diagonal itself.
                    section = RIGHT_DOWN;
                }
            } else if (moveY < 0) {
                moveY = Math.abs(moveY);
                if (moveX > moveY) {
                    double rate = moveY / moveX;
                    if (rate >= tan) {
                        section = RIGHT_UP;
                    } else {
                        section = RIGHT;
                    }
                } else if (moveX < moveY) {
                    double rate = moveX / moveY;
                    if (rate > tan) {
                        section = RIGHT_UP;
                    } else {
                        section = UP;
                    }
                } else {
                    section = RIGHT_UP;
                }
            } else {
                // Zero Y with positive X is pure RIGHT; an offset of (0, 0) is the only case that
                // gives CENTER.
                section = RIGHT;
            }
        } else if (moveX < 0) {
            if (moveY > 0) {
                moveX = Math.abs(moveX);
                if (moveX > moveY) {
                    double rate = moveY / moveX;
                    if (rate >= tan) {
                        section = LEFT_DOWN;
                    } else {
                        section = LEFT;
                    }
                } else if (moveX < moveY) {
                    double rate = moveX / moveY;
                    if (rate > tan) {
                        section = LEFT_DOWN;
                    } else {
                        section = DOWN;
                    }
                } else {
                    section = LEFT_DOWN;
                }
            } else if (moveY < 0) {
                moveX = Math.abs(moveX);
                moveY = Math.abs(moveY);
                if (moveX > moveY) {
                    double rate = moveY / moveX;
                    if (rate > tan) {
                        section = LEFT_UP;
                    } else {
                        section = LEFT;
                    }
                } else if (moveX < moveY) {
                    double rate = moveX / moveY;
                    if (rate >= tan) {
                        section = LEFT_UP;
                    } else {
                        section = UP;
                    }
                } else {
                    section = LEFT_UP;
                }
            } else {
                section = LEFT;
            }
        } else {
            if (moveY > 0) {
                section = DOWN;
            } else if (moveY < 0) {
                section = UP;
            } else {
                section = CENTER;
            }
        }

        return section;
    }

    /**
     * 方向回调监听器
     */
    public interface IPTZControllerCallBack {
        /**
         * Called on a valid press and on each sector change; stopPTZDirectionCmd is called twice
         * on release.
         */
        void startPTZDirectionCmd(int cmd);

        void stopPTZDirectionCmd(int cmd);
    }

    /**
     * The callback may stay null, in which case touches only move the knob.
     */
    public void setPTZControlCallBack(IPTZControllerCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * 获得cmd值
     *
     * @param section 方向
     * @return 云台方向命令值，中点返回0
     */
    private int getCmd(int section) {
        // CENTER and any unknown section both give 0.
        int cmd = 0;
        switch (section) {
            case CENTER: {
                break;
            }
            case RIGHT: {
                cmd = PTZCommand.PTZ_CMD_RIGHT;
                break;
            }
            case RIGHT_DOWN: {
                cmd = PTZCommand.PTZ_CMD_DOWNRIGHT;
                break;
            }
            case DOWN: {
                cmd = PTZCommand.PTZ_CMD_DOWN;
                break;
            }
            case LEFT_DOWN: {
                cmd = PTZCommand.PTZ_CMD_DOWNLEFT;
                break;
            }
            case LEFT: {
                cmd = PTZCommand.PTZ_CMD_LEFT;
                break;
            }
            case LEFT_UP: {
                cmd = PTZCommand.PTZ_CMD_UPLEFT;
                break;
            }
            case UP: {
                cmd = PTZCommand.PTZ_CMD_UP;
                break;
            }
            case RIGHT_UP: {
                cmd = PTZCommand.PTZ_CMD_UPRIGHT;
                break;
            }
        }
        return cmd;
    }
}
