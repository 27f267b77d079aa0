/*
 * Part of the stand-in for the map SDK (com.amap.api.maps), which cannot be had here: a marker
 * animation that scales the picture.
 */
package com.amap.api.maps.model.animation;

public class ScaleAnimation extends Animation {
    private final float fromX;
    private final float toX;
    private final float fromY;
    private final float toY;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    public float[] scaleAt(float fraction) {
        float f = Math.max(0f, Math.min(1f, fraction));
        return new float[]{fromX + (toX - fromX) * f, fromY + (toY - fromY) * f};
    }
}
