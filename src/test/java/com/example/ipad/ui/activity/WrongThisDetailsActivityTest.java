/*
 * Tests the screen that shows wrong questions one at a time for the subject in SPUtils, with
 * optional extras from the caller's intent. open() logs in, sets the subject and starts the
 * activity. page() taps a paging button and waits for the page label. The tests cover showing the
 * answer, the edges of paging, the empty view, saving a wrong-reason choice made in a popup, and
 * uploading photos picked through the picture selector. logIn, text and layOut are shared with the
 * knowledge-point tests.
 */
package com.example.ipad.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.example.ipad.AppTest;
import com.example.ipad.R;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import rest.RestServer;

public class WrongThisDetailsActivityTest extends AppTest {

    /** Logs 13800000001 in on the server and keeps the token where the app reads it. */
    public static void logIn(RestServer server) throws Exception {
        // A plain GET login, without the devicetype parameter that the online-task helper sends.
        String reply = new String(new URL(server.url() + "pad/user.php?action=login&username=13800000001&password=123456")
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        SPUtils.getInstance().put("token", JsonParser.parseString(reply).getAsJsonObject()
                .getAsJsonObject("data").get("token").getAsString());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays out a view that Robolectric shows without a layout pass (a popup's content). */
    static void layOut(View view) {
        // Width is fixed at 1024 and height is capped at 768; the layout then uses the measured
        // height, so a RecyclerView inside creates its children.
        view.measure(View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(768, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1024, view.getMeasuredHeight());
    }

    /**
     * setClass keeps any extras already on the caller's intent, such as list_pointid.
     */
    private WrongThisDetailsActivity open(String subjectid, Intent intent) throws Exception {
        logIn(server);
        SPUtils.getInstance().put("subjectid", subjectid);
        intent.setClass(RuntimeEnvironment.getApplication(), WrongThisDetailsActivity.class);
        return Robolectric.buildActivity(WrongThisDetailsActivity.class, intent).setup().get();
    }

    private static void page(WrongThisDetailsActivity activity, int button, String page) {
        click(activity.findViewById(button));
        // The label reads "n/", with the total shown separately in wrong_cont.
        waitFor(() -> text(activity, R.id.wrong_page).equals(page));
    }

    /** Job 38: one question with its stem, options, points and count; the answer and analysis on demand. */
    @Test
    public void showsOneQuestionAtATimeWithItsAnswer() throws Exception {
        WrongThisDetailsActivity activity = open("1", new Intent());
        waitFor(() -> text(activity, R.id.wrong_page).equals("1/"));
        assertEquals("5", text(activity, R.id.wrong_cont));
        assertEquals("数学", text(activity, R.id.wrong_details_subject));
        // The stem is shown raw, with its formula markup and trailing newline kept.
        assertEquals("计算：$\\frac{1}{2}+\\frac{1}{3}$ 等于多少？\n", text(activity, R.id.flex));
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.answer_recy)).getAdapter().getItemCount());
        // The answer stays hidden until the toggle is tapped.
        assertEquals(View.GONE, activity.findViewById(R.id.details_answer).getVisibility());

        View toggle = activity.findViewById(R.id.immmmm);
        click(toggle);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.details_answer).getVisibility());
        assertEquals("故答案为:A", text(activity, R.id.details_answer));
        assertEquals("先通分：3/6+2/6=5/6", text(activity, R.id.details_visi));

