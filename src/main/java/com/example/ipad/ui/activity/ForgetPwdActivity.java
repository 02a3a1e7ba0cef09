/*
 * Lets a user reset a forgotten password by phone: one button asks the server to send an SMS code,
 * and the other submits the phone number, code and new password. initData attaches two presenters,
 * and their results come back through the two showData overloads, one per presenter. onViewClicked
 * checks the input locally before calling either presenter. A successful code send starts a
 * 60-second TimeCount that keeps the code button disabled and shows the seconds left. A successful
 * reset opens LoginActivity. ButterKnife.bind in initView fills the view fields that onViewClicked
 * and TimeCount read.
 */
package com.example.ipad.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.example.ipad.R;
import com.example.ipad.bean.ForgetPasswordBean;
import com.example.ipad.bean.SendVerifictionCodeBean;
import com.example.ipad.di.constant.IForgetPasswordContract;
import com.example.ipad.di.constant.ISendVerifictionCodeContract;
import com.example.ipad.di.presenter.ForgetPasswordPresenter;
import com.example.ipad.di.presenter.SendVerifictionCodePresenter;

public class ForgetPwdActivity extends BaseActivity implements IForgetPasswordContract.ForgetPasswordView, ISendVerifictionCodeContract.SendVerifictionCodeView {


    @BindView(R.id.input_phone)
    EditText inputPhone;
    @BindView(R.id.input_code)
    EditText inputCode;
    @BindView(R.id.get_code)
    Button getCode;
    @BindView(R.id.new_pwd)
    EditText newPwd;
    @BindView(R.id.confirm_pwd)
    EditText confirmPwd;
    @BindView(R.id.forget_finish)
    Button forgetFinish;

    /**
     * Created fresh on each successful code send; cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * Set when a code is requested and again at submit, so the reset request uses the number that
     * the phone field holds then.
     */
    private String mobile;
    /**
     * Filled from the fields at submit; despite its name, original_password holds the confirm
     * field's text, not an old password.
     */
    private String password;
    private String original_password;
    private SendVerifictionCodePresenter sendVerifictionCodePresenter;
    private ForgetPasswordPresenter forgetPasswordPresenter;
    private String smscode;
    /**
     * Sent unchanged as the second argument of every code request; nothing in this class reassigns
     * it.
     */
    private String type = "back";


    @Override
    public void setListener() {

    }


    @Override
    public int intiLayout() {
        return R.layout.activity_forget_pwd;
    }


