/*
 * Tests the earnings screen, whose setUp waits until the coin balance reads 250. The tests check
 * the money estimate and the cash-out rules text. Tapping the first row of the view pager's list
 * opens CashActivity for a result, and the activity keeps the returned cashAccountID. The record
 * and detail buttons open their screens, the detail one marked as earnings through if_profit.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfitActivityTest {
    private ProfitActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        activity = Robolectric.buildActivity(ProfitActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> "250".equals(((TextView) activity.findViewById(R.id.tv_coin)).getText().toString())));
    }

    @Test
    public void earningsInMoneyAndCashRulesAskForAnAccountFirst() throws Exception {
        // 250 coins are shown as 约25.0元, a ratio of 10 coins to one unit for this data.
        assertEquals("约25.0元", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        assertTrue(TestSupport.screenText(activity).contains("每月可提现3次"));
        MainTests.row(MainTests.list(activity.findViewById(R.id.viewPager)), 0).performClick();
        // The account picker is started for a result, so it is read from the shadow's for-result
        // queue rather than through nextStarted.
        ShadowActivity.IntentForResult cash = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CashActivity.class.getName(), cash.intent.getComponent().getClassName());
        // Feeds back result code 101 with account 11, as if an account had been chosen.
        shadowOf(activity).receiveResult(cash.intent, 101, new Intent().putExtra("cashAccountID", "11"));
        assertEquals("11", activity.getCashAccountId());
    }

    @Test
    public void recordAndDetailButtons() throws Exception {
        activity.findViewById(R.id.btn_cash_record).performClick();
        assertEquals(ProfitDetailRecordActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.btn_detail).performClick();
        Intent detail = TestSupport.nextStarted();
        assertEquals(NewWalletDetailActivity.class.getName(), detail.getComponent().getClassName());
        // if_profit must be true so the wallet detail screen lists earnings.
        assertTrue(detail.getBooleanExtra("if_profit", false));
    }
}
