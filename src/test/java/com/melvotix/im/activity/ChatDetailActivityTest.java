/*
 * Drives the chat settings screen for one peer under Robolectric. open signs in user 7701 and
 * launches the screen for peer 7702, with extras saying the peer is neither blocked nor followed.
 * Each test then clicks through its controls. One test checks that the block and follow labels
 * flip after their clicks. The other goes through the rename dialog and checks the new title, the
 * toast and the RemarkEvent posted on the default EventBus. setUp resets the shared test
 * environment before each test.
 */
package com.melvotix.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.event.RemarkEvent;
import com.melvotix.im.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    private ChatDetailActivity open() throws Exception {
        // Signing in first means the screen is built with the config loaded and the IM login
        // already done, since signIn does both before returning.
        NewChatRoomActivityTest.signIn("7701");
        // black and follow are false here, which is why the first labels asserted below are the
        // add-to-blacklist and follow wording rather than their reverse.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class)
                .putExtra("uid", "7702").putExtra("black", false).putExtra("follow", false)
                .putExtra("avatar", "").putExtra("toName", "小B");
        return Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
    }

    @Test
    public void blockAndFollowFollowTheServersAnswer() throws Exception {
        ChatDetailActivity activity = open();
        String screen = TestSupport.screenText(activity);
        assertTrue(screen, screen.contains("聊天设置"));
        assertTrue(screen, screen.contains("小B"));
        TextView black = activity.findViewById(R.id.activity_chat_detail_textview_block);
        Button follow = activity.findViewById(R.id.activity_chat_detail_follow);
        assertEquals("加入黑名单", black.getText().toString());
        assertEquals("关注", follow.getText().toString());

        activity.findViewById(R.id.activity_chat_detail_button).performClick();
        // waitFor polls the condition, so the assertion still passes if the label is set some time
        // after performClick returns.
        assertTrue(TestSupport.waitFor(() -> "已拉黑".equals(black.getText().toString())));
        follow.performClick();
        assertTrue(TestSupport.waitFor(() -> "取消关注".equals(follow.getText().toString())));
    }

    /** Collects the remark events the conversation list renames its rows on. */
    public static class RemarkCollector {
        String remark;

        @Subscribe
        public void onRemark(RemarkEvent e) {
            // Joins uid and remark with a colon, so one string assert at the end checks both
            // fields; for example 7702 and 老同学 give 7702:老同学.
            remark = e.getmToUid() + ":" + e.getmRemarkname();
        }
    }

    @Test
    public void remarkNameIsSavedThroughTheEditDialog() throws Exception {
        RemarkCollector remarks = new RemarkCollector();
        // Registered before the screen opens and unregistered in the finally block, so a failing
        // assertion does not leave the collector on the shared default bus for later tests.
        EventBus.getDefault().register(remarks);
        try {
            ChatDetailActivity activity = open();
            activity.findViewById(R.id.activity_chat_detail_name).performClick();
            assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("EditNameDialog") != null));
            View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("EditNameDialog")).getDialog().getWindow().getDecorView();
            // The dialog opens prefilled with the current name, which is the toName extra passed
            // by open.
            assertEquals("小B", ((TextView) dialog.findViewById(R.id.dialog_edit_name)).getText().toString());
            ((EditText) dialog.findViewById(R.id.edit_name)).setText("老同学");
            dialog.findViewById(R.id.btn_confirm).performClick();
            assertTrue(TestSupport.waitFor(() -> "老同学".equals(((TextView) activity.findViewById(R.id.activity_chat_name)).getText().toString())));
            assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
            assertEquals("7702:老同学", remarks.remark);
            // Last, the dialog must be gone from the fragment manager after a successful save.
            assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("EditNameDialog") == null));
        } finally {
            EventBus.getDefault().unregister(remarks);
        }
    }
}
