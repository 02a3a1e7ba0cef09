/*
 * Shows a four-column grid of items fetched by a WrongThisPresenter and opens a detail screen for
 * a tapped item. onCreateView reads the saved token and starts the request through initDate.
 * onViewCreated builds the adapter that showData later fills, and onDestroyView detaches the
 * presenter. A tapped item's id reaches WrongThisDetailsActivity through SPUtils under "subjectid"
 * rather than as an intent extra.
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

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ipad.R;
import com.example.ipad.bean.WrongThisBean;
import com.example.ipad.di.constant.IWrongThisContract;
import com.example.ipad.di.presenter.WrongThisPresenter;
import com.example.ipad.ui.activity.WrongThisDetailsActivity;
import com.example.ipad.ui.adapter.WrongThisAdapter;

import java.util.List;

public class MineWorkFragment extends BaseFragment implements IWrongThisContract.WrongThisView {


    private WrongThisPresenter wrongThisPresenter;
    private String token;
    private RecyclerView wrong_this_recy;
    private WrongThisAdapter wrongThisAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.mine_work_fragment, container,false);
        // Adds a top margin equal to the status bar height so the title is not drawn under the
        // status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(inflate.findViewById(R.id.wrong_title));
        token = SPUtils.getInstance().getString("token");
        wrong_this_recy = inflate.findViewById(R.id.wrong_this_recy);
        initDate();
        return inflate;
    }

    public static MineWorkFragment newInstance() {
        return new MineWorkFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts with no data; showData replaces the list through setNewData when the
        // presenter answers.
        wrongThisAdapter = new WrongThisAdapter(R.layout.wrongthis_item, null);
        GridLayoutManager manager = new GridLayoutManager(getActivity(),4);
        wrong_this_recy.setLayoutManager(manager);
        wrong_this_recy.setAdapter(wrongThisAdapter);
        wrongThisAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(),WrongThisDetailsActivity.class);
                // Looks the item up by position in wrongThisAdapter, the same adapter the
                // callback's parameter refers to.
                String id = wrongThisAdapter.getItem(position).getId();
                SPUtils.getInstance().put("subjectid",id);
                startActivity(intent);
            }
        });
    }

    /**
     * Creates a fresh presenter on each call, attaches this fragment as its view, and requests
     * data with the token read in onCreateView, so token must be set before this runs.
     */
    public void initDate() {
        wrongThisPresenter = new WrongThisPresenter();
        wrongThisPresenter.attachView(this);
        wrongThisPresenter.requestData(token);
    }

    @Override
    public void showData(List<WrongThisBean> wrongThisBeans) {
        wrongThisAdapter.setNewData(wrongThisBeans);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView attaches a new presenter to the next view.
        wrongThisPresenter.detachView(this);
    }
}
