/*
 * Covers the identity check screen. Submit stays unclickable until both name and ID number are
 * filled, and a submit then runs the face check and the certify request until the screen closes. A
 * stubbed non-zero code from Auth.getAuth instead makes the screen close at once and toast the
 * server's msg.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void nameAndIdPassTheFaceCheckAndAreCertified() throws Exception {
        // Camera permission is granted before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        TextView submit = activity.findViewById(R.id.btn_submit);
        // With both fields empty, submit cannot be tapped.
        assertTrue(!submit.isClickable());
        ((EditText) activity.findViewById(R.id.et_name)).setText("李晓明");
        ((EditText) activity.findViewById(R.id.et_idnumber)).setText("110101199001011234");
        // Filling both fields is enough to make submit clickable.
        assertTrue(submit.isClickable());
        submit.performClick();
        // the liveness check passes with a token, and the certify request decides
        assertTrue(TestSupport.waitFor(activity::isFinishing));
        // The button still shows the success label after the screen has started finishing.
        assertEquals("认证成功", submit.getText().toString());
    }

    @Test
    public void refusedStatusClosesTheScreen() throws Exception {
        // Code 1001 with msg "已认证" is the stubbed reply, and that msg is what the toast must show.
        TestSupport.reply("Auth.getAuth", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":1001,\"msg\":\"已认证\",\"info\":[]}}");
        try {
            AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
            assertTrue(TestSupport.waitFor(activity::isFinishing));
            assertEquals("已认证", ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.reply("Auth.getAuth", null);
        }
    }
}
