/*
 * Signed in as user 5, opens CashActivity and checks its account list. Picking a row returns
 * result code 101 with that row's cashAccountID, saves the id in PrefsStore and finishes the page.
 * Adding an Alipay account without a name is refused with a toast that leaves the typed account in
 * place. Once a name is given, the add succeeds and the account field is emptied.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.melvotix.app.TestSupport;
import com.melvotix.common.util.PrefsStore;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CashActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void chosenAccountIsKeptAndReturned() throws Exception {
        CashActivity activity = Robolectric.buildActivity(CashActivity.class).setup().get();
        // Accounts load asynchronously, and the masked number appears once the list is shown.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("138****0000")));
        // an Alipay account exists, a bank card can still be added
        assertEquals(View.GONE, activity.findViewById(R.id.btn_add_ali).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_add_bank).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Tapping the first row's ll picks that account.
        MainTests.row(list, 0).findViewById(R.id.ll).performClick();
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals("11", shadowOf(activity).getResultIntent().getStringExtra("cashAccountID"));
        // The choice is also saved under the same key, so it persists beyond the returned result.
        assertEquals("11", PrefsStore.getInstance().getString("cashAccountID"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingNameKeepsTheTypedAccountUntilTheAccountIsAdded() throws Exception {
        CashActivity activity = Robolectric.buildActivity(CashActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("138****0000")));
        // Opens the add form for an Alipay account, whose fields live in this activity.
        activity.findViewById(R.id.btn_add).performClick();
        EditText account = activity.findViewById(R.id.input_ali_account);
        account.setText("alice@example.com");
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入支付宝账号的姓名", ShadowToast.getTextOfLatestToast());
        // The refused attempt keeps the typed account, so it need not be entered again.
        assertEquals("alice@example.com", account.getText().toString());

        ((EditText) activity.findViewById(R.id.input_ali_name)).setText("爱丽丝");
        activity.findViewById(R.id.btn_confirm).performClick();
        assertTrue(TestSupport.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        // Only a successful add clears the account field.
        assertEquals("", account.getText().toString());
    }
}
