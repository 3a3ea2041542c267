/*
 * Covers the minor-protection screens. The status screen must know the user's state before its
 * open button does anything. The password screen takes its mode from the "type" extra, asks for
 * the code twice, and on a match returns to settings. Tests that change a server reply put it back
 * with null in a finally block, so a failing assertion cannot leave the override in place for the
 * next test.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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
public class MinorityProtectActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    /**
     * Builds the password screen with an optional "type" extra. Passing null leaves the extra out
     * entirely, which is how missingModeClosesTheScreen reaches the no-mode path where the
     * activity finishes itself during setup.
     */
    private MinorityProtectPasswordActivity password(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MinorityProtectPasswordActivity.class);
        if (type != null) {
            intent.putExtra("type", type);
        }
        return Robolectric.buildActivity(MinorityProtectPasswordActivity.class, intent).setup().get();
    }

    @Test
    public void stateFromTheServerChoosesTheSetPasswordStep() throws Exception {
        MinorityProtectActivity activity = Robolectric.buildActivity(MinorityProtectActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("未成年人保护-未开启")));
        activity.findViewById(R.id.btn_open).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(MinorityProtectPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The status reply for this user leads to mode "pwd", the set-a-password step, rather than
        // any other mode.
        assertEquals("pwd", next.getStringExtra("type"));
    }

    @Test
    public void theOpenButtonWaitsForTheUserInfo() throws Exception {
        // The inner code 1001 instead of 0 makes the user-info load fail. The screen then never
        // receives the state it needs to choose a next step.
        TestSupport.reply("User.getBaseInfo", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":1001,\"msg\":\"获取失败\",\"info\":[]}}");
        try {
            MinorityProtectActivity activity = Robolectric.buildActivity(MinorityProtectActivity.class).setup().get();
            // The click comes only after the failed reply has been handled. The assertion
            // therefore checks the screen's settled behaviour, not a moment before the reply
            // arrives.
            TestSupport.settle();
            activity.findViewById(R.id.btn_open).performClick();
            // No activity was started, so the open button stays inert without the user info.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            TestSupport.reply("User.getBaseInfo", null);
        }
    }

    @Test
    public void sameCodeTwiceTurnsProtectionOnAndReturnsToSettings() throws Exception {
        MinorityProtectPasswordActivity activity = password("pwd");
        EditText pwd = activity.findViewById(R.id.edit_pwd);
        // Four digits complete the first entry. The field is then cleared for the confirmation,
        // which is why it reads empty right after setText.
        pwd.setText("1234");
        assertEquals("", pwd.getText().toString());
        // A different second entry brings the mismatch toast. The first entry of 1234 is still
        // held, so typing 1234 again completes the pair. That turns protection on, starts
        // SettingActivity and shows the success toast.
        pwd.setText("1235");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        pwd.setText("1234");
        Intent next = TestSupport.nextStarted();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("成功开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingModeClosesTheScreen() {
        assertTrue(password(null).isFinishing());
    }
}
