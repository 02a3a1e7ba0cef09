/*
 * Covers the student's side of a live class in MeetingBoardActivity: joining and the video tile,
 * chat with its bans and refusals, the raised hand and granted rights, and the three ways of
 * leaving. Each test joins through the LiveTest base, then acts on views or makes the fake meeting
 * server send something. It then polls with waitFor until the views, the meeting server's members
 * and received packets, the video channel or the record server show the result. The leave tests
 * share assertLeftOnce, which allows exactly one leave record. drag and shape draw on the board
 * and read back the stroke a sent packet carries.
 */
package com.example.ipad.meetingboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ipad.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import meeting.MeetingServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rest.LiveApi;
import rest.RecordApi;

/** Part 1 of the live class: join, members and video, chat, hand and rights, leave. */
public class LiveClassTest extends LiveTest {

    /** Job 20: the handshake gives the member list and a heartbeat; the teacher's video fills its tile. */
    @Test
    public void joinsTheClassAndItsVideo() {
        // The id differs from this class's TEACHER, so the teacher has to come from the class
        // itself and not from the earlier value.
        MeetingHelper.INSTANCE.setTeacherId(9005); // the teacher of a class before, in this app run
        joinWithVideo();
        MeetingServer.Member me = meeting.member(LESSON, 1001);
        assertEquals("张小明", me.nick);
        assertTrue(me.online);
        // The heartbeat sets lastBeat on the server once it starts.
        waitFor(() -> meeting.member(LESSON, 1001).lastBeat > 0);

        // Once the teacher publishes video, the tile becomes visible with one child view.
        server.live.rtcPublish(String.valueOf(LESSON), String.valueOf(TEACHER), "赵老师", true);
        ViewGroup tile = activity.findViewById(R.id.sf_local_view);
        waitFor(() -> tile.getVisibility() == View.VISIBLE && tile.getChildCount() == 1);
        // one sign-in to the video: the user list was set up once
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.chart_content_userlist)).getItemDecorationCount());
    }

    /** Job 22: a line goes to the class and shows; the teacher's lines are flagged; bans hide the input. */
    @Test
    public void chatsAndBansHideTheInput() {
        join();
        EditText input = activity.findViewById(R.id.ed_speak);
        input.setText("老师好");
        click(activity.findViewById(R.id.btnsendmsg));
        // The input is cleared on send, before the server has the line.
        assertEquals("", input.getText().toString());
        waitFor(() -> meeting.received(LESSON, 8451).size() == 1);
        // Field 4 of the chat packet is JSON text that holds the line under msg.
        assertTrue(meeting.received(LESSON, 8451).get(0).AsString(4).contains("\"msg\":\"老师好\""));

        meeting.say(LESSON, "请看黑板");
        ListView list = activity.findViewById(R.id.msg_list_view);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Row 0 is the student's own line and row 1 the teacher's, and only the teacher's row
        // shows the tag.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.chat_teacher_tag).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.chat_teacher_tag).getVisibility());

        // Field 4 set to 1 mutes the whole class and hides the input, and 2 brings it back; packet
        // 8832 with uid 1001 and 1 mutes only this student.
        meeting.board(LESSON, command(8479, 4, 1));
        waitFor(() -> input.getVisibility() == View.GONE);
        // This tip is trimmed before comparing, while the single-student tip is compared as it is.
        assertEquals("老师开启了全体禁言", text(R.id.chatforbiddentip).trim());
        meeting.board(LESSON, command(8479, 4, 2));
        waitFor(() -> input.getVisibility() == View.VISIBLE);
        meeting.board(LESSON, command(8832, 3, 1001, 4, 1));
        waitFor(() -> input.getVisibility() == View.GONE);
        assertEquals("你已被老师禁言", text(R.id.chatforbiddentip));
    }

    /** A line with a listed word is dropped, the next one within 5 s refused, an empty one too. */
    @Test
    public void chatRefusesSensitiveTooSoonAndEmptyLines() {
        join();
        EditText input = activity.findViewById(R.id.ed_speak);
        View send = activity.findViewById(R.id.btnsendmsg);
        input.setText("考试可以作弊吗");
        click(send);
        // 作弊 was put in the word table by the base setup, so the line is dropped and the input
        // cleared.
        waitForToastText("带有敏感词");
        assertEquals("", input.getText().toString());

        input.setText("你好");
        click(send);
        // The dropped line still started the 5 s wait, so this line is refused and kept in the
        // input.
        waitForToastText("5秒内禁止发送消息");
        assertEquals("你好", input.getText().toString());

        input.setText("");
        click(send);
        waitForToastText("输入框不能为空");
        // None of the three lines was listed or sent.
        assertEquals(0, ((ListView) activity.findViewById(R.id.msg_list_view)).getAdapter().getCount());
        assertTrue(meeting.received(LESSON, 8451).isEmpty());
    }

    /** Job 23: the hand goes up and down; rights bring camera, mic and the pen, whose strokes are sent. */
    @Test
    public void raisesAHandAndUsesTheRightsGiven() {
        joinWithVideo();
        View hand = activity.findViewById(R.id.ll_raise_hands);
        click(hand);
        assertEquals("放弃举手", text(R.id.txt_raise_hand));
        // Raising the hand sets the member's statu to msHand on the server, and lowering it sets
        // msStand.
        waitFor(() -> meeting.member(LESSON, 1001).statu == BoardConstants.MeetingStatu.msHand.ordinal());
        click(hand);
        assertEquals("举手", text(R.id.txt_raise_hand));
        waitFor(() -> meeting.member(LESSON, 1001).statu == BoardConstants.MeetingStatu.msStand.ordinal());

        // Rights are bit flags combined with OR; camera, mic and the pen are all granted at once.
        meeting.setPurview(LESSON, 1001, MtPurview.VIDEO | MtPurview.AUDIO | MtPurview.BOARD);
        View pen = activity.findViewById(R.id.ll_pen);
        waitFor(() -> pen.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_rubber).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_voice).getVisibility());
        // While rights are held, the raise-hand button is hidden.
        assertEquals(View.GONE, hand.getVisibility());
        ImageView camera = activity.findViewById(R.id.flag_camera);
        assertEquals(R.mipmap.shexiangtou_3, shadowOf(camera.getDrawable()).getCreatedFromResId());
        // The video channel shows the student's camera and mic both on.
        waitFor(() -> {
            LiveApi.Participant me = server.live.rtcChannel(String.valueOf(LESSON)).get("1001");
            return me.camera && me.mic;
        });

        click(pen);
        drag(activity.findViewById(R.id.drawView));
        waitFor(() -> meeting.received(LESSON, 8708).size() == 1);
        CWBShape line = shape(meeting.received(LESSON, 8708).get(0));
        assertEquals(BoardConstants.WBShapeType.wbstHandline, line.ShapeType);
        // A pen drag is sent as one add packet holding a hand line of width 4.
        assertEquals(4, line.Width);
        click(activity.findViewById(R.id.ll_rubber));
        drag(activity.findViewById(R.id.drawView));
        waitFor(() -> meeting.received(LESSON, 8708).size() == 2);
        // A rubber drag sends a second add packet whose shape is an erase.
        assertEquals(BoardConstants.WBShapeType.wbstErase, shape(meeting.received(LESSON, 8708).get(1)).ShapeType);

        click(activity.findViewById(R.id.ll_speaker));
        waitForToast("开启扬声器");

        // Clearing all rights hides the pen, brings the hand back and turns the camera off in the
        // channel.
        meeting.setPurview(LESSON, 1001, 0);
        waitFor(() -> pen.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, hand.getVisibility());
        waitFor(() -> !server.live.rtcChannel(String.valueOf(LESSON)).get("1001").camera);
    }

    /**
     * Job 27: Back asks first; leaving sends the leave once, leaves video and the meeting, stops the
     * service; the heartbeat ends with the screen.
     */
    @Test
    public void backAsksThenLeavesAndRecordsTheLeaveOnce() throws InterruptedException {
        // Timer threads are named Timer- plus a number, so the difference taken before and after
        // joining isolates the one the heartbeat added.
        Set<Thread> before = timers();
        joinWithVideo();
        waitFor(() -> meeting.member(LESSON, 1001).lastBeat > 0);
        Set<Thread> heartbeat = timers();
        heartbeat.removeAll(before);
        assertEquals(1, heartbeat.size());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Dialog ask = dialogWith(R.id.continue_btn);
        click(ask.findViewById(R.id.continue_btn));
        // Choosing continue closes the dialog and keeps the activity open.
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Waits for a new dialog so dialogWith cannot return the one just dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() != ask);
        click(dialogWith(R.id.quit_btn).findViewById(R.id.quit_btn));
        assertTrue(activity.isFinishing());
        // The activity stopped the service, but Robolectric runs no teardown for that, so
        // onDestroy is called by hand next.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        service.onDestroy();
        waitFor(() -> !meeting.member(LESSON, 1001).online);
        // After leaving, the member is offline and the student is gone from the video channel.
        waitFor(() -> !server.live.rtcChannel(String.valueOf(LESSON)).containsKey("1001"));
        assertLeftOnce();
        controller.pause().stop().destroy();
        // Destroying the activity must end the heartbeat's timer thread.
        waitFor(() -> !heartbeat.iterator().next().isAlive());
    }

    /** Being removed by the teacher ends the class for this student. */
    @Test
    public void removedByTheTeacher() throws InterruptedException {
        join();
        meeting.kick(LESSON, 1001);
        waitForToast("被请出课堂");
        // Being removed finishes the activity and writes a single leave record.
        assertTrue(activity.isFinishing());
        assertLeftOnce();
    }

    /** Job 27: at the class end the rating goes to the server before leaving. */
    @Test
    public void classEndAsksForARating() throws InterruptedException {
        join();
        meeting.endClass(LESSON);
        waitForToastText("课堂结束");
        Dialog rate = dialogWith(R.id.confirm_btn);
        ((RatingBar) rate.findViewById(R.id.ratingbar2)).setRating(4);
        ((EditText) rate.findViewById(R.id.ed_evalute2)).setText("实验很有趣");
        click(rate.findViewById(R.id.confirm_btn));
        // Confirming the rating finishes the activity; the rating reaches the server afterwards
        // with the lesson, stars, text and uid.
        assertTrue(activity.isFinishing());
        waitFor(() -> server.live.ratings.size() == 1);
        LiveApi.Rating rating = server.live.ratings.get(0);
        assertEquals(LESSON, rating.dirid);
        assertEquals(4, rating.star);
        assertEquals("实验很有趣", rating.content);
        assertEquals(1001, rating.uid);
        assertLeftOnce();
    }

    private void assertLeftOnce() throws InterruptedException {
        // Waits for the first record, then sleeps 300 ms so a late second leave record would have
        // time to arrive before counting.
        waitFor(() -> !server.records.of(1001, LESSON).isEmpty());
        Thread.sleep(300);
        List<RecordApi.Record> records = server.records.of(1001, LESSON);
        assertEquals(1, records.size());
        assertEquals(RecordApi.LEAVE, records.get(0).actionid);
    }

    /** The threads of the running java.util.Timers. */
    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads whose names start with Timer- are kept.
            if (thread.getName().startsWith("Timer-")) timers.add(thread);
        }
        return timers;
    }

    /** A stroke across the board's top left. */
    static void drag(View board) {
        long t = SystemClock.uptimeMillis();
        // All four events share one time; x runs 40, 80, 120, 120 and y is half of x, so the line
        // goes from 40,20 to 120,60.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 40}, {MotionEvent.ACTION_MOVE, 80}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_UP, 120}};
        for (int[] step : steps) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], step[1], step[1] / 2f, 0);
            board.dispatchTouchEvent(e);
            // Each obtained event is recycled once dispatched.
            e.recycle();
        }
    }

    /** The stroke a board command carries. */
    static CWBShape shape(SeriallyPacket add) {
        // Field 5 holds the serialized shape, which is read back over its full length.
        byte[] buf = add.AsBytes(5);
        return CWBShape.ReadFromBuffer(buf, buf.length);
    }
}
