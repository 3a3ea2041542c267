package im.zego.zegoexpress.entity;

/** Stand-in for the Zego Express RTC SDK (not served): a stream in a room. */
public class ZegoStream {
    public String streamID;
}
