/*
 * Drives the post-writing page end to end under Robolectric. A signed-in session is saved, the
 * page is built, and each test clicks through choosing a topic, picking gallery pictures,
 * recording a voice clip or publishing. Dialogs are found by their fragment tags. The main looper
 * is idled by hand because posted work only runs when a test lets it. Publishing goes to a canned
 * Dynamic.setDynamic reply whose message echoes the request fields, and the page shows that
 * message as a toast, so the assertions read back exactly what was sent; each test passes null for
 * that reply in a finally block.
 */
package com.melvotix.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dynamic.R;
import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.util.AudioRecorder;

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

/** Writing a post: a topic, pictures from the gallery or a voice clip, then publishing. */
@RunWith(RobolectricTestRunner.class)
public class DynamicPublishActivityTest {
    /**
     * Fields come back as title|type|talkid|thumb|voice|length. The picture test therefore expects
     * type 1, topic 2, two names joined by ';', an empty voice and length 0. The voice test
     * expects type 3, topic 0, no pictures, one .mp3 name and length 5.
     */
    private static final String ECHO = "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"${title}|${type}|${talkid}|${thumb}|${voice}|${length}\",\"info\":[]}}";
    private DynamicPublishActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        // The page needs a logged-in user, so uid 3001 and a token are stored before the activity
        // is created.
        AppState.getInstance().saveLogin("3001", "tk", true);
        // setup() runs create, start and resume, so the page's views exist when the tests look
        // them up.
        activity = Robolectric.buildActivity(DynamicPublishActivity.class).setup().get();
    }


    /** Puts pictures with these names in the phone's gallery, oldest first. */
    private static void gallery(String... names) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < names.length; i++) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DISPLAY_NAME, names[i]);
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // 1000 + i gives a.jpg 1000, b.jpg 1001 and c.jpg 1002, so the last name given is the
            // newest.
            row.put(MediaStore.Images.Media.DATE_MODIFIED, 1000 + i);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            // The provider fills in the DATA path itself; the helper reads it back and writes
            // three bytes there so each row has a real, non-empty file behind it.
            try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                File f = new File(c.getString(0));
                // The parent directory may not exist yet, and Files.write fails without it.
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), new byte[]{1, 2, 3});
            }
        }
    }

    @Test
    public void postWithATopicAndTwoPicturesIsPublished() throws Exception {
        // the topic sheet
        activity.findViewById(R.id.tv_talk).performClick();
        // The click shows the topic sheet through a fragment transaction, which only completes
        // once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment topics = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AddTalkDialogment");
        // Topics load asynchronously, so the row is awaited before it is clicked; waitFor's result
        // is asserted, so a row that never appears fails the test.
        assertTrue(TestSupport.waitFor(() -> TestSupport.row(topics.getDialog().getWindow().getDecorView(), "晒晒美食") != null));
        TestSupport.row(topics.getDialog().getWindow().getDecorView(), "晒晒美食").performClick();
        // Choosing a topic writes its name between two '#' into the topic field.
        assertEquals("#晒晒美食#", ((TextView) activity.findViewById(R.id.tv_talk)).getText().toString());

        // two of the three gallery pictures
        gallery("a.jpg", "b.jpg", "c.jpg");
        // Lets a second of posted work run before the picture button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btn_img).performClick();
        // The picture button starts ChooseImageActivity; Robolectric does not launch it, so the
        // test builds it from the captured intent.
        Intent choose = TestSupport.nextStarted();
        ChooseImageActivity chooser = Robolectric.buildActivity(ChooseImageActivity.class, choose).setup().get();
        RecyclerView grid = chooser.findViewById(R.id.recyclerView);
        // All three gallery pictures must be bound as grid children before positions 0 and 2 are
        // clicked.
        assertTrue(TestSupport.waitFor(() -> grid.getChildCount() == 3));
        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        // Send finishes the chooser; idling then lets its result reach the publish page, which
        // shows the two attached pictures.
        chooser.findViewById(R.id.btn_send).performClick();
        assertTrue(chooser.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView attached = activity.findViewById(R.id.recyclerView);
        assertEquals(2, attached.getAdapter().getItemCount());

        // pictures and a voice clip don't go together
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With pictures attached, the voice button only shows a toast and opens no recorder.
        activity.findViewById(R.id.btn_voice).performClick();
        assertEquals(activity.getString(R.string.dynamic_publish_one_kind), ShadowToast.getTextOfLatestToast());

        TestSupport.reply("Dynamic.setDynamic", ECHO);
        try {
            ((EditText) activity.findViewById(R.id.input)).setText("周末吃什么");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            activity.findViewById(R.id.btn_publish).performClick();
            // Only a successful publish finishes the page, and the toast it leaves carries the
            // echoed fields.
            assertTrue(TestSupport.waitFor(activity::isFinishing));
            String sent = ShadowToast.getTextOfLatestToast();
            // Text, type 1, topic 2, then the c picture before the a picture, each name prefixed
            // by digits and joined by ';', an empty voice field and length 0.
            assertTrue(sent, sent.matches("周末吃什么\\|1\\|2\\|\\d+_c\\S*\\.jpg;\\d+_a\\S*\\.jpg\\|\\|0"));
        } finally {
            TestSupport.reply("Dynamic.setDynamic", null);
        }
    }

    @Test
    public void voiceClipIsRecordedAndPublished() throws Exception {
        // Recording needs RECORD_AUDIO, so it is granted before the voice button opens the
        // recorder dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.btn_voice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment recorder = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VoiceRecordDialogFragment");
        View record = recorder.getDialog().findViewById(R.id.btn_record);
        record.performClick();
        // Two clicks on the same button start and stop a take. 5.5 s of looper time is shown as
        // 5s, so partial seconds are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        record.performClick();
        // No microphone here: the recording gets its bytes from the test.
        Files.write(AudioRecorder.getInstance(activity).getOutputFile().toPath(), new byte[]{1, 2, 3});
        // Confirm hands the take to the page, which shows its length in the voice view.
        recorder.getDialog().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5s", ((TextView) activity.findViewById(R.id.voice_view)).getText().toString());

        TestSupport.reply("Dynamic.setDynamic", ECHO);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            activity.findViewById(R.id.btn_publish).performClick();
            assertTrue(TestSupport.waitFor(activity::isFinishing));
            String sent = ShadowToast.getTextOfLatestToast();
            // A voice post: empty text, type 3, topic 0, no pictures, a digits_digits.mp3 file and
            // length 5.
            assertTrue(sent, sent.matches("\\|3\\|0\\|\\|\\d+_\\d+\\.mp3\\|5"));
        } finally {
            TestSupport.reply("Dynamic.setDynamic", null);
        }
    }

    @Test
    public void aSecondTakeIsTimedOnItsOwn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.btn_voice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment recorder = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VoiceRecordDialogFragment");
        View record = recorder.getDialog().findViewById(R.id.btn_record);
        record.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        record.performClick();
        // the second take goes to a new file
        record.performClick();
        // The second take runs 3.5 s. The page shows 3s, not 9s, so the timer restarts at zero for
        // each take and the confirmed length is the last take's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        record.performClick();
        // Bytes go to the output file of the current take, the one confirm will hand over.
        Files.write(AudioRecorder.getInstance(activity).getOutputFile().toPath(), new byte[]{1, 2, 3});
        recorder.getDialog().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3s", ((TextView) activity.findViewById(R.id.voice_view)).getText().toString());
    }

    @Test
    public void anEmptyPostIsRefused() throws Exception {
        // With no text, picture or voice, publishing shows the empty-content toast and the page
        // stays open.
        activity.findViewById(R.id.btn_publish).performClick();
        assertEquals(activity.getString(R.string.content_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
