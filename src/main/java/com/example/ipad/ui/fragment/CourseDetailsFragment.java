/*
 * Shows a course's detail page by loading the content URL obtained from CourseDetailsPresenter
 * into a WebView, with HTML5 video allowed to go fullscreen. onViewCreated reads the token and
 * groupid and sends the request, then installs the chrome client and an in-view WebViewClient.
 * showData loads the URL only when errcode is 0. The WebView follows the fragment through onResume
 * and onPause. onDestroy clears the RichText cache, unregisters from EventBus, detaches the
 * presenter and destroys the WebView.
 */
package com.example.ipad.ui.fragment;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.example.ipad.R;
import com.example.ipad.bean.CourseDetailsBean;
import com.example.ipad.di.constant.ICourseDetailsContract;
import com.example.ipad.di.presenter.CourseDetailsPresenter;
import com.example.ipad.weight.VideoEnabledWebChromeClient;
import com.zzhoujay.richtext.RichText;

import org.greenrobot.eventbus.EventBus;

public class CourseDetailsFragment extends BaseFragment implements ICourseDetailsContract.CourseDetailsView {

    @BindView(R.id.rv_webview)
    WebView rvWebview;
    private RelativeLayout rl_bg_notdata_online;
    private ImageView iv_bg_notdata_online;
    private TextView tv_bg_notdata_online;
    private TextView rt_coursedetails;
    private String token;
    private int groupid;
    private CourseDetailsPresenter courseDetailsPresenter;
    private CourseDetailsBean.DataBean data;
    private SharedPreferences sharedPreferences;
    private VideoEnabledWebChromeClient webChromeClient;
    private String content;

    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers affects every WebView in the process; it pairs with pauseTimers in onPause.
        rvWebview.resumeTimers();
        rvWebview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        rvWebview.onPause();
        // pauseTimers halts JavaScript timers and layout for all WebViews in the process until
        // resumeTimers runs.
        rvWebview.pauseTimers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.course_details_fragment, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initview(view);
        setListener();
        // Relies on setListener having created webChromeClient just above; called before it,
        // webChromeClient would be null.
        onBackPressed();
    }

    private void initview(View view) {
        token = SPUtils.getInstance().getString("token");
        // Falls back to 0 when the intent has no "groupid".
        groupid = getActivity().getIntent().getIntExtra("groupid", 0);
        iv_bg_notdata_online = (ImageView) view.findViewById(R.id.iv_bg_notdata_online);
        rl_bg_notdata_online = (RelativeLayout) view.findViewById(R.id.rl_bg_notdata_online);
        courseDetailsPresenter = new CourseDetailsPresenter();
        courseDetailsPresenter.attachView(CourseDetailsFragment.this);
        courseDetailsPresenter.requestData(groupid, token, false);

    }

    @Override
    public void showData(CourseDetailsBean courseDetailsBean, boolean isRef) {
        int errcode = courseDetailsBean.getErrcode();
        // A non-zero errcode leaves the WebView showing whatever it had before.
        if (errcode == 0) {
            data = courseDetailsBean.getData();
            content = data.getContenturl();
            rvWebview.loadUrl(content);


        }

    }

    public void setListener() {
        //视频播放
        webChromeClient = new VideoEnabledWebChromeClient();
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering fullscreen ORs FLAG_FULLSCREEN and FLAG_KEEP_SCREEN_ON into the window
                // flags, leaving the other bits as they were. This hides the status bar and keeps
                // the screen awake during video. The immersive system UI flags also hide the
                // navigation bar.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    // AND with the complement clears just these two bits. For example, flags 0x480
                    // (fullscreen 0x400 plus keep-screen-on 0x80) become 0x0, while any other set
                    // bits survive.
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        // LOW_PROFILE replaces the immersive flags set on entry, so the bars
                        // return dimmed instead of hidden.
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                }
            }
        });
        rvWebview.setWebChromeClient(webChromeClient);

        rvWebview.setWebViewClient(new InsideWebViewClient());

    }

    /**
     * Steps back one page in the WebView only when webChromeClient.onBackPressed() returns false
     * and the WebView has history. Otherwise it does nothing.
     */
    public void onBackPressed() {
        if (!webChromeClient.onBackPressed()) {
            if (rvWebview.canGoBack()) {
                rvWebview.goBack();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //清除 RichText 缓存
        RichText.clear(getActivity());
        EventBus.getDefault().unregister(this);
        courseDetailsPresenter.detachView(this);
        // destroy runs last, so the calls before it still act on a live WebView.
        rvWebview.destroy();
    }

    /**
     * Keeps link navigation inside rvWebview.
     */
    private class InsideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            // Returning true tells WebView the host handled the URL itself. Loading it into the
            // same view keeps navigation in-app instead of handing it to another app.
            return true;
        }
    }
}
