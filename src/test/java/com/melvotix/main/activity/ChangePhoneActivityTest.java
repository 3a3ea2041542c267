/*
 * Tests the two-step phone change screen, which open starts with a type extra of check or change.
 * The check step shows the cached user's phone, sends a code to it and moves on to a new instance
 * with type change. The change step refuses to continue until a code has been requested, then
 * signs out to LoginActivity.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.common.AppState;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        // loadUser fills the cached user, so the check step can prefill the current phone
        // 13800138000.
        MainTests.loadUser();
    }

    /**
     * Builds the screen with the type extra that selects the step under test.
     */
    private ChangePhoneActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivity.class);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(ChangePhoneActivity.class, intent).setup().get();
    }

    @Test
    public void checkingTheOldPhoneLeadsToTheChangeStep() throws Exception {
        ChangePhoneActivity activity = open("check");
        assertEquals("13800138000", ((EditText) activity.findViewById(R.id.et_phone)).getText().toString());
        activity.findViewById(R.id.btn_get_code).performClick();
        assertTrue(TestSupport.waitFor(() -> "验证码已发送至13800138000".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) activity.findViewById(R.id.et_code)).setText("1234");
        activity.findViewById(R.id.btn_next).performClick();
        // The next step is the same activity started again with type change.
        Intent next = TestSupport.nextStarted();
        assertEquals(ChangePhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("change", next.getStringExtra("type"));
    }

    @Test
    public void newPhoneNeedsARequestedCodeThenSignsOut() throws Exception {
        ChangePhoneActivity activity = open("change");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13900139000");
        ((EditText) activity.findViewById(R.id.et_code)).setText("1234");
        activity.findViewById(R.id.btn_next).performClick();
        // Typing a code is not enough: pressing next before get code shows login_get_code_please
        // and starts nothing.
        assertEquals(activity.getString(R.string.login_get_code_please), ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.nextStarted());
        // Requesting a code first lets next go through. It signs out, and the uid check accepts
        // null or empty.
        activity.findViewById(R.id.btn_get_code).performClick();
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(AppState.getInstance().getUid() == null || AppState.getInstance().getUid().isEmpty());
    }
}
