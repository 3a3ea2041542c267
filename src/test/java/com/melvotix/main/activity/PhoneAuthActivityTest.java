/*
 * Covers the phone binding screen in its two modes, chosen by the fromFirstLogin extra. fill types
 * a phone number, requests a code and types the code, so both fields hold values before login is
 * pressed. Outside first login a successful bind just finishes the screen. After first login, back
 * is ignored, binding opens MainActivity and finishes, and logging out goes to LoginActivity and
 * clears the stored uid.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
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
public class PhoneAuthActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    private PhoneAuthActivity open(boolean firstLogin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAuthActivity.class);
        intent.putExtra("fromFirstLogin", firstLogin);
        return Robolectric.buildActivity(PhoneAuthActivity.class, intent).setup().get();
    }

    private void fill(PhoneAuthActivity activity) {
        ((EditText) activity.findViewById(R.id.edit_phone)).setText("13900139000");
        // Requests a code before the code field is filled, as a user would.
        activity.findViewById(R.id.btn_get_code).performClick();
        ((EditText) activity.findViewById(R.id.edit_code)).setText("1234");
    }

    @Test
    public void boundPhoneClosesTheScreen() throws Exception {
        PhoneAuthActivity activity = open(false);
        activity.findViewById(R.id.btn_login).performClick();
        // With the phone field empty the click only sets an error on that field, and the message
        // is compared with the login_input_phone string.
        assertEquals(activity.getString(R.string.login_input_phone), String.valueOf(((EditText) activity.findViewById(R.id.edit_phone)).getError()));
        fill(activity);
        activity.findViewById(R.id.btn_login).performClick();
        // The bind completes asynchronously before the activity finishes, so the test waits.
        assertTrue(TestSupport.waitFor(activity::isFinishing));
    }

    @Test
    public void afterFirstLoginBackIsBlockedAndBindingOpensTheApp() throws Exception {
        PhoneAuthActivity activity = open(true);
        // In first-login mode back must not close the screen, so binding cannot be skipped.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        fill(activity);
        activity.findViewById(R.id.btn_login).performClick();
        // MainActivity is started and this screen is finished in the same step, so no wait is
        // needed here.
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterFirstLoginTheUserMayLogOutInstead() throws Exception {
        PhoneAuthActivity activity = open(true);
        activity.findViewById(R.id.btn_login_out).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        // After logout the uid may be null or empty, and either counts as signed out.
        assertTrue(AppState.getInstance().getUid() == null || AppState.getInstance().getUid().isEmpty());
    }
}
