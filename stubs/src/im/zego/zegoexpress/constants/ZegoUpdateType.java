package im.zego.zegoexpress.constants;

/** Stand-in for the Zego Express RTC SDK (not served): whether users or streams were added or deleted. */
public enum ZegoUpdateType {
    ADD, DELETE
}
