/*
 * Hosts the direction and zoom feedback arrows of the PTZ overlay and plays or stops their frame
 * animations from numeric command codes. It inflates a layout with eight direction arrows and two
 * four-arrow groups, one for enlarging and one for shrinking. getCommandIdByPosition turns a
 * sector index 0–7 into a code, and showPtzActionAnimation turns a code into an animation, so
 * callers such as PTZGestureCommandView chain the two. The mCloseOtherDirect flag, set through
 * closeShowInclinedDirect, turns off the four diagonal directions in both steps. Every arrow's
 * background must be an AnimationDrawable, because each show and stop path casts it.
 */
package hik.bussiness.isms.vmsphone.widget.ptzgesture;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hik.bussiness.isms.vmsphone.R;

public class PTZGestureAnimationView extends FrameLayout {
    /**
     * Direction arrows at indices 0–7, bound in initView to arrow_up, arrow_down, arrow_left,
     * arrow_right, arrow_left_up, arrow_left_down, arrow_right_up and arrow_right_down, in that
     * order.
     */
    private ImageView[] mImageViewArray;
    /**
     * Four arrows of the enlarge group, shown inside mArrowAddFocalLayout; mSubFocalLengthArray is
     * the matching shrink group inside mArrowSubFocalLayout.
     */
    private ImageView[] mAddFocalLengthArray;
    private ImageView[] mSubFocalLengthArray;

    /**
     * 云台放大布局
     */
    private RelativeLayout mArrowAddFocalLayout;
    /**
     * 云台缩小布局
     */
    private RelativeLayout mArrowSubFocalLayout;
    /**
     * When true, diagonal codes 25–28 are ignored and odd sector positions map to -1.
     */
    private boolean mCloseOtherDirect;

    public PTZGestureAnimationView(Context context) {
        super(context);
        // The arrays must exist before initView runs, because initView fills them; each
        // constructor keeps this order.
        mImageViewArray = new ImageView[8];

        mAddFocalLengthArray = new ImageView[4];
        mSubFocalLengthArray = new ImageView[4];
        mCloseOtherDirect = false;
        initView();
    }

    public PTZGestureAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageViewArray = new ImageView[8];

