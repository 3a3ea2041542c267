/*
 * Joins a voice room as a listener. The Intent supplies the host uid, stream and room id, and
 * loadRoomInfo sends the enter request, parses the reply into liveEnterBean, then applies link-mic
 * playback, cover, mute, skill effects and the leave countdown. Follow, unfollow and family-join
 * update liveEnterBean in place and report success through a callback, so each one depends on the
 * enter reply having filled that bean. onDestroy cancels pending requests by their service tags.
 */
package com.melvotix.voice.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.LiveEnterBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.family.api.FamilyApi;
import com.melvotix.im.api2.MessageReceiveCallback;
import com.melvotix.im.bean.ImGroupMessageBean;
import com.melvotix.voice.R;
import com.melvotix.voice.api.VoiceRoomApi;
import com.melvotix.voice.utils.RoomEventSender;
import com.melvotix.voice.views.VoiceBottomView;
import com.melvotix.voice.views.VoiceRoomView;
import com.melvotix.voice.zego.ZeGoUtils;

@Route(path = "/voice/AudienceActivity")
public class AudienceActivity extends VoiceBaseActivity {


    private boolean linkmicPulling = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audience;
    }

    @Override
    protected void initViews() {
        super.initViews();

        Intent intent = getIntent();
        // Without an intent the method returns before any view is built or the room is entered, so
        // roomView and bottomView stay null.
        if (intent == null){
            return;
        }

        liveUid = intent.getStringExtra("uid");
        stream = intent.getStringExtra("stream");
        roomId = intent.getStringExtra("room_id");

        containerView = findViewById(R.id.container);
        if (roomView == null){
            roomView = new VoiceRoomView(context, containerView);
            roomView.addToParent();
            roomView.subscribeActivityLifeCycle();
        }

        if (bottomView == null){
            bottomView = new VoiceBottomView(context, containerView);
            bottomView.setListener(this);
            bottomView.addToParent();
            bottomView.subscribeActivityLifeCycle();
        }

        loadRoomInfo();

    }

    private void loadRoomInfo(){
        VoiceRoomApi.enterRoom(liveUid, stream, roomId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The room data comes as a JSON string in info[0]. Nothing is parsed unless code
                // is 0 and info is non-empty.
                if (code == 0 && info.length > 0){

                    liveEnterBean = JSON.parseObject(info[0], LiveEnterBean.class);
                    // A null parse result returns before the toast at the end, so that case shows
                    // no message.
                    if (liveEnterBean == null){
                        return;
                    }

                    String savedRoomId = AppState.getInstance().getExtraInfo();
                    // The saved-room rule is the same as on the host screen. An empty saved id
                    // starts link-mic playback. A matching id mutes the bottom view when the
                    // enabled flag is off. A different non-empty id leaves playback off.
                    if (!TextUtils.isEmpty(savedRoomId)){
                        // 房间号相等
                        if (savedRoomId.equals(roomId)){
                            if (bottomView != null && !AppState.getInstance().isEnabledFlag()){
                                bottomView.setVoiceOn(false);
                            }
                            linkmicPulling = false;
                        }
                    }else {
                        linkmicPulling = true;
                        // 自动播放连麦
                        prepareLinkMic();
                        ZeGoUtils.getInstance().play(liveEnterBean.getLinkmicPull());
                    }

                    // Recorded after the comparison, so a later entry to this room counts as a
                    // re-entry.
                    AppState.getInstance().setExtraInfo(roomId);
                    // 加载封面背景
                    ImageLoader.loadImage(context, liveEnterBean.getThumb(), coverView);

                    initRoom(true);

                    // 禁言
                    if (liveEnterBean.getIsShutup() == 1){
                        shutUp = true;
                    }

                    if (roomView != null && linkmicPulling){
                        // 座驾
                        LiveEnterBean.CarDTO car =  liveEnterBean.getCar();
                        if (car != null){
                            showCar(car);
                        }
                    }

                    LiveEnterBean.SkillEffectDTO skillEffect = liveEnterBean.getSkillEffect();
                    if (skillEffect != null){
                        // Both skill values are applied only when they are positive. Zero or
                        // negative values leave the current settings as they are.
                        if (skillEffect.getShutUpTime() > 0){
                            setShutUpTime(skillEffect.getShutUpTime());
                        }
                        if (skillEffect.getAbnormalChatNumber() > 0){
                            setAbnormalChatNumber(skillEffect.getAbnormalChatNumber());
                        }
                    }

                    // A positive remaining time starts the room view's leave countdown. Zero or
                    // less skips it.
                    if (liveEnterBean.getLeftTimeInt() > 0){
                        if (roomView != null){
                            roomView.setLeaveCountdown(true, liveEnterBean.getLeftTimeInt());
                        }
                    }

                }
                // Runs for both success and failure codes, so the server message is shown either
                // way.
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 关注或取消关注房间
     */
    public void setAttention(boolean attention, ValueCallback2<Boolean> callback){
        // The callback gets true only when the server call succeeds. On failure it is not called
        // and the server message is toasted. liveEnterBean must already be filled by loadRoomInfo,
        // because it is written without a null check.
        if (attention){
            VoiceRoomApi.setAttentRoom(roomId, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 ){
                        liveEnterBean.setIsattention(1);
                        // The caller hears of success before the follow event is sent, so a failed
                        // event send does not undo the follow.
                        if (callback != null){
                            callback.onValue(true);
                        }
                        // 发送关注事件
                        ImGroupMessageBean bean = RoomEventSender.buildFollowMessage(roomId);
                        // With no follow message, nothing is broadcast and the attention icon is
                        // left unchanged.
                        if (bean == null){
                            return;
                        }
                        RoomEventSender.sendEventWithCallback(roomId, bean.getImGroupVoiceEventBean(), new MessageReceiveCallback() {
                            @Override
                            public void onMessageReceived(V2TIMMessage msg, String error) {
                                if (msg != null){
                                    // 更新房间关注
                                    if (roomView != null){
                                        roomView.setAttenVisible(true);
                                    }
                                    // After the group send succeeds, the same bean is also passed
                                    // to handleGroupMessage on this client.
                                    handleGroupMessage(bean);
                                }else {
                                    ToastUtil.showToast(error);
                                }
                            }
                        });
                    } else{
                        ToastUtil.showToast(msg);
                    }
                }
            });
        }else {
            VoiceRoomApi.delAttentRoom(roomId, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0){
                        liveEnterBean.setIsattention(0);
                        if (roomView != null){
                            roomView.setAttenVisible(false);
                        }
                        if (callback != null){
                            callback.onValue(true);
                        }
                    } else{
                        ToastUtil.showToast(msg);
                    }
                }
            });
        }
    }


    /**
     * Delegates leaving to the room view. Does nothing when that view was never built.
     */
    public void dismissPanel(){
        if (roomView != null){
            roomView.leaveRoom();
        }
    }

    /**
     * 加入协会
     */
    public void joinFamily(ValueCallback2<Boolean> callback){
        // Applies with the room id. Only when info[0] has is_not_approve_join equal to "1" is the
        // family id set to the room id and the callback fired with true. Any other reply just
        // shows the message.
        FamilyApi.setApply(liveEnterBean.getRoomId(), null, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0){
                    String is_not_approve_join = JSON.parseObject(info[0]).getString("is_not_approve_join");
                    if (!TextUtils.isEmpty(is_not_approve_join) && is_not_approve_join.equals("1")){
                        liveEnterBean.setFamilyid(liveEnterBean.getRoomId());
                        if (callback != null){
                            callback.onValue(true);
                        }
                    }
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tags are the same service strings used when each request was issued, so replies
        // still in flight are cancelled once the screen is destroyed.
        VoiceRoomApi.cancelRequest("User.setAttentRoom");
        VoiceRoomApi.cancelRequest("User.delAttentRoom");
        VoiceRoomApi.cancelRequest("Voiceroom.EnterRoom");
        FamilyApi.cancelRequest("Family.SetApply");
    }
}
