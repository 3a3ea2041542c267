/*
 * Shows the WeChat-id purchase sheet on a bare FragmentActivity, with arguments for the peer,
 * balance, price and tip. It checks the formatted texts, then pays and waits for the sheet to be
 * dismissed with a success toast. It then shows the end sheet with an id and checks that the id is
 * displayed and copied to the system clipboard. Each sheet is shown separately with its own
 * arguments, and both go through the activity's fragment manager.
 */
package com.melvotix.im.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.im.R;
import com.melvotix.im.activity.NewChatRoomActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Buying a peer's WeChat id: the price sheet, then the sheet that shows and copies the id. */
@RunWith(RobolectricTestRunner.class)
public class GetWxDialogFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void payingBuysTheIdAndTheEndSheetCopiesIt() throws Exception {
        NewChatRoomActivityTest.signIn("7901");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GetWxDialogFragment pay = new GetWxDialogFragment();
        Bundle args = new Bundle();
        args.putString("uid", "7902");
        args.putString("balance", "300");
        args.putString("wx_price", "88");
        args.putString("wechat_tip", "购买后可查看对方微信");
        pay.setArguments(args);
        pay.show(activity.getSupportFragmentManager(), "GetWxDialogFragment");
        // DialogFragment.show commits its transaction asynchronously, so the main looper is
        // drained before the dialog's views are read; without it the dialog would not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = pay.getDialog().getWindow().getDecorView();
        // Price and balance are shown with the unit added, for example 88 becomes 88钻石 and 300
        // becomes 余额: 300钻石.
        assertEquals("88钻石", ((TextView) sheet.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("余额: 300钻石", ((TextView) sheet.findViewById(R.id.tv_coin)).getText().toString());
        assertEquals("购买后可查看对方微信", ((TextView) sheet.findViewById(R.id.tv_tip)).getText().toString());
        sheet.findViewById(R.id.btn_pay).performClick();
        // The sheet counts as closed once the fragment is no longer added to the activity.
        assertTrue(TestSupport.waitFor(() -> !pay.isAdded()));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());

        GetWxDialogEndFragment end = new GetWxDialogEndFragment();
        Bundle endArgs = new Bundle();
        endArgs.putString("wxid", "wx_7902");
        // With showPay set, the title is expected to be visible.
        endArgs.putBoolean("showPay", true);
        end.setArguments(endArgs);
        end.show(activity.getSupportFragmentManager(), "GetWxDialogEndFragment");
        shadowOf(Looper.getMainLooper()).idle();
        View endSheet = end.getDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, endSheet.findViewById(R.id.tv_title).getVisibility());
        assertEquals("wx_7902", ((TextView) endSheet.findViewById(R.id.tv_num)).getText().toString());
        endSheet.findViewById(R.id.btn_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The id is read back from the system clipboard service, so the copy itself is confirmed
        // and not only the toast.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx_7902", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
