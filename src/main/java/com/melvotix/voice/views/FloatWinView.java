/*
 * Shows a draggable floating window for a voice room the user is still in while away from the room
 * screen. The constructor inflates the layout and registers the view with EventBus, and showWin
 * then stores the room's owner, group, seat and window type and sets active. While active, the
 * handlers follow messages for that group, skill results and group dismissal. Blacklisting, a won
 * skill 1 and CloseWinEvent all end in closeRoom, which gives up the seat, sends the exit message,
 * hides the window, quits the group for non-owners and destroys the voice engine. Call unregister
 * to detach the view from EventBus.
 */
package com.melvotix.voice.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bun.miitmdid.content.ContextKeeper;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.melvotix.common.AppState;
import com.melvotix.common.event.CloseWinEvent;
import com.melvotix.common.event.HideWinEvent;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.bean.ImGroupMessageBean;
import com.melvotix.im.bean.ImGroupVoiceEventBean;
import com.melvotix.im.bean.ImSkillBean;
import com.melvotix.im.chat2.GroupMessageManager;
import com.melvotix.im.event.ImGroupDismissEvent;
import com.melvotix.voice.R;
import com.melvotix.voice.api.VoiceRoomApi;
import com.melvotix.voice.utils.FloatWinManager;
import com.melvotix.voice.utils.RoomEventSender;
import com.melvotix.voice.zego.ZeGoUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/*房间窗口*/
public class FloatWinView extends FloatingMagnetView implements View.OnClickListener{

    private GifImageView iconGifView;
    private TextView titleText;
    private ImageView backgroundView;//背景图
    private View closeButton;
    private String ownerId;
    private String groupId;
    /**
     * -1 means the user holds no seat. Other values are zero-based and are sent to the server as
     * seatIndex + 1.
     */
    private int seatIndex = -1;
    /**
     * Type 2 picks the purple icon and keeps the owner from being closed by skill 1. Type 3 picks
     * yellow, and any other value picks pink.
     */
    private int winType;
    /**
     * Blocks the group-message, skill and dismiss handlers until showWin runs and after
     * deactivate. onCloseWin and onHideWin never check it.
     */
    private boolean active;

    public FloatWinView(@NonNull Context context) {
        this(context, R.layout.view_voice_float_win);
    }

    public FloatWinView(@NonNull Context context,@LayoutRes int layoutId) {
        super(context, null);
        inflate(context, layoutId, this);
        iconGifView = findViewById(R.id.gif);
        titleText = findViewById(R.id.tv);
        backgroundView = findViewById(R.id.bg);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        // Registration happens here, before showWin, so events can arrive while no room is set;
        // the active flag covers that gap.
        EventBus.getDefault().register(this);
    }

    /*显示房间*/
    public void showWin(String ownerId,String groupId,String bgUrl,int winType,String name,int seatIndex) {
        this.ownerId = ownerId;
        this.groupId = groupId;
        this.seatIndex = seatIndex;
        this.winType = winType;
        // A failed background load is swallowed, so the window still shows its icon and title.
        try{
            ImageLoader.loadGif(ContextKeeper.getApplicationContext(), bgUrl, backgroundView);
        }catch(Exception e) {
        }
        //显示默认图
        if (iconGifView != null) {
            Drawable drawable = iconGifView.getDrawable();
            // The icon is set only when the gif view has no drawable yet, so an icon kept from an
            // earlier showWin call stays.
            if (drawable == null) {
                if (winType == 2) {
                    iconGifView.setImageResource(R.mipmap.icon_voice_pruple);
                } else if (winType == 3) {
                    iconGifView.setImageResource(R.mipmap.icon_voice_yellow);
                } else {
                    iconGifView.setImageResource(R.mipmap.icon_voice_pink);
                }
            }
        }
        titleText.setText(name);
        active = true;
    }

    /**
     * Only the filtered handlers stop reacting; a CloseWinEvent still runs closeRoom.
     */
    public void deactivate() {
        active = false;
    }

    @Override
    public void onClick(View v){
        if (v.getId() == R.id.btn_close){
            closeRoom();
        }
    }

