/*
 * Tests the wrong-question screen grouped by knowledge point. Each test sets the subjectid that
 * the screen reads from SPUtils, usually after logging in through
 * WrongThisDetailsActivityTest.logIn, and then waits on the list's child count. Tapping a group
 * expands its points into the same list. Tapping a point starts WrongThisDetailsActivity with that
 * point's id. When a subject has no wrong questions, or no one is logged in, the adapter's empty
 * view shows instead.
 */
package com.example.ipad.ui.activity;

import static com.example.ipad.ui.activity.WrongThisDetailsActivityTest.logIn;
import static com.example.ipad.ui.activity.WrongThisDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ipad.AppTest;
import com.example.ipad.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WrongThisClassflActivityTest extends AppTest {

    /**
     * Uses getChildAt, which indexes the laid-out children, not adapter positions; this only holds
     * while every row fits on screen.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Job 39: groups of knowledge points; a point opens the wrong questions of that point. */
    @Test
    public void pointOpensItsWrongQuestions() throws Exception {
        logIn(server);
        SPUtils.getInstance().put("subjectid", "1");
        WrongThisClassflActivity activity = Robolectric.buildActivity(WrongThisClassflActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.wrong_classify_grid_recy);
        // Subject 1 has two groups on the server.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("数与代数", row(list, 0, R.id.zhishi_pointname));
        assertEquals("4", row(list, 0, R.id.zhishi_pointcount));
        assertEquals("图形与几何", row(list, 1, R.id.zhishi_pointname));

        click(list.getChildAt(0));
        // Expanding the first group inserts its three points after it, giving five children:
        // group, three points, and the second group.
        waitFor(() -> list.getChildCount() == 5);
        assertEquals("小数乘法", row(list, 1, R.id.grid_pointname));
        assertEquals("分数的加减法", row(list, 2, R.id.grid_pointname));
        assertEquals("3", row(list, 2, R.id.grid_pointcount));

        click(list.getChildAt(2));
        // Tapping the second point starts the details screen with that point's id.
        Intent details = waitForStarted(activity);
        assertEquals("101", details.getStringExtra("list_pointid"));
        WrongThisDetailsActivity questions = Robolectric.buildActivity(WrongThisDetailsActivity.class, details).setup().get();
        // The details screen then pages through the three wrong questions of this point.
        waitFor(() -> text(questions, R.id.wrong_page).equals("1/"));
        assertEquals("3", text(questions, R.id.wrong_cont));
    }

    @Test
    public void subjectWithoutWrongQuestionsShowsEmptyView() throws Exception {
        logIn(server);
        // Subject 3 has no wrong questions, so the adapter's empty view is shown.
        SPUtils.getInstance().put("subjectid", "3");
        WrongThisClassflActivity activity = Robolectric.buildActivity(WrongThisClassflActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.wrong_classify_grid_recy);
        waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getEmptyView() != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getEmptyView().isShown());
    }

    /** A refused request (no one logged in) has no data part: the empty view too. */
    @Test
    public void replyWithoutDataShowsEmptyView() {
        // No logIn here, so no token is stored and the request is refused.
        SPUtils.getInstance().put("subjectid", "1");
        WrongThisClassflActivity activity = Robolectric.buildActivity(WrongThisClassflActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.wrong_classify_grid_recy);
        waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getEmptyView() != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getEmptyView().isShown());
    }
}