        mAddFocalLengthArray = new ImageView[4];
        mSubFocalLengthArray = new ImageView[4];
        mCloseOtherDirect = false;
        initView();
    }

    public PTZGestureAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageViewArray = new ImageView[8];

        mAddFocalLengthArray = new ImageView[4];
        mSubFocalLengthArray = new ImageView[4];
        mCloseOtherDirect = false;
        initView();
    }

    private void initView() {
        // The layout is inflated into this FrameLayout itself, so the findViewById lookups below
        // search its new children.
        inflate(getContext(), R.layout.vmsphone_player_view_ptz_gesture, this);
        mArrowAddFocalLayout = findViewById(R.id.arrow_enlargement_layout);
        mArrowSubFocalLayout = findViewById(R.id.arrow_shrink_layout);

        mImageViewArray[0] = findViewById(R.id.arrow_up);
        mImageViewArray[1] = findViewById(R.id.arrow_down);
        mImageViewArray[2] = findViewById(R.id.arrow_left);
        mImageViewArray[3] = findViewById(R.id.arrow_right);
        mImageViewArray[4] = findViewById(R.id.arrow_left_up);
        mImageViewArray[5] = findViewById(R.id.arrow_left_down);
        mImageViewArray[6] = findViewById(R.id.arrow_right_up);
        mImageViewArray[7] = findViewById(R.id.arrow_right_down);

        mAddFocalLengthArray[0] = findViewById(R.id.arrow_add_left_down);
        mAddFocalLengthArray[1] = findViewById(R.id.arrow_add_left_up);
        mAddFocalLengthArray[2] = findViewById(R.id.arrow_add_right_down);
        mAddFocalLengthArray[3] = findViewById(R.id.arrow_add_right_up);

        mSubFocalLengthArray[0] = findViewById(R.id.arrow_sub_left_down);
        mSubFocalLengthArray[1] = findViewById(R.id.arrow_sub_left_up);
        mSubFocalLengthArray[2] = findViewById(R.id.arrow_sub_right_down);
        mSubFocalLengthArray[3] = findViewById(R.id.arrow_sub_right_up);
    }

    /**
     * Only stores the flag, which later calls to getCommandIdByPosition and showPtzActionAnimation
     * read; nothing is redrawn here.
     */
    public void closeShowInclinedDirect(boolean b) {
        mCloseOtherDirect = b;
    }

    /**
     * Codes 11 and 12 drive the focal-length groups. Codes 21–24 light arrow slots 1–4 (arrow_up,
     * arrow_down, arrow_left, arrow_right). Codes 25, 26, 27 and 28 light diagonal slots 5, 7, 6
     * and 8, unless mCloseOtherDirect is set. Any other code, including the -1 that
     * getCommandIdByPosition returns, does nothing.
     */
    public void showPtzActionAnimation(int direction, boolean isStopAnimation) {
        switch (direction) {
            case 11:
                showFocalLengthAnimation(isStopAnimation, direction);
            case 12:
                showFocalLengthAnimation(isStopAnimation, direction);
                break;
            case 21:
                showArrowAnimation(isStopAnimation, 1);
                break;
            case 22:
                showArrowAnimation(isStopAnimation, 2);
                break;
            case 23:
                showArrowAnimation(isStopAnimation, 3);
                break;
            case 24:
                showArrowAnimation(isStopAnimation, 4);
                break;
            case 25:
                if (!mCloseOtherDirect) {
                    showArrowAnimation(isStopAnimation, 5);
                }
                break;
            case 26:
                if (!mCloseOtherDirect) {
                    showArrowAnimation(isStopAnimation, 7);
                }
                break;
            case 27:
                if (!mCloseOtherDirect) {
                    showArrowAnimation(isStopAnimation, 6);
                }
                break;
            case 28:
                if (!mCloseOtherDirect) {
                    showArrowAnimation(isStopAnimation, 8);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps a 45-degree sector to a command code. Sector 0 points along +x, and the sector number
     * grows toward +y, as PTZGestureCommandView computes it. Even sectors 0, 2, 4 and 6 give 24,
     * 22, 23 and 21. Odd, diagonal sectors 1, 3, 5 and 7 give 28, 27, 25 and 26, or -1 when
     * mCloseOtherDirect is set. Example: position 3 gives 27, which showPtzActionAnimation sends
     * to slot 6, the arrow_left_down view.
     */
    public int getCommandIdByPosition(int position) {
        switch (position) {
            case 0:
                return 24;
            case 1:
                if (mCloseOtherDirect) {
                    return -1;
                } else {
                    return 28;
                }
            case 2:
                return 22;
            case 3:
                if (mCloseOtherDirect) {
                    return -1;
                } else {
                    return 27;
                }
            case 4:
                return 23;

            case 5:
                if (mCloseOtherDirect) {
                    return -1;
                } else {
                    return 25;
                }

            case 6:
                return 21;
            case 7:
                if (mCloseOtherDirect) {
                    return -1;
                } else {
                    return 26;
                }

            default:
                break;
        }
        // Positions outside 0–7 also return -1.
        return -1;
    }

    /**
     * 显示或停止方向箭头动画
     *
     * @param isStopAnimation true为停止转动，false为开始转动
     */
    private void showArrowAnimation(boolean isStopAnimation, int direction) {
        // direction is 1-based, so slot n plays mImageViewArray[n - 1]; every other arrow is
        // rewound, stopped and hidden, which leaves only one arrow visible.
        if (!isStopAnimation) {
            for (int i = 0; i <= 7; i++) {
                if (i == direction - 1) {
                    mImageViewArray[i].setVisibility(VISIBLE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) mImageViewArray[i].getBackground();
                    animationDrawable.start();
                } else {
                    AnimationDrawable animationDrawable = (AnimationDrawable) mImageViewArray[i].getBackground();
                    // Rewinding to frame 0 before stop makes the next start play from the first
                    // frame.
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                    mImageViewArray[i].setVisibility(INVISIBLE);
                }
            }
        } else {
            // Stopping ignores direction and resets all eight arrows.
            for (int i = 0; i <= 7; i++) {
                AnimationDrawable animationDrawable = (AnimationDrawable) mImageViewArray[i].getBackground();
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
                mImageViewArray[i].setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Direction 11 selects the enlarge group; any other value selects the shrink group. On start,
     * the other group is first rewound, stopped and hidden together with its layout, so the two
     * groups never show at once. On stop, only the selected group and its layout are hidden.
     */
    public void showFocalLengthAnimation(boolean isStopAnimation, int direction) {
        if (!isStopAnimation) {
            if (11 == direction) {
                for (ImageView imageViewArray : mSubFocalLengthArray) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageViewArray.getBackground();
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                    imageViewArray.setVisibility(INVISIBLE);
                }
                mArrowSubFocalLayout.setVisibility(INVISIBLE);
                mArrowAddFocalLayout.setVisibility(VISIBLE);
                for (ImageView imageViewArray : mAddFocalLengthArray) {
                    imageViewArray.setVisibility(VISIBLE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageViewArray.getBackground();
                    animationDrawable.start();
                }
            } else {
                for (ImageView imageViewArray : mAddFocalLengthArray) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageViewArray.getBackground();
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                    imageViewArray.setVisibility(INVISIBLE);
                }
                mArrowAddFocalLayout.setVisibility(INVISIBLE);
                mArrowSubFocalLayout.setVisibility(VISIBLE);
                for (ImageView imageViewArray : mSubFocalLengthArray) {
                    imageViewArray.setVisibility(VISIBLE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageViewArray.getBackground();
                    animationDrawable.start();
                }
            }
        } else {
            if (11 == direction) {
                for (ImageView imageViewArray : mAddFocalLengthArray) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageViewArray.getBackground();
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                    imageViewArray.setVisibility(INVISIBLE);
                }
                mArrowAddFocalLayout.setVisibility(INVISIBLE);
            } else {
                for (ImageView imageViewArray : mSubFocalLengthArray) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageViewArray.getBackground();
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                    imageViewArray.setVisibility(INVISIBLE);
                }
                mArrowSubFocalLayout.setVisibility(INVISIBLE);
            }
        }
    }
}
