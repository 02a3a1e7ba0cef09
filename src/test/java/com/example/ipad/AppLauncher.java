/*
 * Drives the app from its launcher activity through the chain of screens it opens, one screen at a
 * time. launch owns the server's lifetime and the order of steps. start builds each activity
 * through its lifecycle, waits with settle, then records it with dump and a bitmap drawn from the
 * decor view. The server address goes into the static Constant fields before any activity is
 * built, so the app's requests reach it.
 */
package com.example.ipad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ipad.data.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import rest.RestServer;

/**
 * "Starts the app" without a device: starts the REST stand-in, points the app at it, launches the
 * manifest's launcher activity under Robolectric, lets the splash run and follows the activities it
 * starts, printing each screen's view tree and saving it as a PNG (target/screenshots). With
 * -Dapp.click=view_id_name it then taps that view on the last screen and shows what that starts.
 * Not matched by Surefire's includes; run it with -Dtest=AppLauncher or through RunApp.main.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Test
    public void launch() throws Exception {
        RestServer server = RestServer.start();
        Constant.BASE_URL = server.url();
        Constant.BASE_URL2 = server.url();
        try {
            // Screen qualifiers can be overridden with -Dapp.qualifiers; the default is a
            // landscape 1024x768dp tablet at mdpi.
            RuntimeEnvironment.setQualifiers(System.getProperty("app.qualifiers", "w1024dp-h768dp-land-mdpi"));
            Application app = RuntimeEnvironment.getApplication();
            Activity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // Each screen is replaced by the one it starts, so only the first intent a screen
            // starts is followed; the loop ends at a screen that starts none.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                activity = start(next);
            }
            String click = System.getProperty("app.click", "");
            if (!click.isEmpty()) {
                // An unknown name gives id 0, so the name must match a view on the last screen.
                int id = app.getResources().getIdentifier(click, "id", app.getPackageName());
                System.out.println("click @id/" + click + ": " + activity.findViewById(id).performClick());
                settle();
                Intent next = shadowOf(activity).getNextStartedActivity();
                System.out.println("started: " + next);
                // Null when the click started no activity.
                if (next != null) {
                    start(next);
                }
            }
        } finally {
            // Runs even when a step throws, so no server stays up after a failed run.
            server.stop();
        }
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup moves the activity through create, start, resume and visible before it is
        // measured.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + type.getName() + " " + root.getWidth() + "x" + root.getHeight());
        dump(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("app.screenshots", "target/screenshots"));
        dir.mkdirs();
        // Named by simple class name, so an activity that appears twice overwrites its earlier
        // shot.
        File png = new File(dir, type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        return activity;
    }

    /** Lets the splash's timer, server replies and background work finish. */
    private static void settle() throws InterruptedException {
        // Twenty rounds advance the looper by 2 s of clock time in all, while about 1 s of real
        // sleep lets off-thread work post back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void dump(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " @id/" + idName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Prints lines such as: TextView @id/title "Hi" [0,0 200x40]; each nesting level adds two
        // spaces.
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + " [" + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight() + "]");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // An id with no resource entry throws, and its hex value is printed instead.
            return Integer.toHexString(view.getId());
        }
    }
}
