/*
 * Resolves a path in the app's private files folder, making the subfolder first so the caller can
 * open the file right away.
 */
package com.melvotix.common.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /**
     * The file name under the app's files folder dir, which is created when missing. The file
     * itself is not created.
     */
    public static File getFile(Context context, String dir, String name) {
        // mkdirs creates nested parts such as "a/b" as well.
        File folder = new File(context.getFilesDir(), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, name);
    }
}
