package im.zego.zegoexpress.constants;

/** Stand-in for the Zego Express RTC SDK (not served): the engine scenario. */
public enum ZegoScenario {
    /**
     * Only one value here; Zego's ZegoScenario has several more.
     */
    STANDARD_CHATROOM
}
