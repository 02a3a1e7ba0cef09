/*
 * Exercises the registration screen against the local server. Fields are filled by setting
 * EditText text directly, and buttons are tapped through the inherited click helper. Local input
 * checks show toasts at once and are read with ShadowToast. Server answers arrive later and are
 * awaited with waitForToast. One test takes the SMS code the server stored and then logs in with
 * the new account through LoginActivityTest.logIn.
 */
package com.example.ipad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.example.ipad.AppTest;
import com.example.ipad.MyContext;
import com.example.ipad.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTest {

    private RegisterActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * Sets the text directly, with no keyboard events involved.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Overwrites all four fields, so each case below starts from a known state.
     */
    private void fill(String phone, String code, String password, String confirm) {
        type(R.id.register_input_phone, phone);
        type(R.id.register_input_code, code);
        type(R.id.register_new_pwd, password);
        type(R.id.register_confirm_pwd, confirm);
    }

    @Test
    public void registerThenLogIn() {
        type(R.id.register_input_phone, "14712345678");
        click(activity.findViewById(R.id.register_get_code));
        waitForToast("验证码发送成功");
        // After a successful send, the code button becomes a countdown that starts at 60.
        assertEquals("60 秒", ((android.widget.Button) activity.findViewById(R.id.register_get_code)).getText().toString());

        // The code is read from the server's store for this number and the "reg" purpose, so it
        // matches what was sent.
        fill("14712345678", server.users.smsCode("14712345678", "reg"), "abcdef", "abcdef");
        click(activity.findViewById(R.id.register_finish));
        waitForToast("注册成功");
        assertEquals(LoginActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());

        // Setting the agreement flag first keeps LoginActivity from showing the agreement dialog
        // over its fields.
        MyContext.getInstance().getSharedPreferences().edit().putBoolean("USERAGREEMENT", true).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginActivityTest.logIn(login, "14712345678", "abcdef");
        waitForToast("登录成功");
    }

    @Test
    public void numberStartingWith19GetsACode() {
        // A number beginning with 19 passes the screen's phone check.
        type(R.id.register_input_phone, "19912345678");
        click(activity.findViewById(R.id.register_get_code));
        waitForToast("验证码发送成功");
    }

    @Test
    public void screenChecksTheInput() {
        type(R.id.register_input_phone, "12345");
        click(activity.findViewById(R.id.register_get_code));
        // Local checks toast without a server round trip, so the latest toast can be read at once.
        assertEquals("手机号格式输入不正确，请重新输入", ShadowToast.getTextOfLatestToast());

        // Each case below breaks exactly one rule: an empty phone, mismatched passwords, then a
        // password shorter than six.
        fill("", "1", "abcdef", "abcdef");
        click(activity.findViewById(R.id.register_finish));
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        fill("13912345678", "1", "abcdef", "abcdeg");
        click(activity.findViewById(R.id.register_finish));
        assertEquals("俩次密码不一致", ShadowToast.getTextOfLatestToast());

        fill("13912345678", "1", "abc", "abc");
        click(activity.findViewById(R.id.register_finish));
        assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverRefusesWrongCodeAndTakenNumber() {
        // This is the account the other tests log in with, so the server refuses to send a code
        // for it.
        type(R.id.register_input_phone, "13800000001");
        click(activity.findViewById(R.id.register_get_code));
        waitForToast("该手机号已经注册");

        type(R.id.register_input_phone, "13912345678");
        click(activity.findViewById(R.id.register_get_code));
        waitForToast("验证码发送成功");
        // Picks a code sure to differ from the real one: if the stored code is "000000", "111111"
        // is sent, otherwise "000000".
        fill("13912345678", "000000".equals(server.users.smsCode("13912345678", "reg")) ? "111111" : "000000",
                "abcdef", "abcdef");
        click(activity.findViewById(R.id.register_finish));
        waitForToast("验证码错误");
        // A wrong code leaves the user on this screen.
        assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
