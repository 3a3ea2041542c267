package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Tencent IM SDK's V2TIMImageElem (not served): an image message element. There
 * is no cloud storage here, so the one image's URL is the local path it was sent from.
 */
public class V2TIMImageElem extends V2TIMElem {
    private final List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String imagePath) {
        // Only one image is listed here, unlike the SDK, which lists the original, a large and a
        // thumbnail image.
        imageList.add(new V2TIMImage(UUID.randomUUID().toString(), imagePath));
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    public static class V2TIMImage {
        private final String uuid;
        private final String url;

        public V2TIMImage(String uuid, String url) {
            this.uuid = uuid;
            this.url = url;
        }

        public String getUUID() {
            return uuid;
        }

        public String getUrl() {
            return url;
        }

        public void downloadImage(String path, V2TIMDownloadCallback callback) {
            download(url, path, callback);
        }
    }
}
