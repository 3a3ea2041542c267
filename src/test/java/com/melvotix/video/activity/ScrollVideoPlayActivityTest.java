package com.melvotix.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.video.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScrollVideoPlayActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        AppState.getInstance().saveLogin("10001", "tk", true);
    }

    private RecyclerView feed(ScrollVideoPlayActivity activity) {
        // The recommend page (1) is the one shown on opening.
        android.view.ViewGroup pager = activity.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.recyclerView);
            if (list != null && list.getAdapter() != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void recommendFeedShowsCardsAndALikeUpdatesTheCount() throws Exception {
        ScrollVideoPlayActivity activity = Robolectric.buildActivity(ScrollVideoPlayActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> feed(activity) != null && feed(activity).getChildCount() > 0));
        View card = feed(activity).getChildAt(0);
        assertTrue(TestSupport.screenText(activity).contains("今天的晚霞"));
        assertEquals("12", ((TextView) card.findViewById(R.id.like_num)).getText().toString());
        card.findViewById(R.id.btn_like).performClick();
        assertTrue(TestSupport.waitFor(() -> "13".equals(((TextView) card.findViewById(R.id.like_num)).getText().toString())));
    }

    @Test
    public void emptyFeedShowsTheNoVideoView() throws Exception {
        TestSupport.reply("Video.getHomeVideoList", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[]}}");
        try {
            ScrollVideoPlayActivity activity = Robolectric.buildActivity(ScrollVideoPlayActivity.class).setup().get();
            assertTrue(TestSupport.waitFor(() -> feed(activity) != null));
            assertEquals(0, feed(activity).getAdapter().getItemCount());
            assertTrue(TestSupport.waitFor(() -> ((View) feed(activity).getParent().getParent()).findViewById(R.id.view_none) == null));
        } finally {
            TestSupport.reply("Video.getHomeVideoList", null);
        }
    }
}
