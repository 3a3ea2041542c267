/*
 * Builds the profile rows of one user's home page. On the first reset it asks
 * ServerApi.getUserHome for the uid and reads the first reply element as a JSON object. Each
 * non-empty field named in KEYS becomes a title/value bean for UserBaseInfoAdapter.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.adapter.UserBaseInfoAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页 "资料" tab: the profile fields of User.getUserHome that the reply carries, one row each,
 * loaded the first time the tab is shown.
 */
public class FirstTabView extends ToggleView {

    /**
     * Fields shown, in row order. The raw key becomes the row title, and keys absent from the
     * reply are skipped.
     */
    private static final String[] KEYS = {"id", "sex", "age", "constellation", "location", "homelocation", "height",
            "weight", "education", "occupation", "emotion", "salary", "isauth", "realauth"};

    private String uid;
    private UserBaseInfoAdapter adapter;

    public FirstTabView(Context context, ViewGroup parentView, String uid) {
        super(context, parentView, uid);
    }

    @Override
    protected void handleArgs(Object... args) {
        // The uid handed to the base constructor comes back here as the first argument.
        uid = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_home_tab_list;
    }

    @Override
    protected void initViews() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new UserBaseInfoAdapter(mContext);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onReset() {
        // When consumeFirstRun returns false, no request is made and the rows already bound stay
        // as they are.
        if (!consumeFirstRun()) {
            return;
        }
        ServerApi.getUserHome(uid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or an empty info array leaves the adapter untouched, and only
                // info[0] is ever read.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    List<UserInfoBean> list = new ArrayList<>();
                    for (String key : KEYS) {
                        String value = obj.getString(key);
                        // Null and "" both drop the key. For example, a reply {"sex":"1","age":""}
                        // gives a single row titled sex with value 1.
                        if (!TextUtils.isEmpty(value)) {
                            UserInfoBean bean = new UserInfoBean();
                            bean.setTitle(key);
                            bean.setValue(value);
                            list.add(bean);
                        }
                    }
                    // Replaces any earlier rows with this list.
                    adapter.resetItems(list);
                }
            }
        });
    }
}
