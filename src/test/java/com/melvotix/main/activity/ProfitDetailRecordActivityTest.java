/*
 * Checks the earnings history lists. ProfitDetailRecordActivity first shows cash-outs with their
 * states, including a failure reason, and its second page shows exchanges. NewWalletDetailActivity
 * opened with if_profit lists income entries.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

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
public class ProfitDetailRecordActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void cashOutsWithTheirStateThenExchanges() throws Exception {
        ProfitDetailRecordActivity activity = Robolectric.buildActivity(ProfitDetailRecordActivity.class).setup().get();
        // Waits for a failure reason so the list has loaded before the whole screen is read.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("账号有误")));
        String shown = TestSupport.screenText(activity);
        // The screen text is passed as the failure message, so a miss shows what was on screen.
        assertTrue(shown, shown.contains("成功") && shown.contains("失败"));
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 loads its records when selected, and "1:1" is text expected in that page's list.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("1:1")));
    }

    @Test
    public void incomeDetailIsListedOnlyForEarnings() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewWalletDetailActivity.class);
        intent.putExtra("if_profit", true);
        NewWalletDetailActivity activity = Robolectric.buildActivity(NewWalletDetailActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("小鹿")));
    }
}
