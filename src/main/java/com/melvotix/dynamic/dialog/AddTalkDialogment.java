/*
 * Shows a bottom sheet that lists topics fetched page by page from the server, and passes a tapped
 * topic to a registered listener. When the activity is created, it sets up a CommonRefreshView
 * with a vertical list and a DataHelper. The helper builds the adapter lazily, fetches each page
 * through DynamicApi.getTalks, and parses the response strings into TalkBean objects. One refresh
 * is then started. A tap reaches OnTalkSelectedListener only when one was set through
 * setOnTalkSelectedListener; otherwise taps do nothing.
 */
package com.melvotix.dynamic.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.dynamic.R;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.custom.ItemDecoration;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.dynamic.http.DynamicApi;
import com.melvotix.dynamic.adapter.DynamicAddTalkAdapter;
import com.melvotix.dynamic.bean.TalkBean;

import java.util.Arrays;
import java.util.List;

/**
 * 发布动态-添加话题
 */

public class AddTalkDialogment extends AbsDialogFragment implements OnItemClickListener<TalkBean> {

    private CommonRefreshView refreshView;
    private DynamicAddTalkAdapter adapter;
    private OnTalkSelectedListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_add_talk;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet is full width, fixed at 500dp tall, and anchored to the bottom edge, which
        // pairs with the bottom-to-top window animation.
        layoutParams.height = DisplayUtils.dpToPx(500);
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The decoration is given 7 as one of its spacing arguments, and edges are enabled so the
        // first and last items get spacing too.
        ItemDecoration decoration = new ItemDecoration(mContext, 0, 7, 0);
        decoration.setEdgeEnabled(true);
        refreshView.setItemDecoration(decoration);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<TalkBean>() {
            @Override
            public RefreshAdapter<TalkBean> getAdapter() {
                // The adapter is created on the first request and reused after that. Its click
                // listener is this dialog, so taps arrive in onItemClick below.
                if (adapter == null) {
                    adapter = new DynamicAddTalkAdapter(mContext);
                    adapter.setOnItemClickListener(AddTalkDialogment.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                DynamicApi.getTalks(p, callback);
            }

            @Override
            public List<TalkBean> processData(String[] info) {
                // Arrays.toString wraps the elements in brackets and joins them with ", ". If each
                // element is a JSON object string, {"{a}", "{b}"} becomes "[{a}, {b}]", which
                // fastjson reads as one JSON array of TalkBean.
                return JSON.parseArray(Arrays.toString(info), TalkBean.class);
            }

            @Override
            public void onRefreshStart() {

            }

            @Override
            public void onRefreshSuccess(List<TalkBean> list, int p) {

            }

            @Override
            public void onLoadMoreSuccess(List<TalkBean> list, int p) {

            }

            @Override
            public void onRefreshEnd() {

            }
        });
        // The first page is requested as soon as the list is wired up, so the sheet fills without
        // any user action.
        loadData();

    }

    private void loadData() {
        if (refreshView != null) {
            refreshView.refresh();
        }
    }

    @Override
    public void onItemClick(TalkBean bean, int position) {
        // A null bean or a missing listener is ignored. The sheet itself is not dismissed here.
        if (listener != null&&bean!=null) {
            listener.onTalkSelected(bean);
        }
    }

    public void setOnTalkSelectedListener(OnTalkSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    /**
     * Lets the caller receive the chosen topic.
     */
    public interface OnTalkSelectedListener {
        void onTalkSelected(TalkBean bean);
    }

}
