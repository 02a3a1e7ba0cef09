/*
 * Drives the online-task answering screen under Robolectric against the local REST server
 * inherited from AppTest. Each test logs in over plain HTTP, opens paper 501 (or 504), and waits
 * until the question title, stem type and first option row are on screen. It then taps options and
 * the previous and next buttons. Small helpers read the screen back: text() reads a TextView, and
 * chosen() turns the answer adapter's selected flags into letters. The static HTTP helpers are
 * public so the result-screen tests can log in and submit without the UI.
 */
package com.example.ipad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.example.ipad.AppTest;
import com.example.ipad.R;
import com.example.ipad.ui.adapter.AnswerAdapter;
import com.example.ipad.ui.fragment.QuestionFragment;
import com.google.gson.JsonParser;
import com.lorsavex.xdd.ui.activity.course.vm.OnlineTaskViewModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rest.RestServer;

public class OnlineTaskActivityTest extends AppTest {

    /**
     * Kept so recreatedScreenShowsOneQuestion can rebuild the screen; after a recreate, activity
     * must be read again from the controller.
     */
    private ActivityController<OnlineTaskActivity> controller;
    private OnlineTaskActivity activity;

    /** Logs 13800000001 in against the server and keeps the token where the app reads it. */
    public static String logIn(RestServer server) throws IOException {
        // The reply is JSON whose data.token holds the session token; a refused login has no data
        // object, so the next line fails with an exception.
        String reply = http(server, "pad/user.php?action=login&devicetype=pad&username=13800000001&password=123456", null);
        String token = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        // The report query in answerEveryQuestionAndSubmit reads this same SPUtils key back.
        SPUtils.getInstance().put("token", token);
        return token;
    }

    /** A GET, or a POST of this JSON body, straight to the server. */
    public static String http(RestServer server, String path, String body) throws IOException {
        // The path is appended to server.url() as it stands, with no separator added.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // With HttpURLConnection, enabling output turns the request into a POST; a null body
        // leaves it a GET.
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws IOException here on an error status, so a refused request fails
        // the calling test instead of returning an error body.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Before
    public void openPaper() throws IOException {
        logIn(server);
        // The paper id travels as a String extra, not an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineTaskActivity.class).putExtra("paperid", "501");
        controller = Robolectric.buildActivity(OnlineTaskActivity.class, intent).setup();
        activity = controller.get();
        // setup() only brings the activity to resumed; the question arrives later, so the test
        // waits before any tap.
        waitForQuestion("1/3", "单选题");
    }

    /** Waits for the question with this title ("2/3") and type ("多选题") to be shown. */
    private void waitForQuestion(String title, String type) {
        // All three conditions are needed: the first option row must be bound, or choose() would
        // get a null view holder.
        waitFor(() -> title.equals(text(R.id.txtvText)) && text(R.id.txtvStem).startsWith("(" + type + ")")
                && answers().findViewHolderForAdapterPosition(0) != null);
    }

    /** Waits for a toast of ToastUtils (its text is in the toast's own view) with this text. */
    public static void waitForUtilsToast(String text) {
        waitFor(() -> {
            // Every toast shown since the test began is scanned, so a matching toast from earlier
            // also ends the wait.
            for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                // Toasts without a custom view are skipped.
                TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
                if (message != null && text.contentEquals(message.getText())) {
                    return true;
                }
            }
            return false;
        });
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private RecyclerView answers() {
        return activity.findViewById(R.id.recyclerAnswer);
    }

    private void choose(int option) {
        // option is an adapter position; the row must already be bound or this throws a
        // NullPointerException.
        click(answers().findViewHolderForAdapterPosition(option).itemView);
    }

    private String chosen() {
        StringBuilder out = new StringBuilder();
        AnswerAdapter adapter = (AnswerAdapter) answers().getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            // Index i picks its letter from "ABCD", so at most four options are supported; flags
            // false, true, false, false give "B".
            out.append(adapter.getData().get(i).getSelected() ? "ABCD".charAt(i) : "");
        }
        return out.toString();
    }

    private void next() {
        click(activity.findViewById(R.id.txtvNext));
    }

