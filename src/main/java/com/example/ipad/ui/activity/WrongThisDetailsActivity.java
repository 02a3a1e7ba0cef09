/*
 * Shows one wrong-answer question per page from the server, lets the user page back and forth,
 * reveal the answer and analysis, tag an error reason, and attach a photo. Three presenters report
 * back through the three showData overloads: question pages, reason lists and upload results. Each
 * accepted question response updates the shared page, count, qid and subjectid fields, and the
 * next request reads them. Responses are cached by page in dataResult, so revisiting a page
 * replays showData without a new request. The paging buttons clear the image grid built in
 * initWidget, so that adapter must exist before the first page change.
 */
package com.example.ipad.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daquexian.flexiblerichtextview.FlexibleRichTextView;
import com.example.ipad.R;
import com.example.ipad.bean.UpdateUserHeadWrongBean;
import com.example.ipad.bean.WrongThisDetailsBean;
import com.example.ipad.bean.WrongThisReasonBean;
import com.example.ipad.di.constant.IUploadHeadWrongContract;
import com.example.ipad.di.constant.IWrongReasonContract;
import com.example.ipad.di.constant.IWrongThisDetailsContract;
import com.example.ipad.di.presenter.UploadHeadWrongPresenter;
import com.example.ipad.di.presenter.WrongReasonPresenter;
import com.example.ipad.di.presenter.WrongThisDetailsPresenter;
import com.example.ipad.ui.adapter.WrongAnswerAdapter;
import com.example.ipad.ui.adapter.WrongPointsAdapter;
import com.example.ipad.ui.adapter.WrongReasonAdapter;
import com.example.ipad.ui.adapter.WrongStemAdapter;
import com.example.ipad.work.FullyGridLayoutManager;
import com.example.ipad.wxapi.GlideEngine;
import com.example.ipad.wxapi.GridImageAdapter;
import com.jakewharton.rxbinding4.view.RxView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.autolayout.AutoLinearLayout;

import io.github.kbiakov.codeview.classifier.CodeProcessor;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.scilab.forge.jlatexmath.core.AjLatexMath;

public class WrongThisDetailsActivity extends BaseActivity implements IWrongThisDetailsContract.WrongThisDetailsView, IUploadHeadWrongContract.UploadHeadWrongView, IWrongReasonContract.WrongReasonView {
    private TextView wrong_subject, wrong_cont, wrong_pop_text, details_visi, wrong_page, wrong_this_time, wrong_details_classify;
    private FlexibleRichTextView details_answer, flex;
    private ImageView details_visi_img, details_answerimg;
    private RecyclerView answerRecyclerView, zhishidian_recy, imgRecyclerView, stem_recy;
    private WrongThisDetailsPresenter wrongThisDetailsPresenter;
    private SharedPreferences sharedPreferences;
    private Button next_question, up_question;
    private String token, subjectid;
    private PopupWindow popwrong;
    private RatingBar wrong_ratingbar;
    private FrameLayout wrong_details_back;
    private WrongAnswerAdapter wrongAnswerAdapter;
    private WrongPointsAdapter wrongPointsAdapter;
    private WrongStemAdapter wrongStemAdapter;
    private WrongReasonAdapter wrongReasonAdapter;
    private LinearLayoutManager reasonMannager;
    /**
     * Copied from the latest question response with errcode 0; qid is sent with the reason, upload
     * and paging requests, so those requests refer to the question last shown.
     */
    private String analysisimg, rightanswerimg, subjectname, qid, easy;
    /**
     * Total page count reported by the server; the next button compares page against it to detect
     * the last page.
     */
    private int count;
    /**
     * Answer toggle state: 0 means the answer and analysis views are hidden, 1 means they are
     * shown. Page changes hide the views and reset it to 0 so the next tap shows them again.
     */
    int flag = 0;
    private WrongThisDetailsBean.DataBean data;
    private WrongReasonPresenter wrongReasonPresenter;
    private UploadHeadWrongPresenter uploadHeadPresenter;
    private AutoLinearLayout wrong_pop, show_answer;
    private PopupWindow pop;
    /**
     * Each gallery pick allows one image, while the grid itself accepts up to 9 (setSelectMax in
     * initWidget), so the grid fills one pick at a time.
     */
    private int maxSelectNum = 1;
    /**
     * Handed to the grid adapter via setList; onActivityResult appends each new pick here before
     * uploading it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    private RelativeLayout wrong_notdataview;
    private String list_pointid, list_pointname, pointid, pointname;

    /**
     * Tapping the grid's add tile opens the album/camera chooser.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> showPop();

    /**
     * Question responses keyed by the page number the response reports about itself, not by the
     * page that was requested.
     */
    Map<Integer, WrongThisDetailsBean> dataResult = new HashMap<>();
    /**
     * Starts at 1, so the first request asks for page 1 while qid is still null.
     */
    private int page = 1;

