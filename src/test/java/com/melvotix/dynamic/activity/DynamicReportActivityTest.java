/*
 * Checks the report page. It is opened through its start helper for post 101, a reason is picked
 * from the list, free text is typed, and the report is sent. A canned Dynamic.setReport reply
 * echoes the post id and content, so the toast shows exactly what was submitted; the reply is
 * cleared in finally.
 */
package com.melvotix.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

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

@RunWith(RobolectricTestRunner.class)
public class DynamicReportActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        AppState.getInstance().saveLogin("3001", "tk", true);
    }

    /**
     * Returns the first attached row whose text contains the words, or null. Rows not yet laid out
     * are not children, so they cannot match and callers poll with waitFor.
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
        DynamicReportActivity.start(RuntimeEnvironment.getApplication(), "101");
        DynamicReportActivity activity = Robolectric.buildActivity(DynamicReportActivity.class, TestSupport.nextStarted()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(TestSupport.waitFor(() -> row(list, "政治敏感") != null));
        row(list, "政治敏感").performClick();
        // Scrolls to the last item and idles so the layout runs before the edit field is filled.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edit)).setText("造谣");
        TestSupport.reply("Dynamic.setReport", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"${dynamicid}:${content}\",\"info\":[]}}");
        try {
            activity.findViewById(R.id.btn_report).performClick();
            assertTrue(TestSupport.waitFor(activity::isFinishing));
            // The content sent is the chosen reason and the typed text joined by one space,
            // reported for the id passed to start.
            assertEquals("101:政治敏感 造谣", ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.reply("Dynamic.setReport", null);
        }
    }
}
