/*
 * Shows a banner carousel and one tab per grade, all filled from a single request made through
 * FindPresenter once the view exists. onCreateView inflates and binds the views and logs an
 * analytics event on every page change. onViewCreated reads the saved token, attaches the
 * presenter and requests page 1. The presenter answers through showData, which rebuilds the tab
 * pager from the grade list and hands the banner list to XBanner, with Glide loading each image.
 * The presenter is detached in onDestroy.
 */
package com.example.ipad.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.ipad.R;
import com.example.ipad.bean.FindBean;
import com.example.ipad.data.UMengCode;
import com.example.ipad.di.constant.IFindContract;
import com.example.ipad.di.presenter.FindPresenter;
import com.example.ipad.ui.adapter.FragmentPagerAdapter;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FindClassFragment extends BaseFragment implements IFindContract.FindView {
    /**
     * Sent as the page argument of the only request, made in onViewCreated; nothing in this class
     * changes it afterwards.
     */
    private int page = 1;

    /**
     * Kept in step with titles: index i of each list describes the same grade tab. showData
     * clears both before filling them, so a second successful response replaces the tabs.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    @BindView(R.id.find_banner)
    XBanner findBanner;
    @BindView(R.id.tablayout)
    XTabLayout tablayout;
    @BindView(R.id.tab_viewpager)
    ViewPager tabViewpager;


    private FragmentPagerAdapter mFragmentPagerAdapter;
    private Context con;
    private View rootView;
    private FindPresenter findPresenter;
    private String token;
    private List<FindBean.DataBean.GradeBean> grade;
    /**
     * Kept as a field because the XBanner image callback reads it later by position, so a newer
     * response replaces the list that callback sees.
     */
    private List<FindBean.DataBean.BannerBean> bannerlist;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.find_class_fragment, container, false);
        // Must run before tabViewpager is used below, because binding is what assigns the
        // @BindView fields.
        ButterKnife.bind(this, rootView);

        // 状态栏字体颜色
        BarUtils.setStatusBarLightMode(getActivity(), true);

        //页面切换友盟埋点
        tabViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The same event code is logged whatever page index is selected.
                MobclickAgent.onEvent(getActivity(), UMengCode.CODE_000004);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        return rootView;
    }

    public static FindClassFragment newInstance() {
        return new FindClassFragment();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the value stored under the key "token" and passes it unchanged to the request.
        token = SPUtils.getInstance().getString("token");
        //调用P层
        findPresenter = new FindPresenter();
        // Attaching before requestData gives the presenter a view to deliver the reply to.
        findPresenter.attachView(this);
        findPresenter.requestData(token, page, 0, false);

        init();
    }

    private void init() {

    }

    @Override
    public void showData(FindBean bean, boolean isLoadMore) {
        // Any other errcode leaves the current tabs and banner as they were.
        if (bean.getErrcode() == 0) {
            //遍历年级数据
            grade = bean.getData().getGrade();
            titles.clear();
            fragments.clear();
            for (int i = 0; i < grade.size(); i++) {
                titles.add(grade.get(i).getClassname());
                // Tab i is built from grade i's classid, and titles gets that grade's classname at
                // the same index, so the two lists stay paired.
                fragments.add(TabFragment.newInstance(grade.get(i).getClassid()));
            }
            // A new adapter is built over the cleared and refilled lists, so a repeated response
            // replaces the tabs rather than adding to them.
            mFragmentPagerAdapter = new FragmentPagerAdapter(fragments, titles, getChildFragmentManager());
            tabViewpager.setAdapter(mFragmentPagerAdapter);
            // Linked after the adapter is set, so the tab strip is built from this adapter's pages
            // and titles.
            tablayout.setupWithViewPager(tabViewpager);
            // A limit equal to the page count keeps every grade page alive: with 4 grades the
            // limit is 4, so no page is destroyed while swiping.
            tabViewpager.setOffscreenPageLimit(fragments.size());

            //轮播数据
            bannerlist = bean.getData().getBanner();
            if (bean.getErrcode() == 0) {
                // An empty banner list skips setData, but the image loader and page transformer
                // below are still installed.
                if (bannerlist.size() > 0) {
                    findBanner.setData(bannerlist, null); //第二个参数为提示文本资源集合
                }
                findBanner.loadImage(new XBanner.XBannerAdapter() {
                    @Override
                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                        // position indexes the bannerlist field set above; corners are rounded
                        // with a 20-pixel radius.
                        Glide.with(FindClassFragment.this.getContext()).load(bannerlist.get(position).getImg())
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into((ImageView) view);
                    }
                });
                findBanner.setPageTransformer(Transformer.Default); //XBanner的viewpager所使用的过渡（平移）动画(这个枚举类里有多种类型的平移效果)
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the attachView made in onViewCreated.
        findPresenter.detachView(this);
    }

}
