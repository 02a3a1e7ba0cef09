/*
 * Fragment for a single grade, created through newInstance, which stores the grade id in its
 * arguments for initData to read back. initView creates a FindPresenter, attaches this fragment as
 * its view and creates a three-column vertical grid layout manager. setFindDataError reports a
 * failure message as a toast.
 */
package com.example.ipad.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ipad.R;
import com.example.ipad.base.BaseBean;
import com.example.ipad.bean.FindBean;
import com.example.ipad.di.constant.IFindContract;
import com.example.ipad.di.presenter.FindPresenter;
import com.example.ipad.ui.adapter.FindGroupAdapter;
import com.yechaoa.yutils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GradeFragment extends BaseFragment implements IFindContract.FindView {

    private FindGroupAdapter mFindAdapter;
    private List<FindBean.DataBean.GroupBean> mFindList = new ArrayList<>();
    private int gradeid;
    private FindPresenter findPresenter;

    /**
     * The id goes into the arguments Bundle rather than a field, so the system keeps it when it
     * recreates the fragment.
     */
    public static GradeFragment newInstance(int gradeid) {
        GradeFragment gradeFragment = new GradeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gradeid",gradeid);
        gradeFragment.setArguments(bundle);
        return gradeFragment;
    }

    protected int getLayoutId() {
        return R.layout.find_tab_recy;
    }

    protected void initView() {
        //调用P层
        findPresenter = new FindPresenter();
        findPresenter.attachView(this);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setOrientation(RecyclerView.VERTICAL);

    }


    protected void initData() {
        Bundle arguments = getArguments();
        // Requires the fragment to come from newInstance: without arguments getArguments returns
        // null and this line throws, and a Bundle without the key yields 0.
        gradeid = arguments.getInt("gradeid");
    }

    public void setFindData(BaseBean<FindBean.DataBean.GroupBean> tabLayoutBean) {

        setListener();
    }

    public void setFindDataError(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showData(FindBean bean, boolean isLoadMore) {

    }

    private void setListener() {

    }

}