        // the next question starts hidden, and one tap shows its answer
        page(activity, R.id.next_question, "2/");
        assertEquals(View.GONE, activity.findViewById(R.id.details_answer).getVisibility());
        click(toggle);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.details_visi).getVisibility());
        // A question without an analysis shows this placeholder text.
        assertEquals("此题没有解析", text(activity, R.id.details_visi));
        assertEquals("0.25 × 0.4 = ?", text(activity, R.id.flex));
    }

    @Test
    public void firstAndLastPageStayPut() throws Exception {
        WrongThisDetailsActivity activity = open("1", new Intent());
        waitFor(() -> text(activity, R.id.wrong_page).equals("1/"));
        click(activity.findViewById(R.id.up_question));
        // Previous on page 1 shows a toast, and the page stays 1.
        waitForToast("当前是第一页");
        for (int page = 2; page <= 5; page++) {
            page(activity, R.id.next_question, page + "/");
        }
        // Page 5 is the last of the five questions.
        assertEquals("3/4 - 1/4 = ?", text(activity, R.id.flex));
        click(activity.findViewById(R.id.next_question));
        waitForToast("当前已是最后一页");
        // Next on the last page toasts and leaves the label at "5/".
        assertEquals("5/", text(activity, R.id.wrong_page));
        page(activity, R.id.up_question, "4/");
        assertEquals("底是6cm、高是4cm的三角形，面积是多少？", text(activity, R.id.flex));
    }

    @Test
    public void subjectWithoutWrongQuestionsShowsEmptyView() throws Exception {
        WrongThisDetailsActivity activity = open("3", new Intent());
        waitFor(() -> activity.findViewById(R.id.wrong_notdataview).getVisibility() == View.VISIBLE);
    }

    /** Job 41: the reasons of the question; choosing one saves it and shows it. */
    @Test
    public void chosenReasonIsSavedAndShown() throws Exception {
        WrongThisDetailsActivity activity = open("1", new Intent());
        waitFor(() -> text(activity, R.id.wrong_page).equals("1/"));
        click(activity.findViewById(R.id.wrong_pop));
        // The reasons list opens in a PopupWindow, found as the application's latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView reasons = popup.getContentView().findViewById(R.id.wrong_dialog_recy);
        waitFor(() -> reasons.getAdapter().getItemCount() == 4);
        // Without this layout pass, the popup's RecyclerView has no children to tap.
        layOut(popup.getContentView());
        // Child 1 is the second reason; the server records it against question 5001.
        click(reasons.getChildAt(1));
        waitFor(() -> "计算错误".equals(server.wrong.reasonOf("5001")));
        assertEquals("计算错误", text(activity, R.id.wrong_pop_text));
        // Choosing a reason also dismisses the popup.
        assertEquals(false, popup.isShowing());
    }

    /** Job 42: "+" opens the album; the picked photo is uploaded for the question. */
    @Test
    public void pickedPhotoIsUploadedForTheQuestion() throws Exception {
        WrongThisDetailsActivity activity = open("1", new Intent());
        waitFor(() -> text(activity, R.id.wrong_page).equals("1/"));
        RecyclerView photos = activity.findViewById(R.id.img_recy);
        // Before any upload, the grid holds only the add cell.
        waitFor(() -> photos.getChildCount() == 1);
        click(photos.getChildAt(0).findViewById(R.id.grid_add));
        // The add cell opens a bottom sheet, also as a PopupWindow; tv_album picks from the album.
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(sheet.findViewById(R.id.tv_album));
        // Taken right after the tap to time the picker's 800 ms guard before the second tap.
        long tapped = System.currentTimeMillis();
        // The album is started for a result, and the request is captured so a result can be fed
        // back.
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), album.getComponent().getClassName());

        File photo = File.createTempFile("wrong", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        LocalMedia media = new LocalMedia();
        // Both the path and the compress path point at the temp file, so the same bytes are
        // uploaded whichever one the screen sends.
        media.setPath(photo.getPath());
        media.setCompressPath(photo.getPath());
        // Delivers the pick as the selector would return it.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        waitFor(() -> server.wrong.uploads("5001").size() == 1);
        // The server keeps uploads per question id; the stored bytes must match the file exactly.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, server.wrong.upload(server.wrong.uploads("5001").get(0)));

        // a second photo for the same question is the one uploaded next (the picker takes no
        // second tap within 800 ms)
        waitFor(() -> photos.getChildCount() == 2 && System.currentTimeMillis() - tapped > 800);
        // After one photo, the add cell moves to index 1, behind the photo cell.
        click(photos.getChildAt(1).findViewById(R.id.grid_add));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album));
        album = shadowOf(activity).getNextStartedActivityForResult().intent;
        File second = File.createTempFile("wrong", ".jpg");
        Files.write(second.toPath(), new byte[]{5, 6});
        media = new LocalMedia();
        media.setPath(second.getPath());
        media.setCompressPath(second.getPath());
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        waitFor(() -> server.wrong.uploads("5001").size() == 2);
        assertArrayEquals(new byte[]{5, 6}, server.wrong.upload(server.wrong.uploads("5001").get(1)));
    }
}
