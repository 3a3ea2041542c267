/*
 * Drives the wall video picker in Robolectric. The picker is opened with a wall action and the id
 * of the wall item to replace. The test waits for the private video row to load, selects it,
 * confirms the warning dialog, and checks that the wall screen is opened. The Wall.SetWall reply
 * is overridden with a message template, so the toast shows which action, type, old id and new id
 * were posted.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyWallChooseVideoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void aPrivateVideoReplacesTheWallItemAfterAWarning() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWallChooseVideoActivity.class);
        // wallAction 1 and wallOldId 401 are the values the asserted toast echoes back as its
        // first and third fields.
        intent.putExtra("wallAction", 1);
        intent.putExtra("wallOldId", "401");
        MyWallChooseVideoActivity activity = Robolectric.buildActivity(MyWallChooseVideoActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("私密舞蹈")));
        RecyclerView list = MainTests.list(activity.findViewById(R.id.refreshView));
        // Clicks every row whose text contains the private video title, not a fixed index, so the
        // test does not depend on row order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = MainTests.row(list, i);
            if (TestSupport.viewText(row).contains("私密舞蹈")) {
                row.performClick();
            }
        }
        // Set after the list has loaded and before confirming, so only the SetWall call made by
        // the confirm button gets this reply; the ${...} placeholders let the toast show the
        // posted fields.
        TestSupport.reply("Wall.SetWall", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"${action}:${type}:${oldid}:${newid}\",\"info\":[]}}");
        try {
            activity.findViewById(R.id.btn_confirm).performClick();
            // The first click raises a warning dialog, and only its confirm button goes on to send
            // the request.
            ShadowDialog.getLatestDialog().findViewById(com.melvotix.common.R.id.btn_confirm).performClick();
            assertEquals(MyWallActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
            // Expected 1:1:401:502. Action 1 and old id 401 come from the intent, while type 1 and
            // new id 502 come from the chosen private video.
            assertEquals("1:1:401:502", ShadowToast.getTextOfLatestToast());
        } finally {
            // Resetting with null in finally keeps the override from outliving this test even when
            // an assertion throws.
            TestSupport.reply("Wall.SetWall", null);
        }
    }
}
