/*
 * Drives the comment screen of a course group under Robolectric against the REST test server held
 * in the inherited `server` field, logged in by `CourseTest`. Each test goes through `open`, which
 * builds the activity for a group id, waits until the first page has filled the average, and
 * drains the main looper so the list rows exist before any assertion. New comments are posted
 * straight to the server's send endpoint with the stored token, and a refresh is then started by
 * hand so the screen picks them up. The `controller` field keeps the one live activity so that
 * `close` can destroy it after each test.
 */
package com.example.ipad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.blankj.utilcode.util.SPUtils;
import com.example.ipad.R;
import com.example.ipad.ui.adapter.CommentAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import rest.RestServer;

public class CourseCommentActivityTest extends CourseTest {

    /**
     * The activity built by the latest `open`; `close` relies on every test having called `open`
     * first.
     */
    private ActivityController<CourseCommentActivity> controller;

    @After
    public void close() {
        // Destroying the activity after each test means no test carries a previous one's screen
        // into the next.
        controller.destroy();
    }

    private CourseCommentActivity open(int groupid) {
        // Keeps at most one comment screen alive when a test opens the screen a second time.
        if (controller != null) {
            controller.destroy();
        }
        // `setup()` runs create, start and resume, so the first page request is already sent when
        // this returns.
        controller = Robolectric.buildActivity(CourseCommentActivity.class, new Intent().putExtra("groupid", groupid)).setup();
        CourseCommentActivity activity = controller.get();
        // The average text is only filled once the first list response is shown, so a non-empty
        // text signals that page 1 has arrived.
        waitFor(() -> activity.commentCountsize.getText().length() > 0);
        // Lets the RecyclerView lay out its rows; without this `findViewHolderForAdapterPosition`
        // can return null for rows that are not yet bound.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static CommentAdapter comments(CourseCommentActivity activity) {
        // The cast holds only while the comment list is backed by a `CommentAdapter`.
        return (CommentAdapter) activity.commentRecy.getAdapter();
    }

    /** Job 31: the comments with their average; liking and unliking one. */
    @Test
    public void commentsShowTheAverageAndCanBeLiked() {
        CourseCommentActivity activity = open(101);
        // The average is checked both as shown text and as the rating bar's value, the latter
        // within 0.01 of 4.4.
        assertEquals("4.4", activity.commentCountsize.getText().toString());
        assertEquals(4.4f, activity.commentRating.getRating(), 0.01f);
        // Page 1 of group 101 holds 5 comments; `loadingMoreStopsAtTheLastPage` adds 2 more from
        // page 2.
        assertEquals(5, comments(activity).getData().size());
        // Position 0 holds the newest comment of the group.
        View newest = activity.commentRecy.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("豆豆", ((TextView) newest.findViewById(R.id.comment_nickname)).getText().toString());
        assertEquals("6", ((TextView) newest.findViewById(R.id.comment_count)).getText().toString());

        // The count changes from 6 to 7 on the row right away, without waiting for the server.
        click(newest.findViewById(R.id.comment_like));
        assertEquals("7", ((TextView) newest.findViewById(R.id.comment_count)).getText().toString());
        // The server gets the like later, so its praise count is polled until it reaches 7.
        waitFor(() -> server.comments.of(101).get(0).praise == 7);
        // A second tap on the same row takes the like back, and the server returns to 6.
        click(newest.findViewById(R.id.comment_like));
        waitFor(() -> server.comments.of(101).get(0).praise == 6);

    }

