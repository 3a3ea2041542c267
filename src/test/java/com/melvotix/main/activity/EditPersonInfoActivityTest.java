/*
 * Tests the profile editor. It is started with a photo wall of two WallBeans and a
 * User.setUserMessage reply whose msg echoes the saved nickname, birthday, signature and
 * photo_wall. Each test reads that toast to see exactly which values were sent: a new nickname
 * with a photo posted through EventBus, a deleted photo after a blank name is refused, and a
 * signature returned from EditNickSignActivity.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.dynamic.upload.bean.UploadBean;
import com.melvotix.dynamic.event.ImgEvent;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;
import com.melvotix.main.bean.WallBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EditPersonInfoActivityTest {
    /** The saved values come back as the message. */
    private static final String SAVED = "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"${nickname}|${birthday}|${signature}|${photo_wall}\","
            + "\"info\":[{\"avatar\":\"a.png\",\"user_nickname\":\"${nickname}\"}]}}";
    private EditPersonInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        // a user of its own: the stand-in keeps what this one saves
        MainTests.signIn("6");
        TestSupport.reply("User.setUserMessage", SAVED);
        // The starting wall is w1.png and w2.png, so the counter begins at 2 of 8.
        ArrayList<WallBean> wall = new ArrayList<>();
        for (String thumb : new String[]{"w1.png", "w2.png"}) {
            WallBean bean = new WallBean();
            bean.setThumb(thumb);
            wall.add(bean);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPersonInfoActivity.class);
        intent.putExtra("imageList", wall);
        activity = Robolectric.buildActivity(EditPersonInfoActivity.class, intent).setup().get();
        // Waiting for a nickname ensures the profile has loaded before tests read sex, birthday or
        // the wall.
        assertTrue(TestSupport.waitFor(() -> !text(R.id.et_user_nick).isEmpty()));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reply("User.setUserMessage", null);
    }

    /**
     * Reads any text view by id; it serves both for plain labels and for edit fields.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editedProfileWithANewPhotoIsSavedAndShowsAgain() throws Exception {
        assertEquals("男", text(R.id.tv_user_sex));
        assertEquals("2000-01-01", text(R.id.tv_user_birth));
        assertEquals("照片墙（2/8）", text(R.id.photo_num));
        ((EditText) activity.findViewById(R.id.et_user_nick)).setText("晨风");
        // a photo picked in the album screen
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wall.png");
        // Writes a small real file so the picked path points at an existing file.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Posting an ImgEvent hands the picked photo to the open editor, and the wall grows from 2
        // to 3.
        EventBus.getDefault().post(new ImgEvent(new ArrayList<>(Collections.singletonList(new UploadBean(photo)))));
        assertEquals("照片墙（3/8）", text(R.id.photo_num));
        activity.findViewById(R.id.tv_save_click).performClick();
        Intent home = TestSupport.nextStarted();
        assertEquals(UserHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("6", home.getStringExtra("toUid"));
        String saved = ShadowToast.getTextOfLatestToast();
        // photo_wall lists the old thumbs and then the upload, whose name is a number prefixed to
        // wall.png, so the pattern allows any digits there.
        assertTrue(saved, saved.matches("晨风\\|2000-01-01\\|你好\\|w1\\.png,w2\\.png,\\d+_wall\\.png"));
        assertTrue(activity.isFinishing());
        // the new name on my home page and on the Me tab
        UserHomePageActivity page = Robolectric.buildActivity(UserHomePageActivity.class, home).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(page).contains("晨风")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_group)).getChildAt(3).performClick();
        assertTrue(TestSupport.waitFor(() -> "晨风".equals(((TextView) main.findViewById(R.id.name)).getText().toString())));
    }

    @Test
    public void deletedPhotoLeavesTheWallAndAnEmptyNicknameIsRefused() throws Exception {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Deleting the first tile removes w1.png, leaving 1 of 8, with w2.png as the only wall
        // entry that gets saved.
        MainTests.row(grid, 0).findViewById(R.id.img_delete).performClick();
        assertEquals("照片墙（1/8）", text(R.id.photo_num));
        ((EditText) activity.findViewById(R.id.et_user_nick)).setText(" ");
        // A single space counts as an empty nickname, so the save is refused and nothing starts.
        activity.findViewById(R.id.tv_save_click).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.nextStarted());
        ((EditText) activity.findViewById(R.id.et_user_nick)).setText("我自己");
        activity.findViewById(R.id.tv_save_click).performClick();
        // The saved fields keep the loaded birthday and signature plus the remaining w2.png.
        assertTrue(TestSupport.waitFor(() -> "我自己|2000-01-01|你好|w2.png".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void signatureWrittenInTheTextEditorComesBack() throws Exception {
        // The text editor is built on its own with a title and the current signature as its
        // content.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNickSignActivity.class);
        intent.putExtra("title", "个性签名");
        intent.putExtra("content", "你好");
        EditNickSignActivity editor = Robolectric.buildActivity(EditNickSignActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_announce)).setText("今天也要开心");
        // The counter shows the characters typed out of the 40 allowed; the new signature has 6.
        assertEquals("6/40", ((TextView) editor.findViewById(R.id.tv_anno_num)).getText().toString());
        editor.findViewById(R.id.tv_finish_click).performClick();
        assertTrue(editor.isFinishing());
        // text reads the profile editor built in setUp, which now shows the signature the text
        // editor returned.
        assertEquals("今天也要开心", text(R.id.et_user_sign));
    }
}
