/*
 * Opens a host's own emcee room as its owner and checks what the owner sees and what the room's
 * group receives. A group member is set up before sign-in so it records the events the room sends
 * on opening. The shipped room reply is switched from type 1 to type 2 before the room is built.
 */
package com.melvotix.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.im.bean.ImGroupVoiceEventBean;
import com.melvotix.voice.R;
import com.melvotix.voice.VoiceRooms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class AnchorActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void hostOpensHisEmceeRoomAndTakesTheHostSeat() throws Exception {
        List<ImGroupVoiceEventBean> room = VoiceRooms.member("8250");
        VoiceRooms.signIn("8250", "主持人");
        AnchorActivity screen = VoiceRooms.own("8250", "\"type\": 1", "\"type\": 2");

        RecyclerView seats = screen.findViewById(R.id.rv_mic);
        // Seats fill in after the room opens, so the test waits for the host's nickname in seat 0.
        assertTrue(TestSupport.waitFor(() -> "主持人".equals(((TextView) seats.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.name)).getText().toString())));
        // The first type 20001 event the member got carries seat position 1 for the sender.
        assertEquals(1, VoiceRooms.first(room, 20001).getSender().getPos());
        assertEquals("8250", VoiceRooms.first(room, 20000).getSender().getId());
        // The app's extra info holds the room id while the owner is in the room.
        assertEquals("8250", AppState.getInstance().getExtraInfo());
        // the host sees time and heat instead of the follow button
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_hot).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_atten).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_mic).getVisibility());
    }
}
