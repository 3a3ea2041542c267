/*
 * Shows a full-screen dialog for editing a voice room's title, type, notice and welcome text, and
 * saves the changes to the server. onActivityCreated reads a LiveEnterBean from the arguments and
 * attaches live length counters to the three text fields. It then preselects the type icon that
 * matches the bean's label and fills the fields from the bean. Clicks go through onClick either to
 * selectType, which records selectedType and shows only that icon, or to submit, which checks the
 * fields and calls VoiceRoomApi. On result code 0 the dialog closes and the registered listener
 * receives the saved values.
 */
package com.melvotix.voice.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.bean.LiveEnterBean;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.voice.R;
import com.melvotix.voice.api.VoiceRoomApi;
import com.melvotix.voice.utils.BabbleTexts;

public class EditRoomInfoDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    /**
     * These constants index both typeIcons and types, so each value must match its icon's position
     * in onActivityCreated and its label's position in types.
     */
    private static final int TYPE_TALK = 0;
    private static final int TYPE_EMOTION = 1;
    private static final int TYPE_FRIEND = 2;
    private static final int TYPE_GAME = 3;

    /**
     * The host sets this callback through setOnRoomInfoEditListener, and submit skips it when it
     * is null.
     */
    private EditRoomInfoDialogFragment.OnRoomInfoEditListener roomInfoListener;
    private ImageView[] typeIcons;
    private EditText titleEdit;
    private EditText noticeEdit;
    private TextView titleLengthView;
    private TextView noticeLengthView;
    /**
     * This stays 0 (TYPE_TALK) until selectType runs, and submit sends types[selectedType] as the
     * room type.
     */
    private int selectedType;
    // room type labels, indexed by the selected type
    final String[] types = {"闲聊", "情感", "交友", "游戏"};

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_edit_room_info;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog_full;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Lays the content out behind the status bar, and the MATCH_PARENT width and height below
        // make the window cover the whole screen.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.leftToRightAnim);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private LiveEnterBean roomBean;
    private TextView welcomeLengthView;
    private EditText welcomeEdit;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // If there are no arguments or no room bean, nothing is wired: the fields stay empty and
        // no button gets a listener.
        if (bundle == null) {
            return;
        }
        roomBean = bundle.getParcelable("live_enter_bean");
        if (roomBean == null) {
            return;
        }
        // The order of these assignments ties each type constant to its icon, with index 0 for
        // chat up to index 3 for game.
        typeIcons = new ImageView[4];
        typeIcons[0] = (ImageView) findViewById(R.id.iv_type_chat);
        typeIcons[1] = (ImageView) findViewById(R.id.iv_type_emotion);
        typeIcons[2] = (ImageView) findViewById(R.id.iv_type_friend);
        typeIcons[3] = (ImageView) findViewById(R.id.iv_type_game);
        titleEdit = (EditText) findViewById(R.id.et_name);
        titleEdit.setText(BabbleTexts.randomDefaultWord());
        titleLengthView = (TextView) findViewById(R.id.tv_title_length);
        noticeEdit = (EditText) findViewById(R.id.et_notice);
        noticeLengthView = (TextView) findViewById(R.id.tv_notice_length);
        welcomeEdit = (EditText) findViewById(R.id.et_welcome);
        welcomeLengthView = (TextView) findViewById(R.id.tv_welcome_length);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter refreshes on every edit, so a five-character title shows "5/10". It
                // only reports the length and does not limit it.
                titleLengthView.setText(s.length() + "/" + 10);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        noticeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The notice gets the same counter, shown against a figure of 200.
                noticeLengthView.setText(s.length() + "/" + 200);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        welcomeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                welcomeLengthView.setText(s.length() + "/" + 200);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // select the type matching the room's label
        String roomBeanLabel = roomBean.getLabel();
        // A label that matches none of the four leaves selectedType at 0 and every icon at its
        // layout visibility. These strings must equal the entries in types so that a saved type
        // reloads as the same selection.
        if (roomBeanLabel.equals("闲聊")) {
            selectType(TYPE_TALK);
        } else if (roomBeanLabel.equals("情感")) {
            selectType(TYPE_EMOTION);
        } else if (roomBeanLabel.equals("交友")) {
            selectType(TYPE_FRIEND);
        } else if (roomBeanLabel.equals("游戏")) {
            selectType(TYPE_GAME);
        }
        // The fields are filled after the watchers are attached, so the counters show the loaded
        // lengths straight away.
        titleEdit.setText(roomBean.getTitle());
        noticeEdit.setText(roomBean.getNotice());
        welcomeEdit.setText(roomBean.getWelcome());
        findViewById(R.id.btn_change_title).setOnClickListener(this);
        findViewById(R.id.btn_type_chat).setOnClickListener(this);
        findViewById(R.id.btn_type_emotion).setOnClickListener(this);
        findViewById(R.id.btn_type_friend).setOnClickListener(this);
        findViewById(R.id.btn_type_game).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // canClick from the base class gates every click, and a false result drops the click
        // entirely.
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_change_title) {
            // Puts a new random default word into the title, and the title counter updates through
            // its watcher.
            titleEdit.setText(BabbleTexts.randomDefaultWord());
        } else if (id == R.id.btn_type_chat) {
            selectType(TYPE_TALK);
        } else if (id == R.id.btn_type_emotion) {
            selectType(TYPE_EMOTION);
        } else if (id == R.id.btn_type_friend) {
            selectType(TYPE_FRIEND);
        } else if (id == R.id.btn_type_game) {
            selectType(TYPE_GAME);
        } else if (id == R.id.btn_save) {
            submit();
        }
    }

    /**
     * Shows the chosen icon and hides the other three, so exactly one type appears selected. type
     * must be 0 to 3, otherwise the array access throws.
     */
    private void selectType(int type) {
        selectedType = type;
        typeIcons[type].setVisibility(View.VISIBLE);
        for (int i = 0; i < typeIcons.length; i++) {
            if (type != i) {
                typeIcons[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks title, notice and welcome in that order. Each value is trimmed, and the first empty
     * one shows its own tip and stops. For example, an all-space notice shows party_create_tip2
     * even if welcome is also empty.
     */
    private void submit() {
        final String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast(ResUtil.getString(R.string.party_create_tip1));
            return;
        }
        final String notice = noticeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(notice)) {
            ToastUtil.showToast(ResUtil.getString(R.string.party_create_tip2));
            return;
        }
        final String welcome = welcomeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(welcome)) {
            ToastUtil.showToast(ResUtil.getString(R.string.party_create_tip3));
            return;
        }

        // The type is sent as its label string rather than its index, so the request carries the
        // same text that onActivityCreated later compares against.
        VoiceRoomApi.editRoomBasicInfo(roomBean.getRoomId(), title, types[selectedType], notice, welcome, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On code 0 the dialog closes first, then the listener receives the trimmed values
                // that were sent. Any other code shows the returned message and leaves the dialog
                // open so the user can correct the input.
                if (code == 0) {
                    dismiss();
                    ToastUtil.showToast("");
                    if (roomInfoListener != null) {
                        roomInfoListener.onRoomInfoEdited(title, types[selectedType], notice, welcome);
                    }
                }
                if (code !=0 ) {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    /**
     * The host must set this before a save succeeds to hear about the change. Passing null turns
     * the callback off.
     */
    public void setOnRoomInfoEditListener(EditRoomInfoDialogFragment.OnRoomInfoEditListener roomInfoListener) {
        this.roomInfoListener = roomInfoListener;
    }

    /**
     * The host implements this to receive the saved title, type label, notice and welcome text
     * after a successful save.
     */
    public interface OnRoomInfoEditListener {
        void onRoomInfoEdited(String title, String type, String notice, String welcome);
    }
}
