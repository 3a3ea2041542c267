/*
 * With user "5" signed in, opens each money screen from the me tab and then checks each screen
 * against the default replies. The diamond wallet links to top-up, bill and cash. Earnings show
 * their totals. The silver exchange rejects an empty amount. The purple diamond exchange brings
 * the balance down to zero. text() reads a TextView by id from any of these activities.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet hubs: diamonds, earnings, silver and purple diamonds. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabLeadsToWalletEarningsSilverAndNobility() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.view.ViewGroup) main.findViewById(R.id.tab_group)).getChildAt(3).performClick();
        // Parallel arrays: rows[i] must start screens[i], so both arrays must keep the same order
        // and length.
        int[] rows = {R.id.wallet, R.id.profit, R.id.sliver, R.id.noble};
        Class<?>[] screens = {WalletActivity.class, MyProfitActivity.class, MySliverActivity.class, Nobility.class};
        for (int i = 0; i < rows.length; i++) {
            MainTests.pause();
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), TestSupport.nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void walletShowsDiamondsAndLeadsToTopUpBillAndCash() throws Exception {
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The balance arrives asynchronously, so the test waits for "100" before clicking
        // anything.
        assertTrue(TestSupport.waitFor(() -> "100".equals(text(activity, R.id.coin))));
        activity.findViewById(R.id.btn_charge).performClick();
        assertEquals(MyCoinActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.btn_bill).performClick();
        // The bill screen is checked by its "type" extra: diamonds pass "钻石" here, and purple
        // diamonds pass "紫钻" in the last test.
        assertEquals("钻石", TestSupport.nextStarted().getStringExtra("type"));
        activity.findViewById(R.id.btn_cash).performClick();
        assertEquals(MyBalanceActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void earningsShowTheirTotal() throws Exception {
        MyProfitActivity activity = Robolectric.buildActivity(MyProfitActivity.class).setup().get();
        // Waits on the total first. Once it shows, the withdrawable votes are expected to be 250
        // already.
        assertTrue(TestSupport.waitFor(() -> "1200".equals(text(activity, R.id.votes_total))));
        assertEquals("250", text(activity, R.id.votes));
        activity.findViewById(R.id.btn_cash).performClick();
        assertEquals(ProfitActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void silverIsExchangedOnlyWithAnAmount() throws Exception {
        MySliverActivity activity = Robolectric.buildActivity(MySliverActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> "250".equals(text(activity, R.id.votes))));
        activity.findViewById(R.id.btn_exchange).performClick();
        // An exchange with an empty amount is refused with the my_sliver_input toast.
        assertEquals(activity.getString(R.string.my_sliver_input), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_votes)).setText("100");
        activity.findViewById(R.id.btn_exchange).performClick();
        assertTrue(TestSupport.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast())));
        // After a successful exchange the amount field is emptied.
        assertEquals("", text(activity, R.id.et_votes));
    }

    @Test
    public void purpleDiamondsAreExchangedAndTheBillIsTheirs() throws Exception {
        // The user is loaded before the page is built because the purple balance "7" is checked
        // right away, without waiting.
        MainTests.loadUser();
        MyPurpleDiamondActivity activity = Robolectric.buildActivity(MyPurpleDiamondActivity.class).setup().get();
        assertEquals("7", text(activity, R.id.tv_purple));
        MainTests.row(activity.findViewById(R.id.recyclerView), 0).findViewById(R.id.tv_change).performClick();
        // The exchange asks for confirmation in a dialog, and only its confirm button carries it
        // out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Exchanging the first offer uses the whole balance of 7, leaving "0".
        assertTrue(TestSupport.waitFor(() -> "0".equals(text(activity, R.id.tv_purple))));
        activity.findViewById(R.id.bill).performClick();
        assertEquals("紫钻", TestSupport.nextStarted().getStringExtra("type"));
    }
}
