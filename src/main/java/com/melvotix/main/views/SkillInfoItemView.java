/*
 * Shows one skill's current and next level, the player's upgrade materials and currencies, and the
 * resulting success rate, and sends upgrade requests. A host calls bindSkill with the shared skill
 * bean; bindSkill fills the views, caches the bonus rate of each option and calls refreshRate.
 * Taps on the four cost labels switch between the stone and currency options and recompute the
 * rate. The upgrade button runs doLevelUp, which checks stock locally and posts the request, then
 * writes the returned counts and levels back into the bean, marks the view changed, rebinds it and
 * tells the listener.
 */
package com.melvotix.main.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.AmountFormatter;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.im.custom.ImSkillView;
import com.melvotix.main.R;
import com.melvotix.main.bean.SkillInfoBean;
import com.melvotix.main.api.ServerApi;

public class SkillInfoItemView extends ToggleView implements View.OnClickListener {
    /**
     * Backgrounds swapped onto the cost labels to show which stone option and which currency
     * option is selected.
     */
    private Drawable checkedBackground;
    private Drawable uncheckedBackground;
    /**
     * Upgrade button backgrounds, switched by the request callback's onStart and onFinish while a
     * request is in flight.
     */
    private Drawable upEnabledBackground;
    private Drawable upDisabledBackground;

    private TextView nameText;
    private ImSkillView skillView;
    private TextView levelText;
    private TextView levelInfoText;
    private TextView nextLevelText;
    private TextView nextLevelInfoText;
    private ProgressBar luckProgress;

    private TextView stuffNumText;
    private DrawableTextView moonText;
    private DrawableTextView sunText;
    private DrawableTextView yuanbaoText;
    private DrawableTextView diamondText;
    private DrawableTextView moonNeedText;
    private DrawableTextView sunNeedText;
    private DrawableTextView yuanbaoNeedText;
    private DrawableTextView diamondNeedText;
    private TextView moonRateText;
    private TextView sunRateText;
    private TextView yuanbaoRateText;
    private TextView diamondRateText;
    private TextView luckText;
    private TextView baseText;
    private CheckBox fangbaoCheck;

    private View upButton;

    /**
     * skillInfo is the whole bean, which also holds the player's stone and currency counts; skill
     * is the entry at skillIndex within it, and only bindSkill sets either.
     */
    private SkillInfoBean skillInfo;
    private SkillInfoBean.SkillDTO skill;

    /**
     * Spare-stone count from the last bind; the check-box listener refuses to stay checked while
     * it is zero.
     */
    private long fangbaoStoneNum;
    /**
     * Bonus percentages cached by bindSkill: baseRate comes from the current level and the other
     * four from the bean; refreshRate adds baseRate plus one currency bonus and one stone bonus.
     */
    private int baseRate;
    private int lowSucRate;
    private int highSucRate;
    private int coinSucRate;
    private int scoreSucRate;
    // 1 = low stones (moon), 2 = high stones (sun)
    private int stoneType = 1;
    // 1 = score (yuanbao), 2 = coin (diamond)
    private int scoreType = 1;

    /**
     * Called with skillIndex after a successful upgrade, so the host learns which entry of the
     * bean changed.
     */
    private OnSkillChangeListener listener;
    private int skillIndex;
    public SkillInfoItemView(Context context, ViewGroup parentView, int skillIndex) {
        super(context, parentView, skillIndex);
    }

    @Override
    protected void handleArgs(Object... args) {
        // The first extra constructor argument is this skill's position in skillInfo.getList(); it
        // must be a valid index there, since bindSkill and the upgrade callback call
        // get(skillIndex) without a range check.
        skillIndex = (int) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_skill_info;
    }

