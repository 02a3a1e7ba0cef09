/*
 * Drives the account screen. It reads the stored token and uid, loads the user's profile and
 * version info, and reacts to taps by opening activities, dialogs or a bottom popup. Each server
 * call goes through a presenter that this fragment attaches itself to as the view. Results come
 * back through the overloaded showData callbacks, which fill fields that later click handlers
 * read, such as mobile for the phone dialog and versioncode/updateUrl for the about dialog.
 * Changing the avatar is a chain: popup, permission check, camera or gallery, crop activity, file
 * upload, a second request that stores the uploaded path, then a profile reload.
 */
package com.example.ipad.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.azhon.appupdate.utils.ApkUtil;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.ipad.MyContext;
import com.example.ipad.R;
import com.example.ipad.bean.SendVerifictionCodeBean;
import com.example.ipad.bean.SettingUserInfoBean;
import com.example.ipad.bean.UpdatePwdBean;
import com.example.ipad.bean.UpdateTelBean;
import com.example.ipad.bean.UpdateUserHeadBean;
import com.example.ipad.bean.UpdateUserHeadBean2;
import com.example.ipad.bean.UpdateVerCodeBean;
import com.example.ipad.di.constant.ISendVerifictionCodeContract;
import com.example.ipad.di.constant.ISettingContract;
import com.example.ipad.di.constant.IUpdatePwdContract;
import com.example.ipad.di.constant.IUpdateTelContract;
import com.example.ipad.di.constant.IUpdateUserHeadContract;
import com.example.ipad.di.constant.IUpdateVerContract;
import com.example.ipad.di.constant.IUploadHeadContract;
import com.example.ipad.di.presenter.SendVerifictionCodePresenter;
import com.example.ipad.di.presenter.SettingPresenter;
import com.example.ipad.di.presenter.UpdatePwdPresenter;
import com.example.ipad.di.presenter.UpdateTelPresenter;
import com.example.ipad.di.presenter.UpdateUserHeadPresenter;
import com.example.ipad.di.presenter.UpdateVerPresenter;
import com.example.ipad.di.presenter.UploadHeadPresenter;
import com.example.ipad.ui.activity.AboutWeActivity;
import com.example.ipad.ui.activity.ClipImageActivity;
import com.example.ipad.ui.activity.LoginActivity;
import com.example.ipad.ui.activity.StudyRecoudeActivity;
import com.example.ipad.ui.activity.WriteAccountActivity;
import com.example.ipad.ui.activity.mine.MyBrokerageActivity;
import com.example.ipad.utils.FileUtil;
import com.example.ipad.weight.CircleImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Acts as the view for seven presenter contracts plus the download listener. Each contract has its
 * own showData overload, so the type of the bean passed in decides which handler runs.
 */
