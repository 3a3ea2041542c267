/*
 * Wraps one Zego Express voice engine and one RT stream player behind a lazily created singleton.
 * Callers join a room with enterRoom and pass a ZeGoRoomEvent, which receives login results and
 * microphone activity from the engine's event handler. Remote streams are played or stopped
 * automatically as they are added to or removed from the room. mInRtcRoom, mRoomId and
 * mZeGoRoomEvent are shared between the public calls and the engine callbacks, and most engine
 * calls go through checkEngine so the engine is created on demand. destroy stops the player, logs
 * out and tears everything down, and the next call rebuilds the engine.
 */
package com.melvotix.voice.zego;

import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.content.ContextKeeper;
import com.qiniu.droid.rtplayer.QNRTPlayer;
import com.qiniu.droid.rtplayer.QNRTPlayerFactory;
import com.qiniu.droid.rtplayer.QNRTPlayerSetting;
import com.qiniu.droid.rtplayer.QNRTPlayerUrl;
import com.melvotix.common.AppState;
import com.melvotix.common.CommonAppContext;
import com.melvotix.common.util.ToastUtil;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoRoomLoginCallback;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;

import org.json.JSONObject;

public class ZeGoUtils {
    /**
     * Shared instance, built once by getInstance; all state below lives in it and is also read by
     * the engine callbacks.
     */
    private static ZeGoUtils sInstance = null;
    /**
     * Null until createEngine runs and again after destroyEngine; checkEngine recreates it on
     * demand.
     */
    private ZegoExpressEngine engine;
    /**
     * Set true only when loginRoom reports errorCode 0, and cleared on logout, kick-out, failed
     * reconnect or destroyEngine; enterRoom uses it to refuse a second login.
     */
    private boolean mInRtcRoom = false;
    /**
     * Taken from the LOGINED state change and used by logoutRoom to leave that room.
     */
    private String mRoomId;
    private ZeGoRoomEvent mZeGoRoomEvent;
    /**
     * Created by createPlay and freed by release; every player method returns early while it is
     * null.
     */
    private QNRTPlayer mRTPlayer;
    /**
     * Holds the URL last passed to play, so resumePlay can restart the same stream.
     */
    private QNRTPlayerUrl mRTUrl;

    public ZeGoUtils() {

    }

