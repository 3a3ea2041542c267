/*
 * Drives the combined follow and fans screen for uid 5. The open helper passes the starting tab
 * through the fansAndFollowPos extra. One test unfollows from the follow tab, which needs a
 * confirm dialog and a changed setAttent reply, then opens a followed user's home page. The other
 * starts on tab 1 and checks that the fans load there.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FansAndFollowActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    /**
     * Both extras must be set before the activity is built, because setup() runs onCreate, which
     * reads them; pos 0 is the follow tab and 1 the fans tab.
     */
    private FansAndFollowActivity open(int pos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansAndFollowActivity.class);
        intent.putExtra("toUid", "5");
        intent.putExtra("fansAndFollowPos", pos);
        return Robolectric.buildActivity(FansAndFollowActivity.class, intent).setup().get();
    }

    /** The follow list (only the first tab has been built). */
    private RecyclerView list(FansAndFollowActivity activity) {
        return MainTests.list(activity.findViewById(R.id.viewPager));
    }

    @Test
    public void followTabUnfollowsOnlyAfterConfirm() throws Exception {
        FansAndFollowActivity activity = open(0);
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("阿星")));
        View row = MainTests.row(list(activity), 0);
        TextView follow = row.findViewById(R.id.btn_follow);
        // The button reads follow_cancel at first, so the first followed user is already followed
        // and a click means unfollow.
        assertEquals(activity.getString(R.string.follow_cancel), follow.getText().toString());
        // The reply says isattent 0, meaning the user is no longer followed, so the label should
        // turn to follow_add once the confirm dialog is accepted.
        TestSupport.reply("User.setAttent", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"isattent\":\"0\"}]}}");
        try {
            follow.performClick();
            // The confirm button comes from the common module's resources, so its id is qualified
            // with that R class.
            ShadowDialog.getLatestDialog().findViewById(com.melvotix.common.R.id.btn_confirm).performClick();
            assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains(activity.getString(R.string.follow_add))));
        } finally {
            // The reset sits in finally, so a failing assertion does not leave the changed
            // setAttent reply in place for later tests.
            TestSupport.reply("User.setAttent", null);
        }
        MainTests.pause();
        // The list is fetched again rather than reused, and tapping the row (not its button) must
        // open UserHomePageActivity for uid 2002.
        MainTests.row(list(activity), 0).performClick();
        Intent home = TestSupport.nextStarted();
        assertEquals(UserHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("2002", home.getStringExtra("toUid"));
    }

    @Test
    public void fansTabOpensFirstWhenAsked() throws Exception {
        FansAndFollowActivity activity = open(1);
        // Opening with pos 1 must leave the pager on item 1 at once, before any data has loaded.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("小鹿")));
        assertTrue(TestSupport.screenText(activity), TestSupport.screenText(activity).contains("青柠"));
    }
}
