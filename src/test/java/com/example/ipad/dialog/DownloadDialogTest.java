/*
 * Runs DownloadDialog inside a Robolectric MainActivity against the test server's download route
 * and checks the finish callback, the toast, the progress bar and the saved file. Each test builds
 * the dialog from the activity, its ViewModelStore, a URL under server.url(), a file name under
 * SAVEPATH and a Kotlin lambda that records completion and returns Unit. It then calls show() and
 * polls with waitFor until that recorded state changes. A finished download is judged by the
 * toast, the bar reaching its max and the saved bytes equalling what the server serves.
 */
package com.example.ipad.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.example.ipad.AppTest;
import com.example.ipad.MainActivity;
import com.example.ipad.utils.NumberProgressBar;
import com.lorsavex.xdd.base.viewmodel.SavePathKt;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DownloadDialogTest extends AppTest {

    @Test
    public void downloadDialogShowsProgressUntilTheFileIsComplete() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the lambda set the flag, since it may only capture effectively
        // final locals.
        boolean[] over = new boolean[1];
        DownloadDialog dialog = new DownloadDialog(main, main.getViewModelStore(), main,
                server.url() + "download/ipad-1.6.0.apk", "update.apk", () -> {
                    over[0] = true;
                    return Unit.INSTANCE;
                });
        dialog.show();
        // Checked right after show(), so the download has to finish asynchronously and not inside
        // show().
        assertFalse(over[0]);
        waitFor(() -> over[0]);
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        NumberProgressBar bar = dialog.getNumberProgressBar();
        // 204800 is the served apk's byte length, the same count the second test reads from the
        // saved file, so max equal to progress means the bar is full.
        assertEquals(204800, bar.getMax());
        assertEquals(204800, bar.getProgress());
        assertArrayEquals(server.common.file("download/ipad-1.6.0.apk"),
                Files.readAllBytes(new File(SavePathKt.getSAVEPATH(), "update.apk").toPath()));
    }

    @Test
    public void aSecondDownloadReportsToItsOwnDialogOnly() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] firstOver = new int[1];
        new DownloadDialog(main, main.getViewModelStore(), main, server.url() + "download/ipad-1.6.0.apk", "update.apk", () -> {
            firstOver[0]++;
            return Unit.INSTANCE;
        }).show();
        waitFor(() -> firstOver[0] == 1);
        File again = new File(SavePathKt.getSAVEPATH(), "again.apk");
        List<Long> lengthsWhenOver = new ArrayList<>();
        new DownloadDialog(main, main.getViewModelStore(), main, server.url() + "download/ipad-1.6.0.apk", "again.apk", () -> {
            // Reading the length inside the callback shows the file is fully written by the time
            // the finish callback runs, not only some time later.
            lengthsWhenOver.add(again.length());
            return Unit.INSTANCE;
        }).show();
        waitFor(() -> !lengthsWhenOver.isEmpty());
        assertEquals(Collections.singletonList(204800L), lengthsWhenOver);
        // Both dialogs share the activity's ViewModelStore, yet the first callback must not fire
        // again when the second download finishes.
        assertEquals(1, firstOver[0]);
    }

    @Test
    public void aFailedDownloadClosesTheDialogWithAMessage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean[] over = new boolean[1];
        new DownloadDialog(main, main.getViewModelStore(), main, server.url() + "download/missing.apk", "missing.apk", () -> {
            over[0] = true;
            return Unit.INSTANCE;
        }).show();
        // missing.apk is not served, so the failure toast comes instead of the finish callback.
        waitForToast("下载失败");
        // On failure the dialog closes itself and the finish callback stays uncalled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(over[0]);
    }
}
