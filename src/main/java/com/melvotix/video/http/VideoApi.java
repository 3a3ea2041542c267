/*
 * Static wrappers for the short-video server calls. Each builds a request through
 * HttpManager.requestGet with a service name and a cancel tag, adds parameters and hands the
 * response to the caller's HttpCallback. Every call except getReport sends the current uid and
 * token, read from AppState at the moment of the call, so a login change applies to the next
 * request. Requests that share a tag are cancelled together.
 */
package com.melvotix.video.http;

import com.melvotix.common.AppState;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.HttpManager;

/**
 * 短视频接口. Each request is tagged with the name its callers cancel it by (likeVideo takes the
 * caller's own tag); cancel hands the tag to cancelTag.
 */
public class VideoApi {

    /**
     * Cancels every pending request that carries this tag, whichever method started it.
     */
    public static void cancel(String tag) {
        HttpManager.getInstance().cancelTag(tag);
    }

    /**
     * type 1 关注的人的视频, 0 推荐.
     */
    public static void getHomeVideoList(int type, HttpCallback callback) {
        // Fixed tag "getHomeVideoList"; cancelling it stops a pending home feed load of either
        // type.
        HttpManager.getInstance().requestGet("Video.getHomeVideoList", "getHomeVideoList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("type", type)
                .execute(callback);
    }

    /**
     * 某个用户的视频.
     */
    public static void getHomeVideo(String touid, int p, HttpCallback callback) {
        // p is the page number; uid identifies the viewer and touid the user whose videos are
        // listed.
        HttpManager.getInstance().requestGet("Video.getHomeVideo", "getHomeVideo")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("touid", touid)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 我的视频.
     */
    public static void getMyVideo(int p, HttpCallback callback) {
        // Pages through the logged-in user's own videos, with p as the page number.
        HttpManager.getInstance().requestGet("Video.getMyVideo", "getMyVideo")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("p", p)
                .execute(callback);
    }

    /**
     * The tag comes from the caller, so each screen can cancel only its own like requests.
     */
    public static void likeVideo(String tag, String videoId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Video.addLike", tag)
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("videoid", videoId)
                .execute(callback);
    }

    /**
     * Records a share of videoid under the tag "setVideoShare".
     */
    public static void setVideoShare(String videoId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Video.addShare", "setVideoShare")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("videoid", videoId)
                .execute(callback);
    }

    /**
     * Sent under the tag "videoPublic".
     */
    public static void setVideoPublic(String videoId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Video.setPublic", "videoPublic")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("videoid", videoId)
                .execute(callback);
    }

    /**
     * Sent under the tag "videoDelete".
     */
    public static void deleteVideo(String videoId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Video.del", "videoDelete")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("videoid", videoId)
                .execute(callback);
    }

    /**
     * 视频的评论: info[0] holds the "comments" count and the "commentlist".
     */
    public static void getComments(String videoId, int p, HttpCallback callback) {
        // Tag "getComments"; CommentListView cancels this tag when it is released. CommentListView
        // always asks for page 1.
        HttpManager.getInstance().requestGet("Video.getComments", "getComments")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("videoid", videoId)
                .params("p", p)
                .execute(callback);
    }

    /**
     * More replies to comment commentId, after the reply lastReplyId: info[0] holds "lists".
     */
    public static void getReplys(String commentId, String lastReplyId, HttpCallback callback) {
        // The server is given both the parent comment id and the id of the last reply already
        // shown, so it can return only the replies after it.
        HttpManager.getInstance().requestGet("Video.getReplys", "getReplys")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("commentid", commentId)
                .params("last_replyid", lastReplyId)
                .execute(callback);
    }

    /**
     * parentId and commentId are "0" for a top-level comment; atUserInfo lists the @-mentions.
     */
    public static void publishComment(String toUid, String videoId, String content, String parentId, String commentId, String atUserInfo, HttpCallback callback) {
        // Shares the tag "setComment" with publishVoiceComment, so cancelling that tag stops both
        // kinds of comment.
        HttpManager.getInstance().requestGet("Video.setComment", "setComment")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("touid", toUid)
                .params("videoid", videoId)
                .params("content", content)
                .params("parentid", parentId)
                .params("commentid", commentId)
                .params("at_info", atUserInfo)
                .execute(callback);
    }

    /**
     * voice is the uploaded file's name, length its duration in seconds.
     */
    public static void publishVoiceComment(String toUid, String videoId, String voice, int length, String parentId, String commentId, HttpCallback callback) {
        // Same parentid and commentid rules as publishComment, with the uploaded clip's name and
        // its length in place of text content.
        HttpManager.getInstance().requestGet("Video.setVoiceComment", "setComment")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("touid", toUid)
                .params("videoid", videoId)
                .params("voice", voice)
                .params("length", length)
                .params("parentid", parentId)
                .params("commentid", commentId)
                .execute(callback);
    }

    /**
     * Sent under the tag "setCommentLike" with only the comment id.
     */
    public static void setCommentLike(String commentId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Video.addCommentLike", "setCommentLike")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("commentid", commentId)
                .execute(callback);
    }

    /**
     * isPrivate 1 私密 (price in coins), 0 公开 (price "0").
     */
    public static void saveUploadVideoInfo(String title, String thumb, String href, int musicId, int isPrivate, String price, HttpCallback callback) {
        // The price goes to the server as the "coin" parameter, and music_id names the background
        // track.
        HttpManager.getInstance().requestGet("Video.setVideo", "saveUploadVideoInfo")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("title", title)
                .params("thumb", thumb)
                .params("href", href)
                .params("music_id", musicId)
                .params("isprivate", isPrivate)
                .params("coin", price)
                .execute(callback);
    }

    /**
     * Fetches the price options for private videos, tagged "getVideoPriceSetting".
     */
    public static void getVideoPriceSetting(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Video.getPriceSetting", "getVideoPriceSetting")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }

    /**
     * 举报理由列表.
     */
    public static void getReport(HttpCallback callback) {
        // The only request here that sends neither uid nor token.
        HttpManager.getInstance().requestGet("Video.getReportContentlist", "getReport")
                .execute(callback);
    }

    /**
     * content is the report reason text, sent with the video id under the tag "setReport".
     */
    public static void setReport(String videoId, String content, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Video.report", "setReport")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("videoid", videoId)
                .params("content", content)
                .execute(callback);
    }
}
