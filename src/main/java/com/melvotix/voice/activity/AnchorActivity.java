/*
 * Opens the host side of a voice room from a LiveEnterBean carried in the launching Intent, so no
 * enter request is made. initViews builds the room and bottom views once, then loadRoomInfo copies
 * the bean's ids into the base fields, decides from the room id saved in AppState whether to start
 * link-mic playback, records the new id and calls initRoom.
 */
package com.melvotix.voice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.LiveEnterBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.family.dialog.FamilyRecruitDialogment;
import com.melvotix.voice.R;
import com.melvotix.voice.views.VoiceBottomView;
import com.melvotix.voice.views.VoiceRoomView;
import com.melvotix.voice.zego.ZeGoUtils;

@Route(path = "/voice/AnchorActivity")
public class AnchorActivity extends VoiceBaseActivity {

    /**
     * Stores the bean under the key that loadRoomInfo reads back with getParcelableExtra.
     */
    public static void start(Context context, LiveEnterBean bean){
        Intent intent = new Intent(context, AnchorActivity.class);
        intent.putExtra("live_enter_bean", bean);
        context.startActivity(intent);
    }
    
    private boolean linkmicPulling = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_anchor;
    }

    @Override
    protected void initViews() {
        super.initViews();

        containerView = findViewById(R.id.container);
        // The null checks keep the views from being built twice if initViews runs again. Both
        // views must exist before loadRoomInfo, which uses bottomView and roomView.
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
        // A missing bean returns early, so the ids stay unset and initRoom is never called.
        liveEnterBean =  getIntent().getParcelableExtra("live_enter_bean");
        if (liveEnterBean == null){
            return;
        }
        ImageLoader.loadImage(context, liveEnterBean.getThumb(), coverView);
        liveUid = liveEnterBean.getUid();
        roomId = liveEnterBean.getRoomId();
        stream = liveEnterBean.getStream();

        // AppState holds the last room id. If it is empty, link-mic playback starts and
        // linkmicPulling becomes true. If it matches this room, playback stays off and the bottom
        // view is muted when the enabled flag is off.
        String savedRoomId = AppState.getInstance().getExtraInfo();
        if (!TextUtils.isEmpty(savedRoomId)){
            // 房间号相等
            if (savedRoomId.equals(roomId)){
                if (bottomView != null && !AppState.getInstance().isEnabledFlag()){
                    bottomView.setVoiceOn(false);
                }
                linkmicPulling = false;
            }
        }else {
            // 自动播放连麦
            prepareLinkMic();
            ZeGoUtils.getInstance().play(liveEnterBean.getLinkmicPull());
            linkmicPulling = true;
        }
        // Saved after the comparison, so the next entry is checked against this room.
        AppState.getInstance().setExtraInfo(roomId);
        initRoom(false);

        LiveEnterBean.SkillEffectDTO skillEffect = liveEnterBean.getSkillEffect();
        if (skillEffect != null){
            if (skillEffect.getShutUpTime() > 0){
                setShutUpTime(skillEffect.getShutUpTime());
            }
            setAbnormalChatNumber(skillEffect.getAbnormalChatNumber());
        }

        // The car effect plays only on an entry that has just started link-mic playback.
        if (roomView != null && linkmicPulling){
            // 座驾
            LiveEnterBean.CarDTO car =  liveEnterBean.getCar();
            if (car != null){
                showCar(car);
            }
        }

    }


    /**
     * 招工
     */
    public void showRecruitDialog(){
        if (liveEnterBean == null){
            return;
        }
        FamilyRecruitDialogment dialog = new FamilyRecruitDialogment();
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "FamilyRecruitDialogment");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
