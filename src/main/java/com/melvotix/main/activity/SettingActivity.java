/*
 * Settings screen: each row click goes through settingClick, which switches on the view id to open
 * a sub-screen, clear caches or log out. initViews shows the current cache size read from
 * CacheUtil. clearCache deletes CacheUtil's cache and the animation directory at once. It then
 * keeps a loading dialog up for a fixed delay before re-reading the size and showing a toast. The
 * Handler behind that delay is created on first use, then emptied and dropped in onDestroy, so a
 * pending refresh is removed with the screen.
 */
package com.melvotix.main.activity;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.activity.WebViewActivity;
import com.melvotix.common.util.CacheUtil;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ProcessFragmentHelper;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.util.TreasureManager;
import com.melvotix.im.chat2.BadgeUtil;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.main.R;
import com.melvotix.voice.utils.FloatWinManager;

import java.io.File;

/**
 * 设置
 */

public class SettingActivity extends AbsActivity {

    private TextView cacheSizeView;
    private ProcessFragmentHelper cacheHelper;
    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.setting));
        cacheHelper=new ProcessFragmentHelper(this);
        cacheSizeView=findViewById(R.id.cache_size);
        String cacheSize= getCacheSize();
        cacheSizeView.setText(cacheSize);
    }
    /**
     * Ids not matched by any branch are ignored. The privacy-policy row opens a fixed web page
     * through WebViewActivity with the user's info attached.
     */
    public void settingClick(View v){
        int id = v.getId();
        if (id == R.id.btn_account_safe) {
            AccountSafeActivity.start(context);
        } else if (id == R.id.btn_secret) {
            SecretSettingActivity.start(context);
        } else if (id == R.id.btn_message) {
            NewMsgActivity.start(context);
        } else if (id == R.id.btn_black_list) {
            BlackListActivity.start(context);
        } else if (id == R.id.btn_minority_protect) {
            MinorityProtectActivity.launch(context);
        } else if (id == R.id.btn_clear_cache) {
            clearCache();
        } else if (id == R.id.btn_privacy_policy) {
            WebViewActivity.openUrlWithUserInfo(context,"https://h5.example/appapi/page/detail?id=46");
        } else if (id == R.id.btn_about_us) {
            AboutUsActivity.start(context);
        } else if (id == R.id.btn_logout) {
            // logout only runs from the confirm callback, so cancelling the dialog leaves the
            // session untouched; the pwd argument is not used here.
            DialogUtils.showSimpleDialogWithButtons(context, "是否退出登录", "确认", "取消", new DialogUtils.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, String pwd) {
                    logout();
                }
            });
        }
    }

    private String getCacheSize() {
        return CacheUtil.getInstance().getCacheSize();
    }

    /**
     * Depth-first: children are deleted before their parent, because File.delete fails on a
     * non-empty directory. listFiles returns null for a plain file or an unlistable directory, and
     * then only f itself is deleted. Every delete result is ignored, and the directory passed in
     * is removed too, not only its contents.
     */
    private static void deleteRecursively(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        f.delete();
    }

    /**
     * Both deletions run synchronously on the calling thread before the delayed task is posted, so
     * the size read in the task already reflects them.
     */
    private void clearCache() {
        final Dialog dialog = DialogUtils.createLoadingDialogWithMessage(context, getString(R.string.setting_clear_cache_ing));
        dialog.show();
        //清除本地缓存
        CacheUtil.getInstance().clearCache();
        //清除动画缓存
        File file = new File(AppState.gifDir);
        if (file.exists()){
            if (file.length()>0){
                deleteRecursively(file);
            }
        }
        //假装清理数据
        if (handler==null){
            // Created on the first clear from a click, so it posts to the main thread and the task
            // may touch views.
            handler=new Handler();
        }
        // The 2000 ms wait is fixed and does not track any work. After it the label is refreshed
        // from CacheUtil again, not set to zero.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog!=null){
                    dialog.dismiss();
                }
                if (cacheSizeView!=null){
                    cacheSizeView.setText(getCacheSize());
                }
                ToastUtil.showToast(R.string.setting_clear_cache);
            }
        },2000);
    }

    /**
     * Tears down in order: floating window, TreasureManager, stored login, IM state, app badge
     * reset to "0". It then opens the login screen with its transition animation suppressed by
     * overridePendingTransition(0,0), and finally signs the profile out of analytics.
     */
    private void logout() {
        FloatWinManager.getInstance().release();
        TreasureManager.getInstance().clear();
        AppState.getInstance().clearLogin();
        ImManager.getInstance().clear();
        BadgeUtil.updateBadgeCount(context,"0");
        LoginActivity.forward();
        overridePendingTransition(0,0);
        MobclickAgent.onProfileSignOff();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) drops any pending clear-cache task, so it cannot touch
        // the dialog or label after destruction.
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        if (cacheHelper!=null){
            cacheHelper.release();
        }
    }
}
