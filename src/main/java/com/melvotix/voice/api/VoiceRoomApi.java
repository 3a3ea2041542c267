/*
 * Wraps each voice-room server call as a static helper over the HttpManager singleton. Each helper
 * opens a GET request, passing the same service string twice, adds its query params and hands the
 * response to the caller's HttpCallback. cancelRequest cancels by that string, so one cancel
 * covers every in-flight call to a service, including all EditRoomInfo variants, which share one
 * name. The class keeps no state.
 */
package com.melvotix.voice.api;

import com.melvotix.common.AppState;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.HttpManager;

public class VoiceRoomApi {
    /**
     * Pass the same service string the request used, for example "Voiceroom.EnterRoom".
     */
    public static void cancelRequest(String tag){
        HttpManager.getInstance().cancelTag(tag);
    }

    /**
     * Sends all eight room fields at once. Here type is a string, while editRoomMicType sends an
     * int mic_type.
     */
    public static void createRoom(String roomId, String label, String title, String cover, String avatar, String notice, String welcome, String type, HttpCallback callback){
        HttpManager.getInstance().requestGet("Voiceroom.CreateRoom", "Voiceroom.CreateRoom")
                .params("room_id",roomId)
                .params("label",label)
                .params("title",title)
                .params("cover",cover)
                .params("avatar",avatar)
                .params("notice",notice)
                .params("welcome",welcome)
                .params("type",type)
                .execute(callback);
    }

    /**
     * The audience screen parses this reply's info[0] into LiveEnterBean.
     */
    public static void enterRoom(String liveuid, String stream, String roomId, HttpCallback callback){
        HttpManager.getInstance().requestGet("Voiceroom.EnterRoom","Voiceroom.EnterRoom")
                .params("liveuid",liveuid)
                .params("stream",stream)
                .params("room_id",roomId)
                .execute(callback);
    }

    /**
     * The stream param is built as liveuid + "_" + roomid, so liveuid "1001" and roomid "88" give
     * "1001_88". The room id goes under the key roomid, not room_id as in most calls. action and
     * pos are sent as ints.
     */
    public static void setMic(String liveuid, String touid, int action, int pos, String roomid, HttpCallback callback){
        HttpManager.getInstance().requestGet("Voiceroom.SetMic", "Voiceroom.SetMic")
                .params("liveuid",liveuid)
                .params("stream",liveuid+"_"+roomid)
                .params("touid",touid)
                .params("action",action)
                .params("pos",pos)
                .params("roomid",roomid)
                .execute(callback);
    }

    public static void getUserHome(String liveuid, String roomId, HttpCallback callback){
        // uid always comes from AppState rather than from a parameter. The caller supplies only
        // liveuid and the room.
        HttpManager.getInstance().requestGet("User.getUserHome", "User.getUserHome")
                .params("uid", AppState.getInstance().getUid())
                .params("liveuid", liveuid)
                .params("room_id", roomId)
                .execute(callback);
    }

    /**
     * p is the page number and is passed through unchanged. No paging bounds are applied here.
     */
    public static void getContributeLists(String roomId, int p, HttpCallback callback){
        HttpManager.getInstance().requestGet("Voiceroom.GetContributeLists", "Voiceroom.GetContributeLists")
                .params("room_id", roomId)
                .params("p", p)
                .execute(callback);
    }

