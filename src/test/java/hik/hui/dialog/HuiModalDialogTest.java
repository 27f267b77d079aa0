/*
 * Checks two dialogs in a Robolectric activity. The first is the modal dialog built with content
 * and two button texts: its right button must hand the listener a view carrying the shared button
 * id, and only the left listener closes it. The second is a grid dialog fragment that must spread
 * ten items over three pages.
 */
package hik.hui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalsabex.hui.actionsheetview.DataBean;
import com.dalsabex.hui.actionsheetview.gridDialog.GridDialog;
import com.dalsabex.hui.actionsheetview.gridDialog.gridDialogViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HuiModalDialogTest {

    @Test
    public void rightButtonCarriesTheIdThePlaybackScreensCompare() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // No title is set, so the title view must be gone. Cancelling and outside-touch cancelling
        // are off, so only a listener can close the dialog.
        final HuiModalDialog dialog = new HuiModalDialog.Build(activity)
                .setContentText("Stop recording?")
                .setButtonText("Cancel", "Continue")
                .setCancleable(false)
                .setCanceledOnTouchOutside(false)
                .build();
        dialog.show();
        final View[] clicked = new View[1];
        // The listeners are attached after show. The left one dismisses the dialog, and the right
        // one only records the clicked view.
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = v;
            }
        });

        TextView right = dialog.findViewById(R.id.hui_dialog_layout2_button2);
        assertEquals("Continue", right.getText().toString());
        assertEquals(View.GONE, dialog.getTitleView().getVisibility());
        right.performClick();
        // The clicked id must match the id as seen from both the dialog library's R class and the
        // vmsphone module's R class. That module's screens compare clicks against their own
        // constant.
        assertEquals(R.id.hui_dialog_layout2_button2, clicked[0].getId());
        assertEquals(hik.bussiness.isms.vmsphone.R.id.hui_dialog_layout2_button2, clicked[0].getId());
        // The right listener does not dismiss, so the dialog stays showing until the left button
        // is clicked.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.hui_dialog_layout2_button1).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void gridDialogSplitsItsItemsOverTheSetPages() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<DataBean> items = new ArrayList<>();
        // Ten items over three pages. The last page must hold the remaining 2, ending with item 9,
        // so the earlier pages share the other 8.
        for (int i = 0; i < 10; i++) {
            items.add(new DataBean(0, "item " + i));
        }
        Bundle args = new Bundle();
        // The items go in under the dataBeans argument key, the same key each page's fragment
        // arguments are read back with below.
        args.putSerializable("dataBeans", items);
        GridDialog dialog = new GridDialog();
        dialog.setArguments(args);
        dialog.setPages(3);
        dialog.show(activity.getSupportFragmentManager(), "grid");
        // Idling lets the fragment transaction commit and the view be created before getView is
        // used.
        shadowOf(Looper.getMainLooper()).idle();

        PagerAdapter pages = ((ViewPager) dialog.getView().findViewById(
                com.dalsabex.hui.actionsheetview.R.id.grid_viewpager)).getAdapter();
        assertEquals(3, pages.getCount());
        // The adapter's third page (index 2) is a fragment whose own arguments carry its share of
        // the items.
        ArrayList<DataBean> last = (ArrayList<DataBean>) ((gridDialogViewPagerAdapter) pages)
                .getItem(2).getArguments().getSerializable("dataBeans");
        assertEquals(2, last.size());
        assertEquals("item 9", last.get(1).getText());
    }
}
