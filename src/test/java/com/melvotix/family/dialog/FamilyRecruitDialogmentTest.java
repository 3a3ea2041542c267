/*
 * Shows FamilyRecruitDialogment over a bare FragmentActivity with room_id 66, after signing in as
 * 8800 and waiting for loadConfig to finish. The first test checks the fee label, that an empty
 * text is refused with a toast, that the counter counts the text as typed while the request
 * carries it trimmed, and that the dialog closes after success. The second test taps confirm twice
 * in a row. Its replies depend on how many sends have been counted for the room, which shows that
 * the two taps produced one request.
 */
package com.melvotix.family.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.family.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FamilyRecruitDialogmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        AppState.getInstance().saveLogin("8800", "tk8800", true);
        // A one-element array lets the anonymous callback set a flag that the waiting lambda
        // reads.
        boolean[] loaded = new boolean[1];
        AppState.getInstance().loadConfig(new ValueCallback2<ConfigBean>() {
            @Override
            public void onValue(ConfigBean config) {
                loaded[0] = true;
            }
        });
        // setUp blocks until the config has loaded, so every test starts with it in place.
        assertTrue(TestSupport.waitFor(() -> loaded[0]));
    }

    @Test
    public void recruitMessageIsPublishedInTheRoomForTheFee() throws Exception {
        // The reply echoes room_id and content back in msg, so the toast shows exactly what was
        // sent.
        TestSupport.reply("Voiceroom.SendFamilyRecruit", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"${room_id}:${content}\",\"info\":[]}}");
        try {
            FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            FamilyRecruitDialogment dialog = open(room);
            View view = dialog.getDialog().getWindow().getDecorView();
            // The fee label is read as soon as the dialog opens.
            assertEquals("10  发布", ((TextView) view.findViewById(R.id.tv_price)).getText().toString());

            // nothing is sent without a text
            view.findViewById(R.id.btn_confirm).performClick();
            assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());

            ((EditText) view.findViewById(R.id.et_content)).setText(" 星光家族招人啦 ");
            // typing takes longer than the double-tap guard
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The counter counts the text as typed: one space, seven characters and one space give
            // 9.
            assertEquals("9/200", ((TextView) view.findViewById(R.id.tv_content_length)).getText().toString());
            view.findViewById(R.id.btn_confirm).performClick();
            // The message came back without the surrounding spaces, so the content is trimmed
            // before sending.
            assertTrue(TestSupport.waitFor(() -> "66:星光家族招人啦".equals(ShadowToast.getTextOfLatestToast())));
            // A successful send dismisses the dialog, which then no longer counts as added.
            assertTrue(TestSupport.waitFor(() -> !dialog.isAdded()));
        } finally {
            TestSupport.reply("Voiceroom.SendFamilyRecruit", null);
        }
    }

    private static FamilyRecruitDialogment open(FragmentActivity room) {
        FamilyRecruitDialogment dialog = new FamilyRecruitDialogment();
        Bundle args = new Bundle();
        args.putString("room_id", "66");
        dialog.setArguments(args);
        dialog.show(room.getSupportFragmentManager(), "FamilyRecruitDialogment");
        // Idling the main looper lets the show transaction run, so getDialog returns the shown
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void aDoubleTapSendsOneRecruitMessage() throws Exception {
        // the stand-in counts this user's sends to room 66: odd ones answer 单数条, even ones 双数条
        TestSupport.reply("Voiceroom.SendFamilyRecruit", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,"
                + "\"msg\":\"${Voiceroom.SendFamilyRecruit:room_id=66@uid?单数条|双数条}\",\"info\":[]}}");
        try {
            FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            View view = open(room).getDialog().getWindow().getDecorView();
            ((EditText) view.findViewById(R.id.et_content)).setText("星光家族招人啦");
            view.findViewById(R.id.btn_confirm).performClick();
            // The second tap comes right after the first, inside the guard window.
            view.findViewById(R.id.btn_confirm).performClick();
            // what the taps sent reaches the stand-in before any reply is taken
            Thread.sleep(300);
            // The first reply is the one for an odd-numbered send.
            assertTrue(TestSupport.waitFor(() -> ShadowToast.showedToast("单数条")));
            TestSupport.settle();
            // Advancing one second clears the guard before the next dialog is used.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            // so the next message is the second one sent
            view = open(room).getDialog().getWindow().getDecorView();
            ((EditText) view.findViewById(R.id.et_content)).setText("再招几个人");
            int shown = ShadowToast.shownToastCount();
            // Only one tap in the new dialog.
            view.findViewById(R.id.btn_confirm).performClick();
            assertTrue(TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown));
            // This send gets the even reply, so it is the second overall; a second request from
            // the double tap would have made it the third, which is odd.
            assertEquals("双数条", ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.reply("Voiceroom.SendFamilyRecruit", null);
        }
    }
}
