/*
 * Checks that the mention picker hands a chosen user back to its caller. The followed list loads,
 * a typed name brings up search results, and tapping a result finishes with that user's id and
 * name in the result intent.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AtFriendActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void aFollowedOrFoundUserIsHandedBack() throws Exception {
        AtFriendActivity activity = Robolectric.buildActivity(AtFriendActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("阿星")));
        ((EditText) activity.findViewById(R.id.edit)).setText("鹿");
        // Advances the main looper by 600 ms so that work posted with a delay after the text
        // change gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Both conditions must hold: search_group is shown, and it holds the found name.
        assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.search_group).getVisibility() == View.VISIBLE
                && TestSupport.viewText(activity.findViewById(R.id.search_group)).contains("小鹿")));
        // Taps row 0 of the list inside refreshView2, the row that holds the found user.
        MainTests.row(MainTests.list(activity.findViewById(R.id.refreshView2)), 0).performClick();
        // The result set by the activity is read back through its shadow: RESULT_OK, with toUid
        // "2001" and toName "小鹿".
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2001", shadowOf(activity).getResultIntent().getStringExtra("toUid"));
        assertEquals("小鹿", shadowOf(activity).getResultIntent().getStringExtra("toName"));
    }
}
