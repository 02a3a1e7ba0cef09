/*
 * Checks the course details screen and the homework paper screen it opens, against the test server
 * with a logged-in user. `open` builds the screen for a group with `ispay` 0 and waits until the
 * price has been written to SPUtils, which marks the details as loaded. `catalogue` and `payCode`
 * wait in the same way for the lesson list and the pay dialog. Lesson taps are judged by their
 * toast or by the intent the shadow activity records as started. In the purchase test the dialog
 * is confirmed once before and once after `PaymentNotice.send` marks the order paid on the server.
 */
package com.example.ipad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.example.ipad.MyContext;
import com.example.ipad.R;
import com.example.ipad.meetingboard.MeetingBoardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rest.PaymentNotice;

public class CourseDetailsActivityTest extends CourseTest {

    private CourseDetailsActivity open(int groupid) {
        // `ispay` 0 tells the screen the course is not yet bought, so only the server's answer can
        // open its lessons.
        Intent intent = new Intent().putExtra("groupid", groupid).putExtra("ispay", 0);
        CourseDetailsActivity activity = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        // `x_price` is only filled once the details response has been handled, so an empty value
        // means the screen is still loading.
        waitFor(() -> !SPUtils.getInstance().getString("x_price").isEmpty());
        return activity;
    }

    /** The catalogue's rows once loaded: chapter 1 at 0, its lessons from 1 on. */
    private RecyclerView catalogue(CourseDetailsActivity activity) {
        // More than one row is awaited because row 0, the chapter heading, can appear before the
        // lessons.
        RecyclerView list = activity.findViewById(R.id.rv_coursecatalogue_recy);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static void tap(RecyclerView list, int position) {
        // Needs the row laid out, which `catalogue` makes sure of by idling the main looper.
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Job 10: the introduction page; the screen keeps the price, the purchase and the course name for its tabs. */
    @Test
    public void introductionShowsTheCoursePageAndKeepsWhatTheTabsRead() {
        CourseDetailsActivity activity = open(102);
        WebView web = activity.findViewById(R.id.rv_webview);
        // The page loads after the details arrive, so the last loaded URL is polled until it is
        // set.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://www.school-app.example/course/102.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("五年级语文阅读", ((TextView) activity.findViewById(R.id.course_name)).getText().toString());
        // The price is kept as text with two decimals, as the other tabs read it.
        assertEquals("299.00", SPUtils.getInstance().getString("x_price"));
        assertEquals(0, SPUtils.getInstance().getInt("ispay"));
        assertEquals("五年级语文阅读", MyContext.getInstance().getSharedPreferences().getString("groupname", ""));
    }

    /** Job 11: lessons of a course not bought ask for the purchase; a free course's replays play. */
    @Test
    public void catalogueLessonsNeedThePurchase() {
        CourseDetailsActivity activity = open(102);
        RecyclerView list = catalogue(activity);
        // Four rows: the chapter heading at 0 and three lessons at 1 to 3.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("第2讲 人物描写", ((TextView) list.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.tv_item_course_cataiogue_two_title)).getText().toString());
        // Lessons 1 and 2 of an unbought course refuse with a request to buy first, and no
        // activity starts.
        tap(list, 1);
        waitForToastText("请先购买");
        tap(list, 2);
        waitForToast("请先购买");
        // Lesson 3 reports that the lesson has not started yet.
        tap(list, 3);
        waitForToast("课程未开始");
        // None of the three taps opened a player or a live room.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a free course replays without buying it
        CourseDetailsActivity free = open(103);
        tap(catalogue(free), 1);
        Intent replay = shadowOf(free).getNextStartedActivity();
        assertEquals(BuchActivity.class.getName(), replay.getComponent().getClassName());
        // The replay path is the lesson's video path, here ending in lesson id 1031.
        assertEquals("e5f6_1031", replay.getStringExtra("vodpath"));
    }

    /** Asks for a pay code; its dialog checks the order when told it is paid. */
    private static AlertDialog payCode(CourseDetailsActivity activity) {
        // The buy button asks the server for a pay code and then shows it in a dialog.
        click(activity.findViewById(R.id.course_buy));
        // The dialog only appears after the pay code request returns, so the test polls for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Job 12 and the purchase gate both ways: unpaid keeps the lessons shut, paid opens replay and live. */
    @Test
    public void payingOpensTheLessonsOnlyOnceWeChatSaysPaid() {
        CourseDetailsActivity activity = open(102);
        RecyclerView list = catalogue(activity);
        // Confirming before any payment is checked on the server and reported as unpaid.
        click(payCode(activity).getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToastText("订单未支付");
        // `ispay` stays 0 and the first lesson still asks for the purchase.
        assertEquals(0, SPUtils.getInstance().getInt("ispay"));
        tap(list, 1);
        waitForToastText("请先购买");
        assertNull(shadowOf(activity).getNextStartedActivity());

        AlertDialog dialog = payCode(activity);
        // Sends the payment notice for user 1001 and group 102 to the server before the second
        // confirm, as the payment service would.
        PaymentNotice.send(server.courses, 1001, 102);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToastText("支付成功");
        // After a paid confirm the screen writes `ispay` 1 and the server counts the course as
        // bought.
        assertEquals(1, SPUtils.getInstance().getInt("ispay"));
        assertTrue(server.courses.isBought(1001, 102));

        tap(list, 1);
        Intent replay = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuchActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(2, replay.getIntExtra("state", 0));
        assertEquals(2, replay.getIntExtra("pathline", 0));
        assertEquals("c3d4_1021", replay.getStringExtra("vodpath"));
        assertEquals("1021", replay.getStringExtra("dirId"));

        tap(list, 2);
        // Lesson 2 is live, so it opens the meeting board with lesson id 1022 as a string course
        // id.
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeetingBoardActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("1022", live.getStringExtra(MeetingBoardActivity.COURSEID));
        // Joining a live lesson leaves exactly one record for user 1001 and lesson 1022 on the
        // server.
        waitFor(() -> server.records.of(1001, 1022).size() == 1);
    }

    /** Job 13: the homework tab lists the papers; a paper opens its questions. */
    @Test
    public void homeworkListsPapersAndOpensTheirQuestions() {
        CourseDetailsActivity activity = open(102);
        RecyclerView papers = activity.findViewById(R.id.rv_online_homework);
        // Group 102 has one homework paper; the count is polled because the paper list loads
        // separately from the details.
        waitFor(() -> papers.getAdapter() != null && papers.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        click(papers.findViewHolderForAdapterPosition(0).itemView);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The paper row passes its id, 503, to the paper screen.
        assertEquals(503, intent.getIntExtra("paperid", 0));

        // Robolectric records the intent but starts nothing, so the paper screen is built directly
        // from the captured intent.
        WorkDetailsActivity work = Robolectric.buildActivity(WorkDetailsActivity.class, intent).setup().get();
        assertEquals("抓住文章主线 课后练习", ((TextView) work.findViewById(R.id.work_name)).getText().toString());
        RecyclerView questions = work.findViewById(R.id.work_recy);
        waitFor(() -> questions.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The first question shows its stem, option letter A and that option's text.
        android.view.View first = questions.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("概括段意时应抓住（ ）", ((TextView) first.findViewById(R.id.test_date)).getText().toString());
        assertEquals("A", ((TextView) first.findViewById(R.id.option_a)).getText().toString());
        assertEquals("中心句", ((TextView) first.findViewById(R.id.answer_a)).getText().toString());
    }

    private static String text(View row, int id) {
        // Reads a row's text view as a plain string.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The image request an image view was last given (Glide keeps it on the view). */
    private static Request image(View row, int id) {
        // A new target on the same view reads the request Glide stored on it; null means the view
        // has no image request.
        return new DrawableImageViewTarget(row.findViewById(id)).getRequest();
    }

    /** Each question of a paper shows its own stem and options, whatever its number or its count of options. */
    @Test
    public void paperQuestionsShowOnlyTheirOwnStemAndOptions() {
        // Paper 505 holds four questions: one with picture options, a true-or-false one, one with
        // a picture stem, and an essay question.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkDetailsActivity.class).putExtra("paperid", 505);
        WorkDetailsActivity work = Robolectric.buildActivity(WorkDetailsActivity.class, intent).setup().get();
        RecyclerView questions = work.findViewById(R.id.work_recy);
        waitFor(() -> questions.getAdapter().getItemCount() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        View pictures = questions.findViewHolderForAdapterPosition(0).itemView;
        View trueOrFalse = questions.findViewHolderForAdapterPosition(1).itemView;
        View pictureStem = questions.findViewHolderForAdapterPosition(2).itemView;
        // The true-or-false question shows only two options, so the third letter stays empty.
        assertEquals("B", text(trueOrFalse, R.id.option_b));
        assertEquals("错", text(trueOrFalse, R.id.answer_b));
        assertEquals("", text(trueOrFalse, R.id.option_c));
        // Each question loads its own stem image and does not show the picture question's image.
        assertFalse(image(trueOrFalse, R.id.test_img).isEquivalentTo(image(pictures, R.id.test_img)));
        // The picture-stem question has no stem text.
        assertEquals("", text(pictureStem, R.id.test_date));
        assertFalse(image(pictureStem, R.id.answer_img_a).isEquivalentTo(image(pictures, R.id.answer_img_a)));

        // Row 3 is off screen until the list is scrolled and the looper idled.
        questions.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("说一说你是怎样比较小数大小的。", text(questions.findViewHolderForAdapterPosition(3).itemView, R.id.test_date));

        // the picture question's row reused for the essay question shows none of its options
        questions.getAdapter().bindViewHolder(questions.getChildViewHolder(pictures), 3);
        assertEquals("", text(pictures, R.id.option_a));
        assertNull(image(pictures, R.id.answer_img_a));
    }
}
