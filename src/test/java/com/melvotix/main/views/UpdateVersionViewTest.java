/*
 * Serves a config whose version code is raised to 999 and whose update note is filled in, then
 * starts MainActivity for user 5. The update prompt must show the note, open the apk link in an
 * ACTION_VIEW intent when update is tapped, and leave the screen when refused.
 */
package com.melvotix.main.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;
import com.melvotix.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class UpdateVersionViewTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void aNewerVersionIsOfferedAndMayBePutOff() throws Exception {
        // the shipped config with a newer version on the server
        String config = new String(Files.readAllBytes(Paths.get("stubs/server/replies/Home.getConfig.json")), "UTF-8")
                .replace("\"version_code\":\"1\"", "\"version_code\":\"999\"").replace("\"apk_des\":\"\"", "\"apk_des\":\"修复了一些问题\"");
        // The replace calls only take effect if the reply file holds these exact substrings;
        // otherwise the config is served unchanged and the note check fails.
        TestSupport.reply("Home.getConfig", config);
        try {
            MainTests.signIn("5");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(TestSupport.screenText(activity).contains("修复了一些问题"));
            activity.findViewById(R.id.bt_update).performClick();
            Intent download = TestSupport.nextStarted();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertTrue(download.getDataString().endsWith("/app.apk"));
            activity.findViewById(R.id.bt_refuse).performClick();
            assertNull(activity.findViewById(R.id.bt_update));
        } finally {
            // Resets the Home.getConfig reply with null even after a failure, so later tests do
            // not see the raised version.
            TestSupport.reply("Home.getConfig", null);
        }
    }
}
