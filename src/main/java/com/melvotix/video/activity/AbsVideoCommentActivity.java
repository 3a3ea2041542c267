/*
 * Hosts a video's comment list, a comment input dialog with an emoji panel, and playback of voice
 * comments. openInput opens a friend picker with request code 100. onActivityResult then puts the
 * picked user into the open input dialog, or shows a new dialog addressed to the target that
 * openInput stored. The emoji panel is inflated once and reused, and its measured height goes into
 * each new dialog's arguments. Emoji and send clicks are forwarded to whichever dialog inputDialog
 * holds, and voice comments are cached on disk under the MD5 of their link, downloaded only when
 * that file is missing.
 */
package com.melvotix.video.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.ImChatFacePagerAdapter;
import com.melvotix.common.callback.ChatActionListener;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.util.FileDownloader;
import com.melvotix.common.util.Md5Utils;
import com.melvotix.common.util.ProcessFragmentHelper;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.chat2.AudioPlayer;
import com.melvotix.video.R;
import com.melvotix.video.bean.VideoCommentBean;
import com.melvotix.video.dialog.VideoInputDialogFragment2;
import com.melvotix.video.views.CommentListView;
import com.melvotix.video.views.VideoCommentPopup;

import java.io.File;

/**
 * Subclasses share one inputDialog reference, which closeCommentView, release and clearInput can
 * null at any time, so each input callback here checks it before use.
 */
public abstract class AbsVideoCommentActivity extends AbsActivity implements View.OnClickListener, ChatActionListener {

    protected CommentListView commentView;
    protected VideoCommentPopup commentPopup;
    /**
     * Most recently shown input dialog; each showInputDialog or showInputDialogTo call replaces it
     * with the new fragment.
     */
    protected VideoInputDialogFragment2 inputDialog;
    protected ProcessFragmentHelper permissionHelper;
    private View faceView;
    protected FileDownloader downloader;
    private AudioPlayer voicePlayer;
    /**
     * Saved by openInput so that onActivityResult can address a fresh dialog to the same comment
     * target once the picker returns.
     */
    private String targetUid;
    private String targetName;
    /**
     * Natural height of the emoji panel, written by createFaceView; it stays zero until the panel
     * is first built.
     */
    private int faceHeight;

    @Override
    protected void initViews() {
        // showPopup returns early while this helper is null, so popups work only after initViews
        // and before release.
        permissionHelper = new ProcessFragmentHelper(this);
    }

    @Override
    public void onClick(View v) {
        // The emoji panel's send button uses this activity as its click listener, so the press
        // lands here and goes to the open dialog.
        if (v.getId() == R.id.btn_send) {
            if (inputDialog != null) {
                inputDialog.sendComment();
            }
        }
    }

    public void openInput(String toUid, String toName) {
        // A target needs both id and name; if either is empty, the stored target stays unchanged
        // and no picker opens.
        if (TextUtils.isEmpty(toUid) || TextUtils.isEmpty(toName)) {
            return;
        }
        targetUid = toUid;
        targetName = toName;
        if (inputDialog != null) {
            inputDialog.hideKeyboard();
        }
        // 100 is the request code that onActivityResult matches to recognise the picker's reply.
        RouteNavigator.navigateToAtFriend(this, 100);
    }


