/*
 * Shows the study-log web page for the stored login token inside a WebView. initView reads the
 * token from SPUtils and the "paperid" extra. initData then configures the WebView in
 * initWebViewSetting and loads the page in loadJSONHTML. The back frame closes the screen.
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
import com.blankj.utilcode.util.SPUtils;
import com.example.ipad.R;
import com.example.ipad.di.constant.IHomeWorkConstant;

public class StudyRecoudeActivity extends BaseActivity implements IHomeWorkConstant.HomeWorkView {

    private FrameLayout flBack;
    private String token;
    private int paperid;
    private WebView wb_online;

    @Override
    public int intiLayout() {
        return R.layout.activity_study_recoude;
    }

    @Override
    public void initView() {
        BarUtils.setStatusBarLightMode(this,true);

        wb_online = findViewById(R.id.wb_online);
        flBack = findViewById(R.id.fl_back);
        token = SPUtils.getInstance().getString("token");
        // Defaults to 0 when the starting Intent has no "paperid" extra.
        paperid = getIntent().getIntExtra("paperid", 0);

    }

    @Override
    public void setListener() {
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    public void initData() {
        initWebViewSetting();
        // The token is appended as a plain query parameter, so the server selects the student from
        // it.
        loadJSONHTML("http://www.pad-service.example/api/pad/jump.php?action=studylog&token="+token);

    }

    @Override
    public void showData() {

    }

    private void initWebViewSetting() {
        WebSettings webSetting = wb_online.getSettings();
        wb_online.requestFocusFromTouch();
        wb_online.setHorizontalFadingEdgeEnabled(true);
        wb_online.setVerticalFadingEdgeEnabled(false);
        wb_online.setVerticalScrollBarEnabled(false);

        // JavaScript is required by the page and is enabled again at the end of this method.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);//允许打开窗口
        webSetting.setBuiltInZoomControls(true);//启用内置缩放装置
        webSetting.setDisplayZoomControls(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // Zoom support is turned off after the built-in controls were enabled, and controls are
        // hidden below. The later calls decide the final state.
        webSetting.setSupportZoom(false);

        webSetting.setDisplayZoomControls(false);//不显示webview缩放按钮
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.supportMultipleWindows();
        webSetting.setSupportMultipleWindows(true);
        //设置WebView的缓存模式
        WebStorage.getInstance().deleteAllData();
        webSetting.setDomStorageEnabled(false);
        webSetting.setDatabaseEnabled(false);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setAppCacheEnabled(false);
        final String appCachePath = wb_online.getContext().getCacheDir().getAbsolutePath();
        webSetting.setAppCachePath(appCachePath);
        webSetting.setAllowFileAccess(true);
        webSetting.setNeedInitialFocus(true);
        //开启图像加载支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setLoadsImagesAutomatically(true);
        } else {
            webSetting.setLoadsImagesAutomatically(false);
        }

        webSetting.setNeedInitialFocus(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        wb_online.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        wb_online.getSettings().setJavaScriptEnabled(true); //支持js

    }


    //加载网络HTML
    private void loadJSONHTML(String URL) {
        wb_online.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Below Android O, the link is loaded by hand into this same view and handled by
                // returning true. On O and newer, returning false lets the WebView load it itself.
                // Either way, navigation stays inside wb_online instead of opening a browser.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        wb_online.loadUrl(URL);
    }


}
