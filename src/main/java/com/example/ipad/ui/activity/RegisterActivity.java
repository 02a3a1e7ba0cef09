/*
 * Registers a user by phone number in two server round trips. First a verification code is
 * requested for the phone, then the code is sent together with the chosen password. Button clicks
 * check the input and call one of two presenters. The presenters report back through the two
 * showData overloads, which turn the returned errcode into a toast and, on success, start a
 * 60-second resend countdown or open the login screen. Both presenters are attached in initData
 * and detached in onDestroy, so each click needs initData to have already run.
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
import com.example.ipad.bean.RegisterBean;
import com.example.ipad.bean.SendVerifictionCodeBean;
import com.example.ipad.di.constant.IRegisterContract;
import com.example.ipad.di.constant.ISendVerifictionCodeContract;
import com.example.ipad.di.presenter.RegisterPresenter;
import com.example.ipad.di.presenter.SendVerifictionCodePresenter;

public class RegisterActivity extends BaseActivity implements IRegisterContract.RegisterView, ISendVerifictionCodeContract.SendVerifictionCodeView {

    @BindView(R.id.register_input_phone)
    EditText registerInputPhone;
    @BindView(R.id.register_input_code)
    EditText registerInputCode;
    @BindView(R.id.register_get_code)
    Button registerGetCode;
    @BindView(R.id.register_new_pwd)
    EditText registerNewPwd;
    @BindView(R.id.register_confirm_pwd)
    EditText registerConfirmPwd;
    @BindView(R.id.register_finish)
    Button registerFinish;
    private SendVerifictionCodePresenter sendVerifictionCodePresenter;
    private String mobile;
    /**
     * Sent unchanged with every code request.
     */
    private String type = "reg";
    private String smscode;
    private String password;
    private String original_password;
    private RegisterPresenter registerPresenter;
    /**
     * Each successful code request creates and starts a new timer in this field; onDestroy cancels it.
     */
    private TimeCount time;

    @Override
    public int intiLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        BarUtils.setStatusBarLightMode(this,true);
    }

    @Override
    public void initData() {
        sendVerifictionCodePresenter = new SendVerifictionCodePresenter();
        sendVerifictionCodePresenter.attachView(this);
        registerPresenter = new RegisterPresenter();
        registerPresenter.attachView(this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void showData(RegisterBean registerBean) {
        // errcode 0 shows a success toast and opens LoginActivity, but this activity stays on the
        // back stack. Each listed nonzero code shows its own toast. Any other code is ignored
        // without feedback.
        int errcode = registerBean.getErrcode();

        if(errcode == 0 ){
            Toast.makeText(this,"注册成功",Toast.LENGTH_LONG).show();
            startActivity(new Intent(this,LoginActivity.class));
        }else if(errcode == 2020111){
            Toast.makeText(this,"手机号有误",Toast.LENGTH_LONG).show();
        }else if(errcode == 2020112){
            Toast.makeText(this,"密码不符合要求",Toast.LENGTH_LONG).show();
        }else if(errcode == 2020113){
            Toast.makeText(this,"验证码错误",Toast.LENGTH_LONG).show();
        }else if(errcode == 1000002){
            Toast.makeText(this,"参数错误",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showData(SendVerifictionCodeBean sendVerifictionCodeBean) {
        int errcode = sendVerifictionCodeBean.getErrcode();
        // The resend button is locked only after the server accepts the request. A failed send
        // leaves the button clickable.
        if(errcode == 0){
            //开始计时
            time = new TimeCount(60000, 1000);
            time.start();
            Toast.makeText(this,"验证码发送成功",Toast.LENGTH_LONG).show();

        }else if(errcode == 1010201){
            Toast.makeText(this,"手机号码有误",Toast.LENGTH_LONG).show();
        }else if(errcode == 1010202){
            Toast.makeText(this,"该手机号已经注册",Toast.LENGTH_LONG).show();
        }else if(errcode == 1010203){
            Toast.makeText(this,"该手机号已经绑定用户，可以直接登录",Toast.LENGTH_LONG).show();
        }else if(errcode == 1010204){
            Toast.makeText(this,"该手机号未注册",Toast.LENGTH_LONG).show();
        }else if(errcode == 1010205){
            Toast.makeText(this,"验证码发送失败",Toast.LENGTH_LONG).show();
        }
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            registerGetCode.setText("重新获取");
            registerGetCode.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The button is set unclickable on every tick, and onFinish is the only place that
            // re-enables it. Integer division truncates, so 45300 ms left is shown as "45 秒".
            registerGetCode.setClickable(false);
            registerGetCode.setText(millisUntilFinished / 1000 + " 秒");
        }
    }

    @OnClick({R.id.register_get_code, R.id.register_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_get_code:
                // The number is stored in a field; register_finish reads the phone box again and
                // sends what it holds at that moment.
                mobile = registerInputPhone.getText().toString();
                if(mobile == null){
                    Toast.makeText(this,"账号不可以为空",Toast.LENGTH_LONG).show();
                }else if(isMobileNumber(mobile)){
                    sendVerifictionCodePresenter.requestData(mobile,type);
                }else {
                    Toast.makeText(this,"手机号格式输入不正确，请重新输入",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.register_finish:
                password = registerNewPwd.getText().toString();
                original_password = registerConfirmPwd.getText().toString();
                smscode = registerInputCode.getText().toString();
                mobile = registerInputPhone.getText().toString();
                // Checks run in order and stop at the first failure. For example, "abc12" typed in
                // both boxes passes the equality check but fails the length check because 5 is
                // less than 6.
                if(registerInputPhone.getText().toString().isEmpty()){
                    Toast.makeText(this,"手机号不能为空",Toast.LENGTH_LONG).show();
                }else if(!password.equals(original_password)){
                    Toast.makeText(this,"俩次密码不一致",Toast.LENGTH_LONG).show();
                }else if(password.length() < 6 || original_password.length() < 6){
                    Toast.makeText(this,"密码至少6位",Toast.LENGTH_LONG).show();
                }else {
                    // Sends the code and password exactly as typed. No trimming and no empty-code
                    // check happen here.
                    registerPresenter.requestData(mobile,smscode,password);
                }
                break;
        }
    }
    /**
     * 验证手机格式
     */
    public static boolean isMobileNumber(String mobileNums) {
        // The pattern is anchored at both ends: 1, then 3 to 9, then exactly nine digits. For
        // example, "19912345678" matches "19" and then "912345678".
        String telRegex = "^1[3-9]\\d{9}$";

        // Null or empty input returns false before the regex runs.
        if (TextUtils.isEmpty(mobileNums)) return false;
        else return mobileNums.matches(telRegex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the same presenter instances that initData attached, and stops a running
        // countdown.
        sendVerifictionCodePresenter.detachView(this);
        registerPresenter.detachView(this);
        if (time != null) {
            time.cancel();
        }
    }
}
