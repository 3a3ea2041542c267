/*
 * Static helpers that each build, style and show a one-off Dialog for the voice room, reporting
 * the user's choice through a listener. The mic-position and background pickers are bottom sheets
 * holding a grid RecyclerView, and an adapter click in either one reports the choice and closes
 * the dialog. The mic-type, notice, hot-value and room-end dialogs use their own layouts with the
 * plain dialog style and no window changes. OnIndexSelectedListener carries an int choice and
 * OnVoiceBgSelectedListener a background string. Nothing is kept between calls, and every call
 * inflates a fresh dialog.
 */
package com.melvotix.voice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.bean.MicUserBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.voice.R;
import com.melvotix.voice.adapter.ChooseBgAdapter;
import com.melvotix.voice.adapter.ChooseMicPosAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *  语音房间弹窗
 */

public class VoiceDialogs {

    /**
     * 选择坑位 弹窗
     */
    public static void showChooseMicPosDialog(Context context, String title, List<MicUserBean>data, final int posMode, final OnIndexSelectedListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog2);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_choose_mic_pos, null);
        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView titleView = (TextView) v.findViewById(R.id.tv_name);
        titleView.setText(title);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        // posMode 3 lays the positions out in two columns; every other mode uses three.
        recyclerView.setLayoutManager(new GridLayoutManager(context, posMode == 3 ? 2 : 3, GridLayoutManager.VERTICAL, false));
        List<String> mList=new ArrayList<>();
        // Builds one entry per bean, in order: the bean's id when it is non-empty and not "0",
        // otherwise "0", so empty and "0" ids map to the same placeholder. For example ids ["12",
        // "", "0"] give ["12", "0", "0"].
        for (int i = 0; i < data.size(); i++) {
            MicUserBean micUserBean = data.get(i);
            if(!TextUtils.isEmpty(micUserBean.getId())&&!micUserBean.getId().equals("0")){
                mList.add(micUserBean.getId());
            }else{
                mList.add("0");
            }
        }
        // In posMode 2 the first seat is left out of the grid, so data must then hold at least one
        // bean, since removing from an empty list throws.
        if(posMode==2){
            mList.remove(0);
        }
        ChooseMicPosAdapter adapter = new ChooseMicPosAdapter(context, mList);
        adapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(String bean, int position) {
                if (listener != null) {
                  // Adds back the seat dropped in posMode 2, so the listener gets an index into
                  // data: with 9 beans the grid shows 8, and tapping grid position 0 reports 1.
                  // Other modes report the grid position unchanged.
                  listener.onIndexSelected(posMode == 2 ? position+1 : position);
                }
                dialog.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        // Window attributes are set after setContentView and before show, making the sheet full
        // width, content height and bottom aligned, with the slide-up animation.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.bottomToTopAnim);
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * 查看消息 提示
     */
    public static void showLiveNoticeDialog(Context context, String content) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_live_notice);
        // Back press and an outside touch both close it, and no buttons are wired here.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView contentView = dialog.findViewById(R.id.content);
        contentView.setText(content);

        dialog.show();
    }

    public static void showHotValueDialog(Context context) {
        // Only shows the static layout; it reports nothing and closes on back or an outside touch.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_hot_value);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 选择麦位类型 弹窗
     */
    public static void showChooseMicTypeDialog(Context context, int status, final OnIndexSelectedListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_choose_mic_type);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        final CheckBox cb1 = dialog.findViewById(R.id.cb1);
        final CheckBox cb2 = dialog.findViewById(R.id.cb2);
        // The initial state is set before the change listeners are attached, so it fires no
        // callbacks: status 0 checks cb2, and any other status checks cb1.
        if (status == 0) {
            cb2.setChecked(true);
            cb1.setChecked(false);
        } else {
            cb1.setChecked(true);
            cb2.setChecked(false);
        }
        dialog.findViewById(R.id.btn_cb1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row buttons only check their own box; unchecking the other box happens in
                // the change listeners below.
                cb1.setChecked(true);
            }
        });
        dialog.findViewById(R.id.btn_cb2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb2.setChecked(true);
            }
        });
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps exactly one box checked. The pair does not recurse without end, because
                // setChecked notifies only when the state changes: checking cb1 unchecks cb2,
                // whose listener then sets cb1 to true, which it already is.
                cb2.setChecked(!isChecked);
            }
        });
        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cb1.setChecked(!isChecked);
            }
        });
        TextView btnConfirm = dialog.findViewById(R.id.btn_confirm);
        TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports 1 when cb1 is checked and 0 when cb2 is, matching the status mapping
                    // used for the initial state.
                    listener.onIndexSelected(cb1.isChecked() ? 1 : 0);
                }
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel, back and an outside touch all close the dialog without calling the
                // listener.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public interface OnIndexSelectedListener {
        void onIndexSelected(int index);
    }


    /**
     * 选择 背景图 弹窗
     */
    public static void showChooseVoiceBgDialog(Context context, final OnVoiceBgSelectedListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog2);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_choose_voice_bg, null);
        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));

        // The choices come from the app config's voice room thumbnail list, and the adapter click
        // passes the chosen string itself to the listener.
        List<String> list = AppState.getInstance().getConfig().getVoiceroom_thumb_list();
        ChooseBgAdapter adapter = new ChooseBgAdapter(context, list);
        adapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(String bean, int position) {
                if (listener != null) {
                    listener.onBgSelected(bean);
                }
                dialog.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.bottomToTopAnim);
        window.setAttributes(params);
        dialog.show();
    }

    public interface OnVoiceBgSelectedListener {
        void onBgSelected(String bg);
    }

    public static void showVoiceRoomEndDialog(Context context, int anchorType, final OnIndexSelectedListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_voice_room_end);
        dialog.setCancelable(true);
        // An outside touch does not close this dialog, but back still does, and in that case the
        // listener is not called.
        dialog.setCanceledOnTouchOutside(false);
        TextView msgView = dialog.findViewById(R.id.tv);
        // anchorType 1 selects the first message; any other value selects the second.
        if (anchorType == 1) {
            msgView.setText("派对房已关闭");
        } else {
            msgView.setText("主持房已关闭");
        }
        dialog.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then always reports index 0; the value carries no choice and
                // only signals that the user acknowledged.
                dialog.dismiss();
                if (listener != null) {
                    listener.onIndexSelected(0);
                }
            }
        });
        dialog.show();
    }

}
