package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoRoomLoginCallback;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;

/**
 * Stand-in for the Zego Express RTC SDK (not served): one engine per process that logs in to and
 * out of rooms at once and reports it on the main thread, as the real engine does. No audio is
 * captured, published or played.
 */
public class ZegoExpressEngine {
    private static ZegoExpressEngine engine;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IZegoEventHandler eventHandler;

    private ZegoExpressEngine() {
    }

    /**
     * The profile is ignored here, so no appID or appSign is checked, unlike Zego's engine, which
     * needs valid ones for login to succeed.
     */
    public static ZegoExpressEngine createEngine(ZegoEngineProfile profile, IZegoEventHandler eventHandler) {
        engine = new ZegoExpressEngine();
        engine.eventHandler = eventHandler;
        return engine;
    }

    public static void destroyEngine(final IZegoDestroyCompletionCallback callback) {
        engine = null;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onDestroyCompletion();
                }
            });
        }
    }

    public void setEventHandler(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void loginRoom(final String roomID, ZegoUser user, ZegoRoomConfig config, final IZegoRoomLoginCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Always code 0 here; Zego's engine reports a nonzero code when login fails.
                    callback.onRoomLoginResult(0, new JSONObject());
                }
                reportState(roomID, ZegoRoomStateChangedReason.LOGINED);
            }
        });
    }

    public void logoutRoom(final String roomID) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                reportState(roomID, ZegoRoomStateChangedReason.LOGOUT);
            }
        });
    }

    private void reportState(String roomID, ZegoRoomStateChangedReason reason) {
        if (eventHandler != null) {
            eventHandler.onRoomStateChanged(roomID, reason, 0, new JSONObject());
        }
    }

    public void enableAEC(boolean enable) {
    }

    public void enableHeadphoneAEC(boolean enable) {
    }

    public void startSoundLevelMonitor(int millisecond) {
    }

    public void stopSoundLevelMonitor() {
    }

    public void startPublishingStream(String streamID) {
    }

    public void stopPublishingStream() {
    }

    public void startPlayingStream(String streamID) {
    }

    public void stopPlayingStream(String streamID) {
    }

    public void muteMicrophone(boolean mute) {
    }

    public void muteSpeaker(boolean mute) {
    }
}
