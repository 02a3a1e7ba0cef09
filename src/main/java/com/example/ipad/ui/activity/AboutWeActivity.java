/*
 * Shows a fixed "about" web page inside a web view, with a back control that closes the screen.
 * The base activity calls intiLayout, initView, setListener and initData; views must be found in
 * initView before initData configures and loads the page. initWebViewSetting applies all settings
 * before loadJSONHTML installs the link handler and starts the load. Some settings are written
 * more than once, and the last write decides the value.
 */
package com.example.ipad.ui.activity;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.BarUtils;
import com.example.ipad.R;
import com.example.ipad.weight.LollipopFixedWebView;

/**
 * 关于我们Activity
 */
public class AboutWeActivity extends BaseActivity {

    private FrameLayout aboutwe_back;
    /**
     * Web view that hosts the page; all settings and loads in this class go through it.
     */
    private LollipopFixedWebView wb_aboutwe;

    /**
     * Layout resource id handed to the base class to inflate this screen.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_about_we;
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        BarUtils.setStatusBarLightMode(this,true);

        wb_aboutwe = findViewById(R.id.wb_aboutwe);
        aboutwe_back = findViewById(R.id.aboutwe_back);
    }

    /**
     * 绑定View的事件（监听）
     */
    @Override
    public void setListener() {
        aboutwe_back.setOnClickListener(v -> { finish(); });
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Settings are applied first so the page's first load already runs with them.
        initWebViewSetting();
        //加载URL
        loadJSONHTML("https://www.school-app.example/api/about.html");
    }

    /**
     * WebViewSetting配置
     */
    private void initWebViewSetting() {

        WebSettings webSettings = wb_aboutwe.getSettings();
        // Gives the web view focus from the start so page inputs can take touch and keyboard
        // input.
        wb_aboutwe.requestFocusFromTouch();

        /* 滚动条相关的设置 */
        // 开启水平渐变的边框
        wb_aboutwe.setHorizontalFadingEdgeEnabled(true);
        // 取消竖直渐变的边框
        wb_aboutwe.setVerticalFadingEdgeEnabled(false);
        // 滚动条隐藏
        wb_aboutwe.setVerticalScrollBarEnabled(false);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置是否支持缩放
        webSettings.setBuiltInZoomControls(true);
        // 设置是否出现缩放工具
        webSettings.setDisplayZoomControls(true);
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        //支持缩放，默认为true。是下面那个的前提。
        webSettings.setSupportZoom(false);
        //不显示缩放控件
        webSettings.setDisplayZoomControls(false);
        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        webSettings.setSupportMultipleWindows(true);
        // Clears web storage held by the app's WebView instances for every origin, not just this
        // page.
        WebStorage.getInstance().deleteAllData();
        //设置 缓存模式
        webSettings.setDomStorageEnabled(false);
        webSettings.setDatabaseEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(false);
        //设置应用缓存路径
        webSettings.setAppCachePath(wb_aboutwe.getContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        //编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // On API 19 (KitKat) and above images load with the page; below it automatic image loading
        // is switched off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wb_aboutwe.getSettings().setLoadsImagesAutomatically(true); //支持自动加载图片
        } else {
            wb_aboutwe.getSettings().setLoadsImagesAutomatically(false);
        }
        webSettings.setNeedInitialFocus(true);

        // Draws the web view through a hardware layer.
        wb_aboutwe.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        wb_aboutwe.getSettings().setJavaScriptEnabled(true);

    }

    /**
     * 加载网址
     */
    private void loadJSONHTML(String url) {
        wb_aboutwe.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Below API 26 (Oreo) the link is loaded into this same view and true is returned
                // to claim it; from API 26 on false lets the web view load it itself, so links
                // stay inside the app either way.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });

        //调用loadUrl方法为WebView加入链接
        wb_aboutwe.loadUrl(url);
    }
}
