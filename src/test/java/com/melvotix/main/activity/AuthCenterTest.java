/*
 * Stubs the auth center's status flags with one reply, then checks how each row renders and where
 * each tappable row leads. The wait on one label confirms that the reply has been applied, so the
 * rest is read without waiting. Taps then go in order, each paired with the next started intent.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthCenterTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        MainTests.loadUser();
    }

    @Test
    public void eachCheckShowsItsStateAndOnlyOpenOnesLeadOn() throws Exception {
        TestSupport.reply("Auth.getAuthCenter", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"isauth\":0,\"isrealauth\":1,\"isaudio\":3,\"iseidt\":2,\"ismobile\":0}]}}");
        try {
            AuthCenter activity = Robolectric.buildActivity(AuthCenter.class).setup().get();
            // With these flags tv_gorealauth is expected to read 审核中, and waiting for it means the
            // stubbed reply has been bound.
            assertTrue(TestSupport.waitFor(() -> "审核中".equals(((TextView) activity.findViewById(R.id.tv_gorealauth)).getText().toString())));
            assertEquals("去认证", ((TextView) activity.findViewById(R.id.tv_goauth)).getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_audiofail).getVisibility());
            // rl_realauth is expected to be unclickable and is never tapped below.
            assertFalse(activity.findViewById(R.id.rl_realauth).isClickable());
            assertEquals(View.GONE, activity.findViewById(R.id.rl_wx).getVisibility());
            // The remaining rows are each tapped once, in order, and the intent started by each
            // tap is checked straight after it.
            activity.findViewById(R.id.rl_auth).performClick();
            Intent auth = TestSupport.nextStarted();
            assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
            activity.findViewById(R.id.rl_audio).performClick();
            assertEquals(AudioAuthActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
            activity.findViewById(R.id.rl_phone).performClick();
            assertEquals(PhoneAuthActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        } finally {
            // Passing null for the endpoint in finally drops the stub even when an assertion above
            // has thrown.
            TestSupport.reply("Auth.getAuthCenter", null);
        }
    }
}
