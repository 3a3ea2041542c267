/*
 * Shows a centered dialog with a title and a WebView that is built in code and added to a scroll
 * container. The WebView loads the "web_url" argument with the user's session and device details
 * appended as query parameters. Links tapped inside the page open in the same WebView and are
 * logged. Arguments must be set before the activity is created; without them the dialog stays
 * empty. onDestroy detaches and destroys the WebView.
 */
package com.melvotix.common.dialog;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.CommonAppContext;
import com.melvotix.common.R;
import com.melvotix.common.util.LogUtils;

public class WebDialogment extends AbsDialogFragment implements View.OnClickListener {

    private WebView webView;
    private TextView titleView;
    private ViewGroup scrollContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_web;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attrs.gravity = Gravity.CENTER;
        window.setAttributes(attrs);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle data = getArguments();
        // With no arguments, no title, close handler or WebView is set up, so only cancelling can
        // close the dialog.
        if (data == null) {
            return;
        }

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(data.getString("web_title"));

        findViewById(R.id.btn_close).setOnClickListener(this);

        scrollContainer = (ViewGroup) findViewById(R.id.scroll_container);

        webView = new WebView(mContext);
        // Both -1 values are MATCH_PARENT, so the WebView fills the scroll container.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        webView.setLayoutParams(layoutParams);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollContainer.addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, so on older devices the call is skipped.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); //注意 重要
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.log("H5-------->" + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //  加载开始  onPageStarted
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 加载完  onPageFinished
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);


            }
        });

        // The "web_url" argument must be present, because contains is called on it directly.
        String url = data.getString("web_url");
        // Picks the separator. A URL without a query gets "?uid=...", while one that already ends
        // in "?x=1" gets "&uid=...".
        if (!url.contains("?")){
            url += "?";
        }else {
            url += "&";
        }
        url += "uid="+ AppState.getInstance().getUid();
        url += "&token="+AppState.getInstance().getToken();
        url+="&version="+AppState.getInstance().getVersionName();
        url+="&model="+AppState.getInstance().getDeviceModel();
        url+="&system="+AppState.getInstance().getOsVersion();
        url+="&package="+CommonAppContext.instance.getPackageName();
        url+="&mac="+AppState.getInstance().getMacAddress();
        // phonestate joins the device model and the OS version with no separator, and systime is
        // the current time in milliseconds.
        url+="&phonestate="+AppState.getInstance().getDeviceModel()+AppState.getInstance().getOsVersion();
        url+="&internet="+AppState.getInstance().getNetworkType();
        url+="&lat="+AppState.getInstance().getLocationLat();
        url+="&lng="+AppState.getInstance().getLocationLng();
        url+="&city="+AppState.getInstance().getLocationCity();
        url+="&systime="+System.currentTimeMillis();
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent and destroyed before super.onDestroy runs;
            // the null check covers dialogs that never got arguments.
            ViewGroup viewGroup = ((ViewGroup) webView.getParent());
            if (viewGroup != null) {
                viewGroup.removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }
}
