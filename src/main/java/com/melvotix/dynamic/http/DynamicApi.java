/*
 * Builds every request of the dynamics module as a GET through HttpManager, passing the endpoint
 * string twice to requestGet. Each call reads the current uid and token from AppState at call
 * time, adds its own parameters and hands the response to the given HttpCallback. Nothing is
 * cached or checked here, so null or empty arguments go out as given. Paged calls take p from the
 * caller. A screen that closes can stop a pending call with cancelRequest and the same endpoint
 * string.
 */
package com.melvotix.dynamic.http;

import com.melvotix.common.AppState;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.HttpManager;

/**
 * 动态接口. Each request is tagged with its endpoint name, which cancelRequest takes.
 */
public class DynamicApi {

    /**
     * Cancels all pending requests with this tag; pass the endpoint string, for example
     * "Dynamic.getDynamicList".
     */
    public static void cancelRequest(String tag) {
        HttpManager.getInstance().cancelTag(tag);
    }

    /**
     * tabType 0 热门, 1 最新; talkId is the topic.
     */
    public static void getDynamicList(int p, int tabType, int talkId, HttpCallback callback) {
        // uid and token are read on every call, so a login change between two calls changes what
        // the second one sends.
        HttpManager.getInstance().requestGet("Dynamic.getDynamicList", "Dynamic.getDynamicList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("p", p)
                .params("type", tabType)
                .params("talkid", talkId)
                .execute(callback);
    }

    /**
     * Only the dynamic id is sent; the request carries no like or unlike flag.
     */
    public static void likeDynamic(String dynamicId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Dynamic.addLike", "Dynamic.addLike")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("dynamicid", dynamicId)
                .execute(callback);
    }

    /**
     * Deletes by dynamic id; uid and token identify who is asking.
     */
    public static void deleteDynamic(String dynamicId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Dynamic.del", "Dynamic.del")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("dynamicid", dynamicId)
                .execute(callback);
    }

    /**
     * type 0 文字, 1 图片 (thumbs: remote names joined by ";"), 2 视频, 3 语音 (voice, length).
     */
    public static void publishDynamic(String title, String thumbs, String video, String voice, int length, int type, int talkId, HttpCallback callback) {
        // Every media parameter is always added whatever the type, so a text dynamic still sends
        // whatever the caller passes for thumb, href, voice and length. Example: an image dynamic
        // with two uploads sends thumb "a.jpg;b.jpg" and type 1.
        HttpManager.getInstance().requestGet("Dynamic.setDynamic", "Dynamic.setDynamic")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("title", title)
                .params("thumb", thumbs)
                .params("href", video)
                .params("voice", voice)
                .params("length", length)
                .params("type", type)
                .params("talkid", talkId)
                .execute(callback);
    }

    /**
     * Loads one page of top-level comments for a dynamic; the caller keeps track of the page
     * number.
     */
    public static void getComments(String dynamicId, int p, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Dynamic.GetComments", "Dynamic.GetComments")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("dynamicid", dynamicId)
                .params("p", p)
                .execute(callback);
    }

    /**
     * Loads more replies under the parent comment parentId. last_replyid marks where the replies
     * already loaded end, and p pages on from there.
     */
    public static void getReplies(String parentId, String lastReplyId, int p, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Dynamic.getReplys", "Dynamic.getReplys")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("commentid", parentId)
                .params("last_replyid", lastReplyId)
                .params("p", p)
                .execute(callback);
    }

    /**
     * A top-level comment sends pid and toid "0"; a reply sends the parent comment and the
     * comment replied to.
     */
    public static void sendComment(String toUid, String dynamicId, String content, String pid, String toid, String atInfo, HttpCallback callback) {
        // pid goes out as commentid and toid as parentid, so the wire names differ from the
        // parameter names. Example: a reply to reply R under parent P sends commentid P and
        // parentid R.
        HttpManager.getInstance().requestGet("Dynamic.setComment", "Dynamic.setComment")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("touid", toUid)
                .params("dynamicid", dynamicId)
                .params("content", content)
                .params("commentid", pid)
                .params("parentid", toid)
                .params("at_info", atInfo)
                .execute(callback);
    }

    /**
     * Uses the same pid and toid mapping as sendComment, with the voice address and its length in
     * place of text, and sends no at_info.
     */
    public static void sendVoiceComment(String toUid, String dynamicId, String voice, int length, String pid, String toid, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Dynamic.setVoiceComment", "Dynamic.setVoiceComment")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("touid", toUid)
                .params("dynamicid", dynamicId)
                .params("voice", voice)
                .params("length", length)
                .params("commentid", pid)
                .params("parentid", toid)
                .execute(callback);
    }

    /**
     * Only the comment id is sent; the current like state is not.
     */
    public static void likeComment(String commentId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Dynamic.addCommentLike", "Dynamic.addCommentLike")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("commentid", commentId)
                .execute(callback);
    }

    /**
     * Pages through the users who liked a dynamic.
     */
    public static void getDynamicLikes(String dynamicId, int p, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Dynamic.getLikesList", "Dynamic.getLikesList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("dynamicid", dynamicId)
                .params("p", p)
                .execute(callback);
    }

    /**
     * Pages through the signed-in user's notices; uid and token pick the user.
     */
    public static void getDynamicNoticeList(int p, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Dynamic.GetDynamicNoticeList", "Dynamic.GetDynamicNoticeList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("p", p)
                .execute(callback);
    }

    /**
     * Marks one notice read, by its DynamicNoticeBean id.
     */
    public static void setReadNotice(String noticeId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Dynamic.SetReadNotice", "Dynamic.SetReadNotice")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("noticeid", noticeId)
                .execute(callback);
    }

    /**
     * Loads the report reasons; this call has no page parameter.
     */
    public static void getReport(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Dynamic.getReport", "Dynamic.getReport")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }

    /**
     * The report content is sent exactly as the caller builds it.
     */
    public static void setReport(String dynamicId, String content, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Dynamic.setReport", "Dynamic.setReport")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("dynamicid", dynamicId)
                .params("content", content)
                .execute(callback);
    }

    /**
     * Pages through the topic list; each TalkBean id is what getDynamicList and publishDynamic
     * send as talkid.
     */
    public static void getTalks(int p, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Dynamic.getTalkList", "Dynamic.getTalkList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("p", p)
                .execute(callback);
    }
}
