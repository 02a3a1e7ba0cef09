/*
 * Lists the comments of one course group page by page, with their average score, and sends like or
 * unlike requests. The group id comes from the launching intent; initView asks the presenter for
 * page 1, and pull-to-refresh or load-more ask again. Results come back through commentResult,
 * which either replaces the list (refresh) or appends to it (load-more) and keeps the page number
 * from the reply. Like changes arrive as main-thread EventBus events; the activity is registered
 * before setup and unregistered in onDestroy.
 */
package com.example.ipad.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.ipad.R;
import com.example.ipad.base.BaseActivityNew;
import com.example.ipad.bean.CommentBean;
import com.example.ipad.bean.EventBusBean;
import com.example.ipad.bean.LikeCommentBean;
import com.example.ipad.di.presenter.CommentPresenter;
import com.example.ipad.ui.adapter.CommentAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseCommentActivity extends BaseActivityNew<CommentPresenter> implements CommentPresenter.ICommentView {
    @BindView(R.id.fl_back)
    AutoFrameLayout flBack;
    @BindView(R.id.comment_countsize)
    TextView commentCountsize;
    @BindView(R.id.comment_fen)
    TextView commentFen;
    @BindView(R.id.comment_rating)
    RatingBar commentRating;
    @BindView(R.id.comment_recy)
    RecyclerView commentRecy;
    @BindView(R.id.comment_smart)
    SmartRefreshLayout commentSmart;
    @BindView(R.id.bg_notdata_online)
    ImageView bgNotdataOnline;
    @BindView(R.id.comment_notdataview)
    RelativeLayout commentNotdataview;
    /**
     * Page number of the last reply; load-more asks for page + 1.
     */
    private int page=1;
    /**
     * Group whose comments are listed; read once from the intent and sent with every request.
     */
    private int groupid;
    /**
     * Comment id carried by the most recent like or unlike event.
     */
    private int cid;
    private CommentAdapter commentAdapter;
    private List<CommentBean.ListBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //判断eventbus是否注册
        if (!EventBus.getDefault().isRegistered(this)) {
            //注册
            EventBus.getDefault().register(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected CommentPresenter createPresenter() {
        return new CommentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_comment;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // With no "groupid" extra the value is 0, and that 0 is still sent to the presenter.
        groupid = intent.getIntExtra("groupid", 0);
        presenter.requestData(groupid, page,true);

        // 返回
        flBack.setOnClickListener(v ->{

            finish();
        });
    }

    @Override
    protected void initData() {
        commentAdapter = new CommentAdapter(R.layout.item_comment);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        commentRecy.setLayoutManager(layoutManager);

        commentRecy.setAdapter(commentAdapter);

        commentSmart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;//重置
                presenter.requestData(groupid, page,true);
                refreshLayout.resetNoMoreData();//重置没有更多数据的状态

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is asked for; page itself moves only when its reply arrives, so a
                // failed request leaves it where it was.
                presenter.requestData(groupid,page+1,false);
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrueChange(EventBusBean eventBusBean) {
        // The event object is unboxed to int, so a payload that is not an Integer throws
        // ClassCastException. A like sends an empty action string, an unlike sends "reduce".
        if (eventBusBean.type==EventBusBean.TYPE_LIKE_TRUE){
            cid =(int) eventBusBean.obj;
            presenter.requestLikeData(cid,"");
        }
        else if (eventBusBean.type ==EventBusBean.TYPE_LIKE_FALSE){
            cid =(int) eventBusBean.obj;
            presenter.requestLikeData(cid,"reduce");
        }
    }
    @Override
    public void commentResult(CommentBean bean,boolean load) {
        // The average is shown both as text (a 4.5 becomes "4.5") and as the star rating.
        commentCountsize.setText(""+bean.getAverage());
        double average = bean.getAverage();
        commentRating.setRating((float) average);

        // Taken from the reply rather than counted locally: after a successful load-more of page 3
        // the reply's page, 3, becomes the base for the next page + 1.
        page = bean.getPage();
        list = bean.getList();
        if (load){
            commentSmart.finishRefresh();
        }

        if (load){
            // A null or empty first page clears the adapter and shows the empty-state view instead
            // of the list.
            if (list!=null&&!list.isEmpty()){
                commentAdapter.setNewData(list);
                commentNotdataview.setVisibility(View.GONE);
            }else {
                commentAdapter.setNewData(null);
                commentNotdataview.setVisibility(View.VISIBLE);
            }
        }else {
            // Appends without touching the empty-state view; a null page adds nothing.
            if (list !=null){
                commentAdapter.addData(list);
            }
        }
        // A full page means more may follow: with pagesize 10, 10 items keep load-more open, while
        // 7 items or a null list mark that no more data exists.
        if (list!=null&&list.size()>=bean.getPagesize()){
            commentSmart.finishLoadMore();
        }else {
            commentSmart.finishLoadMoreWithNoMoreData();
        }

    }

    /**
     * Like and unlike replies change nothing on screen.
     */
    @Override
    public void likecommentResult(LikeCommentBean bean) {

    }

    @Override
    public void onError(int code, String msg) {
        // A failed request ends the refresh or load-more that waits for it.
        commentSmart.finishRefresh();
        commentSmart.finishLoadMore(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked first so that onDestroy never unregisters an activity that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
