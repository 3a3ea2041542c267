/*
 * Shows a family's item list together with its two balances, and uses an item on the family after
 * the user confirms. The family id comes in under the "toId" extra and is passed to both the list
 * request and the use request. A successful use shows the gained values and then reloads the list,
 * so the balances and items refresh.
 */
package com.melvotix.family.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.family.R;
import com.melvotix.family.adapter.FamilyBuildAdapter;
import com.melvotix.family.api.FamilyApi;
import com.melvotix.family.bean.FamilyBuildBean;
import com.melvotix.family.dialog.FamilyDialogs;

/**
 * 使用道具
 */

@Route(path = "/family/FamilyBuildActivity")
public class FamilyBuildActivity extends AbsActivity implements OnItemClickListener<FamilyBuildBean.ListDTO> {

    private TextView coinView;
    private TextView yuanbaoView;
    private RecyclerView recyclerView;
    private FamilyBuildAdapter adapter;
    /**
     * Read once from the "toId" extra; null if the extra was absent.
     */
    private String familyId;

    public static void start(Context context, String familyId) {
        Intent intent = new Intent(context, FamilyBuildActivity.class);
        // The extra key must match the one read in initViews.
        intent.putExtra("toId", familyId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_build;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(ResUtil.getString(R.string.family_build));
        Intent intent = getIntent();
        // Without an intent the method returns before any view is bound or any load is started.
        if (intent == null) {
            return;
        }
        familyId = intent.getStringExtra("toId");
        coinView = findViewById(R.id.coin);
        yuanbaoView = findViewById(R.id.yuanbao);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FamilyBuildAdapter(context);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadBuildList();
    }

    /**
     * Replaces the two balance texts and the whole item list with the server's current state; it
     * runs once on open and again after each successful use.
     */
    private void loadBuildList() {
        FamilyApi.getBuildList(familyId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String message, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject object = JSON.parseObject(info[0]);
                    FamilyBuildBean buildBean = JSON.toJavaObject(object, FamilyBuildBean.class);
                    if (buildBean != null) {
                        // Both values are set with setText, so getCoin and getScore are used as
                        // text here.
                        coinView.setText(buildBean.getCoin());
                        yuanbaoView.setText(buildBean.getScore());
                        adapter.resetItems(buildBean.getList());
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FamilyApi.cancelRequest("Family.GetBuildList");
        FamilyApi.cancelRequest("Family.DoBuild");
    }

    @Override
    public void onItemClick(FamilyBuildBean.ListDTO item, int position) {
        // A null item is ignored so that no confirm dialog is opened for it.
        if (item==null){
            return;
        }
        confirmBuild(item);
    }

    /**
     * Asks for confirmation first and sends the use request only from onConfirm, so dismissing the
     * dialog uses nothing.
     */
    private void confirmBuild(FamilyBuildBean.ListDTO item){
        DialogUtils.showSingleConfirmDialog(context, "是否确定使用" + item.getName(), new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, String content) {
                FamilyApi.doBuild(familyId,item.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String message, String[] info) {
                        if (code==0 && info.length>0){
                            JSONObject object = JSON.parseObject(info[0]);
                            // The response's "devotes" and "point" values are inserted into the
                            // success message; for example "5" and "20" produce a message carrying
                            // 5 and 20.
                            String contribution = object.getString("devotes");
                            String expend = object.getString("point");
                            FamilyDialogs.showBuildSuccessDialog(context,"获得："+contribution+"点贡献币+"+expend+"家族经验");
                            loadBuildList();
                        }else {
                            ToastUtil.showToast(message);
                        }
                    }
                });
            }
        });
    }
}
