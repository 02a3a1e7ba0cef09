/*
 * Fetches share data for a class id and hands it to the IShareView. The token is read from SPUtils
 * under "token" when requestData runs. In the BaseObserver, error code 0 delivers the data, any
 * other code shows the server's message as a toast, and a failed call goes to the view's onError
 * with code -1. No loading indicator is shown.
 */
package com.example.ipad.di.presenter;

import com.blankj.utilcode.util.SPUtils;
import com.example.ipad.base.BaseObserver;
import com.example.ipad.base.BasePresenter;
import com.example.ipad.base.BaseView;
import com.example.ipad.base.Response;
import com.example.ipad.bean.ShareBean;
import com.yechaoa.yutils.ToastUtil;

public class SharePresenter extends BasePresenter<SharePresenter.IShareView> {

    public SharePresenter(IShareView iShareView) {
        super(iShareView);
    }

    public void requestData(int classid) {
        String token = SPUtils.getInstance().getString("token");
        BaseObserver<Response<ShareBean>> observer = new BaseObserver<Response<ShareBean>>(baseView) {
            @Override
            public void onSuccess(Response<ShareBean> shareBeanResponse) {
                if (shareBeanResponse.getErrCode() == 0) {
                    ShareBean data = shareBeanResponse.data;
                    baseView.shareResult(data);
                } else {
                    ToastUtil.showToast(shareBeanResponse.getErrMsg() + "");
                }
            }

            @Override
            public void onError(String msg) {
                baseView.onError(-1, msg);
            }
        };

        addDisposable(apiServer.getShare(classid, token), observer);
    }


    public interface IShareView extends BaseView {
        void shareResult(ShareBean shareBean);
    }


}
