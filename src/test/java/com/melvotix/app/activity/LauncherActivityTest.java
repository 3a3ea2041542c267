/*
 * Launches LauncherActivity with the launcher intent against the stub backend and checks which
 * screen it starts next. Without a saved login it opens LoginActivity after the config reply has
 * been read into AppState; with a login saved beforehand it opens MainActivity.
 */
package com.melvotix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.main.activity.LoginActivity;
import com.melvotix.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /**
     * setup() runs the activity through create, start and resume; nextStarted then polls for up to
     * about six seconds, so a start that follows a network reply is still caught.
     */
    private static Intent launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        return TestSupport.nextStarted();
    }

    @Test
    public void withoutSavedLoginTheConfigLoadsAndLoginOpens() throws Exception {
        Intent next = launch();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The coin name comes from the shipped config reply, so this shows the config request
        // completed and was parsed into AppState.
        assertEquals("钻石", AppState.getInstance().getConfig().getCoinName());
    }


    @Test
    public void withSavedLoginTheMainScreenOpensByRoute() throws Exception {
        // The login must be saved before launch so the launcher finds a uid and token when it
        // decides which screen to open.
        AppState.getInstance().saveLogin("100", "tk", true);
        Intent next = launch();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
