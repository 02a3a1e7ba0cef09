/*
 * Shows one class's paged grid of MoralityBean group items with pull-to-refresh and load-more.
 * newInstance stores the classid in the arguments. onViewCreated reads it, attaches a
 * MoralityPresenter and wires the refresh layout and adapter, and the first onResume requests the
 * first page. Every reply arrives in showData, which replaces or appends the adapter's items,
 * updates page from the reply, and sets the footer to loading, finished or failed. Tapping an item
 * stores the classid in SPUtils and opens MoralityDetailsActivity with the item's id, path, pic
 * and teachername.
 */
package com.example.ipad.ui.fragment;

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
import com.example.ipad.bean.MoralityBean;
import com.example.ipad.di.constant.IMoralityContract;
import com.example.ipad.di.presenter.MoralityPresenter;
import com.example.ipad.ui.activity.MoralityDetailsActivity;
import com.example.ipad.ui.adapter.MoralityAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class MoralityTabFragment extends BaseLazyFragment implements IMoralityContract.MoralityView {


    private MoralityAdapter moralityAdapter;
    private int page = 1;
    private MoralityPresenter moralityPresenter;
    private String token;
    /**
     * Read from the arguments in onViewCreated and sent with every request.
     */
    private int classid;
    @BindView(R.id.morality_recycle)
    RecyclerView moralityRecycle;
    @BindView(R.id.morality_sr)
    SmartRefreshLayout moralitySr;
    private List<MoralityBean.DataBean.GroupBean> groupBeans;
    /**
     * Guards onResume so the initial request runs only on this instance's first resume; later
     * resumes keep the loaded list.
     */
    boolean isLoad = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.morality_tab_recy, container, false);
        ButterKnife.bind(this, inflate);
        // Switches the status bar to light mode whenever this tab's view is created.
        BarUtils.setStatusBarLightMode(getActivity(),true);
        return inflate;
    }

    public static MoralityTabFragment newInstance(int classid) {
        // The classid is stored in the arguments bundle, which is kept when the fragment is
        // re-created, rather than in a field.
        MoralityTabFragment fragment = new MoralityTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("classid", classid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Relies on the fragment having been created through newInstance; without arguments,
        // getArguments returns null here.
        classid = bundle.getInt("classid");
        token = SPUtils.getInstance().getString("token");
        moralityPresenter = new MoralityPresenter();
        moralityPresenter.attachView(this);
        init();
        setlister();
    }

    private void setlister() {
        // groupBeans is still null at this point, so the adapter starts empty and showData fills
        // it later.
        moralityAdapter = new MoralityAdapter(R.layout.morality_recy, groupBeans);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        moralityRecycle.setLayoutManager(manager);
        moralityRecycle.setAdapter(moralityAdapter);
        // Disables the list's own overscroll effect, leaving pulls at the edges to the refresh
        // layout.
        moralityRecycle.setOverScrollMode(View.OVER_SCROLL_NEVER);
        moralityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The classid reaches the detail screen through SPUtils, while the item's own
                // fields travel as intent extras.
                SPUtils.getInstance().put("classid", classid);
                MoralityBean.DataBean.GroupBean item = (MoralityBean.DataBean.GroupBean) adapter.getItem(position);
                String teacherid = item.getId();
                String path = item.getPath();
                String pic = item.getPic();
                String teachername = item.getTeachername();
                Intent intent = new Intent(getActivity(), MoralityDetailsActivity.class);
                intent.putExtra("id", teacherid);
                intent.putExtra("path", path);
                intent.putExtra("pic", pic);
                intent.putExtra("teachername", teachername);
                startActivity(intent);
            }
        });
    }

    private void init() {
        moralitySr.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and clears the no-more-data state, so load-more
                // works again after the end was reached.
                page = 1;
                moralityPresenter.requestData(token, page, classid, true);
                refreshLayout.resetNoMoreData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before it is requested, so after page 2 is shown the next
                // load-more asks for page 3.
                page++;
                moralityPresenter.requestData(token, page, classid, false);
            }
        });
        // Gives the refresh header and footer transparent primary colors.
        moralitySr.setPrimaryColorsId(R.color.colorTransparent, R.color.colorTransparent);
    }

    @Override
    public void showData(MoralityBean moralityBean, boolean refresh) {
        // Read before the error code is checked; a failed reply may carry no data object.
        groupBeans = moralityBean.getData() == null ? null : moralityBean.getData().getGroup();
        if (refresh) {
            // The refresh spinner stops on success and on failure alike.
            moralitySr.finishRefresh();
        }
        if (moralityBean.getErrcode() == 0) {
            // The page number is taken from the reply, so the next load-more counts on from what
            // the server reports.
            page = moralityBean.getData().getPage();
            if (moralityBean.getErrcode() == 0) {
                if (refresh) {
                    // An empty or missing group on refresh clears the grid and shows the empty
                    // view instead.
                    if (groupBeans == null || groupBeans.isEmpty()) {
                        moralityAdapter.setNewData(null);
                        moralityAdapter.setEmptyView(getEmptyView());
                    } else {
                        moralityAdapter.setNewData(groupBeans);
                    }
                } else {
                    if (groupBeans != null) {
                        // Load-more appends to the current items; a null group adds nothing.
                        moralityAdapter.addData(groupBeans);
                    }
                }

                // Fewer items than pagesize marks the last page. With a pagesize of 12, a reply of
                // 7 items ends loading with no more data, while 12 items leaves load-more open. A
                // null group is treated as the end too.
                if (groupBeans == null || groupBeans.size() < moralityBean.getData().getPagesize()) {
                    moralitySr.finishLoadMoreWithNoMoreData();
                } else {
                    moralitySr.finishLoadMore();
                }
            }
        } else {
            // A failed refresh shows a toast, and a failed load-more marks the footer as failed
            // and steps back the page, so the next load-more asks for it again.
            if (refresh) {
                ToastUtils.showShort("加载数据失败，请重试");
            } else {
                page--;
                moralitySr.finishLoadMore(false);
            }
        }
    }

    private View getEmptyView() {
        // A new view is inflated on each call because a view can have only one parent.
        return LayoutInflater.from(getContext()).inflate(R.layout.empty_view_find, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoad) {
            isLoad = true;
            // Uses refresh true, so the first reply replaces the list and stops any refresh
            // indicator.
            moralityPresenter.requestData(token, page, classid, true);
        }
    }

    @Override
    protected void lazyLoad() {
    }
}
