/*
 * Exercises a post's detail page against canned server replies. setUp logs in as user 3001 named
 * 小明 and parses a post into a DynamicBean. It then starts the page through
 * DynamicDetailsActivity.start and builds the activity from the intent that start produced.
 * Finally it waits until the comment list shows the row containing "好看". Helpers find list rows by
 * text, read the header's comment count and open the input dialog fragment. Tests that change
 * replies, to raise the comment count or shape the reply message, restore them in finally.
 */
package com.melvotix.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dynamic.R;
import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.util.AudioRecorder;
import com.melvotix.dynamic.bean.DynamicBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** A post's detail page: the post, liking it, its comments, commenting, replying and more replies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DynamicDetailsActivityTest {
    /**
     * Recreated by setUp for every test, already showing the loaded comments.
     */
    private DynamicDetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        AppState.getInstance().saveLogin("3001", "tk", true);
        UserBean me = new UserBean();
        me.setId("3001");
        me.setUserNiceName("小明");
        // This user's nickname 小明 is what the liker list must show after a like.
        AppState.getInstance().setUser(me);
        // new_title is a JSON string nested inside the JSON and holds text segments. Its text
        // 今天天气真好 is how the header row is found. likes 0, islike 0 and comments 3 are the starting
        // values the tests change.
        DynamicBean post = JSON.parseObject("{\"id\":\"101\",\"uid\":\"2001\",\"userinfo\":{\"id\":\"2001\",\"user_nickname\":\"小鹿\",\"sex\":2},"
                + "\"new_title\":\"[{\\\"topic_id\\\":0,\\\"text\\\":\\\"今天天气真好\\\"}]\",\"type\":0,\"likes\":\"0\",\"islike\":0,"
                + "\"likes_list\":\"[]\",\"comments\":\"3\"}", DynamicBean.class);
        DynamicDetailsActivity.start(RuntimeEnvironment.getApplication(), post);
        // nextStarted returns the intent that start() launched, so the activity gets the same
        // extras it would get in the app.
        activity = Robolectric.buildActivity(DynamicDetailsActivity.class, TestSupport.nextStarted()).setup().get();
        assertTrue(TestSupport.waitFor(() -> row("好看") != null));
    }

    /** The list row whose text contains the given words. */
    private View row(String text) {
        // The header row sits in comment_container too, which is why commentCount can find it
        // through this helper.
        return TestSupport.row(activity.findViewById(R.id.comment_container), text);
    }


    /** The comment count in the post's header. */
    private String commentCount() {
        // Reads the comment TextView inside the header row, which starts at "3".
        return ((TextView) row("今天天气真好").findViewById(R.id.comment)).getText().toString();
    }

    /**
     * Clicking an opener shows the dialog fragment tagged "VideoInputDialogFragment". Idling lets
     * the fragment transaction commit before the lookup. Returns the fragment's text input.
     */
    private EditText openInput(View opener) {
        opener.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VideoInputDialogFragment");
        return dialog.getDialog().findViewById(R.id.input);
    }

    @Test
    public void postIsShownAndALikeAddsMeToItsLikers() throws Exception {
        View header = row("今天天气真好");
        assertTrue(TestSupport.viewText(header).contains("小鹿"));
        assertNotNull(row("谢谢"));
        header.findViewById(R.id.like).performClick();
        // Waits until the header's like count reads "1", which means it went up from 0.
        assertTrue(TestSupport.waitFor(() -> "1".equals(((TextView) row("今天天气真好").findViewById(R.id.like)).getText().toString())));
        // The liker list shows the nickname of the user set in setUp.
        assertTrue(TestSupport.viewText(row("今天天气真好").findViewById(R.id.likeView)).contains("小明"));
    }

    @Test
    public void aVoiceCommentOfThreeSecondsIsUploadedSentAndCounted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Opens the comment input and switches it to voice mode.
        openInput(activity.findViewById(R.id.input)).getRootView().findViewById(R.id.btn_voice_input).performClick();
        assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.btn_record) != null));
        activity.findViewById(R.id.btn_record).performClick();
        // The first click starts recording, 3.5 seconds of main-looper time pass, and the second
        // click stops it, giving a recording a little over three seconds long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        activity.findViewById(R.id.btn_record).performClick();
        // what a microphone would have written
        Files.write(AudioRecorder.getInstance(activity).getOutputFile().toPath(), new byte[]{1, 2, 3});
        // the list the page reloads after the comment counts it too
        String comments = new String(Files.readAllBytes(Paths.get("stubs/server/replies/Dynamic.GetComments.json")), StandardCharsets.UTF_8);
        // Raises the count in the reloaded list from 3 to 4.
        TestSupport.reply("Dynamic.GetComments", comments.replace("\"comments\":\"3\"", "\"comments\":\"4\""));
        try {
            activity.findViewById(R.id.btn_send).performClick();
            assertTrue(TestSupport.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
            // The record button disappears once the voice comment has been sent.
            assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.btn_record) == null));
            // The header count comes from the reloaded comment list.
            assertTrue(TestSupport.waitFor(() -> "4".equals(commentCount())));
        } finally {
            TestSupport.reply("Dynamic.GetComments", null);
        }
    }

    @Test
    public void commentThenReplyToACommentsAuthor() throws Exception {
        assertEquals("3", commentCount());
        // the list the page reloads after each comment counts it too
        String comments = new String(Files.readAllBytes(Paths.get("stubs/server/replies/Dynamic.GetComments.json")), StandardCharsets.UTF_8);
        TestSupport.reply("Dynamic.GetComments", comments.replace("\"comments\":\"3\"", "\"comments\":\"4\""));
        try {
            EditText input = openInput(activity.findViewById(R.id.input));
            input.setText("真不错");
            // The IME send action submits the comment just as the keyboard's send key would.
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            assertTrue(TestSupport.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(TestSupport.waitFor(() -> "4".equals(commentCount())));

            // a tap on someone's comment answers that person
            TestSupport.reply("Dynamic.setComment", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"回复了${touid}\",\"info\":[{\"comments\":\"5\"}]}}");
            TestSupport.reply("Dynamic.GetComments", comments.replace("\"comments\":\"3\"", "\"comments\":\"5\""));
            // Lets one second of delayed main-thread work pass before the input is opened again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            input = openInput(row("好看"));
            // Tapping a comment sets the hint to the reply prefix followed by that comment
            // author's name.
            assertEquals(activity.getString(R.string.video_comment_reply) + "阿木", input.getHint().toString());
            input.setText("同意");
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            assertTrue(TestSupport.waitFor(() -> "回复了2002".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(TestSupport.waitFor(() -> "5".equals(commentCount())));
        } finally {
            TestSupport.reply("Dynamic.setComment", null);
            TestSupport.reply("Dynamic.GetComments", null);
        }
    }

    @Test
    public void moreRepliesAreFetchedUnderTheirComment() throws Exception {
        // The expand button on the 谢谢 row fetches further replies, and they appear as the 不客气 row.
        row("谢谢").findViewById(R.id.btn_expand).performClick();
        assertTrue(TestSupport.waitFor(() -> row("不客气") != null));
    }

    @Test
    public void someoneElsesPostCanBeReported() throws Exception {
        row("今天天气真好").findViewById(R.id.btn_setting).performClick();
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(com.melvotix.common.R.id.container);
        // viewText gives only the report label, so the menu holds a single entry for a post by
        // 2001 viewed by 3001.
        assertEquals(activity.getString(R.string.report) + " |", TestSupport.viewText(menu));
        menu.getChildAt(0).performClick();
        Intent report = TestSupport.nextStarted();
        assertEquals(DynamicReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen receives the post's id, 101, as the dynamicId extra.
        assertEquals("101", report.getStringExtra("dynamicId"));
    }
}
