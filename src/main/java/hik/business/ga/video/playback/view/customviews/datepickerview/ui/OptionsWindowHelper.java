/*
 * One window and one listener are kept in static fields. builder creates a new window, stores the
 * listener and wires the window to a forwarder that calls whatever listener is stored at confirm
 * time, so registerClickListener can swap it later. initData then fills the last built window from
 * a map keyed by PickerDataContent's YEARS, MONTHS and DAYS; called before builder, it does
 * nothing.
 */
package hik.business.ga.video.playback.view.customviews.datepickerview.ui;

import android.app.Activity;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import hik.business.ga.video.playback.view.customviews.datepickerview.PickerDataContent;

/**
 * Builds the date picker window and hands the picked date to the registered listener.
 */
public class OptionsWindowHelper {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(String year, String month, String day);
    }

    /**
     * Static, so it outlives the window and holds the last listener given; a later builder or
     * registerClickListener call replaces it.
     */
    private static OnOptionsSelectListener sListener;

    private static CharacterPickerWindow sWindow;

    public static CharacterPickerWindow builder(Activity activity, OnOptionsSelectListener listener,
                                                Calendar calendar) {
        sListener = listener;
        sWindow = new CharacterPickerWindow(activity, calendar);
        sWindow.setOnOptionsSelectListener(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(String year, String month, String day) {
                // The stored listener is read at confirm time rather than at build time, so
                // whichever listener was registered last receives the date.
                if (sListener != null) {
                    sListener.onOptionsSelect(year, month, day);
                }
            }
        });
        return sWindow;
    }

    public static void registerClickListener(OnOptionsSelectListener listener) {
        sListener = listener;
    }

    @SuppressWarnings("unchecked")
    public static void initData(Map<Integer, Object> data) {
        if (sWindow != null && data != null) {
            sWindow.setPicker((List<String>) data.get(PickerDataContent.YEARS),
                    (List<String>) data.get(PickerDataContent.MONTHS),
                    (List<String>) data.get(PickerDataContent.DAYS));
        }
    }
}
