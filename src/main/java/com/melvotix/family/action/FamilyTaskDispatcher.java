/*
 * Turns a family task tag into a shortcut. Build tags open the family build screen, one pair of
 * tags posts a ForwardRoomBeanEvent on the default EventBus, the shop tag opens the family mall
 * and the daily sign tag opens the task list, while every other tag does nothing.
 */
package com.melvotix.family.action;

import android.text.TextUtils;

import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.event.ForwardRoomBeanEvent;

import org.greenrobot.eventbus.EventBus;

public class FamilyTaskDispatcher {


    public static void handleAction(String taskTag, String famId) {
        // This check also guards the string switch, which would throw NullPointerException on a
        // null tag.
        if (TextUtils.isEmpty(taskTag)) {
            return;
        }
        switch (taskTag) {
            case "build_3_count":
            case "build_7_count":
                RouteNavigator.navigateToFamilyBuild(famId);
                break;
            case "give_out_5_skills_pk":
            case "recevie_3_coin_gift":
                EventBus.getDefault().post(new ForwardRoomBeanEvent(2));
                break;
            case "exchange_family_shop":
                RouteNavigator.navigateToFamilyMall(famId);
                break;
            case "family_user_daily_sign":
                RouteNavigator.navigateToTaskList();
                break;
            // these tasks have no shortcut action
            case "in_family_room_5_min":
            case "take_up_box":
            case "in_family_room_talk":
            default:
                break;
        }
    }
}
