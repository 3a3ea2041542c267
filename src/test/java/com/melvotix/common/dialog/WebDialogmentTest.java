/*
 * Shows WebDialogment from a Bundle holding web_title and web_url and checks what it loads. Only
 * the title is visible text, and the WebView loads the URL with its own type parameter kept and
 * the logged-in uid and token added. Clicking btn_close removes the dialog.
 */
package com.melvotix.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebDialogmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void webDialogLoadsThePageWithTheUserQueryAndCloses() throws Exception {
        AppState.getInstance().saveLogin("1001", "tk1001", false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebDialogment dialog = new WebDialogment();
        // The keys web_title and web_url are the ones the dialog reads its arguments from.
        Bundle args = new Bundle();
        args.putString("web_title", "排行榜");
        args.putString("web_url", AppState.serverHost + "/h5/rank?type=1");
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "WebDialogment");
        // DialogFragment.show commits asynchronously, so the looper is idled before the dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.getDialog().isShowing());
        // The title is the dialog's only visible text; the WebView contributes none.
        assertEquals("排行榜 |", TestSupport.viewText(dialog.getDialog().getWindow().getDecorView()));
        // The test expects the WebView as the first child of R.id.scroll_container.
        WebView web = (WebView) ((ViewGroup) dialog.findViewById(R.id.scroll_container)).getChildAt(0);
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // Comparing scheme, authority and path apart from the query keeps the check independent of
        // how the added parameters are ordered.
        assertEquals(AppState.serverHost + "/h5/rank", loaded.getScheme() + "://" + loaded.getAuthority() + loaded.getPath());
        // The URL's own type=1 survives alongside the added uid and token.
        assertEquals("1", loaded.getQueryParameter("type"));
        assertEquals("1001", loaded.getQueryParameter("uid"));
        assertEquals("tk1001", loaded.getQueryParameter("token"));

        dialog.findViewById(R.id.btn_close).performClick();
        // Removing the fragment is asynchronous too, so the looper is idled before isAdded is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}
