/*
 * Shows intimacy levels in a horizontal list above a progress bar. The ten levels are built in
 * code with thresholds rising by 50, from 25 to 475. The first four entries carry flag 1 and the
 * rest carry 0. The progress value is fixed at 50. Once the window gains focus, the bar is given
 * the level list's measured width.
 */
package com.melvotix.im.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.custom.NumberProgressBar;
import com.melvotix.im.R;
import com.melvotix.im.adapter.IntimacyLevelAdapter;
import com.melvotix.im.bean.IntimacyLevelBean;

import java.util.ArrayList;
import java.util.List;

public class IntimacyActivity extends AbsActivity {
    
    private RecyclerView levelList;
    private RecyclerView authorityList;
    private RecyclerView achievementList;
    private NumberProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intimacy;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(false);

        levelList = findViewById(R.id.rv_level);
        authorityList = findViewById(R.id.rv_authority);
        achievementList = findViewById(R.id.rv_achievement);
        progressBar = findViewById(R.id.progressbar);

        // Horizontal layout, so the ten levels sit side by side.
        levelList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        IntimacyLevelAdapter adapter = new IntimacyLevelAdapter(context);
        List<IntimacyLevelBean> dataList = new ArrayList<>();
        dataList.add(new IntimacyLevelBean("1", "25", "A", 1));
        dataList.add(new IntimacyLevelBean("2", "75", "B", 1));
        dataList.add(new IntimacyLevelBean("3", "125", "C", 1));
        dataList.add(new IntimacyLevelBean("4", "175", "D", 1));
        dataList.add(new IntimacyLevelBean("5", "225", "E", 0));
        dataList.add(new IntimacyLevelBean("6", "275", "F", 0));
        dataList.add(new IntimacyLevelBean("7", "325", "G", 0));
        dataList.add(new IntimacyLevelBean("8", "375", "H", 0));
        dataList.add(new IntimacyLevelBean("9", "425", "I", 0));
        dataList.add(new IntimacyLevelBean("10", "475", "J", 0));
        // Items go into the adapter before it is attached to the list.
        adapter.replaceItems(dataList);
        levelList.setAdapter(adapter);
        progressBar.setProgress(50);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured width is still 0 during initViews, but it is known by the time focus changes
        // after layout. This runs on every focus change, including focus loss.
        progressBar.setPWith(levelList.getMeasuredWidth());
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the base class.
        super.onDestroy();
    }
}
