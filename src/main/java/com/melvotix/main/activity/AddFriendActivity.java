/*
 * Lists users that can be added. The recommended list loads as soon as the views are built, and a
 * search by id replaces it. Both requests share one callback that rebuilds the adapter from the
 * list field of the reply, so whichever reply arrives last decides what is shown. onDestroy
 * cancels both requests by their tags.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.adapter.AddFriendAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.SearchUserBean;

/**
 * 添加好友: recommended users first, then the users found by id.
 */
@Route(path = "/main/AddFriendActivity")
public class AddFriendActivity extends AbsActivity implements View.OnClickListener {

    private EditText searchEdit;
    private AddFriendAdapter adapter;
    private HttpCallback listCallback;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, AddFriendActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(ResUtil.getString(R.string.add_friend));
        searchEdit = findViewById(R.id.edit);
        findViewById(R.id.btn_search).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AddFriendAdapter(context);
        recyclerView.setAdapter(adapter);
        // One callback instance serves both the recommended list and the search, so the reply
        // parsing lives in one place.
        listCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    // resetItems replaces all rows, so search results never mix with the
                    // recommended users. Example: a reply whose list is empty clears the screen.
                    adapter.resetItems(JSON.parseArray(JSON.parseObject(info[0]).getString("list"), SearchUserBean.class));
                } else {
                    // On a non-zero code or an empty info array the current rows stay, and the
                    // server message is shown.
                    ToastUtil.showToast(msg);
                }
            }
        };
        ServerApi.getRecommendList(listCallback);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            String key = searchEdit.getText().toString().trim();
            // A blank or all-space id is rejected here, without sending a request.
            if (TextUtils.isEmpty(key)) {
                ToastUtil.showToast(R.string.add_friend_input_id);
                return;
            }
            // the recommended list still on its way would replace what is found
            ServerApi.cancelRequest("User.RecommendList");
            ServerApi.searchForAdd(key, listCallback);
        }
    }

    @Override
    protected void onDestroy() {
        ServerApi.cancelRequest("User.RecommendList");
        // Both tags are cancelled so neither reply reaches the adapter of a destroyed screen.
        ServerApi.cancelRequest("User.SearchForAdd");
        super.onDestroy();
    }
}
