package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for the Meizu push SDK's RegisterStatus (not served): the result of a register, with
 * the push id.
 */
public class RegisterStatus {

    private String pushId;

    /**
     * Always null here, since nothing in this class sets pushId; the Meizu SDK's status carries
     * the push id the service issued.
     */
    public String getPushId() {
        return pushId;
    }
}
