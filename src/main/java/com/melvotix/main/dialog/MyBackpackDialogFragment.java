/*
 * Backpack item popup whose content and button behaviour depend on the PropGiftBean, mode and list
 * index passed to setProp before showing. Mode 0 offers a use button that, depending on the item
 * type, activates the item on the server or opens another page. Every other mode shows an equip or
 * unequip button with the remaining days, and hands the toggle back through the listener together
 * with the index. Mode 1 also drops the frame background and stretches the thumbnail to fill it.
 */
package com.melvotix.main.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvotix.common.custom.RatioImageView;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.StringUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.PropGiftBean;

public class MyBackpackDialogFragment extends AbsDialogFragment {

    /**
     * State given by setProp; the click handlers read prop when tapped, not when built.
     */
    private PropGiftBean prop;
    private int mode;
    /**
     * List position of the item in the caller's data, passed back in onEquipToggle.
     */
    private int index;
    private OnBackpackActionListener listener;
    private TextView useButton;
    private TextView nameView;
    private TextView contentView;
    private RatioImageView thumbView;

    private Drawable equipDrawable;
    private Drawable unequipDrawable;
    private RelativeLayout frameLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_my_backpack;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The unequip background comes from bg_svip_al_open and the equip background from
        // bg_my_backpack_use.
        unequipDrawable = mContext.getDrawable(R.drawable.bg_svip_al_open);
        equipDrawable = mContext.getDrawable(R.drawable.bg_my_backpack_use);
        nameView = (TextView) findViewById(R.id.tv_name);
        useButton = (TextView) findViewById(R.id.use);
        contentView = (TextView) findViewById(R.id.tv_content);
        thumbView = (RatioImageView) findViewById(R.id.thumb);
        frameLayout = (RelativeLayout) findViewById(R.id.rl_frame);
        // With no prop the views are found but left empty and the button has no listener.
        if (prop == null) {
            return;
        }
        nameView.setText(prop.getName());
        ImageLoader.loadImage(mContext, prop.getThumb(), thumbView);
        // Mode 1 clears the frame and makes the thumbnail match the parent; any other mode draws
        // the bg_prop frame image.
        if (mode == 1) {
            frameLayout.setBackground(null);
            thumbView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            frameLayout.setBackgroundResource(com.melvotix.common.R.mipmap.bg_prop);
        }
        // Only mode 0 gets the use action; modes 1, 2 and others all take the equip branch below.
        if (mode == 0) {
            useButton.setText("去使用");
            useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type = prop.getType();
                    // An empty or null type goes to the skill info page, the same target as any
                    // unmatched type.
                    if (TextUtils.isEmpty(type)) {
                        RouteNavigator.navigateToSkillInfo();
                        return;
                    }
                    switch (type) {
                        // Type "11" activates the item on the server, "10" opens the family page,
                        // and any other value opens skill info.
                        case "11":
                            activateProp(prop.getPackid());
                            break;
                        case "10":
                            RouteNavigator.navigateToFamily();
                            break;
                        default:
                            RouteNavigator.navigateToSkillInfo();
                            break;
                    }
                }
            });
        } else {
            // A check value of 0 shows the equip label and background, 1 shows unequip; other
            // values keep the layout's defaults.
            if (prop.getCheck() == 0) {
                useButton.setText("装备");
                useButton.setBackground(equipDrawable);
            } else if (prop.getCheck() == 1) {
                useButton.setText("卸下");
                useButton.setBackground(unequipDrawable);
            }
            useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both states call the same onEquipToggle, so the listener decides the
                    // direction from prop.getCheck(); the dialog closes only for check 0 or 1.
                    if (prop.getCheck() == 0) {
                        listener.onEquipToggle(prop, index);
                        dismiss();
                    } else if (prop.getCheck() == 1){
                        listener.onEquipToggle(prop, index);
                        dismiss();
                    }
                }
            });
            // Shows the day count followed by the expiry suffix, and only in the equip branch.
            contentView.setText(StringUtil.concat(prop.getDays(),"后到期"));
        }
    }


    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Must be called before the dialog is shown, because onActivityCreated reads these values once
     * to build the views.
     */
    public void setProp(PropGiftBean prop, int mode, int index) {
        this.prop = prop;
        this.mode = mode;
        this.index = index;
    }

    /**
     * onEquipToggle is used by the equip button, and onActivate after the server accepts an
     * activation.
     */
    public interface OnBackpackActionListener {
        void onEquipToggle(PropGiftBean bean, int position);

        void onActivate();
    }

    public void setListener(OnBackpackActionListener listener) {
        this.listener = listener;
    }

    private void activateProp(String packId) {
        // The listener is told and the dialog closes only when code is 0; the server message is
        // shown as a toast whatever the code.
        ServerApi.activateBackpack(packId, new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (listener != null) {
                        listener.onActivate();
                    }
                    dismiss();
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls ServerApi.cancelRequest with "Backpack.activate", the counterpart of the
        // activateBackpack call that activateProp starts.
        ServerApi.cancelRequest("Backpack.activate");
    }
}
