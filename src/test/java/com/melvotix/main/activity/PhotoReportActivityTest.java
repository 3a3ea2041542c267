/*
 * Reports a photo of user 2001 through PhotoReportActivity. The test waits for the reason list,
 * picks the first reason, presses the report button in the footer and expects the activity to
 * finish. The Photo.ReportPhoto reply is overridden with a template, so the toast echoes the photo
 * id, target uid and reason that were sent.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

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
public class PhotoReportActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void photoIsReportedWithTheChosenReason() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoReportActivity.class);
        intent.putExtra("toUid", "2001");
        intent.putExtra("photo_id", "401");
        PhotoReportActivity activity = Robolectric.buildActivity(PhotoReportActivity.class, intent).setup().get();
        // The list id comes from the video module's resources.
        RecyclerView list = activity.findViewById(com.melvotix.video.R.id.recyclerView);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
        TestSupport.reply("Photo.ReportPhoto", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"${photoid}:${touid}:${content}\",\"info\":[]}}");
        try {
            // header, three reasons, footer
            MainTests.row(list, 1).performClick();
            // Row 4 is the footer, after one header and three reasons, and its report button id
            // comes from another module's R class.
            MainTests.row(list, 4).findViewById(com.dynamic.R.id.btn_report).performClick();
            assertTrue(TestSupport.waitFor(activity::isFinishing));
            // 401 and 2001 come from the intent, and the reason text comes from row 1, the first
            // reason.
            assertEquals("401:2001:色情低俗", ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.reply("Photo.ReportPhoto", null);
        }
    }
}
