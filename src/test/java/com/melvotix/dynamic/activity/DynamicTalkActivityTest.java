/*
 * Opens the topic page for topic 5 and checks its header, its post list and the like button. The
 * activity is built from the intent its start helper fired. Rows are looked up by their text under
 * the view pager, so every lookup waits until the posts have been laid out.
 */
package com.melvotix.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dynamic.R;
import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A topic page: its header, its post list, and liking a post from the list. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTalkActivityTest {
    private DynamicTalkActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        AppState.getInstance().saveLogin("2002", "tk", true);
        DynamicTalkActivity.start(RuntimeEnvironment.getApplication(), 5, "今日分享");
        activity = Robolectric.buildActivity(DynamicTalkActivity.class, TestSupport.nextStarted()).setup().get();
    }

    /** The list row of the post whose text contains the given words. */
    private View post(String text) {
        // Returns null until a matching row has been laid out, so the first lookup goes through
        // waitFor.
        return TestSupport.row(activity.findViewById(R.id.viewPager), text);
    }


    @Test
    public void topicHeaderAndPostsLoadAndAPostCanBeLiked() throws Exception {
        // the page asks for its first page 200 ms after it is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(TestSupport.waitFor(() -> post("今天天气真好") != null));
        // The title is the topic name with a leading '#'; the count line fills talk_num with the
        // post count, 2.
        assertEquals("#今日分享", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("分享你的日常", ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(String.format(activity.getString(R.string.talk_num), "2"), ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        assertTrue(post("听听这段") != null);

        TextView like = post("今天天气真好").findViewById(R.id.like);
        assertEquals("3", like.getText().toString());
        like.performClick();
        // The count goes from 3 to 1, so the page shows the number from the like reply instead of
        // adding one to the old count.
        assertTrue(TestSupport.waitFor(() -> "1".equals(((TextView) post("今天天气真好").findViewById(R.id.like)).getText().toString())));

        // my own post can't be liked
        ((TextView) post("听听这段").findViewById(R.id.like)).performClick();
        // No request is needed for this refusal; the toast is checked straight after the click.
        assertEquals(activity.getString(R.string.video_comment_cannot_self), ShadowToast.getTextOfLatestToast());
    }
}
