/*
 * Runs a full-screen dialog in which the user picks a PK skill, chooses a payment tab and uses the
 * skill against another live user. onActivityCreated reads the target user, avatar, host flag and
 * room from the arguments, binds the views and calls loadSkills. The fetch result sets up the
 * three tabs, stores both balances, overrides the host flag and selects the first skill. Tab
 * clicks set tabIndex and the shown balance, and item clicks set bean and position. useSkill reads
 * all three to send the purchase, then refreshes the balances and the held count from the reply.
 */
package com.melvotix.im.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonPagerIndicator;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.R;
import com.melvotix.im.adapter.SkilkItemAdapter;
import com.melvotix.im.api.ImApi;
import com.melvotix.im.bean.SkillBean;
import com.melvotix.im.custom.ImSkillView;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 *   1。初始数据： 技能列表接口
 *   2。使用技能： 技能购买或使用的接口
 */

public class UseSkillDialogFragment extends AbsDialogFragment implements View.OnClickListener, OnItemClickListener<SkillBean> {

    private RecyclerView recyclerView;
    private SkilkItemAdapter adapter;
    private DrawableTextView coinView;
    /**
     * Balances as strings from the server: coin is shown on the diamond tab and score on the
     * yuanbao tab. Both are replaced after each successful use.
     */
    private String coin;
    private String score;
    private ImageView avatarView;
    private ImageView otherAvatarView;
    private TextView hitRateView;
    private ImSkillView skillView;
    private ImSkillView otherSkillView;

    private List<SkillBean> list;
    /**
     * The selected skill, set by onItemClick; useSkill does nothing while it is null.
     */
    private SkillBean bean;

