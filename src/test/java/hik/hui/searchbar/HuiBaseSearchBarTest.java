/*
 * Builds the search bar from an attribute set inside a Robolectric activity and checks two paths
 * through it. The hint attribute ends up as the edit text's hint, and text set on that edit text
 * reaches a watcher registered through addTextChangeListener. The right-hand text view is shown,
 * and a click on it reaches the listener given to setRightTextOnClickListener.
 */
package hik.hui.searchbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuiBaseSearchBarTest {

    @Test
    public void typedTextReachesWatcherAndCancelTapReachesListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The constructor reads both attributes; the assertions below expect the hint on the edit
        // text and the right text view to be visible.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hui_searchbar_right_text, "Cancel")
                .addAttribute(R.attr.hui_searchbar_hint_text, "Search")
                .build();
        HuiBaseSearchBar bar = new HuiBaseSearchBar(activity, attrs);
        activity.setContentView(bar);

        // Collects each afterTextChanged value; only the last entry is checked, so any earlier
        // notifications do not affect the result.
        final List<String> typed = new ArrayList<>();
        bar.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                typed.add(s.toString());
            }
        });
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals but still needs a counter it can change.
        final int[] cancelClicks = {0};
        bar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelClicks[0]++;
            }
        });

        assertEquals("Search", bar.getEditText().getHint().toString());
        bar.getEditText().setText("gate 3");
        assertEquals("gate 3", typed.get(typed.size() - 1));

        // Looked up by id inside the bar; performClick runs the listener synchronously, so the
        // count is 1 straight after the call.
        View cancel = bar.findViewById(R.id.hui_searchbar_right_text);
        assertNotNull(cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertEquals(1, cancelClicks[0]);
    }
}