    /** No comments show the empty view, which goes when a refresh brings some. */
    @Test
    public void emptyViewGoesOnceCommentsCome() throws Exception {
        // Group 102 starts with no comments, so the empty view shows.
        CourseCommentActivity activity = open(102);
        assertEquals(View.VISIBLE, activity.commentNotdataview.getVisibility());

        // Posts a comment directly with Java's own HttpClient, using the token `CourseTest.logIn`
        // stored; lesson 1021 belongs to group 102, so the group gains its first comment.
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(server.url()
                        + "cloud/v1/comment.php?action=send&token=" + SPUtils.getInstance().getString("token")))
                .POST(HttpRequest.BodyPublishers.ofString("{\"classid\":5,\"dirid\":1021,\"star\":4,\"content\":\"好\"}")).build(),
                HttpResponse.BodyHandlers.ofString());
        // The screen does not learn of the new comment by itself; a refresh reloads page 1.
        activity.commentSmart.autoRefresh();
        waitFor(() -> comments(activity).getData().size() == 1);
        assertEquals(View.GONE, activity.commentNotdataview.getVisibility());
    }

    /** A row shown again for another comment does not keep the like of the first. */
    @Test
    public void likeStaysWithItsComment() throws Exception {
        CourseCommentActivity activity = open(101);
        // Likes the first comment so that its row is shown checked before the list is reloaded.
        click(activity.commentRecy.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_like));
        waitFor(() -> server.comments.of(101).get(0).praise == 7);
        // A newer comment on lesson 1011 of group 101 moves the liked one down to position 1, so
        // row 0 may be the recycled holder that showed the like.
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(server.url()
                        + "cloud/v1/comment.php?action=send&token=" + SPUtils.getInstance().getString("token")))
                .POST(HttpRequest.BodyPublishers.ofString("{\"classid\":5,\"dirid\":1011,\"star\":5,\"content\":\"新评\"}")).build(),
                HttpResponse.BodyHandlers.ofString());
        activity.commentSmart.autoRefresh();
        waitFor(() -> "新评".equals(comments(activity).getData().get(0).getContent()));
        shadowOf(Looper.getMainLooper()).idle();
        View newest = activity.commentRecy.findViewHolderForAdapterPosition(0).itemView;
        // An unchecked box here shows the like state is bound from each comment and not left on a
        // reused row.
        assertFalse(((CheckBox) newest.findViewById(R.id.comment_like)).isChecked());
    }

    /** A refused page ends loading more, and the next pull asks for the same page. */
    @Test
    public void refusedPageIsAskedForAgain() {
        CourseCommentActivity activity = open(101);
        // The handler runs on the server's thread while the test reads the list, hence the
        // thread-safe list.
        List<Integer> asked = new CopyOnWriteArrayList<>();
        // Replaces the list handler so every page request is recorded and then refused with an
        // error code and a log-in-again message.
        server.on("cloud/v1/comment.php", "list", call -> {
            asked.add(call.intParam("page"));
            return RestServer.error(1000001, "请重新登录");
        });
        // The first pull asks for page 2, which is refused.
        pullUp(activity.commentSmart);
        waitFor(() -> !loadingMore(activity.commentSmart));
        pullUp(activity.commentSmart);
        waitFor(() -> !loadingMore(activity.commentSmart));
        // Both pulls asked for page 2: the refused page did not move the page counter on, so the
        // second pull tried the same page again.
        assertEquals(List.of(2, 2), asked);
    }

    /** The comments' last page ends loading more. */
    @Test
    public void loadingMoreStopsAtTheLastPage() {
        CourseCommentActivity activity = open(101);
        assertEquals(View.GONE, activity.commentNotdataview.getVisibility());
        pullUp(activity.commentSmart);
        // The footer shows loading straight after the pull, before the response arrives.
        assertTrue(loadingMore(activity.commentSmart));
        // 5 comments from page 1 plus 2 from page 2 make 7.
        waitFor(() -> comments(activity).getData().size() == 7);
        assertEquals("小雨", comments(activity).getData().get(6).getUserinfo().getNickname());
        // the second page is shorter than pagesize: nothing more to load
        assertFalse(loadingMore(activity.commentSmart));
        // With the footer in its no-more state, a further pull sends no request and loading does
        // not start.
        pullUp(activity.commentSmart);
        assertFalse(loadingMore(activity.commentSmart));
    }
}
