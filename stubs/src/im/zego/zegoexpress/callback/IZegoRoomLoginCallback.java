package im.zego.zegoexpress.callback;

import org.json.JSONObject;

/** Stand-in for the Zego Express RTC SDK (not served): the result of loginRoom, 0 = success. */
public interface IZegoRoomLoginCallback {
    void onRoomLoginResult(int errorCode, JSONObject extendedData);
}
