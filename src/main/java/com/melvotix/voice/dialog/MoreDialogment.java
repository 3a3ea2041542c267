/*
 * Builds the top-anchored panel of extra actions for a voice room from the LiveEnterBean passed in
 * the arguments under "live_enter_bean". It shows the room title, id and label, offers label
 * buttons to the owner of a type 1 room, and fills a four-column grid of function items chosen by
 * ownership, room type and user type. Tapping a grid item dismisses the panel and then opens
 * another screen or dialog, or reports an integer code with optional data to the ActionListener.
 * Label, mic-mode and cover changes go to VoiceRoomApi first and reach the listener only when the
 * server answers with code 0. setActionListener has to be called before the user taps anything,
 * because each report is skipped while the listener is null.
 */
package com.melvotix.voice.dialog;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.bean.LiveEnterBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ClickUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.voice.R;
import com.melvotix.voice.activity.TreasuryActivity;
import com.melvotix.voice.adapter.MoreFunctionAdapter;
import com.melvotix.voice.api.VoiceRoomApi;
import com.melvotix.voice.bean.MoreFunctionBean;

import java.util.ArrayList;
import java.util.List;

public class MoreDialogment extends AbsDialogFragment implements View.OnClickListener, OnItemClickListener<MoreFunctionBean> {
    /**
     * Room data read from the arguments in onActivityCreated; most handlers below read its room id
     * from it.
     */
    private LiveEnterBean enterBean;
    private RecyclerView functionList;
    private TextView uidView;
    private TextView typeView;
    private TextView titleView;
    /**
     * Copied from enterBean.getType(). getFunctionList switches on the values 1, 2 and 3, and only
     * the value 1 together with ownership enables the label buttons.
     */
    private int roomType;
    private String roomLabel;
    private boolean isOwner;
    /**
     * Compared against 51 in getFunctionList to decide whether a non-owner in a type 3 room also
     * gets the room_function_14 item.
     */
    private int userType;
    /**
     * Receives the result codes sent by this panel: 1 for mic mode with the mode number as text, 2
     * for a label with the new label, 3 for a cover with the chosen background; 4 to 10 are sent
     * with null data from onItemClick.
     */
    private ActionListener listener;
    /**
     * Label markers in the same order as typeLabels, so index i marks typeLabels[i].
     */
    private ImageView[] typeIcons;

