/*
 * Enters rooms as a listener and checks the screen and the events the room's group receives. Each
 * test reshapes the shipped Voiceroom.EnterRoom reply by text replacement and clears that stub in
 * finally. The party room test fills in the last group and world messages, the emcee room test
 * follows the room, and the family room test joins the family before it can take a seat.
 */
package com.melvotix.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class AudienceActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /** A group message as the IM server keeps it (msg_body of the room's history). */
    private static String imBody(String event) {
        // Quotes inside the event become &quot;, and the event is wrapped as the Data of one
        // MsgContent in a list.
        return "[{\"MsgContent\":{\"Data\":\"" + event.replace("\"", "&quot;") + "\"}}]";
    }

    @Test
    public void listenerEntersAPartyRoomSeesItsLastWordsAndTheRoomSeesHimCome() throws Exception {
        String said = imBody("{\"type\":60001,\"content\":\"刚才谁在唱歌\",\"sender\":{\"id\":\"3501\",\"user_nickname\":\"老听众\"}}");
        String world = imBody("{\"type\":60001,\"content\":\"今晚有活动\",\"sender\":{\"id\":\"3502\",\"user_nickname\":\"世界丁\",\"room_name\":\"活动厅\"}}");
        // last_group_msg becomes a list of one entry whose msg_body is the group message.
        // last_world_msg is encoded twice, so the field holds a JSON string that itself contains
        // the object with its msg_body.
        VoiceRooms.roomReply("\"last_group_msg\": []", "\"last_group_msg\": " + JSON.toJSONString(Collections.singletonList(
                Collections.singletonMap("msg_body", said))), "\"last_world_msg\": \"\"", "\"last_world_msg\": "
                + JSON.toJSONString(JSON.toJSONString(Collections.singletonMap("msg_body", world))));
        try {
            // The member joins before signIn, which then makes the listener's user current again.
            List<ImGroupVoiceEventBean> room = VoiceRooms.member("8200");
            VoiceRooms.signIn("8101", "听众甲");
            AudienceActivity screen = VoiceRooms.enter("8200");

            String text = TestSupport.screenText(screen);
            assertTrue(text, text.startsWith("一起聊天吧 | ID: 8200 | 闲聊 |"));
            // The room shows the earlier group message before its notices and the greeting, and
            // the listener's own entry comes last.
            assertTrue(text, text.contains("老听众 | 刚才谁在唱歌 | 请文明发言 | 欢迎来到房间，文明聊天 | 房主 | @听众甲 欢迎来玩 | 听众甲 进入了房间"));
            // The world message shows its content with the sending room's name added.
            assertEquals("今晚有活动(来自活动厅房间)", ((TextView) screen.findViewById(R.id.world_text)).getText().toString());
            assertEquals("进入房间", ShadowToast.getTextOfLatestToast());
            assertEquals("8200", AppState.getInstance().getExtraInfo());
            // The type 20000 event tells the room who came in; its sender must be the listener.
            ImGroupVoiceEventBean entered = VoiceRooms.first(room, 20000);
            assertNotNull(entered);
            assertEquals("8101", entered.getSender().getId());
        } finally {
            TestSupport.reply("Voiceroom.EnterRoom", null);
        }
    }

    @Test
    public void followingAnEmceeRoomHidesTheButtonAndTellsTheRoom() throws Exception {
        // Room type 2 is what shows the follow button to a listener here.
        VoiceRooms.roomReply("\"type\": 1", "\"type\": 2");
        try {
            List<ImGroupVoiceEventBean> room = VoiceRooms.member("8201");
            VoiceRooms.signIn("8102", "听众乙");
            AudienceActivity screen = VoiceRooms.enter("8201");
            TextView follow = screen.findViewById(R.id.btn_atten);
            assertEquals(View.VISIBLE, follow.getVisibility());

            VoiceRooms.click(follow);
            assertTrue(TestSupport.waitFor(() -> follow.getVisibility() == View.GONE));
            // Following adds a line after the entry line, and the room receives a type 20031 event
            // from the listener.
            assertTrue(TestSupport.screenText(screen).contains("听众乙 进入了房间 | 听众乙 关注了房间 |"));
            assertEquals("8102", VoiceRooms.first(room, 20031).getSender().getId());
        } finally {
            TestSupport.reply("Voiceroom.EnterRoom", null);
        }
    }

    @Test
    public void listenerJoinsTheFamilyOfAFamilyRoomAndMayThenTakeASeat() throws Exception {
        // Type 3 makes the room a family room; no member joins because no room events are checked.
        VoiceRooms.roomReply("\"type\": 1", "\"type\": 3");
        try {
            VoiceRooms.signIn("8103", "听众丙");
            AudienceActivity screen = VoiceRooms.enter("8202");
            RecyclerView seats = screen.findViewById(R.id.rv_mic);
            View seat = seats.findViewHolderForAdapterPosition(0).itemView;
            // Before joining the family, tapping a seat only shows the family tip.
            VoiceRooms.click(seat.findViewById(R.id.fl));
            assertEquals(screen.getString(R.string.voice_family_tip1), ShadowToast.getTextOfLatestToast());

            TextView join = screen.findViewById(R.id.btn_atten);
            assertEquals("加入家族", join.getText().toString());
            VoiceRooms.click(join);
            assertTrue(TestSupport.waitFor(() -> join.getVisibility() == View.GONE));
            assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
            // After the join succeeds, the same seat tap seats the listener in seat 0, and the
            // count reads one person on a seat.
            VoiceRooms.click(seat.findViewById(R.id.fl));
            assertTrue(TestSupport.waitFor(() -> "听众丙".equals(((TextView) seats.findViewHolderForAdapterPosition(0)
                    .itemView.findViewById(R.id.name)).getText().toString())));
            assertEquals("当前1人在麦", ((TextView) screen.findViewById(R.id.tv_in_num)).getText().toString());
        } finally {
            TestSupport.reply("Voiceroom.EnterRoom", null);
        }
    }
}
