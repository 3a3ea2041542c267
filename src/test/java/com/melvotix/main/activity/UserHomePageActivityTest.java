/*
 * Robolectric tests of a user's home page, opened through an Intent whose "toUid" names the user,
 * always with "5" signed in. When toUid is someone else the page shows the profile, a bottom
 * action bar and a "more" menu with block and report. When it is the signed-in user, the bar is
 * hidden and "more" opens profile editing. Profile data arrives asynchronously, so checks poll
 * with TestSupport.waitFor. Tests that need a particular profile override the "User.getUserHome"
 * reply and pass null again in a finally block.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.im.activity.NewChatRoomActivity;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserHomePageActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    /**
     * setup() runs the activity through its start-up calls, but the profile it asks for arrives
     * later, so callers still wait for its text.
     */
    private UserHomePageActivity open(String uid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomePageActivity.class);
        intent.putExtra("toUid", uid);
        return Robolectric.buildActivity(UserHomePageActivity.class, intent).setup().get();
    }

    /** The items of the bottom menu that "more" opens. */
    private LinearLayout menu(UserHomePageActivity activity) {
        activity.findViewById(R.id.btn_more).performClick();
        return ShadowDialog.getLatestDialog().findViewById(com.melvotix.common.R.id.container);
    }

    @Test
    public void someoneElsesPageShowsTheProfileAndOpensAChat() throws Exception {
        UserHomePageActivity activity = open("2001");
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("小鹿")));
        String shown = TestSupport.screenText(activity);
        // This page formats the ID as "ID:2001" with no space, unlike the main screen's "ID: 5".
        assertTrue(shown, shown.contains("ID:2001"));
        assertTrue(shown, shown.contains("LV.5"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_bottom).getVisibility());
        activity.findViewById(R.id.btn_msg).performClick();
        Intent chat = TestSupport.nextStarted();
        assertEquals(NewChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the viewed user's uid and nickname, so the nickname has to be
        // loaded before the button is tapped.
        assertEquals("2001", chat.getStringExtra("uid"));
        assertEquals("小鹿", chat.getStringExtra("toName"));
    }

    /** Taps the first tile of a row of the page and returns what it started. */
    private Intent tapFirst(UserHomePageActivity activity, int rowId) throws Exception {
        RecyclerView list = activity.findViewById(rowId);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        MainTests.row(list, 0).findViewById(R.id.img).performClick();
        return TestSupport.nextStarted();
    }

    @Test
    public void photoVideoAndPostRowsOpenTheUsersLists() throws Exception {
        UserHomePageActivity activity = open("2001");
        // Each row's first tile opens the list screen for that kind of content, and every intent
        // carries the viewed uid as "intent_uid".
        Intent videos = tapFirst(activity, R.id.rv_videos);
        assertEquals(VideoActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("2001", videos.getStringExtra("intent_uid"));
        Intent posts = tapFirst(activity, R.id.rv_dynamics);
        assertEquals(DynamicActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals("2001", posts.getStringExtra("intent_uid"));
        Intent photos = tapFirst(activity, R.id.rv_photos);
        assertEquals(PhotoActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("2001", photos.getStringExtra("intent_uid"));
    }

    @Test
    public void moreMenuBlocksThenReports() throws Exception {
        UserHomePageActivity activity = open("2001");
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("小鹿")));
        menu(activity).getChildAt(0).performClick();
        // Each poll opens the menu again and reads its first item until it shows "已拉黑". Only the
        // newest dialog is dismissed afterwards, before the report item is reached through a new
        // menu.
        assertTrue(TestSupport.waitFor(() -> "已拉黑".equals(((TextView) menu(activity).getChildAt(0)).getText().toString())));
        ShadowDialog.getLatestDialog().dismiss();
        menu(activity).getChildAt(1).performClick();
        Intent report = TestSupport.nextStarted();
        assertEquals(UserReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("2001", report.getStringExtra("toUid"));
    }

    @Test
    public void ownPageHidesTheActionsAndEditsTheProfile() throws Exception {
        UserHomePageActivity activity = open("5");
        // The bottom bar is checked before any waiting, so it is hidden on the user's own page
        // from creation.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_bottom).getVisibility());
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("ID:5")));
        activity.findViewById(R.id.btn_more).performClick();
        Intent edit = TestSupport.nextStarted();
        assertEquals(EditPersonInfoActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen gets the page's photos as the serializable "imageList" extra; only its
        // presence is checked.
        assertNotNull(edit.getSerializableExtra("imageList"));
    }

    @Test
    public void userWhoRefusesFriendsIsNotAsked() throws Exception {
        // With is_refuse_add set to 1, tapping add gives a toast instead of a friend request.
        TestSupport.reply("User.getUserHome", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"id\":\"2002\",\"user_nickname\":\"阿紫\",\"level\":\"1\",\"is_refuse_add\":1,\"photos\":[]}]}}");
        try {
            UserHomePageActivity activity = open("2002");
            assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("阿紫")));
            activity.findViewById(R.id.btn_add).performClick();
            assertEquals("对方已开启拒绝添加好友", ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.reply("User.getUserHome", null);
        }
    }

    @Test
    public void failedLoadClosesThePage() throws Exception {
        // A reply whose inner code is not 0 (here 1001) closes the page, and the reply's msg
        // becomes the toast.
        TestSupport.reply("User.getUserHome", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":1001,\"msg\":\"用户不存在\",\"info\":[]}}");
        try {
            UserHomePageActivity activity = open("9999");
            assertTrue(TestSupport.waitFor(activity::isFinishing));
            assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.reply("User.getUserHome", null);
        }
    }

    @Test
    public void followThenUnfollowFromTheBottomBar() throws Exception {
        UserHomePageActivity activity = open("2001");
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("小鹿")));
        TextView follow = activity.findViewById(R.id.btn_follow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The label follows each follow and unfollow request, so each change is polled.
        assertTrue(TestSupport.waitFor(() -> "取消关注".equals(follow.getText().toString())));
        follow.performClick();
        assertTrue(TestSupport.waitFor(() -> "关注".equals(follow.getText().toString())));
    }

    @Test
    public void followingSomeoneElseLeavesThisPagesFollowButton() throws Exception {
        UserHomePageActivity activity = open("2001");
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("小鹿")));
        // as a fan listed on a page opened from here is followed
        int[] followed = {-1};
        // followed starts at -1 so the wait can tell "no callback yet" from a value. A value of 1
        // means 2002 is now followed.
        com.melvotix.common.http.ServerApi.setAttention("2002", new com.melvotix.common.callback.ValueCallback2<Integer>() {
            @Override
            public void onValue(Integer value) {
                followed[0] = value;
            }
        });
        assertTrue(TestSupport.waitFor(() -> followed[0] == 1));
        // The change concerns uid 2002, so the page's button for 2001 keeps "关注".
        assertEquals("关注", ((TextView) activity.findViewById(R.id.btn_follow)).getText().toString());
    }
}