    /**
     * Label strings sent to the server by changeRoomType. Their order must match the button
     * indices in onClick and the icon order in typeIcons, and onActivityCreated matches the
     * current label against the same four strings.
     */
    final String[] typeLabels = new String[]{"闲聊", "情感", "交友", "游戏"};

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_more;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog_full;
    }

    /**
     * Lays the panel out under the status bar at full width and content height, pinned to the top
     * and animated with the top-to-bottom style.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.TopToBottomAnim);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments, or without the enter bean, the method returns before any view is
        // bound, so the layout shows no title, label listeners or function grid.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        enterBean = bundle.getParcelable("live_enter_bean");
        if (enterBean == null) {
            return;
        }
        roomType = enterBean.getType(); // 房间类型
        // Ownership compares the room's uid with the signed-in uid from AppState. Together with
        // roomType, this flag decides both the label row and the grid contents.
        isOwner = enterBean.getUid().equals(AppState.getInstance().getUid()); // 是否是自己的房间
        userType = enterBean.getUsertype();
        // Only the owner of a type 1 room can change the label; for everyone else the button row
        // and the label title and value are hidden.
        if (isOwner && roomType == 1) {
            findViewById(R.id.btn_type_chat).setOnClickListener(this);
            findViewById(R.id.btn_type_emotion).setOnClickListener(this);
            findViewById(R.id.btn_type_friend).setOnClickListener(this);
            findViewById(R.id.btn_type_game).setOnClickListener(this);
        } else {
            findViewById(R.id.ll_type).setVisibility(View.GONE);
            findViewById(R.id.tv_type_title).setVisibility(View.GONE);
            findViewById(R.id.tv_type).setVisibility(View.GONE);
        }
        titleView = (TextView) findViewById(R.id.tv_title);
        typeView = (TextView) findViewById(R.id.tv_type);
        uidView = (TextView) findViewById(R.id.tv_uid);
        typeIcons = new ImageView[4];
        typeIcons[0] = (ImageView) findViewById(R.id.iv_type_chat);
        typeIcons[1] = (ImageView) findViewById(R.id.iv_type_emotion);
        typeIcons[2] = (ImageView) findViewById(R.id.iv_type_friend);
        typeIcons[3] = (ImageView) findViewById(R.id.iv_type_game);
        titleView.setText(enterBean.getTitle());
        uidView.setText("ID: " + enterBean.getRoomId());
        roomLabel = enterBean.getLabel();
        // An empty or missing label leaves the label text and all four markers untouched. A label
        // that matches none of the four strings is shown as text with no marker.
        if (!TextUtils.isEmpty(roomLabel)) {
            typeView.setText(roomLabel);
            switch (roomLabel) {
                case "闲聊":
                    typeIcons[0].setVisibility(View.VISIBLE);
                    break;
                case "情感":
                    typeIcons[1].setVisibility(View.VISIBLE);
                    break;
                case "交友":
                    typeIcons[2].setVisibility(View.VISIBLE);
                    break;
                case "游戏":
                    typeIcons[3].setVisibility(View.VISIBLE);
                    break;
            }
        }
        functionList = (RecyclerView) findViewById(R.id.rv_function);
        // Four columns. For example, the owner of a type 1 room gets six items (close, share,
        // three owner items, exit), which fill one full row and two cells of a second row.
        functionList.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        MoreFunctionAdapter functionAdapter = new MoreFunctionAdapter(mContext, getFunctionList(isOwner));
        functionAdapter.setOnItemClickListener(this);
        functionList.setAdapter(functionAdapter);
    }

    /**
     * Assembles items in display order: two common items, then role-dependent items, then exit
     * last. It reads roomType and userType from the fields, so it must run after onActivityCreated
     * sets them. Traced for a non-owner in a type 3 room with usertype 60: close, share,
     * room_function_13, room_function_14, report, exit, six items; with usertype 50 the
     * room_function_14 item is dropped, giving five. An owner whose roomType is not 1, 2 or 3 gets
     * only close, share and exit.
     */
    public List<MoreFunctionBean> getFunctionList(boolean isOwner) {
        List<MoreFunctionBean> list = new ArrayList<>();
        // 全部模式
        list.add(new MoreFunctionBean(R.mipmap.icon_live_close_room, ResUtil.getString(R.string.room_function_1)));
        list.add(new MoreFunctionBean(R.mipmap.icon_live_share, ResUtil.getString(R.string.room_function_4)));
        // 房主模式
        if (isOwner) {
            switch (roomType) {
                case 1:
                    list.add(new MoreFunctionBean(R.mipmap.icon_live_edit, ResUtil.getString(R.string.room_function_5)));
                    list.add(new MoreFunctionBean(R.mipmap.icon_live_bg,ResUtil.getString(R.string.room_function_6)));
                    list.add(new MoreFunctionBean(R.mipmap.icon_live_mic_type, ResUtil.getString(R.string.room_function_7)));
                    break;
                case 2:
                    list.add(new MoreFunctionBean(R.mipmap.icon_live_edit, ResUtil.getString(R.string.room_function_10)));
                    list.add(new MoreFunctionBean(R.mipmap.icon_live_bg, ResUtil.getString(R.string.room_function_11)));
                    list.add(new MoreFunctionBean(R.mipmap.icon_live_mic_type, ResUtil.getString(R.string.room_function_12)));
                    break;
                case 3:
                    list.add(new MoreFunctionBean(R.mipmap.icon_family_home, ResUtil.getString(R.string.room_function_13)));
                    list.add(new MoreFunctionBean(R.mipmap.icon_family_manager, ResUtil.getString(R.string.room_function_14)));
                    list.add(new MoreFunctionBean(R.mipmap.icon_family_recruit, ResUtil.getString(R.string.room_function_15)));
                    break;
            }
        }
        // 非房主
        else {
            // A non-owner in a type 2 room gets the room_function_10 item, and every non-owner
            // gets the report item just before exit.
            if (roomType == 2) {
                list.add(new MoreFunctionBean(R.mipmap.icon_live_edit, ResUtil.getString(R.string.room_function_10)));
            }
            if (roomType == 3) {
                list.add(new MoreFunctionBean(R.mipmap.icon_family_home, ResUtil.getString(R.string.room_function_13)));
                if (userType >= 51) {
                    list.add(new MoreFunctionBean(R.mipmap.icon_family_manager, ResUtil.getString(R.string.room_function_14)));
                }
            }
            list.add(new MoreFunctionBean(R.mipmap.icon_live_report, ResUtil.getString(R.string.room_function_9)));
        }
        list.add(new MoreFunctionBean(R.mipmap.icon_live_exit, ResUtil.getString(R.string.room_function_8)));
        return list;
    }

    @Override
    public void onItemClick(MoreFunctionBean bean, int position) {
        if (bean == null) {
            return;
        }
        switch (bean.getText()) {
            case "小金库":
                dismiss();
                TreasuryActivity.start(mContext, enterBean.getRoomId());
                break;
            case "上麦模式":
                dismiss();
                // The chooser starts at the room's current mic mode. The selected mode is sent to
                // the server and forwarded as code 1 only on success; otherwise the server message
                // is shown. These callbacks run after dismiss and touch only toasts and the
                // listener.
                VoiceDialogs.showChooseMicTypeDialog(mContext, enterBean.getUpMicMode(), new VoiceDialogs.OnIndexSelectedListener() {
                    @Override
                    public void onIndexSelected(int micMode) {
                        VoiceRoomApi.editRoomMicType(enterBean.getRoomId(), micMode, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if (code == 0) {
                                    ToastUtil.showToast("修改成功");
                                    if (listener != null) {
                                        listener.onResult(1, String.valueOf(micMode));
                                    }
                                }
                                if (code != 0) {
                                    ToastUtil.showToast(msg);
                                }
                            }
                        });
                    }
                });
                break;
            case "编辑派对":
            case "房间编辑":
                dismiss();
                if (listener != null) {
                    listener.onResult(4, null);
                }
                break;
            case "派对背景":
                dismiss();
                // Same flow as the mic mode: the picked background goes to editRoomCover and is
                // reported as code 3 only when the server returns 0.
                VoiceDialogs.showChooseVoiceBgDialog(mContext, new VoiceDialogs.OnVoiceBgSelectedListener() {
                    @Override
                    public void onBgSelected(String bg) {
                        VoiceRoomApi.editRoomCover(enterBean.getRoomId(), bg, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if (code == 0) {
                                    ToastUtil.showToast("修改成功");
                                    if (listener != null) {
                                        listener.onResult(3, bg);
                                    }
                                }
                                if (code != 0) {
                                    ToastUtil.showToast(msg);
                                }
                            }
                        });
                    }
                });
                break;
            case "分享":
                dismiss();
                if (listener != null) {
                    listener.onResult(10, null);
                }
                break;
            case "家族主页":
                dismiss();
                RouteNavigator.navigateToFamilyInfo(enterBean.getRoomId(), true);
                break;
            case "家族管理":
                dismiss();
                RouteNavigator.navigateToFamilyManager(enterBean.getRoomId());
                break;
            case "成员招募":
                dismiss();
                if (listener != null) {
                    listener.onResult(9, null);
                }
                break;
            case "收起房间":
                dismiss();
                if (listener != null) {
                    listener.onResult(6, null);
                }
                break;
            case "退出":
                dismiss();
                if (listener != null) {
                    listener.onResult(7, null);
                }
                break;
            case "房间详情":
                dismiss();
                if (listener != null) {
                    listener.onResult(8, null);
                }
                break;
            case "举报":
                dismiss();
                if (listener != null) {
                    listener.onResult(5, null);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // ClickUtils.canClick throttles repeated taps. Each button id maps to the same index in
        // typeLabels and typeIcons, and only the owner of a type 1 room has these listeners set.
        if (!ClickUtils.canClick())
            return;

        int id = v.getId();
        if (id == R.id.btn_type_chat) {
            changeRoomType(0);
        } else if (id == R.id.btn_type_emotion) {
            changeRoomType(1);
        } else if (id == R.id.btn_type_friend) {
            changeRoomType(2);
        } else if (id == R.id.btn_type_game) {
            changeRoomType(3);
        }
    }

    /**
     * 更改房间类型
     */
    public void changeRoomType(int index) {
        // index must be 0 to 3 to stay inside typeLabels. On code 0 the label text and marker
        // update in place and code 2 reports the new label; otherwise only the server message is
        // shown. Unlike the grid actions, this path does not dismiss the panel.
        VoiceRoomApi.editRoomLabel(enterBean.getRoomId(), typeLabels[index], new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ToastUtil.showToast("修改成功");
                    typeView.setText(typeLabels[index]);
                    showTypeIcon(index);
                    if (listener != null) {
                        listener.onResult(2, typeLabels[index]);
                    }
                }
                if (code != 0) {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    /**
     * Shows the marker at index and hides the other three; for example, index 2 leaves only the
     * third marker visible.
     */
    private void showTypeIcon(int index) {
        typeIcons[index].setVisibility(View.VISIBLE);
        for (int i = 0; i < typeIcons.length; i++) {
            if (index != i) {
                typeIcons[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null silences every result code.
     */
    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * data is null except for codes 1, 2 and 3, as listed at the listener field.
     */
    public interface ActionListener {
        void onResult(int result, String data);
    }


}
