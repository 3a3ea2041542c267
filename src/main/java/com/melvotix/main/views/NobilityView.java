/*
 * Shows one nobility level, given by level, as a page with its icon, name, prices, privilege
 * count, expiry and a grid of privileges, and lets the user buy that level. onReset reads the
 * level's NobilityBean from the hosting Nobility activity, so the context must be that activity.
 * Buying goes through a confirm dialog and ServerApi.buyNoble, and a successful purchase asks the
 * activity to reload the level. Privilege taps flow from the adapter through onPrivilegeSelected
 * to the listener set with setListener.
 */
package com.melvotix.main.views;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.NobilityResources;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.StatusIconMapper;
import com.melvotix.common.util.StringUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.activity.Nobility;
import com.melvotix.main.adapter.NobilityInfoAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.NobilityBean;
import com.melvotix.main.e.ProfileLabels;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NobilityView extends ToggleView implements View.OnClickListener, NobilityInfoAdapter.PrivilegeSelectListener {

    /**
     * Index of the level shown. It goes as is to the activity and the name lookup, and as level +
     * 1 to the icon and type resource lookups.
     */
    private int level;
    private ImageView icon;
    private View bottomLayout;
    private TextView buyText1;
    private TextView buyText2;
    private TextView coinText1;
    private TextView coinText2;
    private TextView tipText;
    private TextView nobilityName;
    private TextView privilegeText;
    private TextView expireText;
    private RecyclerView recyclerView;
    private NobilityInfoAdapter adapter;
    private NobilityBean nobilityBean;
    /**
     * Set on each reset from whether the bean has an expire time, and passed to the adapter with
     * the privileges.
     */
    private boolean hasExpire = false;
    private PrivilegeClickListener listener;
    /**
     * Cleared on the first reset that finds a bean, so the icon and privilege grid are loaded only
     * once.
     */
    private boolean firstLoad = true;

    public NobilityView(Context context, ViewGroup parentView, int level) {
        super(context, parentView);
        this.level = level;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_item_nobility;
    }

    @Override
    public void initViews() {
        icon = findViewById(R.id.iv_nobility);
        bottomLayout = findViewById(R.id.ll_bottom);
        buyText1 = findViewById(R.id.tv_buy1);
        buyText2 = findViewById(R.id.tv_buy2);
        coinText1 = findViewById(R.id.tv_coin1);
        coinText2 = findViewById(R.id.tv_coin2);
        tipText = findViewById(R.id.tv);

        findViewById(R.id.ll_buy1).setOnClickListener(this);
        findViewById(R.id.ll_buy2).setOnClickListener(this);
        nobilityName = findViewById(R.id.tv_nobility);
        expireText = findViewById(R.id.tv_nobility_time);
        privilegeText = findViewById(R.id.tv_nobility_privilege);
        recyclerView = findViewById(R.id.recyclerView);
        // Four privileges per row, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NobilityInfoAdapter(mContext);
        adapter.setPrivilegeSelectListener(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onReset() {
        // A null bean leaves every view as it was.
        nobilityBean = ((Nobility) mContext).getNobility(level);
        if (nobilityBean != null) {
            // The buy row needs both the coin_1 and coin_3 descriptions; if either is empty, the
            // whole row is hidden and the tip is shown instead.
            if (TextUtils.isEmpty(nobilityBean.getCoin_1_desc()) || TextUtils.isEmpty(nobilityBean.getCoin_3_desc())) {
                bottomLayout.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
            }

            buyText1.setText(nobilityBean.getCoin_1_desc());
            buyText2.setText(nobilityBean.getCoin_3_desc());
            coinText1.setText(nobilityBean.getCoin_1_price());
            coinText2.setText(nobilityBean.getCoin_3_price());
            nobilityName.setText(ProfileLabels.getNobilityStringRes(level));
            // The privilege line combines the noblity_no string filled with priv_num and the
            // priv_total count.
            privilegeText.setText(StringUtil.formatPrivilegeText(String.format(ResUtil.getString(R.string.noblity_no), nobilityBean.getPriv_num()), String.valueOf(nobilityBean.getPriv_total())));
            String expire = nobilityBean.getExpire_time();
            if (!TextUtils.isEmpty(expire)) {
                hasExpire = true;
                expireText.setVisibility(View.VISIBLE);
                expireText.setText(nobilityBean.getExpire_time());
            } else {
                hasExpire = false;
                expireText.setVisibility(View.GONE);
            }
            // Later resets refresh only the texts and visibility above; the icon and privileges
            // stay as first loaded.
            if (!firstLoad) {
                return;
            }
            firstLoad = false;
            ImageLoader.loadImageRes(mContext, StatusIconMapper.getEmptyIcon(level + 1), icon);
            List<NobilityBean.Privilege> privileges = nobilityBean.getPrivilege();
            if (privileges != null && privileges.size() > 0) {
                // Sorted in place by ascending id before the adapter gets the list.
                Collections.sort(privileges, new Comparator<NobilityBean.Privilege>() {
                    @Override
                    public int compare(NobilityBean.Privilege o1, NobilityBean.Privilege o2) {
                        return o1.getId() - o2.getId();
                    }
                });
                if (adapter != null) {
                    adapter.setPrivileges(privileges, hasExpire);
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // ll_buy1 buys with payType 1 and ll_buy2 with payType 2.
        if (id == R.id.ll_buy1) {
            buyNobility(1);
        } else if (id == R.id.ll_buy2) {
            buyNobility(2);
        }
    }

    /**
     * payType 1 pays with the bean's coin_1 id, and any other value pays with its coin_3 id.
     * Nothing is sent until the user confirms the dialog, whose text names the level's type.
     */
    private void buyNobility(final int payType) {
        if (nobilityBean == null) {
            return;
        }
        DialogUtils.showSingleConfirmDialog(mContext,
                String.format(ResUtil.getString(R.string.nobility_open_tip), ResUtil.getString(NobilityResources.getTypeRes(level + 1))),
                new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String content) {
                        ServerApi.buyNoble(nobilityBean.getId(), payType == 1 ? nobilityBean.getCoin_1_id() : nobilityBean.getCoin_3_id(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                // Success needs code 0 and at least one info entry, whose
                                // nobility_type goes to AppState. The adapter then shows its
                                // switch, and the activity reloads this level.
                                if (code == 0 && info.length > 0) {
                                    try {
                                        JSONObject o = JSON.parseObject(info[0]);
                                        AppState.getInstance().setNobility(o.getString("nobility_type"));
                                        if (adapter != null) {
                                            adapter.setShowSwitch(true);
                                        }
                                        ((Nobility) mContext).loadNobilityList(level);
                                    } catch (Exception e) {
                                    }
                                } else {
                                    // Any other case, including code 0 with empty info, shows the
                                    // server message.
                                    ToastUtil.showToast(msg);
                                }
                                // Checked separately from the branch above, so a 1003 response
                                // both shows its message and the recharge tip.
                                if (code == 1003) {
                                    ((Nobility) mContext).showRechargeTip();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void release() {
        super.release();
        // Cancels pending requests with these two tags when the page is released.
        ServerApi.cancelRequest("buyNoble");
        ServerApi.cancelRequest("setNobleSwitch");

    }

    public void setListener(PrivilegeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPrivilegeSelected(NobilityBean.Privilege privilege) {
        // Selections are dropped while no listener is set.
        if (listener != null) {
            listener.onPrivilegeClick(privilege);
        }
    }

    /**
     * Receives privilege taps from this page; set through setListener.
     */
    public interface PrivilegeClickListener {
        void onPrivilegeClick(NobilityBean.Privilege privilege);
    }
}
