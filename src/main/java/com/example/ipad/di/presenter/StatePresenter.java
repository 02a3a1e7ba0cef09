/*
 * Runs three server calls for one screen, each with its own BaseObserver. Each observer sends an
 * error-code-0 result to the matching IStateView method and otherwise shows the server message as
 * a toast. The state request takes its token from the caller, while the ranking and evaluation
 * requests send none. The evaluation body is built in the shared jsonObject field and posted as
 * UTF-8 JSON. None of the three calls touches the loading indicator.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.base.BaseObserver;
import com.example.ipad.base.BasePresenter;
import com.example.ipad.base.BaseView;
import com.example.ipad.base.Response;
import com.example.ipad.bean.EvaluateBean;
import com.example.ipad.bean.RankingBean;
import com.example.ipad.bean.StateBean;
import com.yechaoa.yutils.ToastUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class StatePresenter extends BasePresenter<StatePresenter.IStateView> {
    /**
     * Every evaluateData call reuses this object, overwriting the four keys in place before it is
     * serialised.
     */
    JSONObject jsonObject = new JSONObject();

    public StatePresenter(IStateView iStateView) {
        super(iStateView);
    }

    public void requestData(int classid, String token) {
        BaseObserver<Response<StateBean>> observer = new BaseObserver<Response<StateBean>>(baseView) {
            @Override
            public void onSuccess(Response<StateBean> stateBeanResponse) {
                if (stateBeanResponse.getErrCode() == 0) {
                    StateBean data = stateBeanResponse.data;
                    baseView.stateResult(data);
                } else {
                    // Appending "" turns a null message into the text "null", and the view gets no
                    // stateResult.
                    ToastUtil.showToast(stateBeanResponse.getErrMsg() + "");
                }
            }

            @Override
            public void onError(String msg) {
                // Failures of the call itself reach the view with the fixed code -1.
                baseView.onError(-1, msg);
            }
        };

        addDisposable(apiServer.getState(classid, token), observer);
    }

    /**
     * courseid, voteid and uid are passed to the server as given, with no bounds check.
     */
    public void requesRankingtData(String courseid,int voteid,int uid) {
        BaseObserver<Response<RankingBean>> observer = new BaseObserver<Response<RankingBean>>(baseView) {
            @Override
            public void onSuccess(Response<RankingBean> rankingBeanResponse) {
                if (rankingBeanResponse.getErrCode()==0){
                    RankingBean data = rankingBeanResponse.data;
                    baseView.rankingResult(data);
                }else {
                    ToastUtil.showToast(rankingBeanResponse.getErrMsg() + "");

                }

            }

            @Override
            public void onError(String msg) {
                baseView.onError(-1, msg);
            }

        };
        // courseid goes out as a string while voteid and uid go out as ints, as getRanking takes
        // them.
        addDisposable(apiServer.getRanking(courseid,voteid,uid), observer);
        
    }

    public void evaluateData(int dirid, int star, String content, int uid) {
        try {

            jsonObject.put("dirid", dirid);
            jsonObject.put("star", star);
            jsonObject.put("content", content);
            jsonObject.put("uid", uid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        // The JSON text is encoded with the UTF-8 charset named in the media type.
        RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());
        BaseObserver<Response<EvaluateBean>> observer = new BaseObserver<Response<EvaluateBean>>(baseView) {
            @Override
            public void onSuccess(Response<EvaluateBean> evaluateBeanResponse) {
                if (evaluateBeanResponse.getErrCode() == 0) {
                    EvaluateBean data = evaluateBeanResponse.data;
                    baseView.evaluateResult(data);
                } else {
                    ToastUtil.showToast(evaluateBeanResponse.getErrMsg() + "");
                }
            }

            @Override
            public void onError(String msg) {
                baseView.onError(-1, msg);
            }
        };

        // Unlike the state call, this one sends only the JSON body, with uid carried inside it and
        // no token.
        addDisposable(apiServer.getEvaluate(requestBody), observer);
    }


    /**
     * One result callback per request, while errors from all three requests arrive through the
     * inherited onError.
     */
    public interface IStateView extends BaseView {
        void stateResult(StateBean stateBean);


        void rankingResult(RankingBean rankingBean);

        void evaluateResult(EvaluateBean evaluateBean);
    }


}
