/*
 * Gives a wheel view its item count, the text at an index and a maximum length.
 */
package hik.business.ga.video.realplay.view.customviews;

public interface IWheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
