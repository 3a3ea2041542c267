/*
 * open builds PhotoActivity for a given intent_uid, and the tests compare another user's album
 * with the signed-in user's own, uid 5. For user 2001 the add button is hidden and the album lists
 * two photos. Tapping the second photo opens PhotoDetailDialogFragment at 2/2, with a
 * private-photo panel that disappears once the purchase dialog is confirmed. For the user's own
 * album the add button shows and opens MyPhotoPubActivity.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A user's album and the full-screen photo view over it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    private PhotoActivity open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
        intent.putExtra("intent_uid", uid);
        return Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
    }

    @Test
    public void aPrivatePhotoIsBoughtToBeSeen() throws Exception {
        PhotoActivity activity = open("2001");
        // The add button is already hidden for another user's album before the list has loaded.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_add).getVisibility());
        // The adapter can be null until the album loads, so it is checked before its items are
        // counted.
        assertTrue(TestSupport.waitFor(() -> MainTests.list(activity.findViewById(R.id.container)).getAdapter() != null
                && MainTests.list(activity.findViewById(R.id.container)).getAdapter().getItemCount() == 2));
        // Row 1 is the second photo, the private one.
        MainTests.row(MainTests.list(activity.findViewById(R.id.container)), 1).performClick();
        assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("PhotoDetailDialogFragment") != null));
        // Takes the dialog fragment's window decor view, so text and views inside the dialog can
        // be searched.
        View detail = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PhotoDetailDialogFragment")).getDialog().getWindow().getDecorView();
        // 2/2 is the opened photo's position out of the album size.
        assertTrue(TestSupport.viewText(detail).contains("2/2"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_private).getVisibility());
        detail.findViewById(R.id.ll_private).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.melvotix.common.R.id.btn_confirm).performClick();
        // The private panel hides once the purchase succeeds, which happens asynchronously.
        assertTrue(TestSupport.waitFor(() -> detail.findViewById(R.id.ll_private).getVisibility() == View.GONE));
    }

    @Test
    public void myOwnAlbumOffersToPublish() throws Exception {
        PhotoActivity activity = open("5");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_add).getVisibility());
        activity.findViewById(R.id.btn_add).performClick();
        assertEquals(MyPhotoPubActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }
}
