/*
 * Opens TreasureDialogment for a box with three seconds left and follows its countdown on
 * Robolectric's looper clock. During the countdown the button does nothing; afterwards the text
 * changes and the dialog stays up. A click then claims the box: the stub backend's reply dismisses
 * the dialog, shows a toast and sets TreasureManager's next box and countdown.
 */
package com.melvotix.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.melvotix.app.TestSupport;
import com.melvotix.common.R;
import com.melvotix.common.bean.CurBoxInfo;
import com.melvotix.common.util.TreasureManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TreasureDialogmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void boxOpensAfterTheCountdownAndTakingItStartsTheNextOne() throws Exception {
        // Seconds, because last_time is given in seconds; with time 3 and last_time now, getLeft
        // comes to about 3.
        long now = System.currentTimeMillis() / 1000;
        // exp and prop_id are zero so the grid can show that zero rewards are left out.
        CurBoxInfo box = JSON.parseObject("{\"boxInfo\":{\"id\":\"1\",\"time\":\"3\",\"coupons\":\"2\",\"score\":\"5\","
                + "\"exp\":\"0\",\"prop_id\":\"0\",\"balance\":\"1.5\"},\"last_time\":\"" + now + "\"}", CurBoxInfo.class);
        TreasureManager.getInstance().setBoxInfo(box);
        TreasureManager.getInstance().startCountdown(box.getLeft());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TreasureDialogment dialog = new TreasureDialogment();
        dialog.setBoxInfo(TreasureManager.getInstance().getCurBoxInfo());
        dialog.show(activity.getSupportFragmentManager(), "TreasureDialogment");
        shadowOf(Looper.getMainLooper()).idle();
        View window = dialog.getDialog().getWindow().getDecorView();

        // counting down: the button does nothing; the grid shows the rewards that are not zero
        assertTrue(TestSupport.viewText(window), TestSupport.viewText(window).matches("[23] 秒后获得以下奖励 \\| x2 \\| x5 \\| x1.5 \\| 领取 \\|"));
        dialog.findViewById(R.id.btn).performClick();
        // idleFor advances the looper clock by one second and runs the tick scheduled for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(TestSupport.viewText(window).startsWith("1 秒后获得以下奖励"));

        // Three more seconds pass the end of the countdown whichever of 2 or 3 it started from.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(TestSupport.viewText(window).startsWith("恭喜你获得以下奖励"));
        assertTrue(dialog.isAdded());

        // take the box: the stand-in hands the next box, whose countdown starts from its own time
        dialog.findViewById(R.id.btn).performClick();
        // The claim request runs on okhttp threads, so the dismissal is awaited rather than
        // checked at once.
        assertTrue(TestSupport.waitFor(() -> !dialog.isAdded()));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // Coupons "3" comes from the next box in the shipped claim reply, not from the box built
        // above.
        assertEquals("3", TreasureManager.getInstance().getCurBoxInfo().getBoxInfo().getCoupons());
        long left = TreasureManager.getInstance().getLeftSeconds();
        // The next box's countdown is expected near 600 s; the range allows up to nine seconds for
        // the test to run.
        assertTrue(String.valueOf(left), left > 590 && left <= 600);
        assertFalse(dialog.isAdded());
    }
}
