/*
 * Static request builders for real-name verification. Each one sends the uid and token that
 * AppState holds at call time, plus its own fields. submitAuth and setAuth hit the same
 * Auth.setAuth endpoint under the same tag: one sends a name and ID number, the other a photo's
 * remote name.
 */
package com.melvotix.common.http;

import com.melvotix.common.AppState;

/**
 * 实名认证请求: the current real-name state (tag getAuth) and the submitted name and ID number
 * (tag setAuth).
 */
public class DigitResources {

    /**
     * Passes the tag straight to HttpManager.cancelTag; use the same string given as the second
     * argument of requestGet, such as getAuth or setAuth.
     */
    public static void cancelRequest(String tag) {
        HttpManager.getInstance().cancelTag(tag);
    }

    public static void getAuthInfo(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Auth.getAuth", "getAuth")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }

    public static void submitAuth(String name, String idNumber, HttpCallback callback) {
        // Sends the name, and the ID number under the key account rather than a name of its own.
        HttpManager.getInstance().requestGet("Auth.setAuth", "setAuth")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("name", name)
                .params("account", idNumber)
                .execute(callback);
    }

    /**
     * The real-person photo (HumanAuthActivity): the uploaded image's remote file name.
     */
    public static void setAuth(String image, HttpCallback callback) {
        // Sends only the photo's remote name under thumb, with no name or account.
        HttpManager.getInstance().requestGet("Auth.setAuth", "setAuth")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("thumb", image)
                .execute(callback);
    }
}
