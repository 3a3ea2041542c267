/*
 * Checks the peerage screen. The list of ranks loads from a reply, and each row's look button
 * opens a dialog. That dialog shows how many days the rank's title lasts and the title image.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyPeerageActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void peerageLevelsAndTheTitleEachOneGives() throws Exception {
        MyPeerageActivity activity = Robolectric.buildActivity(MyPeerageActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("子爵")));
        // Row 0 is the first rank, and the click must go to its img_look view, not the row.
        MainTests.row(activity.findViewById(R.id.recyclerView), 0).findViewById(R.id.img_look).performClick();
        Dialog peerage = ShadowDialog.getLatestDialog();
        // The first rank grants its title for 30 days.
        assertEquals("30天称号", ((TextView) peerage.findViewById(R.id.tv_day)).getText().toString());
        // title 1 is in the config's list of titles
        assertEquals(View.VISIBLE, peerage.findViewById(R.id.img_title).getVisibility());
    }
}
