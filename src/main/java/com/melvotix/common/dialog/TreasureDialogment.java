/*
 * Shows a centered reward dialog for a timed box. While the shared TreasureManager countdown runs,
 * the button is greyed and a label ticks down the seconds; once it ends, the button claims the box
 * through ServerApi.takeBox. setBoxInfo must be called before the activity is created, or
 * onActivityCreated returns early and nothing is wired. On a successful claim, the updated box
 * info goes back into TreasureManager and a new countdown starts before the dialog closes. The
 * reward grid lists only the nonzero fields of the box info.
 */
package com.melvotix.common.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.R;
import com.melvotix.common.adapter.TreasureAdapter;
import com.melvotix.common.bean.CurBoxInfo;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.IconMaps;
import com.melvotix.common.util.SpanUtils;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.util.TreasureManager;

import java.util.ArrayList;
import java.util.List;

public class TreasureDialogment extends AbsDialogFragment {

    private RecyclerView rewardList;
    private TreasureAdapter rewardAdapter;
    private CurBoxInfo curBoxInfo;
    private TextView actionButton;
    private TextView timeText;

    /**
     * True only when this dialog registered a listener on TreasureManager, so onDestroy clears
     * that listener just in that case.
     */
    private boolean countingDown;

    /**
     * Checked on every button click; it becomes true at once when no time is left, or later in the
     * countdown's onFinish.
     */
    private boolean canOpen;

    private Drawable enabledBackground;
    private Drawable disabledBackground;
    private int enabledTextColor;
    private int disabledTextColor;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_treasure_box;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Fixed 300dp width, with the height following the content.
        attrs.width = DisplayUtils.dpToPx(300);
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attrs.gravity = Gravity.CENTER;
        window.setAttributes(attrs);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without box info there is nothing to show or claim, so the views stay unbound and the
        // button gets no click listener.
        if (curBoxInfo == null) {
            return;
        }

        enabledBackground = mContext.getResources().getDrawable(R.drawable.bg_btn_fb8bd5_bb59f7_r25);
        disabledBackground = mContext.getResources().getDrawable(R.drawable.bg_dddddd_r20);
        enabledTextColor = mContext.getResources().getColor(R.color.white);
        disabledTextColor = mContext.getResources().getColor(R.color.textColor1);


        actionButton = (TextView) findViewById(R.id.btn);
        timeText = (TextView) findViewById(R.id.tv_time);

        long leftSeconds = TreasureManager.getInstance().getLeftSeconds();
        if (leftSeconds > 0) {
            canOpen = false;
            actionButton.setTextColor(disabledTextColor);
            actionButton.setBackground(disabledBackground);
            countingDown = true;
            String seconds = String.valueOf(leftSeconds);
            // The colour span covers the digits plus two more characters. For example, with 15
            // seconds left it spans indices 0 to 4: "15", the space, and the first character of
            // the suffix.
            timeText.setText(SpanUtils.setColorSpan(seconds + " 秒后获得以下奖励", 0, seconds.length() + 2, Color.parseColor("#FF8EAE")));
            TreasureManager.getInstance().setListener(new TreasureManager.CountdownListener() {
                @Override
                public void onTick(long leftTime) {
                    // The listener reports milliseconds, and integer division drops the remainder,
                    // so 14999 ms is shown as 14.
                    String seconds = String.valueOf(leftTime / 1000l);
                    timeText.setText(SpanUtils.setColorSpan(seconds + " 秒后获得以下奖励", 0, seconds.length() + 2, Color.parseColor("#FF8EAE")));
                }

                @Override
                public void onFinish() {
                    canOpen = true;
                    actionButton.setTextColor(enabledTextColor);
                    actionButton.setBackground(enabledBackground);
                    timeText.setText("恭喜你获得以下奖励");
                }
            });
        } else {
            canOpen = true;
            timeText.setText("恭喜你获得以下奖励");
            actionButton.setTextColor(enabledTextColor);
            actionButton.setBackground(enabledBackground);
        }

        rewardList = (RecyclerView) findViewById(R.id.recyclerView);
        rewardList.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        rewardAdapter = new TreasureAdapter(mContext);
        rewardList.setAdapter(rewardAdapter);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!canOpen) {
                    return;
                }

                // The callback asks for the default loading dialog to be shown while the claim
                // request runs.
                ServerApi.takeBox(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] datas) {
                        try {
                            // State is updated only for code 0 with at least one payload entry;
                            // the server message is toasted on every path that does not throw.
                            if (code == 0 && datas.length > 0) {
                                CurBoxInfo boxInfo = JSON.parseObject(datas[0], CurBoxInfo.class);
                                curBoxInfo.setBoxInfo(boxInfo.getBoxInfo());
                                // last_time is stamped with the current time in whole seconds.
                                curBoxInfo.setLast_time(String.valueOf(System.currentTimeMillis() / 1000));
                                TreasureManager.getInstance().setBoxInfo(curBoxInfo);
                                // Restarting the countdown with the new remaining time is what
                                // makes the button start disabled the next time this dialog opens.
                                TreasureManager.getInstance().startCountdown(curBoxInfo.getLeft());
                                dismiss();
                            }
                            ToastUtil.showToast(msg);
                        } catch (Exception e) {
                            // Any parse or state failure closes the dialog without showing a
                            // toast.
                            dismiss();
                        }
                    }

                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }

                    @Override
                    public Dialog createLoadingDialog() {
                        return DialogUtils.createDefaultLoadingDialog(mContext);
                    }
                });
            }
        });

        // Grid order is coupons, score, exp, prop, balance, and each entry appears only when its
        // integer value is above zero. The prop entry always shows a quantity of "1", with its
        // icon looked up from the prop id.
        List<CurBoxInfo.TreasureBean> list = new ArrayList<>();
        CurBoxInfo.BoxInfoDTO boxInfo = curBoxInfo.getBoxInfo();
        if (boxInfo != null) {
            if (boxInfo.getCouponsInt() > 0) {
                list.add(new CurBoxInfo.TreasureBean(R.mipmap.icon_ticket, boxInfo.getCoupons()));
            }

            if (boxInfo.getScoreInt() > 0) {
                list.add(new CurBoxInfo.TreasureBean(R.mipmap.icon_yuanbao, boxInfo.getScore()));
            }

            if (boxInfo.getExpInt() > 0) {
                list.add(new CurBoxInfo.TreasureBean(R.mipmap.icon_exp, boxInfo.getExp()));
            }

            if (boxInfo.getPropIdInt() > 0) {
                list.add(new CurBoxInfo.TreasureBean(IconMaps.getIcon(boxInfo.getPropId()), "1"));
            }

            if (boxInfo.getBalanceInt() > 0) {
                list.add(new CurBoxInfo.TreasureBean(R.mipmap.icon_cash, boxInfo.getBalance()));
            }
        }
        // With null box info, or all values at zero, the adapter is reset to an empty list.
        rewardAdapter.resetItems(list);
    }

    public void setBoxInfo(CurBoxInfo boxInfo) {
        curBoxInfo = boxInfo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request carrying the "Red.TakeBox" tag when the dialog goes away.
        ServerApi.cancelByTag("Red.TakeBox");
        if (countingDown) {
            TreasureManager.getInstance().clearListener();
        }
    }
}
