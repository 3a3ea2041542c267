/*
 * Shows a family's profile, its member strip and action buttons, loaded from the server by family
 * id. start opens it with CLEAR_TOP and SINGLE_TOP, so an existing instance is reused; onNewIntent
 * swaps the id and reloads. loadInfo fills the views, decides whether the viewer belongs to this
 * family and sets the buttons from that and from the user's own family flag in AppState. The join
 * button either returns, opens the family chat or applies to join; an accepted application updates
 * AppState, reloads and posts FamilyRefreshEvent. The screen is registered on EventBus while alive
 * and finishes on FamilyDismissEvent.
 */
package com.melvotix.family.activity;

import android.content.Context;
import android.content.Intent;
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
import com.melvotix.common.dialogs.ChatHelper;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.family.R;
import com.melvotix.family.action.FamilyLevelResources;
import com.melvotix.family.adapter.FamilyInfoUserAdapter;
import com.melvotix.family.api.FamilyApi;
import com.melvotix.family.bean.FamilyInfoBean;
import com.melvotix.family.event.FamilyDismissEvent;
import com.melvotix.family.event.FamilyRefreshEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家族信息页
 */
@Route(path = "/family/FamilyInfoActivity")
public class FamilyInfoActivity extends AbsActivity implements View.OnClickListener {

    private TextView chatButton;
    private TextView joinButton;
    /**
     * Last loaded family bean; null until the first successful loadInfo.
     */
    private FamilyInfoBean familyInfo;
    private ImageView avatarView;
    private TextView nameView;
    private TextView idView;
    private TextView noticeView;
    private ImageView levelView;
    private TextView memberNumView;
    private RecyclerView memberList;
    private String familyId;
    private FamilyInfoUserAdapter memberAdapter;
    /**
     * True only when the server's isFamilyUser value is "1". It chooses between the member and
     * non-member branches in loadInfo and onClick.
     */
    private boolean isFamilyUser;
    private View settingButton;
    private ChatHelper chatHelper;
    /**
     * Read from the "from" extra. start never puts it, so intents built by start read false.
     */
    private boolean fromChat;

    public static void start(Context context, String familyId) {
        Intent intent = new Intent(context, FamilyInfoActivity.class);
        intent.putExtra("toId", familyId);
        // Reusing an instance sends the new id through onNewIntent instead of stacking a second
        // info page.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_info;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(true);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        familyId = intent.getStringExtra("toId");
        // True means the screen was opened from the chat, so the chat actions just go back instead
        // of opening the room again.
        fromChat = intent.getBooleanExtra("from", false);
        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        idView = (TextView) findViewById(R.id.tv_id);
        levelView = (ImageView) findViewById(R.id.iv_level);
        noticeView = (TextView) findViewById(R.id.tv_notice);
        memberNumView = (TextView) findViewById(R.id.tv_num);
        chatButton = (TextView) findViewById(R.id.btn_chat);
        joinButton = (TextView) findViewById(R.id.btn_join);
        settingButton = findViewById(R.id.btn_setting);
        settingButton.setOnClickListener(this);
        memberList = (RecyclerView) findViewById(R.id.recyclerView);
        // Members scroll horizontally in one row.
        memberList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        memberAdapter = new FamilyInfoUserAdapter(context);
        memberList.setAdapter(memberAdapter);
        findViewById(R.id.btn_member).setOnClickListener(this);
        findViewById(R.id.btn_chat).setOnClickListener(this);
        findViewById(R.id.btn_join).setOnClickListener(this);
        // The request starts before EventBus registration; both happen in the same initViews call.
        loadInfo();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the new id. The id and fromChat are reread, and
        // the whole page reloads.
        setIntent(intent);
        familyId = intent.getStringExtra("toId");
        fromChat = intent.getBooleanExtra("from", false);
        loadInfo();
    }

