/*
 * Robolectric tests of the main screen, the tabbed home the app opens on, each starting from a
 * MainActivity built after signing in as user "5". Each test drives the bottom tab group, whose
 * child index selects a page of the main pager, or posts EventBus events, then checks the screen's
 * text or the Intent it started, read back with TestSupport.nextStarted. Content comes from server
 * replies, so checks poll with TestSupport.waitFor rather than asserting at once. Tests that
 * involve two users sign the first one in to act, then call messageTabOf to sign in the second and
 * build a fresh MainActivity for them.
 */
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
import com.melvotix.video.activity.VideoPlayActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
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
    /**
     * Kept beside the activity so newIntentFromElsewhereSwitchesTab can deliver a new Intent to
     * the same running instance.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * TestSupport.start runs before signIn, and signIn runs before the activity is built, so every
     * screen here loads as user "5"; the "ID: 5" check depends on this order.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // the home pages' late replies and the layout they ask for land in this test, not in the next one's start
        TestSupport.settle();
        TestSupport.waitFor(() -> true);
    }

    /**
     * Tab child 3 is the "me" page, and the pager check confirms the click moved it there. The
     * nickname is polled for because it only appears once the user's reply arrives; the other
     * checks read the same snapshot taken after that.
     */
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
        // The settings icon is tapped last so the intent read here is the only one started after
        // the page loaded.
        activity.findViewById(R.id.img_set).performClick();
        assertEquals(SettingActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void meTabRowsOpenVerificationPricesCampaignsWeChatFansFriendsAndWall() throws Exception {
        ((ViewGroup) activity.findViewById(R.id.tab_group)).getChildAt(3).performClick();
        // The rows and screens arrays are parallel: the row at index i must start the screen at
        // index i, so adding a row means adding its screen at the same position.
        int[] rows = {R.id.auth_center, R.id.price_setting, R.id.campaign, R.id.bind_wechat, R.id.my_fans, R.id.my_friends, R.id.my_wall, R.id.fans_follow};
        Class<?>[] screens = {AuthCenter.class, PriceSettingActivity.class, CampaignActivity.class, BindWeChatActivity.class,
                MyFanListActivity.class, MyFriendsListActivity.class, MyWallActivity.class, FansAndFollowActivity.class};
        // Declared outside the loop so that afterwards it holds the last row's intent, the one for
        // FansAndFollowActivity.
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
        // A "mainpage" of 3 lands on pager item 2, so the page index is the extra minus one. With
        // "firstload" false the intent is treated as a tab switch for the screen that is already
        // open.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("firstload", false);
        intent.putExtra("mainpage", 3);
        controller.newIntent(intent);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void backOnceWarnsAndTwiceExits() {
        // Both presses come with no clock advance between them, so the second falls inside the
        // time the first one opened and finishes the activity. Only the first shows the exit
        // toast.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.main_click_next_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadCountShowsTheRedPoint() {
        // The badge is checked straight after post with no waiting, so the unread count of "4"
        // must reach the red point before post returns.
        EventBus.getDefault().post(new ImUnReadCountEvent("4"));
        TextView red = activity.findViewById(R.id.red_point);
        assertEquals("4", red.getText().toString());
        assertEquals(android.view.View.VISIBLE, red.getVisibility());
    }

    @Test
    public void homeTabListsRecommendedRooms() throws Exception {
        // The home tab is the page shown first, so no tab is tapped. The default room-list reply
        // gives the room title, the "8人在聊" member line and its category.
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
        // The main pager's children are the tab pages. Each one is searched for a nested
        // R.id.viewPager, and the main pager itself is skipped. If several pages had one, the last
        // found would be kept.
        for (int i = 0; i < main.getChildCount(); i++) {
            View found = main.getChildAt(i).findViewById(R.id.viewPager);
            if (found instanceof ViewPager && found != main) {
                inner = (ViewPager) found;
            }
        }
        assertTrue(inner != null);
        // An effectively final copy of the found pager, which the lambda below can capture.
        ViewPager msgPages = inner;
        // Inner page 2 is the one that lists followed rooms.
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
        // User 7301 sends the request before 7302 has a main screen at all, so the badge can only
        // come from what 7302 loads after signing in.
        NewChatRoomActivityTest.signIn("7301");
        FriendManager.getInstance().sendFriendRequest("7302");
        MainActivity b = messageTabOf("7302");
        TextView badge = b.findViewById(R.id.red_point_freind);
        assertTrue(TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE));
        // A single pending request gives the text "1".
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void clearAllEmptiesTheConversationListAtOnce() throws Exception {
        // 7311 opens a chat with 7312 and sends a message, so 7312's conversation list has one row
        // to clear.
        NewChatRoomActivity chat = NewChatRoomActivityTest.openChat("7311", "7312");
        ((EditText) chat.findViewById(com.melvotix.im.R.id.edit)).setText("周末见");
        chat.findViewById(com.melvotix.im.R.id.btn_send).performClick();
        MainActivity b = messageTabOf("7312");
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(b).contains("周末见")));
        MainTests.pause();
        // Clearing needs the confirm button of the dialog that btn_clear opens. The toast is
        // checked at once, but the list row is polled until it has gone.
        b.findViewById(R.id.btn_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.waitFor(() -> !TestSupport.screenText(b).contains("周末见")));
    }

    @Test
    public void messageButtonOpensTheSystemNotices() throws Exception {
        // Uid 7321 has no prior activity; the test only needs the message tab's system-notices
        // button.
        MainActivity b = messageTabOf("7321");
        MainTests.pause();
        b.findViewById(R.id.btn_msg).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(SystemMessageActivity.class.getName(), next.getComponent().getClassName());
        // The notices screen is built from the started intent so it loads as it would after a real
        // tap, and the polled text is its welcome notice.
        SystemMessageActivity notices = Robolectric.buildActivity(SystemMessageActivity.class, next).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(notices).contains("欢迎来到这里，请文明聊天")));
    }

    @Test
    public void dynamicTabShowsFeedTopicsVideosAndNotices() throws Exception {
        ViewGroup tabs = activity.findViewById(R.id.tab_group);
        // Tab child 1 is the feed, or dynamic, page.
        tabs.getChildAt(1).performClick();
        // the feed asks for its first page 200 ms after it is shown
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("今天天气真好")
                && TestSupport.screenText(activity).contains("晒晒美食")));
        // The first row of the feed list opens that post's details.
        MainTests.list(activity.findViewById(R.id.container)).getChildAt(0).performClick();
        assertEquals(com.melvotix.dynamic.activity.DynamicDetailsActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        ((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        Intent topic = TestSupport.nextStarted();
        assertEquals(com.melvotix.dynamic.activity.DynamicTalkActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("晒晒美食", topic.getStringExtra("taikText"));
        activity.findViewById(R.id.btn_publish).performClick();
        assertEquals(com.melvotix.dynamic.activity.DynamicPublishActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.btn_video).performClick();
        assertEquals(com.melvotix.video.activity.ScrollVideoPlayActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        // Each notice event adds one to the counter, so two posts show "2", checked without
        // waiting.
        EventBus.getDefault().post(new com.melvotix.main.socket.bean.DynamicsNoticeBean());
        EventBus.getDefault().post(new com.melvotix.main.socket.bean.DynamicsNoticeBean());
        TextView count = activity.findViewById(R.id.notice_count);
        assertEquals("2", count.getText().toString());
        // Opening the notices screen also hides the counter.
        activity.findViewById(R.id.btn_notice).performClick();
        assertEquals(com.melvotix.dynamic.activity.DynamicNoticeActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertEquals(View.GONE, count.getVisibility());
    }

    /** The home tab's own ViewPager (inside the main one). */
    private static ViewPager homePages(MainActivity activity) {
        ViewGroup home = (ViewGroup) activity.findViewById(R.id.indicator).getParent().getParent().getParent();
        return home.findViewById(R.id.viewPager);
    }

    @Test
    public void homePagesListTheirRepliesWithRankAndFamilyStrips() throws Exception {
        // The override must be set before the activity is built: the one from setUp already loaded
        // its list, so a fresh MainActivity is created below to load this reply. The reply carries
        // a rank strip and a family strip besides one room.
        TestSupport.reply("Voiceroom.GetList", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"list\":["
                + "{\"type\":1,\"uid\":\"2002\",\"room_id\":\"301\",\"avatar\":\"\",\"title\":\"阿星的房间\",\"user_nickname\":\"阿星\",\"nums\":\"8\"}],"
                + "\"rank\":[{\"uid\":\"2001\",\"user_nickname\":\"榜一\",\"avatar_thumb\":\"\"}],\"family\":[{\"id\":\"11\",\"name\":\"星河家族\"}]}]}}");
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(home).contains("榜一")));
            assertTrue(TestSupport.screenText(home).contains("星河家族"));
            ViewPager pages = homePages(home);
            // expected[i - 1] is the text of home page i for i from 1 to 4. Each page is taken as
            // pages.getChildAt(i), which assumes the pager's children follow page order.
            String[] expected = {"阿星的房间", "设计师", "米粒", "今天的晚霞"};
            for (int i = 1; i <= 4; i++) {
                pages.setCurrentItem(i);
                View page = pages.getChildAt(i);
                String want = expected[i - 1];
                assertTrue(want, TestSupport.waitFor(() -> TestSupport.viewText(page).contains(want)));
            }
        } finally {
            // Runs even when an assertion fails, passing null for this call so later tests do not
            // start with this reply.
            TestSupport.reply("Voiceroom.GetList", null);
        }
    }

    @Test
    public void homePageCardsOpenTheRoomUserOrVideoTheyShow() throws Exception {
        ViewPager pages = homePages(activity);
        // The extra and want arrays cover pages 1 to 3: page 1 opens a room by "room_id" and pages
        // 2 and 3 a user by "toUid". Page 4 is checked by the video it plays instead.
        String[] extra = {"room_id", "toUid", "toUid"};
        String[] want = {"302", "2004", "2003"};
        for (int i = 1; i <= 4; i++) {
            pages.setCurrentItem(i);
            android.support.v7.widget.RecyclerView list = MainTests.list(pages.getChildAt(i));
            // Page 3 uses row 0 and the other pages row 1, the card whose target the want array
            // expects.
            MainTests.row(list, i == 3 ? 0 : 1).performClick();
            Intent started = TestSupport.nextStarted();
            if (i < 4) {
                assertEquals(want[i - 1], started.getStringExtra(extra[i - 1]));
            } else {
                VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, started).setup().get();
                android.support.v7.widget.RecyclerView cards = player.findViewById(com.melvotix.video.R.id.recyclerView);
                // The player adds its VideoView to the first card's container once the card is
                // bound, so the test waits until that container holds exactly one child before
                // reading its URI.
                assertTrue(TestSupport.waitFor(() -> cards.getChildAt(0) != null
                        && ((ViewGroup) cards.getChildAt(0).findViewById(com.melvotix.video.R.id.video_container)).getChildCount() == 1));
                android.widget.VideoView video = (android.widget.VideoView) ((ViewGroup) cards.getChildAt(0).findViewById(com.melvotix.video.R.id.video_container)).getChildAt(0);
                assertTrue(org.robolectric.Shadows.shadowOf(video).getVideoURIString().endsWith("/v702.mp4"));
            }
        }
    }

    @Test
    public void favoriteTappedOnANearbyOrNewCardStaysWhenTheCardIsBoundAgain() throws Exception {
        ViewPager pages = homePages(activity);
        // Pages 2 and 3 are the two lists whose cards have a favorite button.
        for (int i = 2; i <= 3; i++) {
            pages.setCurrentItem(i);
            android.support.v7.widget.RecyclerView list = MainTests.list(pages.getChildAt(i));
            TextView label = MainTests.row(list, 0).findViewById(R.id.tv_favorite);
            int before = label.getCurrentTextColor();
            // Tapping ll_favorite must change tv_favorite's text color at once; before and tapped
            // record the two colors.
            MainTests.row(list, 0).findViewById(R.id.ll_favorite).performClick();
            int tapped = label.getCurrentTextColor();
            assertTrue(tapped != before);
            // the card scrolls out and back: it is bound again from its user
            list.getAdapter().notifyItemChanged(0);
            // The row is fetched again after the rebind, and the color only survives if the tap
            // changed the card's user data, not just the view.
            label = MainTests.row(list, 0).findViewById(R.id.tv_favorite);
            assertEquals(tapped, label.getCurrentTextColor());
        }
    }

    @Test
    public void filterBySexReloadsTheUsersWithThatSex() throws Exception {
        // The ${sex} placeholder is replaced by the request's sex value, so the nickname shows
        // which filter the list was loaded with: "性别0" before filtering and "性别2" after choosing
        // female.
        TestSupport.reply("Home.getNearby", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":["
                + "{\"uid\":\"2001\",\"user_nickname\":\"性别${sex}\",\"isattention\":\"0\",\"sex\":2}]}}");
        try {
            ViewPager pages = homePages(activity);
            pages.setCurrentItem(2);
            View near = pages.getChildAt(2);
            assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(near).contains("性别0")));
            MainTests.pause();
            activity.findViewById(R.id.btn_filter).performClick();
            // A one-element array lets the polling lambda store the fragment it finds.
            android.support.v4.app.DialogFragment[] filter = new android.support.v4.app.DialogFragment[1];
            // The fragment is looked up by its tag, and the wait goes on until its dialog also
            // exists, because the radio button and confirm button live in that dialog.
            assertTrue(TestSupport.waitFor(() -> (filter[0] = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("MainFilterDialogFragment")) != null && filter[0].getDialog() != null));
            ((android.widget.RadioButton) filter[0].getDialog().findViewById(R.id.btn_sex_famale)).setChecked(true);
            filter[0].getDialog().findViewById(R.id.btn_confirm).performClick();
            assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(near).contains("性别2")));
        } finally {
            TestSupport.reply("Home.getNearby", null);
        }
    }

    @Test
    public void nearbyCardReloadedWithAnotherUserShowsOnlyThatUsersBadgeCityAndJob() throws Exception {
        // The first reply gives a user with a city and a job and isauth "0", the values the second
        // card must not keep.
        TestSupport.reply("Home.getNearby", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":["
                + "{\"uid\":\"2101\",\"user_nickname\":\"甲\",\"city\":\"上海\",\"professional\":\"教师\",\"isauth\":\"0\",\"isattention\":\"0\",\"sex\":2}]}}");
        try {
            ViewPager pages = homePages(activity);
            pages.setCurrentItem(2);
            View near = pages.getChildAt(2);
            assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(near).contains("上海")));
            // the list is reloaded and its first card now shows a verified user with no city or job
            TestSupport.reply("Home.getNearby", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":["
                    + "{\"uid\":\"2102\",\"user_nickname\":\"乙\",\"isauth\":\"1\",\"isattention\":\"0\",\"sex\":2}]}}");
            pages.setCurrentItem(3);
            pages.setCurrentItem(2);
            assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(near).contains("乙")));
            String shown = TestSupport.viewText(near);
            // A card rebound to the new user must clear the old city and job, and it must show the
            // verified badge because isauth is "1".
            assertFalse(shown, shown.contains("上海") || shown.contains("教师"));
            View card = MainTests.row(MainTests.list(near), 0);
            assertEquals(View.VISIBLE, card.findViewById(R.id.iv_auth).getVisibility());
        } finally {
            TestSupport.reply("Home.getNearby", null);
        }
    }
}
