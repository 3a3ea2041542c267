/*
 * Robolectric tests that open the message sheet of an audience room screen and check the text
 * rendered in its dialog window. Each test signs in and enters a room first, clicks the world bar
 * or the message button, then looks up the sheet by its tag. Rows that arrive asynchronously are
 * polled with waitFor. The last test swaps the logged-in IM user to deliver a private message
 * before the sheet opens.
 */
package com.melvotix.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvotix.app.TestSupport;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.voice.R;
import com.melvotix.voice.VoiceRooms;
import com.melvotix.voice.activity.AudienceActivity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The 1400dp-tall screen keeps several list rows laid out at once, so
 * findViewHolderForAdapterPosition in the second test can return a holder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class MsgListDialogFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /**
     * Reads the text of the whole dialog window. getDialog stays null until the fragment shows, so
     * call this only on a sheet that is already open.
     */
    private static String shown(AbsDialogFragment sheet) {
        return TestSupport.viewText(sheet.getDialog().getWindow().getDecorView());
    }

    @Test
    public void worldBarOpensTheWorldHistory() throws Exception {
        VoiceRooms.signIn("8190", "世界丙");
        AudienceActivity screen = VoiceRooms.enter("8290");
        VoiceRooms.click(screen.findViewById(R.id.rl_world));

        AbsDialogFragment sheet = VoiceRooms.dialog(screen, "MsgListDialogFragment");
        // the sheet opens on its 世界消息 tab
        assertEquals(1, ((ViewPager) sheet.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(TestSupport.waitFor(() -> shown(sheet).contains("世界甲 | 周末一起开黑(来自游戏厅房间) |")));
        // The message argument prints the sheet's rendered text if this row is missing.
        assertTrue(shown(sheet), shown(sheet).contains("世界乙 | 有人听歌吗(来自音乐台房间) |"));
    }

    @Test
    public void worldListAvatarsOpenTheirOwnSendersAfterNewMessagesArrive() throws Exception {
        // Registers the member that later sends on the world channel through memberSends.
        VoiceRooms.member("world");
        VoiceRooms.signIn("8192", "世界戊");
        AudienceActivity screen = VoiceRooms.enter("8292");
        VoiceRooms.click(screen.findViewById(R.id.rl_world));
        AbsDialogFragment sheet = VoiceRooms.dialog(screen, "MsgListDialogFragment");
        assertTrue(TestSupport.waitFor(() -> shown(sheet).contains("世界甲")));

        // a notice without a sender, then a message from 广播员, go on top of the history
        VoiceRooms.memberSends("world", "{\"type\":60001,\"content\":\"系统公告\"}");
        VoiceRooms.memberSends("world", "{\"type\":60001,\"content\":\"全服抽奖啦\","
                + "\"sender\":{\"id\":\"mworld\",\"user_nickname\":\"广播员\",\"room_name\":\"抽奖厅\"}}");
        assertTrue(TestSupport.waitFor(() -> shown(sheet).contains("广播员")));
        // a row they moved down still opens its own sender; the notice's avatar opens nothing
        View root = sheet.getDialog().getWindow().getDecorView();
        View row = TestSupport.row(root, "世界甲");
        row.findViewById(R.id.avatar).performClick();
        // The moved 世界甲 row still starts a screen whose toUid extra is 3201, its own sender.
        assertEquals("3201", TestSupport.nextStarted().getStringExtra("toUid"));

        RecyclerView list = (RecyclerView) row.getParent();
        // With both new messages on top, 广播员 sits at position 0, so position 1 is the notice that
        // has no sender.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.avatar).performClick();
        // Waiting on a condition that is always true lets pending work run before checking that
        // nothing was started.
        TestSupport.waitFor(() -> true);
        assertNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void privateMessageShowsInTheRoomsMessageSheet() throws Exception {
        VoiceRooms.signIn("8191", "私信丁");
        AudienceActivity screen = VoiceRooms.enter("8291");
        // a friend writes while he is in the room
        V2TIMCallback ignore = new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        };
        V2TIMManager.getInstance().login("3301", "", ignore);
        // Sent as 3301 to user 8191, with no group, priority 0, offline delivery allowed and no
        // push info.
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("在房间吗"),
                "8191", null, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage message) {
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
        // Logs back in as the signed-in room user so the sheet reads that user's incoming private
        // message.
        V2TIMManager.getInstance().login("8191", "", ignore);

        VoiceRooms.click(screen.findViewById(R.id.btn_msg));
        AbsDialogFragment sheet = VoiceRooms.dialog(screen, "MsgListDialogFragment");
        assertTrue(TestSupport.waitFor(() -> shown(sheet).contains("在房间吗")));
    }
}
