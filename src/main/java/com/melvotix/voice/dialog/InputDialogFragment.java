/*
 * Shows a bottom input bar that sends chat text to the current room or, in world mode, as a world
 * message. It registers itself with the hosting VoiceBaseActivity when created and clears that
 * registration in onDestroy. The keyboard send key and the send button both route to
 * sendRoomMessage or sendWorldMessage depending on worldMode. Each of those passes the trimmed
 * text and the mention data to the activity's sendMessage and then dismisses. When arguments are
 * present, they preload a mention of one user.
 */
package com.melvotix.voice.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.custom.VoiceAtEditText;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.voice.R;
import com.melvotix.voice.activity.VoiceBaseActivity;

public class InputDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private VoiceAtEditText inputEdit;
    private InputMethodManager inputMethodManager;
    /**
     * This is false until the type button is pressed. Each press toggles it and swaps the button
     * text and the hint.
     */
    private boolean worldMode;
    /**
     * The world-mode hint is built once, with the configured world message fee inserted into the
     * format string.
     */
    private String worldHint;
    private TextView typeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_chat_input;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window is a full-width strip 60dp tall, pinned to the bottom edge.
        params.height = DisplayUtils.dpToPx(60);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((VoiceBaseActivity) mContext).setInputDialog(this, true);
        worldHint = String.format(ResUtil.getString(R.string.send_text_world_hint),
                AppState.getInstance().getConfig().getWorld_msg_fee());
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputEdit = (VoiceAtEditText) mRootView.findViewById(R.id.et);
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is consumed. Other actions return false so their
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (worldMode) {
                        sendWorldMessage();
                    } else {
                        sendRoomMessage();
                    }
                    return true;
                }
                return false;
            }
        });
        // Focus and the keyboard are requested 200 ms later instead of immediately, which gives
        // the dialog window time to appear first.
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                 inputEdit.requestFocus();
        		inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
        typeButton = (TextView) findViewById(R.id.btn_text_type);
        typeButton.setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        // Without arguments the field starts empty. With arguments, the text is cleared and a
        // mention of the given uid and name is inserted.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String atUid = bundle.getString("uid");
        String atName = bundle.getString("atName");
        inputEdit.setText("");
        inputEdit.addMention(atUid, atName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send) {
            if (worldMode) {
                sendWorldMessage();
            } else {
                sendRoomMessage();
            }
        } else if (id == R.id.btn_text_type) {
            worldMode = !worldMode;
            typeButton.setText(worldMode ? R.string.send_text_world : R.string.send_text_room);
            inputEdit.setHint(worldMode ? worldHint : ResUtil.getString(R.string.live_et_hint));
        }
    }

    private void sendRoomMessage() {
        String content = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(ResUtil.getString(R.string.input_empty));
            return;
        }
        // This differs from sendWorldMessage only in the final flag passed to sendMessage, which
        // is false here for a room message. Input made only of whitespace counts as empty and
        // keeps the dialog open.
        inputEdit.setText("");
        ((VoiceBaseActivity) mContext).sendMessage(content, inputEdit.getAtUid(), inputEdit.getAtName(), false);
        dismiss();
    }

    private void sendWorldMessage() {
        String content = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(ResUtil.getString(R.string.input_empty));
            return;
        }
        inputEdit.setText("");
        ((VoiceBaseActivity) mContext).sendMessage(content, inputEdit.getAtUid(), inputEdit.getAtName(), true);
        dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the host and then drops mContext. The cast must run before mContext is
        // cleared.
        super.onDestroy();
        ((VoiceBaseActivity) mContext).setInputDialog(null, false);
        mContext = null;
    }
}
