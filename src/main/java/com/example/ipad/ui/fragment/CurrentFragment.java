/*
 * Shows the user's course list as a two-column grid and opens NewCourseDetailsActivity for a
 * tapped course. A non-cancelable progress dialog appears when the view is created and closes in
 * showData. HomePresenter is asked for data once in init and again on every pull-to-refresh. Each
 * showData builds a new HomeCourseAdapter from the response, then shows an empty view or an error
 * message according to errcode and the refresh flag, and attaches the click handler.
 */
package com.example.ipad.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ipad.R;
import com.example.ipad.base.BaseLazyFragment;
import com.example.ipad.bean.HomeBean;
import com.example.ipad.di.constant.IHomeContract;
import com.example.ipad.di.presenter.HomePresenter;
import com.example.ipad.ui.activity.NewCourseDetailsActivity;
import com.example.ipad.ui.adapter.HomeCourseAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class CurrentFragment extends BaseLazyFragment implements IHomeContract.HomeView {
    @BindView(R.id.current_recy)
    RecyclerView currentRecy;
    @BindView(R.id.sr_find)
    SmartRefreshLayout srFind;
    private HomePresenter homePresenter;
    private View notDataView1;
    private HomeCourseAdapter homeCourseAdapter;
    private String token;
    private int groupid;
    private int msgnum;
    private int ispay;
    private ProgressDialog mProgress;
    private ImageView iv_home_mine_course_empty1;

    /**
     * Public no-argument constructor, which Android uses when it recreates the fragment.
     */
    public CurrentFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.current_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // Light status-bar mode switches the status-bar icons to dark ones for a light background.
        BarUtils.setStatusBarLightMode(getActivity(), true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With setCancelable(false) the user cannot dismiss the dialog; it stays until showData
        // dismisses it.
        mProgress = new ProgressDialog(getActivity());
        mProgress.setCancelable(false);
        mProgress.show();
        mProgress.setMessage("加载中...");
        init();
    }

    private void init() {
        notDataView1 = getLayoutInflater().inflate(R.layout.empty_view1, null);
        token = SPUtils.getInstance().getString("token");
        groupid = getActivity().getIntent().getIntExtra("groupid", 0);
        ispay = getActivity().getIntent().getIntExtra("ispay", 0);
        homePresenter = new HomePresenter();
        homePresenter.attachView(CurrentFragment.this);
        homePresenter.requestData(token, 0, true);
        srFind.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                homePresenter.requestData(token, 0, true);
                // resetNoMoreData clears any no-more-data state, so loading more can run again
                // after a refresh.
                refreshLayout.resetNoMoreData();
            }
        });
        srFind.setPrimaryColorsId(R.color.colorTransparent, R.color.colorTransparent);

    }

    @Override
    public void showData(HomeBean homeBean, boolean isRef) {
        // Dismissed before any checks, so the dialog closes on error responses too.
        mProgress.dismiss();
        List<HomeBean.DataBean> dataBeanList = homeBean.getData();
        // A new adapter replaces the previous one on every response, so the grid shows only this
        // response's list.
        homeCourseAdapter = new HomeCourseAdapter(R.layout.home_recy, homeBean.getData());
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2); // 第一个参数是上下文对象，第二个参数是列数
        currentRecy.setLayoutManager(manager);
        currentRecy.setAdapter(homeCourseAdapter);

        currentRecy.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Only a refresh closes the refresh header here; the load-more failure path uses
        // finishLoadMore instead.
        if (isRef) {
            srFind.finishRefresh();
        }
        if (homeBean != null) {
            if (homeBean.getErrcode() == 0) {
                if (isRef) {
                    // A refresh that returns no items gets an empty list through setNewData(null),
                    // and the empty_view1 layout is shown in its place.
                    if (homeCourseAdapter.getData().size() == 0) {
                        homeCourseAdapter.setNewData(null); //添加一个空的list，
                        homeCourseAdapter.setEmptyView(getEmptyView());
                    }
                } else {
                    if (dataBeanList != null) {
                        homeCourseAdapter.addData(dataBeanList);
                    }
                }
            } else {
                if (isRef) {
                    ToastUtils.showShort("加载数据失败，请重试");
                } else {
                    // finishLoadMore(false) ends the load-more animation and marks it as failed.
                    srFind.finishLoadMore(false);
                }

            }
        }

        homeCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Takes groupid from the adapter's current data at the tapped position, not from
                // the groupid field.
                int groupid = homeCourseAdapter.getData().get(position).getGroupid();
                Intent intent = new Intent(getActivity(), NewCourseDetailsActivity.class);
                intent.putExtra("groupid", groupid);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //空布局
    private View getEmptyView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.empty_view1, null);
    }


    @Override
    public void onDestroy() {
        homePresenter.detachView(this);
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {

    }
}
