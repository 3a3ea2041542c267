/*
 * Lets the user turn voice, video and WeChat switches on or off and set the voice, video, WeChat
 * and message prices. initViews reads every starting value from the AppState singleton and fills
 * the views once. settingClick routes each tap either to a switch request or to a
 * MainPriceDialogFragment. Each dialog reports the chosen price back through onPriceSelected,
 * which uses the type the dialog was given to pick an update method. In every request callback the
 * view, the field and AppState change only when the server answers with code 0, and the server's
 * message is toasted in every case.
 */
package com.melvotix.main.activity;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.bean.ChatPriceBean;
import com.melvotix.common.dialog.MainPriceDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.StringUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;

/**
 * Every price dialog opened here gets this activity as its PriceSelectListener, so all four
 * dialogs report to the one onPriceSelected.
 */
public class PriceSettingActivity extends AbsActivity implements MainPriceDialogFragment.PriceSelectListener {

    private Drawable selectedIcon;
    private Drawable unselectedIcon;
    private ImageView voiceRadio;
    private ImageView videoRadio;
    private ImageView wxRadio;
    private TextView voicePriceView;
    private TextView videoPriceView;
    private TextView wxPriceView;
    private TextView msgPriceView;
    private TextView tipView;
    /**
     * These three flags hold the switch state last confirmed by a code-0 response. settingClick
     * sends their negation, so they must change only inside a successful callback.
     */
    private boolean voiceSwitch;
    private boolean videoSwitch;
    private boolean wxSwitch;
    /**
     * Both formats hold the unit text that follows each amount. They are built once in initViews,
     * before any label or callback uses them.
     */
    private String mainPriceFormat;
    private String msgPriceFormat;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_price_setting;
    }

    @Override
    protected void initViews() {
        setLightStatusBar(false);
        setTitleText(ResUtil.getString(R.string.price_setting));
        // A config value of 1 hides the whole WeChat row. Its views are still looked up and filled
        // below; they are just not shown.
        if (AppState.getInstance().getConfig().getWechat_auth_switch() == 1) {
            findViewById(R.id.ll_wx).setVisibility(View.GONE);
        }
        // The coin name is put into both formats once here, so later concat calls only add
        // the amount. The message price has its own format string.
        mainPriceFormat = String.format(ResUtil.getString(R.string.main_price), AppState.getInstance().getCoinName());
        msgPriceFormat = String.format(ResUtil.getString(R.string.main_price2), AppState.getInstance().getCoinName());
        selectedIcon = ContextCompat.getDrawable(context, R.mipmap.icon_btn_radio_1);
        unselectedIcon = ContextCompat.getDrawable(context, R.mipmap.icon_btn_radio_0);
        voiceRadio = (ImageView) findViewById(R.id.btn_radio_voice);
        videoRadio = (ImageView) findViewById(R.id.btn_radio_video);
        wxRadio = (ImageView) findViewById(R.id.btn_radio_wx);
        tipView = (TextView) findViewById(R.id.tv_tip);
        voicePriceView = (TextView) findViewById(R.id.tv_voice_price);
        videoPriceView = (TextView) findViewById(R.id.tv_video_price);
        wxPriceView = (TextView) findViewById(R.id.tv_wx_price);
        msgPriceView = (TextView) findViewById(R.id.tv_msg_price);
        // The WeChat price is shown at every auth level, unlike voice and video.
        wxPriceView.setText(StringUtil.concat(AppState.getInstance().getPriceWx(), mainPriceFormat));
        // Only an auth value of 2 shows real voice and video prices and the message price row. Any
        // other value shows voice and video as free, makes their price buttons unclickable so
        // their dialogs can't open, and hides the message row. For example, a cached voice price
        // of "30" is shown as "30" followed by the main format text.
        if (AppState.getInstance().getUser().getAuth() == 2) {
            voicePriceView.setText(StringUtil.concat(AppState.getInstance().getPriceVoice(), mainPriceFormat));
            videoPriceView.setText(StringUtil.concat(AppState.getInstance().getPriceVideo(), mainPriceFormat));
            findViewById(R.id.btn_msg_price).setVisibility(View.VISIBLE);
            msgPriceView.setText(StringUtil.concat(AppState.getInstance().getPriceMsg(), msgPriceFormat));
        } else {
            voicePriceView.setText("免费");
            videoPriceView.setText("免费");
            findViewById(R.id.btn_video_price).setClickable(false);
            findViewById(R.id.btn_voice_price).setClickable(false);
            findViewById(R.id.btn_msg_price).setVisibility(View.GONE);
        }
        // The starting switch states come from AppState, not from a fresh server call, so the
        // screen shows whatever was last cached there.
        voiceSwitch = AppState.getInstance().isSwitchVoice();
        videoSwitch = AppState.getInstance().isSwitchVideo();
        wxSwitch = AppState.getInstance().isSwitchWx();
        voiceRadio.setImageDrawable(voiceSwitch ? selectedIcon : unselectedIcon);
        videoRadio.setImageDrawable(videoSwitch ? selectedIcon : unselectedIcon);
        wxRadio.setImageDrawable(wxSwitch ? selectedIcon : unselectedIcon);
        // A null tip leaves the layout's own text in the tip view.
        String tip = AppState.getInstance().getPriceSettingTip();
        if (tip != null) {
            tipView.setText(tip);
        }
    }

    /**
     * Dispatches on the clicked view's id. A radio tap asks the server for the opposite of the
     * confirmed state, and a price row opens its dialog. Ids not listed here are ignored.
     */
    public void settingClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_radio_voice) {
            // The flag is not flipped here, only in the callback. Until the reply arrives, a
            // second tap sends the same value again.
            if (voiceSwitch) {
                setVoiceSwitch(false);
            } else {
                setVoiceSwitch(true);
            }
        } else if (id == R.id.btn_radio_video) {
            if (videoSwitch) {
                setVideoSwitch(false);
            } else {
                setVideoSwitch(true);
            }
        } else if (id == R.id.btn_radio_wx) {
            if (wxSwitch) {
                setWxSwitch(false);
            } else {
                setWxSwitch(true);
            }
        } else if (id == R.id.btn_video_price) {
            showVideoPriceDialog();
        } else if (id == R.id.btn_voice_price) {
            showVoicePriceDialog();
        } else if (id == R.id.btn_wx_price) {
            showWxPriceDialog();
        } else if (id == R.id.btn_msg_price) {
            showMsgPriceDialog();
        }
    }

    /**
     * Sends the wanted video switch value. On code 0 it updates the flag, the radio icon and
     * AppState together, so the three stay in step. Any other code leaves all three unchanged, and
     * only the toast shows the server's message.
     */
    private void setVideoSwitch(final boolean switchOn) {
        ServerApi.setVideoSwitch(switchOn, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    videoSwitch = switchOn;
                    videoRadio.setImageDrawable(videoSwitch ? selectedIcon : unselectedIcon);
                    AppState.getInstance().setSwitchVideo(switchOn);
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Same flow as setVideoSwitch, for the voice flag, radio and AppState value.
     */
    private void setVoiceSwitch(final boolean switchOn) {
        ServerApi.setVoiceSwitch(switchOn, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    voiceSwitch = switchOn;
                    voiceRadio.setImageDrawable(voiceSwitch ? selectedIcon : unselectedIcon);
                    AppState.getInstance().setSwitchVoice(switchOn);
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Same flow as setVideoSwitch, sent through setWechatSwitch, for the WeChat flag, radio and
     * AppState value.
     */
    private void setWxSwitch(final boolean switchOn) {
        ServerApi.setWechatSwitch(switchOn, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    wxSwitch = switchOn;
                    wxRadio.setImageDrawable(wxSwitch ? selectedIcon : unselectedIcon);
                    AppState.getInstance().setSwitchWx(switchOn);
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Builds a new dialog on each tap, seeded with the cached video price from AppState. The type
     * set here comes back in onPriceSelected and selects updateVideoPrice. The tag string tells
     * this dialog apart from the other three in the fragment manager.
     */
    private void showVideoPriceDialog() {
        MainPriceDialogFragment fragment = new MainPriceDialogFragment();
        AppState appState = AppState.getInstance();
        appState.getUser();
        fragment.setTitle(ResUtil.getString(R.string.title_set_video_price));
        fragment.setPrice(appState.getPriceVideo());
        // price type: video call
        fragment.setType(6);
        fragment.setPriceSelectListener(this);
        fragment.show(((AbsActivity) context).getSupportFragmentManager(), "VideoMainPriceDialogFragment");
    }

    /**
     * Same as showVideoPriceDialog, seeded with the cached voice price. Type 7 routes the result
     * to updateVoicePrice.
     */
    private void showVoicePriceDialog() {
        MainPriceDialogFragment fragment = new MainPriceDialogFragment();
        AppState appState = AppState.getInstance();
        appState.getUser();
        fragment.setTitle(ResUtil.getString(R.string.title_set_voice_price));
        fragment.setPrice(appState.getPriceVoice());
        // price type: voice call
        fragment.setType(7);
        fragment.setPriceSelectListener(this);
        fragment.show(((AbsActivity) context).getSupportFragmentManager(), "VoiceMainPriceDialogFragment");
    }

    /**
     * Same as showVideoPriceDialog, seeded with the cached WeChat price. Type 39 routes the result
     * to updateWxPrice.
     */
    private void showWxPriceDialog() {
        MainPriceDialogFragment fragment = new MainPriceDialogFragment();
        AppState appState = AppState.getInstance();
        appState.getUser();
        fragment.setTitle(ResUtil.getString(R.string.title_set_wx_price));
        fragment.setPrice(appState.getPriceWx());
        // price type: WeChat
        fragment.setType(39);
        fragment.setPriceSelectListener(this);
        fragment.show(((AbsActivity) context).getSupportFragmentManager(), "WxMainPriceDialogFragment");
    }

    /**
     * This is the only dialog that sets no type. Its result relies on the final branch of
     * onPriceSelected, which handles the message price.
     */
    private void showMsgPriceDialog() {
        MainPriceDialogFragment fragment = new MainPriceDialogFragment();
        AppState appState = AppState.getInstance();
        appState.getUser();
        fragment.setTitle(ResUtil.getString(R.string.title_set_msg_price));
        fragment.setPrice(appState.getPriceMsg());
        fragment.setPriceSelectListener(this);
        fragment.show(((AbsActivity) context).getSupportFragmentManager(), "MsgMainPriceDialogFragment");
    }

    @Override
    public void onPriceSelected(int type, ChatPriceBean bean) {
        if (type == 6) {
            updateVideoPrice(bean);
        } else if (type == 7) {
            updateVoicePrice(bean);
        } else if (type == 39) {
            updateWxPrice(bean);
        } else {
            updateMsgPrice(bean);
        }
    }

    /**
     * Sends only the coin amount from the chosen bean. On code 0 it caches the amount in AppState
     * and redraws the label with the main format. On any other code both stay unchanged.
     */
    private void updateVideoPrice(final ChatPriceBean price) {
        ServerApi.setVideoPrice(price.getCoin(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    AppState.getInstance().setPriceVideo(price.getCoin());
                    videoPriceView.setText(StringUtil.concat(price.getCoin(), mainPriceFormat));
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Same as updateVideoPrice, for the voice price and its label.
     */
    private void updateVoicePrice(final ChatPriceBean price) {
        ServerApi.setVoicePrice(price.getCoin(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    AppState.getInstance().setPriceVoice(price.getCoin());
                    voicePriceView.setText(StringUtil.concat(price.getCoin(), mainPriceFormat));
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Same as updateVideoPrice, sent through setWechatPrice, for the WeChat label.
     */
    private void updateWxPrice(final ChatPriceBean price) {
        ServerApi.setWechatPrice(price.getCoin(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    AppState.getInstance().setPriceWx(price.getCoin());
                    wxPriceView.setText(StringUtil.concat(price.getCoin(), mainPriceFormat));
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Uses msgPriceFormat rather than mainPriceFormat, matching how initViews first drew this
     * label.
     */
    private void updateMsgPrice(final ChatPriceBean price) {
        ServerApi.setMessagePrice(price.getCoin(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    AppState.getInstance().setPriceMsg(price.getCoin());
                    msgPriceView.setText(StringUtil.concat(price.getCoin(), msgPriceFormat));
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The getConfig tag is cancelled through the common ServerApi. The remaining tags go
        // through this module's ServerApi, each by its exact tag string.
        com.melvotix.common.http.ServerApi.cancelByTag("getConfig");
        ServerApi.cancelRequest("setVideoSwitch");
        ServerApi.cancelRequest("setVoiceSwitch");
        ServerApi.cancelRequest("setVideoPrice");
        ServerApi.cancelRequest("setVoicePrice");
        ServerApi.cancelRequest("setWXSwitch");
        ServerApi.cancelRequest("setWxPrice");
        ServerApi.cancelRequest("setMsgPrice");
    }
}
