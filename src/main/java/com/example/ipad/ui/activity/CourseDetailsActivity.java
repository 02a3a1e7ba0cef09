/*
 * Shows a course's intro, catalogue, homework and comments as four tabbed pages, and handles
 * buying the course. Three presenters report back through the three showData overloads. Course
 * details fill in the name and price. A WeChat order opens a dialog with the price, order id and
 * payment URL. Confirming that dialog asks the server whether the order was paid. The steps must
 * run in this order, because the payment check uses the orderid stored by the order step, and the
 * shared ispay flag must be written before the tab fragments are built.
 */
package com.example.ipad.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.ipad.MyContext;
import com.example.ipad.R;
import com.example.ipad.bean.CheckVx;
import com.example.ipad.bean.CourseDetailsBean;
import com.example.ipad.bean.VX;
import com.example.ipad.di.constant.ICheckVXContract;
import com.example.ipad.di.constant.ICourseDetailsContract;
import com.example.ipad.di.constant.IVXContract;
import com.example.ipad.di.presenter.CourseDetailsPresenter;
import com.example.ipad.di.presenter.ICheckVXPresenter;
import com.example.ipad.di.presenter.IVXPresenter;
import com.example.ipad.ui.adapter.FragmentPagerAdapter;
import com.example.ipad.ui.fragment.CourseCatalogFragment;
import com.example.ipad.ui.fragment.CourseCommentFragment;
import com.example.ipad.ui.fragment.CourseDetailsFragment;
import com.example.ipad.ui.fragment.OnlineHomeworkFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 未购买课程的详情页：介绍、目录、作业和评价四个标签，以及微信支付购买。
 * 这里写入目录和适配器读取的 ispay、x_price（SPUtils）与 groupname（MyContext）。
 */
public class CourseDetailsActivity extends BaseActivity implements ICourseDetailsContract.CourseDetailsView,
        IVXContract.IVXView, ICheckVXContract.ICheckVXView {

    private TextView courseBack;
    private TextView courseName;
    private TextView coursePrice;
    private Button courseBuy;
    private XTabLayout courseTablayout;
    private ViewPager courseViewpager;
    private int groupid;
    private String token;
    private String orderid;
    private CourseDetailsPresenter courseDetailsPresenter;
    private IVXPresenter ivxPresenter;
    private ICheckVXPresenter iCheckVXPresenter;

    @Override
    public int intiLayout() {
        return R.layout.activity_course_details;
    }

    @Override
    public void initView() {
        courseBack = findViewById(R.id.course_back);
        courseName = findViewById(R.id.course_name);
        coursePrice = findViewById(R.id.course_price);
        courseBuy = findViewById(R.id.course_buy);
        courseTablayout = findViewById(R.id.course_tablayout);
        courseViewpager = findViewById(R.id.course_viewpager);
        // A missing "groupid" extra becomes 0, which is then sent as the course id.
        groupid = getIntent().getIntExtra("groupid", 0);
        // The token is read once, so a login change while this screen is open is not picked up.
        token = SPUtils.getInstance().getString("token");
        // Written here, before initData builds the tabs, so the fragments see this course's pay
        // state rather than a value left by another course.
        SPUtils.getInstance().put("ispay", getIntent().getIntExtra("ispay", 0));
    }

    @Override
    public void initData() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(new CourseDetailsFragment());
        titles.add(getString(R.string.course_tab_details));
        fragments.add(new CourseCatalogFragment());
        titles.add(getString(R.string.course_tab_catalog));
        fragments.add(new OnlineHomeworkFragment());
        titles.add(getString(R.string.course_tab_homework));
        fragments.add(new CourseCommentFragment());
        titles.add(getString(R.string.course_tab_comment));
        courseViewpager.setAdapter(new FragmentPagerAdapter(fragments, titles, getSupportFragmentManager()));
        courseTablayout.setupWithViewPager(courseViewpager);
        // A limit equal to the page count keeps all four pages alive once they are created, so
        // switching tabs does not rebuild them.
        courseViewpager.setOffscreenPageLimit(fragments.size());

        courseDetailsPresenter = new CourseDetailsPresenter();
        courseDetailsPresenter.attachView(this);
        // Each presenter is attached before any request goes out, so its reply can reach this
        // view. The order and check presenters send only when their buttons are used.
        courseDetailsPresenter.requestData(groupid, token, false);
        ivxPresenter = new IVXPresenter();
        ivxPresenter.attachView(this);
        iCheckVXPresenter = new ICheckVXPresenter();
        iCheckVXPresenter.attachView(this);
    }

    @Override
    public void setListener() {
        courseBack.setOnClickListener(v -> finish());
        // Starts a purchase; the reply arrives in showData(VX).
        courseBuy.setOnClickListener(v -> ivxPresenter.requestData(token, groupid));
    }

    @Override
    public void showData(CourseDetailsBean bean, boolean isFirst) {
        // A non-zero errcode leaves the name and price views as laid out, with no message shown.
        if (bean.getErrcode() == 0) {
            CourseDetailsBean.DataBean data = bean.getData();
            // Stored on every successful load, so the shared values always belong to the course
            // last opened here.
            SPUtils.getInstance().put("x_price", data.getX_price());
            MyContext.getInstance().getSharedPreferences().edit().putString("groupname", data.getGroupname()).apply();
            courseName.setText(data.getGroupname());
            coursePrice.setText(getString(R.string.course_price, data.getX_price()));
        }
    }

    /**
     * 微信支付码：扫码支付后由用户确认，再向服务器查询订单
     */
    @Override
    public void showData(VX vx) {
        if (vx.getErrcode() != 0) {
            ToastUtils.showShort(vx.getErrmsg());
            return;
        }
        // Kept in a field because the dialog's confirm button reads it later. A newer order
        // replaces it.
        orderid = vx.getData().getOrderid();
        new AlertDialog.Builder(this)
                .setTitle(R.string.course_pay_title)
                .setMessage(getString(R.string.course_pay_message, vx.getData().getPrice(), orderid, vx.getData().getCode_url()))
                .setPositiveButton(R.string.course_pay_done, (dialog, which) -> iCheckVXPresenter.requestData(token, orderid))
                .setNegativeButton(R.string.course_pay_cancel, null)
                .show();
    }

    /**
     * 订单已支付才算购买成功，目录里的直播和回放随之可用
     */
    @Override
    public void showData(CheckVx checkVx) {
        // Setting ispay to 1 updates the shared flag that the other pages read. The buy button
        // then stays hidden for the rest of this screen's life.
        if (checkVx.getErrcode() == 0) {
            SPUtils.getInstance().put("ispay", 1);
            courseBuy.setVisibility(View.GONE);
            ToastUtils.showShort(R.string.course_pay_success);
        } else {
            ToastUtils.showShort(checkVx.getErrmsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        courseDetailsPresenter.detachView(this);
        ivxPresenter.detachView(this);
        iCheckVXPresenter.detachView(this);
    }
}
