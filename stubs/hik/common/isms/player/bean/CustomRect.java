/*
 * Stand-in for the rectangle of the player wrapper library (hik.common.isms.player), which
 * cannot be had here; the texture view reports digital zoom with it.
 */
package hik.common.isms.player.bean;

public class CustomRect {
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;

    public CustomRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        return "CustomRect(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
