package im.zego.zegoexpress.constants;

/** Stand-in for the Zego Express RTC SDK (not served): the room states reported to IZegoEventHandler. */
public enum ZegoRoomStateChangedReason {
    LOGINING, LOGINED, LOGIN_FAILED, RECONNECTING, RECONNECTED, RECONNECT_FAILED, KICK_OUT, LOGOUT, LOGOUT_FAILED
}
