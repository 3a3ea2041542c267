/*
 * Tests phone-and-code login from a signed-out start, since setUp does not sign in. A normal login
 * saves uid and token in AppState and PrefsStore and opens MainActivity. A login reply with the
 * issetpass and isedit flags opens UserPasswordActivity instead. Missing input is refused without
 * starting any screen. Each login taps the code button before entering the code and ticks the
 * check box before the login button.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.util.PrefsStore;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class LoginPhoneActivityTest {
    private LoginPhoneActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        activity = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void phoneAndCodeLoginIsSavedAndOpensTheMainScreen() throws Exception {
        type(R.id.edit_phone, "13800138000");
        activity.findViewById(R.id.btn_get_code).performClick();
        type(R.id.edit_code, "1234");
        ((CheckBox) activity.findViewById(R.id.check)).setChecked(true);
        activity.findViewById(R.id.btn_login).performClick();
        Intent next = TestSupport.nextStarted();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The expected values follow the typed input: uid is "1" followed by the phone
        // 13800138000, giving 113800138000, and the token is "tk" + phone + code "1234", giving
        // tk138001380001234.
        assertEquals("113800138000", AppState.getInstance().getUid());
        assertEquals("tk138001380001234", AppState.getInstance().getToken());
        // The uid must also be written to PrefsStore, not only held in AppState.
        assertEquals("113800138000", PrefsStore.getInstance().getString("uid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void replyFlagsChooseTheNextScreen() throws Exception {
        // This reply returns uid 7 with issetpass 1 and isedit 1. Under these flags the next
        // screen is UserPasswordActivity rather than MainActivity.
        TestSupport.reply("Login.userLogin", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"id\":\"7\",\"token\":\"t\",\"issetpass\":1,\"isedit\":1}]}}");
        try {
            type(R.id.edit_phone, "13800138000");
            activity.findViewById(R.id.btn_get_code).performClick();
            type(R.id.edit_code, "1234");
            ((CheckBox) activity.findViewById(R.id.check)).setChecked(true);
            activity.findViewById(R.id.btn_login).performClick();
            Intent next = TestSupport.nextStarted();
            assertEquals(UserPasswordActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            TestSupport.reply("Login.userLogin", null);
        }
    }

    @Test
    public void emptyPhoneOrNoCodeIsRefusedBeforeAnyRequest() throws Exception {
        ((CheckBox) activity.findViewById(R.id.check)).setChecked(true);
        activity.findViewById(R.id.btn_login).performClick();
        EditText phone = activity.findViewById(R.id.edit_phone);
        // With an empty phone the field shows login_input_phone and nothing else happens.
        assertEquals(activity.getString(R.string.login_input_phone), String.valueOf(phone.getError()));
        type(R.id.edit_phone, "13800138000");
        activity.findViewById(R.id.btn_login).performClick();
        // With a phone but no code, no screen starts and the uid stays unset, so login needs both
        // fields.
        assertNull(TestSupport.nextStarted());
        assertTrue(AppState.getInstance().getUid() == null || AppState.getInstance().getUid().isEmpty());
    }
}
