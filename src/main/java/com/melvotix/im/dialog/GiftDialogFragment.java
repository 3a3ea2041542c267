/*
 * Bottom-sheet dialog for choosing a chat gift and sending it, with one pager page for each
 * currency tab. onActivityCreated reads the arguments and picks three or four tab titles,
 * depending on whether the current user is an anchor. It then binds empty FrameLayout pages to a
 * ViewPager and a MagicIndicator tab strip. showGiftPage builds the gift panel for a page the
 * first time that page is shown, and the panels report back through GiftActionListener callbacks
 * that store the chosen gift and count. sendGift posts the chosen gift and count through ImApi,
 * and the balances that come back land in shared fields that refreshCoinView shows for the current
 * tab.
 */
package com.melvotix.im.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.bean.ChatGiftBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.custom.CommonPagerIndicator;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.ScreenInfo;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.R;
import com.melvotix.im.api.ImApi;
import com.melvotix.im.bean.OneBackPackGiftBean;
import com.melvotix.im.views.BaseChatGiftView;
import com.melvotix.im.views.ChatGiftView;
import com.melvotix.im.views.ChatRoomBackPackGiftView;

import java.util.ArrayList;
import java.util.List;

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
 * Chat gift dialog with viewpager + magicindicator tabs
 */
public class GiftDialogFragment extends AbsDialogFragment implements View.OnClickListener, BaseChatGiftView.GiftActionListener {

    /**
     * Created once in onActivityCreated; refreshCoinView returns early while it is still null.
     */
    private ViewPager viewPager;
    /**
     * One empty container per tab, in tab order; a panel is attached to the container at the same
     * index.
     */
    private List<FrameLayout> pageLayouts;
    private View sendLianButton;
    private String liveUid;
    private String chatSessionId;
    private String roomId;
    private int anchorType;
    /**
     * Tab order fixes what each pager index means: with four tabs every index is shifted by one
     * compared to the three-tab layout, so code here maps pages by title rather than by index.
     */
    private String[] tabNames;
    /**
     * Overwritten in onActivityCreated with 3 or 4 to match the length of tabNames.
     */
    private int tabCount = 3;
    /**
     * One slot per page, null until showGiftPage first builds that page's panel.
     */
    private BaseChatGiftView[] panels;

    private DrawableTextView coinView;
    private TextView lianTextView;
    private Drawable purpleDrawable;
    private Drawable diamondDrawable;
    private Drawable ticketDrawable;
    private Drawable arrowDrawable;
    private String coinText;
    private String couponsText;
    private String purpleValueText;
    /**
     * Decremented once per handler message; the label shows the remaining value followed by "s".
     */
    private int countdown;
    private Handler countdownHandler;
    /**
     * Count as a string, sent to ImApi as is; panels replace it through onCountChanged.
     */
    private String sendNum = "1";
    /**
     * Null until a panel reports a choice; sendGift does nothing while it is null.
     */
    private ChatGiftBean selectedGift;