public class MineFragment extends BaseFragment implements ISettingContract.SettingView, IUpdateUserHeadContract.UpdateUserHeadView, IUploadHeadContract.UploadHeadView,
        IUpdatePwdContract.UpdatePwdView, IUpdateTelContract.UpdateTelView, ISendVerifictionCodeContract.SendVerifictionCodeView, IUpdateVerContract.UpdateVerView, OnDownloadListener {
    /**
     * Holds the cropped image decoded from disk until getFile turns it into the upload file.
     */
    private Bitmap bitMap ;
    /**
     * Stays 0 when no uid is stored; it is sent with the token on every profile request.
     */
    private int uid = 0;
    private String token, smscode;
    /**
     * mobile first holds the profile's number, which prefills the phone dialog. The dialog's
     * handlers then overwrite it with the newly typed number.
     */
    private String mobile, portraitIcon1, oldpassword, newpassword, newpassword_config, oldmobile;
    private UpdateUserHeadBean updateUserHeadBean;
    /**
     * type is sent unchanged with every verification-code request from the phone dialog.
     */
    private String portrait, type = "reg";
    /**
     * Countdown started only when a verification code is sent successfully.
     */
    private TimeCount time;
    /**
     * tempFile is where the camera writes its photo; onActivityResult reads it back because the
     * camera result carries no Uri here. file is the JPEG that getFile produces for upload.
     */
    private File tempFile, file;
    /**
     * Preference store from MyContext, cleared on logout; token and uid are read through SPUtils
     * instead.
     */
    private SharedPreferences sharedPreferences;
    private int errcode;
    private UpdateUserHeadPresenter updateUserHeadPresenter;
    private UploadHeadPresenter uploadHeadPresenter;
    private SettingPresenter settingPresenter;
    private UpdatePwdPresenter updatePwdPresenter;
    private UpdateTelPresenter updateTelPresenter;
    private SendVerifictionCodePresenter sendVerifictionCodePresenter;
    private UpdateVerPresenter updateVerPresenter;
    /**
     * These views are reassigned each time a dialog opens, so callbacks and the countdown update
     * whichever dialog was opened most recently.
     */
    private TextView send_code, phone_update_success, update_pwd_success;
    private EditText get_code;


    /*请求识别码*/
    private static final int REQUEST_CAPTURE = 100;
    /**
     * Request codes must stay distinct so onActivityResult and onRequestPermissionsResult can tell
     * the camera, gallery, crop and permission flows apart.
     */
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CROP_PHOTO = 102;
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;
    /**
     * Stays 0 until the version reply arrives, so an about dialog opened before then takes the "no
     * update" branch.
     */
    private int versioncode;
    /**
     * Filled by showData(UpdateVerCodeBean); version is shown in the about dialog and updateUrl is
     * the download source.
     */
    private String version, updateUrl, info, date;
    private DownloadManager manager;

    /**
     * ButterKnife fills these in onCreateView, before onViewCreated runs init, so any callback can
     * use them.
     */
    @BindView(R.id.user_head)
    CircleImageView userHead;
    @BindView(R.id.about_we)
    TextView about_we;

    @BindView(R.id.user_name)
    TextView userName;

    @BindView(R.id.user_phone)
    TextView userPhone;

    @BindView(R.id.mine_commission)
    TextView mine_commission;
    @BindView(R.id.study_recoude)
    TextView studyRecoude;

    @BindView(R.id.update_head)
    TextView updateHead;

    @BindView(R.id.update_pwd)
    TextView updatePwd;

    @BindView(R.id.update_phone)
    TextView updatePhone;

    @BindView(R.id.about_mine)
    TextView aboutMine;

    @BindView(R.id.write_account)
    TextView write_account;

    @BindView(R.id.exit_login)
    Button exitLogin;



    /**
     * Fragments keep a public no-argument constructor so the system can recreate them; newInstance
     * simply calls it.
     */
    public MineFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View root = inflater.inflate(R.layout.mine_fragment, container, false);
        ButterKnife.bind(this, root);
        /*修改电池栏颜色*/
        BarUtils.setStatusBarLightMode(getActivity(), true);
        return root;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs only after the view exists, so the showData callbacks it triggers always find
        // bound views.
        init();
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * Every presenter is attached before any request is made, so a reply always has a view to
     * deliver to. Only the profile and version requests start here; the others wait for taps. The
     * two avatar presenters are created later, on demand.
     */
    private void init() {
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        token = SPUtils.getInstance().getString("token");
        // Falls back to 0 when no uid has been saved.
        uid = SPUtils.getInstance().getInt("uid", 0);
        settingPresenter = new SettingPresenter();
        settingPresenter.attachView(this);
        settingPresenter.requestData(uid, token);

        updatePwdPresenter = new UpdatePwdPresenter();
        updatePwdPresenter.attachView(this);

        updateTelPresenter = new UpdateTelPresenter();
        updateTelPresenter.attachView(this);

        sendVerifictionCodePresenter = new SendVerifictionCodePresenter();
        sendVerifictionCodePresenter.attachView(this);

        updateVerPresenter = new UpdateVerPresenter();
        updateVerPresenter.attachView(this);
        updateVerPresenter.requestData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Acts only on errcode 0. It keeps the mobile number for the phone dialog and the portrait URL
     * for later reloads. The second text line shows the classroom's room name, not a phone number.
     */
    @Override
    public void showData(SettingUserInfoBean settingUserInfoBean) {
        if (settingUserInfoBean.getErrcode() == 0) {
            mobile = settingUserInfoBean.getData().getMobile();
            portraitIcon1 = settingUserInfoBean.getData().getPortrait();
            // circleCropTransform makes Glide crop the avatar to a circle before it is placed in
            // the view.
            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(getActivity()).load(portraitIcon1).apply(options).into(userHead);
            userName.setText(settingUserInfoBean.getData().getRealname());
            userPhone.setText(settingUserInfoBean.getData().getClassroom().getRoomname());
        }
    }

    @OnClick({R.id.mine_commission, R.id.about_mine, R.id.update_phone, R.id.update_pwd, R.id.update_head,
            R.id.about_we, R.id.exit_login, R.id.study_recoude, R.id.write_account, 2131297750})
    public void onViewClicked(View view) {
        View view1;
        // ButterKnife routes every id in the annotation here; ids without a case are ignored.
        switch (view.getId()) {
            case R.id.mine_commission:
                //我的佣金界面
                MyBrokerageActivity.Companion.start(getActivity());
                break;
            case R.id.study_recoude:
                //学习记录界面
                startActivity(new Intent(getContext(), StudyRecoudeActivity.class));
                break;
            case R.id.update_head:
                // A new presenter is made on every tap. onActivityResult later uploads through
                // this reference, so the crop result must come after a tap in the same fragment
                // instance.
                uploadHeadPresenter = new UploadHeadPresenter();
                uploadHeadPresenter.attachView(this);
                uploadHeadImage();
                break;
            case R.id.update_pwd:
                // The dialog is inflated anew on each tap, and its listeners capture this view2
                // and dialog2.
                View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.update_pwd_dialog, null);
                Dialog dialog2 = new Dialog(getActivity(), R.style.style_dialog);
                dialog2.setContentView(view2);
                dialog2.setCanceledOnTouchOutside(true);

                Window pwdWindow = dialog2.getWindow();
                // A transparent window background lets the layout draw its own shape, and the
                // dialog sits centred.
                pwdWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                pwdWindow.getAttributes().gravity = Gravity.CENTER;
                dialog2.show();
                LinearLayout update_pwd_close = view2.findViewById(R.id.update_pwd_close);
                update_pwd_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                    }
                });
                Button finish_pwd_btn = view2.findViewById(R.id.finish_pwd_btn);
                // Kept in a field so showData(UpdatePwdBean) can reveal it after the server
                // replies.
                update_pwd_success = view2.findViewById(R.id.update_pwd_success);
                finish_pwd_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText old = view2.findViewById(R.id.oldPassword);
                        EditText newPwd = view2.findViewById(R.id.newPassword);
                        EditText newPwdConfig = view2.findViewById(R.id.newPassword_config);
                        oldpassword = old.getText().toString();
                        newpassword = newPwd.getText().toString();
                        newpassword_config = newPwdConfig.getText().toString();
                        // The checks run in order, and the first one that fails wins. Old
                        // "abc123", new "xyz789", confirm "abc123" shows the same-as-old message,
                        // not the mismatch one, because old is also compared with the confirm
                        // value. A new value of "12345" fails the six-character check.
                        if (oldpassword.isEmpty() || newpassword.isEmpty() || newpassword_config.isEmpty()) {
                            Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
                        } else if (oldpassword.equals(newpassword) || oldpassword.equals(newpassword_config)) {
                            Toast.makeText(getActivity(), "新密码和旧密码不能相同", Toast.LENGTH_SHORT).show();
                        } else if (newpassword.length() < 6 || newpassword_config.length() < 6) {
                            Toast.makeText(getActivity(), "密码必须大于六位数", Toast.LENGTH_SHORT).show();
                        } else if (!newpassword.equals(newpassword_config)) {
                            Toast.makeText(getActivity(), "俩次密码不一致", Toast.LENGTH_SHORT).show();
                        } else {
                            // The reply arrives in showData(UpdatePwdBean).
                            updatePwdPresenter.requestData(oldpassword, newpassword, token);
                        }
                    }
                });
                break;
            case R.id.update_phone:
                view1 = LayoutInflater.from(getActivity()).inflate(R.layout.update_phone_dialog, null);
                Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);
                dialog.setContentView(view1);
                dialog.setCanceledOnTouchOutside(true);
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialogWindow.getAttributes().gravity = Gravity.CENTER;
                dialog.show();
                LinearLayout close = view1.findViewById(R.id.update_phone_close);
                // Kept in fields so TimeCount and showData(UpdateTelBean) can update this dialog.
                send_code = view1.findViewById(R.id.update_phone_send_code);
                get_code = view1.findViewById(R.id.update_phone_get_code);
                phone_update_success = view1.findViewById(R.id.phone_update_success);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                EditText edSettingUpdatetelNewPhone = view1.findViewById(R.id.update_phone_newPassword);
                EditText edSettingUpdatetelOldPhone = view1.findViewById(R.id.update_phone_oldPassword);
                // Prefilled from the number the profile reply stored.
                edSettingUpdatetelOldPhone.setText(mobile);
                send_code.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads both boxes at tap time. Both numbers must pass isMobileNumber, and
                        // the code goes to the new number with the fixed type value.
                        mobile = edSettingUpdatetelNewPhone.getText().toString();
                        oldmobile = edSettingUpdatetelOldPhone.getText().toString();
                        if (mobile.isEmpty() || oldmobile.isEmpty()) {
                            Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                        } else if (!isMobileNumber(mobile) || !isMobileNumber(oldmobile)) {
                            Toast.makeText(getActivity(), "手机号格式输入不正确，请重新输入", Toast.LENGTH_SHORT).show();
                        } else {
                            sendVerifictionCodePresenter.requestData(mobile, type);
                        }

                    }
                });
                Button update_phone_finish = view1.findViewById(R.id.update_phone_finish);
                update_phone_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an empty code and equal numbers are rejected here; the format check
                        // lives in the send-code handler.
                        smscode = get_code.getText().toString();
                        mobile = edSettingUpdatetelNewPhone.getText().toString();
                        oldmobile = edSettingUpdatetelOldPhone.getText().toString();
                        if (smscode.isEmpty()) {
                            Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                        } else if (mobile.equals(oldmobile)) {
                            Toast.makeText(getActivity(), "原手机号和新手机号不能一样", Toast.LENGTH_SHORT).show();
                        } else {
                            updateTelPresenter.requestData(mobile, oldmobile, smscode, token);
                        }
                    }
                });
                break;

            case R.id.about_mine:
                view1 = LayoutInflater.from(getActivity()).inflate(R.layout.about_mine_dialog, null);
                Dialog aboutDialog = new Dialog(getActivity(), R.style.style_dialog);
                Window window = aboutDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                window.getAttributes().gravity = Gravity.CENTER;
                aboutDialog.show();
                aboutDialog.setContentView(view1);
                aboutDialog.setCanceledOnTouchOutside(true); // Sets whether this dialog is
                // canceled when touched outside

                Button down_new_version = view1.findViewById(R.id.down_new_version);
                TextView tv_app_versioncode = view1.findViewById(R.id.tv_app_versioncode);
                TextView new_version = view1.findViewById(R.id.new_version);
                // A server versioncode above 150 shows the download button and hides the
                // up-to-date label. At 150 or below, including 0 before the reply arrives, the
                // label shows instead.
                if (versioncode > 150) {
                    new_version.setVisibility(View.INVISIBLE);
                    down_new_version.setVisibility(View.VISIBLE);
                } else {
                    new_version.setVisibility(View.VISIBLE);
                    down_new_version.setVisibility(View.INVISIBLE);
                }
                tv_app_versioncode.setText(version + "");
                down_new_version.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The threshold is tested again at tap time. At or below it, a toast is
                        // shown instead of a download.
                        if (versioncode > 150) {
                            // The library manager is a singleton; the builder calls set the file
                            // name, source URL and notification icon, then download() starts the
                            // transfer.
                            manager = DownloadManager.getInstance(getActivity());
                            //开始下载
                            manager.setApkName("示例应用.apk")
                                    .setApkUrl(updateUrl)
                                    .setSmallIcon(R.mipmap.logo)
                                    .download();
                        } else {
                            Toast.makeText(getActivity(), "当前是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                LinearLayout ll_exit = view1.findViewById(R.id.about_close);
                ll_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        aboutDialog.dismiss();
                    }
                });
                break;
            case R.id.about_we:
                startActivity(new Intent(getActivity(), AboutWeActivity.class));
                break;
            case R.id.write_account:
                startActivity(new Intent(getActivity(), WriteAccountActivity.class));
                break;
            case R.id.exit_login:
                // commit writes synchronously, so the cleared preferences are on disk before the
                // switch. Finishing the host activity stops Back from returning to this screen.
                sharedPreferences.edit().clear().commit();
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
        }
    }

    /**
     * A non-static inner class, so it reaches the send_code field of whichever phone dialog was
     * opened last.
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Clicks stay disabled while counting. Integer division drops the remainder, so 59,400
            // ms left shows "59 秒".
            send_code.setClickable(false);
            send_code.setText(l / 1000 + " 秒");
        }

        @Override
        public void onFinish() {
            // Restores the resend text and makes the button clickable again.
            send_code.setText("重新获取");
            send_code.setClickable(true);
        }
    }

    /**
     * Shows a bottom popup for choosing camera or gallery. The activity window is dimmed to alpha
     * 0.5 while it is open. The dismiss listener restores alpha 1 by changing the same params
     * object, so every way of closing the popup undims the window.
     */
    private void uploadHeadImage() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.update_user_head_icon_popupwindow, null);
        TextView btnCarema = contentView.findViewById(R.id.btn_camera);
        TextView btnPhoto = contentView.findViewById(R.id.btn_photo);
        TextView btnCancel = contentView.findViewById(R.id.btn_cancel);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow背景为透明色
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        //点击外部区域可关闭
        popupWindow.setOutsideTouchable(true);
        //设置显示位置
        View view = getView();
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //PopupWindow弹出时，设置屏幕透明度
        final WindowManager.LayoutParams params = getActivity()
                .getWindow().getAttributes();
        params.alpha = 0.5f;
        // The changed attributes must be set back on the window to take effect.
        getActivity().getWindow().setAttributes(params);
        //popupWindow隐藏时恢复屏幕正常透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        btnCarema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path needs write access because the photo is saved to a file in
                // external storage.
                int permission = ContextCompat.
                        checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // 没有写文件的权限，去申请读写文件的权限，系统会弹出权限许可对话框
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoCamera();
                }
                // The popup closes in both branches; if permission is requested, the camera opens
                // later from onRequestPermissionsResult.
                popupWindow.dismiss();
            }
        });

        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permission = ContextCompat.
                        checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

                // The gallery path needs only read access.
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // 没有读文件的权限，去申请读文件的权限，系统会弹出权限许可对话框
                    requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoPhoto();
                }
                popupWindow.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 申请权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Index 0 is read because each request asks for exactly one permission.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            //如果权限申请被允许（grantResults里面存放的是权限请求结果的数组）
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //启动调用相机
                gotoCamera();
            }
        } else if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoPhoto();
            }
        }
    }

    /**
     * 调用系统相册方法
     */
    private void gotoPhoto() {
        // The pick result carries the chosen image's Uri in data, which REQUEST_PICK hands to the
        // crop step.
        Log.d("dev", "*****************打开图库********************");
        //跳转至系统相册程序
        Intent albumIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(albumIntent, "请选择图片"), REQUEST_PICK);

    }

    /**
     * 调用相机方法
     */
    private void gotoCamera() {
        Log.d("dev", "*****************打开相机********************");
        //创建拍照存储的图片文件
        tempFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");

        //跳转至相机程序
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
            cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.example.ipad.fileProvider", tempFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {//否则使用Uri.fromFile(file)方法获取Uri
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        // The camera writes straight to tempFile, and onActivityResult builds the crop input from
        // that file.
        startActivityForResult(cameraIntent, REQUEST_CAPTURE);

    }

    /**
     * 将Bitmap转换成File
     *
     * @param bitmap
     * @return
     */
    public File getFile(Bitmap bitmap) {
        // Compresses the bitmap to JPEG at quality 50 in memory, then copies it to a fixed
        // temp.jpg at the external storage root. Every call overwrites the same file. Exceptions
        // are only printed, and the File object is returned either way.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        File file = new File(android.os.Environment.getExternalStorageDirectory() + "/temp.jpg");
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);

            InputStream is = new ByteArrayInputStream(baos.toByteArray());

            // The buffer holds 102,400 bytes, so a 250,000-byte JPEG is copied in three reads:
            // 102,400, 102,400 and 45,200.
            byte[] b = new byte[1024 * 100];

            int len;
            while ((len = is.read(b)) != -1) {
                fos.write(b, 0, len);
            }

            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 跳转到图片剪裁页面
     *
     * @param data
     */
    public void gotoClipActivity(Uri data) {

        // A null Uri returns quietly and no crop screen opens.
        if (data == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), ClipImageActivity.class);
        intent.setData(data);

        // The crop result returns with REQUEST_CROP_PHOTO and carries the cropped image's Uri in
        // data.
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * 数据回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The three cases are steps of the avatar chain; camera and gallery both feed the crop
        // screen, and only a crop result leads to an upload.
        switch (requestCode) {
            case REQUEST_CAPTURE:         //调用相机后返回
                if (resultCode == getActivity().RESULT_OK) {
                    // tempFile is read instead of data because the camera was told where to write.
                    gotoClipActivity(Uri.fromFile(tempFile));
                }
                break;
            case REQUEST_PICK:  //调用相册后返回
                if (resultCode == getActivity().RESULT_OK) {
                    gotoClipActivity(data.getData());
                }
                break;
            case REQUEST_CROP_PHOTO:  //剪切图片返回
                if (resultCode == getActivity().RESULT_OK) {
                    final Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    // Resolves the cropped Uri to a file path, decodes it at full size,
                    // recompresses it through getFile and uploads it with the token.
                    String cropImagePath = FileUtil.getRealFilePathFromUri(getActivity().getApplicationContext(), uri);
                    bitMap = BitmapFactory.decodeFile(cropImagePath);
                    file = getFile(bitMap);
                    // The reply arrives in showData(UpdateUserHeadBean).
                    uploadHeadPresenter.requestData(file, token);
                }
                break;
        }
    }


    @Override
    public void showData(UpdateUserHeadBean2 updateUserHeadBean2) {
        // The second avatar step succeeded. The old URL is reloaded at once, and the profile
        // request then brings the new portrait URL, which the profile showData loads.
        if (updateUserHeadBean2.getErrcode() == 0) {
            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(getActivity()).load(portraitIcon1).apply(options).into(userHead);
            settingPresenter.requestData(uid,token);
        }
    }


    /**
     * 上传头像返回数据
     *
     * @param updateUserHeadBean
     */
    @Override
    public void showData(UpdateUserHeadBean updateUserHeadBean) {
        if (updateUserHeadBean.getErrcode() == 0) {
            // Takes the server path of the first uploaded file and sends it through a new
            // presenter to be saved as the user's portrait.
            portrait = updateUserHeadBean.getData().getFiles().get(0).getPath();
            updateUserHeadPresenter = new UpdateUserHeadPresenter();
            updateUserHeadPresenter.attachView(this);
            updateUserHeadPresenter.requestData(portrait, token);
        }
    }

    @Override
    public void showData(UpdatePwdBean updatePwdBean) {
        if (updatePwdBean.getErrcode() == 0) {
            Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
            // No password is kept: the next start goes in with the kept token
            sharedPreferences.edit().remove("PWD").commit();
            // Reveals the success label in the password dialog opened most recently.
            update_pwd_success.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showData(UpdateTelBean updateTelBean) {
        updateTelPresenter = new UpdateTelPresenter();
        updateTelPresenter.attachView(this);
        Log.d("UpdateTelActivity123==", "updateTelBean:" + updateTelBean);
        // Only errcode 0 and 2020204 give feedback; other codes show nothing.
        if (updateTelBean.getErrcode() == 0) {
            Toast.makeText(getActivity(), "更换成功", Toast.LENGTH_SHORT).show();
            phone_update_success.setVisibility(View.VISIBLE);
        } else if (updateTelBean.getErrcode() == 2020204) {
            Toast.makeText(getActivity(), "原手机号错误", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void showData(SendVerifictionCodeBean sendVerifictionCodeBean) {
        sendVerifictionCodePresenter = new SendVerifictionCodePresenter();
        sendVerifictionCodePresenter.attachView(this);
        errcode = sendVerifictionCodeBean.getErrcode();
        Log.d("UpdateTelActivity", "errcode:===" + errcode);
        // Only errcode 0 starts the countdown. Each listed failure code has its own toast, and
        // unlisted codes show nothing.
        switch (errcode) {
            case 0:
                // 60,000 ms with 1,000 ms ticks gives a countdown of about sixty seconds before
                // resending is allowed.
                time = new MineFragment.TimeCount(60 * 1000, 1000);
                time.start();
                Toast.makeText(getActivity(), "验证码发送成功", Toast.LENGTH_SHORT).show();
                break;
            case 1010201:
                Toast.makeText(getActivity(), "手机号码有误", Toast.LENGTH_SHORT).show();
                break;
            case 1010202:
                Toast.makeText(getActivity(), "该手机号已经注册", Toast.LENGTH_SHORT).show();
                break;
            case 1010203:
                Toast.makeText(getActivity(), "该手机号已经绑定用户，可以直接登录", Toast.LENGTH_SHORT).show();
                break;
            case 1010204:
                Toast.makeText(getActivity(), "该手机号未注册", Toast.LENGTH_SHORT).show();
                break;
            case 1010205:
                Toast.makeText(getActivity(), "验证码发送失败", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    public void start() {

    }

    @Override
    public void downloading(int max, int progress) {

    }

    @Override
    public void done(File apk) {
        //删除缓存
        ApkUtil.deleteOldApk(getActivity(), getActivity().getExternalCacheDir().getPath() + "/示例应用.apk");
    }

    @Override
    public void cancel() {

    }

    @Override
    public void error(Exception e) {

    }

    @Override
    public void showData(UpdateVerCodeBean updateVerCodeBean) {
        // Stored without an errcode check; the about dialog reads these values when it opens.
        version = updateVerCodeBean.getData().getVersion();
        versioncode = updateVerCodeBean.getData().getVersioncode();
        updateUrl = updateVerCodeBean.getData().getUpdateUrl();
        info = updateVerCodeBean.getData().getInfo();
        date = updateVerCodeBean.getData().getDate();
    }

    //验证手机号码是否输入正确
    public static boolean isMobileNumber(String num) {
        if (TextUtils.isEmpty(num)) {
            return false;
        } else {
            // Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more.
            // "13812345678" passes, "12812345678" fails on the second digit, and a 10-digit number
            // fails on length. Null or empty input returns false before the regex runs.
            return num.matches("^1[3-9]\\d{9}$");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The four presenters from init are always set, so they are detached directly; the two
        // created on demand are null-checked first.
        settingPresenter.detachView(this);
        updatePwdPresenter.detachView(this);
        updateTelPresenter.detachView(this);
        updateVerPresenter.detachView(this);
        if (uploadHeadPresenter != null) uploadHeadPresenter.detachView(this);
        if (updateUserHeadPresenter != null) updateUserHeadPresenter.detachView(this);
    }
}
