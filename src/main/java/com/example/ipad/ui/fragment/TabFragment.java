/*
 * Shows one class's groups as a three-column grid, with pull-to-refresh and paged load-more, and
 * opens a details screen for a tapped group. newInstance stores the class id in the arguments.
 * onViewCreated reads it together with the saved token, attaches a FindPresenter, and sets up the
 * listeners and the adapter. The first page is requested in onResume, once per instance. Every
 * reply comes back through showData, which replaces or appends the adapter's items and updates the
 * footer and the page counter.
 */
package com.example.ipad.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.example.ipad.bean.FindBean;
import com.example.ipad.di.constant.IFindContract;
import com.example.ipad.di.presenter.FindPresenter;
import com.example.ipad.ui.activity.CourseDetailsActivity;
import com.example.ipad.ui.activity.NewCourseDetailsActivity;
import com.example.ipad.ui.adapter.FindGroupAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class TabFragment extends BaseLazyFragment implements IFindContract.FindView {


    @BindView(R.id.find_recycle)
    RecyclerView findRecycle;
    /**
     * Read from the arguments and sent with every request.
     */
    private int classid;
    private FindPresenter findPresenter;
    private String token;
    private FindGroupAdapter findGroupAdapter;
    /**
     * Holds only the items of the latest reply. It is null before the first reply and whenever a
     * reply has no data object.
     */
    private List<FindBean.DataBean.GroupBean> group;
    /**
     * The page to request next. A refresh resets it to 1, a successful reply overwrites it, and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    @BindView(R.id.sr_tab)
    SmartRefreshLayout srTab;
    /**
     * Guards onResume so the initial request is sent only once, even though onResume runs on every
     * return to this fragment.
     */
    boolean isLoad = false;
    private ProgressDialog mProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.find_tab_recy, container, false);
        ButterKnife.bind(this, view);
        // Sets light status-bar mode on the host activity each time the view is created.
        BarUtils.setStatusBarLightMode(getActivity(), true);
        return view;
    }

    public static TabFragment newInstance(int classId) {
        TabFragment classificationTabFragment = new TabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("classid", classId);
        // Arguments survive fragment recreation, which is why onViewCreated reads the class id
        // from there.
        classificationTabFragment.setArguments(bundle);
        return classificationTabFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        classid = getArguments().getInt("classid");
        token = SPUtils.getInstance().getString("token");
        findPresenter = new FindPresenter();
        // The presenter is attached before the listeners are installed, so any reply can reach
        // showData.
        findPresenter.attachView(this);
        init();
        setlister();
    }

    private void setlister() {
        // The adapter starts with the current group field, which is null until the first reply
        // arrives; rows come later through setNewData or addData.
        findGroupAdapter = new FindGroupAdapter(R.layout.find_recy, group);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
        findRecycle.setLayoutManager(gridLayoutManager);
        findRecycle.setAdapter(findGroupAdapter);
        findRecycle.setOverScrollMode(View.OVER_SCROLL_NEVER);
        findGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Reads from the adapter, not from group, so the position matches the displayed
                // rows even after several appends.
                FindBean.DataBean.GroupBean groupBean = findGroupAdapter.getData().get(position);
                int groupid = groupBean.getGroupid();
                int ispay = groupBean.getIspay();
                // An ispay of 1 opens NewCourseDetailsActivity and any other value opens
                // CourseDetailsActivity; both screens receive groupid and ispay.
                if (ispay==1 ){
                    Intent intent = new Intent(getActivity(), NewCourseDetailsActivity.class);
                    intent.putExtra("groupid", groupid);
                    intent.putExtra("ispay", ispay);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                    intent.putExtra("groupid", groupid);
                    intent.putExtra("ispay", ispay);
                   startActivity(intent);
                }

            }
        });
    }


    private void init() {
        srTab.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; a failed load-more takes it back in showData.
                page++;
                findPresenter.requestData(token, page, classid, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts again from the first page.
                page = 1;
                findPresenter.requestData(token, page, classid, true);
                // Clears any earlier no-more-data state so load-more works again after the
                // refresh.
                refreshLayout.resetNoMoreData();//恢复上拉状态
            }
        });
        srTab.setPrimaryColorsId(R.color.colorTransparent, R.color.colorTransparent);

    }

    @Override
    public void showData(FindBean bean, boolean isRefresh) {
        // Read before errcode is checked; a failed response may carry no data object.
        group = bean.getData() == null ? null : bean.getData().getGroup();
        if (isRefresh) {//刷新
            // Stops the refresh animation before errcode is checked, so it ends on failure too.
            srTab.finishRefresh();//刷新完成
        }
        if (bean.getErrcode() == 0) {
            // The server's page number replaces the local counter, so the next load-more
            // increments from the value the reply reports.
            page = bean.getData().getPage();
            if (bean.getErrcode() == 0) {
                if (isRefresh) {//刷新
                    // A refresh with no items clears the grid and shows the empty_view_find
                    // layout.
                    if (group == null || group.isEmpty()) {//没有数据
                        findGroupAdapter.setNewData(null);
                        findGroupAdapter.setEmptyView(getEmptyView());
                    } else {
                        findGroupAdapter.setNewData(group);
                    }
                } else {
                    if (group != null) {
                        // Load-more replies append their items after the existing rows.
                        findGroupAdapter.addData(group);
                    }
                }
                // A reply shorter than pagesize counts as the last page. For example, with a
                // pagesize of 10, a reply of 7 items turns load-more off, while 10 items leave it
                // on. A missing list also ends loading.
                if (group == null || group.size()<bean.getData().getPagesize()) {
                    srTab.finishLoadMoreWithNoMoreData();
                } else {
                    srTab.finishLoadMore();
                }
            }
        } else {//加载失败
            if (isRefresh) {//刷新
                ToastUtils.showShort("加载数据失败，请重试");
            } else {//上拉加载
                // Undoes the increment from onLoadMore so the same page is asked for again. If
                // loading page 2 fails, page returns to 1 and the next scroll requests 2 again.
                page--;
                // Passing false ends the load-more in its failed state.
                srTab.finishLoadMore(false);
            }
        }
    }
    private View getEmptyView() {
        // Inflated with no parent; the adapter attaches it as its empty view.
        return LayoutInflater.from(getContext()).inflate(R.layout.empty_view_find, null);
    }
    @Override
    public void onResume() {
        super.onResume();
        if (!isLoad) {///保证只加载一次
            isLoad = true;
            // Uses the current page, which is 1 for a new instance, and marks the reply as a
            // refresh.
            findPresenter.requestData(token, page, classid, true);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter drop its reference to this destroyed view.
        findPresenter.detachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Left empty; loading begins in onResume.
     */
    @Override
    protected void lazyLoad() {

    }


}
