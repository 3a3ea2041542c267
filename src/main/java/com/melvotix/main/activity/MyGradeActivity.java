/*
 * Shows the user's level page: avatar, name, level, an experience bar with the experience still
 * needed, and three reward counts. initViews finds the views and requests getUserLevelInfo, and a
 * successful response is mapped to UserLevelInfoBean. Below level 81 the response fills the level,
 * the progress percentage, the needed-experience text and the counts from the nested level_info.
 * At 81 and above the page shows a full bar with LV.80 and hides the progress details. The pending
 * request is cancelled on destroy.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.UserLevelInfoBean;

@Route(path = "/main/MyGradeActivity")
public class MyGradeActivity extends AbsActivity {

    private RoundedImageView avatarImage;           //头像
    private TextView nameText;                  //名字
    private TextView levelText;                 //等级
    private TextView scoreText;                 //积分
    private TextView stoneText;                 //低级砖
    private TextView couponText;                //优惠券
    private ProgressBar expProgressBar;                  //等级经验条
    private TextView needExpText;                     //需要经验
    private RelativeLayout maxLevelLayout;              //未到最大等级时 显示

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_grade;
    }

    /**
     * Static entry point that starts this screen with a plain intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyGradeActivity.class));
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(true);

        avatarImage = (RoundedImageView) findViewById(R.id.avatar);
        nameText = (TextView) findViewById(R.id.name);
        levelText = (TextView) findViewById(R.id.tv_level);
        scoreText = (TextView) findViewById(R.id.num1);
        stoneText = (TextView) findViewById(R.id.num2);
        couponText = (TextView) findViewById(R.id.num3);
        expProgressBar = (ProgressBar) findViewById(R.id.pb);
        needExpText = (TextView) findViewById(R.id.tv_need_exp);
        maxLevelLayout = (RelativeLayout) findViewById(R.id.rl_max_level);
        loadLevelInfo();
    }

    private void loadLevelInfo() {
        ServerApi.getUserLevelInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Nothing is shown unless the code is 0 and info has an element; the views then
                // keep their layout defaults.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    // The parsed object is read twice: here as the top-level bean, and below,
                    // through its level_info field, as a second bean.
                    UserLevelInfoBean userLevelInfoBean = JSON.toJavaObject(obj, UserLevelInfoBean.class);
                    if (userLevelInfoBean != null) {
                        int level = userLevelInfoBean.getLevel();
                        ImageLoader.loadImage(context, userLevelInfoBean.getAvatar(), avatarImage);
                        nameText.setText(userLevelInfoBean.getUserNickname());
                        // Levels up to 80 take this branch, and 81 and above take the capped LV.80
                        // branch.
                        if (level < 81) {//小于最大等级
                            maxLevelLayout.setVisibility(View.VISIBLE);
                            levelText.setText("LV." + String.valueOf(level));
                            // Skipped when the total is 0, which avoids dividing by zero; the bar
                            // then keeps its previous progress.
                            if (userLevelInfoBean.getNeedUpExpTotal() != 0) {
                                // This is the share of the level's experience already earned; a
                                // total of 200 with 50 still needed gives (150*100)/200 = 75.
                                int percent = (int) (((userLevelInfoBean.getNeedUpExpTotal() - userLevelInfoBean.getNeedUpExp()) * 100) / userLevelInfoBean.getNeedUpExpTotal());
                                expProgressBar.setProgress(percent);
                            }
                            showNeedExp(userLevelInfoBean);
                            // level_info is a nested JSON string mapped onto the same bean type;
                            // if it parses to null, the three counts are left as they were.
                            UserLevelInfoBean levelInfo = JSON.parseObject(obj.getString("level_info"), UserLevelInfoBean.class);
                            if (levelInfo != null) {
                                scoreText.setText("*" + levelInfo.getScore());
                                stoneText.setText("*" + levelInfo.getLowStone());
                                couponText.setText("*" + levelInfo.getCoupons());
                            }
                        } else {//显示最大LV
                            maxLevelLayout.setVisibility(View.GONE);
                            // Setting both max and progress to 100 draws a full bar.
                            expProgressBar.setMax(100);
                            expProgressBar.setProgress(100);
                            levelText.setText("LV.80");
                            needExpText.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }


    private void showNeedExp(UserLevelInfoBean userLevelInfoBean) {
        // The remaining experience is formatted into the string resource, and its first occurrence
        // in the result is found so that only that number gets the 12dp coloured span; for a need
        // of 150, the span covers the three characters "150".
        String str = String.format(ResUtil.getString(R.string.need_up_exp), userLevelInfoBean.getNeedUpExp());
        int start = str.indexOf(String.valueOf(userLevelInfoBean.getNeedUpExp()));
        int end = start + String.valueOf(userLevelInfoBean.getNeedUpExp()).length();
        ColorStateList typeColor = ColorStateList.valueOf(Color.parseColor("#FFFF8EAE"));
        TextAppearanceSpan typeSpan = new TextAppearanceSpan(null, Typeface.NORMAL, DisplayUtils.dpToPx(12), typeColor, null);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        // SPAN_EXCLUSIVE_INCLUSIVE would also style text inserted right after the number.
        spannableStringBuilder.setSpan(typeSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        needExpText.setText(spannableStringBuilder);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request is cancelled by tag after super.onDestroy, so that a late response does not
        // update this screen.
        ServerApi.cancelRequest("User.GetUserLevelInfo");
    }


}
