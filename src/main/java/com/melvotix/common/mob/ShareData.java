/*
 * Mutable holder for a web-link share: title, description, thumbnail URL and target URL, which
 * ShareHelper copies into a UMWeb. Nothing is validated here, and each field stays null until set.
 */
package com.melvotix.common.mob;

public class ShareData {
    private String title;
    private String description;
    private String thumbUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String _title) {
        title = _title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String _description) {
        description = _description;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String _thumbUrl) {
        thumbUrl = _thumbUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String _url) {
        url = _url;
    }
}
