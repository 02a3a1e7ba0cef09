/*
 * Opens the "url" extra in a WebView with JavaScript and DOM storage turned on. The system back
 * key steps back through the page history before closing, while the on-screen back button closes
 * at once.
 */
package com.example.ipad.ui.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.BarUtils;
import com.example.ipad.R;

/**
 * 网页：加载 Bundle 中的 "url"
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    public int intiLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        BarUtils.setStatusBarLightMode(this, true);
        webView = findViewById(R.id.web_view);
    }

    @Override
    public void initData() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of being handed to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void setListener() {
        findViewById(R.id.web_back).setOnClickListener(v -> finish());
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
