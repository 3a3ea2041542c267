/*
 * Covers the photo wall. The wall list shows the items from the reply plus a trailing add tile.
 * Tapping an item opens the detail screen with the item passed as extras. Tapping the add tile
 * opens a choice dialog that leads to the image chooser. The second test uses that chooser:
 * confirming with nothing picked shows a toast, and after a pick it sends the wall request and
 * returns to the wall.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;
import com.melvotix.main.bean.WallBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyWallActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void wallItemsOpenFullAndTheAddTileOffersPhotoOrVideo() throws Exception {
        MyWallActivity activity = Robolectric.buildActivity(MyWallActivity.class).setup().get();
        RecyclerView wall = activity.findViewById(R.id.recyclerView);
        // two items and the add tile
        assertTrue(TestSupport.waitFor(() -> wall.getAdapter().getItemCount() == 3));
        // Row 1 is item 402, a video. It arrives with wallImageSize 2 and the whole bean as a
        // parcelable.
        MainTests.row(wall, 1).performClick();
        Intent full = TestSupport.nextStarted();
        assertEquals(MyWallDetailActivity.class.getName(), full.getComponent().getClassName());
        assertTrue(full.getBooleanExtra("wallIsVideo", false));
        assertEquals(2, full.getIntExtra("wallImageSize", 0));
        assertEquals("402", ((WallBean) full.getParcelableExtra("wallBean")).getId());
        MainTests.pause();
        MainTests.row(wall, 2).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(com.melvotix.common.R.id.container)).getChildAt(0).performClick();
        assertEquals(MyWallChooseImageActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void anAlbumPhotoIsPutOnTheWall() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWallChooseImageActivity.class);
        // wallAction 0 comes back as the type in the final toast.
        intent.putExtra("wallAction", 0);
        intent.putExtra("wallOldId", "0");
        MyWallChooseImageActivity activity = Robolectric.buildActivity(MyWallChooseImageActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals(activity.getString(R.string.wall_choose_image), ShadowToast.getTextOfLatestToast());
        RecyclerView album = MainTests.list(activity.findViewById(R.id.refreshView));
        // Waits for at least two album rows before scanning, since the list fills after setup.
        assertTrue(TestSupport.waitFor(() -> album.getAdapter() != null && album.getAdapter().getItemCount() >= 2));
        for (int i = 0; i < album.getAdapter().getItemCount(); i++) {
            // Clicks the first row whose view type is 0, then stops.
            if (album.getAdapter().getItemViewType(i) == 0) {
                MainTests.row(album, i).performClick();
                break;
            }
        }
        TestSupport.reply("Wall.SetWall", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"${type}:${newid}\",\"info\":[]}}");
        try {
            MainTests.pause();
            activity.findViewById(R.id.btn_confirm).performClick();
            assertEquals(MyWallActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
            // The toast echoes the request as type:newid, here 0 and 301.
            assertEquals("0:301", ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.reply("Wall.SetWall", null);
        }
    }
}
