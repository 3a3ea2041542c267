/*
 * Renders a liked-by line as clickable text: each liker's nickname links to that user's home page,
 * names are joined by commas, and a closing summary links to the full likes list. setData only
 * stores the users, count text and target, and nothing is drawn until refreshText runs.
 * refreshText leaves the current text unchanged when there are no users or no target.
 */
package com.melvotix.dynamic.views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.melvotix.common.util.RouteNavigator;
import com.melvotix.dynamic.bean.LikesUserBean;

import java.util.List;

/**
 * 动态详情中点赞列表上面的View
 */
public class LikesView extends AppCompatTextView {

    private Context context;
    private List<LikesUserBean> likesUsers;
    private String totalCountText;
    private String moreTarget;

    public LikesView(Context context) {
        this(context, null);
    }

    public LikesView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    public void setData(List<LikesUserBean> likesUsers, String totalCountText,String moreTarget) {
        this.likesUsers = likesUsers;
        this.totalCountText = totalCountText;
        this.moreTarget = moreTarget;
    }

    public void refreshText() {
        // For users A and B with count 10 this builds "A , B 等10个人觉得很赞", with a single space after
        // the last name; a null totalCountText is concatenated as "null".
        if (likesUsers != null && likesUsers.size() > 0 && moreTarget != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (int i = 0; i < likesUsers.size(); i++) {
                final LikesUserBean user = likesUsers.get(i);
                builder.append(createUserSpan(user.getUser_nickname(), user));
                if (i != likesUsers.size() - 1) {
                    builder.append(" , ");
                } else {
                    builder.append(" ");
                }
            }
            builder.append(createMoreSpan("等" + totalCountText + "个人觉得很赞", moreTarget));
            setText(builder);
            // LinkMovementMethod lets the ClickableSpans receive taps; without it the spans are
            // drawn but do nothing.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public SpannableString createUserSpan(String nickName, final LikesUserBean user) {
        SpannableString spannableString = new SpannableString(nickName);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouteNavigator.navigateToUserHome(user.getUid());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Names get their own colour and no underline, so they stand apart from the
                // summary span.
                ds.setColor(Color.parseColor("#6E9ACC"));
                ds.setUnderlineText(false);
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    public SpannableString createMoreSpan(String title,final String target) {
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {//暂定跳转点赞列表
                RouteNavigator.navigateToDynamicLikes(target);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#666666"));
                ds.setUnderlineText(false);
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