    /**
     * Sends liveuid as well as room_id with the page, unlike the contribution list, which needs
     * only the room.
     */
    public static void getUserLists(String roomId, String liveuid, int p, HttpCallback callback){
        HttpManager.getInstance().requestGet("Voiceroom.getUserLists","Voiceroom.getUserLists")
                .params("room_id", roomId)
                .params("liveuid", liveuid)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 更改上麦方式
     * @param type 上麦方式
     */
    public static void editRoomMicType(String roomId, int type, HttpCallback callback){
        // All four EditRoomInfo helpers call the same service and differ only in which fields they
        // send. This one sends only mic_type.
        HttpManager.getInstance().requestGet("Voiceroom.EditRoomInfo","Voiceroom.EditRoomInfo")
                .params("room_id", roomId)
                .params("mic_type", type)
                .execute(callback);
    }

    /**
     * 更改房间标签
     * @param label 标签
     */
    public static void editRoomLabel(String roomId, String label, HttpCallback callback){
        HttpManager.getInstance().requestGet("Voiceroom.EditRoomInfo","Voiceroom.EditRoomInfo")
                .params("room_id", roomId)
                .params("label", label)
                .execute(callback);
    }

    /**
     * Sends only the cover alongside the room id.
     */
    public static void editRoomCover(String roomId, String cover, HttpCallback callback){
        HttpManager.getInstance().requestGet("Voiceroom.EditRoomInfo","Voiceroom.EditRoomInfo")
                .params("room_id", roomId)
                .params("cover", cover)
                .execute(callback);
    }

    /**
     * 编辑房间修改房间名称、公告、欢迎词、标签
     * @param roomName 房间标题
     * @param label 标签
     * @param notice 房间公告
     * @param welcome 房间欢迎词
     */
    public static void editRoomBasicInfo(String roomId, String roomName, String label, String notice, String welcome, HttpCallback callback){
        // Sends name, label, notice and welcome, but no cover or avatar.
        HttpManager.getInstance().requestGet("Voiceroom.EditRoomInfo","Voiceroom.EditRoomInfo")
                .params("room_id", roomId)
                .params("room_name", roomName)
                .params("label", label)
                .params("notice", notice)
                .params("welcome", welcome)
                .execute(callback);
    }

    /**
     * 编辑房间修改房间名称、封面和图标 、公告、欢迎词
     * @param roomName 房间标题
     * @param avatar 图标
     * @param notice 房间公告
     * @param welcome 房间欢迎词
     * @param cover 封面
     */
    public static void editRoomFullInfo(String roomId, String roomName, String avatar, String notice, String welcome, String cover, HttpCallback callback){
        // Unlike editRoomBasicInfo, this adds avatar and cover and leaves out label.
        HttpManager.getInstance().requestGet("Voiceroom.EditRoomInfo","Voiceroom.EditRoomInfo")
                .params("room_id", roomId)
                .params("room_name", roomName)
                .params("avatar", avatar)
                .params("notice", notice)
                .params("welcome", welcome)
                .params("cover", cover)
                .execute(callback);
    }

    /**
     * 举报包间
     * @param roomId 房间id
     * @param content 举报原因
     * @param pics 举报图片
     */
    public static void setReportRoom(String roomId, String content, String pics, HttpCallback callback){
        // The pics string goes under the key photos, in whatever format the caller built it.
        HttpManager.getInstance().requestGet("Voiceroom.setReportRoom","Voiceroom.setReportRoom")
                .params("room_id", roomId)
                .params("content",content)
                .params("photos",pics)
                .execute(callback);
    }

    /**
     * 举报用户
     * @param touid -- 被举报人uid
     * @param content -- 举报原因
     * @param pics -- 举报图片
     * @param isOnMic -- 是否上麦
     */
    public static void setReport(String roomId, String touid, String content, String pics, int isOnMic, HttpCallback callback){
        // isOnMic is sent as an int under is_on_mic, alongside the reported uid touid.
        HttpManager.getInstance().requestGet("Voiceroom.SetReport","Voiceroom.SetReport")
                .params("touid", touid)
                .params("room_id", roomId)
                .params("content", content)
                .params("photos", pics)
                .params("is_on_mic", isOnMic)
                .execute(callback);
    }

    // 举报消息
    public static void setReportMsg(String touid, String roomId, String content, String reportText, HttpCallback callback){
        // reportText is sent under the key report_label.
        HttpManager.getInstance().requestGet("Voiceroom.SetReportMsg","Voiceroom.SetReportMsg")
                .params("touid", touid)
                .params("room_id", roomId)
                .params("content", content)
                .params("report_label", reportText)
                .execute(callback);
    }

    /**
     * 发送公屏消息
     */
    public static void sendWorldMessage(String touid, String roomId, String content, HttpCallback callback){
        // The touid argument is sent under the key liveuid, not touid.
        HttpManager.getInstance().requestGet("Voiceroom.SendWorld","Voiceroom.SendWorld")
                .params("liveuid", touid)
                .params("room_id", roomId)
                .params("content", content)
                .execute(callback);
    }

    /**
     * This tag and delAttentRoom's are the ones AudienceActivity cancels in onDestroy.
     */
    public static void setAttentRoom(String roomid, HttpCallback callback){
        HttpManager.getInstance().requestGet("User.setAttentRoom","User.setAttentRoom")
                .params("room_id", roomid).execute(callback);
    }

    public static void delAttentRoom(String roomid, HttpCallback callback){
        HttpManager.getInstance().requestGet("User.delAttentRoom","User.delAttentRoom")
                .params("room_id", roomid).execute(callback);
    }

    /**
     * Shut-up, cancel-shut and blacklist all send the same room, target and host triple.
     */
    public static void setShutUp(String roomId, String touid, String liveuid, HttpCallback callback){
        HttpManager.getInstance().requestGet("Voiceroom.SetShutUp","Voiceroom.SetShutUp")
                .params("room_id", roomId)
                .params("touid", touid)
                .params("liveuid", liveuid)
                .execute(callback);
    }

    public static void cancelShut(String roomId, String touid, String liveuid, HttpCallback callback){
        HttpManager.getInstance().requestGet("Voiceroom.CancelShut","Voiceroom.CancelShut")
                .params("room_id", roomId)
                .params("touid", touid)
                .params("liveuid", liveuid)
                .execute(callback);
    }

    public static void setBlackRoom(String roomId, String touid, String liveuid, HttpCallback callback){
        HttpManager.getInstance().requestGet("Voiceroom.SetBlackRoom","Voiceroom.SetBlackRoom")
                .params("room_id", roomId)
                .params("touid", touid)
                .params("liveuid", liveuid)
                .execute(callback);
    }

    /**
     * 房间关注列表
     */
    public static void getRoomAttentionList(String roomId, int p, HttpCallback callback){
        // Pages the room's follower list with p, like the other list calls.
        HttpManager.getInstance().requestGet("Voiceroom.GetRoomAttentionList", "Voiceroom.GetRoomAttentionList")
                .params("room_id", roomId)
                .params("p", p)
                .execute(callback);
    }

    public static void getPurpleLogList(String roomId, int p, HttpCallback callback){
        // Uses a Record service rather than Voiceroom, so it has its own cancel tag.
        HttpManager.getInstance().requestGet("Record.GetPurpleLogList", "Record.GetPurpleLogList")
                .params("room_id", roomId)
                .params("p", p)
                .execute(callback);
    }

    public static void getSlide(String slideid, HttpCallback callback){
        // Not tied to a room. Only the slide id is sent.
        HttpManager.getInstance().requestGet("Home.GetSlide", "Home.GetSlide")
                .params("slideid", slideid)
                .execute(callback);
    }

    /**
     * 获取全服公屏的历史消息
     */
    public static void getWorldMsgHistoryList(int p, HttpCallback callback){
        // Sends only a page number, with no room id.
        HttpManager.getInstance().requestGet("Voiceroom.getWorldMsgHistoryList", "Voiceroom.getWorldMsgHistoryList")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 分享房间
     */
    public static void shareRoom(String roomId, HttpCallback callback){
        // Sends only the room id.
        HttpManager.getInstance().requestGet("Voiceroom.doShareRoom", "Voiceroom.doShareRoom")
                .params("room_id", roomId)
                .execute(callback);
    }
}
