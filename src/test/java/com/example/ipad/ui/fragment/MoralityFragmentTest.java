/*
 * Tests for the videos tab of the main screen. `openTab` logs in, selects the tab by its label and
 * waits until the pager holds three class pages. `grid` reaches a page's video grid through the
 * pager adapter, and `dragUp` plays a raw touch gesture over the grid's refresh layout. The tests
 * cover the tab titles, opening a video, the empty page, rebuilding the view and the end of
 * loading more.
 */
package com.example.ipad.ui.fragment;

import static com.example.ipad.ui.activity.WrongThisDetailsActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ipad.AppTest;
import com.example.ipad.MainActivity;
import com.example.ipad.R;
import com.example.ipad.ui.activity.MoralityDetailsActivity;
import com.example.ipad.ui.adapter.MoralityAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import rest.MoralityApi;

public class MoralityFragmentTest extends AppTest {

    private MainActivity main;
    private ViewPager pager;

    /** The main screen with its videos tab open; waits for the class tabs. */
    private void openTab() throws Exception {
        logIn(server);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (main.getString(R.string.tab_morality).contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                click(tabs.getChildAt(i));
            }
        }
        pager = main.findViewById(R.id.morality_vp);
        // The pager adapter is only set once the class list has arrived, hence the null check
        // before its count.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
    }

    /**
     * The page fragment comes from `FragmentPagerAdapter.getItem` and must already have a view for
     * this lookup to work.
     */
    private RecyclerView grid(int page) {
        return ((MoralityTabFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page))
                .getView().findViewById(R.id.morality_recycle);
    }

    /** A finger moves up over the grid's refresh layout; returns how far the grid followed. */
    private static float dragUp(RecyclerView grid, boolean release) {
        // Touches go to the grid's parent, the refresh layout, which is what moves the grid for a
        // pull.
        View layout = (View) grid.getParent();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 600 and moves up to 450 and then 200, 400 px in all.
        // `translationY` is read before the finger lifts, so it reflects the pull in progress.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 450, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 200, 0));
        float moved = grid.getTranslationY();
        // With `release` false the gesture is cancelled rather than lifted.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, release ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL, 300, 200, 0));
        return moved;
    }

    /** Jobs 35 and 36: a tab per class, each a grid of its videos (or the empty view); a video opens its player. */
    @Test
    public void classTabsShowTheirVideos() throws Exception {
        openTab();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.morality_tab)).getChildAt(0);
        assertEquals("安全教育", ((TextView) tabs.getChildAt(1)).getText().toString());
        RecyclerView grid = grid(0);
        waitFor(() -> grid.getChildCount() == 6);
        assertEquals("早睡早起身体好", ((TextView) grid.getChildAt(0).findViewById(R.id.morality_name)).getText().toString());

        click(grid.getChildAt(2));
        Intent video = waitForStarted(main);
        assertEquals(MoralityDetailsActivity.class.getName(), video.getComponent().getClassName());
        // The player receives the video path and the cover picture, both built on
        // `MoralityApi.MEDIA`, and the teacher's name.
        assertEquals(MoralityApi.MEDIA + "703.mp4", video.getStringExtra("path"));
        assertEquals(MoralityApi.MEDIA + "703.jpg", video.getStringExtra("pic"));
        assertEquals("陈老师", video.getStringExtra("teachername"));

        click(tabs.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        BaseQuickAdapter<?, ?> empty = (BaseQuickAdapter<?, ?>) grid(2).getAdapter();
        // Page 2 has no videos, so its adapter's empty view must end up shown.
        waitFor(() -> empty.getEmptyView() != null && empty.getEmptyView().isShown());
    }

    /** The tab's view made anew, as the back stack does, shows each class tab once. */
    @Test
    public void recreatedViewShowsEachClassOnce() throws Exception {
        openTab();
        Fragment morality = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Detaching and attaching destroys and rebuilds the fragment's view. The tab count must
        // stay three instead of growing with each rebuild.
        main.getSupportFragmentManager().beginTransaction().detach(morality).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(morality).commitNow();
        ViewPager again = main.findViewById(R.id.morality_vp);
        waitFor(() -> again.getAdapter() != null);
        assertEquals(3, again.getAdapter().getCount());
    }

    /** Loading more brings the last, short page; after it the grid no longer loads. */
    @Test
    public void lastPageEndsLoadingMore() throws Exception {
        openTab();
        RecyclerView grid = grid(0);
        waitFor(() -> grid.getChildCount() == 6);
        // A negative translation means the grid followed the finger upward, which starts loading
        // the next page.
        assertTrue(dragUp(grid, true) < 0);
        // The six items of the first page plus the two of the short last page make eight.
        waitFor(() -> grid.getAdapter().getItemCount() == 8);
        assertEquals("饭前便后要洗手", ((MoralityAdapter) grid.getAdapter()).getItem(7).getTitle());
        // After the last page, the same drag leaves the grid where it is.
        assertEquals(0f, dragUp(grid, true), 0f);
    }
}
