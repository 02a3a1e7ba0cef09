/*
 * Robolectric test of the lesson study report. It submits answers for a paper through
 * OnlineTaskActivityTest's helpers, then opens the report with the lesson's id and title as extras
 * and checks study time, sign-ins, class averages and answer counts. A second lesson with no study
 * time, sign-ins or paper checks which sections are hidden and how.
 */
package com.example.ipad.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.ipad.AppTest;
import com.example.ipad.R;
import com.example.ipad.ui.activity.OnlineTaskActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StudyReportActivityTest extends AppTest {

    private StudyReportActivity open(String dirId, String desc) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyReportActivity.class)
                .putExtra("dirId", dirId).putExtra("desc", desc);
        StudyReportActivity activity = Robolectric.buildActivity(StudyReportActivity.class, intent).setup().get();
        // The teacher name stays empty until the report reply is bound, so a non-empty name
        // signals that every field below has been filled.
        waitFor(() -> !text(activity, R.id.txtvUserName).isEmpty());
        return activity;
    }

    private static String text(StudyReportActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void reportOfTheLessonWithEmptySectionsHidden() throws Exception {
        String token = OnlineTaskActivityTest.logIn(server);
        // The submission goes out before the report opens, so the right, wrong and unanswered
        // counts checked below come from this paper.
        OnlineTaskActivityTest.http(server, "cloud/v1/paper.php?action=submit&token=" + token,
                "{\"paperid\":\"501\",\"answer\":[{\"qid\":50101,\"answer\":[1]},{\"qid\":50102,\"answer\":[1,3]},{\"qid\":-1,\"answer\":null}]}");

        StudyReportActivity activity = open("1011", "第1讲 小数的意义");
        assertEquals("第1讲 小数的意义", text(activity, R.id.txtvName));
        assertEquals("王老师", text(activity, R.id.txtvUserName));
        // The studied minutes of 45 out of 60 also drive the progress bar, which holds 45.
        assertEquals("45/", text(activity, R.id.txtvStudytime));
        assertEquals("60", text(activity, R.id.txtvLongtime));
        assertEquals(45, ((ProgressBar) activity.findViewById(R.id.progress)).getProgress());
        assertEquals("班级平均签到率75%", text(activity, R.id.txtvClasssign));
        assertEquals("4次", text(activity, R.id.txtvTotalsign));
        assertEquals("3次", text(activity, R.id.txtvmysing));
        assertEquals("班级平均正确率66%", text(activity, R.id.txtvclassaverage));
        assertEquals("2", text(activity, R.id.txtvRightanswer));
        assertEquals("0", text(activity, R.id.txtvWronganswer));
        assertEquals("1", text(activity, R.id.txtvNoanswer));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutQuestion).getVisibility());

        // a lesson with no study time, no sign-ins and no paper
        activity = open("1012", "第2讲 小数的加减");
        // With nothing recorded, the status text replaces the progress area, which is INVISIBLE
        // and keeps its space, while the interaction section is GONE and takes none.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtvStudyStatus).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.studyProgress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlayoutHuDong).getVisibility());
    }
}
