/*
 * Tests for the Mine tab of the main screen. `open` stores the saved credentials, logs in through
 * `WithdrawTest.logIn` and opens the last tab, then waits for the profile name to load. Each test
 * starts from a row of that tab and follows it through to its result: the avatar from album pick
 * to clip to upload, the password and phone dialogs with their client-side checks and server
 * refusals, the version download, the brokerage screens, the web pages and logging out. Server
 * state is then checked directly, for example with a fresh login that must succeed or return null.
 */
package com.example.ipad.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.example.ipad.AppTest;
import com.example.ipad.MainActivity;
import com.example.ipad.MyContext;
import com.example.ipad.R;
import com.example.ipad.ui.activity.AboutWeActivity;
import com.example.ipad.ui.activity.ClipImageActivity;
import com.example.ipad.ui.activity.LoginActivity;
import com.example.ipad.ui.activity.StudyRecoudeActivity;
import com.example.ipad.ui.activity.WriteAccountActivity;
import com.example.ipad.ui.activity.mine.BrokerageDetailActivity;
import com.example.ipad.ui.activity.mine.MyBrokerageActivity;
import com.example.ipad.ui.activity.mine.ShareCourseActivity;
import com.example.ipad.ui.activity.mine.withdraw.ApplyWithDrawActivity;
import com.example.ipad.ui.activity.mine.withdraw.WithdrawTest;
import com.example.ipad.ui.activity.mine.withdraw.WithdrawLogActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


public class MineFragmentTest extends AppTest {

    /**
     * Set by `open`; every test calls it first.
     */
    private MainActivity main;
    private View mine;

