/*
 * Shows a full-screen panel about a voice room: its cover, title and id, the host's profile in a
 * list header, and a paged list of users who follow the room. onActivityCreated reads the
 * LiveEnterBean from the arguments. It compares the current user's id with the room owner's id to
 * decide whether to show a follow button and whose profile goes in the header. It then attaches a
 * DataHelper to CommonRefreshView and starts the first load. Each page response updates the
 * follower count in two views before the list is parsed. Follow toggles go through the hosting
 * AudienceActivity, and the local flag flips only when that call reports success.
 */
package com.melvotix.voice.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.LiveEnterBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.SpanUtils;
import com.melvotix.voice.R;
import com.melvotix.voice.activity.AudienceActivity;
import com.melvotix.voice.adapter.EmceeRoomInfoUserAdapter;
import com.melvotix.voice.api.VoiceRoomApi;
import com.melvotix.voice.bean.AttenUserBean;

import java.util.List;

public class EmceeRoomInfoDialogment extends AbsDialogFragment {

    private LiveEnterBean roomBean;
    private ImageView roomCover;
    private TextView roomTitleView;
    private TextView roomIdView;
    private TextView userNumView;
    private EmceeRoomInfoUserAdapter userAdapter;
    private TextView attenButton;
    /**
     * These are the drawables for the two follow states: attenBackground while the room is not
     * followed, attendedBackground once it is.
     */
    private Drawable attenBackground;
    private Drawable attendedBackground;
    /**
     * The local follow state starts from the bean's isattention value, where 1 means followed, and
     * flips only after a successful toggle.
     */
    private boolean attended;
    private int highlightColor;
    private CommonRefreshView refreshView;
    private TextView titleView;
    private TextView attenCountView;

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_emcee_room_info;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog_full;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.leftToRightAnim);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        roomBean = bundle.getParcelable("live_enter_bean");
        if (roomBean == null) {
            return;
        }
        attenBackground = mContext.getResources().getDrawable(R.drawable.bg_item_report_msg_checked);
        attendedBackground = mContext.getResources().getDrawable(R.drawable.bg_item_report_msg);
        attended = roomBean.getIsattention() == 1;
        highlightColor = mContext.getResources().getColor(R.color.color_main3);
        titleView = (TextView) findViewById(R.id.titleView);
        titleView.setText(ResUtil.getString(R.string.room_function_10));
        attenButton = (TextView) findViewById(R.id.btn_atten);
        roomCover = (ImageView) findViewById(R.id.thumb);
        roomTitleView = (TextView) findViewById(R.id.tv_title);
        roomIdView = (TextView) findViewById(R.id.tv_room_id);
        attenCountView = (TextView) findViewById(R.id.tv_atten);
        // The follow button appears only when the viewer is not the room owner, so owners never
        // reach toggleAttention.
        if (!AppState.getInstance().getUid().equals(roomBean.getUid())) {
            attenButton.setVisibility(View.VISIBLE);
            updateAttentionButton();
            attenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleAttention();
                }
            });
        } else {
            attenButton.setVisibility(View.GONE);
        }

        ImageLoader.loadImage(mContext, roomBean.getAvatar(), roomCover);
        roomTitleView.setText(roomBean.getTitle());
        roomIdView.setText("" + roomBean.getRoomId());
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        userAdapter = new EmceeRoomInfoUserAdapter(mContext);
        View headView = userAdapter.getHeadView();
        ImageView avatar = (ImageView) headView.findViewById(R.id.avatar);
        TextView name = (TextView) headView.findViewById(R.id.tv_name);
        TextView uid = (TextView) headView.findViewById(R.id.tv_id);
        userNumView = (TextView) headView.findViewById(R.id.tv_num);
        // For the owner, the header uses the locally held user profile. For anyone else it uses
        // the bean's liveuser info, and if that is null the header fields keep their layout
        // content.
        if (AppState.getInstance().getUid().equals(roomBean.getUid())) {
            UserBean u = AppState.getInstance().getUser();
            ImageLoader.loadImage(mContext, u.getAvatar(), avatar);
            name.setText(u.getUserNiceName());
            uid.setText("" + u.getId());
        } else {
            LiveEnterBean.LiveuserInfoDTO liveuserInfo = roomBean.getLiveuserInfo();
            if (liveuserInfo != null) {
                ImageLoader.loadImage(mContext, liveuserInfo.getAvatar(), avatar);
                name.setText(liveuserInfo.getUserNickname());
                uid.setText("" + roomBean.getUid());
            }
        }
        refreshView.setRecyclerViewAdapter(userAdapter);
        refreshView.setEmptyLayoutId(0);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<AttenUserBean>() {
            @Override
            public RefreshAdapter<AttenUserBean> getAdapter() {
                return userAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number that CommonRefreshView supplies, and the room id selects
                // whose follower list is fetched.
                VoiceRoomApi.getRoomAttentionList(roomBean.getRoomId(), p, callback);
            }

            @Override
            public List<AttenUserBean> processData(String[] info) {
                // Expects info[0] to be a JSON object holding a count and a list. The count goes
                // into the header text and into attenCountView, coloured from index 0 to its
                // length, so a count of "12" colours characters 0 to 2. Every page re-runs this,
                // so both views show the count from the latest response.
                JSONObject object = JSON.parseObject(info[0]);
                String count = object.getString("count");
                userNumView.setText(String.format(ResUtil.getString(R.string.atten_room_num), count));
                attenCountView.setText(SpanUtils.setColorSpan(count + "", 0, count.length(), highlightColor));
                return JSON.parseArray(object.getString("list"), AttenUserBean.class);
            }

            @Override
            public void onRefreshStart() {

            }

            @Override
            public void onLoadMoreStart() {

            }

            @Override
            public void onRefreshSuccess(List<AttenUserBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreSuccess(List<AttenUserBean> list, int listCount) {
                Log.e("onLoadMoreSuccess: ",list.size()+"");
            }
        });
        // Starts the first page load once the helper is attached.
        refreshData();
    }

    /**
     * The null check is needed because refreshView is assigned only when the bean was present.
     */
    private void refreshData() {
        if (refreshView != null) {
            refreshView.initData();
        }
    }

    /**
     * Does anything only when the host is an AudienceActivity. It requests the opposite of the
     * current state, so attended false asks to follow. A true result flips attended and restyles
     * the button, and a false result changes nothing.
     */
    private void toggleAttention() {
        if (mContext instanceof AudienceActivity) {
            ((AudienceActivity) mContext).setAttention(!attended, new ValueCallback2<Boolean>() {
                @Override
                public void onValue(Boolean val) {
                    if (val) {
                        attended = !attended;
                        updateAttentionButton();
                    }
                }
            });
        }
    }

    /**
     * Restyles the button from attended alone, reading the text colour from resources on each
     * call.
     */
    private void updateAttentionButton() {
        if (attended) {
            attenButton.setText("");
            attenButton.setBackground(attendedBackground);
            attenButton.setTextColor(mContext.getResources().getColor(R.color.textColor4));
        } else {
            attenButton.setText("");
            attenButton.setBackground(attenBackground);
            attenButton.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }
}