    @Override
    public int intiLayout() {
        return R.layout.activity_wrong_this_details;
    }

    @Override
    public void initView() {
        /**
         * 适配沉浸式布局
         */
        View content_title = findViewById(R.id.wrong_details_title);
        BarUtils.addMarginTopEqualStatusBarHeight(content_title);

        // Both renderers are initialised before showData sets rich text into flex and
        // details_answer.
        CodeProcessor.init(this);
        AjLatexMath.init(this);
        wrong_subject = findViewById(R.id.wrong_details_subject);
        wrong_notdataview = findViewById(R.id.wrong_notdataview);
        wrong_pop_text = findViewById(R.id.wrong_pop_text);
        details_answer = findViewById(R.id.details_answer);
        details_answerimg = findViewById(R.id.details_answerimg);
        answerRecyclerView = findViewById(R.id.answer_recy);
        zhishidian_recy = findViewById(R.id.zhishidian_recy);
        wrong_ratingbar = findViewById(R.id.wrong_ratingbar);
        details_visi_img = findViewById(R.id.details_visi_img);
        wrong_details_back = findViewById(R.id.wrong_details_back);
        imgRecyclerView = findViewById(R.id.img_recy);
        flex = findViewById(R.id.flex);
        wrong_this_time = findViewById(R.id.wrong_this_time);
        wrong_pop = findViewById(R.id.wrong_pop);
        wrong_cont = findViewById(R.id.wrong_cont);
        wrong_page = findViewById(R.id.wrong_page);
        details_visi = findViewById(R.id.details_visi);
        next_question = findViewById(R.id.next_question);
        up_question = findViewById(R.id.up_question);
        stem_recy = findViewById(R.id.stem_recy);
        show_answer = findViewById(R.id.immmmm);
        wrong_details_classify = findViewById(R.id.wrong_details_classify);
        wrongThisDetailsPresenter = new WrongThisDetailsPresenter();
        // Token and subject id come from stored preferences and are passed with every presenter
        // request.
        token = SPUtils.getInstance().getString("token");
        uploadHeadPresenter = new UploadHeadWrongPresenter();
        uploadHeadPresenter.attachView(this);
        wrongReasonPresenter = new WrongReasonPresenter();
        wrongReasonPresenter.attachView(this);
        subjectid = SPUtils.getInstance().getString("subjectid");
        // Filter values from the launching intent; a missing extra yields null, which is passed on
        // as is.
        list_pointid = getIntent().getStringExtra("list_pointid");
        list_pointname = getIntent().getStringExtra("list_pointname");
        pointid = getIntent().getStringExtra("pointid");
        pointname = getIntent().getStringExtra("pointname");
        wrongThisDetailsPresenter.attachView(this);
        // First load; the reply arrives in showData(WrongThisDetailsBean).
        wrongThisDetailsPresenter.requestData(token, subjectid, page, qid, list_pointid, pointid);
        // Created empty here so the reason popup can bind it before the reason list arrives;
        // showData(List) fills it later.
        wrongReasonAdapter = new WrongReasonAdapter(R.layout.wrong_item_dialog, null);
    }

