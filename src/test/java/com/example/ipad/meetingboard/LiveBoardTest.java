/*
 * Checks how MeetingBoardActivity follows the teacher: board strokes and board files, shared video
 * and music, votes and the ranking, likes, and screenshot requests, all driven from the fake
 * meeting server. Each test first calls join(), then makes the server send teacher packets through
 * meeting.board, meeting.vote and similar calls. It then polls the views, or the packets and
 * uploads the server received, with waitFor. Packets are built as SeriallyPacket objects by the
 * base's command helper and by stroke and add here. boardFile replays such packets on a separate
 * BoardView and saves it, so served board files have the board's own file format.
 */
package com.example.ipad.meetingboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ipad.R;
import com.example.ipad.dialog.RankIngDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Part 2 of the live class: board, shared media, roll call and quizzes, likes, screenshot. */
public class LiveBoardTest extends LiveTest {

    /**
     * The packets carry these enum values as their ordinals, so they are turned into ints once
     * here.
     */
    private static final int PLAY = BoardConstants.MediaEvent.mtPlay.ordinal();
    private static final int ACTIVE = BoardConstants.BrowserAction.paActive.ordinal();

    /** Job 21: strokes, a board file downloaded for a new tab, pages, scrolling, tabs kept, reset. */
    @Test
    public void followsTheTeachersBoard() throws IOException {
        join();
        BoardView board = activity.findViewById(R.id.drawView);
        // One hand line, object id 1, through two points, drawn on the board that is current after
        // joining.
        meeting.board(LESSON, stroke(1, 10, 10, 200, 100));
        waitFor(() -> board.CurrentPage.objects.size() == 1);

        // The file is put on the file server before the packets that name it, so its download can
        // succeed.
        byte[] file = boardFile(stroke(1, 5, 5, 50, 50), stroke(2, 60, 60, 90, 30));
        meeting.putFile(LESSON + "/3.eic", file);
        // Field pairs are field number then value: here the activate action with board id 3,
        // followed by the packet naming the file's folder (the lesson and a backslash), its name
        // and its byte length.
        meeting.board(LESSON, command(8800, 3, ACTIVE, 4, 3, 5, "第二块"));
        meeting.board(LESSON, command(8534, 4, LESSON + "\\", 5, "3.eic", 6, file.length));
        // Board 3 must show exactly the file's two strokes once the file is fetched.
        waitFor(() -> board.BoardId == 3 && board.CurrentPage.objects.size() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_load_borad).getVisibility());
        assertEquals(View.VISIBLE, board.getVisibility());

        // a picture on board 3; on a device the loading text was up, and laid out, for frames before
        View loading = activity.findViewById(R.id.tv_load_borad);
        // idle() flushes pending main-thread work, so the loading text goes through layout while
        // visible before it is hidden again.
        loading.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        loading.setVisibility(View.GONE);
        CWBImage image = new CWBImage();
        image.FileName = "21_3.png";
        // Any valid image bytes will do, so the app's own drawable resource is read raw.
        byte[] picture = activity.getResources().openRawResource(R.drawable.back).readAllBytes();
        meeting.putFile(LESSON + "/21_3.png", picture);
        // The image object arrives before its file, and its bitmap is only set once the packet
        // naming 21_3.png has been handled.
        meeting.board(LESSON, add(21, image));
        meeting.board(LESSON, command(8534, 4, LESSON + "\\", 5, "21_3.png", 6, picture.length));
        waitFor(() -> board.getObj(21) instanceof CWBImage && ((CWBImage) board.getObj(21)).bitmap != null);
        waitFor(() -> board.getVisibility() == View.VISIBLE);
        // After the bitmap loads, the board is visible and the loading text is still hidden.
        assertEquals(View.GONE, loading.getVisibility());

        meeting.board(LESSON, command(8717, 3, 2, 4, 1, 5, 1024, 6, 3000, 8, 0xFFFFFF));
        meeting.board(LESSON, command(8719, 3, 2, 4, 1));
        // After these two packets the board shows its second page, index 1.
        waitFor(() -> board.GetCurrPageIndex() == 1);
        // A y delta of -200 ends with getScrollY() at 200, so the sign flips between the teacher's
        // scroll and the view's.
        meeting.scroll(LESSON, 0, -200, board.getWidth(), board.getHeight());
        waitFor(() -> board.getScrollY() == 200);

