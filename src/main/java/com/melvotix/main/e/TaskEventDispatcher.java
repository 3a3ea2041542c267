/*
 * Turns a task key into the action that sends the user toward that task: posting an EventBus
 * event, opening a screen through RouteNavigator, or showing a toast. It is a single stateless
 * switch. Unlisted keys and collect_3_treasure_box do nothing.
 */
package com.melvotix.main.e;

import android.text.TextUtils;

import com.melvotix.common.AppState;
import com.melvotix.common.event.ChangTagEvent;
import com.melvotix.common.event.ForwardRoomBeanEvent;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.ToastUtil;

public class TaskEventDispatcher {

    public static void dispatchTaskEvent(String event) {
        // A null or empty key returns before the switch, because switching on a null String would
        // throw NullPointerException.
        if (TextUtils.isEmpty(event)) return;

        switch (event) {
            // All nine of these keys post ForwardRoomBeanEvent(2), while in_partyroom_5_mins below
            // posts it with 1. Subscribers can tell the two groups apart only by that value.
            case "send_assign_gift":
            case "skill_pk_10_times":
            case "send_gift_3_users":
            case "receive_gift_3_users":
            case "in_anchorroom_10_mins":
            case "addup_cost_1000_coins":
            case "in_room_speak_once":
            case "send_world_msg_once":
            case "share_room_once":
                org.greenrobot.eventbus.EventBus.getDefault().post(new ForwardRoomBeanEvent(2));
                break;
            case "charge_in_once":
                RouteNavigator.navigateToMyCoin();
                break;
            case "addlike_10_dynamics":
                RouteNavigator.navigateToMainPage(2);
                break;
            case "first_have_person_car":
                RouteNavigator.navigateToMyCar();
                break;
            case "join_anyone_family":
                RouteNavigator.navigateToFamily();
                break;
            case "in_partyroom_5_mins":
                //在派对房停留5分钟
                org.greenrobot.eventbus.EventBus.getDefault().post(new ForwardRoomBeanEvent(1));
                break;
            case "first_activate_headframe":
                RouteNavigator.navigateToBackPack();
                break;
            case "finish_modify_user_info":
                // Opens the current user's own home page, using the uid held in AppState.
                RouteNavigator.navigateToUserHome(AppState.getInstance().getUid());
                break;
            // The 3-friend and 10-friend tasks share one destination, as do the two grade-level
            // tasks below.
            case "have_add_3_friends":
                RouteNavigator.navigateToAddFriend();
                break;
            case "have_add_10_friends":
                RouteNavigator.navigateToAddFriend();
                break;
            case "level_up_reach_5_grade":
                RouteNavigator.navigateToMyGrade();
                break;
            case "level_up_reach_15_grade":
                RouteNavigator.navigateToMyGrade();
                break;
            case "finish_all_newbie_tasks":
                // This task has no screen of its own, so the toast only tells the user how it
                // completes.
                ToastUtil.showToast("完成其他新手任务后该任务自动完成");
                break;
            case "level_up_anyone_skill":
                RouteNavigator.navigateToSkillInfo();
                break;
            case "collect_3_treasure_box":
                // Listed but takes no action, the same as an unknown key.
                break;
            case "user_sign_today_once":
                // Sign-in posts a ChangTagEvent with no payload instead of navigating anywhere.
                org.greenrobot.eventbus.EventBus.getDefault().post(new ChangTagEvent());
                break;
        }
    }
}
