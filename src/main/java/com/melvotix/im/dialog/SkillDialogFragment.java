/*
 * Centered 300dp dialog that tells the user another user used a skill on them, with a confirm
 * button that opens the use-skill dialog and a cancel button that closes. setSkill must supply the
 * skill before onActivityCreated runs, or no views are bound and neither button works. While
 * alive, the fragment registers itself with SkillDialogLauncher and clears that in onDestroy, so
 * showSkill can replace the content of a dialog that is already open.
 */
package com.melvotix.im.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.SkillIcons;
import com.melvotix.im.R;
import com.melvotix.im.bean.ImSkillBean;
import com.melvotix.im.chat2.SkillDialogLauncher;

public class SkillDialogFragment extends AbsDialogFragment {

    private ImSkillBean skill;
    private ImageView skillIcon;
    private TextView contentView;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_skill;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.dpToPx(300);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration happens before the null check, so the dialog is registered even when it
        // shows no skill.
        SkillDialogLauncher.setSkillDialog(this);
        // Without a skill, nothing below runs: the views stay unbound and the buttons get no
        // listeners.
        if (skill == null) {
            return;
        }
        skillIcon = (ImageView) findViewById(R.id.iv_skill);
        contentView = (TextView) findViewById(R.id.content);
        ImageLoader.loadImageRes(mContext, SkillIcons.getSkillIcon(skill.getSkillid()), skillIcon);

        // With an empty description, the layout's own text is left in place.
        if (!TextUtils.isEmpty(skill.getTo_action_desc())) {
            contentView.setText("你被\"" + skill.getUser_nickname() + "\"使用" + skill.getSkill_name() + "，" + skill.getTo_action_desc());
        }

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the skill's uid and avatar plus the app's extra info, then closes this
                // dialog.
                SkillDialogLauncher.showUseSkillDialog(skill.getUid(), skill.getAvatar(), AppState.getInstance().getExtraInfo());
                dismiss();
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setSkill(ImSkillBean s) {
        this.skill = s;
    }

    /**
     * Updates an open dialog with a new skill. A null skill is stored but shows nothing, and
     * contentView is still null when onActivityCreated returned early. Unlike onActivityCreated,
     * this sets the text even when the description is empty.
     */
    public void showSkill(ImSkillBean s) {
        skill = s;
        if (skill == null) {
            return;
        }
        ImageLoader.loadImageRes(mContext, SkillIcons.getSkillIcon(skill.getSkillid()), skillIcon);
        if (contentView == null) {
            return;
        }
        contentView.setText("你被\"" + skill.getUser_nickname() + "\"使用" + skill.getSkill_name() + "，" + skill.getTo_action_desc());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the launcher's reference so it no longer points at a destroyed dialog.
        SkillDialogLauncher.setSkillDialog(null);
    }


    @Override
    protected boolean canCancel() {
        return true;
    }

}
