/*
 * Shows the daily sign-in screen: onReset fetches the sign-in state with ServerApi.getSignInfo,
 * parses it into a SignInBean and fills two lists, a header row of cumulative-bonus nodes
 * (SignInAdapter) with a progress bar under it and a six-column grid of daily rewards
 * (SignInDayAdapter). Tapping a header node claims its bonus through receiveBonus, while a patch
 * request from the day grid goes through a confirmation dialog, then patchDaySign, then a forced
 * reload. The fetch runs only when consumeFirstRun() allows it, so onPatch sets firstRun back to
 * true before calling onReset. patchSignPrice and continuousDays keep values from the latest fetch
 * for the patch dialog and the progress bar.
 */
package com.melvotix.main.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ScreenInfo;
import com.melvotix.common.util.SpanUtils;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.adapter.SignInAdapter;
import com.melvotix.main.adapter.SignInDayAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.SignInBean;
import com.melvotix.main.e.DialogHelper;

import java.util.List;

/**
 * 签到
 */
public class SignInView extends ToggleView implements OnItemClickListener, SignInDayAdapter.OnPatchListener {
    private TextView tvSign;
    private RecyclerView rvHead;
    private SignInAdapter signInAdapter;
    /**
     * Price shown in the patch confirmation dialog; null until the first successful getSignInfo
     * response sets it.
     */
    private String patchSignPrice;
    private RecyclerView rvDay;
    private SignInDayAdapter signInDayAdapter;
    private SignInBean signInBean;
    /**
     * Cumulative sign-in count parsed from countDay; it keeps its previous value when a response
     * has an empty countDay, and it is the day count fed to updateProgress.
     */
    private int continuousDays;
    private ProgressBar progressBar;
    private TextView tvDay;

