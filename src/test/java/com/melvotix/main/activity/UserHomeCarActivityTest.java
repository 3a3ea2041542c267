/*
 * Checks two screens a home page links to: another user's cars and achievements. Both get toUid
 * 2001 from one helper, while the signed-in user is 5. The tests poll for seeded text because both
 * lists load asynchronously.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a home page links to: the user's cars and achievements. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeCarActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    /**
     * One helper builds the intent for either screen with the same target user.
     */
    private Intent of(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("toUid", "2001");
    }

    @Test
    public void aUsersCarsAreListed() throws Exception {
        UserHomeCarActivity activity = Robolectric.buildActivity(UserHomeCarActivity.class, of(UserHomeCarActivity.class)).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("游艇")));
    }

    @Test
    public void aUsersAchievementsShowLitAndUnlitRanks() throws Exception {
        UserHomeAchieveActivity activity = Robolectric.buildActivity(UserHomeAchieveActivity.class, of(UserHomeAchieveActivity.class)).setup().get();
        // The test waits for a ranked entry, then checks on the same render that unlit entries are
        // marked too.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("第2名")));
        assertTrue(TestSupport.screenText(activity).contains("未点亮"));
    }
}
