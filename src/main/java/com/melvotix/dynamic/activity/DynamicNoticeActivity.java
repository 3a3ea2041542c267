/*
 * Shows the user's dynamic notices as a paged list in a refresh view. The data helper fetches each
 * page through DynamicApi, parses the returned string array as a JSON list, and shows or hides the
 * empty view from that result. Tapping a notice opens its dynamic's details and, when position is
 * -1, first sends a read-notice request. Any non-null tap makes a later back press post
 * RefreshNoticeEvent. A DynamicNoticeDelEvent reloads the list. EventBus registration happens in
 * initViews and is undone in onDestroy, where both notice requests are also cancelled.
 */
package com.melvotix.dynamic.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dynamic.R;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.dynamic.http.DynamicApi;
import com.melvotix.dynamic.adapter.DynamicNoticeAdapter;
import com.melvotix.dynamic.bean.DynamicNoticeBean;
import com.melvotix.dynamic.event.DynamicNoticeDelEvent;
import com.melvotix.dynamic.event.RefreshNoticeEvent;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicNoticeActivity extends AbsActivity implements View.OnClickListener, OnItemClickListener<DynamicNoticeBean> {

    /**
     * Made visible whenever processData parses a null or empty list, and hidden otherwise.
     */
    private View emptyView;
    private CommonRefreshView refreshView;
    private DynamicNoticeAdapter adapter;
    private TextView publishButton;
    /**
     * Set by any tap on a non-null notice and never cleared; onBackPressed reads it.
     */
    private boolean needRefresh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_message;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(ResUtil.getString(R.string.dynamic_message));
        publishButton = (TextView) findViewById(R.id.btn_to_publish);
        emptyView = findViewById(R.id.view_empty);
        publishButton.setOnClickListener(this);
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<DynamicNoticeBean>() {

            @Override
            public RefreshAdapter<DynamicNoticeBean> getAdapter() {
                // Built on the first request and reused after that, so the click listener is
                // attached only once.
                if (adapter == null) {
                    adapter = new DynamicNoticeAdapter(context);
                    adapter.setOnItemClickListener(DynamicNoticeActivity.this);
                }
                return adapter;
            }

            @Override
            public void onRefreshSuccess(List<DynamicNoticeBean> list, int count) {

            }


            @Override
            public void onRefreshStart() {

            }

            @Override
            public void onLoadMoreSuccess(List<DynamicNoticeBean> list, int count) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                DynamicApi.getDynamicNoticeList(p, callback);
            }

            @Override
            public List<DynamicNoticeBean> processData(String[] info) {
                // Arrays.toString joins the elements as "[a, b]", so each element must be one JSON
                // object string. For example, the elements {"id":1} and {"id":2} become
                // "[{"id":1}, {"id":2}]", which fastjson parses into two beans.
                List<DynamicNoticeBean> list = JSON.parseArray(Arrays.toString(info), DynamicNoticeBean.class);
                if (list != null && list.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                return list;
            }
        });
        // Registration is needed to receive DynamicNoticeDelEvent and is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        reloadNotices();
    }

    private void reloadNotices() {
        // Guards against a call made before initViews has assigned refreshView.
        if (refreshView != null) {
            refreshView.initData();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is posted only on a back press, not when the activity finishes some other way.
        if (needRefresh) {
            EventBus.getDefault().post(new RefreshNoticeEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicNoticeDelEvent(DynamicNoticeDelEvent event) {
        reloadNotices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels any list or read request still in flight, so its callback does not run after the
        // screen is gone.
        DynamicApi.cancelRequest("Dynamic.GetDynamicNoticeList");
        DynamicApi.cancelRequest("Dynamic.SetReadNotice");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_to_publish) {
            startActivity(new Intent(context, DynamicPublishActivity.class));
        }
    }

    @Override
    public void onItemClick(DynamicNoticeBean bean, int position) {
        if (bean != null) {
            needRefresh = true;
            // Only position -1 sends the read request. A non-zero code shows the server message,
            // and success is silent.
            if (position == -1) {
                DynamicApi.setReadNotice(bean.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code != 0) {
                            ToastUtil.showToast(msg);
                        }
                    }
                });
            }
            // Opens the details at once, without waiting for the read request to finish.
            DynamicDetailsActivity.start(context, bean.getDynamics_info());
        }
    }
}
