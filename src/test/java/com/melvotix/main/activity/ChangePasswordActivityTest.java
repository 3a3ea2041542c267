/*
 * Tests the change-password form through fill, which types the old, new and confirmation values
 * and presses submit. A success signs the user out to LoginActivity. Local checks reject bad input
 * before any request is made. A reply with code 1002 leaves uid 5 signed in.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    private ChangePasswordActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    }

    /**
     * Returns the confirmation field so a caller can read the error set on it after submit.
     */
    private EditText fill(String old, String pwd, String confirm) {
        ((EditText) activity.findViewById(R.id.edit_pwd_old)).setText(old);
        ((EditText) activity.findViewById(R.id.edit_pwd)).setText(pwd);
        ((EditText) activity.findViewById(R.id.edit_pwd_confirm)).setText(confirm);
        activity.findViewById(R.id.btn_submit).performClick();
        return activity.findViewById(R.id.edit_pwd_confirm);
    }

    @Test
    public void changedPasswordSignsOutToLogin() throws Exception {
        fill("old123", "new12345", "new12345");
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertEquals("账号信息已更改,请重新登录", ShadowToast.getTextOfLatestToast());
        // Sign-out clears the uid; both null and empty are accepted.
        assertTrue(AppState.getInstance().getUid() == null || AppState.getInstance().getUid().isEmpty());
    }

    @Test
    public void shortOrUnconfirmedPasswordIsRefusedBeforeAnyRequest() throws Exception {
        // abc12 has five characters, while abc123 with six passes, so the length message pwd_tip3
        // lands on the new-password field.
        fill("old123", "abc12", "abc12");
        assertEquals(activity.getString(R.string.pwd_tip3), String.valueOf(((EditText) activity.findViewById(R.id.edit_pwd)).getError()));
        // Both values now meet the length rule but differ in the last character, so pwd_tip4 goes
        // on the confirmation field.
        EditText confirm = fill("old123", "abc123", "abc124");
        assertEquals(activity.getString(R.string.pwd_tip4), String.valueOf(confirm.getError()));
        // No activity was started and the uid is still 5, so neither refusal reached the sign-out
        // path.
        assertNull(TestSupport.nextStarted());
        assertEquals("5", AppState.getInstance().getUid());
    }

    @Test
    public void wrongOldPasswordKeepsTheSession() throws Exception {
        // Code 1002 is a failure reply whose msg becomes the toast. It is cleared in finally so
        // other tests get the default reply.
        TestSupport.reply("Login.ChangeUserPwd", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":1002,\"msg\":\"旧密码错误\",\"info\":[]}}");
        try {
            fill("bad123", "new12345", "new12345");
            assertTrue(TestSupport.waitFor(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals("5", AppState.getInstance().getUid());
        } finally {
            TestSupport.reply("Login.ChangeUserPwd", null);
        }
    }
}
