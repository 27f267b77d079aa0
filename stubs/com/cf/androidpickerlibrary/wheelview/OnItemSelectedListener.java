// Stand-in for com.cf.androidpickerlibrary (wheelview.OnItemSelectedListener), which Maven Central does not serve:
// told the index of the item a WheelView settles on after the user moved it.
package com.cf.androidpickerlibrary.wheelview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