    @Override
    public void initViews() {
        // The drawables are loaded once here and reused on every selection change and every
        // request.
        checkedBackground = mContext.getResources().getDrawable(R.drawable.bg_skill_info_stuff_checked);
        uncheckedBackground = mContext.getResources().getDrawable(R.drawable.bg_skill_info_stuff_unchecked);
        upEnabledBackground = mContext.getResources().getDrawable(R.drawable.bg_btn_login);
        upDisabledBackground = mContext.getResources().getDrawable(R.drawable.bg_a770ef_20r);

        nameText = findViewById(R.id.tv_name);
        skillView = findViewById(R.id.skillView);
        levelText = findViewById(R.id.tv_level);
        levelInfoText = findViewById(R.id.tv_level_info);
        nextLevelText = findViewById(R.id.tv_next_level);
        nextLevelInfoText = findViewById(R.id.tv_next_level_info);
        luckProgress = findViewById(R.id.pb);

        stuffNumText = findViewById(R.id.tv_stuff_num);
        moonText = findViewById(R.id.tv_moon);
        sunText = findViewById(R.id.tv_sun);
        yuanbaoText = findViewById(R.id.tv_yuanbao);
        diamondText = findViewById(R.id.tv_diamond);
        moonNeedText = findViewById(R.id.tv_moon_need);
        sunNeedText = findViewById(R.id.tv_sun_need);
        yuanbaoNeedText = findViewById(R.id.tv_yuanbao_need);
        diamondNeedText = findViewById(R.id.tv_diamond_need);
        moonRateText = findViewById(R.id.tv_moon_rate);
        sunRateText = findViewById(R.id.tv_sun_rate);
        yuanbaoRateText = findViewById(R.id.tv_yuanbao_rate);
        diamondRateText = findViewById(R.id.tv_diamond_rate);
        luckText = findViewById(R.id.tv_luck);
        baseText = findViewById(R.id.tv_base);
        fangbaoCheck = findViewById(R.id.cb);
        // Only the four cost labels act as selectors; onClick maps each one to a stone type or a
        // currency type.
        moonNeedText.setOnClickListener(this);
        sunNeedText.setOnClickListener(this);
        diamondNeedText.setOnClickListener(this);
        yuanbaoNeedText.setOnClickListener(this);
        // Unchecking inside the listener fires it again with isChecked false, which passes the
        // guard, so there is no loop; the box stays checked only when fangbaoStoneNum is non-zero
        // at the moment of the tap.
        fangbaoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && fangbaoStoneNum == 0) {
                    ToastUtil.showToast("女娲宝石为空");
                    fangbaoCheck.setChecked(false);
                }
            }
        });

        upButton = findViewById(R.id.btn_up);
        upButton.setOnClickListener(this);
    }

    public void bindSkill(SkillInfoBean skillInfo) {
        // A null bean is ignored, leaving whatever was bound before on screen.
        if (skillInfo == null) {
            return;
        }
        // The bind is skipped unless consumeFirstRun() returns true; markChanged sets the
        // inherited firstRun flag so that the rebind after an upgrade goes through.
        if (!consumeFirstRun()) {
            return;
        }
        this.skillInfo = skillInfo;
        // Throws if skillIndex is outside the list; a null entry leaves skill and the views
        // unchanged.
        SkillInfoBean.SkillDTO skillDTO = skillInfo.getList().get(skillIndex);
        if (skillDTO == null) {
            return;
        }
        this.skill = skillDTO;
        // When the current level is missing, the name, the level texts, the stone costs and
        // baseRate keep their previous values.
        if (skillDTO.getCurLevel() != null) {
            nameText.setText(skillDTO.getName() + "" + skillDTO.getCurLevel().getSkillLevel() + ")");
            skillView.setLevel(skillDTO.getCurLevel().getSkillLevel());
            levelText.setText("" + skillDTO.getCurLevel().getSkillLevel() + ")");
            levelInfoText.setText(skillDTO.getCurLevel().getDes());
            moonNeedText.setText("- " + skillDTO.getCurLevel().getNeedLowNum());
            sunNeedText.setText("- " + skillDTO.getCurLevel().getNeedHighNum());

            // The base rate comes from the current level's next-base-rate field and is the
            // starting point of the sum in refreshRate.
            baseRate = skillDTO.getCurLevel().getNextBaseRateShow();
        }
        // A null next level means there is no further level: the next-level texts are cleared and
        // the upgrade button is hidden, so doLevelUp cannot be reached from this view.
        if (skillDTO.getNextLevel() != null) {
            nextLevelText.setText("" + skillDTO.getNextLevel().getSkillLevel() + ")");
            nextLevelInfoText.setText(skillDTO.getNextLevel().getDes());
            if (upButton.getVisibility() != View.VISIBLE) {
                upButton.setVisibility(View.VISIBLE);
            }
        } else {
            nextLevelText.setText("");
            nextLevelInfoText.setText("");
            upButton.setVisibility(View.GONE);
        }
        // This shows the server's luck value, but refreshRate at the end of the method overwrites
        // luckText with the computed total, so only the progress bar keeps the server value.
        luckText.setText("" + skillDTO.getLuckShow() + "%");
        luckProgress.setProgress(skillDTO.getLuckShow());

        // Counts are passed through AmountFormatter only for display; the raw numbers stay in
        // skillInfo for the checks in doLevelUp.
        moonText.setText(AmountFormatter.formatAmount("" + skillInfo.getLowStoneNum()));
        sunText.setText(AmountFormatter.formatAmount("" + skillInfo.getHighStoneNum()));
        yuanbaoText.setText(AmountFormatter.formatAmount("" + skillInfo.getScore()));
        diamondText.setText(AmountFormatter.formatAmount("" + skillInfo.getCoin()));

        yuanbaoNeedText.setText("- " + skillInfo.getLevelUpNeedScore());
        diamondNeedText.setText("- " + skillInfo.getLevelUpNeedCoin());

        // Each bonus label is made visible and its rate cached only when the rate is positive; a
        // zero or negative rate leaves both the label and the cached field as they were.
        if (skillInfo.getLevelUpCoinSucRate() > 0) {
            diamondRateText.setVisibility(View.VISIBLE);
            diamondRateText.setText("" + skillInfo.getLevelUpCoinSucRate() + "%");
            coinSucRate = skillInfo.getLevelUpCoinSucRate();
        }
        if (skillInfo.getLevelUpScoreSucRate() > 0) {
            yuanbaoRateText.setVisibility(View.VISIBLE);
            yuanbaoRateText.setText("" + skillInfo.getLevelUpScoreSucRate() + "%");
            scoreSucRate = skillInfo.getLevelUpScoreSucRate();
        }
        if (skillInfo.getLevelUpHighSucRate() > 0) {
            sunRateText.setVisibility(View.VISIBLE);
            sunRateText.setText("" + skillInfo.getLevelUpHighSucRate() + "%");
            highSucRate = skillInfo.getLevelUpHighSucRate();
        }
        if (skillInfo.getLevelUpLowSucRate() > 0) {
            moonRateText.setVisibility(View.VISIBLE);
            moonRateText.setText("" + skillInfo.getLevelUpLowSucRate() + "%");
            lowSucRate = skillInfo.getLevelUpLowSucRate();
        }
        // The spare-stone count is both displayed and cached so that the check-box guard sees the
        // newest value.
        stuffNumText.setText(String.valueOf(skillInfo.getFangbaoStoneNum()));
        fangbaoStoneNum = skillInfo.getFangbaoStoneNum();
        refreshRate();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The moon and sun labels pick stone type 1 or 2, and the yuanbao and diamond labels pick
        // currency type 1 or 2; these are the codes later sent to upgradeSkillLevel.
        if (id == R.id.tv_moon_need) {
            selectStoneType(1);
        } else if (id == R.id.tv_sun_need) {
            selectStoneType(2);
        } else if (id == R.id.tv_diamond_need) {
            selectScoreType(2);
        } else if (id == R.id.tv_yuanbao_need) {
            selectScoreType(1);
        } else if (id == R.id.btn_up) {
            // canClick() gates the upgrade button; when it returns false the tap is dropped.
            if (!canClick()) {
                return;
            }
            doLevelUp();
        }
    }

    /**
     * Stores the type and swaps the two stone labels' backgrounds so that one shows as checked;
     * any value other than 1 takes the sun branch.
     */
    private void selectStoneType(int type) {
        stoneType = type;
        if (type == 1) {
            moonNeedText.setBackgroundDrawable(checkedBackground);
            sunNeedText.setBackgroundDrawable(uncheckedBackground);
        } else {
            moonNeedText.setBackgroundDrawable(uncheckedBackground);
            sunNeedText.setBackgroundDrawable(checkedBackground);
        }
        refreshRate();
    }

    /**
     * Same pattern as selectStoneType for the currency pair, where 1 marks yuanbao and any other
     * value marks diamond; both end by recomputing the rate.
     */
    private void selectScoreType(int type) {
        scoreType = type;
        if (type == 1) {
            yuanbaoNeedText.setBackgroundDrawable(checkedBackground);
            diamondNeedText.setBackgroundDrawable(uncheckedBackground);
        } else {
            yuanbaoNeedText.setBackgroundDrawable(uncheckedBackground);
            diamondNeedText.setBackgroundDrawable(checkedBackground);
        }
        refreshRate();
    }

    // Sums the base rate with the bonuses of the selected currency and stone, capped at 100%.
    private void refreshRate() {
        // Example: baseRate 40, scoreType 1 with scoreSucRate 10, and stoneType 2 with highSucRate
        // 60 give lucky 110, which is capped to 100, and baseText "40%10%60%"; a zero bonus adds
        // nothing to the sum and is left out of baseText.
        int lucky = baseRate;
        String baseStr = "" + baseRate + "%";
        if (scoreType == 1) {
            lucky += scoreSucRate;
            if (scoreSucRate != 0) {
                baseStr += "" + scoreSucRate + "%";
            }
        } else {
            lucky += coinSucRate;
            if (coinSucRate != 0) {
                baseStr += "" + coinSucRate + "%";
            }
        }
        if (stoneType == 1) {
            lucky += lowSucRate;
            if (lowSucRate != 0) {
                baseStr += "" + lowSucRate + "%";
            }
        } else {
            lucky += highSucRate;
            if (highSucRate != 0) {
                baseStr += "" + highSucRate + "%";
            }
        }
        // baseText shows the uncapped parts, while luckText shows the capped sum.
        baseText.setText(baseStr);
        if (lucky > 100) {
            lucky = 100;
        }
        luckText.setText("" + lucky + "%");
    }

    private void doLevelUp() {
        // Nothing happens before a bind has set skill and its current level.
        if (skill == null || skill.getCurLevel() == null) {
            return;
        }
        // Stock is checked only against the requirement of the selected stone; when there are too
        // few, a confirm dialog offers the mall and the request is not sent.
        if (stoneType == 1) {
            if (skillInfo.getLowStoneNum() < skill.getCurLevel().getNeedLowNum()) {
                DialogUtils.showSingleConfirmDialog(mContext,
                        "材料不足，是否确认前往商城购买", new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String content) {
                        RouteNavigator.navigateToCarMall();
                    }
                });
                return;
            }
        } else {
            if (skillInfo.getHighStoneNum() < skill.getCurLevel().getNeedHighNum()) {
                DialogUtils.showSingleConfirmDialog(mContext,
                        "材料不足，是否确认前往商城购买", new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String content) {
                        RouteNavigator.navigateToCarMall();
                    }
                });
                return;
            }
        }
        // The currency check works the same way: too little yuanbao offers the yuanbao activity,
        // too few diamonds offer the coin page, and either case stops the upgrade.
        if (scoreType == 1) {
            if (skillInfo.getScore() < skillInfo.getLevelUpNeedScore()) {
                DialogUtils.showSingleConfirmDialog(mContext,
                        "元宝不足，是否确认前往充值", new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String content) {
                        com.melvotix.main.activity.MyYuanBaoActivity.start(mContext);
                    }
                });
                return;
            }
        } else {
            if (skillInfo.getCoin() < skillInfo.getLevelUpNeedCoin()) {
                DialogUtils.showSingleConfirmDialog(mContext,
                        "钻石不足，是否确认前往充值", new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String content) {
                        RouteNavigator.navigateToMyCoin();
                    }
                });
                return;
            }
        }
        // Sends the skill id, both option codes, the current level and whether the spare stone is
        // used; the level is read from skill at call time.
        ServerApi.upgradeSkillLevel(skill.getId(), stoneType, scoreType, skill.getCurLevel().getSkillLevel(),
                fangbaoCheck.isChecked(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Only a zero code with at least one info element updates state; the
                        // message is toasted in every case.
                        if (code == 0) {
                            if (info.length > 0) {
                                JSONObject object = JSON.parseObject(info[0]);
                                long coin = object.getLongValue("coin");
                                long fangbaoStone = object.getLongValue("fangbao_stone_num");
                                long gaoStone = object.getLongValue("high_stone_num");
                                long diStone = object.getLongValue("low_stone_num");
                                int luckShow = object.getIntValue("luck_show");
                                long score = object.getLongValue("score");
                                // The returned counts are written into skillInfo itself rather
                                // than into local copies, and the rebind below reads them back
                                // from there.
                                skillInfo.setCoin(coin);
                                skillInfo.setScore(score);
                                skillInfo.setHighStoneNum(gaoStone);
                                skillInfo.setLowStoneNum(diStone);
                                skillInfo.getList().get(skillIndex).setLuckShow(luckShow);
                                skillInfo.setFangbaoStoneNum(fangbaoStone);
                                // curLevel is replaced only when the response has one, and both
                                // levels are parsed as CurLevelDTO; a missing nextLevel is stored
                                // as null, which makes the rebind hide the upgrade button.
                                if (object.getString("curLevel") != null) {
                                    skillInfo.getList().get(skillIndex).setCurLevel(JSON.parseObject(object.getString("curLevel"), SkillInfoBean.SkillDTO.CurLevelDTO.class));
                                }
                                if (object.getString("nextLevel") != null) {
                                    skillInfo.getList().get(skillIndex).setNextLevel(JSON.parseObject(object.getString("nextLevel"), SkillInfoBean.SkillDTO.CurLevelDTO.class));
                                } else {
                                    skillInfo.getList().get(skillIndex).setNextLevel(null);
                                }
                                // markChanged must come before bindSkill; otherwise
                                // consumeFirstRun() would make the rebind return early and the
                                // screen would keep the old values.
                                markChanged();
                                SkillInfoItemView.this.bindSkill(skillInfo);
                                if (listener != null) {
                                    listener.onSkillChanged(skillIndex);
                                }
                            }
                        }
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onStart() {
                        // The button is greyed and made unclickable while the request runs, which
                        // blocks a second upgrade request until onFinish restores it.
                        if (upButton != null) {
                            upButton.setBackground(upDisabledBackground);
                            upButton.setClickable(false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (upButton != null) {
                            upButton.setBackground(upEnabledBackground);
                            upButton.setClickable(true);
                        }
                    }
                });
    }

    public void setOnSkillChangeListener(OnSkillChangeListener listener) {
        this.listener = listener;
    }
    /**
     * Sets the inherited firstRun flag so that the next bindSkill call redraws instead of
     * returning early.
     */
    public void markChanged() {
        this.firstRun = true;
    }
    /**
     * Implemented by the host to learn which skill index has just been upgraded.
     */
    public interface OnSkillChangeListener {
        void onSkillChanged(int skillIndex);
    }
}
