package hik.common.isms.basic.base;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

/**
 * <p>Activity 基类</p>
 */
public class BaseActivity extends AppCompatActivity {

    /** The view of this id in the content. */
    public <T extends View> T $(@IdRes int id) {
        return findViewById(id);
    }
}
