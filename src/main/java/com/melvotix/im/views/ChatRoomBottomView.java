/*
 * Builds the chat room's bottom bar: a text field with a send button, a hold-to-talk voice label,
 * an emoji panel and a decoration panel, plus buttons whose clicks go to a BottomViewCallback.
 * Text and voice both end with ImManager creating a message, which is kept as lastMessage and
 * handed to the callback through notifySent with a type string. The panel shows and the 60-second
 * recording limit share one Handler, so stopping or cancelling a recording also drops any panel
 * show still pending. setRoomInfo must run before sending, because roomId goes into every created
 * message and into the decoration adapter. release should run when the host goes away.
 */
package com.melvotix.im.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.adapter.ImChatFacePagerAdapter;
import com.melvotix.common.callback.ChatActionListener;
import com.melvotix.common.callback.ProgressListener;
import com.melvotix.common.custom.CommonPagerIndicator;
import com.melvotix.common.custom.MyRadioButton;
import com.melvotix.common.dialog.VoiceWindow;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.EventTracker;
import com.melvotix.common.util.FileNameGenerator;
import com.melvotix.common.util.MessageFilter;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ScreenInfo;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.util.VoiceRecorder;
import com.melvotix.im.R;
import com.melvotix.im.adapter.ImChatDecorationPagerAdapter;
import com.melvotix.im.bean.ImMessageBean;
import com.melvotix.im.bean.MsgPopBean;
import com.melvotix.im.chat2.EmojiSpanUtils;
import com.melvotix.im.chat2.ImManager;

import java.io.File;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 底部输入和功能项
 */
public class ChatRoomBottomView extends FrameLayout implements View.OnClickListener, ChatActionListener {

    private EditText inputEdit;
    private Context context;
    private InputMethodManager inputMethodManager;
    /**
     * Bound to the Looper of the constructing thread and shared by the delayed panel shows and the
     * recording limit. release() sets it to null, after which those posts are skipped.
     */
    private Handler handler;
    /**
     * Passed to ImManager for every message and used in the event-tracking label. It is null until
     * setRoomInfo is called.
     */
    private String roomId;
    private String toName;
    /**
     * Its active state follows whether the input is empty, switched by the TextWatcher in
     * initView.
     */
    private MyRadioButton sendButton;

    /**
     * Host hooks for the buttons this view does not handle itself. Every call site skips the call
     * while no callback is set.
     */
    public interface BottomViewCallback {
        /**
         * 没有可收起的面板时的返回处理
         */
        void onBack();

        /**
         * 显示礼物面板
         */
        void onGiftClick();

        /**
         * 显示图片输入面板
         */
        void onPhotoClick();

        /**
         * PK
         */
        void onPkClick();

        /**
         * Fired by the voice toggle checkbox, but only when chat is neither banned nor
         * media-disabled.
         */
        void onVoiceRecordClick();

        //消息已发送
        void onMessageSent(String type, ImMessageBean bean);
    }

    private ImageView voiceLockIcon;
    private ImageView photoLockIcon;
    private TextView replyVoiceTimeView;

    public ChatRoomBottomView(Context context) {
        this(context, null);
    }

    public ChatRoomBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so initView runs once per instance and the child views
     * exist before any setter is called.
     */
    public ChatRoomBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private View replyLayout;
    private TextView replyNameView;
    private TextView replyContentView;
    /**
     * sendText attaches replyMsg only while replying is true and replyMsg is non-null, then clears
     * both and hides the reply bar. The close button clears them too.
     */
    private boolean replying = false;
    private MsgPopBean.ReplyMsgBean replyMsg;

