package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.im.activity.NewChatRoomActivity;
import com.melvotix.im.activity.NewChatRoomActivityTest;
import com.melvotix.im.activity.SystemMessageActivity;
import com.melvotix.im.chat2.FriendManager;
import com.melvotix.im.event.ImUnReadCountEvent;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void meTabShowsTheSignedInUserFromTheServer() throws Exception {
        ViewGroup tabs = activity.findViewById(R.id.tab_group);
        tabs.getChildAt(3).performClick();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("小明")));
        String shown = TestSupport.screenText(activity);
        assertTrue(shown, shown.contains("ID: 5"));
        assertTrue(shown, shown.contains("Lv.3"));
        assertTrue(shown, shown.contains("实名认证"));
        activity.findViewById(R.id.img_set).performClick();
        assertEquals(SettingActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void meTabRowsOpenVerificationPricesCampaignsWeChatFansFriendsAndWall() throws Exception {
        ((ViewGroup) activity.findViewById(R.id.tab_group)).getChildAt(3).performClick();
        int[] rows = {R.id.auth_center, R.id.price_setting, R.id.campaign, R.id.bind_wechat, R.id.my_fans, R.id.my_friends, R.id.my_wall, R.id.fans_follow};
        Class<?>[] screens = {AuthCenter.class, PriceSettingActivity.class, CampaignActivity.class, BindWeChatActivity.class,
                MyFanListActivity.class, MyFriendsListActivity.class, MyWallActivity.class, FansAndFollowActivity.class};
        Intent started = null;
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            started = TestSupport.nextStarted();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // the signed-in user's own follows and fans
        FansAndFollowActivity fans = Robolectric.buildActivity(FansAndFollowActivity.class, started).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(fans).contains("阿星")));
    }

    @Test
    public void newIntentFromElsewhereSwitchesTab() {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("firstload", false);
        intent.putExtra("mainpage", 3);
        controller.newIntent(intent);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void backOnceWarnsAndTwiceExits() {
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.main_click_next_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadCountShowsTheRedPoint() {
        EventBus.getDefault().post(new ImUnReadCountEvent("4"));
        TextView red = activity.findViewById(R.id.red_point);
        assertEquals("4", red.getText().toString());
        assertEquals(android.view.View.VISIBLE, red.getVisibility());
    }

    @Test
    public void homeTabListsRecommendedRooms() throws Exception {
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("阿星的房间")));
        String shown = TestSupport.screenText(activity);
        assertTrue(shown, shown.contains("8人在聊"));
        assertTrue(shown, shown.contains("娱乐"));
    }

    @Test
    public void messageTabShowsFollowedRooms() throws Exception {
        ViewGroup tabs = activity.findViewById(R.id.tab_group);
        tabs.getChildAt(2).performClick();
        ViewPager main = activity.findViewById(R.id.viewPager);
        ViewPager inner = null;
        for (int i = 0; i < main.getChildCount(); i++) {
            View found = main.getChildAt(i).findViewById(R.id.viewPager);
            if (found instanceof ViewPager && found != main) {
                inner = (ViewPager) found;
            }
        }
        assertTrue(inner != null);
        ViewPager msgPages = inner;
        msgPages.setCurrentItem(2);
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(msgPages).contains("阿星的房间")));
    }

    /** B launches the app after A did something for B; returns B's main screen on the message tab. */
    private static MainActivity messageTabOf(String uid) throws Exception {
        MainTests.signIn(uid);
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) b.findViewById(R.id.tab_group)).getChildAt(2).performClick();
        assertTrue(TestSupport.waitFor(() -> b.findViewById(R.id.btn_msg) != null));
        return b;
    }

    @Test
    public void friendRequestSentWhileLoggedOutBadgesNewFriendsAfterLogin() throws Exception {
        NewChatRoomActivityTest.signIn("7301");
        FriendManager.getInstance().sendFriendRequest("7302");
        MainActivity b = messageTabOf("7302");
        TextView badge = b.findViewById(R.id.red_point_freind);
        assertTrue(TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void clearAllEmptiesTheConversationListAtOnce() throws Exception {
        NewChatRoomActivity chat = NewChatRoomActivityTest.openChat("7311", "7312");
        ((EditText) chat.findViewById(com.melvotix.im.R.id.edit)).setText("周末见");
        chat.findViewById(com.melvotix.im.R.id.btn_send).performClick();
        MainActivity b = messageTabOf("7312");
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(b).contains("周末见")));
        MainTests.pause();
        b.findViewById(R.id.btn_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.waitFor(() -> !TestSupport.screenText(b).contains("周末见")));
    }

    @Test
    public void messageButtonOpensTheSystemNotices() throws Exception {
        MainActivity b = messageTabOf("7321");
        MainTests.pause();
        b.findViewById(R.id.btn_msg).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(SystemMessageActivity.class.getName(), next.getComponent().getClassName());
        SystemMessageActivity notices = Robolectric.buildActivity(SystemMessageActivity.class, next).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(notices).contains("欢迎来到这里，请文明聊天")));
    }
}
