/*
 * Lets the user pick image labels and interest labels from two server-provided lists, mirrors
 * every pick in a third strip where items can be deleted, and submits the chosen ids. Two modes
 * come from the intent. In onboarding, back is hidden, a skip link appears after three seconds,
 * and success or skip opens the main screen. In edit mode, back is shown and the server's saved
 * selection is restored. loadLabels replaces the default per-group limits with server values; the
 * intercept listeners enforce each group's maximum, updateSelected keeps the counters, shared list
 * and confirm background in step, and submitLabels enforces the minimums.
 */
package com.melvotix.main.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.bean.ChooseLabelBean;
import com.melvotix.common.custom.LabelsView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择标签页面
 */
public class ChooseLabelActivity extends AbsActivity {

    /**
     * Shows selectedLabels. Deleting an item here deselects it in its source group.
     */
    LabelsView selectedLabelsView;
    LabelsView imageLabelsView;
    LabelsView interestLabelsView;
    private boolean isFirstLogin;
    /**
     * Only changes texts in onboarding mode; edit mode always uses the first set of strings.
     */
    private boolean isWomen;
    private TextView titleLabelView;
    private TextView confirmButton;
    private Drawable confirmEnabledBg;
    private Drawable confirmDisabledBg;
    /**
     * Combined picks from both groups in the order they were made. Entries are matched by id when
     * removed.
     */
    private List<ChooseLabelBean> selectedLabels;
    private TextView headView;
    private TextView tipView;
    private TextView imageCountView;
    private TextView interestCountView;
    private TextView skipView;
    private TextView imageMinView;
    private TextView interestMinView;
    private String imageCountPrefix;
    private String interestCountPrefix;
    private Handler skipHandler;
    private List<ChooseLabelBean> imageLabels;
    private List<ChooseLabelBean> selectedImageLabels;// 已选择的形象标签
    private List<ChooseLabelBean> interestLabels;
    private List<ChooseLabelBean> selectedInterests;// 已选择的兴趣标签
    private boolean isEditPage;
    /**
     * Defaults that stay in use until loadLabels reads the server limits.
     */
    private int maxImageLabels = 4;
    private int maxInterestLabels = 5;
    private int minImageLabels = 2;
    private int minInterestLabels = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_label;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(false);
        headView = (TextView) findViewById(R.id.tv_head);
        skipView = (TextView) findViewById(R.id.tv_skip);
        isEditPage = getIntent().getBooleanExtra("if_edit_page", false);
        findViewById(R.id.iv_back).setVisibility(isEditPage ? View.VISIBLE : View.INVISIBLE);
        if (!isEditPage) {
            skipHandler = new Handler();
            skipHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    skipView.setVisibility(View.VISIBLE);
                }
            }, 3000);
        }
        titleLabelView = (TextView) findViewById(R.id.tv_label_title);
        confirmButton = (TextView) findViewById(R.id.confirm);
        confirmEnabledBg = context.getDrawable(R.drawable.bg_btn_confirm_choose_label);
        confirmDisabledBg = context.getDrawable(R.drawable.bg_btn_confirm_choose_label2);
        selectedLabels = new ArrayList<>();
        isFirstLogin = getIntent().getBooleanExtra("firstLogin", false);
        isWomen = getIntent().getBooleanExtra("if_women", false);
        imageCountView = (TextView) findViewById(R.id.tv_label_num1);
        interestCountView = (TextView) findViewById(R.id.tv_label_num2);
        imageMinView = (TextView) findViewById(R.id.tv_min_num1);
        interestMinView = (TextView) findViewById(R.id.tv_min_num2);
        tipView = (TextView) findViewById(R.id.tv_label_tip);
        if (!isEditPage) {
            headView.setText(ResUtil.getString(isWomen ? R.string.choose_lable : R.string.choose_lable_t));
            titleLabelView.setText(ResUtil.getString(isWomen ? R.string.choose_lable : R.string.choose_lable_t));
            tipView.setText(ResUtil.getString(isWomen ? R.string.choose_lable_tip : R.string.choose_lable_tip1));
            imageCountPrefix = ResUtil.getString(isWomen ? R.string.label_character : R.string.label_character1);
        } else {
            headView.setText(ResUtil.getString(R.string.choose_lable));
            titleLabelView.setText(ResUtil.getString(R.string.choose_lable));
            tipView.setText(ResUtil.getString(R.string.choose_lable_tip));
            imageCountPrefix = ResUtil.getString(R.string.label_character);
        }
        interestCountPrefix = ResUtil.getString(R.string.label_like);
        selectedLabelsView = (LabelsView) findViewById(R.id.labele_choosed);
        imageLabelsView = (LabelsView) findViewById(R.id.labele1);//形象标签
        interestLabelsView = (LabelsView) findViewById(R.id.labele2);//兴趣标签
        imageLabelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                ChooseLabelActivity.this.updateSelected(isSelect, (ChooseLabelBean) data);
            }
        });
        interestLabelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                ChooseLabelActivity.this.updateSelected(isSelect, (ChooseLabelBean) data);
            }
        });
        // Returning true blocks the change. A selection is blocked once the group already holds
        // max items. For example, with max 4 and four selected, tapping a fifth unselected label
        // shows a toast and is rejected. Deselecting is never blocked here.
        imageLabelsView.setOnSelectChangeIntercept(new LabelsView.OnSelectChangeIntercept() {
            @Override
            public boolean onIntercept(TextView label, Object data, boolean isSelect, boolean toBeSelect, int position) {
                selectedImageLabels = imageLabelsView.getSelectLabelDatas();
                if (selectedImageLabels != null) {
                    if (selectedImageLabels.size() > maxImageLabels - 1 && toBeSelect) {
                        ToastUtil.showToast(ResUtil.getString(R.string.lable_max_tip));
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });
        // Same rule for interests. With the default max of 5, the sixth pick is rejected.
        interestLabelsView.setOnSelectChangeIntercept(new LabelsView.OnSelectChangeIntercept() {
            @Override
            public boolean onIntercept(TextView label, Object data, boolean isSelect, boolean toBeSelect, int position) {
                selectedInterests = interestLabelsView.getSelectLabelDatas();
                if (selectedInterests != null) {
                    if (selectedInterests.size() > maxInterestLabels - 1 && toBeSelect) {
                        ToastUtil.showToast(ResUtil.getString(R.string.lable_max_tip));
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });
        selectedLabelsView.setOnDelectListener(new LabelsView.OnDelectListener() {
            @Override
            public void onDelect(Object data, int position) {
                // Removes the item from selectedLabels and refreshes the counts first, then
                // cancels the matching position in whichever source group holds that id.
                updateSelected(false, (ChooseLabelBean) data);
                cancelSelected((ChooseLabelBean) data);
            }
        });
        loadLabels();
    }

    /**
     * Public method taking a View, so it can serve as a layout onClick target. Back uses the base
     * back behavior. Skip opens the main screen only in onboarding, and finishes in both modes.
     * Confirm submits.
     */
    public void ChooseLableClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            super.onBackPressed();
        } else if (id == R.id.tv_skip) {
            if (!isEditPage) {
                MainActivity.launchWithFirstLogin(context, isFirstLogin);
            }
            finish();
        } else if (id == R.id.confirm) {
            submitLabels();
        }
    }

    /**
     * 请求列表数据
     */
    private void loadLabels() {
        // Sends 1 in edit mode and 0 otherwise. On code 0 it parses the first info entry: the four
        // limit fields, the "image" and "interest" arrays, and, in edit mode, the "select" id
        // array. Counters start at 0 / max. Any exception is swallowed, so parsing simply stops
        // where it failed.
        ServerApi.getLabel(isEditPage ? 1 : 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (info.length > 0) {
                        try {
                            JSONObject obj = JSON.parseObject(info[0]);
                            maxImageLabels = obj.getIntValue("max_label_nums");
                            maxInterestLabels = obj.getIntValue("max_hobby_label_nums");
                            minImageLabels = obj.getIntValue("min_label_nums");
                            minInterestLabels = obj.getIntValue("min_hobby_label_nums");
                            imageCountView.setText(imageCountPrefix + " ( " + 0 + " / " + maxImageLabels + " )");
                            interestCountView.setText(interestCountPrefix + " ( " + 0 + " / " + maxInterestLabels + " )");
                            imageMinView.setText(String.format(ResUtil.getString(R.string.lable_min_num), minImageLabels));
                            interestMinView.setText(String.format(ResUtil.getString(R.string.lable_min_num), minInterestLabels));
                            imageLabels = JSON.parseArray(obj.getString("image"), ChooseLabelBean.class);
                            interestLabels = JSON.parseArray(obj.getString("interest"), ChooseLabelBean.class);
                            imageLabelsView.setLabels(imageLabels);
                            interestLabelsView.setLabels(interestLabels);
                            if (isEditPage && obj.getString("select") != null) {
                                restoreSelection(JSON.parseArray(obj.getString("select"), Integer.class), imageLabels, interestLabels);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });


    }

    /**
     * 提交选择的标签
     */
    private void submitLabels() {
        // Checks the image minimum before the interest minimum, so only the first shortfall is
        // reported. Ids are joined with commas and the trailing comma is cut; for example, ids 3,
        // 7 and 9 become "3,7,9". A group with nothing selected sends null, which is only
        // reachable when its minimum is zero.
        if (imageLabelsView != null && interestLabelsView != null) {
            List<ChooseLabelBean> imageTags = imageLabelsView.getSelectLabelDatas();
            if (imageTags.size() < minImageLabels) {
                ToastUtil.showToast(String.format(ResUtil.getString(R.string.choose_lable_min_tip1), minImageLabels));
                return;
            }
            List<ChooseLabelBean> interestTags = interestLabelsView.getSelectLabelDatas();
            if (interestTags.size() < minInterestLabels) {
                ToastUtil.showToast(String.format(ResUtil.getString(R.string.choose_lable_min_tip2), minInterestLabels));
                return;
            }
            StringBuilder sb = new StringBuilder();
            String imageIds = null;
            if (imageTags != null && imageTags.size() > 0) {
                for (ChooseLabelBean bean : imageTags) {
                    sb.append(bean.getId());
                    sb.append(",");
                }
                imageIds = sb.toString();
                if (imageIds.endsWith(",")) {
                    imageIds = imageIds.substring(0, imageIds.length() - 1);
                }
            }
            sb = new StringBuilder();
            String interestIds = null;
            if (interestTags != null && interestTags.size() > 0) {
                for (ChooseLabelBean bean : interestTags) {
                    sb.append(bean.getId());
                    sb.append(",");
                }
                interestIds = sb.toString();
                if (interestIds.endsWith(",")) {
                    interestIds = interestIds.substring(0, interestIds.length() - 1);
                }
            }
            ServerApi.setLabel(imageIds, interestIds, isEditPage ? 1 : 0, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        // On code 0, onboarding goes to the main screen while edit mode shows a
                        // toast, and both finish this page.
                        if (!isEditPage) {
                            MainActivity.launchWithFirstLogin(context, isFirstLogin);
                        } else {
                            ToastUtil.showToast(ResUtil.getString(R.string.savesuccess));
                        }
                        finish();
                    } else {
                        ToastUtil.showToast(msg);
                    }
                }
            });
        }
    }

    /**
     * 更新选中的标签
     */
    private void updateSelected(boolean isSelected, ChooseLabelBean bean) {
        // Adds the item on select. On deselect it removes the first entry with the same id.
        // Counters and the confirm background are then recomputed from the two group views, not
        // from selectedLabels. For example, with minimums 2 and 2, two image picks and one
        // interest pick keep the disabled background. The button stays clickable either way, and
        // submitLabels rechecks the minimums.
        if (isSelected) {
            selectedLabels.add(bean);
        } else {
            if (selectedLabels != null && selectedLabels.size() > 0) {
                for (int i = 0; i < selectedLabels.size(); i++) {
                    if (selectedLabels.get(i).getId() == bean.getId()) {
                        selectedLabels.remove(i);
                        break;
                    }
                }
            }
        }

        if (selectedLabelsView != null) {
            imageCountView.setText(imageCountPrefix + " ( " + imageLabelsView.getSelectLabelDatas().size() + " / " + maxImageLabels + " )");
            interestCountView.setText(interestCountPrefix + " ( " + interestLabelsView.getSelectLabelDatas().size() + " / " + maxInterestLabels + " )");
            if (imageLabelsView.getSelectLabelDatas().size() < minImageLabels || interestLabelsView.getSelectLabelDatas().size() < minInterestLabels) {
                confirmButton.setBackground(confirmDisabledBg);
            } else {
                confirmButton.setBackground(confirmEnabledBg);
            }
            selectedLabelsView.setLabels(selectedLabels);
        }
    }

    /**
     * 取消选择标签
     */
    private void cancelSelected(ChooseLabelBean bean) {
        // Looks up the id in both source lists and cancels that position in every group that has
        // it, stopping at the first match in each group.
        if (imageLabelsView != null && imageLabels.size() > 0) {
            for (int i = 0; i < imageLabels.size(); i++) {
                if (bean.getId() == imageLabels.get(i).getId()) {
                    imageLabelsView.setCancelSelect(i);
                    break;
                }
            }
        }
        if (interestLabelsView != null && interestLabels.size() > 0) {
            for (int i = 0; i < interestLabels.size(); i++) {
                if (bean.getId() == interestLabels.get(i).getId()) {
                    interestLabelsView.setCancelSelect(i);
                    break;
                }
            }
        }
    }

    /**
     * Maps each saved id to its positions in both groups, so an id found in both is selected in
     * both. Positions follow the order of ids; for example, ids [5, 2] against image ids [2, 5, 8]
     * give positions [1, 0].
     */
    private void restoreSelection(List<Integer> ids, List<ChooseLabelBean> imageGroup, List<ChooseLabelBean> interestGroup) {
        if (ids != null && ids.size() > 0) {
            List<Integer> imagePositions = new ArrayList<>();
            List<Integer> interestPositions = new ArrayList<>();
            for (Integer id : ids) {
                for (int j = 0; j < imageGroup.size(); j++) {
                    if (id == imageGroup.get(j).getId()) {
                        imagePositions.add(j);
                    }
                }
                for (int k = 0; k < interestGroup.size(); k++) {
                    if (id == interestGroup.get(k).getId()) {
                        interestPositions.add(k);
                    }
                }
            }
            if (imageLabelsView != null) {
                imageLabelsView.setSelects(imagePositions);
            }
            if (interestLabelsView != null) {
                interestLabelsView.setSelects(interestPositions);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the two pending label requests by tag.
        ServerApi.cancelRequest("getLabel");
        ServerApi.cancelRequest("setLabel");
    }
}
