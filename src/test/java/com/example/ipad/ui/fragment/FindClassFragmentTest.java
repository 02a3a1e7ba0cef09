package com.example.ipad.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.ipad.MainActivity;
import com.example.ipad.R;
import com.example.ipad.data.Constant;
import com.example.ipad.ui.activity.CourseDetailsActivity;
import com.example.ipad.ui.activity.CourseTest;
import com.example.ipad.ui.activity.NewCourseDetailsActivity;
import com.example.ipad.ui.adapter.FindGroupAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import rest.RestServer;

public class FindClassFragmentTest extends CourseTest {

    private MainActivity main;
    private FindClassFragment find;

    @Before
    public void openCatalogue() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            RadioButton tab = (RadioButton) tabs.getChildAt(i);
            if (main.getString(R.string.tab_find).contentEquals(tab.getText())) {
                click(tab);
            }
        }
        find = (FindClassFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        waitFor(() -> find.tabViewpager.getAdapter() != null);
    }

    /** The courses of a grade tab, once its first page is in. */
    private FindGroupAdapter courses(TabFragment grade) {
        waitFor(() -> grade.findRecycle.getAdapter().getItemCount() > 0);
        return (FindGroupAdapter) grade.findRecycle.getAdapter();
    }

    /** Job 7: the catalogue tab shows the banner and one tab per grade. */
    @Test
    public void catalogueShowsTheBannerAndOneTabPerGrade() {
        assertEquals(3, find.tabViewpager.getAdapter().getCount());
        assertEquals("五年级", find.tabViewpager.getAdapter().getPageTitle(0));
        assertEquals("初一", find.tabViewpager.getAdapter().getPageTitle(2));
        assertEquals(2, ((ViewPager) find.findBanner.getChildAt(0)).getAdapter().getCount());
    }

    /** Job 8: a grade's courses, a page at a time, up to the last page; refreshing starts again. */
    @Test
    public void gradeTabListsItsCoursesPageByPage() {
        TabFragment grade = (TabFragment) find.fragments.get(0);
        FindGroupAdapter adapter = courses(grade);
        assertEquals(6, adapter.getData().size());
        shadowOf(Looper.getMainLooper()).idle();
        View first = grade.findRecycle.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("五年级数学思维训练", ((TextView) first.findViewById(R.id.find_class_name)).getText().toString());
        assertEquals("课程：数学", ((TextView) first.findViewById(R.id.find_class_course)).getText().toString());
        assertEquals("共4节课", ((TextView) first.findViewById(R.id.find_class_num)).getText().toString());
        assertEquals("已报名", ((TextView) first.findViewById(R.id.find_class_apply)).getText().toString());

        // the second page is the last: shorter than pagesize, so loading stops there
        pullUp(grade.srTab);
        waitFor(() -> adapter.getData().size() == 8);
        assertEquals("五年级数学计算", adapter.getData().get(7).getGroupname());
        assertFalse(loadingMore(grade.srTab));
        pullUp(grade.srTab);
        assertFalse(loadingMore(grade.srTab));

        // pulling down starts again at page 1
        grade.srTab.autoRefresh();
        waitFor(() -> adapter.getData().size() == 6);
    }

    /** Job 8: a refused page is asked for again on the next pull, and its courses come. */
    @Test
    public void refusedPageIsAskedForAgain() {
        TabFragment grade = (TabFragment) find.fragments.get(0);
        FindGroupAdapter adapter = courses(grade);
        RestServer other = RestServer.start();
        Constant.BASE_URL = other.url(); // a server that does not know the user refuses the page
        pullUp(grade.srTab);
        waitFor(() -> !loadingMore(grade.srTab));
        other.stop();
        Constant.BASE_URL = server.url();
        pullUp(grade.srTab);
        waitFor(() -> adapter.getData().size() == 8);
    }

    /** Job 7: the catalogue's view made again shows each grade once. */
    @Test
    public void catalogueMadeAgainShowsEachGradeOnce() {
        main.getSupportFragmentManager().beginTransaction().detach(find).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(find).commitNow();
        waitFor(() -> find.tabViewpager.getAdapter() != null);
        assertEquals(3, find.tabViewpager.getAdapter().getCount());
    }

    /** Job 8: a grade without courses shows the empty view. */
    @Test
    public void gradeWithoutCoursesShowsTheEmptyView() {
        FindGroupAdapter adapter = (FindGroupAdapter) ((TabFragment) find.fragments.get(2)).findRecycle.getAdapter();
        waitFor(() -> adapter.getEmptyView() != null && adapter.getEmptyView().isShown());
        assertEquals(0, adapter.getData().size());
        assertEquals(main.getString(R.string.find_empty),
                ((TextView) ((ViewGroup) adapter.getEmptyView()).getChildAt(0)).getText().toString());
    }

    /** Job 9: a bought course opens its details, any other its introduction and purchase screen. */
    @Test
    public void boughtCourseOpensItsDetailsAndOtherCoursesTheirIntroduction() {
        TabFragment grade = (TabFragment) find.fragments.get(0);
        courses(grade);
        shadowOf(Looper.getMainLooper()).idle();
        click(grade.findRecycle.findViewHolderForAdapterPosition(0).itemView);
        Intent bought = shadowOf(main).getNextStartedActivity();
        assertEquals(NewCourseDetailsActivity.class.getName(), bought.getComponent().getClassName());
        assertEquals(101, bought.getIntExtra("groupid", 0));
        assertEquals(1, bought.getIntExtra("ispay", 0));

        click(grade.findRecycle.findViewHolderForAdapterPosition(1).itemView);
        Intent other = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(102, other.getIntExtra("groupid", 0));
        assertEquals(0, other.getIntExtra("ispay", -1));
    }
}
