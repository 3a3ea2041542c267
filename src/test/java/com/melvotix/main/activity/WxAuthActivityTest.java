/*
 * Checks the WeChat ID submission for user "5". With an empty field, submit is rejected with the
 * content_empty toast. After an ID is typed, the same button sends it and the activity finishes.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WxAuthActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void wechatIdIsNeededAndSentForReview() throws Exception {
        WxAuthActivity activity = Robolectric.buildActivity(WxAuthActivity.class).setup().get();
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.content_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et)).setText("wx_xiaoming");
        activity.findViewById(R.id.btn_submit).performClick();
        // Polled because the activity finishes only after the asynchronous reply.
        assertTrue(TestSupport.waitFor(activity::isFinishing));
    }
}
