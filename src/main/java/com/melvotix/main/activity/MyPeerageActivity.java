/*
 * Lists the user's peerages in a vertical list that is loaded once, when the screen is created.
 * The server reply fills the adapter. Tapping a row passes that row's bean to the shared peerage
 * dialog. The pending request is cancelled by tag when the screen is destroyed.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.adapter.MyPeerageAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.MyPeerageBean;
import com.melvotix.main.e.DialogHelper;

/**
 * 我的勋位: the user's peerages; the look icon opens the peerage dialog.
 */
public class MyPeerageActivity extends AbsActivity implements OnItemClickListener<MyPeerageBean> {

    private MyPeerageAdapter adapter;

    /**
     * The activity is started with a plain intent and reads no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyPeerageActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_peerage;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(ResUtil.getString(R.string.my_peerage));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MyPeerageAdapter(context);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        ServerApi.getUserPeerageInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The rows sit in the "list" field of the object in info[0]; the length check
                // stops an empty reply from indexing past the array. A code 0 reply with no info
                // therefore falls through and shows msg.
                if (code == 0 && info.length > 0) {
                    adapter.resetItems(JSON.parseArray(JSON.parseObject(info[0]).getString("list"), MyPeerageBean.class));
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    /**
     * Each row's bean goes to the dialog unchanged; this screen keeps no record of which row was
     * tapped.
     */
    @Override
    public void onItemClick(MyPeerageBean bean, int position) {
        DialogHelper.showPeerageDialog(context, bean);
    }

    @Override
    protected void onDestroy() {
        // This tag must match the one getUserPeerageInfo is sent under, or the cancel has no
        // effect.
        ServerApi.cancelRequest("User.GetUserLevelPeerageInfo");
        super.onDestroy();
    }
}
