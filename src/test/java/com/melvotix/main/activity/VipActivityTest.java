/*
 * Drives the VIP purchase screen with user "5" signed in and loaded. Until a test overrides
 * Vip.MyVip, the charge button reads "立即开通". Tests swap in MEMBER or SVIP just before confirming a
 * purchase, so the state fetched afterwards reflects it. Purchases go through a sheet found by the
 * tag "BuyVipPayDialogFragment", and an SVIP purchase then shows "BuySvipDialogment" with its
 * gifts. tearDown settles pending work and then clears the override.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    /**
     * Reply for an active member. It has isvip 1, one 1-month package at coin 300 and money 30,
     * only the coin pay method, an empty wx_appid, and isposition 0, so the privilege toggle
     * starts off.
     */
    private static final String MEMBER = "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"list\":[{\"id\":\"1\",\"name\":\"1个月\",\"coin\":\"300\",\"money\":\"30\"}],"
            + "\"paylist\":[{\"id\":\"coin\",\"name\":\"钻石\"}],\"wx_appid\":\"\",\"isvip\":1,\"endtimestamp\":1900000000,\"isposition\":0}]}}";
    /**
     * Built from MEMBER by changing isvip to 2 and adding car and noble names after isposition.
     * The car name is what the gift notice must show.
     */
    private static final String SVIP = MEMBER.replace("\"isvip\":1", "\"isvip\":2").replace("\"isposition\":0",
            "\"isposition\":0,\"car_thumb\":\"\",\"car_name\":\"跑车\",\"noble_thumb\":\"\",\"noble_name\":\"骑士\"");
    /**
     * Each test assigns this field before calling charge() or vipPage(), because both helpers read
     * it.
     */
    private VipActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        MainTests.loadUser();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
        TestSupport.reply("Vip.MyVip", null);
    }

    private TextView charge() {
        return activity.findViewById(R.id.btn_charge_vip);
    }

    /** The VIP page's own views (the SVIP page uses the same ids). */
    private View vipPage() {
        View v = charge();
        // Walks up from the VIP charge button until its parent is the ViewPager, which gives the
        // VIP page's root. Searching inside that root avoids the SVIP page's views that share the
        // same ids. The button must sit under viewPager, or the walk reaches the window root and
        // the cast fails.
        while (v.getParent() != activity.findViewById(R.id.viewPager)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void nonMemberBuysAPackageWithDiamondsAndTheRenewedStateShows() throws Exception {
        activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        // A non-member sees "立即开通". After the purchase the same button must read "立即续费".
        assertTrue(TestSupport.waitFor(() -> "立即开通".equals(charge().getText().toString())));
        charge().performClick();
        assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("BuyVipPayDialogFragment") != null));
        View sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BuyVipPayDialogFragment")).getDialog().getWindow().getDecorView();
        assertTrue(TestSupport.viewText(sheet).contains("开通1个月"));
        // The override is set only now, with the sheet already open, so the screen first loaded as
        // a non-member and only the state fetched after paying is the member state.
        TestSupport.reply("Vip.MyVip", MEMBER);
        sheet.findViewById(R.id.btn_charge).performClick();
        assertTrue(TestSupport.waitFor(() -> "立即续费".equals(charge().getText().toString())));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // The purchase must also update the shared user in AppState, not only this page.
        assertEquals(1, com.melvotix.common.AppState.getInstance().getUser().getIsvip());
    }

    @Test
    public void theChosenPackageIsBoughtAndAnSvipPurchaseShowsItsGifts() throws Exception {
        activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> "立即开通".equals(charge().getText().toString())));
        // This text is on the VIP page, which confirms vipPage() picked the right pager child.
        assertTrue(TestSupport.viewText(vipPage()).contains("隐私特权"));
        android.support.v7.widget.RecyclerView packages = vipPage().findViewById(R.id.recyclerView);
        // Row 1 is the second package, so the sheet must name "开通3个月" instead of the first
        // package's "开通1个月".
        MainTests.row(packages, 1).performClick();
        charge().performClick();
        assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("BuyVipPayDialogFragment") != null));
        View sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BuyVipPayDialogFragment")).getDialog().getWindow().getDecorView();
        assertTrue(TestSupport.viewText(sheet).contains("开通3个月"));
        sheet.findViewById(R.id.btn_charge).performClick();
        assertTrue(TestSupport.waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast())));
        MainTests.pause();
        // the SVIP page: after the purchase the server reports SVIP and the gift notice shows
        activity.findViewById(R.id.tab_svip).performClick();
        activity.findViewById(R.id.btn_charge_svip).performClick();
        // Both the fragment and its dialog must exist before the confirm button inside the dialog
        // can be clicked.
        assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("BuyVipPayDialogFragment") != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BuyVipPayDialogFragment")).getDialog() != null));
        // Set after the SVIP sheet is up and before confirming, so the state fetched after paying
        // reports isvip 2 with the car and noble fields.
        TestSupport.reply("Vip.MyVip", SVIP);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BuyVipPayDialogFragment")).getDialog()
                .findViewById(R.id.btn_charge).performClick();
        // The gift notice is a separate dialog with its own tag, and its text must contain the car
        // name from SVIP.
        assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("BuySvipDialogment") != null));
        View notice = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BuySvipDialogment")).getDialog().getWindow().getDecorView();
        assertTrue(TestSupport.viewText(notice).contains("跑车"));
    }

    @Test
    public void guardPopupOpensFromTheVipPageAndLeadsToTopUp() throws Exception {
        activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        vipPage().findViewById(R.id.btn_guard).performClick();
        assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("GuardDialogFragment") != null));
        View popup = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GuardDialogFragment")).getDialog().getWindow().getDecorView();
        assertTrue(TestSupport.viewText(popup).contains("小明"));
        popup.findViewById(R.id.rl_guard).performClick();
        assertEquals(MyCoinActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void memberTogglesAPrivilegeAndNonMemberCannot() throws Exception {
        activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> "立即开通".equals(charge().getText().toString())));
        // With the default reply the user is not a member, so the position toggle is not
        // clickable.
        assertFalse(vipPage().findViewById(R.id.iv_position).isClickable());
        // The activity is finished and rebuilt, so the member reply is read when the screen is
        // created.
        activity.finish();
        TestSupport.reply("Vip.MyVip", MEMBER);
        activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> "立即续费".equals(charge().getText().toString())));
        ImageView position = vipPage().findViewById(R.id.iv_position);
        // The drawable's source resource shows the toggle state: icon_checked_none while
        // isposition is 0, and icon_checked once the tap has gone through.
        assertEquals(R.mipmap.icon_checked_none, shadowOf(position.getDrawable()).getCreatedFromResId());
        position.performClick();
        assertTrue(TestSupport.waitFor(() -> shadowOf(position.getDrawable()).getCreatedFromResId() == R.mipmap.icon_checked));
    }
}
