/*
 * Shows one of three web pages, chosen by the "about_web_mode" intent extra: the EULA, a privacy
 * policy picked by device locale, or, for any other mode or a missing extra, an open-source notice
 * bundled in assets. onCreate has to call initTitle before initPage, because initPage writes into
 * mTitleText. initPage in turn has to run before initWebView, because initWebView reads mUrl. Back
 * moves through the WebView's history before leaving, and the WebView is destroyed together with
 * the activity.
 */
package hik.business.pbg.portal.view.setting.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altelor.GLog;

import hik.business.pbg.portal.R;
import hik.business.pbg.portal.config.Constants.WEB;
import hik.common.hi.core.function.utils.AppUtils;
import hik.common.isms.basic.base.BaseActivity;

import java.util.Locale;

/**
 * 关于
 */
public class AboutWebActivity extends BaseActivity {

    private final static String TAG = "AboutWebActivity";

    private TextView mTitleText;
    private WebView mWebView;

    /**
     * Used when no intent or no extra is present, which leads to the open-source page.
     */
    private int mMode = WEB.OPEN_SOURCE;
    private String mUrl;

    /**
     * LANGUAGE and COUNTY are compared in isZh against the locale's language and its lowercased
     * country.
     */
    private final static String LANGUAGE = "zh";
    private final static String COUNTY = "cn";

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.pbg_portal_activity_about_web);
        initTitle();
        Intent intent = this.getIntent();
        if (intent != null){
            mMode = intent.getIntExtra("about_web_mode", WEB.OPEN_SOURCE);
        }
        initPage();
        initWebView();
    }

    private void initTitle(){
        final ImageView leftImage = (ImageView)findViewById(R.id.
                pbg_portal_title_left_image);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutWebActivity.this.finish();
            }
        });

        mTitleText = (TextView)findViewById(R.id.pbg_portal_title_text);
    }

    private void initPage(){
        // Any mode value other than EULA or PRIVACY falls to default, so unknown values show the
        // open-source page.
        switch (mMode) {
            case WEB.EULA:
                mTitleText.setText(R.string.pbg_portal_about_eula);
                mUrl = "https://www.portal-about.example/agreement/zh_CN.html";
                break;
            case WEB.PRIVACY:
                mTitleText.setText(R.string.pbg_portal_privacy_policy);
                // Only the zh language together with the cn country picks the Chinese policy;
                // zh_TW or en_CN get the English one.
                if(isZh()) {
                    mUrl = "https://www.portal-about.example/privacy/zh_CN.html";
                } else {
                    mUrl = "https://www.portal-about.example/privacy/en_US.html";
                }
                break;
            default:
                mTitleText.setText(R.string.pbg_portal_open_source);
                // An asset URL does not start with "http", so initWebView skips the viewport
                // settings and the custom WebViewClient for this page.
                mUrl = "file:///android_asset/opensource/open.html";
                GLog.i(TAG, "mUrl:" + mUrl);
                GLog.i(TAG, "getAppPackageName:" + AppUtils.getAppPackageName(this));
                GLog.i(TAG, "getAppVersionCode:" + AppUtils.getAppVersionCode(this));
                break;
        }
    }

    private void initWebView(){
        mWebView = (WebView) findViewById(R.id.about_web_webView);

        final ProgressBar progressBar = (ProgressBar) findViewById(
                R.id.about_web_progress);

        WebSettings webSettings = mWebView.getSettings();
        // LOAD_NO_CACHE fetches every page fresh from the network instead of serving a cached
        // copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);

        // Only remote pages get wide viewport and overview mode, which fit the page to the screen
        // width, plus a client that loads tapped links in this same WebView.
        if(mUrl.startsWith("http")) {
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    mWebView.loadUrl(url);
                    // Returning true after loadUrl tells the WebView that the app has handled this
                    // navigation itself.
                    return true;
                }
            });
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden once progress reaches its maximum and is never made visible
                // again, so later page loads show no progress.
                if(newProgress == progressBar.getMax()) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.loadUrl(mUrl);
        GLog.d(TAG, "load web url is : " + mUrl);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages opened inside the WebView, and the activity closes only
        // when there is no history left.
        if(mWebView.canGoBack()){
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the activity is torn down; mWebView must not be used after
        // this.
        mWebView.destroy();
        super.onDestroy();
    }

    private boolean isZh() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // The country is lowercased so that "CN" matches the constant, while the language is
        // compared as returned.
        String country = locale.getCountry().toLowerCase();
        return COUNTY.equals(country) && LANGUAGE.equals(language);
    }
}
