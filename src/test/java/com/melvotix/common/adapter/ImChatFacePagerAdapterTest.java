/*
 * Shows ImChatFacePagerAdapter in a ViewPager with a listener that records calls as strings. It
 * checks there is one page of 21 cells, that the second cell shows R.mipmap.icon_face_02 and
 * reports its text and id on click, and that cell 20 reports delete.
 */
package com.melvotix.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.R;
import com.melvotix.common.callback.ChatActionListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImChatFacePagerAdapterTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void tappingAFaceGivesItsTextAndImageAndTheLastCellDeletes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new ImChatFacePagerAdapter(activity, new ChatActionListener() {
            @Override
            public void onFaceClick(String text, int resId) {
                calls.add(text + " " + resId);
            }

            @Override
            public void onFaceDeleteClick() {
                calls.add("delete");
            }
        }));
        activity.setContentView(pager);
        // Idling the main looper lets the pager attach and lay out its page so its children exist.
        shadowOf(Looper.getMainLooper()).idle();

        // Every face fits on a single page.
        assertEquals(1, pager.getAdapter().getCount());
        RecyclerView page = (RecyclerView) pager.getChildAt(0);
        // 21 children: the faces fill indices 0 to 19, and index 20 is the delete cell clicked
        // below.
        assertEquals(21, page.getChildCount());
        View second = page.getChildAt(1);
        // getCreatedFromResId is Robolectric's record of the resource a drawable was loaded from,
        // so this checks the image without comparing bitmaps.
        assertEquals(R.mipmap.icon_face_02, shadowOf(((ImageView) second).getDrawable()).getCreatedFromResId());
        second.performClick();
        page.getChildAt(20).performClick();
        // ArrayList.toString joins the calls as "[a, b]": first the face text, a space and its
        // resource id, then delete.
        assertEquals("[[大笑] " + R.mipmap.icon_face_02 + ", delete]", calls.toString());
    }
}
