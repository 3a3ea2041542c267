/*
 * Shows the about screen with a title and the installed version, which is read from the package
 * manager. Any Context can open it through start.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;

/**
 * 关于我们: the app name and its version.
 */
public class AboutUsActivity extends AbsActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(ResUtil.getString(R.string.about_us));
        TextView versionText = findViewById(R.id.tv_version);
        try {
            // Reads versionName from this app's own package info and prepends V. Flag 0 asks for
            // no extra package data.
            versionText.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup throws, the trace is printed and the version text keeps whatever the
            // layout gave it.
            e.printStackTrace();
        }
    }
}
