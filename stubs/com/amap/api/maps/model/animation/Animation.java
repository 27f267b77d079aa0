/*
 * Part of the stand-in for the map SDK (com.amap.api.maps), which cannot be had here: a marker
 * animation.
 */
package com.amap.api.maps.model.animation;

public abstract class Animation {
    private long duration = 250L;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /** Horizontal and vertical scale of the marker picture at a point of the animation, 0 to 1. */
    public abstract float[] scaleAt(float fraction);
}
