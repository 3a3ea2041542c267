/*
 * Checks the call and message price screen for two kinds of user. For a verified host,
 * User.getBaseInfo is overridden only while loadUser runs, so the cached user holds auth 2, prices
 * 20, 15 and 10, and voice calls on. The screen then shows those prices, lets the video price be
 * changed through VideoMainPriceDialogFragment, and turns voice calls off. With the default user
 * the video price reads free and the message price button is hidden.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriceSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    private String text(PriceSettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void verifiedHostSetsACallPriceAndTurnsVoiceCallsOff() throws Exception {
        // auth 2 is the verified state this test depends on, and isvoice 1 starts voice calls
        // switched on.
        TestSupport.reply("User.getBaseInfo", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"id\":\"5\",\"auth\":2,"
                + "\"video_value\":\"20\",\"voice_value\":\"15\",\"chat_value\":\"10\",\"isvoice\":1}]}}");
        try {
            // The override is needed only while the user is loaded, since the activity reads the
            // cached values afterwards.
            MainTests.loadUser();
        } finally {
            TestSupport.reply("User.getBaseInfo", null);
        }
        PriceSettingActivity activity = Robolectric.buildActivity(PriceSettingActivity.class).setup().get();
        // Call prices are shown per minute and chat prices per message.
        assertEquals("20钻石/分钟", text(activity, R.id.tv_video_price));
        assertEquals("10钻石/条", text(activity, R.id.tv_msg_price));
        activity.findViewById(R.id.btn_video_price).performClick();
        assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("VideoMainPriceDialogFragment") != null));
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VideoMainPriceDialogFragment")).getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edit)).setText("30");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The new price appears only after the save returns, and AppState then holds it as the
        // string 30.
        assertTrue(TestSupport.waitFor(() -> "30钻石/分钟".equals(text(activity, R.id.tv_video_price))));
        assertEquals("30", AppState.getInstance().getPriceVideo());
        activity.findViewById(R.id.btn_radio_voice).performClick();
        // The voice switch was on, so one tap turns it off, and AppState reflects this once the
        // change is saved.
        assertTrue(TestSupport.waitFor(() -> !AppState.getInstance().isSwitchVoice()));
    }

    @Test
    public void unverifiedUserTalksForFree() throws Exception {
        MainTests.loadUser();
        PriceSettingActivity activity = Robolectric.buildActivity(PriceSettingActivity.class).setup().get();
        // Without the overridden profile the user is not verified, so the price reads free and the
        // message price cannot be set.
        assertEquals("免费", text(activity, R.id.tv_video_price));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_msg_price).getVisibility());
    }
}