    /**
     * Detaches both presenters attached in initData, so results arriving after destruction are not
     * delivered to this activity, and stops a running countdown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendVerifictionCodePresenter.detachView(this);
        forgetPasswordPresenter.detachView(this);
        if (time != null) {
            time.cancel();
        }

    }

    @Override
    public void initView() {
        // Fills the six view fields and routes clicks on both buttons to onViewClicked through
        // ForgetPwdActivity_ViewBinding; the returned Unbinder is not kept.
        ButterKnife.bind(this);
        // Asks for dark status-bar icons so they stay readable on a light background.
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public void initData() {
        sendVerifictionCodePresenter = new SendVerifictionCodePresenter();
        sendVerifictionCodePresenter.attachView(this);
        forgetPasswordPresenter = new ForgetPasswordPresenter();
        forgetPasswordPresenter.attachView(this);
    }

    @Override
    public void showData(ForgetPasswordBean forgetPasswordBean) {
        // Code 0 shows a success toast and opens LoginActivity; each other listed code shows its
        // own message, and any unlisted code shows nothing.
        int errcode = forgetPasswordBean.getErrcode();
        if (errcode == 0) {
            Toast.makeText(ForgetPwdActivity.this, "修改成功", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(ForgetPwdActivity.this, LoginActivity.class);
            startActivity(intent);
        } else if (errcode == 2020111) {
            Toast.makeText(ForgetPwdActivity.this, "手机号有误", Toast.LENGTH_LONG).show();
        } else if (errcode == 2020112) {
            Toast.makeText(ForgetPwdActivity.this, "密码不符合要求", Toast.LENGTH_LONG).show();
        } else if (errcode == 2020113) {
            Toast.makeText(ForgetPwdActivity.this, "验证码错误", Toast.LENGTH_LONG).show();
        } else if (errcode == 1010204) {
            Toast.makeText(ForgetPwdActivity.this, "该手机号未注册", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void showData(SendVerifictionCodeBean sendVerifictionCodeBean) {
        int errcode = sendVerifictionCodeBean.getErrcode();
        if (errcode == 0) {
            // The timer is created only after the server confirms the send. Its 60000 ms total
            // with 1000 ms ticks gives about sixty onTick calls before onFinish re-enables the
            // button.
            time = new TimeCount(60000, 1000);//构造CountDownTimer对象
            time.start();
            Toast.makeText(ForgetPwdActivity.this, "验证码发送成功", Toast.LENGTH_LONG).show();
        } else if (errcode == 1010201) {
            Toast.makeText(ForgetPwdActivity.this, "手机号码有误", Toast.LENGTH_LONG).show();
        } else if (errcode == 1010202) {
            Toast.makeText(ForgetPwdActivity.this, "该手机号已经注册", Toast.LENGTH_LONG).show();

        } else if (errcode == 1010203) {
            Toast.makeText(ForgetPwdActivity.this, "该手机号已经绑定用户，可以直接登录", Toast.LENGTH_LONG).show();

        } else if (errcode == 1010204) {
            Toast.makeText(ForgetPwdActivity.this, "该手机号未注册", Toast.LENGTH_LONG).show();
        } else if (errcode == 1010205) {
            Toast.makeText(ForgetPwdActivity.this, "验证码发送失败", Toast.LENGTH_LONG).show();

        }
    }


    @OnClick({R.id.forget_finish, R.id.get_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forget_finish: //完成
                // All four fields are read first, then checked in order: an empty phone,
                // mismatched passwords, then length. Only the phone's emptiness is tested here; a
                // bad number or code comes back from the server as an errcode in showData.
                password = newPwd.getText().toString();
                original_password = confirmPwd.getText().toString();
                smscode = inputCode.getText().toString();
                mobile = inputPhone.getText().toString();
                if (inputPhone.getText().toString().isEmpty()) {
                    Toast.makeText(ForgetPwdActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();

                } else if (!password.equals(original_password)) {
                    Toast.makeText(ForgetPwdActivity.this, "俩次密码不一致", Toast.LENGTH_LONG).show();
                } else if (password.length() < 6 || original_password.length() < 6) {
                    Toast.makeText(ForgetPwdActivity.this, "密码至少6位", Toast.LENGTH_LONG).show();
                } else {
                    forgetPasswordPresenter.requestData(mobile, smscode, password);
                }
                break;

            case R.id.get_code:         //获取验证码
                // Unlike submit, this path validates the number's format before any request. Empty
                // input and a malformed number each get their own toast.
                mobile = inputPhone.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(ForgetPwdActivity.this, "账号不可以为空", Toast.LENGTH_LONG).show();
                } else if (isMobileNumber(mobile)) {
                    sendVerifictionCodePresenter.requestData(mobile, type);
                } else {
                    Toast.makeText(ForgetPwdActivity.this, "手机号格式输入不正确，请重新输入", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Returns false for null or empty input, so callers need no null check. For example,
     * "13000000000" matches, while "12000000000" fails on its second digit and "+13000000000"
     * fails on the leading sign.
     */
    public static boolean isMobileNumber(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }

        // Eleven digits in total: 1, then 3 to 9, then exactly 9 digits; matches() requires the
        // whole string to fit.
        String regex = "^1[3-9]\\d{9}$";
        return mobiles.matches(regex);
    }


    /**
     * Non-static so it can reach getCode. onTick disables the button on every tick, and onFinish
     * restores the label and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            getCode.setText("重新获取");
            getCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            getCode.setClickable(false);
            // Integer division truncates, so 59999 ms left displays as 59.
            getCode.setText(millisUntilFinished / 1000 + " 秒");
        }
    }
}
