/*
 * Checks that the contribution button on the home screen opens the rank list, and that the list
 * follows each period the user picks. The main activity is built first. The intent it starts is
 * captured and used to build the rank list, as Android would. The list loads before its rows are
 * read. A canned reply then replaces the list data for the period clicks, and it is always removed
 * in finally so later tests get the default data again.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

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
        // Every test in this class runs as user 5.
        MainTests.signIn("5");
    }

    @Test
    public void contributionListFromHomeShowsItsLeadersForEachPeriod() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_contribute).performClick();
        Intent started = TestSupport.nextStarted();
        assertEquals(RankListActivity.class.getName(), started.getComponent().getClassName());
        RankListActivity activity = Robolectric.buildActivity(RankListActivity.class, started).setup().get();
        // The list loads asynchronously, so the test polls for a seeded name before it reads the
        // whole screen.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("阿星")));
        String shown = TestSupport.screenText(activity);
        // Rows render as name, a spaced bar, then the amount.
        assertTrue(shown, shown.contains("小鹿 | 8000"));

        // the leader's name tells which period was asked for
        TestSupport.reply("Home.consumeList", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"list\":["
                + "{\"uid\":\"2001\",\"user_nickname\":\"${type}冠军\",\"totalCoinFormat\":\"800\"}]}]}}");
        // The override is installed before the try and removed in finally, even when an assertion
        // fails.
        try {
            MainTests.pause();
            activity.findViewById(R.id.btn_week).performClick();
            assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("week冠军")));
            MainTests.pause();
            activity.findViewById(R.id.btn_total).performClick();
            assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("total冠军")));
        } finally {
            TestSupport.reply("Home.consumeList", null);
        }
    }
}
