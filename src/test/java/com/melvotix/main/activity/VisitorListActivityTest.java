/*
 * Checks the visitors screen for user "5" with the user loaded. A non-member sees only a teaser
 * with the visitor count and a button leading to VipActivity. Once isvip is set on the shared user
 * and the activity resumes, the actual visitors appear and the button hides. The second tab lists
 * the users the viewer has visited.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VisitorListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        MainTests.loadUser();
    }

    @Test
    public void nonMemberSeesATeaserAndTheListAfterBecomingVip() throws Exception {
        // The controller is kept so the test can pause and resume this same activity instead of
        // building a new one.
        ActivityController<VisitorListActivity> controller = Robolectric.buildActivity(VisitorListActivity.class).setup();
        VisitorListActivity activity = controller.get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("2人看过你")));
        assertTrue(TestSupport.screenText(activity).contains("+2"));
        // The teaser shows the count but must not reveal visitor nicknames to a non-member.
        assertTrue(!TestSupport.screenText(activity).contains("小鹿"));
        activity.findViewById(R.id.tv_go).performClick();
        assertEquals(VipActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        // bought on the VIP screen
        controller.pause();
        // The flag is set while the activity is paused, so the change can only be picked up on
        // resume, which is where the screen must refresh its list.
        AppState.getInstance().getUser().setIsvip(1);
        controller.resume();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("小鹿")));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_go).getVisibility());
    }

    @Test
    public void secondTabListsWhomISaw() throws Exception {
        VisitorListActivity activity = Robolectric.buildActivity(VisitorListActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("米粒")));
    }
}
