/*
 * Drives a form for creating a voice room. The user picks a cover image, edits a title, notice and
 * welcome text, and chooses one of four background slots. initViews fills the slots from the app
 * config's thumbnail list and wires the image picker, whose result becomes the pending cover
 * upload. On create, submitForm checks the three texts, then either uploads the cover and passes
 * its remote name to createRoom, or passes the current user's avatar straight to createRoom.
 * backgroundMap and selectedIndex are shared by the slot buttons, the background dialog and
 * createRoom; a successful create opens AnchorActivity with a LiveEnterBean and closes this
 * screen.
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
import com.melvotix.common.callback.FileListener;
import com.melvotix.common.callback.IntentCallback;
import com.melvotix.common.callback.ValueCallback2;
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
import com.melvotix.voice.api.VoiceRoomApi;
import com.melvotix.voice.utils.BabbleTexts;
import com.melvotix.voice.dialog.VoiceDialogs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class EmceeCreateActivity extends AbsActivity {

    /**
     * Launches this screen with no extras, so all of its state is built in initViews.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EmceeCreateActivity.class);
        context.startActivity(intent);
    }

    private ImageView coverView;
    private ImagePicker photoPicker;
    /**
     * Holds the cover file the user picked. While it stays empty, submitForm skips the upload and
     * uses the user's existing avatar instead.
     */
    private UploadBean avatarBean;
    /**
     * Selection markers, one per background slot. Index 0 to 3 lines up with backImages and with
     * the keys of backgroundMap.
     */
    private ImageView[] chooseMarks;
    private ImageView[] backImages;
    private EditText titleEdit;
    private TextView titleLengthView;
    private EditText noticeEdit;
    private TextView noticeLengthView;
    private EditText welcomeEdit;
    private TextView welcomeLengthView;
    /**
     * Slot whose background URL createRoom sends. It starts at 0, so the first slot is used unless
     * the user picks another.
     */
    private int selectedIndex;
    /**
     * Maps slot index 0..3 to a background URL. A slot only has an entry once the config list or
     * the background dialog has filled it.
     */
    private Map<Integer, String> backgroundMap = new HashMap<>();

    private Dialog chooserDialog;
    private Dialog loadingDialog;
    /**
     * Created lazily on the first upload and reused by later attempts.
     */
    private UploadTask uploadManager;
    /**
     * Trimmed form values set by submitForm and read later inside createRoom's callback, so
     * submitForm must assign them before createRoom runs.
     */
    private String title;
    private String notice;
    private String welcome;
    private List<UploadBean> uploadList;




    @Override
    protected int getLayoutId() {
        return R.layout.activity_emcee_create;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(ResUtil.getString(R.string.emcee_create_title));
        coverView = findViewById(R.id.cover);
        avatarBean = new UploadBean();
        chooseMarks = new ImageView[4];
        chooseMarks[0] = findViewById(R.id.iv_back_choose1);
        chooseMarks[1] = findViewById(R.id.iv_back_choose2);
        chooseMarks[2] = findViewById(R.id.iv_back_choose3);
        chooseMarks[3] = findViewById(R.id.iv_back_choose4);
        backImages = new ImageView[4];
        backImages[0] = findViewById(R.id.iv_back1);
        backImages[1] = findViewById(R.id.iv_back2);
        backImages[2] = findViewById(R.id.iv_back3);
        backImages[3] = findViewById(R.id.iv_back4);
        titleEdit = findViewById(R.id.et_name);
        // The title starts with a random default word, so the form can pass the empty-title check
        // without any typing.
        titleEdit.setText(BabbleTexts.randomDefaultWord());
        titleLengthView = findViewById(R.id.tv_title_length);
        noticeEdit = findViewById(R.id.et_notice);
        noticeLengthView = findViewById(R.id.tv_notice_length);
        welcomeEdit = findViewById(R.id.et_welcome);
        welcomeLengthView = findViewById(R.id.tv_welcome_length);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the full current length against a fixed denominator. For example, a
                // seven-character title reads 7/10; this listener only displays the count and does
                // not cut the text.
                titleLengthView.setText(s.length() + "/10");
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
                noticeLengthView.setText(s.length() + "/200");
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
                welcomeLengthView.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Slots are filled from the config list in order. With two URLs, slots 0 and 1 get map
        // entries and images, while slots 2 and 3 get neither. Entries past the fourth are
        // ignored.
        List<String> backList = AppState.getInstance().getConfig().getVoiceroom_thumb_list();
        if (backList != null && backList.size() > 0) {
            backgroundMap.put(0, backList.get(0));
            ImageLoader.loadImage(context,backList.get(0),backImages[0]);
            if (backList.size() > 1) {
                backgroundMap.put(1, backList.get(1));
                ImageLoader.loadImage(context,backList.get(1),backImages[1]);
            }
            if (backList.size() > 2) {
                backgroundMap.put(2, backList.get(2));
                ImageLoader.loadImage(context,backList.get(2),backImages[2]);
            }
            if (backList.size() > 3) {
                backgroundMap.put(3, backList.get(3));
                ImageLoader.loadImage(context,backList.get(3),backImages[3]);
            }
        }

        photoPicker = new ImagePicker(this);
        photoPicker.setCallback(new FileListener() {
            @Override
            public void onFinished(File file) {
                // A null file means nothing was chosen, so any earlier cover stays in place.
                if (file == null) {
                    return;
                }
                if (coverView != null) {
                    // Storing the file makes avatarBean non-empty, which switches submitForm onto
                    // the upload path.
                    avatarBean.setOriginFile(file);
                    ImageLoader.loadImageFile(context, file, coverView);
                }
            }


            @Override
            public void onStart() {

            }
        });
    }

    public void onEmceeCreateClick(View v) {
        int id = v.getId();
        // Routes each clickable view of the form by its id.
        if (id == R.id.btn_add) {
            showAvatarChooser();
        } else if (id == R.id.btn_change_title) {
            // Rerolls the title, replacing whatever the user had typed.
            titleEdit.setText(BabbleTexts.randomDefaultWord());
        } else if (id == R.id.btn_back1) {
            selectBackground(0);
        } else if (id == R.id.btn_back2) {
            selectBackground(1);
        } else if (id == R.id.btn_back3) {
            selectBackground(2);
        } else if (id == R.id.btn_back4) {
            selectBackground(3);
        } else if (id == R.id.btn_create) {
            // When the app state holds a non-empty extra-info value, the user must first confirm
            // in a dialog. Confirming runs the same submitForm as the direct case, and cancelling
            // leaves the form untouched.
            if (!TextUtils.isEmpty(AppState.getInstance().getExtraInfo())) {
                DialogUtils.showSimpleDialogWithButtons(context, "需要退出你的房间才可进去新的房间，退出后房间将关闭，确认退出吗？", "退出并进入", "取消", new DialogUtils.ConfirmListener() {

                    @Override
                    public void onConfirm(Dialog dialog, String content) {
                        submitForm();
                    }
                });
            } else {
                submitForm();
            }
        } else if (id == R.id.btn_choose_bg) {
            VoiceDialogs.showChooseVoiceBgDialog(context, new VoiceDialogs.OnVoiceBgSelectedListener() {
                @Override
                public void onBgSelected(String bg) {
                    // reuse the slot that already holds this background, else put it into the current slot
                    int selected = -1;
                    for (int key : backgroundMap.keySet()) {
                        String url = backgroundMap.get(key);
                        if (Objects.equals(url, bg)) {
                            selected = key;
                            break;
                        }
                    }
                    // Suppose slot 2 already holds bg: slot 2 is selected and nothing is reloaded.
                    // Otherwise bg overwrites the current slot's URL and image, and the URL that
                    // slot held before is dropped from the map.
                    if (selected == -1) {
                        backgroundMap.put(selectedIndex, bg);
                        ImageLoader.loadImage(context,bg,backImages[selectedIndex]);
                        selectBackground(selectedIndex);
                    } else {
                        selectBackground(selected);
                    }
                }
            });
        }
    }

    /**
     * Builds the chooser dialog once and reuses it on later taps. The camera item goes straight to
     * takePhoto. The album item first requests storage permissions, then opens the image chooser
     * limited to one picture and hands the first returned path to the picker.
     */
    private void showAvatarChooser() {
        if (chooserDialog == null) {
            chooserDialog = DialogUtils.createStringArrayDialog(context, new Integer[]{R.string.take_photo, R.string.alumb}, true, new DialogUtils.ItemClickListener() {
                @Override
                public void onItemSelected(String content, int stringResId) {
                    if (stringResId == R.string.take_photo) {
                        photoPicker.takePhoto(false);
                    } else {
                        photoPicker.requestPermissions(new String[]{
                                        "android.permission.READ_EXTERNAL_STORAGE",
                                        "android.permission.WRITE_EXTERNAL_STORAGE"
                                },
                                new ValueCallback2<Boolean>() {
                                    @Override
                                    public void onValue(Boolean granted) {
                                        // A denied permission ends the flow silently, with no
                                        // message.
                                        if (granted) {
                                            Intent intent = new Intent(context, ChooseMutiImageActivity.class);
                                            intent.putExtra("MaxPicNum", 1);
                                            photoPicker.startIntentForResult(intent, new IntentCallback() {
                                                @Override
                                                public void onResult(Intent intent) {
                                                    if (intent != null) {
                                                        List<String> list = intent.getStringArrayListExtra("selectedImagePath");
                                                        File file = new File(list.get(0));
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
     * Shows only the marker for index and hides the other three. index must be 0..3 because it
     * indexes chooseMarks directly, and nothing here checks that the slot holds a URL.
     */
    private void selectBackground(int index) {
        selectedIndex = index;
        chooseMarks[index].setVisibility(View.VISIBLE);
        for (int i = 0; i < chooseMarks.length; i++) {
            if (index != i) {
                chooseMarks[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns early when isNetworkConnected is false. It then checks title, notice and welcome in
     * that order and stops at the first empty one with its own toast. Because of trim, text made
     * only of spaces counts as empty.
     */
    private void submitForm() {
        if (!isNetworkConnected()){
            return;
        }
        title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast(ResUtil.getString(R.string.emcee_create_tip1));
            return;
        }
        notice = noticeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(notice)) {
            ToastUtil.showToast(ResUtil.getString(R.string.emcee_create_tip2));
            return;
        }
        welcome = welcomeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(welcome)) {
            ToastUtil.showToast(ResUtil.getString(R.string.emcee_create_tip3));
            return;
        }
        // The loading dialog is created once. It stays visible until an upload failure or
        // createRoom's onFinish dismisses it.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDefaultLoadingDialog(context);
        }
        loadingDialog.show();
        // A picked cover is uploaded first, and its remote name becomes the room avatar; otherwise
        // the account's current avatar is sent as is.
        if (!avatarBean.isEmpty()) {
            uploadList = new ArrayList<>();
            uploadList.add(avatarBean);
            uploadAvatar();
        } else {
            createRoom(AppState.getInstance().getUser().getAvatar());
        }
    }

    private void uploadAvatar() {
        if (uploadManager == null) {
            uploadManager = new UploadManager(context);
        }
        // On success, the first bean's remote file name is passed on as the avatar. A failure or
        // an empty result dismisses the loading dialog and shows an upload-failure toast, leaving
        // the form and the picked file in place for another try.
        uploadManager.upload(uploadList, true, new UploadCallback() {
            @Override
            public void onUploadFinished(List<UploadBean> list, boolean success) {
                if (success && list != null && list.size() > 0) {
                    String url = list.get(0).getRemoteFileName();
                    createRoom( url);
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastUtil.showToast("上传失败");
                }
            }
        });
    }

    private void createRoom(String avatar) {
        // Sends the title, the selected slot's background URL, the avatar, the notice and the
        // welcome text, along with two nulls and the fixed string "2" in the remaining positions.
        VoiceRoomApi.createRoom(null, null, title, backgroundMap.get(selectedIndex), avatar, notice, welcome,"2",new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On code 0 with a payload, the first info entry is parsed as JSON. Its room_id
                // and stream fields, together with the form values and the same background URL,
                // build the bean handed to AnchorActivity. The room id is also stored on the
                // current user before the screen finishes. msg is shown as a toast on every path.
                if (code == 0 && info.length >0){
                    JSONObject obj = JSON.parseObject(info[0]);
                    LiveEnterBean bean = new LiveEnterBean();
                    LiveEnterBean.LiveuserInfoDTO liveuserInfo = new LiveEnterBean.LiveuserInfoDTO();
                    liveuserInfo.setId(AppState.getInstance().getUid());
                    bean.setLiveuserInfo(liveuserInfo);
                    bean.setRoomId(obj.getString("room_id"));
                    bean.setStream(obj.getString("stream"));
                    bean.setType(2);
                    bean.setTitle(title);
                    bean.setThumb(backgroundMap.get(selectedIndex));
                    bean.setNotice(notice);
                    bean.setWelcome(welcome);
                    AnchorActivity.start(context,bean);
                    AppState.getInstance().getUser().setRoom_id(obj.getString("room_id"));
                    finish();
                }
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFinish() {
                // Dismisses the loading dialog opened in submitForm.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests under the create-room tag once the screen is destroyed.
        VoiceRoomApi.cancelRequest("Voiceroom.CreateRoom");
    }
}