    /** Logs in, opens the main screen on the Mine tab and waits for the profile. */
    private void open(String phone, String password, String name) throws Exception {
        // `NAME` and `PWD` are the stored credentials; later tests check that `PWD` is removed
        // after a password change or a logout.
        MyContext.getInstance().getSharedPreferences().edit().putString("NAME", phone).putString("PWD", password).commit();
        WithdrawTest.logIn(server, phone, password);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.main_tabs);
        // The last radio button of `main_tabs` is taken to be the Mine tab, and checking it swaps
        // that fragment into `main_content`.
        tabs.check(tabs.getChildAt(tabs.getChildCount() - 1).getId());
        mine = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
        // The name loads asynchronously, so this wait is what guarantees the fragment's rows are
        // ready to click.
        waitFor(() -> name.equals(text(R.id.user_name)));
    }

    private String text(int id) {
        return text(mine, id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * This assumes the row's click shows a dialog synchronously, so the latest shown dialog is the
     * one just opened.
     */
    private Dialog openDialog(int row) {
        click(mine.findViewById(row));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void profileShowsNameAndClassRoom() throws Exception {
        open("13800000001", "123456", "张小明");
        assertEquals("五年级一班", text(R.id.user_phone));
    }

    @Test
    public void newAvatarIsCroppedUploadedAndSaved() throws Exception {
        open("13800000001", "123456", "张小明");
        // The permission is granted before the tap, so the album chooser opens at once without a
        // permission request; the next test covers the request path.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(mine.findViewById(R.id.update_head));
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.btn_photo));
        Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, album.getAction());

        File picture = new File(main.getCacheDir(), "album.png");
        // A real 300×200 PNG is written so that the clip screen has an image it can decode.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering the chooser result to `main` must start `ClipImageActivity` for a result in
        // its turn.
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent clip = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());

        ClipImageActivity clipper = Robolectric.buildActivity(ClipImageActivity.class, clip).setup().get();
        click(clipper.findViewById(R.id.clip_ok));
        assertEquals(Activity.RESULT_OK, shadowOf(clipper).getResultCode());
        assertTrue(new File(shadowOf(clipper).getResultIntent().getData().getPath()).length() > 0);

        // The clip result goes back to `main`, which uploads the image; the test waits until the
        // server's portrait field is no longer empty.
        shadowOf(main).receiveResult(clip, Activity.RESULT_OK, shadowOf(clipper).getResultIntent());
        waitFor(() -> !server.users.byToken(SPUtils.getInstance().getString("token")).portrait.isEmpty());
        String portrait = server.users.byToken(SPUtils.getInstance().getString("token")).portrait;
        // The portrait is a full URL, so the server's base URL is cut off its front to get the
        // stored file's path. The uploaded bytes must equal the `temp.jpg` written to external
        // storage.
        assertArrayEquals(Files.readAllBytes(new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg").toPath()),
                server.common.file(portrait.substring(server.url().length())));
    }

    @Test
    public void albumOpensOnceTheAskedPermissionIsGranted() throws Exception {
        open("13800000001", "123456", "张小明");
        click(mine.findViewById(R.id.update_head));
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.btn_photo));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void passwordChangeLetsTheNewOneLogIn() throws Exception {
        open("13800000001", "123456", "张小明");
        Dialog dialog = openDialog(R.id.update_pwd);
        // The fields sit in the dialog's view tree, reached here through the root view of its
        // finish button.
        View content = dialog.findViewById(R.id.finish_pwd_btn).getRootView();
        type(content, R.id.oldPassword, "123456");
        type(content, R.id.newPassword, "abcdef");
        type(content, R.id.newPassword_config, "abcdef");
        click(dialog.findViewById(R.id.finish_pwd_btn));
        waitForToast("修改成功");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_pwd_success).getVisibility());
        // A successful change clears the stored `PWD`; the old password then fails to log in and
        // the new one succeeds.
        assertNull(MyContext.getInstance().getSharedPreferences().getString("PWD", null));
        assertNull(WithdrawTest.logIn(server, "13800000001", "123456"));
        assertTrue(WithdrawTest.logIn(server, "13800000001", "abcdef") != null);
    }

    @Test
    public void passwordDialogChecksItsFields() throws Exception {
        open("13800000001", "123456", "张小明");
        Dialog dialog = openDialog(R.id.update_pwd);
        View content = dialog.findViewById(R.id.finish_pwd_btn).getRootView();
        View finish = dialog.findViewById(R.id.finish_pwd_btn);
        // The checks run in a fixed order, each one stopping the submit. First, an empty new
        // password is rejected.
        type(content, R.id.oldPassword, "123456");
        click(finish);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // New "123456" equals the old one while the confirmation "654321" differs, yet the message
        // is about matching the old password. So that check comes before the confirmation check.
        type(content, R.id.newPassword, "123456");
        type(content, R.id.newPassword_config, "654321");
        click(finish);
        assertEquals("新密码和旧密码不能相同", ShadowToast.getTextOfLatestToast());
        // Three characters fails the length check, which must accept six since "abcdef" passes it
        // below.
        type(content, R.id.newPassword, "abc");
        type(content, R.id.newPassword_config, "abc");
        click(finish);
        assertEquals("密码必须大于六位数", ShadowToast.getTextOfLatestToast());
        type(content, R.id.newPassword, "abcdef");
        type(content, R.id.newPassword_config, "abcdeg");
        click(finish);
        assertEquals("俩次密码不一致", ShadowToast.getTextOfLatestToast());
        // Every local check passes here, so the request is sent; the server rejects the wrong old
        // password, the success view stays hidden and the old password still logs in.
        type(content, R.id.oldPassword, "000000");
        type(content, R.id.newPassword, "abcdef");
        type(content, R.id.newPassword_config, "abcdef");
        click(finish);
        waitForToast("修改失败");
        assertEquals(View.GONE, dialog.findViewById(R.id.update_pwd_success).getVisibility());
        assertTrue(WithdrawTest.logIn(server, "13800000001", "123456") != null);
    }

    @Test
    public void phoneNumberChangesWithTheSmsCode() throws Exception {
        open("13800000001", "123456", "张小明");
        Dialog dialog = openDialog(R.id.update_phone);
        View content = dialog.findViewById(R.id.update_phone_finish).getRootView();
        // The old-number field is pre-filled with the logged-in phone number.
        assertEquals("13800000001", ((EditText) content.findViewById(R.id.update_phone_oldPassword)).getText().toString());
        type(content, R.id.update_phone_newPassword, "19900000011");
        click(content.findViewById(R.id.update_phone_send_code));
        waitForToast("验证码发送成功");
        // The code is read back from the server's record for this number with purpose "reg",
        // exactly as the server issued it.
        type(content, R.id.update_phone_get_code, server.users.smsCode("19900000011", "reg"));
        click(content.findViewById(R.id.update_phone_finish));
        waitForToast("更换成功");
        assertEquals(View.VISIBLE, content.findViewById(R.id.phone_update_success).getVisibility());
        // After the change, the same password logs in under the new number.
        assertTrue(WithdrawTest.logIn(server, "19900000011", "123456") != null);
    }

    @Test
    public void phoneDialogChecksAndRefusals() throws Exception {
        open("13800000001", "123456", "张小明");
        Dialog dialog = openDialog(R.id.update_phone);
        View content = dialog.findViewById(R.id.update_phone_finish).getRootView();
        View send = content.findViewById(R.id.update_phone_send_code);
        View finish = content.findViewById(R.id.update_phone_finish);
        click(send);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Ten digits fails the format check before any code is sent.
        type(content, R.id.update_phone_newPassword, "1390000001");
        click(send);
        assertEquals("手机号格式输入不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        // On finish, the missing code is reported even though the number is still malformed.
        click(finish);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(content, R.id.update_phone_get_code, "123456");
        type(content, R.id.update_phone_newPassword, "13800000001");
        click(finish);
        assertEquals("原手机号和新手机号不能一样", ShadowToast.getTextOfLatestToast());

        // With a changed old number, the local checks pass and the server answers "原手机号错误".
        type(content, R.id.update_phone_oldPassword, "13800000002");
        type(content, R.id.update_phone_newPassword, "13900000011");
        click(finish);
        waitForToast("原手机号错误");

        type(content, R.id.update_phone_oldPassword, "13800000001");
        click(send);
        waitForToast("验证码发送成功");
        String code = server.users.smsCode("13900000011", "reg");
        // This always types a code that differs from the real one: if the issued code is "000000",
        // "111111" is typed, otherwise "000000".
        type(content, R.id.update_phone_get_code, code.equals("000000") ? "111111" : "000000");
        // A wrong code gives no toast to wait for, so the number of log lines under this tag
        // serves as the sign that the reply has arrived.
        int replies = ShadowLog.getLogsForTag("UpdateTelActivity123==").size();
        click(finish);
        waitFor(() -> ShadowLog.getLogsForTag("UpdateTelActivity123==").size() > replies);
        assertEquals(View.GONE, content.findViewById(R.id.phone_update_success).getVisibility());
        // The rejected attempt leaves the issued code unchanged, and the new number still cannot
        // log in.
        assertEquals(code, server.users.smsCode("13900000011", "reg"));
        assertNull(WithdrawTest.logIn(server, "13900000011", "123456"));
    }

    @Test
    public void versionDialogDownloadsTheNewRelease() throws Exception {
        open("13800000001", "123456", "张小明");
        Dialog[] opened = new Dialog[1];
        // The version text loads asynchronously, so each round dismisses the previous dialog and
        // opens a new one until it shows 1.6.0.
        waitFor(() -> {
            if (opened[0] != null) {
                opened[0].dismiss();
            }
            opened[0] = openDialog(R.id.about_mine);
            return "1.6.0".equals(text(opened[0].findViewById(R.id.about_close).getRootView(), R.id.tv_app_versioncode));
        });
        Dialog dialog = opened[0];
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.down_new_version).getVisibility());
        click(dialog.findViewById(R.id.down_new_version));
        File apk = new File(main.getExternalCacheDir(), "示例应用.apk");
        // 204800 bytes is the full size of the file on the server, so the wait ends only when the
        // download is complete, not just begun.
        waitFor(() -> apk.length() == 204800);
        assertArrayEquals(server.common.file("download/ipad-1.6.0.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void commissionOpensTheBrokerageSummaryWhichRefreshesOnResume() throws Exception {
        open("13800000001", "123456", "张小明");
        click(mine.findViewById(R.id.mine_commission));
        ActivityController<MyBrokerageActivity> controller = Robolectric.buildActivity(MyBrokerageActivity.class, waitForStarted(main)).setup();
        MyBrokerageActivity brokerage = controller.get();
        View screen = brokerage.getWindow().getDecorView();
        // The summary shows a total of 89.70, made of 50.00 plus 39.70, the amount left to
        // withdraw.
        waitFor(() -> "89.70".equals(text(screen, R.id.textView18)));
        assertEquals("50.00", text(screen, R.id.textView20));
        assertEquals("39.70", text(screen, R.id.textView22));

        String token = SPUtils.getInstance().getString("token");
        // The withdrawal is made through direct requests: first a code for purpose "out" is sent,
        // then 30 is applied for with that code, and `errcode` 0 means it was accepted.
        WithdrawTest.get(server, "cloud/v1/distribution.php?action=sendsms&token=" + token);
        String code = server.users.smsCode("13800000001", "out");
        assertEquals(0, WithdrawTest.get(server, "cloud/v1/distribution.php?action=out_money_apply&money=30&checksms=" + code + "&token=" + token)
                .get("errcode").getAsInt());
        // Pausing and resuming reloads the summary: 39.70 − 30 = 9.70 left to withdraw and 50.00 +
        // 30 = 80.00 in the other field.
        controller.pause().resume();
        waitFor(() -> "9.70".equals(text(screen, R.id.textView22)));
        assertEquals("80.00", text(screen, R.id.textView20));

        click(brokerage.findViewById(R.id.txtvTixian));
        Intent withdraw = waitForStarted(brokerage);
        assertEquals(ApplyWithDrawActivity.class.getName(), withdraw.getComponent().getClassName());
        // The withdraw screen receives the amount left to withdraw exactly as the summary shows
        // it.
        assertEquals("9.70", withdraw.getStringExtra("myMoney"));
        click(brokerage.findViewById(R.id.txtvShowDetail));
        assertEquals(BrokerageDetailActivity.class.getName(), waitForStarted(brokerage).getComponent().getClassName());
        click(brokerage.findViewById(R.id.txtvTixianLog));
        assertEquals(WithdrawLogActivity.class.getName(), waitForStarted(brokerage).getComponent().getClassName());
        click(brokerage.findViewById(R.id.txtvSharePage));
        assertEquals(ShareCourseActivity.class.getName(), waitForStarted(brokerage).getComponent().getClassName());
    }

    @Test
    public void aboutUsShowsTheAboutPage() throws Exception {
        open("13800000001", "123456", "张小明");
        click(mine.findViewById(R.id.about_we));
        AboutWeActivity about = Robolectric.buildActivity(AboutWeActivity.class, waitForStarted(main)).setup().get();
        WebView page = about.findViewById(R.id.wb_aboutwe);
        // The about page loads one fixed URL into its `WebView`.
        assertEquals("https://www.school-app.example/api/about.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void studyRecordIsTheWebPageForMyToken() throws Exception {
        open("13800000001", "123456", "张小明");
        String token = SPUtils.getInstance().getString("token");
        click(mine.findViewById(R.id.study_recoude));
        StudyRecoudeActivity record = Robolectric.buildActivity(StudyRecoudeActivity.class, waitForStarted(main)).setup().get();
        WebView page = record.findViewById(R.id.wb_online);
        // The study-log page URL ends with the current login token.
        assertEquals("http://www.pad-service.example/api/pad/jump.php?action=studylog&token=" + token, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void accountCancellationPageGoesBack() throws Exception {
        open("13800000001", "123456", "张小明");
        click(mine.findViewById(R.id.write_account));
        WriteAccountActivity page = Robolectric.buildActivity(WriteAccountActivity.class, waitForStarted(main)).setup().get();
        click(page.findViewById(R.id.wirteAccount_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void logOutForgetsTheLoginAndOpensTheLoginScreen() throws Exception {
        open("13800000001", "123456", "张小明");
        // Logging out starts `LoginActivity`, finishes the main screen and removes the stored
        // `PWD`.
        click(mine.findViewById(R.id.exit_login));
        assertEquals(LoginActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(MyContext.getInstance().getSharedPreferences().getString("PWD", null));
    }
}
