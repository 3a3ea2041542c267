/*
 * Shows one family's header (avatar, level icon, name, ID, notice, member count and a horizontal
 * member list) and routes the viewer to the family's sub-screens. Data comes either as a
 * FamilyInfoBean passed in the launching intent or, when none is passed, from a getFamilyInfo
 * request keyed by the family id. bindFamilyInfo fills the views and decides from the viewer's
 * numeric position whether the management buttons appear and get click listeners. onClick
 * dispatches every button, and dismissFamily sends the dismiss request, updates the local user
 * state, posts FamilyDismissEvent and finishes. The welcome-edit dialog reports saved notice text
 * back through onNoticeSaved.
 */
package com.melvotix.family.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.family.R;
import com.melvotix.family.action.FamilyLevelResources;
import com.melvotix.family.adapter.FamilyInfoUserAdapter;
import com.melvotix.family.api.FamilyApi;
import com.melvotix.family.bean.FamilyInfoBean;
import com.melvotix.family.dialog.FamilyApplyDialogment;
import com.melvotix.family.dialog.FamilyDialogs;
import com.melvotix.family.dialog.FamilyWelcomeEditDialogment;
import com.melvotix.family.event.FamilyDismissEvent;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/family/FamilyManagerActivity")
public class FamilyManagerActivity extends AbsActivity implements View.OnClickListener, FamilyWelcomeEditDialogment.OnNoticeSavedListener {

    private RecyclerView userListView;
    private ImageView avatarView;
    private ImageView levelView;
    private TextView idView;
    private TextView nameView;
    private TextView noticeView;
    private TextView memberNumView;

    private FamilyInfoUserAdapter userAdapter;
    private String familyId;
    /**
     * Null until it is either passed in or fetched; bindFamilyInfo and the management button
     * branches in onClick read it without a null check.
     */
    private FamilyInfoBean familyInfo;
    private boolean isFamilyUser;
    /**
     * The viewer's position in the family as a number: values below 3 unlock the management
     * buttons, 1 selects the dismiss entry in the more menu, and the value is forwarded to the
     * member list and position screens.
     */
    private int position;

