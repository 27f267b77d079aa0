package hik.business.ga.video.realplay.view.multiframe;

/**
 * One window of the multi-window grid: its content (tag) and its selected/small state.
 */
public class WindowInfo<T> {

    private T tag;
    private boolean selected;
    private boolean small = true;

    public T getTag() {
        return tag;
    }

    public void setTag(T tag) {
        this.tag = tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSmall() {
        return small;
    }

    public void setSmall(boolean small) {
        this.small = small;
    }
}
