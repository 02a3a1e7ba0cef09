/*
 * Shows a list of WrongSortBean items for the subject saved under "subjectid", loaded through
 * WrongSortPresenter with the saved token. initView reads token and subjectid and builds the
 * adapter. initData creates and attaches the presenter and asks for the first page with order
 * argument 2. showData receives each reply. Tapping wrong_sort_img asks again with the order
 * argument switched between 1 and 2. initView has to run before initData because the request uses
 * the values read there, and the tap handler needs the presenter that initData creates.
 */
package com.example.ipad.ui.activity;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.example.ipad.R;
import com.example.ipad.bean.WrongSortBean;
import com.example.ipad.di.constant.IWrongSortContract;
import com.example.ipad.di.presenter.WrongSortPresenter;
import com.example.ipad.ui.adapter.WrongSortAdapter;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class WrongThisSortActivity extends BaseActivity implements IWrongSortContract.WrongSortView {

    private TextView wrong_sort;
    private int page=1;
    private FrameLayout wrong_sort_back;
    private RecyclerView wrong_sort_recy;
    private WrongSortPresenter wrongSortPresenter;
    private String token;
    private WrongSortAdapter wrongSortAdapter;
    private LinearLayoutManager linearLayoutManager1;
    private AutoLinearLayout wrong_sort_img;
    /**
     * Holds the order value the next tap sends. When it is 1 the tap sends 1 and flag becomes 0;
     * when it is 0 the tap sends 2 and flag becomes 1. Because the first load sends 2, the first
     * tap sends 1.
     */
    private int flag=1;
    private String subjectid;
    private SharedPreferences sharedPreferences;
    @Override
    public int intiLayout() {
        return R.layout.activity_wrong_this_sort;
    }

    @Override
    public void initView() {
        // Adds top margin equal to the status bar height so the title bar is not drawn under the
        // status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.wrong_sort_title));
        wrong_sort=findViewById(R.id.wrong_sort);
        wrong_sort_img=findViewById(R.id.wrong_sort_img);
        wrong_sort_back=findViewById(R.id.wrong_sort_back);
        wrong_sort_recy=findViewById(R.id.wrong_sort_recy);

        // The token and subject id read here are reused unchanged by every later request,
        // including the tap requests.
        token = SPUtils.getInstance().getString("token");
        wrongSortAdapter=new WrongSortAdapter(R.layout.wrong_item_sort);
        subjectid = SPUtils.getInstance().getString("subjectid");
    }

    @Override
    public void setListener() {

        wrong_sort_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wrong_sort_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any flag value other than 0 or 1 matches no case, and the tap then sends
                // nothing.
                switch (flag){
                    case 1:
                        wrongSortPresenter.requestData(token,subjectid,1);
                        flag=0;
                        break;
                    case 0:
                        wrongSortPresenter.requestData(token,subjectid,2);
                        flag=1;
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        wrongSortPresenter=new WrongSortPresenter();
        wrongSortPresenter.attachView(this);
        // Sends 2 to match flag's starting value of 1, so the two order values alternate from the
        // first tap on.
        wrongSortPresenter.requestData(token,subjectid,2);
    }

    @Override
    public void showData(List<WrongSortBean> data) {
        // Each reply replaces the whole list. The layout manager and adapter are attached again on
        // every reply.
        wrongSortAdapter.setNewData(data);
        linearLayoutManager1=new LinearLayoutManager(this);
        wrong_sort_recy.setLayoutManager(linearLayoutManager1);
        wrong_sort_recy.setAdapter(wrongSortAdapter);

    }

    private View getEmptyView() {
        return LayoutInflater.from(this).inflate(R.layout.empty_work, null);
    }
}
