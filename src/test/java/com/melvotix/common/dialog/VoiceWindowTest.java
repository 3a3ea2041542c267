/*
 * Checks VoiceWindow's recorder popup under Robolectric. While recording it shows the record tip
 * in white and switches the level image to R.mipmap.v5 for level 5. The cancel hint hides the
 * microphone, shows the bin and turns the tip red, and dismiss closes the popup.
 */
package com.melvotix.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoiceWindowTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void recorderPopupShowsLevelAndTheCancelHint() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceWindow window = new VoiceWindow(activity);

        // showRecording is called before show, so the popup opens already in recording mode.
        window.showRecording();
        window.show();
        // The popup is fetched from Robolectric's record of the latest one shown, since
        // VoiceWindow's own field is not used here.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        TextView tip = content.findViewById(R.id.voice_tip);
        assertEquals(activity.getString(R.string.motalk_voice_chat_tip_3), tip.getText().toString());
        // Checks that recording mode shows the tip in white.
        assertEquals(Color.WHITE, tip.getCurrentTextColor());
        window.setLevel(5);
        ImageView level = content.findViewById(R.id.microphone_level_image_view);
        // Level 5 maps to mipmap v5, checked by the resource the drawable was created from.
        assertEquals(R.mipmap.v5, shadowOf(level.getDrawable()).getCreatedFromResId());

        // finger slid up: the bin replaces the microphone
        window.showCancelHint();
        // The whole microphone group goes GONE rather than just its image.
        assertEquals(View.GONE, content.findViewById(R.id.microphone_ll).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.rubish_voice).getVisibility());
        assertEquals(activity.getString(R.string.motalk_voice_chat_tip_4), tip.getText().toString());
        // The tip text and its color both change on the cancel hint.
        assertEquals(Color.RED, tip.getCurrentTextColor());

        window.dismiss();
        assertFalse(popup.isShowing());
    }
}
