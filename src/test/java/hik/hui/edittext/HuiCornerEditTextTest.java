/*
 * Checks the corner edit text built in code. The maximum length must cut set text, the watcher
 * must see the cut value, and the hint must pass through. Forbidding copy and paste must turn off
 * long clicks without making the field uneditable. The same forbid call is tried on the long edit
 * text and the search bar, each first allowed and then forbidden, and each field must stay
 * focusable in touch mode.
 */
package hik.hui.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.app.AppCompatActivity;

import hik.hui.edittext.widget.HuiEditText;
import hik.hui.searchbar.HuiBaseSearchBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuiCornerEditTextTest {

    @Test
    public void inputIsCappedAndReportedToWatcher() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Built in code, as the region dialog does.
        HuiCornerEditText editText = new HuiCornerEditText(activity);
        activity.setContentView(editText);
        editText.setInputTextHintString("Region name");
        // A limit of 5 cuts the set text "Building 7" to its first five characters, "Build".
        editText.setInputMaxLength(5);
        final List<String> changes = new ArrayList<>();
        // The watcher is added through the wrapper. The last change it reports must be the cut
        // text, so it sees the result of the length limit rather than the text that was set.
        editText.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changes.add(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editText.getEditText().setText("Building 7");

        assertEquals("Build", editText.getEditText().getText().toString());
        assertEquals("Build", changes.get(changes.size() - 1));
        assertEquals("Region name", editText.getEditText().getHint().toString());
    }

    @Test
    public void forbiddingCopyAndPasteKeepsTheFieldEditable() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HuiCornerEditText editText = new HuiCornerEditText(activity);
        activity.setContentView(editText);
        HuiEditText field = editText.getEditText();

        // Allowing first and then forbidding checks that the second call keeps the field usable.
        // The forbidden field must refuse long clicks, where Android offers copy and paste, yet
        // stay focusable and clickable.
        editText.setForbidCopyAndPaste(false);
        editText.setForbidCopyAndPaste(true);

        assertFalse(field.isLongClickable());
        assertTrue(field.isFocusableInTouchMode());
        assertTrue(field.isClickable());

        HuiLongEditText longField = new HuiLongEditText(activity, null);
        longField.setForbidCopyAndPaste(false);
        longField.setForbidCopyAndPaste(true);
        assertTrue(longField.isFocusableInTouchMode());
        HuiBaseSearchBar searchBar = new HuiBaseSearchBar(activity, null);
        searchBar.setForbidCopyAndPaste(false);
        searchBar.setForbidCopyAndPaste(true);
        assertTrue(searchBar.getEditText().isFocusableInTouchMode());
    }
}
