/*
 * Base OkGo callback for the app's requests. It parses the body into JsonBean, unwraps the
 * business result and forwards it either to the abstract onSuccess(code, msg, info) or to the
 * no-argument onError(). Subclasses opt into a loading dialog by overriding showLoadingDialog and
 * createLoadingDialog. onStart shows that dialog and onFinish dismisses it, so the dialog lasts
 * exactly as long as the request.
 */
package com.melvotix.common.http;

import android.app.Dialog;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.melvotix.common.event.LoginInvalidEvent;
import com.melvotix.common.http.bean.JsonBean;
import com.melvotix.common.util.RouteNavigator;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络请求回调. 返回体解析成 JsonBean, ret 为 200 时把 data 里的 code, msg, info 交给
 * onSuccess(code, msg, info); code 为 LOGIN_INVALID 时登录已失效, 打开登录失效页显示 msg;
 * ret 不是 200, 解析失败或网络出错时调用 onError().
 */
public abstract class HttpCallback extends AbsCallback<JsonBean> {

    private static final String TAG = "HttpCallback";
    /** 服务器返回的登录失效 code */
    public static final int LOGIN_INVALID = 700;

    private Dialog mLoadingDialog;

    @Override
    public JsonBean convertResponse(okhttp3.Response response) throws Exception {
        // Reads the whole body as one string; a body that is not JsonBean-shaped JSON fails here,
        // before onSuccess runs.
        return JSON.parseObject(response.body().string(), JsonBean.class);
    }

    @Override
    public void onStart(Request<JsonBean, ? extends Request> request) {
        if (showLoadingDialog()) {
            // Created per request and kept in a field so that onFinish can dismiss it; a null
            // dialog simply shows nothing.
            mLoadingDialog = createLoadingDialog();
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
        }
        // The subclass hook runs after the dialog is shown.
        onStart();
    }

    @Override
    public void onSuccess(Response<JsonBean> response) {
        JsonBean bean = response.body();
        if (bean != null && bean.getRet() == 200 && bean.getData() != null) {
            JsonBean.Data data = bean.getData();
            // Code 700 ends here: the event goes out before the login-invalid page opens, and the
            // subclass onSuccess is never called.
            if (data.getCode() == LOGIN_INVALID) {
                EventBus.getDefault().post(new LoginInvalidEvent());
                RouteNavigator.navigateToLoginInvalid(data.getMsg());
                return;
            }
            onSuccess(data.getCode(), data.getMsg(), data.getInfo());
        } else {
            // Also reached when ret is 200 but data is missing. A null bean logs "ret: null";
            // otherwise ret 500 with msg x logs "ret: 500 msg: x".
            Log.e(TAG, "服务器返回值异常--->ret: " + (bean == null ? null : bean.getRet() + " msg: " + bean.getMsg()));
            onError();
        }
    }

    @Override
    public void onError(Response<JsonBean> response) {
        Log.e(TAG, "网络请求错误--->" + response.getException());
        onError();
    }

    @Override
    public void onFinish() {
        // Runs after success and error alike; the isShowing check skips a dialog that is already
        // gone.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * info starts as an empty array in JsonBean.Data, so callers test its length before reading
     * info[0].
     */
    public abstract void onSuccess(int code, String msg, String[] info);

    public void onError() {

    }

    public void onStart() {

    }

    public boolean showLoadingDialog() {
        return false;
    }

    public Dialog createLoadingDialog() {
        return null;
    }
}