    private void loadInfo() {
        FamilyApi.getFamilyInfo(familyId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Needs code 0 and at least one info entry. Otherwise only the server message is
                // toasted and the previous content stays.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    familyInfo = JSON.toJavaObject(obj, FamilyInfoBean.class);
                    ImageLoader.loadImageWithDefaultPlaceholder(context, familyInfo.getAvatar(), avatarView);
                    ImageLoader.loadImageRes(context, FamilyLevelResources.getLevelIcon(familyInfo.getLevel()), levelView);
                    nameView.setText(familyInfo.getName());
                    idView.setText("ID:" + familyInfo.getId());
                    noticeView.setText(familyInfo.getNotice());
                    // Shows the count against the limit, e.g. "(12/50)".
                    memberNumView.setText("(" + familyInfo.getMemberNum() + "/" + familyInfo.getMemberLimit() + ")");
                    // An empty or missing value counts as not a member.
                    isFamilyUser = !TextUtils.isEmpty(familyInfo.getIsFamilyUser()) && familyInfo.getIsFamilyUser().equals("1");
                    // Members get the join button labelled as "enter chat", with the chat button
                    // hidden and settings shown.
                    if (isFamilyUser) {
                        joinButton.setText("进入聊天");
                        joinButton.setVisibility(View.VISIBLE);
                        chatButton.setVisibility(View.GONE);
                        settingButton.setVisibility(View.VISIBLE);
                    } else {
                        // A non-member who already has a family also gets the join button as
                        // "enter chat", which opens this family's chat instead of applying. Others
                        // see the chat button, and the join button keeps its layout text.
                        if (AppState.getInstance().getUser().getIs_family_user() == 1) {
                            joinButton.setText("进入聊天");
                            chatButton.setVisibility(View.GONE);
                        } else {
                            chatButton.setVisibility(View.VISIBLE);
                        }
                        joinButton.setVisibility(View.VISIBLE);
                    }
                    // The member list is parsed from the raw "userlist" field of the same JSON
                    // object and replaces the adapter's items.
                    List<FamilyInfoBean.UserlistDTO> arr = JSON.parseArray(obj.getString("userlist"), FamilyInfoBean.UserlistDTO.class);
                    memberAdapter.resetItems(arr);
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFamilyDismiss(FamilyDismissEvent e) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        FamilyApi.cancelRequest("Family.GetInfo");
        FamilyApi.cancelRequest("Family.SetApply");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing before info has loaded. The ChatHelper is created on first use and enters the
     * room by the family's uid and id.
     */
    public void openChat() {
        if (familyInfo == null) {
            return;
        }
        if (chatHelper == null) {
            chatHelper = new ChatHelper(context);
        }
        chatHelper.enterRoom(familyInfo.getUid(), familyInfo.getId());
    }

    @Override
    public void onClick(View v) {
        // When offline, every button is ignored.
        if (!isNetworkConnected()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_setting) {
            // Passes the last loaded bean along with the id.
            FamilyManagerActivity.start(context, familyId, familyInfo);
        } else if (id == R.id.btn_member) {
            if (familyInfo == null) {
                return;
            }
            // The member list needs the viewer's position, so it waits for loaded info.
            FamilyMemberListAcitivty.start(context, familyId, familyInfo.getPositionInt());
        } else if (id == R.id.btn_join) {
            if (isFamilyUser) { //家族成员
                if (fromChat) { //直接返回
                    // Coming from the chat, the back press returns to that chat rather than
                    // opening it again.
                    super.onBackPressed();
                } else { //进入聊天
                    openChat();
                }
            } else {
                if (AppState.getInstance().getUser().getIs_family_user() == 1) { //已经有家族，直接进入聊天
                    openChat();
                } else { //申请加入
                    applyToJoin();



                }
            }
        } else if (id == R.id.btn_chat) {
            if (fromChat) { //直接返回
                super.onBackPressed();
            } else { //进入聊天
                openChat();
            }
        }
    }

    private void applyToJoin() {
        // Sends the apply request. The message is toasted whatever the result.
        FamilyApi.setApply(familyId, "null", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String isNotApproveJoin = obj.getString("is_not_approve_join");
                    // "1" means the join took effect at once. The local user is marked as having a
                    // family, the page reloads to member mode, and other screens are told through
                    // FamilyRefreshEvent. Any other value leaves the state unchanged.
                    if (!TextUtils.isEmpty(isNotApproveJoin) && isNotApproveJoin.equals("1")) {
                        //直接加入
                        AppState.getInstance().getUser().setIs_family_user(1);
                        loadInfo();
                        EventBus.getDefault().post(new FamilyRefreshEvent());
                    }
                }
                ToastUtil.showToast(msg);
            }
        });
    }
}
