/*
 * Tests the options menu of the screen for a single wall photo. open builds the activity from a
 * WallBean with id 401 and a wall image count. more taps the more button and returns the container
 * of the dialog it shows, whose children are the menu entries. The tests check that deletion is
 * offered only when the wall holds more than one image, and that replacing with a video starts the
 * video picker for the same item.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.LinearLayout;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class MyWallDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    private MyWallDetailActivity open(int wallSize) {
        WallBean photo = new WallBean();
        photo.setId("401");
        photo.setThumb("http://127.0.0.1:18080/files/w401.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWallDetailActivity.class);
        intent.putExtra("wallBean", (Parcelable) photo);
        // wallImageSize is the number of images on the wall, and it decides whether a delete entry
        // is added to the menu.
        intent.putExtra("wallImageSize", wallSize);
        return Robolectric.buildActivity(MyWallDetailActivity.class, intent).setup().get();
    }

    private LinearLayout more(MyWallDetailActivity activity) {
        activity.findViewById(R.id.btn_more).performClick();
        // Returns the latest dialog's container, so it must be called right after the click that
        // shows the menu.
        return ShadowDialog.getLatestDialog().findViewById(com.melvotix.common.R.id.container);
    }

    @Test
    public void aWallPhotoIsDeletedOnlyWhenOthersRemain() throws Exception {
        // With one image the menu has two entries and no delete. With two images a third entry, at
        // index 2, is the delete option.
        assertEquals(2, more(open(1)).getChildCount());
        MyWallDetailActivity activity = open(2);
        LinearLayout menu = more(activity);
        assertEquals(activity.getString(R.string.delete), ((TextView) menu.getChildAt(2)).getText().toString());
        menu.getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.melvotix.common.R.id.btn_confirm).performClick();
        // Confirming the deletion finishes the activity only after the request completes, so the
        // test waits instead of asserting at once.
        assertTrue(TestSupport.waitFor(activity::isFinishing));
    }

    @Test
    public void replacingWithAVideoOpensTheVideoPicker() throws Exception {
        // Entry 1 is the replace-with-video option, and the started picker intent must carry the
        // photo's id 401 as wallOldId.
        more(open(1)).getChildAt(1).performClick();
        Intent pick = TestSupport.nextStarted();
        assertEquals(MyWallChooseVideoActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("401", pick.getStringExtra("wallOldId"));
    }
}
