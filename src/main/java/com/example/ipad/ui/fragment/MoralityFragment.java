/*
 * Builds a tabbed pager whose tabs come from the class titles in a MoralityBean. onViewCreated
 * attaches a MoralityPresenter and requests the first page. When the reply's error code is 0,
 * showData rebuilds the titles and one MoralityTabFragment per title, installs a new pager adapter
 * and ties the XTabLayout to the pager. Each page selection is reported to MobclickAgent. On a
 * nonzero error code the existing tabs stay as they are.
 */
package com.example.ipad.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.blankj.utilcode.util.SPUtils;
import com.example.ipad.R;
import com.example.ipad.bean.MoralityBean;
import com.example.ipad.data.UMengCode;
import com.example.ipad.di.constant.IMoralityContract;
import com.example.ipad.di.presenter.MoralityPresenter;
import com.example.ipad.ui.adapter.FragmentPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MoralityFragment extends BaseFragment implements IMoralityContract.MoralityView{


    @BindView(R.id.morality_tab)
    XTabLayout moralityTab;
    @BindView(R.id.morality_vp)
    ViewPager moralityVp;
    /**
     * Read from SPUtils in onViewCreated and sent with the request.
     */
    private String token;
    /**
     * Never changes from 1, so this fragment only ever asks for the first page.
     */
    private int page = 1;
    private MoralityPresenter moralityPresenter;
    private List<MoralityBean.DataBean.TitleBean> grade;
    /**
     * Filled anew by each successful showData call, so a recreated view gets each title once.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    private FragmentPagerAdapter mFragmentPagerAdapter;

    public static MoralityFragment newInstance() {
        return new MoralityFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.qingcao, container, false);
        // ButterKnife.bind fills moralityTab and moralityVp here, so both are usable from this
        // point on, including inside showData.
        ButterKnife.bind(this, inflate);
        initData();
        moralityVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection is tracked; the scroll callbacks are left empty.
                MobclickAgent.onEvent(getActivity(), UMengCode.CODE_000002);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        token = SPUtils.getInstance().getString("token");
        moralityPresenter = new MoralityPresenter();
        moralityPresenter.attachView(this);
        // The arguments are the token, page 1, the value 1 and refresh false. Only the title list
        // and error code of the reply are read here.
        moralityPresenter.requestData(token, page, 1, false);
    }

    public void initData() {

    }

    // Builds one tab page per class title
    @Override
    public void showData(MoralityBean moralityBean, boolean refresh) {
        if (moralityBean.getErrcode() == 0) {
            grade = moralityBean.getData().getTitle();
            // Clearing both lists first keeps titles and fragments the same length and in step.
            // For a reply with three titles, each list ends with three entries, and index i pairs
            // a title's name with the fragment for that title's classid.
            titles.clear();
            fragments.clear();
            for (int i = 0; i < grade.size(); i++) {
                titles.add(grade.get(i).getClassname());
                MoralityTabFragment moralityTabFragment = MoralityTabFragment.newInstance(grade.get(i).getClassid());
                fragments.add(moralityTabFragment);
            }
            // A new adapter is built for each reply. It uses the child fragment manager, so the
            // tab fragments belong to this fragment.
            mFragmentPagerAdapter = new FragmentPagerAdapter(fragments, titles, getChildFragmentManager());
            moralityVp.setAdapter(mFragmentPagerAdapter);
            moralityTab.setupWithViewPager(moralityVp);
            // Keeps every tab page alive. With three titles the limit is 3, so no page is
            // destroyed when moving between tabs.
            moralityVp.setOffscreenPageLimit(fragments.size());
            mFragmentPagerAdapter.notifyDataSetChanged();
        }

    }
}
