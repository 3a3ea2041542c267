/*
 * Tests one played video in VideoPlayActivity. setUp logs in user 10001, waits for the app config,
 * builds the activity from the intent that VideoPlayActivity.start produced, and registers a
 * Comments subscriber on the default EventBus, which tearDown removes. The tests then drive the
 * video card in the list's first row, the comment list with its input dialog, and the voice
 * recorder popup. They check player state, the comment count shown in two places, toasts, and the
 * VideoCommentEvent posts that Comments collects. The count() helper rewrites the served replies
 * so that each post yields a known new total.
 */
package com.melvotix.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.util.AudioRecorder;
import com.melvotix.video.R;
import com.melvotix.video.bean.VideoBean;
import com.melvotix.video.event.VideoCommentEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A played video: its player, its comment list, text and voice comments (VideoPlayActivity hosts the list, the input dialog and the recorder). */
@RunWith(RobolectricTestRunner.class)
public class AbsVideoCommentActivityTest {

    public static class Comments {
        final List<VideoCommentEvent> posted = new ArrayList<>();

        @Subscribe
        public void onComment(VideoCommentEvent e) {
            posted.add(e);
        }
    }

    /**
     * A new instance for each test object, registered in setUp and unregistered in tearDown, so
     * posts from one test never reach a later test's list.
     */
    private final Comments comments = new Comments();
    private VideoPlayActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        // Stores user 10001 with a token so the screen's requests run as a signed-in user.
        AppState.getInstance().saveLogin("10001", "tk", true);
        // The app's start has the config before any video plays.
        AppState.getInstance().loadConfig(new ValueCallback2<ConfigBean>() {
            @Override
            public void onValue(ConfigBean config) {
            }
        });
        // The callback does nothing; readiness is found by polling getConfig instead.
        assertTrue(TestSupport.waitFor(() -> AppState.getInstance().getConfig() != null));
        VideoBean video = new VideoBean();
        video.setId("801");
        video.setUid("20001");
        video.setHref("http://127.0.0.1:18080/files/v801.mp4");
        // start() is used only to build the intent; TestSupport.nextStarted() takes it back, so
        // the activity gets the same extras the app would send.
        VideoPlayActivity.start(RuntimeEnvironment.getApplication(), video);
        Intent intent = TestSupport.nextStarted();
        activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        EventBus.getDefault().register(comments);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(comments);
    }

    /**
     * Calls showInputDialog with false, video 801, owner 20001 and a null last argument. It then
     * idles the main looper so the fragment transaction commits, and looks the dialog up by its
     * tag, which gives null if it was not added.
     */
    private DialogFragment openInput() {
        activity.showInputDialog(false, "801", "20001", null);
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VideoInputDialogFragment");
    }

    /** The played video's card. */
    private View card() {
        // Child 0 is the first attached row and stays null until the list has laid one out, which
        // is why callers wait on card().
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return list.getChildAt(0);
    }

    /**
     * Makes both the comment list reply and the post reply report n comments. For example,
     * count("3") means the next send should leave the list header reading the comment label plus 3
     * and the card's comment_num reading 3. The list file must contain the exact text
     * "comments":"2" for its count to change.
     */
    private void count(String n) throws Exception {
        String comments = new String(Files.readAllBytes(Paths.get("stubs/server/replies/Video.getComments.json")), StandardCharsets.UTF_8);
        TestSupport.reply("Video.getComments", comments.replace("\"comments\":\"2\"", "\"comments\":\"" + n + "\""));
        TestSupport.reply("Video.setComment", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"评论成功\",\"info\":[{\"comments\":\"" + n + "\"}]}}");
    }

    @Test
    public void theVideoPlaysItsUrlUntilTheScreenCloses() throws Exception {
        // Once the player is attached, the card's container must hold it as its only child.
        assertTrue(TestSupport.waitFor(() -> card() != null && ((ViewGroup) card().findViewById(R.id.video_container)).getChildCount() == 1));
        VideoView player = (VideoView) ((ViewGroup) card().findViewById(R.id.video_container)).getChildAt(0);
        assertEquals("http://127.0.0.1:18080/files/v801.mp4", shadowOf(player).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        // Leaving the screen must stop the player, not just pause it.
        activity.onBackPressed();
        assertEquals(ShadowVideoView.STOP, shadowOf(player).getCurrentVideoState());
    }

    @Test
    public void commentListOpensFromTheVideoAndFollowsTwoComments() throws Exception {
        assertTrue(TestSupport.waitFor(() -> card() != null));
        // Opening the comments loads the two served comments, so the header must read the comment
        // label followed by 2.
        card().findViewById(R.id.btn_comment).performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("拍得真好")));
        assertTrue(TestSupport.screenText(activity).contains(activity.getString(R.string.video_comment) + " 2"));
        try {
            activity.findViewById(R.id.input).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VideoInputDialogFragment");
            EditText input = dialog.getDialog().findViewById(R.id.input);
            // One second of main looper time passes before each send here, and again after each
            // count() call.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // An empty send must only toast content_empty and post no event, which the final size
            // check of 2 confirms.
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            assertEquals(activity.getString(R.string.content_empty), ShadowToast.getTextOfLatestToast());

            count("3");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            input.setText("风景真美");
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            // A send with the count at 3 must update three places: the list header, the toast
            // taken from the reply's msg, and the card's comment_num. The input dialog must then
            // be removed.
            assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains(activity.getString(R.string.video_comment) + " 3")));
            assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
            assertEquals("3", ((TextView) card().findViewById(R.id.comment_num)).getText().toString());
            assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("VideoInputDialogFragment") == null));

            // a tap on a comment answers it
            count("4");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ViewGroup root = activity.findViewById(R.id.root);
            // The comment list is the last child of root, and its first row is the comment being
            // answered; tapping it must open a fresh input dialog.
            View row = ((RecyclerView) root.getChildAt(root.getChildCount() - 1).findViewById(R.id.recyclerView)).getChildAt(0);
            row.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VideoInputDialogFragment");
            input = dialog.getDialog().findViewById(R.id.input);
            input.setText("求拍摄地点");
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains(activity.getString(R.string.video_comment) + " 4")));
            assertEquals("4", ((TextView) card().findViewById(R.id.comment_num)).getText().toString());
            // One event per successful send: the text comment and the reply; the empty send adds
            // none.
            assertEquals(2, comments.posted.size());
        } finally {
            // Both overrides are reset with null even on failure, so other tests get the reply
            // files again.
            TestSupport.reply("Video.getComments", null);
            TestSupport.reply("Video.setComment", null);
        }
    }

    @Test
    public void voiceCommentIsRecordedUploadedAndSent() throws Exception {
        // Storage and recording permissions are granted up front so the recorder can run without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        DialogFragment dialog = openInput();
        dialog.getDialog().findViewById(R.id.btn_voice_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View popup = activity.findViewById(R.id.btn_record);
        TextView time = activity.findViewById(R.id.voice_time);

        // First take: a click, one second of looper time and a second click must be refused with
        // the too-short toast.
        popup.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        popup.performClick();
        assertEquals(activity.getString(R.string.im_record_audio_too_short), ShadowToast.getTextOfLatestToast());
        // After 3.5 more seconds of looper time the timer must read 4s; the next click then ends
        // the take and must reveal the send button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("4s", time.getText().toString());
        popup.performClick();
        View send = activity.findViewById(R.id.btn_send);
        assertEquals(View.VISIBLE, send.getVisibility());

        // No microphone here: the recording gets its bytes from the test.
        File take = AudioRecorder.getInstance(activity).getOutputFile();
        // The recorder's output sits in audioRecorderEx under the app's files dir; the test writes
        // three bytes into it so the upload has content.
        assertEquals(new File(activity.getFilesDir(), "audioRecorderEx"), take.getParentFile());
        Files.write(take.toPath(), new byte[]{1, 2, 3});
        // Send must upload the file and post exactly one comment event with the success toast,
        // after which the recorder popup is gone from the screen.
        send.performClick();
        assertTrue(TestSupport.waitFor(() -> !comments.posted.isEmpty()));
        assertEquals(1, comments.posted.size());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(R.id.btn_record));
    }
}
