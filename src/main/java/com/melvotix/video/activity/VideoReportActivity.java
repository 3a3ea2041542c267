/*
 * Shows the report reasons from VideoApi.getReport in a vertical RecyclerView, and this activity
 * acts as the adapter's report listener. When the user reports, the chosen reason's name plus any
 * extra text is sent with setReport for the video id taken from the intent, and a zero code closes
 * the screen. onDestroy cancels both requests and nulls recyclerView, so a reason list that
 * arrives late is not applied.
 */
package com.melvotix.video.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.dynamic.adapter.DynamicReportAdapter;
import com.melvotix.dynamic.bean.DynamicReportBean;
import com.melvotix.video.R;
import com.melvotix.video.http.VideoApi;

import java.util.Arrays;
import java.util.List;

/**
 * 举报视频：选择举报理由，可附加文字，提交后关闭页面。
 */
public class VideoReportActivity extends AbsActivity implements DynamicReportAdapter.OnReportListener {

    private RecyclerView recyclerView;
    private DynamicReportAdapter adapter;
    private String videoId;

    /**
     * The screen needs only the video id, carried under the videoId extra that initViews reads
     * back.
     */
    public static void start(Context context, String videoId) {
        Intent intent = new Intent(context, VideoReportActivity.class);
        intent.putExtra("videoId", videoId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_report;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.report));
        videoId = getIntent().getStringExtra("videoId");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        VideoApi.getReport(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && recyclerView != null) {
                    // info holds one JSON object per string; Arrays.toString joins them as [a, b],
                    // which parses as a JSON array of reasons.
                    List<DynamicReportBean> list = JSON.parseArray(Arrays.toString(info), DynamicReportBean.class);
                    adapter = new DynamicReportAdapter(context, list);
                    adapter.setReportListener(VideoReportActivity.this);
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void report(DynamicReportBean bean, String txt) {
        // Without a video id there is nothing to report, so the call returns silently.
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        // A null bean means no reason was chosen, so the user is told and nothing is sent.
        if (bean == null) {
            ToastUtil.showToast(R.string.video_report_tip_3);
            return;
        }
        // The content is the reason name, followed by a space and the extra text if there is any,
        // e.g. reason Spam with text ads gives "Spam ads".
        String content = bean.getName();
        if (!TextUtils.isEmpty(txt)) {
            content = content + " " + txt;
        }
        VideoApi.setReport(videoId, content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.showToast(msg);
                // The message is shown in both cases; only success closes the screen.
                if (code == 0) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        VideoApi.cancel("getReport");
        VideoApi.cancel("setReport");
        // Nulling the list view makes getReport's callback skip the adapter if its reply arrives
        // after destroy.
        recyclerView = null;
        super.onDestroy();
    }
}
