/*
 * Plays a moral-education video on the details screen under Robolectric. The test registers a
 * duration for the video path with the shadow media player, builds the screen with the path,
 * picture and teacher name as extras, and drives the JZVideo player through start, full screen,
 * Back and pause. It checks that Back first leaves full screen without stopping playback, and only
 * finishes the activity once the player is back to its normal state.
 */
package com.example.ipad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.example.ipad.AppTest;
import com.example.ipad.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import rest.MoralityApi;

public class MoralityDetailsActivityTest extends AppTest {

    /** Job 36: the video plays at its path with its thumbnail; Back leaves full screen first. */
    @Test
    public void playsTheVideoAndBackLeavesFullScreenFirst() {
        String path = MoralityApi.MEDIA + "703.mp4";
        // Registers a 60,000 ms duration for the path so Robolectric's shadow player can prepare
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoralityDetailsActivity.class)
                .putExtra("id", "703").putExtra("path", path)
                .putExtra("pic", MoralityApi.MEDIA + "703.jpg").putExtra("teachername", "陈老师");
        ActivityController<MoralityDetailsActivity> controller = Robolectric.buildActivity(MoralityDetailsActivity.class, intent).setup();
        MoralityDetailsActivity activity = controller.get();
        JzvdStd video = activity.findViewById(R.id.videoView);
        // The teacher name extra becomes the player's title.
        assertEquals("陈老师", video.titleTextView.getText().toString());
        // Before playback the thumbnail covers the player.
        assertEquals(View.VISIBLE, video.thumbImageView.getVisibility());

        click(video.startButton);
        // Playback starts asynchronously, so the player's state is polled until it is playing.
        waitFor(() -> video.state == Jzvd.STATE_PLAYING);
        assertEquals(View.GONE, video.thumbImageView.getVisibility());

        // Keeps the player's parent so the test can check it returns there after full screen.
        View place = (View) video.getParent();
        click(video.fullscreenButton);
        // Full screen moves the player into the activity's content root.
        assertSame(activity.findViewById(android.R.id.content), video.getParent());
        // With the player in full screen, Back puts it back in its place, keeps playing, and
        // leaves the activity open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertSame(place, video.getParent());
        assertEquals(Jzvd.STATE_PLAYING, video.state);

        // Pausing the activity resets the player to `STATE_NORMAL`, so the next Back finishes the
        // activity.
        controller.pause();
        assertEquals(Jzvd.STATE_NORMAL, video.state);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
