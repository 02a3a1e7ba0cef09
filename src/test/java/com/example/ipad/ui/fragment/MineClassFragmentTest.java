/*
 * Tests for the My courses tab of the main screen, run in Robolectric against the `server` from
 * `AppTest`. `logIn` fetches a token through `LoginModel`, and `keep` writes it where the app's
 * screens read it. `openMain` then builds `MainActivity`, and each test taps cards, dialogs and
 * pickers and checks both the views and the server-side state. `views` is a recursive search that
 * the dialog, picker and toast helpers build on. Toast counting relies on `settle` so that late
 * replies are included before exact counts are asserted.
 */
package com.example.ipad.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.example.ipad.App;
import com.example.ipad.AppTest;
import com.example.ipad.MainActivity;
import com.example.ipad.R;
import com.example.ipad.bean.LoginBean;
import com.example.ipad.di.model.LoginModel;
import com.example.ipad.ui.activity.NewCourseDetailsActivity;
import com.example.ipad.utils.AnimeDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rest.UserApi;

/** The My courses tab, the first tab of the main screen: 张小明 (uid 1001) bought 101, 201 (live now) and 202 (over). */
public class MineClassFragmentTest extends AppTest {

    /** Logs in against the stand-in and keeps token and real name as LoginActivity does. */
    private static LoginBean logIn(String phone, String password) {
        // A one-element array lets the callback lambda hand back the bean, since a lambda cannot
        // assign a captured local; `waitFor` then blocks until the callback has filled it.
        LoginBean[] bean = new LoginBean[1];
        new LoginModel().responseData(phone, password, b -> bean[0] = b);
        waitFor(() -> bean[0] != null);
        // The token and real name must be stored before `MainActivity` is built, because the tab
        // reads them when it loads.
        keep(bean[0].getData().getToken(), bean[0].getData().getUserinfo().getRealname());
        return bean[0];
    }

    /**
     * PreviousFragment reads the token through PictureSelector's SPUtils: on a device the same
     * preferences file, but each SPUtils keeps the preferences of the test that first used it.
     */
    private static void keep(String token, String realname) {
        // Both keys go to blankj's default `SPUtils`, and the token is also written to the second
        // `SPUtils` so that both readers see the same login.
        SPUtils.getInstance().put("token", token);
        SPUtils.getInstance().put("realname", realname);
        com.luck.picture.lib.tools.SPUtils.getInstance().put("token", token);
    }

