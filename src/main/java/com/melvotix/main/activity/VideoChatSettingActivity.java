/*
 * Shows the video chat settings screen and loads its radio icons and option views. The
 * authorization entry opens the system app-details settings page for this app.
 */
package com.melvotix.main.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;

/**
 * 视频聊天设置
 */

public class VideoChatSettingActivity extends AbsActivity {
    private Drawable radioOnIcon;
    private Drawable radioOffIcon;
    private ImageView winIcon;
    private ImageView noticeIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_chat_setting;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(ResUtil.getString(R.string.setting_video));
        radioOnIcon = ContextCompat.getDrawable(context, R.mipmap.icon_btn_radio_1);
        radioOffIcon = ContextCompat.getDrawable(context, R.mipmap.icon_btn_radio_0);
        winIcon = (ImageView) findViewById(R.id.btn_win);
        noticeIcon = (ImageView) findViewById(R.id.btn_notice);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Dispatches by the id of the tapped view; the authorization entry opens the system details
     * page for this package using a "package:" URI.
     */
    public void onVideoChatSetting(View view) {
        int id = view.getId();
        if (id == R.id.btn_authority) {//授权管理
            Intent intent=new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:"+context.getPackageName()));
            context.startActivity(intent);
        } else if (id == R.id.btn_win) {
        } else if (id == R.id.btn_notice) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
