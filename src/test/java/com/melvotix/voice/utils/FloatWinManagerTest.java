/*
 * Tests the floating window left behind when a listener collapses a voice room from its menu.
 * collapse finishes the room, resumes the main screen that was stopped under it and finds the
 * FloatWinView among the direct children of its content view. The tests then tap the window to
 * re-enter, close it to leave the seat and the room, push a block event while it floats and check
 * that a turned-off speaker stays off after re-entry. The window lives in the FloatWinManager
 * singleton, which tearDown releases.
 */
package com.melvotix.voice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.im.bean.ImGroupVoiceEventBean;
import com.melvotix.main.activity.MainActivity;
import com.melvotix.voice.R;
import com.melvotix.voice.VoiceRooms;
import com.melvotix.voice.activity.AudienceActivity;
import com.melvotix.voice.dialog.MoreDialogmentTest;
import com.melvotix.voice.views.FloatWinView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class FloatWinManagerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @After
    public void tearDown() {
        // the window outlives the test's screens (it follows the user); later tests start without it
        FloatWinManager.getInstance().release();
    }

    /**
     * Collapses the room from its menu and returns the floating window on the main screen, which
     * the user was on before the room and is back on once it closes.
     */
    private static FloatWinView collapse(ActivityController<MainActivity> main, AudienceActivity screen) throws Exception {
        VoiceRooms.tapRow(MoreDialogmentTest.menu(screen).findViewById(R.id.rv_function), "收起房间");
        // The room activity finishes at once; the window shows up only on the activity that
        // resumes after it.
        assertTrue(screen.isFinishing());
        main.restart().resume();
        // Lets the work posted while main resumes run, including attaching the window.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        ViewGroup content = main.get().findViewById(android.R.id.content);
        // Only direct children of content are scanned; a window nested deeper is not found and the
        // AssertionError is raised.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatWinView) {
                return (FloatWinView) content.getChildAt(i);
            }
        }
        throw new AssertionError("no floating window");
    }

    /** The main screen, stopped under the room entered from it. */
    private static ActivityController<MainActivity> mainUnder() {
        // setup() creates, starts and resumes; pause and stop then leave main as it is under a
        // room it launched, so collapse can restart it.
        return Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
    }

    @Test
    public void collapsedRoomFloatsAndATapEntersItAgain() throws Exception {
        VoiceRooms.signIn("8191", "悬浮甲");
        // Built before enter, so main is already stopped underneath when the room opens.
        ActivityController<MainActivity> main = mainUnder();
        AudienceActivity screen = VoiceRooms.enter("8300");
        FloatWinView win = collapse(main, screen);
        assertEquals(View.VISIBLE, win.getVisibility());
        assertEquals("一起聊天吧", ((TextView) win.findViewById(R.id.tv)).getText().toString());
        // While the room floats, AppState's extra info holds its id; closing the window clears it.
        assertEquals("8300", AppState.getInstance().getExtraInfo());

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart count as a tap, which starts the room
        // again instead of moving the window.
        win.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        win.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent back = TestSupport.nextStarted();
        assertNotNull(back);
        assertEquals(AudienceActivity.class.getName(), back.getComponent().getClassName());
        // Both extras are 8300, the single id the room was entered with.
        assertEquals("8300", back.getStringExtra("room_id"));
        assertEquals("8300", back.getStringExtra("uid"));
    }

    @Test
    public void closingTheFloatingWindowLeavesTheSeatAndTheRoom() throws Exception {
        // The room opens with index 1 held by 8192, so the user is already seated when the room is
        // collapsed.
        VoiceRooms.roomReply("\"mic_list\": []", "\"mic_list\": [{\"id\":\"0\"},{\"id\":\"8192\",\"user_nickname\":\"悬浮乙\","
                + "\"status\":0},{\"id\":\"0\"},{\"id\":\"0\"},{\"id\":\"0\"},{\"id\":\"0\"}]");
        try {
            List<ImGroupVoiceEventBean> room = VoiceRooms.member("8301");
            VoiceRooms.signIn("8192", "悬浮乙");
            ActivityController<MainActivity> main = mainUnder();
            FloatWinView win = collapse(main, VoiceRooms.enter("8301"));

            VoiceRooms.click(win.findViewById(R.id.btn_close));
            assertEquals(View.GONE, win.getVisibility());
            // Closing sends a 20002 seat event with pos 2, the 1-based number of index 1, and a
            // 20006 event from the user.
            assertEquals(2, VoiceRooms.first(room, 20002).getSender().getPos());
            assertEquals("8192", VoiceRooms.first(room, 20006).getSender().getId());
            // the audio is gone: no room is remembered for a re-entry
            assertEquals(null, AppState.getInstance().getExtraInfo());
        } finally {
            // Undoes the roomReply change even when an assertion fails, so later tests get the
            // empty seat list again.
            TestSupport.reply("Voiceroom.EnterRoom", null);
        }
    }

    @Test
    public void listenerBlockedWhileTheRoomFloatsIsPutOutOfIt() throws Exception {
        VoiceRooms.member("8303");
        VoiceRooms.signIn("8194", "悬浮丁");
        ActivityController<MainActivity> main = mainUnder();
        FloatWinView win = collapse(main, VoiceRooms.enter("8303"));

        // A 20023 event naming the signed-in uid as acceptor reaches the floating room; the window
        // hides and the blocked toast shows.
        VoiceRooms.memberSends("8303", "{\"type\":20023,\"sender\":{\"id\":\"m8303\"},\"acceptor\":{\"id\":\"8194\"}}");
        assertTrue(TestSupport.waitFor(() -> win.getVisibility() == View.GONE));
        assertEquals("你被拉黑了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speakerTurnedOffStaysOffWhenTheRoomIsEnteredAgain() throws Exception {
        VoiceRooms.signIn("8193", "悬浮丙");
        ActivityController<MainActivity> main = mainUnder();
        AudienceActivity screen = VoiceRooms.enter("8302");
        // The speaker is turned off before collapsing; the icon's resource id proves the click
        // took effect.
        VoiceRooms.click(screen.findViewById(R.id.btn_voice));
        assertEquals(R.mipmap.icon_voice_close, shadowOf(((ImageView) screen.findViewById(R.id.btn_voice)).getDrawable()).getCreatedFromResId());

        FloatWinView win = collapse(main, screen);
        long now = SystemClock.uptimeMillis();
        win.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        win.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The intent the tap started is built into a fresh activity, which must still show the
        // closed speaker icon, so the setting outlives the collapse and re-entry.
        AudienceActivity again = Robolectric.buildActivity(AudienceActivity.class, TestSupport.nextStarted()).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(again).contains("ID: 8302")));
        assertEquals(R.mipmap.icon_voice_close, shadowOf(((ImageView) again.findViewById(R.id.btn_voice)).getDrawable()).getCreatedFromResId());
    }
}
