/*
 * openUrlWithUserInfo builds the Intent, appending the query parameters before the URL goes into
 * the "url" extra that initViews later loads. The WebView is created in code inside R.id.container
 * rather than taken from the layout, and onDestroy removes it from that container and destroys it.
 */
package com.melvotix.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.melvotix.common.AppState;
import com.melvotix.common.util.StringUtil;
import com.melvotix.common.CommonAppContext;
import com.melvotix.common.R;

/**
 * 网页页面：标题取网页标题，地址后附带与 WebDialogment 相同的用户参数。
 */
public class WebViewActivity extends AbsActivity {

    private WebView webView;

    public static void openUrlWithUserInfo(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", appendUserInfo(url));
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity caller keeps the page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String appendUserInfo(String url) {
        // Picks the separator so the parameters join any existing query: "/page" becomes
        // "/page?uid=...", while "/page?a=1" becomes "/page?a=1&uid=...".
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
        url+="&phonestate="+AppState.getInstance().getDeviceModel()+AppState.getInstance().getOsVersion();
        // a value the device lacks goes as "", as in HttpManager's requests
        url+=StringUtil.concat("&internet=", AppState.getInstance().getNetworkType());
        url+="&lat="+AppState.getInstance().getLocationLat();
        url+="&lng="+AppState.getInstance().getLocationLng();
        url+=StringUtil.concat("&city=", AppState.getInstance().getLocationCity());
        url+="&systime="+System.currentTimeMillis();
        return url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initViews() {
        FrameLayout container = findViewById(R.id.container);
        // Built with the activity context and added at full width and height, since -1 is
        // MATCH_PARENT for both sizes.
        webView = new WebView(context);
        webView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        container.addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs for every page the WebView loads, so the title follows navigation.
                setTitleText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Detaches the WebView from its parent before destroy(), and does so before
        // super.onDestroy(); the null check covers the case where initViews never ran.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }
}