    /**
     * The id travels under "toId" and the bean under "toType"; initViews reads the same keys, so
     * both sides must change together. A null bean makes the screen fetch the info itself.
     */
    public static void start(Context context, String toId, FamilyInfoBean familyInfo) {
        Intent intent = new Intent(context, FamilyManagerActivity.class);
        intent.putExtra("toId", toId);
        intent.putExtra("toType", familyInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_manager;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(false);
        Intent intent = getIntent();
        // Without an intent, no views are looked up, no listeners are set and nothing loads.
        if (intent == null) {
            return;
        }
        familyId = intent.getStringExtra("toId");
        familyInfo = intent.getParcelableExtra("toType");

        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        idView = (TextView) findViewById(R.id.tv_id);
        levelView = (ImageView) findViewById(R.id.iv_level);
        noticeView = (TextView) findViewById(R.id.tv_notice);
        memberNumView = (TextView) findViewById(R.id.tv_num);
        userListView = (RecyclerView) findViewById(R.id.recyclerView);

        userListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        userAdapter = new FamilyInfoUserAdapter(context);
        userListView.setAdapter(userAdapter);

        findViewById(R.id.btn_more).setOnClickListener(this);
        findViewById(R.id.btn_info).setOnClickListener(this);
        findViewById(R.id.btn_level).setOnClickListener(this);
        findViewById(R.id.btn_member).setOnClickListener(this);

        // Must run after the views are found, because bindFamilyInfo writes straight into them.
        loadInfo();
    }

    private void loadInfo() {
        if (familyInfo != null) {
            bindFamilyInfo();
        } else {
            // Only the first info element is parsed, as a JSON object converted to FamilyInfoBean;
            // on a non-zero code or an empty array, the server message is toasted and the screen
            // stays unbound.
            FamilyApi.getFamilyInfo(familyId, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        familyInfo = JSON.toJavaObject(obj, FamilyInfoBean.class);
                        bindFamilyInfo();
                    } else {
                        ToastUtil.showToast(msg);
                    }
                }
            });
        }
    }

    private void bindFamilyInfo() {
        position = familyInfo.getPositionInt();
        // Listeners for these four buttons are attached only here, after familyInfo exists, which
        // is why their onClick branches can dereference familyInfo directly.
        if (position < 3) {  // 族长，副族长
            findViewById(R.id.line1).setVisibility(View.VISIBLE);
            findViewById(R.id.line2).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_edit).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_welcome).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_apply).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_position).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_edit).setOnClickListener(this);
            findViewById(R.id.btn_apply).setOnClickListener(this);
            findViewById(R.id.btn_position).setOnClickListener(this);
            findViewById(R.id.btn_welcome).setOnClickListener(this);
        }
        ImageLoader.loadImageWithDefaultPlaceholder(context, familyInfo.getAvatar(), avatarView);
        ImageLoader.loadImageRes(context, FamilyLevelResources.getLevelIcon(familyInfo.getLevel()), levelView);
        nameView.setText(familyInfo.getName());
        idView.setText("ID:" + familyInfo.getId());
        noticeView.setText(familyInfo.getNotice());
        // Rendered as, for example, "(12/50)" for 12 members out of a limit of 50.
        memberNumView.setText("(" + familyInfo.getMemberNum() + "/" + familyInfo.getMemberLimit() + ")");
        isFamilyUser = !TextUtils.isEmpty(familyInfo.getIsFamilyUser()) &&
                familyInfo.getIsFamilyUser().equals("1") ? true : false;
        userAdapter.resetItems(familyInfo.getUserlist());
    }

    @Override
    public void onClick(View v) {
        // Every button is ignored while offline; isNetworkConnected comes from the base activity.
        if (!isNetworkConnected()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_more) {
            // The menu holds a single entry whose tag is its string resource id: position 1 gets
            // family_exit and any other position gets family_out, and both confirmations end in
            // dismissFamily.
            DialogUtils.showStringArrayDialog(context, new Integer[]{position == 1 ? R.string.family_exit : R.string.family_out}, new DialogUtils.ItemClickListener() {
                @Override
                public void onItemSelected(String item, int tag) {
                    if (tag == R.string.family_exit) {
                        FamilyDialogs.showTipDialog(context, "是否解散家族？", new DialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog, String content) {
                                dismissFamily();
                            }
                        });
                    } else if (tag == R.string.family_out) {
                        FamilyDialogs.showTipDialog(context, "是否退出家族？", new DialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog, String content) {
                                dismissFamily();
                            }
                        });
                    }
                }
            });
        } else if (id == R.id.btn_info) {
            // 家族信息
            FamilyInfoActivity.start(context, familyId);
        } else if (id == R.id.btn_level && familyInfo != null) {
            // 等级
            FamilyLevelActivity.start(context, familyInfo.getId(), familyInfo.getName(), familyInfo.getAvatar(), familyInfo.getLevel());
        } else if (id == R.id.btn_edit) {
            // 编辑家族
            FamilyEditActivity.start(context, familyInfo.getId(), familyInfo.getAvatar(), familyInfo.getName(), familyInfo.getNotice());
        } else if (id == R.id.btn_welcome) {
            // 修改公告
            FamilyWelcomeEditDialogment dialog = new FamilyWelcomeEditDialogment();
            // The dialog receives the family id under "toId" and the current notice under "toType"
            // for prefilling; setListener routes the saved text back to onNoticeSaved.
            Bundle bundle = new Bundle();
            bundle.putString("toId", familyInfo.getId());
            bundle.putString("toType", familyInfo.getNotice());
            dialog.setArguments(bundle);
            dialog.setListener(this);
            dialog.show(getSupportFragmentManager(), "FamilyWelcomeEditDialogment");
        } else if (id == R.id.btn_apply) {
            // 加入家族申请
            FamilyApplyDialogment dialog = new FamilyApplyDialogment();
            // The apply dialog needs only the family id.
            Bundle bundle = new Bundle();
            bundle.putString("toId", familyInfo.getId());
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "FamilyApplyDialogment");
        } else if (id == R.id.btn_member) {
            // 族员列表
            FamilyMemberListAcitivty.start(context, familyId, position);
        } else if (id == R.id.btn_position) {
            // 职位管理
            FamilyMemberMangerActivity.start(context, familyId, position);
        }
    }

    private void dismissFamily() {
        FamilyApi.dismissFamily(familyId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On success the local user is marked as no longer in a family, FamilyDismissEvent
                // is posted for other screens listening on the default EventBus, and this screen
                // closes; the toast shows the server message whether or not the call succeeded.
                if (code == 0) {
                    // 设置自己家族身份为普通用户
                    AppState.getInstance().getUser().setIs_family_user(0);
                    // 发布销毁家族页面事件
                    EventBus.getDefault().post(new FamilyDismissEvent());
                    finish();
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    public void onNoticeSaved(String content) {
        // Only the visible notice text changes; nothing is reloaded from the server.
        noticeView.setText(content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests by the tags of the two calls this screen makes, so that pending
        // callbacks are dropped once the screen is gone.
        FamilyApi.cancelRequest("Family.GetInfo");
        FamilyApi.cancelRequest("Family.Dismiss");
    }
}