        // back on the first board, its stroke was kept while board 3 was shown
        meeting.board(LESSON, command(8800, 3, ACTIVE, 4, 0, 5, ""));
        // Switching back to board 0 with an empty text brings back its single stroke, which was
        // kept while board 3 was shown.
        waitFor(() -> board.BoardId == 0 && board.CurrentPage.objects.size() == 1);

        // After the reset, the current page has no objects left.
        meeting.resetBoards(LESSON);
        waitFor(() -> board.CurrentPage.objects.isEmpty());
    }

    /** Board and media commands that come while a board file downloads wait for it, or its failure. */
    @Test
    public void aBoardCommandWaitsForTheDownload() throws IOException, InterruptedException {
        String video = "http://127.0.0.1/media/lesson.mp4";
        // Robolectric's media player only prepares sources registered here; the info gives a
        // 600000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // The start time in the text form the play packet carries, local time to the second.
        String started = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        join();
        BoardView board = activity.findViewById(R.id.drawView);
        byte[] file = boardFile(stroke(1, 5, 5, 50, 50), stroke(2, 60, 60, 90, 30));
        meeting.putFile(LESSON + "/3.eic", file);
        // Downloads are held from here until releaseDownloads(), so the board file stays pending
        // while the next packets arrive.
        meeting.holdDownloads();
        meeting.board(LESSON, command(8800, 3, ACTIVE, 4, 3, 5, "第二块"));
        meeting.board(LESSON, command(8534, 4, LESSON + "\\", 5, "3.eic", 6, file.length));
        // A stroke and a play packet sent while the file is pending must wait behind it.
        meeting.board(LESSON, stroke(7, 300, 300, 400, 400));
        meeting.board(LESSON, command(8581, 3, PLAY, 4, video, 6, started));
        waitFor(() -> board.BoardId == 3);
        // The sleep gives the app's threads time to apply the queued packets if they were not held
        // back, and idle() runs anything they posted; the page must still be empty.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(board.CurrentPage.objects.isEmpty());

        meeting.releaseDownloads();
        // The file's two strokes come first and stroke 7 third, so the held stroke was applied
        // after the file and not dropped.
        waitFor(() -> board.CurrentPage.objects.size() == 3);
        assertEquals(7, board.CurrentPage.objects.get(2).ObjectID);
        PlaySurfaceView player = activity.findViewById(R.id.playerview);
        // The held play packet also runs once the download is released.
        waitFor(() -> media(player) != null && media(player).isPlaying());

        // a board file the file server does not have
        meeting.board(LESSON, command(8534, 4, LESSON + "\\", 5, "4.eic", 6, 100));
        meeting.board(LESSON, stroke(8, 100, 100, 150, 150));
        waitFor(() -> board.CurrentPage.objects.size() == 4);
    }

    /** Job 21: a late joiner's video starts where the class is; pause, music and close follow. */
    @Test
    public void sharedMediaAndALateJoiner() {
        String video = "http://127.0.0.1/media/lesson.mp4";
        String music = "http://127.0.0.1/media/song.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(200_000, 0));
        // The class started 30 s ago, rounded down to a whole second because the time text has no
        // milliseconds; a now of 100_123_456 ms gives 100_093_000.
        long start = (System.currentTimeMillis() - 30_000) / 1000 * 1000;
        String started = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(start));
        // The class is opened and the video started before the student joins, so the app has to
        // learn about the video on joining.
        meeting.open(LESSON, TEACHER, "赵老师");
        meeting.board(LESSON, command(8581, 3, PLAY, 4, video, 6, started));

        join();
        PlaySurfaceView player = activity.findViewById(R.id.playerview);
        waitFor(() -> media(player) != null && media(player).isPlaying());
        assertEquals(View.VISIBLE, player.getVisibility());
        int at = media(player).getCurrentPosition();
        // The position must be at least the 30 s already past, and at most the real time since
        // start plus 2 s of slack for joining and polling.
        assertTrue("at " + at, at >= 30_000 && at <= System.currentTimeMillis() - start + 2_000);

        meeting.board(LESSON, command(8581, 3, BoardConstants.MediaEvent.mtPause.ordinal(), 7, 0));
        waitFor(() -> !media(player).isPlaying());

        // Playing the music URL shows the music icon and hides the video surface.
        meeting.board(LESSON, command(8581, 3, PLAY, 4, music, 6, started));
        waitFor(() -> activity.findViewById(R.id.iv_music).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, player.getVisibility());
        // Closing the media brings the board back and hides the music icon.
        meeting.board(LESSON, command(8581, 3, BoardConstants.MediaEvent.mtClose.ordinal()));
        waitFor(() -> activity.findViewById(R.id.drawView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_music).getVisibility());
    }

    /** Job 24: roll call, true/false, single choice and rating go to the teacher; the ranking shows. */
    @Test
    public void rollCallQuizzesAndTheRanking() {
        join();
        // The third vote argument is the id that meeting.paper files the answers under, keyed by
        // the student's uid 1001.
        meeting.vote(LESSON, 1, 71, "", 30);
        Dialog roll = dialogWith(R.id.btn_check);
        click(roll.findViewById(R.id.btn_check));
        // Clicking the check button closes the roll-call dialog at once, before the server has the
        // answer.
        assertFalse(roll.isShowing());
        waitFor(() -> meeting.paper(LESSON, 71).answers.containsKey(1001L));

        meeting.vote(LESSON, 2, 72, "0", 30);
        Dialog judge = dialogWith(R.id.rd_right);
        // In a true/false question the single-choice group is hidden in the shared layout.
        assertEquals(View.GONE, judge.findViewById(R.id.ll_singlechoose).getVisibility());
        ((RadioButton) judge.findViewById(R.id.rd_right)).setChecked(true);
        click(judge.findViewById(R.id.btn_submit));
        // Choosing right is sent as the answer text 0.
        waitFor(() -> "0".equals(meeting.paper(LESSON, 72).answers.get(1001L)));

        meeting.vote(LESSON, 3, 73, "2", 30);
        // The judge dialog might still match dialogWith through its hidden choice group, so the
        // test first waits for a newer dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != judge);
        Dialog choice = dialogWith(R.id.rd_option_c);
        ((RadioButton) choice.findViewById(R.id.rd_option_c)).setChecked(true);
        click(choice.findViewById(R.id.btn_submit));
        // Option C is sent as the answer text 2.
        waitFor(() -> "2".equals(meeting.paper(LESSON, 73).answers.get(1001L)));

        meeting.statistics(LESSON, 73);
        // The ranking is a RankIngDialog fragment added under an empty tag.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("") instanceof RankIngDialog);
        View ranking = activity.getSupportFragmentManager().findFragmentByTag("").requireView();
        assertEquals(420, ranking.getWidth());
        // Both submitted answers equal the fourth vote arguments for 72 and 73, and the ranking
        // shows 100% and two of two right.
        assertEquals("100%", ((TextView) ranking.findViewById(R.id.textView8)).getText().toString());
        assertEquals("本题你的答案:C", ((TextView) ranking.findViewById(R.id.txtvMyAnswer)).getText().toString());
        assertEquals("累计2题,答对2道题", ((TextView) ranking.findViewById(R.id.txtvResult)).getText().toString());
        // The ranking list has two rows.
        assertEquals(2, ((RecyclerView) ranking.findViewById(R.id.raking_recy)).getAdapter().getItemCount());

        meeting.vote(LESSON, 4, 74, "", 0);
        Dialog rate = dialogWith(R.id.ratingbar);
        click(rate.findViewById(R.id.btn_submit));
        // Submitting with no stars and no text is refused with a toast, and the dialog stays open
        // for the second try.
        waitForToast("评价不可为空");
        ((RatingBar) rate.findViewById(R.id.ratingbar)).setRating(5);
        ((EditText) rate.findViewById(R.id.ed_evalute)).setText("听懂了");
        click(rate.findViewById(R.id.btn_submit));
        dialogWith(R.id.feedback_success);
        // The rating reaches the server as JSON text holding the star count as a string and the
        // comment.
        waitFor(() -> "{\"star\":\"5\",\"comment\":\"听懂了\"}".equals(meeting.paper(LESSON, 74).answers.get(1001L)));
    }

    /** A quiz with no choice made is refused and stays open until its time runs out. */
    @Test
    public void aQuizAnsweredWithNoChoiceIsRefused() {
        join();
        meeting.vote(LESSON, 3, 75, "1", 30);
        Dialog choice = dialogWith(R.id.rd_option_a);
        // With no option chosen, submit only shows the refusal toast.
        click(choice.findViewById(R.id.btn_submit));
        waitForToast("选项不能为空");
        assertTrue(choice.isShowing());
        // Moving the main looper clock on 31 s, one past the 30 s passed to vote, lets the timeout
        // close the dialog, and nothing gets filed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(choice.isShowing());
        assertTrue(meeting.paper(LESSON, 75).answers.isEmpty());
    }

    /** Job 25: a like goes to the class and floats up on the screen. */
    @Test
    public void likesAreSentAndPlayed() {
        join();
        ViewGroup likes = activity.findViewById(R.id.live_view);
        activity.findViewById(R.id.send_support).performClick();
        // The floating like view is added at once, before the server has the packet.
        assertEquals(1, likes.getChildCount());
        waitFor(() -> meeting.received(LESSON, 8774).size() == 1);
        // After 3 s of looper time the like view has been removed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, likes.getChildCount());
    }

    /** Job 26: asked by the teacher, the screen goes up to the file server as it was saved. */
    @Test
    public void sendsAScreenshotWhenAsked() throws IOException {
        join();
        meeting.askScreenshot(LESSON, 1001);
        waitFor(() -> meeting.uploadNames().size() == 1 && meeting.uploaded(meeting.uploadNames().get(0)) != null);
        String name = meeting.uploadNames().get(0);
        // The name is the lesson folder, then desktop_100_1_1_, six digits and .jpg.
        assertTrue(name, name.matches(LESSON + "/desktop_100_1_1_\\d{6}\\.jpg"));
        // The copy kept under AppTmpPath in the cache dir, named without the lesson folder, must
        // match the upload byte for byte.
        File saved = new File(activity.getCacheDir(), "AppTmpPath/" + name.substring(name.indexOf('/') + 1));
        assertArrayEquals(Files.readAllBytes(saved.toPath()), meeting.uploaded(name));
    }

    private static MediaPlayer media(PlaySurfaceView view) {
        // Reads the private field named player by reflection; tests treat null as no player made
        // yet.
        return ReflectionHelpers.getField(view, "player");
    }

    /** A stroke of the teacher's through these points. */
    private static SeriallyPacket stroke(int id, int... xy) {
        // Hand line with colour 0xFF0000 and width 3; xy holds x, y pairs, so an odd count would
        // index past the end.
        CWBShape shape = new CWBShape(BoardConstants.WBShapeType.wbstHandline, 0xFF0000, 3);
        for (int i = 0; i < xy.length; i += 2) {
            shape.AddPoint(xy[i], xy[i + 1]);
        }
        return add(id, shape);
    }

    /** The teacher's command that puts this object on the page. */
    private static SeriallyPacket add(int id, CWBObject object) {
        // WriteToBuffer returns how many bytes it used, and only those go into field 5; field 3
        // holds the id as unsigned and field 4 the main type's ordinal.
        byte[] buf = new byte[2048];
        SeriallyPacket p = new SeriallyPacket();
        p.SetCommand(8708);
        p.InsertDataU(3, id);
        p.InsertData(4, object.MainType.ordinal());
        p.InsertData(5, buf, (int) object.WriteToBuffer(buf));
        return p;
    }

    /** A board file as the teacher's board saves it. */
    private static byte[] boardFile(SeriallyPacket... commands) throws IOException {
        // A separate BoardView, not the activity's, replays the packets on a new file and saves it
        // as teacher.eic in the app's files dir, whose bytes are returned.
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        BoardView teacher = new BoardView(RuntimeEnvironment.getApplication());
        teacher.SetRootTmpPath(dir.getPath());
        teacher.NewFile();
        for (SeriallyPacket command : commands) {
            teacher.RunActionCommand(command);
        }
        File file = new File(dir, "teacher.eic");
        teacher.SaveFile(file.getPath());
        return Files.readAllBytes(file.toPath());
    }
}
