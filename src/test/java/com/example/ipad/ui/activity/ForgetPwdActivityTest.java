/*
 * Runs the forgotten-password screen against the test server: an SMS code for a registered phone,
 * a new password, then `LoginActivityTest.logIn` to show the old password is refused and the new
 * one accepted. A second test checks an unregistered phone, a malformed phone and a short
 * password.
 */
package com.example.ipad.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.example.ipad.AppTest;
import com.example.ipad.MyContext;
import com.example.ipad.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForgetPwdActivityTest extends AppTest {

    private ForgetPwdActivity activity;

    @Before
    public void open() {
        // A new screen for each test, so typed fields never carry over between tests.
        activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void resetThenLogInWithTheNewPassword() {
        type(R.id.input_phone, "13800000001");
        click(activity.findViewById(R.id.get_code));
        waitForToast("验证码发送成功");

        // Reads the code the server issued for this phone under the "back" purpose, as the SMS
        // would deliver it.
        type(R.id.input_code, server.users.smsCode("13800000001", "back"));
        type(R.id.new_pwd, "newpass1");
        type(R.id.confirm_pwd, "newpass1");
        click(activity.findViewById(R.id.forget_finish));
        waitForToast("修改成功");
        // A successful reset opens the login screen.
        assertEquals(LoginActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());

        // Sets the same agreement flag `LoginActivityTest` sets before it opens the login screen.
        MyContext.getInstance().getSharedPreferences().edit().putBoolean("USERAGREEMENT", true).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The old password is refused after the reset.
        LoginActivityTest.logIn(login, "13800000001", "123456");
        waitForToast("密码输入错误");
        LoginActivityTest.logIn(login, "13800000001", "newpass1");
        waitForToast("登录成功");
    }

    @Test
    public void unknownNumberAndBadInputAreRefused() {
        type(R.id.input_phone, "14712345678");
        click(activity.findViewById(R.id.get_code));
        // The number is well formed but unregistered, so the server refuses it.
        waitForToast("该手机号未注册");

        type(R.id.input_phone, "1381234");
        click(activity.findViewById(R.id.get_code));
        // A seven-digit number is refused right after the click, with no wait, so this check
        // happens on the device.
        assertEquals("手机号格式输入不正确，请重新输入", ShadowToast.getTextOfLatestToast());

        type(R.id.input_phone, "13800000001");
        type(R.id.new_pwd, "abc");
        type(R.id.confirm_pwd, "abc");
        click(activity.findViewById(R.id.forget_finish));
        // A three-character password is refused, as the minimum is six.
        assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());
    }
}
