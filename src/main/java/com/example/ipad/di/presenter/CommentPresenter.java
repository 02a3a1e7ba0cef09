/*
 * Loads pages of comments and sends like actions for comments through the BasePresenter's
 * apiServer, reporting results to an ICommentView. Each request is registered with addDisposable
 * together with a BaseObserver. A result reaches the view only when the reply's error code is 0,
 * and observer errors go to the view's onError with code -1.
 */
package com.example.ipad.di.presenter;

import com.blankj.utilcode.util.SPUtils;
import com.example.ipad.base.BaseObserver;
import com.example.ipad.base.BasePresenter;
import com.example.ipad.base.BaseView;
import com.example.ipad.base.Response;
import com.example.ipad.bean.CommentBean;
import com.example.ipad.bean.LikeCommentBean;

public class CommentPresenter extends BasePresenter<CommentPresenter.ICommentView>{

    /**
     * Read from SPUtils once, when the presenter is constructed, so a token saved later is not
     * picked up by this instance.
     */
    String token = SPUtils.getInstance().getString("token");

    public CommentPresenter(ICommentView baseView) {
        super(baseView);
    }

    public void requestData(int pid, int pageIndex, boolean isRefresh) {
        // The first argument to getComment is the fixed value 5. isRefresh is not sent to the
        // server; it is handed back unchanged to commentResult along with the data.
        addDisposable(apiServer.getComment(5, pid, pageIndex, token), new BaseObserver<Response<CommentBean>>(baseView) {
            @Override
            public void onSuccess(Response<CommentBean> commentBeanResponse) {
                // A non-zero error code is dropped without calling the view.
                if (commentBeanResponse.getErrCode() == 0) {
                    baseView.commentResult(commentBeanResponse.data,isRefresh);
                }
            }

            @Override
            public void onError(String msg) {
                baseView.onError(-1,msg);
            }
        });
    }

    /**
     * Sends the action string for the comment with this id. The reply is shown only when its error
     * code is 0.
     */
    public void requestLikeData(int id, String action) {

        addDisposable(apiServer.getLikeComment(token, id, action), new BaseObserver<Response<LikeCommentBean>>(baseView) {
            @Override
            public void onSuccess(Response<LikeCommentBean> likeCommentBeanResponse) {
                if(likeCommentBeanResponse.getErrCode() == 0){
                    baseView.likecommentResult(likeCommentBeanResponse.data);
                }
            }

            @Override
            public void onError(String msg) {
                baseView.onError(-1, msg);
            }
        });
    }

    /**
     * The view handles a comment page with its isRefresh flag, a like result, and BaseView's
     * onError.
     */
    public interface ICommentView extends BaseView {
        void commentResult(CommentBean data, boolean isRefresh);
        void likecommentResult(LikeCommentBean data);
    }
}
