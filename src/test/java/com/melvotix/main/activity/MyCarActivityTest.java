/*
 * Checks the car screen. Once its pages list the owned cars and a coin balance of 1000, clicking a
 * car row switches the ridden car. The buy button asks for confirmation before spending coins.
 * Both tests wait for the list text before any click, because the rows are filled from a reply
 * after setup.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCarActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void ownedCarsAndTheBalanceAndSwitchingTheRiddenCar() throws Exception {
        MyCarActivity activity = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("摩托")));
        assertEquals("1000", ((TextView) activity.findViewById(R.id.tv_coin)).getText().toString());
        // The list sits inside the view pager, so MainTests.list finds its RecyclerView first. Row
        // 1 is the second car, and the click goes to its rl view.
        MainTests.row(MainTests.list(activity.findViewById(R.id.viewPager)), 1).findViewById(R.id.rl).performClick();
        assertTrue(TestSupport.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theChosenCarIsBoughtAfterTheConfirm() throws Exception {
        MyCarActivity activity = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("摩托")));
        MainTests.row(MainTests.list(activity.findViewById(R.id.viewPager)), 1).findViewById(R.id.rl).performClick();
        assertTrue(TestSupport.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
        // Buying follows the switch, so the confirm text names the car chosen in the previous
        // step.
        activity.findViewById(R.id.tv_buy).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.viewText(confirm.getWindow().getDecorView()).contains("确定购买摩托吗？"));
        confirm.findViewById(R.id.btn_confirm).performClick();
        // The purchase takes the coin balance from 1000 to 900, and the success toast follows.
        assertTrue(TestSupport.waitFor(() -> "900".equals(((TextView) activity.findViewById(R.id.tv_coin)).getText().toString())));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
    }
}
