/*
 * Robolectric tests of the prop and car mall. setUp waits until the diamond balance reads 1200,
 * and each test then buys a prop, fails to buy a car, checks a car name or follows a navigation
 * button. Purchases go through a confirm dialog found with ShadowDialog. The replies for Car.buy
 * and Car.getList are overridden per test and set back to null in finally blocks, so later tests
 * see the defaults again.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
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

@RunWith(RobolectricTestRunner.class)
public class CarMallActivityTest {
    private CarMallActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        activity = Robolectric.buildActivity(CarMallActivity.class).setup().get();
        // Waiting here ensures the balance has loaded before any test reads it; 1200 is the
        // starting figure the purchase test subtracts from.
        assertTrue(TestSupport.waitFor(() -> "1200".equals(diamonds())));
    }

    /**
     * Reads the diamond balance from the iv_diamond view, which is cast to TextView.
     */
    private String diamonds() {
        return ((TextView) activity.findViewById(R.id.iv_diamond)).getText().toString();
    }

    /**
     * Clicks confirm on the most recently shown dialog, so it must be called right after the click
     * that opened that dialog.
     */
    private void confirm() {
        ShadowDialog.getLatestDialog().findViewById(com.melvotix.common.R.id.btn_confirm).performClick();
    }

    @Test
    public void propsAreBoughtWithDiamondsAndTheBalanceFollows() throws Exception {
        assertEquals("300", ((TextView) activity.findViewById(R.id.iv_yuanbao)).getText().toString());
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("太阳石")));
        MainTests.row(activity.findViewById(R.id.recyclerView_moon), 0).performClick();
        confirm();
        // Buying the first moon prop moves the balance from 1200 to 900, a cost of 300 diamonds.
        // The new value is awaited rather than read at once.
        assertTrue(TestSupport.waitFor(() -> "900".equals(diamonds())));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void carTabListsCarsAndTooFewDiamondsOffersATopUp() throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("座驾1")));
        // Code 1003 makes the purchase fail. The first confirm sends the purchase, the toast shows
        // the reply's msg, and the second confirm accepts the top-up offer that opens
        // MyCoinActivity.
        TestSupport.reply("Car.buy", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":1003,\"msg\":\"钻石不足\",\"info\":[]}}");
        try {
            MainTests.row(MainTests.list(activity.findViewById(R.id.refreshView)), 0).performClick();
            confirm();
            assertTrue(TestSupport.waitFor(() -> "钻石不足".equals(ShadowToast.getTextOfLatestToast())));
            confirm();
            assertEquals(MyCoinActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
            // The balance is still 1200 because the failed purchase deducted nothing.
            assertEquals("1200", diamonds());
        } finally {
            TestSupport.reply("Car.buy", null);
        }
    }

    @Test
    public void aCarNamedWithAPercentSignOpensTheBuyDialog() throws Exception {
        // A one-car list whose name contains a percent sign; the buy dialog's name field must show
        // that name exactly, % included.
        TestSupport.reply("Car.getList", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"coin\":\"1200\",\"score\":\"300\",\"coin_list\":[],\"score_list\":[],"
                + "\"list\":[{\"id\":\"61\",\"name\":\"100%跑车\",\"thumb\":\"\",\"coin\":\"500\",\"needcoin\":\"500\",\"days\":\"7\",\"nums\":\"1\",\"type\":\"1\",\"swf\":\"\",\"category\":1}]}]}}");
        try {
            ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
            assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("100%跑车")));
            MainTests.row(MainTests.list(activity.findViewById(R.id.refreshView)), 0).performClick();
            assertEquals("100%跑车", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.melvotix.common.R.id.name)).getText().toString());
        } finally {
            TestSupport.reply("Car.getList", null);
        }
    }

    @Test
    public void backpackAndTopUpButtons() throws Exception {
        // Each button starts one activity, so the two nextStarted checks must follow their clicks
        // in this order.
        activity.findViewById(R.id.btn_to_knapsack).performClick();
        assertEquals(BackPackActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.btn_to_recharge).performClick();
        assertEquals(MyCoinActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }
}
