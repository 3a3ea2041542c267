/*
 * Tests the short-video feed screen ScrollVideoPlayActivity with user 10001 logged in. The feed()
 * helper finds the pager page whose list already has an adapter, which right after opening is the
 * recommend page. Tests check that the single player moves into the shown card and follows pause
 * and resume, and that a like raises the count. Others cover an empty feed and a first load that
 * failed, and check that the share sheet copies the video link. Replies overridden with
 * TestSupport.reply or noReply are reset to null in finally blocks so later tests get the reply
 * files.
 */
package com.melvotix.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.video.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

/** The short-video feed: cards of the opening (recommend) page, the played video, liking, the empty feed, the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ScrollVideoPlayActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        AppState.getInstance().saveLogin("10001", "tk", true);
    }

    /**
     * Returns the first pager child whose recyclerView has an adapter, skipping pages with no list
     * or no adapter yet. It returns null while none has loaded, so callers poll it through
     * waitFor.
     */
    private RecyclerView feed(ScrollVideoPlayActivity activity) {
        // Only the page shown on opening (recommend) has loaded its list.
        ViewGroup pager = activity.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.recyclerView);
            if (list != null && list.getAdapter() != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void recommendFeedPlaysTheCardsVideoAndALikeUpdatesTheCount() throws Exception {
        ActivityController<ScrollVideoPlayActivity> controller = Robolectric.buildActivity(ScrollVideoPlayActivity.class).setup();
        ScrollVideoPlayActivity activity = controller.get();
        assertTrue(TestSupport.waitFor(() -> feed(activity) != null && feed(activity).getChildCount() > 0));
        View card = feed(activity).getChildAt(0);
        assertTrue(TestSupport.screenText(activity).contains("今天的晚霞"));
        // the screen's player sits in the first card and plays its video
        assertTrue(TestSupport.waitFor(() -> ((ViewGroup) card.findViewById(R.id.video_container)).getChildCount() == 1));
        VideoView player = (VideoView) ((ViewGroup) card.findViewById(R.id.video_container)).getChildAt(0);
        assertEquals("http://127.0.0.1:18080/files/v701.mp4", shadowOf(player).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        // Firing the prepared callback by hand stands for the video having loaded; the cover must
        // then be INVISIBLE.
        shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.cover).getVisibility());
        // Pausing and resuming the activity must pause and restart this same player.
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(player).getCurrentVideoState());
        controller.resume();
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());

        // The served card has 12 likes; one tap must show 13 once the like request returns.
        assertEquals("12", ((TextView) card.findViewById(R.id.like_num)).getText().toString());
        card.findViewById(R.id.btn_like).performClick();
        assertTrue(TestSupport.waitFor(() -> "13".equals(((TextView) card.findViewById(R.id.like_num)).getText().toString())));
    }

    @Test
    public void followPagePlaysItsFirstCardWhenShown() throws Exception {
        ScrollVideoPlayActivity activity = Robolectric.buildActivity(ScrollVideoPlayActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> feed(activity) != null && feed(activity).getChildCount() > 0));
        ViewGroup recommend = feed(activity).getChildAt(0).findViewById(R.id.video_container);
        assertTrue(TestSupport.waitFor(() -> recommend.getChildCount() == 1));
        VideoView player = (VideoView) recommend.getChildAt(0);

        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(0);
        // Item 0 is the follow page. The follow page is taken as whichever pager child is not the
        // recommend list, because child order need not match item order.
        View followPage = pager.getChildAt(0).findViewById(R.id.recyclerView) == feed(activity) ? pager.getChildAt(1) : pager.getChildAt(0);
        RecyclerView follow = followPage.findViewById(R.id.recyclerView);
        assertTrue(TestSupport.waitFor(() -> follow.getChildCount() > 0
                && ((ViewGroup) follow.getChildAt(0).findViewById(R.id.video_container)).getChildCount() == 1));
        // The same VideoView instance must leave the recommend card for the follow page's first
        // card and keep playing.
        assertEquals(player, ((ViewGroup) follow.getChildAt(0).findViewById(R.id.video_container)).getChildAt(0));
        assertEquals(0, recommend.getChildCount());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
    }

    @Test
    public void emptyFeedShowsTheNoVideoView() throws Exception {
        // An empty info array makes the recommend list load with no items.
        TestSupport.reply("Video.getHomeVideoList", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[]}}");
        try {
            ScrollVideoPlayActivity activity = Robolectric.buildActivity(ScrollVideoPlayActivity.class).setup().get();
            assertTrue(TestSupport.waitFor(() -> feed(activity) != null));
            assertEquals(0, feed(activity).getAdapter().getItemCount());
            // Awaited because the no-data text can appear after the adapter is set.
            assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains(activity.getString(R.string.video_no_data))));
        } finally {
            TestSupport.reply("Video.getHomeVideoList", null);
        }
    }

    @Test
    public void aFirstPageThatFailedLoadsWhenItsTabIsShownAgain() throws Exception {
        // The list request gets no reply while the screen opens; settle and idle let the opening
        // load finish without data.
        TestSupport.noReply("Video.getHomeVideoList");
        ScrollVideoPlayActivity activity;
        try {
            activity = Robolectric.buildActivity(ScrollVideoPlayActivity.class).setup().get();
            TestSupport.settle();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The reply is restored before the tabs are switched, so the reload can get data.
            TestSupport.reply("Video.getHomeVideoList", null);
        }
        // only the opening (recommend) page has its list yet, and it stayed empty
        ViewPager pager = activity.findViewById(R.id.viewPager);
        RecyclerView recommend = null;
        // The last pager child holding a recyclerView is taken as the recommend list, which at
        // this point is the only page with its list.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.recyclerView) != null) {
                recommend = pager.getChildAt(i).findViewById(R.id.recyclerView);
            }
        }
        // A null adapter shows that the failed first load left the list unset.
        assertEquals(null, recommend.getAdapter());
        // Going to the follow page and back to item 1 shows the recommend tab again, which must
        // load it; the first video's title must then appear.
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        RecyclerView list = recommend;
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0));
        assertTrue(TestSupport.screenText(activity).contains("今天的晚霞"));
    }

    @Test
    public void shareSheetCopiesTheVideoLink() throws Exception {
        ScrollVideoPlayActivity activity = Robolectric.buildActivity(ScrollVideoPlayActivity.class).setup().get();
        // The share sheet also needs the app config, so the config is awaited together with the
        // feed.
        assertTrue(TestSupport.waitFor(() -> feed(activity) != null && feed(activity).getChildCount() > 0
                && AppState.getInstance().getConfig() != null));
        feed(activity).getChildAt(0).findViewById(R.id.btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VideoShareDialogFragment");
        RecyclerView targets = sheet.getDialog().findViewById(R.id.recyclerView);
        String link = activity.getString(com.melvotix.common.R.string.mob_link);
        View linkItem = null;
        // Rows are matched by their text against the common mob_link label; the last matching row
        // is kept, and null stays if none matches.
        for (int i = 0; i < targets.getChildCount(); i++) {
            if (TestSupport.viewText(targets.getChildAt(i)).contains(link)) {
                linkItem = targets.getChildAt(i);
            }
        }
        // One second of looper time passes before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        linkItem.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying must put the card's video URL, the same one the player uses, on the clipboard
        // and toast copy_success.
        assertEquals("http://127.0.0.1:18080/files/v701.mp4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
    }
}
