/*
 * Shows a course's details screen, which starts a live class, a replay, a preview video, an
 * exercise, a study report, a comment dialog or sharing. initView reads the course id from the
 * launching intent, and initData asks the presenter for the course details with a lesson id of 0.
 * The presenter answers through newCourseDetailsResult, which stores the reminder lesson, the
 * default lesson and the course fields and then fills the views. Later taps on the buttons read
 * those stored fields. A lesson item posted on EventBus asks the presenter again for that lesson.
 * When the next lesson has not started, a Handler counts down once a second from the time left,
 * kept in four shared fields.
 */
package com.example.ipad.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ipad.MyContext;
import com.example.ipad.R;
import com.example.ipad.base.BaseActivityNew;
import com.example.ipad.bean.NewCourseDetailsBean;
import com.example.ipad.bean.SendCommentBean;
import com.example.ipad.data.UMengCode;
import com.example.ipad.di.presenter.NewCourseDetailsPresenter;
import com.example.ipad.dialog.ShareDialogFragment;
import com.example.ipad.meetingboard.MeetingBoardActivity;
import com.example.ipad.ui.activity.mine.StudyReportActivity;
import com.example.ipad.ui.adapter.NewCourseDetailsAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for NewCourseDetailsPresenter: the presenter is built in createPresenter and
 * reports back through newCourseDetailsResult and sendcommentResult.
 */
