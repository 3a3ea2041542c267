/*
 * Voice comment recorder for a video. sendVoice uploads the clip through UploadManager, then posts
 * it with Video.setVoiceComment as a top-level comment to the video owner, or as a reply when a
 * comment is set. On success it posts a VideoCommentEvent with the new count and closes both the
 * host's comment view and itself.
 */
package com.melvotix.video.views;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.upload.UploadCallback;
import com.melvotix.common.upload.UploadManager;
import com.melvotix.common.upload.bean.UploadBean;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.AbsVoiceCommentView;
import com.melvotix.video.activity.AbsVideoCommentActivity;
import com.melvotix.video.bean.VideoCommentBean;
import com.melvotix.video.event.VideoCommentEvent;
import com.melvotix.video.http.VideoApi;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频语音评论: the recorded clip is uploaded and sent as a comment on the video (or as a reply to
 * the given comment).
 */
public class VideoCommentPopup extends AbsVoiceCommentView {

    /**
     * Set by setToUid, despite its name; it is sent as videoid.
     */
    private String videoId;
    /**
     * Set by setToName, and used as touid only when commentBean is null.
     */
    private String ownerUid;
    private VideoCommentBean commentBean;

    public VideoCommentPopup(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    /**
     * The video commented on.
     */
    public void setToUid(String videoId) {
        this.videoId = videoId;
    }

    /**
     * The video owner's uid, who receives a top-level comment.
     */
    public void setToName(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    /**
     * The comment replied to, or null.
     */
    public void setCommentBean(VideoCommentBean commentBean) {
        this.commentBean = commentBean;
    }

    @Override
    protected void sendVoice(File voiceFile, final int length) {
        // The clip is uploaded on its own, and only its remote file name is sent to the server.
        final UploadBean uploadBean = new UploadBean(voiceFile);
        List<UploadBean> list = new ArrayList<>();
        list.add(uploadBean);
        new UploadManager(mContext).upload(list, true, new UploadCallback() {
            @Override
            public void onUploadFinished(List<UploadBean> beans, boolean success) {
                // A failed upload, or one that returned no remote name, ends here with no message
                // and no request.
                if (!success || uploadBean.getRemoteFileName() == null) {
                    return;
                }
                // The defaults describe a top-level comment: the owner receives it, and parentid
                // and commentid are both "0".
                String toUid = ownerUid;
                String parentId = "0";
                String commentId = "0";
                // For a reply, the receiver is the replied comment's author, parentid comes from
                // its getCommentId and commentid from its getId.
                if (commentBean != null) {
                    toUid = commentBean.getUid();
                    parentId = commentBean.getCommentId();
                    commentId = commentBean.getId();
                }
                VideoApi.publishVoiceComment(toUid, videoId, uploadBean.getRemoteFileName(), length, parentId, commentId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // The server's message is shown whether or not the request succeeded.
                        ToastUtil.showToast(msg);
                        if (code == 0 && info.length > 0) {
                            // info[0] carries the new comment count. The event makes
                            // CommentListView reload and VideoScrollViewHolder update the count on
                            // the page.
                            String comments = JSON.parseObject(info[0]).getString("comments");
                            EventBus.getDefault().post(new VideoCommentEvent(videoId, comments));
                            ((AbsVideoCommentActivity) mContext).stopCommentView();
                            close();
                        }
                    }
                });
            }
        });
    }
}
