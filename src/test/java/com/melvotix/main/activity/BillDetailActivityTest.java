/*
 * Opens the bill screen once per currency, passing the currency as the type extra. It checks the
 * title, the first tab's list and, after moving the pager to the second tab, that list's first
 * page.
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
public class BillDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    /**
     * Each call builds a new activity from an explicit intent, with the type string passed as
     * given.
     */
    private BillDetailActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillDetailActivity.class);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(BillDetailActivity.class, intent).setup().get();
    }

    @Test
    public void eachCurrencyListsItsIncomeThenExpense() throws Exception {
        BillDetailActivity cash = open("现金");
        // The title is checked at once, before any list has loaded, so it needs no wait.
        assertTrue(TestSupport.screenText(cash).contains("现金账单"));
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(cash).contains("现金账单1第1页")));
        assertTrue(TestSupport.screenText(cash).contains("+60"));
        ((ViewPager) cash.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(cash).contains("现金账单2第1页")));
        assertTrue(TestSupport.screenText(cash).contains("-60"));
        BillDetailActivity diamonds = open("钻石");
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(diamonds).contains("钻石账单1第1页")));
    }
}
