/*
 * Shows a course's catalogue as an expandable list, with directories as top-level items and their
 * subjects as children, all expanded. It reads token, dirid and uid from SPUtils and groupid from
 * the host activity's intent, then asks CourseDetailsPresenter for the course. Each course
 * response makes showData rebuild the adapter. Pull-to-refresh, and lazyLoad through autoRefresh,
 * repeat the same request. RecordPresenter is also attached; its callback installs a child-click
 * listener that sends a record request for dirid and uid.
 */
package com.example.ipad.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ipad.R;
import com.example.ipad.base.BaseLazyFragment;
import com.example.ipad.bean.CourseDetailsBean;
import com.example.ipad.bean.RecordBean;
import com.example.ipad.di.constant.ICourseDetailsContract;
import com.example.ipad.di.constant.IRecordContract;
import com.example.ipad.di.presenter.CourseDetailsPresenter;
import com.example.ipad.di.presenter.RecordPresenter;
import com.example.ipad.ui.adapter.CourseCataiogueAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CourseCatalogFragment extends BaseLazyFragment implements ICourseDetailsContract.CourseDetailsView, IRecordContract.RecordView {

    @BindView(R.id.rv_coursecatalogue_recy)
    RecyclerView rvCoursecatalogueRecy;
    @BindView(R.id.catalog_smart)
    SmartRefreshLayout catalogSmart;
    private CourseDetailsPresenter courseDetailsPresenter;
    private CourseCataiogueAdapter courseCataiogueAdapter;
    /**
     * Directory list from the latest response; generateData reads it, so it must be set before
     * that call.
     */
    private List<CourseDetailsBean.DataBean.DirBean> dirBeanList;
    private ArrayList<MultiItemEntity> multiItemEntities;
    private String token;
    private int groupid;
    private CourseDetailsBean.DataBean data;
    private int states;
    private int dirid;
    private int uid;
    private RecordPresenter recordPresenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.course_catalog_fragment, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initdata();
    }


    /**
     * Must run after ButterKnife.bind in onCreateView, because it uses catalogSmart. The first
     * course request is sent here, before any refresh.
     */
    private void init() {
        token = SPUtils.getInstance().getString("token");
        dirid = SPUtils.getInstance().getInt("dirid");
        uid = SPUtils.getInstance().getInt("uid");
        // Falls back to 0 when the activity's intent carries no "groupid".
        groupid = getActivity().getIntent().getIntExtra("groupid", 0);
        courseDetailsPresenter = new CourseDetailsPresenter();
        courseDetailsPresenter.attachView(CourseCatalogFragment.this);
        recordPresenter = new RecordPresenter();
        recordPresenter.attachView(this);
        courseDetailsPresenter.requestData(groupid, token, false);
        catalogSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                courseDetailsPresenter.requestData(groupid, token, false);
                // finishRefresh runs right after the request is sent, so the header closes without
                // waiting for the response.
                refreshLayout.finishRefresh();
            }
        });
        catalogSmart.setPrimaryColorsId(R.color.colorTransparent, R.color.colorTransparent);
    }

    @Override
    public void showData(CourseDetailsBean courseDetailsBean, boolean isRef) {
        data = courseDetailsBean.getData();
        dirBeanList = data.getDir();
        // When the response has no dir list, nothing is rebuilt and the previously set adapter, if
        // any, stays on screen.
        if (courseDetailsBean.getData().getDir() != null) {
            multiItemEntities = generateData();
            courseCataiogueAdapter = new CourseCataiogueAdapter(multiItemEntities);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            rvCoursecatalogueRecy.setLayoutManager(manager);
            rvCoursecatalogueRecy.setAdapter(courseCataiogueAdapter);
            rvCoursecatalogueRecy.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // expandAll opens every directory, so subjects are visible without tapping their
            // parent.
            courseCataiogueAdapter.expandAll();
        }

    }

    /**
     * Makes each DirBean a top-level entry and adds its subjects to the bean itself as sub-items,
     * which the adapter uses for expansion. Example: two dirs holding 3 and 0 subjects give a
     * 2-element list whose first entry carries 3 children. A dir with a null subject list is added
     * with no children.
     */
    private ArrayList<MultiItemEntity> generateData() {
        ArrayList<MultiItemEntity> lv0 = new ArrayList<MultiItemEntity>();
        for (int i = 0; i < dirBeanList.size(); i++) {
            CourseDetailsBean.DataBean.DirBean dirbean = dirBeanList.get(i);
            if (dirbean.getSubject() != null) {
                for (int j = 0; j < dirbean.getSubject().size(); j++) {
                    dirbean.addSubItem(dirbean.getSubject().get(j));
                }
            }
            lv0.add(dirbean);
        }
        return lv0;
    }

    @Override
    public void onDestroy() {
        courseDetailsPresenter.detachView(this);
        super.onDestroy();
    }


    @Override
    public void showData(RecordBean recordBean) {
        // Uses courseCataiogueAdapter, so it relies on showData(CourseDetailsBean) having built
        // the adapter first; before that the field is null.
        courseCataiogueAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked view and position are not consulted, so every child click sends the
                // same request with dirid, uid and 1.
                recordPresenter.requestData(dirid, uid, 1);
            }
        });
    }

    private void initdata() {
        
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void lazyLoad() {
        // autoRefresh fires the OnRefreshListener set in init, which requests the course data
        // again when the fragment becomes visible.
        catalogSmart.autoRefresh();
    }
}
