/*
 * Draws a password strength meter as a row of equal bars, one for each Level, filled up to the
 * current level. onMeasure splits the padded width into the bar rectangles, and onDraw colors each
 * bar: a bar whose level is at or below the current Level takes that level's own color, and the
 * rest use the default color. updateLevel stores a new Level and redraws, and the getters report
 * it as an int or a string, treating an unset level as dangerous.
 */
package hik.business.pbg.portal.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.business.pbg.portal.R;

import java.util.ArrayList;

/**
 * 类描述：密码强度显示控件
 */
public class PasswordLevelView extends View {

    public static final int LEVEL_DANGEROUS = 0;
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_MID = 2;
    public static final int LEVEL_HIGH = 3;

    /**
     * 划分的等级数量
     */
    private static final int LEVEL_COUNT = Level.values().length;

    /**
     * 矩形之间的距离
     */
    private static final int DIVIDER_DISTANCE = 10;

    /**
     * Stays null until updateLevel gets a non-null Level; until then every bar is drawn in the
     * default color.
     */
    private Level mCurLevel = null;
    /**
     * One rectangle per level, created in the constructor and re-set on every measure, so drawing
     * allocates nothing.
     */
    private ArrayList<Rect> levelRectList = new ArrayList<>();
    private Paint paint = new Paint();

    public PasswordLevelView (Context context) {
        this(context, null);
    }

    public PasswordLevelView (Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PasswordLevelView (Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        for (int i = 0; i < LEVEL_COUNT; i++) {
            levelRectList.add(new Rect(0, 0, 0, 0));
        }
    }

    @Override
    protected void onDraw (@NonNull Canvas canvas) {
        int color;
        Level[] levels = Level.values();
        for (int i = 0; i < LEVEL_COUNT; i++) {
            // At MID, bars 0 to 2 take the DANGEROUS, LOW and MID colors in turn, and bar 3 stays
            // in the default color.
            if (mCurLevel != null && mCurLevel.mLevel >= levels[i].mLevel) {
                color = levels[i].mColorResId;
            } else {
                color = R.color.pbg_portal_password_level_default;
            }
            // color holds a color resource id, which is resolved here on every draw.
            paint.setColor(getResources().getColor(color));
            canvas.drawRect(levelRectList.get(i), paint);
            paint.reset();
        }
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 计算每个矩形大小
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // For a content width of 400, each bar is (400 − 3 × 10) / 4 = 92 wide, starting at 0,
        // 102, 204 and 306; the last bar ends at 398.
        int preWidth = (width - (LEVEL_COUNT - 1) * DIVIDER_DISTANCE) / LEVEL_COUNT;

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right;
        int bottom = height + top;

        for (int i = 0; i < LEVEL_COUNT; i++) {
            right = left + preWidth;
            levelRectList.get(i).set(left, top, right, bottom);
            left = right + DIVIDER_DISTANCE;
        }
    }

    /**
     * 更新等级
     */
    public void updateLevel (Level level) {
        // null is ignored, so once a level is set it cannot return to the unset state.
        if (level != null) {
            mCurLevel = level;
            invalidate();
        }
    }

    /**
     * 获取当前的密码强度等级
     */
    public int getCurrentLevel () {
        return mCurLevel == null ? LEVEL_DANGEROUS : mCurLevel.mLevel;
    }

    /**
     * 获取当前的密码强度描述
     */
    public String getCurrentLevelString () {
        return mCurLevel == null ? getResources().getString(R.string.pbg_portal_password_level_dangerous) : getResources().getString(mCurLevel.mLevelStringId);
    }

    public enum Level {
        // 格式： level,描述,颜色
        DANGEROUS(LEVEL_DANGEROUS, R.string.pbg_portal_password_level_dangerous, R.color.pbg_portal_password_level_dangerous),
        LOW(LEVEL_LOW, R.string.pbg_portal_password_level_low, R.color.pbg_portal_password_level_low),
        MID(LEVEL_MID, R.string.pbg_portal_password_level_mid, R.color.pbg_portal_password_level_mid),
        HIGH(LEVEL_HIGH, R.string.pbg_portal_password_level_high, R.color.pbg_portal_password_level_high);

        public int mLevel;
        public int mLevelStringId;
        public int mColorResId;

        Level(int l, int levelStringId, int colorId) {
            mLevel = l;
            mLevelStringId = levelStringId;
            mColorResId = colorId;
        }
    }
}
