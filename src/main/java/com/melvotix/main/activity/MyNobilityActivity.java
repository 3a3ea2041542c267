/*
 * Sets up the noble-status screen by finding the noble icon, name, time, car icon and list views.
 * It then requests the user's noble data with getMyNoble, and a tagged request is cancelled when
 * the activity is destroyed.
 */
package com.melvotix.main.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;

public class MyNobilityActivity extends AbsActivity {

    private ImageView nobilityIcon;               //贵族等级图标
    private TextView nobilityName;               //贵族等级名称
    private TextView nobilityTime;               //贵族时间
    private ImageView carIcon;                   //车辆图标
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_nobility;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(true);
        nobilityIcon = (ImageView) findViewById(R.id.iv_nobility);
        nobilityName = (TextView) findViewById(R.id.tv_nobility_name);
        nobilityTime = (TextView) findViewById(R.id.tv_nobility_time);
        carIcon = (ImageView) findViewById(R.id.iv_car);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        loadNobilityInfo();
    }

    private void loadNobilityInfo() {
        ServerApi.getMyNoble(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    int infoNum = info.length;

                }
            }
        });
    }


    /**
     * Public and taking a View, which is the signature that a layout android:onClick attribute
     * binds to; it branches on the id of the clicked view.
     */
    public void onMyNobilityClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_recharge) {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag after super.onDestroy keeps a late response from reaching this
        // activity.
        ServerApi.cancelRequest("getMyBloble");
    }


}
