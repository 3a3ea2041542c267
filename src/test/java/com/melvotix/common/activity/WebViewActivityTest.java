/*
 * Checks that WebViewActivity.openUrlWithUserInfo starts WebViewActivity and that the screen loads
 * the given URL with the logged-in uid and token added as query parameters. The version, mac and
 * internet values must match what AppState reports.
 */
package com.melvotix.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
public class WebViewActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void webScreenOpensTheUrlWithTheUserQuery() throws Exception {
        AppState.getInstance().saveLogin("1001", "tk1001", false);
        // A bare Activity is enough as the context that starts the web screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // Robolectric only records the started intent, so the test takes it with nextStarted and
        // builds the screen from it by hand.
        WebViewActivity.openUrlWithUserInfo(from, AppState.serverHost + "/h5/help");
        Intent started = TestSupport.nextStarted();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();

        // The test expects the WebView as the first child of R.id.container.
        WebView web = (WebView) ((ViewGroup) screen.findViewById(R.id.container)).getChildAt(0);
        // getLastLoadedUrl is Robolectric's record of the WebView's last loadUrl, parsed so each
        // parameter can be read separately.
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("/h5/help", loaded.getPath());
        assertEquals("1001", loaded.getQueryParameter("uid"));
        assertEquals("tk1001", loaded.getQueryParameter("token"));
        assertEquals(AppState.getInstance().getVersionName(), loaded.getQueryParameter("version"));
        // the same device values the app's requests carry
        assertEquals(AppState.getInstance().getMacAddress(), loaded.getQueryParameter("mac"));
        String internet = AppState.getInstance().getNetworkType();
        // A null network type must appear as an empty internet parameter; getQueryParameter gives
        // "" for a present but empty value, hence the mapping.
        assertEquals(internet == null ? "" : internet, loaded.getQueryParameter("internet"));
    }
}
