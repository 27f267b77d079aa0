/*
 * Lays out nine nodes in a square 3×3 grid and turns a finger drag across them into a password
 * made of node numbers, such as "159" for top-left, centre and bottom-right. onTouchEvent drives
 * the flow: a press enters drawing mode and clears the previous pattern, each move hit-tests the
 * finger against the nodes and appends newly touched ones to mNodeList, and the release passes the
 * joined numbers to the callback. onDraw reads mNodeList, mMode and the last touch point to draw
 * lines between node centres. While drawing, setMode accepts only the finish mode, so a caller's
 * switch to error or normal takes effect only after the gesture has ended.
 */
package hik.business.pbg.portal.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.AnimRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.business.pbg.portal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：手势密码界面
 */
public class GesturePwdView extends ViewGroup {

    //	---------------默认模式--------------
    // 默认
    public static final int MODE_NORMAL = 0;
    // 错误
    public static final int MODE_ERROR = 1;
    // 绘制中
    private static final int MODE_DRAWING = 2;
    // 绘制完成
    private static final int MODE_DRAW_FINISH = 3;

    //-----------节点view的样式，背景色，背景资源等-----------
    //未选中的背景
    private @DrawableRes int mNodeNormalRes;
    //选中的背景
    private @DrawableRes int mNodeActivateRes;
    //出错时的背景
    private @DrawableRes int mNodeErrorRes;
    //节点的大小
    private float mNodeSize;
    //选中时触摸范围扩展大小
    private float mNodeAreaExpand;
    //选中时节点的动画资源
    private @AnimRes int mNodeActivateAnim;
    //线的颜色
    private int mLineNormalColor;
    //线报错时的颜色
    private int mLineErrorColor;
    //线的宽度
    private float mLineWidth;
    //绘制线
    private Paint mLinePaint;
    //gridview的内边距
    private float mPadding;
    //gridview中各节点的间距
    private float mSpacing;
    //是否自动链接中间节点
    private boolean mIsAutoLink;
    //是否显示轨迹
    private boolean mIsShowPath;
    //出错时是否显示轨迹
    private boolean mIsShowErrorPath;
    //是否开启触摸震动
    private boolean mIsEnableVibrate;
    //触摸时震动时长
    private int mVibrateTime;

    /**
     * Obtained only when vibration is enabled and the view is not in the layout editor;
     * NodeView.setActivate uses it for nodes the finger touched directly.
     */
    private Vibrator mVibrator;

    /**
     * MODE_DRAWING and MODE_DRAW_FINISH are private and are set by touch handling; callers use the
     * public MODE_NORMAL and MODE_ERROR through setMode.
     */
    private int mMode = MODE_NORMAL;

    //用户触角经过的点
    private float mX, mY;
    //-----------触摸时选中的Node
    private List<NodeView> mNodeList = new ArrayList<>();
    // -----------是否允许手势密码触摸
    private boolean mIsEnable = true;

    //-----------回调函数
    private OnGesturePwdCallback mCallBack;

    /**
     * Reused for every finished gesture; onTouchUp empties it before appending the node numbers.
     */
    private StringBuilder mPasswordBuilder = new StringBuilder();

