/*
 * Shows one group's homework papers as a list and opens a paper's details when a row is tapped.
 * onViewCreated reads the saved token and the host activity's "groupid" extra, then attaches a
 * presenter and asks it for data. The presenter answers through showData, which builds a fresh
 * adapter and layout manager for each reply. lazyLoad repeats the same request with the stored
 * values, and onDestroy detaches the presenter.
 */
package com.example.ipad.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ipad.R;
import com.example.ipad.base.BaseLazyFragment;
import com.example.ipad.bean.HomeWorkBean;
import com.example.ipad.di.constant.IOnlineHomeworkConstant;
import com.example.ipad.di.presenter.OnlineHomeWorkPresenter;
import com.example.ipad.ui.activity.WorkDetailsActivity;
import com.example.ipad.ui.adapter.OnlineHomeWorkAdapter;
import com.example.ipad.weight.RecyclerItemDecoration;

import java.util.List;

public class OnlineHomeworkFragment extends BaseLazyFragment implements IOnlineHomeworkConstant.OnlineHomeworkView {
    private RecyclerView rvOnlineHomework;
    private OnlineHomeWorkAdapter homeWorkAdapter;
    private LinearLayoutManager layoutManager;
    private SharedPreferences sharedPreferences;
    private OnlineHomeWorkPresenter homeWorkPresenter;
    /**
     * Read from the "token" key in onViewCreated and sent with every request.
     */
    private String token;
    /**
     * Taken from the host activity's intent; it is 0 when the extra is missing.
     */
    private int groupid;
    /**
     * Set only from a successful reply. The click listener indexes it by adapter position, so its
     * order must match the rows shown.
     */
    private List<HomeWorkBean.DataBean.PaperlistBean>paperlist;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.online_homework_fragment,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both values must be read before initView, because initView sends the first request with
        // them.
        token = SPUtils.getInstance().getString("token");
        groupid = getActivity().getIntent().getIntExtra("groupid",0);
        initView(view);
    }

    private void initView(View view) {
        rvOnlineHomework = view.findViewById(R.id.rv_online_homework);
        homeWorkPresenter = new OnlineHomeWorkPresenter();
        // Attached before requestData so the reply can reach showData.
        homeWorkPresenter.attachView(this);
        homeWorkPresenter.requestData(token,groupid);
    }

    @Override
    public void showData(HomeWorkBean bean) {
        // Each reply gets a new manager and adapter, so the rows from an earlier reply are
        // replaced rather than merged.
        layoutManager = new LinearLayoutManager(getContext());
        // An error reply carries no data, so its list is null.
        homeWorkAdapter = new OnlineHomeWorkAdapter(bean.getData() == null ? null : bean.getData().getPaperlist());

        // An errcode of 0 means success. With any other code the new adapter is never set on the
        // list, so nothing new appears.
        if (bean.getErrcode()==0) {
            paperlist = bean.getData().getPaperlist();
            rvOnlineHomework.setAdapter(homeWorkAdapter);
            rvOnlineHomework.setLayoutManager(layoutManager);
            rvOnlineHomework.addItemDecoration(new RecyclerItemDecoration());
          // A missing or empty list clears the adapter and shows the empty_work layout in place of
          // rows.
          if (paperlist==null||paperlist.isEmpty()){
                homeWorkAdapter.setNewData(null);
              homeWorkAdapter.setEmptyView(getEmptyView());
          }
       }
        homeWorkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), WorkDetailsActivity.class);
                // Hands the tapped paper's id and name to WorkDetailsActivity as "paperid" and
                // "papername" extras.
                intent.putExtra("paperid",paperlist.get(position).getPaperid());
                intent.putExtra("papername",paperlist.get(position).getPapername());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter drop its reference to this destroyed view.
        homeWorkPresenter.detachView(this);
    }

    @Override
    protected void lazyLoad() {
        // Called by BaseLazyFragment; it repeats the request with the token and group read in
        // onViewCreated.
        homeWorkPresenter.requestData(token,groupid);
    }
    private View getEmptyView() {
        // Inflated with no parent so the adapter can attach it as its empty view.
        return LayoutInflater.from(getContext()).inflate(R.layout.empty_work, null);
    }
}
