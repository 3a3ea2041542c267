/*
 * Pairs an image file with a checked flag so a chooser list can track which files are selected;
 * the flag starts false until setChecked is called.
 */
package com.melvotix.im.bean;

import java.io.File;

public class ChatChooseImageBean {

    private File mImageFile;
    private boolean mChecked;

    public ChatChooseImageBean(File file) {
        mImageFile = file;
    }

    public File getImageFile() {
        return mImageFile;
    }

    public void setImageFile(File imageFile) {
        mImageFile = imageFile;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
