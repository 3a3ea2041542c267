/*
 * Covers the room's more sheet, MoreDialogment, for each kind of room and role, and the actions
 * behind its items. menu opens the sheet and waits for its rows, and other test classes reuse it;
 * items reads the rows as one bar-separated string so the exact item list can be compared. Party
 * rooms are stubbed as type 1, emcee rooms as type 2 and family rooms as type 3. Owner actions are
 * checked through the events they send to the room's group: 20010 for the label, 20009 for seat
 * mode, 20007 for room info, 20008 for the background, and 20002 then 20006 for leaving a seat and
 * the room.
 */
package com.melvotix.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class MoreDialogmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /** Opens the room's "more" sheet and waits for its items. */
    public static AbsDialogFragment menu(FragmentActivity screen) throws Exception {
        VoiceRooms.click(screen.findViewById(R.id.btn_more));
        AbsDialogFragment menu = VoiceRooms.dialog(screen, "MoreDialogment");
        RecyclerView items = (RecyclerView) menu.findViewById(R.id.rv_function);
        // The RecyclerView binds its rows after the dialog shows, so callers that tap a row need
        // at least one bound first.
        assertTrue(TestSupport.waitFor(() -> items.getChildCount() > 0));
        return menu;
    }

    /**
     * Reads every row's text in order, joined with bars.
     */
    private static String items(AbsDialogFragment menu) {
        return TestSupport.viewText(menu.findViewById(R.id.rv_function));
    }

    @Test
    public void partyOwnerChangesTheLabel() throws Exception {
        List<ImGroupVoiceEventBean> room = VoiceRooms.member("8280");
        VoiceRooms.signIn("8280", "派对主甲");
        AnchorActivity screen = VoiceRooms.own("8280");
        AbsDialogFragment menu = menu(screen);
        // A party owner's menu holds exactly these six items, in this order.
        assertEquals("收起房间 | 分享 | 编辑派对 | 派对背景 | 上麦模式 | 退出 |", items(menu));

        // The label buttons sit on the sheet itself, and one tap sends the change without a
        // confirm step.
        VoiceRooms.click(menu.findViewById(R.id.btn_type_game));
        // The 20010 event reaches the group only after the change goes through, so the test waits
        // for it.
        assertTrue(TestSupport.waitFor(() -> VoiceRooms.first(room, 20010) != null));
        assertEquals("游戏", VoiceRooms.first(room, 20010).getLabel());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("游戏", ((TextView) screen.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void partyOwnerLetsOnlyHimselfTakeSeats() throws Exception {
        List<ImGroupVoiceEventBean> room = VoiceRooms.member("8281");
        VoiceRooms.signIn("8281", "派对主乙");
        AnchorActivity screen = VoiceRooms.own("8281");
        VoiceRooms.tapRow(menu(screen).findViewById(R.id.rv_function), "上麦模式");

        // The seat-mode chooser is a plain Dialog rather than a tagged fragment, so it is fetched
        // as the latest dialog shown.
        Dialog modes = ShadowDialog.getLatestDialog();
        VoiceRooms.click(modes.findViewById(R.id.btn_cb1));
        VoiceRooms.click(modes.findViewById(R.id.btn_confirm));
        assertTrue(TestSupport.waitFor(() -> VoiceRooms.first(room, 20009) != null));
        // Choosing the first option and confirming sets up-mic mode 1.
        assertEquals(1, VoiceRooms.first(room, 20009).getUpMicMode());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void partyOwnerEditsTheRoomInfo() throws Exception {
        List<ImGroupVoiceEventBean> room = VoiceRooms.member("8282");
        VoiceRooms.signIn("8282", "派对主丙");
        AnchorActivity screen = VoiceRooms.own("8282");
        VoiceRooms.tapRow(menu(screen).findViewById(R.id.rv_function), "编辑派对");

        AbsDialogFragment edit = VoiceRooms.dialog(screen, "EditRoomInfoDialogFragment");
        // The edit dialog opens filled in from the room; the welcome is left alone and must come
        // back unchanged in the event.
        assertEquals("欢迎来玩", ((EditText) edit.findViewById(R.id.et_welcome)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("深夜电台");
        ((EditText) edit.findViewById(R.id.et_notice)).setText("今晚聊音乐");
        VoiceRooms.click(edit.findViewById(R.id.btn_type_emotion));
        VoiceRooms.click(edit.findViewById(R.id.btn_save));
        assertTrue(TestSupport.waitFor(() -> VoiceRooms.first(room, 20007) != null));
        ImGroupVoiceEventBean.RoomInfoDTO info = VoiceRooms.first(room, 20007).getRoom();
        assertEquals("深夜电台", info.getTitle());
        assertEquals("情感", info.getLabel());
        assertEquals("欢迎来玩", info.getWelcome());
        String text = TestSupport.screenText(screen);
        // The room header updates from the saved title and label, and the notice shows elsewhere
        // on the screen.
        assertTrue(text, text.startsWith("深夜电台 | ID: 8282 | 情感 |"));
        assertTrue(text, text.contains("| 今晚聊音乐 |"));
    }

    @Test
    public void emceeRoomDetailsListTheFollowers() throws Exception {
        // Switches the stubbed room from the party type to the emcee type for this test only.
        VoiceRooms.roomReply("\"type\": 1", "\"type\": 2");
        try {
            VoiceRooms.signIn("8183", "听众戊");
            AudienceActivity screen = VoiceRooms.enter("8283");
            AbsDialogFragment menu = menu(screen);
            // In an emcee room a listener's menu offers 房间详情 and 举报 instead of the owner's items.
            assertEquals("收起房间 | 分享 | 房间详情 | 举报 | 退出 |", items(menu));
            VoiceRooms.tapRow(menu.findViewById(R.id.rv_function), "房间详情");

            AbsDialogFragment details = VoiceRooms.dialog(screen, "EmceeRoomInfoDialogment");
            // The follower list loads after the dialog opens, so the test waits for the first
            // follower.
            assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(details.getDialog().getWindow().getDecorView())
                    .contains("关注者甲 |")));
            String text = TestSupport.viewText(details.getDialog().getWindow().getDecorView());
            assertTrue(text, text.contains("2人关注"));
            assertTrue(text, text.contains("关注者乙 |"));
        } finally {
            TestSupport.reply("Voiceroom.EnterRoom", null);
        }
    }

    @Test
    public void listenerLeavesTheRoomFromTheMenu() throws Exception {
        List<ImGroupVoiceEventBean> room = VoiceRooms.member("8284");
        VoiceRooms.signIn("8184", "听众己");
        AudienceActivity screen = VoiceRooms.enter("8284");
        VoiceRooms.tapRow(menu(screen).findViewById(R.id.rv_function), "退出");

        assertTrue(TestSupport.waitFor(screen::isFinishing));
        // Leaving sends a 20006 carrying his own id.
        assertEquals("8184", VoiceRooms.first(room, 20006).getSender().getId());
        // he left the room's IM group: what the room says no longer reaches him
        VoiceRooms.memberSends("8284", "{\"type\":60001,\"content\":\"人呢\",\"sender\":{\"id\":\"m8284\",\"user_nickname\":\"路人\"}}");
        assertTrue(!TestSupport.screenText(screen).contains("人呢"));
    }

    @Test
    public void seatedListenerIsAskedThenLeavesHisSeatAndTheRoom() throws Exception {
        // Stubs the listener into the first of six seats; the other five are empty, with id 0.
        VoiceRooms.roomReply("\"mic_list\": []", "\"mic_list\": [{\"id\":\"8185\",\"user_nickname\":\"听众庚\",\"status\":0},"
                + "{\"id\":\"0\"},{\"id\":\"0\"},{\"id\":\"0\"},{\"id\":\"0\"},{\"id\":\"0\"}]");
        try {
            List<ImGroupVoiceEventBean> room = VoiceRooms.member("8285");
            VoiceRooms.signIn("8185", "听众庚");
            AudienceActivity screen = VoiceRooms.enter("8285");
            // Waits until the mic button shows, the sign that the seat from the stub has been
            // applied.
            assertTrue(TestSupport.waitFor(() -> screen.findViewById(R.id.btn_mic).getVisibility() == View.VISIBLE));
            VoiceRooms.tapRow(menu(screen).findViewById(R.id.rv_function), "退出");

            // A seated listener is asked first instead of leaving at once, and the screen stays
            // open until he confirms.
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals(screen.getString(R.string.exit_room_tip), ((TextView) ask.findViewById(R.id.content)).getText().toString());
            assertTrue(!screen.isFinishing());
            VoiceRooms.click(ask.findViewById(R.id.btn_confirm));
            assertTrue(TestSupport.waitFor(screen::isFinishing));
            // The seat is reported as position 1, the first slot of mic_list.
            assertEquals(1, VoiceRooms.first(room, 20002).getSender().getPos());
            // The seat is given up before the room is left: the 20002 event comes earlier in the
            // group's list than the 20006.
            assertTrue(room.indexOf(VoiceRooms.first(room, 20002)) < room.indexOf(VoiceRooms.first(room, 20006)));
        } finally {
            TestSupport.reply("Voiceroom.EnterRoom", null);
        }
    }

    @Test
    public void hostEditsTheEmceeRoomInfo() throws Exception {
        List<ImGroupVoiceEventBean> room = VoiceRooms.member("8286");
        VoiceRooms.signIn("8286", "主持辛");
        // Type 2 makes this an emcee room, whose owner edits it through
        // EditEmceeRoomInfoDialogment.
        AnchorActivity screen = VoiceRooms.own("8286", "\"type\": 1", "\"type\": 2");
        VoiceRooms.tapRow(menu(screen).findViewById(R.id.rv_function), "房间编辑");

        AbsDialogFragment edit = VoiceRooms.dialog(screen, "EditEmceeRoomInfoDialogment");
        ((EditText) edit.findViewById(R.id.et_name)).setText("午夜主持");
        VoiceRooms.click(edit.findViewById(R.id.btn_save));
        assertTrue(TestSupport.waitFor(() -> VoiceRooms.first(room, 20007) != null));
        ImGroupVoiceEventBean.RoomInfoDTO info = VoiceRooms.first(room, 20007).getRoom();
        assertEquals("午夜主持", info.getTitle());
        // the room keeps its background and icon
        assertEquals(AppState.serverHost + "/files/room_bg.png", info.getCover());
        assertEquals(AppState.serverHost + "/files/room.png", info.getAvatar());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The header shows the new title straight away.
        assertTrue(TestSupport.screenText(screen).startsWith("午夜主持 | ID: 8286 |"));
    }

    @Test
    public void partyOwnerChangesTheBackground() throws Exception {
        // The same two-background config as in the party creation test, with the finally block
        // below setting the reply back to null.
        String config = new String(Files.readAllBytes(new File("stubs/server/replies/Home.getConfig.json").toPath()), StandardCharsets.UTF_8);
        TestSupport.reply("Home.getConfig", config.replace("\"voiceroom_thumb_list\":[]",
                "\"voiceroom_thumb_list\":[\"${host}/files/bg1.png\",\"${host}/files/bg2.png\"]"));
        try {
            List<ImGroupVoiceEventBean> room = VoiceRooms.member("8287");
            VoiceRooms.signIn("8287", "派对主壬");
            AnchorActivity screen = VoiceRooms.own("8287");
            VoiceRooms.tapRow(menu(screen).findViewById(R.id.rv_function), "派对背景");

            RecyclerView backgrounds = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
            // Exactly the two configured backgrounds are listed.
            assertTrue(TestSupport.waitFor(() -> backgrounds.getChildCount() == 2));
            // Tapping the entry at index 1 picks bg2.
            VoiceRooms.click(backgrounds.getChildAt(1));
            assertTrue(TestSupport.waitFor(() -> VoiceRooms.first(room, 20008) != null));
            assertEquals(AppState.serverHost + "/files/bg2.png", VoiceRooms.first(room, 20008).getBackGround());
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.reply("Home.getConfig", null);
        }
    }

    @Test
    public void familyOwnerRecruitsAndOpensHisFamilysPage() throws Exception {
        VoiceRooms.signIn("8288", "族长癸");
        // Type 3 makes this a family room, with its own set of menu items.
        AnchorActivity screen = VoiceRooms.own("8288", "\"type\": 1", "\"type\": 3");
        AbsDialogFragment menu = menu(screen);
        assertEquals("收起房间 | 分享 | 家族主页 | 家族管理 | 成员招募 | 退出 |", items(menu));

        VoiceRooms.tapRow(menu.findViewById(R.id.rv_function), "成员招募");
        AbsDialogFragment recruit = VoiceRooms.dialog(screen, "FamilyRecruitDialogment");
        assertEquals("8288", recruit.getArguments().getString("room_id"));
        // Dismisses the recruit dialog so the menu can be opened again for the next item.
        recruit.dismiss();

        VoiceRooms.tapRow(menu(screen).findViewById(R.id.rv_function), "家族主页");
        Intent family = TestSupport.nextStarted();
        // The family page is matched by its class name as a string and is given the room id as
        // toId.
        assertEquals("com.melvotix.family.activity.FamilyInfoActivity", family.getComponent().getClassName());
        assertEquals("8288", family.getStringExtra("toId"));
    }
}
