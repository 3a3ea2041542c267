/*
 * Tests the room's text input dialog: plain room lines, world messages, the mute check on sending,
 * and the chat's filter for lines addressed to the user. openInput taps the edit button and
 * returns the InputDialogFragment. VoiceRooms.member returns the list of events sent to the room's
 * group, which the tests search by event type with VoiceRooms.first. A room line must appear both
 * in the chat and as a 60001 event, while a world message must reach only the world bar.
 */
package com.melvotix.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.im.bean.ImGroupVoiceEventBean;
import com.melvotix.voice.R;
import com.melvotix.voice.VoiceRooms;
import com.melvotix.voice.activity.AudienceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class InputDialogFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    private static AbsDialogFragment openInput(AudienceActivity screen) throws Exception {
        // Opens the dialog through the room's edit button, the same path a user takes.
        VoiceRooms.click(screen.findViewById(R.id.btn_edit));
        return VoiceRooms.dialog(screen, "InputDialogFragment");
    }

    @Test
    public void roomLineShowsInTheChatAndReachesTheRoom() throws Exception {
        List<ImGroupVoiceEventBean> room = VoiceRooms.member("8220");
        VoiceRooms.signIn("8121", "说话甲");
        AudienceActivity screen = VoiceRooms.enter("8220");

        AbsDialogFragment input = openInput(screen);
        ((EditText) input.findViewById(R.id.et)).setText("大家好");
        VoiceRooms.click(input.findViewById(R.id.btn_send));
        // The sender's own line shows his nickname before its content.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(screen).contains("说话甲 | 大家好 |")));
        // 60001 is the chat line event; its content and sender id must match what was typed and
        // who is signed in.
        ImGroupVoiceEventBean line = VoiceRooms.first(room, 60001);
        assertEquals("大家好", line.getContent());
        assertEquals("8121", line.getSender().getId());
        // Any of the three conditions counts as the dialog having closed after the send.
        assertTrue(input.isRemoving() || input.getDialog() == null || !input.getDialog().isShowing());
    }

    @Test
    public void worldMessageGoesThroughTheServerToTheWorldBar() throws Exception {
        List<ImGroupVoiceEventBean> room = VoiceRooms.member("8221");
        VoiceRooms.signIn("8122", "说话乙");
        AudienceActivity screen = VoiceRooms.enter("8221");

        AbsDialogFragment input = openInput(screen);
        // One tap switches the dialog from room to world mode, and the button label and the hint
        // change with it.
        VoiceRooms.click(input.findViewById(R.id.btn_text_type));
        assertEquals("世界", ((TextView) input.findViewById(R.id.btn_text_type)).getText().toString());
        EditText edit = (EditText) input.findViewById(R.id.et);
        assertEquals("发世界消息需要10钻石", edit.getHint().toString());
        edit.setText("全服喊话");
        VoiceRooms.click(input.findViewById(R.id.btn_send));
        TextView world = screen.findViewById(R.id.world_text);
        // The world line comes back tagged with the stubbed room's name, not with anything the
        // user typed.
        assertTrue(TestSupport.waitFor(() -> world.getText().toString().equals("全服喊话(来自一起聊天吧房间)")));
        assertEquals("说话乙", ((TextView) screen.findViewById(R.id.world_name)).getText().toString());
        // A world message never goes into the room's group as a chat line.
        assertNull(VoiceRooms.first(room, 60001));
    }

    @Test
    public void mutedListenerCannotSpeak() throws Exception {
        // Rewrites the stubbed Voiceroom.EnterRoom reply so the listener enters already muted; the
        // finally block below sets that reply to null whatever happens.
        VoiceRooms.roomReply("\"isShutup\": 0", "\"isShutup\": 1");
        try {
            List<ImGroupVoiceEventBean> room = VoiceRooms.member("8222");
            VoiceRooms.signIn("8123", "说话丙");
            AudienceActivity screen = VoiceRooms.enter("8222");

            AbsDialogFragment input = openInput(screen);
            ((EditText) input.findViewById(R.id.et)).setText("我要说话");
            VoiceRooms.click(input.findViewById(R.id.btn_send));
            // The mute is known from entering, so the send is refused at once with a toast.
            assertEquals("你已被禁言", ShadowToast.getTextOfLatestToast());
            // Nothing is sent to the group and nothing shows in the chat.
            assertNull(VoiceRooms.first(room, 60001));
            assertTrue(!TestSupport.screenText(screen).contains("我要说话"));
        } finally {
            TestSupport.reply("Voiceroom.EnterRoom", null);
        }
    }

    @Test
    public void atMeFilterKeepsOnlyTheLinesForMe() throws Exception {
        VoiceRooms.member("8223");
        VoiceRooms.signIn("8124", "说话丁");
        AudienceActivity screen = VoiceRooms.enter("8223");
        VoiceRooms.memberSends("8223", "{\"type\":60001,\"content\":\"随便聊聊\",\"sender\":{\"id\":\"m8223\",\"user_nickname\":\"路人\"}}");
        // atID 8124 matches the signed-in user, so only this line is addressed to him.
        VoiceRooms.memberSends("8223", "{\"type\":60001,\"content\":\"@说话丁 你好\",\"atID\":\"8124\",\"atNick\":\"说话丁\","
                + "\"sender\":{\"id\":\"m8223\",\"user_nickname\":\"路人\"}}");
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(screen).contains("路人 | 随便聊聊 | 路人 | @说话丁 你好 |")));

        // btn_me turns the filter on, and its label turns into 取消 for turning it off again.
        VoiceRooms.click(screen.findViewById(R.id.btn_me));
        assertTrue(TestSupport.waitFor(() -> !TestSupport.screenText(screen).contains("随便聊聊")));
        assertTrue(TestSupport.screenText(screen).contains("路人 | @说话丁 你好 |"));
        assertEquals("取消", ((TextView) screen.findViewById(R.id.btn_me)).getText().toString());
    }
}
