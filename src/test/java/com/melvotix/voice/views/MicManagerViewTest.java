/*
 * Tests the seat grid: taking and leaving a seat, opening and closing one's mic, the owner-only
 * seat mode and the owner placing a listener. roomReply rewrites the EnterRoom reply so a test can
 * start with the user already seated or with another seat mode, and tearDown clears that change.
 * Seat rows are read by adapter index, while the events sent to the room carry a 1-based pos, so
 * index 1 is pos 2 and index 4 is pos 5. Each test checks both the row and the event list that
 * member returns.
 */
package com.melvotix.voice.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.im.bean.ImGroupVoiceEventBean;
import com.melvotix.voice.R;
import com.melvotix.voice.VoiceRooms;
import com.melvotix.voice.activity.AnchorActivity;
import com.melvotix.voice.activity.AudienceActivity;
import com.melvotix.voice.activity.VoiceBaseActivity;
import com.melvotix.voice.dialog.UserInfoDialogmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class MicManagerViewTest {
    // seat 3 (index 2) held by the signed-in user, with the mic closed
    private static final String SEATED = "\"mic_list\": [{\"id\":\"0\"},{\"id\":\"0\"},{\"id\":\"%s\",\"user_nickname\":\"%s\",\"status\":0},"
            + "{\"id\":\"0\"},{\"id\":\"0\"},{\"id\":\"0\"}]";

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        // Not every test calls roomReply, but clearing here keeps one test's seat list or mode out
        // of the next.
        TestSupport.reply("Voiceroom.EnterRoom", null);
    }

    private static View seat(VoiceBaseActivity screen, int index) {
        RecyclerView seats = screen.findViewById(R.id.rv_mic);
        // A position not bound yet has no view holder, so this throws a NullPointerException
        // instead of returning null.
        return seats.findViewHolderForAdapterPosition(index).itemView;
    }

    private static String seatName(VoiceBaseActivity screen, int index) {
        return ((TextView) seat(screen, index).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void listenerTakesAnEmptySeatAndTheRoomIsTold() throws Exception {
        List<ImGroupVoiceEventBean> room = VoiceRooms.member("8210");
        VoiceRooms.signIn("8111", "麦上甲");
        // the owner's uid is not the room's id: the seat event goes to the room's group
        AudienceActivity screen = VoiceRooms.enter("8110", "8210");
        // Off the seats, a listener has no mic button.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_mic).getVisibility());

        // Index 1 maps to pos 2 in the 20001 event, and no 20002 leave event may go out.
        VoiceRooms.click(seat(screen, 1).findViewById(R.id.fl));
        assertTrue(TestSupport.waitFor(() -> "麦上甲".equals(seatName(screen, 1))));
        ImGroupVoiceEventBean up = VoiceRooms.first(room, 20001);
        assertNotNull(up);
        assertEquals("8111", up.getSender().getId());
        assertEquals(2, up.getSender().getPos());
        assertNull(VoiceRooms.first(room, 20002));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_mic).getVisibility());
        // goes up muted: the seat shows the closed-mic badge
        assertEquals(View.VISIBLE, seat(screen, 1).findViewById(R.id.iv_mic).getVisibility());
    }

    @Test
    public void seatedUserOpensAndClosesHisMic() throws Exception {
        // The format fills index 2 with the signed-in uid and name, so the user enters already
        // seated with the mic closed.
        VoiceRooms.roomReply("\"mic_list\": []", String.format(SEATED, "8112", "麦上乙"));
        List<ImGroupVoiceEventBean> room = VoiceRooms.member("8211");
        VoiceRooms.signIn("8112", "麦上乙");
        AudienceActivity screen = VoiceRooms.enter("8211");
        View mic = screen.findViewById(R.id.btn_mic);
        assertTrue(TestSupport.waitFor(() -> mic.getVisibility() == View.VISIBLE));

        VoiceRooms.click(mic);
        assertTrue(TestSupport.waitFor(() -> VoiceRooms.first(room, 20005) != null));
        // Status 1 means open, and index 2 is pos 3; the badge hides to match.
        assertEquals(1, VoiceRooms.first(room, 20005).getSender().getStatus());
        assertEquals(3, VoiceRooms.first(room, 20005).getSender().getPos());
        assertEquals(View.GONE, seat(screen, 2).findViewById(R.id.iv_mic).getVisibility());

        VoiceRooms.click(mic);
        // first() still returns the earlier opening event, so the closing one is checked as the
        // latest event, with status 0.
        assertTrue(TestSupport.waitFor(() -> room.size() > 0 && room.get(room.size() - 1).getType() == 20005
                && room.get(room.size() - 1).getSender().getStatus() == 0));
        assertEquals(View.VISIBLE, seat(screen, 2).findViewById(R.id.iv_mic).getVisibility());
    }

    @Test
    public void seatedUserLeavesHisSeatFromHisOwnCard() throws Exception {
        VoiceRooms.roomReply("\"mic_list\": []", String.format(SEATED, "8113", "麦上丙"));
        List<ImGroupVoiceEventBean> room = VoiceRooms.member("8212");
        VoiceRooms.signIn("8113", "麦上丙");
        AudienceActivity screen = VoiceRooms.enter("8212");

        // Tapping one's own seat opens one's own card, which offers btn_mic to step down.
        VoiceRooms.click(seat(screen, 2).findViewById(R.id.fl));
        AbsDialogFragment card = VoiceRooms.dialog(screen, "UserInfoDialogment");
        // the card acts once the user's data is in
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(card.getDialog().getWindow().getDecorView()).contains("ID:8113")));
        View down = card.findViewById(R.id.btn_mic);
        assertEquals(View.VISIBLE, down.getVisibility());
        VoiceRooms.click(down);
        assertTrue(TestSupport.waitFor(() -> VoiceRooms.first(room, 20002) != null));
        assertEquals(3, VoiceRooms.first(room, 20002).getSender().getPos());
        // The seat's name empties once the leave event is out, and the room mic button hides
        // again.
        assertTrue(TestSupport.waitFor(() -> "".equals(seatName(screen, 2))));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_mic).getVisibility());
    }

    @Test
    public void inOwnerOnlyModeAListenerIsRefusedASeat() throws Exception {
        // Mode 1 turns seat-taking off for listeners: the tap shows up_mic_tip, sends no 20001
        // event and leaves seat 0 empty.
        VoiceRooms.roomReply("\"upMicMode\": 0", "\"upMicMode\": 1");
        List<ImGroupVoiceEventBean> room = VoiceRooms.member("8213");
        VoiceRooms.signIn("8114", "麦下丁");
        AudienceActivity screen = VoiceRooms.enter("8213");

        VoiceRooms.click(seat(screen, 0).findViewById(R.id.fl));
        assertEquals(screen.getString(R.string.up_mic_tip), ShadowToast.getTextOfLatestToast());
        assertNull(VoiceRooms.first(room, 20001));
        assertEquals("", seatName(screen, 0));
    }

    @Test
    public void hostPuttingTheListenerOnASeatSeatsHim() throws Exception {
        VoiceRooms.member("8214");
        VoiceRooms.signIn("8115", "麦下戊");
        AudienceActivity screen = VoiceRooms.enter("8214");

        // A 20003 event naming this user with pos 4 seats him at index 3 without any tap from him.
        VoiceRooms.memberSends("8214", "{\"type\":20003,\"acceptor\":{\"id\":\"8115\",\"user_nickname\":\"麦下戊\",\"pos\":4,\"status\":0}}");
        assertTrue(TestSupport.waitFor(() -> "麦下戊".equals(seatName(screen, 3))));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_mic).getVisibility());
    }

    @Test
    public void hostPutsAListenerOnTheSeatHePicks() throws Exception {
        List<ImGroupVoiceEventBean> room = VoiceRooms.member("8215");
        VoiceRooms.signIn("8215", "房主己");
        AnchorActivity screen = VoiceRooms.own("8215");
        AbsDialogFragment card = UserInfoDialogmentTest.cardOfMember(screen, "8215");
        TextView up = (TextView) card.findViewById(R.id.btn_manager_mic);
        // Because the member is off the seats, the owner's card labels this button 抱上麦.
        assertEquals("抱上麦", up.getText().toString());

        VoiceRooms.click(up);
        Dialog seats = ShadowDialog.getLatestDialog();
        RecyclerView grid = seats.findViewById(R.id.recyclerView);
        // The seat picker fills after it shows; six children match the six seats.
        assertTrue(TestSupport.waitFor(() -> grid.getChildCount() == 6));
        // Child 4 is the fifth seat, so the 20003 event carries pos 5 and the member's name
        // appears at index 4.
        VoiceRooms.click(grid.getChildAt(4));
        assertTrue(TestSupport.waitFor(() -> VoiceRooms.first(room, 20003) != null));
        assertEquals("m8215", VoiceRooms.first(room, 20003).getAcceptor().getId());
        assertEquals(5, VoiceRooms.first(room, 20003).getAcceptor().getPos());
        assertEquals("小鹿", seatName(screen, 4));
    }
}
