/*
 * Lets the user pick a reason to report the dynamic whose id arrives in the "dynamicId" extra. On
 * start it loads the reasons through DynamicApi.getReport, builds the adapter, and starts the
 * loading helper. The adapter calls report, which joins the reason name with any typed text and
 * submits the result through setReport. finishCallback shows the server message and closes the
 * screen on code 0. releaseResources cancels both requests and detaches the helper and adapter; it
 * runs on back press and again on destroy.
 */
package com.melvotix.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.callback.ProgressListener;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.LoadingHelper;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.dynamic.http.DynamicApi;
import com.melvotix.dynamic.adapter.DynamicReportAdapter;
import com.melvotix.dynamic.bean.DynamicReportBean;
import com.melvotix.video.R;

import java.util.Arrays;
import java.util.List;

public class DynamicReportActivity extends AbsActivity implements ProgressListener, DynamicReportAdapter.OnReportListener {

    private RecyclerView recyclerView;

    private LoadingHelper statusHelper;
    private DynamicReportAdapter adapter;
    private String dynamicId;
    /**
     * Shared by every submit. Code 0 leads to onBackPressed, which releases resources before
     * finishing, and msg is shown as a toast in every case.
     */
    private HttpCallback finishCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                onBackPressed();
            }
            ToastUtil.showToast(msg);
        }
    };

    /**
     * The id is passed through the "dynamicId" extra that initViews reads.
     */
    public static void start(Context context, String dynamicId) {
        Intent intent = new Intent(context, DynamicReportActivity.class);
        intent.putExtra("dynamicId", dynamicId);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_report;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.report));
        // May be null or empty. report then ignores every submit without feedback.
        this.dynamicId = getIntent().getStringExtra("dynamicId");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        statusHelper = new LoadingHelper(context, findViewById(android.R.id.content), this);
        // The adapter is created only for code 0. With any other code the list has no adapter and
        // statusHelper is not started.
        DynamicApi.getReport(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<DynamicReportBean> datas = JSON.parseArray(Arrays.toString(info), DynamicReportBean.class);
                    adapter = new DynamicReportAdapter(context, datas);
                    adapter.setReportListener(DynamicReportActivity.this);
                    if (recyclerView != null) {
                        recyclerView.setAdapter(adapter);
                    }
                    // statusHelper is null once releaseResources has run, for example after a back
                    // press before the response arrives.
                    if (statusHelper != null) {
                        statusHelper.start();
                    }
                }
            }
        });
    }

    @Override
    public void report(DynamicReportBean bean, String txt) {
        if (TextUtils.isEmpty(dynamicId)) {
            return;
        }
        if (bean == null) {
            ToastUtil.showToast(R.string.video_report_tip_3);
            return;
        }
        // For example, the name "Spam" with txt "ads" becomes "Spam ads", and an empty txt leaves
        // just "Spam".
        String content = bean.getName();
        if (!TextUtils.isEmpty(txt)) {
            content = content + " " + txt;
        }
        DynamicApi.setReport(dynamicId, content, finishCallback);
    }

    @Override
    public void onKeyboardHeightChanged(int translationY, int toolBarHeight) {
        if (recyclerView != null) {
            // Lifts the list by the toolbar height. When that height is positive, it scrolls to
            // the last item so the item stays visible above the keyboard.
            recyclerView.setTranslationY(-toolBarHeight);
        }
        if (toolBarHeight > 0 && adapter != null) {
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Nulling both fields makes a second call only cancel the requests again.
     */
    private void releaseResources() {
        DynamicApi.cancelRequest("Dynamic.getReport");
        DynamicApi.cancelRequest("Dynamic.setReport");
        if (statusHelper != null) {
            statusHelper.release();
        }
        statusHelper = null;
        if (adapter != null) {
            adapter.setReportListener(null);
        }
        adapter = null;
    }


    @Override
    public void onBackPressed() {
        releaseResources();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    @Override
    public boolean isSoftInputShowed() {
        return false;
    }
}
