/*
 * Tests the notice list. The activity loads notices, and tapping one marks it read through
 * Dynamic.SetReadNotice and opens DynamicDetailsActivity with the post passed as JSON. Tapping the
 * same notice again opens the post without sending a second read mark. The SetReadNotice reply is
 * overridden so that each mark shows up as a toast containing the notice id, and the override is
 * cleared in finally.
 */
package com.melvotix.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dynamic.R;
import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.dynamic.bean.DynamicBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DynamicNoticeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        // Every test runs as logged-in user 3001.
        AppState.getInstance().saveLogin("3001", "tk", true);
    }


    @Test
    public void aNoticeOpensItsPostAndIsMarkedReadOnce() throws Exception {
        // the stand-in answers the read mark with the notice's id, shown as a message
        TestSupport.reply("Dynamic.SetReadNotice", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":1,\"msg\":\"已读${noticeid}\",\"info\":[]}}");
        try {
            DynamicNoticeActivity activity = Robolectric.buildActivity(DynamicNoticeActivity.class).setup().get();
            View list = activity.findViewById(R.id.refreshView);
            assertTrue(TestSupport.waitFor(() -> TestSupport.row(list, "阿木") != null));
            // The empty view is hidden once notice rows are present.
            assertEquals(View.GONE, activity.findViewById(R.id.view_empty).getVisibility());

            TestSupport.row(list, "阿木").performClick();
            // "已读401" shows the mark was sent for notice 401, whose id filled ${noticeid} in the
            // reply message.
            assertTrue(TestSupport.waitFor(() -> "已读401".equals(ShadowToast.getTextOfLatestToast())));
            Intent details = TestSupport.nextStarted();
            assertEquals(DynamicDetailsActivity.class.getName(), details.getComponent().getClassName());
            // The dynamicBean extra is the post serialized as JSON; parsing it back gives id 101.
            assertEquals("101", JSON.parseObject(details.getStringExtra("dynamicBean"), DynamicBean.class).getId());

            // a notice already read opens its post without a second mark
            ShadowToast.reset();
            // Lets one second of delayed main-thread work pass before the second tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TestSupport.row(list, "阿木").performClick();
            assertEquals(DynamicDetailsActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
            // The toasts were reset before the second tap, so a false waitFor means no read-mark
            // message appeared within the wait, and hence no second mark was sent.
            assertFalse(TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0));
        } finally {
            TestSupport.reply("Dynamic.SetReadNotice", null);
        }
    }
}
