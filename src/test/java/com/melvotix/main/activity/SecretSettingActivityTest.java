/*
 * Checks the privacy switches on the secret settings screen. Each click sends the opposite of the
 * stored value. On success the new value is written into the shared user in AppState and a toast
 * shows the server message. A canned error reply checks that a refused change leaves the stored
 * value alone.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.common.AppState;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecretSettingActivityTest {
    private SecretSettingActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        // The switches start from the loaded profile, so the profile must be loaded before the
        // activity is built.
        MainTests.loadUser();
        activity = Robolectric.buildActivity(SecretSettingActivity.class).setup().get();
    }

    @Test
    public void eachSwitchAsksForTheOppositeStateAndKeepsTheAnswer() throws Exception {
        // the user starts with friend requests allowed and stranger chat refused
        activity.findViewById(R.id.btn_refuse_add_friend).performClick();
        // The value goes from 0 to 1. The test polls because the user object is updated only after
        // the asynchronous reply.
        assertTrue(TestSupport.waitFor(() -> "1".equals(AppState.getInstance().getUser().getIsRefuseAdd())));
        assertEquals("设置成功 1 2", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_refuse_private_chat).performClick();
        // Here the switch goes the other way, from 1 to 0.
        assertTrue(TestSupport.waitFor(() -> "0".equals(AppState.getInstance().getUser().getIsRefuseChatStranger())));
        assertEquals("设置成功 2 0", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_radio_chat).performClick();
        // The radio chat switch is kept on AppState itself, not on the user object.
        assertTrue(TestSupport.waitFor(() -> AppState.getInstance().isSwitchMatch()));
    }

    @Test
    public void refusedChangeLeavesTheStoredState() throws Exception {
        // A nonzero code makes the server's msg appear as the toast, and the stored flag stays at
        // 0.
        TestSupport.reply("User.SetPrivacySwitch", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":1001,\"msg\":\"操作太频繁\",\"info\":[]}}");
        try {
            activity.findViewById(R.id.btn_refuse_add_friend).performClick();
            assertTrue(TestSupport.waitFor(() -> "操作太频繁".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals("0", AppState.getInstance().getUser().getIsRefuseAdd());
        } finally {
            // The override is removed in finally so later tests get the default switch reply.
            TestSupport.reply("User.SetPrivacySwitch", null);
        }
    }
}
