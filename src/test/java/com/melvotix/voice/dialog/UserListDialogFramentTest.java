/*
 * Opens the online-user list from the room's tv_online counter and checks what it lists, how it
 * updates the counter and that tapping a row opens that user's card. The list loads after the
 * dialog opens, so every check on its text waits for a known name first. Picking a row closes the
 * list and hands over to UserInfoDialogment.
 */
package com.melvotix.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.voice.R;
import com.melvotix.voice.VoiceRooms;
import com.melvotix.voice.activity.AudienceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class UserListDialogFramentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void onlineListShowsWhoIsInAndOpensTheirCard() throws Exception {
        VoiceRooms.signIn("8196", "在线乙");
        AudienceActivity screen = VoiceRooms.enter("8296");
        // Signed in as 8196 but entering room 8296, so the user is a listener whose list shows
        // others, not himself.
        VoiceRooms.click(screen.findViewById(R.id.tv_online));

        AbsDialogFragment list = VoiceRooms.dialog(screen, "UserListDialogFrament");
        // The rows arrive after the dialog shows; the wait makes the later reads see a filled
        // list.
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(list.getDialog().getWindow().getDecorView()).contains("在线甲")));
        String text = TestSupport.viewText(list.getDialog().getWindow().getDecorView());
        assertTrue(text, text.startsWith("在线用户(1) |"));
        // The owner's row shows the owner badge, 25 and the level as adjacent texts in that order.
        assertTrue(text, text.contains("| 房主 | 25 | Lv.3 |"));
        // the list brings the current count back to the room
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_online)).getText().toString());

        // Tapping the row opens the card for uid 3401 and dismisses the list, which is why
        // getDialog() may already be null below.
        VoiceRooms.tapRow(list.getDialog().getWindow().getDecorView(), "在线甲");
        AbsDialogFragment card = VoiceRooms.dialog(screen, "UserInfoDialogment");
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(card.getDialog().getWindow().getDecorView()).contains("ID:3401")));
        assertTrue(list.getDialog() == null || !list.getDialog().isShowing());
    }
}
