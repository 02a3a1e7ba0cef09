/*
 * Hosts a two-page course pager that is switched only by two radio buttons, plus a dialog for
 * completing the user's profile. onCreateView builds the pager around CurrentFragment and
 * PreviousFragment. onViewCreated reads the token and roomid, opens the local database DAO and,
 * through init, attaches PerfectPresenter and MinGanPresenter and starts the MinGan request.
 * setDialog collects name and school from text fields and grade and region from two pickers, then
 * sends them through PerfectPresenter; that reply arrives at showData(PerfectBean). The MinGan
 * reply arrives at showData(MinGanBean) and is written to the database.
 */
package com.example.ipad.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.ipad.App;
import com.example.ipad.R;
import com.example.ipad.bean.MinGanBean;
import com.example.ipad.bean.PerfectBean;
import com.example.ipad.di.constant.IMinGanContract;
import com.example.ipad.di.constant.IPerfectContract;
import com.example.ipad.di.presenter.MinGanPresenter;
import com.example.ipad.di.presenter.PerfectPresenter;
import com.example.ipad.ui.adapter.MyPagerAdapter;
import com.example.ipad.utils.AnimeDao;
import com.example.ipad.weight.AddressPickTask;
import com.example.ipad.weight.NoScrollViewPager;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MineClassFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MineClassFragment extends BaseFragment implements IPerfectContract.PerfectView, IMinGanContract.MinGanView {
    /**
     * Page 0 of the pager; previousFramgne is page 1, matching their order in mFragments.
     */
    private Fragment currentFragment;
    private Fragment previousFramgne;
    private ArrayList<Fragment> mFragments;
    private String realname;
    private String schoolname;
    /**
     * Province, city and county names joined by the address picker; null until a region is picked.
     */
    private String address;
    /**
     * Set only by the grade picker, to a value from 4 to 12; stays 0 if the user confirms without
     * picking a grade.
     */
    private int gradeid;
    private String gradename;
    private PerfectPresenter perfectPresenter;
    private String token;
    private int roomid;
    private EditText ed_user_name;
    private EditText ed_user_class;
    private EditText ed_user_school;
    private EditText ed_user_region;
    private TextView tv_config;
    /**
     * Created by setDialog and dismissed by showData(PerfectBean) on success.
     */
    private Dialog dialog;
    private MinGanPresenter minGanPresenter;
    /**
     * Obtained in onViewCreated; showData(MinGanBean) writes through it.
     */
    private AnimeDao animeDao;


    @BindView(R.id.mine_viewpager)
    NoScrollViewPager mineViewpager;
    @BindView(R.id.current_course)
    RadioButton currentCourse;
    @BindView(R.id.previous_course)
    RadioButton previousCourse;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_class_fragment, container, false);
        // Must run before mineViewpager is used below, because binding assigns the @BindView
        // fields.
        ButterKnife.bind(this, view);
        // 状态栏字体颜色
        BarUtils.setStatusBarLightMode(getActivity(), true);

        currentFragment = new CurrentFragment();
        previousFramgne = new PreviousFragment();
        mFragments = new ArrayList<>();
        mFragments.add(currentFragment);
        mFragments.add(previousFramgne);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), mFragments, getActivity());
        mineViewpager.setScrollContainer(false);
        // With only two pages, a limit of 1 keeps both fragments alive, so switching between them
        // does not recreate either.
        mineViewpager.setOffscreenPageLimit(1);
        mineViewpager.setAdapter(myPagerAdapter);
        return view;
    }

    public static MineClassFragment newInstance(int roomid) {
        MineClassFragment mineClassFragment = new MineClassFragment();
        //给fragment传递数据直接采用Bundle传递
        Bundle bundle = new Bundle();
        // The int is boxed to an Integer, which getInt in onViewCreated reads back as an int.
        bundle.putSerializable("roomid", roomid);
        mineClassFragment.setArguments(bundle);
        return mineClassFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //缓存拿取token
        token = SPUtils.getInstance().getString("token");
        // Throws if the fragment was not built through newInstance, because getArguments is then
        // null.
        roomid = getArguments().getInt("roomid");

        animeDao = App.getInstance().getAppDB().animeDao();

        init();
    }

    private void init() {
        //完善资料presenter
        perfectPresenter = new PerfectPresenter();
        perfectPresenter.attachView(this);

        minGanPresenter = new MinGanPresenter();
        minGanPresenter.attachView(this);
        // Requested as soon as the view exists; the reply comes back through showData(MinGanBean).
        minGanPresenter.requestData();

    }


    @OnClick({R.id.current_course, R.id.previous_course})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.current_course:
                // Index 0 is currentFragment and index 1 is previousFramgne, following the order
                // of mFragments.
                mineViewpager.setCurrentItem(0);
                break;
            case R.id.previous_course:
                mineViewpager.setCurrentItem(1);
                break;
        }
    }

    /**
     * 完善资料的弹窗
     */
    public void setDialog() {
        // Inflated with no parent because the Dialog provides the window the content is placed in.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_improve_materia, null);

        ed_user_name = inflate.findViewById(R.id.ed_user_name);
        ed_user_class = inflate.findViewById(R.id.ed_user_class);
        ed_user_school = inflate.findViewById(R.id.ed_user_school);
        ed_user_region = inflate.findViewById(R.id.ed_user_region);
        tv_config = inflate.findViewById(R.id.tv_config);

        dialog = new Dialog(getActivity(), R.style.style_dialog);
        dialog.setContentView(inflate);
        // Touching outside does not close the dialog; a successful reply in showData dismisses it.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        dialog.show();
        //单一选择器
        ed_user_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionPicker(view);
            }
        });
        //省市区
        ed_user_region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddressPicker(view);
            }
        });
        //确定按钮
        tv_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name and school are read at tap time, while gradeid and address hold whatever
                // the pickers last set; confirming without picking a grade sends gradeid 0.
                realname = ed_user_name.getText().toString();
                schoolname = ed_user_school.getText().toString();
                // Each tap sends a new request; the dialog stays open until a reply reports
                // errcode 0.
                perfectPresenter.requestData(token, realname, gradeid, schoolname, address);
            }
        });
    }

    /**
     * 完善资料拿年级
     */
    public void onOptionPicker(View view) {
        // Nine labels at indexes 0 to 8, mapped to gradeid 4 to 12 in onItemPicked below.
        final String[] data = {"四年级", "五年级", "六年级", "七年级", "八年级", "九年级", "高一", "高二", "高三"};
        SinglePicker<String> picker = new SinglePicker<>(getActivity(), data);
        picker.setCanLoop(false);//禁用循环
        picker.setLineVisible(true);
        picker.setTextSize(18);
        // Index 8 is the last label, so the wheel opens on the highest grade.
        picker.setSelectedIndex(8);
        picker.setWeightEnable(true);
        picker.setLineColor(Color.TRANSPARENT);//线颜色
        picker.setWeightWidth(1);//权重
        picker.setUnSelectedTextColor(Color.BLACK);


        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {

            }
        });
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Each label maps to its index plus 4: index 0 gives gradeid 4, index 6 gives 10
                // and index 8 gives 12.
                gradename = item.toString();
                ed_user_class.setText(gradename);
                if (gradename.equals("四年级")) {
                    gradeid = 4;
                } else if (gradename.equals("五年级")) {
                    gradeid = 5;
                } else if (gradename.equals("六年级")) {
                    gradeid = 6;
                } else if (gradename.equals("七年级")) {
                    gradeid = 7;
                } else if (gradename.equals("八年级")) {
                    gradeid = 8;
                } else if (gradename.equals("九年级")) {
                    gradeid = 9;
                } else if (gradename.equals("高一")) {
                    gradeid = 10;
                } else if (gradename.equals("高二")) {
                    gradeid = 11;
                } else if (gradename.equals("高三")) {
                    gradeid = 12;
                }
            }
        });
        picker.show();
    }

    /**
     * 完善资料拿省市区
     */
    public void onAddressPicker(View view) {
        AddressPickTask task = new AddressPickTask(getActivity());
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtils.showShort("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // The three names are joined with no separator and replace any earlier address.
                address = province.getAreaName() + city.getAreaName() + county.getAreaName();
                ed_user_region.setText(address);
            }
        });
        // Starts the task with three fixed area names; the picked result returns through the
        // callback above.
        task.execute("浙江", "杭州", "拱墅");

    }

    /**
     * 完善资料的回调接口
     *
     * @param perfectBean
     */
    @Override
    public void showData(PerfectBean perfectBean) {
        // On failure the dialog stays open and the code is logged, so the user can edit the fields
        // and confirm again.
        if (perfectBean.getErrcode() == 0) {
            ToastUtils.showLong("完善信息成功");
            // Stores the name read at the most recent confirm tap.
            SPUtils.getInstance().put("realname", realname);
            dialog.dismiss();
        } else {
            Log.d("HomeFragment", "perfectBean.getErrcode():" + perfectBean.getErrcode());
            ToastUtils.showLong("完善信息失败");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenters belong to this view, made in onViewCreated.
        perfectPresenter.detachView(this);
        minGanPresenter.detachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mineViewpager.setAdapter(null);
    }

    /**
     * 回调接口, 数据存入本地数据库
     * @param : bean
     */
    @Override
    public void showData(MinGanBean bean) {
        // The whole response bean goes to the DAO in a single call.
        animeDao.insertAll(bean);
    }
}
