/*
 * A full-screen dialog fragment for editing a voice room. It reads a LiveEnterBean from the
 * "live_enter_bean" argument and pre-fills the name, notice, welcome text and cover. It offers up
 * to four background slots taken from the app config. Saving checks the three text fields and
 * shows a loading dialog. If the user picked a new cover, it uploads that first; otherwise it
 * reuses the current avatar URL. It then sends the edit request and, on success, closes the dialog
 * and reports the values through RoomInfoUpdateListener. The state shared across these steps is
 * selectedThumbs and selectedIndex (the chosen background), uploadBean (the picked cover) and the
 * captured text fields.
 */
package com.melvotix.voice.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.LiveEnterBean;
import com.melvotix.common.callback.FileListener;
import com.melvotix.common.callback.IntentCallback;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.upload.UploadCallback;
import com.melvotix.common.upload.UploadManager;
import com.melvotix.common.upload.UploadTask;
import com.melvotix.common.upload.bean.UploadBean;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ImagePicker;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.activity.ChooseMutiImageActivity;
import com.melvotix.voice.R;
import com.melvotix.voice.activity.VoiceBaseActivity;
import com.melvotix.voice.api.VoiceRoomApi;
import com.melvotix.voice.utils.BabbleTexts;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class EditEmceeRoomInfoDialogment extends AbsDialogFragment implements View.OnClickListener {


    private LiveEnterBean roomBean;
    private TextView titleView;
    private ImageView coverView;
    private EditText nameEdit;
    private TextView titleLengthView;
    private EditText noticeEdit;
    private TextView noticeLengthView;
    private EditText welcomeEdit;
    private TextView welcomeLengthView;
    /**
     * This is the room's current avatar URL. It is sent unchanged when no new cover has been
     * picked.
     */
    private String avatarUrl;
    /**
     * Maps a slot index (0–3) to a background URL. Only slots filled from the config or by
     * selectThumb have keys.
     */
    private Map<Integer, String> selectedThumbs;
    /**
     * This is the slot currently marked as chosen, and it starts at 0. It changes only in
     * showBackChooser, and on save the URL sent is selectedThumbs.get(selectedIndex).
     */
    private int selectedIndex;
    private ImagePicker photoPicker;
    /**
     * Holds the cover file picked by camera or album. While it stays empty, saving skips the
     * upload and submits avatarUrl instead.
     */
    private UploadBean uploadBean;
    private List<UploadBean> uploadList;
    /**
     * These are the four check-mark icons, one per background slot. showBackChooser keeps exactly
     * one of them visible.
     */
    private ImageView[] backChooseIcons;
    private ImageView[] backImages;
    private UploadTask uploader;
    /**
     * The three text values are captured when saving starts, so the callbacks that run after the
     * asynchronous upload and request report the same values that were sent.
     */
    private String roomName;
    private String roomNotice;
    private String welcomeText;
    private Dialog chooserDialog;
    private RoomInfoUpdateListener roomInfoListener;
    private Dialog loadingDialog;

    /**
     * The map is created here rather than in onActivityCreated, so selectThumb can use it even
     * before the views are set up.
     */
    public EditEmceeRoomInfoDialogment() {
        selectedThumbs = new HashMap<>();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_edit_emcee_room_info;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog_full;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // The layout-fullscreen flags, the MATCH_PARENT size and the left-to-right animation make
        // the dialog cover the whole screen as a slide-in page.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        final WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.leftToRightAnim);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments or a room bean, setup stops here. No click listeners are attached, so
        // none of the buttons respond.
        if (bundle == null) {
            return;
        }
        roomBean = bundle.getParcelable("live_enter_bean");
        if (roomBean == null) {
            return;
        }
        titleView = (TextView) findViewById(R.id.titleView);
        titleView.setText(ResUtil.getString(R.string.emcee_edit));
        avatarUrl = roomBean.getAvatar();
        coverView = (RoundedImageView) findViewById(R.id.cover);
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.loadImage(mContext, avatarUrl, coverView);
        }
        // The cover holder starts empty and is filled only when the picker callback receives a
        // file.
        uploadBean = new UploadBean();
        backChooseIcons = new ImageView[4];
        backChooseIcons[0] = (ImageView) findViewById(R.id.iv_back_choose1);
        backChooseIcons[1] = (ImageView) findViewById(R.id.iv_back_choose2);
        backChooseIcons[2] = (ImageView) findViewById(R.id.iv_back_choose3);
        backChooseIcons[3] = (ImageView) findViewById(R.id.iv_back_choose4);
        backImages = new ImageView[4];
        backImages[0] = (ImageView) findViewById(R.id.iv_back1);
        backImages[1] = (ImageView) findViewById(R.id.iv_back2);
        backImages[2] = (ImageView) findViewById(R.id.iv_back3);
        backImages[3] = (ImageView) findViewById(R.id.iv_back4);
        nameEdit = (EditText) findViewById(R.id.et_name);
        nameEdit.setText(roomBean.getTitle());
        titleLengthView = (TextView) findViewById(R.id.tv_title_length);
        noticeEdit = (EditText) findViewById(R.id.et_notice);
        noticeEdit.setText(roomBean.getNotice());
        noticeLengthView = (TextView) findViewById(R.id.tv_notice_length);
        welcomeEdit = (EditText) findViewById(R.id.et_welcome);
        welcomeEdit.setText(roomBean.getWelcome());
        welcomeLengthView = (TextView) findViewById(R.id.tv_welcome_length);
        // Each counter shows the current length over a fixed figure: 10 for the name, 200 for the
        // notice and welcome text. The counters only display the length and do not limit input.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                titleLengthView.setText(s.length() + "/" + 10);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        noticeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                noticeLengthView.setText(s.length() + "/" + 200);
            }

            @Override
            public void afterTextChanged(Editable s) {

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
            public void afterTextChanged(Editable s) {

            }
        });

        // The config list fills slots in order, up to four, and any entries beyond four are
        // ignored. For example, a list [A, B] puts A in slot 0 and B in slot 1, leaving slots 2
        // and 3 without keys or images.
        List<String> config = AppState.getInstance().getConfig().getVoiceroom_thumb_list();
        if (config != null && config.size() > 0) {
            selectedThumbs.put(0, config.get(0));
            ImageLoader.loadImage(mContext, config.get(0), backImages[0]);
            if (config.size() > 1) {
                selectedThumbs.put(1, config.get(1));
                ImageLoader.loadImage(mContext, config.get(1), backImages[1]);
            }
            if (config.size() > 2) {
                selectedThumbs.put(2, config.get(2));
                ImageLoader.loadImage(mContext, config.get(2), backImages[2]);
            }
            if (config.size() > 3) {
                selectedThumbs.put(3, config.get(3));
                ImageLoader.loadImage(mContext, config.get(3), backImages[3]);
            }
        }
        photoPicker = new ImagePicker((VoiceBaseActivity) mContext);
        // A picked or captured file is only stored and previewed here. It is uploaded later, when
        // the user saves, and a null file is ignored.
        photoPicker.setCallback(new FileListener() {
            @Override
            public void onFinished(File file) {
                if (file == null) {
                    return;
                }
                //拍照的逻辑
                if (coverView != null) {
                    uploadBean.setOriginFile(file);
                    ImageLoader.loadImageFile(mContext, file, coverView);
                }
            }



            @Override
            public void onStart() {

            }
        });
        // The room's current thumb goes through selectThumb. If it matches a config slot, that
        // slot is marked. Otherwise it replaces slot selectedIndex, which is still 0 at this
        // point. For example, config [A, B] with thumb C gives slot 0 = C and marks it.
        String thumb = roomBean.getThumb();
        if (!TextUtils.isEmpty(thumb)) {
            selectThumb(thumb);
        }

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_edit).setOnClickListener(this);
        findViewById(R.id.btn_change_title).setOnClickListener(this);
        findViewById(R.id.btn_back1).setOnClickListener(this);
        findViewById(R.id.btn_back2).setOnClickListener(this);
        findViewById(R.id.btn_back3).setOnClickListener(this);
        findViewById(R.id.btn_back4).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_choose_bg).setOnClickListener(this);
    }




    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A second click within the guard's interval is ignored.
        if (!canClick()) {
            return;
        }
        if (id == R.id.btn_add || id == R.id.btn_edit) {
            showPhotoChooser();
        } else if (id == R.id.btn_change_title) {
            // A random default word from BabbleTexts replaces the room name, which also refreshes
            // the length counter.
            nameEdit.setText(BabbleTexts.randomDefaultWord());
        } else if (id == R.id.btn_back1) {
            showBackChooser(0);
        } else if (id == R.id.btn_back2) {
            showBackChooser(1);
        } else if (id == R.id.btn_back3) {
            showBackChooser(2);
        } else if (id == R.id.btn_back4) {
            showBackChooser(3);
        } else if (id == R.id.btn_save) {
            saveRoomInfo();
        } else if (id == R.id.btn_back) {
            dismiss();
        } else if (id == R.id.btn_choose_bg) {
            // A background chosen from the shared background dialog follows the same
            // match-or-replace rule as any other URL, through selectThumb.
            VoiceDialogs.showChooseVoiceBgDialog(mContext, new VoiceDialogs.OnVoiceBgSelectedListener() {
                @Override
                public void onBgSelected(String bgUrl) {
                    selectThumb(bgUrl);
                }
            });
        }
    }

    /**
     * 选择背景
     */
    public void selectThumb(String bgUrl) {
        // The method looks for bgUrl among the slot values and stops at the first match. A match
        // only marks that slot. A new URL overwrites the currently selected slot. For example,
        // with {0:A, 1:B, 2:C}, slot 1 selected and a pick of D, slot 1 becomes D and stays
        // marked.
        int key = -1;
        for (int i : selectedThumbs.keySet()) {
            String thumb = selectedThumbs.get(i);
            if (Objects.equals(thumb, bgUrl)) {
                key = i;
                break;
            }
        }
        if (key == -1) {
            selectedThumbs.put(selectedIndex, bgUrl);
            // The index is always between 0 and 3 here, because selectedIndex is only ever set by
            // showBackChooser with those values.
            ImageLoader.loadImage(mContext, bgUrl, backImages[selectedIndex]);
            showBackChooser(selectedIndex);
        } else {
            showBackChooser(key);
        }
    }

    /**
     * The chooser dialog is built on first use and reused afterwards. The camera item calls
     * takePhoto. The album item first asks for storage permissions, then opens the image chooser
     * capped at one picture through "MaxPicNum". The first returned path is handed to
     * photoPicker.handleFile. If permission is denied or the result intent is null, nothing
     * happens.
     */
    private void showPhotoChooser() {
        if (chooserDialog == null) {
            chooserDialog = DialogUtils.createStringArrayDialog(mContext,
                    new Integer[]{R.string.take_photo, R.string.alumb},
                    true, new DialogUtils.ItemClickListener() {
                        @Override
                        public void onItemSelected(String value, int stringResId) {
                            if (stringResId == R.string.take_photo) {
                                photoPicker.takePhoto(false);
                            } else {
                                photoPicker.requestPermissions(new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                                                .WRITE_EXTERNAL_STORAGE},
                                        new ValueCallback2<Boolean>() {
                                            @Override
                                            public void onValue(Boolean hasPermission) {
                                                if (hasPermission) {
                                                    Intent intent = new Intent(mContext, ChooseMutiImageActivity.class);
                                                    intent.putExtra("MaxPicNum", 1);
                                                    photoPicker.startIntentForResult(intent, new IntentCallback() {
                                                        @Override
                                                        public void onResult(Intent intent) {
                                                            if (intent != null) {
                                                                List<String> pathList = intent.getStringArrayListExtra("selectedImagePath");
                                                                File file = new File(pathList.get(0));
                                                                photoPicker.handleFile(file);
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });
                            }
                        }
                    });
        }
        chooserDialog.show();
    }

    /**
     * Records the chosen slot and shows its check mark while hiding the other three. This is the
     * only place selectedIndex changes.
     */
    private void showBackChooser(int index) {
        selectedIndex = index;
        backChooseIcons[index].setVisibility(View.VISIBLE);
        for (int i = 0; i < backChooseIcons.length; i++) {
            if (index != i) {
                backChooseIcons[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * The fields are checked in a fixed order: name, then notice, then welcome. Each is trimmed,
     * and the first one that is empty shows its own tip and stops the save, before the loading
     * dialog appears.
     */
    private void saveRoomInfo() {
        roomName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(roomName)) {
            ToastUtil.showToast(ResUtil.getString(R.string.emcee_create_tip1));
            return;
        }
        roomNotice = noticeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(roomNotice)) {
            ToastUtil.showToast(ResUtil.getString(R.string.emcee_create_tip2));
            return;
        }
        welcomeText = welcomeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(welcomeText)) {
            ToastUtil.showToast(ResUtil.getString(R.string.emcee_create_tip3));
            return;
        }
        // Created once. It is dismissed in submitRoomInfo's onFinish or when the cover upload fails.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDefaultLoadingDialog(mContext);
        }
        loadingDialog.show();
        // A picked cover has to be uploaded first, because the edit request needs its remote file
        // name. Without one, the existing avatar URL is submitted directly.
        if (!uploadBean.isEmpty()) {
            uploadList = new ArrayList<>();
            uploadList.add(uploadBean);
            uploadCover();
        } else {
            submitRoomInfo(avatarUrl);
        }
    }

    /**
     * The UploadManager is created on first use and reused for later saves.
     */
    private void uploadCover() {
        if (uploader == null) {
            uploader = new UploadManager(mContext);
        }
        uploader.upload(uploadList, true, new UploadCallback() {
            @Override
            public void onUploadFinished(List<UploadBean> list, boolean success) {
                // The remote name of the first uploaded entry becomes the avatar sent in the
                // request. On failure the loading dialog is closed, a toast is shown and no
                // request is made.
                if (success && list != null && list.size() > 0) {
                    UploadBean coverBean = list.get(0);
                    String coverUrl = coverBean.getRemoteFileName();
                    submitRoomInfo(coverUrl);
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastUtil.showToast("上传失败");
                }
            }


        });
    }

    /**
     * Sends the room id, the captured name, notice and welcome text, the avatar and the URL of the
     * selected background slot in one edit request.
     */
    private void submitRoomInfo(String avatar) {
        VoiceRoomApi.editRoomFullInfo(roomBean.getRoomId(), roomName, avatar, roomNotice, welcomeText, selectedThumbs.get(selectedIndex), new HttpCallback() {
            @Override
            public void onFinish() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On code 0 with data, the dialog closes and the listener receives the avatar from
                // the server's response rather than the one sent. Code 0 with an empty info array
                // shows nothing beyond closing the loading dialog, and a non-zero code shows the
                // server's message.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    dismiss();

                    ToastUtil.showToast("修改成功");

                    if (roomInfoListener != null) {
                        roomInfoListener.onRoomInfoUpdated(roomName, obj.getString("avatar"), roomNotice, welcomeText, selectedThumbs.get(selectedIndex));
                    }
                }
                if (code != 0) {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged "Voiceroom.EditRoomInfo" when the dialog is destroyed.
        VoiceRoomApi.cancelRequest("Voiceroom.EditRoomInfo");
    }

    /**
     * The listener is optional. If it is never set, a successful save just closes the dialog.
     */
    public void setRoomInfoListener(RoomInfoUpdateListener roomInfoListener) {
        this.roomInfoListener = roomInfoListener;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    /**
     * Receives the saved values after a successful edit, with the avatar as the server returned
     * it.
     */
    public interface RoomInfoUpdateListener {
        void onRoomInfoUpdated(String roomName, String avatar, String notice, String welcome, String thumb);
    }
}
