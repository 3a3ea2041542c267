package im.zego.zegoexpress.entity;

/** Stand-in for the Zego Express RTC SDK (not served): a user in a room. */
public class ZegoUser {
    public String userID;

    public ZegoUser(String userID) {
        this.userID = userID;
    }
}
