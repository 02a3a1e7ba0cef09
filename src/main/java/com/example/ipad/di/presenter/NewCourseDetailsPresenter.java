/*
 * Loads the details for one class directory and posts a star rating with comment text, each
 * through a call on the inherited apiServer whose reply is handled by a BaseObserver. Both calls
 * read the token from SPUtils under the key "token" when they run, so a token saved later is used
 * by the next request. A reply with error code 0 hands its data to the INewCourseDetailsView. The
 * details request also shows and hides the loading indicator, while the comment request does not.
 */
package com.example.ipad.di.presenter;

import com.blankj.utilcode.util.SPUtils;
import com.example.ipad.base.BaseObserver;
import com.example.ipad.base.BasePresenter;
import com.example.ipad.base.BaseView;
import com.example.ipad.base.Response;
import com.example.ipad.bean.NewCourseDetailsBean;
import com.example.ipad.bean.SendCommentBean;
import com.yechaoa.yutils.ToastUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCourseDetailsPresenter extends BasePresenter<NewCourseDetailsPresenter.INewCourseDetailsView> {
    /**
     * Every requestSendData call reuses this one object, overwriting the same four keys in place
     * before it is serialised.
     */
    JSONObject jsonObject = new JSONObject();

    public NewCourseDetailsPresenter(NewCourseDetailsPresenter.INewCourseDetailsView iNewCourseDetailsView) {
        super(iNewCourseDetailsView);
    }

    public void requestData(int classid, int dirid) {
        String token = SPUtils.getInstance().getString("token");
        // Loading is shown before the call and hidden on every outcome: after either branch of
        // onSuccess and in onError.
        baseView.showLoading();
        BaseObserver<Response<NewCourseDetailsBean>> observer = new BaseObserver<Response<NewCourseDetailsBean>>(baseView) {
            @Override
            public void onSuccess(Response<NewCourseDetailsBean> newCourseDetailsBeanResponse) {
                if (newCourseDetailsBeanResponse.getErrCode() == 0) {
                    NewCourseDetailsBean data = newCourseDetailsBeanResponse.data;
                    baseView.newCourseDetailsResult(data);
                } else {
                    // A nonzero error code only shows a toast, and the view gets no result;
                    // appending "" turns a null message into the text "null".
                    ToastUtil.showToast(newCourseDetailsBeanResponse.getErrMsg() + "");
                }
                baseView.hideLoading();
            }

            @Override
            public void onError(String msg) {
                // Failures of the call itself reach the view with the fixed code -1 and the
                // observer's message.
                baseView.onError(-1, msg);
                baseView.hideLoading();
            }
        };

        addDisposable(apiServer.getNewCourseDetails(classid, dirid, token), observer);
    }

    public void requestSendData(int classid, int dirid, int star, String content) {

        try {

            jsonObject.put("classid", classid);
            jsonObject.put("dirid", dirid);
            jsonObject.put("star", star);
            jsonObject.put("content", content);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String token = SPUtils.getInstance().getString("token");
        // The JSON text is encoded with the UTF-8 charset named in this media type.
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());

        BaseObserver<Response<SendCommentBean>> observer = new BaseObserver<Response<SendCommentBean>>(baseView) {
            @Override
            public void onSuccess(Response<SendCommentBean> sendCommentBeanResponse) {
                // Only code 0 reaches the view; any other code is dropped with no toast and no
                // callback.
                if (sendCommentBeanResponse.getErrCode() == 0) {
                    SendCommentBean data = sendCommentBeanResponse.data;
                    baseView.sendcommentResult(data);
                }
            }

            @Override
            public void onError(String msg) {
                baseView.onError(-1, msg);
            }
        };

        addDisposable(apiServer.getSendComment(requestBody, token), observer);
    }


    /**
     * One result callback per request, alongside the inherited showLoading, hideLoading and
     * onError that the observers call.
     */
    public interface INewCourseDetailsView extends BaseView {
        void newCourseDetailsResult(NewCourseDetailsBean newCourseDetailsBean);

        void sendcommentResult(SendCommentBean data);
    }


}
