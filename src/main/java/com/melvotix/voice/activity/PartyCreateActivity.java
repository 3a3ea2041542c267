/*
 * Lets the user fill in a voice party room's title, notice and welcome text, pick one of four
 * categories and one of four background slots, and then asks the server to create the room. When
 * the server accepts, it opens the anchor screen with the returned room id and stream. initViews
 * binds the views and attaches live length counters. It also shows the current user's
 * authentication and family status and fills the background slots from the configured thumbnail
 * list. Clicks set selectedType and selectedBgIndex, and createRoom reads these together with
 * thumbMap to build the request. A create click first asks for confirmation when AppState holds
 * extra info, and destroying the screen cancels the pending create request.
 */
package com.melvotix.voice.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.bean.LiveEnterBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.voice.R;
import com.melvotix.voice.api.VoiceRoomApi;
import com.melvotix.voice.utils.BabbleTexts;
import com.melvotix.voice.dialog.VoiceDialogs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PartyCreateActivity extends AbsActivity {
    /**
     * Category labels indexed by selectedType; the chosen label is sent as the room label and
     * copied into the entry bean, so the order must match the type buttons mapped to indexes 0 to
     * 3 in onPartyCreateClick.
     */
    final String[] typeLabels = new String[]{"闲聊", "情感", "交友", "游戏"};
    /**
     * Index into typeLabels and typeIcons; stays 0 until a type button is clicked.
     */
    private int selectedType = 0;
    private ImageView[] typeIcons;
    /**
     * Index i here marks background slot i as selected, and the same index addresses the image in
     * bgIcons and the URL in thumbMap.
     */
    private ImageView[] typeBgIcons;
    private ImageView[] bgIcons;
    private EditText titleInput;
    private TextView titleLengthText;
    private EditText noticeInput;
    private TextView noticeLengthText;
    private EditText welcomeInput;
    private TextView welcomeLengthText;
    private DrawableTextView familyText;
    private DrawableTextView authText;
    private View joinButton;
    private View authButton;
    private boolean hasAuth;
    private boolean joinedFamily;
    /**
     * Maps a background slot index (0 to 3) to its image URL; a slot has no key when the
     * configured list is shorter, so thumbMap.get(selectedBgIndex) can return null.
     */
    private Map<Integer, String> thumbMap = new HashMap<>();
    /**
     * Slot currently marked as selected; starts at 0 and is also the slot that gets overwritten
     * when the chooser dialog returns a URL not yet held in thumbMap.
     */
    private int selectedBgIndex;

    /**
     * 开播 跳转界面
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PartyCreateActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_party_create;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(ResUtil.getString(R.string.party_title));
        // Each of these three arrays is fixed at four entries to match the four type buttons and
        // the four background buttons.
        typeIcons = new ImageView[4];
        typeIcons[0] = (findViewById(R.id.iv_type_chat));
        typeIcons[1] = (findViewById(R.id.iv_type_emotion));
        typeIcons[2] = (findViewById(R.id.iv_type_friend));
        typeIcons[3] = (findViewById(R.id.iv_type_game));
        typeBgIcons = new ImageView[4];
        typeBgIcons[0] = (findViewById(R.id.iv_back_choose1));
        typeBgIcons[1] = (findViewById(R.id.iv_back_choose2));
        typeBgIcons[2] = (findViewById(R.id.iv_back_choose3));
        typeBgIcons[3] = (findViewById(R.id.iv_back_choose4));
        bgIcons = new ImageView[4];
        bgIcons[0] = (findViewById(R.id.iv_back1));
        bgIcons[1] = (findViewById(R.id.iv_back2));
        bgIcons[2] = (findViewById(R.id.iv_back3));
        bgIcons[3] = (findViewById(R.id.iv_back4));
        titleInput = findViewById(R.id.et_name);
        // The title is prefilled with a random default word, so the non-empty title check in
        // createRoom passes without typing; the change-title button repeats this.
        titleInput.setText(BabbleTexts.randomDefaultWord());
        titleLengthText = findViewById(R.id.tv_title_length);
        noticeInput = findViewById(R.id.et_notice);
        noticeLengthText = findViewById(R.id.tv_notice_length);
        welcomeInput = findViewById(R.id.et_welcome);
        welcomeLengthText = findViewById(R.id.tv_welcome_length);
        familyText = findViewById(R.id.tv_family);
        authText = findViewById(R.id.tv_auth);
        joinButton = findViewById(R.id.btn_join);
        authButton = findViewById(R.id.btn_auth);
        titleInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only reports the current length and does not truncate, e.g. 7 characters show
                // "7/10".
                titleLengthText.setText(s.length() + "/10");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        noticeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same counter pattern as the title, against 200, e.g. 35 characters show
                // "35/200".
                noticeLengthText.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        welcomeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                welcomeLengthText.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each flag picks either a lit icon and text, or a dim icon, different text and a visible
        // button leading to the authentication or family screen.
        UserBean user = AppState.getInstance().getUser();
        hasAuth = user.hasAuth();
        if (user.hasAuth()) {
            authText.setLeftDrawable(context.getResources().getDrawable(R.mipmap.icon_create_auth_light));
            authText.setText(ResUtil.getString(R.string.party_create_join_auth));
        } else {
            // The authentication button is made visible only on this branch, so an already
            // authenticated user never sees it.
            authButton.setVisibility(View.VISIBLE);
            authText.setLeftDrawable(context.getResources().getDrawable(R.mipmap.icon_create_auth));
            authText.setText(ResUtil.getString(R.string.party_create_join_auth1));
        }
        joinedFamily = user.hasJoinFamily();
        if (user.hasJoinFamily()) {
            familyText.setLeftDrawable(context.getResources().getDrawable(R.mipmap.icon_create_family_light));
            familyText.setText(ResUtil.getString(R.string.party_create_join_family));
        } else {
            joinButton.setVisibility(View.VISIBLE);
            familyText.setLeftDrawable(context.getResources().getDrawable(R.mipmap.icon_create_family));
            familyText.setText(ResUtil.getString(R.string.party_create_join_family1));

        }
        // Only the first four configured URLs fill slots 0 to 3 and any extra entries are ignored;
        // with two URLs, slots 0 and 1 load and slots 2 and 3 get no key. A null or empty list
        // leaves thumbMap empty.
        List<String> voiceRoomBgList = AppState.getInstance().getConfig().getVoiceroom_thumb_list();
        if (voiceRoomBgList != null) {
            if (voiceRoomBgList.size() > 0) {
                thumbMap.put(0, voiceRoomBgList.get(0));
                ImageLoader.loadImage(context, voiceRoomBgList.get(0), bgIcons[0]);
                if (voiceRoomBgList.size() > 1) {
                    thumbMap.put(1, voiceRoomBgList.get(1));
                    ImageLoader.loadImage(context, voiceRoomBgList.get(1), bgIcons[1]);
                }
                if (voiceRoomBgList.size() > 2) {
                    thumbMap.put(2, voiceRoomBgList.get(2));
                    ImageLoader.loadImage(context, voiceRoomBgList.get(2), bgIcons[2]);
                }
                if (voiceRoomBgList.size() > 3) {
                    thumbMap.put(3, voiceRoomBgList.get(3));
                    ImageLoader.loadImage(context, voiceRoomBgList.get(3), bgIcons[3]);
                }
            }
        }
    }

    /**
     * 直播设置点击事件
     *
     * @param v 当前点击的view对象
     */
    public void onPartyCreateClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_change_title) {
            titleInput.setText(BabbleTexts.randomDefaultWord());
        } else if (id == R.id.btn_type_chat) {
            selectType(0);
        } else if (id == R.id.btn_type_emotion) {
            selectType(1);
        } else if (id == R.id.btn_type_friend) {
            selectType(2);
        } else if (id == R.id.btn_type_game) {
            selectType(3);
        } else if (id == R.id.btn_back1) {
            selectBackground(0);
        } else if (id == R.id.btn_back2) {
            selectBackground(1);
        } else if (id == R.id.btn_back3) {
            selectBackground(2);
        } else if (id == R.id.btn_back4) {
            selectBackground(3);
        } else if (id == R.id.btn_join) {
            RouteNavigator.navigateToFamily();
        } else if (id == R.id.btn_auth) {
            RouteNavigator.navigateToAuth();
        } else if (id == R.id.btn_create) {
            // Non-empty extra info in AppState leads to a confirmation dialog; createRoom runs
            // only from its confirm callback.
            if (!TextUtils.isEmpty(AppState.getInstance().getExtraInfo())) {
                DialogUtils.showSimpleDialogWithButtons(context, "需要退出你的房间才可进去新的房间，退出后房间将关闭，确认退出吗？", "退出并进入", "取消", new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String content) {
                        //关掉原房间 创建新房间
                        createRoom();
                    }
                });
            } else {
                createRoom();
            }
        } else if (id == R.id.btn_choose_bg) {
            VoiceDialogs.showChooseVoiceBgDialog(context, new VoiceDialogs.OnVoiceBgSelectedListener() {
                @Override
                public void onBgSelected(String bgUrl) {
                    // Looks for the chosen URL among the filled slots so an image already present
                    // is reselected rather than stored twice; -1 means it was not found.
                    int bgTag = -1;
                    for (Integer slot : thumbMap.keySet()) {
                        if (Objects.equals(thumbMap.get(slot), bgUrl)) {
                            bgTag = slot;
                            break;
                        }
                    }
                    // A new URL replaces the image in the currently selected slot; e.g. with slot
                    // 1 selected, thumbMap gets key 1 set to the URL, bgIcons[1] reloads and slot
                    // 1 stays marked.
                    if (bgTag == -1) {
                        thumbMap.put(selectedBgIndex, bgUrl);
                        ImageLoader.loadImage(context, bgUrl, bgIcons[selectedBgIndex]);
                        selectBackground(selectedBgIndex);
                    } else {
                        selectBackground(bgTag);
                    }
                }
            });
        }
    }

    /**
     * 选择直播分类
     */
    private void selectType(int i) {
        // Records the index and leaves only typeIcons[i] visible while hiding the other three; i
        // must be 0 to 3 or the array access throws.
        selectedType = i;
        typeIcons[i].setVisibility(View.VISIBLE);
        for (int j = 0; j < typeIcons.length; j++) {
            if (i != j) {
                typeIcons[j].setVisibility(View.GONE);
            }
        }
    }

    /**
     * 选择直播间背景
     */
    private void selectBackground(int i) {
        // Same pattern as selectType for the background markers; the index also picks which
        // thumbMap URL createRoom sends.
        selectedBgIndex = i;
        typeBgIcons[i].setVisibility(View.VISIBLE);
        for (int j = 0; j < typeBgIcons.length; j++) {
            if (i != j) {
                typeBgIcons[j].setVisibility(View.GONE);
            }
        }
    }

    private void createRoom() {
        // Returns without sending when isNetworkConnected reports no connection.
        if (!isNetworkConnected()) {
            return;
        }
        // The three fields are checked in order (title, notice, welcome) after trimming, and only
        // the first empty one gets its tip toast, so whitespace-only input counts as empty.
        String title = titleInput.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast(ResUtil.getString(R.string.party_create_tip1));
            return;
        }
        String notice = noticeInput.getText().toString().trim();
        if (TextUtils.isEmpty(notice)) {
            ToastUtil.showToast(ResUtil.getString(R.string.party_create_tip2));
            return;
        }
        String welcome = welcomeInput.getText().toString().trim();
        if (TextUtils.isEmpty(welcome)) {
            ToastUtil.showToast(ResUtil.getString(R.string.party_create_tip3));
            return;
        }
        // The avatar comes from the current user in AppState, and the thumb is the URL of the
        // selected slot, which is null if that slot was never filled; a loading dialog is shown
        // while the request runs.
        VoiceRoomApi.createRoom(null, typeLabels[selectedType], title, thumbMap.get(selectedBgIndex), AppState.getInstance().getUser().getAvatar(), notice, welcome, "1", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 with at least one info entry opens the anchor screen; info[0] is
                // parsed as an object whose room_id and stream feed the entry bean.
                if (code == 0 && info.length > 0) {
                    JSONObject object = JSON.parseObject(info[0]);
                    LiveEnterBean anchorInfoBean = new LiveEnterBean();
                    LiveEnterBean.LiveuserInfoDTO infoBean = new LiveEnterBean.LiveuserInfoDTO();
                    infoBean.setId(AppState.getInstance().getUid());
                    anchorInfoBean.setLiveuserInfo(infoBean);
                    anchorInfoBean.setRoomId(object.getString("room_id"));
                    anchorInfoBean.setStream(object.getString("stream"));
                    anchorInfoBean.setLabel(typeLabels[selectedType]);
                    anchorInfoBean.setTitle(title);
                    anchorInfoBean.setType(1);
                    anchorInfoBean.setThumb(thumbMap.get(selectedBgIndex));
                    anchorInfoBean.setNotice(notice);
                    anchorInfoBean.setWelcome(welcome);
                    // The new room id is also stored on the cached user in AppState before the
                    // anchor screen starts and this screen closes.
                    AppState.getInstance().getUser().setRoom_id(object.getString("room_id"));
                    AnchorActivity.start(context, anchorInfoBean);
                    finish();
                }
                // The server message is toasted after every response, on both the success and the
                // failure branch.
                ToastUtil.showToast(msg);
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.createDefaultLoadingDialog(context);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the create request by its tag when the screen goes away.
        VoiceRoomApi.cancelRequest("Voiceroom.CreateRoom");
    }
}
