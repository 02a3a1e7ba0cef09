/*
 * Checks the login screen against the test server. `open` sets the user agreement flag and builds
 * a fresh screen for each test. `logIn`, also used by `ForgetPwdActivityTest`, moves the main
 * looper's clock on before each tap so taps are never refused as too quick. The tests cover a good
 * login and where it goes, the request's shape, what is and is not kept for the next start, server
 * refusals, and the screen's own checks on empty fields and quick taps.
 */
package com.example.ipad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.ipad.App;
import com.example.ipad.AppTest;
import com.example.ipad.MainActivity;
import com.example.ipad.MyContext;
import com.example.ipad.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    private LoginActivity activity;

    @Before
    public void open() {
        // The flag is committed before the screen is built, so the agreement has already been
        // accepted when the screen is created.
        MyContext.getInstance().getSharedPreferences().edit().putBoolean("USERAGREEMENT", true).commit();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types phone and password and taps log in, past the 2 s guard against quick taps. */
    static void logIn(LoginActivity activity, String phone, String password) {
        // Idling 3 s moves the clock past the 2 s guard, so two `logIn` calls in one test each
        // count as a separate tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.edit_pwd)).setText(password);
        // `performClick` runs the click listener directly on the main thread.
        activity.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void goodLoginOpensMainScreen() {
        logIn(activity, "13800000001", "123456");
        waitForToast("登录成功");
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The room id 11 from the login response is passed on to the main screen.
        assertEquals(11, main.getIntExtra("roomid", 0));
        // The token the app keeps belongs to a user on the server.
        assertTrue(server.users.byToken(App.getInstance().getToken()) != null);
        // The login screen finishes after starting the main screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordGoesInThePostBodyNotTheUrl() {
        logIn(activity, "13800000001", "123456");
        waitForToast("登录成功");
        // The server's request log records method and URL; the only request carries no password in
        // its query, so the password travels in the POST body.
        assertEquals("[POST /pad/user.php?action=login&devicetype=pad]", server.requests.toString());
    }

    /** No password is kept or shown again; after a login, not a refused one, the next start goes in with the kept token. */
    @Test
    public void noPasswordIsKeptAndTheNextStartGoesIn() {
        logIn(activity, "13800000001", "wrong1");
        waitForToast("密码输入错误");
        // After a refused login the start screen still sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), nextAfterStart().getComponent().getClassName());

        logIn(activity, "13800000001", "123456");
        waitForToast("登录成功");
        // The preferences hold no value under the `PWD` key.
        assertNull(MyContext.getInstance().getSharedPreferences().getString("PWD", null));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A new login screen fills the phone number from the last login but leaves the password
        // field empty.
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.edit_phone)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.edit_pwd)).getText().toString());
        // With the token kept from the good login, the start screen goes straight to the main
        // screen.
        assertEquals(MainActivity.class.getName(), nextAfterStart().getComponent().getClassName());
    }

    private static Intent nextAfterStart() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Idling 1 s lets the start screen's delayed routing run before the next started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return waitForStarted(start);
    }

    @Test
    public void refusedLoginsShowTheirMessages() {
        logIn(activity, "13800000001", "wrong1");
        waitForToast("密码输入错误");
        // A wrong password clears the password field.
        assertEquals("", ((EditText) activity.findViewById(R.id.edit_pwd)).getText().toString());

        logIn(activity, "13900000009", "123456");
        waitForToast("用户名不存在");

        // A locked account is refused with its own message, and no screen opens for any of the
        // three.
        logIn(activity, "13800000003", "123456");
        waitForToast("账号已锁定");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAndQuickTapsAreRefused() {
        logIn(activity, "13800000001", "");
        // Empty fields are refused right after the click, before any request.
        assertEquals("账号密码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edit_pwd)).setText("123456");
        // The second click comes without the idle `logIn` adds, inside the 2 s window, so it is
        // refused as too quick and nothing starts.
        activity.findViewById(R.id.login_button).performClick();
        assertEquals("你点击太快，休息一会", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
