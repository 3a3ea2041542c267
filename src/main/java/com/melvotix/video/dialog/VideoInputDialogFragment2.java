/*
 * Runs the comment input dialog for a video with a dark or light layout, a mention-aware text
 * field, an @ button, a voice-input button and a face panel. Startup reads the arguments to choose
 * reply mode and keyboard or face panel after 200 ms, and may also pre-insert a mention from toUid
 * and toName. The host must be an AbsVideoCommentActivity: the @ and voice buttons hand off to its
 * openInput and showPopup, the face panel anchors to its face view, and its clearInput runs in
 * onDestroy. insertEmoji, insertMention, deleteLastChar and scheduleShowKeyboard are public entry
 * points for editing from outside, while sendComment adds the field's mention data and a loading
 * dialog.
 */
package com.melvotix.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.dialog.SlidePopupWindow;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.video.R;
import com.melvotix.video.http.VideoApi;
import com.melvotix.video.activity.AbsVideoCommentActivity;
import com.melvotix.video.bean.VideoCommentBean;
import com.melvotix.video.c.TextSpans;
import com.melvotix.common.custom.VoiceAtEditText;
import com.melvotix.video.event.VideoCommentEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Video Comment
 */

public class VideoInputDialogFragment2 extends AbsDialogFragment implements View.OnClickListener, SlidePopupWindow.DismissCallback {

    /**
     * Custom field that tracks @-mentions and reports them through getAtUserInfo and deleteMention.
     */
    private VoiceAtEditText inputEdit;
    private CheckBox faceCheckBox;

    private Handler handler;
    private SlidePopupWindow facePopup;
    /**
     * Panel height in pixels from the arguments; 0 keeps the face panel from ever showing.
     */
    private int faceHeight;
    private boolean faceOpen;
    private int baseHeight;
    private InputMethodManager inputMethodManager;

    /**
     * Picks the dark or light layout in getLayoutId, so setDarkTheme has to be called before the
     * view is inflated.
     */
    private boolean darkTheme;

