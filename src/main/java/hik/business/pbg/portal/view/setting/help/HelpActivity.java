/*
 * Shows the help screen. onCreate loads the layout, then initMainView sets the fixed title text
 * and makes the back image the click target, and onClick closes the screen when that image is
 * tapped.
 */
package hik.business.pbg.portal.view.setting.help;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hik.business.pbg.portal.R;
import hik.common.isms.basic.base.BaseActivity;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initMainView();
    }

    private void initMainView() {
        ((ImageView) findViewById(R.id.pbg_portal_title_left_image)).setOnClickListener(this);
        TextView TitleText = findViewById(R.id.pbg_portal_title_text);
        TitleText.setText("帮助");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the back image is registered with this listener, so any other id falls through with
        // no action.
        if (viewId == R.id.pbg_portal_title_left_image) {
            finish();
        }
    }
}