    /**
     * Panels are also kept by type, so the send callback can reach the backpack panel directly.
     */
    private ChatGiftView purplePanel;
    private ChatGiftView diamondPanel;
    private ChatGiftView ticketPanel;
    private ChatRoomBackPackGiftView packetPanel;
    private boolean fromImPage;
    private DismissListener dismissListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_chat_gift;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            liveUid = args.getString("liveUid");
            chatSessionId = args.getString("chatSessionId");
            fromImPage = args.getBoolean("fromImPage", true);
            roomId = args.getString("room_id");
            // Set only when arguments exist; without arguments anchorType keeps its default of 0
            // and the three-tab layout is used.
            anchorType = AppState.getInstance().getUser().getIsanchor();
        }

        // A value of 0 gives three tabs; any other value puts the purple tab first, so the
        // remaining tabs sit one index later.
        if (anchorType == 0) {
            //普通用户
            tabCount = 3;

            tabNames = new String[]{
                    ResUtil.getString(R.string.gift_diamond),
                    ResUtil.getString(R.string.gift_ticket),
                    ResUtil.getString(R.string.gift_packet)

            };
        } else {
            //主播
            tabCount = 4;
            tabNames = new String[]{
                    ResUtil.getString(R.string.gift_purple),
                    ResUtil.getString(R.string.gift_diamond),
                    ResUtil.getString(R.string.gift_ticket),
                    ResUtil.getString(R.string.gift_packet)
            };

        }

        purpleDrawable = mContext.getResources().getDrawable(R.mipmap.icon_purple_diamond);
        diamondDrawable = mContext.getResources().getDrawable(R.mipmap.icon_diamond_new);
        ticketDrawable = mContext.getResources().getDrawable(R.mipmap.icon_ticket);
        arrowDrawable = mContext.getResources().getDrawable(R.mipmap.icon_arrow_right);

        coinView = (DrawableTextView) findViewById(R.id.coin);
        coinView.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Height scales with screen width: on a 1080px-wide screen it is 1080 * 5 / 8 = 675px plus
        // 70dp converted to pixels.
        int pagerHeight = ScreenInfo.getInstance().getScreenWidth() * 5 / 8  + DisplayUtils.dpToPx(70) ;
        // adjust height
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        lp.height = pagerHeight;
        viewPager.requestLayout();
        if (tabCount > 1) {
            // Asks the pager to keep every other page alive, e.g. a limit of 3 for four tabs, so
            // panels built on earlier visits stay attached while the user swipes.
            viewPager.setOffscreenPageLimit(tabCount - 1);
        }
        panels = new BaseChatGiftView[tabCount];
        pageLayouts = new ArrayList<>();
        // Pages start empty; showGiftPage fills each one the first time it is selected.
        for (int i = 0; i < tabCount; i++) {
            FrameLayout layout = new FrameLayout(mContext);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageLayouts.add(layout);
        }
        viewPager.setAdapter(new ViewPagerAdapter(pageLayouts));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On the first visit this builds the page's panel; on every visit it reloads the
                // panel's data, then updates the balance display for the new tab.
                showGiftPage(position, tabNames[position]);
                refreshCoinView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        MagicIndicator indicator = (MagicIndicator) findViewById(R.id.indicator);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabNames.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.gray3));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.white));
                colorTransitionPagerTitleView.setText(tabNames[index]);
                colorTransitionPagerTitleView.setTextSize(15);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewPager != null) {
                            // Only moves the pager; the page-change listener then loads the panel
                            // and refreshes the balance.
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setDrawableWidth(UIUtil.dip2px(context, 28));
                indicator.setIndicatorDrawable(getResources().getDrawable(R.mipmap.icon_indicator));
                indicator.setMode(2);
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);

        sendLianButton = mRootView.findViewById(R.id.btn_send_lian);
        sendLianButton.setOnClickListener(this);
        lianTextView = mRootView.findViewById(R.id.lian_text);
        // Each message lowers countdown by one. Until countdown reaches zero, the handler writes
        // the new value into the label and posts message 100 again after 1000ms. At zero it calls
        // onCountdownEnd and posts nothing more.
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                countdown--;
                if (countdown == 0) {
                    onCountdownEnd();
                } else {
                    if (lianTextView != null) {
                        lianTextView.setText(countdown + "s");
                        // onDestroy nulls the handler, so a tick already running after destruction
                        // does not post again.
                        if (countdownHandler != null) {
                            countdownHandler.sendEmptyMessageDelayed(100, 1000);
                        }
                    }
                }
            }
        };
        // The pager does not report its starting page as selected, so page 0 is built and loaded
        // here.
        showGiftPage(0, tabNames[0]);
    }

    /**
     * Chooses the panel type from the tab title, not from the index, because index meaning depends
     * on anchorType. Each call ends by calling loadData on the page's panel, whether or not the
     * panel already existed.
     */
    private void showGiftPage(int index, String name) {
        if (panels == null) {
            return;
        }
        BaseChatGiftView panel = panels[index];
        if (panel == null) {
            if (pageLayouts == null || index >= pageLayouts.size()) {
                return;
            }
            FrameLayout layout = pageLayouts.get(index);
            if (layout == null) {
                return;
            }
            // This check sits outside the chain below; a purple title matches none of the later
            // titles, so panel keeps the purple view.
            if (name.equals(ResUtil.getString(R.string.gift_purple))) {
                purplePanel = new ChatGiftView(mContext, layout, "2");
                purplePanel.setGiftActionListener(this);
                panel = purplePanel;
            }
            if (name.equals(ResUtil.getString(R.string.gift_diamond))) {
                diamondPanel = new ChatGiftView(mContext, layout, "1");
                diamondPanel.setGiftActionListener(this);
                panel = diamondPanel;
            } else if (name.equals(ResUtil.getString(R.string.gift_ticket))) {
                ticketPanel = new ChatGiftView(mContext, layout, "0");
                ticketPanel.setGiftActionListener(this);
                panel = ticketPanel;
            } else if (name.equals(ResUtil.getString(R.string.gift_packet))) {
                packetPanel = new ChatRoomBackPackGiftView(mContext, layout, "10");
                packetPanel.setGiftActionListener(this);
                panel = packetPanel;
            }

            // A title that matches no known tab leaves the slot null, so the next visit tries
            // again.
            if (panel == null) {
                return;
            }
            panels[index] = panel;
            panel.addToParent();
        }
        if (panel != null) {
            panel.loadData();
        }
    }

    @Override
    public void onDestroy() {
        if (countdownHandler != null) {
            // Dropping queued ticks and then nulling the handler stops the countdown from touching
            // views after destruction.
            countdownHandler.removeCallbacksAndMessages(null);
        }
        countdownHandler = null;
        // Cancels any in-flight send and gift-list requests by their tags, so their callbacks do
        // not run against a destroyed dialog.
        ImApi.cancelByTag("sendGift");
        ImApi.cancelByTag("getGiftList");
        ImApi.cancelByTag("getExclusiveGiftList");
        ImApi.cancelByTag("getPackGiftList");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send_lian) {
            sendGift();

        } else if (id == R.id.coin) {
            // Only the tab whose title equals this literal opens the coin page; clicks on the
            // other tabs do nothing.
            int index = viewPager.getCurrentItem();
            String name = tabNames[index];
            if (name.equals("钻石")) {
                RouteNavigator.navigateToMyCoin();
            }

        }
    }

    private void dismissAndNotify() {
        dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Returns without feedback when there is no target uid or no selected gift.
     */
    public void sendGift() {
        if (TextUtils.isEmpty(liveUid)) {
            return;
        }
        if (selectedGift == null) {
            return;
        }

        // The currency type comes from the current tab title: one literal maps to 3, another to 2,
        // and every other title, backpack included, maps to 1.
        String type = tabNames[viewPager.getCurrentItem()];
        int typeInt;
        if (type.equals("紫钻")) {
            typeInt = 3;
        } else if (type.equals("点券")) {
            typeInt = 2;
        } else {
            typeInt = 1;
        }

        GiftSendCallback callback = new GiftSendCallback(selectedGift);
        // Backpack gifts send flag 1 and their pack id; all other gifts send 0 for both.
        ImApi.sendGift(liveUid, chatSessionId, selectedGift.getId(), sendNum, selectedGift instanceof OneBackPackGiftBean ? 1 : 0, selectedGift instanceof OneBackPackGiftBean ? selectedGift.getPackid() : 0, typeInt, roomId, callback);
    }

    @Override
    public void onCountChanged(String num) {
        this.sendNum = num;
    }

    @Override
    public void onGiftChosen(ChatGiftBean chatGiftBean) {
        // The selection is kept until replaced; the next send uses it together with the last
        // reported count.
        this.selectedGift = chatGiftBean;
        onCountdownEnd();
    }

    /**
     * Holds the gift captured when the request was made, and uses its name in the success toast.
     */
    private class GiftSendCallback extends HttpCallback {

        private ChatGiftBean gift;

        public GiftSendCallback(ChatGiftBean gift) {
            this.gift = gift;
        }

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // Code 0 with an empty info array updates nothing and shows no toast.
            if (code == 0) {
                if (info.length > 0) {
                    // info[0] is parsed as a JSON object carrying coin, level, coupons and
                    // purple_val.
                    JSONObject obj = JSON.parseObject(info[0]);
                    String coin = obj.getString("coin");

                    UserBean self = AppState.getInstance().getUser();
                    // Writes the new coin balance and level into the shared user held by AppState.
                    if (self != null) {
                        self.setLevel(obj.getIntValue("level"));
                        self.setCoin(coin);
                    }
                    coinText = obj.getString("coin");
                    couponsText = obj.getString("coupons");
                    purpleValueText = obj.getString("purple_val");
                    refreshCoinView();
                    // Reads the dialog's current selection and count at response time, not the
                    // gift captured in this callback.
                    if (selectedGift instanceof OneBackPackGiftBean && packetPanel != null) {
                        packetPanel.updateGiftCount(selectedGift.getId(), sendNum);
                    }
                    ToastUtil.showToast(gift.getName() + ResUtil.getString(R.string.send_success));
                }
            } else {
                // On a non-zero code the server message is shown as the toast.
                onCountdownEnd();
                ToastUtil.showToast(msg);
            }
        }

    }

    private void onCountdownEnd() {
    }

    @Override
    public void onSendClicked() {
        sendGift();
    }

    @Override
    public void onCoinClicked() {
        // Closes the dialog and informs the registered DismissListener, if any.
        dismissAndNotify();
    }

    @Override
    public void onGiftSend(String coin, String coupons, String purple) {
        // Balances reported by a panel replace the stored ones, and the current tab shows them at
        // once.
        coinText = coin;
        couponsText = coupons;
        purpleValueText = purple;
        refreshCoinView();
    }

    /**
     * Picks the balance text and icons for the current tab by comparing its title with fixed
     * literals. The backpack title hides the view, and a title matching no case leaves the view as
     * it was. Only the case whose literal onClick treats as clickable gets the right arrow.
     */
    public void refreshCoinView() {
        if (viewPager == null) {
            return;
        }
        int index = viewPager.getCurrentItem();
        String name = tabNames[index];
        switch (name) {
            case "钻石":
                coinView.setVisibility(View.VISIBLE);
                coinView.setText(coinText);
                coinView.setLeftDrawable(diamondDrawable);
                coinView.setRightDrawable(arrowDrawable);
                break;
            case "点券":
                coinView.setVisibility(View.VISIBLE);
                coinView.setText(couponsText);
                coinView.setLeftDrawable(ticketDrawable);
                coinView.setRightDrawable(null);
                break;
            case "紫钻":
                coinView.setVisibility(View.VISIBLE);
                coinView.setText(purpleValueText);
                coinView.setLeftDrawable(purpleDrawable);
                coinView.setRightDrawable(null);
                break;
            case "背包":
                coinView.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * The listener is called only by dismissAndNotify, which runs when a panel reports a coin
     * click.
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
