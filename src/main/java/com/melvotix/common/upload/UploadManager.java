/*
 * Runs one upload in two stages. First a token request, whose answer fills the shared token,
 * uploadUrl and domain fields. Then uploadNext walks the list by index, sends one file at a time,
 * and moves on only after the previous file's response. Every result reaches the caller on the
 * main thread, and the bean fields are also written there. Each upload call overwrites the three
 * shared fields, so only one call should run at a time.
 */
package com.melvotix.common.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.melvotix.common.AppState;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.upload.bean.UploadBean;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传：先通过 Upload.GetQiniuToken 取上传凭证（token、上传地址 upload_url、访问域名 domain），
 * 再把每个本地文件以 multipart（token、key、file）POST 到上传地址，返回的 key 即服务器文件名。
 * 没有本地文件的条目保持原样。结果在主线程回调，一次失败即整体失败。
 */
public class UploadManager implements UploadTask {

    private Context context;
    /**
     * Main-looper handler; OkHttp answers arrive on a background thread and are posted here.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String token;
    private String uploadUrl;
    private String domain;

    public UploadManager(Context context) {
        this.context = context;
    }

    @Override
    public void upload(final List<UploadBean> beans, boolean hasNewBean, final UploadCallback callback) {
        // A null list or a null callback returns without calling back at all.
        if (beans == null || callback == null) {
            return;
        }
        ServerApi.getUploadQiNiuToken(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    // Only the first info item is read, parsed as a JSON object.
                    JSONObject obj = JSON.parseObject(info[0]);
                    token = obj.getString("token");
                    uploadUrl = obj.getString("upload_url");
                    domain = obj.getString("domain");
                    if (TextUtils.isEmpty(uploadUrl)) {
                        // Falls back to the app's own host: a serverHost h becomes h/upload.
                        uploadUrl = AppState.serverHost + "/upload";
                    }
                    uploadNext(beans, 0, callback);
                } else {
                    callback.onUploadFinished(beans, false);
                }
            }

            @Override
            public void onError() {
                callback.onUploadFinished(beans, false);
            }
        });
    }

    private void uploadNext(final List<UploadBean> beans, final int index, final UploadCallback callback) {
        // Reaching the end means every file went through; an empty list succeeds right after the
        // token arrives.
        if (index >= beans.size()) {
            callback.onUploadFinished(beans, true);
            return;
        }
        final UploadBean bean = beans.get(index);
        File file = bean.getOriginFile();
        // No local file means nothing to send, so the bean keeps its existing remote values: with
        // [A(file), B(none), C(file)] only A and C are posted.
        if (file == null) {
            uploadNext(beans, index + 1, callback);
            return;
        }
        // A missing token is sent as an empty string rather than left out, and the key is the
        // file's bare name, without its directory.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token == null ? "" : token)
                .addFormDataPart("key", file.getName())
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // Tagged UploadManager and sent on OkGo's shared OkHttp client.
        Request request = new Request.Builder().url(uploadUrl).post(body).tag("UploadManager").build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure ends the chain: later files are not tried, and beans already
                // uploaded keep their remote names.
                finish(beans, callback, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String key = null;
                try {
                    // A non-2xx status leaves key null, and an unparsable body is caught, so both
                    // end in failure below.
                    if (response.isSuccessful()) {
                        key = JSON.parseObject(response.body().string()).getString("key");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed in finally so the response is released whether or not parsing
                    // succeeded.
                    response.close();
                }
                if (TextUtils.isEmpty(key)) {
                    finish(beans, callback, false);
                    return;
                }
                final String remoteName = key;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        bean.setRemoteFileName(remoteName);
                        // Built as domain, a slash and the key: domain d and key a.jpg give
                        // d/a.jpg.
                        bean.setRemoteAccessUrl(domain + "/" + remoteName);
                        // The next upload starts on the main thread only after this bean is
                        // updated, so uploads never overlap.
                        uploadNext(beans, index + 1, callback);
                    }
                });
            }
        });
    }

    private void finish(final List<UploadBean> beans, final UploadCallback callback, final boolean success) {
        // Always posted, because this is reached from OkHttp's background thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onUploadFinished(beans, success);
            }
        });
    }
}
