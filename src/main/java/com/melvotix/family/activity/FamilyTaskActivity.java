/*
 * Shows one family's task list and lets the user start or claim each task. The family id arrives
 * as the "toId" extra written by start, is kept in familyId and is sent with every list, dispatch
 * and reward call. CommonRefreshView loads through the DataHelper, and onResume reloads the list
 * each time the screen comes to the foreground, including the first time. An item click is routed
 * by the task's status string. Pending tasks open the treasure dialog or go to
 * FamilyTaskDispatcher by their tag, and claimable ones request the reward and mark the row done
 * on success.
 */
package com.melvotix.family.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.CurBoxInfo;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.dialog.TreasureDialogment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.util.TreasureManager;
import com.melvotix.family.R;
import com.melvotix.family.action.FamilyTaskDispatcher;
import com.melvotix.family.adapter.FamilyTaskAdapter;
import com.melvotix.family.api.FamilyApi;
import com.melvotix.family.bean.FamilyTaskBean;

import java.util.List;

/**
 * @description 任务
 */

public class FamilyTaskActivity extends AbsActivity implements OnItemClickListener<FamilyTaskBean> {

    /**
     * Set once in initViews from the "toId" extra; it stays null if the activity was started
     * without an intent.
     */
    private String familyId;
    private CommonRefreshView refreshView;
    private FamilyTaskAdapter adapter;

    public static void start(Context context, String toId) {
        Intent intent = new Intent(context, FamilyTaskActivity.class);
        intent.putExtra("toId", toId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_task;
    }


    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(ResUtil.getString(R.string.family_task));
        setLightStatusBar(false);
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        // Views and the data helper are set up only after the intent check, so an early return
        // leaves refreshView null.
        familyId = intent.getStringExtra("toId");
        refreshView = findViewById(R.id.refreshView);
        adapter = new FamilyTaskAdapter(context);
        adapter.setOnItemClickListener(this);
        refreshView.setRecyclerViewAdapter(adapter);
        refreshView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<FamilyTaskBean>() {
            @Override
            public RefreshAdapter<FamilyTaskBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p is not sent; each load asks for the whole list of the family
                // in familyId.
                FamilyApi.getTaskList(familyId, callback);
            }

            @Override
            public List<FamilyTaskBean> processData(String[] info) {
                JSONObject obj = JSON.parseObject(info[0]);
                String list = obj.getString("list");
                return JSON.parseArray(list, FamilyTaskBean.class);
            }

            @Override
            public void onRefreshSuccess(List<FamilyTaskBean> list, int p) {
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<FamilyTaskBean> list, int p) {
                Log.e("onLoadMoreSuccess: ", "" + list.size());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in initViews refreshes task statuses whenever the user comes
        // back to this screen.
        refreshData();
    }

    private void refreshData() {
        // Guards against the early return in initViews, which leaves no refresh view to load into.
        if (refreshView == null) {
            return;
        }
        refreshView.initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FamilyApi.cancelRequest("Family.GetTaskList");
        FamilyApi.cancelRequest("Family.GetRecruitList");
        FamilyApi.cancelRequest("Family.GetTaskDayReward");
    }

    @Override
    public void onItemClick(FamilyTaskBean bean, int pos) {
        // A row without a status cannot be routed, so the click is ignored.
        if (null == bean || TextUtils.isEmpty(bean.getStatus())) {
            return;
        }
        // 0->去完成 1->可领取
        switch (bean.getStatus()) {
            case "0":
                // The "take_up_box" task is handled on this screen through the treasure dialog
                // instead of the dispatcher.
                if (!TextUtils.isEmpty(bean.getTaskTag()) && bean.getTaskTag().equals("take_up_box")) {
                    this.showTreasureDialog();
                    return;
                }
                // Every other pending task is handed to the dispatcher by its tag, together with
                // the family it belongs to.
                FamilyTaskDispatcher.handleAction(bean.getTaskTag(), familyId);
                break;
            case "1":
                // Any status other than "0" or "1" matches no case and does nothing.
                claimReward(bean, pos);
                break;
        }


    }

    private void showTreasureDialog() {
        // Shows nothing when TreasureManager holds no current box info.
        CurBoxInfo boxInfo = TreasureManager.getInstance().getCurBoxInfo();
        if (boxInfo == null) {
            return;
        }

        TreasureDialogment treasureDialogment = new TreasureDialogment();
        treasureDialogment.setBoxInfo(boxInfo);
        treasureDialogment.show(((FamilyTaskActivity) context).getSupportFragmentManager(), "TreasureDialogment");

    }

    private void claimReward(FamilyTaskBean bean, int pos) {
        FamilyApi.getTaskDayReward(familyId, bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On code 0 only the tapped row is marked done; the server's msg is toasted
                // whether the claim worked or not.
                if (code == 0) {
                    if (null != adapter) {
                        adapter.markDone(pos);
                    }
                }
                ToastUtil.showToast(msg);
            }
        });
    }
}
