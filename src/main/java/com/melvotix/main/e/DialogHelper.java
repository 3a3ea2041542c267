/*
 * Builds and shows the main module's modal dialogs: a peerage card, a cash-out confirm step and
 * its result, a make-up sign-in prompt, a sign-in reward, an unowned-title notice and an exchange
 * confirmation. Every public method creates a fresh Dialog, sets one layout, fills its views from
 * the arguments, wires buttons to dismiss it and shows it, and nothing is kept between calls. The
 * cash and exchange dialogs call ServerApi. On code 0 they parse the first info entry as JSON and
 * push the new value into the hosting activity, so the Context passed in must be that activity.
 * showCashConfirmDialog hands its outcome to showCashResultDialog, and both use the same layout
 * but reveal different sections of it.
 */
package com.melvotix.main.e;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.TitleBean;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.custom.MyRelativeLayout3;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.PeerageResources;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.activity.MyBalanceActivity;
import com.melvotix.main.activity.MyPurpleDiamondActivity;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.CashBean;
import com.melvotix.main.bean.MyBalanceBean;
import com.melvotix.main.bean.MyPeerageBean;

/**
 * Holds only static methods and no fields, so calls never affect one another.
 */
public class DialogHelper {


    /**
     * With a null peerage the dialog still opens with the layout's default texts, and the know
     * button gets no listener, so only back or an outside touch closes it.
     */
    public  static void  showPeerageDialog(Context context, MyPeerageBean peerage){
        //勋位弹窗
        Dialog dialog = new Dialog(context, com.melvotix.common.R.style.dialog);
        dialog.setContentView(R.layout.dialog_peerage);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView img_title = dialog.findViewById(R.id.img_title);
        TextView tvDay = dialog.findViewById(R.id.tv_day);
        if (peerage != null) {
            TextView tvName = dialog.findViewById(R.id.tv_name);
            ImageView imgPeerage = dialog.findViewById(R.id.img_peerage);
            tvName.setText(peerage.getLevelname());
            // The day count gets a fixed suffix, so 30 days shows as "30天称号".
            tvDay.setText(peerage.getDays() + "天称号");
            // The title image comes from AppState's title lookup keyed by the car id. A miss uses
            // INVISIBLE, so the image keeps its space in the layout.
            TitleBean bean=  AppState.getInstance().getTitle(peerage.getCarId());
            if (bean!= null){
                img_title.setVisibility(View.VISIBLE);
                ImageLoader.loadImageAuto(context,bean.getImgLight(),img_title);
            }else {
                img_title.setVisibility(View.INVISIBLE);
            }
            // The icon lookup takes the level as a string, so an int level of 3 is passed as "3".
            imgPeerage.setImageResource(PeerageResources.getIconRes(String.valueOf(peerage.getLevel())));
            dialog.findViewById(R.id.know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Confirming sends the cash request and closes this dialog at once, before the server answers.
     * The reply then opens a result dialog or a toast. The confirm section is revealed and wired
     * only when b is non-null, but the cancel button is wired either way.
     */
    public static void showCashConfirmDialog(Context c, CashBean b,String accountId) {
        Dialog d = new Dialog(c, com.melvotix.common.R.style.dialog);
        d.setContentView(R.layout.dialog_is_cash);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        // The same layout also holds success and fail sections, and this step reveals only the
        // confirm one.
        MyRelativeLayout3 layout1 = d.findViewById(R.id.cash_confirm);
        if (b != null) {
            layout1.setVisibility(View.VISIBLE);
            TextView view = d.findViewById(R.id.confirm_coin);
            TextView view1 = d.findViewById(R.id.confirm_money);
            // Both amounts get a ¥ prefix, so a coin value of 100 shows as ¥100.
            view.setText("¥" + b.getCoin());
            view1.setText("¥" +b.getMoney());
            d.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null accountId is sent as 0. Otherwise it and b.getId() must be
                    // numeric strings, or parseInt throws NumberFormatException.
                    ServerApi.doCash(accountId != null ? Integer.parseInt(accountId):0,Integer.parseInt(b.getId()), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // Code 0 parses info[0] as a JSON object, so info needs at least one
                            // element. A missing or empty balance field skips the activity update,
                            // but the success dialog is still shown.
                            if (code == 0) {
                                JSONObject object = JSON.parseObject(info[0]);
                                String balance = object.getString("balance");
                                if (!TextUtils.isEmpty(balance)) {
                                    ((MyBalanceActivity)c).setBalance(balance);
                                }
                                // The result appears in a new dialog, because the confirm dialog
                                // was already dismissed when the request was sent.
                                showCashResultDialog(c,b,true);
                            } else if (code== 1009){
                                // 1009 显示兑换失败弹窗
                                showCashResultDialog(c,b,false);
                            }else {
                                // Any code other than 0 or 1009 only shows the server message as a
                                // toast, with no result dialog.
                                ToastUtil.showToast(msg);
                            }
                        }
                    });
                    // The dismiss runs right after the request is queued, so the callback always
                    // arrives with this dialog already closed.
                    d.dismiss();
                }
            });
        }
        d.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }
    //兑换结果
    public static void  showCashResultDialog(Context c, CashBean b, Boolean success){
        // Builds a second dialog from the cash layout. true reveals the success section with the
        // same ¥ amounts, false reveals the fail section, and a null b leaves both hidden.
        Dialog d = new Dialog(c, com.melvotix.common.R.style.dialog);
        d.setContentView(R.layout.dialog_is_cash);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        MyRelativeLayout3 layout1 = d.findViewById(R.id.cash_success);
        MyRelativeLayout3 layout2 = d.findViewById(R.id.cash_fail);
        if (b != null) {
            if (success){
                layout1.setVisibility(View.VISIBLE);
                TextView view = d.findViewById(R.id.success_coin);
                TextView view1 = d.findViewById(R.id.success_money);
                view.setText("¥" + b.getCoin());
                view1.setText("¥" + b.getMoney());
            }else {
                layout2.setVisibility(View.VISIBLE);
            }
        }
        // Both know buttons are wired whichever section is visible, so either one closes the
        // dialog.
        d.findViewById(R.id.fail_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.findViewById(R.id.success_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }
    //补签弹窗
    public static void showPatchDayDialog(Context context, String coin,DialogUtils.ConfirmListener listener){
        // Make-up sign-in prompt. coin is shown exactly as passed, with no formatting. Confirm
        // dismisses first and then calls the listener with this dialog and an empty string, so the
        // listener receives a dialog that is already closed. Cancel only dismisses and never
        // reaches the listener.
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_patch_day);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        DrawableTextView tvCoin = dialog.findViewById(R.id.coin);
        tvCoin.setText(coin);
        // The button ids come from the common module's R, while the layout, style and coin view
        // come from this module's R.
        TextView btn_confirm = dialog.findViewById(com.melvotix.common.R.id.btn_confirm);
        TextView btn_cancel = dialog.findViewById(com.melvotix.common.R.id.btn_cancel);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm(dialog,"");
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //签到成功弹窗
    public static void showSignInSuccessDialog(Context context,String type,int resId,String image,String num){
        // Reward popup after a sign-in, using this module's dialog style rather than the common
        // one.
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_sign_in_success);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView iv = dialog.findViewById(R.id.iv);
        // Type "5" loads image as a URL. Any other non-empty type shows resId. A null or empty type
        // leaves the layout's own image.
        if (!TextUtils.isEmpty(type)){
            if (type.equals("5")){
                ImageLoader.loadImage(context,image,iv);
            }else {
                iv.setImageResource(resId);
            }
        }
        TextView tvNum = dialog.findViewById(R.id.tv_num);
        // num is shown after an "x", so "3" becomes "x3". A null num shows as "xnull".
        tvNum.setText("x"+ num);
        TextView btn_confirm = dialog.findViewById(com.melvotix.common.R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A non-null bean takes priority. Otherwise a non-empty id is looked up in AppState, and a
     * miss hides the image and clears the text. With a null bean and a null or empty id, the
     * layout's defaults stay as they are.
     */
    public static void showTitleNoHaveDialog(Context context, TitleBean bean,String id) {
        //称号未拥有弹窗
        Dialog dialog = new Dialog(context, com.melvotix.common.R.style.dialog);
        dialog.setContentView(R.layout.dialog_title_no_have);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView imgTitle = dialog.findViewById(R.id.img_title);
        TextView tvAccess = dialog.findViewById(R.id.tv_access);
        if (bean != null) {
            // Unlike the id branch, this path does not change the image's visibility and relies on
            // the layout's own setting.
            ImageLoader.loadImageAuto(context,bean.getImgLight(),imgTitle);
            tvAccess.setText(bean.getDes());
        } else if (id!= null && !id.isEmpty()){
            TitleBean resBean=  AppState.getInstance().getTitle(id);
            if (resBean != null){
                imgTitle.setVisibility(View.VISIBLE);
                ImageLoader.loadImageAuto(context,resBean.getImgLight(),imgTitle);
                tvAccess.setText(resBean.getDes());
            }else {
                imgTitle.setVisibility(View.INVISIBLE);
                tvAccess.setText("");
            }
        }
        dialog.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    //兑换弹窗
    public static void showExchangeDialog(Context c, MyBalanceBean b,int type) {
        // type chooses the target: 1 sends the balance field to MyBalanceActivity, 2 sends the
        // purple field to MyPurpleDiamondActivity, and any other value only toasts success. c must
        // be the matching activity, or the cast throws ClassCastException.
        Dialog d = new Dialog(c, com.melvotix.common.R.style.dialog);
        d.setContentView(R.layout.dialog_change);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        if (b != null) {
            d.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // b's id must be a numeric string, or parseInt throws NumberFormatException.
                    // Unlike the cash flow, this dialog stays open until the server replies.
                    ServerApi.setExchange(Integer.parseInt(b.getId()), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                ToastUtil.showToast("兑换成功");

                                // Unlike the cash flow, the field is passed on without an empty
                                // check, so a missing field reaches the activity as null.
                                JSONObject object = JSON.parseObject(info[0]);
                                if (type==1){
                                    ((MyBalanceActivity)c).setBalance(object.getString("balance"));
                                }else if (type==2){
                                    ((MyPurpleDiamondActivity)c).setPurpleBalance(object.getString("purple"));
                                }
                            } else {
                                ToastUtil.showToast(msg);
                            }
                            // Runs for success and error codes alike, so any server reply closes
                            // the dialog.
                            d.dismiss();
                        }
                    });
                }
            });
        }
        d.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }

}
