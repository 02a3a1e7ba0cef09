package com.example.ipad.meetingboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.alivc.rtc.AliRtcEngine;
import com.example.ipad.App;
import com.example.ipad.R;
import com.example.ipad.bean.MinGanBean;
import com.example.ipad.data.Constant;
import com.example.ipad.meetingboard.service.SocketService;
import com.example.ipad.ui.activity.CourseTest;

import java.util.Collections;

import meeting.MeetingServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Tests of the live class: 张小明 (uid 1001) joins lesson 2011 of 六年级科学实验, which is on now and
 * taught by 赵老师 (user 9004). Android starts no services here, so the test hands the socket
 * service to the activity's bind and starts it with the intent the activity sent.
 */
public abstract class LiveTest extends CourseTest {

    static final int LESSON = 2011;
    static final long TEACHER = 9004;

    protected ActivityController<MeetingBoardActivity> controller;
    protected MeetingBoardActivity activity;
    protected SocketService service;
    protected MeetingServer meeting;

    @Before
    public void pointAtTheLiveServers() {
        Constant.ServerInfoUrl = server.url() + "meeting/serverinfo";
        Constant.RtcServiceUrl = server.url() + "rtc/login";
        MinGanBean words = new MinGanBean();
        words.setKey(Collections.singletonList("作弊"));
        App.getInstance().getAppDB().animeDao().insertAll(words);
        meeting = server.live.meeting();
    }

    @After
    public void leave() {
        if (activity != null && EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().unregister(activity);
        }
        if (service != null) {
            service.onDestroy();
        }
        AliRtcEngine.getInstance(RuntimeEnvironment.getApplication()).leaveChannel();
    }

    /** Opens the class as the course screen does and waits until the member list is in. */
    protected void join() {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(SocketService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SocketService.class), service.onBind(null));
        Intent intent = new Intent(app, MeetingBoardActivity.class)
                .putExtra(MeetingBoardActivity.COURSEID, String.valueOf(LESSON))
                .putExtra(MeetingBoardActivity.COURSENAME, "六年级科学实验")
                .putExtra(MeetingBoardActivity.USERID, "1001")
                .putExtra(MeetingBoardActivity.USERNAME, "张小明");
        controller = Robolectric.buildActivity(MeetingBoardActivity.class, intent).setup();
        activity = controller.get();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        service.onStartCommand(started[0], 0, 1);
        waitFor(() -> text(R.id.lb_counter).equals("在线：2人"));
    }

    /** Joins, and waits until the video channel is joined too (its views are set up by then). */
    protected void joinWithVideo() {
        join();
        waitFor(() -> server.live.rtcChannel(String.valueOf(LESSON)).containsKey("1001"));
    }

    /** Waits for the latest dialog to be one that holds this view. */
    protected static Dialog dialogWith(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A board sequence command of the teacher. */
    protected static SeriallyPacket command(int command, Object... fields) {
        SeriallyPacket p = new SeriallyPacket();
        p.SetCommand(command);
        for (int i = 0; i < fields.length; i += 2) {
            Object value = fields[i + 1];
            if (value instanceof String) {
                p.InsertData((Integer) fields[i], (String) value);
            } else {
                p.InsertData((Integer) fields[i], (int) (Integer) value);
            }
        }
        return p;
    }
}
