package hik.hui;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsabex.hui.view.huitagview.HuiTagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuiTagViewTest {

    @Test
    public void tagShowsTextAndReportsEachTap() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HuiTagView tag = new HuiTagView(activity, Robolectric.buildAttributeSet()
                .addAttribute(com.dalsabex.hui.view.huitagview.R.attr.deleteable, "false").build());
        tag.setText("front gate");
        final List<Boolean> states = new ArrayList<>();
        tag.setOnSelectListener(new HuiTagView.OnSelectListener() {
            @Override
            public void onSelectListener(HuiTagView view, boolean selected) {
                states.add(selected);
            }
        });

        tag.performClick();
        tag.performClick();

        assertEquals("front gate", tag.getText().toString());
        assertEquals(2, states.size());
        assertEquals(!states.get(0), states.get(1));
    }
}
