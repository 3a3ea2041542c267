/*
 * Robolectric tests for the single-image chat picker and the multi-image picker, both reading the
 * gallery through a content provider registered under the MediaStore authority. setUp writes three
 * files into the app cache, one of them empty. Each test registers a provider holding the files it
 * needs. The tests then click grid cells and check the toasts, whether the activity finishes, and
 * the result it returns.
 */
package com.melvotix.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvotix.app.TestSupport;
import com.melvotix.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** The two image pickers over the device's gallery (MediaStore). */
@RunWith(RobolectricTestRunner.class)
public class ChatChooseImageActivityTest {
    private File older;
    private File newer;
    /**
     * A zero-byte file, so the pickers list it but must not let it be chosen.
     */
    private File broken;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        older = new File(dir, "older.jpg");
        newer = new File(dir, "newer.png");
        broken = new File(dir, "broken.png");
        Files.write(older.toPath(), new byte[]{1, 2, 3});
        Files.write(newer.toPath(), new byte[]{4, 5, 6});
        // Each test starts with fresh files, because setUp rewrites them before every test.
        Files.write(broken.toPath(), new byte[0]);
    }

    /** The device's gallery as MediaStore answers the pickers: the files' paths, oldest first. */
    public static class Gallery extends ContentProvider {
        /**
         * The provider answers every query with one DATA column, whatever the uri, projection,
         * selection or sort order, and its rows follow this array's order. Its other operations
         * change nothing.
         */
        private final File[] files;

        Gallery(File... files) {
            this.files = files;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            for (File f : files) {
                cursor.addRow(new Object[]{f.getAbsolutePath()});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static void gallery(File... files) {
        // Each test registers a new provider under the MediaStore authority, replacing the gallery
        // from earlier tests.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(files));
    }

    private static View cell(Activity activity, int position) throws Exception {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Waits until the adapter is set and at least position + 1 cells are laid out. The index
        // counts laid-out children, so it only works while every cell fits on screen.
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > position));
        return grid.getChildAt(position);
    }

    @Test
    public void chatPickerReturnsTheOneChosenImageNewestFirst() throws Exception {
        // The provider lists older, broken, newer. Drawn newest first, the grid shows newer at 0,
        // broken at 1 and older at 2, so waiting on cell 2 means all three are shown.
        gallery(older, broken, newer);
        ChatChooseImageActivity activity = Robolectric.buildActivity(ChatChooseImageActivity.class).setup().get();
        cell(activity, 2);
        activity.findViewById(R.id.btn_send).performClick();
        // Sending with nothing selected shows a toast and does not finish.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        cell(activity, 1).performClick();   // the empty file can't be chosen
        activity.findViewById(R.id.btn_send).performClick();
        // The click on the empty file selected nothing, so sending still does nothing.
        assertFalse(activity.isFinishing());
        cell(activity, 0).performClick();
        activity.findViewById(R.id.btn_send).performClick();
        assertTrue(activity.isFinishing());
        // The result carries one path, that of newer, which is cell 0, under "selectedImagePath".
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(newer.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("selectedImagePath"));
    }

    @Test
    public void sharedPickerKeepsToItsLimit() throws Exception {
        gallery(older, newer);
        // With "MaxPicNum" set to 1, a second selection is refused with a toast naming the limit.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseMutiImageActivity.class).putExtra("MaxPicNum", 1);
        ChooseMutiImageActivity activity = Robolectric.buildActivity(ChooseMutiImageActivity.class, intent).setup().get();
        cell(activity, 0).performClick();
        cell(activity, 1).performClick();
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_send).performClick();
        assertTrue(activity.isFinishing());
        // The multi picker returns an ArrayList under the same key, holding only the first chosen
        // cell, newer.
        assertEquals(new ArrayList<>(Collections.singletonList(newer.getAbsolutePath())),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("selectedImagePath"));
    }

    @Test
    public void emptyGalleryShowsTheEmptyViewAndSendsNothing() throws Exception {
        gallery();
        ChatChooseImageActivity activity = Robolectric.buildActivity(ChatChooseImageActivity.class).setup().get();
        // With no rows from the provider, the empty view is shown.
        assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.no_data).getVisibility() == View.VISIBLE));
        activity.findViewById(R.id.btn_send).performClick();
        // The send button gives a different toast here ("no images") than in the nothing-selected
        // case, and the activity stays open.
        assertEquals("暂无图片", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
