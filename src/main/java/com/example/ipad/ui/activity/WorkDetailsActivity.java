/*
 * Lists the details of one paper, named by the "paperid" and "papername" extras. ButterKnife binds
 * the views. initData shows the name and asks WorkDetailsPresenter for the items using the stored
 * token. The presenter returns the list through showData, which puts it into the RecyclerView
 * adapter built in setListener.
 */
package com.example.ipad.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.example.ipad.R;
import com.example.ipad.bean.WorkDetailsBean;
import com.example.ipad.di.constant.IWorkDetailsConstant;
import com.example.ipad.di.presenter.WorkDetailsPresenter;
import com.example.ipad.ui.adapter.WorkDetailsAdapter;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class WorkDetailsActivity extends BaseActivity implements IWorkDetailsConstant.WorkDetailsView {


    @BindView(R.id.fl_back)
    AutoLinearLayout flBack;
    @BindView(R.id.work_name)
    TextView workName;
    @BindView(R.id.work_recy)
    RecyclerView workRecy;
    private WorkDetailsPresenter workDetailsPresenter;
    private String token;
    private int paperid;
    private String papername;

    private WorkDetailsAdapter workDetailsAdapter;
    @Override
    public int intiLayout() {
        return R.layout.activity_work_details;
    }

    @Override
    public void initView() {
        BarUtils.setStatusBarLightMode(this,true);
        ButterKnife.bind(this);
        // Looks up the same R.id.fl_back view that ButterKnife has just bound.
        flBack = findViewById(R.id.fl_back);
        token = SPUtils.getInstance().getString("token");
        // A missing extra yields paperid 0, which is still sent to the presenter.
        paperid = getIntent().getIntExtra("paperid",0);
        papername = getIntent().getStringExtra("papername");
    }

    @Override
    public void initData() {
        workName.setText(papername);
        workDetailsPresenter = new WorkDetailsPresenter();
        workDetailsPresenter.attachView(this);
        // Asynchronous request; the result comes back through showData.
        workDetailsPresenter.requestData(token,paperid);
    }

    @Override
    public void setListener() {
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter starts with no data; showData fills it later.
        workDetailsAdapter=new WorkDetailsAdapter(R.layout.work_item,null);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        workRecy.setLayoutManager(linearLayoutManager);
        workRecy.setAdapter(workDetailsAdapter);
    }

    @Override
    public void showData(List<WorkDetailsBean> list) {
        // Depends on setListener having already created workDetailsAdapter. The list replaces
        // whatever the adapter showed before.
        workDetailsAdapter.setNewData(list);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        workDetailsPresenter.detachView(this);
    }
}
