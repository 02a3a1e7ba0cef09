/*
 * Tests that the wrong-question tab lists the subjects and that tapping one opens its
 * wrong-question details.
 */
package com.example.ipad.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.example.ipad.AppTest;
import com.example.ipad.MainActivity;
import com.example.ipad.R;
import com.example.ipad.ui.activity.WrongThisDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.example.ipad.ui.activity.WrongThisDetailsActivityTest.logIn;

public class MineWorkFragmentTest extends AppTest {

    /** Job 37: the wrong-question book tab shows the subjects; one opens its wrong questions. */
    @Test
    public void subjectOpensItsWrongQuestions() throws Exception {
        logIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.widget.RadioGroup tabs = main.findViewById(R.id.main_tabs);
        // The tab is found by its label text rather than its position.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            android.widget.RadioButton tab = (android.widget.RadioButton) tabs.getChildAt(i);
            if (main.getString(R.string.tab_wrong).equals(tab.getText().toString())) {
                click(tab);
            }
        }
        RecyclerView subjects = main.findViewById(R.id.wrong_this_recy);
        waitFor(() -> subjects.getChildCount() == 3);
        // The second of the three subjects is tapped, which must store subject id "2" in `SPUtils`
        // before the details screen starts.
        click(subjects.getChildAt(1));
        Intent details = waitForStarted(main);
        assertEquals(WrongThisDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", SPUtils.getInstance().getString("subjectid"));
    }
}