    @Test
    public void answerEveryQuestionAndSubmit() throws IOException {
        assertTrue(text(R.id.txtvStem).startsWith("(单选题) \\(0.5\\) 读作"));
        // The previous button is disabled on the first question.
        assertFalse(activity.findViewById(R.id.txtvUp).isEnabled());
        choose(0);
        next();
        waitForQuestion("2/3", "多选题");
        choose(0);
        choose(2);
        next();
        waitForQuestion("3/3", "判断题");
        // On the last question, the next button carries the submit label instead of the
        // next-question label.
        assertEquals("提交", text(R.id.txtvNext));
        choose(0);

        // back to the cached question 2: its choices are still there
        click(activity.findViewById(R.id.txtvUp));
        waitForQuestion("2/3", "多选题");
        // Options 0 and 2, chosen earlier, read back as "AC".
        assertEquals("AC", chosen());
        assertEquals("下一题", text(R.id.txtvNext));
        next();
        waitForQuestion("3/3", "判断题");

        // Next on the last question opens the answer-card dialog instead of loading a question.
        next();
        Dialog card = ShadowDialog.getLatestDialog();
        // The warning line stays invisible because all three questions have answers.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.textView9).getVisibility());
        click(card.findViewById(R.id.txtvSubmit));
        waitForUtilsToast("提交成功");
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineTaskResultActivity.class.getName(), result.getComponent().getClassName());
        // The result screen reads the paper id under the key "pagerId", spelled as it stands.
        assertEquals("501", result.getStringExtra("pagerId"));
        assertTrue(activity.isFinishing());
        // Only the stored token is sent; rightnum "3" means all three submitted answers were
        // graded correct.
        String report = http(server, "cloud/v1/paper.php?action=report&paperid=501&token=" + SPUtils.getInstance().getString("token"), null);
        assertTrue(report, report.contains("\"rightnum\":\"3\""));
    }

    @Test
    public void singleKeepsOneAndMultiKeepsAtLeastOne() {
        choose(0);
        choose(1);
        // Single choice: picking B replaces A.
        assertEquals("B", chosen());

        next();
        waitForQuestion("2/3", "多选题");
        choose(0);
        choose(0);
        // Multiple choice: tapping the only chosen option again is refused with a toast, and A
        // stays selected.
        waitForUtilsToast("至少选择一个答案");
        assertEquals("A", chosen());
        choose(1);
        // Once B is also chosen, A may be dropped, leaving "B".
        choose(0);
        assertEquals("B", chosen());

        next();
        waitForQuestion("3/3", "判断题");
        choose(0);
        choose(1);
        // A true/false question behaves like single choice.
        assertEquals("B", chosen());
    }

    @Test
    public void unansweredQuestionsBlockSubmitAndBackAsksFirst() {
        choose(0);
        next();
        waitForQuestion("2/3", "多选题");
        // Question 2 is left unanswered on purpose.
        next();
        waitForQuestion("3/3", "判断题");
        next();
        Dialog card = ShadowDialog.getLatestDialog();
        // With an unanswered question, the warning is shown and submit is disabled.
        assertEquals(View.VISIBLE, card.findViewById(R.id.textView9).getVisibility());
        assertFalse(card.findViewById(R.id.txtvSubmit).isEnabled());
        RecyclerView cells = card.findViewById(R.id.recyclerView2);
        // Cell 1 stands for question 2; tapping it jumps there and closes the card.
        click(cells.findViewHolderForAdapterPosition(1).itemView);
        waitForQuestion("2/3", "多选题");
        assertFalse(card.isShowing());

        // Back does not leave at once; it first shows a confirm dialog.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出吗？", ((TextView) exit.findViewById(R.id.txtvTitle)).getText().toString());
        // textView13 keeps the screen open, and textView14 finishes it.
        click(exit.findViewById(R.id.textView13));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.textView14));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedScreenShowsOneQuestion() {
        controller.recreate();
        activity = controller.get();
        waitForQuestion("1/3", "单选题");
        // After a recreate, the fragment manager restores the old QuestionFragment; a count of one
        // shows the activity adds no second copy.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof QuestionFragment).count());
    }

    @Test
    public void previousOntoAQuestionNotYetShownLeavesTheLast() {
        // imgRightButton opens the answer card straight away, so question 3 is reached before
        // question 2 was ever shown.
        click(activity.findViewById(R.id.imgRightButton));
        RecyclerView cells = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView2);
        click(cells.findViewHolderForAdapterPosition(2).itemView);
        waitForQuestion("3/3", "判断题");
        assertEquals("提交", text(R.id.txtvNext));
        // Previous from question 3 loads question 2 even though it was never displayed, and the
        // next button label reverts.
        click(activity.findViewById(R.id.txtvUp));
        waitForQuestion("2/3", "多选题");
        assertEquals("下一题", text(R.id.txtvNext));
    }

    /** A question that arrives while the question's view is taken down waits for the view to come back. */
    @Test
    public void questionViewTakenDownGetsTheQuestionWhenBack() {
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment question = fragments.findFragmentById(R.id.questionContent);
        // Detach removes the question fragment's view but keeps the fragment; next() then loads
        // question 2 while no view exists.
        fragments.beginTransaction().detach(question).commitNow();
        next();
        OnlineTaskViewModel paper = new ViewModelProvider(activity).get(OnlineTaskViewModel.class);
        // With no view to read, the view model's current question is checked instead;
        // getCurrentQuesiton is used as spelled.
        waitFor(() -> paper.getCurrentQuesiton().getValue().getStem().startsWith("下面的数中"));
        fragments.beginTransaction().attach(question).commitNow();
        waitForQuestion("2/3", "多选题");
    }

    @Test
    public void questionWithoutOptionsShowsNoneOfTheOneBefore() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineTaskActivity.class).putExtra("paperid", "504");
        // Paper 504 has two questions; a second activity is built, and the one from openPaper is
        // left running.
        activity = Robolectric.buildActivity(OnlineTaskActivity.class, intent).setup().get();
        waitForQuestion("1/2", "单选题");
        next();
        // waitForQuestion cannot be used here, since it needs a bound first option row.
        waitFor(() -> "2/2".equals(text(R.id.txtvText)) && text(R.id.txtvStem).endsWith("看图写出涂色部分表示的小数。"));
        // Zero rows shows that question 1's options were cleared, not left on screen.
        assertEquals(0, answers().getChildCount());
    }
}
