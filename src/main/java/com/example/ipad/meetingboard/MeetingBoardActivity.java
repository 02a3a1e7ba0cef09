/*
 * Runs the student side of a live class. It joins a meeting over a framed TCP protocol carried by
 * SocketService, mirrors a shared whiteboard into BoardView, replays synchronized media, shows
 * chat, roll calls and quizzes, and joins an AliRtc video channel for the teacher's and other
 * users' video. onCreate builds the views, then GetServerInfo fetches the meeting server and
 * starts the TCP service, whose 8458 reply starts the RTC login. Incoming packets arrive through
 * EventBus and are dispatched by command number in HandleMeetingTcpMsg; board sequence commands
 * either run at once or wait in cache lists while a board file downloads, and are replayed
 * afterwards. Outgoing actions are wrapped in envelope packets and written by SendTcpPacket only
 * after the service is bound, while meetingMyself, mtOption, boardList and the cache lists hold the
 * state shared by all these paths.
 */
package com.example.ipad.meetingboard;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.multidex.MultiDex;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;
import com.alivc.rtc.AliRtcRemoteUserInfo;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.example.ipad.App;
import com.example.ipad.R;
import com.example.ipad.bean.AnswerBean;
import com.example.ipad.bean.EvaluateBean;
import com.example.ipad.bean.RankingBean;
import com.example.ipad.bean.RecordBean;
import com.example.ipad.bean.SingBean;
import com.example.ipad.bean.StateBean;
import com.example.ipad.data.Constant;
import com.example.ipad.di.constant.IAnswerContract;
import com.example.ipad.di.constant.IRecordContract;
import com.example.ipad.di.constant.ISingContract;
import com.example.ipad.di.presenter.AnswerPresenter;
import com.example.ipad.di.presenter.RecordPresenter;
import com.example.ipad.di.presenter.SingPresenter;
import com.example.ipad.di.presenter.StatePresenter;
import com.example.ipad.dialog.RankIngDialog;
import com.example.ipad.meetingboard.service.SocketService;
import com.example.ipad.utils.AnimeDao;
import com.example.ipad.utils.EyeCareColorUtil;
import com.example.ipad.webrtc.activity.BaseRecyclerViewAdapter;
import com.example.ipad.webrtc.activity.ChartUserAdapter;
import com.example.ipad.webrtc.bean.ChartUserBean;
import com.example.ipad.webrtc.bean.RTCAuthInfo;
import com.example.ipad.webrtc.network.AliRtcWebUtils;
import com.example.ipad.webrtc.utils.AliRtcConstants;
import com.example.ipad.webrtc.utils.DensityUtils;
import com.example.ipad.webrtc.utils.ParserJsonUtils;
import com.kaisengao.likeview.like.KsgLikeView;
import com.yechaoa.yutils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.ali.ThreadUtils;
import org.webrtc.alirtcInterface.AliParticipantInfo;
import org.webrtc.alirtcInterface.AliStatusInfo;
import org.webrtc.alirtcInterface.AliSubscriberInfo;
import org.webrtc.sdk.SophonSurfaceView;

/**
 * Also acts as the view for the state, record, sing and answer presenters and as the click
 * listener of the video user list, so presenter results and list taps come back into this
 * activity.
 */