    /**
     * Starts from the arguments but is overwritten by the skill list reply.
     */
    private boolean isHost;
    private String liveUid;
    private String avatarUrl;
    private String roomId;
    private Drawable diamondIcon;
    private Drawable yuanbaoIcon;
    /**
     * The selected payment tab, 0 to 2. It picks which price useSkill sends and is sent as
     * tabIndex + 1. It stays 0, and the balance view is left untouched, until a tab is tapped.
     */
    private int tabIndex;
    /**
     * Adapter position of bean, used to redraw that row after a use on tab 0.
     */
    private int position;
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_use_skill;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog_full;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // These layout flags let the content extend under the system bars while the window fills
        // the screen.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setWindowAnimations(R.style.leftToRightAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveUid = bundle.getString("liveUid");
            avatarUrl = bundle.getString("avatar");
            isHost = bundle.getBoolean("is_host", false);
            roomId = bundle.getString("room_id");
        }
        // Without a target user the dialog stays unbound: no click listeners, no adapter and no
        // fetch.
        if (TextUtils.isEmpty(liveUid)) {
            return;
        }
         diamondIcon = this.mContext.getResources().getDrawable(R.mipmap.icon_diamond_new);
         yuanbaoIcon = this.mContext.getResources().getDrawable(R.mipmap.icon_yuanbao);
        avatarView = (ImageView) findViewById(R.id.avatar);
        otherAvatarView = (ImageView) findViewById(R.id.avatar_other);
        hitRateView = (TextView) findViewById(R.id.tv_rate);
        skillView = (ImSkillView) findViewById(R.id.skillView);
        otherSkillView = (ImSkillView) findViewById(R.id.skillView_other);
        coinView = (DrawableTextView) findViewById(R.id.coin);
        findViewById(R.id.btn_use).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        ImageLoader.loadImageWithDefaultPlaceholder(this.mContext, AppState.getInstance().getUser().getAvatar(), avatarView);
        ImageLoader.loadImageWithDefaultPlaceholder(this.mContext, avatarUrl, otherAvatarView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A vertical grid with three skills per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 3, RecyclerView.VERTICAL, false));
        adapter = new SkilkItemAdapter(this.mContext);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadSkills();
    }

    /**
     * 加载数据
     */
    private void loadSkills() {
        // The reply carries the balances, the host flag and the skill list together as one JSON
        // object in info[0].
        ImApi.getPkShowInfo(liveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only a zero code with a non-empty info array is handled; anything else leaves
                // the grid empty and shows no message.
                if (code == 0) {
                    if (info.length > 0) {
                        initIndicator();
                        JSONObject obj = JSON.parseObject(info[0]);
                        coin = obj.getString("coin");
                        score = obj.getString("score");
                        //主播不可用
                        String isH=obj.getString("is_host");
                        // Any value other than "1", including a missing one, clears the host flag.
                        if(!TextUtils.isEmpty(isH)&&isH.equals("1")){
                            isHost=true;
                        }else {
                            isHost=false;
                        }
                        // If the list is missing or empty, no skill gets selected, so useSkill
                        // returns at once.
                        list = JSON.parseArray(obj.getString("list"), SkillBean.class);
                        if(list!=null&&list.size()>0){
                            bean=list.get(0);
                            // onItemClick fills in the hit rate and both level views for the first
                            // skill, just as a tap on it would. Its checked state is then set
                            // before the adapter receives the list.
                            onItemClick(bean,0);
                            list.get(0).setChecked(true);
                        }
                        //设置适配器
                        adapter.resetItems(list);

                    }
                }
            }
        });
    }

    /**
     * 设置导航
     */
    private void initIndicator() {
        final MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.indicator);
        // Tab order matters and matches updateCurrencyView and useSkill: index 0 pays from the
        // gift packet, 1 with yuanbao (score) and 2 with diamonds (coin).
        final String[] titles = {ResUtil.getString(R.string.gift_packet), ResUtil.getString(R.string.yuanbao), ResUtil.getString(R.string.gift_diamond)};
        CommonNavigator commonNavigator = new CommonNavigator(this.mContext);
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(UseSkillDialogFragment.this.mContext, R.color.gray3));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(UseSkillDialogFragment.this.mContext, R.color.white));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No ViewPager drives this indicator, so a tap selects the tab and moves
                        // the indicator itself. An offset of 0 places it exactly on tab `index`.
                        magicIndicator.onPageSelected(index);
                        magicIndicator.onPageScrolled(index, 0, 0);
                        if (adapter != null) {
                            adapter.setMode(index);
                        }
                        // Stored for useSkill, which takes both the price and the pay type from
                        // it.
                        tabIndex=index;
                        updateCurrencyView(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10.0));
                indicator.setDrawableWidth(UIUtil.dip2px(context, 28f));
                indicator.setIndicatorDrawable(getResources().getDrawable(R.mipmap.icon_indicator));
                indicator.setMode(2);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Mode 0 hides the balance, and modes 1 and 2 show score or coin with the matching icon; any
     * other value changes nothing.
     */
    public void updateCurrencyView(int mode) {
        switch (mode) {
            case 0:
                coinView.setVisibility(View.GONE);
                break;
            case 1://元宝
                coinView.setVisibility(View.VISIBLE);
                coinView.setLeftDrawable(yuanbaoIcon);
                coinView.setText(score);
                break;
            case 2://钻石
                coinView.setVisibility(View.VISIBLE);
                coinView.setLeftDrawable(diamondIcon);
                coinView.setText(coin);
                break;
        }
    }

    /**
     * 调用技能
     */
    private void useSkill() {
        if(bean==null){
            return;
        }
        // Example: on tab 1 the skill's score price is sent with pay type 2, and on tab 0 the
        // getNums value is sent with pay type 1.
        String pay=null;
        switch (tabIndex){
            case 0:
                pay=bean.getNums();
                break;
            case 1:
                pay=bean.getScore();
                break;
            case 2:
                pay=bean.getCoin();
                break;
        }
        // Hosts are stopped from using skill ids 1 and 2 before any request is sent.
        if(isHost&&(bean.getSkillId()==1||bean.getSkillId()==2)){
            ToastUtil.showToast("该主持打卡期间不能使用");
            return;
        }
        ImApi.skillPk(liveUid, bean.getSkillId(), tabIndex+1, pay,roomId,new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The new balances come back in the first info element and are shown for the
                // current tab. The server message is toasted whatever the code.
                if (code == 0&&info.length>0) {
                    JSONObject object=JSON.parseObject(info[0]);
                    coin = object.getString("coin");
                    score = object.getString("score");
                    updateCurrencyView(tabIndex);
                    // Only a use on tab 0 lowers the held count locally, for example from 3 to 2,
                    // and then the row at position is redrawn.
                    if(tabIndex==0){
                        if(adapter!=null){
                            bean.setHaveNum(bean.getHaveNum()-1);
                            adapter.updateItem(position,bean);
                        }
                    }
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_use) {
            useSkill();

        } else if (id == R.id.btn_close) {
            dismiss();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests filed under these two tags when the dialog is destroyed.
        ImApi.cancelByTag("Skill.PkShowInfo");
        ImApi.cancelByTag("Skill.SkillPK");
    }

    /**
     * Called by the adapter on a tap and by loadSkills for the first skill. A null item is
     * ignored, and a missing level object leaves the previous skill's level on screen.
     */
    @Override
    public void onItemClick(SkillBean item, int pos) {
        if(item!=null){
            this.bean=item;
            this.position=pos;
            hitRateView.setText(item.getHitRate()+"%");
            if(item.getMyLevel()!=null) {
                skillView.setLevel(item.getMyLevel().getSkillLevel());
            }
            if(item.getToLevel()!=null) {
                otherSkillView.setLevel(item.getToLevel().getSkillLevel());
            }
        }
    }
}
