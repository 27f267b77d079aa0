package hik.common.isms.basic.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * <p>Activity 基类</p>
 */
public class BaseActivity extends AppCompatActivity {
}
