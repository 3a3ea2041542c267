/*
 * Drives the home screen's small dialog fragments under Robolectric and checks what each one
 * reports when its views are clicked. Each test signs user 5 in and then, in most cases, hosts the
 * dialog on a bare FragmentActivity. Clicks go to views found by id, and the test checks listener
 * calls, started intents, toasts and whether the dialog has gone. The show() helper is the shared
 * path: it adds the dialog under its simple class name, waits until the Dialog exists and returns
 * its decor view. setUp starts TestSupport before signing in and before building the host, so
 * every test begins from that fresh state.
 */
package com.melvotix.main.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.melvotix.app.TestSupport;
import com.melvotix.im.activity.NewChatRoomActivity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;
import com.melvotix.main.activity.BackPackActivity;
import com.melvotix.main.activity.MainActivity;
import com.melvotix.main.activity.MyCoinActivity;
import com.melvotix.main.bean.SvipGiftBean;
import com.melvotix.main.listener.ShowHideListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home screen's small dialogs: start chooser, filter, new-message banner, invite code. */
@RunWith(RobolectricTestRunner.class)
public class MainDialogsTest {
    /**
     * Bare host rebuilt for every test; most dialogs are shown on its fragment manager, and its
     * resources supply the expected toast strings.
     */
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * show() only commits a fragment transaction and the Dialog is created later, so this polls
     * with TestSupport.waitFor until getDialog() is non-null and fails the test if it never
     * appears. The tag is the class's simple name, so two dialogs of one class would share a tag.
     */
    private View show(DialogFragment dialog) throws Exception {
        dialog.show(host.getSupportFragmentManager(), dialog.getClass().getSimpleName());
        assertTrue(TestSupport.waitFor(() -> dialog.getDialog() != null));
        return dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void startChooserTellsWhichWayWasPicked() throws Exception {
        // Records which ShowHideListener callback fired, labelled here as live for onShow and
        // video for onHide.
        List<String> picked = new ArrayList<>();
        MainStartDialogFragment dialog = new MainStartDialogFragment();
        dialog.setListener(new ShowHideListener() {
            @Override
            public void onShow() {
                picked.add("live");
            }

            @Override
            public void onHide() {
                picked.add("video");
            }
        });
        // Clicking the video button must call onHide once and onShow never, so the list prints
        // exactly as [video].
        show(dialog).findViewById(R.id.btn_video).performClick();
        assertEquals("[video]", picked.toString());
    }

    @Test
    public void filterReportsOnlyAChangedChoice() throws Exception {
        // One-slot array so the lambda can store what it receives, since a lambda only captures
        // effectively final locals; it stays null if the listener never fires, and then got[0][0]
        // throws.
        byte[][] got = new byte[1][];
        MainFilterDialogFragment dialog = new MainFilterDialogFragment();
        Bundle args = new Bundle();
        // Starting values are sex 0 and chat type 1; the check below shows that type 1 opens with
        // the video button already checked.
        args.putByte("mainHomeSex", (byte) 0);
        args.putByte("chatType", (byte) 1);
        dialog.setArguments(args);
        dialog.setOnFilterChangeListener((sex, type) -> got[0] = new byte[]{sex, type});
        View root = show(dialog);
        assertTrue(((RadioButton) root.findViewById(R.id.btn_type_video)).isChecked());
        ((RadioButton) root.findViewById(R.id.btn_sex_famale)).setChecked(true);
        root.findViewById(R.id.btn_confirm).performClick();
        assertEquals(2, got[0][0]);
        assertEquals(1, got[0][1]);
    }

    @Test
    public void newMessageBannerOpensTheChatAndGoesAway() throws Exception {
        // the main screen shows the banner for each new message: 2001 writes to the signed-in user
        com.melvotix.im.activity.NewChatRoomActivityTest.signIn("5");
        // the chat screens that earlier tests left open are gone with their process
        com.melvotix.im.chat2.ImManager.getInstance().setInChatRoom(false);
        // This banner is expected on a real MainActivity, which reacts to incoming messages, not
        // on the bare host.
        com.melvotix.main.activity.MainActivity main = Robolectric.buildActivity(com.melvotix.main.activity.MainActivity.class).setup().get();
        // Login and logout results are ignored; the test only waits for the banner to appear.
        V2TIMCallback ignored = new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        };
        // Acts as user 2001 through the IM SDK, sends a text message to user 5 and logs out again,
        // which should make user 5's main screen raise the banner.
        V2TIMManager.getInstance().login("2001", "", ignored);
        V2TIMMessageManager messages = V2TIMManager.getMessageManager();
        messages.sendMessage(messages.createTextMessage("在吗"), "5", null, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage message) {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        V2TIMManager.getInstance().logout(ignored);
        MainNewMessageDialogFragment[] shown = new MainNewMessageDialogFragment[1];
        // Polls the fragment manager for the banner's tag and keeps the found fragment in the
        // one-slot array, passing only once the fragment exists and its Dialog has been created.
        assertTrue(TestSupport.waitFor(() -> (shown[0] = (MainNewMessageDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("MainNewMessageDialogFragment")) != null && shown[0].getDialog() != null));
        MainNewMessageDialogFragment banner = shown[0];
        View root = banner.getDialog().getWindow().getDecorView();
        assertTrue(TestSupport.viewText(root).contains("在吗"));
        // Tapping the banner's root must start the chat screen for the sender, with uid extra
        // 2001.
        root.findViewById(R.id.root).performClick();
        Intent chat = TestSupport.nextStarted();
        assertEquals(NewChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2001", chat.getStringExtra("uid"));
        // Moves the main looper clock three seconds; by then the banner must no longer be added,
        // whether the tap or a timer removed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(!banner.isAdded());
    }

    @Test
    public void newMessageBannerSurvivesARotation() throws Exception {
        // The controller is kept so the activity can be recreated as on a configuration change.
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        MainNewMessageDialogFragment banner = new MainNewMessageDialogFragment();
        banner.setMessageEvent(new com.melvotix.im.event.ImMsgAvatarEvent("2001", "", "小鹿", "在吗"));
        banner.show(controller.get().getSupportFragmentManager(), "MainNewMessageDialogFragment");
        assertTrue(TestSupport.waitFor(() -> banner.getDialog() != null));
        // the system brings the banner back without its message
        controller.recreate();
        // After recreate, the fragment manager may bring the banner back without its message
        // event; the test accepts either no fragment at all or one that has removed itself within
        // three seconds of looper time.
        DialogFragment restored = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("MainNewMessageDialogFragment");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(restored == null || !restored.isAdded());
    }

    @Test
    public void inviteCodeIsBound() throws Exception {
        AgentDialogFragment dialog = new AgentDialogFragment();
        View root = show(dialog);
        // An empty code is refused before anything is sent: the latest toast must be the input
        // prompt.
        root.findViewById(R.id.btn_confirm).performClick();
        assertEquals(host.getString(R.string.main_input_invatation_code), ShadowToast.getTextOfLatestToast());
        ((EditText) root.findViewById(R.id.input)).setText("INV8");
        root.findViewById(R.id.btn_confirm).performClick();
        // With a code typed in, confirm must reach the server's reply, show its success text as a
        // toast and then dismiss the dialog. Both checks are awaited because the reply arrives
        // asynchronously.
        assertTrue(TestSupport.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(TestSupport.waitFor(() -> !dialog.isAdded()));
    }

    @Test
    public void svipGiftsAreShownAndLeadToChatOrBackpack() throws Exception {
        // Only one of the bean's strings is checked on screen; the others just fill the dialog.
        SvipGiftBean gift = new SvipGiftBean("", "跑车", "", "骑士", "赠送座驾和贵族");
        BuySvipDialogment dialog = new BuySvipDialogment();
        dialog.setGift(gift);
        View root = show(dialog);
        assertTrue(TestSupport.viewText(root).contains("骑士"));
        // Each button starts one activity, and TestSupport.nextStarted() hands them back in order,
        // so the backpack intent must be read before the chat button is clicked.
        root.findViewById(R.id.btn_backpack).performClick();
        assertEquals(BackPackActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        root.findViewById(R.id.btn_chat).performClick();
        Intent main = TestSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The chat button must return to MainActivity with the mainpage extra set to 1; the 0
        // given as the default makes the check fail if the extra is absent.
        assertEquals(1, main.getIntExtra("mainpage", 0));
    }

    @Test
    public void guardPopupLeadsToTopUp() throws Exception {
        // Arguments are guard 0, a username and the coin amount as a string; the coin string must
        // show in the dialog.
        GuardDialogFragment dialog = new GuardDialogFragment();
        Bundle args = new Bundle();
        args.putInt("guard", 0);
        args.putString("username", "小鹿");
        args.putString("coin", "520");
        dialog.setArguments(args);
        View root = show(dialog);
        assertTrue(TestSupport.viewText(root).contains("520"));
        // Tapping the guard row must send the user to MyCoinActivity to top up.
        root.findViewById(R.id.rl_guard).performClick();
        assertEquals(MyCoinActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void phoneIsBoundFromTheDialog() throws Exception {
        PhoneAuthDialogFragment dialog = new PhoneAuthDialogFragment();
        View root = show(dialog);
        ((EditText) root.findViewById(R.id.edit_phone)).setText("13900139000");
        ((EditText) root.findViewById(R.id.edit_code)).setText("1234");
        // Login is refused with the get-code prompt while no code has been requested, even though
        // both fields are filled.
        root.findViewById(R.id.btn_login).performClick();
        assertEquals(host.getString(R.string.login_get_code_please), ShadowToast.getTextOfLatestToast());
        // Requesting a code and then pausing through MainTests.pause() lets the request finish
        // before login is tried again.
        root.findViewById(R.id.btn_get_code).performClick();
        MainTests.pause();
        root.findViewById(R.id.btn_login).performClick();
        // The second login must bind the phone and close the dialog.
        assertTrue(TestSupport.waitFor(() -> !dialog.isAdded()));
    }
}
