/*
 * Shows the signed-in user's yuanbao balance and routes four buttons to related screens. The
 * balance is the score of the user held by AppState, read once in initViews. The buttons lead to
 * the task list, a room forward posted on EventBus, family navigation and the bill detail list.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.event.ForwardRoomBeanEvent;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.main.R;

import org.greenrobot.eventbus.EventBus;

/**
 *我的元宝界面
 */

public class MyYuanBaoActivity extends AbsActivity implements View.OnClickListener {

    private TextView yuanBaoText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_yuan_bao;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyYuanBaoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Requests a non-light (dark-content-off) status bar style for this screen.
        setLightStatusBar(false);
        findViewById(R.id.tv_to_task).setOnClickListener(this);
        findViewById(R.id.tv_to_gift).setOnClickListener(this);
        findViewById(R.id.tv_to_buy).setOnClickListener(this);
        findViewById(R.id.bill).setOnClickListener(this);
        yuanBaoText = findViewById(R.id.tv_yuanbao);
        UserBean userBean = AppState.getInstance().getUser();
        if (userBean != null) {
            // If AppState has no user, the balance text keeps whatever the layout defines.
            yuanBaoText.setText(userBean.getScore());
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if (id==R.id.tv_to_task){
            TaskListActivity.start(context,1);
        }else if (id==R.id.tv_to_gift){
            // Opens nothing itself; it posts ForwardRoomBeanEvent(2) and leaves the navigation to
            // whichever EventBus subscriber handles that event.
            EventBus.getDefault().post(new ForwardRoomBeanEvent(2));
        }else if (id==R.id.tv_to_buy){
            RouteNavigator.navigateToFamily();
        }else if (id==R.id.bill){
            // Passes the label "元宝" so the bill detail screen shows records for this currency.
            BillDetailActivity.start(context,"元宝");
        }
    }

}
