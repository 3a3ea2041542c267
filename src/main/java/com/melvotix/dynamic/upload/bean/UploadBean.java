/*
 * Holds one file of an upload batch, which the uploader reads from originFile and writes back into
 * remoteFileName.
 */
package com.melvotix.dynamic.upload.bean;

import java.io.File;

/**
 * One file to upload: the local file, its type (1 image, 4 audio), whether it is picked in the
 * image chooser, and the name the server gave it once uploaded.
 */
public class UploadBean {
    private File originFile;
    /**
     * Stays 0 unless set; the voice comment path sets 4 before uploading.
     */
    private int type;
    /**
     * Has no effect on the upload itself and starts false.
     */
    private boolean checked;
    /**
     * Null until DefaultImageUploader copies the uploaded name in.
     */
    private String remoteFileName;

    public UploadBean() {
    }

    public UploadBean(File originFile) {
        this.originFile = originFile;
    }

    public File getOriginFile() {
        return originFile;
    }

    public void setOriginFile(File originFile) {
        this.originFile = originFile;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getRemoteFileName() {
        return remoteFileName;
    }

    public void setRemoteFileName(String remoteFileName) {
        this.remoteFileName = remoteFileName;
    }
}
