/*
 * Shows a list of quick-reply texts and sends the tapped one back to the chat. Each time the
 * activity resumes, loadUsedTexts merges the texts saved in the local database with a
 * server-supplied phrase list cached in AppState, replaces the adapter's items with the result and
 * redraws. Tapping an entry posts a SendUsedTextEvent carrying its content over EventBus and
 * closes the screen. The add button opens AddUsedTextActivity, and the reload in onResume picks up
 * whatever was added there.
 */
package com.melvotix.im.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.im.R;
import com.melvotix.im.adapter.UsedTextAdapter;
import com.melvotix.im.api.ImApi;
import com.melvotix.im.bean.UsedTextMsgBean;
import com.melvotix.im.db.UsedTextDbManager;
import com.melvotix.im.db.bean.UsedTextBean;
import com.melvotix.im.event.SendUsedTextEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UsedTextActivity extends AbsActivity implements View.OnClickListener,UsedTextAdapter.OnMessageClickListener {


    private CommonRefreshView refreshView;
    private UsedTextAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_used_text;
    }
    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(ResUtil.getString(R.string.used_text));
        refreshView = findViewById(R.id.rv_used_text);
        refreshView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new UsedTextAdapter(context);
        adapter.setOnMessageClickListener(this);
        refreshView.setRecyclerViewAdapter(adapter);
        findViewById(R.id.btn_add).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than only in initViews means that returning from the add screen
        // shows the new entry.
        loadUsedTexts();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            AddUsedTextActivity.start(context);
        }
    }

    private void loadUsedTexts() {
        final List<UsedTextMsgBean> messages = new ArrayList<>();
        List<UsedTextBean> list = UsedTextDbManager.getInstance().queryUsedTexts();
        if (list != null && list.size() > 0) {
            // Database rows are shown in reverse query order, so rows a, b, c appear as c, b, a,
            // and they always come ahead of the server phrases.
            Collections.reverse(list);
            for (int i = 0; i < list.size(); i++) {
                messages.add(new UsedTextMsgBean(list.get(i).getId(), list.get(i).getContent(), true));
            }
        }
        // A null list means nothing has been fetched yet; once fetched it is stored in AppState,
        // so later loads skip the network call.
        List<String> blockList = AppState.getInstance().getBlockList();
        if (blockList == null) {
            ImApi.getMsgList(AppState.getInstance().getUser().getSex(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] list) {
                    // The adapter is updated only for code 0 with a non-empty array; otherwise the
                    // server message is toasted and the adapter keeps its earlier items.
                    if (code == 0 && list.length > 0) {
                        List<String> blockList = Arrays.asList(list);
                        if (blockList != null) {
                            AppState.getInstance().setBlockList(blockList);
                            for (int i = 0; i < blockList.size(); i++) {
                                // Server phrases get negative ids counting down from -1 (index 0
                                // gives -1, index 2 gives -3) and the false flag, while database
                                // rows keep their stored ids and the true flag.
                                messages.add(new UsedTextMsgBean((long) (-i - 1), blockList.get(i), false));
                            }
                        }
                        UsedTextActivity.this.adapter.replaceItems(messages);
                        UsedTextActivity.this.adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(msg);
                    }
                }
            });
        } else {
            for (int i = 0; i < blockList.size(); i++) {
                messages.add(new UsedTextMsgBean((long) (-i - 1), blockList.get(i), false));
            }
            this.adapter.replaceItems(messages);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessageClick(UsedTextMsgBean msg) {
        if (msg != null) {
            // The content goes to whoever subscribes to SendUsedTextEvent; a null item is ignored
            // and the screen stays open.
            EventBus.getDefault().post(new SendUsedTextEvent(msg.getContent()));
            super.onBackPressed();
        }
    }

}
