/*
 * Runs the login screen: it pre-fills the last phone number, turns two stretches of the agreement
 * text into links to web pages, and shows the agreement dialog until a stored flag says it was
 * accepted. A login tap checks both inputs, saves the username, shows a blocking progress dialog
 * and passes the credentials to LoginPresenter. The presenter answers through showData, which
 * closes the dialog and maps the error code to a message. On success it stores the session values
 * and opens MainActivity. The sharedPreferences store holds NAME, USERAGREEMENT and first_open;
 * the session values go to SPUtils.
 */
package com.example.ipad.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.example.ipad.MainActivity;
import com.example.ipad.MyContext;
import com.example.ipad.R;
import com.example.ipad.bean.LoginBean;
import com.example.ipad.di.constant.ILoginContract;
import com.example.ipad.di.presenter.LoginPresenter;
import com.example.ipad.dialog.UserAgreementDialogFragment;
import com.example.ipad.utils.NoQuickClickUtil;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements ILoginContract.LoginView {

    private ProgressDialog mProgress;
    /**
     * Taken from the MyContext singleton when the activity object is built, so it can be used
     * before onCreate runs.
     */
    private SharedPreferences sharedPreferences = MyContext.getInstance().getSharedPreferences();
    @BindView(R.id.user_agreement)
    TextView userAgreement;
    @BindView(R.id.register_phone)
    TextView registerPhone;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.forget_pwd)
    TextView forgetPwd;
    @BindView(R.id.login_button)
    Button loginButton;
    private LoginPresenter presenter;
    private String username;
    private String password;
    /**
     * Stays null until showUserAgreementDialog creates it.
     */
    UserAgreementDialogFragment userAgreementDialogFragment=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, so the window and content views are built
        // with it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {

        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // Must come before load() and the span setup, because both read fields that are null until
        // they are bound.
        ButterKnife.bind(this);
        BarUtils.setStatusBarLightMode(this, true);
        presenter = new LoginPresenter();
        // Attaching lets the presenter call back into showData; onDestroy detaches it again.
        presenter.attachView(this);
        mProgress = new ProgressDialog(this);
        // Back cannot dismiss the dialog, so only showData closes it.
        mProgress.setCancelable(false);

        load();

        // Tapping this span opens WebViewActivity with the agreement page, passed in the "url"
        // extra.
        ClickableSpan span1=new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent=new Intent(LoginActivity.this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://web1.example/api/agreement.html");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // Removes the default link underline and replaces the link paint color for this
                // span.
                ds.setColor(Color.TRANSPARENT);
            }
        };
        // Same as span1, but it opens the privacy page.
        ClickableSpan span2=new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent=new Intent(LoginActivity.this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://web1.example/api/privacy.html");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.TRANSPARENT);
            }
        };
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(userAgreement.getText());
        // Offsets 8–12 and 13–17 index into the layout's text. If that text is shorter than 17
        // characters, setSpan throws; if its wording changes, the offsets must move with it.
        spannableStringBuilder.setSpan(span1,8,12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mediumaquamarine)),8,12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(span2,13,17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mediumaquamarine)),13,17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        userAgreement.setText(spannableStringBuilder);
        // Without LinkMovementMethod the ClickableSpans never receive taps; the transparent
        // highlight hides the box drawn on a pressed link.
        userAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        userAgreement.setHighlightColor(Color.TRANSPARENT);

        checkIsUserAgreement();


    }

    /**
     * description：检查用户是否已同意用户协议，未同意时弹出用户协议
     */
    private void checkIsUserAgreement(){
        // Defaults to false, so the dialog appears whenever the flag has not been stored as true.
        boolean isShowUserAgreement=sharedPreferences.getBoolean("USERAGREEMENT",false);
        if(!isShowUserAgreement){
            showUserAgreementDialog();
        }
    }
    private void showUserAgreementDialog(){
        userAgreementDialogFragment=new UserAgreementDialogFragment();
        userAgreementDialogFragment.show(getSupportFragmentManager(), "aaa");
    }

    private void load() {
        // An empty default leaves the phone field blank on first use.
        String number = sharedPreferences.getString("NAME", "");
        editPhone.setText(number);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
            }
        });
        registerPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));

            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the helper reports a tap as too quick, using a 2000 ms window, the only
                // result is a toast and no request is sent.
                if (NoQuickClickUtil.isInvalidClick(v, 2000)){
                    Toast.makeText(LoginActivity.this,"你点击太快，休息一会",Toast.LENGTH_SHORT).show();
                }else {
                    username = editPhone.getText().toString();
                    password = editPwd.getText().toString();

                    // Only zero-length input is refused; whitespace-only values still go to the
                    // presenter.
                    if (username.isEmpty() || password.isEmpty()) {
                        Toast.makeText(LoginActivity.this, "账号密码不能为空", Toast.LENGTH_SHORT).show();

                    } else {
                        // The username is saved before the request, so it is pre-filled next time
                        // even if this login fails; commit writes it synchronously.
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("NAME", username);
                        // No password is kept: the next start goes in with the kept token
                        edit.remove("PWD");
                        edit.commit();
                        // The dialog is shown before the request starts, so it covers the whole
                        // wait until showData closes it.
                        mProgress.show();
                        mProgress.setMessage("登录中...");
                        presenter.requestData(username, password);
                    }
                }

            }
        });
    }

    @Override
    public void showData(LoginBean bean) {
        // Dismissed on every callback, so a null bean or an unhandled code still unblocks the
        // screen.
        mProgress.dismiss();
        if (bean != null) {
            int code = bean.getErrcode();
            if (code == 100003) {
                Toast.makeText(LoginActivity.this, "用户名不存在", Toast.LENGTH_LONG).show();
                return;
            }
            // Code 100004 clears only the password field and keeps the username for a retry.
            if (code == 100004) {
                Toast.makeText(LoginActivity.this, "密码输入错误", Toast.LENGTH_LONG).show();
                editPwd.setText("");

                return;
            }
            if(code == 100005){
                Toast.makeText(LoginActivity.this, "账号已锁定", Toast.LENGTH_LONG).show();
                return;
            }
            // Any code other than those checked above only closes the dialog and shows no message.
            if (code == 0) {
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                sharedPreferences.edit().putString("first_open","first_open").commit();

//                设置polyvSDK的观看者ID
                PolyvSDKClient.getInstance().setViewerId(String.valueOf(bean.getData().getUserinfo().getUid()));

                // MoralityDetailsActivity reads this token back from SPUtils for its requests.
                SPUtils.getInstance().put("token",bean.getData().getToken());
                SPUtils.getInstance().put("uid",bean.getData().getUserinfo().getUid());
                SPUtils.getInstance().put("realname",bean.getData().getUserinfo().getRealname());

                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("roomid",bean.getData().getUserinfo().getClassroom().getRoomid());
                startActivity(intent);
                // Finishing removes login from the back stack, so Back from MainActivity does not
                // return here.
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached after super.onDestroy, so the presenter stops calling back into this activity.
        presenter.detachView(this);
    }

}