    public void showPopup(final String toUid, final String toName, final VideoCommentBean commentBean) {
        ProcessFragmentHelper helper = permissionHelper;
        if (helper == null) {
            return;
        }
        // The popup is built and shown only when the callback reports true for the storage and
        // audio-recording permissions; a false result does nothing.
        helper.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, new ValueCallback2<Boolean>() {
            @Override
            public void onValue(Boolean result) {
                if (!result) {
                    return;
                }
                if (inputDialog != null) {
                    inputDialog.hideKeyboard();
                }
                // One popup is created over the root view and reused, with its target and comment
                // replaced on every call.
                if (commentPopup == null) {
                    commentPopup = new VideoCommentPopup(context, (ViewGroup) findViewById(R.id.root));
                }
                commentPopup.setToUid(toUid);
                commentPopup.setToName(toName);
                commentPopup.setCommentBean(commentBean);
                commentPopup.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the picker's reply is handled, and a cancelled pick or a missing intent is ignored.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String toUid = intent.getStringExtra("toUid");
                String toName = intent.getStringExtra("toName");
                if (inputDialog != null) {
                    inputDialog.insertMention(toUid, toName);
                    inputDialog.scheduleShowKeyboard();
                } else {
                    // With no dialog open, a new one goes to the target saved by openInput,
                    // carries the picked user as extra arguments, and matches the list's dark
                    // theme, or light when no list exists.
                    boolean darkTheme = commentView != null && commentView.isDarkTheme();
                    showInputDialogTo(false, targetUid, targetName, null, darkTheme, toUid, toName);
                }
            }
        }
    }

    public void showInputDialog(boolean openFace, String toUid, String toName, VideoCommentBean commentBean) {
        // The panel is built first because building it sets faceHeight, which the bundle below
        // reads; skipping this would pass zero.
        if (faceView == null) {
            faceView = createFaceView();
        }
        VideoInputDialogFragment2 fragment = new VideoInputDialogFragment2();
        fragment.setTarget(toUid, toName);
        Bundle bundle = new Bundle();
        bundle.putBoolean("videoOpenFace", openFace);
        bundle.putInt("videoFaceHeight", faceHeight);
        bundle.putParcelable("videoCommnetBean", commentBean);
        fragment.setArguments(bundle);
        // The new fragment replaces any earlier reference, so emoji and send clicks reach the
        // latest dialog.
        inputDialog = fragment;
        fragment.show(getSupportFragmentManager(), "VideoInputDialogFragment");
    }

    /**
     * Same as showInputDialog, plus a theme flag and an extra user passed under the toUid and
     * toName keys.
     */
    public void showInputDialogTo(boolean openFace, String toUid, String toName, VideoCommentBean commentBean, boolean darkTheme, String extraUid, String extraName) {
        if (faceView == null) {
            faceView = createFaceView();
        }
        VideoInputDialogFragment2 fragment = new VideoInputDialogFragment2();
        fragment.setDarkTheme(darkTheme);
        fragment.setTarget(toUid, toName);
        Bundle bundle = new Bundle();
        bundle.putBoolean("videoOpenFace", openFace);
        bundle.putInt("videoFaceHeight", faceHeight);
        bundle.putParcelable("videoCommnetBean", commentBean);
        bundle.putString("toUid", extraUid);
        bundle.putString("toName", extraName);
        fragment.setArguments(bundle);
        inputDialog = fragment;
        fragment.show(getSupportFragmentManager(), "VideoInputDialogFragment");
    }

    /**
     * Returns the single cached panel, building it and setting faceHeight on first use.
     */
    public View getFaceView() {
        if (faceView == null) {
            faceView = createFaceView();
        }
        return faceView;
    }