public class MeetingBoardActivity extends AppCompatActivity implements View.OnClickListener, IRecordContract.RecordView,
        ISingContract.SingView, IAnswerContract.AnswerView, StatePresenter.IStateView, ChartUserAdapter.OnItemClickListener {

    private static final String TAG = "BoardMainActivity";
    private static final int SEARCH_DEVICE_TIME = 3000;
    /**
     * Scratch folder under the cache dir that holds board files as cache_<boardId>.eic and
     * screenshots; InitData wipes and recreates it, command 8546 does the same, and QuitMeeting
     * deletes it.
     */
    private String appTmpPath;
    private LinearLayout btn_go_back, btn_pen, btn_photo, btn_rubber, btn_raise_hand;
    private ImageView ivMusic;
    private ImageView huatong_gif;
    /**
     * Set by HandleCacheMediaCmd just before the first cached media command is replayed; the
     * player's onStart clears it and runs HandleMediaStage once to move playback to where the
     * class has got to.
     */
    private boolean bStartProcessMediaCache;
    /**
     * True while a board .eic file is downloading; board sequence commands that arrive meanwhile
     * are queued instead of run, and HandleCacheTcpMsg stops draining the queue as soon as it
     * turns true again.
     */
    private boolean bFileDowning;
    private EditText ed_speak;
    private ImageView btn_sendmsg;
    private ImageView send_support;
    private BoardView drawView;
    private SophonSurfaceView remotescreenView;
    private PlaySurfaceView playerView;
    /**
     * Follows the socket service's connect and fail events posted over EventBus.
     */
    private boolean bClassroomConnecting = false;
    private String couseid ;
    private int dirid , uid ;

    private String csip = "", penType = "", penAddress;

    private KsgLikeView live_view ;
    private ImageView btn_showright, btn_showvideo, btn_setcamera, btn_setmic;
    private ProgressBar progressBar;
    private TextView tvLoadBorad, lb_counter , text_pen , text_hand;
    private int state;
    private TextView text_mianti;
    private LinearLayout ll_speaker;
    private RelativeLayout rl_voice;
    private ImageView imghand, imgrubber, imgpen , yangshengqi;
    private ImageView imgSpeak;
    private TextView txthand;
    private Switch switch_eye_care2;
    private List<Map<String, Bitmap>> thumbimglist = new ArrayList<Map<String, Bitmap>>();
    /**
     * Board sequence commands held back while a board file downloads or while
     * drawView.bLoadCacheMsg is set; HandleCacheTcpMsg replays them in arrival order.
     */
    private ArrayList<SeriallyPacket> CacheMsgList = new ArrayList<SeriallyPacket>();
    /**
     * Media commands kept by AddMediaCmd so a late joiner can restore playback: normally a play
     * command followed by the latest pause, seek or continue.
     */
    private ArrayList<SeriallyPacket> CacheMediaCmdList = new ArrayList<SeriallyPacket>();
    private int gColor = 6;
    private int gWidth = 1;
    /**
     * 0 means the board is in drag mode and 1 means pen drawing; StartWrite toggles between them,
     * while OpenEraser and a revoked board right put it back to 0.
     */
    private int touchWorkMode = 0;
    boolean isPenConnected = false;
    boolean isShowThumb = false;
    /**
     * Becomes true when the SocketService binder arrives and false on disconnect; SendTcpPacket
     * and every board notify callback send nothing while it is false.
     */
    boolean isConnectMeeting = false;

    private boolean isConnectSuccess;
    private FrameLayout mLocalView;
    private BoardLayout boardLayout;
    private FrameLayout contentView;

    RTCAuthInfo mRtcAuthInfo;

    private String mRtcChannelId;
    private String mRtcUserName;
    private ChartUserAdapter mUserListAdapter;


    private LoadFileInfo currFileInfo;
    private Timer timer = null;
    private TimerTask onlineTask = null;

    /**
     * Board tabs keyed by board id. Id 0 is the untitled default board created in InitData and
     * again after command 8546. Downloaded is false while that board's .eic file is still being
     * fetched, which keeps HandleBoardTabMsg from loading a file that is not yet complete.
     */
    private Map<Integer, BoardFile> boardList = new HashMap<Integer, BoardFile>();

    /**
     * Online members keyed by meeting user id; its size drives the online counter, and
     * MeetingHelper looks up display names and the teacher in it.
     */
    private Map<Integer, MeetingMember> meetinguserList = new HashMap<Integer, MeetingMember>();
    /**
     * The roll call or quiz most recently opened by HandleVoteMsg; HandleShowStatisMsg ignores
     * statistics for any other paper id.
     */
    private VotePaper currVotePaper;
    /**
     * Backing list of MsgAdapter; whoever adds to it must call notifyDataSetChanged, as SendTxtMsg
     * and HandleChatMsg do.
     */
    private ArrayList<Msg> msgList = new ArrayList<Msg>();
    /**
     * Chat bans set by board sequence command 8479 for everyone and 8832 for this user;
     * SetChatInput hides the input while either one is true.
     */
    private boolean publicChatForbidden = false;
    private boolean privateChatForbidden = false;
    private boolean bStageReady;
    /**
     * This user's member record. onCreate fills in the nick and external id from the intent, and
     * VerifyJoinMt later overwrites it with the server's copy, which is where UserID, used in
     * almost every outgoing packet, comes from.
     */
    MeetingMember meetingMyself;
    /**
     * Meeting connection options: MeetingID, server address and password are set in GetServerInfo,
     * the rest is parsed from the server's 8458 and 8460 replies.
     */
    MeetingOption mtOption;

    private ProgressDialog mProgressDialog;


    /**
     * Login token read from SharedPreferences in InitView and passed along with the course id when
     * quitCourse asks for the course state.
     */
    private  String  token;

    private static final String[] PERMISSION_EXTERNAL_STORAGE = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
    };

    private static final int REQUEST_EXTERNAL_STORAGE = 100;


    /**
     * On API 23 and up, asks at once for the camera, storage, phone, overlay, location, Bluetooth
     * and audio permissions under request code 5, and separately asks for the two storage
     * permissions under REQUEST_EXTERNAL_STORAGE when write access is not yet granted.
     */
    public void verifyStoragePermissions(Activity activity) {
        int hasWriteStoragePermission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        int hasPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(
                    new String[]{
                            Manifest.permission.CAMERA,
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.SYSTEM_ALERT_WINDOW,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.BLUETOOTH_ADMIN,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    },
                    5);
        }
        // This second request runs on every API level, so on older devices it is the only
        // permission prompt.
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    PERMISSION_EXTERNAL_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
        }
    }




    public static final String USERNAME = "UserName";
    public static final String USERID = "UserId";
    public static final String COURSENAME = "CourseName";
    public static final String COURSEID = "CourseId";
    private static final int REQUEST_IMAGE_GET = 0;
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_SMALL_IMAGE_CUTTING = 2;
    private AliRtcEngine mAliRtcEngine;

    /**
     * Starts this activity with the course and user in the extras; USERID must hold a decimal
     * number, because onCreate parses it with Long.parseLong.
     */
    public static void actionStart(Context context, String courseid, String couresName, String userName, String userid) {
        Bundle bundle = new Bundle();
        bundle.putString(COURSEID, courseid);
        bundle.putString(COURSENAME, couresName);
        bundle.putString(USERNAME, userName);
        bundle.putString(USERID, userid);

        Intent intent = new Intent(context, MeetingBoardActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    MsgAdapter msgAdapter;
    ThumbAdapter thumbAdapter;

    private StatePresenter statePresenter;
    private RecordPresenter recordPresenter;
    private AnswerPresenter answerPresenter;
    private SingPresenter singPresenter;

    /**
     * Main-thread handler that the download threads post to: 1001 hides the board and shows the
     * loading text and bar, 1003 carries the byte count so far, and 1002 restores the board and
     * hands its packet to HandleLocalResFileMsg. 1101, 1102 and 1103 make the same view changes
     * without loading anything, and a what of 0, sent when a download fails, shows the board again
     * and, when obj is true (a board file), runs the commands queued behind it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    tvLoadBorad.setVisibility(View.VISIBLE);
                    drawView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;

                case 1101:
                    drawView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    tvLoadBorad.setVisibility(View.VISIBLE);
                    break;

                case 1002:
                    progressBar.setVisibility(View.GONE);
                    tvLoadBorad.setVisibility(View.GONE);
                    drawView.setVisibility(View.VISIBLE);
                    SeriallyPacket packet = (SeriallyPacket) msg.obj;
                    HandleLocalResFileMsg(packet);
                    break;

                case 1102:
                    drawView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    tvLoadBorad.setVisibility(View.GONE);
                    break;
                case 0:
                    progressBar.setVisibility(View.GONE);
                    tvLoadBorad.setVisibility(View.GONE);
                    drawView.setVisibility(View.VISIBLE);
                    if (Boolean.TRUE.equals(msg.obj)) {
                        bFileDowning = false;
                        HandleCacheTcpMsg();
                        HandleCacheMediaCmd();
                    }
                    break;
                case 1003:
                    progressBar.setProgress((int) msg.obj);
                    break;
                case 1103:
                    progressBar.setProgress((int) msg.obj);
                    break;

            }
        }
    };

    /**
     * Time of the last chat message that was sent, in milliseconds; onClick refuses a new send
     * within 5000 ms of it.
     */
    long lastTime = 0;

    /**
     * InitView must run first because it sets the content view and finds every widget that
     * InitData and later callbacks use. Without extras nothing is fetched, so the meeting is never
     * joined.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InitView();
        InitData();
        verifyStoragePermissions(this);
        MultiDex.install(this);

        // Registration comes before the server lookup, so the socket events that start arriving
        // once the service is bound have a subscriber.
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            couseid = bundle.getString(COURSEID);
            String courseName = bundle.getString(COURSENAME);
            // dirid is the lesson of the CourseId extra and uid comes from SharedPreferences; both
            // are used only for the record, evaluation and ranking requests, not for the meeting
            // protocol.
            meetingMyself = new MeetingMember();
            dirid = Integer.parseInt(couseid);
            uid = SPUtils.getInstance().getInt("uid");
            meetingMyself.Nick = bundle.getString(USERNAME);
            meetingMyself.ExternID = Long.parseLong(bundle.getString(USERID));

            mtOption = new MeetingOption();
            mtOption.UserGuid = meetingMyself.ExternID + "";
            // Each class finds its own teacher.
            MeetingHelper.INSTANCE.setTeacherId(-1L);

            GetServerInfo(couseid,courseName);

        }
    }

    private void GetServerInfo(String couseid, String couresName) {
        String url = Constant.ServerInfoUrl;
        // JSONObject.quote escapes the values, so quotes or backslashes in a course name cannot
        // break the request body.
        String json_get = "{\"CourseId\":" + JSONObject.quote(couseid) + ",\"CourseName\":" + JSONObject.quote(couresName) + "}";


        AliRtcWebUtils.getInstance().doPostStringResponse(url, json_get, new AliRtcWebUtils.HttpCallBack() {
            @Override
            public void onError(String e) {
                Toast.makeText(getApplicationContext(), "调用服务器新失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(String response) {

                try {
                    JSONObject json_in = null;
                    json_in = new JSONObject(response);
                    int meetingid = json_in.getInt("MeetingId");
                    int port = json_in.getInt("ServerPort");
                    String add = json_in.getString("ServerIp") + ":" + String.valueOf(port);

                    mtOption.MeetingID = meetingid;
                    mtOption.SetServer(add);
                    String pass = "MEETING_PASSWORD";
                    BoardUtils util = new BoardUtils();

                    // The password sent in the 8459 join request is the uppercased BoardUtils.md5
                    // result of a fixed string.
                    String pwd = util.md5(pass).toUpperCase();
                    mtOption.Password = pwd;

                    // The meeting connection starts here; JoinVideoChannel runs when the server's
                    // 8458 reply arrives.
                    ConnectMeetingServer();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Only shows a toast naming the new orientation; no layout change is made here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(getApplicationContext(), "横屏", Toast.LENGTH_SHORT).show();


        } else {
            Toast.makeText(getApplicationContext(), "竖屏", Toast.LENGTH_SHORT).show();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Tears down in a fixed order. It reports record type 2, leaves the RTC channel and detaches
     * its listeners, and sends 8450 with this user and meeting while the socket is still bound.
     * Only then does it unregister EventBus, unbind and stop SocketService, close the board,
     * delete the scratch folder and finish. It is reached from the back path, both quit dialogs,
     * the evaluation dialog, a kick and the end-of-meeting command.
     */
    private void QuitMeeting() {
        recordPresenter.requestData(dirid, uid,2);
        if (mAliRtcEngine != null) {
            mAliRtcEngine.leaveChannel();
            mAliRtcEngine.setRtcEngineNotify(null);
            mAliRtcEngine.setRtcEngineEventListener(null);
            mAliRtcEngine.stopPreview();
        }

        // The leave notice has to go out before unbindService and stopService below, because
        // SendTcpPacket needs the bound service.
        SeriallyPacket packet = new SeriallyPacket();
        packet.SetCommand(8450);
        packet.InsertData(1, meetingMyself.UserID);
        packet.InsertData(2, mtOption.MeetingID);
        SendTcpPacket(packet);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // sc stays null when ConnectMeetingServer found the service already running and never
        // bound it.
        if (sc != null) {
            unbindService(sc);
        }
        stopService(new Intent(this, SocketService.class));

        drawView.CloseBoardView();
        BoardUtils myutil = new BoardUtils();
        File directory = new File(appTmpPath);
        if (directory.exists() && directory.isDirectory()) {
            myutil.deleteDir(appTmpPath);
        }

        finish();
    }


    /**
     * Stops the media player and releases its video, and stops the heartbeat, whichever path ended
     * the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerView.stop();
        playerView.finishVideo();
        if (timer != null) timer.cancel();
    }

    /**
     * Central click dispatcher for the toolbar, chat and video tiles.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_go_back:
                quitCourse();
                break;
            // Toggles the RTC speakerphone and updates its label colour and icon to match the new
            // state.
            case R.id.ll_speaker:
                if (!mAliRtcEngine.isSpeakerOn()) {
                    mAliRtcEngine.enableSpeakerphone(true);
                    Toast.makeText(this, "开启扬声器", Toast.LENGTH_SHORT).show();
                    text_mianti.setTextColor(getResources().getColor(R.color.text_color));
                    yangshengqi.setImageResource(R.mipmap.yinliang_3);
                } else {
                    mAliRtcEngine.enableSpeakerphone(false);
                    Toast.makeText(this, "关闭扬声器", Toast.LENGTH_SHORT).show();
                    text_mianti.setTextColor(getResources().getColor(R.color.text_color_false));
                    yangshengqi.setImageResource(R.mipmap.yinliang_1);
                }
                break;


            case R.id.ll_rubber:
                OpenEraser();

                break;

            case R.id.ll_photo:
                OpenCamera();
                break;

            case R.id.ll_raise_hands:
                Handup();
                break;


            // The teacher tile. If it holds a surface, the tap is treated like a list item tap,
            // which moves that surface into the enlarged contentView. If the tile is empty, the
            // teacher is currently enlarged, so the surface is taken from contentView and put back
            // into the tile.
            case R.id.sf_local_view:
                ChartUserBean bean = new ChartUserBean();
                bean.mUserId = String.valueOf(MeetingHelper.INSTANCE.getTeacherId());

                bean.mCameraSurface = (SophonSurfaceView) mLocalView.getChildAt(0);
                // getChildAt returns null when the tile has no children, which is how an enlarged
                // teacher is detected.
                if(bean.mCameraSurface == null){

                    bean.mCameraSurface = (SophonSurfaceView) contentView.getChildAt(0);
                    resetContentView(bean);
                     setTeacherView(bean);
                    return;

                }
                onItemClick(bean);
                break;


            case R.id.iv_chat_top:
                SWitchVideoPanel();
                break;


            case R.id.iv_right:
                SWitchRightPanel();
                break;

            case R.id.ll_pen:
                SetChoosePen();
                break;


            case R.id.btnsendmsg:
                if(ed_speak.getText().toString().isEmpty()){
                    ToastUtils.showShort("输入框不能为空");
                }else {
                    // Throttles sending: with the last send at 10 000 ms, a tap at 13 000 is
                    // refused and lastTime is left alone, while a tap at 15 000 sends and becomes
                    // the new lastTime.
                    long thisTime = System.currentTimeMillis();

                    if(thisTime - lastTime < 5000){

                        ToastUtils.showShort("5秒内禁止发送消息");
                    }else {
                        lastTime = thisTime;
                        SendTxtMsg();
                    }

                }

                break;


        }
    }

    /**
     * Returning true consumes the back key, so it leads to the confirm flow in quitCourse instead
     * of onBackPressed, which quits without asking.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            quitCourse();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Asks the server for the course state; the reply arrives in stateResult, which shows one of
     * two confirm dialogs. couseid must be numeric or parseInt throws.
     */
    public void quitCourse(){
        statePresenter.requestData(Integer.parseInt(couseid),token);
    }



    /**
     * Answers a private 8579 request. It captures the window's drawing cache, scales it to
     * 800x600, writes it as JPEG at quality 90 into appTmpPath and uploads it over the file
     * channel. The name records this user, the requester and the time: user 12, requester 3 at
     * 14:05:09 gives desktop_12_3_1_140509.jpg.
     */
    private void SnapScreen(int UserID) {
        try {

            Bitmap base;
            Display display = this.getWindowManager().getDefaultDisplay();
            base = Bitmap.createBitmap(display.getWidth(), display.getHeight(),
                    Bitmap.Config.ARGB_8888);

            View v = this.getWindow().getDecorView();

            // The cache is destroyed before it is rebuilt, so the capture shows the screen as it
            // is now rather than an older cached frame.
            v.destroyDrawingCache();
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache();
            base = v.getDrawingCache();

            // Fixed 800x600 output whatever the display size, so the aspect ratio is not kept.
            base= Bitmap.createScaledBitmap(base,800, 600, true);
            Date date = new Date();
            String dateString = new SimpleDateFormat("HHmmss").format(date);


            String imgname="desktop" + "_" + meetingMyself.UserID + "_" + UserID+ "_" + "1" + "_" +dateString+ ".jpg";

            String filePathString = appTmpPath + "/" +imgname ;
            File myCaptureFile = new File(filePathString);
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile();

            } else {
                myCaptureFile.delete();

            }
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
            base.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();

            UploadFile(filePathString);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void testplaymp4() {
        Date date = new Date();
        String dateString = new SimpleDateFormat("HH:mm:ss.SSS").format(date);
        drawView.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);
        String url = "https://media.example/8693/4096_213001.mp3";

        playerView.setUrl(url);
        playerView.play();
    }

    /**
     * Flips boardLayout.bShowVideo and shows or hides the video column, switching the arrow icon
     * to match.
     */
    private void SWitchVideoPanel() {
        RelativeLayout localView = (RelativeLayout) findViewById(R.id.ll_video);
        boardLayout.bShowVideo = (!boardLayout.bShowVideo);
        if (boardLayout.bShowVideo) {
            localView.setVisibility(View.VISIBLE);
            btn_showvideo.setImageResource(R.mipmap.daohanglanxia);
        } else {
            localView.setVisibility(View.GONE);
            btn_showvideo.setImageResource(R.mipmap.daohangshang);
        }

    }

    /**
     * Flips boardLayout.bShowRight and shows or hides the right panel, switching the arrow icon to
     * match.
     */
    private void SWitchRightPanel() {
        LinearLayout localRight = (LinearLayout) findViewById(R.id.ll_right_view);
        boardLayout.bShowRight = (!boardLayout.bShowRight);
        if (boardLayout.bShowRight) {
            localRight.setVisibility(View.VISIBLE);
            btn_showright.setImageResource(R.mipmap.daohanglanlachu);

        } else {
            localRight.setVisibility(View.GONE);
            btn_showright.setImageResource(R.mipmap.daohanglansuojin);
        }

    }


    /**
     * Refuses text that contains any entry of key, the word list loaded in InitView, and clears
     * the box. Otherwise it adds the message to the local list at once, clears the input, and
     * sends it as an inner 8451 packet wrapped by PrepareMeetingTcp. The local copy is flagged as
     * a teacher message when this user is the meeting manager.
     */
    private void SendTxtMsg() {
        EditText smsg = (EditText) findViewById(R.id.ed_speak);
        String smsgstr = smsg.getText().toString();
        if (smsgstr.isEmpty()) {
            return ;
        }

        boolean flagKey  = false;
        // A plain substring match, so a listed word inside a longer word also blocks the message.
        for (String s : key) {
            if(smsgstr.contains(s)){
                flagKey = true;
                break;
            }


        }
        if(flagKey == true){

            ed_speak.setText("");
            ToastUtils.showShort("带有敏感词");
        }else {


            Msg msg = new Msg();

            msg.ChatName = meetingMyself.Nick;
            msg.ChatMsg = smsgstr;
            msg.ReceiverId = 0;
            if (meetingMyself.UserID == mtOption.Manager) {
                msg.bTeacherMsg = true;
            } else {
                msg.bTeacherMsg = false;
            }
            msgList.add(msg);

            msgAdapter.notifyDataSetChanged();
            smsg.setText("");
            // Example body for nick u1 and text hi: {"username":"u1","msg":"hi","receiver":0};
            // HandleChatMsg reads the same three keys on receipt.
            String jsonstr = "{\"username\":" + JSONObject.quote(meetingMyself.Nick)
                    + ",\"msg\":" + JSONObject.quote(smsgstr) + ",\"receiver\":0}";

            SeriallyPacket msgPacket = new SeriallyPacket();
            msgPacket.SetCommand(8451);
            msgPacket.InsertData(1, meetingMyself.UserID);
            msgPacket.InsertData(2, mtOption.MeetingID);
            msgPacket.InsertData(3, 0);
            msgPacket.InsertData(4, jsonstr);
            PrepareMeetingTcp(msgPacket);

        }

    }

    /**
     * Wraps a chat-level packet in an 8448 envelope: sender id at 1, meeting at 2, the inner
     * packet as sub-data at 3 and 1 at 4. HandleMeetingTcpMsg unwraps the same shape, reading the
     * inner command from field 3.
     */
    private void PrepareMeetingTcp(SeriallyPacket packet) {
        SeriallyPacket databag = new SeriallyPacket();
        databag.SetCommand(8448);
        databag.InsertData(1, meetingMyself.UserID);
        databag.InsertData(2, mtOption.MeetingID);
        databag.InsertSubData(3, packet);
        databag.InsertData(4, 1);
        SendTcpPacket(databag);
    }

    /**
     * Copies an asset into the cache dir once. An existing copy longer than 10 bytes counts as
     * done and is kept, while an empty or near-empty file is written again. Returns false if the
     * file cannot be created or any I/O step fails.
     */
    private boolean copyAssetAndWrite(String xlsFileName) {
        try {
            File cacheDir = getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File outFile = new File(cacheDir, xlsFileName);
            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            } else {
                // The 10-byte threshold makes a leftover empty file from an earlier failed copy
                // get rewritten instead of being trusted.
                if (outFile.length() > 10) {
                    return true;
                }
            }
            InputStream is = getAssets().open(xlsFileName);
            FileOutputStream fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Copies the bundled adjust1.eic, loads it onto the board and starts pen calibration; the
     * onAdjustOver callback shows a toast when calibration ends.
     */
    private void AdjustPenParam() {
        String xlsFileName = "adjust1.eic";
        copyAssetAndWrite(xlsFileName);
        String adjustFile = getCacheDir().getPath() + "/" + xlsFileName;
        LoadEicFile(adjustFile);
        drawView.StartPenAdjust();
    }


    /**
     * Needs InitView to have run so that drawView exists. It resets the scratch folder, gives the
     * board its temp root, starts an empty drag-mode file, seeds board 0 and binds the chat list.
     * An exception is only logged, and it skips the later steps, including creating boardLayout
     * and currVotePaper.
     */
    public void InitData() {


        try {
            BoardUtils util = new BoardUtils();
            appTmpPath = getCacheDir() + "/AppTmpPath";
            File directory = new File(appTmpPath);
            if (directory.exists() && directory.isDirectory()) {
                util.deleteDir(appTmpPath);
            }
            // The folder is always recreated empty, so board files cached by an earlier session
            // are never reused.
            directory.mkdir();
            drawView.SetRootTmpPath(appTmpPath);
            drawView.ResetBoard();
            drawView.NewFile();
            drawView.PrepareDraw(BoardConstants.WBShapeType.wbstDrag);


            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            findViewById(R.id.tv_load_borad).setVisibility(View.GONE);

            // Local board edits are not reported until SetMyselfPurview grants the board right and
            // attaches the callbacks.
            LoadMessageHandler(false);


            // Board 0 is the untitled default tab and counts as already downloaded, so switching
            // to it never waits for a file.
            BoardFile bf = new BoardFile();
            bf.Title = "";
            bf.Downloaded = true;
            boardList.put(0, bf);


            HandleMsgView();
            boardLayout = new BoardLayout();
            bStageReady = false;
            currVotePaper = new VotePaper();

           } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Word list read from the app database; SendTxtMsg refuses any message that contains one of
     * its entries.
     */
    private  AnimeDao animeDao;
    private  List<String> key;
    /**
     * Sets up presenters and widgets before any network traffic starts. The pen, eraser and photo
     * buttons start hidden and appear only when SetMyselfPurview grants the board right.
     */
    public void InitView() {
        animeDao = App.getInstance().getAppDB().animeDao();
        key = animeDao.getAllAnime().getKey();


        // The window feature is requested before setContentView, because the platform rejects
        // feature requests once content has been added.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        token = SPUtils.getInstance().getString("token");


        statePresenter = new StatePresenter(this);

        recordPresenter = new RecordPresenter();
        recordPresenter.attachView(this);

        singPresenter = new SingPresenter();
        singPresenter.attachView(this);

        answerPresenter = new AnswerPresenter();
        answerPresenter.attachView(this);

        setContentView(R.layout.activity_new_live);

        drawView = (BoardView) findViewById(R.id.drawView);
        remotescreenView = (SophonSurfaceView) findViewById(R.id.remote_screen);

        remotescreenView.setVisibility(View.GONE);

        ivMusic = findViewById(R.id.iv_music);
        huatong_gif = findViewById(R.id.huatong_gif);

        btn_go_back = (LinearLayout) findViewById(R.id.ll_go_back);
        btn_go_back.setOnClickListener(this);
        ll_speaker = (LinearLayout) findViewById(R.id.ll_speaker);
        ll_speaker.setOnClickListener(this);

        btn_pen = (LinearLayout) findViewById(R.id.ll_pen);
        btn_pen.setOnClickListener(this);
        // Hidden until the board right is granted.
        btn_pen.setVisibility(View.GONE);

        ((ImageView) findViewById(R.id.flag_speaker)).setOnClickListener(this);


        btn_rubber = (LinearLayout) findViewById(R.id.ll_rubber);
        btn_rubber.setOnClickListener(this);

        btn_rubber.setVisibility(View.GONE);


        btn_photo = (LinearLayout) findViewById(R.id.ll_photo);
        btn_photo.setOnClickListener(this);
        btn_photo.setVisibility(View.GONE);

        btn_raise_hand = (LinearLayout) findViewById(R.id.ll_raise_hands);
        btn_raise_hand.setOnClickListener(this);

        imghand = (ImageView) findViewById(R.id.btn_raise_hand);
        txthand = (TextView) findViewById(R.id.txt_raise_hand);
        imgpen = (ImageView) findViewById(R.id.btn_pen);
        imgrubber = (ImageView) findViewById(R.id.btn_rubber);

        btn_sendmsg = (ImageView) findViewById(R.id.btnsendmsg);
        btn_sendmsg.setOnClickListener(this);

        btn_setcamera = (ImageView) findViewById(R.id.flag_camera);
        btn_setmic = (ImageView) findViewById(R.id.flag_mic);
        ll_speaker = (LinearLayout) findViewById(R.id.ll_speaker);



        lb_counter = (TextView) findViewById(R.id.lb_counter);

        live_view = (KsgLikeView) findViewById(R.id.live_view);
        live_view.addLikeImages(
                R.mipmap.ic_support_2,
                R.mipmap.ic_support_3,
                R.mipmap.ic_support_4,
                R.mipmap.ic_support_5,
                R.mipmap.ic_support_6,
                R.mipmap.ic_support_7,
                R.mipmap.ic_support_8,
                R.mipmap.ic_support_9,
                R.mipmap.ic_support_10,
                R.mipmap.ic_support_11,
                R.mipmap.ic_support_12,
                R.mipmap.ic_support_13,
                R.mipmap.ic_support_14,
                R.mipmap.ic_support_15,
                R.mipmap.ic_support_16,
                R.mipmap.ic_support_17,
                R.mipmap.ic_support_18,
                R.mipmap.ic_support_19
        );

        // A tap sends command 8774 on the board sequence channel and plays the floating-icon
        // animation locally at once.
        send_support = (ImageView) findViewById(R.id.send_support);
        send_support.setOnClickListener(view -> {
            SendSupportMsg();
            live_view.addFavor();
        });

        ed_speak = (EditText) findViewById(R.id.ed_speak);
        btn_showright = (ImageView) findViewById(R.id.iv_right);
        btn_showright.setOnClickListener(this);
        btn_showvideo = (ImageView) findViewById(R.id.iv_chat_top);
        btn_showvideo.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        tvLoadBorad = (TextView) findViewById(R.id.tv_load_borad);

        text_pen = (TextView) findViewById(R.id.text_pen);
        rl_voice = (RelativeLayout) findViewById(R.id.rl_voice);
        text_hand = (TextView) findViewById(R.id.text_hand);
        text_mianti = (TextView) findViewById(R.id.text_mianti);
        tvLoadBorad.setVisibility(View.GONE);
        findViewById(R.id.thumbView).setVisibility(View.GONE);
        drawView.PrepareDraw(BoardConstants.WBShapeType.wbstDrag);
        touchWorkMode = 0;
        playerView = (PlaySurfaceView) findViewById(R.id.playerview);

        // The switch starts from the static Constant.IS_EYE_CARE_OPEN_TWO, which setEyeCare writes
        // back and onRestart reads again.
        switch_eye_care2=findViewById(R.id.switch_eye_care2);
        switch_eye_care2.setChecked(Constant.IS_EYE_CARE_OPEN_TWO);
        SetPlayerViewListener();
        setEyeCare();
        initEye();
    }
    /**
     * Hooks up the eye-care switch so that user toggles apply the overlay and store the new state.
     */
    private void setEyeCare(){
        switch_eye_care2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Acts only when the user pressed the switch, so setChecked calls made from code
                // neither flip the overlay nor rewrite the shared flag.
                if(compoundButton.isPressed()){
                    if (b){
                        openEye();
                    }else {
                        closeEye();
                    }
                    Constant.IS_EYE_CARE_OPEN_TWO=b;
                }
            }
        });
    }
    /**
     * Only onStart matters here. HandleMediaStage reads the media duration and seeks, so it waits
     * until cached-media replay has actually started playing.
     */
    private void SetPlayerViewListener() {
        playerView.setOnVideoPlayingListener(new PlaySurfaceView.OnVideoPlayingListener() {
            @Override
            public void onPlayOver() {

            }

            @Override
            public void onStart() {
                // The flag is cleared before HandleMediaStage runs, so a later start of other
                // media does not trigger it again.
                if (bStartProcessMediaCache == true) {
                    bStartProcessMediaCache = false;
                    HandleMediaStage();
                }
            }

            @Override
            public void onPlaying(int progress, int duration) {

            }

            @Override
            public void onVideoSize(int videoSize) {

            }

            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight) {

            }
        });
    }

    /**
     * Toggles pen mode through StartWrite and then sets width 4 and the pencolor2 colour converted
     * by BoardUtils.GetRGB. Width and colour are set even when the toggle has just switched back
     * to drag mode.
     */
    private void SetChoosePen() {
        StartWrite();
        drawView.SetDefLineWidth(4);
        int bakColor = ContextCompat.getColor(getApplicationContext(), R.color.pencolor2);
        BoardUtils myutil = new BoardUtils();
        bakColor = myutil.GetRGB(bakColor);
        drawView.SetDefLineColor(bakColor);

    }

    /**
     * Toggles between drag (0) and pen drawing (1) and swaps the pen and eraser icons to match;
     * coming from the eraser, touchWorkMode is 0, so this enters pen mode.
     */
    private void StartWrite() {
        if (touchWorkMode == 0) {
            drawView.PrepareDraw(BoardConstants.WBShapeType.wbstHandline);
            touchWorkMode = 1;
            imgpen.setImageResource(R.mipmap.huabi_xuanzhong);
            imgrubber.setImageResource(R.mipmap.xiangpica_weixuanzhong);
        } else {
            drawView.PrepareDraw(BoardConstants.WBShapeType.wbstDrag);
            touchWorkMode = 0;
            imgpen.setImageResource(R.mipmap.huabi_weixuanzhong);
        }
    }

    /**
     * EventBus delivers SocketService events here on the main thread. Only the meetingMsg tag
     * carries a packet to process; the other tags just log or update bClassroomConnecting. Tag
     * must not be null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg msg) {
        if (msg.Tag.equals("connectSucccess")) {
            Log.d(TAG, "\tCONNET_SUCCESS");
            bClassroomConnecting = true;
        } else if (msg.Tag.equals("rectcppacket")) {
            Log.d(TAG, "\tRECTCPPACKET");
        } else if (msg.Tag.equals("connectFail")) {
            Log.d(TAG, "\tCONNECT_FAIL");
            bClassroomConnecting = false;
        } else if (msg.Tag.equals("meetingMsg")) {
            HandleMeetingTcpMsg(msg.packet);
        }
    }

    /**
     * Dispatches server packets by command. In the packets built here, field 1 holds the sender's
     * user id and field 2 the meeting id. Member join, leave and list commands keep
     * meetinguserList and the counter in step, 8458 and 8460 drive the join handshake, 8448
     * carries chat and scroll, 8528 carries board sequence commands, and 8567 and 8569 run
     * quizzes. Unknown commands are ignored.
     */
    public void HandleMeetingTcpMsg(SeriallyPacket packet) {
        int command = packet.Command();
        switch (command) {
            case 8464: {
                Log.d(TAG, "\tvckickMember");
                // Field 3 names the member being removed: if it is this user the meeting is left,
                // otherwise the entry keyed by field 1 is dropped and the counter updated.
                if (packet.AsInt(3) == meetingMyself.UserID) {
                    QuitMeeting();
                    Toast.makeText(this, "被请出课堂", Toast.LENGTH_SHORT).show();
                }else {
                    // A fresh MeetingMember is built only to carry the id; the map is keyed by
                    // int, hence the cast.
                    MeetingMember tMeetingMember = new MeetingMember();
                    tMeetingMember.UserID = packet.AsInt(1);
                    meetinguserList.remove((int) tMeetingMember.UserID);
                    lb_counter.setText(getResources().getString(R.string.onlineuser) + meetinguserList.size() + "人");
                }

                break;
            }
            case 8459: {
                // A member joined: id at 1, icon at 4, nick at 5, camera flag at 6 (true only when
                // 1) and external id at 8.
                MeetingMember tMeetingMember = new MeetingMember();
                tMeetingMember.UserID = packet.AsInt(1);
                tMeetingMember.Icon = packet.AsInt(4);
                tMeetingMember.Nick = packet.AsString(5);
                tMeetingMember.Camera = packet.AsInt(6) == 1;
                tMeetingMember.ExternID = packet.AsInt(8);

                // put replaces any existing entry for the same id, so a repeated join does not
                // raise the count.
                meetinguserList.put((int) tMeetingMember.UserID,tMeetingMember);
                lb_counter.setText(getResources().getString(R.string.onlineuser) + meetinguserList.size() + "人");

                break;
            }

            // First handshake reply: PrepareJointMt parses the meeting options and answers with
            // the 8459 join request, and the video channel is joined.
            case 8458:
                Log.d(TAG, "\tvcCfmMeetingInfo");
                PrepareJointMt(packet);

                JoinVideoChannel();
                break;

            // Final handshake reply; VerifyJoinMt assigns this user's id and starts the heartbeat.
            case 8460:
                Log.d(TAG, "\tvcCfmJoinMeeting");
                VerifyJoinMt(packet);

                break;
            // A member left; removing an id that is not in the map changes nothing, but the
            // counter is redrawn anyway.
            case 8450: {
                MeetingMember tMeetingMember = new MeetingMember();
                tMeetingMember.UserID = packet.AsInt(1);
                meetinguserList.remove((int) tMeetingMember.UserID);
                lb_counter.setText(getResources().getString(R.string.onlineuser) + meetinguserList.size() + "人");
                break;
            }

            // One page of the member list: field 4 is the count, and the member records sit in
            // fields 32, 33 and so on. With ucount 3, fields 32, 33 and 34 are read. Each record
            // is parsed from bytes and put into the map.
            case 8471: {
                int tflag = packet.AsInt(2);
                int tpage = packet.AsInt(3);
                int ucount = packet.AsInt(4);
                for (int i = 0; i < ucount; i++) {
                    byte[] userbuf = packet.AsBytes(32 + i);
                    MeetingMember tUser = new MeetingMember();
                    tUser.ParseFromBytes(userbuf, userbuf.length);
                    meetinguserList.put((int) tUser.UserID,tUser);

                    // When this user's own record appears, its permission value is applied, which
                    // can start video, audio or board rights.
                    if (tUser.UserID == meetingMyself.UserID) {
                        SetMyselfPurview(tUser.Purview.getValue());
                    }
                }
                lb_counter.setText(getResources().getString(R.string.onlineuser) + meetinguserList.size() + "人");
                break;
            }
            // A chat-level envelope as built by PrepareMeetingTcp: the inner packet at field 3 is
            // unwrapped, and the sender is taken from the outer field 1.
            case 8448: {
                int fromuser = packet.AsInt(1);
                byte[] subpacketbytes = packet.AsBytes(3);
                SeriallyPacket subpacket = new SeriallyPacket();
                subpacket.Assign(subpacketbytes, subpacketbytes.length);
                // Inner 8451 is chat with its JSON at field 4; inner 8731 is a board scroll with
                // dx, dy, dw and dh in fields 4 to 7.
                if (subpacket.Command() == 8451) {
                    HandleChatMsg(fromuser, subpacket.AsString(4));

                } else if (subpacket.Command() == 8731) {
                    HandleScrollMsg(subpacket.AsInt(4), subpacket.AsInt(5), subpacket.AsInt(6), subpacket.AsInt(7));
                }
                break;
            }
            // The meeting ended: a toast, then the full QuitMeeting teardown.
            case 8468: {
                Log.d(TAG, "\tvcEndMeeting");
                Toast.makeText(this, "退出课堂", Toast.LENGTH_SHORT).show();
                QuitMeeting();
                break;
            }
            case 8528: {
                ReceiveBoardSeqenceMsg(packet);
                break;
            }
            case 8546: {
                // All boards were closed: start over with an empty board 0
                BoardUtils myutil = new BoardUtils();
                // Deleting the folder also drops every cached cache_<id>.eic file, so no old board
                // can be reloaded after the reset.
                File directory = new File(appTmpPath);
                if (directory.exists() && directory.isDirectory()) {
                    myutil.deleteDir(appTmpPath);
                }
                directory.mkdir();
                boardList.clear();
                BoardFile bf = new BoardFile();
                bf.Title = "";
                bf.Downloaded = true;
                boardList.put(0, bf);
                drawView.NewFile();
                drawView.BoardId = 0;
                break;
            }
            // Class closed: opens the evaluation dialog, whose confirm button leaves the meeting.
            case 8570: {
                ToastUtils.showShort("课堂结束");
                HandleEvaluateMsg();
                Log.d("aaaaaa", "\tNotifyCloseClass");
                break;
            }
            // Records the new manager id, which decides whether chat messages are shown as teacher
            // messages.
            case 8466: {
                HandleSetManager(packet);
                break;
            }
            // A permission change aimed at one user; HandleSetSpeakMsg ignores it unless that user
            // is this one.
            case 8465: {
                Log.d(TAG, "vcSetSpeaker");
                HandleSetSpeakMsg(packet);
                break;
            }


            // Private envelope addressed to this client, as built by SendPrivateTcpPacket on the
            // sender's side.
            case 8472: {
                ReceivePrivateMsg(packet);
                break;
            }
            // Quiz statistics; they lead to a ranking request for the current paper.
            case 8569:{
                HandleShowStatisMsg(packet);
                break;
            }
            // A roll call, quiz or rating request that opens a timed dialog.
            case 8567: {
                HandleVoteMsg(packet);
                break;
            }

        }
    }

    /**
     * Non-cancelable rating dialog shown when the class closes. Confirm sends the star count and
     * comment through statePresenter, reports record type 2 and quits. The rating is cast to int,
     * so 3.5 stars are sent as 3.
     */
    private void HandleEvaluateMsg() {
        View dialogView = getLayoutInflater().from(this).inflate(R.layout.dialog_finishclass, null);
        TextView close_btn = dialogView.findViewById(R.id.close_btn);
        TextView confirm_btn = dialogView.findViewById(R.id.confirm_btn);
        RatingBar rb_course = dialogView.findViewById(R.id.ratingbar2);
        EditText ed_evalute = dialogView.findViewById(R.id.ed_evalute2);

        AlertDialog dialog = new AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.transparent);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(attributes);

        // Quitting follows the evaluation request without waiting for its reply.
        confirm_btn.setOnClickListener(view -> {
            int star = (int) rb_course.getRating();
            String comment = ed_evalute.getText().toString();
            String readNum = String.valueOf(star);
            statePresenter.evaluateData(Integer.valueOf(couseid), star, comment, Integer.valueOf(uid));
            dialog.dismiss();
            QuitMeeting();
        });



        // Closing only dismisses the dialog; the user stays in the room until another quit path
        // runs.
        close_btn.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Unwraps a private 8472 envelope, whose inner packet is at field 3, and acts only on inner
     * command 8579, which sends a screenshot to the user named in the inner packet's field 1.
     */
    private void ReceivePrivateMsg(SeriallyPacket packet) {
        byte[] msgbytes = packet.AsBytes(3);
        SeriallyPacket msgPacket = new SeriallyPacket();
        msgPacket.Assign(msgbytes, msgbytes.length);
        int fromuser = msgPacket.AsInt(1);

            switch (msgPacket.Command()){

                case 8579:{

                    SnapScreen(fromuser);
                    break;
                }

        }
    }

    /**
     * Turns an answer code into a label: for type 2, "0" and "1" become the two true/false labels;
     * for type 3, "0" to "3" become A to D. Any other type or code gives an empty string.
     */
    private String GetAnswerCaption(String answer,int type){
        String result = "";
        if(type == 2){
            if (answer.equals("0")) {
                result = "是";
            } else if (answer.equals("1")) {
                result = "非";
            }
        }else if(type == 3){
            if (answer.equals("0")) {
                result = "A";
            } else if (answer.equals("1")) {
                result = "B";
            } else if (answer.equals("2")) {
                result = "C";
            } else if (answer.equals("3")) {
                result = "D";
            }
        }

        return  result;
    }
    /**
     * Applies only to the paper currently shown: it stores the statistics string and requests the
     * ranking, which rankingResult then displays in RankIngDialog.
     */
    private void HandleShowStatisMsg(SeriallyPacket packet) {
        int paperid=packet.AsInt(3);
        String strStatis = packet.AsString(4);
        if(paperid!=currVotePaper.PaperId)
            return;
        currVotePaper.StatisResult=strStatis;


        String meetingid = String.valueOf(mtOption.MeetingID);
        statePresenter.requesRankingtData(meetingid, paperid, Integer.valueOf(uid));

    }

    /**
     * Opens a non-cancelable dialog for the paper described in fields 3 to 6 (type, paper id,
     * standard answer and seconds allowed) and stores it in currVotePaper. Every reply is an 8641
     * packet sent privately to the sender in field 1: type 1 just acknowledges, 2 and 3 carry the
     * chosen option, and 4 carries a rating with a comment. Types 1 to 3 close themselves when the
     * countdown ends; type 4 has no countdown.
     */
    private void HandleVoteMsg(SeriallyPacket packet) {
        int votetype = packet.AsInt(3);
        int paperid = packet.AsInt(4);
        String stdAnswer = packet.AsString(5);
        int worktime = packet.AsInt(6);

        currVotePaper.PaperId = paperid;
        currVotePaper.PaperType = votetype;
        currVotePaper.StandardAnswer = stdAnswer;
        currVotePaper.WorkTime = worktime;
        currVotePaper.SenderId = packet.AsInt(1);

        // Type 1 reply: user at 1, meeting at 2, type at 3, paper at 4 and external id at 6, with
        // no answer field at 5.
        if (votetype == 1) {

            int sendId = currVotePaper.SenderId;


            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_roll_call, null);
            CircleCountDownView cpb_countdown = (CircleCountDownView) dialogView.findViewById(R.id.cpb_countdown);

            AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(attributes);

            // restart clears any earlier run before the start value is set, so a reused view does
            // not continue an old countdown.
            cpb_countdown.restart();
            cpb_countdown.setStartCountValue(worktime);
            cpb_countdown.setCountDownListener(new CircleCountDownView.CountDownListener() {

                @Override
                public void restTime(long restSecond) {
                }

                @Override
                public void onCountDownFinish() {
                    dialog.dismiss();
                }

            });
            // Squaring the progress makes the ring move slowly at first and faster towards the
            // end, e.g. half the time gives a quarter of the sweep.
            cpb_countdown.setAnimationInterpolator(new CircleCountDownView.AnimationInterpolator() {
                @Override
                public float getInterpolation(float progress) {
                    return progress*progress;
                }
            });
            cpb_countdown.startCountDown();

            TextView textCheck = dialogView.findViewById(R.id.btn_check);

            textCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Built only when the user taps, so the acknowledgement goes out at most once
                    // before the dialog closes.
                    SeriallyPacket answerPacket=new SeriallyPacket();

                    answerPacket.SetCommand(8641);
                    answerPacket.InsertData(1, meetingMyself.UserID);
                    answerPacket.InsertData(2, mtOption.MeetingID);
                    answerPacket.InsertData(3, votetype);
                    answerPacket.InsertData(4, paperid);
                    answerPacket.InsertData(6, meetingMyself.ExternID);
                    SendPrivateTcpPacket(answerPacket,sendId);

                    textCheck.setText("签到完成");

                    dialog.dismiss();
                }
            });

            dialog.show();

        } else if (votetype == 2) {
            // Type 2 shows only the true/false group of the shared layout.
            int sendid = packet.AsInt(1);

            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_work_opt, null);


            // The single-choice group is hidden, leaving the two true/false buttons.
            dialogView.findViewById(R.id.ll_singlechoose).setVisibility(View.GONE);

            CircleCountDownView cpb_countdown = (CircleCountDownView) dialogView.findViewById(R.id.cpb_countdown);

            Dialog dialog = new AlertDialog.Builder(this).setView(dialogView).setCancelable(false).create();

            Window window = dialog.getWindow();

            // No dimming and bottom gravity keep the board visible behind the quiz while it is
            // answered.
            dialog.getWindow().setDimAmount(0f);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams attributes = window.getAttributes();

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(attributes);

            cpb_countdown.restart();
            cpb_countdown.setStartCountValue(worktime);
            cpb_countdown.setCountDownListener(new CircleCountDownView.CountDownListener() {
                @Override
                public void onCountDownFinish() {
                    dialog.dismiss();
                }

                @Override
                public void restTime(long restSecond) {

                }
            });

            cpb_countdown.setAnimationInterpolator(new CircleCountDownView.AnimationInterpolator() {
                @Override
                public float getInterpolation(float progress) {
                    return progress*progress;
                }
            });
            cpb_countdown.startCountDown();

            TextView textSubmit = dialogView.findViewById(R.id.btn_submit);

            textSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RadioButton trueChild =  dialogView.findViewById(R.id.rd_right);
                    RadioButton falseChild =  dialogView.findViewById(R.id.rd_wrong);
                    String myAnswer="";
                    // Nothing is sent until an option is checked; the first button gives "0" and
                    // the second "1", matching GetAnswerCaption for type 2.
                    if (trueChild.isChecked()||falseChild.isChecked()){
                         if(trueChild.isChecked()){
                             myAnswer  = "0";
                         }else if(falseChild.isChecked()){
                             myAnswer="1";
                         }

                        currVotePaper.MyAnswer =myAnswer;

                        SeriallyPacket answerPacket=new SeriallyPacket();
                        answerPacket.SetCommand(8641);
                        answerPacket.InsertData(1, meetingMyself.UserID);
                        answerPacket.InsertData(2, mtOption.MeetingID);
                        answerPacket.InsertData(3, votetype);
                        answerPacket.InsertData(4, paperid);
                        answerPacket.InsertData(5, myAnswer);
                        answerPacket.InsertData(6, meetingMyself.ExternID);
                        SendPrivateTcpPacket(answerPacket,sendid);

                        dialog.dismiss();
                    }else {
                             Toast.makeText(MeetingBoardActivity.this,"选项不能为空",Toast.LENGTH_SHORT).show();
                      }

                }
            });



            dialog.show();
        } else if (votetype == 3) {

            int sendId = packet.AsInt(1);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_work_opt,null);
            // Type 3 reuses the layout with the true/false group hidden, leaving options A to D.
            dialogView.findViewById(R.id.ll_truefalse).setVisibility(View.GONE);
            CircleCountDownView cpb_countdown = (CircleCountDownView) dialogView.findViewById(R.id.cpb_countdown);

            Dialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false).create();
            Window window = dialog.getWindow();

            dialog.getWindow().setDimAmount(0f);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(attributes);

            cpb_countdown.restart();
            cpb_countdown.setStartCountValue(worktime);
            cpb_countdown.setCountDownListener(new CircleCountDownView.CountDownListener() {
                @Override
                public void onCountDownFinish() {
                    dialog.dismiss();
                }

                @Override
                public void restTime(long restSecond) {

                }
            });

            cpb_countdown.setAnimationInterpolator(new CircleCountDownView.AnimationInterpolator() {
                @Override
                public float getInterpolation(float progress) {
                    return progress*progress;
                }
            });
            cpb_countdown.startCountDown();

            TextView textSubmit = dialogView.findViewById(R.id.btn_submit);

            textSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    RadioButton chiceA =  dialogView.findViewById(R.id.rd_option_a);
                    RadioButton chiceB = dialogView.findViewById(R.id.rd_option_b);
                    RadioButton chiceC = dialogView.findViewById(R.id.rd_option_c);
                    RadioButton chiceD = dialogView.findViewById(R.id.rd_option_d);
                    String myAnswer = "";
                    // A to D are sent as "0" to "3"; with no option checked, a toast is shown and
                    // the dialog stays open.
                    if(chiceA.isChecked()||chiceB.isChecked()||chiceC.isChecked()||chiceD.isChecked() ){
                        if(chiceA.isChecked()){
                            myAnswer = "0";
                        }else if(chiceB.isChecked()){
                            myAnswer = "1";
                        }else if(chiceC.isChecked()){
                            myAnswer = "2";
                        }else if(chiceD.isChecked()){
                            myAnswer = "3";
                        }


                        currVotePaper.MyAnswer = myAnswer;

                        SeriallyPacket answerPacket=new SeriallyPacket();
                        answerPacket.SetCommand(8641);
                        answerPacket.InsertData(1, meetingMyself.UserID);
                        answerPacket.InsertData(2, mtOption.MeetingID);
                        answerPacket.InsertData(3, votetype);
                        answerPacket.InsertData(4, paperid);
                        answerPacket.InsertData(5, myAnswer);
                        answerPacket.InsertData(6, meetingMyself.ExternID);
                        SendPrivateTcpPacket(answerPacket,sendId);

                        dialog.dismiss();
                    }else {
                        Toast.makeText(MeetingBoardActivity.this,"选项不能为空",Toast.LENGTH_SHORT).show();
                    }


                }
            });

            dialog.show();



        } else if (votetype == 4) {
            // Rating request with no countdown; an empty comment blocks submission, and after
            // sending a feedback dialog appears that closes only when its text is tapped.
            int sendid = packet.AsInt(1);
            View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_evaluate, null);
            Dialog dialog = new AlertDialog.Builder(this).setView(dialogview).setCancelable(false).create();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(R.color.transparent);
            android.view.WindowManager.LayoutParams params = window.getAttributes();

            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            dialog.show();
            RatingBar ratingBar = dialogview.findViewById(R.id.ratingbar);
            EditText editText = dialogview.findViewById(R.id.ed_evalute);

            TextView textSubmit = dialogview.findViewById(R.id.btn_submit);
            textSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String results = "";
                    String readNum = "";
                    int star = (int) ratingBar.getRating();
                    String comment = editText.getText().toString();
                    if (TextUtils.isEmpty(comment)) {
                        Toast.makeText(MeetingBoardActivity.this, "评价不可为空", Toast.LENGTH_SHORT).show();

                    } else {

                        readNum = String.valueOf(star);

                        // The star count is sent as a quoted string and the comment escaped by
                        // JSONObject.quote: 4 stars and the comment ok give
                        // {"star":"4","comment":"ok"}.
                        results = "{\"star\":\"" + readNum + "\",\"comment\":" + JSONObject.quote(comment) + "}";

                        SeriallyPacket answerPacket = new SeriallyPacket();
                        answerPacket.SetCommand(8641);
                        answerPacket.InsertData(1, meetingMyself.UserID);
                        answerPacket.InsertData(2, mtOption.MeetingID);
                        answerPacket.InsertData(3, votetype);
                        answerPacket.InsertData(4, paperid);
                        answerPacket.InsertData(5, results);
                        answerPacket.InsertData(6, meetingMyself.ExternID);
                        SendPrivateTcpPacket(answerPacket, sendid);
                        dialog.dismiss();
                        View feedbackview = LayoutInflater.from(MeetingBoardActivity.this).inflate(R.layout.dialog_feedback_bg, null);
                        TextView textView = feedbackview.findViewById(R.id.feedback_success);
                        Dialog feedbackdialog = new AlertDialog.Builder(MeetingBoardActivity.this).setView(feedbackview).setCancelable(false).create();
                        Window window = feedbackdialog.getWindow();
                        window.setBackgroundDrawableResource(R.color.transparent);
                        window.setGravity(Gravity.CENTER);
                        android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
                        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(layoutParams);
                        feedbackdialog.show();

                        textView.setOnClickListener(view -> {

                            feedbackdialog.dismiss();
                        });
                    }
                }
            });
        }
    }


    /**
     * Wraps a reply in a private 8472 envelope: sender at 1, meeting at 2, the inner packet at 3,
     * 1 at 4 and the target user at 5, the same shape ReceivePrivateMsg unwraps.
     */
    private void SendPrivateTcpPacket(SeriallyPacket answerPacket, int sendid) {
        SeriallyPacket PrivatePacket=new SeriallyPacket();
        PrivatePacket.SetCommand(8472);
        PrivatePacket.InsertData(1, meetingMyself.UserID);
        PrivatePacket.InsertData(2, mtOption.MeetingID);
        PrivatePacket.InsertSubData(3, answerPacket);
        PrivatePacket.InsertData(4, 1);
        PrivatePacket.InsertData(5, sendid);
        SendTcpPacket(PrivatePacket);
    }

    /**
     * The only writer to the meeting socket. Nothing is queued: a packet built before the binder
     * arrives, or after a disconnect, is simply dropped. The heartbeat TimerTask also calls this
     * from its own thread, so sendOrder is reached from both the timer thread and the main thread.
     */
    public void SendTcpPacket(SeriallyPacket packet) {
        try {

            // A 120-byte packet becomes a 124-byte buffer, with the length written first by
            // BoardByteBuf.WriteInt.
            if (!isConnectMeeting) return;
            // Frame: 4-byte length followed by the packet data
            byte[] packetbuf = new byte[packet.GetLen()+4];
            BoardByteBuf writebuf = new BoardByteBuf();
            writebuf.AssignWriteBuf(packetbuf);
            writebuf.WriteInt(packet.GetLen());
            writebuf.WriteByteArr(packet.Data());
            // socketService is null until onServiceConnected runs, so this check guards the window
            // between starting the service and binding it.
            if (null!=socketService) {

                socketService.sendOrder(packetbuf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Wraps a board command in an 8528 envelope with the command itself at field 5; receivers
     * unwrap it in ReceiveBoardSeqenceMsg, reading batch positions from fields 3 and 4.
     */
    public void SendSeqCmd(SeriallyPacket acmd) {
        SeriallyPacket packet = new SeriallyPacket();
        packet.SetCommand(8528);
        packet.InsertData(1, meetingMyself.UserID);
        packet.InsertData(2, mtOption.MeetingID);
        packet.InsertSubData(5, acmd);
        SendTcpPacket(packet);
    }

    public void AdjustView(BoardConstants.ViewAdjustType adjustType) {
        drawView.AdjustView(adjustType);
    }

    /**
     * Puts the board into erase mode and sets touchWorkMode to 0, so the next pen tap through
     * StartWrite enters pen mode instead of toggling it off.
     */
    public void OpenEraser() {
        if (touchWorkMode == 1) {
            touchWorkMode = 0;
        }
        drawView.PrepareDraw(BoardConstants.WBShapeType.wbstErase);
        imgrubber.setImageResource(R.mipmap.xiangpica_xuanzhong);
        imgpen.setImageResource(R.mipmap.huabi_weixuanzhong);

    }

    public void HandTouch() {
    }

    public void HandleThumbView() {
    }


    /**
     * Created once and reused; LoadMessageHandler(false) only detaches it from drawView.
     */
    NotifyMsg boardnotify = null;

    /**
     * With true, attaches callbacks that turn local board edits into board sequence commands sent
     * through SendSeqCmd; with false, drawView gets no notify object and edits stay local. Returns
     * quietly if drawView is not set up yet.
     */
    public void LoadMessageHandler(boolean load) {
        if (drawView == null) return;
        if (load == false) {
            drawView.notifyMsg = null;
        } else {
            if (boardnotify == null) {
                boardnotify = new NotifyMsg() {
                    @Override
                    public void onAddObject(int oid) {
                        // A new local object is sent as 8708 with this user, the object id and its
                        // main type. Shapes are serialized into a 2048-byte buffer. Images are
                        // also uploaded as <objectId>_<boardId><ext>, e.g. object 7 on board 2
                        // with .png as 7_2.png, and carry their extension at field 6. A serialized
                        // length of 0 or less sends nothing.
                        CWBObject obj = drawView.getObj(oid);
                        if (obj == null) return;

                        if (!isConnectMeeting) return;

                        SeriallyPacket packet = new SeriallyPacket();
                        packet.SetCommand(8708);
                        packet.InsertData(1, meetingMyself.UserID);
                        // The object id goes in through InsertDataU rather than InsertData, unlike
                        // the other ids here.
                        packet.InsertDataU(3, obj.ObjectID);
                        packet.InsertData(4, obj.MainType.ordinal());
                        byte[] buf = new byte[2048];
                        if (obj.MainType == BoardConstants.WBMainType.wbmtShape) {
                            long len = obj.WriteToBuffer(buf);
                            if (len > 0) {
                                packet.InsertData(5, buf, (int) len);
                                SendSeqCmd(packet);
                            }
                        } else if (obj.MainType == BoardConstants.WBMainType.wbmtImage) {
                            // Receivers split the uploaded name at the underscore and look the
                            // image object up by the number in front of it.
                            BoardUtils myutil = new BoardUtils();
                            String ext = myutil.getExtensionName(((CWBImage) obj).GetFileName());
                            String sfilename = drawView.BoardId + ext;
                            String filename = drawView.getTmpPath() + "/" + obj.ObjectID + "_" + sfilename;
                            UploadFile(filename);


                            long len = obj.WriteToBuffer(buf);
                            if (len > 0) {
                                packet.InsertData(5, buf, (int) len);
                                packet.InsertData(6, ext);
                                SendSeqCmd(packet);
                            }
                        }

                    }

                    // Deletion is sent as 8709 carrying only the object id, without the sender
                    // fields used by the other commands.
                    @Override
                    public void onDelObject(int oid) {
                        if (!isConnectMeeting) return;
                        SeriallyPacket packet = new SeriallyPacket();
                        packet.SetCommand(8709);
                        packet.InsertData(3, oid);
                        SendSeqCmd(packet);
                    }

                    // Page events send commands only when sync is true; with sync false the change
                    // stays local.
                    @Override
                    public void onAddPage(int index, boolean sync) {
                        int pageid = drawView.GetPageID(index);
                        CWBPage drawpage = drawView.GetPage(pageid);
                        if (!isConnectMeeting) return;
                        // 8717 carries page id, index, width, height and the current page's
                        // background colour.
                        if (sync == true) {
                            SeriallyPacket packet = new SeriallyPacket();
                            packet.SetCommand(8717);
                            packet.InsertData(1, meetingMyself.UserID);
                            packet.InsertData(3, pageid);
                            packet.InsertData(4, index);
                            packet.InsertData(5, drawpage.Width);
                            packet.InsertData(6, drawpage.Height);
                            packet.InsertData(8, drawView.CurrentPage.PageBackColor);
                            SendSeqCmd(packet);
                        }
                    }

                    // 8718 carries the removed page's id and index.
                    @Override
                    public void onDelPage(int index, boolean sync) {
                        int pageid = drawView.GetPageID(index);
                        CWBPage drawpage = drawView.GetPage(pageid);
                        if (!isConnectMeeting) return;

                        if (sync == true) {
                            SeriallyPacket packet = new SeriallyPacket();
                            packet.SetCommand(8718);
                            packet.InsertData(1, meetingMyself.UserID);
                            packet.InsertData(3, pageid);
                            packet.InsertData(4, index);
                            SendSeqCmd(packet);
                        }
                    }

                    // 8719 carries the selected page's id and index.
                    @Override
                    public void onSelectPage(int index, boolean sync) {
                        int pageid = drawView.GetPageID(index);
                        CWBPage drawpage = drawView.GetPage(pageid);
                        if (!isConnectMeeting) return;

                        if (sync == true) {
                            SeriallyPacket packet = new SeriallyPacket();
                            packet.SetCommand(8719);
                            packet.InsertData(1, meetingMyself.UserID);
                            packet.InsertData(3, pageid);
                            packet.InsertData(4, index);
                            SendSeqCmd(packet);
                        }
                    }

                    // 8716 carries the cleared page's id and the board's GetUser value.
                    @Override
                    public void onClearScreen(int index, boolean sync) {
                        int pageid = drawView.GetPageID(index);
                        CWBPage drawpage = drawView.GetPage(pageid);
                        if (!isConnectMeeting) return;

                        if (sync == true) {
                            SeriallyPacket packet = new SeriallyPacket();
                            packet.SetCommand(8716);
                            packet.InsertData(1, meetingMyself.UserID);
                            packet.InsertData(3, pageid);
                            packet.InsertData(4, drawView.GetUser());
                            SendSeqCmd(packet);
                        }
                    }

                    @Override
                    public void onAdjustOver() {
                        Toast.makeText(getApplicationContext(), "校正完成", Toast.LENGTH_SHORT).show();
                    }
                };
            }

            drawView.notifyMsg = boardnotify;
        }
    }

    /**
     * Returns false without touching the board if the file does not exist. Otherwise it clears the
     * board, loads the file, selects page 0 without syncing and fits the view to the width. An I/O
     * failure after ResetBoard leaves the board empty and also returns false.
     */
    public boolean LoadEicFile(String filepath) {
        try {
            BoardUtils myutil = new BoardUtils();
            boolean existfile = myutil.FileExists(filepath);
            if (existfile == false) return false;

            // Reset first so objects from the board shown before cannot mix with the loaded file.
            drawView.ResetBoard();
            drawView.LoadFile(filepath);
            drawView.SelectPage(0, false);
            drawView.AdjustView(BoardConstants.ViewAdjustType.vaWidth);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Writes the current board to filepath; failures are only logged, so a later LoadEicFile of
     * that path may find no file.
     */
    public void SaveEicFile(String filepath) {
        try {

            drawView.SaveFile(filepath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ClearBoard() {
        if (drawView != null) drawView.ClearScreen(true);
    }

    public void InsertImg() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_IMAGE_GET);
    }

    /**
     * Needs both the camera and storage permissions; otherwise it requests them under code 300 and
     * returns, and the user has to tap again after granting. The photo target is Capture.jpg in
     * MyPhotoDir on external storage, where the crop step reads it, shared through the
     * <package>.fileprovider authority.
     */
    public void OpenCamera() {

        BoardUtils myutil = new BoardUtils();
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                String innerDir = Environment.getExternalStorageDirectory() + File.separator + "MyPhotoDir";
                File file = new File(innerDir);
                if (!file.exists()) {
                    file.mkdir();
                }

                // The write grant is what lets the camera app store the photo behind this content
                // uri.
                File myCaptureFile = new File(innerDir, "Capture.jpg");
                Uri uri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", myCaptureFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                Log.e(TAG, "before take photo" + uri.toString());
                startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
        }
    }


    /**
     * Only RESULT_OK results are handled. A gallery pick is resolved to a file path through the
     * DATA column and inserted at 50,50; a camera photo goes on to the crop step; a crop result
     * inserts Crop.jpg from MyPhotoDir at 0,0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_GET: {
                    // data and the cursor must not be null here; a provider without a DATA column
                    // returns no usable path.
                    Uri uri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String filePath = cursor.getString(columnIndex);
                    cursor.close();


                    drawView.InsertImg(filePath, 50, 50, true, true);

                    break;
                }
                // This case and the crop case both look for their files under MyPhotoDir.
                case REQUEST_IMAGE_CAPTURE: {
                    String innerDir = Environment.getExternalStorageDirectory() + File.separator + "MyPhotoDir";
                    File myCaptureFile = new File(innerDir, "Capture.jpg");
                    Uri uri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", myCaptureFile);
                    Log.e(TAG, "picURI=" + uri.toString());
                    startPhotoZoom(uri);
                    break;
                }
                // Crop output was written to the file uri set in startPhotoZoom, so the result
                // intent itself is not read.
                case REQUEST_SMALL_IMAGE_CUTTING: {
                    Log.e(TAG, "before show");
                    String innerDir = Environment.getExternalStorageDirectory() + File.separator + "MyPhotoDir";
                    File myCropFile = new File(innerDir, "Crop.jpg");

                    drawView.InsertImg(myCropFile.getPath(), 0, 0, true, true);
                    break;
                }
            }
            Log.e(TAG, "result = " + resultCode + ",request = " + requestCode);
        }
    }

    /**
     * Prefers FileUri and falls back to TemplateUri; when both are empty nothing is downloaded.
     */
    public void HandleDownLoad() {

        if (!currFileInfo.FileUri.equals("")) {
            DownLoad(currFileInfo.FileUri);
        } else if (!currFileInfo.TemplateUri.equals("")) {
            DownLoad(currFileInfo.TemplateUri);
        }
    }

    /**
     * Downloads to <cache>/down.eic on a new thread with 60 s connect and read timeouts, replacing
     * any earlier file. Progress goes through handler codes 1001, 1003 and 1002, and the final
     * 1002 carries no packet.
     */
    public void DownLoad(String sUrl) {
        new Thread() {

            public void run() {
                try {
                    URL url = null;
                    url = new URL(sUrl);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(60000);
                    conn.setReadTimeout(60000);
                    conn.connect();
                    if (conn.getResponseCode() == 200) {
                        int size = conn.getContentLength();
                        InputStream is = conn.getInputStream();
                        String savefilepath = getCacheDir() + "/down.eic";
                        File file = new File(savefilepath);
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        FileOutputStream fos = new FileOutputStream(file);

                        // Posted to the main thread because view visibility has to change there.
                        handler.sendEmptyMessage(1001);
                        progressBar.setMax(size);
                        Log.i("dlprogress", "max" + progressBar.getMax());

                        byte[] buf = new byte[1024];
                        int len = 0;
                        int alldata = 0;
                        // Each read posts the running total, so a 3000-byte body read as 1024,
                        // 1024 and 952 bytes posts 1024, 2048 and 3000.
                        while ((len = is.read(buf)) != -1) {

                            fos.write(buf, 0, len);

                            alldata = alldata + len;
                            Message msg = new Message();
                            msg.obj = alldata;
                            msg.what = 1003;
                            handler.sendMessage(msg);

                        }
                        fos.flush();
                        is.close();
                        fos.close();
                        // The 1002 message has no obj, so HandleLocalResFileMsg gets null and its
                        // catch logs the failure.
                        handler.sendEmptyMessage(1002);
                    } else {
                        // A non-200 reply posts what 0, which only shows the board, so the loading
                        // view is not shown.
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }.start();
    }


    /**
     * Deletes any earlier Crop.jpg, then starts the crop action on the photo with its output
     * directed to a file uri for Crop.jpg in JPEG; the result comes back under
     * REQUEST_SMALL_IMAGE_CUTTING.
     */
    private void startPhotoZoom(Uri uri) {
        Log.d(TAG, "Uri = " + uri.toString());
        String innerDir = Environment.getExternalStorageDirectory() + File.separator + "MyPhotoDir";

        File mCreateFile = new File(innerDir, "Crop.jpg");
        try {
            if (mCreateFile.exists()) {
                mCreateFile.delete();
                Log.e(TAG, "delete");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri opuri = Uri.fromFile(mCreateFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // With return-data false the crop result is written to the output uri instead of being
        // returned as a bitmap in the result intent.
        intent.putExtra("return-data", false);
        Log.e(TAG, "cropUri = " + opuri.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, opuri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_SMALL_IMAGE_CUTTING);


    }

    /**
     * Binds MsgAdapter to msgList once; later additions need notifyDataSetChanged.
     */
    public void HandleMsgView() {
        msgAdapter = new MsgAdapter(this, msgList);
        ((ListView) findViewById(R.id.msg_list_view)).setAdapter(msgAdapter);
    }

    /**
     * Applies a remote scroll with dx and dy negated and dw and dh passed through: dx 30 and dy
     * -10 scroll the board by -30 and 10.
     */
    public void HandleScrollMsg(int dx, int dy, int dw, int dh) {
        drawView.ScrollBoard(-dx, -dy, dw, dh);
    }


    /**
     * Parses the chat JSON built by SendTxtMsg and appends it, flagged as a teacher message when
     * the sender is the manager. Malformed JSON is logged and the message dropped.
     */
    public void HandleChatMsg(int fromuser, String msgjson) {
        try {
            JSONObject json_in = new JSONObject(msgjson);
            String uname = json_in.getString("username");
            String chat = json_in.getString("msg");
            int receiver = json_in.getInt("receiver");
            Msg msg = new Msg();
            msg.ChatName = uname;
            msg.ChatMsg = chat;
            msg.ReceiverId = receiver;
            // fromuser comes from the outer envelope, not from the JSON.
            if (fromuser == mtOption.Manager) {
                msg.bTeacherMsg = true;
            } else {
                msg.bTeacherMsg = false;
            }
            msgList.add(msg);

            msgAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares the class name of each running service with aName. On newer platform versions
     * getRunningServices lists only this app's own services, which is all this check needs.
     */
    private boolean isServiceRunning(String aName) {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> servicesList = am.getRunningServices(Integer.MAX_VALUE);

        if (servicesList == null || servicesList.size() == 0) {
            return false;

        }
        Iterator<ActivityManager.RunningServiceInfo> l = servicesList.iterator();
        while (l.hasNext()) {

            ActivityManager.RunningServiceInfo si = l.next();

            if (aName.equals(si.service.getClassName())) {

                return true;

            }

        }

        return false;

    }

    /**
     * Adds a centred spinner on top of the content root; each call adds another one.
     */
    private void ShowProgressbar() {
        FrameLayout contentView = (FrameLayout) findViewById(android.R.id.content);

        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.gravity = Gravity.CENTER;
        ProgressBar targetView = new ProgressBar(this);
        targetView.setLayoutParams(layoutparams);
        targetView.setVisibility(View.VISIBLE);
        contentView.addView(targetView);

    }


    private ServiceConnection sc;
    private SocketService socketService;

    /**
     * Starts SocketService with the meeting server address and binds to it; the binder callback
     * then sends the join request, which opens the handshake. If the service is already running it
     * returns at once, so sc stays null and this activity does not bind.
     */
    public void ConnectMeetingServer() {
        // The class name must match the service's fully qualified name for the check to find it.
        boolean bRunning = isServiceRunning("com.example.ipad.meetingboard.service.SocketService");
        if (bRunning) return;

        BoardUtils myutil = new BoardUtils();
        // mtOption.MtServer.IP is held as an int, and BoardUtils.intToIp turns it into dotted text
        // for the service.
        String ipstr = myutil.intToIp(mtOption.MtServer.IP);

        String port = String.valueOf(mtOption.MtServer.Port);

        Intent intent = new Intent(MeetingBoardActivity.this, SocketService.class);
        // The server address and port are passed under these fixed extra keys
        intent.putExtra("192.168.31.140", ipstr);
        intent.putExtra("8080", port);
        intent.setAction("android.intent.action.RESPOND_VIA_MESSAGE");
        startService(intent);

        // isConnectMeeting must be set before SendJoinMtRequire, because SendTcpPacket drops
        // packets while it is false.
        sc = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                SocketService.SocketBinder sb = (SocketService.SocketBinder) service;
                socketService = sb.getService();

                isConnectMeeting = true;
                SendJoinMtRequire();

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

                isConnectMeeting = false;
            }
        };
        bindService(intent, sc, BIND_AUTO_CREATE);
    }

    /**
     * Opening request of the join handshake: 8457 with the external id at field 1, since UserID is
     * not assigned until VerifyJoinMt, the meeting id at 2 and a source marker at field 254. The
     * server answers with 8458.
     */
    private void SendJoinMtRequire() {

        SeriallyPacket ipacket = new SeriallyPacket();
        ipacket.SetCommand(8457);
        // ExternID is the id from the intent, the only one known this early.
        ipacket.InsertData(1, meetingMyself.ExternID);
        ipacket.InsertData(2, mtOption.MeetingID);
        ipacket.InsertData(254, BoardConstants.SocketSource.ssJoinMeeting.ordinal());
        SendTcpPacket(ipacket);

    }

    /**
     * Handles the server's 8458 reply: parses the meeting options from field 3, then reads the
     * same bytes again as a packet to take the server record at field 129 into MtServer. It then
     * sends the 8459 join request with meeting, password, nick, camera flag 1, optional user guid,
     * external id and server id.
     */
    private void PrepareJointMt(SeriallyPacket packet) {
        byte[] buf = packet.AsBytes(3);
        mtOption.ParseFromBytes(buf, buf.length);

        // The option bytes are themselves a packet, so the nested server record is reached by
        // reassigning them to a new SeriallyPacket.
        SeriallyPacket attachPkt = new SeriallyPacket();
        attachPkt.Assign(buf, buf.length);
        byte[] bufServer = attachPkt.AsBytes(129);
        mtOption.MtServer.ParseFromBytes(bufServer, bufServer.length);

        // Field 6 set to 1 is the camera flag that the 8459 member-joined handler reads back as
        // Camera true.
        SeriallyPacket smember = new SeriallyPacket();
        smember.SetCommand(8459);
        smember.InsertData(2, mtOption.MeetingID);
        smember.InsertData(3, mtOption.Password);
        smember.InsertData(4, 1);
        smember.InsertData(5, meetingMyself.Nick);
        smember.InsertData(6, 1);
        if (mtOption.UserGuid.length() > 0) {
            smember.InsertData(7, mtOption.UserGuid);
        }
        smember.InsertData(8, meetingMyself.ExternID);
        smember.InsertData(9, mtOption.MtServer.ServerID);
        smember.InsertData(12,1);
        smember.InsertData(11,100);
        SendTcpPacket(smember);
    }


    /**
     * Handles the server's 8460 reply. It ignores replies for another meeting, takes the options
     * from field 3 and this user's record from field 4, which assigns UserID, then starts the
     * heartbeat, announces standing status with 8461 and sends 8470.
     */
    private void VerifyJoinMt(SeriallyPacket packet) {
        if (packet == null) return;
        // Replies for other meeting ids are ignored, so a stale reply cannot overwrite
        // meetingMyself.
        if (packet.AsInt(2) != mtOption.MeetingID) return;

        if (packet.AsInt(252) != 0) {
            String strmeeting = packet.AsString(251);
        } else {
            String sjson = packet.AsString(251);
        }

        // Must come before any packet that carries meetingMyself.UserID, since that id comes from
        // the parsed record.
        byte[] buf = packet.AsBytes(3);
        mtOption.ParseFromBytes(buf, buf.length);
        byte[] mbuf = packet.AsBytes(4);
        meetingMyself.ParseFromBytes(mbuf, mbuf.length);

        // The heartbeat starts only after UserID is known, because every tick sends it.
        sendBeatData();

        // Status standing is sent and mirrored locally, so Handup's first tap raises the hand.
        SeriallyPacket istatu = new SeriallyPacket();
        istatu.SetCommand(8461);
        istatu.InsertData(1, meetingMyself.UserID);
        istatu.InsertData(2, mtOption.MeetingID);
        istatu.InsertData(3, BoardConstants.MeetingStatu.msStand.ordinal());

        SendTcpPacket(istatu);
        meetingMyself.Statu = BoardConstants.MeetingStatu.msStand.ordinal();

        // 8470 carries only user and meeting ids.
        SeriallyPacket p2 = new SeriallyPacket();
        p2.SetCommand(8470);
        p2.InsertData(1, meetingMyself.UserID);
        p2.InsertData(2, mtOption.MeetingID);
        SendTcpPacket(p2);

    }

    /**
     * Sends 8469 with user and meeting ids every 5000 ms on the Timer thread, starting at once.
     * The Timer and its task are created on the first call; onDestroy cancels the Timer.
     */
    private void sendBeatData() {
        if (timer == null) timer = new Timer();
        if (onlineTask == null) {
            onlineTask = new TimerTask() {
                @Override
                public void run() {
                    // The catch keeps an exception in one tick from ending the Timer thread, which
                    // would stop every later heartbeat.
                    try {
                        SeriallyPacket msg = new SeriallyPacket();
                        msg.SetCommand(8469);
                        msg.InsertData(1, meetingMyself.UserID);
                        msg.InsertData(2, mtOption.MeetingID);
                        SendTcpPacket(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        // An immediate first run plus a 5 s period: ticks at 0, 5000, 10 000 ms and so on.
        timer.schedule(onlineTask, 0, 5000);
    }

    /**
     * Toggles the hand: when not raised it sends status 8461 with msHand and shows the lower-hand
     * label; otherwise it sends msStand and restores the raise label. The local Statu follows each
     * send.
     */
    private void Handup() {
        try {
            SeriallyPacket smember = new SeriallyPacket();
            // Any status other than msHand, standing included, counts as not raised.
            if(meetingMyself.Statu != BoardConstants.MeetingStatu.msHand.ordinal() ){

                smember.SetCommand(8461);
                smember.InsertData(1, meetingMyself.UserID);
                smember.InsertData(2, mtOption.MeetingID);
                smember.InsertData(3, BoardConstants.MeetingStatu.msHand.ordinal());
                SendTcpPacket(smember);
                meetingMyself.Statu = BoardConstants.MeetingStatu.msHand.ordinal();

                imghand.setImageResource(R.mipmap.jushou_xuanzhong);
                text_hand.setVisibility(View.VISIBLE);
                rl_voice.setVisibility(View.GONE);
                text_pen.setVisibility(View.GONE);
                txthand.setText("放弃举手");

            }else {
                smember.SetCommand(8461);
                smember.InsertData(1, meetingMyself.UserID);
                smember.InsertData(2, mtOption.MeetingID);
                smember.InsertData(3, BoardConstants.MeetingStatu.msStand.ordinal());
                SendTcpPacket(smember);
                meetingMyself.Statu = BoardConstants.MeetingStatu.msStand.ordinal();
                imghand.setImageResource(R.mipmap.jushou);
                text_hand.setVisibility(View.GONE);
                txthand.setText("举手");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the new manager id unless it is this user, in which case Manager is left unchanged.
     */
    private void HandleSetManager(SeriallyPacket packet) {
        long managerid = packet.AsInt(3);
        if (managerid == meetingMyself.UserID) {

        } else {
            mtOption.Manager = managerid;
        }
    }

    /**
     * Applies a permission value from field 4, read as a short, only when field 3 names this user.
     */
    private void HandleSetSpeakMsg(SeriallyPacket packet) {
        int userid = packet.AsInt(3);
        if (meetingMyself.UserID != userid) return;
        SetMyselfPurview(packet.AsShort(4));
    }

    /**
     * Applies a permission value. 0 shows the raise-hand button; any other value hides it. Video
     * and audio are reconfigured only when either differs from the stored Purview, so repeating
     * the same value does not restart the camera or republish. Board rights are applied every
     * time, and the value is stored at the end.
     */
    private void SetMyselfPurview(int pv) {
        MtPurview tpurview = new MtPurview();
        tpurview.setValue(pv);
        // Both branches reset the hand icon and label; only the button's visibility differs.
        if (pv == 0) {

            btn_raise_hand.setVisibility(View.VISIBLE);
            imghand.setImageResource(R.mipmap.jushou);
            txthand.setText("举手");

        } else {

            btn_raise_hand.setVisibility(View.GONE);
            imghand.setImageResource(R.mipmap.jushou);
            txthand.setText("举手");

        }

        ImageView btn_setcamera = (ImageView) findViewById(R.id.flag_camera);
        ImageView btn_setmic = (ImageView) findViewById(R.id.flag_mic);
        yangshengqi =  findViewById(R.id.flag_speaker);


        // The stored value is updated before the branches below, because they read
        // meetingMyself.Purview rather than tpurview.
        if (tpurview.getVideo() != meetingMyself.Purview.getVideo() ||  tpurview.getAudio() !=meetingMyself.Purview.getAudio()) {
            meetingMyself.Purview.setValue(pv);


            // Granting video starts the local preview, publishes the camera and adds this user's
            // own view to the list; revoking removes the view and stops publishing.
            if (meetingMyself.Purview.getVideo()) {

                initLocalView();
                startPreview();
                mAliRtcEngine.startPreview();
                mAliRtcEngine.configLocalCameraPublish(true);

                btn_setcamera.setImageResource(R.mipmap.shexiangtou_3);
                txthand.setText("放弃举手");


            } else {
                stopPreview();
                mAliRtcEngine.stopPreview();
                mAliRtcEngine.configLocalCameraPublish(false);
                btn_setcamera.setImageResource(R.mipmap.shexiangtou_1);
            }

            // Audio toggles only the local audio publication; the microphone animation is shown
            // while it is granted.
            if (meetingMyself.Purview.getAudio()) {
                btn_setmic.setImageResource(R.mipmap.yuyin_3);
                Glide.with(getApplicationContext()).load(R.drawable.huatong).into(huatong_gif);
                rl_voice.setVisibility(View.VISIBLE);
                text_hand.setVisibility(View.GONE);

                openAudio();
            }else{
                btn_setmic.setImageResource(R.mipmap.yuyin_1);
                rl_voice.setVisibility(View.GONE);
                closeAudio();
            }
        }

        // The board right shows pen and eraser and attaches the board callbacks so local edits are
        // sent; without it the tools hide, the mode returns to drag and edits stay local.
        if (tpurview.getBoard()) {
            btn_pen.setVisibility(View.VISIBLE);
            text_pen.setVisibility(View.VISIBLE);
            text_hand.setVisibility(View.GONE);
            btn_photo.setVisibility(View.GONE);
            btn_rubber.setVisibility(View.VISIBLE);

            LoadMessageHandler(true);

        } else {
            // Both icons are reset, so the next grant starts with neither tool selected.
            imgpen.setImageResource(R.mipmap.huabi_weixuanzhong);
            imgrubber.setImageResource(R.mipmap.xiangpica_weixuanzhong);
            touchWorkMode = 0;

            btn_pen.setVisibility(View.GONE);
            text_pen.setVisibility(View.GONE);
            btn_photo.setVisibility(View.GONE);
            btn_rubber.setVisibility(View.GONE);

            LoadMessageHandler(false);
            drawView.PrepareDraw(BoardConstants.WBShapeType.wbstDrag);
        }
        meetingMyself.Purview.setValue(pv);


        // A non-zero permission while the hand is raised lowers it locally, with no 8461 status
        // sent.
        if (meetingMyself.Purview.getValue() > 0 && meetingMyself.Statu == BoardConstants.MeetingStatu.msHand.ordinal()) {
            meetingMyself.Statu = BoardConstants.MeetingStatu.msStand.ordinal();


            imghand.setImageResource(R.mipmap.jushou);
            txthand.setText("举手");
        }

    }

    /**
     * Field 3 holds the highest index of a batch, field 4 this packet's index and field 5 the
     * nested board command. While a board file downloads, media commands go through AddMediaCmd
     * and everything else is queued. Otherwise commands run at once unless drawView.bLoadCacheMsg
     * is set, in which case they are queued until the last packet of the batch arrives.
     */
    private void ReceiveBoardSeqenceMsg(SeriallyPacket packet) {
        int maxindex = packet.AsInt(3);
        int curid = packet.AsInt(4);

        byte[] snap = packet.AsBytes(5);

        SeriallyPacket snappack = new SeriallyPacket();
        snappack.Assign(snap, snap.length);
        Log.d(TAG, "sequence:" + snappack.Command() + "\tindex:" + curid + "\tmax:" + maxindex);
        // Media commands are pruned rather than queued, because only the latest state matters for
        // resuming playback.
        if (bFileDowning == true) {

            if (snappack.Command() == 8581) {
                AddMediaCmd(snappack);
            } else {
                CacheMsgList.add(snappack);
            }

        } else {
            // bLoadCacheMsg is a BoardView flag; while it is set, commands are collected instead
            // of drawn.
            if (drawView.bLoadCacheMsg == false) {

                RunBoardSequenceMsg(snappack);

            } else {

                if (snappack.Command() == 8581) {
                    AddMediaCmd(snappack);
                } else {
                    CacheMsgList.add(snappack);
                }

                // For a batch of indexes 0 to 5 with max 5, the packet with index 5 triggers the
                // replay of the queue and then of the cached media.
                if (curid == maxindex) {
                    HandleCacheTcpMsg();
                    HandleCacheMediaCmd();
                }
            }
        }
    }

    // Keeps the media commands needed to restore playback: a new play or close starts over,
    // a seek/continue/pause replaces the previous one
    private void AddMediaCmd(SeriallyPacket snappack) {
        int mediaevent = snappack.AsInt(3);
        if (mediaevent == BoardConstants.MediaEvent.mtClose.ordinal()) {
            CacheMediaCmdList.clear();
            return;
        } else if (mediaevent == BoardConstants.MediaEvent.mtSeek.ordinal() || mediaevent == BoardConstants.MediaEvent.mtContinue.ordinal() || mediaevent == BoardConstants.MediaEvent.mtPause.ordinal()) {
            List<SeriallyPacket> rlist = new ArrayList<SeriallyPacket>();
            for (SeriallyPacket item : CacheMediaCmdList) {
                int mevent = item.AsInt(3);
                if (mevent == BoardConstants.MediaEvent.mtSeek.ordinal() || mevent == BoardConstants.MediaEvent.mtContinue.ordinal() || mevent == BoardConstants.MediaEvent.mtPause.ordinal()) {
                    rlist.add(item);
                }
            }
            for (SeriallyPacket item : rlist) {
                CacheMediaCmdList.remove(item);
            }
        } else if (mediaevent == BoardConstants.MediaEvent.mtPlay.ordinal()) {
            CacheMediaCmdList.clear();
        }

        // Example: play, pause and seek arriving in that order leave [play, seek]; a later close
        // empties the list and is not itself kept, while other media events are simply appended.
        CacheMediaCmdList.add(snappack);
    }

    /**
     * Called once the cached play command has started. With only that play cached, it seeks to the
     * time elapsed since its start time in field 6 and continues, or stops if that is past the
     * end. Otherwise the second entry decides: a pause or seek with field 7 of 0 seeks to its
     * position and pauses; with a non-zero field 7 the elapsed time is added and playback resumes.
     * The list is always cleared afterwards.
     */
    private void HandleMediaStage() {
        try {
            bStartProcessMediaCache = false;
            int duration = playerView.getMediaDuration();
            SeriallyPacket firstpacket = CacheMediaCmdList.get(0);
            // An empty list throws at get(0), and the catch logs it; callers reach this only after
            // HandleCacheMediaCmd found entries.
            if (CacheMediaCmdList.size() == 1) {


                String start_time = firstpacket.AsString(6);
                Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start_time);
                // The start time is parsed in the device's time zone, and position is the time
                // elapsed since then in milliseconds.
                int position = (int) ((new Date().getTime() - start.getTime()));

                if (position < duration) {
                    playerView.seekTo(position);
                    playerView.continueplay();
                } else {
                    playerView.stop();
                }

            } else {

                // Field 5 holds seconds: 30 becomes 30 000 ms. A pause at 30 s resumed 12 s ago
                // with field 7 of 1 seeks to 42 000 ms.
                SeriallyPacket mediapacket = CacheMediaCmdList.get(1);
                int eventid = mediapacket.AsInt(3);
                int mediaposition = mediapacket.AsInt(5) * 1000;

                String start_time = mediapacket.AsString(6);
                Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start_time);
                int position = (int) ((new Date().getTime() - start.getTime()));

                // Only the pause case checks the result against the duration before seeking.
                if (eventid == BoardConstants.MediaEvent.mtPause.ordinal()) {

                    int istart = mediapacket.AsInt(7);
                    if (istart == 0) {
                        playerView.seekTo(mediaposition);
                        playerView.pause();
                    } else if (istart == 1) {
                        mediaposition = position + mediaposition;

                        if (mediaposition > duration) {
                            playerView.stop();
                        } else {
                            playerView.seekTo(mediaposition);
                            playerView.continueplay();
                        }
                    }

                } else if (eventid == BoardConstants.MediaEvent.mtSeek.ordinal()) {

                    // A seek with field 7 of 0 stays paused at its position.
                    int istart = mediapacket.AsInt(7);
                    if (istart == 0) {
                        playerView.seekTo(mediaposition);
                        playerView.pause();
                    } else {
                        mediaposition = position + mediaposition;
                        playerView.seekTo(mediaposition);
                        playerView.continueplay();
                    }
                }
            }
            // Cleared whatever the outcome, so a replay happens once per cache.
            CacheMediaCmdList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the tip from whichever bans are active, e.g. both give the private text, a tab, then
     * the public text, and hides the input and send button while any ban holds.
     */
    private void SetChatInput() {
        ImageView btn_sendmsg = (ImageView) findViewById(R.id.btnsendmsg);
        EditText editText = (EditText) findViewById(R.id.ed_speak);
        TextView txttitle = (TextView) findViewById(R.id.chatforbiddentip);
        String msg = "";
        if (privateChatForbidden == true) {
            msg = getResources().getString(R.string.text_chat_privateforbidden);
        }
        if (publicChatForbidden == true) {
            msg = msg + "\t" + getResources().getString(R.string.text_chat_publicforbidden);
        }
        if (privateChatForbidden || publicChatForbidden) {
            btn_sendmsg.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);
            txttitle.setText(msg);
            txttitle.setVisibility(View.VISIBLE);

        } else {
            btn_sendmsg.setVisibility(View.VISIBLE);
            editText.setVisibility(View.VISIBLE);
            txttitle.setVisibility(View.GONE);
        }
    }

    /**
     * Runs one board sequence command: 8534 downloads a resource, 8800 changes board tabs, 8479
     * and 8832 set chat bans, 8581 is a media event and 8774 a support tap. Any other command is
     * drawn by BoardView.
     */
    private void RunBoardSequenceMsg(SeriallyPacket packet) {
        if (packet.Command() == 8534) {
            HandleDownLoadBoardResMsg(packet);
        } else if (packet.Command() == 8800) {
            HandleBoardTabMsg(packet);
        } else if (packet.Command() == 8479) {
            int iAction = packet.AsInt(4);
            if (iAction > 0) {
                if (iAction == 1) {
                    publicChatForbidden = true;
                } else {
                    publicChatForbidden = false;
                }

                SetChatInput();
            }
        } else if (packet.Command() == 8832) {
            // The private ban is matched against the external id, not UserID; field 4 of 1 bans
            // and any other value lifts it.
            int userid = packet.AsInt(3);
            if (meetingMyself.ExternID != userid) return;
            int iAction = packet.AsInt(4);
            if (iAction == 1) {
                privateChatForbidden = true;
            } else {
                privateChatForbidden = false;
            }

            SetChatInput();

        } else if (packet.Command() == 8581) {
            HandleMediaEvent(packet);
        } else if (packet.Command() == 8774) {
            HandleSupportMsg();
        } else {

            if (drawView != null)
                drawView.RunActionCommand(packet);
        }

    }

    /**
     * Downloads a resource named in fields 4 (remote folder), 5 (file name) and 6 (size) from the
     * tcpFile root. .epz files are skipped. An .eic file is a board named by its id, e.g. 3.eic,
     * and is saved as cache_3.eic in appTmpPath; it marks that board not downloaded and sets
     * bFileDowning so later commands queue. Other files are images saved into drawView's temp
     * path. Returns true for .epz and for a started .eic download, false otherwise.
     */
    private boolean HandleDownLoadBoardResMsg(final SeriallyPacket packet) {
        String remotepath = packet.AsString(4);
        String filename = packet.AsString(5);
        String id;
        // Nothing is fetched for .epz files.
        if (filename.endsWith(".epz")) {

            return true;

        } else {
            BoardUtils myutil = new BoardUtils();
            String simplename = myutil.getFileNameNoEx(filename);
            int filesize = packet.AsInt(6);
            String fileuri = mtOption.tcpFile.GetRoot() + remotepath + filename;

            id = simplename;
            String savefilepath = "";
            boolean isdowning = false;
            // The extension is compared in lower case, so .EIC counts as a board file too.
            if (myutil.getExtensionName(filename).toLowerCase().equals(".eic")) {
                savefilepath = appTmpPath + "/cache_" + filename;
                // A name that resolves outside the target folder, such as one containing ../, is
                // refused before any flag is set, and nothing is downloaded.
                if (!isPathInsideFolder(appTmpPath, savefilepath)) {
                    return false;
                }
                isdowning = true;
                bFileDowning = true;

                int aboardid = Integer.valueOf(id);

                BoardFile bf = boardList.get(aboardid);
                if (bf == null) {
                    bf = new BoardFile();
                    boardList.put(aboardid, bf);
                }
                bf.Downloaded = false;
            } else {
                // Image files keep their server name, which HandleLocalResFileMsg later splits to
                // find the image object.
                savefilepath = drawView.getTmpPath() + "/" + filename;
                if (!isPathInsideFolder(drawView.getTmpPath(), savefilepath)) {
                    return false;
                }
            }
            // An older copy is removed first, so a failed download cannot leave a stale file that
            // looks current.
            if (myutil.FileExists(savefilepath)) {
                myutil.DeleteFile(savefilepath);
            }
            Log.d(TAG, "download:" + filename);
            final String   sSavefileName = savefilepath;

            final String sFileUrl = fileuri;
            final boolean sBoardFile = isdowning;
            new Thread() {
                public void run() {

                    try

                    {
                        // Remote paths may use backslashes; they are turned into slashes so the
                        // URL is valid.
                        String httpUrl = sFileUrl.replace("\\", "/");
                        URL url = new URL(httpUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        conn.setConnectTimeout(60000);
                        conn.setReadTimeout(60000);
                        conn.connect();
                        if (conn.getResponseCode() == 200) {
                            int size = conn.getContentLength();
                            InputStream is = conn.getInputStream();
                            File file = new File(sSavefileName);
                            if (file.exists()) {
                                file.delete();
                            }
                            file.createNewFile();
                            FileOutputStream fos = new FileOutputStream(file);

                            // Larger 50 KB chunks than in DownLoad, and progress is posted after
                            // each one.
                            handler.sendEmptyMessage(1001);

                            runOnUiThread(() -> {
                                progressBar.setMax(size);
                                tvLoadBorad.setText("正在加载中...");
                            });

                            byte[] buf = new byte[50*1024];
                            int len = 0;
                            int alldata = 0;
                            while ((len = is.read(buf)) != -1) {

                                fos.write(buf, 0, len);
                                alldata = alldata + len;
                                Message msg = new Message();
                                msg.obj = alldata;
                                msg.what = 1003;
                                handler.sendMessage(msg);

                            }
                            fos.flush();
                            is.close();
                            fos.close();

                            conn.disconnect();
                            // The packet rides along in msg.obj, so HandleLocalResFileMsg runs on
                            // the main thread with the file name it needs.
                            Message msg = new Message();
                            msg.obj = packet;
                            msg.what = 1002;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.what = 0;
                            msg.obj = sBoardFile;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.obtainMessage(0, sBoardFile).sendToTarget();
                    }

                }
            }.start();
            // Returned before the thread finishes; true means only that an .eic download was
            // started.
            return isdowning;
        }
    }

    /**
     * Resolves both paths canonically and checks that the target lies strictly inside the folder.
     * With base /c/AppTmpPath, /c/AppTmpPath/cache_3.eic passes, while /c/AppTmpPathX/a and the
     * folder itself fail; resolution errors also give false.
     */
    private boolean isPathInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Appending the separator keeps a sibling folder that shares the prefix from matching.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs on the main thread once a download finishes. For an .eic board it marks the board
     * downloaded, loads it only if it is the board on screen, clears bFileDowning and replays
     * queued board and media commands. For an image, the name is <shapeId>_<pageId> or just <shapeId>; 7_2.png
     * gives shape 7, whose image is loaded from the temp path before the page reloads its
     * resources and redraws.
     */
    private void HandleLocalResFileMsg(SeriallyPacket packet) {

        try {
            BoardUtils myutil = new BoardUtils();
            String filename = packet.AsString(5);
            String simplename = myutil.getFileNameNoEx(filename);
            String ext = myutil.getExtensionName(filename);

            Log.d(TAG, "downloadover:" + filename);

            String id = simplename;
            // The board id is the file name without extension, so a non-numeric .eic name throws
            // and the catch logs it.
            if (ext.toLowerCase().equals(".eic")) {
                int aboardid = Integer.valueOf(id);
                BoardFile bf = boardList.get(aboardid);
                if (bf == null) return;

                bf.Downloaded = true;

                // A board that is not shown stays cached and is loaded by HandleBoardTabMsg when
                // it becomes active.
                if (drawView.BoardId == aboardid) {
                    String filepath1 = appTmpPath + "/cache_" + filename;
                    LoadEicFile(filepath1);
                    Log.d(TAG, "load file:" + filename);

                }
                // Clearing the flag before the replay lets HandleCacheTcpMsg drain; a replayed
                // command that starts another board download sets it again and pauses the drain.
                bFileDowning = false;
                HandleCacheTcpMsg();
                HandleCacheMediaCmd();

            } else {

                // The page id after the underscore is parsed, but the object is looked up by shape
                // id only.
                int findindex = id.indexOf("_");
                int shapeid = 0;
                int pageid = 0;
                if (findindex > -1) {
                    shapeid = Integer.valueOf(id.substring(0, findindex));
                    pageid = Integer.valueOf(id.substring(findindex + 1));
                } else {
                    shapeid = Integer.valueOf(id);
                }
                CWBImage img = (CWBImage) drawView.getObj(shapeid);
                img.LoadImgFromFile(drawView.getTmpPath() + "/" + filename);

                // Reloading resources and calling SaveBack make the page redraw with the newly
                // loaded image.
                drawView.CurrentPage.LoadResource(drawView.getTmpPath());
                drawView.SaveBack(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drains CacheMsgList in arrival order and stops early if a replayed command starts another
     * board download; the rest stays queued until HandleLocalResFileMsg resumes it. The page is
     * refreshed once at the end instead of after every command.
     */
    private void HandleCacheTcpMsg() {
        if (CacheMsgList.size() == 0) return;

        Log.d(TAG, "process cachemsglist");

        Iterator<SeriallyPacket> it = CacheMsgList.iterator();
        // Held true during the drain, so a replayed media pause stops playback instead of pausing
        // it.
        drawView.bLoadCacheMsg = true;
        int icounter = 0;
        // The loop re-checks bFileDowning before every command, which is what pauses the drain.
        while (it.hasNext() && bFileDowning == false) {
            icounter++;
            Log.d(TAG, "icounter:" + icounter);
            SeriallyPacket item = it.next();
            // Each item is removed before it runs, so a command is never replayed twice when the
            // drain stops and later resumes.
            it.remove();

            RunBoardSequenceMsg(item);
        }
        // Cleared afterwards, so newly arriving commands run immediately again.
        drawView.bLoadCacheMsg = false;
        drawView.RefreshCurrentPage();
    }

    /**
     * Replays the first cached media command, normally the play, and sets bStartProcessMediaCache
     * so the player's onStart applies the rest through HandleMediaStage.
     */
    private void HandleCacheMediaCmd() {
        try {
            if (CacheMediaCmdList.size() == 0) return;


            // Only the first entry is replayed here; the remaining entry is read later by
            // HandleMediaStage.
            SeriallyPacket packet = CacheMediaCmdList.get(0);
            bStartProcessMediaCache = true;
            HandleMediaEvent(packet);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Sends a header packet (folder, file name, size) and then the file in 1350-byte chunks
    public void UploadFile(String localfilename) {
        // Runs on a new thread, since it opens a second socket to mtOption.tcpFile with a 2 s
        // connect timeout and writes the whole file over it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket uploadSocket = new Socket();
                    uploadSocket.connect(new InetSocketAddress(mtOption.tcpFile.Host, Integer.valueOf(mtOption.tcpFile.Port)), 2000);
                    if (uploadSocket.isConnected()) {
                        BoardUtils util = new BoardUtils();
                        SeriallyPacket packet = new SeriallyPacket();
                        packet.SetCommand(20483);
                        // The header 20483 carries the folder as the meeting id plus a backslash,
                        // e.g. 1024\, and the bare file name, both encoded in GB2312, plus the
                        // file length at field 4.
                        byte[] metbyte = (String.valueOf(mtOption.MeetingID) + "\\").getBytes("GB2312");
                        packet.InsertData(2, metbyte, metbyte.length);
                        String filename = util.getFileNameWithSuffix(localfilename);
                        byte[] namebyte = filename.getBytes("GB2312");
                        packet.InsertData(3, namebyte, namebyte.length);

                        File myfile = new File(localfilename);
                        if (!myfile.exists()) return;
                        int filelen = (int) myfile.length();
                        packet.InsertData(4, (long) filelen);
                        SendUploadTcpMsg(uploadSocket, packet);

                        // Example: a 3000-byte file goes out as three 20484 chunks with lengths
                        // 1350, 1350 and 300 and offsets 0, 1350 and 2700.
                        int buffsize = 1350;
                        byte[] data = new byte[buffsize];
                        int len;
                        FileInputStream fis = new FileInputStream(localfilename);
                        int rfileindex = 0;
                        // Each chunk carries the byte count read at field 2, the data buffer at 3
                        // and the chunk's start offset at 4.
                        while ((len = fis.read(data, 0, buffsize)) > 0) {
                            SeriallyPacket sp = new SeriallyPacket();
                            sp.SetCommand(20484);
                            sp.InsertData(2, len);
                            sp.InsertData(3, data, len);
                            sp.InsertData(4, rfileindex);

                            // The offset advances by the bytes actually read, so it always points
                            // at the next chunk's first byte.
                            rfileindex += len;
                            SendUploadTcpMsg(uploadSocket, sp);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Writes one packet to the upload socket with the same framing as SendTcpPacket: a length
     * written by BoardByteBuf, then the packet bytes.
     */
    private void SendUploadTcpMsg(Socket socket, SeriallyPacket packet) {
        try {
            byte[] packetbuf = new byte[packet.GetLen() + 4];
            BoardByteBuf writebuf = new BoardByteBuf();
            writebuf.AssignWriteBuf(packetbuf);
            writebuf.WriteInt(packet.GetLen());
            writebuf.WriteByteArr(packet.Data());
            OutputStream os = socket.getOutputStream();
            if (os != null) {
                os.write(packetbuf);
                os.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Handles board tab commands from fields 3 (action), 4 (board id) and 5 (title). paNew
     * registers a downloaded tab, paDelete forgets it, and paActive switches the board on screen
     * to another id.
     */
    private void HandleBoardTabMsg(SeriallyPacket packet) {
        if (packet == null) return;
        try {
            int mtype = packet.AsInt(3);
            int aboardid = packet.AsInt(4);
            String title = packet.AsString(5);

            if (mtype == BoardConstants.BrowserAction.paNew.ordinal()) {
                BoardFile bf = new BoardFile();
                bf.Title = title;
                bf.Downloaded = true;
                boardList.put(aboardid, bf);
                Log.d(TAG, "boardtab new:" + aboardid);
            } else if (mtype == BoardConstants.BrowserAction.paActive.ordinal()) {
                // Switching to the board already shown does nothing, so unsaved edits are not
                // thrown away.
                Log.d(TAG, "boardtab active:" + aboardid);
                if (drawView.BoardId == aboardid) return;
                // An unsaved current board is saved as cache_<id>.eic first, so switching back can
                // reload it.
                if (drawView.BoardId != aboardid && drawView.isSaved() == false) {
                    String tmpfile = appTmpPath + "/cache_" + drawView.BoardId + ".eic";
                    SaveEicFile(tmpfile);
                    Log.d(TAG, "save file:" + drawView.BoardId);
                }
                // Remembers the page the old board was on; it is restored the next time that board
                // is activated.
                BoardFile bf = boardList.get(drawView.BoardId);
                if (bf != null) bf.CurrPageIndex = drawView.GetCurrPageIndex();


                // The board is cleared and given the new id before its file is loaded, so a file
                // still downloading will load later when HandleLocalResFileMsg finds the matching
                // BoardId.
                drawView.ResetBoard();
                drawView.NewFile();
                drawView.BoardId = aboardid;

                drawView.SelectPage(0, false);
                bf = boardList.get(aboardid);
                if (bf == null) {
                    bf = new BoardFile();
                    bf.Title = "";
                    bf.Downloaded = true;
                    boardList.put(aboardid, bf);
                }

                // A board still downloading is left empty here, and LoadEicFile returns false when
                // no cached file exists, leaving page 0 selected.
                if (bf.Downloaded == true) {
                    String filepath1 = appTmpPath + "/cache_" + aboardid + ".eic";
                    if (LoadEicFile(filepath1)) {
                        drawView.SelectPage(bf.CurrPageIndex, false);
                    }

                    Log.d(TAG, "load file:" + aboardid);

                }
            } else if (mtype == BoardConstants.BrowserAction.paDelete.ordinal()) {
                // Only the tab entry is removed; the board on screen and its cached file stay as
                // they are.
                boardList.remove(aboardid);
                Log.d(TAG, "boardtab delete:" + aboardid);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Gets the engine instance and fixes capture orientation to landscape-left, matching the
     * forced landscape screen.
     */
    private void initRtcEngine() {
        this.mAliRtcEngine = AliRtcEngine.getInstance(this);
        mAliRtcEngine.setDeviceOrientationMode(AliRtcEngine.AliRtcOrientationMode.AliRtcOrientationModeLandscapeLeft);

    }

    /**
     * Creates the login progress dialog lazily and reuses it; hiding before it exists does
     * nothing.
     */
    public void showProgressDialog(boolean isShow) {
        if (isShow && mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
            return;
        }
        if (isShow && mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("登陆中...");
            mProgressDialog.show();
        } else if (!isShow && mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Requests RTC credentials from Constant.RtcServiceUrl, using the meeting id as channel and
     * the external user id as RTC user name, and continues in showAuthInfo on success. onError
     * posts to the UI thread; onSuccess calls the dialog and views directly.
     */
    private void initRtcLoginInfo() {
        // mtOption.MeetingID must already be set by GetServerInfo, or the channel becomes "0".
        mRtcChannelId = String.valueOf(mtOption.MeetingID);
        mRtcUserName = String.valueOf(meetingMyself.ExternID);
        HashMap<String, String> params = new HashMap<>();
        params.put("user", mRtcUserName);
        params.put("room", mRtcChannelId);
        params.put("passwd", "RTC_PASSWORD");
        String url = Constant.RtcServiceUrl;
        showProgressDialog(true);

        // A reply that does not parse into auth info stops here silently, and the channel is not
        // joined.
        AliRtcWebUtils.getInstance().doGet(url, params, new AliRtcWebUtils.HttpCallBack() {
            @Override
            public void onError(String e) {
                com.example.ipad.webrtc.utils.ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog(false);

                    }
                });
            }

            @Override
            public void onSuccess(String response) {
                showProgressDialog(false);
                RTCAuthInfo authInfo = ParserJsonUtils.parserLoginJson(response);
                if (authInfo != null) {
                    mRtcAuthInfo = authInfo;
                    showAuthInfo(authInfo);
                }
            }
        });

    }

    /**
     * Order matters: the views and user-list adapter first, then the engine listeners, then audio
     * playback, then the join, so callbacks that arrive after joining find the adapter ready.
     */
    public void showAuthInfo(RTCAuthInfo authInfo) {
        initRtcView();
        Log.d(TAG, "initView" );
        initRTCEngineAndStartPreview();
        Log.d(TAG, "StartPreview" );
        openJoinChannelBeforeNeedParams();
        Log.d(TAG, "openJoinChannelBeforeNeedParams" );
        joinChannel();
        // Syncs the speaker label and icon with the engine's current state after joining.
        if ( mAliRtcEngine.isSpeakerOn()){
            text_mianti = findViewById(R.id.text_mianti);
            yangshengqi =  findViewById(R.id.flag_speaker);
            text_mianti.setTextColor(getResources().getColor(R.color.text_color));
            yangshengqi.setImageResource(R.mipmap.yinliang_3);
        }
    }

    /**
     * Sets up the teacher tile (mLocalView), the enlarged view (contentView) and the remote user
     * list. mUserListAdapter, created here and keyed by this user's external id, is needed by
     * startPreview and updateRemoteDisplay, so neither may run before this.
     */
    private void initRtcView() {

        mLocalView = (FrameLayout) findViewById(R.id.sf_local_view);
        mLocalView.setOnClickListener(this);
        contentView = (FrameLayout) findViewById(R.id.contentView);

        View llVideo = findViewById(R.id.ll_video);
        // Adds 20 dp of top padding to the video column on one specific phone model.
        if ("OPPO".equalsIgnoreCase(Build.BRAND) && "PBDM00".equalsIgnoreCase(Build.MODEL)) {
            llVideo.setPadding(0, DensityUtils.dip2px(this, 20), 0, 0);
        }

        // Created here, before any RTC callback can reach it.
        mUserListAdapter = new ChartUserAdapter(String.valueOf(meetingMyself.ExternID), this);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.chart_content_userlist);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new BaseRecyclerViewAdapter.DividerGridItemDecoration(getResources().getDrawable(R.drawable.chart_content_userlist_item_divider)));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        mRecyclerView.setItemAnimator(itemAnimator);

        DividerItemDecoration di = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.space_diverline);
        di.setDrawable(drawable);
        mRecyclerView.addItemDecoration(di);

        mRecyclerView.setAdapter(mUserListAdapter);

        mUserListAdapter.setOnSubConfigChangeListener(mOnSubConfigChangeListener);

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                Log.i(TAG, "onChildViewAttachedToWindow : " + view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Log.i(TAG, "onChildViewDetachedFromWindow : " + view);
            }
        });
    }


    /**
     * Creates the engine only if initRtcEngine has not already done so, then attaches both
     * listeners before joining.
     */
    private void initRTCEngineAndStartPreview() {
        if (mAliRtcEngine == null) {
            mAliRtcEngine = AliRtcEngine.getInstance(getApplicationContext());
        }

        mAliRtcEngine.setRtcEngineEventListener(mEventListener);
        mAliRtcEngine.setRtcEngineNotify(mEngineNotify);

    }

    /**
     * publish applies the changed audio setting; without it the config change has no effect on the
     * stream.
     */
    private void openAudio() {
        mAliRtcEngine.configLocalAudioPublish(true);
        mAliRtcEngine.publish();
    }
    /**
     * The same publish call is needed to stop sending audio.
     */
    private void closeAudio() {
        mAliRtcEngine.configLocalAudioPublish(false);

        mAliRtcEngine.publish();
    }

    private void initLocalView() {
    }

    /**
     * Publishes the camera and adds this user's own preview to the user list under the external
     * id.
     */
    private void startPreview() {

        mAliRtcEngine.configLocalCameraPublish(true);

        mAliRtcEngine.publish();
        mUserListAdapter.addMySelfView(mAliRtcEngine, String.valueOf(meetingMyself.ExternID));
    }
    /**
     * Only removes the preview view; stopping the engine preview and publication is done by the
     * caller.
     */
    private void stopPreview() {

        mUserListAdapter.removeMySelfView();
    }
    /**
     * mIsAudioPlay is never changed in this class, so remote audio playback is always started.
     */
    private void openJoinChannelBeforeNeedParams() {
        if (mIsAudioPlay) {
            mAliRtcEngine.startAudioPlayer();

        } else {
            mAliRtcEngine.stopAudioPlayer();
        }
    }

    /**
     * Copies the fetched auth fields into AliRtcAuthInfo, with the meeting id as conference id,
     * and joins with the RTC user name. Returns quietly if the engine does not exist yet.
     */
    private void joinChannel() {
        if (mAliRtcEngine == null) {
            return;
        }
        AliRtcAuthInfo authInfo = new AliRtcAuthInfo();

        authInfo.setAppid(mRtcAuthInfo.data.appid);
        authInfo.setNonce(mRtcAuthInfo.data.nonce);
        authInfo.setTimestamp(mRtcAuthInfo.data.timestamp);
        authInfo.setUserId(mRtcAuthInfo.data.userid);
        authInfo.setGslb(mRtcAuthInfo.data.gslb);
        authInfo.setToken(mRtcAuthInfo.data.token);
        authInfo.setConferenceId(mRtcChannelId);
        // Automatic publishing is off, so camera and audio go out only when SetMyselfPurview
        // grants them; remote streams are subscribed automatically.
        mAliRtcEngine.setAutoPublishSubscribe(false, true);

        mAliRtcEngine.joinChannel(authInfo, mRtcUserName);

    }


    /**
     * Rebuilds one remote user's display on the UI thread. The camera track gets its own surface,
     * the screen track always renders into the single remotescreenView, which then replaces the
     * whiteboard, and no video clears both. The teacher goes to the teacher tile; other users
     * update their list row, or are removed and taken out of the enlarged view when they have no
     * camera surface. uid must parse as a long.
     */
    private void updateRemoteDisplay(final String uid, final AliRtcEngine.AliRtcAudioTrack at, final AliRtcEngine.AliRtcVideoTrack vt) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mAliRtcEngine == null) {
                    return;
                }
                AliRtcRemoteUserInfo remoteUserInfo = mAliRtcEngine.getUserInfo(uid);
                if (remoteUserInfo == null) {
                    Log.e(TAG, "updateRemoteDisplay remoteUserInfo = null, uid = " + uid);
                    return;
                }

                AliRtcEngine.AliVideoCanvas cameraCanvas = remoteUserInfo.getCameraCanvas();
                AliRtcEngine.AliVideoCanvas screenCanvas = remoteUserInfo.getScreenCanvas();

                AliRtcEngine.AliVideoCanvas videoCanvas = null;
                AliRtcEngine.AliVideoCanvas screenVideoCanvas = null;

                // An unknown track value returns without changing anything.
                if(vt == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo){
                    videoCanvas = null;
                }else if(vt == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera){
                    videoCanvas =  createCanvasIfNull(cameraCanvas);
                    mAliRtcEngine.setRemoteViewConfig(videoCanvas, uid,AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                }else if(vt == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen){
                    // Every screen share reuses remotescreenView, so only one shared screen can be
                    // shown at a time.
                    screenVideoCanvas =   AttatchScreenView(screenCanvas);
                    mAliRtcEngine.setRemoteViewConfig(screenVideoCanvas,uid,AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen );
                }else if(vt == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth){
                    videoCanvas =  createCanvasIfNull(cameraCanvas);
                    mAliRtcEngine.setRemoteViewConfig(videoCanvas, uid,AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);

                    screenVideoCanvas = AttatchScreenView(screenCanvas);

                    mAliRtcEngine.setRemoteViewConfig(screenVideoCanvas,uid,AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen );
                }else {
                    return;
                }

                // Any update without a screen track hides the shared screen and shows the
                // whiteboard again, even one from another user.
                ShowRemoteScreenView(screenVideoCanvas != null);

                ChartUserBean remoteData = convertRemoteUserInfo(remoteUserInfo,videoCanvas,screenVideoCanvas);

                // The name shown comes from the meeting member list, looked up by the RTC user id,
                // not from the RTC display name set just before.
                remoteData.mUserName =  MeetingHelper.INSTANCE.getChartUserName(meetinguserList,Long.parseLong(remoteData.mUserId));

                // MeetingHelper decides who counts as the teacher from the member list and
                // options.
                if(MeetingHelper.INSTANCE.isTeacher(meetinguserList,mtOption,Long.parseLong(remoteData.mUserId))){
                    setTeacherView(remoteData);

                }else {

                    // A null camera surface means the camera track is gone, so the row is dropped
                    // and the user is taken out of the enlarged view if shown there.
                    if(remoteData.mCameraSurface != null){

                        mUserListAdapter.updateData(remoteData,true);
                    }else {
                        mUserListAdapter.removeData(remoteData.mUserId,true);
                        updateContentView(remoteData.mUserId);
                    }
                }
            }
        });
    }

    /**
     * Keeps an existing canvas that has a view; otherwise binds a new canvas to remotescreenView
     * with auto render mode.
     */
    private AliRtcEngine.AliVideoCanvas AttatchScreenView(AliRtcEngine.AliVideoCanvas canvas){


       if(canvas == null || canvas.view == null){

           canvas = new AliRtcEngine.AliVideoCanvas();
           canvas.view =  remotescreenView;
           canvas.renderMode =   AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
       }

        return canvas;
    }

    /**
     * Fills the list bean for a remote user from the chosen canvases; a flip flag is true only
     * when that canvas mirror mode is AllEnabled.
     */
    private ChartUserBean convertRemoteUserInfo(AliRtcRemoteUserInfo userInfo,AliRtcEngine.AliVideoCanvas cameraCanvas,AliRtcEngine.AliVideoCanvas screenView) {
        String uid = userInfo.getUserID();

        ChartUserBean userBean = mUserListAdapter.createDataIfNull(uid);
        boolean isFilp = false;
        userBean.mUserId = userInfo.getUserID();
        userBean.mUserName = userInfo.getDisplayName();

        userBean.mCameraSurface = cameraCanvas != null ? cameraCanvas.view : null;
        // No camera canvas means no surface and no flip.
        userBean.mIsCameraFlip = cameraCanvas != null && cameraCanvas.mirrorMode == AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled;

        userBean.mScreenSurface   =  screenView != null ? screenView.view :null;
        isFilp=  screenView != null && screenView.mirrorMode == AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled;
        userBean.mIsScreenFlip = isFilp;
        return userBean;
    }
    private ChartUserBean convertRemoteUserToUserData(AliRtcRemoteUserInfo userInfo) {
        String uid = userInfo.getUserID();
        ChartUserBean userBean = mUserListAdapter.createDataIfNull(uid);

        boolean isFilp = false;
        userBean.mUserId = userInfo.getUserID();
        userBean.mUserName = userInfo.getDisplayName();
        isFilp = false;
        userBean.mIsCameraFlip = isFilp;
        userBean.mIsScreenFlip = isFilp;
        return userBean;
    }

    /**
     * Acts only when the requested state differs from the current one: showing while the view is
     * GONE, or hiding while it is in any other state. The whiteboard always takes the opposite
     * visibility.
     */
    private void ShowRemoteScreenView(boolean isShow) {
        // Example: isShow true with the view GONE swaps in the screen view; isShow true with it
        // already VISIBLE changes nothing.
        if (isShow == (remotescreenView.getVisibility() == View.GONE)) {
            if (isShow) {

                remotescreenView.setVisibility(View.VISIBLE);
                drawView.setVisibility(View.GONE);
            }else {
                remotescreenView.setVisibility(View.GONE);
                drawView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Reuses a canvas that already has a view; otherwise creates a new surface with auto render
     * mode.
     */
    private AliRtcEngine.AliVideoCanvas createCanvasIfNull(AliRtcEngine.AliVideoCanvas videoCanvas) {
        if (videoCanvas == null || videoCanvas.view == null) {
            videoCanvas = new AliRtcEngine.AliVideoCanvas();
            SophonSurfaceView surfaceView = new SophonSurfaceView(this);
            // Both z-order calls make the video surface draw above other surfaces in the window,
            // such as the whiteboard.
            surfaceView.setZOrderOnTop(true);
            surfaceView.setZOrderMediaOverlay(true);
            videoCanvas.view = surfaceView;
            videoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
        }
        return videoCanvas;
    }

    /**
     * Neither flag is changed in this class; mIsAudioPlay stays true.
     */
    private boolean mIsAudioCapture = true;
    private boolean mIsAudioPlay = true;
    /**
     * Called from the user list: track type 1001 is handled as the camera track and 1002 as the
     * screen track.
     */
    private ChartUserAdapter.OnSubConfigChangeListener mOnSubConfigChangeListener = new ChartUserAdapter.OnSubConfigChangeListener() {
        @Override
        public void onFlipView(String userId, int trackType, boolean isFlip) {
            AliRtcRemoteUserInfo remoteUserInfo = mAliRtcEngine.getUserInfo(userId);
            AliRtcEngine.AliVideoCanvas videoCanvas = null;

            // Flipping switches the mirror mode between AllEnabled and AllDisable and reapplies
            // the canvas; users unknown to the engine or without a canvas are skipped.
            if (trackType == 1001)
            {
                if (remoteUserInfo == null)
                    return;
                videoCanvas = remoteUserInfo.getCameraCanvas();
                if(videoCanvas != null)
                {
                    videoCanvas.mirrorMode = isFlip ? AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled : AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllDisable;
                    mAliRtcEngine.setRemoteViewConfig(videoCanvas, userId, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                }

            }else if(trackType  == 1002)
            {

                if (remoteUserInfo == null)
                    return;
                videoCanvas = remoteUserInfo.getScreenCanvas();
                if(videoCanvas != null)
                {
                    videoCanvas.mirrorMode = isFlip ? AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled : AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllDisable;
                    mAliRtcEngine.setRemoteViewConfig(videoCanvas, userId, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
                }
            }
        }

        // Shows the engine's media info for the chosen track in a toast; any other track type asks
        // about no video track.
        @Override
        public void onShowVideoInfo(String userId, int trackType) {
            AliRtcEngine.AliRtcVideoTrack videoTrack = AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo;
            if (trackType == 1001)
            {
                videoTrack = AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera;
            }else if(trackType  == 1002)
            {
                videoTrack = AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen;

            }
            if (mAliRtcEngine == null) {
                return;
            }
            String info = mAliRtcEngine.getMediaInfoWithUserId(userId, videoTrack, AliRtcConstants.VIDEO_INFO_KEYS);
            Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Engine events: a successful subscription rebuilds that user's display, an unsubscription
     * clears it, and errors go to processOccurError.
     */
    private AliRtcEngineEventListener mEventListener = new AliRtcEngineEventListener() {
        @Override
        public void onJoinChannelResult(int result) {

        }
        // A non-zero result leaves the display as it was.
        @Override
        public void onSubscribeResult(final String uid, int result, AliRtcEngine.AliRtcVideoTrack videoTrack, AliRtcEngine.AliRtcAudioTrack audioTrack) {

            if (result == 0) {
                updateRemoteDisplay(uid, audioTrack, videoTrack);
            }
        }

        @Override
        public void onLeaveChannelResult(int result) {

        }

        @Override
        public void onPublishResult(int result, String track) {

        }

        // The track id is passed as the user id, and both tracks as none.
        @Override
        public void onUnsubscribeResult(int reuslt, String trackid) {

            updateRemoteDisplay(trackid, AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackNo, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
        }

        @Override
        public void onUnpublishResult(int result) {

        }

        @Override
        public void onConnectionLost() {
        }

        @Override
        public void onTryToReconnect() {
        }

        @Override
        public void onConnectionRecovery() {
        }

        // Reaches processOccurError, which opens the exit dialog only for two specific codes.
        @Override
        public void onOccurError(final int error) {
            processOccurError(error);
        }

        @Override
        public void onOccurWarning(int warning) {

        }
    };
    /**
     * Engine notifications for remote users' publish state and presence.
     */
    private AliRtcEngineNotify mEngineNotify = new AliRtcEngineNotify() {
        // An unpublish clears both tracks, which removes the user's row and hides any shared
        // screen.
        @Override
        public void onRemoteUserUnPublish(AliRtcEngine engine, String uid) {
            updateRemoteDisplay(uid, AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackNo, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
        }
        @Override
        public void onBye(int code) {

        }


        // Only logged; users get a row when their tracks become available.
        @Override
        public void onRemoteUserOnLineNotify(String uid) {
            addRemoteUser(uid);
        }

        // Removes the user's row on the UI thread.
        @Override
        public void onRemoteUserOffLineNotify(String uid) {
            removeRemoteUser(uid);
        }

        // Available tracks rebuild the display the same way as a successful subscription.
        @Override
        public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
            updateRemoteDisplay(uid, audioTrack, videoTrack);
        }

        @Override
        public void onSubscribeChangedNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {

        }

        @Override
        public void onParticipantStatusNotify(AliStatusInfo[] list, int count) {

        }

        @Override
        public void onParticipantSubscribeNotify(AliSubscriberInfo[] infos, int count) {
        }

        @Override
        public void onParticipantUnsubscribeNotify(AliParticipantInfo[] infos, int count) {
        }

        @Override
        public void onFirstFramereceived(String jsonObject, String uid, String audioTrack, int videoTrack) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MeetingBoardActivity.this, "首帧接受成功", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onFirstPacketReceived(String jsonObject, String audioTrack, String videoTrack, int status) {

        }

        @Override
        public void onFirstPacketSent(String jsonObject, String audioTrack, String videoTrack, int status) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MeetingBoardActivity.this, "首包发送成功", Toast.LENGTH_SHORT).show();
                }
            });

        }
    };


    /**
     * Routes RTC engine errors; codes other than the two listed are ignored.
     */
    private void processOccurError(int error) {

        // Errors after which the room has to be left
        switch (error) {
            case 16908812:
            case 33620229:
                noSessionExit(error);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the error code and a leave prompt on the UI thread; OK calls onBackPressed, which runs
     * QuitMeeting.
     */
    private void noSessionExit(int error) {
        runOnUiThread(() -> new AlertDialog.Builder(MeetingBoardActivity.this)
            .setTitle("ErrorCode : " + error)
            .setMessage("网络超时，请退出房间")
            .setPositiveButton("确定", (dialog, which) -> {
                dialog.dismiss();
                onBackPressed();
            }).create().show());

    }

    /**
     * Only logs the user id; no view is created.
     */
    private void addRemoteUser(String uid) {
        Log.i("aaa","TODO 远端用户上线通知" + uid);

    }

    /**
     * Removes the row on the UI thread, since engine notifications arrive on other threads.
     */
    private void removeRemoteUser(final String uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUserListAdapter.removeData(uid, true);
            }
        });
    }

    /**
     * Gets the engine, then requests RTC credentials; the channel is joined once the credentials
     * arrive.
     */
    private void JoinVideoChannel() {
        initRtcEngine();
        initRtcLoginInfo();
    }

    /**
     * Field 3 selects the media event. Play stops the current media and hides the board, showing
     * the music image for .mp3 and the player for anything else. Pause pauses on field 7 of 0 and
     * resumes otherwise, but during cache replay it stops. Close restores the board. Seek moves to
     * field 5 in seconds and resumes when field 7 is 1.
     */
    private void HandleMediaEvent(SeriallyPacket packet) {
        int meidaevent = packet.AsInt(3);
        if (meidaevent == BoardConstants.MediaEvent.mtPlay.ordinal()) {
            Log.d("mediaevent", "mtPlay");

            // Field 4 is the media URL given straight to the player.
            String fileuri = packet.AsString(4);
            BoardUtils myutil = new BoardUtils();
            String ext = myutil.getExtensionName(fileuri).toLowerCase();
            playerView.stop();
            if (ext.equals(".mp3")) {
                drawView.setVisibility(View.GONE);
                playerView.setVisibility(View.GONE);
                ivMusic.setVisibility(View.VISIBLE);

                progressBar.setVisibility(View.GONE);
                Glide.with(getApplicationContext()).load(R.drawable.bg_music).into(ivMusic);
            }else{
                drawView.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
                ivMusic.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

            }

            playerView.setUrl(fileuri);

            playerView.play();

        } else if (meidaevent == BoardConstants.MediaEvent.mtPause.ordinal()) {
            Log.d("mediaevent", "mtPause");

            // During cache replay a pause stops playback, so an outdated pause does not leave
            // media loaded; HandleMediaStage sets the real position later.
            if (drawView.bLoadCacheMsg == true) {
                playerView.stop();
            } else {
                if (packet.AsInt(7) == 0) {
                    playerView.pause();
                } else {
                    playerView.continueplay();
                }
            }

        } else if (meidaevent == BoardConstants.MediaEvent.mtClose.ordinal()) {
            // Close shows the board again and hides both media views.
            Log.d("mediaevent", "mtClose");

            playerView.stop();
            drawView.setVisibility(View.VISIBLE);
            ivMusic.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);


        } else if (meidaevent == BoardConstants.MediaEvent.mtSeek.ordinal()) {
            Log.d("mediaevent", "mtSeek");

            // Seconds to milliseconds: 90 becomes 90 000.
            int postion = packet.AsInt(5) * 1000;
            playerView.seekTo(postion);

            int iresume = packet.AsInt(7);
            if (iresume == 1) {
                playerView.continueplay();
            }
        }
    }


    /**
     * Reached from the error dialog; the back key itself is consumed by onKeyDown and never gets
     * here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        QuitMeeting();
    }

    /**
     * Puts the teacher's camera surface into the teacher tile. A view can have only one parent, so
     * it is removed from its current FrameLayout first, otherwise addView would throw. Without a
     * surface the tile is hidden, and the enlarged view is cleared if it was showing the teacher.
     */
    private void setTeacherView(ChartUserBean remoteData){
        if(remoteData.mCameraSurface != null){
            mLocalView.setVisibility(View.VISIBLE);
            // removeAllViews empties the whole old parent, not only this surface.
            ViewParent parent = remoteData.mCameraSurface.getParent();
            if(parent != null && parent instanceof  FrameLayout){
                FrameLayout parentView = (FrameLayout) parent;
                parentView.removeAllViews();
            }

            mLocalView.removeAllViews();
            mLocalView.addView(remoteData.mCameraSurface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mLocalView.postInvalidate();
            mUserListAdapter.notifyDataSetChanged();

        }else {
            // The teacher id comes from MeetingHelper, matching the tag that onItemClick stores.
            mLocalView.removeAllViews();
            mLocalView.setVisibility(View.GONE);

            updateContentView(String.valueOf(MeetingHelper.INSTANCE.getTeacherId()));
        }
    }

    /**
     * Clears the enlarged view only when it is showing uid; otherwise it does nothing.
     */
    private void  updateContentView(String uid){
        if( contentView.getTag() != null){
            ChartUserBean tag = (ChartUserBean)  contentView.getTag();
            if(tag.mUserId.equals(uid)){

                resetContentView(tag);

            }
        }
    }
    /**
     * Detaches the user's surface from whatever FrameLayout holds it, then clears, untags and
     * hides contentView, so the surface can be added to another container.
     */
    private  void  resetContentView(ChartUserBean  remotedata ){

        SophonSurfaceView videoView=      remotedata.mCameraSurface;
        if(videoView != null) {
            ViewParent parent = videoView.getParent();
            if (parent != null && parent instanceof FrameLayout) {
                FrameLayout parentView = (FrameLayout) parent;
                parentView.removeAllViews();
            }


        }

        // Clearing the tag marks the enlarged view as empty for onItemClick and updateContentView.
        contentView.setTag(null);

        contentView.removeAllViews();
        contentView.setVisibility(View.GONE);
    }



    /**
     * Full-content overlay used as the eye-care filter; being neither clickable nor focusable, it
     * lets touches reach the board beneath.
     */
    private FrameLayout eyeCareView;
    /**
     * Applies the saved state before the overlay is added, so it appears with the right colour.
     */
    private void initEye() {
        eyeCareView = new FrameLayout(this);

        if (Constant.IS_EYE_CARE_OPEN_TWO) {
            openEye();
        } else {
            closeEye();
        }
        // The overlay fills the whole content area and is added above the existing content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.width  = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().addContentView(eyeCareView, layoutParams);
    }

    /**
     * Tints the overlay with EyeCareColorUtil's filter colour at level 50; does nothing before
     * initEye has created it.
     */
    public void openEye() {
        if (eyeCareView != null) {
            eyeCareView.setBackgroundColor(EyeCareColorUtil.getFilterColor(50));
        }
    }

    /**
     * A transparent background switches the filter off while keeping the overlay in place.
     */
    public void closeEye() {
        if (eyeCareView != null) {
            eyeCareView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
    /**
     * Reapplies the static flag in case it changed while this activity was stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (Constant.IS_EYE_CARE_OPEN_TWO) {
            openEye();
        } else {
            closeEye();
        }
    }

    /**
     * Reply to quitCourse's state request. A state of 2 shows one quit dialog and any other value
     * another; in both, confirm reports record type 2 and quits, and cancel leaves the class
     * running.
     */
    @Override
    public void stateResult(StateBean data) {
        state = data.getState();
        // The two branches differ only in layout and button ids.
        if(state == 2){
            View dialogview1 = getLayoutInflater().from(this).inflate(R.layout.dialog_quit_course, null);
            TextView confirm_btn = dialogview1.findViewById(R.id.quit_confirm);
            TextView cancle_btn = dialogview1.findViewById(R.id.quit_cancle);

            AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogview1)
                .setCancelable(false)
                .create();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(attributes);

            confirm_btn.setOnClickListener(view -> {
                QuitMeeting();
            });

            cancle_btn.setOnClickListener(view -> {
                dialog.dismiss();
            });

            dialog.show();
        }else {
            View dialogview2 = getLayoutInflater().from(this).inflate(R.layout.dialog_quit_course2, null);
            TextView quit_btn = dialogview2.findViewById(R.id.quit_btn);
            TextView continue_btn = dialogview2.findViewById(R.id.continue_btn);

            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setView(dialogview2)
                    .setCancelable(false)
                    .create();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(attributes);

            quit_btn.setOnClickListener(view -> {
                QuitMeeting();
            });

            continue_btn.setOnClickListener(view -> {
                dialog.dismiss();
            });

            dialog.show();
        }
    }

    @Override
    public void evaluateResult(EvaluateBean data) {

    }

    /**
     * Shows the ranking requested by HandleShowStatisMsg in RankIngDialog.
     */
    @Override
    public void rankingResult(RankingBean data) {
        RankIngDialog.Companion.newInstance(data).show(getSupportFragmentManager(), "");
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showData(RecordBean data) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void showData(SingBean data) {

    }

    @Override
    public void showData(AnswerBean data) {

    }

    /**
     * Swaps a user's video into the enlarged contentView. Tapping the user already enlarged takes
     * their surface back out and returns it to the list. Otherwise the user currently enlarged
     * goes back, the teacher to mLocalView and others to their row, and the tapped surface moves
     * in, tagged with its bean. A user without a camera surface only gets a toast.
     */
    @Override
    public void onItemClick(ChartUserBean item) {
        // The tag records who is enlarged; matching ids mean this tap shrinks the video back.
        if( contentView.getTag() != null && ((ChartUserBean) contentView.getTag()).mUserId.equals(item.mUserId)){
            if(contentView.getChildCount() > 0 && contentView.getChildAt(0) != null){
                item.mCameraSurface =  (SophonSurfaceView) contentView.getChildAt(0);
            }

            resetContentView(item);
            mUserListAdapter.updateData(item,true);

        }else if(item.mCameraSurface != null){
            // The tag's surface is taken out of contentView and returned before the new surface
            // goes in.
            ChartUserBean tag = (ChartUserBean)  contentView.getTag();
            if(tag != null){
                if(tag.mUserId.equals(String.valueOf(MeetingHelper.INSTANCE.getTeacherId()))){

                    ViewParent parent = tag.mCameraSurface.getParent();
                    if(parent != null && parent instanceof  FrameLayout){
                        FrameLayout parentView = (FrameLayout) parent;
                        parentView.removeAllViews();
                    }

                    mLocalView.removeAllViews();
                    mLocalView.addView(tag.mCameraSurface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mLocalView.setVisibility(View.VISIBLE);
                    mLocalView.postInvalidate();

                }else {
                    mUserListAdapter.updateData(tag,true);
                }
            }
            // Detaching first is required, because the surface may still be inside its list row.
            resetContentView(item);
            contentView.addView(item.mCameraSurface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentView.setTag(item);
            contentView.setBackgroundResource(R.color.black);
            contentView.setVisibility(View.VISIBLE);

        }else {

            // Shown when the tapped user has no camera surface, and nothing moves.
            ToastUtil.showToast("用户没有视频数据");
        }
    }

    public void HandleSupportMsg() {
    }

    /**
     * Sends 8774 with no data fields through the board sequence channel; receivers route it to
     * HandleSupportMsg.
     */
    public void SendSupportMsg() {
        SeriallyPacket packet = new SeriallyPacket();
        packet.SetCommand(8774);
        SendSeqCmd(packet);
    }
    private void SwitchFullScreen() {
    }

}