    @Override
    public void showData(WrongThisDetailsBean wrongThisDetailsBean) {
        // Shows the no-data view when the response has no payload and returns early, so an empty
        // response is neither cached nor displayed.
        data = wrongThisDetailsBean.getData();
        if (data == null) {
            wrong_notdataview.setVisibility(View.VISIBLE);
        } else {
            wrong_notdataview.setVisibility(View.GONE);
        }
        if (data == null) {
            return;
        }
        // Caching happens before the errcode check, so a response with data but a non-zero errcode
        // is cached too; replaying it later skips the display block again.
        dataResult.put(wrongThisDetailsBean.getData().getPage(), wrongThisDetailsBean);
        if (wrongThisDetailsBean.getErrcode() == 0) {
            subjectid = data.getSubjectid();
            page = data.getPage();
            count = data.getCount();
            qid = data.getQid();
            subjectname = data.getSubjectname();
            analysisimg = data.getAnalysisimg();
            rightanswerimg = data.getRightanswerimg();
            easy = data.getEasy();
            Glide.with(this).load(analysisimg).into(details_visi_img);
            Glide.with(this).load(rightanswerimg).into(details_answerimg);
            wrong_subject.setText(subjectname);
            // Carriage returns are stripped before the stem goes into the rich-text view.
            String questionStem = data.getStem().replaceAll("\r", "");
            flex.setText(questionStem);
            // Requests the reason list with an empty title for the current qid; the list-typed
            // showData receives the reply.
            wrongReasonPresenter.requestData(token, "", qid);
            // Adapters are rebuilt on every page display rather than updated in place.
            wrongPointsAdapter = new WrongPointsAdapter(R.layout.wrong_item_points, data.getPoints());
            LinearLayoutManager manager_points = new LinearLayoutManager(this);
            manager_points.setOrientation(LinearLayoutManager.HORIZONTAL);
            zhishidian_recy.setLayoutManager(manager_points);
            zhishidian_recy.setAdapter(wrongPointsAdapter);
            // Tapping a knowledge point opens the classification screen, storing the current
            // subjectid in preferences first, just as the classify button does.
            wrongPointsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                    Intent intent = new Intent(WrongThisDetailsActivity.this, WrongThisClassflActivity.class);
                    SPUtils.getInstance().put("subjectid", subjectid);
                    startActivity(intent);
                }
            });
            // Stem images are bound only when the response contains a stem image list.
            if (data.getImg_stems() != null) {
                wrongStemAdapter = new WrongStemAdapter(R.layout.wrongstem_item, data.getImg_stems());
                LinearLayoutManager manager_stem = new LinearLayoutManager(this);
                manager_stem.setOrientation(LinearLayoutManager.VERTICAL);
                stem_recy.setLayoutManager(manager_stem);
                stem_recy.setAdapter(wrongStemAdapter);
            }
            wrongAnswerAdapter = new WrongAnswerAdapter(R.layout.wrong_item_answer, data.getAnswers());
            LinearLayoutManager manager_answer = new LinearLayoutManager(this);
            manager_answer.setOrientation(LinearLayoutManager.VERTICAL);
            answerRecyclerView.setLayoutManager(manager_answer);
            answerRecyclerView.setAdapter(wrongAnswerAdapter);
            // Shows fixed fallback text when both the analysis text and the analysis image are
            // empty; otherwise the analysis HTML is flattened by HTMLConvertText.
            if (data.getAnalysis().isEmpty() && data.getAnalysisimg().isEmpty()) {
                details_visi.setText("此题没有解析");
            } else {
                details_visi.setText(HTMLConvertText.convertText(data.getAnalysis()));
            }
            // Position is shown across two views; for example, page 3 of 10 shows "3/" and "10".
            wrong_page.setText(data.getPage() + "/");
            wrong_cont.setText("" + data.getCount());
            details_answer.setText("故答案为:" + data.getRightanswer().replaceAll("\r", ""));
            wrong_this_time.setText(data.getIntime() + "" + "");
            // The rating is set only when easy parses to 5 or less; for example, "4" gives four
            // stars, while "7" leaves the bar as it was.
            if (Integer.parseInt(easy) <= 5) {
                wrong_ratingbar.setRating(Float.parseFloat(easy));
            }
        }
    }

    /**
     * Upload results need no UI update here.
     */
    @Override
    public void showData(UpdateUserHeadWrongBean bean) {

    }

    @Override
    public void setListener() {
        wrong_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Debounced by 500 ms, so a burst of taps opens the classification screen once, after the
        // last tap.
        RxView.clicks(wrong_details_classify)
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        Intent intent = new Intent(WrongThisDetailsActivity.this, WrongThisClassflActivity.class);
                        SPUtils.getInstance().put("subjectid", subjectid);
                        startActivity(intent);
                    }
                });
        // Debounce emits off the main thread by default, so observeOn moves the handler back to
        // the main thread before it touches views.
        RxView.clicks(up_question)
                .debounce(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        // Page 1 has no previous page, so only a toast is shown.
                        if (page == 1) {
                            Toast.makeText(WrongThisDetailsActivity.this, "当前是第一页", Toast.LENGTH_SHORT).show();
                        } else {
                            // Before the new page loads, the picked images are cleared, the answer
                            // views are hidden and flag is reset, so the next question starts
                            // collapsed.
                            page--;
                            imgRecyclerView.removeAllViews();
                            adapter.getList().clear();
                            adapter.notifyDataSetChanged();
                            details_visi.setVisibility(View.GONE);
                            details_answer.setVisibility(View.GONE);
                            details_answerimg.setVisibility(View.GONE);
                            details_visi_img.setVisibility(View.GONE);
                            flag = 0;
                            // Keeps page at 1 or more before the cache lookup.
                            if (page <= 0) {
                                page = 1;
                            }
                            // A cached page is replayed through showData; otherwise a request goes
                            // out with the qid of the question being left.
                            WrongThisDetailsBean wrongThisDetailsBean = dataResult.get(page);
                            if (wrongThisDetailsBean == null) {
                                wrongThisDetailsPresenter.requestData(token, subjectid, page, qid, list_pointid, pointid);
                            } else {
                                showData(wrongThisDetailsBean);
                            }
                        }
                    }
                });
        RxView.clicks(next_question)
                .debounce(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        // Stops at the last page; with count 10, page 10 shows the toast, while
                        // page 9 moves to 10.
                        if (count == page) {
                            Toast.makeText(WrongThisDetailsActivity.this, "当前已是最后一页", Toast.LENGTH_SHORT).show();
                        } else {
                            page++;
                            imgRecyclerView.removeAllViews();
                            adapter.getList().clear();
                            adapter.notifyDataSetChanged();
                            details_visi.setVisibility(View.GONE);
                            details_answer.setVisibility(View.GONE);
                            details_answerimg.setVisibility(View.GONE);
                            details_visi_img.setVisibility(View.GONE);
                            flag = 0;
                            // Same cache-first lookup as the previous button: replay if cached,
                            // else request the new page.
                            WrongThisDetailsBean wrongThisDetailsBean = dataResult.get(page);
                            if (wrongThisDetailsBean != null) {
                                showData(wrongThisDetailsBean);
                            } else {
                                wrongThisDetailsPresenter.requestData(token, subjectid, page, qid, list_pointid, pointid);
                            }
                        }
                    }
                });
        // Opens the error-reason list popup.
        wrong_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWrong();

            }
        });
        // Toggles the four answer and analysis views together according to flag.
        show_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (flag) {
                    case 0:
                        details_visi.setVisibility(View.VISIBLE);
                        details_visi_img.setVisibility(View.VISIBLE);
                        details_answer.setVisibility(View.VISIBLE);
                        details_answerimg.setVisibility(View.VISIBLE);
                        flag = 1;
                        break;
                    case 1:
                        details_visi.setVisibility(View.GONE);
                        details_visi_img.setVisibility(View.GONE);
                        details_answer.setVisibility(View.GONE);
                        details_answerimg.setVisibility(View.GONE);
                        flag = 0;
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        initWidget();
    }

    private void initWidget() {
        // Three-column vertical grid that holds the selected images together with the add tile.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        imgRecyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(9);
        imgRecyclerView.setAdapter(adapter);
    }

    /**
     * 展示底部dialog
     */
    private void showPop() {
        // Builds a new bottom chooser each time; pop holds it so closePopupWindow can dismiss it.
        View bottomView = View.inflate(this, R.layout.layout_bottom_dialog, null);
        TextView mAlbum = (TextView) bottomView.findViewById(R.id.tv_album);
        TextView mCamera = (TextView) bottomView.findViewById(R.id.tv_camera);
        TextView mCancel = (TextView) bottomView.findViewById(R.id.tv_cancel);
        pop = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);   //宽高
        pop.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // Dims the activity window to half alpha while the chooser is open; the dismiss listener
        // restores full alpha.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        //设置动画
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // One listener serves all three options; album and camera launch the picker, cancel does
        // nothing extra, and every tap then closes the chooser.
        View.OnClickListener listener = v -> {
            int id = v.getId();
            if (id == R.id.tv_album) {
                // Compressed single-image gallery pick; the result returns to onActivityResult
                // under CHOOSE_REQUEST.
                PictureSelector.create(WrongThisDetailsActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .compress(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(maxSelectNum)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);

            } else if (id == R.id.tv_camera) {
                //相机
                PictureSelector.create(WrongThisDetailsActivity.this)
                        .openCamera(PictureMimeType.ofImage())//只拍照
                        .compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);

            }
            // Dismissing here fires the dismiss listener, which restores the window alpha.
            closePopupWindow();
        };
        mAlbum.setOnClickListener(listener);
        mCamera.setOnClickListener(listener);
        mCancel.setOnClickListener(listener);
    }

    /**
     * 展示原因pop
     */
    private void showPopWrong() {
        // A new reason popup is built on each tap, reusing the shared wrongReasonAdapter; popwrong
        // is kept so a reason tap can dismiss it.
        View view = View.inflate(this, R.layout.layout_wrong_dialog, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.wrong_dialog_recy);
        reasonMannager = new LinearLayoutManager(this);
        reasonMannager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setAdapter(wrongReasonAdapter);
        rv.setLayoutManager(reasonMannager);
        popwrong = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);   //宽高
        popwrong.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popwrong.setOutsideTouchable(true);
        popwrong.setFocusable(true);
        // Same dimming as the photo chooser, undone in onDismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popwrong.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        //设置动画
        popwrong.setAnimationStyle(R.style.main_menu_photo_anim);
        popwrong.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Clears pop after dismissing it, so a second call does nothing.
     */
    public void closePopupWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    /**
     * 控件的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored; only RESULT_OK with CHOOSE_REQUEST is handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    // New picks are appended to the existing selection, and the upload sends
                    // the new pick's compressed file with the current qid.
                    selectList.addAll(list);
                    adapter.setList(selectList);
                    // Uses the compressed path, which is filled because both picker paths request
                    // compression.
                    uploadHeadPresenter.requestData(new File(list.get(0).getCompressPath()), token, qid);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void showData(List<WrongThisReasonBean> wrongThisReasonBeans) {
        // Replaces the popup's list and rebinds the item listener on every reason response.
        wrongReasonAdapter.setNewData(wrongThisReasonBeans);
        wrongReasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen title goes back through the same presenter call made with an empty
                // title in showData; the label then shows the choice and the popup closes.
                String title = wrongThisReasonBeans.get(position).getTitle();
                wrongReasonPresenter.requestData(token, title, qid);
                wrong_pop_text.setText(wrongThisReasonBeans.get(position).getTitle());
                popwrong.dismiss();
            }
        });
    }

    /**
     * Flattens HTML to plain text by joining the trimmed text of every p element with no
     * separator; for example, "<p> a </p><p>b</p>" becomes "ab". Text outside p elements is
     * dropped, and null input returns null.
     */
    public static class HTMLConvertText {

        public static String convertText(String text) {
            String strText = null;
            if (text != null) {
                Document doc = Jsoup.parse(text);
                Elements elements = doc.getElementsByTag("p");
                StringBuffer sb = new StringBuffer();
                for (Element e : elements) {
                    sb.append(e.text().trim());
                }
                strText = sb.toString().trim();
            }
            return strText;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reason presenter is detached when the activity is destroyed.
        wrongReasonPresenter.detachView(this);
    }

}
