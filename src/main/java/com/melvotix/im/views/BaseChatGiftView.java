/*
 * Base for gift-picking panels. Gifts are shown in a ViewPager with a RadioGroup page indicator, a
 * send button and a count chooser that opens a popup list. Subclasses provide loadData and
 * getDisplayType and call showGiftList with their gifts. The pager adapter reports a pick back
 * through onGiftSelected, which enables sending and resets the count to "1". All user actions go
 * out through one GiftActionListener, and checkFirstLoad lets a subclass run its loading work only
 * once per instance.
 */
package com.melvotix.im.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvotix.common.bean.ChatGiftBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.views.BaseView;
import com.melvotix.im.R;
import com.melvotix.im.adapter.ChatGiftCountAdapter;
import com.melvotix.im.adapter.ChatGiftPagerAdapter;

import java.util.List;

public abstract class BaseChatGiftView extends BaseView implements View.OnClickListener, OnItemClickListener<String>,
        ChatGiftPagerAdapter.PagerGiftListener {

    protected View loadingView;
    protected View arrowView;
    protected View sendButton;
    protected View sendGroupButton;
    protected TextView chooseButton;
    protected PopupWindow countPopup;
    protected Drawable chooseBackground;
    protected Drawable sendBackground;
    protected ViewPager viewPager;
    protected RadioGroup radioGroup;
    protected ChatGiftPagerAdapter pagerAdapter;
    /**
     * Stays true until the first checkFirstLoad call consumes it.
     */
    protected boolean firstLoad = true;
    protected GiftActionListener listener;
    /**
     * Kept as the same string shown on chooseButton and handed to onCountChanged; a new panel
     * starts at "1".
     */
    protected String selectedCount = "1";   //选中的倍数
    /**
     * Passed into the ChatGiftPagerAdapter by showGiftList, so it must be set before that call.
     */
    protected String giftType;

    public BaseChatGiftView(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }


    @Override
    public void initViews() {
        loadingView = findViewById(R.id.loading);
        arrowView = findViewById(R.id.arrow);
        sendButton = findViewById(R.id.btn_send);
        sendGroupButton = findViewById(R.id.btn_send_group);
        // The count chooser may be absent from a subclass layout, which is why its click listener
        // is only attached when it is found.
        chooseButton = findViewById(R.id.btn_choose);
        chooseBackground = ContextCompat.getDrawable(mContext, R.drawable.bg_chat_gift_choose);
        sendBackground = ContextCompat.getDrawable(mContext, R.drawable.bg_chat_gift_send_2);
        viewPager = findViewById(R.id.viewPager); // 设置预加载数量为 5
        // Keeps up to five pages on each side of the current one alive, so nearby gift pages are
        // not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // The indicator child at the same index is checked, because showGiftList adds
                // exactly one button per page in page order; getChildAt returns null for an index
                // past the last child, hence the second check.
                if (radioGroup != null) {
                    RadioButton button = (RadioButton) radioGroup.getChildAt(position);
                    if (button != null) {
                        button.setChecked(true);
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        radioGroup = findViewById(R.id.radio_group);
        sendButton.setOnClickListener(this);
        if(chooseButton != null){
            chooseButton.setOnClickListener(this);
        }
    }




    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are routed by view id, so this listener only acts for the send, choose and coin
        // ids.
        if (id == R.id.btn_send) {      //发送点击事件
            if (listener != null) {
                listener.onSendClicked();
            }
        }else if (id == R.id.btn_choose) {
            showCountPopup();
        }else if (id == R.id.coin) {
            if (listener != null) {
                listener.onCoinClicked();
            }
        }
    }

    @Override
    public void onGiftSelected(ChatGiftBean gift) {
        // The listener hears about the pick first, and the send button is then enabled whatever
        // the display type.
        if (listener != null) {
            listener.onGiftChosen(gift);
        }
        sendButton.setEnabled(true);
        // Display type 1 keeps no count: the chooser and selectedCount are left untouched.
        if(getDisplayType() == 1){
            return;
        }
        // The count only resets, and the listener only hears of it, when it differed; e.g. a count
        // of "10" becomes "1" and fires onCountChanged("1"), while "1" fires nothing.
        if(!"1".equals(selectedCount)){
            selectedCount = "1";
            chooseButton.setText(selectedCount);
            if (listener != null) {
                listener.onCountChanged(selectedCount);
            }
        }
        // The first pick reveals the chooser and its arrow and switches the group's background to
        // the chooser style; later picks find it visible and skip this.
        if(chooseButton != null && chooseButton.getVisibility() != View.VISIBLE){
            chooseButton.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
            sendGroupButton.setBackground(chooseBackground);
        }
    }

    @Override
    public void onItemClick(String item, int position) {
        if(getDisplayType() == 1){
            return;
        }
        // The clicked item string becomes the count as is, and the popup is closed before the
        // listener is told.
        selectedCount = item;
        chooseButton.setText(item);
        dismissCountPopup();
        if (listener != null) {
            listener.onCountChanged(selectedCount);
        }
    }

    private void showCountPopup() {
        // A new view, adapter and PopupWindow are built on every open; the true last argument of
        // LinearLayoutManager reverses the layout, so the first item sits at the bottom next to
        // the chooser.
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_gift_count, null);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true));
        ChatGiftCountAdapter adapter = new ChatGiftCountAdapter(mContext);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        countPopup = new PopupWindow(v, DisplayUtils.dpToPx(76), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that, together with setOutsideTouchable, a tap outside
        // the focusable popup dismisses it.
        countPopup.setBackgroundDrawable(new ColorDrawable());
        countPopup.setOutsideTouchable(true);
        // With BOTTOM|RIGHT gravity the offsets are measured from the window's right and bottom
        // edges: 70dp in from the right and 40dp up from the bottom.
        countPopup.showAtLocation(chooseButton, Gravity.BOTTOM | Gravity.RIGHT,
                DisplayUtils.dpToPx(70), DisplayUtils.dpToPx(40));
    }

    private void dismissCountPopup() {
        if (countPopup != null) {
            countPopup.dismiss();
        }
        // Cleared even when nothing was showing, so the next open always starts from a fresh
        // popup.
        countPopup = null;
    }

    protected <T extends ChatGiftBean> void showGiftList(List<T> list) {
        try {
            // A new adapter replaces any earlier one; it takes the display type and giftType, and
            // calls back into onGiftSelected.
            pagerAdapter = new ChatGiftPagerAdapter<>(mContext, list,  getDisplayType(),giftType);
            pagerAdapter.setOnGiftSelectedListener(this);
            viewPager.setAdapter(pagerAdapter);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            RadioButton radioButton;
            for (int i = 0, count = pagerAdapter.getCount(); i < count; i++) {
                radioButton = (RadioButton) inflater.inflate(R.layout.view_chat_indicator, radioGroup, false);
                // Indicator ids start at 10000, so page i gets id i+10000 and the RadioGroup can
                // track the checked button by id.
                radioButton.setId(i + 10000);
                // Only the first page's button starts checked, matching the pager's initial page
                // 0.
                if (i == 0) {
                    radioButton.setChecked(true);
                }
                radioGroup.addView(radioButton);
            }
        }catch (Exception e){
            // Any exception while building pages or indicators is logged at debug level and
            // dropped, leaving whatever was added before it.
            Log.d("TAG", "showGiftList: ");
        }

    }


    protected boolean checkFirstLoad() {
        // Returns true on the first call only; e.g. the first call returns true and flips
        // firstLoad, and every later call returns false.
        boolean needLoad = firstLoad;
        if (firstLoad) {
            firstLoad = false;
        }
        return needLoad;
    }

    public void setGiftActionListener(GiftActionListener listener) {
        this.listener = listener;
    }

    /**
     * 礼物操作回调接口
     */
    public interface GiftActionListener {

        void onCoinClicked();

        void onGiftChosen(ChatGiftBean item);

        void onCountChanged(String count);

        void onGiftSend(String giftId, String count, String uid);

        void onSendClicked();
    }

    public abstract void loadData();

    /**
     * The value 1 turns off count handling in onGiftSelected and onItemClick, and the value is
     * also passed to the pager adapter.
     */
    public abstract int getDisplayType();
}
