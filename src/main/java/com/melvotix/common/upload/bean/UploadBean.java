/*
 * Plain holder for one upload slot; UploadManager reads originFile and, after a successful upload,
 * writes the two remote fields.
 */
package com.melvotix.common.upload.bean;

import android.text.TextUtils;

import java.io.File;

/**
 * 一个待上传的文件：本地文件，以及上传后服务器给出的文件名和访问地址。
 */
public class UploadBean {

    private File originFile;
    private String remoteFileName;
    private String remoteAccessUrl;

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

    public String getRemoteFileName() {
        return remoteFileName;
    }

    public void setRemoteFileName(String remoteFileName) {
        this.remoteFileName = remoteFileName;
    }

    public String getRemoteAccessUrl() {
        return remoteAccessUrl;
    }

    public void setRemoteAccessUrl(String remoteAccessUrl) {
        this.remoteAccessUrl = remoteAccessUrl;
    }

    /**
     * Empty when there is neither a local file nor a remote picture.
     */
    public boolean isEmpty() {
        // remoteFileName is not checked: a bean with only a remote name and no access URL counts
        // as empty.
        return originFile == null && TextUtils.isEmpty(remoteAccessUrl);
    }

    public void setEmpty() {
        // Clears all three fields, after which isEmpty returns true.
        originFile = null;
        remoteFileName = null;
        remoteAccessUrl = null;
    }
}
