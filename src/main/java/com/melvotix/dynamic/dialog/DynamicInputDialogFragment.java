/*
 * A one-line comment box docked at the bottom that switches between the soft keyboard and an emoji
 * panel, and posts a comment or a reply on a dynamic item. The arguments decide whether it opens
 * on the emoji panel or on the keyboard, and whether it replies to an existing comment.
 * setDynamicInfo must supply the dynamic id and a reply uid before submitComment sends anything.
 * The window stays 48dp tall and grows by the panel height while the SlidePopupWindow emoji panel
 * is shown, then shrinks back in onDismissed. The context is cast to AbsDynamicCommentActivity,
 * which supplies the emoji view and the voice panel. It is notified when a comment succeeds and
 * when this dialog is destroyed, and a successful send also posts a DynamicCommentEvent on
 * EventBus.
 */
package com.melvotix.dynamic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.dynamic.R;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.dialog.SlidePopupWindow;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.EventTracker;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.dynamic.http.DynamicApi;
import com.melvotix.dynamic.activity.AbsDynamicCommentActivity;
import com.melvotix.dynamic.bean.DynamicCommentBean;
import com.melvotix.dynamic.event.DynamicCommentEvent;
import com.melvotix.video.c.TextSpans;

import org.greenrobot.eventbus.EventBus;

/**
 * 动态-浅色主题-输入框
 */

public class DynamicInputDialogFragment extends AbsDialogFragment implements View.OnClickListener, SlidePopupWindow.DismissCallback {

