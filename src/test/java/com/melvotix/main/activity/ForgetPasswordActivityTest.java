/*
 * Walks the password reset form: phone, code request, code and new password, then submit. A
 * too-short password is refused on the field. A valid reset must send the user to login, show the
 * account-changed toast and clear the stored uid, which setUp had set to 5.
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
public class ForgetPasswordActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    private void type(ForgetPasswordActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void resetByCodeSendsTheUserBackToLogin() throws Exception {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(activity, R.id.edit_phone, "13800138000");
        activity.findViewById(R.id.btn_get_code).performClick();
        type(activity, R.id.edit_code, "1234");
        // A five-character password is refused with pwd_tip3 on the password field, while the
        // six-character one typed next passes.
        type(activity, R.id.edit_pwd, "abc12");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.pwd_tip3), String.valueOf(((EditText) activity.findViewById(R.id.edit_pwd)).getError()));
        type(activity, R.id.edit_pwd, "abc123");
        // The confirm field is filled only now, so the first submit failed on the password length
        // before any match check could apply.
        type(activity, R.id.edit_pwd_confirm, "abc123");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertEquals("账号信息已更改,请重新登录", ShadowToast.getTextOfLatestToast());
        // The test accepts a null or an empty uid, since either means the signed-in user was
        // dropped.
        assertTrue(com.melvotix.common.AppState.getInstance().getUid() == null || com.melvotix.common.AppState.getInstance().getUid().isEmpty());
    }
}
