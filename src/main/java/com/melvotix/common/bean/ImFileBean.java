/*
 * Carries an image as either a URL string or a local File; each constructor sets only one and
 * leaves the other null, so readers must test which is present.
 */
package com.melvotix.common.bean;

import java.io.File;

public class ImFileBean {
    private String url;
    private File imgFile;

    public ImFileBean(String url) {
        this.url = url;
    }

    public ImFileBean(File imgFile) {
        this.imgFile = imgFile;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public File getImgFile() {
        return imgFile;
    }

    public void setImgFile(File imgFile) {
        this.imgFile = imgFile;
    }
}
