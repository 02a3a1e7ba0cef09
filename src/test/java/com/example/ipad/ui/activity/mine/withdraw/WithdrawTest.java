/*
 * Robolectric tests of the withdrawal screens: the withdrawal log, binding an Alipay account, the
 * withdraw form's input checks, a full withdrawal and the form's behaviour when its view or the
 * activity is recreated. The static get and logIn are shared with other test classes. logIn stores
 * the token and uid in preferences, and each screen opened afterwards reads them, so every test
 * logs in before it builds an activity. Server replies arrive asynchronously, so rows, views and
 * toasts are all awaited by polling. The first account has a balance and one withdrawal; the
 * second has no balance and no bound account.
 */
package com.example.ipad.ui.activity.mine.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.example.ipad.AppTest;
import com.example.ipad.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorsavex.xdd.ui.activity.mine.withdraw.vm.ApplyWithDrawViewModel;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rest.DistributionApi;
import rest.RestServer;

import unnamed.AliAccount;

public class WithdrawTest extends AppTest {

    /** A GET on the stand-in, its reply. */
    public static JsonObject get(RestServer server, String path) throws Exception {
        // Each call makes a fresh OkHttpClient and runs a synchronous call; try-with-resources
        // closes the response, and a body that is not a JSON object makes parsing throw.
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(server.url() + path).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Logs in against the stand-in as the app does and keeps the token and uid; null when refused. */
    public static String logIn(RestServer server, String phone, String password) throws Exception {
        JsonObject reply = get(server, "pad/user.php?action=login&devicetype=pad&username=" + phone + "&password=" + password);
        // A nonzero errcode returns before anything is stored, so the previously saved token and
        // uid stay in place.
        if (reply.get("errcode").getAsInt() != 0) {
            return null;
        }
        JsonObject data = reply.getAsJsonObject("data");
        SPUtils.getInstance().put("token", data.get("token").getAsString());
        // The uid is saved as an int, while the token is saved as a string and also returned to
        // the caller.
        SPUtils.getInstance().put("uid", data.getAsJsonObject("userinfo").get("uid").getAsInt());
        return data.get("token").getAsString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the latest toast shows this text; blankj's ToastUtils puts it in the toast's own view. */
    private static void waitForLatestToast(String text) {
        // A toast without a custom view is skipped; contentEquals compares the CharSequence text
        // directly, so spans do not affect the match.
        waitFor(() -> {
            Toast toast = ShadowToast.getLatestToast();
            return toast != null && toast.getView() != null
                    && text.contentEquals(((TextView) toast.getView().findViewById(android.R.id.message)).getText());
        });
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private ApplyWithDrawActivity withdraw(String phone, String password, String myMoney) throws Exception {
        logIn(server, phone, password);
        ApplyWithDrawActivity activity = open(ApplyWithDrawActivity.class, intent(ApplyWithDrawActivity.class).putExtra("myMoney", myMoney));
        // The balance view belongs to the form fragment, whose view can appear after setup()
        // returns, so the wait makes sure the form exists before callers use it.
        waitFor(() -> activity.findViewById(R.id.txtvMymoney) != null);
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void withdrawalLogShowsEachWithdrawalOrSaysThereIsNone() throws Exception {
        logIn(server, "13800000001", "123456");
        WithdrawLogActivity activity = open(WithdrawLogActivity.class, intent(WithdrawLogActivity.class));
        View first = row(activity.findViewById(R.id.recycleviewWithDrawalog), 0);
        assertEquals("2020-08-25 09:00", text(first, R.id.txtvTime));
        assertEquals("张小明", text(first, R.id.txtvName));
        assertEquals("50.00", text(first, R.id.txtvmoney));
        assertEquals("已完成", text(first, R.id.txtvstate));

        logIn(server, "13800000002", "654321");
        WithdrawLogActivity empty = open(WithdrawLogActivity.class, intent(WithdrawLogActivity.class));
        // For an account with no withdrawals, position 0 is a hint row, and its action button is
        // hidden.
        View none = row(empty.findViewById(R.id.recycleviewWithDrawalog), 0);
        assertEquals("暂时没有任何提现记录", text(none, R.id.txtvHintText));
        assertEquals(View.GONE, none.findViewById(R.id.txtvBtn).getVisibility());
    }

    @Test
    public void alipayAccountIsBoundOnceBothFieldsAreFilled() throws Exception {
        ApplyWithDrawActivity activity = withdraw("13800000002", "654321", "0.00");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtvAddAccount).getVisibility());
        click(activity.findViewById(R.id.txtvAddAccount));
        waitFor(() -> activity.findViewById(R.id.editText2) != null);
        type(activity, R.id.editText2, "xiaohong@example.com");
        // Only the first field is filled at this point, so the submit view has no click listener
        // yet.
        assertTrue(!activity.findViewById(R.id.txtvSubmit).hasOnClickListeners());
        type(activity, R.id.editText3, "王小红");
        click(activity.findViewById(R.id.txtvSubmit));
        // The binding form is removed once the server accepts the account, so its field
        // disappearing marks completion.
        waitFor(() -> activity.findViewById(R.id.editText2) == null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlayoutAccount).getVisibility());
        // The account text is searched from the window's decor view, so the lookup reaches the
        // whole view tree and not just the activity's own content.
        assertEquals("xiaohong@example.com", text(activity.getWindow().getDecorView(), R.id.txtvAccount));
        assertEquals(View.GONE, activity.findViewById(R.id.txtvAddAccount).getVisibility());
        click(activity.findViewById(R.id.txtvSendCode));
        waitForLatestToast("发送成功");
    }

    /** The form's view made anew, as a pager or the back stack does, shows a refused code once. */
    @Test
    public void recreatedFormShowsAnErrorOnce() throws Exception {
        ApplyWithDrawActivity activity = withdraw("13800000001", "123456", "39.70");
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment form = fragments.findFragmentById(R.id.container);
        // Detaching and attaching the form destroys and rebuilds its view while the fragment
        // itself lives on.
        fragments.beginTransaction().detach(form).commitNow();
        fragments.beginTransaction().attach(form).commitNow();
        type(activity, R.id.editMoney, "10");
        type(activity, R.id.editCode, "000000");
        click(activity.findViewById(R.id.txtvSubmitApplyWithDraw));
        waitForLatestToast("[2040201]:验证码错误");
        // waitForLatestToast only sees the newest toast, so every shown toast is counted to prove
        // the error appeared exactly once.
        int shown = 0;
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            shown += "[2040201]:验证码错误".contentEquals(((TextView) toast.getView().findViewById(android.R.id.message)).getText()) ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void withdrawingAllMovesTheMoneyAndTheDialogClosesTheScreen() throws Exception {
        ApplyWithDrawActivity activity = withdraw("13800000001", "123456", "39.70");
        assertEquals("可提现金额:39.70元", text(activity.getWindow().getDecorView(), R.id.txtvMymoney));
        click(activity.findViewById(R.id.txtvAllWithDraw));
        // The whole-withdraw link fills in only the whole-yuan part of the balance, so 39.70
        // becomes 39.
        assertEquals("39", ((EditText) activity.findViewById(R.id.editMoney)).getText().toString());
        click(activity.findViewById(R.id.txtvSendCode));
        waitForLatestToast("发送成功");
        // The code is taken from the server's user store for this phone and the "out" purpose, so
        // it matches the code just sent.
        type(activity, R.id.editCode, server.users.smsCode("13800000001", "out"));
        click(activity.findViewById(R.id.txtvSubmitApplyWithDraw));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The server's first withdrawal for uid 1001 holds the submitted 39.00 and state "1".
        DistributionApi.Withdrawal last = server.distribution.withdrawals(1001).get(0);
        assertEquals("39.00", last.money);
        assertEquals("1", last.state);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtvBtn));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theWithdrawFormStaysWhenTheScreenIsRecreated() throws Exception {
        logIn(server, "13800000001", "123456");
        ActivityController<ApplyWithDrawActivity> controller = Robolectric.buildActivity(ApplyWithDrawActivity.class,
                intent(ApplyWithDrawActivity.class).putExtra("myMoney", "39.70")).setup();
        waitFor(() -> controller.get().findViewById(R.id.txtvMymoney) != null);
        // The provider is bound to the activity, so it returns the same ViewModel instance, which
        // survives recreate().
        ApplyWithDrawViewModel model = new ViewModelProvider(controller.get()).get(ApplyWithDrawViewModel.class);
        AliAccount before = model.getAliAccountLiveData().getValue();
        controller.recreate();
        // Waiting until the live data holds a different object shows the account was loaded again
        // after the recreate; idle() then runs the posted updates so the view is bound.
        waitFor(() -> model.getAliAccountLiveData().getValue() != before);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("可提现金额:39.70元", text(controller.get().getWindow().getDecorView(), R.id.txtvMymoney));
    }

    @Test
    public void withdrawalChecksRefuseWhatCannotBePaid() throws Exception {
        ApplyWithDrawActivity poor = withdraw("13800000002", "654321", "0.00");
        // With no bound account, that check fires before any amount check.
        click(poor.findViewById(R.id.txtvSubmitApplyWithDraw));
        waitForLatestToast("请先添加提现账号");
        click(poor.findViewById(R.id.txtvAddAccount));
        waitFor(() -> poor.findViewById(R.id.editText2) != null);
        type(poor, R.id.editText2, "xiaohong@example.com");
        type(poor, R.id.editText3, "王小红");
        click(poor.findViewById(R.id.txtvSubmit));
        waitFor(() -> poor.findViewById(R.id.editText2) == null);
        click(poor.findViewById(R.id.txtvSubmitApplyWithDraw));
        // Once an account is bound, a balance of 0.00 fails the minimum of one yuan.
        waitForLatestToast("提现金额不能小于1元");

        // A one-yuan balance with one yuan entered passes the amount checks and stops at the
        // missing code.
        ApplyWithDrawActivity one = withdraw("13800000001", "123456", "1.00");
        type(one, R.id.editMoney, "1");
        click(one.findViewById(R.id.txtvSubmitApplyWithDraw));
        waitForLatestToast("请输入验证码");

        ApplyWithDrawActivity activity = withdraw("13800000001", "123456", "39.70");
        View submit = activity.findViewById(R.id.txtvSubmitApplyWithDraw);
        click(submit);
        waitForLatestToast("请输入您要提现的金额");
        type(activity, R.id.editMoney, "40");
        click(submit);
        // The ceiling is the whole-yuan part of 39.70, so 40 is refused with a maximum of 39.
        waitForLatestToast("您的最大可提现金额为:39元,请检查");
        // A lone "." gets the same message as an empty amount.
        type(activity, R.id.editMoney, ".");
        click(submit);
        waitForLatestToast("请输入您要提现的金额");
        type(activity, R.id.editMoney, "10");
        click(submit);
        waitForLatestToast("请输入验证码");
        type(activity, R.id.editCode, "000000");
        click(submit);
        waitForLatestToast("[2040201]:验证码错误");
        // The count stays at one, so none of the refused submissions created a withdrawal on the
        // server.
        assertEquals(1, server.distribution.withdrawals(1001).size());
    }
}
