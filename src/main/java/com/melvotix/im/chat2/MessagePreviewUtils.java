/*
 * Produces the one-line preview text for an IM SDK message. A text message gives its own text,
 * image and sound messages give fixed labels, and a custom message is parsed as JSON with its
 * "method" field mapped to a bracketed label. A null message, bad JSON, or a custom message whose
 * method is missing or unrecognised gives an empty string, as does any other element type.
 * ImManager.getMessageText uses this for previews.
 */
package com.melvotix.im.chat2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.text.SimpleDateFormat;

public class MessagePreviewUtils {
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

    public static String getPreviewText(V2TIMMessage message) {
        String text = "";
        if (message == null) {
            return text;
        }
        // Each recognised custom method returns its label directly; the other cases set text and
        // break to the final return.
        int type = message.getElemType();
        switch (type) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                text =  message.getTextElem().getText();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                String jsonData = getCustomData(message);
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        JSONObject json = JSON.parseObject(jsonData);
                        // Only "method" decides the label; other JSON fields are ignored. Example:
                        // {"method":"sendgift"} gives "[礼物]".
                        String event = json.getString("method");

                        if (!TextUtils.isEmpty(event)) {
                            // Comparisons are exact and case-sensitive. Two pairs share a label:
                            // joinFamilyMsg and familyMemberLeave, and isAuthSuccessMsg and
                            // realAuthSuccessMsg.
                            if (event.equals("sendDress")) {
                                return "[饰品]";
                            } else if (event.equals("sendgift")) {
                                return "[礼物]";
                            } else if (event.equals("sendPKResult")) {
                                return "[技能]";
                            } else if (event.equals("sysChargeFinishNotice")) {
                                return "[充值]";
                            } else if (event.equals("sysChargeProfitNotice")) {
                                return "[收益]";
                            }else if (event.equals("user_level_up_notice")) {
                                return "[等级升级]";
                            }else if (event.equals("peerage_level_up_notice")) {
                                return "[爵位升级]";
                            }else if (event.equals("sendSystemNotice")) {
                                return "[系统消息]";
                            }else if (event.equals("dismiss_family_sys_notice")) {
                                return "[家族解散]";
                            }else if (event.equals("giveUserReward")) {
                                return "[领取奖励]";
                            }else if (event.equals("joinFamilyMsg")) {
                                return "[家族审核消息]";
                            }else if (event.equals("familyMemberLeave")) {
                                return "[家族审核消息]";
                            }else if (event.equals("isAuthSuccessMsg")) {
                                return "[审核消息]";
                            }else if (event.equals("realAuthSuccessMsg")) {
                                return "[审核消息]";
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are logged and fall through to the break, so the preview
                        // stays "".
                        e.printStackTrace();
                    }
                }
                // Reaching here means no method matched, so text is still "".
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                text =   "[图片]";
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                text = "[语音]";
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * 获得自定义数据
     *
     */
    private static String getCustomData(V2TIMMessage v2TIMMessage) {
        // Returns null for a null message, a non-custom element, a missing element or missing
        // data; the bytes are decoded with the platform default charset.
        if (v2TIMMessage == null) {
            return null;
        }
        if (v2TIMMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return null;
        }
        V2TIMCustomElem customElem = v2TIMMessage.getCustomElem();
        if (customElem == null) {
            return null;
        }
        if (customElem.getData() == null) {
            return null;
        }
        String data=new String(customElem.getData());
        return data;
    }
}
