/*
 * Checks the level screen against the level-info reply. One test reads the default reply: level,
 * experience still needed, a reward of the next level and the progress bar. The other overrides
 * the reply with a level beyond the top to show the cap, and clears it in finally.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyGradeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void levelProgressAndRewardsOfTheNextLevel() throws Exception {
        MyGradeActivity activity = Robolectric.buildActivity(MyGradeActivity.class).setup().get();
        // Waiting for LV.3 ensures the reply is bound before the rest of the text and the bar are
        // read in one pass.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("LV.3")));
        String shown = TestSupport.screenText(activity);
        assertTrue(shown, shown.contains("距离升级还需250经验"));
        // The failure message is the whole screen text, so a mismatch shows what was rendered.
        assertTrue(shown, shown.contains("*50"));
        assertEquals(75, ((ProgressBar) activity.findViewById(R.id.pb)).getProgress());
    }

    @Test
    public void topLevelShowsTheCap() throws Exception {
        // Level 90 with no experience needed is shown as LV.80 with a full bar, so the shown level
        // is capped at 80.
        TestSupport.reply("User.GetUserLevelInfo", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"level\":90,\"need_up_exp\":0,\"need_up_exp_total\":0}]}}");
        try {
            MyGradeActivity activity = Robolectric.buildActivity(MyGradeActivity.class).setup().get();
            assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("LV.80")));
            assertEquals(100, ((ProgressBar) activity.findViewById(R.id.pb)).getProgress());
        } finally {
            TestSupport.reply("User.GetUserLevelInfo", null);
        }
    }
}
