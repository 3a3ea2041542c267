package com.melvotix.main.activity;

import static org.junit.Assert.assertTrue;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void contributionListShowsItsLeaders() throws Exception {
        // this list reads one user per entry; the leaderboard screen reads the same endpoint as a
        // "list" inside the first entry, so its reply is given here
        TestSupport.reply("Home.consumeList", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":["
                + "{\"uid\":\"2001\",\"user_nickname\":\"小鹿\",\"totalcoin\":\"800\"},{\"uid\":\"2002\",\"user_nickname\":\"阿星\",\"totalcoin\":\"600\"}]}}");
        try {
            RankListActivity activity = Robolectric.buildActivity(RankListActivity.class).setup().get();
            assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("阿星")));
            assertTrue(TestSupport.screenText(activity).contains("小鹿"));
        } finally {
            TestSupport.reply("Home.consumeList", null);
        }
    }
}
