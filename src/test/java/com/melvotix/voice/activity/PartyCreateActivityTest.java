/*
 * Drives the party creation form under Robolectric, from the home screen's start button through to
 * the room screen it launches, and checks that the form refuses incomplete input. The first test
 * rewrites the stubbed Home.getConfig reply so the form has two backgrounds. It then reaches the
 * form through MainActivity and its chooser dialog via openFromHome, fills the form in and reads
 * back the LiveEnterBean handed to AnchorActivity. The second test builds the form directly and
 * checks that a blank title, and then a missing notice, each stop creation with their own toast.
 */
package com.melvotix.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.LiveEnterBean;
import com.melvotix.main.activity.MainActivity;
import com.melvotix.voice.R;
import com.melvotix.voice.VoiceRooms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PartyCreateActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void partyFormCreatesTheRoomAndOpensItForItsOwner() throws Exception {
        // The stub config ships an empty voiceroom_thumb_list, and replacing that exact text gives
        // the form two backgrounds. The thumb assertion below expects ${host} to come back as
        // AppState.serverHost.
        String config = new String(Files.readAllBytes(new File("stubs/server/replies/Home.getConfig.json").toPath()), StandardCharsets.UTF_8);
        TestSupport.reply("Home.getConfig", config.replace("\"voiceroom_thumb_list\":[]",
                "\"voiceroom_thumb_list\":[\"${host}/files/bg1.png\",\"${host}/files/bg2.png\"]"));
        try {
            VoiceRooms.signIn("8260", "派对主");
            PartyCreateActivity form = openFromHome();
            EditText title = form.findViewById(R.id.et_name);
            // The form fills in a title by itself before anything is typed.
            assertFalse(title.getText().toString().isEmpty());
            title.setText("周末派对");
            // Picks the game label, so the bean below must carry 游戏 as its label.
            VoiceRooms.click(form.findViewById(R.id.btn_type_game));
            VoiceRooms.click(form.findViewById(R.id.btn_back2));
            ((EditText) form.findViewById(R.id.et_notice)).setText("文明聊天");
            ((EditText) form.findViewById(R.id.et_welcome)).setText("欢迎光临");
            VoiceRooms.click(form.findViewById(R.id.btn_create));

            Intent next = TestSupport.nextStarted();
            // A party created by its owner opens on AnchorActivity, the owner's side of the room.
            assertEquals(AnchorActivity.class.getName(), next.getComponent().getClassName());
            LiveEnterBean room = next.getParcelableExtra("live_enter_bean");
            // The room id equals the signed-in user's id 8260, and the next assertions show the
            // same id stored on the app's current user.
            assertEquals("8260", room.getRoomId());
            // Type 1 is the party room; the MoreDialogment tests rewrite the stubbed type to 2 or
            // 3 for emcee and family rooms.
            assertEquals(1, room.getType());
            assertEquals("游戏", room.getLabel());
            assertEquals("周末派对", room.getTitle());
            // No background is picked above, yet the bean carries the second of the two entries,
            // with ${host} replaced by AppState.serverHost.
            assertEquals(AppState.serverHost + "/files/bg2.png", room.getThumb());
            assertEquals("欢迎光临", room.getWelcome());
            assertEquals("8260", AppState.getInstance().getUser().getRoom_id());
            assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
            // A successful create finishes the form.
            assertTrue(form.isFinishing());
        } finally {
            // Runs whether or not an assertion above failed, so the Home.getConfig reply is always
            // set back to null before the next test.
            TestSupport.reply("Home.getConfig", null);
        }
    }

    /** Home → 开播 → 开直播, as a user who is not an anchor. */
    private static PartyCreateActivity openFromHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VoiceRooms.click(main.findViewById(com.melvotix.main.R.id.btn_start));
        // A one-element array lets the lambda store the fragment it finds, since a lambda cannot
        // assign a local variable.
        DialogFragment[] chooser = new DialogFragment[1];
        // Polls until the chooser fragment is attached under its tag and its Dialog exists;
        // clicking before then would find no dialog to search.
        assertTrue(TestSupport.waitFor(() -> (chooser[0] = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("MainStartDialogFragment")) != null && chooser[0].getDialog() != null));
        VoiceRooms.click(chooser[0].getDialog().findViewById(com.melvotix.main.R.id.btn_live));
        Intent started = TestSupport.nextStarted();
        assertEquals(PartyCreateActivity.class.getName(), started.getComponent().getClassName());
        // Building the form from the captured intent passes on whatever extras MainActivity put
        // into it.
        return Robolectric.buildActivity(PartyCreateActivity.class, started).setup().get();
    }

    @Test
    public void partyWithoutATitleOrANoticeIsNotCreated() throws Exception {
        VoiceRooms.signIn("8261", "派对主");
        PartyCreateActivity form = Robolectric.buildActivity(PartyCreateActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_welcome)).setText("欢迎光临");
        ((EditText) form.findViewById(R.id.et_name)).setText(" ");
        // A title of a single space is answered with tip1, so whitespace alone counts as no title.
        VoiceRooms.click(form.findViewById(R.id.btn_create));
        assertEquals(form.getString(R.string.party_create_tip1), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("周末派对");
        // With a title but no notice the form answers with tip2, so the title is checked before
        // the notice.
        VoiceRooms.click(form.findViewById(R.id.btn_create));
        assertEquals(form.getString(R.string.party_create_tip2), ShadowToast.getTextOfLatestToast());
        // Neither refusal launched anything or closed the form.
        assertNull(TestSupport.nextStarted());
        assertFalse(form.isFinishing());
    }
}
