/*
 * Checks the new course details screen against the test server: the countdown to the next class,
 * switching lessons, the share poster, preview and replay, the backup live room and rating a
 * lesson. `open` waits until the group name is shown, which marks the details as loaded, then
 * idles the main looper so the lesson list is laid out. `switchTo` taps a lesson row and waits for
 * its title to be shown after the reload; `minutesLeft` reads the countdown as minutes. The
 * `controller` field lets `close` destroy each test's screen.
 */
package com.example.ipad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.ipad.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class NewCourseDetailsActivityTest extends CourseTest {

    /**
     * Set by `open` or directly by a test; `close` needs it set.
     */
    private ActivityController<NewCourseDetailsActivity> controller;

    @After
    public void close() {
        controller.destroy();
    }

    private NewCourseDetailsActivity open(int groupid) {
        controller = Robolectric.buildActivity(NewCourseDetailsActivity.class, new Intent().putExtra("groupid", groupid)).setup();
        NewCourseDetailsActivity activity = controller.get();
        // The group name is only shown after the details response, so a non-empty name means the
        // screen has loaded.
        waitFor(() -> activity.detailsGroupname.getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps a row of the lesson list (chapter 1 at 0, its lessons 1011 and 1012 at 1 and 2) and waits for the reload. */
    private static void switchTo(NewCourseDetailsActivity activity, int position, String title) {
        click(activity.detailsRecy.findViewHolderForAdapterPosition(position).itemView);
        // The lesson title changes only once the reload for that lesson is shown.
        waitFor(() -> title.contentEquals(activity.dirDirnameTitle.getText()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int minutesLeft(NewCourseDetailsActivity activity) {
        // Days, hours and minutes become total minutes: for 1 day, 2 hours and 5 minutes, 1440 +
        // 120 + 5 = 1565.
        return Integer.parseInt(activity.daysText.getText().toString()) * 1440
                + Integer.parseInt(activity.hoursText.getText().toString()) * 60
                + Integer.parseInt(activity.minutesText.getText().toString());
    }

    /** Job 18: the next class's countdown, the default lesson, the lesson list; a lesson tap reloads for it. */
    @Test
    public void detailsShowTheNextClassAndSwitchLessons() {
        NewCourseDetailsActivity activity = open(101);
        assertEquals("距离下次开课", activity.detailsHintname.getText().toString());
        // The next class is one day away.
        assertEquals("1", activity.daysText.getText().toString());
        // By default the screen shows lesson 1013, the third lesson, which has not started yet.
        assertEquals("第3讲 三角形的面积", activity.dirDirnameTitle.getText().toString());
        assertEquals("待开始", activity.meetingBtn.getText().toString());
        assertEquals("共4节", activity.detailsAmount.getText().toString());
        // Six rows: the four lessons plus two chapter headings.
        assertEquals(6, activity.detailsRecy.getAdapter().getItemCount());

        switchTo(activity, 1, "第1讲 小数的意义");
        // Lesson 1011 is past, so its button offers the replay.
        assertEquals("看回放", activity.meetingBtn.getText().toString());
        // one countdown after the reload: a minute takes sixty ticks
        int left = minutesLeft(activity);
        // Sixty seconds take exactly one minute off; a second countdown still running from before
        // the switch would take off two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(left - 1, minutesLeft(activity));

        click(activity.detailsBtn);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The details button opens the course page in a web view.
        assertEquals("https://www.school-app.example/course/101.html", web.getStringExtra("url"));
    }

    /** The countdown to the next class stops at zero. */
    @Test
    public void countdownStopsAtZero() {
        // Moves the third lesson's start time on the server into the past before the screen loads
        // it.
        server.courses.course(101).lessons().get(2).start = 1;
        NewCourseDetailsActivity activity = open(101);
        // Two minutes of ticks leave the countdown at zero, with no negative values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(0, minutesLeft(activity));
        assertEquals("0", activity.daysText.getText().toString());
    }

    /** Before the details have come (here they never do: no such course) the buttons do nothing. */
    @Test
    public void buttonsWaitForTheDetails() {
        // Group 999 has no course, so `open` would wait forever; the screen is built without
        // waiting.
        controller = Robolectric.buildActivity(NewCourseDetailsActivity.class, new Intent().putExtra("groupid", 999)).setup();
        NewCourseDetailsActivity activity = controller.get();
        for (View button : new View[] {activity.detailsShare, activity.detailsBtn, activity.detailsClassroom,
                activity.meetingBtn, activity.beiyongText}) {
            click(button);
        }
        // No screen started and no share dialog was added for any of the five buttons.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("shareCourse"));
    }

    /** Job 19: the share poster. */
    @Test
    public void shareShowsTheCoursePoster() {
        NewCourseDetailsActivity activity = open(101);
        click(activity.detailsShare);
        DialogFragment share = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("shareCourse");
        // The poster shows the course name and the sharing hint.
        assertEquals("五年级数学思维训练", ((TextView) share.requireView().findViewById(R.id.tv_good_name)).getText().toString());
        assertEquals("转发分享给您的微信好友、微信群或朋友圈",
                ((TextView) share.requireView().findViewById(R.id.tv_good_simpl)).getText().toString());
    }

    /** Job 28: preview and replay open the player, which records the viewing; no video yet is refused. */
    @Test
    public void replayAndPreviewOpenThePlayerWhichRecordsTheViewing() {
        NewCourseDetailsActivity activity = open(101);
        // Preview plays the current lesson 1013's video without any switch.
        click(activity.prepareBtn);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuchActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("p9d8_1013", preview.getStringExtra("vodpath"));

        switchTo(activity, 2, "第2讲 小数的加减");
        // Lesson 1012's video is still uploading, so its button refuses with a try-again message.
        assertEquals("上传中", activity.meetingBtn.getText().toString());
        click(activity.meetingBtn);
        waitForToastText("视频未上传,请稍后重试");

        switchTo(activity, 1, "第1讲 小数的意义");
        click(activity.meetingBtn);
        Intent replay = shadowOf(activity).getNextStartedActivity();
        // Lesson 1011's replay carries state 2, its video path and its lesson id as a string.
        assertEquals(2, replay.getIntExtra("state", 0));
        assertEquals("a1b2c3_1011", replay.getStringExtra("vodpath"));
        assertEquals("1011", replay.getStringExtra("dirId"));

        // The player screen, built from the captured intent, shows the path and records the
        // viewing on the server as user 1001, lesson 1011, 0.
        BuchActivity player = Robolectric.buildActivity(BuchActivity.class, replay).setup().get();
        assertTrue(((TextView) player.findViewById(R.id.buch_video)).getText().toString().contains("a1b2c3_1011"));
        waitFor(() -> server.courses.vodLogs().stream().anyMatch(log -> log[0] == 1001 && log[1] == 1011 && log[2] == 0));
    }

    /** Job 29: the backup live room of a live lesson. */
    @Test
    public void backupLiveRoomOpensWhileTheLessonIsLive() {
        NewCourseDetailsActivity activity = open(201);
        // Group 201's lesson is live now.
        assertEquals("直播中", activity.meetingBtn.getText().toString());
        click(activity.beiyongText);
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(201, live.getIntExtra("groupid", 0));
        // The backup room gets the group id as an int and the channel id as a string.
        assertEquals("3002011", live.getStringExtra("channelid"));

        NewLiveActivity room = Robolectric.buildActivity(NewLiveActivity.class, live).setup().get();
        TextView counter = room.findViewById(R.id.lb_counter);
        // Joining the room brings the online counter to one user.
        waitFor(() -> counter.getText().toString().equals(room.getString(R.string.onlineuser) + "1人"));
    }

    private Dialog openRating(NewCourseDetailsActivity activity) {
        // The rating button reads as not yet rated before it is tapped.
        assertEquals("去评价", activity.classroomEvaluate.getText().toString());
        click(activity.classroomEvaluate);
        return ShadowDialog.getLatestDialog();
    }

    /** Job 30: rating a lesson; a second tap says it is rated. */
    @Test
    public void ratingALessonIsSentOnce() {
        NewCourseDetailsActivity activity = open(101);
        Dialog dialog = openRating(activity);
        ((EditText) dialog.findViewById(R.id.ed_evalute2)).setText("例题讲得清楚");
        click(dialog.findViewById(R.id.confirm_btn));
        // Confirming closes the dialog and marks the lesson rated at once; the server gets the
        // rating later.
        assertFalse(dialog.isShowing());
        assertEquals("已评价", activity.classroomEvaluate.getText().toString());
        waitFor(() -> server.comments.hasRated(1001, 1013));
        assertEquals("例题讲得清楚", server.comments.of(101).get(0).content);
        // No stars were touched, so the rating sent has 5 stars and becomes the group's newest
        // comment.
        assertEquals(5, server.comments.of(101).get(0).star);

        // A second tap only says the lesson is already rated.
        click(activity.classroomEvaluate);
        waitForToastText("您已评价该课程");
    }

    /** A rating without text is refused and nothing is sent. */
    @Test
    public void emptyRatingIsRefused() {
        NewCourseDetailsActivity activity = open(101);
        Dialog dialog = openRating(activity);
        click(dialog.findViewById(R.id.confirm_btn));
        // With no text the dialog stays open and no rating reaches the server.
        waitForToastText("评价不允许为空");
        assertTrue(dialog.isShowing());
        assertFalse(server.comments.hasRated(1001, 1013));
    }
}
