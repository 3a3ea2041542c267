/*
 * Checks the invite screen for the signed-in user: the invitee list and the user's own invite code
 * load, the copy button puts the code on the system clipboard, and the invite button opens the
 * share dialog fragment. The test reads these results through the clipboard service and the
 * fragment manager, not through the layout.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        // The user's profile is loaded before the activity is built, since the invite code INV8
        // checked below appears with the user's data.
        MainTests.loadUser();
    }

    @Test
    public void myCodeAndInviteesAreShownTheCodeCopiedAndSharingOffered() throws Exception {
        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("小雨")));
        assertTrue(TestSupport.screenText(activity).contains("INV8"));
        activity.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item must hold exactly INV8, with no added text.
        assertEquals("INV8", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.tv_invite).performClick();
        // The share dialog is looked up by its fragment tag, and the wait allows for the fragment
        // transaction to commit.
        assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CommonShareDialogFragment") != null));
    }
}
