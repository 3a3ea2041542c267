/*
 * Checks the subscription screens. One activity has two pager pages, subscribers first and own
 * subscriptions second, and each page loads its own list. A separate activity shows only the
 * user's own subscriptions.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubcribeAncActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void subscribersToMeThenMySubscriptions() throws Exception {
        SubcribeAncActivity activity = Robolectric.buildActivity(SubcribeAncActivity.class).setup().get();
        // Page 0 loads on its own when the activity is built.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("小鹿")));
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Switching to page 1 must load the second list.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("阿星")));
    }

    @Test
    public void mySubscriptionsAlone() throws Exception {
        // This is a different activity from the one in the first test, and it loads the same list
        // as page 1 there.
        SubcribeAudActivity activity = Robolectric.buildActivity(SubcribeAudActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("阿星")));
    }
}