    private String videoId;
    private String uid;
    /**
     * Comment being answered, or null for a top-level comment; it sets the hint, the sent ids and
     * what voice input hands to the host.
     */
    private VideoCommentBean replyComment;

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return darkTheme ? R.layout.dialog_video_input_dark : R.layout.dialog_video_input_light;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // baseHeight is the 48 dp strip; resizeWindow adds the panel height to it, e.g. 144 px +
        // 600 px = 744 px at 3x density.
        baseHeight = DisplayUtils.dpToPx(48);
        params.height = baseHeight;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        handler = new Handler();
        inputEdit = mRootView.findViewById(R.id.input);
        inputEdit.setOnClickListener(this);
        // Callbacks from the mention-aware field: typing @ runs the same onAtClick as the @
        // button, and a duplicate user id or duplicate name each get their own toast.
        inputEdit.setActionListener(new VoiceAtEditText.OnAtActionListener() {
            @Override
            public void onAtTyped() {
                VideoInputDialogFragment2.this.onAtClick();
            }

            @Override
            public void onDuplicateUid() {
                ToastUtil.showToast(ResUtil.getString(R.string.video_at_tip_1));
            }

            @Override
            public void onDuplicateName() {
                ToastUtil.showToast(ResUtil.getString(R.string.video_at_tip_2));
            }
        });
        mRootView.findViewById(R.id.btn_at).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_voice_input).setOnClickListener(this);
        faceCheckBox = mRootView.findViewById(R.id.btn_face);
        faceCheckBox.setOnClickListener(this);
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment();
                    return true;
                }
                return false;
            }
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            faceOpen = bundle.getBoolean("videoOpenFace", false);
            faceHeight = bundle.getInt("videoFaceHeight", 0);
            replyComment = bundle.getParcelable("videoCommnetBean");
            if (replyComment != null) {
                UserBean u = replyComment.getUserBean();
                if (u != null) {
                    // In reply mode the hint becomes the reply prefix string followed by the
                    // replied user's nickname.
                    inputEdit.setHint(ResUtil.getString(R.string.video_comment_reply) + u.getUserNiceName());
                }
            }
            // A mention target passed in the arguments is inserted straight away, but only when
            // both id and name are non-empty.
            String toUid = bundle.getString("toUid");
            String toName = bundle.getString("toName");
            if (!TextUtils.isEmpty(toUid) && !TextUtils.isEmpty(toName)) {
                insertMention(toUid, toName);
            }
        }
        // Without arguments faceOpen is false and the keyboard is shown after 200 ms; with
        // faceOpen but faceHeight 0, nothing opens.
        if (faceOpen) {
            if (faceCheckBox != null) {
                faceCheckBox.setChecked(true);
            }
            if (faceHeight > 0) {
                resizeWindow(faceHeight);
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showFacePanel();
                        }
                    }, 200);
                }
            }
        } else {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard();
                    }
                }, 200);
            }
        }
    }

    public void setTarget(String videoId, String uid) {
        this.videoId = videoId;
        this.uid = uid;
    }

    /**
     * Public way to reopen the keyboard 200 ms later; does nothing before onActivityCreated or
     * after onDestroy, while the handler is null.
     */
    public void scheduleShowKeyboard() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            }, 200);
        }
    }

    /**
     * Forces the soft keyboard onto the field and focuses it; used at startup, on the delayed
     * reopen and when the face box is unchecked.
     */
    private void showKeyboard() {
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
        }
        if (inputEdit != null) {
            inputEdit.requestFocus();
        }
    }

    /**
     * Public so outside code can close the keyboard; it leaves the face panel as it is.
     */
    public void hideKeyboard() {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }


    @Override
    public void onDestroy() {
        // The host's clearInput runs first because mContext is set to null right after.
        if (mContext != null) {
            ((AbsVideoCommentActivity) mContext).clearInput();
        }
        mContext = null;
        // Pending requests under the "setComment" tag are cancelled and every delayed task is
        // removed before the handler is dropped.
        VideoApi.cancel("setComment");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        if (facePopup != null) {
            facePopup.dismiss();
        }
        facePopup = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        // Dispatch by view id: the face box toggles the panel, the field closes it, and the @ and
        // voice buttons each hand off to the host.
        int id = v.getId();
        if (id == R.id.btn_face) {
            toggleFacePanel();
        } else if (id == R.id.input) {
            closeFacePanel();
        } else if (id == R.id.btn_at) {
            onAtClick();
        } else if (id == R.id.btn_voice_input) {
            onVoiceInputClick();
        }
    }

    /**
     * Closes this dialog first, then passes the current video, user id and reply target to the
     * host's showPopup.
     */
    public void onVoiceInputClick() {
        dismiss();
        ((AbsVideoCommentActivity) mContext).showPopup(videoId, uid, replyComment);
    }

    public void onAtClick() {
        // When the face box is checked the keyboard is hidden first; the host's openInput then
        // receives the video and user id.
        if (faceCheckBox.isChecked()) {
            hideKeyboard();
        }
        ((AbsVideoCommentActivity) mContext).openInput(videoId, uid);
    }

    private void closeFacePanel() {
        dismissFacePanel();
        if (faceCheckBox != null) {
            faceCheckBox.setChecked(false);
        }
    }

    private void toggleFacePanel() {
        // isChecked already holds the state after the click: checked hides the keyboard and opens
        // the panel 200 ms later, unchecked closes the panel and restores the keyboard.
        if (faceCheckBox.isChecked()) {
            hideKeyboard();
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFacePanel();
                    }
                }, 200);
            }
        } else {
            dismissFacePanel();
            showKeyboard();
        }
    }


    /**
     * Enlarges the window, then shows a SlidePopupWindow attached to the host's face view with
     * this dialog as its dismiss callback.
     */
    private void showFacePanel() {
        if (faceHeight > 0) {
            resizeWindow(faceHeight);
            View anchorView = ((AbsVideoCommentActivity) mContext).getFaceView();
            if (anchorView != null) {
                facePopup = new SlidePopupWindow(mRootView, anchorView, false, this);
                facePopup.show();
            }
        }
    }

    private void dismissFacePanel() {
        if (facePopup != null) {
            facePopup.dismiss();
        }
    }

    /**
     * The parameter shadows the field: 0 collapses the window to baseHeight, a panel height
     * enlarges it. Returns quietly when the dialog or its window is missing.
     */
    private void resizeWindow(int faceHeight) {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = baseHeight + faceHeight;
        window.setAttributes(params);
    }


    @Override
    public void onDismissed() {
        // Popup callback: collapses the window and clears the reference so later dismissFacePanel
        // calls do nothing.
        resizeWindow(0);
        facePopup = null;
    }

    public void sendComment() {
        // Empty target ids, a missing field or a false canClick() end the send without a message.
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(uid) || inputEdit == null || !canClick()) {
            return;
        }
        String content = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(R.string.content_empty);
            return;
        }
        // Top-level comment: the uid from setTarget with parent and comment ids "0". Reply: all
        // three come from replyComment.
        String pUid = uid;
        String parentId = "0";
        String commentId = "0";
        if (replyComment != null) {
            pUid = replyComment.getUid();
            parentId = replyComment.getCommentId();
            commentId = replyComment.getId();
        }
        // Mention data collected by the field is sent along with the comment text.
        String atUserInfo = inputEdit.getAtUserInfo();
        VideoApi.publishComment(pUid, videoId, content, parentId, commentId, atUserInfo, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 with at least one info entry counts as success; the "comments" field
                // of the JSON object in info[0] is broadcast before the toast, the dismiss and the
                // host's stopCommentView.
                if (code == 0 && info.length > 0) {
                    if (inputEdit != null) {
                        inputEdit.setText("");
                    }
                    String commentJson = JSON.parseObject(info[0]).getString("comments");
                    EventBus.getDefault().post(new VideoCommentEvent(videoId, commentJson));
                    ToastUtil.showToast(msg);
                    dismiss();
                    ((AbsVideoCommentActivity) mContext).stopCommentView();
                }
            }

            // The loading dialog is built on the host activity and shown while sending.
            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.createDefaultLoadingDialog(mContext);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });

    }


    /**
     * Backspace for the face panel, working left of the cursor: a closing ] removes everything
     * back to the nearest [, e.g. "hi[smile]" with the cursor at 9 becomes "hi"; otherwise one
     * character goes unless deleteMention removed a whole mention.
     */
    public void deleteLastChar() {
        if (inputEdit != null) {
            int start = inputEdit.getSelectionStart();
            String content = inputEdit.getText().toString();
            // With the cursor at position 0 there is nothing to delete, so the call does nothing.
            if (start > 0) {
                int p = start - 1;
                String s = content.substring(p, start);
                if ("]".equals(s)) {
                    // lastIndexOf searches backward from the cursor for the most recent [, so for
                    // "a[b]" with the cursor at 4 the text "[b]" is deleted and "a" remains.
                    int lastIndex = content.lastIndexOf("[", start);
                    if (lastIndex >= 0) {
                        inputEdit.getText().delete(lastIndex, start);
                    } else {
                        // A single character is left in place when deleteMention() removed a whole mention.
                        if (!inputEdit.deleteMention()) {
                            inputEdit.getText().delete(p, start);
                        }
                    }
                } else {
                    if (!inputEdit.deleteMention()) {
                        inputEdit.getText().delete(p, start);
                    }
                }
            }
        }
    }

    /**
     * Inserts the icon text TextSpans builds from the emoji and resource id at the selection
     * start; nothing selected is replaced.
     */
    public void insertEmoji(String emoji, int resourceId) {
        if (inputEdit != null) {
            int start = inputEdit.getSelectionStart();
            CharSequence icon = TextSpans.buildIconText(emoji, resourceId);
            inputEdit.getText().insert(start, icon);
        }
    }

    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    /**
     * Ignored until onActivityCreated has found the field; the toUid and toName arguments also
     * arrive here during startup.
     */
    public void insertMention(String uid, String userNiceName) {
        if (inputEdit != null) {
            inputEdit.addMention(uid, userNiceName);
        }
    }

}
