package com.amazon.now.web;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.amazon.now.BaseActivity;
import com.amazon.now.R;

/**
 * Shows a page of the service that no app screen shows, in a web view.
 */
public class WebActivity extends BaseActivity {

    /**
     * Intent extra holding the URL, absolute or relative to the service.
     */
    public static final String KEY_URL = "intentUrlKey";

    @Override
    public void initialize() {
        WebView webView = new WebView(this);
        ((ViewGroup) findViewById(R.id.container_fragment)).addView(webView);
        webView.loadUrl(getAppUtils().canonicalizeIfRelativeUrl(getIntent().getStringExtra(KEY_URL)));
    }

    @Nullable
    @Override
    public String getMerchantId() {
        return null;
    }
}