public class NewCourseDetailsActivity extends BaseActivityNew<NewCourseDetailsPresenter>
    implements NewCourseDetailsPresenter.INewCourseDetailsView {

  @BindView(R.id.details_back)ImageView detailsBack;
  @BindView(R.id.details_share)ImageView detailsShare;
  @BindView(R.id.linear_prepare)AutoLinearLayout linearPrepare;
  @BindView(R.id.prepare_btn)TextView prepareBtn;
  @BindView(R.id.view_one)View viewOne;
  @BindView(R.id.linear_exercise)AutoLinearLayout linearExercise;
  @BindView(R.id.exercise_btn)TextView exerciseBtn;
  @BindView(R.id.view_two)View viewTwo;
  @BindView(R.id.studydata_text)TextView studydataText;
  @BindView(R.id.studyreport_text)TextView studyreportText;
  @BindView(R.id.classroom_evaluate)TextView classroomEvaluate;
  @BindView(R.id.details_simple)TextView detailsSimple;
  @BindView(R.id.details_teachers)TextView detailsTeachers;
  @BindView(R.id.details_amount)TextView detailsAmount;
  @BindView(R.id.details_buynum)TextView detailsBuynum;
  @BindView(R.id.details_progress)TextView detailsProgress;
  @BindView(R.id.details_longtime)TextView detailsLongtime;
  @BindView(R.id.details_btn)AutoLinearLayout detailsBtn;
  @BindView(R.id.details_groupname)TextView detailsGroupname;
  @BindView(R.id.details_hintname)TextView detailsHintname;
  @BindView(R.id.details_classroom)TextView detailsClassroom;
  @BindView(R.id.details_dirname)TextView detailsDirname;
  @BindView(R.id.details_linear)AutoLinearLayout detailsLinear;
  @BindView(R.id.days_text)TextView daysText;
  @BindView(R.id.hours_text)TextView hoursText;
  @BindView(R.id.minutes_text)TextView minutesText;
  @BindView(R.id.dir_dirname_title)TextView dirDirnameTitle;
  @BindView(R.id.dir_dirname_times)TextView dirDirnameTimes;
  @BindView(R.id.details_recy)RecyclerView detailsRecy;
  @BindView(R.id.detals_evaluate)
  AutoLinearLayout detalsEvaluate;
  @BindView(R.id.dir_dirname_date)TextView dirDirnameDate;
  /**
   * Taken from the app-wide MyContext in initView, and read only when a meeting-board intent is
   * built.
   */
  private SharedPreferences sharedPreferences;

  private String shareurl;//分享路径
  private String groupname;//课堂名称
  private String contenturl;//课堂内容
  private int groupid;//课堂id
  private int channelid;//频道id
  private int type;

  private NewCourseDetailsAdapter newCourseDetailsAdapter;//适配器
  private List<NewCourseDetailsBean.DirBean> dirBeanList;//数据源

  private NewCourseDetailsBean.RemindclassBean remindclass;//开课提醒
  /**
   * The lesson shown in the lesson panel. It drives the meeting button, the replay, the preview,
   * the exercise, the report and the comment UI, and is replaced by each response.
   */
  NewCourseDetailsBean.DefaultdirBean defaultdir;//默认课时

  private ArrayList<MultiItemEntity> multiItemEntities;//课时目录集合
  /**
   * Set to -1 each time the lesson list is rebuilt. The class itself never reads it.
   */
  private int currentPlayingPosition;//当前播放位置

  /**
   * Countdown state shared by newCourseDetailsResult, which fills it, and timeHandler and
   * computeTime, which count it down. Seconds count but are never shown.
   */
  private int seconds, minutes, hours, days;
  private int nexttime;

  /**
   * Passed to the adapter when it is built. generateData can only set it to true, so once any
   * lesson in any response is live it stays true for the life of the activity.
   */
  private boolean nowIsPlaying = false;//当前是是否正在上课
  /**
   * ButterKnife binds annotated fields wherever they are declared, so this field and the ones near
   * the end of the class are bound in initView along with the rest.
   */
  @BindView(R.id.linear_count)AutoLinearLayout linearCount;

  @Override protected NewCourseDetailsPresenter createPresenter() {
    return new NewCourseDetailsPresenter(this);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_new_course_details;
  }

  @Override protected void initView() {
    // Binding has to come before any view is touched. The Glide call below already uses ivLive.
    ButterKnife.bind(this);
    // Must be matched by the unregister in onDestroy. Without it EventBus keeps a reference to a
    // destroyed activity and keeps calling onEvent on it.
    EventBus.getDefault().register(this);

    ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    sharedPreferences = MyContext.getInstance().getSharedPreferences();
    // With no extra the id is 0, and that 0 is what every later request and intent gets.
    groupid = getIntent().getIntExtra("groupid", 0);
    Glide.with(this).load(R.mipmap.bg_course_details_live).into(ivLive);
  }

  @Override protected void initData() {
    // A lesson id of 0 asks for the course's default lesson. onEvent uses the same call with a
    // real lesson id to switch the panel.
    presenter.requestData(groupid,0);
  }

  /**
   * A single handler for seven views, chosen by view id. The preview, exercise, data, report and
   * comment buttons get their own listeners in newCourseDetailsResult.
   */
  @OnClick({
      R.id.details_back, R.id.details_share, R.id.details_btn, R.id.details_classroom,
      R.id.meeting_btn, R.id.beiyong_text, R.id.detals_evaluate
  }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.details_back://返回
        finish();
        break;
      case R.id.details_share://分享
        // groupid is passed as text, and groupname is used for both the second and the title
        // arguments. Before the details have arrived there is nothing to share.
        if (groupname == null || shareurl == null) {
          break;
        }
        showShareDialog("" + groupid, groupname, groupname, shareurl);
        break;
      case R.id.details_btn://查看课程详情
        // contenturl is set only by newCourseDetailsResult; before that response it is null and
        // the tap does nothing.
        if (!TextUtils.isEmpty(contenturl)) {
          Bundle bundle = new Bundle();
          bundle.putString("url", contenturl);
          startActivity(new Intent(this, WebViewActivity.class).putExtras(bundle));
        }
        break;
      case R.id.details_classroom://加入课堂
        // remindclass state 1 means class is in progress, so the user joins the meeting board.
        // State 2 means the class has ended, so playback opens only when a vod path exists. State
        // 0 does nothing here, because that button is hidden while the countdown runs. Before the
        // details have arrived there is nothing to join.
        if (remindclass == null) {
          break;
        }
        if (remindclass.getState() == 1) {
          Intent intent = new Intent(this, MeetingBoardActivity.class);
          // The user id, the real name and the course name sent to the meeting board all come from
          // saved preferences, not from the response. With no saved values they become "0", "" and
          // "".
          int uid = sharedPreferences.getInt("uid", 0);
          String realname = sharedPreferences.getString("realname", "");
          // This local hides the groupname field, so CourseName is the saved preference and not
          // the name in the loaded course.
          String groupname = sharedPreferences.getString("groupname", "");
          intent.putExtra("CourseId", String.valueOf(remindclass.getDirid()));
          intent.putExtra("CourseName", groupname);
          intent.putExtra("UserId", String.valueOf(uid));
          intent.putExtra("UserName", realname);
          startActivity(intent);
        } else if (remindclass.getState() == 2) {//回放
          if (!TextUtils.isEmpty(remindclass.getVodpath())) {
            Intent intent = new Intent(this, BuchActivity.class);
            intent.putExtra("state",remindclass.getState());
            intent.putExtra("pathline", remindclass.getVodline());
            intent.putExtra("vodpath", remindclass.getVodpath());
            intent.putExtra("dirId", remindclass.getDirid() + "");
            startActivity(intent);
          } else {
            ToastUtils.showShort("视频未上传,请稍后重试");
          }
        }
        break;
      // Works like the classroom button but reads the default lesson instead of the reminder
      // lesson. State 0, or any state other than 1 and 2, does nothing.
      case R.id.meeting_btn:
        if (defaultdir == null) {
          break;
        }
        if (defaultdir.getState() == 1) {//直播中
          Intent intent = new Intent(this, MeetingBoardActivity.class);
          int uid = sharedPreferences.getInt("uid", 0);
          String realname = sharedPreferences.getString("realname", "");
          String groupname = sharedPreferences.getString("groupname", "");
          intent.putExtra("CourseId", String.valueOf(defaultdir.getDirid()));
          intent.putExtra("CourseName", groupname);
          intent.putExtra("UserId", String.valueOf(uid));
          intent.putExtra("UserName", realname);
          startActivity(intent);
        } else if (defaultdir.getState() == 2) {
          if (!TextUtils.isEmpty(defaultdir.getVodpath())) {
            Intent intent = new Intent(this, BuchActivity.class);
            intent.putExtra("state",defaultdir.getState());
            intent.putExtra("pathline", defaultdir.getVodline());
            intent.putExtra("vodpath", defaultdir.getVodpath());
            intent.putExtra("dirId", defaultdir.getDirid() + "");
            startActivity(intent);
          } else {
            ToastUtils.showShort("视频未上传,请稍后重试");
          }
        }
        break;
      case R.id.beiyong_text://直播间
        if (defaultdir == null) {
          break;
        }
        // Only state 1 opens the live room. Every other state, including a finished lesson, shows
        // the "not live" toast.
        int states = defaultdir.getState();
        int dirId = defaultdir.getDirid();
        if (states == 1) {
          MobclickAgent.onEvent(this, UMengCode.CODE_000006);//加入直播
          Intent intentLive = new Intent(this, NewLiveActivity.class);
          intentLive.putExtra("states", states);
          intentLive.putExtra("groupid", groupid);
          intentLive.putExtra("dirId", dirId + "");
          // Sent as text, while groupid above is sent as an int, so the receiving screen has to
          // read each one with the matching type.
          intentLive.putExtra("channelid", channelid + "");// 频道ID
          startActivity(intentLive);
        } else {
          ToastUtils.showShort("该课程未直播");
        }
        break;
      case R.id.detals_evaluate://查看课程评价
        // Needs no loaded data. It passes only the course id from the intent.
        startActivity(new Intent(this, CourseCommentActivity.class).putExtra("groupid", groupid));
        break;
    }
  }

  @Override public void onError(int code, String msg) {

  }

  /**
   * Reads remindclass and defaultdir without null checks, so each response has to include both.
   * The views are set again on every response, and a view hidden by an earlier response stays
   * hidden unless a later branch shows it again.
   */
  @Override public void newCourseDetailsResult(NewCourseDetailsBean bean) {
    shareurl = bean.getShareurl();
    groupname = bean.getGroupname();
    dirBeanList = bean.getDir();
    remindclass = bean.getRemindclass();
    defaultdir = bean.getDefaultdir();
    channelid = bean.getChannelid();
    //顶部倒计时
    if (remindclass.getState() == 0) {
      detailsHintname.setText("距离下次开课");
      startRun();
      detailsClassroom.setVisibility(View.GONE);
    } else if (remindclass.getState() == 1) {
      detailsHintname.setText("正在上课哦~");
      linearCount.setVisibility(View.GONE);
    } else if (remindclass.getState() == 2) {//已结课
      detailsLinear.setBackgroundResource(R.drawable.ic_courseimg_last);
      detailsHintname.setVisibility(View.GONE);
      linearCount.setVisibility(View.GONE);
      detailsClassroom.setText("继续观看");
    }
    //时间转换
    int nexttime = remindclass.getNexttime();
    this.nexttime = nexttime;
    // Worked example: nexttime 90061 gives days 90061/86400 = 1, hours 1500 % 24 = 1, minutes 1501
    // % 60 = 1 and seconds 1. When nexttime is 0 or negative, the fields keep their earlier
    // values, and on the first response those are zero.
    if (nexttime > 0){
      days = nexttime / 60 / 60 / 24;
      hours = nexttime / 60 / 60 % 24;
      minutes = nexttime / 60 % 60;
      seconds = nexttime % 60;
    }
    //当天课堂大分类直播状态
    if (defaultdir.getState() == 0) {//待开始
      meetingBtn.setText("待开始");
      meetingBtn.setTextColor(getResources().getColor(R.color.daikaishi));
      meetingBtn.setBackgroundResource(R.drawable.border_gray);
      beiyongText.setVisibility(View.GONE);
      linearBeiyong.setVisibility(View.VISIBLE);
      dirDirnameTimes.setVisibility(View.VISIBLE);
      ivLive.setVisibility(View.GONE);
    } else if (defaultdir.getState() == 1) {//直播中
      meetingBtn.setText("直播中");
      meetingBtn.setTextColor(getResources().getColor(R.color.zhibozhong));
      meetingBtn.setBackgroundResource(R.drawable.border_green);
      ivLive.setVisibility(View.VISIBLE);
      beiyongText.setVisibility(View.VISIBLE);
      linearBeiyong.setVisibility(View.VISIBLE);
      dirDirnameTimes.setVisibility(View.VISIBLE);
    } else if (defaultdir.getState() == 2) {//直播结束
      if (TextUtils.isEmpty(defaultdir.getVodpath())) {
        meetingBtn.setText("上传中");
        meetingBtn.setTextColor(getResources().getColor(R.color.daikaishi));
        meetingBtn.setBackgroundResource(R.drawable.border_gray);
      } else {
        meetingBtn.setText("看回放");
        meetingBtn.setTextColor(getResources().getColor(R.color.kehuikan));
        meetingBtn.setBackgroundResource(R.drawable.border_orange);
        beiyongText.setVisibility(View.GONE);
        linearBeiyong.setVisibility(View.GONE);
        dirDirnameTimes.setVisibility(View.GONE);
        ivLive.setVisibility(View.GONE);
      }
    }
    //预习视频
    if (TextUtils.isEmpty(defaultdir.getPreview())) {
      linearPrepare.setVisibility(View.GONE);
      viewOne.setVisibility(View.GONE);
    } else {
      linearPrepare.setVisibility(View.VISIBLE);
      viewOne.setVisibility(View.VISIBLE);
      // The lambda reads the defaultdir field when it is clicked, not when it is created, so a
      // newer response sends the tap to the newer lesson's preview.
      prepareBtn.setOnClickListener(v -> {//预习视频
        Intent intent = new Intent(this, BuchActivity.class);
        intent.putExtra("pathline", defaultdir.getVodline());
        intent.putExtra("vodpath", defaultdir.getPreview());
        intent.putExtra("dirId", defaultdir.getDirid() + "");
        startActivity(intent);
      });
    }

    //试卷
    if (defaultdir.getPaperid() == 0) {//试卷id为0表示空
      linearExercise.setVisibility(View.GONE);
      viewTwo.setVisibility(View.GONE);
    } else {
      linearExercise.setVisibility(View.VISIBLE);
      viewTwo.setVisibility(View.VISIBLE);
      //跳转试卷
      if (defaultdir.getExamid() == 0) {
        exerciseBtn.setText("去练习");
      } else {
        exerciseBtn.setText("已完成");
      }
      // Checks the exam id again at click time. An exam id of 0 opens the exercise itself, and any
      // other value opens its result for the same paper.
      exerciseBtn.setOnClickListener(v -> {
        if (defaultdir.getExamid() == 0) {
          OnlineTaskActivity.Companion.start(this, defaultdir.getPaperid() + "");
        } else {
          OnlineTaskResultActivity.Companion.start(this, defaultdir.getPaperid() + "");
        }
      });
    }
    //课件
    if (defaultdir.getResources().isEmpty()) {
      studydataText.setText("0资料");
    }
    // Every tap only shows the no-material toast, whatever the number of resources.
    studydataText.setOnClickListener(v -> {
      ToastUtils.showShort("暂无资料");
    });
    //学习报告
    if (defaultdir.getReport()!= 1) {//学习报告 （1有，0没有）
      studyreportText.setText("未生成");
    } else {
      studyreportText.setText("已生成");
    }
    studyreportText.setOnClickListener(v -> {
      if (defaultdir.getReport()!= 1) {
        ToastUtils.showShort("暂无学习报告");
      } else {
        StudyReportActivity.Companion.start(this,defaultdir.getDirid() + "",defaultdir.getTitle());
      }
    });

    //评价是否评价过
    if (defaultdir.getComment() == 0) {
      classroomEvaluate.setText("去评价");
      classroomEvaluate.setOnClickListener(v -> {
        // The listener stays installed after a submission, so this check on the label is what
        // stops a second dialog once the label reads "已评价".
        if ("去评价".equals(classroomEvaluate.getText().toString())) {
          View viewdl = LayoutInflater.from(this)
              .inflate(R.layout.dialog_confim_evaluate, null);
          final ImageView closebtn = viewdl.findViewById(R.id.close_btn);
          final TextView confirmbtn = viewdl.findViewById(R.id.confirm_btn);
          RatingBar ratingBar = viewdl.findViewById(R.id.ratingbar2);
          final EditText editText = viewdl.findViewById(R.id.ed_evalute2);
          // Not cancelable, so the back key and outside taps do nothing; only the close button or
          // a successful submit dismisses it.
          final Dialog dialog = new AlertDialog.Builder(this).setView(viewdl).setCancelable(false).create();
          final Window window = dialog.getWindow();
          //设置居中
          window.setGravity(Gravity.CENTER);
          window.setBackgroundDrawableResource(R.color.transparent);

          //设置宽高
          WindowManager.LayoutParams layoutParams = window.getAttributes();
          // Wrap-content on both axes, together with the transparent background, lets the inflated
          // layout set the dialog's visible size.
          layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
          layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
          dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          window.setAttributes(layoutParams);
          confirmbtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              // The cast drops the fraction, so a 3.5-star rating is sent as 3.
              int progress = (int) ratingBar.getRating();
              String evaluate = editText.getText().toString();
              // Only an empty string is refused. Whitespace-only text counts as a comment and is
              // sent.
              if (!evaluate.isEmpty()) {
                presenter.requestSendData(5, defaultdir.getDirid(), progress, evaluate);
                dialog.dismiss();
                // The label changes as soon as the request is sent. sendcommentResult does
                // nothing, so a failed send still reads as commented on this screen.
                classroomEvaluate.setText("已评价");
              } else {
                ToastUtils.showShort("评价不允许为空");
              }
            }
          });
          closebtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              dialog.dismiss();
            }
          });
          dialog.show();
        } else {
          ToastUtils.showShort("您已评价该课程");
        }
      });
    } else if (defaultdir.getComment()== 1) {
      classroomEvaluate.setText("已评价");
      classroomEvaluate.setOnClickListener(v -> {
        ToastUtils.showShort("您已评价该课程");
      });
    }

    // The only place contenturl is set. After this the course-details button opens the web page.
    contenturl = bean.getContenturl();
    detailsGroupname.setText(bean.getGroupname());
    detailsSimple.setText(bean.getSimple());
    detailsTeachers.setText("主讲老师:" + bean.getTeachers());
    detailsAmount.setText("共" + bean.getAmount() + "节");
    detailsBuynum.setText("共" + bean.getBuynum() + "人购买");
    detailsProgress.setText(bean.getProgress());
    detailsLongtime.setText(bean.getLongtime() + "小时");
    detailsDirname.setText(remindclass.getDirname());
    dirDirnameTitle.setText(defaultdir.getTitle());
    dirDirnameTimes.setText(defaultdir.getTimes());//直播时间
    // Builds a new adapter and layout manager on every response that has a lesson list. A response
    // with no list leaves the previous list on screen.
    if (bean.getDir() != null) {
      multiItemEntities = generateData();
      newCourseDetailsAdapter = new NewCourseDetailsAdapter(multiItemEntities,nowIsPlaying);
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
      detailsRecy.setLayoutManager(linearLayoutManager);
      detailsRecy.setAdapter(newCourseDetailsAdapter);
      detailsRecy.setOverScrollMode(View.OVER_SCROLL_NEVER);
      currentPlayingPosition = -1;
    }
  }

  /**
   * The comment result is ignored, and the label was already changed when the request was sent.
   */
  @Override public void sendcommentResult(SendCommentBean bean) {

  }


  /**
   * POSTING runs this on the thread that posted the event. A non-null lesson reloads the screen
   * for that lesson id within the same course.
   */
  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEvent(NewCourseDetailsBean.DirBean.ListBean event) {
    if(event != null){
      presenter.requestData(groupid,event.getDirid());
    }
  }

  @Override protected void onDestroy() {
    // Removing every callback and message stops the self-rescheduling countdown, which would
    // otherwise keep touching views after the activity is gone.
    EventBus.getDefault().unregister(this);
    timeHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  /**
   * 展开
   */
  private ArrayList<MultiItemEntity> generateData() {
    ArrayList<MultiItemEntity> res = new ArrayList<>();
    for (int i = 0; i < dirBeanList.size(); i++) {
      NewCourseDetailsBean.DirBean dirBean = dirBeanList.get(i);

      if (dirBean.getList() != null) {
        for (int j = 0; j < dirBean.getList().size(); j++) {
          NewCourseDetailsBean.DirBean.ListBean listBean = dirBean.getList().get(j);
          if (!nowIsPlaying){
            if (listBean.getState() == 1){
              nowIsPlaying = true;
            }
          }
          dirBean.addSubItem(dirBean.getList().get(j));
        }
      }
      res.add(dirBean);
    }
    return res;
  }

  /**
   * This handler is created with no Looper argument, so it binds to the thread that builds the
   * activity. The text updates therefore run on that thread. Each message with what == 1 sets up
   * the next one 1000 ms later, so the countdown keeps going until it reaches zero or its
   * callbacks are removed.
   */
  private Handler timeHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 1) {
        // The countdown stops once it has reached zero.
        if (days == 0 && hours == 0 && minutes == 0 && seconds == 0) {
          return;
        }
        // The zero check above runs before each decrement, so the last value shown is all zeros.
        // Seconds change every tick but have no view.
        computeTime();
        daysText.setText("" + days);
        hoursText.setText("" + hours);
        minutesText.setText("" + minutes);
        timeHandler.sendEmptyMessageDelayed(1, 1000);
      }
    }
  };

  /**
   * Takes one second off and borrows across the units. Example: 1 day, 0 h, 0 min, 0 s becomes 0
   * days, 23 h, 59 min, 59 s. Days can fall below zero only if the handler ticks from all zeros,
   * and it returns before that.
   */
  private void computeTime() {
    seconds--;
    if (seconds < 0) {
      minutes--;
      seconds = 59;
      if (minutes < 0) {
        minutes = 59;
        hours--;
        if (hours < 0) {
          hours = 23;
          days--;
        }
      }
    }
  }

  /**
   * The first message is sent with no delay. computeTime runs before the first display, so the
   * numbers shown start one second below nexttime. A countdown already running is stopped first.
   */
  private void startRun() {
    // Clearing pending what==1 messages stops a second response from starting a second chain,
    // which would make the count fall twice a second.
    timeHandler.removeMessages(1);
    Message msgMessage = Message.obtain();
    msgMessage.what = 1;
    timeHandler.sendMessage(msgMessage);
  }

  @BindView(R.id.beiyong_text)
  TextView beiyongText;
  @BindView(R.id.linear_beiyong)
  AutoLinearLayout linearBeiyong;
  @BindView(R.id.meeting_btn)
  TextView meetingBtn;
  @BindView(R.id.iv_live)
  ImageView ivLive;

  /**
   * Wraps ShareDialogFragment creation and shows it under the tag "shareCourse" in this activity's
   * fragment manager.
   */
  private void showShareDialog(String groupId, String groupName, String title,
      String content) {
    ShareDialogFragment.Companion.newInstance(groupId, groupName, title, content)
        .show(getSupportFragmentManager(), "shareCourse");
  }
}
