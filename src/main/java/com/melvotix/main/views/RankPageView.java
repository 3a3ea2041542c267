/*
 * Shows one ranking list with a podium for its first three entries and a footer row for the
 * signed-in user. The source, numbers, icons and backgrounds are chosen by rankType: 0, 1, or any
 * other value. CommonRefreshView drives loading through the DataHelper: loadData picks the
 * endpoint, and processData parses the list and fills the footer's value and rank text.
 * onRefreshSuccess then writes the rank and redraws the podium from the adapter's top three.
 * Loading and backgrounds happen on the first onReset, setTargetUserId lets a later reset load
 * again for another id, podium and list taps open a user's home page, and onStop cancels the list
 * requests.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.custom.MyRelativeLayout3;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.AmountFormatter;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.adapter.RankItemAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.ListBean;

import java.util.List;

public class RankPageView extends ToggleView implements View.OnClickListener, OnItemClickListener<ListBean> {
    private CommonRefreshView refreshView;
    private RoundedImageView firstAvatar, secondAvatar, thirdAvatar; //前三名头像
    private DrawableTextView firstNum, secondNum, thirdNum;//前三名数值
    private TextView firstName, secondName, thirdName;
    private ImageView firstLevel, secondLevel, thirdLevel; //徽章
    private View rankBg; //排行榜
    private MyRelativeLayout3 bottomLayout;
    private int rankType;//0:魅力排行 1:富豪 2：战力
    private RankItemAdapter rankAdapter;
    /**
     * Sent with every list request; it changes only through handleArgs and setTargetUserId.
     */
    private int targetUserId;
    private RoundedImageView myAvatar;
    private TextView myName;
    private DrawableTextView myNum;
    private TextView myRank;
    private AppState userManager;
    /**
     * Footer rank text built by processData: the 1-based position of the current user in the last
     * parsed list, or "--" when the user is absent. It is null until the first parse.
     */
    private String myRankText;

    /**
     * rankType and targetUserId go to the superclass as args and are read back in handleArgs. These
     * fields have no initializers. If handleArgs runs during the superclass constructor, adding an
     * initializer would overwrite the values set there.
     */
    public RankPageView(Context context, ViewGroup parentView, int rankType, int targetUserId) {
        super(context, parentView, rankType, targetUserId);
    }

    @Override
    protected void handleArgs(Object... args) {
        // Unboxing casts that rely on the constructor passing two ints in this order; reordering
        // the super call's arguments would swap the fields.
        this.rankType = (int) args[0];
        this.targetUserId = (int) args[1];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_rank_page_item;
    }

    @Override
    public void initViews() {
        userManager = AppState.getInstance();
        firstAvatar = findViewById(R.id.iv_first);
        firstAvatar.setOnClickListener(this);
        secondAvatar = findViewById(R.id.iv_second);
        secondAvatar.setOnClickListener(this);
        thirdAvatar = findViewById(R.id.iv_third);
        thirdAvatar.setOnClickListener(this);
        firstName = findViewById(R.id.tv_first);
        secondName = findViewById(R.id.tv_second);
        thirdName = findViewById(R.id.tv_third);
        firstNum = findViewById(R.id.tv_num1);
        secondNum = findViewById(R.id.tv_num2);
        thirdNum = findViewById(R.id.tv_num3);
        firstLevel = findViewById(R.id.iv_first_level);
        secondLevel = findViewById(R.id.iv_second_level);
        thirdLevel = findViewById(R.id.iv_third_level);
        rankBg = findViewById(R.id.view_rank);
        bottomLayout = findViewById(R.id.rl_bottom);
        myAvatar = findViewById(R.id.avatar);
        myName = findViewById(R.id.name);
        myNum = findViewById(R.id.num);
        myRank = findViewById(R.id.order);
        refreshView = findViewById(R.id.recyclerView);
        refreshView.setEmptyLayoutId(0);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The helper's callbacks share state with the view: processData writes myRankText and the
        // footer's number and icon, and onRefreshSuccess reads myRankText and the adapter created
        // by getAdapter.
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ListBean>() {
            @Override
            public RefreshAdapter<ListBean> getAdapter() {

                // Built once and reused across refreshes. rankType 0 and 1 get their own adapter
                // mode; every other value falls to mode 2, as in loadData and the other
                // rankType branches.
                if (rankAdapter == null) {
                    if (rankType == 0) {
                        rankAdapter = new RankItemAdapter(mContext, 0);
                        rankAdapter.setOnItemClickListener(RankPageView.this);
                    } else if (rankType == 1) {
                        rankAdapter = new RankItemAdapter(mContext, 1);
                        rankAdapter.setOnItemClickListener(RankPageView.this);
                    } else {
                        rankAdapter = new RankItemAdapter(mContext, 2);
                        rankAdapter.setOnItemClickListener(RankPageView.this);
                    }

                }
                return rankAdapter;
            }

            @Override
            public void onRefreshStart() {

            }

            @Override
            public void loadData(int p, HttpCallback callback) {

                // Each endpoint matches one of the tags cancelled in onStop. rankType 0 and 1 both
                // ask for "week", and the fallback request takes no period.
                if (rankType == 0) {
                    ServerApi.getProfitList(targetUserId, "week", p, callback);
                } else if (rankType == 1) {
                    ServerApi.getConsumeList(targetUserId, "week", p, callback);
                } else {
                    ServerApi.getWarGodList(targetUserId, p, callback);
                }
            }

            @Override
            public List<ListBean> processData(String[] info) {
                // Only info[0] is read, so an empty info array throws. The "list", "my_votes" and
                // "my_gods" values all come from this one object.
                JSONObject obj = JSON.parseObject(info[0]);
                List<ListBean> list = JSON.parseArray(obj.getString("list"), ListBean.class);
                String myVotes = obj.getString("my_votes");
                String myGods = obj.getString("my_gods");
                int index = -1;
                // There is no break, so if the uid appears more than once the last match wins. The
                // position is counted within this parsed list only. Example: the user at index 4
                // gives myRankText "5". A null uid on a list entry would throw at the equals call.
                for (int i = 0, len = list.size(); i < len; i++) {
                    if (list.get(i).getUid().equals(AppState.getInstance().getUid())) {
                        index = i;
                    }
                }
                if (index > -1) {
                    myRankText = String.valueOf(index + 1);
                } else {
                    myRankText = "--";
                }

                // rankType 0 shows my_votes with the charm icon and its color, 1 shows an empty
                // value with no icon, and others show my_gods with the fight icon and their color.
                // A missing field prints "0". The rank 1 branch sets no text color, so the view
                // keeps its previous one.
                if (rankType == 0) {
                    if (myVotes != null) {
                        myNum.setText(AmountFormatter.formatAmount(myVotes));
                    } else {
                        myNum.setText("0");
                    }
                    myNum.setLeftDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_charm_2));
                    myNum.setTextColor(Color.parseColor("#FF75AF"));
                } else if (rankType == 1) {
                    myNum.setText("");
                    myNum.setLeftDrawable(null);

                } else {
                    if (myGods != null) {
                        myNum.setText(AmountFormatter.formatAmount(myGods));
                    } else {
                        myNum.setText("0");
                    }
                    myNum.setLeftDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_fight_2));
                    myNum.setTextColor(Color.parseColor("#857FF3"));
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<ListBean> list, int count) {
                // The label stays unchanged while processData has not yet stored a value.
                if (myRankText != null) {
                    myRank.setText(myRankText);
                }
                // rankAdapter is null until getAdapter has run. The podium is drawn from its top
                // three, not from the list argument.
                if (rankAdapter != null) {
                    showTopThree(rankAdapter.getTopThree());
                }
            }

            @Override
            public void onLoadMoreSuccess(List<ListBean> list, int count) {
            }

            @Override
            public void onRefreshEnd() {
            }
        });

        UserBean user = AppState.getInstance().getUser();
        if (user != null) {
            ImageLoader.loadImage(mContext, user.getAvatar(), myAvatar);
            myName.setText(user.getUserNiceName());
        }
    }

    @Override
    public void onReset() {
        // After the first run, resets return here without reloading until setTargetUserId sets
        // firstRun again.
        if (!consumeFirstRun()) {
            return;
        }
        // Backgrounds are applied only together with the first load, after initViews has found the
        // views.
        if (refreshView != null) {
            refreshView.initData();
            applyRankBackground();
        }
    }

    private void applyRankBackground() {
        if (rankType == 0) {
            rankBg.setBackgroundResource(R.mipmap.bg_charm_rank);
            bottomLayout.setBackgroundResource(R.mipmap.bg_rank_charm_bottom);
        } else if (rankType == 1) {
            rankBg.setBackgroundResource(R.mipmap.bg_richer_rank);
            // Rank 1 hides all three podium numbers up front, and showTopThree keeps them
            // INVISIBLE for this type as well.
            firstNum.setVisibility(View.INVISIBLE);
            secondNum.setVisibility(View.INVISIBLE);
            thirdNum.setVisibility(View.INVISIBLE);
            bottomLayout.setBackgroundResource(R.mipmap.bg_rank_richer_bottom);
        } else {
            rankBg.setBackgroundResource(R.mipmap.bg_fight_rank);
            bottomLayout.setBackgroundResource(R.mipmap.bg_rank_fight_bottom);
        }
    }

    /**
     * Fills the podium slots in turn. Slot n is filled only when the list has more than n entries;
     * otherwise its avatar is loaded from an empty path and its number hidden. Example with two
     * entries: slots 1 and 2 get names, numbers and title badges, and slot 3 is cleared. Each
     * filled slot shows the field for rankType (votes, coins or totals) and looks up a badge image
     * by a fixed title id per slot and type; an unknown title hides the badge.
     */
    private void showTopThree(List<ListBean> lists) {
        if (lists != null) {
            if (lists.size() > 0) {
                ImageLoader.loadImage(mContext, lists.get(0).getAvatarThumb(), firstAvatar);
                firstName.setText(lists.get(0).getUserNiceName());
                // With at least one entry, slots 2 and 3 first get the no-data background and
                // placeholder name. The later blocks overwrite the name when those entries exist,
                // but the background set here stays.
                secondAvatar.setBackgroundResource(R.mipmap.icon_main_list_no_data);
                secondName.setText("虚位以待");
                thirdAvatar.setBackgroundResource(R.mipmap.icon_main_list_no_data);
                thirdName.setText("虚位以待");
                firstLevel.setVisibility(View.VISIBLE);
                // Podium numbers are shown for every rankType except 1.
                firstNum.setVisibility(rankType == 1 ? View.INVISIBLE : View.VISIBLE);
                if (rankType == 0) {
                    firstNum.setText(AmountFormatter.formatAmount(lists.get(0).getTotalvotes()));
                    firstNum.setLeftDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_charm));
                    // The badge was just made visible; this lookup keeps it and loads the title's
                    // image, or hides the badge when AppState has no such title.
                    if (userManager.getTitle("52018") != null) {
                    firstLevel.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageAuto(mContext, userManager.getTitle("52018").getImgLight(), firstLevel);
                    } else {
                        firstLevel.setVisibility(View.INVISIBLE);
                    }
                } else if (rankType == 1) {
                    // The coin branch sets no left drawable, so the number keeps whatever drawable
                    // it already had.
                    firstNum.setText(AmountFormatter.formatAmount(lists.get(0).getTotalcoins()));
                    if (userManager.getTitle("52024") != null) {
                    firstLevel.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageAuto(mContext, userManager.getTitle("52024").getImgLight(), firstLevel);
                    } else {
                        firstLevel.setVisibility(View.INVISIBLE);
                    }
                } else {
                    firstNum.setText(AmountFormatter.formatAmount(lists.get(0).getTotals()));
                    firstNum.setLeftDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_fight));
                    if (userManager.getTitle("52030") != null) {
                    firstLevel.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageAuto(mContext, userManager.getTitle("52030").getImgLight(), firstLevel);
                    } else {
                        firstLevel.setVisibility(View.INVISIBLE);
                    }
                }

            } else {
                // With no entries the avatar loads from an empty path; the placeholder text is
                // applied by the size-zero block at the end.
                ImageLoader.loadImage(mContext, "", firstAvatar);
                firstNum.setVisibility(View.INVISIBLE);
            }

            if (lists.size() > 1) {
                ImageLoader.loadImage(mContext, lists.get(1).getAvatarThumb(), secondAvatar);
                secondName.setText(lists.get(1).getUserNiceName());

                secondLevel.setVisibility(View.VISIBLE);
                secondNum.setVisibility(rankType == 1 ? View.INVISIBLE : View.VISIBLE);
                if (rankType == 0) {
                    secondNum.setText(AmountFormatter.formatAmount(lists.get(1).getTotalvotes()));
                    secondNum.setLeftDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_charm));
                    if (userManager.getTitle("52019") != null) {
                        secondLevel.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageAuto(mContext, userManager.getTitle("52019").getImgLight(), secondLevel);
                    } else {
                        secondLevel.setVisibility(View.INVISIBLE);
                    }
                } else if (rankType == 1) {
                    secondNum.setText(AmountFormatter.formatAmount(lists.get(1).getTotalcoins()));
                    if (userManager.getTitle("52025") != null) {
                        secondLevel.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageAuto(mContext, userManager.getTitle("52025").getImgLight(), secondLevel);
                    } else {
                        secondLevel.setVisibility(View.INVISIBLE);
                    }
                } else {
                    secondNum.setText(AmountFormatter.formatAmount(lists.get(1).getTotals()));
                    secondNum.setLeftDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_fight));
                    if (userManager.getTitle("52031") != null) {
                        secondLevel.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageAuto(mContext, userManager.getTitle("52031").getImgLight(), secondLevel);
                    } else {
                        secondLevel.setVisibility(View.INVISIBLE);
                    }
                }

            } else {
                ImageLoader.loadImage(mContext, "", secondAvatar);
                secondNum.setVisibility(View.INVISIBLE);
            }

            if (lists.size() > 2) {
                ImageLoader.loadImage(mContext, lists.get(2).getAvatarThumb(), thirdAvatar);
                thirdName.setText(lists.get(2).getUserNiceName());
                thirdLevel.setVisibility(View.VISIBLE);
                thirdNum.setVisibility(rankType == 1 ? View.INVISIBLE : View.VISIBLE);

                if (rankType == 0) {
                    thirdNum.setText(AmountFormatter.formatAmount(lists.get(2).getTotalvotes()));
                    thirdNum.setLeftDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_charm));
                    if (userManager.getTitle("52020") != null) {
                        thirdLevel.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageAuto(mContext, userManager.getTitle("52020").getImgLight(), thirdLevel);
                    } else {
                        thirdLevel.setVisibility(View.INVISIBLE);
                    }
                } else if (rankType == 1) {
                    thirdNum.setText(AmountFormatter.formatAmount(lists.get(2).getTotalcoins()));
                    if (userManager.getTitle("52026") != null) {
                        thirdLevel.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageAuto(mContext, userManager.getTitle("52026").getImgLight(), thirdLevel);
                    } else {
                        thirdLevel.setVisibility(View.INVISIBLE);
                    }
                } else {
                    thirdNum.setText(AmountFormatter.formatAmount(lists.get(2).getTotals()));
                    thirdNum.setLeftDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_fight));
                    if (userManager.getTitle("52032") != null) {
                        thirdLevel.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageAuto(mContext, userManager.getTitle("52032").getImgLight(), thirdLevel);
                    } else {
                        thirdLevel.setVisibility(View.INVISIBLE);
                    }
                }

            } else {
                ImageLoader.loadImage(mContext, "", thirdAvatar);
                thirdNum.setVisibility(View.INVISIBLE);
            }
            // Runs after the three slot blocks, so its placeholders and hidden badges are the
            // final state for an empty list.
            if (lists.size() == 0) {
                firstAvatar.setBackgroundResource(R.mipmap.icon_main_list_no_data);
                firstName.setText("虚位以待");
                secondAvatar.setBackgroundResource(R.mipmap.icon_main_list_no_data);
                secondName.setText("虚位以待");
                thirdAvatar.setBackgroundResource(R.mipmap.icon_main_list_no_data);
                thirdName.setText("虚位以待");
                firstLevel.setVisibility(View.INVISIBLE);
                secondLevel.setVisibility(View.INVISIBLE);
                thirdLevel.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the adapter's current top three at tap time, and a slot with no entry does
        // nothing. rankAdapter must already exist, which holds once getAdapter has run.
        int id = v.getId();
        if (id == R.id.iv_first) {
            if (rankAdapter.getTopThree().size() > 0) {
                RouteNavigator.navigateToUserHome(rankAdapter.getTopThree().get(0).getUid());
            }
        } else if (id == R.id.iv_second) {
            if (rankAdapter.getTopThree().size() > 1) {
                RouteNavigator.navigateToUserHome(rankAdapter.getTopThree().get(1).getUid());
            }
        } else if (id == R.id.iv_third) {
            if (rankAdapter.getTopThree().size() > 2) {
                RouteNavigator.navigateToUserHome(rankAdapter.getTopThree().get(2).getUid());
            }
        }
    }

    @Override
    public void onItemClick(ListBean bean, int position) {
        // List rows open the tapped user's home page; a null bean is ignored.
        if (bean != null) {
            RouteNavigator.navigateToUserHome(bean.getUid());
        }
    }


    /**
     * Does not load by itself. It sets firstRun back to true so that a later onReset reloads for
     * the new uid. rankAdapter is kept, so its mode from rankType stays the same.
     */
    public void setTargetUserId(int uid) {
        this.targetUserId = uid;
        firstRun = true;
    }

    @Override
    public void onStop() {
        // All three list tags are cancelled whatever rankType is; loadData only ever uses the one
        // that matches this view's rankType.
        super.onStop();
        ServerApi.cancelRequest("profitList");
        ServerApi.cancelRequest("consumeList");
        ServerApi.cancelRequest("Home.WarGodList");
    }
}
