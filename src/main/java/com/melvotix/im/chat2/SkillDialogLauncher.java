/*
 * Shows skill dialogs over the Activity that CommonAppContext reports as current, and only when
 * that Activity is an AbsActivity. showUseSkillDialog builds a fresh fragment on each call,
 * passing liveUid, room_id and avatar as arguments. showSkillDialog reuses one static
 * SkillDialogFragment: while the reference is null it creates and shows a fragment, and otherwise
 * it pushes the new skill into the existing one. setSkillDialog lets the fragment's owner replace
 * or clear that reference.
 */
package com.melvotix.im.chat2;

import android.app.Activity;
import android.os.Bundle;

import com.melvotix.common.CommonAppContext;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.im.bean.ImSkillBean;
import com.melvotix.im.dialog.SkillDialogFragment;
import com.melvotix.im.dialog.UseSkillDialogFragment;

public class SkillDialogLauncher {
    /**
     * Shared across calls; while it is non-null, showSkillDialog updates it instead of showing a
     * new fragment.
     */
    public static SkillDialogFragment skillDialog;

    public static void showUseSkillDialog(String liveUid, String avatar, String roomId) {
        // Any exception, for example from showing a fragment after the Activity has saved its
        // state, is swallowed and nothing is shown.
        try {
            Activity activity = CommonAppContext.instance.getCurrentActivity();
            // With no current Activity, or one that is not an AbsActivity, the call does nothing.
            if (activity == null) return;
            if (activity instanceof AbsActivity) {
                UseSkillDialogFragment dialogFragment = new UseSkillDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("liveUid", liveUid);
                bundle.putString("room_id", roomId);
                bundle.putString("avatar", avatar);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(((AbsActivity)activity).getSupportFragmentManager(), "UseSkillDialogFragment");
            }
        } catch (Exception e) {

        }
    }
    public static void showSkillDialog(ImSkillBean skill) {
        try {
            Activity activity = CommonAppContext.instance.getCurrentActivity();
            if (activity == null) return;
            if (activity instanceof AbsActivity) {
                if (skillDialog == null) {
                    skillDialog = new SkillDialogFragment();
                    // The skill is set before show, so the fragment has it when it is first
                    // created.
                    skillDialog.setSkill(skill);
                    skillDialog.show(((AbsActivity)activity).getSupportFragmentManager(), "SkillDialogFragment");
                } else {
                    // Updates whatever fragment the static field holds, whether or not it is still
                    // on screen.
                    skillDialog.showSkill(skill);
                }

            }
        } catch (Exception e) {

        }

    }


    /**
     * Passing null makes the next showSkillDialog call create and show a new fragment.
     */
    public static void setSkillDialog(SkillDialogFragment dialog) {
        skillDialog = dialog;
    }
}
