/*
 * Part of the stand-in for the map SDK (com.amap.api.maps), which cannot be had here: a marker
 * on the map, standing on a point, or fixed on a screen pixel of the map view.
 */
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private LatLng position;
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private Point pixelPosition;
    private Animation animation;
    private long animationStart;
    private final Runnable onChange;

    /** Made by the map from the options; onChange redraws the map. */
    public Marker(MarkerOptions options, Runnable onChange) {
        this.position = options.position;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.onChange = onChange;
    }

    /** Fixes the marker on the given pixel of the map view; it no longer moves with the map. */
    public void setPositionByPixels(int x, int y) {
        pixelPosition = new Point(x, y);
        onChange.run();
    }

    /** The animation the marker plays, from now on. */
    public void setAnimation(Animation animation) {
        this.animation = animation;
        this.animationStart = android.os.SystemClock.uptimeMillis();
        onChange.run();
    }

    /** Scale of the picture now, and whether an animation is still running. */
    public float[] scaleNow() {
        if (animation == null) {
            return new float[]{1f, 1f, 0f};
        }
        long elapsed = android.os.SystemClock.uptimeMillis() - animationStart;
        float fraction = animation.getDuration() <= 0 ? 1f : (float) elapsed / animation.getDuration();
        float[] scale = animation.scaleAt(fraction);
        return new float[]{scale[0], scale[1], fraction < 1f ? 1f : 0f};
    }

    public LatLng getPosition() {
        return position;
    }

    public Point getPixelPosition() {
        return pixelPosition;
    }

    public Bitmap getIcon(Context context) {
        return icon == null ? null : icon.getBitmap(context);
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }
}
