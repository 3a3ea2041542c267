/*
 * Drives the video publish page through Robolectric, from a signed-in user with a loaded config
 * and a short video file on disk. Setup starts the page with the intent that
 * VideoPublishActivity.start queued, so each test begins on a fresh page. The tests cover three
 * cases: a private, priced publish whose stubbed server reply echoes the sent fields, a refusal
 * that leaves the page open for another try, and a missing cover frame that stops the publish.
 * Each stubbed reply is cleared in a finally block so later tests get the default.
 */
package com.melvotix.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.video.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoPublishActivityTest {
    private File video;
    private VideoPublishActivity activity;

    @Before
    public void setUp() throws Exception {
        // Start support first, because the login, user and config calls below all work on the app
        // state it prepares.
        TestSupport.start();
        AppState.getInstance().saveLogin("10001", "tk", true);
        UserBean me = new UserBean();
        me.setId("10001");
        me.setUserNiceName("小明");
        AppState.getInstance().setUser(me);
        // The app's start has the config before this page opens.
        AppState.getInstance().loadConfig(new ValueCallback2<ConfigBean>() {
            @Override
            public void onValue(ConfigBean config) {
            }
        });
        // loadConfig delivers its result later, so the test waits until the config is present
        // rather than relying on the empty callback.
        assertTrue(TestSupport.waitFor(() -> AppState.getInstance().getConfig() != null));
        video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        // The file only has to exist at this path; its cover frame is registered separately with
        // the metadata retriever shadow.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        VideoPublishActivity.start(RuntimeEnvironment.getApplication(), video.getAbsolutePath(), 1, 0);
        // TestSupport.nextStarted returns the intent that start queued, so the page is built as
        // the app would launch it.
        activity = Robolectric.buildActivity(VideoPublishActivity.class, TestSupport.nextStarted()).setup().get();
    }

    @Test
    public void privateVideoWithPriceIsPublishedWithItsCover() throws Exception {
        // the price page: private, at the first price offered
        activity.findViewById(R.id.btn_setting).performClick();
        Intent next = TestSupport.nextStarted();
        VideoPublishSettingActivity setting = Robolectric.buildActivity(VideoPublishSettingActivity.class, next).setup().get();
        TextView price = setting.findViewById(R.id.btn_price);
        // The price loads after the settings page opens, so the test waits for the first offered
        // price, 10 followed by the coin name, before choosing private.
        assertTrue(TestSupport.waitFor(() -> price.getText().toString().equals("10" + AppState.getInstance().getCoinName())));
        setting.findViewById(R.id.btn_private).performClick();
        setting.findViewById(R.id.btn_finish).performClick();
        assertTrue(setting.isFinishing());
        // Idling the main looper delivers the settings page's result to the publish page before
        // its button text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.format(activity.getString(R.string.video_publish_private_tip2), "10" + AppState.getInstance().getCoinName()),
                ((TextView) activity.findViewById(R.id.btn_setting)).getText().toString());

        // the cover is the video's first frame; a cover this small is uploaded as it is
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getAbsolutePath()), 0,
                Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888));
        // The stubbed reply's msg fills each placeholder with the value of that request field, and
        // the page shows msg as a toast, so the toast text reveals what was sent.
        TestSupport.reply("Video.setVideo", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"${title}|${isprivate}|${coin}|${thumb}|${href}\",\"info\":[]}}");
        try {
            ((EditText) activity.findViewById(R.id.input)).setText("海边");
            activity.findViewById(R.id.btn_pub).performClick();
            assertTrue(TestSupport.waitFor(activity::isFinishing));
            String sent = ShadowToast.getTextOfLatestToast();
            // With title 海边, private flag 1 and price 10, the thumb must end in clip.jpg (named
            // after clip.mp4) and the href in clip.mp4.
            assertTrue(sent, sent.matches("海边\\|1\\|10\\|\\S+clip\\.jpg\\|\\S+clip\\.mp4"));
        } finally {
            // Passing null clears the stub, so later tests get the default reply even when an
            // assertion above fails.
            TestSupport.reply("Video.setVideo", null);
        }
    }

    @Test
    public void aPublishTheServerRefusesCanBeTriedAgain() throws Exception {
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getAbsolutePath()), 0,
                Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888));
        // The 1001 code goes with a server message, and the page is expected to show that message
        // unchanged.
        TestSupport.reply("Video.setVideo", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":1001,\"msg\":\"发布失败\",\"info\":[]}}");
        try {
            activity.findViewById(R.id.btn_pub).performClick();
            assertTrue(TestSupport.waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast())));
            // A refused publish keeps the page open with its button enabled, so the user can try
            // again.
            assertFalse(activity.isFinishing());
            assertTrue(activity.findViewById(R.id.btn_pub).isEnabled());
        } finally {
            TestSupport.reply("Video.setVideo", null);
        }
    }

    @Test
    public void noCoverFrameStopsThePublish() throws Exception {
        // No frame is registered for the video here, so the cover cannot be made and no
        // Video.setVideo reply needs stubbing.
        activity.findViewById(R.id.btn_pub).performClick();
        assertEquals(activity.getString(R.string.video_cover_img_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.btn_pub).isEnabled());
    }
}
