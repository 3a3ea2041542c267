/*
 * Shows a vertical list built from one User.GetUserSuccessWall request for the uid in the "toUid"
 * extra. The request is made once in initViews. The adapter is created, filled and attached only
 * when a successful reply arrives, so the list stays empty until then. onDestroy cancels the
 * request by its name.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.adapter.UserHomeAchieveAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.UserHomeAchieveBean;

import java.util.Arrays;
import java.util.List;

/**
 * 某个用户的成就墙 (User.GetUserSuccessWall): the first entry of the reply holds the per-rank
 * counts, the others the ranks with their titles.
 */
public class UserHomeAchieveActivity extends AbsActivity {

    private UserHomeAchieveAdapter adapter;
    /**
     * Must be a decimal integer string, since it is parsed with Integer.parseInt before the
     * request is sent.
     */
    private String toUid;

    public static void start(Context context, String toUid) {
        Intent intent = new Intent(context, UserHomeAchieveActivity.class);
        intent.putExtra("toUid", toUid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home_achieve;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.user_home_achieve));
        toUid = getIntent().getStringExtra("toUid");
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A missing or non-numeric "toUid" makes parseInt throw here, before any request is made.
        ServerApi.getUserSuccessWall(Integer.parseInt(toUid), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On an error code or an empty reply, only the server message is shown and no
                // adapter is attached.
                if (code == 0 && info.length > 0) {
                    // Arrays.toString wraps the entries as "[a, b]", so the JSON objects in info
                    // become one JSON array; two entries give "[{...}, {...}]".
                    List<UserHomeAchieveBean> list = JSON.parseArray(Arrays.toString(info), UserHomeAchieveBean.class);
                    // The adapter counts one row less than its items, so it is attached only with
                    // the summary entry in place.
                    adapter = new UserHomeAchieveAdapter(context, 1);
                    adapter.resetItems(list);
                    // Attached only after the items are in, so the first layout already has the
                    // summary entry.
                    recyclerView.setAdapter(adapter);
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        ServerApi.cancelRequest("User.GetUserSuccessWall");
        super.onDestroy();
    }
}