    private void initView() {
        // Inflated with attachToRoot false so the layout gets params for this FrameLayout, then
        // added explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.view_chat_room_bottom, this, false);
        addView(view);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A release above this Y, which is 150dp above the screen's bottom, cancels the recording
        // instead of sending it. For example, a 1920px screen at 3x density gives 1920 - 450 =
        // 1470.
        touchCancelY = ScreenInfo.getInstance().getScreenHeight() - DisplayUtils.dpToPx(150);
        handler = new Handler();
        voiceLockIcon = findViewById(R.id.iv_voice_lock);
        photoLockIcon = findViewById(R.id.iv_photo_lock);

        // 输入项
        view.findViewById(R.id.btn_face).setOnClickListener(this);
        view.findViewById(R.id.btn_photo).setOnClickListener(this);
        view.findViewById(R.id.btn_gift).setOnClickListener(this);
        view.findViewById(R.id.btn_pk).setOnClickListener(this);
        view.findViewById(R.id.btn_decoration).setOnClickListener(this);
        // The emoji panel's own btn_send reuses this id and this listener, so both buttons reach
        // the same send branch in onClick.
        view.findViewById(R.id.btn_send).setOnClickListener(this);

        //回复
        view.findViewById(R.id.btn_reply_close).setOnClickListener(this);
        sendButton = findViewById(R.id.btn_send);
        inputEdit = view.findViewById(R.id.edit);
        // 软键盘发送键发送消息
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is consumed. Other actions return false so the editor
                // keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Passing null makes sendText read the text from the input field.
                    sendText(null);
                    return true;
                }
                return false;
            }
        });
        // 根据输入内容切换发送按钮状态
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every change, so typing, pasting, clearing after a send or inserting
                // an emoji span all update the button.
                if (s.length() == 0) {
                    sendButton.setActive(false);
                } else {
                    sendButton.setActive(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        faceContainer = view.findViewById(R.id.face_container);
        decorationContainer = view.findViewById(R.id.decoration_container);
        replyLayout = findViewById(R.id.rl_reply);
        replyNameView = findViewById(R.id.tv_reply_name);
        replyContentView = findViewById(R.id.tv_reply_content);
        replyVoiceTimeView = findViewById(R.id.tv_reply_voice_time);

        voiceCheckBox = view.findViewById(R.id.btn_voice_record);
        voiceCheckBox.setOnClickListener(this);
        voiceRecordText = findViewById(R.id.btn_voice_record_edit);
        // The hold-to-talk label may be absent from the layout. Without it there is no touch
        // listener, and the recording methods return without recording.
        if (voiceRecordText != null) {
            idleDrawable = ContextCompat.getDrawable(context, R.drawable.bg_chat_voice_record_0);
            recordingDrawable = ContextCompat.getDrawable(context, R.drawable.bg_chat_voice_record_1);
            pressToSayText = ResUtil.getString(R.string.im_press_say);
            releaseToStopText = ResUtil.getString(R.string.im_unpress_stop);
            voiceRecordText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true for every action keeps the whole gesture on this view, so
                    // MOVE and UP/CANCEL still arrive after DOWN.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The dialog is created before startRecording, which hands it to the
                            // VoiceRecorder the first time one is built.
                            if (recordDialog == null)
                                recordDialog = new VoiceWindow(context);
                            startRecording();
                            recordDialog.showRecording();
                            recordDialog.show();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (recordDialog == null)
                                recordDialog = new VoiceWindow(context);
                            // Dragging above touchCancelY only switches the hint. The
                            // keep-or-discard decision is made when the gesture ends.
                            if (event.getRawY() < touchCancelY) {
                                recordDialog.showCancelHint();
                            } else {
                                recordDialog.showRecording();
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        // CANCEL is handled like UP, so a gesture taken over by a parent still
                        // stops or discards the recording based on the last Y.
                        case MotionEvent.ACTION_UP:
                            if (recordDialog == null)
                                recordDialog = new VoiceWindow(context);
                            // With touchCancelY at 1470, a release at rawY 1200 discards the clip,
                            // while one at 1600 stops it and sends it if it is long enough.
                            if (event.getRawY() < touchCancelY) {
                                cancelRecording();
                                recordDialog.dismiss();
                            } else {
                                stopRecording();
                                recordDialog.dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
        }
    }

    public void setRoomInfo(String roomId, String toName) {
        this.roomId = roomId;
        this.toName = toName;
    }

    @Override
    public void onClick(View v) {
        // Ban and media checks are made per button: gift, PK, decoration and reply-close stay
        // usable while chat is banned.
        int id = v.getId();
        if (id == R.id.btn_face) { // 表情
            if (chatBanned)
                return;
            // The emoji button toggles the panel. Opening goes through the delayed path so the
            // keyboard and other panels close first.
            if (isFacePanelShowing()) {
                hideFacePanel();
            } else {
                showFacePanelDelayed();
            }
        } else if (id == R.id.btn_photo) { // 图片
            if (chatBanned || mediaDisabled)
                return;
            if (callback != null) {
                callback.onPhotoClick();
            }
        } else if (id == R.id.btn_gift) {
            if (callback != null) {
                callback.onGiftClick();
            }
        } else if (id == R.id.btn_send) {
            if (chatBanned)
                return;
            sendText(null);
        } else if (id == R.id.btn_reply_close) {
            // Closing the reply bar drops the quoted message, so the next send is a plain text
            // message.
            replying = false;
            replyMsg = null;
            if (replyLayout != null)
                replyLayout.setVisibility(GONE);
        } else if (id == R.id.btn_voice_record) {
            if (chatBanned || mediaDisabled)
                return;
            if (callback != null) {
                callback.onVoiceRecordClick();
            }
        } else if (id == R.id.btn_decoration) {
            hideKeyboard();
            showDecorationPanelDelayed();
        } else if (id == R.id.btn_pk) { // PK
            if (callback != null) {
                callback.onPkClick();
            }
        }
    }

    /**
     * Null until setBottomViewCallBack is called. Every use checks for null.
     */
    private BottomViewCallback callback;
    /**
     * sendText sets this only when a message was created. The voice path assigns even a null
     * result but notifies only when it is non-null.
     */
    private ImMessageBean lastMessage;

    /**
     * The type is passed as the first argument of onMessageSent: "1" for voice and "0" for text.
     */
    private void notifySent(String type) {
        if (callback != null) {
            callback.onMessageSent(type, lastMessage);
        }
    }

    /* 录音发送 */
    private CheckBox voiceCheckBox;
    private TextView voiceRecordText;
    private VoiceRecorder recorder;
    private File recordFile;
    /**
     * Result of VoiceRecorder.stopRecording. Values below 2000 count as too short, and it is reset
     * to 0 whenever the file is deleted.
     */
    private long recordDuration;
    /**
     * Guards stop and cancel so the recorder is stopped once per start, whether the 60-second
     * timer or the finger release comes first.
     */
    private boolean recording;
    private VoiceWindow recordDialog;
    private Drawable idleDrawable;
    private Drawable recordingDrawable;
    private String pressToSayText;
    private String releaseToStopText;
    private int touchCancelY;
    /**
     * Set by setPrivateChatState and never cleared here. It blocks the emoji, photo, send and
     * voice-toggle buttons.
     */
    private boolean chatBanned;
    /**
     * True when the peer is not a friend. It blocks the photo and voice-toggle buttons but not
     * text sending.
     */
    private boolean mediaDisabled;

    /**
     * Reads the checkbox's checked state, which a CheckBox flips before its click listener runs,
     * and swaps the text field for the hold-to-talk label or back. INVISIBLE keeps each view's
     * space reserved in the bar.
     */
    public void toggleVoiceInput() {
        if (voiceCheckBox == null)
            return;
        boolean enabled = voiceCheckBox.isChecked();
        if (enabled) {
            hideKeyboard();
            hideFacePanel();
            if (inputEdit.getVisibility() == View.VISIBLE)
                inputEdit.setVisibility(View.INVISIBLE);
            if (voiceRecordText != null && voiceRecordText.getVisibility() != View.VISIBLE)
                voiceRecordText.setVisibility(VISIBLE);
        } else {
            if (voiceRecordText != null && voiceRecordText.getVisibility() == View.VISIBLE)
                voiceRecordText.setVisibility(View.INVISIBLE);
            if (inputEdit.getVisibility() != View.VISIBLE) {
                inputEdit.setVisibility(VISIBLE);
                inputEdit.requestFocus();
            }
        }
    }

    /**
     * Starts the recorder on a new .m4a file under AppState.audioDir, named by FileNameGenerator,
     * and creates the directory if needed. The recorder is built once, with whatever recordDialog
     * is at that moment, which is why the touch handler creates the dialog first.
     */
    public void startRecording() {
        if (voiceRecordText == null)
            return;
        voiceRecordText.setBackground(recordingDrawable);
        voiceRecordText.setText(releaseToStopText);
        if (recorder == null)
            recorder = new VoiceRecorder(recordDialog);
        File audioDir = new File(AppState.audioDir);
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
        String fileName = FileNameGenerator.generateName();
        recordFile = new File(audioDir, fileName + ".m4a");
        recorder.startRecording(recordFile.getAbsolutePath());
        recording = true;
        // 最长录音60秒
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopRecording();
                }
            }, 60 * 1000);
        }
    }

    /**
     * Resets the label even when nothing is recording, then stops the recorder and discards or
     * sends the clip, but only if a recording is active. If the 60-second timer stops it first,
     * the later finger release finds recording false and only resets the label.
     */
    private void stopRecording() {
        // Clears all pending posts, including a delayed panel show.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (voiceRecordText == null)
            return;
        if (recorder == null)
            recorder = new VoiceRecorder(recordDialog);
        voiceRecordText.setBackground(idleDrawable);
        voiceRecordText.setText(pressToSayText);
        if (!recording)
            return;
        recording = false;
        recordDuration = recorder.stopRecording();
        // For example, a result of 1500 is rejected with a toast and the file is removed, while
        // 2500 is sent.
        if (recordDuration < 2000L) {
            ToastUtil.showToast(ResUtil.getString(R.string.im_record_audio_too_short));
            deleteRecordFile();
        } else {
            // 发送语音消息
            lastMessage = ImManager.getInstance().createFileMessage(roomId, recordFile, recordDuration);
            // On a null message the file is deleted and the callback is not notified. No failure
            // toast is shown on this path.
            if (lastMessage != null) {
                notifySent("1");
                EventTracker.trackUserEvent(context, "chat_sendmsg", "语音消息_" + roomId);
            } else {  //发送失败，删除文件
                deleteRecordFile();
            }
        }
    }

    /**
     * Same reset and stop as stopRecording, but the clip is always deleted whatever its length.
     */
    private void cancelRecording() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (voiceRecordText == null)
            return;
        if (recorder == null)
            recorder = new VoiceRecorder(recordDialog);
        voiceRecordText.setBackground(idleDrawable);
        voiceRecordText.setText(pressToSayText);
        if (!recording)
            return;
        recording = false;
        recordDuration = recorder.stopRecording();
        deleteRecordFile();
    }

    /**
     * Also clears recordFile and recordDuration, so no later step refers to the deleted file.
     */
    private void deleteRecordFile() {
        if (recordFile != null && recordFile.exists()) {
            recordFile.delete();
        }
        recordFile = null;
        recordDuration = 0;
    }

    /**
     * Used before a panel opens: it unchecks voice mode and restores the text field directly.
     * setChecked does not fire the click listener, so onVoiceRecordClick is not called.
     */
    private void resetVoiceInput() {
        if (voiceCheckBox != null && voiceCheckBox.isChecked()) {
            voiceCheckBox.setChecked(false);
            if (inputEdit.getVisibility() != View.VISIBLE) {
                inputEdit.setVisibility(VISIBLE);
                inputEdit.requestFocus();
            }
            if (voiceRecordText.getVisibility() == View.VISIBLE)
                voiceRecordText.setVisibility(View.INVISIBLE);
        }
    }

    /* 表情面板 */
    private ViewGroup faceContainer;
    private View faceView;

    /**
     * Asks the host context, which is cast to ProgressListener, whether the soft keyboard is up.
     * It returns true only when the keyboard was up and a hide was requested. In a context that
     * does not implement ProgressListener, the cast throws ClassCastException.
     */
    private boolean hideKeyboard() {
        if (((ProgressListener) context).isSoftInputShowed()) {
            if (inputMethodManager != null && inputEdit != null) {
                inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                return true;
            }
        }
        return false;
    }

    /**
     * The 200 ms delay lets the keyboard finish closing before the panel appears.
     */
    private void showFacePanelDelayed() {
        hideKeyboard();
        resetVoiceInput();
        hideDecorationPanel();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFacePanelNow();
                }
            }, 200);
        }
    }

    /**
     * Builds the panel on first show and keeps it in faceContainer. Later shows only change its
     * visibility.
     */
    private void showFacePanelNow() {
        if (isFacePanelShowing())
            return;
        if (faceView == null) {
            faceView = createFacePanel();
            faceContainer.addView(faceView);
        }
        faceContainer.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE also counts as showing. Only GONE means hidden, which matches what hideFacePanel
     * sets.
     */
    private boolean isFacePanelShowing() {
        return faceContainer != null && faceContainer.getVisibility() != View.GONE;
    }

    private View createFacePanel() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_chat_face, faceContainer, false);
        view.findViewById(R.id.btn_send).setOnClickListener(this);
        final RadioGroup radioGroup = view.findViewById(R.id.radio_group);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // ViewPager keeps up to ten pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(10);
        // The adapter receives this view as a ChatActionListener, so emoji taps arrive in
        // onFaceClick and onFaceDeleteClick.
        ImChatFacePagerAdapter adapter = new ImChatFacePagerAdapter(context, this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                // One indicator button is added per page below, in page order, so the child index
                // equals the page index.
                RadioButton radio = (RadioButton) radioGroup.getChildAt(page);
                radio.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        int pageSize = adapter.getCount();
        for (int i = 0; i < pageSize; i++) {
            RadioButton radio = (RadioButton) inflater.inflate(R.layout.view_chat_indicator, radioGroup, false);
            // Each indicator gets its own id so the RadioGroup can tell which button is checked.
            radio.setId(10000 + i);
            if (i == 0)
                radio.setChecked(true);
            radioGroup.addView(radio);
        }
        return view;
    }

    /**
     * Returns whether something was hidden, which lets handleBack stop at the first thing it
     * closes.
     */
    private boolean hideFacePanel() {
        if (isFacePanelShowing()) {
            faceContainer.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onFaceClick(String code, int resId) {
        if (inputEdit != null) {
            Editable editable = inputEdit.getText();
            // Inserts at the selection start without replacing anything. If text is selected, the
            // span goes in front of the selection.
            editable.insert(inputEdit.getSelectionStart(), EmojiSpanUtils.buildIconSpan(code, resId));
        }
    }

    /**
     * Deletes the character before the cursor or, when that character is ']', the whole code back
     * to the nearest '['. For "hi[smile]" with the cursor at 9, indices 2 to 9 are removed,
     * leaving "hi". A cursor at 0, or -1 when there is none, deletes nothing.
     */
    @Override
    public void onFaceDeleteClick() {
        if (inputEdit != null) {
            int index = inputEdit.getSelectionStart();
            String text = inputEdit.getText().toString();
            if (index > 0) {
                if ("]".equals(text.substring(index - 1, index))) {
                    int index2 = text.lastIndexOf("[", index);
                    if (index2 >= 0) {
                        inputEdit.getText().delete(index2, index);
                        return;
                    }
                }
                inputEdit.getText().delete(index - 1, index);
            }
        }
    }

    /* 装扮面板 */
    private ViewGroup decorationContainer;
    private View decorationView;

    /**
     * Same order as the emoji path: close the other panel, the keyboard and voice mode, then show
     * this panel after 200 ms.
     */
    private void showDecorationPanelDelayed() {
        hideFacePanel();
        hideKeyboard();
        resetVoiceInput();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDecorationPanelNow();
                }
            }, 200);
        }
    }

    /**
     * Builds the panel once and afterwards only toggles its visibility.
     */
    private void showDecorationPanelNow() {
        if (isDecorationPanelShowing())
            return;
        if (decorationView == null) {
            decorationView = createDecorationPanel();
            decorationContainer.addView(decorationView);
        }
        decorationContainer.setVisibility(View.VISIBLE);
    }

    private boolean isDecorationPanelShowing() {
        return decorationContainer != null && decorationContainer.getVisibility() != View.GONE;
    }

    /**
     * Builds a two-tab pager whose adapter receives roomId and a listener that writes coin text
     * into the header. roomId is read once here, so a later setRoomInfo does not reach this
     * adapter. The panel's send button refreshes the adapter's current page instead of sending
     * text.
     */
    private View createDecorationPanel() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_chat_decoration, faceContainer, false);
        TextView coinText = view.findViewById(R.id.coin);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // There are two pages, so a limit of 2 keeps both alive.
        viewPager.setOffscreenPageLimit(2);
        ChatRoomDecorationView.CoinUpdateListener listener = new ChatRoomDecorationView.CoinUpdateListener() {
            @Override
            public void onCoinUpdated(String coin) {
                coinText.setText(coin);
            }
        };
        ImChatDecorationPagerAdapter adapter = new ImChatDecorationPagerAdapter(context, roomId, listener);
        view.findViewById(R.id.btn_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.refreshCurrentPage();
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Forwards each page change so the adapter can load or mark the selected page.
                adapter.selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        MagicIndicator indicator = view.findViewById(R.id.indicator);
        final String[] titles = {ResUtil.getString(R.string.chat_room_car), ResUtil.getString(R.string.chat_room_headwear)};
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles, so titles and the adapter's pages must match
                // for tab taps to land on real pages.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                // Colors are resolved through this view's context rather than the one the
                // navigator passes in.
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(ChatRoomBottomView.this.context, R.color.gray));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(ChatRoomBottomView.this.context, R.color.textColor1));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setDrawableWidth(UIUtil.dip2px(context, 28));
                indicator.setIndicatorDrawable(ChatRoomBottomView.this.context.getResources().getDrawable(R.mipmap.icon_indicator));
                indicator.setMode(2);
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Binding keeps the tabs and the pager in sync for both swipes and tab taps.
        ViewPagerHelper.bind(indicator, viewPager);
        return view;
    }

    private boolean hideDecorationPanel() {
        if (isDecorationPanelShowing()) {
            decorationContainer.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * A non-empty argument is used as given, without trimming. Otherwise the trimmed field text is
     * used, and an empty result shows a toast and stops. The text passes through MessageFilter
     * before ImManager builds the message. A null message leaves the field and the reply state
     * untouched and shows a failure toast.
     */
    public void sendText(String text) {
        if (TextUtils.isEmpty(text))
            text = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast(R.string.content_empty);
            return;
        }
        text = MessageFilter.getInstance().filter(text);
        // 构建文本消息
        ImMessageBean msg = ImManager.getInstance().createTextMessage(roomId, text);
        if (msg != null) {
            lastMessage = msg;
            if (replying && replyMsg != null) {
                lastMessage.setReplyMsgBean(replyMsg);
                replyMsg = null;
                replying = false;
                replyLayout.setVisibility(GONE);
            }
            // The field is emptied only when the created message is of TYPE_TEXT.
            if (lastMessage.getType() == ImMessageBean.TYPE_TEXT) {
                inputEdit.setText("");
            }
            notifySent("0");
            EventTracker.trackUserEvent(context, "chat_sendmsg", "文本消息_" + roomId);
        } else {
            ToastUtil.showToast(R.string.im_msg_send_failed);
        }
    }

    /**
     * The lock icons are shown whatever the arguments are. Once banned is true, nothing in
     * this class lifts the ban or restores input focus.
     */
    public void setPrivateChatState(boolean banned, boolean isFriend) {
        mediaDisabled = !isFriend;
        if (voiceLockIcon != null)
            voiceLockIcon.setVisibility(View.VISIBLE);
        if (photoLockIcon != null)
            photoLockIcon.setVisibility(View.VISIBLE);
        if (banned) {
                chatBanned = true;
                if (inputEdit != null) {
                    inputEdit.setHint("对方已开启禁止陌生人私聊");
                    inputEdit.setClickable(false);
                    inputEdit.setFocusable(false);
                }
        }
    }

    public void handleBack() {
        // Closes one thing per back press, in this order: emoji panel, keyboard, decoration panel.
        // The host's onBack runs only when none of them was open.
        if (hideFacePanel() || hideKeyboard() || hideDecorationPanel()) {
            return;
        }
        if(callback != null){
            callback.onBack();
        }
    }

    /**
     * Answers by closing. It checks the keyboard first, closes the first open item it finds and
     * reports whether it closed anything.
     */
    public boolean hasOpenPanels(){
        return hideKeyboard() || hideFacePanel() || hideDecorationPanel();
    }

    /**
     * Removes pending auto-stop and panel-show callbacks. Later delayed shows and the 60-second
     * limit no longer run. The voice recorder is released.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (recordDialog != null)
            recordDialog = null;
        if (recorder != null)
            recorder.release();
    }

    /**
     * Replaces any earlier callback. Passing null makes every callback call a no-op.
     */
    public void setBottomViewCallBack(BottomViewCallback callback){
        this.callback = callback;
    }

}
