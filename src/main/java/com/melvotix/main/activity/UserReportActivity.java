/*
 * Lets the user report another user. initViews reads the target uid, asks the server for the list
 * of report reasons, and fills a RecyclerView adapter with them. When the adapter calls report
 * with a chosen reason, the reason's name and any extra text are sent to the server. The shared
 * reportCallback closes the screen on success. release cancels both requests by tag and detaches
 * the adapter listener; both onBackPressed and onDestroy call it.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.callback.ProgressListener;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.LoadingHelper;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.dynamic.adapter.DynamicReportAdapter;
import com.melvotix.dynamic.bean.DynamicReportBean;
import com.melvotix.main.R;

import java.util.Arrays;
import java.util.List;

@Route(path = "/main/UserReportActivity")
public class UserReportActivity extends AbsActivity implements ProgressListener, DynamicReportAdapter.OnReportListener {
    private String toUid;
    private RecyclerView recyclerView;
    private DynamicReportAdapter adapter;
    private LoadingHelper statusView;
    /**
     * On a code of 0 it goes back and shows the fixed success tip; the server message is shown
     * afterwards in every case.
     */
    private HttpCallback reportCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                onBackPressed();
                ToastUtil.showToast(ResUtil.getString(R.string.video_report_tip_4));
            }
            ToastUtil.showToast(msg);
        }
    };

    public static void start(Context context, String toUid) {
        Intent intent = new Intent(context, UserReportActivity.class);
        intent.putExtra("toUid", toUid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return com.melvotix.video.R.layout.activity_video_report;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(com.melvotix.video.R.string.report));
        // If this extra is missing or empty, report returns without doing anything.
        toUid = getIntent().getStringExtra("toUid");
        recyclerView = findViewById(com.melvotix.video.R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        statusView = new LoadingHelper(context, findViewById(android.R.id.content), this);
        ServerApi.getReportList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString joins the elements inside brackets with ", ", which forms a
                    // JSON array when each element is an object string; for example ["{…}","{…}"]
                    // becomes "[{…}, {…}]".
                    List<DynamicReportBean> list = JSON.parseArray(Arrays.toString(info), DynamicReportBean.class);
                    adapter = new DynamicReportAdapter(context, list);
                    adapter.setReportListener(UserReportActivity.this);
                    if (UserReportActivity.this.recyclerView != null) {
                        UserReportActivity.this.recyclerView.setAdapter(adapter);
                    }
                    // The loading helper is started only after the adapter is attached, and only
                    // when the server returns code 0.
                    if (statusView != null) {
                        statusView.start();
                    }
                }
            }
        });
    }

    @Override
    public void report(DynamicReportBean dynamicReportBean, String content) {
        if (TextUtils.isEmpty(toUid)) return;
        if (dynamicReportBean == null) {
            ToastUtil.showToast(com.melvotix.video.R.string.video_report_tip_3);
            return;
        }
        ServerApi.reportUser(toUid, TextUtils.isEmpty(content) ? dynamicReportBean.getName() : dynamicReportBean.getName() + " " + content, reportCallback);
    }

    @Override
    public void onKeyboardHeightChanged(int enable, int visibleHeight) {
        if (recyclerView != null) {
            recyclerView.setTranslationY(-visibleHeight);
        }
        if (visibleHeight > 0 && adapter != null) {
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public boolean isSoftInputShowed() {
        return false;
    }

    /**
     * Can run twice, from back and then destroy; the null checks make the second pass only repeat
     * the cancel calls.
     */
    private void release() {
        ServerApi.cancelByTag("reportUserLlist");
        ServerApi.cancelByTag("reportUser");
        if (statusView != null) {
            statusView.release();
        }
        statusView = null;
        if (adapter != null) {
            adapter.setReportListener(null);
        }
        adapter = null;
    }

    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }
}
