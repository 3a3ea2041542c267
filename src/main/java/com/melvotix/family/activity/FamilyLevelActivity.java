/*
 * Shows a family's level progress and a list of levels. The name, avatar and level icon come from
 * intent extras, and toType holds the level string used for both the icon and the adapter.
 * loadLevelInfo then fetches the level data, fills the experience texts with the numbers
 * highlighted, sets the progress bar and replaces the adapter's items. A failed or empty response
 * leaves the initial views as they are.
 */
package com.melvotix.family.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.SpanUtils;
import com.melvotix.family.R;
import com.melvotix.family.action.FamilyLevelResources;
import com.melvotix.family.adapter.FamilyLeveAdapter;
import com.melvotix.family.api.FamilyApi;
import com.melvotix.family.bean.FamilyLevelBean;

/**
 * 家族等级
 */
public class FamilyLevelActivity extends AbsActivity {

    private ImageView avatarView;
    private TextView nameView;
    private ImageView levelView;
    private TextView expView;
    private TextView nextExpView;
    private TextView todayExpView;
    private RecyclerView levelList;
    private FamilyLeveAdapter levelAdapter;
    private TextView progressView;
    private ProgressBar progressBar;
    /**
     * Level string from the "toType" extra; it picks the level icon and is given to the adapter.
     */
    private String familyLevel;
    private String familyId;

    public static void start(Context context, String toId, String toName, String avatar, String toType) {
        Intent intent = new Intent(context, FamilyLevelActivity.class);
        intent.putExtra("toId", toId);
        intent.putExtra("toName", toName);
        intent.putExtra("avatar", avatar);
        intent.putExtra("toType", toType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_level;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(true);
        Intent intent = getIntent();
        // With no intent, nothing is bound and no request is made.
        if (intent == null) {
            return;
        }
        familyId = intent.getStringExtra("toId");
        familyLevel = intent.getStringExtra("toType");
        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        levelView = (ImageView) findViewById(R.id.iv_level);
        expView = (TextView) findViewById(R.id.tv_exp);
        nextExpView = (TextView) findViewById(R.id.tv_next_exp);
        todayExpView = (TextView) findViewById(R.id.tv_exp_today);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        progressView = (TextView) findViewById(R.id.tv_progress);
        levelList = (RecyclerView) findViewById(R.id.recyclerView);
        levelList.setLayoutManager(new LinearLayoutManager(context));
        levelAdapter = new FamilyLeveAdapter(context, familyLevel);
        levelList.setAdapter(levelAdapter);
        nameView.setText(intent.getStringExtra("toName"));
        ImageLoader.loadImage(context, intent.getStringExtra("avatar"), avatarView);
        // The icon comes from the extra right away, before the server data arrives.
        ImageLoader.loadImageRes(context, FamilyLevelResources.getLevelIcon(familyLevel), levelView);
        loadLevelInfo();
    }

    private void loadLevelInfo() {
        FamilyApi.getFamilyLevel(familyId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code, empty info or a null bean leaves every view untouched, with no
                // message shown.
                if (code == 0) {
                    if (info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        FamilyLevelBean bean = JSON.toJavaObject(obj, FamilyLevelBean.class);
                        if (bean != null) {
                            if (!TextUtils.isEmpty(bean.getCurPoint())) {
                                String cur = "当前经验：" + bean.getCurPoint();
                                // The prefix "当前经验：" is 5 characters, so the span starts at 5 and
                                // covers just the number. For example, curPoint "120" colours
                                // characters 5 to 8.
                                CharSequence curStr = SpanUtils.setColorSpan(cur, 5, 5 + bean.getCurPoint().length(), Color.parseColor("#FF8EAE"));
                                expView.setText(curStr);
                            }
                            // When the level is empty or equals "6", this line is left as the
                            // layout has it.
                            if (!TextUtils.isEmpty(bean.getLevel()) && !bean.getLevel().equals("6")) {
                                String next = "还需要" + bean.getNeedLevelUp() + "经验值到达" +
                                        ResUtil.getString(FamilyLevelResources.getLevelTitle(bean.getLevel()));
                                // The prefix "还需要" is 3 characters, so the coloured span starts at
                                // index 3 and runs for the length of needLevelUp.
                                CharSequence nextStr = SpanUtils.setColorSpan(next, 3, 3 + bean.getNeedLevelUp().length(), Color.parseColor("#FF8EAE"));
                                nextExpView.setText(nextStr);
                            }
                            // Shows today's points against the daily limit, e.g. "30/100".
                            todayExpView.setText(bean.getTodayPoint() + "/" + bean.getToday_point_limit());
                            progressView.setText(bean.getNeedLevelRate() + "%");
                            // The bar takes nextRate cut to an int (45.9 becomes 45), while the
                            // percent text shows needLevelRate.
                            progressBar.setProgress((int) bean.getNextRate());
                            levelAdapter.resetItems(bean.getList());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
