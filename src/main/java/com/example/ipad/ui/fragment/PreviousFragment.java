/*
 * Shows a two-column grid of course items from HomePresenter, with pull-to-refresh. init reads the
 * token and the activity's "groupid" and "ispay" extras, attaches the presenter and sends the
 * first request; the refresh listener sends the same request again. showData builds a new adapter
 * from each reply and stops the refresh animation. On success it shows an empty view when there
 * are no items; on failure it shows a toast for a refresh or marks a load-more as failed.
 */
package com.example.ipad.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.example.ipad.R;
import com.example.ipad.base.BaseLazyFragment;
import com.example.ipad.bean.HomeBean;
import com.example.ipad.di.constant.IHomeContract;
import com.example.ipad.di.presenter.HomePresenter;
import com.example.ipad.ui.adapter.HomeCourse2Adapter;
import com.luck.picture.lib.tools.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class PreviousFragment extends BaseLazyFragment implements IHomeContract.HomeView {

    /**
     * ButterKnife fills both fields in onCreateView, so they can be used from onViewCreated
     * onward.
     */
    @BindView(R.id.previous_recy)
    RecyclerView previousRecy;
    @BindView(R.id.sr_find_two)
    SmartRefreshLayout srFindTwo;
    private String token;
    private HomePresenter homePresenter;
    private HomeCourse2Adapter homeCourseAdapter;
    private int groupid;
    private int ispay;
    private ImageView iv_home_mine_course_empty2;
    private View notDataView2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.previous_fragment, container, false);
        // Binding must happen here, before init calls methods on srFindTwo.
        ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }
    private void init() {
        notDataView2 = getLayoutInflater().inflate(R.layout.empty_view2, null);

        token = SPUtils.getInstance().getString("token");
        groupid = getActivity().getIntent().getIntExtra("groupid", 0);
         ispay = getActivity().getIntent().getIntExtra("ispay", 0);
        homePresenter = new HomePresenter();
        homePresenter.attachView(this);
        // This is the initial load. The refresh listener uses the same arguments, so a
        // pull-to-refresh reloads exactly this request.
        homePresenter.requestData(token, 1, true);

        srFindTwo.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 刷新
                homePresenter.requestData(token, 1, true);
                // Clears any no-more-data state so load-more can be triggered again after a
                // refresh.
                refreshLayout.resetNoMoreData();//恢复上拉状态
            }
        });
        // Sets the refresh header's primary and accent colours to transparent.
        srFindTwo.setPrimaryColorsId(R.color.colorTransparent, R.color.colorTransparent);
    }

    @Override
    public void showData(HomeBean bean, boolean isRefresh) {
        List<HomeBean.DataBean> data = bean.getData();
        // Each reply gets a new adapter over its own list, so the grid shows only the items of the
        // latest reply.
        homeCourseAdapter = new HomeCourse2Adapter(R.layout.home_recy_2, bean.getData());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        previousRecy.setLayoutManager(gridLayoutManager);
        previousRecy.setAdapter(homeCourseAdapter);
        previousRecy.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The refresh animation stops before errcode is checked, so it ends on failure as well as
        // on success.
        if (isRefresh){
            srFindTwo.finishRefresh();
        }
        if (bean != null) {
            int errcode = bean.getErrcode();
            if (errcode == 0) {
                if (isRefresh) {
                    // This checks the adapter just built from this reply, so zero items means the
                    // reply's list was empty; empty_view2 then replaces the rows.
                    if (homeCourseAdapter.getData().size() == 0) {
                        homeCourseAdapter.setNewData(null);
                        homeCourseAdapter.setEmptyView(getEmptyView());
                    }
                } else {//上拉加载
                    // Replies that are not refreshes append their items, if there are any.
                    if (data != null) {
                        homeCourseAdapter.addData(data);
                    }
                }
            } else {
                if (isRefresh) {
                    ToastUtils.showShort("加载数据失败，请重试");
                } else {
                    // Passing false ends the load-more in its failed state.
                    srFindTwo.finishLoadMore(false);//加载失败

                }
            }

        }
    }

    private View getEmptyView() {
        // Inflated with no parent; the adapter attaches it as its empty view.
        return LayoutInflater.from(getContext()).inflate(R.layout.empty_view2, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter drop its reference to this destroyed view.
        homePresenter.detachView(this);
    }

    @Override
    protected void lazyLoad() {

    }

}
