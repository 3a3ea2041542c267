/*
 * Drives the voice sample screen, with recording permissions granted up front and the main
 * looper's clock advanced by hand to time each take. A stop tap before three seconds only toasts
 * and keeps the take going. The third tap, 3500 ms after the start, ends the take and shows
 * confirm and playback. The test writes bytes into the recorder's output file before confirming.
 * The second test stubs the review status to check that a pending sample hides the recording
 * controls.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import com.melvotix.app.TestSupport;
import com.melvotix.common.util.AudioRecorder;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The voice sample: no microphone here, so the take itself is silent; its rules still hold. */
@RunWith(RobolectricTestRunner.class)
public class AudioAuthActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        // Permissions are granted in setUp, so recording and file access are allowed before any
        // activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aTakeShorterThanThreeSecondsGoesOnAndALongerOneIsSent() throws Exception {
        AudioAuthActivity activity = Robolectric.buildActivity(AudioAuthActivity.class).setup().get();
        // Recording is tapped only after ll_apply_for is shown.
        assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.ll_apply_for).getVisibility() == View.VISIBLE));
        activity.findViewById(R.id.btn_record).performClick();
        // 1500 ms pass between the start and the stop tap, short of three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        activity.findViewById(R.id.btn_record).performClick();
        assertEquals(activity.getString(R.string.im_record_audio_too_short), ShadowToast.getTextOfLatestToast());
        // The too-short stop leaves confirm hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_confirm).getVisibility());
        // Another 2000 ms bring the take to 3500 ms, past three seconds, so the next tap ends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.findViewById(R.id.btn_record).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_confirm).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_play).getVisibility());
        // the sample (what a microphone would have written) is uploaded and handed in for review
        File take = AudioRecorder.getInstance(activity).getOutputFile();
        // Writing three bytes leaves a non-empty file at the recorder's output path for confirm to
        // upload.
        Files.write(take.toPath(), new byte[]{1, 2, 3});
        activity.findViewById(R.id.btn_confirm).performClick();
        // The activity finishing is the sign that the upload and submission went through.
        assertTrue(TestSupport.waitFor(activity::isFinishing));
    }

    @Test
    public void aSampleUnderReviewIsNotRecordedAgain() throws Exception {
        // With the status stubbed to "3", the screen is expected to show waiting_for_review.
        TestSupport.reply("Auth.GetVoiceSignAuth", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"status\":\"3\"}]}}");
        try {
            AudioAuthActivity activity = Robolectric.buildActivity(AudioAuthActivity.class).setup().get();
            assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.waiting_for_review).getVisibility() == View.VISIBLE));
            // The apply controls stay hidden, so no new take can be started.
            assertEquals(View.GONE, activity.findViewById(R.id.ll_apply_for).getVisibility());
        } finally {
            TestSupport.reply("Auth.GetVoiceSignAuth", null);
        }
    }
}