    /*收到群消息*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageEvent(ImGroupMessageBean event) {
        if (event == null) {
            return;
        }
        if (!active) {
            return;
        }
        if (!Objects.equals(event.getGroup_id(), groupId)) {
            return;
        }

        if (event.getType() == ImGroupMessageBean.TYPE_VOIVE_EVENT) {
            //语音消息
            final ImGroupVoiceEventBean voiceEventBean = event.getImGroupVoiceEventBean();
            // Seat events only matter while this user holds a seat; -1 means no seat. The
            // blacklist event applies with or without a seat.
            if (voiceEventBean == null || (seatIndex <= -1 && voiceEventBean.getType() != ImGroupVoiceEventBean.LARoomSignalTypeRoomBeBlack)) {
                return;
            }
            //接受者
            ImGroupVoiceEventBean.SenderDTO acceptor = voiceEventBean.getAcceptor();
            // Acceptor signals aimed at this user. Hold-down-mic drops the seat and leaves the
            // audio room but keeps the window. Blacklist shows a toast and runs the full
            // closeRoom.
            if (acceptor != null && acceptor.getId().equals(AppState.getInstance().getUid())){
                switch (voiceEventBean.getType()) {
                    case ImGroupVoiceEventBean.LARoomSignalTypeHoldUserDownMic:
                        //下麦位
                        seatIndex = -1;
                        ZeGoUtils.getInstance().logoutRoom();
                        break;
                    case ImGroupVoiceEventBean.LARoomSignalTypeRoomBeBlack:
                        ToastUtil.showToast("你被拉黑了");
                        closeRoom();
                        break;
                }
            }

            // A down-mic signal is matched on the sender. When the user stepped down themselves,
            // the seat and audio room are dropped, and a non-owner also quits the IM group.
            if (voiceEventBean.getType() == ImGroupVoiceEventBean.LARoomSignalTypeDownMic){
                //发送者
                ImGroupVoiceEventBean.SenderDTO sender = voiceEventBean.getSender();
                if (sender == null) return;
                if (!TextUtils.isEmpty(sender.getId()) && sender.getId().equals(AppState.getInstance().getUid())){
                    //自己下麦位
                    seatIndex = -1;
                    ZeGoUtils.getInstance().logoutRoom();
                    //离开房间
                    if (!TextUtils.isEmpty(AppState.getInstance().getUid()) && !ownerId.equals(AppState.getInstance().getUid())){
                        GroupMessageManager.getInstance().quitGroup2(groupId);
                    }
                }
            }
        }
    }

    /*收到技能事件*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImSkillBean(ImSkillBean event) {
        if (!active) {
            return;
        }
        if (event == null) return;
        // Only winning skill events aimed at this user count. Example: touid equals uid, skillid
        // 1, winType 3 gives closeRoom; the same event with winType 2 while the user owns the room
        // returns.
        if(event.getIswin() == 1){
            if (event.getTouid().equals(AppState.getInstance().getUid())){
                switch (event.getSkillid()){
                    case 1:
                        if (winType == 2 && AppState.getInstance().getUid().equals(ownerId)){
                            return;
                        }
                        closeRoom();
                        break;
                }
            }
        }
    }

    /*关闭房间*/
    public void closeRoom() {
        // Example: seatIndex 0 broadcasts position 1 with state 0, then calls setMic with action 2
        // for position 1. seatIndex goes back to -1 only when the server answers code 0, and the
        // rest of closeRoom runs without waiting for that reply.
        if (seatIndex > -1) {
            //下麦位
            RoomEventSender.sendPosUpdate(groupId, seatIndex + 1, 0);
            VoiceRoomApi.setMic(ownerId, AppState.getInstance().getUid(), 2, seatIndex + 1, groupId, new HttpCallback() {

                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        seatIndex = -1;
                    } else {
                        ToastUtil.showToast(msg);
                    }
                }
            });
        }
        RoomEventSender.buildExitMessage(groupId, null, null);
        FloatWinManager.getInstance().hide();
        //离开房间
        if (!TextUtils.isEmpty(AppState.getInstance().getUid()) && !TextUtils.isEmpty(ownerId) && !ownerId.equals(AppState.getInstance().getUid())){
            GroupMessageManager.getInstance().quitGroup2(groupId);
        }
        ZeGoUtils.getInstance().destroy();
    }

    /*群组已退出或解散*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupDismiss(ImGroupDismissEvent e) {
        if (e == null) return;
        if (!active) return;
        // Dismissing the shown group only hides the window and destroys the engine. It skips
        // closeRoom's seat release, exit message and group quit.
        if (e.getGroup_id().equals(groupId)) {
            ToastUtil.showToast("房间已结束");
            FloatWinManager.getInstance().hide();
            ZeGoUtils.getInstance().destroy();
        }
    }

    /*关闭房间的通知*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseWin(CloseWinEvent e) {
        // Runs whether or not the window is active.
        closeRoom();
    }

    /*隐藏窗口*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideWin(HideWinEvent e) {
        FloatWinManager.getInstance().hide();
    }

    /**
     * Must be called to undo the registration done in the constructor.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

}
