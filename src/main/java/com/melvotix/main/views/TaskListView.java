/*
 * Shows one task tab: daily tasks with rows of day and week activity rewards when taskType is 1,
 * and newbie tasks otherwise. loadData fetches the full task info, and bindTasks fills the
 * adapters; consumeFirstRun() gates bindTasks and markChanged reopens it. Tapping an unfinished
 * task dispatches its tag as an event or opens the treasure-box dialog, while tapping a finished
 * one claims its reward, and the host is told through OnTaskActionListener so it can refresh.
 * Activity rewards are claimed row by row and marked received in the matching adapter.
 */
package com.melvotix.main.views;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.bean.CurBoxInfo;
import com.melvotix.common.dialog.TreasureDialogment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.util.TreasureManager;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.activity.TaskListActivity;
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.adapter.TaskActiveAdapter;
import com.melvotix.main.adapter.TaskItemAdapter;
import com.melvotix.main.bean.TaskInfoBean;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.e.TaskEventDispatcher;

public class TaskListView extends ToggleView implements OnItemClickListener<TaskInfoBean.TaskDTO>, TaskActiveAdapter.OnTaskActiveListener {
    private RecyclerView recyclerView;
    private TaskItemAdapter adapter;
    private TaskActiveAdapter dayActiveAdapter;
    private TaskActiveAdapter weekActiveAdapter;
    private int taskType;
    private OnTaskActionListener refreshListener;

    public TaskListView(Context context, ViewGroup parentView, int taskType) {
        super(context, parentView, taskType);
    }

    @Override
    protected void handleArgs(Object... args) {
        super.handleArgs(args);
        // initViews and bindTasks both branch on taskType, so both rely on it being read here from
        // the first extra constructor argument.
        this.taskType = (int) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_task_item_list;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new TaskItemAdapter(mContext, taskType);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // 每日任务页上方是日、周活跃度奖励（is_day_week 1 日，2 周）
        if (taskType == 1) {
            findViewById(R.id.ll_active).setVisibility(View.VISIBLE);
            dayActiveAdapter = new TaskActiveAdapter(mContext, 1);
            weekActiveAdapter = new TaskActiveAdapter(mContext, 2);
            setActiveList((RecyclerView) findViewById(R.id.rv_day_active), dayActiveAdapter);
            setActiveList((RecyclerView) findViewById(R.id.rv_week_active), weekActiveAdapter);
        }
    }

    /**
     * Activity rows scroll horizontally and report taps back to this view through onTaskClick.
     */
    private void setActiveList(RecyclerView activeView, TaskActiveAdapter activeAdapter) {
        activeView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        activeAdapter.setOnTaskActiveListener(this);
        activeView.setAdapter(activeAdapter);
    }

    @Override
    public void loadData() {
        // Only a zero code with a non-empty info array is bound; any failure leaves the current
        // list as it is.
        ServerApi.getUserTaskList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    bindTasks(JSON.parseObject(info[0], TaskInfoBean.class));
                }
            }
        });
    }

    public void bindTasks(TaskInfoBean bean) {
        // Skipped unless consumeFirstRun() returns true; the adapter from initViews must already
        // exist.
        if (!consumeFirstRun()) {
            return;
        }
        adapter.resetItems(taskType == 1 ? bean.getDaily() : bean.getNewbie());
        // The day and week adapters exist only when taskType is 1, and this same check guards
        // their use.
        if (taskType == 1) {
            ((TextView) findViewById(R.id.tv_day_active)).setText(String.format(ResUtil.getString(R.string.task_day_active), bean.getCurDailyActive()));
            ((TextView) findViewById(R.id.tv_week_active)).setText(String.format(ResUtil.getString(R.string.task_week_active), bean.getCurWeekActive()));
            dayActiveAdapter.resetItems(bean.getDailyActive());
            weekActiveAdapter.resetItems(bean.getWeekActive());
        }
    }

    @Override
    public void onTaskClick(TaskInfoBean.ActiveDTO bean, final int position, final int type) {
        // type is the activity row code, 1 for day and 2 for week, and after a zero response it
        // selects which adapter marks the item at position as received.
        ServerApi.takeActiveBonus(type, bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    (type == 1 ? dayActiveAdapter : weekActiveAdapter).markReceived(position);
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    public void onItemClick(TaskInfoBean.TaskDTO taskItemBean, int position) {
        // Status "0" means unfinished and "1" means claimable; a null item, an empty status or any
        // other status is ignored.
        if (taskItemBean == null || TextUtils.isEmpty(taskItemBean.getStatus())) {
            return;
        }
        if (taskItemBean.getStatus().equals("0")) {
            // 未完成
            if (!TextUtils.isEmpty(taskItemBean.getTaskTag()) && taskItemBean.getTaskTag().equals("collect_3_treasure_box")) {
                // The treasure-box task opens the box dialog instead of dispatching an event or
                // notifying the host.
                showTreasureDialog();
                return;
            }
            // Every other unfinished task dispatches its tag as an event; then the sign-in tag
            // asks the host for onSignTask and any other non-empty tag for onOtherTask, while an
            // empty tag triggers no callback.
            TaskEventDispatcher.dispatchTaskEvent(taskItemBean.getTaskTag());

            if (!TextUtils.isEmpty(taskItemBean.getTaskTag())) {
                if (taskItemBean.getTaskTag().equals("user_sign_today_once")) {
                    if (refreshListener != null) {
                        refreshListener.onSignTask();
                    }
                } else {
                    if (refreshListener != null) {
                        refreshListener.onOtherTask();
                    }
                }
            }
        } else if (taskItemBean.getStatus().equals("1")) {
            // Claiming shows the default loading dialog while the request runs; on success the
            // host gets onSignTask, the same refresh path used for sign-in.
            ServerApi.getTaskReward(taskItemBean.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        if (refreshListener != null) {
                            refreshListener.onSignTask();
                        }
                    }
                    ToastUtil.showToast(msg);
                }

                @Override
                public Dialog createLoadingDialog() {
                    return DialogUtils.createDefaultLoadingDialog(mContext);
                }

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }
            });
        }
    }

    private void showTreasureDialog() {
        // Nothing is shown when there is no current box info.
        CurBoxInfo curBoxInfo = TreasureManager.getInstance().getCurBoxInfo();
        if (curBoxInfo == null) {
            return;
        }
        TreasureDialogment dialog = new TreasureDialogment();
        dialog.setBoxInfo(curBoxInfo);
        // mContext must be a TaskListActivity for this cast to work; the dialog is added to that
        // activity's support fragment manager.
        dialog.show(((TaskListActivity) mContext).getSupportFragmentManager(), "TreasureDialogment");
    }

    public void setOnRefreshListener(OnTaskActionListener listener) {
        refreshListener = listener;
    }

    /**
     * Sets the inherited firstRun flag so that the next bindTasks call refills the lists.
     */
    public void markChanged() {
        this.firstRun = true;
    }

    public interface OnTaskActionListener {
        void onSignTask();

        void onOtherTask();
    }
}
