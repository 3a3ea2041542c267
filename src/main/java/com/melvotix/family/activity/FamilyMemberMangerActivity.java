/*
 * Lists family members page by page for position management and applies position changes chosen in
 * the rows. CommonRefreshView pages through getUserList in the default order with no keyword, and
 * processData gives the first member of each position a section title, with the has* flags shared
 * across pages and reset on page 1. The adapter receives the viewer's position and reports the
 * chosen member and operation to onSetMember. That method sends upUser and reloads the list from
 * page 1 when the call succeeds.
 */
package com.melvotix.family.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.family.R;
import com.melvotix.family.adapter.FamilyMemberManagerAdapter;
import com.melvotix.family.api.FamilyApi;
import com.melvotix.family.bean.FamilyMemberBean;

import java.util.List;

/**
 * 家族：族员职位管理
 */

public class FamilyMemberMangerActivity extends AbsActivity implements FamilyMemberManagerAdapter.OnMemberSetListener {

    private CommonRefreshView refreshView;
    private FamilyMemberManagerAdapter adapter;
    private String familyId;
    /**
     * The viewer's position, read from the "toType" extra with 2 as the default and handed to the
     * adapter.
     */
    private int memberRole;

    /**
     * Record whether positions "1" to "4" already have their section title in the current listing;
     * they persist across pages.
     */
    private boolean hasLeader;
    private boolean hasViceLeader;
    private boolean hasElder;
    private boolean hasMember;

    public static void start(Context context, String familyId, int memberRole) {
        Intent intent = new Intent(context, FamilyMemberMangerActivity.class);
        intent.putExtra("toId", familyId);
        intent.putExtra("toType", memberRole);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_member_manager;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(ResUtil.getString(R.string.family_position_manager));
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        familyId = intent.getStringExtra("toId");
        memberRole = intent.getIntExtra("toType", 2);

        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);

        adapter = new FamilyMemberManagerAdapter(context);

        // Set before the adapter is attached, so the first rows are bound with the viewer's
        // position already known.
        adapter.setViewerPosition(memberRole);

        adapter.setOnSetListener(this);

        refreshView.setRecyclerViewAdapter(adapter);

        refreshView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        refreshView.setDataHelper(new CommonRefreshView.DataHelper<FamilyMemberBean>() {
            @Override
            public RefreshAdapter<FamilyMemberBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Page 1 starts a new listing, so every title has to be assigned again.
                if (p == 1) {// 页面刷新后，所有title都需要重新给，所以都设为不展示
                    hasLeader = false;
                    hasViceLeader = false;
                    hasElder = false;
                    hasMember = false;
                }
                // Always sort type 0 with no keyword, unlike the searchable member list.
                FamilyApi.getUserList(familyId, p, 0, null, callback);
            }

            @Override
            public List<FamilyMemberBean> processData(String[] info) {
                JSONObject obj = JSON.parseObject(info[0]);

                List<FamilyMemberBean> memberManagerList = JSON.parseArray(obj.getString("list"), FamilyMemberBean.class);
                if (memberManagerList != null && memberManagerList.size() > 0) {
                    // For example, positions [1,3,3,4,4] tag indexes 0, 1 and 3; position "2" gets
                    // no title until a member with that position is loaded.
                    for (int i = 0; i < memberManagerList.size(); i++) {
                        // 族长只有1个，先判断有没有，没有的话，给他赋族长title，并把hasLeader置为true
                        if (!hasLeader && memberManagerList.get(i).getPosition().equals("1")) {
                            hasLeader = true;
                            memberManagerList.get(i).setTag("族长");
                        }
                        // 副族长只有1个，先判断有没有，没有的话，给他赋副族长title，并把hasViceLeader置为true
                        if (!hasViceLeader && memberManagerList.get(i).getPosition().equals("2")) {
                            hasViceLeader = true;
                            memberManagerList.get(i).setTag("副族长");
                        }
                        // 长老可以多个，先判断有没有长老，没有的话给他赋长老title，并把hasElder置为true
                        if (!hasElder && memberManagerList.get(i).getPosition().equals("3")) {
                            hasElder = true;
                            memberManagerList.get(i).setTag("长老");
                        }
                        // 族员只给第一个赋title
                        if (!hasMember && memberManagerList.get(i).getPosition().equals("4")) {
                            hasMember = true;
                            memberManagerList.get(i).setTag("族员");
                        }
                    }
                }
                return memberManagerList;
            }

            @Override
            public void onRefreshSuccess(List<FamilyMemberBean> list, int listCount) {
            }

            @Override
            public void onLoadMoreSuccess(List<FamilyMemberBean> list, int listCount) {
                // Only logs the number of rows loaded by each later page.
                Log.e("onLoadMoreSuccess: ", list.size() + "");
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });

        refresh();
    }

    private void refresh() {
        if (refreshView != null) {
            refreshView.initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests under the two tags this screen's calls can leave pending.
        FamilyApi.cancelRequest("Family.GetUserList");
        FamilyApi.cancelRequest("Family.UpUser");
    }

    @Override
    public void onSetMember(FamilyMemberBean bean, int op) {
        // A null member is ignored; otherwise the member's uid and the adapter's op go to upUser
        // unchanged.
        if (bean != null) {
            FamilyApi.upUser(familyId, bean.getUid(), op, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // On success the list reloads from page 1, so moved members and section titles
                    // reflect the new positions; the server message is toasted either way.
                    if (code == 0) {
                        refresh();
                    }
                    ToastUtil.showToast(msg);
                }
            });
        }
    }
}
