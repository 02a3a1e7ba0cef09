/*
 * Robolectric tests of the commission details screen and the course-share list, logging in through
 * WithdrawTest.logIn with one account that has commissions and one that has none. The details list
 * shows each commission, or a single hint row whose button opens the share screen. The share list
 * starts with 20 courses and loads one more page each time the last row is reached, stopping after
 * a short page. A course's share button shows a poster dialog, and the row itself opens the course
 * details. Every row is read only after the helper has waited for it to be bound.
 */
package com.example.ipad.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ipad.AppTest;
import com.example.ipad.R;
import com.example.ipad.ui.activity.NewCourseDetailsActivity;
import com.example.ipad.ui.activity.mine.withdraw.WithdrawTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BrokerageTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out yet, so
     * this polls until the row exists; callers scroll to a position first.
     */
    private static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T extends Activity> T open(Class<T> type) {
        // An explicit intent plus setup() runs create, start and resume, so the screen's first
        // request goes out with whatever token is stored at that moment.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void detailsListTheCommissionsOrInviteToShare() throws Exception {
        WithdrawTest.logIn(server, "13800000001", "123456");
        BrokerageDetailActivity activity = open(BrokerageDetailActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycleview);
        View first = row(list, 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("五年级数学思维训练", text(first, R.id.txtvNickname));
        assertEquals("分享给:王小红,2020-08-12 10:20", text(first, R.id.txtvSoucre));
        assertEquals("(10%)19.90", text(first, R.id.txtvBackmoney));
        assertEquals("课程价格:199.00", text(first, R.id.txtvCourseMoney));

        // Logging in again replaces the stored token, so the next screen loads the second
        // account's empty data.
        WithdrawTest.logIn(server, "13800000002", "654321");
        BrokerageDetailActivity empty = open(BrokerageDetailActivity.class);
        // With no commissions, position 0 is the empty-state row instead of a commission row.
        View none = row(empty.findViewById(R.id.recycleview), 0);
        assertEquals("您还未分享任何课程", text(none, R.id.txtvHintText));
        assertEquals("去分享", text(none, R.id.txtvBtn));
        click(none.findViewById(R.id.txtvBtn));
        assertEquals(ShareCourseActivity.class.getName(), waitForStarted(empty).getComponent().getClassName());
    }

    @Test
    public void shareListLoadsEachFurtherPageOnceAndOpensCoursesAndPosters() throws Exception {
        WithdrawTest.logIn(server, "13800000001", "123456");
        ShareCourseActivity activity = open(ShareCourseActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycleviewShareCourse);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        View first = row(list, 0);
        // The first page holds 20 courses, which sets the page size for the loads below.
        assertEquals(20, adapter.getData().size());
        assertEquals("五年级数学思维训练", text(first, R.id.textView25));
        assertEquals("课程价格:￥199.00", text(first, R.id.textView26));
        assertEquals("佣金:￥19.90", text(first, R.id.textView27));
        assertEquals("已分享1人", text(first, R.id.txtvShareCount));

        // Reaching row 19 triggers loading the next page (20 to 40), and row 39 triggers the third
        // page, which adds only one course.
        list.scrollToPosition(19);
        waitFor(() -> adapter.getData().size() == 40);
        list.scrollToPosition(39);
        waitFor(() -> adapter.getData().size() == 41);
        list.scrollToPosition(40);
        // Showing row 40 and idling for a second gives any further load a chance to run, so a size
        // that stays at 41 proves the short page ended loading and was not fetched twice.
        row(list, 40);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(41, adapter.getData().size());

        list.scrollToPosition(0);
        click(row(list, 0).findViewById(R.id.txtvShare));
        // The poster is looked up by the tag "shareCourse"; requireView() throws if the dialog has
        // no view yet.
        DialogFragment poster = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("shareCourse");
        assertEquals("五年级数学思维训练", text(poster.requireView(), R.id.tv_good_name));

        // Clicking the row rather than its share button opens the course details with group id
        // 101.
        click(row(list, 0));
        Intent course = waitForStarted(activity);
        assertEquals(NewCourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(101, course.getIntExtra("groupid", 0));
    }
}
