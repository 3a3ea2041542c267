/*
 * Drives CommonRefreshView's paging through a DataHelper that records each requested page number
 * in asked, sends it as the p parameter of a User.getFollowsList request and maps each returned
 * row to its name. Tests set the reply body, start loading with initData or a simulated drag, and
 * then call settled to wait until the expected number of requests has finished before they read
 * the adapter or the visible text. The reply bodies carry ${p}, so every row names the page that
 * produced it. The assertions therefore show both which pages were asked and whether their rows
 * were appended or replaced.
 */
package com.melvotix.common.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melvotix.app.TestSupport;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.HttpManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonRefreshViewTest {
    /** A page of two rows, each naming the page it came from. */
    private static final String FULL_PAGE = "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"name\":\"p${p}a\"},{\"name\":\"p${p}b\"}]}}";
    /**
     * One row against the page size of 2 set in setUp; the first test shows that after such a page
     * the view asks for no further page.
     */
    private static final String SHORT_PAGE = "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"name\":\"p${p}a\"}]}}";
    /**
     * No rows at all; on page 1 the second test expects the empty view and no load-more request.
     */
    private static final String EMPTY_PAGE = "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[]}}";

    private CommonRefreshView list;
    private Names adapter;
    /**
     * Page numbers in the order the DataHelper was asked, for example [1, 2, 3, 1, 2] after
     * loading, refreshing and loading again; settled compares its size with the expected request
     * count.
     */
    private final List<Integer> asked = new ArrayList<>();

    /** Rows are plain text views. */
    static class Names extends RefreshAdapter<String> {
        Names(Activity activity) {
            super(activity);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass; each row is a bare
            // TextView, so the list's text is just the names.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new Names(activity);
        list = new CommonRefreshView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Page size: FULL_PAGE has exactly this many rows, so it counts as a full page, and a
        // one-row page counts as short.
        list.setItemCount(2);
        list.setDataHelper(new CommonRefreshView.DataHelper<String>() {
            @Override
            public RefreshAdapter<String> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Recorded before the request goes out, so a page counts as asked even while its
                // reply is pending.
                asked.add(p);
                // The p sent here is what ${p} in the reply becomes: page 2 yields the rows p2a
                // and p2b.
                HttpManager.getInstance().requestGet("User.getFollowsList", "getFollowsList").params("p", p).execute(callback);
            }

            @Override
            public List<String> processData(String[] info) {
                List<String> names = new ArrayList<>();
                for (String row : info) {
                    // Each info element arrives as its own JSON string, so each row is parsed on
                    // its own to pull out name.
                    names.add(JSON.parseObject(row).getString("name"));
                }
                return names;
            }

            // Left empty because the tests read results from the adapter and the screen.
            @Override
            public void onRefreshSuccess(List<String> list, int listCount) {
            }

            @Override
            public void onLoadMoreSuccess(List<String> loadItemList, int loadItemCount) {
            }
        });
        // Attaching the list gives it a laid-out size, which drag needs in order to aim its
        // touches at the centre of the refresh layout.
        activity.setContentView(list);
    }

    @After
    public void tearDown() throws Exception {
        // Clears the User.getFollowsList reply after each test so it cannot carry into another.
        TestSupport.reply("User.getFollowsList", null);
    }

    /** Drags the list by dy pixels (negative: up) and lets go, as a finger would. */
    public static void drag(CommonRefreshView list, int dy) {
        // Takes the last SmartRefreshLayout among the direct children; if there is none, layout
        // stays null and the width lookup below throws.
        SmartRefreshLayout layout = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof SmartRefreshLayout) {
                layout = (SmartRefreshLayout) list.getChildAt(i);
            }
        }
        long t = SystemClock.uptimeMillis();
        int x = layout.getWidth() / 2;
        int y = layout.getHeight() / 2;
        // For dy = -600 the finger passes 0, -60, -300 and -600 pixels from the start, so the
        // moves grow gradually instead of jumping.
        int[] steps = {0, dy / 10, dy / 2, dy};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i < steps.length; i++) {
            // Moves are 16 ms apart and all share the down time t, which makes them one gesture.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + steps[i], 0));
        }
        // Release at the full offset: a negative dy drags content up, which the tests use to load
        // more, and a positive dy pulls down to refresh.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private boolean settled(int requests) throws InterruptedException {
        // True only if exactly requests pages were asked and OkGo has no call still running; the
        // extra waitFor with an always-true condition adds one more pass after that. Calling
        // settled with an unchanged count is how a test shows that a drag asked for nothing.
        return TestSupport.waitFor(() -> asked.size() == requests
                && com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0)
                && TestSupport.waitFor(() -> true);
    }

    @Test
    public void refreshAsksPageOneAndLoadingMoreAsksTheNextUntilAShortPage() throws Exception {
        TestSupport.reply("User.getFollowsList", FULL_PAGE);
        // initData asks for page 1 only.
        list.initData();
        assertTrue(settled(1));
        // Pulling up after a full page asks for page 2, and its rows are appended after those of
        // page 1.
        drag(list, -600);
        assertTrue(settled(2));
        assertEquals("[p1a, p1b, p2a, p2b]", adapter.getItems().toString());

        // a short page is the last one: pulling up again asks for nothing
        TestSupport.reply("User.getFollowsList", SHORT_PAGE);
        drag(list, -600);
        // Page 3 has one row, so it ends the paging, and the next drag must leave the count at 3.
        assertTrue(settled(3));
        drag(list, -600);
        assertTrue(settled(3));
        assertEquals("[1, 2, 3]", asked.toString());
        assertEquals("[p1a, p1b, p2a, p2b, p3a]", adapter.getItems().toString());

        // pulling down starts over from page 1, and loading more then asks page 2 again
        TestSupport.reply("User.getFollowsList", FULL_PAGE);
        drag(list, 600);
        // Pulling down asks for page 1 again, and its rows replace everything loaded so far.
        assertTrue(settled(4));
        assertEquals("[p1a, p1b]", adapter.getItems().toString());
        drag(list, -600);
        // Loading more after the refresh asks for page 2, not 4, so the page counter restarts with
        // each refresh.
        assertTrue(settled(5));
        assertEquals("[1, 2, 3, 1, 2]", asked.toString());
        assertEquals("[p1a, p1b, p2a, p2b]", adapter.getItems().toString());
    }

    @Test
    public void emptyFirstPageShowsTheEmptyViewUntilRowsCome() throws Exception {
        TestSupport.reply("User.getFollowsList", EMPTY_PAGE);
        list.initData();
        assertTrue(settled(1));
        // With no rows, only the empty view's text is shown.
        assertEquals("暂无数据 |", TestSupport.viewText(list));
        drag(list, -600);
        // A drag up on the empty list asks for nothing, so the count stays at 1.
        assertTrue(settled(1));

        TestSupport.reply("User.getFollowsList", FULL_PAGE);
        drag(list, 600);
        assertTrue(settled(2));
        // Pulling down once rows are available replaces the empty view with the two rows.
        assertEquals("p1a | p1b |", TestSupport.viewText(list));
    }
}
