/*
 * Plays one on-demand video in a PolyvVideoView, chosen by the "vodpath" and "pathline" extras,
 * and starts playback at once. It reports a viewing of the "dirId" lesson through
 * CourseDetailsPresenter, which is attached in initData and detached in onDestroy. Course detail
 * results that arrive at showData are ignored.
 */
package com.example.ipad.ui.activity;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.example.ipad.R;
import com.example.ipad.bean.CourseDetailsBean;
import com.example.ipad.di.constant.ICourseDetailsContract;
import com.example.ipad.di.presenter.CourseDetailsPresenter;

/**
 * 补课：播放课程回放或预习视频（Polyv 点播），并记录一次观看
 * extras: state (int, 预习时没有), pathline (int 线路), vodpath (视频 vid), dirId (课时 id)
 */
public class BuchActivity extends BaseActivity implements ICourseDetailsContract.CourseDetailsView {

    private PolyvVideoView buchVideo;
    private View buchBack;
    private CourseDetailsPresenter courseDetailsPresenter;

    @Override
    public int intiLayout() {
        return R.layout.activity_buch;
    }

    @Override
    public void initView() {
        buchVideo = findViewById(R.id.buch_video);
        buchBack = findViewById(R.id.buch_back);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        buchVideo.setVid(intent.getStringExtra("vodpath"), intent.getIntExtra("pathline", 0));
        buchVideo.start();
        courseDetailsPresenter = new CourseDetailsPresenter();
        courseDetailsPresenter.attachView(this);
        // 点播记录，不是直播
        courseDetailsPresenter.vodLog(SPUtils.getInstance().getString("token"), intent.getStringExtra("dirId"), "0");
    }

    @Override
    public void setListener() {
        buchBack.setOnClickListener(v -> finish());
    }

    @Override
    public void showData(CourseDetailsBean bean, boolean isFirst) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume is not overridden here, so playback stays paused when the activity returns to
        // the foreground.
        buchVideo.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initData, which always runs from onCreate before this.
        courseDetailsPresenter.detachView(this);
    }
}
