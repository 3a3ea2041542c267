package com.melvotix.main.activity;

import static org.junit.Assert.assertTrue;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two card grids: my friends and my fans, each with their call price. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendsListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void friendsAreShownWithTheirPrice() throws Exception {
        MyFriendsListActivity activity = Robolectric.buildActivity(MyFriendsListActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("阿星")));
        assertTrue(TestSupport.screenText(activity), TestSupport.screenText(activity).contains("20"));
    }

    @Test
    public void fansAreShownTheSameWay() throws Exception {
        // "User.GetFansList" (this grid) and "User.getFansList" (a user's fans) differ only in case,
        // which the stand-in does not tell apart: this grid's reply is given here
        TestSupport.reply("User.getFansList", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"uid\":\"2003\",\"user_nickname\":\"小雨\",\"video_value\":\"30\",\"isvideo\":\"1\"}]}}");
        try {
            MyFanListActivity activity = Robolectric.buildActivity(MyFanListActivity.class).setup().get();
            assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("小雨")));
        } finally {
            TestSupport.reply("User.getFansList", null);
        }
    }
}
