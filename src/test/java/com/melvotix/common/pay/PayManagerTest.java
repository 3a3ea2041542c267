/*
 * Drives a WeChat top-up through PayManager. The test sets the order endpoint, app id and starting
 * balance, then pay() reports through PayListener. On success, the listener calls refreshCoin,
 * which fetches the balance and posts a CoinChangeEvent when the balance has grown, and posts
 * nothing when it is unchanged. WxPay.setPaidForTest decides whether the payment counts as paid.
 * Both that switch and the balance reply override are reset in finally.
 */
package com.melvotix.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lzy.okgo.OkGo;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.event.CoinChangeEvent;
import com.melvotix.common.pay.wx.WxPay;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    public static class CoinWatcher {
        final List<String> coins = new ArrayList<>();

        @Subscribe
        public void onCoinChange(CoinChangeEvent e) {
            coins.add(e.getCoin());
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void wechatTopUpIsUnpaidUntilPaidThenTheGrownBalanceIsPosted() throws Exception {
        AppState.getInstance().saveLogin("1001", "tk1001", false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayManager pay = new PayManager(activity);
        pay.setWxOrderInfo("Charge.getWxOrder");
        pay.setWxAppId("wxlocal");
        // 100 is the baseline that refreshCoin compares the fetched balance against.
        pay.setCoinBalance(100);
        List<String> results = new ArrayList<>();
        pay.setPayListener(new PayListener() {
            @Override
            public void onSuccess() {
                results.add("paid");
                pay.refreshCoin();
            }

            @Override
            public void onFailure() {
                results.add("unpaid");
            }
        });
        CoinWatcher watcher = new CoinWatcher();
        EventBus.getDefault().register(watcher);
        try {
            // The paid switch is off at this point, so the first attempt ends in onFailure.
            pay.pay("wx", "6", "", "&changeid=3&coin=600&money=6");
            assertTrue(TestSupport.waitFor(() -> results.size() == 1));
            assertEquals("[unpaid]", results.toString());

            // the balance did not grow (100 before, 100 now): no event
            pay.refreshCoin();
            // Waits until OkHttp has no running calls, so the balance request has finished. It
            // then idles the main looper so that an event posted from the response would have been
            // delivered before the test asserts that none arrived.
            assertTrue(TestSupport.waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[]", watcher.coins.toString());

            WxPay.setPaidForTest(true);
            // The fetched balance of 700 is the 100 baseline plus the 600 coins in the order, so
            // it counts as grown.
            TestSupport.reply("Charge.getBalance", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"coin\":\"700\"}]}}");
            pay.pay("wx", "6", "", "&changeid=3&coin=600&money=6");
            assertTrue(TestSupport.waitFor(() -> watcher.coins.size() == 1));
            // The listener's onSuccess called refreshCoin, which fetched 700 and posted it,
            // because 700 is more than 100.
            assertEquals("[unpaid, paid]", results.toString());
            assertEquals("[700]", watcher.coins.toString());
        } finally {
            WxPay.setPaidForTest(false);
            TestSupport.reply("Charge.getBalance", null);
            EventBus.getDefault().unregister(watcher);
        }
    }
}
