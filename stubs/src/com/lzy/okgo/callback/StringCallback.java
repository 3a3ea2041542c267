package com.lzy.okgo.callback;

/**
 * Stand-in for OkGo's StringCallback (not served): the body as text.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
