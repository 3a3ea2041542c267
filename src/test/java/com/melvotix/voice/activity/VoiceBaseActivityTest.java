/*
 * Robolectric tests of the voice room screen seen by a listener, AudienceActivity, driven through
 * the VoiceRooms helpers. A test calls member to make another member of a room, signIn to become a
 * listener, and enter to open the room. memberSends then pushes a JSON group message as that
 * member, and the test checks the chat lines, online count, gift banner, toasts or dialogs the
 * room shows in response. Dialogs are found by fragment tag through VoiceRooms.dialog. The
 * treasure box state lives in the TreasureManager singleton, so a countdown set on the main screen
 * or in the test itself is the one the room's label shows.
 */
package com.melvotix.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.CurBoxInfo;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.util.TreasureManager;
import com.melvotix.main.activity.MainActivity;
import com.melvotix.voice.R;
import com.melvotix.voice.VoiceRooms;
import com.melvotix.voice.dialog.MoreDialogmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** What the room does with the events others send to it, and the gift panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class VoiceBaseActivityTest {

    /**
     * Only the shared start runs here; each test signs in its own listener and enters its own
     * room, which keeps rooms and users distinct between tests.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void boxLoadedOnTheMainScreenIsTakenInARoomFromTheHomeList() throws Exception {
        VoiceRooms.signIn("8139", "宝箱甲");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(main).contains("阿星的房间")));
        VoiceRooms.tapRow(main.getWindow().getDecorView(), "阿星的房间");
        Intent intent = TestSupport.nextStarted();
        AudienceActivity screen = Robolectric.buildActivity(AudienceActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(screen).contains("ID: 301")));
        // "可领取" means the box can be claimed.
        assertEquals("可领取", ((TextView) screen.findViewById(R.id.tv_box_time)).getText().toString());

        VoiceRooms.click(screen.findViewById(R.id.view_box));
        AbsDialogFragment box = VoiceRooms.dialog(screen, "TreasureDialogment");
        assertTrue(TestSupport.viewText(box.getDialog().getWindow().getDecorView()).contains("恭喜你获得以下奖励"));
        VoiceRooms.click(box.findViewById(R.id.btn));
        assertTrue(TestSupport.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast())));
        // the next box counts down from its 600 s
        assertTrue(TreasureManager.getInstance().getLeftSeconds() > 500);
    }

    @Test
    public void roomBoxLabelKeepsCountingAfterTheBoxDialogCloses() throws Exception {
        VoiceRooms.signIn("8140", "宝箱乙");
        // The box lasts 2 s, counted from now as its last_time, and startCountdown(2) begins the
        // shared countdown before the room opens.
        TreasureManager.getInstance().setBoxInfo(JSON.parseObject("{\"boxInfo\":{\"id\":\"1\",\"time\":\"2\"},\"last_time\":\""
                + System.currentTimeMillis() / 1000 + "\"}", CurBoxInfo.class));
        TreasureManager.getInstance().startCountdown(2);
        AudienceActivity screen = VoiceRooms.enter("8240");
        TextView label = screen.findViewById(R.id.tv_box_time);
        VoiceRooms.click(screen.findViewById(R.id.view_box));
        VoiceRooms.dialog(screen, "TreasureDialogment").dismiss();
        // Three simulated seconds pass the 2 s countdown with the dialog already closed, so the
        // label must have gone on counting without it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("可领取", label.getText().toString());

        VoiceRooms.click(screen.findViewById(R.id.view_box));
        VoiceRooms.click(VoiceRooms.dialog(screen, "TreasureDialogment").findViewById(R.id.btn));
        assertTrue(TestSupport.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After a claim the next box counts down from 600 s, and 2 s later about 598 s remain,
        // shown as "09:58", which starts with "09:5".
        assertTrue(label.getText().toString(), label.getText().toString().startsWith("09:5"));
    }

    @Test
    public void shareOpensTheShareSheet() throws Exception {
        VoiceRooms.signIn("8138", "分享甲");
        AudienceActivity screen = VoiceRooms.enter("8238");
        // The share entry sits in the room's more-menu function list, reached through
        // MoreDialogmentTest.menu.
        VoiceRooms.tapRow(MoreDialogmentTest.menu(screen).findViewById(R.id.rv_function), "分享");
        AbsDialogFragment sheet = VoiceRooms.dialog(screen, "CommonShareDialogFragment");
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(sheet.getDialog().getWindow().getDecorView()).contains("微信")));
    }

    @Test
    public void giftSentInTheRoomShowsInTheChatAndTheGiftBanner() throws Exception {
        // member must run before enter so that this room has another member whose messages the
        // listener receives.
        VoiceRooms.member("8230");
        VoiceRooms.signIn("8131", "看客甲");
        AudienceActivity screen = VoiceRooms.enter("8230");

        VoiceRooms.memberSends("8230", "{\"type\":20012,\"sender\":{\"id\":\"m8230\",\"user_nickname\":\"土豪\"},"
                + "\"giftid\":\"5\",\"uid\":\"m8230\",\"user_nickname\":\"土豪\",\"touser_nickname\":\"房主\","
                + "\"giftname\":\"玫瑰\",\"gifticon\":\"\",\"giftcount\":3,\"swf\":\"\"}");
        // the gift has no icon: name and count follow each other
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(screen).contains("土豪 赠送 房主 玫瑰x3")));
        String text = TestSupport.screenText(screen);
        // The same gift also shows in the banner, which names the sender, the receiver and the
        // count.
        assertTrue(text, text.contains("土豪 | 送给房主 | x3"));
    }

    @Test
    public void bigGiftsAndCarsThatFailToLoadLetTheQueuedOnesPlayAndLeaveTheGiftBanner() throws Exception {
        VoiceRooms.member("8237");
        VoiceRooms.signIn("8138", "看客辛");
        AudienceActivity screen = VoiceRooms.enter("8237");
        // The cached files of the second big gift and the second car are deleted, so they only
        // appear if those items are downloaded and played after the first ones fail.
        File gift = new File(AppState.gifDir, "gif_gift_72");
        File car = new File(AppState.gifDir, "gif_car_8");
        gift.delete();
        car.delete();

        // A small gift is sent first so its banner is on screen before the big gifts start.
        VoiceRooms.memberSends("8237", "{\"type\":20012,\"sender\":{\"id\":\"m8237\",\"user_nickname\":\"土豪\"},"
                + "\"giftid\":\"5\",\"uid\":\"m8237\",\"user_nickname\":\"土豪\",\"touser_nickname\":\"房主\",\"giftname\":\"玫瑰\",\"giftcount\":3,\"swf\":\"\"}");
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(screen).contains("土豪 | 送给房主 | x3")));
        // the first big gift and car are missing on the server; the second ones, queued behind them, are there
        String[] gifts = {"71", AppState.serverHost + "/files/big71.gif", "72", AppState.serverHost + "/?s=Gift.getGiftList&f=big72.gif"};
        // The array holds id and URL pairs, so the loop steps by two.
        for (int i = 0; i < gifts.length; i += 2) {
            VoiceRooms.memberSends("8237", "{\"type\":20012,\"sender\":{\"id\":\"m8237\",\"user_nickname\":\"土豪\"},"
                    + "\"giftid\":\"" + gifts[i] + "\",\"uid\":\"m8237\",\"user_nickname\":\"土豪\",\"touser_nickname\":\"房主\",\"giftname\":\"火箭\",\"giftcount\":1,\"swf\":\"" + gifts[i + 1] + "\"}");
        }
        String[] cars = {"7", AppState.serverHost + "/files/car7.svga", "8", AppState.serverHost + "/?s=Car.getList"};
        for (int i = 0; i < cars.length; i += 2) {
            VoiceRooms.memberSends("8237", "{\"type\":20000,\"sender\":{\"id\":\"m8237\",\"user_nickname\":\"车主\"},"
                    + "\"car\":{\"id\":\"" + cars[i] + "\",\"swf\":\"" + cars[i + 1] + "\",\"words\":\"跑车\"}}");
        }
        assertTrue(TestSupport.waitFor(() -> gift.exists() && car.exists()));
        // the second big gift is no GIF either; when it ends, the small gift's banner stays for its own time
        TestSupport.settle();
        TestSupport.waitFor(() -> true);
        // The small gift's banner must still be there after both queues have run out.
        assertTrue(TestSupport.screenText(screen).contains("土豪 | 送给房主 | x3"));
    }

    @Test
    public void giftButtonOpensTheGiftPanelForTheHost() throws Exception {
        VoiceRooms.signIn("8132", "看客乙");
        AudienceActivity screen = VoiceRooms.enter("8231");

        VoiceRooms.click(screen.findViewById(R.id.btn_gift));
        AbsDialogFragment panel = VoiceRooms.dialog(screen, "GiftDialogFragment");
        // The panel is given the room id both as the host's "liveUid" and as "room_id".
        assertEquals("8231", panel.getArguments().getString("liveUid"));
        assertEquals("8231", panel.getArguments().getString("room_id"));
    }

    @Test
    public void listenerMutedByTheHostCanNoLongerSpeakUntilUnmuted() throws Exception {
        VoiceRooms.member("8232");
        VoiceRooms.signIn("8133", "看客丙");
        AudienceActivity screen = VoiceRooms.enter("8232");

        // The message named the listener, 8133, as its acceptor, and after it sendMessage is
        // refused with a toast and nothing is sent.
        VoiceRooms.memberSends("8232", "{\"type\":20021,\"sender\":{\"id\":\"m8232\"},\"acceptor\":{\"id\":\"8133\"}}");
        screen.sendMessage("还能说吗", null, null, false);
        assertEquals("你已被禁言", ShadowToast.getTextOfLatestToast());

        // After this message for the same acceptor, sending works again, and the line shows the
        // listener's nickname with the text.
        VoiceRooms.memberSends("8232", "{\"type\":20022,\"sender\":{\"id\":\"m8232\"},\"acceptor\":{\"id\":\"8133\"}}");
        screen.sendMessage("又能说了", null, null, false);
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(screen).contains("看客丙 | 又能说了 |")));
    }

    @Test
    public void listenerBlockedByTheHostIsPutOutOfTheRoom() throws Exception {
        VoiceRooms.member("8233");
        VoiceRooms.signIn("8134", "看客丁");
        AudienceActivity screen = VoiceRooms.enter("8233");

        // Here the listener is put out of the room: the screen finishes and the toast explains
        // why.
        VoiceRooms.memberSends("8233", "{\"type\":20023,\"sender\":{\"id\":\"m8233\"},\"acceptor\":{\"id\":\"8134\"}}");
        assertTrue(TestSupport.waitFor(screen::isFinishing));
        assertEquals("你被拉黑了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void othersComingAndGoingChangeTheOnlineCount() throws Exception {
        VoiceRooms.member("8234");
        VoiceRooms.signIn("8135", "看客戊");
        AudienceActivity screen = VoiceRooms.enter("8234");
        TextView online = screen.findViewById(R.id.tv_online);
        // Only the listener is counted at first, so "1".
        assertEquals("1", online.getText().toString());

        VoiceRooms.memberSends("8234", "{\"type\":20000,\"sender\":{\"id\":\"m8234\",\"user_nickname\":\"新来的\"}}");
        // The count is checked right after the send with no wait, so arrival and departure update
        // the label before memberSends returns. The arrival's chat line is polled for separately.
        assertEquals("2", online.getText().toString());
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(screen).contains("| 新来的 进入了房间 |")));
        VoiceRooms.memberSends("8234", "{\"type\":20006,\"sender\":{\"id\":\"m8234\",\"user_nickname\":\"新来的\"}}");
        assertEquals("1", online.getText().toString());
    }

    @Test
    public void aGuestArrivingInHisCarIsAnnouncedInTheChat() throws Exception {
        VoiceRooms.member("8235");
        VoiceRooms.signIn("8136", "看客己");
        AudienceActivity screen = VoiceRooms.enter("8235");

        VoiceRooms.memberSends("8235", "{\"type\":20000,\"sender\":{\"id\":\"m8235\",\"user_nickname\":\"车主\"},"
                + "\"car\":{\"id\":\"3\",\"swf\":\"" + AppState.serverHost + "/files/car3.svga\",\"swftime\":\"3\",\"words\":\"跑车\"}}");
        // An arrival with a car gets its own chat line naming the car's words, and it still adds
        // one to the online count.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(screen).contains("| 车主 骑着跑车进入本房 |")));
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_online)).getText().toString());
    }

    @Test
    public void aWorldMessageFromAnotherRoomShowsInTheWorldBar() throws Exception {
        VoiceRooms.member("world");
        VoiceRooms.signIn("8137", "看客庚");
        AudienceActivity screen = VoiceRooms.enter("8236");

        // the world group is the config's tx_im_group_id
        VoiceRooms.memberSends("world", "{\"type\":60001,\"content\":\"全服抽奖啦\","
                + "\"sender\":{\"id\":\"mworld\",\"user_nickname\":\"广播员\",\"room_name\":\"抽奖厅\"}}");
        TextView world = screen.findViewById(R.id.world_text);
        // The world bar shows the message content followed by the sender's room name in
        // parentheses, and the sender's nickname sits in world_name.
        assertTrue(TestSupport.waitFor(() -> world.getText().toString().equals("全服抽奖啦(来自抽奖厅房间)")));
        assertEquals("广播员", ((TextView) screen.findViewById(R.id.world_name)).getText().toString());
    }
}
