/*
 * Checks that tapping the first row of the campaign list opens WebViewActivity with a page address
 * that carries the signed-in uid.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melvotix.app.TestSupport;
import com.melvotix.common.activity.WebViewActivity;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CampaignActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void campaignsOpenTheirPage() throws Exception {
        CampaignActivity activity = Robolectric.buildActivity(CampaignActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("新人福利")));
        MainTests.row(activity.findViewById(R.id.recyclerView), 0).performClick();
        // nextStarted yields the intent the tapped row launched. Its url extra must contain uid=5
        // from signIn, so the page opens for the current user.
        Intent page = TestSupport.nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("/h5/act1?uid=5"));
    }
}
