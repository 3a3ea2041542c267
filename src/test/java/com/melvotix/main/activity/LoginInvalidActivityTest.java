/*
 * Follows an expired session end to end. A getBaseInfo reply with the LOGIN_INVALID code must
 * start LoginInvalidActivity carrying the server's message. That screen shows the message, and
 * confirming it signs out, opens login and finishes. The changed reply is reset in tearDown, so it
 * is cleared even when an assertion fails.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginInvalidActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reply("User.getBaseInfo", null);
    }

    @Test
    public void expiredSessionIsExplainedAndEndsInLogin() throws Exception {
        // The code is built from HttpCallback.LOGIN_INVALID, so the test follows that constant,
        // and the message text is what the next screen must show.
        TestSupport.reply("User.getBaseInfo", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":" + HttpCallback.LOGIN_INVALID
                + ",\"msg\":\"登录已过期，请重新登录\",\"info\":[]}}");
        // The null argument shows that the redirect happens for any caller, even one with no
        // callback of its own.
        ServerApi.getCurrentUserInfo(null);
        Intent intent = TestSupport.nextStarted();
        assertEquals(LoginInvalidActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the very intent that was started, so its extras, including
        // the message, are the ones the response handler put there.
        LoginInvalidActivity activity = Robolectric.buildActivity(LoginInvalidActivity.class, intent).setup().get();
        assertEquals("登录已过期，请重新登录", ((TextView) activity.findViewById(R.id.content)).getText().toString());
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        // The uid may end up null or empty; either counts as signed out.
        assertTrue(AppState.getInstance().getUid() == null || AppState.getInstance().getUid().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
