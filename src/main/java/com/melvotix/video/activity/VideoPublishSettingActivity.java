/*
 * Lets the user choose between a public video and a private video with a price, and returns the
 * choice to the publishing page as a ChooseVideoPriceEvent posted when the finish button is
 * tapped. The initial values come from the start extras. The price options and the tip text are
 * loaded from VideoApi.getVideoPriceSetting, and the price button only responds to taps once a
 * non-empty list has arrived. The back button leaves without posting, so the publishing page keeps
 * its previous setting.
 */
package com.melvotix.video.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.bean.ChatPriceBean;
import com.melvotix.common.dialog.MainPriceDialogFragment;
import com.melvotix.common.dialog.MainPriceVideoDialogFrament;
import com.melvotix.common.util.StringUtil;
import com.melvotix.common.event.ChooseVideoPriceEvent;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.video.R;
import com.melvotix.video.http.VideoApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoPublishSettingActivity extends AbsActivity implements View.OnClickListener,
        MainPriceDialogFragment.PriceSelectListener {

    private TextView priceView;
    private String price;
    private ImageView publicIcon;
    private ImageView privateIcon;
    private boolean isPrivate;
    private TextView tipView;
    private List<ChatPriceBean> priceList;
    private String currency;

    /**
     * The keys must match those read in initViews; a missing private flag reads as false, and a
     * missing price as null.
     */
    public static void start(Context context, boolean isPrivate, String price) {
        Intent intent = new Intent(context, VideoPublishSettingActivity.class);
        intent.putExtra("video_setting_is_private", isPrivate);
        intent.putExtra("video_setting_price", price);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_publish_setting;
    }


    @Override
    protected void initViews() {
        super.initViews();
        currency = AppState.getInstance().getCoinName();
        Intent intent = getIntent();
        isPrivate = intent.getBooleanExtra("video_setting_is_private", false);
        price = intent.getStringExtra("video_setting_price");
        tipView = (TextView) findViewById(R.id.tv_private_tip);
        priceView = findViewById(R.id.btn_price);
        publicIcon = findViewById(R.id.iv_public);
        privateIcon = findViewById(R.id.iv_private);
        privateIcon.setOnClickListener(this);
        publicIcon.setOnClickListener(this);

        // Exactly one of the two icons is visible to mark the current choice, and setPrivate keeps
        // it that way.
        if (isPrivate) {
            publicIcon.setVisibility(View.GONE);
            privateIcon.setVisibility(View.VISIBLE);
        } else {
            publicIcon.setVisibility(View.VISIBLE);
            privateIcon.setVisibility(View.GONE);
        }

        findViewById(R.id.btn_public).setOnClickListener(this);
        findViewById(R.id.btn_private).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
        loadPriceSetting();
    }


    public void loadPriceSetting() {
        VideoApi.getVideoPriceSetting(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only a success code with at least one info entry is used; info[0] is parsed as
                // an object holding "tips" and a "list" of ChatPriceBean entries.
                if (code == 0 && info.length > 0) {
                    JSONObject object = JSON.parseObject(info[0]);
                    if (tipView != null) {
                        tipView.setText(object.getString("tips"));
                    }
                    priceList = JSON.parseArray(object.getString("list"), ChatPriceBean.class);

                    if (priceList != null && priceList.size() > 0) {
                        // With no price passed in, the first entry's coin value becomes the
                        // default; a passed-in price is kept even if the list does not contain it.
                        if (TextUtils.isEmpty(price)) {
                            price = priceList.get(0).getCoin();
                        }
                        if (priceView != null) {
                            priceView.setText(StringUtil.concat(price, currency));
                            // The click listener is attached only here, after a non-empty list has
                            // loaded, so before that the price button does not react to taps.
                            priceView.setOnClickListener(VideoPublishSettingActivity.this);
                        }

                    }

                }
            }
        });
    }

    /**
     * 价格选择
     */
    private void showPriceDialog() {
        // Guards against a tap arriving before the price list exists or when it is empty.
        if (priceList == null || priceList.size() == 0) {
            return;
        }
        MainPriceVideoDialogFrament priceDialogFrament = new MainPriceVideoDialogFrament();
        priceDialogFrament.setPriceList(priceList);
        priceDialogFrament.setCurrentPrice(price);
        priceDialogFrament.setType(6);
        priceDialogFrament.setPriceSelectListener(this);
        priceDialogFrament.show(((AbsActivity) context).getSupportFragmentManager(), "MainPriceVideoDialogFrament");
    }

    @Override
    public void onPriceSelected(int position, ChatPriceBean bean) {
        price = bean.getCoin();
        if (priceView != null) {

            // The label shows the chosen coin value followed by the currency name.
            priceView.setText(StringUtil.concat(price, currency));

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_price) {
            showPriceDialog();
        } else if (id == R.id.btn_private) {
            setPrivate(true);

        } else if (id == R.id.btn_public) {
            setPrivate(false);

        } else if (id == R.id.btn_finish) {
            // The event carries the current flag and price, and the publishing page receives it in
            // onChooseVideoPirce. The price can still be null if the list never loaded and none
            // was passed in.
            EventBus.getDefault().post(new ChooseVideoPriceEvent(isPrivate, price));
            finish();
        } else if (id == R.id.btn_back) {
            // Leaves without posting an event, so the publishing page keeps its earlier setting.
            super.onBackPressed();
        }

    }

    /**
     * Sets the two icons to opposite visibility, mirroring the initial setup in initViews.
     */
    private void setPrivate(boolean isSetPrivate) {
        isPrivate = isSetPrivate;


        if (isPrivate) {
            privateIcon.setVisibility(View.VISIBLE);
        } else {
            privateIcon.setVisibility(View.GONE);
        }


        if (isPrivate) {
            publicIcon.setVisibility(View.GONE);
        } else {
            publicIcon.setVisibility(View.VISIBLE);
        }

    }
}
