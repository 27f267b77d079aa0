/*
 * Shows a full-screen guide image and caption telling the user which way to swipe, and closes when
 * the layout is tapped. The boolean "swipe_direction" intent extra chooses both the image and the
 * caption. onCreate runs initView, which binds the image view that onConfigurationChanged later
 * resizes.
 */
package hik.bussiness.isms.vmsphone.resource;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import hik.bussiness.isms.vmsphone.R;

public class SwipeHelperActivity extends Activity implements View.OnClickListener {
    protected ImageView swipeHelpImgView;
    protected TextView swipeNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmsphone_activity_swipe_helper);
        // A missing extra reads as false, so the next-level image and the swipe-left caption are
        // the default.
        initView(getIntent().getBooleanExtra("swipe_direction", false));
    }

    private void initView(boolean isLeft) {
        LinearLayout layout = findViewById(R.id.swipe_help_layout);
        layout.setOnClickListener(this);

        swipeHelpImgView = findViewById(R.id.swipe_help_imgView);
        swipeNameView = findViewById(R.id.swipe_name_view);
        swipeHelpImgView.setImageResource(isLeft ? R.drawable.vmsphone_img_guide_tree_previous_level
                : R.drawable.vmsphone_img_guide_tree_next_level);
        // A true flag pairs the swipe-right caption with the previous-level image, and false pairs
        // the swipe-left caption with the next-level image.
        swipeNameView.setText(isLeft ? R.string.vmsphone_swipe_right : R.string.vmsphone_swipe_left);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the layout params are edited. Landscape fixes the image at 100 by 140 dp, portrait
        // returns it to wrap-content, and any other orientation keeps the previous size.
        ViewGroup.LayoutParams layoutParams = swipeHelpImgView.getLayoutParams();
        if (ScreenUtils.isLandscape()) {
            layoutParams.width = SizeUtils.dp2px(100);
            layoutParams.height = SizeUtils.dp2px(140);
        } else if (ScreenUtils.isPortrait()) {
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.swipe_help_layout) {
            finish();
        }
    }
}
