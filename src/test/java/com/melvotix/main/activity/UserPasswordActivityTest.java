/*
 * Covers the password step with user "7" signed in. open() sets the "is_edit" and "need_phone"
 * extras, and password() fills both password fields and taps submit. In edit mode without a phone,
 * the phone row is hidden, a mismatch sets pwd_tip4 as the confirm field's error, and a match
 * starts NewUserInfoEditActivity. When a phone is required, submitting before asking for a code
 * starts nothing, and after the code button it goes to MainActivity.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
public class UserPasswordActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("7");
    }

    private UserPasswordActivity open(boolean isEdit, boolean needPhone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPasswordActivity.class);
        intent.putExtra("is_edit", isEdit);
        intent.putExtra("need_phone", needPhone);
        return Robolectric.buildActivity(UserPasswordActivity.class, intent).setup().get();
    }

    private void password(UserPasswordActivity activity, String pwd, String again) {
        ((EditText) activity.findViewById(R.id.edit_pwd)).setText(pwd);
        ((EditText) activity.findViewById(R.id.edit_pwd_confirm)).setText(again);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void newPasswordLeadsToTheProfileStepOrTheApp() throws Exception {
        UserPasswordActivity activity = open(true, false);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_phone).getVisibility());
        password(activity, "abc123", "abc124");
        // getError returns a CharSequence, so String.valueOf makes it comparable with the resource
        // string. A missing error would become "null" and fail the comparison.
        assertEquals(activity.getString(R.string.pwd_tip4), String.valueOf(((EditText) activity.findViewById(R.id.edit_pwd_confirm)).getError()));
        password(activity, "abc123", "abc123");
        Intent next = TestSupport.nextStarted();
        assertEquals(NewUserInfoEditActivity.class.getName(), next.getComponent().getClassName());
        // Submitting both starts the next screen and finishes this one.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withAPhoneTheCodeMustBeAskedFirst() throws Exception {
        UserPasswordActivity activity = open(false, true);
        ((EditText) activity.findViewById(R.id.edit_phone)).setText("13900139000");
        ((EditText) activity.findViewById(R.id.edit_code)).setText("1234");
        password(activity, "abc123", "abc123");
        // The code is typed but was never requested, so submit must start nothing and nextStarted
        // is expected to be null.
        assertNull(TestSupport.nextStarted());
        // Requesting the code is what lets the same phone, code and password pass on the second
        // submit.
        activity.findViewById(R.id.btn_get_code).performClick();
        password(activity, "abc123", "abc123");
        Intent next = TestSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // In this flow the main screen is told it is a first login through the "firstLogin" extra.
        assertTrue(next.getBooleanExtra("firstLogin", false));
    }
}
