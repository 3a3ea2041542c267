/*
 * Shows the user's verification status for six items and routes a tap on each row to the screen
 * that handles that item. initViews makes every row unclickable, and only loadAuthStatus makes
 * rows clickable again. It runs in every onResume, so the screen refreshes each time it comes back
 * into view. loadAuthStatus converts the server's first info entry into a bean and, for each item,
 * sets the row's clickability, button label, background and failure marker from a numeric status.
 * The same response supplies the bonus texts and the URL opened by the clickable tip text built in
 * initViews.
 */
package com.melvotix.main.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.crashreport.CrashReport;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.activity.WebViewActivity;
import com.melvotix.common.bean.AuthCenterBean;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;

@Route(path = "/main/AuthCenter")
public class AuthCenter extends AbsActivity implements View.OnClickListener {

    /**
     * One button and one bonus text per row; only four rows have a failure marker, because the
     * phone and profile-edit items have no failure state here.
     */
    private TextView authButton,  realAuthButton, audioButton, editButton, phoneButton, wxButton,
            authBonusText, realAuthBonusText, audioBonusText, editBonusText, phoneBonusText, wechatBonusText,
            authFailText, realAuthFailText,audioFailText,wxFailText;
    private RelativeLayout authLayout, realAuthLayout, audioLayout, editLayout, phoneLayout, wxLayout;
    /**
     * Labels are resolved once in initViews and reused for every status update.
     */
    private String goAuthText, verifyingText, doneText, editDoneText;
    /**
     * Backgrounds for the go, under-review and done states, shared by all rows.
     */
    private Drawable goAuthBackground, verifyingBackground, doneBackground;
    private int mainColor;
    /**
     * Set from each server response; it stays null until the first one, and the tip link does
     * nothing while it is empty.
     */
    private String tipUrl;
    private TextView tipText, tip2Text;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_center;
    }

    @Override
    protected void initViews() {
        setLightStatusBar(false);
        mainColor = context.getResources().getColor(R.color.color_main);
        goAuthBackground = context.getDrawable(R.drawable.bg_auth_center_btn_status1);
        verifyingBackground = context.getDrawable(R.drawable.bg_auth_center_btn_status2);
        doneBackground = context.getDrawable(R.drawable.bg_auth_center_btn_status3);
        goAuthText = ResUtil.getString(R.string.go_auth);
        verifyingText = ResUtil.getString(R.string.video_status_verify);
        doneText = ResUtil.getString(R.string.isrealauth);
        editDoneText = ResUtil.getString(R.string.editinfoal);
        tipText =  findViewById(R.id.tv_tip);
        tip2Text = findViewById(R.id.tv_tip2);
        authLayout =  findViewById(R.id.rl_auth);
        realAuthLayout =  findViewById(R.id.rl_realauth);
        audioLayout =  findViewById(R.id.rl_audio);
        editLayout =  findViewById(R.id.rl_edit);
        phoneLayout =  findViewById(R.id.rl_phone);
        wxLayout=findViewById(R.id.rl_wx);
        authBonusText =  findViewById(R.id.tv_auth_award);
        realAuthBonusText =  findViewById(R.id.tv_realauth_award);
        audioBonusText =  findViewById(R.id.tv_audio_award);
        editBonusText =  findViewById(R.id.tv_edit_award);
        phoneBonusText =  findViewById(R.id.tv_phone_award);
        wechatBonusText =  findViewById(R.id.tv_wx_award);
        authButton =  findViewById(R.id.tv_goauth);
        realAuthButton =  findViewById(R.id.tv_gorealauth);
        audioButton =  findViewById(R.id.tv_goaudio);
        editButton =  findViewById(R.id.tv_goedit);
        phoneButton =  findViewById(R.id.tv_gophone);
        wxButton=findViewById(R.id.tv_gowx);
        authLayout.setOnClickListener(this);
        // Each setClickable(false) must follow its setOnClickListener, which makes the view
        // clickable; the rows stay inert until loadAuthStatus decides from the server status.
        authLayout.setClickable(false);
        realAuthLayout.setOnClickListener(this);
        realAuthLayout.setClickable(false);
        audioLayout.setOnClickListener(this);
        audioLayout.setClickable(false);
        editLayout.setOnClickListener(this);
        editLayout.setClickable(false);
        phoneLayout.setOnClickListener(this);
        phoneLayout.setClickable(false);
        wxLayout.setOnClickListener(this);
        wxLayout.setClickable(false);
        authFailText=findViewById(R.id.tv_authfail);
        realAuthFailText=findViewById(R.id.tv_realauthfail);
        audioFailText=findViewById(R.id.tv_audiofail);
        wxFailText=findViewById(R.id.tv_wxfail);
        // The span covers the whole string, from 0 to its length, and is appended after whatever
        // text the layout already gives tipText.
        SpannableString authCenterTip2 = new SpannableString(ResUtil.getString(R.string.authcenter_tip2));
        authCenterTip2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Ignores taps made before a response has supplied tipUrl, or after the server
                // sent none.
                if (!TextUtils.isEmpty(tipUrl)) {
                    WebViewActivity.openUrlWithUserInfo(context, tipUrl);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the link colour set by the base call while keeping its other styling,
                // such as the underline.
                ds.setColor(Color.parseColor("#FF6388"));
            }
        }, 0, authCenterTip2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.append(authCenterTip2);
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void loadAuthStatus() {
        // Only onSuccess is overridden, so the rows change only when a response reaches it.
        ServerApi.getAuthCenter(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // info[0] holds the JSON object; code 0 with an empty info array goes to the toast
                // branch below.
                if (code == 0 && info.length > 0) {
                    // The parsed object is kept so the raw iswechat string can be tested
                    // separately from the bean's int getter.
                    JSONObject obj = JSON.parseObject(info[0]);
                    AuthCenterBean bean;
                    try {
                        // Any exception from the conversion or from the updates below is reported
                        // to CrashReport and stops the update part way, leaving the later rows as
                        // they were.
                        bean = JSON.toJavaObject(obj,AuthCenterBean.class);
                        // The wxLayout row is shown only when the config switch is 1 and the raw
                        // iswechat field is a non-empty string; a missing key yields null and
                        // hides it. Example: switch 1 with iswechat "0" shows the row, and the
                        // status 0 branch further down then makes it clickable.
                        if(AppState.getInstance().getConfig().getWechat_auth_switch() == 1){
                            if(TextUtils.isEmpty(obj.getString("iswechat"))){
                                wxLayout.setVisibility(View.GONE);
                            }else{
                                wxLayout.setVisibility(View.VISIBLE);
                            }
                        }else{
                            wxLayout.setVisibility(View.GONE);
                        }
                        // Status: 0 not started, 1 under review, 2 passed, 3 failed
                        if (bean.getIsauth() == 0) {
                            // This branch and the code 3 branch both leave the row clickable with
                            // the go-auth label, and 3 also shows the failure marker; a code
                            // outside 0 to 3 leaves the row as it was.
                            authLayout.setClickable(true);
                            authButton.setText(goAuthText);
                            authButton.setBackground(goAuthBackground);
                            authFailText.setVisibility(View.INVISIBLE);
                        } else if (bean.getIsauth() == 2) {
                            authLayout.setClickable(false);
                            authButton.setText(doneText);
                            authButton.setBackground(doneBackground);
                            // Only the passed branch sets a text colour; the others keep whatever
                            // colour the view already has.
                            authButton.setTextColor(mainColor);
                            authFailText.setVisibility(View.INVISIBLE);
                        } else if(bean.getIsauth() == 1){
                            authLayout.setClickable(false);
                            authButton.setText(verifyingText);
                            authButton.setBackground(verifyingBackground);
                            authFailText.setVisibility(View.INVISIBLE);
                        }else if(bean.getIsauth() ==3){
                                authLayout.setClickable(true);
                                authButton.setText(goAuthText);
                                authButton.setBackground(goAuthBackground);
                                authFailText.setVisibility(View.VISIBLE);
                        }

                        // Same four-state scheme for the real-name row, whose tap opens
                        // HumanAuthActivity.
                        if (bean.getIsrealauth() == 0) {
                            realAuthLayout.setClickable(true);
                            realAuthButton.setText(goAuthText);
                            realAuthButton.setBackground(goAuthBackground);
                            realAuthFailText.setVisibility(View.INVISIBLE);
                        } else if (bean.getIsrealauth() == 2) {
                            realAuthLayout.setClickable(false);
                            realAuthButton.setText(doneText);
                            realAuthButton.setBackground(doneBackground);
                            realAuthButton.setTextColor(mainColor);
                            realAuthFailText.setVisibility(View.INVISIBLE);
                        } else if(bean.getIsrealauth() == 1){
                            realAuthLayout.setClickable(false);
                            realAuthButton.setText(verifyingText);
                            realAuthButton.setBackground(verifyingBackground);
                            realAuthFailText.setVisibility(View.INVISIBLE);
                        }else if(bean.getIsrealauth() ==3){
                                realAuthLayout.setClickable(true);
                                realAuthButton.setText(goAuthText);
                                realAuthButton.setBackground(goAuthBackground);
                                realAuthFailText.setVisibility(View.VISIBLE);
                        }

                        // Same scheme for the audio row, whose tap opens AudioAuthActivity.
                        if (bean.getIsaudio() == 0) {
                            audioLayout.setClickable(true);
                            audioButton.setText(goAuthText);
                            audioButton.setBackground(goAuthBackground);
                            audioFailText.setVisibility(View.INVISIBLE);
                        } else if (bean.getIsaudio() == 2) {
                            audioLayout.setClickable(false);
                            audioButton.setText(doneText);
                            audioButton.setBackground(doneBackground);
                            audioButton.setTextColor(mainColor);
                            audioFailText.setVisibility(View.INVISIBLE);
                        } else if(bean.getIsaudio() == 1){
                            audioLayout.setClickable(false);
                            audioButton.setText(verifyingText);
                            audioButton.setBackground(verifyingBackground);
                            audioFailText.setVisibility(View.INVISIBLE);
                        }else if(bean.getIsaudio() ==3){
                                audioLayout.setClickable(true);
                                audioButton.setText(goAuthText);
                                audioButton.setBackground(goAuthBackground);
                                audioFailText.setVisibility(View.VISIBLE);
                        }
                        // The phone row handles only 0 and 2 and has no failure marker; any other
                        // code leaves it as it was, which is unclickable unless an earlier load
                        // changed it.
                        if (bean.getIsmobile() == 0) {
                            phoneButton.setText(goAuthText);
                            phoneButton.setBackground(goAuthBackground);
                            phoneLayout.setClickable(true);
                        } else if (bean.getIsmobile() == 2) {
                            phoneLayout.setClickable(false);
                            phoneButton.setText(doneText);
                            phoneButton.setBackground(doneBackground);
                            phoneButton.setTextColor(mainColor);
                        }

                        // Unlike the other rows, the edit row treats 1 as done and uses the
                        // go_edit label instead of goAuthText.
                        if (bean.getIseidt() == 0) {
                            editLayout.setClickable(true);
                            editButton.setText(ResUtil.getString(R.string.go_edit));
                            editButton.setBackground(goAuthBackground);
                        } else if (bean.getIseidt() == 1) {
                            editLayout.setClickable(false);
                            editButton.setText(editDoneText);
                            editButton.setBackground(doneBackground);
                            editButton.setTextColor(mainColor);
                        }

                        // Same states for the wx row, except that 3 only re-enables the row and
                        // shows the marker, keeping the button's previous label and background.
                        if (bean.getIswechat() == 0) {
                            wxLayout.setClickable(true);
                            wxButton.setText(goAuthText);
                            wxButton.setBackground(goAuthBackground);
                            wxFailText.setVisibility(View.INVISIBLE);
                        } else if (bean.getIswechat() == 2) {
                            wxLayout.setClickable(false);
                            wxButton.setText(doneText);
                            wxButton.setBackground(doneBackground);
                            wxButton.setTextColor(mainColor);
                            wxFailText.setVisibility(View.INVISIBLE);
                        } else if(bean.getIswechat() == 1){
                            wxLayout.setClickable(false);
                            wxButton.setText(verifyingText);
                            wxButton.setBackground(verifyingBackground);
                            wxFailText.setVisibility(View.INVISIBLE);
                        }else if(bean.getIswechat()==3){
                                wxLayout.setClickable(true);
                                wxFailText.setVisibility(View.VISIBLE);
                        }


                        // Each bonus text is shown only when the server sends a non-empty string;
                        // otherwise it is GONE, so the space it took collapses.
                        if (!TextUtils.isEmpty(bean.getWechatbonus())) {
                            wechatBonusText.setVisibility(View.VISIBLE);
                            wechatBonusText.setText(bean.getWechatbonus());
                        } else {
                            wechatBonusText.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(bean.getAuthbonus())) {
                            authBonusText.setVisibility(View.VISIBLE);
                            authBonusText.setText(bean.getAuthbonus());
                        } else {
                            authBonusText.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(bean.getRealauthbonus())) {
                            realAuthBonusText.setVisibility(View.VISIBLE);
                            realAuthBonusText.setText(bean.getRealauthbonus());
                        } else {
                            realAuthBonusText.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(bean.getAudiobonus())) {
                            audioBonusText.setVisibility(View.VISIBLE);
                            audioBonusText.setText(bean.getAudiobonus());
                        } else {
                            audioBonusText.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(bean.getEditbonus())) {
                            editBonusText.setVisibility(View.VISIBLE);
                            editBonusText.setText(bean.getEditbonus());
                        } else {
                            editBonusText.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(bean.getMobilebonus())) {
                            phoneBonusText.setVisibility(View.VISIBLE);
                            phoneBonusText.setText(bean.getMobilebonus());
                        } else {
                            phoneBonusText.setVisibility(View.GONE);
                        }
                        // tipUrl is read by the ClickableSpan built in initViews, so the link
                        // opens whatever URL the latest response gave.
                        tip2Text.setText(bean.getTip());
                        tipUrl = bean.getTipurl();
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                    }

                } else if (code == 0) {
                    // Reached only when code is 0 and info is empty; a non-zero code shows nothing
                    // and leaves every row unchanged.
                    ToastUtil.showToast(msg);

                }
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the status request by tag once the screen is gone.
        ServerApi.cancelRequest("getauthcenter");
    }

    @Override
    public void onResume() {
        // Loading here instead of in initViews covers the first display, since onResume follows
        // creation, and refreshes the rows after each return from a sub-screen.
        super.onResume();
        loadAuthStatus();
    }

    /**
     * Taps arrive only on rows that the last status load made clickable.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_auth) {
            startAuth();
        } else if (id == R.id.rl_realauth) {
            HumanAuthActivity.start(context, 0);
        } else if (id == R.id.rl_audio) {
            AudioAuthActivity.forward(context);
        } else if (id == R.id.rl_edit) {
            RouteNavigator.navigateToEditPersonInfo();
        } else if (id == R.id.rl_phone) {
            RouteNavigator.navigateToPhoneAuth();
        } else if (id == R.id.rl_wx) {
            WxAuthActivity.start(context);
        }
    }

    /**
     * Reads the locally stored user auth status, not the status just loaded from the server.
     * Status 1 stops with auth_tip_34; status 3 shows auth_tip_35 and still opens AuthActivity
     * with 3 as its authStatus extra; any other value opens it straight away.
     */
    private void startAuth() {
        int status = AppState.getInstance().getUser().getAuth();
        if (status == 1) {
            ToastUtil.showToast(R.string.auth_tip_34);
            return;
        }
        if (status == 3) {
            ToastUtil.showToast(R.string.auth_tip_35);
        }
        AuthActivity.start(context, status);
    }
}
