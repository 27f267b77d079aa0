/*
 * Base Activity for Fragmentation's SupportActivity that sets up an immersive status bar through
 * ImmersionBar for each instance and releases it on destroy.
 */
package hik.business.ga.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import hik.business.ga.common.widgets.bar.ImmersionBar;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * <p>支持 Fragment 栈管理的 Activity 基类，带沉浸式状态栏</p>
 */
public abstract class AppActivity extends SupportActivity {

    protected ImmersionBar immersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up after super.onCreate, so the window exists before the bar is configured.
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onCreate having ended before the field was set.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