    public GesturePwdView (Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public GesturePwdView (Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public GesturePwdView (Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GesturePwdView (Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * onStart fires on every press; onFinished fires only after a release that selected at least
     * one node.
     */
    public void setCallBack (OnGesturePwdCallback callBack) {
        this.mCallBack = callBack;
    }

    /**
     * 初始化
     * @param context 上下文对象
     * @param attrs 属性值
     * @param defStyleAttr 主题风格
     * @param defStyleRes 主题
     */
    private void init (Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // A resource id of 0 means none and turns off the matching background or animation; line
        // colors default to fully transparent, and the vibration time defaults to 20, which
        // Vibrator.vibrate reads as milliseconds.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GesturePwdView, defStyleAttr, defStyleRes);
        mNodeNormalRes = ta.getResourceId(R.styleable.GesturePwdView_gesture_nodeNormalSrc, 0);
        mNodeActivateRes = ta.getResourceId(R.styleable.GesturePwdView_gesture_nodeActivateSrc, 0);
        mNodeErrorRes = ta.getResourceId(R.styleable.GesturePwdView_gesture_nodeErrorSrc, 0);
        mNodeSize = ta.getDimension(R.styleable.GesturePwdView_gesture_nodeSize, 0f);
        mNodeAreaExpand = ta.getDimension(R.styleable.GesturePwdView_gesture_nodeAreaExpand, 0f);
        mNodeActivateAnim = ta.getResourceId(R.styleable.GesturePwdView_gesture_nodeActivateAnim, 0);
        mLineNormalColor = ta.getColor(R.styleable.GesturePwdView_gesture_lineNormalColor, Color.argb(0, 0, 0, 0));
        mLineErrorColor = ta.getColor(R.styleable.GesturePwdView_gesture_lineErrorColor, Color.argb(0, 0, 0, 0));
        mLineWidth = ta.getDimension(R.styleable.GesturePwdView_gesture_lineWidth, 0f);
        mPadding = ta.getDimension(R.styleable.GesturePwdView_gesture_padding, 0f);
        mSpacing = ta.getDimension(R.styleable.GesturePwdView_gesture_spacing, 0f);
        mIsAutoLink = ta.getBoolean(R.styleable.GesturePwdView_gesture_autoLink, false);
        mIsShowPath = ta.getBoolean(R.styleable.GesturePwdView_gesture_showPath, true);
        mIsShowErrorPath = ta.getBoolean(R.styleable.GesturePwdView_gesture_showErrorPath, true);
        mIsEnableVibrate = ta.getBoolean(R.styleable.GesturePwdView_gesture_enableVibrate, false);
        mVibrateTime = ta.getInt(R.styleable.GesturePwdView_gesture_vibrateTime, 20);
        ta.recycle();

        // The layout preview has no vibrator service, so it is looked up only on a device.
        if (mIsEnableVibrate && !isInEditMode()) {
            mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        // The color set here is replaced in onDraw with the normal or error color before each
        // draw.
        mLinePaint = new Paint(Paint.DITHER_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setColor(mLineNormalColor);
        mLinePaint.setAntiAlias(true);
        // Children are numbered 1 to 9 at child indexes 0 to 8, and getNodeBetween relies on index
        // = number − 1. NodeView's constructor reads mNodeNormalRes, so this loop must run after
        // the attributes are read.
        for (int i = 0; i < 9; i++) {
            addView(new NodeView(getContext(), i + 1));
        }
        // 重写了onDraw方法，ViewGroup默认不绘制自身，需要关闭
        setWillNotDraw(false);
    }

    /**
     * 设置是否显示轨迹
     * @param isShow 是否显示
     */
    public void setShowPath (boolean isShow) {
        // Nothing is redrawn here, so lines follow the new value on the next draw, and nodes that
        // are already active keep their current background.
        this.mIsShowPath = isShow;
    }

    public void setMode (int mode) {
        // 如果状态相同或当前状态为绘图中但是却不是绘图完成，则不执行操作
        if (mMode == mode || (mMode == MODE_DRAWING && mode != MODE_DRAW_FINISH)) {
            return;
        }
        this.mMode = mode;
        // MODE_DRAWING resets exactly like MODE_NORMAL, so each new gesture starts from an empty
        // list; MODE_DRAW_FINISH changes nothing and leaves the finished pattern on screen.
        switch (mMode) {
            case MODE_NORMAL:
            case MODE_DRAWING:
                mNodeList.clear();
                for (int i = 0; i < getChildCount(); i++) {
                    NodeView nodeView = (NodeView) getChildAt(i);
                    nodeView.setNormal();
                }
                invalidate();
                break;
            case MODE_ERROR:
                // Only the selected nodes turn to error; with an empty list the mode is recorded
                // and nothing is redrawn.
                if (!mNodeList.isEmpty()) {
                    for (int i = 0; i < mNodeList.size(); i++) {
                        mNodeList.get(i).setError();
                    }
                    invalidate();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        // 把宽高设置为一样
        int sizeWidth = measureSize(widthMeasureSpec);
        // The height spec is ignored, so the view is always square, with its side taken from the
        // width.
        int sizeHeight = sizeWidth;
        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    /**
     * 根据测量模式获取尺寸
     * @param measureSpec 尺寸模式
     * @return size
     */
    private int measureSize (int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // An UNSPECIFIED width spec gives 0, so the view then measures 0 by 0.
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            return size;
        } else {
            return 0;
        }
    }

    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b) {
        // When the bounds have not changed, the children keep the positions from the previous
        // layout.
        if (!changed) {
            return;
        }
        // 先得到自己view的宽高，然后减去间距和边距，然后得到图片的 宽高
        if (mNodeSize > 0) {
            // 如果传入了图片大小则使用图片大小
            float cellWidth = (r - l) / 3;
            // Each node is a square of mNodeSize centred in one third of the width; (r - l) / 3 is
            // integer division. For a width of 900 and a node size of 150, cellWidth is 300 and
            // the middle column starts at 300 + (300 − 150) / 2 = 375.
            for (int i = 0; i < 9; i++) {
                NodeView childAt = (NodeView) getChildAt(i);
                int row = i / 3;
                int column = i % 3;
                int left = (int) (column * cellWidth + (cellWidth - mNodeSize) / 2);
                int top = (int) (row * cellWidth + (cellWidth - mNodeSize) / 2);
                int right = (int) (left + mNodeSize);
                int bottom = (int) (top + mNodeSize);
                childAt.layout(left, top, right, bottom);
            }
        } else {
            // 如果没有传入图片大小则使用padding，spacing等动态测量获取
            float cellWidth = (r - l - mPadding * 2 - mSpacing * 2) / 3;
            // Nodes fill their cells exactly. For a width of 900, padding 30 and spacing 60,
            // cellWidth = (900 − 60 − 120) / 3 = 240, and the third column runs from 2 × 300 + 30
            // = 630 to 870, leaving the 30 padding on the right.
            for (int i = 0; i < 9; i++) {
                NodeView childAt = (NodeView) getChildAt(i);
                int row = i / 3;
                int column = i % 3;
                int left = (int) (column * (cellWidth + mSpacing) + mPadding);
                int top = (int) (row * (cellWidth + mSpacing) + mPadding);
                int right = (int) (left + cellWidth);
                int bottom = (int) (top + cellWidth);
                childAt.layout(left, top, right, bottom);
            }
        }
    }

    @Override
    public boolean onTouchEvent (MotionEvent event) {
        // While disabled, events are still consumed, but nothing is selected or drawn.
        if (!mIsEnable) {
            return true;
        }
        // getAction is compared without masking, so the down and up actions of extra pointers fall
        // to the default branch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown();
                // 按下后继续按移动处理，选中按下处的节点
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel goes through DRAW_FINISH first because setMode refuses any other change
                // while drawing; NORMAL then clears the nodes without calling onFinished.
                setMode(MODE_DRAW_FINISH);
                setMode(MODE_NORMAL);
                break;
            default:
                break;
        }
        // Returning true on the press keeps the MOVE and UP events of the same gesture coming to
        // this view.
        return true;
    }

    /**
     * touch事件按下的处理
     */
    private void onTouchDown () {
        // If the mode is already MODE_DRAWING, setMode ignores this call and the old list is kept.
        setMode(MODE_DRAWING);
        if (mCallBack != null) {
            mCallBack.onStart();
        }
    }

    /**
     * touch事件移动时的处理
     * @param event 事件对象
     */
    private void onTouchMove (MotionEvent event) {
        // 记录触摸坐标
        mX = event.getX();
        mY = event.getY();
        // Event coordinates and child bounds are both in this view's space, so hit-testing and
        // line ends need no conversion.
        NodeView nodeView = getNodeAt(mX, mY);
        // A node that is already active is not added again.
        if (nodeView != null && !nodeView.isActivate()) {
            // 如果选中的节点不为空并且节点没有被选中，则检查是否需要自动连接前后的两个点
            if (mNodeList.size() > 0 && mIsAutoLink) {
                // 获取已选中列表中最后一个并且看这两个点中间是否有其他点
                NodeView last = mNodeList.get(mNodeList.size() - 1);
                NodeView between = getNodeBetween(last, nodeView);
                if (between != null && !between.isActivate()) {
                    between.setActivate(true);
                    mNodeList.add(between);
                }
            }
            // false marks a node the finger touched directly, which vibrates when vibration is
            // enabled.
            nodeView.setActivate(false);
            mNodeList.add(nodeView);
        }
        // Redraws on every move once something is selected, so the line to the finger follows it.
        if (mNodeList.size() > 0) {
            invalidate();
        }
    }

    /**
     * touch事件抬起后的处理
     */
    private void onTouchUp () {
        // Leaving MODE_DRAWING here is what lets a later setMode(MODE_ERROR) or
        // setMode(MODE_NORMAL), for example from onFinished, take effect.
        setMode(MODE_DRAW_FINISH);
        // 回调密码
        if (mNodeList.isEmpty() || mCallBack == null) {
            return;
        }
        // The numbers are joined in selection order, for example nodes 3, 5, 7 give "357".
        mPasswordBuilder.setLength(0);
        for (NodeView nodeView : mNodeList) {
            mPasswordBuilder.append(nodeView.getNum());
        }
        mCallBack.onFinished(mPasswordBuilder.toString());
    }

    @Override
    protected void onDraw (Canvas canvas) {
        // Nothing is drawn while disabled, when error paths are turned off in error mode, or when the path is
        // hidden outside error mode; in error mode the line color switches to mLineErrorColor.
        if (!mIsEnable || !mIsShowPath && mMode != MODE_ERROR || mMode == MODE_ERROR && !mIsShowErrorPath) {
            return;
        }
        mLinePaint.setColor(mMode == MODE_ERROR ? mLineErrorColor : mLineNormalColor);
        // Segments join consecutive node centres in selection order; a single node draws none.
        for (int i = 1; i < mNodeList.size(); i++) {
            NodeView n1 = mNodeList.get(i - 1);
            NodeView n2 = mNodeList.get(i);
            canvas.drawLine(n1.getCenterX(), n1.getCenterY(), n2.getCenterX(), n2.getCenterY(), mLinePaint);
        }
        // 如果按着的时候，让按着的这个点连线到手指
        if (mNodeList.size() > 0 && mMode != MODE_ERROR) {
            // Outside error mode the last node is also joined to mX and mY; after release this
            // line stays at the last point the finger moved to.
            NodeView nodeView = mNodeList.get(mNodeList.size() - 1);
            canvas.drawLine(nodeView.getCenterX(), nodeView.getCenterY(), mX, mY, mLinePaint);
        }
    }

    /**
     * 获取本控件在xy轴的点
     * @param x x轴坐标
     * @param y y轴坐标
     * @return 指定坐标处的nodeView对象
     */
    private NodeView getNodeAt (float x, float y) {
        // 查找坐标所在（含扩展范围）的节点
        for (int i = 0; i < getChildCount(); i++) {
            NodeView child = (NodeView) getChildAt(i);
            // The bounds are widened by mNodeAreaExpand on each side and are inclusive at the left
            // and top only; a 100-pixel node with an expansion of 20 answers across 140 pixels.
            // Where widened areas overlap, the lower child index wins.
            if (x >= child.getLeft() - mNodeAreaExpand && x < child.getRight() + mNodeAreaExpand &&
                    y >= child.getTop() - mNodeAreaExpand && y < child.getBottom() + mNodeAreaExpand) {
                return child;
            }
        }
        return null;
    }

    /**
     * 返回两点间的中间点
     * @param n1   点1
     * @param n2   点2
     * @return 返回中间的一个点
     */
    private NodeView getNodeBetween (NodeView n1, NodeView n2) {
        // Sorting by number lets each check below assume n1 is the smaller node.
        if (n1.getNum() > n2.getNum()) {
            NodeView tmp = n1;
            n1 = n2;
            n2 = tmp;
        }
        // centerIndex is a child index (number − 1). A row pair such as 4 and 6 gives index 4,
        // which is node 5; a column pair such as 3 and 9 gives 3 + 2 = 5, which is node 6; either
        // diagonal gives index 4, which is node 5. Other pairs, including neighbouring nodes, give
        // null.
        int centerIndex = -1;
        // 在一行中
        if (n1.getNum() % 3 == 1 && n2.getNum() - n1.getNum() == 2) {
            centerIndex = n1.getNum();
        } else if (n1.getNum() <= 3 && n2.getNum() - n1.getNum() == 6) {
            // 在一列中
            centerIndex = n1.getNum() + 2;
        } else if ((n1.getNum() == 1 && n2.getNum() == 9) || (n1.getNum() == 3 && n2.getNum() == 7)) {
            // 斜线中
            centerIndex = 4;
        }
        if (centerIndex != -1) {
            return (NodeView) getChildAt(centerIndex);
        } else {
            return null;
        }
    }

    /**
     * 单个按钮的view
     */
    private class NodeView extends View {

        /**
         * Each setter returns early when the state already matches, so repeated calls do not
         * reload backgrounds or restart the animation.
         */
        private static final int STATE_NORMAL = 0;
        private static final int STATE_ACTIVATE = 1;
        private static final int STATE_ERROR = 2;
        private int mState = STATE_NORMAL;
        // 节点的编号（1-9）
        private int mNum;

        public NodeView (Context context, int num) {
            super(context);
            this.mNum = num;
            // mNodeNormalRes must already be read when a node is created; a value of 0 leaves the
            // node without a background.
            setBackgroundResource(mNodeNormalRes);
        }

        public boolean isActivate () {
            return mState == STATE_ACTIVATE;
        }

        public void setNormal () {
            if (mState == STATE_NORMAL) {
                return;
            }
            mState = STATE_NORMAL;
            setBackgroundResource(mNodeNormalRes);

            // clearAnimation stops the activation animation that setActivate may have started.
            if (mNodeActivateAnim != 0) {
                clearAnimation();
            }
        }

        public void setActivate (boolean isAuto) {
            if (mState == STATE_ACTIVATE) {
                return;
            }
            mState = STATE_ACTIVATE;
            // 可以振动
            if (mIsEnableVibrate && !isAuto) {
                mVibrator.vibrate(mVibrateTime);
            }
            // 显示轨迹，并且有选中时的背景资源，则显示选中时点的背景
            if (mIsShowPath && mNodeActivateRes != 0) {
                setBackgroundResource(mNodeActivateRes);
            }
            // 点选中时动画
            if (mNodeActivateAnim != 0) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), mNodeActivateAnim);
                startAnimation(anim);
            }
        }

        public void setError () {
            if (mState == STATE_ERROR) {
                return;
            }
            mState = STATE_ERROR;
            // The error background shows if either the path or the error path is enabled.
            if ((mIsShowPath || mIsShowErrorPath) && mNodeErrorRes != 0) {
                setBackgroundResource(mNodeErrorRes);
            }
        }

        // 获取View的中间的x坐标
        public int getCenterX () {
            // The result is in parent coordinates, the same space as the touch point stored in mX
            // and mY.
            return (getLeft() + getRight()) / 2;
        }

        // 获取view在y轴的中间坐标
        public int getCenterY () {
            return (getTop() + getBottom()) / 2;
        }

        public int getNum () {
            return mNum;
        }
    }

    /**
     * 手势密码的回调
     */
    public interface OnGesturePwdCallback {
        /**
         * 手势开始绘制的回调
         */
        void onStart();

        /**
         * 手势绘制完成的回调
         * @param password 输入的密码
         */
        void onFinished(@NonNull String password);
    }

}
