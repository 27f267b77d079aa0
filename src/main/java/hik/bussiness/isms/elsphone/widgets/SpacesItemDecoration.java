/*
 * Adds horizontal gaps between items when the list uses a horizontal LinearLayoutManager; vertical
 * lists and non-linear layout managers keep the superclass offsets.
 */
package hik.bussiness.isms.elsphone.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildLayoutPosition(view);
        // Requires an adapter to be set, otherwise getAdapter() returns null and this call throws.
        int lastPosition = parent.getAdapter().getItemCount() - 1;

        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

            if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                // With space 20: first item gets right 10, middle items 10 each side, last gets
                // left 10 and right 20, so neighbours sit 20 apart; a single item matches position
                // 0 first and gets no trailing space.
                if (position == 0) {  //如果是第一个
                    outRect.set(0, 0, space / 2, 0);
                } else if (position == lastPosition) { //如果是最后一个
                    outRect.set(space / 2, 0, space, 0);
                } else {
                    outRect.set(space / 2, 0, space / 2, 0);
                }
            }
        }
    }

}
