/*
 * Plays one video whose URL, thumbnail and title come from the launching intent. It also sends a
 * morality-data request through MoralityPresenter, using the token and classid kept in SPUtils.
 * showData only keeps the page number from the reply. Pausing the screen resets the player, and
 * Back is offered to the player first.
 */
package com.example.ipad.ui.activity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.example.ipad.R;
import com.example.ipad.bean.MoralityBean;
import com.example.ipad.di.constant.IMoralityContract;
import com.example.ipad.di.presenter.MoralityPresenter;

public class MoralityDetailsActivity extends BaseActivity implements IMoralityContract.MoralityView  {

    private String path;
    private String pic;
    private String teachername;
    private String token;
    private int classid;
    private MoralityPresenter moralityPresenter;
    /**
     * Holds the int default 0 when initData sends the first request; showData then replaces it
     * with the server's page.
     */
    private int page;
    @BindView(R.id.videoView)
    JzvdStd videoView;
    private String id;


    @Override
    public int intiLayout() {
        return R.layout.activity_morality_details;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        BarUtils.setStatusBarLightMode(this, true);

        token = SPUtils.getInstance().getString("token");
        // Falls back to 0 when no classid has been stored.
        classid = SPUtils.getInstance().getInt("classid", 0);

        // Any missing extra is null here and goes on unchanged to the player and Glide.
        id=getIntent().getStringExtra("id");
        path=getIntent().getStringExtra("path");
        pic=getIntent().getStringExtra("pic");
        teachername=getIntent().getStringExtra("teachername");

    }

    @Override
    public void initData() {
        moralityPresenter = new MoralityPresenter();
        moralityPresenter.attachView( this );

        moralityPresenter.requestData(token,page,classid, false);
    }

    @Override
    public void setListener() {
        // Relies on initView having run first, since path and teachername are set there.
        videoView.setUp(path, teachername);
        Glide.with(this).load(pic).into(videoView.thumbImageView);
    }


    /**
     * 接口回调
     * @param bean
     * @param isLoadMore
     */
    @Override
    public void showData(MoralityBean bean, boolean isLoadMore) {

        // Reads bean.getData() without a check, so the response must carry a data object.
        page = bean.getData().getPage();


    }
    @Override
    public void onBackPressed() {
        // When the player handles Back itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Resets every Jzvd player, so playback stops when the screen goes to the background.
        Jzvd.resetAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        moralityPresenter.detachView(this);
    }


}
