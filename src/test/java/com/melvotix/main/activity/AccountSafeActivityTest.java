/*
 * Opens each small settings page directly with Robolectric, signed in as user 5, and checks what
 * one tap on it does. The outcome is the activity that starts next, what lands on the clipboard,
 * or which toast appears. TestSupport.nextStarted is read once per tap, in tap order, so each
 * assertion pairs with the click just before it.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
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

/** The small pages under settings: account safety, about, contact, WeChat binding, call settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        // Every page here is opened signed in as user 5, with config loaded.
        MainTests.signIn("5");
    }

    @Test
    public void accountSafetyLeadsToPasswordAndPhoneChanges() throws Exception {
        AccountSafeActivity activity = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        activity.findViewById(R.id.btn_change_pwd).performClick();
        // getComponent names the target class, so comparing class names checks which page the tap
        // opened.
        assertEquals(ChangePasswordActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.btn_change_phone).performClick();
        Intent phone = TestSupport.nextStarted();
        assertEquals(ChangePhoneActivity.class.getName(), phone.getComponent().getClassName());
        // The phone change page is started with the extra type set to "check".
        assertEquals("check", phone.getStringExtra("type"));
    }

    @Test
    public void aboutShowsTheVersionAndContactCopiesTheNumber() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The version label only has to begin with V, so the check does not depend on the exact
        // version string.
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith("V"));
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        contact.findViewById(R.id.copy).performClick();
        // The copy is checked on the application's clipboard service rather than through the
        // activity.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1234567890", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The expected toast is read from the same string resource, so a change of wording does
        // not break the check.
        assertEquals(contact.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatBindingIsNotOfferedAndCallSettingsOpenTheSystemPage() throws Exception {
        BindWeChatActivity bind = Robolectric.buildActivity(BindWeChatActivity.class).setup().get();
        bind.findViewById(R.id.tv_to_bind).performClick();
        // Binding is refused with a fixed toast instead of starting another page.
        assertEquals("暂不支持绑定微信，敬请期待！", ShadowToast.getTextOfLatestToast());
        VideoChatSettingActivity calls = Robolectric.buildActivity(VideoChatSettingActivity.class).setup().get();
        calls.findViewById(R.id.btn_authority).performClick();
        Intent system = TestSupport.nextStarted();
        // Only the action is compared, so the extras of the intent are not checked.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
    }
}