    private Handler handler;
    private EditText inputEdit;
    private CheckBox faceButton;
    private SlidePopupWindow facePopup;
    /**
     * Read from the arguments; when true, the dialog opens on the emoji panel instead of the
     * keyboard.
     */
    private boolean openFace;
    /**
     * Extra window height in pixels while the emoji panel is open. At 0, the panel is never shown.
     */
    private int faceHeight;
    private int baseHeight;
    private InputMethodManager inputMethodManager;
    private String dynamicId;
    private String replyUid;
    /**
     * Non-null means the text is a reply to this comment rather than a top-level comment.
     */
    private DynamicCommentBean replyComment;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dynamic_input_light;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Kept in a field so resizeWindow can add the panel height to it and later return to it.
        baseHeight = DisplayUtils.dpToPx(48);
        layoutParams.height = baseHeight;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        handler = new Handler();
        inputEdit = (EditText) mRootView.findViewById(R.id.input);
        inputEdit.setOnClickListener(this);
        mRootView.findViewById(R.id.btn_at).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_voice_input).setOnClickListener(this);
        faceButton = (CheckBox) mRootView.findViewById(R.id.btn_face);
        faceButton.setOnClickListener(this);
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // The keyboard's send action submits the comment, and returning true consumes the
                // action. Other actions fall through.
                if (keyCode == EditorInfo.IME_ACTION_SEND) {
                    submitComment();
                    return true;
                }

                return false;
            }
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            openFace = bundle.getBoolean("videoOpenFace", false);
            faceHeight = bundle.getInt("videoFaceHeight", 0);
            replyComment = bundle.getParcelable("videoCommnetBean");
            // For a reply, the hint is the reply label followed by the target user's nickname.
            if (replyComment != null) {
                UserBean u = replyComment.getUserBean();
                if (u != null) {
                    inputEdit.setHint(ResUtil.getString(R.string.video_comment_reply) + u.getUserNiceName());
                }
            }
        }
        if (openFace) {
            if (faceButton != null) {
                faceButton.setChecked(true);
            }
            // With openFace set but faceHeight at 0, the face box is checked but neither the panel
            // nor the keyboard opens.
            if (faceHeight > 0) {
                // The window grows first, and the panel is posted 200 ms later on the main-thread
                // handler.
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
            // The default path raises the keyboard 200 ms after setup.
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
     * Both values must be non-empty, or submitComment returns without sending.
     */
    public void setDynamicInfo(String dynamicId, String replyUid) {
        this.dynamicId = dynamicId;
        this.replyUid = replyUid;
    }

    private void showKeyboard() {
        if (inputMethodManager != null) {
            // Focus is requested after the show call.
            inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
        }
        if (inputEdit != null) {
            inputEdit.requestFocus();
        }
    }

    public void hideKeyboard() {
        if (inputMethodManager != null) {
            // Passing flag 0 hides the keyboard for this field's window.
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }


    @Override
    public void onDestroy() {
        // The host is cast to AbsDynamicCommentActivity and told through clearInputDialog before
        // mContext is nulled.
        if (mContext != null) {
            ((AbsDynamicCommentActivity) mContext).clearInputDialog();
        }
        mContext = null;
        DynamicApi.cancelRequest("Dynamic.setComment");
        // Removing all queued runnables stops the delayed showKeyboard and showFacePanel calls
        // from running after teardown.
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
        // Clicks rejected by canClick are dropped.
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        // A CheckBox flips its checked state before its click listener runs, so toggleFacePanel
        // sees the new state.
        if (id == R.id.btn_face) {
            toggleFacePanel();
        } else if (id == R.id.input) {
            // Tapping the text field closes the emoji panel and unchecks the face box.
            closeFacePanel();
        } else if (id == R.id.btn_voice_input) {
            openVoiceInput();
        }
    }

    /**
     * 打开语音输入
     */
    public void openVoiceInput() {
        // Hides the keyboard and closes this dialog, then hands the same dynamicId, replyUid and
        // replyComment to the activity's comment panel.
        hideKeyboard();
        dismiss();
        ((AbsDynamicCommentActivity) mContext).showCommentPanel(dynamicId, replyUid, replyComment);
    }


    /**
     * 关闭表情面板
     */
    private void closeFacePanel() {
        dismissFacePopup();
        if (faceButton != null) {
            faceButton.setChecked(false);
        }
    }


    private void toggleFacePanel() {
        // Checked: the keyboard is hidden first and the panel appears 200 ms later. Unchecked: the
        // popup is dismissed, which shrinks the window via onDismissed, and the keyboard returns.
        if (faceButton.isChecked()) {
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
            dismissFacePopup();
            showKeyboard();
        }
    }

    /**
     * 调整窗口高度并显示表情面板
     */
    private void showFacePanel() {
        // A new SlidePopupWindow is built on each show, using the emoji view provided by the
        // activity, and anchored to mRootView.
        if (faceHeight > 0) {
            resizeWindow(faceHeight);
            View view = ((AbsDynamicCommentActivity) mContext).getChatFaceView();
            if (view != null) {
                // Passing this as the DismissCallback makes onDismissed run whenever the popup
                // closes.
                facePopup = new SlidePopupWindow(mRootView, view, false, this);
                facePopup.show();
            }
        }
    }

    //关闭表情面板
    private void dismissFacePopup() {
        if (facePopup != null) {
            facePopup.dismiss();
        }
    }


    @Override
    public void onDismissed() {
        // Shrinks the window back to baseHeight and drops the popup reference so the next show
        // builds a fresh one.
        resizeWindow(0);
        facePopup = null;
    }

    /**
     * 提交评论
     */
    public void submitComment() {
        // Missing ids, a missing field, or a click rejected by canClick make this return silently.
        // Empty text after trimming shows a toast instead.
        if (TextUtils.isEmpty(dynamicId) || TextUtils.isEmpty(replyUid) || inputEdit == null || !canClick()) {
            return;
        }
        String content = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(R.string.content_empty);
            return;
        }
        // This local copy shadows the field. A top-level comment sends the field's replyUid with
        // pid "0" and toid "0". A reply sends the replied comment's uid, its comment id as pid,
        // and its id as toid.
        String replyUid = this.replyUid;
        String pid = "0";
        String toid = "0";
        if (replyComment != null) {
            replyUid = replyComment.getUid();
            pid = replyComment.getCommentId();
            toid = replyComment.getId();
        }
        EventTracker.trackEventWithValue(mContext, "dynamic_event", "\u52a8\u6001\u8bc4\u8bba\u6570");
        DynamicApi.sendComment(replyUid, dynamicId, content, pid, toid, "", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Success requires code 0 and at least one info entry. The entry's "comments"
                // value is broadcast together with dynamicId, the box is cleared, and the activity
                // closes its comment panel.
                if (code == 0 && info.length > 0) {
                    if (inputEdit != null) {
                        inputEdit.setText("");
                    }
                    String comment = JSON.parseObject(info[0]).getString("comments");
                    EventBus.getDefault().post(new DynamicCommentEvent(dynamicId, comment));
                    ToastUtil.showToast(msg);
                    ((AbsDynamicCommentActivity) mContext).dismissCommentPanel();
                } else {
                    ToastUtil.showToast(msg);
                }
            }

            @Override
            public boolean showLoadingDialog() {
                // Requests the loading dialog built below while the comment is being sent.
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.createDefaultLoadingDialog(mContext);
            }
        });
    }

    private void resizeWindow(int extraHeight) {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // For example, with baseHeight at 144px and faceHeight at 600px, the window becomes 744px
        // tall; resizeWindow(0) brings it back to 144px.
        layoutParams.height = baseHeight + extraHeight;
        window.setAttributes(layoutParams);
    }

    //删除字符
    public void deleteLastChar() {
        if (inputEdit != null) {
            // Works from the selection start only; at 0 nothing is deleted.
            int index = inputEdit.getSelectionStart();
            String content = inputEdit.getText().toString();
            if (index > 0) {
                String lastChar = content.substring(index - 1, index);
                if ("]".equals(lastChar)) {//删除输入框里的整个表情
                    // Searches backward from the cursor. For "hi[smile]" with the cursor at 9, the
                    // character before it is "]", "[" is found at 2, and deleting 2 to 9 leaves
                    // "hi".
                    int lastLeftIndex = content.lastIndexOf("[", index);
                    if (lastLeftIndex >= 0) {
                        inputEdit.getText().delete(lastLeftIndex, index);
                    } else {//没有对应的左括号
                        inputEdit.getText().delete(index - 1, index);
                    }
                } else {//普通字符
                    inputEdit.getText().delete(index - 1, index);
                }
            }
        }
    }

    //插入表情
    public void insertFace(String faceName, int faceResId) {
        if (inputEdit != null) {
            // The span from TextSpans.buildIconText goes in at the selection start; any selected
            // text is kept.
            inputEdit.getText().insert(inputEdit.getSelectionStart(), TextSpans.buildIconText(faceName, faceResId));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    protected boolean canCancel() {
        return true;
    }
}
