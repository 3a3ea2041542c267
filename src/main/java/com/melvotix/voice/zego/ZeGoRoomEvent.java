/*
 * Callbacks reporting the room-join outcome and whether the local microphone is active.
 */
package com.melvotix.voice.zego;

public interface ZeGoRoomEvent {
    //进入房间成功
    void onEnterRoomSuccess();
    //进入房间取消(重复进入房间)
    void onEnterCancel();
    //进入房间失败(进入房间操作失败)
    void onEnterError();

    void onVoiceLevel(boolean state);
}
