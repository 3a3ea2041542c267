/*
 * Walks a user from another person's video, through the player's menu, to the report page and back
 * out. The player offers only a report entry because the video's author is not the signed-in user.
 * The report page first refuses to send without a chosen reason, then sends the chosen reason and
 * typed text to a stubbed Video.report. That reply echoes the video id and the content, so the
 * final toast shows both.
 */
package com.melvotix.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.video.R;
import com.melvotix.video.bean.VideoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoReportActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        // Every test here plays as user 10001, so a video whose author is someone else shows the
        // other-user menu.
        AppState.getInstance().saveLogin("10001", "tk", true);
    }

    /**
     * Only attached children are scanned, so a row scrolled off screen is not found and null comes
     * back; callers scroll before they search. Matching uses contains, so a row holding more text
     * than the reason still counts.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.viewText(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void reasonAndTextAreReportedThenThePageCloses() throws Exception {
        // from the menu of someone else's video being played
        AppState.getInstance().loadConfig(new ValueCallback2<ConfigBean>() {
            @Override
            public void onValue(ConfigBean config) {
            }
        });
        // The player needs the loaded config, and loadConfig answers later, so the test waits for
        // it.
        assertTrue(TestSupport.waitFor(() -> AppState.getInstance().getConfig() != null));
        VideoBean video = new VideoBean();
        video.setId("701");
        UserBean author = new UserBean();
        author.setId("20001");
        // Author 20001 is not the signed-in user, which is why the menu below holds only a report
        // entry.
        video.setUserBean(author);
        VideoPlayActivity.start(RuntimeEnvironment.getApplication(), video);
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, TestSupport.nextStarted()).setup().get();
        assertTrue(TestSupport.waitFor(() -> player.findViewById(R.id.btn_more) != null));
        player.findViewById(R.id.btn_more).performClick();
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(com.melvotix.common.R.id.container);
        // A single entry with its separator means the menu offers reporting and nothing else.
        assertEquals(player.getString(R.string.report) + " |", TestSupport.viewText(menu));
        menu.getChildAt(0).performClick();
        Intent intent = TestSupport.nextStarted();
        VideoReportActivity activity = Robolectric.buildActivity(VideoReportActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Reasons arrive after the page opens, so the test waits for a known reason row to be
        // attached.
        assertTrue(TestSupport.waitFor(() -> row(list, "广告骚扰") != null));
        // Scrolling to the end attaches the list's last row, where the test looks for the report
        // button and the text box.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();

        // no reason chosen yet
        activity.findViewById(R.id.btn_report).performClick();
        // Reporting with no reason chosen only shows a toast and leaves the page open.
        assertEquals(activity.getString(R.string.video_report_tip_3), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        TestSupport.reply("Video.report", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"${videoid}:${content}\",\"info\":[]}}");
        try {
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            // The reason row must be attached to be clicked, so the list goes back to the top
            // first and then returns to the end for the text box.
            row(list, "广告骚扰").performClick();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) activity.findViewById(R.id.edit)).setText("一直发链接");
            activity.findViewById(R.id.btn_report).performClick();
            assertTrue(TestSupport.waitFor(activity::isFinishing));
            // The sent content is the reason, then a space, then the typed text, after video id
            // 701.
            assertEquals("701:广告骚扰 一直发链接", ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.reply("Video.report", null);
        }
    }
}
