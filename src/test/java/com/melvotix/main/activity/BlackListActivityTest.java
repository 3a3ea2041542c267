/*
 * Robolectric test of the blacklist screen. After sign-in as user 5 it waits for the blocked users
 * to load. It then taps the unblock button on one row with a successful User.setBlack reply in
 * place, and checks that only that user leaves the list.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void unblockedUsersLeaveTheList() throws Exception {
        BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("阿星")));
        assertTrue(TestSupport.screenText(activity).contains("ID：2001"));
        RecyclerView list = MainTests.list(activity.findViewById(R.id.refreshView));
        // Code 0 with isblack 0 marks the unblock as successful. The reply is set back with null
        // in the finally block, so the override ends with this test even if an assertion fails.
        TestSupport.reply("User.setBlack", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"已解除\",\"info\":[{\"isblack\":\"0\"}]}}");
        try {
            // row 0 is the empty header
            MainTests.row(list, 1).findViewById(R.id.btn_cancel).performClick();
            assertTrue(TestSupport.waitFor(() -> !TestSupport.screenText(activity).contains("小鹿")));
            // Two items remain: the empty header at position 0 plus the one user still blocked, so
            // exactly one row was removed.
            assertEquals(2, list.getAdapter().getItemCount());
            assertTrue(TestSupport.screenText(activity).contains("阿星"));
        } finally {
            TestSupport.reply("User.setBlack", null);
        }
    }
}
