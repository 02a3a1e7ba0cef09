package com.example.ipad.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.example.ipad.AppTest;
import com.example.ipad.bean.LoginBean;
import com.example.ipad.di.model.LoginModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Tests of the course screens: 张小明 (uid 1001, who bought courses 101 and 201) is logged in. */
public abstract class CourseTest extends AppTest {

    @Before
    public void logIn() {
        LoginBean[] got = new LoginBean[1];
        new LoginModel().responseData("13800000001", "123456", bean -> got[0] = bean);
        waitFor(() -> got[0] != null);
        SPUtils.getInstance().put("token", got[0].getData().getToken());
        SPUtils.getInstance().put("uid", got[0].getData().getUserinfo().getUid());
        SPUtils.getInstance().put("realname", got[0].getData().getUserinfo().getRealname());
    }

    /** Waits for a toast with this text; blankj's ToastUtils puts its text in the toast's own view. */
    protected static void waitForToastText(String text) {
        waitFor(() -> {
            for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                if (toast.getView() != null
                        && text.contentEquals(((TextView) toast.getView().findViewById(android.R.id.message)).getText())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Pulls the list up by hand past the footer, which asks for more unless there is no more. */
    protected static void pullUp(SmartRefreshLayout layout) {
        long now = SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 500}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            MotionEvent event = MotionEvent.obtain(now, now, step[0], 100, step[1], 0);
            layout.onTouchEvent(event);
            event.recycle();
        }
    }

    /** True while the footer says more is loading. */
    protected static boolean loadingMore(SmartRefreshLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child instanceof TextView
                    && "正在加载...".contentEquals(((TextView) child).getText())) {
                return true;
            }
        }
        return false;
    }
}