    private View createFaceView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_chat_face, null);
        // measure(0, 0) measures with an unspecified spec, giving the panel's natural height
        // before it is attached anywhere.
        view.measure(0, 0);
        faceHeight = view.getMeasuredHeight();
        view.findViewById(R.id.btn_send).setOnClickListener(this);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        ViewPager pager = (ViewPager) view.findViewById(R.id.viewPager);
        pager.setOffscreenPageLimit(10);
        // This activity is passed to the adapter as its callback target.
        ImChatFacePagerAdapter adapter = new ImChatFacePagerAdapter(context, this);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Relies on the loop below adding one indicator per page in the same order, so
                // selecting page 2 checks the third button.
                RadioButton indicator = (RadioButton) radioGroup.getChildAt(position);
                indicator.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.view_chat_indicator, radioGroup, false);
            // Each indicator gets a distinct id, 10000 + i, so page 3 gets 10003; RadioGroup uses
            // these ids to track its checked child.
            radioButton.setId(i + 10000);
            if (i == 0) {
                // The first indicator starts checked to match the pager's initial page 0.
                radioButton.setChecked(true);
            }
            radioGroup.addView(radioButton);
        }
        return view;
    }

    /**
     * 评论列表 of a video, over this screen's root.
     */
    public void showCommentView(String videoId, String videoUid) {
        // The list is created once and reused for later videos; it gets the new video, is
        // attached, then loads.
        if (commentView == null) {
            commentView = new CommentListView(context, (ViewGroup) findViewById(R.id.root), false);
        }
        commentView.setVideo(videoId, videoUid);
        commentView.addToParent();
        commentView.loadData();
    }

    public void closeCommentView() {
        if (commentView != null) {
            commentView.close();
        }
        // Closing the list also drops the dialog reference, so later emoji clicks are ignored
        // until a new dialog is shown.
        inputDialog = null;
    }

    public void stopCommentView() {
        if (commentView != null) {
            commentView.stop();
        }
    }

    public void playVoiceComment(VideoCommentBean commentBean) {
        // Only voice comments with a non-empty link are played; any other comment is ignored.
        if (commentBean != null && commentBean.isVoice()) {
            String voiceLink = commentBean.getVoiceLink();
            if (TextUtils.isEmpty(voiceLink)) {
                return;
            }
            // The cache name is the link's MD5 inside AppState.voiceDir, so a link already on disk
            // plays without downloading again.
            String md5 = Md5Utils.md5(voiceLink);
            String voicePath = AppState.voiceDir + md5;
            File voiceFile = new File(voicePath);
            if (voiceFile.exists()) {
                playVoiceFile(voiceFile);
            } else {
                if (downloader == null) {
                    downloader = new FileDownloader();
                }
                // Downloads into the same directory and name the cache check uses; a failure only
                // shows an error toast.
                downloader.download("voice", AppState.voiceDir, md5, voiceLink, new FileDownloader.DownloadListener() {
                    @Override
                    public void onSuccess(File file) {
                        playVoiceFile(file);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        ToastUtil.showToast(ResUtil.getString(R.string.video_play_error));
                    }
                });
            }
        }
    }

    public void stopVoiceComment(VideoCommentBean commentBean) {
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
        // Clears the playing flag only when the hosting context is an AbsVideoPlayActivity.
        if (context instanceof AbsVideoPlayActivity) {
            ((AbsVideoPlayActivity) context).setVoicePlaying(false);
        }
    }

    private void playVoiceFile(File voiceFile) {
        // The playing flag is raised before playback starts and lowered by the finish listener or
        // by stopVoiceComment.
        if (context instanceof AbsVideoPlayActivity) {
            ((AbsVideoPlayActivity) context).setVoicePlaying(true);
        }
        // A single player is created lazily with one finish listener, which tells the list that
        // playback ended.
        if (voicePlayer == null) {
            voicePlayer = new AudioPlayer(context);
            voicePlayer.setPlaybackListener(new AudioPlayer.PlaybackListener() {
                @Override
                public void onPlaybackFinished() {
                    if (commentView != null) {
                        commentView.onVoicePlayEnd();
                    }
                    if (context instanceof AbsVideoPlayActivity) {
                        ((AbsVideoPlayActivity) context).setVoicePlaying(false);
                    }
                }
            });
        }
        voicePlayer.play(voiceFile.getAbsolutePath());
    }

    @Override
    public void onFaceClick(String emoji, int resId) {
        // Emoji taps are dropped while no dialog is held.
        if (inputDialog != null) {
            inputDialog.insertEmoji(emoji, resId);
        }
    }

    @Override
    public void onFaceDeleteClick() {
        if (inputDialog != null) {
            inputDialog.deleteLastChar();
        }
    }

    /**
     * After release, showPopup returns early and showCommentView builds a new list, because both
     * references are null.
     */
    public void release() {
        if (commentView != null) {
            commentView.release();
        }
        if (permissionHelper != null) {
            permissionHelper.release();
        }
        commentView = null;
        inputDialog = null;
        permissionHelper = null;
    }

    public void clearInput() {
        // Only forgets the reference and does not dismiss the dialog.
        inputDialog = null;
    }
}
