/*
 * Verifies that the message settings screen stores its no-disturb and sound switches in PrefsStore
 * and shows them again on the next visit. icon reads the mipmap resource a switch image was
 * created from, so each switch state is checked by its radio_0 or radio_1 icon.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.util.PrefsStore;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewMsgActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    private int icon(NewMsgActivity activity, int id) {
        // Uses the Robolectric shadow of the drawable to get the resource id it was inflated from,
        // which works only for drawables loaded from a resource.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchesAreKeptForTheNextVisit() {
        NewMsgActivity activity = Robolectric.buildActivity(NewMsgActivity.class).setup().get();
        // Defaults are no-disturb off and sound on.
        assertEquals(R.mipmap.icon_btn_radio_0, icon(activity, R.id.btn_no_disturb));
        assertEquals(R.mipmap.icon_btn_radio_1, icon(activity, R.id.btn_sound));
        activity.findViewById(R.id.btn_no_disturb).performClick();
        activity.findViewById(R.id.btn_sound).performClick();
        // The keys are matched exactly as the activity stores them.
        assertTrue(PrefsStore.getInstance().getBoolean("chatDistrub"));
        assertTrue(PrefsStore.getInstance().getBoolean("chatMusicClose"));
        // A fresh activity must read the saved prefs, so both icons are flipped from their
        // defaults.
        NewMsgActivity again = Robolectric.buildActivity(NewMsgActivity.class).setup().get();
        assertEquals(R.mipmap.icon_btn_radio_1, icon(again, R.id.btn_no_disturb));
        assertEquals(R.mipmap.icon_btn_radio_0, icon(again, R.id.btn_sound));
    }
}
