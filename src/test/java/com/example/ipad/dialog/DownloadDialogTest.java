package com.example.ipad.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.example.ipad.AppTest;
import com.example.ipad.MainActivity;
import com.example.ipad.utils.NumberProgressBar;
import com.lorsavex.xdd.base.viewmodel.CommonViewModelKtKt;

import java.io.File;
import java.nio.file.Files;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DownloadDialogTest extends AppTest {

    @Test
    public void downloadDialogShowsProgressUntilTheFileIsComplete() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean[] over = new boolean[1];
        DownloadDialog dialog = new DownloadDialog(main, main.getViewModelStore(), main,
                server.url() + "download/ipad-1.6.0.apk", "update.apk", () -> {
                    over[0] = true;
                    return Unit.INSTANCE;
                });
        dialog.show();
        assertFalse(over[0]);
        waitFor(() -> over[0]);
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        NumberProgressBar bar = dialog.getNumberProgressBar();
        assertEquals(204800, bar.getMax());
        assertEquals(204800, bar.getProgress());
        assertArrayEquals(server.common.file("download/ipad-1.6.0.apk"),
                Files.readAllBytes(new File(CommonViewModelKtKt.getSAVEPATH(), "update.apk").toPath()));
    }
}
