/*
 * Uploads two UploadBeans through UploadManager: one backed by a local file, and one that only has
 * a remote URL. The file-backed bean must get a remote name and a URL of the form serverHost +
 * "/files/" + name, and downloading that URL must return exactly the written bytes. The other bean
 * must come back unchanged.
 */
package com.melvotix.common.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.upload.bean.UploadBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void imageIsUploadedAndItsUrlServesTheSameBytes() throws Exception {
        AppState.getInstance().saveLogin("1001", "tk1001", false);
        // Includes 0 and 0xff so that any text or charset handling along the way would show up as
        // a byte mismatch.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, (byte) 0xff, 7};
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        Files.write(image.toPath(), png);
        UploadBean photo = new UploadBean(image);
        // This bean has no local file, only an existing URL, and is expected to pass through
        // without being uploaded.
        UploadBean kept = new UploadBean();
        kept.setRemoteAccessUrl("http://old/pic.png");
        Boolean[] ok = new Boolean[1];

        new UploadManager(RuntimeEnvironment.getApplication()).upload(Arrays.asList(photo, kept), true, new UploadCallback() {
            @Override
            public void onUploadFinished(List<UploadBean> beans, boolean success) {
                ok[0] = success;
            }
        });

        // ok stays null until onUploadFinished runs, so waiting on it waits for the whole batch.
        assertTrue(TestSupport.waitFor(() -> ok[0] != null));
        assertTrue(ok[0]);
        assertTrue(photo.getRemoteFileName().endsWith("avatar.png"));
        // For example, the name "x_avatar.png" would give serverHost + "/files/x_avatar.png".
        assertEquals(AppState.serverHost + "/files/" + photo.getRemoteFileName(), photo.getRemoteAccessUrl());
        // Downloads with plain java.net, independently of the app's HTTP client.
        try (InputStream in = new URL(photo.getRemoteAccessUrl()).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
        assertEquals("http://old/pic.png", kept.getRemoteAccessUrl());
        // A null remote file name shows this bean was never sent.
        assertNull(kept.getRemoteFileName());
    }
}
