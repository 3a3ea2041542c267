/*
 * Signed in as a family member, opens FamilyMallActivity for family 9 and checks the shop rows and
 * the value in tv_devote. It then checks that a load-more drag adds no rows and that a locked
 * item's buy button opens no dialog. An unlocked item's buy button asks for confirmation with its
 * price before the exchange reply's message is shown as a toast. The ExchangeShop reply puts
 * ${shopid} into that message, so the toast also tells which item was sent.
 */
package com.melvotix.family.activity;

import static com.melvotix.family.activity.FamilyActivityTest.find;
import static com.melvotix.family.activity.FamilyActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.melvotix.app.TestSupport;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.custom.CommonRefreshViewTest;
import com.melvotix.family.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FamilyMallActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /**
     * Climbs from a view to the direct child of the nearest RecyclerView, which is the whole row;
     * for a view outside any RecyclerView, the climb ends in an exception.
     */
    private static View row(View child) {
        View v = child;
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void unlockedItemIsExchangedAfterConfirmingAndLockedOneIsNot() throws Exception {
        signIn("8801", 1);
        TestSupport.reply("Family.ExchangeShop", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"兑换${shopid}成功\",\"info\":[]}}");
        try {
            FamilyMallActivity activity = Robolectric.buildActivity(FamilyMallActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), FamilyMallActivity.class).putExtra("toId", "9")).setup().get();
            View root = activity.getWindow().getDecorView();
            // Rows load asynchronously, and find returns null until a tv_name with that text
            // exists.
            assertTrue(TestSupport.waitFor(() -> find(root, R.id.tv_name, "家族座驾") != null));
            assertEquals("520", ((android.widget.TextView) activity.findViewById(R.id.tv_devote)).getText().toString());
            String open = TestSupport.viewText(row(find(root, R.id.tv_name, "家族头饰")));
            assertTrue(open, open.contains("家族头饰 | 每周限购0/2 | 100"));
            String locked = TestSupport.viewText(row(find(root, R.id.tv_name, "家族座驾")));
            // The locked row shows an unlock level in place of a purchasable state.
            assertTrue(locked, locked.contains("3级解锁"));

            // the reply is the whole shop: dragging past its end adds no second copy
            android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) row(find(root, R.id.tv_name, "家族座驾")).getParent();
            // The row's parent is the RecyclerView, so its adapter count is the number of rows
            // shown before the drag.
            int shown = list.getAdapter().getItemCount();
            CommonRefreshViewTest.drag((CommonRefreshView) activity.findViewById(R.id.refreshView), -600);
            TestSupport.settle();
            TestSupport.waitFor(() -> true);
            // The count is unchanged after a drag up, so the same reply was not appended again.
            assertEquals(shown, list.getAdapter().getItemCount());

            Dialog before = ShadowDialog.getLatestDialog();
            row(find(root, R.id.tv_name, "家族座驾")).findViewById(R.id.btn_buy).performClick();
            // The latest dialog is the same object as before the tap, which means the locked item
            // opened none.
            assertTrue(ShadowDialog.getLatestDialog() == before);

            row(find(root, R.id.tv_name, "家族头饰")).findViewById(R.id.btn_buy).performClick();
            View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The confirmation names the same price of 100 that the row showed.
            assertTrue(TestSupport.viewText(confirm), TestSupport.viewText(confirm).contains("是否确认消耗100家族币兑换"));
            confirm.findViewById(com.melvotix.common.R.id.btn_confirm).performClick();
            // The toast echoes the shopid sent, which shows the unlocked item went out with id 1.
            assertTrue(TestSupport.waitFor(() -> "兑换1成功".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            TestSupport.reply("Family.ExchangeShop", null);
        }
    }
}
