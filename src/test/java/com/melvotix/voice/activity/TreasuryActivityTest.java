/*
 * Checks that the host of a type 2 room reaches the treasury screen from the room's more menu and
 * sees its total and its time-range rows. VoiceRooms.own opens the room with the stubbed type
 * rewritten from 1 to 2, and the 小金库 row of the menu is tapped. The launched intent is then built
 * into TreasuryActivity, whose text is read once its rows have loaded.
 */
package com.melvotix.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melvotix.app.TestSupport;
import com.melvotix.voice.R;
import com.melvotix.voice.VoiceRooms;
import com.melvotix.voice.dialog.MoreDialogmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class TreasuryActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void hostOpensHisRoomsTreasuryFromTheMenu() throws Exception {
        VoiceRooms.signIn("8290", "主持庚");
        AnchorActivity screen = VoiceRooms.own("8290", "\"type\": 1", "\"type\": 2");
        VoiceRooms.tapRow(MoreDialogmentTest.menu(screen).findViewById(R.id.rv_function), "小金库");

        Intent next = TestSupport.nextStarted();
        assertEquals(TreasuryActivity.class.getName(), next.getComponent().getClassName());
        TreasuryActivity treasury = Robolectric.buildActivity(TreasuryActivity.class, next).setup().get();
        // The rows arrive after the screen is set up, so the test waits for the later range before
        // reading anything.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(treasury).contains("2024-05-02 20:00 - 2024-05-02 21:00")));
        String text = TestSupport.screenText(treasury);
        // As these assertions read, screenText joins the visible texts with " | ": the title comes
        // first, then the total, then each row's range, amount and count.
        assertTrue(text, text.startsWith("小金库 |"));
        assertTrue(text, text.contains("| 520 |"));
        assertTrue(text, text.contains("2024-05-01 20:00 - 2024-05-01 22:00 | 300 | 30 |"));
    }
}
