/*
 * Application subclass that publishes itself through the static instance, installs MultiDex,
 * initializes ARouter and Umeng pre-init, and tracks whether the app is in the foreground by
 * counting started activities. When the count first goes up from zero it marks AppState as
 * foreground and, if IM login is flagged, reports foreground to the IM offline push manager. When
 * the count falls to zero it marks background and reports the total unread count. It also keeps
 * the last resumed activity.
 */
package com.melvotix.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.apk.channel.util.ChannelUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.umeng.commonsdk.UMConfigure;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.util.LogUtils;

/**
 * application
 */
public class CommonAppContext extends MultiDexApplication {
    /**
     * Assigned in onCreate, so it is still null during attachBaseContext.
     */
    public static CommonAppContext instance;
    private Activity currentActivity = null;
    private boolean inForeground;
    private int activityCount;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before anything that touches AppState, whose static fields read this instance
        // during class initialization; the umengAppKey reference below is such a touch.
        instance = this;
        ARouter.init(this);
        ServerApi.cancelAll();
        //友盟
        String channelName = ChannelUtils.getChannel(this);
        if (!TextUtils.isEmpty(channelName)) {
            UMConfigure.preInit(instance, AppState.umengAppKey, channelName);
        } else {
            UMConfigure.preInit(instance, AppState.umengAppKey, AppState.umengChannel);
        }
        UMConfigure.setProcessEvent(true);//支持多进程打点
        registerActivityCallbacks();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Installs the secondary dex files before super runs, so classes stored in them can be
        // loaded from then on.
        MultiDex.install(this);
        super.attachBaseContext(base);
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts started activities. When switching from A to B, B starts (count 2) before
                // A stops (count 1), so the count never reaches 0 and no background event fires.
                activityCount++;
                if (!inForeground) {
                    inForeground = true;
                    LogUtils.log("AppContext------->处于前台");
                    //处于前台
                    AppState.getInstance().setForeground(true);
                    //添加处于前台
                    try {
                        // IM errors from the push manager are ignored, as are any exceptions
                        // thrown by this block.
                        if (activityCount == 1 && AppState.getInstance().isImLoggedIn()) {
                            V2TIMManager.getOfflinePushManager().doForeground(new V2TIMCallback() {
                                @Override
                                public void onError(int code, String desc) {

                                }

                                @Override
                                public void onSuccess() {

                                }
                            });
                        }
                    } catch (Exception ignored) {
                    }

                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Updated on every resume; getCurrentActivity returns this reference.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                // Only the drop to zero counts as going to the background, and that also resets
                // inForeground so the next start reports foreground again.
                if (activityCount == 0) {
                    inForeground = false;
                    LogUtils.log("AppContext------->处于后台");
                    //处于后台
                    AppState.getInstance().setForeground(false);
                    //添加处于后台
                    try {
                        if (AppState.getInstance().isImLoggedIn()) {
                            V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback() {
                                @Override
                                public void onSuccess(Object unreadCount) {
                                    // The SDK delivers the count as an Object; it is cast to Long
                                    // here and then narrowed to int for doBackground.
                                    onUnreadCount((Long) unreadCount);
                                }

                                //回调成功后展示未读消息数
                                public void onUnreadCount(Long unreadCount) {
                                    int num = unreadCount.intValue();
                                    V2TIMManager.getOfflinePushManager().doBackground(num, new V2TIMCallback() {
                                        @Override
                                        public void onError(int code, String desc) {
                                        }

                                        @Override
                                        public void onSuccess() {
                                        }
                                    });
                                }

                                @Override
                                public void onError(int code, String desc) {
                                }

                            });
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
