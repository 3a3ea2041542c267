/*
 * Tests the nickname editor against the cached user filled by loadUser. Saving an unchanged name
 * only shows edit_profile_not_update. A new name is written to the AppState user with a success
 * toast, and the screen closes. A nine-character name that was not touched stays exactly as it
 * was.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        MainTests.loadUser();
    }

    @Test
    public void newNicknameIsSavedOnTheCachedUser() throws Exception {
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.name);
        assertEquals("小明", name.getText().toString());
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals(activity.getString(R.string.edit_profile_not_update), ShadowToast.getTextOfLatestToast());
        name.setText("小明同学");
        activity.findViewById(R.id.btn_save).performClick();
        // Finishing is awaited because it follows the save reply.
        assertTrue(TestSupport.waitFor(activity::isFinishing));
        assertEquals("小明同学", AppState.getInstance().getUser().getUserNiceName());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void untouchedLongNicknameIsNotRewritten() throws Exception {
        // Set before the activity is built, so the field starts with this nine-character name.
        // Saving it untouched must leave the cached name exactly as it was.
        AppState.getInstance().getUser().setUserNiceName("一二三四五六七八九");
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals(activity.getString(R.string.edit_profile_not_update), ShadowToast.getTextOfLatestToast());
        assertEquals("一二三四五六七八九", AppState.getInstance().getUser().getUserNiceName());
    }
}
