/*
 * Runs a bottom-anchored comment box for a video that grows upward when the face panel opens. On
 * creation it reads the arguments to pick reply mode and whether to start with the face panel or
 * the keyboard, each opened after a 200 ms delay. Opening the panel enlarges the window to
 * baseHeight plus faceHeight and shows a SlidePopupWindow anchored to the host activity's face
 * view, and that popup's dismiss callback shrinks the window back. sendComment publishes through
 * VideoApi and, on success, broadcasts a VideoCommentEvent, dismisses the dialog and tells the
 * host to stop its comment view. setTarget has to be called before sending.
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
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.dialog.SlidePopupWindow;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.video.R;
import com.melvotix.video.activity.AbsVideoPlayActivity;
import com.melvotix.video.http.VideoApi;
import com.melvotix.video.bean.VideoCommentBean;
import com.melvotix.video.event.VideoCommentEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Video Comment
 */

public class VideoInputDialogFragment extends AbsDialogFragment implements View.OnClickListener, SlidePopupWindow.DismissCallback {

    private EditText inputEdit;
    private CheckBox faceCheckBox;

    private Handler handler;
    private SlidePopupWindow facePopup;
    /**
     * Height in pixels the face panel needs, read from the arguments; at 0 the panel is never
     * shown, because both startup and showFacePanel require it to be positive.
     */
    private int faceHeight;
    /**
     * Argument flag that makes the face panel, instead of the keyboard, the first input shown.
     */
    private boolean faceOpen;
    /**
     * Collapsed window height: 48 dp converted to pixels in setWindowAttributes; resizeWindow
     * always adds the panel height to it.
     */
    private int baseHeight;
    private InputMethodManager inputMethodManager;

    private String videoId;
    private String uid;
    /**
     * Comment being answered, or null for a top-level comment; it drives both the hint and the ids
     * sent by sendComment.
     */
    private VideoCommentBean replyComment;

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_video_input;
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
        // Kept in a field so resizeWindow can add the panel height on top; e.g. if 48 dp is 144 px
        // and faceHeight is 600, the opened window is 744 px tall.
        baseHeight = DisplayUtils.dpToPx(48);
        params.height = baseHeight;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Created on the thread running this lifecycle callback, so the delayed show tasks below
        // run on that thread too.
        handler = new Handler();
        inputEdit = mRootView.findViewById(R.id.input);
        inputEdit.setOnClickListener(this);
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
        // Arguments are optional; with none, faceOpen stays false and the keyboard path is taken.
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
        }
        if (faceOpen) {
            if (faceCheckBox != null) {
                faceCheckBox.setChecked(true);
            }
            // With faceOpen set but faceHeight 0, neither the panel nor the keyboard is opened.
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

    /**
     * Forces the soft keyboard onto the text field and focuses it; used at startup and when the
     * face checkbox is unchecked.
     */
    private void showKeyboard() {
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
        }
        if (inputEdit != null) {
            inputEdit.requestFocus();
        }
    }

    private void hideKeyboard() {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }


    @Override
    public void onDestroy() {
        // Cancels VideoApi calls under the "setComment" tag and drops every pending delayed task
        // before the handler is cleared, so no scheduled show runs after destruction.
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
        // Clicks are ignored once canClick() is false.
        if (!canClick()) {
            return;
        }
        // Tapping the text field closes the face panel and unchecks the box, leaving input to the
        // field itself.
        int id = v.getId();
        if (id == R.id.btn_face) {
            onFaceToggle();
        } else if (id == R.id.input) {
            closeFacePanel();
        }
    }

    private void closeFacePanel() {
        dismissFacePanel();
        if (faceCheckBox != null) {
            faceCheckBox.setChecked(false);
        }
    }

    private void onFaceToggle() {
        // A CheckBox flips its checked state before its click listener runs, so isChecked here is
        // the new state: checked hides the keyboard and shows the panel 200 ms later, unchecked
        // dismisses the panel and brings the keyboard back.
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
     * Requires the host to be an AbsVideoPlayActivity; the window is enlarged first, then the
     * popup, with this dialog as its dismiss callback, is attached to the host's face view.
     */
    private void showFacePanel() {
        if (faceHeight > 0) {
            resizeWindow(faceHeight);
            View anchorView = ((AbsVideoPlayActivity) mContext).getFaceView();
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
     * The parameter shadows the field: onDismissed passes 0 to collapse to baseHeight, while
     * opening passes the panel height. Returns quietly when the dialog or its window does not
     * exist yet.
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
        // Called back by the popup; collapsing the window and dropping the reference makes later
        // dismissFacePanel calls no-ops.
        resizeWindow(0);
        facePopup = null;
    }

    /**
     * Sets the video and the user id used for top-level comments; without it sendComment returns
     * silently.
     */
    public void setTarget(String videoId, String uid) {
        this.videoId = videoId;
        this.uid = uid;
    }

    public void sendComment() {
        // Empty target ids, a missing field or a false canClick() all end the send with no
        // message.
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(uid) || inputEdit == null || !canClick()) {
            return;
        }
        String content = inputEdit.getText().toString().trim();
        // Whitespace-only text counts as empty after trim and only shows the content_empty toast.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(R.string.content_empty);
            return;
        }
        // Top-level comment: the uid from setTarget with parent and comment ids "0". Reply: uid,
        // parent comment id and id all come from replyComment.
        String pUid = uid;
        String parentId = "0";
        String commentId = "0";
        if (replyComment != null) {
            pUid = replyComment.getUid();
            parentId = replyComment.getCommentId();
            commentId = replyComment.getId();
        }
        // The sixth argument is an empty string, so no mention data is sent from this dialog.
        VideoApi.publishComment(pUid, videoId, content, parentId, commentId, "", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 with at least one info entry counts as success; info[0] is parsed as
                // a JSON object whose "comments" field is forwarded in the event.
                if (code == 0 && info.length > 0) {
                    if (inputEdit != null) {
                        inputEdit.setText("");
                    }
                    String commentJson = JSON.parseObject(info[0]).getString("comments");
                    // Listeners get the new comment before the toast, the dismiss and the host's
                    // stopCommentView.
                    EventBus.getDefault().post(new VideoCommentEvent(videoId, commentJson));
                    ToastUtil.showToast(msg);
                    dismiss();
                    ((AbsVideoPlayActivity) mContext).stopCommentView();
                }
            }
        });

    }

}
