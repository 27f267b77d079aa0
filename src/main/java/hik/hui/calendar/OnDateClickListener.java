/*
 * Callback that receives the View that was clicked.
 */
package hik.hui.calendar;

import android.view.View;

public interface OnDateClickListener {
    void onDateClickListener(View view);
}
