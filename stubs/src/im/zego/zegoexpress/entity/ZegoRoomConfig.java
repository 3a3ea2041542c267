package im.zego.zegoexpress.entity;

/** Stand-in for the Zego Express RTC SDK (not served): room login options. */
public class ZegoRoomConfig {
    public boolean isUserStatusNotify;
}
