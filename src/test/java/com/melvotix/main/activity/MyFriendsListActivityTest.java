/*
 * Opens each list screen with user 5 signed in and waits for a known name, since the grid fills
 * from a reply after setup. Only then is the same screen text checked for the second value.
 */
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
        // The screen text is passed as the failure message, so a failing run prints what was
        // actually shown.
        assertTrue(TestSupport.screenText(activity), TestSupport.screenText(activity).contains("20"));
    }

    @Test
    public void fansAreShownTheSameWay() throws Exception {
        // "User.GetFansList" (this grid) is answered as "User.getFansList" (a user's fans): the stand-in
        // does not tell their case apart, and both list one user per entry
        MyFanListActivity activity = Robolectric.buildActivity(MyFanListActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("小鹿")));
        // Two names from the fans reply must both appear, so more than one entry has been bound.
        assertTrue(TestSupport.screenText(activity), TestSupport.screenText(activity).contains("青柠"));
    }
}
