/*
 * Tests StartActivity's choice of next screen. Each test seeds SharedPreferences through
 * MyContext, or leaves them empty, and then starts the activity. It advances the main looper by a
 * second so the delayed start runs, and checks the intent started. The saved-login case also opens
 * MainActivity from that intent and switches to the resources tab.
 */
package com.example.ipad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.SPUtils;
import com.example.ipad.AppTest;
import com.example.ipad.MainActivity;
import com.example.ipad.MyContext;
import com.example.ipad.R;
import com.example.ipad.ui.fragment.ResourcesFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartActivityTest extends AppTest {

    @Test
    public void firstStartOpensLogin() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // idleFor moves the main looper's clock forward, letting delayed work posted at start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
    }

    @Test
    public void refusedSavedLoginOpensLogin() {
        // first_open is set so this is not treated as a first start; the saved password is wrong,
        // so the login is refused.
        MyContext.getInstance().getSharedPreferences().edit()
                .putString("first_open", "first_open").putString("NAME", "13800000001").putString("PWD", "654321").commit();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
    }

    @Test
    public void savedLoginSignsInAndOpensMainScreen() {
        MyContext.getInstance().getSharedPreferences().edit()
                .putString("first_open", "first_open").putString("NAME", "13800000001").putString("PWD", "123456").commit();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent main = waitForStarted(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // roomid and uid come from the server's login reply for this account.
        assertEquals(11, main.getIntExtra("roomid", 0));
        assertEquals(1001, SPUtils.getInstance().getInt("uid"));

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        RadioGroup tabs = mainActivity.findViewById(R.id.main_tabs);
        android.widget.RadioButton resources = null;
        // Keeps the tab whose text equals the resources tab string; if no tab matches, resources
        // stays null and the click fails.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            android.widget.RadioButton tab = (android.widget.RadioButton) tabs.getChildAt(i);
            resources = mainActivity.getString(R.string.tab_resources).equals(tab.getText().toString()) ? tab : resources;
        }
        click(resources);
        assertEquals(ResourcesFragment.class,
                mainActivity.getSupportFragmentManager().findFragmentById(R.id.main_content).getClass());
    }
}
