/*
 * Stand-in for the map view of the map SDK (com.amap.api.maps.MapView), whose renderer is a
 * native library fed by its maker's tile servers, neither of which can be had here. A plain view
 * that draws a tile grid in the map type's colour, the markers, "my location" and the zoom
 * buttons of its AMap; drags move the camera, pinches and the zoom buttons zoom, taps go to the
 * click listener, and every touch goes to the touch listener. The map counts as loaded once it
 * is created and attached to a window.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Keeps one AMap for the view and draws from it on every pass: a background and a 256-pixel grid
 * for the camera, the location dot, the markers and two zoom buttons, redrawing each frame while a
 * marker animation runs. Touches go to the AMap, to the pinch detector and to a drag-or-tap state
 * that turns moves into camera moves and taps into zoom steps or map clicks. Unlike the SDK's
 * view, there are no rotate or tilt gestures, and the camera's tilt and bearing are never drawn.
 */
public class MapView extends FrameLayout {

    private static final String STATE_KEY = "com.amap.api.maps.MapView.camera";

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private boolean created;
    private boolean loaded;
    private boolean destroyed;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        map = new AMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!map.getUiSettings().isZoomGesturesEnabled()) {
                    return false;
                }
                float zoom = map.getCameraPosition().zoom + (float) (Math.log(detector.getScaleFactor()) / Math.log(2d));
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, zoom));
                return true;
            }
        });
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        destroyed = false;
        if (savedInstanceState != null) {
            double[] saved = savedInstanceState.getDoubleArray(STATE_KEY);
            if (saved != null && saved.length == 5) {
                map.restoreCamera(new CameraPosition(new LatLng(saved[0], saved[1]), (float) saved[2],
                        (float) saved[3], (float) saved[4]));
            }
        }
        loadWhenReady();
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Empty in this stub, whereas the SDK's view pauses its map rendering on this call; only
     * onResume has an effect, a redraw.
     */
    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(STATE_KEY, new double[]{camera.target.latitude, camera.target.longitude,
                camera.zoom, camera.tilt, camera.bearing});
    }

    public void onDestroy() {
        destroyed = true;
        map.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadWhenReady();
    }

    private void loadWhenReady() {
        if (!created || loaded || destroyed || !isAttachedToWindow()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!loaded && !destroyed) {
                    loaded = true;
                    map.mapLoaded();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        map.touched(event);
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        panBy(lastX - event.getX(), lastY - event.getY());
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dragging = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    tap(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void panBy(float dx, float dy) {
        Point center = new Point(getWidth() / 2 + Math.round(dx), getHeight() / 2 + Math.round(dy));
        LatLng target = map.getProjection().fromScreenLocation(center);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, map.getCameraPosition().zoom));
    }

    private void tap(float x, float y) {
        if (map.getUiSettings().isZoomControlsEnabled()) {
            if (zoomInBox().contains(x, y)) {
                zoomBy(1f);
                return;
            }
            if (zoomOutBox().contains(x, y)) {
                zoomBy(-1f);
                return;
            }
        }
        map.clicked(map.getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y))));
    }

    private void zoomBy(float levels) {
        CameraPosition camera = map.getCameraPosition();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(camera.target, camera.zoom + levels));
    }

    private float buttonSize() {
        return 40f * getResources().getDisplayMetrics().density;
    }

    private RectF zoomInBox() {
        float s = buttonSize();
        return new RectF(getWidth() - s * 1.25f, getHeight() - s * 2.5f, getWidth() - s * 0.25f, getHeight() - s * 1.5f);
    }

    private RectF zoomOutBox() {
        float s = buttonSize();
        return new RectF(getWidth() - s * 1.25f, getHeight() - s * 1.25f, getWidth() - s * 0.25f, getHeight() - s * 0.25f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only satellite gets its own colours here; every other map type, such as night, draws the
        // same light grid, unlike the SDK, which renders each type differently.
        boolean satellite = map.mapType() == AMap.MAP_TYPE_SATELLITE;
        canvas.drawColor(satellite ? Color.rgb(46, 74, 52) : Color.rgb(242, 239, 233));
        drawGrid(canvas, satellite);
        Projection projection = map.getProjection();
        Location me = map.myLocation();
        if (me != null) {
            Point p = projection.toScreenLocation(new LatLng(me.getLatitude(), me.getLongitude()));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(33, 150, 243));
            canvas.drawCircle(p.x, p.y, 8f * getResources().getDisplayMetrics().density, paint);
        }
        boolean animating = false;
        for (Marker marker : map.markers()) {
            animating |= drawMarker(canvas, projection, marker);
        }
        if (map.getUiSettings().isZoomControlsEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawRect(zoomInBox(), paint);
            canvas.drawRect(zoomOutBox(), paint);
            paint.setColor(Color.DKGRAY);
            paint.setStrokeWidth(3f);
            RectF in = zoomInBox();
            RectF out = zoomOutBox();
            canvas.drawLine(in.left + in.width() / 4, in.centerY(), in.right - in.width() / 4, in.centerY(), paint);
            canvas.drawLine(in.centerX(), in.top + in.height() / 4, in.centerX(), in.bottom - in.height() / 4, paint);
            canvas.drawLine(out.left + out.width() / 4, out.centerY(), out.right - out.width() / 4, out.centerY(), paint);
        }
        if (animating) {
            postInvalidateOnAnimation();
        }
    }

    private void drawGrid(Canvas canvas, boolean satellite) {
        CameraPosition camera = map.getCameraPosition();
        double size = Projection.worldSize(camera.zoom);
        double originX = Projection.worldX(camera.target.longitude, size) - getWidth() / 2d;
        double originY = Projection.worldY(camera.target.latitude, size) - getHeight() / 2d;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(satellite ? Color.rgb(70, 100, 76) : Color.rgb(220, 215, 205));
        for (double x = -(((originX % 256d) + 256d) % 256d); x < getWidth(); x += 256d) {
            canvas.drawLine((float) x, 0f, (float) x, getHeight(), paint);
        }
        for (double y = -(((originY % 256d) + 256d) % 256d); y < getHeight(); y += 256d) {
            canvas.drawLine(0f, (float) y, getWidth(), (float) y, paint);
        }
    }

    /** Draws one marker; true while its animation still runs. */
    private boolean drawMarker(Canvas canvas, Projection projection, Marker marker) {
        Point p = marker.getPixelPosition();
        if (p == null) {
            if (marker.getPosition() == null) {
                return false;
            }
            p = projection.toScreenLocation(marker.getPosition());
        }
        float[] scale = marker.scaleNow();
        Bitmap icon = marker.getIcon(getContext());
        canvas.save();
        canvas.scale(scale[0], scale[1], p.x, p.y);
        if (icon != null) {
            canvas.drawBitmap(icon, p.x - icon.getWidth() * marker.getAnchorU(),
                    p.y - icon.getHeight() * marker.getAnchorV(), null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(p.x, p.y, 10f * getResources().getDisplayMetrics().density, paint);
        }
        canvas.restore();
        return scale[2] > 0f;
    }
}
