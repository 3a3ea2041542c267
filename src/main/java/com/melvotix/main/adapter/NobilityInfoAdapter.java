/*
 * Lists the privileges of a nobility rank. Each row shows an image, a title and a description
 * looked up by privilege id in NobilityResources, plus an on/off switch for privileges the rank
 * includes. The list lives in privileges, set through setPrivileges, rather than in the inherited
 * items, and getItemCount follows it. A row tap hands the Privilege to a PrivilegeSelectListener.
 * A switch tap sends the flipped enable value to ServerApi and, on code 0, updates the bean and
 * refreshes every row with a payload so only the switch views are redrawn.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.NobilityResources;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.NobilityBean;

import java.util.List;

/**
 * 爵位页
 */

public class NobilityInfoAdapter extends RefreshAdapter<NobilityBean> {

    private List<NobilityBean.Privilege> privileges;
    /**
     * Starts true. When false, every switch is made invisible and drawn unchecked, without any
     * enable value being changed.
     */
    private boolean showSwitch = true;
    private Drawable checkedIcon;
    private Drawable uncheckedIcon;

    private PrivilegeSelectListener privilegeSelectListener;
    private View.OnClickListener privilegeClickListener;
    private View.OnClickListener switchClickListener;

    /**
     * Replaces the list and fully rebinds, reloading images and texts as well as switches.
     */
    public void setPrivileges(List<NobilityBean.Privilege> privileges, boolean showSwitch) {
        this.privileges = privileges;
        this.showSwitch = showSwitch;
        notifyDataSetChanged();
    }

    public void setShowSwitch(boolean showSwitch) {
        this.showSwitch = showSwitch;
        // The string payload makes bindPrivilege skip image and text loading and redraw only the
        // switches; privileges must already have been set.
        notifyItemRangeChanged(0, privileges.size(), "payload");
    }

    public NobilityInfoAdapter(Context context) {
        super(context);
        checkedIcon = ContextCompat.getDrawable(context, R.mipmap.icon_nobility_checked);
        uncheckedIcon = ContextCompat.getDrawable(context, R.mipmap.icon_nobility_unchecked);
        // The row's tag is the Privilege object itself, set in bindPrivilege, so the listener
        // passes it on without an index lookup.
        privilegeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    if (privilegeSelectListener != null) {
                        privilegeSelectListener.onPrivilegeSelected((NobilityBean.Privilege) tag);
                    }
                }
            }
        };
        switchClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    // The switch's tag is the row position, unlike the row's Privilege tag. It is
                    // null for privileges that are not included, so their switches never send a
                    // request.
                    int position = (int) tag;
                    if (position <= privileges.size() - 1) {
                        final NobilityBean.Privilege selected = privileges.get(position);
                        // The request carries the opposite of the current enable value: enable 1
                        // sends 0, and any other value counts as off and sends 1.
                        ServerApi.setNobleSwitch(selected.getId(), selected.getEnable() == 1 ? 0 : 1, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if (code == 0) {
                                    // The bean is flipped locally only after code 0, so the icon
                                    // changes only once the server accepts; for example, enable 1
                                    // becomes 0 and the row then shows uncheckedIcon. The server
                                    // message is toasted whatever the code.
                                    selected.setEnable(selected.getEnable() == 1 ? 0 : 1);
                                    notifyItemRangeChanged(0, privileges.size(), "payload");
                                }
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setPrivileges is
        // called.
        return privileges == null ? 0 : privileges.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PrivilegeViewHolder(inflater.inflate(R.layout.item_nobilityinfo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload matters; an empty list means a full bind of image, texts and
        // switch.
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        ((PrivilegeViewHolder) holder).bindPrivilege(position, payload);
    }

    class PrivilegeViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbView;
        private TextView nameView;
        private TextView tipView;
        private ImageView switchView;

        public PrivilegeViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumb);
            nameView = itemView.findViewById(R.id.tv_name);
            tipView = itemView.findViewById(R.id.tv_tip);
            switchView = itemView.findViewById(R.id.cb);

            switchView.setOnClickListener(switchClickListener);

            itemView.setOnClickListener(privilegeClickListener);
        }

        void bindPrivilege(int position, Object payload) {
            // Positions past the end of privileges bind nothing.
            if (position <= privileges.size() - 1) {
                NobilityBean.Privilege privilege = privileges.get(position);
                itemView.setTag(privilege);
                if (payload == null) {
                    // A privilege not included in the rank (include 0) shows its badge image; an
                    // included one shows its icon.
                    if (privilege.getInclude() == 0) {
                        ImageLoader.loadImageRes(context, NobilityResources.getBadgeRes(privilege.getId()), thumbView);
                    } else {
                        ImageLoader.loadImageRes(context, NobilityResources.getIconRes(privilege.getId()), thumbView);
                    }
                    // A title or content id of 0 means NobilityResources has no text for this
                    // privilege id, and the view's text is left as it is.
                    if (NobilityResources.getTitleRes(privilege.getId()) != 0) {
                        nameView.setText(NobilityResources.getTitleRes(privilege.getId()));
                    }
                    if (NobilityResources.getContentRes(privilege.getId()) != 0) {
                        tipView.setText(NobilityResources.getContentRes(privilege.getId()));
                    }
                }
                // Switch state is set only for included privileges; for others the switch is
                // hidden and its tag cleared.
                if (privilege.getInclude() == 1) {
                    switchView.setTag(position);
                    // INVISIBLE rather than GONE keeps the switch's space in the row. The checked
                    // icon needs switchX 1, showSwitch and enable 1 together; any other
                    // combination draws the unchecked icon.
                    switchView.setVisibility(privilege.getSwitchX() == 1 && showSwitch ? View.VISIBLE : View.INVISIBLE);
                    switchView.setImageDrawable(privilege.getSwitchX() == 1 && showSwitch
                            && privilege.getEnable() == 1 ? checkedIcon : uncheckedIcon);
                } else {
                    switchView.setTag(null);
                    switchView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void setPrivilegeSelectListener(PrivilegeSelectListener privilegeSelectListener) {
        this.privilegeSelectListener = privilegeSelectListener;
    }

    public interface PrivilegeSelectListener {
        void onPrivilegeSelected(NobilityBean.Privilege privilege);
    }
}
