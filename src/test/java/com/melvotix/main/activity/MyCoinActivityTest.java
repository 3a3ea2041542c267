/*
 * Tests the coin top-up screen. A fresh activity is built for each test after sign-in, and every
 * test first waits for the balance of 100. The top-up flow needs an amount chosen from the options
 * list, with an optional pay-method row, before the pay button sends an order. Its outcome is
 * checked through the balance text and toasts. A first top-up is driven separately by posting an
 * event, which opens the gift dialog.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.activity.WebViewActivity;
import com.melvotix.common.pay.ali.AliPay;
import com.melvotix.im.bean.FirstChargeSuccessBean;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCoinActivityTest {
    /**
     * Rebuilt in setUp, so no test sees another's screen state.
     */
    private MyCoinActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        activity = Robolectric.buildActivity(MyCoinActivity.class).setup().get();
    }

    private TextView balance() {
        return activity.findViewById(R.id.tv_diamond);
    }

    @Test
    public void balanceAndOptionsLoadAndTheBillOpensForDiamonds() throws Exception {
        assertTrue(TestSupport.waitFor(() -> "100".equals(balance().getText().toString())));
        // Row 1 of the options list shows 300 coins.
        assertEquals("300", ((TextView) MainTests.row(activity.findViewById(R.id.recyclerView), 1).findViewById(R.id.tv_coin)).getText().toString());
        activity.findViewById(R.id.bill).performClick();
        Intent bill = TestSupport.nextStarted();
        assertEquals(BillDetailActivity.class.getName(), bill.getComponent().getClassName());
        // The bill page is opened with type "钻石", so it lists this currency.
        assertEquals("钻石", bill.getStringExtra("type"));
    }

    @Test
    public void topUpNeedsAnOptionAndAnUnpaidOrderLeavesTheBalance() throws Exception {
        assertTrue(TestSupport.waitFor(() -> "100".equals(balance().getText().toString())));
        // With no amount chosen, paying only shows the choose-an-amount toast.
        activity.findViewById(R.id.tv_to_pay).performClick();
        assertEquals("请先选择支付金额", ShadowToast.getTextOfLatestToast());
        MainTests.row(activity.findViewById(R.id.recyclerView), 0).performClick();
        // WeChat: the order goes to the WeChat pay stand-in, which answers unpaid
        MainTests.row(activity.findViewById(R.id.pay_recyclerView), 1).performClick();
        activity.findViewById(R.id.tv_to_pay).performClick();
        // Waits until OkGo's client has no call in flight, so the pay request has finished. The
        // balance must still be 100, and the latest toast is still the choose-an-amount text.
        assertTrue(TestSupport.waitFor(() -> com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0));
        assertEquals("请先选择支付金额", ShadowToast.getTextOfLatestToast());
        assertEquals("100", balance().getText().toString());
    }

    @Test
    public void paidOrderShowsTheGrownBalance() throws Exception {
        assertTrue(TestSupport.waitFor(() -> "100".equals(balance().getText().toString())));
        // Makes the Alipay path report a paid order. The balance reply now returns 160, so the
        // refresh after payment is visible. Both are reset in finally.
        AliPay.setPaidForTest(true);
        TestSupport.reply("Charge.getBalance", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"coin\":\"160\"}]}}");
        try {
            MainTests.row(activity.findViewById(R.id.recyclerView), 0).performClick();
            activity.findViewById(R.id.tv_to_pay).performClick();
            assertTrue(TestSupport.waitFor(() -> "160".equals(balance().getText().toString())));
        } finally {
            AliPay.setPaidForTest(false);
            TestSupport.reply("Charge.getBalance", null);
        }
    }

    @Test
    public void firstTopUpShowsItsGiftsAndLeadsToTheBonusPage() throws Exception {
        assertTrue(TestSupport.waitFor(() -> "100".equals(balance().getText().toString())));
        // The screen reacts to a FirstChargeSuccessBean on the default EventBus by adding the gift
        // dialog. The gift list is a JSON string of two gifts, one with iscar 1.
        FirstChargeSuccessBean first = new FirstChargeSuccessBean();
        first.setTitle("首充礼包");
        first.setGiftlist("[{\"name\":\"跑车\",\"thumb\":\"\",\"iscar\":1},{\"name\":\"玫瑰\",\"thumb\":\"\",\"iscar\":0}]");
        EventBus.getDefault().post(first);
        assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ChargeSuccessGiftDialogment") != null));
        View gifts = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChargeSuccessGiftDialogment")).getDialog().getWindow().getDecorView();
        // The gift names fill in after the dialog opens, hence the wait before checking for the
        // title.
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(gifts).contains("跑车")));
        assertTrue(TestSupport.viewText(gifts).contains("首充礼包"));
        gifts.findViewById(R.id.btn_bonus).performClick();
        // The bonus button leaves for WebViewActivity.
        assertEquals(WebViewActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }
}
