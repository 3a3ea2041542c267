/*
 * Uploads the recorded clip from the base view as a single audio item, then posts its remote name
 * through DynamicApi as a comment. The setters must run before the upload returns, because
 * dynamicId, ownerUid and bean are read only inside its callback. On success the new comments are
 * broadcast through EventBus and the panel closes.
 */
package com.melvotix.dynamic.views;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.AbsVoiceCommentView;
import com.melvotix.dynamic.activity.AbsDynamicCommentActivity;
import com.melvotix.dynamic.bean.DynamicCommentBean;
import com.melvotix.dynamic.event.DynamicCommentEvent;
import com.melvotix.dynamic.http.DynamicApi;
import com.melvotix.dynamic.upload.DefaultImageUploader;
import com.melvotix.dynamic.upload.UploadCallback;
import com.melvotix.dynamic.upload.bean.UploadBean;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音评论: the recorded clip is uploaded and sent as a comment on the dynamic (or as a reply to
 * the given comment).
 */
public class CommentInputView extends AbsVoiceCommentView {

    private String dynamicId;
    private String ownerUid;
    /**
     * When null the clip is a top-level comment on the dynamic; when set it is a reply to this
     * comment.
     */
    private DynamicCommentBean bean;

    public CommentInputView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    public void setBean(DynamicCommentBean bean) {
        this.bean = bean;
    }

    @Override
    protected void sendVoice(File voiceFile, final int length) {
        UploadBean uploadBean = new UploadBean(voiceFile);
        uploadBean.setType(4);
        List<UploadBean> list = new ArrayList<>();
        list.add(uploadBean);
        new DefaultImageUploader(mContext).startUpload(list, false, new UploadCallback() {
            @Override
            public void onUploadResult(List<UploadBean> successItem, boolean allDone) {
                // A failed, empty or nameless result stops here silently, with no toast and the
                // panel left open.
                if (!allDone || successItem.size() == 0 || successItem.get(0).getRemoteFileName() == null) {
                    return;
                }
                String toUid = ownerUid;
                String pid = "0";
                String toid = "0";
                // Example: with no bean the request goes to ownerUid with pid "0" and toid "0".
                // With a bean it goes to that comment's uid, with pid its comment id and toid its
                // id.
                if (bean != null) {
                    toUid = bean.getUid();
                    pid = bean.getCommentId();
                    toid = bean.getId();
                }
                DynamicApi.sendVoiceComment(toUid, dynamicId, successItem.get(0).getRemoteFileName(), length, pid, toid, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // The server message is shown for every response, including non-zero
                        // codes.
                        ToastUtil.showToast(msg);
                        if (code == 0 && info.length > 0) {
                            String comments = JSON.parseObject(info[0]).getString("comments");
                            EventBus.getDefault().post(new DynamicCommentEvent(dynamicId, comments));
                            ((AbsDynamicCommentActivity) mContext).dismissCommentPanel();
                            close();
                        }
                    }
                });
            }
        });
    }
}
