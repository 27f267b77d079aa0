// Stand-in for PhotoView 2 (com.github.chrisbanes.photoview.OnPhotoTapListener), which Maven Central does not serve
// (it has only PhotoView 1.2 with another package): told of a tap on the picture, at x and y as
// fractions (0..1) of the picture's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
