/*
 * Helpers shared by the voice room tests, built on the IM SDK and the app's routing. A second
 * group member, named "m" plus the room id, logs in to the IM service, joins the room's group and
 * collects every custom group message as a room event. The member must be set up before signIn,
 * because only one IM user is current at a time and signIn logs the app's user back in. Room
 * entry, as listener or owner, goes through RouteNavigator, picks up the queued intent and waits
 * until the screen shows the room id. The view helpers find text in visible views only and tap
 * through the app's click guard.
 */
package com.melvotix.voice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.bean.LiveEnterBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.util.PrefsStore;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.im.bean.ImGroupVoiceEventBean;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.voice.activity.AnchorActivity;
import com.melvotix.voice.activity.AudienceActivity;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the voice tests share: a user signed in as login leaves him, a second member in the room's
 * IM group who records what the room sends (and can send to it), entering a room as listener or
 * as its owner, and finding the dialogs and list rows the room shows.
 */
public final class VoiceRooms {

    private VoiceRooms() {
    }

    /** As login leaves it: the user saved, the config loaded, IM logged in. */
    public static void signIn(String uid, String nick) throws Exception {
        // a new process: the part's own singletons start empty too, and no toast was shown yet
        for (String name : new String[]{"voice.zego.ZeGoUtils:sInstance", "voice.utils.FloatWinManager:instance",
                "common.util.ToastUtil:lastMessage"}) {
            // Each entry is "class:field" under com.melvotix; the field must be static, because it
            // is cleared with a null receiver. A missing class or field fails the sign-in with a
            // reflection exception.
            Field field = Class.forName("com.melvotix." + name.split(":")[0]).getDeclaredField(name.split(":")[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The token is "tk" followed by the uid, for example tk8101 for user 8101.
        AppState.getInstance().saveLogin(uid, "tk" + uid, true);
        // The nickname goes into the JSON unescaped, so it must not contain quotes or backslashes.
        PrefsStore.getInstance().putString("userInfo", "{\"id\":\"" + uid + "\",\"user_nickname\":\"" + nick
                + "\",\"avatar\":\"\",\"sex\":1}");
        // The config loads only once per process; later sign-ins reuse it.
        if (AppState.getInstance().getConfig() == null) {
            AppState.getInstance().loadConfig(new ValueCallback2<ConfigBean>() {
                @Override
                public void onValue(ConfigBean config) {
                }
            });
            assertTrue(TestSupport.waitFor(() -> AppState.getInstance().getConfig() != null));
        }
        // IM login comes last, which makes this user current again after a member logged in.
        ImManager.getInstance().login(uid);
    }

    /**
     * Another member ("m" + room id) joins the room's group; the list receives every room event
     * the group gets from then on. Call before signIn, which makes the app's user current again.
     */
    public static List<ImGroupVoiceEventBean> member(String roomId) {
        List<ImGroupVoiceEventBean> got = new ArrayList<>();
        // Login and join results are ignored; the collected events are what tests assert on.
        V2TIMManager.getInstance().login("m" + roomId, "", callback());
        V2TIMManager.getInstance().joinGroup(roomId, "", callback());
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                // Only custom messages from this room's group are kept; their bytes are read as
                // UTF-8 JSON and parsed into events.
                if (roomId.equals(msg.getGroupID()) && msg.getCustomElem() != null) {
                    got.add(JSON.parseObject(new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8),
                            ImGroupVoiceEventBean.class));
                }
            }
        });
        // The list is filled from IM callbacks after this returns, so callers read it after acting
        // and not before.
        return got;
    }

    /** The member "m" + room id sends a room event (JSON) to the group, then the app's user is current again. */
    public static void memberSends(String roomId, String json) {
        // The current IM user is saved first so it can be logged back in once the member has sent.
        String me = V2TIMManager.getInstance().getLoginUser();
        V2TIMManager.getInstance().login("m" + roomId, "", callback());
        V2TIMManager.getInstance().sendGroupCustomMessage(json.getBytes(StandardCharsets.UTF_8), roomId, 0,
                new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage message) {
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
        // Sending does not wait for its callback; the app's user is made current again right away.
        V2TIMManager.getInstance().login(me, "", callback());
    }

    /** The first event of this type the member got, or null. */
    public static ImGroupVoiceEventBean first(List<ImGroupVoiceEventBean> events, int type) {
        // The scan runs over a copy, so events that arrive from the listener during the loop do
        // not disturb it.
        for (ImGroupVoiceEventBean event : new ArrayList<>(events)) {
            if (event.getType() == type) {
                return event;
            }
        }
        return null;
    }

    /** The shipped Voiceroom.EnterRoom reply with some of its text replaced ("old", "new", ...). */
    public static void roomReply(String... replace) throws Exception {
        // The path is relative, so the tests must run from the directory that holds stubs.
        String json = new String(Files.readAllBytes(new File("stubs/server/replies/Voiceroom.EnterRoom.json").toPath()),
                StandardCharsets.UTF_8);
        // Arguments come in pairs of old text then new text, applied in order to every occurrence;
        // an odd count fails on the missing last partner.
        for (int i = 0; i < replace.length; i += 2) {
            json = json.replace(replace[i], replace[i + 1]);
        }
        TestSupport.reply("Voiceroom.EnterRoom", json);
    }

    /** Enters owner's room (its id the owner's) as a listener. */
    public static AudienceActivity enter(String ownerUid) throws Exception {
        return enter(ownerUid, ownerUid);
    }

    /** Enters owner's room roomId as a listener, as the room lists do (ARouter /voice/AudienceActivity). */
    public static AudienceActivity enter(String ownerUid, String roomId) throws Exception {
        // The stream name is owner id, underscore, room id, for example 8200_8200 when the room id
        // is the owner's.
        RouteNavigator.navigateToAudienceLive(ownerUid, ownerUid + "_" + roomId, roomId);
        Intent intent = TestSupport.nextStarted();
        assertNotNull(intent);
        AudienceActivity room = Robolectric.buildActivity(AudienceActivity.class, intent).setup().get();
        // The room loads after setup, so entry waits until the screen text shows the room id.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(room).contains("ID: " + roomId)));
        return room;
    }

    /**
     * Opens uid's own room as its owner (ARouter /voice/AnchorActivity), the room being the
     * shipped Voiceroom.EnterRoom reply for that uid with some of its text replaced.
     */
    public static AnchorActivity own(String uid, String... replace) throws Exception {
        // The shipped reply's placeholders are filled for this uid first (owner, room id, stream
        // uid_uid, server host), and the caller's pairs are applied afterwards.
        String json = new String(Files.readAllBytes(new File("stubs/server/replies/Voiceroom.EnterRoom.json").toPath()),
                StandardCharsets.UTF_8).replace("${liveuid}", uid).replace("${room_id}", uid).replace("${stream}", uid + "_" + uid)
                .replace("${host}", AppState.serverHost);
        for (int i = 0; i < replace.length; i += 2) {
            json = json.replace(replace[i], replace[i + 1]);
        }
        // Only the first entry of data.info becomes the room bean that is handed to the owner
        // route.
        LiveEnterBean bean = JSON.parseObject(json).getJSONObject("data").getJSONArray("info").getJSONObject(0)
                .toJavaObject(LiveEnterBean.class);
        RouteNavigator.navigateToAnchorLive(bean);
        Intent intent = TestSupport.nextStarted();
        assertNotNull(intent);
        AnchorActivity room = Robolectric.buildActivity(AnchorActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(room).contains("ID: " + uid)));
        return room;
    }

    /** The dialog fragment shown under this tag, once it is on screen. */
    public static AbsDialogFragment dialog(FragmentActivity activity, String tag) throws InterruptedException {
        AbsDialogFragment[] shown = new AbsDialogFragment[1];
        // The one-element array lets the lambda hand back the fragment it found. Waiting goes on
        // until the fragment exists, has a dialog and that dialog is showing.
        assertTrue(tag, TestSupport.waitFor(() -> (shown[0] = (AbsDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(tag)) != null && shown[0].getDialog() != null && shown[0].getDialog().isShowing()));
        return shown[0];
    }

    /** The first visible view under root that shows this text, or null. */
    public static View withText(View root, String text) {
        // A hidden view hides its whole subtree, so text inside it is never matched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must equal the wanted text; a partial match does not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Search is depth first in child order, so the first match in that order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row that shows this text (the nearest clickable view around it). */
    public static void tapRow(View root, String text) {
        View shown = withText(root, text);
        assertNotNull(text, shown);
        // Climbing stops at the first view with a click listener; some ancestor of the text must
        // have one.
        while (!shown.hasOnClickListeners()) {
            shown = (View) shown.getParent();
        }
        click(shown);
    }

    /** A tap after the app's click guard (500 ms between clicks) lets it through. */
    public static void click(View view) {
        // Moving the clock 600 ms, past the 500 ms guard, makes each tap count even when taps come
        // in quick succession.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        // performClick returns true only when a click listener ran, so a tap that nothing handles
        // fails the test.
        assertTrue(view.performClick());
    }

    /**
     * A no-op callback for IM calls whose outcome the helpers never check.
     */
    private static V2TIMCallback callback() {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        };
    }
}