    public static ZeGoUtils getInstance() {
        // The unlocked test skips the lock once the instance exists, and the locked test stops two
        // threads from both constructing it.
        if (sInstance == null) {
            synchronized (ZeGoUtils.class){
                if (sInstance == null){
                    sInstance = new ZeGoUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * 创建即构引擎
     */
    public void createEngine() {
        ZegoEngineProfile profile = new ZegoEngineProfile();
        //开发者APPID
        profile.appID = ZeGoContans.APP_ID;
        profile.appSign = ZeGoContans.APP_SIGN;
        profile.scenario = ZegoScenario.STANDARD_CHATROOM;
        profile.application = CommonAppContext.instance;
        engine = ZegoExpressEngine.createEngine(profile, null);
        // Echo cancellation is on for the speaker path and off when headphones are used.
        engine.enableAEC(true);
        engine.enableHeadphoneAEC(false);
        // Sound levels arrive every 600 ms through onCapturedSoundLevelUpdate, which drives
        // onVoiceLevel.
        engine.startSoundLevelMonitor(600);
        engine.setEventHandler(new IZegoEventHandler() {
            @Override
            public void onRoomStateChanged(String roomID, ZegoRoomStateChangedReason reason, int errorCode, JSONObject extendedData) {
                // Only LOGINED, LOGIN_FAILED, RECONNECT_FAILED, KICK_OUT and LOGOUT change state
                // here. Every other reason is ignored.
                if (reason == ZegoRoomStateChangedReason.LOGINING) {
                } else if (reason == ZegoRoomStateChangedReason.LOGINED) {
                    if (mZeGoRoomEvent != null) {
                        // Success is reported from the state change, while mInRtcRoom is set
                        // separately by the loginRoom result callback.
                        mZeGoRoomEvent.onEnterRoomSuccess();
                    }
                    mRoomId = roomID;
                } else if (reason == ZegoRoomStateChangedReason.LOGIN_FAILED) {
                    if (mZeGoRoomEvent != null) {
                        mZeGoRoomEvent.onEnterError();
                    }
                } else if (reason == ZegoRoomStateChangedReason.RECONNECTING) {
                } else if (reason == ZegoRoomStateChangedReason.RECONNECTED) {
                } else if (reason == ZegoRoomStateChangedReason.RECONNECT_FAILED) {
                    mInRtcRoom = false;
                } else if (reason == ZegoRoomStateChangedReason.KICK_OUT) {
                    mInRtcRoom = false;
                } else if (reason == ZegoRoomStateChangedReason.LOGOUT) {
                    // Besides destroyEngine, RECONNECT_FAILED and KICK_OUT, this is the only place
                    // that clears mInRtcRoom.
                    mInRtcRoom = false;
                } else if (reason == ZegoRoomStateChangedReason.LOGOUT_FAILED) {
                }
            }

            @Override
            public void onRoomUserUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoUser> userList) {
            }

            @Override
            public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList, JSONObject extendedData) {
                Log.d("TAG", "onRoomStreamUpdate: ");
                // Each added stream is played and each deleted one is stopped, so the room's
                // remote audio follows the server's stream list without any caller action.
                if (updateType == ZegoUpdateType.ADD) {
                    for (int i = 0; i < streamList.size(); i++) {
                        startPlayingStream(streamList.get(i).streamID);
                    }
                }
                if (updateType == ZegoUpdateType.DELETE) {
                    for (int i = 0; i < streamList.size(); i++) {
                        stopPlayingStream(streamList.get(i).streamID);
                    }
                }
            }

            @Override
            public void onCapturedSoundLevelUpdate(float soundLevel) {
                if (mZeGoRoomEvent != null) {
                    // The threshold is 1.0: a level of 0.5 reports false (quiet) and 3.2 reports
                    // true (speaking).
                    mZeGoRoomEvent.onVoiceLevel(soundLevel > 1.0F);
                }
            }

        });
    }

    private void checkEngine() {
        // Lazy creation lets any public call run before createEngine, and the new engine gets the
        // profile, AEC settings and event handler set there.
        if (engine == null) {
            createEngine();
        }
    }

    /**
     * 加入房间
     *
     * @param roomId   房间ID
     * @param callback 加入房间回调
     */
    public void enterRoom(String roomId, ZeGoRoomEvent callback) {
        checkEngine();
        //用户id设置为本地的用户id
        ZegoUser user = new ZegoUser(AppState.getInstance().getUid());
        ZegoRoomConfig config = new ZegoRoomConfig();
        config.isUserStatusNotify = true;
        // The callback is stored before the mInRtcRoom check, so a repeat call still reports
        // onEnterCancel to this new caller and later events go to it.
        setEventHandler(callback);
        if (!mInRtcRoom) {
            engine.loginRoom(roomId, user, config, new IZegoRoomLoginCallback() {
                @Override
                public void onRoomLoginResult(int errorCode, JSONObject extendedData) {
                    // Only errorCode 0 marks the room as joined; any other code shows a toast and
                    // leaves mInRtcRoom false, so a later enterRoom can retry.
                    if (errorCode == 0) {
                        mInRtcRoom = true;
                        //加入房间成功
                    } else {
                        //加入房间失败
                        ToastUtil.showToast("加入房间失败" + errorCode);
                    }
                }
            });
        } else {
            if (mZeGoRoomEvent != null) {
                mZeGoRoomEvent.onEnterCancel();
            }
        }
    }

    public Boolean getIsInRtcRoom() {
        return mInRtcRoom;
    }

    /**
     * 设置事件监听
     */
    private void setEventHandler(ZeGoRoomEvent callback) {
        checkEngine();
        mZeGoRoomEvent = callback;
    }

    /**
     * 开始推流
     *
     * @param streamID 流ID
     */
    public void startPublishingStream(String streamID) {
        checkEngine();
        engine.startPublishingStream(streamID);
    }

    /**
     * 开始拉流
     *
     * @param streamID 流ID
     */
    public void startPlayingStream(String streamID) {
        checkEngine();
        engine.startPlayingStream(streamID);
    }

    //停止拉流
    public void stopPlayingStream(String streamID) {
        checkEngine();
        engine.stopPlayingStream(streamID);
    }


    /**
     * 退出房间
     */
    public void logoutRoom() {
        checkEngine();
        // Publishing is stopped before leaving so the local stream is not left running.
        engine.stopPublishingStream();
        engine.logoutRoom(mRoomId);
    }

    public void muteMicrophone(boolean mute) {
        checkEngine();
        //静音
        engine.muteMicrophone(mute);
    }

    public void muteSpeaker(boolean mute) {
        checkEngine();
        engine.muteSpeaker(mute);
    }

    /**
     * 销毁语音
     */
    public void destroyEngine() {
        engine.stopSoundLevelMonitor();
        ZegoExpressEngine.destroyEngine(null);
        engine = null;
        // Resetting these together with engine means the next enterRoom logs in again instead of
        // getting onEnterCancel.
        mRoomId = null;
        mZeGoRoomEvent = null;
        mInRtcRoom = false;
        AppState.getInstance().setExtraInfo(null);
        AppState.getInstance().setEnabledFlag(true);
        // Voice teardown also frees the RT player; play rebuilds it through createPlay.
        release();
    }

    public void destroy() {
        // The player is stopped, the room is left, and then the engine and player are destroyed;
        // logoutRoom goes through checkEngine, so it creates an engine if none exists.
        stopPlay();
        logoutRoom();
        destroyEngine();

    }

    // create play
    public void createPlay() {
        if (mRTPlayer == null) {
            // The player and its data source are made together once, and later calls reuse them
            // until release.
            mRTPlayer = QNRTPlayerFactory.createQNRTPlayer(ContextKeeper.getApplicationContext());
            //播放器的基础设置
            QNRTPlayerSetting setting = new QNRTPlayerSetting();
            mRTPlayer.initPlayer(setting);
            mRTUrl = new QNRTPlayerUrl();     // 创建DataSource
        }
    }

    // play
    public void play(String url) {
        // createPlay runs first, so even an empty URL leaves a player allocated.
        createPlay();

        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mRTPlayer == null) {
            return;
        }
        // Failures while setting the URL or starting playback are only logged and are not passed
        // to the caller.
        try {
            mRTUrl.setURL(url);               // 为DataSource设置拉流地址
            mRTPlayer.playUrl(mRTUrl);
        } catch (Exception e) {
            Log.d("TAG", "play: ");
        }
    }

    // stop play
    public void stopPlay() {
        if (mRTPlayer == null) {
            return;
        }
        mRTPlayer.stopPlay();
    }

    // resume play
    public void resumePlay() {
        if (mRTPlayer == null) {
            return;
        }
        // Replays mRTUrl, which holds the URL last given to play.
        mRTPlayer.playUrl(mRTUrl);
    }

    // 设置 mute
    public void setMute(boolean mute) {
        if (mRTPlayer == null) {
            return;
        }
        // Mutes only the RT player's audio; the voice engine is controlled by muteMicrophone and
        // muteSpeaker.
        mRTPlayer.muteAudio(mute);
    }

    // 销毁实例
    public void release() {
        if (mRTPlayer != null) {
            mRTPlayer.releasePlayer();
            // Nulling the field lets createPlay build a fresh player next time; mRTUrl is kept
            // until createPlay replaces it.
            this.mRTPlayer = null;
        }
    }

    public void startPlaying(String pod, String url) {

    }

    public void stopPlaying(String pd) {

    }
}
