/*
 * Bottom-sheet dialog for reporting one chat message. It shows the sender's name and the message
 * text taken from its arguments, and lists fixed reason labels in a three-column grid whose first
 * label starts selected. On submit it sends the target uid, room id, message text and the
 * adapter's selected reason. A code 0 reply closes the dialog with a toast, and any other code
 * shows the server's message.
 */
package com.melvotix.voice.dialog;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.voice.R;
import com.melvotix.voice.adapter.ReportMsgAdapter;
import com.melvotix.voice.api.VoiceRoomApi;
import com.melvotix.voice.bean.ReportMsgBean;

import java.util.ArrayList;
import java.util.List;

public class ReportUserMsgDialogment extends AbsDialogFragment implements View.OnClickListener {
    private String targetUid;
    private String roomId;
    /**
     * The reported message text. It is both shown and sent with the report.
     */
    private String content;
    private String targetName;
    private TextView nameView;
    private TextView contentView;
    private RecyclerView recyclerView;
    private ReportMsgAdapter adapter;



    @Override
    protected int getLayoutId() {
        return R.layout.dialog_report_user_msg;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Pins the window to the bottom at full width and content height, sliding it up from
        // below.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.bottomToTopAnim);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments no text is shown, no grid is filled and submit has no listener.
        if (bundle == null) {
            return;
        }
        targetUid = bundle.getString("toUid");
        targetName = bundle.getString("toName");
        roomId = bundle.getString("room_id");
        content=bundle.getString("toConent");
        nameView=(TextView)findViewById(R.id.tv_name);
        contentView=(TextView)findViewById(R.id.tv_content);
        // String concatenation turns a missing name into "null: ".
        nameView.setText(targetName+": ");
        contentView.setText(content);

        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        //开始布局
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,3,GridLayoutManager.VERTICAL,false));
        adapter=new ReportMsgAdapter(mContext,buildReportItems());
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!canClick()){
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_submit) {
            // The reason is read from the adapter at click time, so the latest selection is the
            // one sent.
            VoiceRoomApi.setReportMsg(targetUid, roomId, content, adapter.getSelectedContent(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // A non-zero code keeps the dialog open and shows the server's message
                    // instead.
                    if (code==0){
                        ToastUtil.showToast("举报成功");
                        ReportUserMsgDialogment.this.dismiss();
                    }else {
                        ToastUtil.showToast(msg);
                    }
                }
            });
        }
    }


    /**
     * Builds the labels in grid order. The boolean marks the initial selection, and only the first
     * label has it set.
     */
    public List<ReportMsgBean> buildReportItems(){
        List<ReportMsgBean> list=new ArrayList<>();
        ReportMsgBean bean=new ReportMsgBean("推销广告",true);
        list.add(bean);
        ReportMsgBean bean2=new ReportMsgBean("谩骂攻击",false);
        list.add(bean2);
        ReportMsgBean bean3=new ReportMsgBean("诈骗",false);
        list.add(bean3);
        ReportMsgBean bean4=new ReportMsgBean("淫秽色情",false);
        list.add(bean4);
        ReportMsgBean bean5=new ReportMsgBean("侵犯隐私",false);
        list.add(bean5);
        ReportMsgBean bean6=new ReportMsgBean("刷屏",false);
        list.add(bean6);
        ReportMsgBean bean7=new ReportMsgBean("政治敏感",false);
        list.add(bean7);
        ReportMsgBean bean8=new ReportMsgBean("其他",false);
        list.add(bean8);
        return list;
    }

    @Override
    protected boolean canCancel() {
        // The dialog can be dismissed by the user.
        return true;
    }


}
