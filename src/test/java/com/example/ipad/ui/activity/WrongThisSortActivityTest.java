/*
 * Robolectric test of the wrong-question sort screen, run against the test server after logging in
 * and saving the subject id in preferences. It waits for the four-point list and checks that the
 * points are ordered by how many wrong questions each holds. It then clicks the image to reverse
 * that order, opens a row and follows the started intent into the details screen, whose loaded
 * count must match the count on the row.
 */
package com.example.ipad.ui.activity;

import static com.example.ipad.ui.activity.WrongThisDetailsActivityTest.logIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.example.ipad.AppTest;
import com.example.ipad.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WrongThisSortActivityTest extends AppTest {

    /**
     * getChildAt indexes laid-out children, not adapter positions, so this matches list order only
     * while every row is on screen, as the four rows here are.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.sort_pointname)).getText().toString();
    }

    /** Job 40: points with their counts, most first; the button switches the order; a row opens its questions. */
    @Test
    public void pointsSortByCountAndOpenTheirQuestions() throws Exception {
        logIn(server);
        // Saved before the activity is built, so the value is already in preferences when setup()
        // runs the lifecycle.
        SPUtils.getInstance().put("subjectid", "1");
        WrongThisSortActivity activity = Robolectric.buildActivity(WrongThisSortActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.wrong_sort_recy);
        // Rows arrive after the asynchronous server reply, so reading them before this wait would
        // find no children.
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("分数的加减法", name(list, 0));
        assertEquals("已收入错题3道", ((TextView) list.getChildAt(0).findViewById(R.id.sort_pointcount)).getText().toString());
        assertEquals("小数乘法", name(list, 1));

        click(activity.findViewById(R.id.wrong_sort_img));
        // Both conditions are checked because the child count is already four before the re-bind;
        // only the new first name shows the reversed order is in place.
        waitFor(() -> list.getChildCount() == 4 && name(list, 0).equals("小数乘法"));
        assertEquals("分数的加减法", name(list, 1));

        // After the switch, row 1 holds the point that was first, so its intent should carry id
        // 101 and that point's name.
        click(list.getChildAt(1));
        Intent details = waitForStarted(activity);
        assertEquals(WrongThisDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", details.getStringExtra("pointid"));
        assertEquals("分数的加减法", details.getStringExtra("pointname"));
        WrongThisDetailsActivity questions = Robolectric.buildActivity(WrongThisDetailsActivity.class, details).setup().get();
        waitFor(() -> WrongThisDetailsActivityTest.text(questions, R.id.wrong_cont).equals("3"));
    }
}
