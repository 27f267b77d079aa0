/*
 * Wraps a translucent drawing surface that reports its lifecycle, tagged with a numeric index, to
 * one optional listener. Each constructor ends in init, which makes the view its own SurfaceHolder
 * callback. The holder's created, changed and destroyed events are then forwarded with getIndex(),
 * so a listener shared by several surfaces can tell them apart. Callers set the index and
 * listener, and can change the stacking order or wipe the surface to transparent.
 */
package hik.business.ga.video.realplay.view.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

public class PlayerSurfaceView extends CustomSurfaceView implements
        SurfaceHolder.Callback {
    /**
     * 控制surface的画布
     */
    private SurfaceHolder mSurfaceHolder = null;

    /**
     * Identifier passed with every forwarded surface event. It stays 0 until setIndex is called,
     * so surfaces left unnumbered can't be told apart by the listener.
     */
    private int mIndex = 0;

    public PlayerSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public PlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void init(Context context) {
        //获取holder
        mSurfaceHolder = getHolder();
        //设置holder的格式为半透明
        mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        //添加回调
        mSurfaceHolder.addCallback(this);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * 设置Surface是否在最上层
     *
     * @param onTop content : On/Off
     */
    public void setOrderTop(boolean onTop) {
        // Under the SurfaceView contract this takes effect only if set before the view is attached
        // to its window. It puts the surface above the window itself.
        this.setZOrderOnTop(onTop);//将此SurfaceView放置在所有的窗体之上
    }

    /**
     * 设置SurfaceView在要在视频界面最上面
     *
     * @param isMeidaOverLay content : true/false
     */
    public void setMediaOrderTop(boolean isMeidaOverLay) {
        // Unlike setOrderTop, this places the surface above other surface views in the window but
        // still beneath the window's own content. It too only takes effect if set before
        // attachment.
        this.setZOrderMediaOverlay(isMeidaOverLay);
    }

    /**
     * 清画布
     */
    public void clearCanvas() {
        // lockCanvas returns null while the surface is not yet created or already destroyed, so
        // clearing then does nothing. CLEAR mode writes fully transparent pixels, and the unlock
        // call posts them and releases the lock.
        Canvas localCanvas = mSurfaceHolder.lockCanvas();
        if (localCanvas != null) {
            localCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            mSurfaceHolder.unlockCanvasAndPost(localCanvas);
        }
    }

    /**
     * 设置编号
     *
     * @param index 设置surfaceView的编号
     */
    public void setIndex(int index) {
        mIndex = index;
    }

    /**
     * 获取编号
     *
     * @return int mIndex
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * 设置surface状态回调
     *
     * @param callback
     */
    public void setSurfaceChangeCallback(surfaceStateChange callback) {
        mSurfaceStateChange = callback;
    }

    /**
     * Surface状态回调接口
     */
    public interface surfaceStateChange {
        /**
         * Holder状态回调接口
         */
        public void surfaceCreated(SurfaceHolder holder, int id);

        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height, int id);

        public void surfaceDestroyed(SurfaceHolder holder, int id);
    }

    private surfaceStateChange mSurfaceStateChange = null;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // With no listener set, the event is dropped; the same holds for the changed and destroyed
        // events below.
        if (mSurfaceStateChange != null) {
            mSurfaceStateChange.surfaceCreated(holder, getIndex());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        if (mSurfaceStateChange != null) {
            mSurfaceStateChange.surfaceChanged(holder, format, width, height,
                    getIndex());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mSurfaceStateChange != null) {
            mSurfaceStateChange.surfaceDestroyed(holder, getIndex());
        }
    }
}