    private static MainActivity openMain() {
        // `setup()` drives the activity through create, start and resume, so its fragments exist
        // and their first requests are already under way when this returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("roomid", 11);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, pre-order walk that adds every view of the given type to `found` and returns
     * that same list. The root comes before its children, so `get(0)` is the outermost match.
     */
    private static <V extends View> List<V> views(View view, Class<V> type, List<V> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        // The `instanceof` check sits in the loop condition, so a leaf view runs the loop zero
        // times instead of failing the cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    private static List<NumberPicker> wheels(Dialog dialog) {
        return views(dialog.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
    }

    /** Taps the picker's "确定". */
    private static void confirm(Dialog picker) {
        for (TextView view : views(picker.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            // Every `TextView` whose text equals "确定" is clicked, not only the first one.
            if ("确定".contentEquals(view.getText())) {
                click(view);
            }
        }
    }

    private static Dialog profileDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The profile dialog is told apart from other shown dialogs by containing
            // `ed_user_name`, and it only counts while it is still showing. Returns null when no
            // such dialog is open.
            if (dialog.isShowing() && dialog.findViewById(R.id.ed_user_name) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The latest toast's text; ToastUtils may show it in a view of its own. */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // With no toast at all, or a plain toast without a custom view, the text comes from
        // `ShadowToast`; otherwise the first `TextView` inside the toast's own view is read.
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return views(toast.getView(), TextView.class, new ArrayList<>()).get(0).getText().toString();
    }

    /** Lets replies still on their way come in. */
    private static void settle() {
        // The condition only turns true once 500 ms of wall-clock time have passed, so anything
        // that arrives within that window is handled before the caller asserts exact counts.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void currentCoursesOpenTheirDetails() {
        logIn("13800000001", "123456");
        MainActivity main = openMain();
        // This user already has a real name, so no profile dialog may appear.
        assertEquals(null, profileDialog());
        RecyclerView grid = main.findViewById(R.id.current_recy);
        // Only 101 and 201 are current; 202 is over and goes to the previous page, which is why
        // the grid settles at two cards.
        waitFor(() -> grid.getChildCount() == 2);
        View math = grid.getChildAt(0);
        View live = grid.getChildAt(1);
        assertEquals("五年级数学思维训练", text(math, R.id.home_groupname));
        assertEquals("共4节", text(math, R.id.home_amount));
        assertEquals("进入课堂", text(math, R.id.btn_see_live));
        assertTrue(text(math, R.id.home_info).startsWith("下次上课："));
        assertEquals("正在直播", text(live, R.id.btn_see_live));
        assertEquals("当前正在开课中", text(live, R.id.home_info));

        // Tapping the whole card opens the details for 101 without a `states` check. Tapping the
        // live button on 201 also sends `states` 1 and stores the group id in `SPUtils`.
        click(math);
        Intent card = waitForStarted(main);
        assertEquals(NewCourseDetailsActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(101, card.getIntExtra("groupid", 0));
        click(live.findViewById(R.id.btn_see_live));
        Intent button = waitForStarted(main);
        assertEquals(201, button.getIntExtra("groupid", 0));
        assertEquals(1, button.getIntExtra("states", 0));
        assertEquals(201, SPUtils.getInstance().getInt("groupid"));
    }

    @Test
    public void courseOfAnotherSubjectShowsItsName() {
        // The subject is changed on the server before login, so the first load already returns
        // "物理" for course 101.
        server.courses.course(101).subject = "物理";
        logIn("13800000001", "123456");
        RecyclerView grid = openMain().findViewById(R.id.current_recy);
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals("物理", text(grid.getChildAt(0), R.id.home_subjectname));
    }

    @Test
    public void pastCoursesShowOnTheSecondPage() {
        logIn("13800000001", "123456");
        MainActivity main = openMain();
        click(main.findViewById(R.id.previous_course));
        // Tapping the previous-course header moves the pager to page 1, where the finished course
        // 202 is listed alone.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.mine_viewpager)).getCurrentItem());
        RecyclerView grid = main.findViewById(R.id.previous_recy);
        waitFor(() -> grid.getChildCount() == 1);
        assertEquals("六年级数学总复习", text(grid.getChildAt(0), R.id.home_groupname));
        assertEquals("进入课堂", text(grid.getChildAt(0), R.id.btn_see_live2));
        click(grid.getChildAt(0).findViewById(R.id.btn_see_live2));
        assertEquals(202, waitForStarted(main).getIntExtra("groupid", 0));
    }

    @Test
    public void profileWithoutRealNameIsCompletedInTheDialog() {
        // This second account has no real name, so the profile dialog opens on its own when the
        // main screen starts.
        logIn("13800000002", "654321");
        openMain();
        Dialog profile = profileDialog();
        assertEquals(420, ((View) profile.findViewById(R.id.ed_user_name).getParent()).getWidth());
        ((EditText) profile.findViewById(R.id.ed_user_name)).setText("王小红");
        ((EditText) profile.findViewById(R.id.ed_user_school)).setText("实验小学");
        click(profile.findViewById(R.id.ed_user_class));
        Dialog grade = ShadowDialog.getLatestDialog();
        // This picks index 2 on the first wheel; the asserts below expect it to show as 六年级 and to
        // be stored on the server as grade id 6.
        wheels(grade).get(0).setValue(2);
        confirm(grade);
        assertEquals("六年级", text(profile.getWindow().getDecorView(), R.id.ed_user_class));
        click(profile.findViewById(R.id.ed_user_region));
        // The region picker fills its three wheels asynchronously, so confirming before all three
        // exist would pick nothing. Confirming with the default positions gives 浙江省杭州市拱墅区.
        waitFor(() -> wheels(ShadowDialog.getLatestDialog()).size() == 3);
        confirm(ShadowDialog.getLatestDialog());
        assertEquals("浙江省杭州市拱墅区", text(profile.getWindow().getDecorView(), R.id.ed_user_region));

        click(profile.findViewById(R.id.tv_config));
        waitFor(() -> "完善信息成功".equals(latestToast()));
        assertFalse(profile.isShowing());
        // Building the main screen again after a successful save must not show the dialog, because
        // the server now holds a real name.
        openMain();
        assertEquals(null, profileDialog());
        UserApi.User user = server.users.byToken(SPUtils.getInstance().getString("token"));
        assertEquals(6, user.gradeid);
        assertEquals("实验小学", user.schoolname);
        assertEquals("浙江省杭州市拱墅区", user.address);
        // A fresh login returns the saved real name, which shows the save reached the user record
        // and not just the local preferences.
        assertEquals("王小红", logIn("13800000002", "654321").getData().getUserinfo().getRealname());
    }

    @Test
    public void profileWithoutRegionIsRefused() {
        logIn("13800000002", "654321");
        openMain();
        Dialog profile = profileDialog();
        ((EditText) profile.findViewById(R.id.ed_user_name)).setText("王小红");
        ((EditText) profile.findViewById(R.id.ed_user_school)).setText("实验小学");
        click(profile.findViewById(R.id.ed_user_class));
        // The grade is confirmed at its default and the region is left unset, which is enough for
        // the save to be refused. The dialog stays open and the server's real name stays empty.
        confirm(ShadowDialog.getLatestDialog());
        click(profile.findViewById(R.id.tv_config));
        waitFor(() -> "完善信息失败".equals(latestToast()));
        assertTrue(profile.isShowing());
        assertEquals("", server.users.byToken(SPUtils.getInstance().getString("token")).realname);
    }

    @Test
    public void sensitiveWordsAreStoredWhenTheTabOpens() {
        logIn("13800000001", "123456");
        openMain();
        AnimeDao dao = App.getInstance().getAppDB().animeDao();
        // Opening the tab stores six words in the `AnimeDao` database; the test waits for all six
        // before checking that one known word is among them.
        waitFor(() -> dao.getAllAnime().getKey().size() == 6);
        assertTrue(dao.getAllAnime().getKey().contains("笨蛋"));
    }

    @Test
    public void failedLoadAndRefreshSayOnceThatTheyFailed() {
        // An expired token makes every request of the tab fail.
        keep("expired", "张小明");
        MainActivity main = openMain();
        // The first load gives exactly two toasts. `settle` runs first so that a late third one
        // would be caught.
        waitFor(() -> ShadowToast.shownToastCount() >= 2);
        settle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("加载数据失败，请重试", latestToast());

        ((SmartRefreshLayout) main.findViewById(R.id.sr_find)).autoRefresh();
        waitFor(() -> ShadowToast.shownToastCount() >= 3);
        settle();
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
