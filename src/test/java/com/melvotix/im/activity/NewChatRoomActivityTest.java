/*
 * End-to-end tests of the one-to-one chat screen, which also hold the sign-in and open helpers the
 * other test classes reuse. signIn stores the login and user, loads the config and logs in to IM.
 * openChat does that and then launches the chat with a fixed peer name, so the peer is always
 * shown as 小B. Several tests switch users on the same device by calling signIn again, so a message
 * or request sent as A is then read as B through the shared app state. The options menu is reached
 * through the latest popup window.
 */
package com.melvotix.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.im.R;
import com.melvotix.im.api2.ListCallback;
import com.melvotix.im.bean.ImFriendAddBean;
import com.melvotix.im.chat2.FriendManager;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.main.activity.AddFriendActivity;
import com.melvotix.main.activity.NewFriendActivity;
import com.melvotix.main.activity.VisitorListActivity;
import com.melvotix.main.views.MsgListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewChatRoomActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /** As the launcher and login leave it: the config loaded, the user signed in to the app and IM. */
    public static void signIn(String uid) throws Exception {
        // App state comes first and IM second; the IM login is the step withoutIMNothingIsSent
        // leaves out by calling signInApp alone.
        signInApp(uid);
        ImManager.getInstance().login(uid);
    }

    /** The same without the IM login. */
    static void signInApp(String uid) throws Exception {
        // The token is derived from the uid, for example 7101 gives tk7101, so every test user
        // gets a distinct token with no extra setup.
        AppState.getInstance().saveLogin(uid, "tk" + uid, true);
        // what the login reply stores (Login.userLogin info[0])
        AppState.getInstance().setUser(JSON.parseObject("{\"id\":\"" + uid + "\",\"user_nickname\":\"用户" + uid
                + "\",\"avatar\":\"\",\"sex\":1,\"coin\":\"100\"}", UserBean.class));
        // A one-element array lets the anonymous callback set a flag the enclosing method can
        // read, since captured locals must be effectively final.
        boolean[] loaded = new boolean[1];
        AppState.getInstance().loadConfig(new ValueCallback2<ConfigBean>() {
            @Override
            public void onValue(ConfigBean config) {
                loaded[0] = true;
            }
        });
        // Waits for the callback so no test starts before the config is in place; if it never
        // arrives, the failure shows here rather than later in an unrelated step.
        assertTrue(TestSupport.waitFor(() -> loaded[0]));
    }

    public static NewChatRoomActivity openChat(String me, String peer) throws Exception {
        signIn(me);
        return openChatSignedIn(peer);
    }

    /**
     * Uses whoever is signed in at the moment, which lets a test sign in with signInApp alone and
     * then open the chat.
     */
    static NewChatRoomActivity openChatSignedIn(String peer) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewChatRoomActivity.class);
        intent.putExtra("uid", peer);
        intent.putExtra("toName", "小B");
        intent.putExtra("avatar", "");
        intent.putExtra("toType", "");
        // setup takes the activity through create, start and resume, so its views exist when this
        // returns.
        return Robolectric.buildActivity(NewChatRoomActivity.class, intent).setup().get();
    }

    @Test
    public void textFromAShowsInBsConversationListAsUnread() throws Exception {
        NewChatRoomActivity chat = openChat("7101", "7102");
        ((EditText) chat.findViewById(R.id.edit)).setText("你好呀");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(chat.findViewById(R.id.message_list)).contains("你好呀")));
        // The input box must be emptied once the message has been sent.
        assertEquals("", ((EditText) chat.findViewById(R.id.edit)).getText().toString());

        // B logs in on this device and opens the message tab
        signIn("7102");
        // A bare FragmentActivity hosts MsgListView, so the conversation list can be checked
        // without the main screen around it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        MsgListView list = new MsgListView(host, container);
        list.addToParent();
        // The row is waited for only after this call, so the list is driven through onStateChanged
        // here the way its host would.
        list.onStateChanged(0, true);
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(host).contains("你好呀")));
        String row = TestSupport.screenText(host);
        // The row must read as the message, one other field, then the unread count 1, joined with
        // " | "; for example "你好呀 | x | 1 | y" matches.
        assertTrue(row, row.matches(".*你好呀 \\| [^|]+ \\| 1 \\|.*"));
    }

    @Test
    public void friendRequestFromTheChatOptionsReachesBAndAcceptingGreetsA() throws Exception {
        NewChatRoomActivity chat = openChat("7201", "7202");
        chat.findViewById(R.id.btn_option_more).performClick();
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView add = options.getContentView().findViewById(R.id.btn_add_friend);
        assertEquals("添加好友", add.getText().toString());
        assertEquals("加入黑名单", ((TextView) options.getContentView().findViewById(R.id.btn_black)).getText().toString());
        add.performClick();
        // The toast is read straight after the click with no wait, and the menu must have closed
        // itself.
        assertEquals("添加好友请求发送成功", ShadowToast.getTextOfLatestToast());
        assertFalse(options.isShowing());

        // B sees one request from A, with A's sex in the wording, and accepts it
        signIn("7202");
        // requests is filled in the callback and read right after the call without waiting, so
        // this test expects loadFriendRequests to answer before it returns.
        List<ImFriendAddBean> requests = new ArrayList<>();
        FriendManager.getInstance().loadFriendRequests(true, new ListCallback<ImFriendAddBean>() {
            @Override
            public void onSuccess(List<ImFriendAddBean> list) {
                requests.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        assertEquals(1, requests.size());
        assertEquals("7201", requests.get(0).getUserId());
        // The add wording carries the sender's profile as JSON, and A was stored with sex 1 by
        // signInApp, so the text must contain "sex":1.
        assertTrue(requests.get(0).getAddWording(), requests.get(0).getAddWording().contains("\"sex\":1"));
        // One pending request gives an unread count of 1.
        assertEquals(1, FriendManager.getInstance().getUnreadCount());
        boolean[] accepted = new boolean[1];
        FriendManager.getInstance().acceptFriendRequest(requests.get(0), new ValueCallback2<Boolean>() {
            @Override
            public void onValue(Boolean ok) {
                accepted[0] = ok;
            }
        });
        // Like the load above, the accept callback must have run by the time acceptFriendRequest
        // returns.
        assertTrue(accepted[0]);

        // A's chat with B holds B's greeting, and adding again is refused as already friends
        NewChatRoomActivity again = openChat("7201", "7202");
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(again.findViewById(R.id.message_list)).contains("我已同意你的好友请求，开始愉快的畅聊吧！")));
        again.findViewById(R.id.btn_option_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_add_friend).performClick();
        // A second add from the menu is now refused with the already-friends toast instead of
        // sending another request.
        assertEquals("对方已经是你的好友", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blockingFromTheChatOptionsFlipsTheLabel() throws Exception {
        NewChatRoomActivity chat = openChat("7301", "7302");
        assertTrue(TestSupport.waitFor(() -> chat.findViewById(R.id.iv_photo_lock).getVisibility() == View.VISIBLE));
        chat.findViewById(R.id.btn_option_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_black).performClick();
        assertTrue(TestSupport.waitFor(() -> "已拉黑".equals(ShadowToast.getTextOfLatestToast())));
        // The menu is reopened so the label is read from a fresh popup; the blocked state must
        // carry over to it as 取消黑名单.
        chat.findViewById(R.id.btn_option_more).performClick();
        TextView black = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_black);
        assertEquals("取消黑名单", black.getText().toString());
    }

    @Test
    public void peerWhoRefusesStrangersLocksTheInput() throws Exception {
        // Replaces the getUserChat answer: the peer is not a friend and not blocked, but
        // is_refuse_add and is_refuse_chat_stranger are both 1.
        TestSupport.reply("User.getUserChat", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"isFriend\":0,"
                + "\"isblack\":0,\"istoblack\":0,\"is_refuse_add\":1,\"is_refuse_chat_stranger\":1}]}}");
        try {
            NewChatRoomActivity chat = openChat("7401", "7402");
            EditText input = chat.findViewById(R.id.edit);
            // contentEquals is used because the hint is a CharSequence, not necessarily a String.
            assertTrue(TestSupport.waitFor(() -> "对方已开启禁止陌生人私聊".contentEquals(input.getHint())));
            input.setText("在吗");
            chat.findViewById(R.id.btn_send).performClick();
            // Draining the main looper lets any pending send run before the absence of the text is
            // checked; without it the negative assert could pass too early.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(TestSupport.viewText(chat.findViewById(R.id.message_list)).contains("在吗"));
            chat.findViewById(R.id.btn_option_more).performClick();
            // Adding a friend is refused as well, matching is_refuse_add 1 in the answer above.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_add_friend).performClick();
            assertEquals("对方已开启拒绝添加好友", ShadowToast.getTextOfLatestToast());
        } finally {
            // Clearing the canned answer in finally keeps it from leaking into later tests even
            // when an assertion fails.
            TestSupport.reply("User.getUserChat", null);
        }
    }

    @Test
    public void withoutIMNothingIsSent() throws Exception {
        // Only the app login is done and IM is never logged in, so sending must be refused with a
        // toast and nothing may reach the list.
        signInApp("7501");
        NewChatRoomActivity chat = openChatSignedIn("7502");
        ((EditText) chat.findViewById(R.id.edit)).setText("在吗");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("IM暂未接入，无法使用", ShadowToast.getTextOfLatestToast());
        assertFalse(TestSupport.viewText(chat.findViewById(R.id.message_list)).contains("在吗"));
    }

    /** Taps a row of the chat options menu and returns the screen it starts. */
    private static Intent option(NewChatRoomActivity chat, int id) throws Exception {
        chat.findViewById(R.id.btn_option_more).performClick();
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        options.getContentView().findViewById(id).performClick();
        // The popup must close once a row is tapped; nextStarted then hands back the Intent that
        // the row launched.
        assertFalse(options.isShowing());
        return TestSupport.nextStarted();
    }

    @Test
    public void chatSettingsFromTheOptionsRenameTheChat() throws Exception {
        NewChatRoomActivity chat = openChat("7521", "7522");
        Intent next = option(chat, R.id.btn_chat_setting);
        assertEquals(ChatDetailActivity.class.getName(), next.getComponent().getClassName());
        // The settings screen is built from the Intent the chat produced, so the extras the chat
        // passes, such as the name, are what gets checked.
        ChatDetailActivity settings = Robolectric.buildActivity(ChatDetailActivity.class, next).setup().get();
        assertTrue(TestSupport.screenText(settings).contains("小B"));
        settings.findViewById(R.id.activity_chat_detail_name).performClick();
        assertTrue(TestSupport.waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("EditNameDialog") != null));
        View dialog = ((android.support.v4.app.DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("EditNameDialog")).getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("老同学");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The rename made in settings must show in the title of the chat, which is still open
        // underneath.
        assertTrue(TestSupport.waitFor(() -> "老同学".equals(((TextView) chat.findViewById(R.id.titleView)).getText().toString())));
    }

    @Test
    public void quickPhraseFromTheOptionsIsSentInTheChat() throws Exception {
        NewChatRoomActivity chat = openChat("7531", "7532");
        Intent next = option(chat, R.id.btn_used_text);
        assertEquals(UsedTextActivity.class.getName(), next.getComponent().getClassName());
        UsedTextActivity phrases = Robolectric.buildActivity(UsedTextActivity.class, next).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(phrases).contains("在干嘛呢")));
        // FindText returns the whole row, so the click goes to the row itself rather than to its
        // label.
        UsedTextActivityTest.FindText.in(phrases.getWindow().getDecorView(), "在干嘛呢").performClick();
        assertTrue(phrases.isFinishing());
        // After the phrase screen finishes, the chosen phrase must be sent in the chat that
        // launched it.
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(chat.findViewById(R.id.message_list)).contains("在干嘛呢")));
    }

    @Test
    public void intimacyFromTheOptionsAndConversationsFromTheUnreadCount() throws Exception {
        NewChatRoomActivity chat = openChat("7541", "7542");
        ((EditText) chat.findViewById(R.id.edit)).setText("早上好");
        // A message is sent first so the conversation list opened below has a row to show.
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals(IntimacyActivity.class.getName(), option(chat, R.id.btn_intimacy).getComponent().getClassName());

        // An unread count of 2 is posted on the default bus before the unread badge is tapped.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.melvotix.im.event.ImUnReadCountEvent("2"));
        chat.findViewById(R.id.tv_unread).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        ChatActivity list = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(list).contains("早上好")));
    }

    @Test
    public void theConversationListsHeadOpensWhatTheMessageTabsHeadOpens() throws Exception {
        signIn("7551");
        ChatActivity list = Robolectric.buildActivity(ChatActivity.class).setup().get();
        // buttons and screens are paired by index: the i-th button must start the i-th screen.
        int[] buttons = {R.id.btn_msg, R.id.btn_add, R.id.btn_new, R.id.btn_look};
        Class<?>[] screens = {SystemMessageActivity.class, AddFriendActivity.class, NewFriendActivity.class, VisitorListActivity.class};
        // The head's buttons are waited for, because the test cannot rely on them being present
        // right after setup.
        assertTrue(TestSupport.waitFor(() -> list.findViewById(R.id.btn_msg) != null));
        for (int i = 0; i < buttons.length; i++) {
            list.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), TestSupport.nextStarted().getComponent().getClassName());
        }
    }
}
