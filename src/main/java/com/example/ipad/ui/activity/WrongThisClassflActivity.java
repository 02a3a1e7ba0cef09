/*
 * Shows the wrong-answer directories for the stored subject as an expandable list. initView reads
 * "token" and "subjectid" from SPUtils. initData asks WrongClassifyPresenter for directory 1.
 * showData turns each directory and its list entries into MultiItemEntity rows through
 * generateData and installs a fresh WrongClassifyAdapter. The sort button saves the subject id
 * again and opens WrongThisSortActivity.
 */
package com.example.ipad.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ipad.R;
import com.example.ipad.bean.WrongClassifyBean;
import com.example.ipad.di.constant.IWrongClassifyContract;
import com.example.ipad.di.presenter.WrongClassifyPresenter;
import com.example.ipad.ui.adapter.WrongClassifyAdapter;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class WrongThisClassflActivity extends BaseActivity implements IWrongClassifyContract.WrongClassifyView {
    private SharedPreferences sharedPreferences;
    private String subjectid;
    private ArrayList<MultiItemEntity> multiItemEntities;
    private WrongClassifyAdapter wrongGridAdapter;
    private WrongClassifyPresenter wrongClassifyPresenter;
    private String token;
    private FrameLayout wrong_classify_back;
    private AutoLinearLayout wrong_classify_sort;
    private RecyclerView wrong_classify_grid_recy;
    private List<WrongClassifyBean.DataBean.DirBean> dirBeanList;
    private WrongClassifyBean.DataBean data;



    @Override
    public int intiLayout() {
        return R.layout.activity_wrong_this_classfl;
    }

    @Override
    public void initView() {

        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.wrong_classify_title));
        wrong_classify_sort = findViewById(R.id.wrong_classify_sort);
        wrong_classify_back = findViewById(R.id.wrong_classify_back);
        wrong_classify_grid_recy = findViewById(R.id.wrong_classify_grid_recy);
       token = SPUtils.getInstance().getString("token");
       // multiItemEntities is still null here; showData builds the adapter again from real data.
       wrongGridAdapter=new WrongClassifyAdapter(multiItemEntities);
       subjectid = SPUtils.getInstance().getString("subjectid");
    }

    @Override
    public void setListener() {
        wrong_classify_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        wrong_classify_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WrongThisClassflActivity.this, WrongThisSortActivity.class);
                SPUtils.getInstance().put("subjectid",subjectid);
                startActivity(intent);

            }
        });
    }

    @Override
    public void initData() {
        wrongClassifyPresenter=new WrongClassifyPresenter();
        wrongClassifyPresenter.attachView(this);
        // The request is always made for directory id 1.
        int dirid=1;
        wrongClassifyPresenter.requestData(token,subjectid,dirid);


    }

    @Override
    public void showData(WrongClassifyBean bean) {

        data = bean.getData();
        // A missing data object or directory list becomes an empty list, so dirBeanList is never
        // null after this line. The empty case reaches the empty-view branch below.
        dirBeanList = data == null || data.getDir() == null ? new ArrayList<>() : data.getDir();
        if (dirBeanList != null) {
            multiItemEntities=generateData();
            // A new adapter and layout manager are installed on each response instead of updating
            // the old adapter.
            wrongGridAdapter=new WrongClassifyAdapter(multiItemEntities);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
            wrong_classify_grid_recy.setLayoutManager(linearLayoutManager);
            wrong_classify_grid_recy.setAdapter(wrongGridAdapter);
            //禁止滑到recycle黑边的效果
            wrong_classify_grid_recy.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // With no directories, the adapter shows the empty_work layout in place of rows.
        if (dirBeanList.isEmpty()) {
            wrongGridAdapter.setEmptyView(getEmptyView());
        }
    }
    /**
     * Builds the adapter rows. Each entry of a directory's getLists() is added as a sub item of
     * that directory. Each directory is added once, in list order, even when it has no lists; for
     * example, 2 directories holding 3 and 0 entries give 2 top-level rows, the first holding 3
     * children.
     */
    private ArrayList<MultiItemEntity> generateData() {
        ArrayList<MultiItemEntity> res = new ArrayList<>();

        for (int i=0;i<dirBeanList.size();i++) {
            WrongClassifyBean.DataBean.DirBean dirBean=dirBeanList.get(i);
            if (dirBean.getLists()!=null) {
                for (int j=0;j<dirBean.getLists().size();j++) {
                 dirBean.addSubItem(dirBean.getLists().get(j));
                }
            }
            res.add(dirBean);
        }

        return res;
    }
    private View getEmptyView() {
        // Inflated without a parent, because the adapter attaches the view itself.
        return LayoutInflater.from(this)
                .inflate(R.layout.empty_work, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling showData after the activity is gone.
        wrongClassifyPresenter.detachView(this);
    }

}
