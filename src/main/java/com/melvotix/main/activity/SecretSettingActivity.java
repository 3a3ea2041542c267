/*
 * Shows three privacy switches and changes each one through the server, updating the icon and
 * stored value only after a success reply. The two refuse options start from string fields of the
 * AppState user, where "1" means on, and the chat switch starts from AppState's match flag.
 * secretSettingClick requests the opposite state of the tapped switch through setRefuseOption or
 * setChatSwitch. Both refuse options share one request whose two arguments trade roles, and the
 * success handler works out which option changed from those same arguments.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;

public class SecretSettingActivity extends AbsActivity {
    /**
     * Shared by all three switches: onIcon marks on and offIcon marks off.
     */
    private Drawable onIcon;
    private Drawable offIcon;
    private ImageView chatSwitch;
    private boolean chatSwitchOn;
    private ImageView refuseFriendIcon;
    private ImageView refuseChatIcon;
    private Boolean refuseAddFriend;
    private Boolean refuseChatStranger;
    private Handler handler;
    /**
     * The AppState user object; setRefuseOption writes confirmed changes back into it, so later
     * reads of this object see them.
     */
    private UserBean user;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SecretSettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_secret_setting;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.setting_conceal));
        onIcon = ContextCompat.getDrawable(context, R.mipmap.icon_btn_radio_1);
        offIcon = ContextCompat.getDrawable(context, R.mipmap.icon_btn_radio_0);
        chatSwitch = findViewById(R.id.btn_radio_chat);
        refuseFriendIcon = findViewById(R.id.btn_refuse_add_friend);
        refuseChatIcon = findViewById(R.id.btn_refuse_private_chat);
        chatSwitchOn = AppState.getInstance().isSwitchMatch();
        chatSwitch.setImageDrawable(chatSwitchOn ? onIcon : offIcon);

        //从本地读取设置
        user=AppState.getInstance().getUser();
        // Null, empty or any value other than "1" counts as off.
        refuseAddFriend=!TextUtils.isEmpty(user.getIsRefuseAdd())&&user.getIsRefuseAdd().equals("1");
        refuseChatStranger=!TextUtils.isEmpty( user.getIsRefuseChatStranger())&&user.getIsRefuseChatStranger().equals("1");

        refuseFriendIcon.setImageDrawable(refuseAddFriend?onIcon:offIcon);
        refuseChatIcon.setImageDrawable(refuseChatStranger?onIcon:offIcon);
    }

    /**
     * Each tap requests the opposite of the current state; nothing changes on screen until the
     * reply arrives.
     */
    public void secretSettingClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_refuse_add_friend) {
            if (refuseAddFriend) {
                // For add-friend, the new state is passed as value and 2 as type.
                setRefuseOption(0, 2);
            } else {
                setRefuseOption(1, 2);
            }
        } else if (id == R.id.btn_refuse_private_chat) {
            if (refuseChatStranger) {
                // For stranger chat, 2 is passed as value and the new state as type.
                setRefuseOption(2, 0);
            } else {
                setRefuseOption(2, 1);
            }
        } else if (id == R.id.btn_radio_chat) {
            if (chatSwitchOn) {
                setChatSwitch(false);
            } else {
                setChatSwitch(true);
            }
        }
    }


    /**
     * The reply's message is shown whatever the code. On code 0, the two tests decode the
     * arguments. Turning stranger chat on sends (2, 1): type is not 2 but value is 2, so
     * refuseChatStranger becomes true and "1" is stored. Turning add-friend off sends (0, 2): only
     * the first test matches, and "0" is stored.
     */
    private void setRefuseOption(final int value, final int type) {
        ServerApi.setPrivacySwitch(value, type, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.showToast(msg);
                if (code == 0) {
                    if (type == 2) {
                        refuseAddFriend = value == 1;
                        refuseFriendIcon.setImageDrawable(refuseAddFriend ? onIcon : offIcon);
                        user.setIsRefuseAdd(String.valueOf(value));
                    }
                    if (value == 2) {
                        refuseChatStranger = type == 1;
                        refuseChatIcon.setImageDrawable(refuseChatStranger ? onIcon : offIcon);
                        user.setIsRefuseChatStranger(String.valueOf(type));
                    }
                }
            }
        });
    }

    /**
     * AppState's match flag and the icon change only on code 0; the message is shown either way.
     */
    private void setChatSwitch(final boolean on) {
        ServerApi.setMatchSwitch(on, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    chatSwitchOn = on;
                    chatSwitch.setImageDrawable(chatSwitchOn ? onIcon : offIcon);
                    AppState.getInstance().setSwitchMatch(on);
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 页面销毁
     */
    @Override
    public void onDestroy() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        // Cancels pending requests under these tags before the activity is torn down.
        ServerApi.cancelRequest("setDisturbSwitch");
        ServerApi.cancelRequest("User.SetPrivacySwitch");
        ServerApi.cancelRequest("setMatchSwitch");
        super.onDestroy();
    }
}
