/*
 * Exercises the first-login profile form. Saving without a nickname shows a toast. Saving with a
 * nickname, the women radio button and an invite code starts the label chooser with firstLogin and
 * if_women set, and updates the cached user. The user is loaded in setUp, so AppState already
 * holds a profile that the save then changes.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewUserInfoEditActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        MainTests.loadUser();
    }

    @Test
    public void firstProfileNeedsANicknameAndThenOpensTheLabelsForTheChosenSex() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUserInfoEditActivity.class);
        intent.putExtra("firstLogin", true);
        NewUserInfoEditActivity activity = Robolectric.buildActivity(NewUserInfoEditActivity.class, intent).setup().get();
        // An empty nickname is rejected before anything else, and a toast asks for a nickname.
        activity.findViewById(R.id.bt_save).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.name)).setText("小红");
        ((RadioButton) activity.findViewById(R.id.women_radioButton)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_invite_code)).setText("INV8");
        MainTests.pause();
        activity.findViewById(R.id.bt_save).performClick();
        Intent labels = TestSupport.nextStarted();
        assertEquals(ChooseLabelActivity.class.getName(), labels.getComponent().getClassName());
        assertTrue(labels.getBooleanExtra("firstLogin", false));
        // if_women is true because the women radio button was checked, so the label screen gets
        // the sex chosen on this form.
        assertTrue(labels.getBooleanExtra("if_women", false));
        assertEquals("小红", AppState.getInstance().getUser().getUserNiceName());
        // Sex 2 is how the women choice ends up in the cached user.
        assertEquals(2, AppState.getInstance().getUser().getSex());
    }
}
