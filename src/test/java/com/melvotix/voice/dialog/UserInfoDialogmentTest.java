/*
 * Covers the member card opened from the room and shares two helpers that the report and seat
 * tests reuse. cardOfMember pushes a chat line from the member "m" plus the room id, taps that
 * line's avatar and waits for the card to fill in, while more opens the card's menu popup and
 * waits for its rows. The tests then check what the card shows, the @-mention input it starts, the
 * owner-only mute and block rows with the events they send, and the refusal of a gift to oneself.
 */
package com.melvotix.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.melvotix.app.TestSupport;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.im.bean.ImGroupVoiceEventBean;
import com.melvotix.voice.R;
import com.melvotix.voice.VoiceRooms;
import com.melvotix.voice.activity.AnchorActivity;
import com.melvotix.voice.activity.AudienceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class UserInfoDialogmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /** The member "m" + room id says a line; its avatar in the chat opens his card. */
    public static AbsDialogFragment cardOfMember(FragmentActivity screen, String roomId) throws Exception {
        // Type 60001 is the chat event; the sender id and nickname pushed here are what the card,
        // the mentions and the report payloads are later checked against.
        VoiceRooms.memberSends(roomId, "{\"type\":60001,\"content\":\"你们好\",\"sender\":{\"id\":\"m" + roomId + "\",\"user_nickname\":\"小鹿\"}}");
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(screen).contains("小鹿 | 你们好 |")));
        // The text's parent is only part of the chat row, so the loop climbs until the direct
        // child of rv_chat, the whole row holding view_avatar; if the text is not inside rv_chat,
        // a cast fails once the climb passes the window's root view.
        View line = (View) VoiceRooms.withText(screen.getWindow().getDecorView(), "你们好").getParent();
        RecyclerView chat = screen.findViewById(R.id.rv_chat);
        while (line.getParent() != chat) {
            line = (View) line.getParent();
        }
        VoiceRooms.click(line.findViewById(R.id.view_avatar));
        AbsDialogFragment card = VoiceRooms.dialog(screen, "UserInfoDialogment");
        // The card opens before its data arrives, so this waits for the nickname instead of
        // asserting at once.
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(card.getDialog().getWindow().getDecorView()).contains("小鹿")));
        return card;
    }

    /**
     * Returns the newest popup the application shadow has seen, which is the one btn_more opened
     * as long as nothing else pops up in between; the wait covers rows that fill in after it
     * shows.
     */
    public static PopupWindow more(AbsDialogFragment card) throws InterruptedException {
        VoiceRooms.click(card.findViewById(R.id.btn_more));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(TestSupport.waitFor(() -> !TestSupport.viewText(popup.getContentView()).isEmpty()));
        return popup;
    }

    @Test
    public void chatAvatarOpensTheSendersCard() throws Exception {
        VoiceRooms.member("8240");
        VoiceRooms.signIn("8141", "卡片甲");
        AudienceActivity screen = VoiceRooms.enter("8240");

        AbsDialogFragment card = cardOfMember(screen, "8240");
        String text = TestSupport.viewText(card.getDialog().getWindow().getDecorView());
        // Level, rank, gift total and the friend button come from what the app loaded for m8240,
        // not from the chat line, which carried only id and nickname.
        assertTrue(text, text.startsWith("小鹿 |"));
        assertTrue(text, text.contains("ID:m8240"));
        assertTrue(text, text.contains("LV.5"));
        assertTrue(text, text.contains("未上榜"));
        assertTrue(text, text.contains("礼物总数  3"));
        assertTrue(text, text.contains("添加好友"));
        PopupWindow popup = more(card);
        // A listener's menu holds only the two report rows; the owner test below sees mute and
        // block as well.
        assertEquals("举报消息 | 举报用户 |", TestSupport.viewText(popup.getContentView()));
    }

    @Test
    public void atFromTheCardStartsALineToThatUser() throws Exception {
        List<ImGroupVoiceEventBean> room = VoiceRooms.member("8241");
        VoiceRooms.signIn("8142", "卡片乙");
        AudienceActivity screen = VoiceRooms.enter("8241");

        // The at button opens the input dialog with "@nickname " already typed.
        VoiceRooms.click(cardOfMember(screen, "8241").findViewById(R.id.btn_at));
        AbsDialogFragment input = VoiceRooms.dialog(screen, "InputDialogFragment");
        EditText edit = (EditText) input.findViewById(R.id.et);
        assertEquals("@小鹿 ", edit.getText().toString());
        edit.append("一起玩");
        VoiceRooms.click(input.findViewById(R.id.btn_send));
        assertTrue(TestSupport.waitFor(() -> VoiceRooms.first(room, 60001) != null));
        // The sent 60001 event keeps the target id apart from the text: getAtID is m8241 while the
        // content keeps the nickname.
        assertEquals("m8241", VoiceRooms.first(room, 60001).getAtID());
        assertEquals("@小鹿 一起玩", VoiceRooms.first(room, 60001).getContent());
    }

    @Test
    public void hostMutesAndBlocksAListenerFromHisCard() throws Exception {
        List<ImGroupVoiceEventBean> room = VoiceRooms.member("8242");
        VoiceRooms.signIn("8242", "房主丙");
        // The signed-in uid equals the room id, so own enters the room as its owner through
        // AnchorActivity.
        AnchorActivity screen = VoiceRooms.own("8242", "\"type\": 1", "\"type\": 2");

        AbsDialogFragment card = cardOfMember(screen, "8242");
        PopupWindow popup = more(card);
        // Only the owner's menu starts with the mute and block rows.
        assertEquals("禁言 | 拉黑 | 举报消息 | 举报用户 |", TestSupport.viewText(popup.getContentView()));
        VoiceRooms.tapRow(popup.getContentView(), "禁言");
        // The mute sends a 20021 event to the room, addressed to the member as acceptor.
        assertTrue(TestSupport.waitFor(() -> VoiceRooms.first(room, 20021) != null));
        assertEquals("m8242", VoiceRooms.first(room, 20021).getAcceptor().getId());
        assertEquals("禁言成功", ShadowToast.getTextOfLatestToast());
        // The menu closes after an action; reopened, its first row reads 取消禁言, so the card keeps
        // the mute state between openings.
        assertTrue(!popup.isShowing());
        PopupWindow again = more(card);
        assertTrue(TestSupport.viewText(again.getContentView()).startsWith("取消禁言 | 拉黑 |"));

        VoiceRooms.tapRow(again.getContentView(), "拉黑");
        // The block goes out as a 20023 event, the same type FloatWinManagerTest pushes to put a
        // blocked listener out.
        assertTrue(TestSupport.waitFor(() -> VoiceRooms.first(room, 20023) != null));
        assertEquals("m8242", VoiceRooms.first(room, 20023).getAcceptor().getId());
        assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGiftToOneselfIsRefused() throws Exception {
        VoiceRooms.signIn("8243", "房主丁");
        AnchorActivity screen = VoiceRooms.own("8243");
        RecyclerView seats = screen.findViewById(R.id.rv_mic);
        // The owner first taps seat 0 to sit down; the wait below lasts until that row shows the
        // owner's name.
        VoiceRooms.click(seats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl));
        View own = seats.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(TestSupport.waitFor(() -> VoiceRooms.withText(own, "房主丁") != null));

        // Tapping one's own seat opens one's own card, identified by ID:8243.
        VoiceRooms.click(own.findViewById(R.id.fl));
        AbsDialogFragment card = VoiceRooms.dialog(screen, "UserInfoDialogment");
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(card.getDialog().getWindow().getDecorView()).contains("ID:8243")));
        VoiceRooms.click(card.findViewById(R.id.btn_gift));
        // The refusal is a toast shown synchronously on the click, and no GiftDialogFragment is
        // ever added.
        assertEquals("不能给自己送礼", ShadowToast.getTextOfLatestToast());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment"));
    }
}
