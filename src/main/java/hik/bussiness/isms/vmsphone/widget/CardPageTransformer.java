package hik.bussiness.isms.vmsphone.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows ViewPager pages as a stack of cards: the page shown lies on top, the next pages lie behind
 * it, each shifted by the translation offset (type 97) and made smaller by the scale offset
 * (type 98), turned by the rotation; pages already passed slide away to the left.
 */
public class CardPageTransformer implements ViewPager.PageTransformer {

    public static final int ANIM_TYPE_TRANSLATION = 97;
    public static final int ANIM_TYPE_SCALE = 98;

    private boolean mTranslation;
    private boolean mScale;
    private int mRotation;
    private int mTranslationOffset;
    private int mScaleOffset;

    private CardPageTransformer() {
    }

    public static Builder getBuild() {
        return new Builder();
    }

    @Override
    public void transformPage(View page, float position) {
        if (position <= 0) {
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
            page.setRotation(0);
            page.setTranslationZ(0);
            return;
        }
        int width = page.getWidth();
        // Behind the page shown: undo the pager's own shift, then offset as a card of the stack.
        float translation = -width * position;
        if (mTranslation) {
            translation += mTranslationOffset * position;
        }
        page.setTranslationX(translation);
        if (mScale && width > 0) {
            float scale = Math.max(0f, (width - mScaleOffset * position) / width);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
        page.setRotation(mRotation * position);
        page.setTranslationZ(-position);
    }

    public static class Builder {
        private final CardPageTransformer mTransformer = new CardPageTransformer();

        public Builder addAnimationType(int type) {
            if (type == ANIM_TYPE_TRANSLATION) {
                mTransformer.mTranslation = true;
            } else if (type == ANIM_TYPE_SCALE) {
                mTransformer.mScale = true;
            }
            return this;
        }

        public Builder setRotation(int rotation) {
            mTransformer.mRotation = rotation;
            return this;
        }

        public Builder setTranslationOffset(int offset) {
            mTransformer.mTranslationOffset = offset;
            return this;
        }

        public Builder setScaleOffset(int offset) {
            mTransformer.mScaleOffset = offset;
            return this;
        }

        public CardPageTransformer create() {
            return mTransformer;
        }
    }
}
