/*
 * Lets the user report another user's photo by picking a reason from a list loaded from the
 * server. start passes the reported uid and photo id. initViews loads the reasons into a
 * DynamicReportAdapter and starts a LoadingHelper that reports keyboard height back here. The
 * adapter calls report with the chosen reason and any extra text; the joined text goes to
 * reportPhoto, and a success closes the screen. release cancels both tagged requests and detaches
 * the helper and adapter listener, and it runs on both back and destroy.
 */
package com.melvotix.main.activity;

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
import com.melvotix.dynamic.adapter.DynamicReportAdapter;
import com.melvotix.dynamic.bean.DynamicReportBean;
import com.melvotix.main.api.ServerApi;
import com.melvotix.video.R;

import java.util.Arrays;
import java.util.List;

public class PhotoReportActivity extends AbsActivity implements ProgressListener, DynamicReportAdapter.OnReportListener {
    private RecyclerView recyclerView;
    private DynamicReportAdapter adapter;
    private String toUid;
    private String photoId;
    private LoadingHelper loadingHelper;

    public static void start(Context context, String toUid, String photoId) {
        Intent intent = new Intent(context, PhotoReportActivity.class);
        intent.putExtra("toUid", toUid);//被举报人
        intent.putExtra("photo_id", photoId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_report;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.report));
        toUid = getIntent().getStringExtra("toUid");
        photoId = getIntent().getStringExtra("photo_id");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        loadingHelper = new LoadingHelper(context, findViewById(android.R.id.content), this);
        ServerApi.getPhotoReport(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString joins the strings as "[a, b]", which is a JSON array only
                    // when each info element is a JSON object's text.
                    List<DynamicReportBean> list = JSON.parseArray(Arrays.toString(info), DynamicReportBean.class);
                    adapter = new DynamicReportAdapter(context, list);
                    adapter.setReportListener(PhotoReportActivity.this);
                    if (recyclerView != null) {
                        recyclerView.setAdapter(adapter);
                    }
                    if (loadingHelper != null) {
                        // The keyboard tracking starts only after a successful load; a non-zero
                        // code leaves the list empty and shows nothing.
                        loadingHelper.start();
                    }
                }
            }
        });
    }


    @Override
    public void report(DynamicReportBean bean, String content) {
        // With no target uid the report is dropped without any message.
        if (TextUtils.isEmpty(toUid)) {
            return;
        }
        if (bean == null) {
            ToastUtil.showToast(R.string.video_report_tip_3);
            return;
        }
        String reason = bean.getName();
        if (!TextUtils.isEmpty(content)) {
            // The reason name and the typed text are joined with a space, e.g. "Spam" and "ads"
            // give "Spam ads"; empty text sends the name alone.
            reason = reason + " " + content;
        }
        ServerApi.reportPhoto(photoId, toUid, reason, reportCallback);
    }

    @Override
    public void onKeyboardHeightChanged(int state, int keyboardHeight) {
        if (recyclerView != null) {
            // Moves the list up by the keyboard height and, when the keyboard is open, scrolls to
            // the last item so it stays above the keyboard.
            recyclerView.setTranslationY(-keyboardHeight);
        }
        if (keyboardHeight > 0) {
            if (adapter != null) {
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    /**
     * One shared callback for every report; the server message is shown for both success and
     * failure, and only code 0 leaves the screen.
     */
    private HttpCallback reportCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                onBackPressed();
            }
            ToastUtil.showToast(msg);
        }
    };

    /**
     * Can run twice, once from back and again from destroy; nulling the fields makes the second
     * call skip the helper and adapter.
     */
    private void release() {
        ServerApi.cancelRequest("getPhotoReport");
        ServerApi.cancelRequest("reportPhoto");
        if (loadingHelper!=null){
            loadingHelper.release();
        }
        loadingHelper = null;
        if (adapter != null) {
            adapter.setReportListener(null);
        }
        adapter = null;

    }

    @Override
    public boolean isSoftInputShowed() {
        // Always false, telling the LoadingHelper the soft keyboard is never reported as shown by
        // this screen.
        return false;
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
