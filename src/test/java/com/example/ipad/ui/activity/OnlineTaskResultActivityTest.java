/*
 * Checks the results screen and the read-only question review it opens. The first test logs in,
 * submits answers for paper 501 straight to the server, and opens the results list. It reads the
 * summary row and the row for question 2, taps through to the QuestionActivity review, and checks
 * option backgrounds and that taps change nothing. The second test checks that a recreated review
 * holds a single QuestionFragment.
 */
package com.example.ipad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ipad.AppTest;
import com.example.ipad.R;
import com.example.ipad.ui.adapter.AnswerAdapter;
import com.example.ipad.ui.fragment.QuestionFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class OnlineTaskResultActivityTest extends AppTest {

    /**
     * Reads text from any root view, since the rows and the review window are not all found
     * through one activity.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void resultRowsOpenTheQuestionInReviewMode() throws Exception {
        String token = OnlineTaskActivityTest.logIn(server);
        // The POST gives one chosen index per question id, one answer per question, bypassing the
        // answering screen.
        OnlineTaskActivityTest.http(server, "cloud/v1/paper.php?action=submit&token=" + token,
                "{\"paperid\":\"501\",\"answer\":[{\"qid\":50101,\"answer\":[1]},{\"qid\":50102,\"answer\":[1]},{\"qid\":50103,\"answer\":[2]}]}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineTaskResultActivity.class).putExtra("pagerId", "501");
        OnlineTaskResultActivity activity = Robolectric.buildActivity(OnlineTaskResultActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recycleview);
        // Position 3 being bound means the summary row at 0 and all three question rows exist.
        waitFor(() -> rows.findViewHolderForAdapterPosition(3) != null);
        // Of the three submitted answers, only one is graded right.
        assertEquals("累计3道题,答对1道题", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.txtvResultText));
        // Position 2 holds question 2, because position 0 is the summary row.
        View second = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("2", text(second, R.id.txtvNum));
        // The submitted index 1 is displayed as "A", against a right answer of "A,C".
        assertEquals("A", text(second, R.id.txtvUserans));
        assertEquals("A,C", text(second, R.id.txtvrightans));
        assertEquals(R.drawable.ic_result_error, shadowOf(((android.widget.ImageView) second.findViewById(R.id.imgStatus)).getDrawable()).getCreatedFromResId());

        click(second.findViewById(R.id.txtvShowQuestion));
        Intent question = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), question.getComponent().getClassName());
        // The review screen reads the paper under "papaerId" and the question under "num", both
        // spelled as they stand.
        assertEquals("501", question.getStringExtra("papaerId"));
        assertEquals(2, question.getIntExtra("num", 0));

        QuestionActivity review = Robolectric.buildActivity(QuestionActivity.class, question).setup().get();
        RecyclerView options = review.findViewById(R.id.recyclerAnswer);
        waitFor(() -> options.findViewHolderForAdapterPosition(0) != null);
        assertEquals("第2题", text(review.getWindow().getDecorView(), R.id.txtvText));
        assertEquals("(多选题) 下面的数中，比 \\(0.5\\) 大的有（ ）", text(review.getWindow().getDecorView(), R.id.txtvStem));
        View first = options.findViewHolderForAdapterPosition(0).itemView;
        // Option 0, the user's choice, gets the _b background, while option 2, right but not
        // chosen, keeps the plain one.
        assertEquals(R.drawable.selector_anwser_bg_b, shadowOf(first.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.selector_anwser_bg, shadowOf(options.findViewHolderForAdapterPosition(2).itemView.getBackground()).getCreatedFromResId());
        click(options.findViewHolderForAdapterPosition(2).itemView);
        // In review mode, a tap leaves the option unselected.
        assertFalse(((AnswerAdapter) options.getAdapter()).getData().get(2).getSelected());
    }

    @Test
    public void recreatedReviewShowsOneQuestion() throws Exception {
        OnlineTaskActivityTest.logIn(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("papaerId", "501").putExtra("num", 2);
        ActivityController<QuestionActivity> review = Robolectric.buildActivity(QuestionActivity.class, intent).setup();
        // recreate() restores the fragment, so the check after it catches a duplicate
        // QuestionFragment.
        review.recreate();
        waitFor(() -> ((RecyclerView) review.get().findViewById(R.id.recyclerAnswer)).getAdapter() != null);
        assertEquals(1, review.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof QuestionFragment).count());
    }
}
