/*
 * Base activity for screens that post comments on a dynamic, offering two entry points: a comment
 * panel that opens only after storage and audio permissions are granted, and a dialog fragment
 * with an emoji face panel. The face view is inflated once, on first need, and kept; its measured
 * height is passed to each new dialog as an argument. Its send button and the face callbacks all
 * go to whichever dialog is held in inputDialog, and do nothing when that is null. The lifecycle
 * overrides pause, resume and release the inherited videoPlayer.
 */
package com.melvotix.dynamic.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dynamic.R;
import com.melvotix.common.adapter.ImChatFacePagerAdapter;
import com.melvotix.common.callback.ChatActionListener;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.util.ProcessFragmentHelper;
import com.melvotix.dynamic.bean.DynamicCommentBean;
import com.melvotix.dynamic.dialog.DynamicInputDialogFragment;
import com.melvotix.dynamic.views.ChatFacePanel;
import com.melvotix.dynamic.views.CommentInputView;

public abstract class AbsDynamicCommentActivity extends AbsDynamicActivity implements View.OnClickListener, ChatActionListener {
    protected ProcessFragmentHelper permissionHelper;
    protected ChatFacePanel chatPanel;
    protected DynamicInputDialogFragment inputDialog;
    protected CommentInputView commentInputView;
    private View chatFaceView;
    private int chatFaceHeight;

    @Override
    protected void initViews() {
        super.initViews();
        // The helper exists only after initViews, so showCommentPanel called earlier returns
        // without requesting anything.
        permissionHelper = new ProcessFragmentHelper(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send) {
            if (inputDialog != null) {
                inputDialog.submitComment();
            }
        }
    }

    /**
     * Requests the three permissions, then on grant hides any open dialog's keyboard and shows the
     * comment view for the given dynamic, reply uid and bean.
     */
    public void showCommentPanel(final String dynamicId, final String replyUid, final DynamicCommentBean bean) {
        if (permissionHelper == null) {
            return;
        }
        permissionHelper.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO}, new ValueCallback2<Boolean>() {
            @Override
            public void onValue(Boolean result) {
                // Without the permissions the recorder is not opened.
                if (!result) {
                    return;
                }
                if (inputDialog != null) {
                    inputDialog.hideKeyboard();
                }
                if (commentInputView == null) {
                    // Built once and reused, so the setters below overwrite whatever the previous
                    // call left.
                    commentInputView = new CommentInputView(context, (ViewGroup) findViewById(R.id.rootView));
                }
                commentInputView.setDynamicId(dynamicId);
                commentInputView.setOwnerUid(replyUid);
                commentInputView.setBean(bean);
                commentInputView.show();
            }
        });
    }

    /**
     * Each call builds a fresh fragment and replaces inputDialog, so sends and face events always
     * reach the latest dialog. The face view is created first because that is where chatFaceHeight
     * is measured; without it the bundle would carry 0.
     */
    public void showInputDialog(boolean openFace, String dynamicId, String replyUid, DynamicCommentBean bean) {
        if (chatFaceView == null) {
            chatFaceView = createChatFaceView();
        }
        DynamicInputDialogFragment dialog = new DynamicInputDialogFragment();
        dialog.setDynamicInfo(dynamicId, replyUid);
        Bundle bundle = new Bundle();
        bundle.putBoolean("videoOpenFace", openFace);
        bundle.putInt("videoFaceHeight", chatFaceHeight);
        bundle.putParcelable("videoCommnetBean", bean);
        dialog.setArguments(bundle);
        inputDialog = dialog;
        dialog.show(getSupportFragmentManager(), "VideoInputDialogFragment");
    }

    public View getChatFaceView() {
        if (chatFaceView == null) {
            chatFaceView = createChatFaceView();
        }
        return chatFaceView;
    }

    /**
     * With a null parent the layout is measured with an unspecified spec (measure(0, 0)), so
     * chatFaceHeight is its natural height, not one clipped by a container.
     */
    private View createChatFaceView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_chat_face, null);
        view.measure(0, 0);
        chatFaceHeight = view.getMeasuredHeight();
        // Routes the panel's send button to onClick, which submits through the current dialog.
        view.findViewById(R.id.btn_send).setOnClickListener(this);
        final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Keeps up to ten pages on each side of the current one alive, so swiping between face
        // pages does not rebuild them.
        viewPager.setOffscreenPageLimit(10);
        ImChatFacePagerAdapter adapter = new ImChatFacePagerAdapter(context, this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Works because the loop below adds exactly one indicator per adapter page, in
                // page order, so child index equals page index.
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
                radioButton.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.view_chat_indicator, radioGroup, false);
            // Gives every indicator a distinct id, such as 10002 for the third page, for the
            // RadioGroup to track.
            radioButton.setId(10000 + i);
            if (i == 0) {
                radioButton.setChecked(true);
            }
            radioGroup.addView(radioButton);
        }
        return view;
    }

    /**
     * Only refreshes the chatPanel's comments; nothing is hidden here.
     */
    public void dismissCommentPanel() {
        if (chatPanel != null) {
            chatPanel.refreshComments();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.resumePlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        // Cleared so that later onPause or onResume calls skip the released player.
        videoPlayer = null;
    }

    /*ChatActionListener*/

    @Override
    public void onFaceClick(String faceName, int faceResId) {
        // Inserts the chosen face into the open dialog's text; ignored while no dialog is held.
        if (inputDialog != null) {
            inputDialog.insertFace(faceName, faceResId);
        }
    }

    @Override
    public void onFaceDeleteClick() {
        if (inputDialog != null) {
            inputDialog.deleteLastChar();
        }
    }

    /*ChatActionListener*/

    public void clearInputDialog() {
        // After this, the send button and face events are ignored until showInputDialog sets a new
        // dialog.
        inputDialog = null;
    }
}
