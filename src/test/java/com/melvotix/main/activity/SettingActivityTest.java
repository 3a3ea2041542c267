/*
 * Checks the settings screen: each row opens its screen, logout happens only after the confirm
 * button, and clearing the cache reports success after a delay. Two R classes are in play. The
 * dialog buttons come from the imported common R, and the settings rows come from the fully
 * qualified main R. Rows are checked by the class name of the intent each click starts.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.common.AppState;
import com.melvotix.common.R;
import com.melvotix.common.util.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Clicks a row and returns the class of the activity it started. Each call consumes one
     * started intent, so the calls must run in click order.
     */
    private String open(int row) throws Exception {
        activity.findViewById(row).performClick();
        return TestSupport.nextStarted().getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        assertEquals(AccountSafeActivity.class.getName(), open(com.melvotix.main.R.id.btn_account_safe));
        assertEquals(SecretSettingActivity.class.getName(), open(com.melvotix.main.R.id.btn_secret));
        assertEquals(NewMsgActivity.class.getName(), open(com.melvotix.main.R.id.btn_message));
        assertEquals(BlackListActivity.class.getName(), open(com.melvotix.main.R.id.btn_black_list));
        assertEquals(MinorityProtectActivity.class.getName(), open(com.melvotix.main.R.id.btn_minority_protect));
        assertEquals(AboutUsActivity.class.getName(), open(com.melvotix.main.R.id.btn_about_us));
    }

    @Test
    public void logoutOnlyAfterConfirmClearsTheSessionAndOpensLogin() throws Exception {
        activity.findViewById(com.melvotix.main.R.id.btn_logout).performClick();
        // Cancel must close the dialog without signing out, so uid 5 is still set.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals("5", AppState.getInstance().getUid());
        activity.findViewById(com.melvotix.main.R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        // The uid and the stored token may be either null or empty after logout; both count as
        // cleared.
        assertTrue(AppState.getInstance().getUid() == null || AppState.getInstance().getUid().isEmpty());
        assertTrue(PrefsStore.getInstance().getString("token") == null || PrefsStore.getInstance().getString("token").isEmpty());
    }

    @Test
    public void clearCacheReportsDoneAfterItsDelay() {
        activity.findViewById(com.melvotix.main.R.id.btn_clear_cache).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Advances the main looper clock by 2100 ms, so the delayed work runs without any real
        // waiting. Before that, only the progress dialog is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(activity.getString(com.melvotix.main.R.string.setting_clear_cache), ShadowToast.getTextOfLatestToast());
        // The same dialog that was showing is now dismissed, and the done toast has appeared.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
