package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMSoundElem (not served): a voice message element. There
 * is no cloud storage here, so its URL is the local path it was sent from.
 */
public class V2TIMSoundElem extends V2TIMElem {
    private final String uuid;
    private final String url;
    private final int duration;

    public V2TIMSoundElem(String uuid, String url, int duration) {
        this.uuid = uuid;
        this.url = url;
        this.duration = duration;
    }

    public String getUUID() {
        return uuid;
    }

    /**
     * Seconds.
     */
    public int getDuration() {
        return duration;
    }

    public void getUrl(V2TIMValueCallback<String> callback) {
        if (url != null) {
            callback.onSuccess(url);
        } else {
            callback.onError(-1, "no url");
        }
    }

    public void downloadSound(String path, V2TIMDownloadCallback callback) {
        download(url, path, callback);
    }
}