    public SignInView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_sign_in;
    }


    @Override
    public void initViews() {

        tvSign = findViewById(R.id.tv_sign);
        tvDay = findViewById(R.id.tv_day);
        rvHead = findViewById(R.id.rv_head);
        signInAdapter = new SignInAdapter(mContext);
        signInAdapter.setOnItemClickListener(this);
        rvHead.setAdapter(signInAdapter);

        rvDay = findViewById(R.id.rv_day);
        signInDayAdapter = new SignInDayAdapter(mContext);
        signInDayAdapter.setOnPatchListener(this);
        // Daily rewards are laid out six per row; the header grid's column count is set later,
        // once the bonus list size is known.
        rvDay.setLayoutManager(new GridLayoutManager(mContext, 6, GridLayoutManager.VERTICAL, false));
        rvDay.setAdapter(signInDayAdapter);

        progressBar = findViewById(R.id.pb);


    }

    @Override
    public void onItemClick(Object data, int position) {

        // Header items are expected to be BonusInfoDTO objects; position is passed through so the
        // adapter can mark that item after a successful claim.
        receiveBonus((SignInBean.BonusInfoDTO) data, position);


    }

    @Override
    public void onReset() {
        // Skips the request when consumeFirstRun() returns false, so repeated resets don't
        // refetch; onPatch re-arms it by setting firstRun first.
        if (!consumeFirstRun()) {

            return;
        }

        ServerApi.getSignInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

                // Only the first info entry is parsed; a non-zero code or empty info leaves the
                // current display untouched.
                if (code == 0 && info.length > 0) {
                    signInBean = JSON.parseObject(info[0], SignInBean.class);
                    patchSignPrice = signInBean.getPatchSignPrice();


                    String showSignInMemberNum = signInBean.getShowSignInMemberNum();
                    if (!TextUtils.isEmpty(showSignInMemberNum)) {
                        String sign = "全服 " + showSignInMemberNum + "人 完成签到";

                        // The prefix before the count is three characters long, so the colored
                        // range starts at index 3; for a count of "128" the range is 3 to 7, one
                        // character past the digits.
                        tvSign.setText(SpanUtils.setColorSpan(sign, 3, signInBean.getShowSignInMemberNum().length() + 4, Color.parseColor("#FFF187")));
                    }

                    SignInBean.SigninfoDTO signinfo = signInBean.getSigninfo();
                    if (signinfo != null) {


                        if (!TextUtils.isEmpty(signinfo.getCountDay())) {
                            // Integer.parseInt throws on a non-numeric countDay; only empty values
                            // are screened out here.
                            continuousDays = Integer.parseInt(signinfo.getCountDay());
                            String day = "累积签到   " + signinfo.getCountDay() + "   天";
                            // "累积签到" plus three spaces is seven characters, so the count starts at
                            // index 7; a countDay of "12" gives the range 7 to 9, which is
                            // enlarged 1.7 times and colored.
                            tvDay.setText(SpanUtils.setRelativeSizeAndColor(day,7,7+signinfo.getCountDay().length(),1.7f,Color.parseColor("#D719FE")));



                        }
                        // Highlights the current day in the daily grid whether or not countDay was
                        // present.
                        signInDayAdapter.setSelectedPosition(signinfo.getCurDay());

                    }

                    List<SignInBean.BonusInfoDTO> addupBonusList = signInBean.getAddupBonusList();
                    if (addupBonusList != null && addupBonusList.size() > 0) {
                        // One column per bonus node keeps all cumulative rewards on a single row,
                        // matching updateProgress, which splits the usable width evenly among the
                        // nodes.
                        rvHead.setLayoutManager(new GridLayoutManager(mContext, addupBonusList.size(), GridLayoutManager.VERTICAL, false));
                        signInAdapter.resetItems(addupBonusList);
                        // Uses continuousDays as set above, or the value from an earlier response
                        // if this one had no countDay.
                        updateProgress(addupBonusList, continuousDays);
                    }


                    List<SignInBean.BonusInfoDTO> dayBonusList = signInBean.getDayBonusList();
                    if (dayBonusList != null && dayBonusList.size() > 0) {


                        signInDayAdapter.resetItems(dayBonusList);

                    }

                    // Only when isPopSign is exactly "1" is the reward in bonusInfo shown in a
                    // success dialog right after the data loads.
                    if (!TextUtils.isEmpty(signInBean.getIsPopSign()) && signInBean.getIsPopSign().equals("1")) {

                        SignInBean.BonusInfoDTO bonusInfo = signInBean.getBonusInfo();
                        if (bonusInfo != null) {

                            DialogHelper.showSignInSuccessDialog(mContext, bonusInfo.getType(), bonusInfo.getRes(), bonusInfo.getTitle(), bonusInfo.getNum());
                        }
                    }
                }


            }
        });


    }

    public void receiveBonus(SignInBean.BonusInfoDTO bin, int position) {
        if (bin != null) {
            // The bonus node is identified to the server by its day value; on failure the server
            // message is toasted and the item stays unchanged.
            ServerApi.takeAddUpBonus(bin.getDay(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        ToastUtil.showToast("领取成功");
                        if (signInAdapter != null) {

                            signInAdapter.markReceived(position);
                        }
                    } else {

                        ToastUtil.showToast(msg);
                    }
                }
            });

        }

    }

    @Override
    public void onPatch(SignInBean.BonusInfoDTO bin, int position) {
        if (bin != null) {
            // The confirmation shows patchSignPrice from the latest fetch; the patch request is
            // sent only after the user confirms.
            DialogHelper.showPatchDayDialog(mContext, patchSignPrice, new DialogUtils.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, String content) {

                    ServerApi.patchDaySign(bin.getDay(), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                // Re-arms the first-run gate so the following onReset actually
                                // refetches the sign-in state, refreshing counts, progress and
                                // both lists.
                                firstRun = true;
                                onReset();
                                // The success dialog shows the reward of the patched day item
                                // itself, not data from the response.
                                DialogHelper.showSignInSuccessDialog(mContext, bin.getType(), bin.getRes(), bin.getTitle(), bin.getNum());
                                if (signInDayAdapter != null) {

                                    // onReset's request is asynchronous, so this local mark is
                                    // applied before the reloaded data arrives.
                                    signInDayAdapter.markCanReceive(position);
                                }
                            } else {

                                ToastUtil.showToast(msg);
                            }
                        }

                        // A loading dialog is shown while the patch request runs.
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

        }
    }

    /**
     * Converts the cumulative day count into a percentage of the bar width: each node owns an
     * equal slot of width / size pixels, made of theundWidth plus padding; slots for nodes already
     * passed count in full, and the next slot fills in proportion to the days between the last
     * reached node and the next one.
     */
    private void updateProgress(List<SignInBean.BonusInfoDTO> addupBonusList, int continuousDays) {

        if (progressBar == null) {

            return;
        }
        // Usable width is the screen minus 45dp of margin, and 30dp of each node's slot is padding
        // that is never partially filled.
        int width = ScreenInfo.getInstance().getScreenWidth() - DisplayUtils.dpToPx(45);
        int padding = DisplayUtils.dpToPx(30);
        int theundWidth = width / addupBonusList.size() - padding;

        int firstDay = addupBonusList.get(0).getDayInt();
        int position = 0;
        float passed = 0;
        float diff = 0;

        // Example with nodes at days 3, 7 and 15, width 900px and padding 90px: theundWidth is
        // 210, and 5 days matches node 0, giving position 1, passed 2 and diff 4, so progress is
        // 300 + 105 = 405 pixels, and 405 * 100 / 900 gives 45 percent.
        if (continuousDays >= firstDay) {

            // Scanning from the end finds the highest node reached when nodes are in ascending day
            // order; the break keeps the first match.
            for (int i = (addupBonusList.size() - 1); i > -1; i--) {

                if (continuousDays >= addupBonusList.get(i).getDayInt()) {

                    if (i == addupBonusList.size() - 1) {

                        // Reaching the last node makes position equal to the list size, which the
                        // check below turns into a full bar.
                        position = i + 1;
                        diff = 0;


                    } else {

                        position = i + 1;
                        if (i < addupBonusList.size()) {
                            // 已签天数超出当前节点的部分，以及到下一节点的总天数
                            passed = continuousDays - addupBonusList.get(i).getDayInt();
                            diff = addupBonusList.get(position).getDayInt() - addupBonusList.get(i).getDayInt();

                        }

                    }


                    break;
                }

            }


        } else {


            // Before the first node, the first slot fills in proportion to days over firstDay, so
            // 1 of 3 days fills a third of theundWidth.
            position = 0;
            passed = continuousDays;
            diff = addupBonusList.get(position).getDayInt();

        }

        if (position == addupBonusList.size()) {


            progressBar.setProgress(100);
        } else {

            if (progressBar.getVisibility() != View.VISIBLE) {

                progressBar.setVisibility(View.VISIBLE);
            }

            int progress = (theundWidth + padding) * position + (int) (passed / diff * theundWidth);

            // progress is in pixels, so multiplying by 100 and dividing by width gives a
            // whole-number percentage, truncated by integer division.
            progressBar.setProgress((progress * 100) / (width));

        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // Cancels pending requests registered under these three API method names whenever the view
        // resumes.
        ServerApi.cancelRequest("User.DayPatchSign");
        ServerApi.cancelRequest("User.GetSignInfo");
        ServerApi.cancelRequest("User.TakeAddUpBonus");
    }


}
