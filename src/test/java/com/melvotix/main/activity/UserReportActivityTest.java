/*
 * Checks reporting user 2001 from signed-in user "5". The list holds a header, three reasons and a
 * footer at index 4 that contains the text field and the button. Submitting with no reason only
 * shows a toast. With a canned Voiceroom.SetReport reply in place, choosing the reason at row 2
 * and typing a text finishes the page.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserReportActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void reportNeedsAReasonAndSendsItWithTheText() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserReportActivity.class);
        intent.putExtra("toUid", "2001");
        UserReportActivity activity = Robolectric.buildActivity(UserReportActivity.class, intent).setup().get();
        // The list id comes from com.melvotix.video.R and the footer ids from com.dynamic.R, not
        // from this module's R.
        RecyclerView list = activity.findViewById(com.melvotix.video.R.id.recyclerView);
        // Only the adapter is awaited, since the reasons are expected to be bound once it is set.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
        // header, three reasons, footer with the text and the button
        MainTests.row(list, 4).findViewById(com.dynamic.R.id.btn_report).performClick();
        assertEquals("请选择举报理由", ShadowToast.getTextOfLatestToast());
        // The reply's msg holds ${touid} and ${content}. The expected toast "2001:" followed by
        // the reason and the typed text, joined by a space, shows what was sent.
        TestSupport.reply("Voiceroom.SetReport", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"${touid}:${content}\",\"info\":[]}}");
        try {
            // Row 2 is the second reason, because row 0 is the header.
            MainTests.row(list, 2).performClick();
            ((EditText) MainTests.row(list, 4).findViewById(com.dynamic.R.id.edit)).setText("一直发广告");
            MainTests.row(list, 4).findViewById(com.dynamic.R.id.btn_report).performClick();
            assertTrue(TestSupport.waitFor(activity::isFinishing));
            assertEquals("2001:广告骚扰 一直发广告", ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.reply("Voiceroom.SetReport", null);
        }
    }
}
