/*
 * Runs the app from its launcher intent under Robolectric and walks the screens it opens. Each
 * screen is printed with its visible text, then the next started intent is built and set up as the
 * following screen.
 */
package com.melvotix.app;

import android.app.Activity;
import android.content.Intent;

import com.melvotix.app.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of the test suite): starts the app under Robolectric by
 * its launcher intent, with the backend stand-in, follows each screen the app opens and prints
 * what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        TestSupport.start();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        // At most five screens are followed, so an app that keeps starting activities still ends
        // the run; a null screen also stops it.
        for (int i = 0; i < 5 && screen != null; i++) {
            System.out.println("[screen] " + screen.getClass().getSimpleName() + ": " + TestSupport.screenText(screen));
            Intent next = TestSupport.nextStarted();
            // No activity started within nextStarted's wait of about six seconds ends the walk
            // early.
            if (next == null) {
                break;
            }
            // The intent's component names the class only as a string; asSubclass throws at once
            // if that class is not an Activity.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, next).setup().get();
        }
    }
}
