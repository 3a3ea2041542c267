/*
 * Tests the nobility purchase screen. setUp builds one Nobility activity and waits until the first
 * tier's one-month offer text appears, so every test starts from a loaded tier. The tests buy the
 * one-month option and open the user's own nobility screen. They force a low-balance error on
 * Noble.buy to reach the top-up screen. They also check the privilege grid: tapping a privilege
 * shows its picture dialog, its switch saves a setting, and a row rebound to a privilege that is
 * not included hides its switch.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvotix.app.TestSupport;
import com.melvotix.common.util.PrefsStore;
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
public class NobilityTest {
    /**
     * Shared by all tests and rebuilt in setUp before each one.
     */
    private Nobility activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        activity = Robolectric.buildActivity(Nobility.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("开通1个月")));
    }

    @Test
    public void firstTierShowsItsPricesAndBuysTheOneMonthOption() throws Exception {
        // 1000 and 2800 are the first tier's prices as served to the test.
        assertTrue(TestSupport.screenText(activity).contains("1000"));
        assertTrue(TestSupport.screenText(activity).contains("2800"));
        activity.findViewById(R.id.ll_buy1).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.melvotix.common.R.id.btn_confirm).performClick();
        // The purchase completes asynchronously, so the test waits for the nobility pref to read
        // "1" instead of asserting at once.
        assertTrue(TestSupport.waitFor(() -> "1".equals(PrefsStore.getInstance().getString("nobility"))));
    }

    @Test
    public void myNobilityOpensFromTheTitleBar() throws Exception {
        activity.findViewById(R.id.btn_my_nobility).performClick();
        assertEquals(MyNobilityActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void tooFewDiamondsOffersATopUp() throws Exception {
        // Code 1003 with this message makes the purchase fail for lack of balance.
        TestSupport.reply("Noble.buy", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":1003,\"msg\":\"余额不足\",\"info\":[]}}");
        try {
            activity.findViewById(R.id.ll_buy2).performClick();
            ShadowDialog.getLatestDialog().findViewById(com.melvotix.common.R.id.btn_confirm).performClick();
            // The failure shows its message as a toast and then a second dialog, whose confirm
            // leads to MyCoinActivity.
            assertTrue(TestSupport.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
            ShadowDialog.getLatestDialog().findViewById(com.melvotix.common.R.id.btn_confirm).performClick();
            assertEquals(MyCoinActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        } finally {
            TestSupport.reply("Noble.buy", null);
        }
    }

    @Test
    public void includedPrivilegeShowsItsPictureAndItsSwitchFlips() throws Exception {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // sorted by id: the included privilege 1 comes first
        View row = MainTests.row(grid, 0);
        row.performClick();
        // The picture dialog is a fragment found by its tag once the click has been handled.
        assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("NobleShowDialogFragment") != null));
        // The switch sits in the same row, and clicking it sends the setting, confirmed by the
        // "设置成功" toast.
        row.findViewById(R.id.cb).performClick();
        assertTrue(TestSupport.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aRecycledRowOfAPrivilegeNotIncludedShowsNoSwitch() throws Exception {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Held before buying, so later checks see the same view object after it is updated or
        // rebound.
        View row = MainTests.row(grid, 0);
        // once bought, the included privilege 1 shows its switch
        activity.findViewById(R.id.ll_buy1).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.melvotix.common.R.id.btn_confirm).performClick();
        // Buying tier 1 makes privilege 1 included, so its row's switch becomes visible once the
        // purchase returns.
        assertTrue(TestSupport.waitFor(() -> row.findViewById(R.id.cb).getVisibility() == View.VISIBLE));
        // scrolled away and back: privilege 1's row is reused for privilege 2, which is not included
        grid.getAdapter().bindViewHolder(grid.getChildViewHolder(row), 1);
        assertNotEquals(View.VISIBLE, row.findViewById(R.id.cb).getVisibility());
    }
}
