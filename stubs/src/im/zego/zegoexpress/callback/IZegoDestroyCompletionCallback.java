package im.zego.zegoexpress.callback;

/** Stand-in for the Zego Express RTC SDK (not served): told when the engine is gone. */
public interface IZegoDestroyCompletionCallback {
    void onDestroyCompletion();
}
