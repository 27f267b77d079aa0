package hik.hui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuiModalDialogTest {

    @Test
    public void rightButtonCarriesTheIdThePlaybackScreensCompare() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final HuiModalDialog dialog = new HuiModalDialog.Build(activity)
                .setContentText("Stop recording?")
                .setButtonText("Cancel", "Continue")
                .setCancleable(false)
                .setCanceledOnTouchOutside(false)
                .build();
        dialog.show();
        final View[] clicked = new View[1];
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
        assertEquals(R.id.hui_dialog_layout2_button2, clicked[0].getId());
        assertEquals(hik.bussiness.isms.vmsphone.R.id.hui_dialog_layout2_button2, clicked[0].getId());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.hui_dialog_layout2_button1).performClick();
        assertFalse(dialog.isShowing());
    }
}
