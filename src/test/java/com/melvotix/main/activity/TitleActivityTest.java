/*
 * Checks the title wall of the signed-in user, which is opened with toUid set to the user's own
 * uid 5. On the default data, row 0 is worn and row 1 is not owned; clicking row 1 shows how to
 * get it. A canned label list with one owned title opens its detail fragment, and wearing it sends
 * the chosen ids, which the canned reply echoes back in a toast.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;
import com.melvotix.main.dialog.MyTitleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {
    private TitleActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        // The wall compares the worn title against the loaded profile, so the profile loads before
        // the activity is built.
        MainTests.loadUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TitleActivity.class);
        // toUid matches the signed-in uid, so this is the user's own wall.
        intent.putExtra("toUid", "5");
        activity = Robolectric.buildActivity(TitleActivity.class, intent).setup().get();
    }

    @Test
    public void wallMarksTheWornTitleAndTellsHowToGetAMissingOne() throws Exception {
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("稀有")));
        RecyclerView wall = activity.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, MainTests.row(wall, 0).findViewById(R.id.img_wear).getVisibility());
        MainTests.row(wall, 1).performClick();
        // The access text comes from the title's data; for a title the user lacks, a dialog shows
        // it.
        assertEquals("消费满一万获得", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_access)).getText().toString());
    }

    @Test
    public void anOwnedTitleIsWornFromItsDetail() throws Exception {
        // title 1 is owned and shown, none is worn
        TestSupport.reply("User.GetUserLabels", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"label_id\":\"\",\"list\":["
                + "{\"id\":\"1\",\"name\":\"新星\",\"des\":\"新人头衔\",\"days\":\"0\",\"quality\":\"1\",\"img_light\":\"\",\"hava\":1,\"show\":1}]}]}}");
        // The template echoes label_ids and label_id. The toast 1,,,|1 shows that label_ids held 1
        // followed by three empty comma-separated entries, and that label_id was 1.
        TestSupport.reply("User.SetUserShowLabelIds", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":1,\"msg\":\"${label_ids}|${label_id}\",\"info\":[]}}");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TitleActivity.class);
            intent.putExtra("toUid", "5");
            // A second activity is built because the one from setUp loaded before the overrides
            // were installed.
            TitleActivity mine = Robolectric.buildActivity(TitleActivity.class, intent).setup().get();
            RecyclerView wall = mine.findViewById(R.id.recyclerView);
            // The wall must hold exactly the one overridden title before its row is clicked.
            assertTrue(TestSupport.waitFor(() -> wall.getAdapter().getItemCount() == 1));
            MainTests.row(wall, 0).performClick();
            // The detail is a fragment that is added asynchronously, so the test polls for it by
            // its tag before it uses it.
            assertTrue(TestSupport.waitFor(() -> mine.getSupportFragmentManager().findFragmentByTag("MyTitleFragment") != null));
            MyTitleFragment detail = (MyTitleFragment) mine.getSupportFragmentManager().findFragmentByTag("MyTitleFragment");
            assertTrue(TestSupport.waitFor(() -> detail.getDialog() != null));
            // The title's days value is 0, and the detail shows it as permanent.
            assertEquals("永久", ((TextView) detail.getDialog().findViewById(R.id.tv_time)).getText().toString());
            detail.getDialog().findViewById(R.id.btn_wear).performClick();
            assertTrue(TestSupport.waitFor(() -> "1,,,|1".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // Both overrides are removed, even when an assertion fails.
            TestSupport.reply("User.GetUserLabels", null);
            TestSupport.reply("User.SetUserShowLabelIds", null);
        }
    }
}
