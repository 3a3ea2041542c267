/*
 * Lists family recruitment entries page by page and lets the user act on one of them. A
 * CommonRefreshView drives loading through the DataHelper below: loadData fetches a page from
 * FamilyApi, processData turns the reply's "list" field into FamilyRecruitBean objects, and the
 * adapter shows them. When the adapter reports an item click, a user who is already a family
 * member enters that family's room through a lazily built ChatHelper. Anyone else sends a join
 * application, and its reply decides whether to open the family page or mark the row as applied.
 * The list request is cancelled by name when the activity is destroyed.
 */
package com.melvotix.family.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.dialogs.ChatHelper;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.family.R;
import com.melvotix.family.adapter.FamilyRecruitAdapter;
import com.melvotix.family.api.FamilyApi;
import com.melvotix.family.bean.FamilyRecruitBean;
import com.melvotix.family.event.FamilyRefreshEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FamilyRecruitActivity extends AbsActivity implements OnItemClickListener<FamilyRecruitBean> {

    private CommonRefreshView refreshView;
    private FamilyRecruitAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyRecruitActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitivty_family_recruit;
    }


    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(false);
        setTitleText(ResUtil.getString(R.string.family_recruit));
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new FamilyRecruitAdapter(context);
        adapter.setOnItemClickListener(this);
        refreshView.setRecyclerViewAdapter(adapter);
        // Wires loading, parsing and the list callbacks; the refresh and failure callbacks add no
        // behavior of their own.
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<FamilyRecruitBean>() {
            @Override
            public RefreshAdapter<FamilyRecruitBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Forwards the page number p, so the server does the paging.
                FamilyApi.getRecruitList(p, callback);
            }

            @Override
            public List<FamilyRecruitBean> processData(String[] info) {
                // info[0] must be a JSON object whose "list" field holds the entry array; for
                // example {"list":[{...},{...}]} yields two beans.
                JSONObject obj = JSON.parseObject(info[0]);
                String list = obj.getString("list");
                return JSON.parseArray(list, FamilyRecruitBean.class);
            }

            @Override
            public void onRefreshSuccess(List<FamilyRecruitBean> list, int p) {
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<FamilyRecruitBean> list, int p) {
                Log.e("onLoadMoreSuccess: ", "" + list.size());
            }
        });

        // Starts the first load only after the layout manager, adapter and data helper are set,
        // because initData relies on all three.
        refreshData();
    }

    private void refreshData() {
        if (refreshView == null) {
            return;
        }
        refreshView.initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FamilyApi.cancelRequest("Family.GetRecruitList");
    }

    @Override
    public void onItemClick(FamilyRecruitBean bean, int pos) {
        if (null == bean) {
            return;
        }

        // 已是家族成员时不再申请
        if (AppState.getInstance().getUser().getIs_family_user() == 1) {
            // Members skip the application and go straight into the room identified by the entry's
            // uid and familyId.
            joinFamily(bean.getUid(), bean.getFamilyId());
            return;
        }

        FamilyApi.setApply(bean.getFamilyId(), "null", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only a successful reply with at least one info entry is parsed, but the toast
                // below shows msg in every case.
                if (code == 0 && info.length > 0) {
                    JSONObject jsonObject = JSON.parseObject(info[0]);
                    String is_not_approve_join = jsonObject.getString("is_not_approve_join");
                    // An is_not_approve_join value of "1" means the user joined without waiting
                    // for approval. The family page then opens, the cached user is flagged as a
                    // member so later clicks take the member branch, and a FamilyRefreshEvent
                    // tells subscribers to reload. Any other value leaves the application pending,
                    // and only the clicked row is redrawn as applied.
                    if (!TextUtils.isEmpty(is_not_approve_join) && is_not_approve_join.equals("1")) {
                        FamilyInfoActivity.start(context, bean.getFamilyId());
                        AppState.getInstance().getUser().setIs_family_user(1);
                        EventBus.getDefault().post(new FamilyRefreshEvent());
                    } else {
                        if (null != adapter) {
                            adapter.markApplied(pos);
                        }
                    }
                }
                ToastUtil.showToast(msg);
            }
        });
    }


    private ChatHelper joinHelper;

    /**
     * Creates one ChatHelper on first use and reuses it for every later join while the activity
     * lives.
     */
    public void joinFamily(String uid, String familyId) {
        if (joinHelper == null) {
            joinHelper = new ChatHelper(context);
        }
        joinHelper.enterRoom(uid, familyId);
    }
}
