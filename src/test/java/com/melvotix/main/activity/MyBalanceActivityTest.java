/*
 * Exercises the balance screen. It covers the shown balance, auth state and masked account, an
 * exchange by rule, and the cash-out sheet with its confirm and result dialogs. Every screen is
 * opened through open(), so the user and the account config are loaded first. Tests that need
 * another reply override it and clear it with null in finally, so later tests get the default
 * again.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;
import com.melvotix.main.dialog.CashDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyBalanceActivityTest {
    /**
     * User-info reply with auth 1 and balance 100.00. It makes the auth label read as verified.
     * The 100.00 is the balance that a refused cash-out must leave unchanged.
     */
    private static final String AUTHED_USER = "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"id\":\"5\",\"balance\":\"100.00\",\"auth\":1}]}}";

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    /**
     * Loads the signed-in user before building the screen. It then waits for the bound-account
     * text, so every caller starts with the config reply already applied.
     */
    private MyBalanceActivity open() throws Exception {
        MainTests.loadUser();
        MyBalanceActivity activity = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("已绑定提现支付宝")));
        return activity;
    }

    /**
     * The sheet is a dialog fragment added after the click, so this polls for its tag first. Its
     * views live in the dialog's window, not in the activity, so the decor view is returned for
     * findViewById.
     */
    private View cashSheet(MyBalanceActivity activity) throws Exception {
        assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CashDialogFragment") != null));
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("CashDialogFragment");
        return ((CashDialogFragment) f).getDialog().getWindow().getDecorView();
    }

    private String text(MyBalanceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void balanceAccountAndExchangeOfARule() throws Exception {
        MyBalanceActivity activity = open();
        // Before any exchange the default user shows 45.5, and auth is off, so the go-to-auth link
        // is visible.
        assertEquals("45.5", text(activity, R.id.tv_balance));
        assertEquals("未实名认证", text(activity, R.id.tv_auth));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_to_auth).getVisibility());
        // "支付宝 138****0000": all but the last character hidden
        assertEquals("**************0", text(activity, R.id.tv_account));
        // Row 0 is the first exchange rule, and its confirm dialog must be accepted. The balance
        // then has to read 90.00 once the exchange is answered, followed by the success toast.
        MainTests.row(activity.findViewById(R.id.recyclerView), 0).findViewById(R.id.tv_change).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(TestSupport.waitFor(() -> "90.00".equals(text(activity, R.id.tv_balance))));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cashOutOfTheFirstRuleUpdatesTheBalance() throws Exception {
        TestSupport.reply("User.getBaseInfo", AUTHED_USER);
        try {
            MyBalanceActivity activity = open();
            assertEquals("已实名认证", text(activity, R.id.tv_auth));
            activity.findViewById(R.id.tv_to_cash).performClick();
            View sheet = cashSheet(activity);
            // The sheet shows 1000 only once its rule list has loaded. The empty-rules test shows
            // that a click with no rules opens nothing, so this wait keeps the click from running
            // too early.
            assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(sheet).contains("1000")));
            sheet.findViewById(R.id.tv_to_cash).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            // The confirm dialog shows the first cash rule as ¥10. After confirming, the balance
            // drops from 100.00 to 90.00 and the result dialog shows its success view.
            assertEquals("¥10", ((TextView) confirm.findViewById(R.id.confirm_money)).getText().toString());
            confirm.findViewById(R.id.confirm).performClick();
            assertTrue(TestSupport.waitFor(() -> "90.00".equals(text(activity, R.id.tv_balance))));
            assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.cash_success).getVisibility());
        } finally {
            TestSupport.reply("User.getBaseInfo", null);
        }
    }

    @Test
    public void refusedCashOutShowsTheFailure() throws Exception {
        TestSupport.reply("User.getBaseInfo", AUTHED_USER);
        // Inner code 1009 makes the cash request fail with the given message.
        TestSupport.reply("Cash.setCash", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":1009,\"msg\":\"余额不足\",\"info\":[]}}");
        try {
            MyBalanceActivity activity = open();
            activity.findViewById(R.id.tv_to_cash).performClick();
            View sheet = cashSheet(activity);
            assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(sheet).contains("1000")));
            sheet.findViewById(R.id.tv_to_cash).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.confirm).performClick();
            // Waits for a new dialog to replace the confirm one. It must show the failure view
            // while the balance stays at 100.00.
            assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != confirm));
            assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.cash_fail).getVisibility());
            assertEquals("100.00", text(activity, R.id.tv_balance));
        } finally {
            TestSupport.reply("User.getBaseInfo", null);
            TestSupport.reply("Cash.setCash", null);
        }
    }

    @Test
    public void cashSheetWithoutRulesOpensAndCashesNothing() throws Exception {
        TestSupport.reply("User.getBaseInfo", AUTHED_USER);
        // Config with an account bound but empty cash and exchange rule lists.
        TestSupport.reply("Cash.GetCashDuiHuanConfig", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"accountid\":\"1\",\"left_num\":1,"
                + "\"account_name\":\"支付宝 138****0000\",\"cash_rule\":[],\"balance_duihuan_rule\":[]}]}}");
        try {
            MyBalanceActivity activity = open();
            activity.findViewById(R.id.tv_to_cash).performClick();
            View sheet = cashSheet(activity);
            // the rules' reply has landed in the sheet
            TestSupport.settle();
            MainTests.pause();
            Dialog before = ShadowDialog.getLatestDialog();
            sheet.findViewById(R.id.tv_to_cash).performClick();
            // Compares identities: the latest dialog is still the one from before the click, so
            // with no rules no confirm dialog opened.
            assertTrue(ShadowDialog.getLatestDialog() == before);
        } finally {
            TestSupport.reply("User.getBaseInfo", null);
            TestSupport.reply("Cash.GetCashDuiHuanConfig", null);
        }
    }

    @Test
    public void withoutABoundAccountCashOutDoesNothing() throws Exception {
        // Config with neither accountid nor account_name, so the screen shows the not-bound text
        // and hides the account row.
        TestSupport.reply("Cash.GetCashDuiHuanConfig", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"left_num\":1,\"balance_duihuan_rule\":[]}]}}");
        try {
            MainTests.loadUser();
            MyBalanceActivity activity = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
            assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("未绑定提现支付宝")));
            assertEquals(View.GONE, activity.findViewById(R.id.rl_account).getVisibility());
            activity.findViewById(R.id.tv_to_cash).performClick();
            // No cash sheet fragment was added, so without a bound account the cash button does
            // nothing.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("CashDialogFragment"));
        } finally {
            TestSupport.reply("Cash.GetCashDuiHuanConfig", null);
        }
    }
}
