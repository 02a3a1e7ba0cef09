/*
 * Runs a full-screen live-session screen that reads a group id from its launch intent. One arrow
 * button shows or hides the top option bar and the right-hand panel together. initView must run
 * before setListener, because setListener uses the views that initView looks up. The flag field
 * records whether the panels are currently shown.
 */
package com.example.ipad.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.example.ipad.R;
import com.example.ipad.bean.BeiYongBean;
import com.example.ipad.di.constant.IBeiYongContract;
import com.example.ipad.di.presenter.BeiYongPresenter;

public class NewLiveActivity extends BaseActivity implements IBeiYongContract.BeiYongView {
    private ImageView iv_Right;
    private LinearLayout llOptionTop;//顶部选项,文字什么的
    private LinearLayout llRightView;//右侧（输入区域和视频区域）
    private ImageView iv_top_option;
    private LinearLayout ll_go_back;
    private ImageView ivChatTop;
    private EditText ed_speak;//发言输入框
    private ImageView iv_student;
    private ImageView iv_teacher;
    private ImageView iv_bg_all;

    /**
     * 0 means collapsed and 1 means expanded. It starts at 0, so the first tap on the arrow always
     * expands.
     */
    int flag =0;//折叠还是展开
    int mark = 0;
    int wan = 0;
    private int groupid;
    private BeiYongPresenter beiYongPresenter;

    @Override
    public void initView() {
        llOptionTop=findViewById(R.id.ll_option_top);
        llRightView=findViewById(R.id.ll_right_view);
        ed_speak=findViewById(R.id.ed_speak);
        iv_Right=findViewById(R.id.iv_right);
        ll_go_back=findViewById(R.id.ll_go_back);
        hideStatusBar();
        Intent intent = getIntent();
        // Falls back to 0 when the intent has no "groupid" extra. Here the value is only logged.
        groupid = intent.getIntExtra("groupid", 0);
        LogUtils.d("orange:"+groupid);
    }

    @Override
    public void setListener() {
        ll_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finish();
            }
        });

        iv_Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace: with flag 0 a tap shows both panels, swaps to the collapse icon and sets
                // flag to 1. The next tap hides them, restores the expand icon and sets flag back
                // to 0.
                switch (flag){
                    case 0:
                        iv_Right.setVisibility(View.VISIBLE);
                        iv_Right.setImageResource(R.mipmap.daohanglansuojin);
                        llOptionTop.setVisibility(View.VISIBLE);
                        llRightView.setVisibility(View.VISIBLE);
                        flag = 1;
                        break;
                    case 1:
                        iv_Right.setVisibility(View.VISIBLE);
                        iv_Right.setImageResource(R.mipmap.daohanglanlachu);
                        llRightView.setVisibility(View.GONE);
                        // The top bar becomes INVISIBLE and keeps its space, while the right panel
                        // becomes GONE and gives its space up.
                        llOptionTop.setVisibility(View.INVISIBLE);
                        flag = 0;
                }
            }
        });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_new_live;
    }

    @Override
    public void initData() {
        // 进入备用直播间，取回在线人数
        beiYongPresenter = new BeiYongPresenter();
        beiYongPresenter.attachView(this);
        beiYongPresenter.requestData(groupid, SPUtils.getInstance().getString("realname"));
    }

    @Override
    public void showData(BeiYongBean bean) {
        if (bean.getErrcode() == 0) {
            ((TextView) findViewById(R.id.lb_counter)).setText(getString(R.string.onlineuser) + bean.getData().getOnline() + "人");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        beiYongPresenter.detachView(this);
    }



    /**
     * 隐藏状态栏（全屏）
     */
    private void hideStatusBar() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The bitwise OR adds the fullscreen bit and leaves every other window flag as it was.
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);
    }
}
