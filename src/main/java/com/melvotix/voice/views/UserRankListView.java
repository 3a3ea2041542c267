/*
 * Shows a room's contribution ranking below a header that describes the signed-in user. initViews
 * fills the header from AppState's user and then wires up a paged list whose pages come from
 * VoiceRoomApi by roomId. loadData records whether the first page is being requested, and
 * processData reads that flag. On the first page it also finds the signed-in user's place in the
 * list and shows it as a medal image or a number. Taps on ranked users are forwarded by uid to a
 * listener of UserListView's OnUserClickListener type.
 */
package com.melvotix.voice.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.bean.VoiceUserBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.AvatarFrameView;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.custom.PeerageIconView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.views.ToggleView;
import com.melvotix.voice.R;
import com.melvotix.voice.adapter.UserListAdapter;
import com.melvotix.voice.api.VoiceRoomApi;

import java.util.List;

public class UserRankListView extends ToggleView implements OnItemClickListener<VoiceUserBean> {


    private ImageView rankIcon;
    private TextView rankText;
    private AvatarFrameView avatarView;
    private TextView nameText;
    private DrawableTextView ageText;
    private TextView levelText;
    private PeerageIconView peerageView;
    private View anchorIcon;           //主播
    private View toTopIcon;             //商家
    private CommonRefreshView refreshView;
    private UserListAdapter rankAdapter;
    private String roomId;
    private int listMode;
    private String liveUid;
    /**
     * True while the page being loaded is page 1. It is set in loadData and read in processData,
     * so it relies on each response being processed after the loadData call that requested it.
     */
    private boolean rankFirstPageLoading;
    public UserRankListView(Context context, ViewGroup parentView,String roomId,String liveUid,int mode) {
        super(context, parentView,roomId,liveUid,mode);
    }

    @Override
    protected void handleArgs(Object... args) {
        super.handleArgs(args);
        // args must be roomId, liveUid and mode in that order, matching the constructor. A wrong
        // type throws ClassCastException, and a null mode fails when it is unboxed to int.
        roomId = (String) args[0];
        liveUid = (String) args[1];
        listMode = (int) args[2];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_rank_list;
    }

    @Override
    public void initViews() {

        rankIcon=findViewById(R.id.iv_rank);
        rankText=findViewById(R.id.tv_rank);
        avatarView=findViewById(R.id.avatar);
        nameText=findViewById(R.id.name);
        ageText=findViewById(R.id.tv_age);
        levelText=findViewById(R.id.tv_level);
        peerageView=findViewById(R.id.peerageView);
        anchorIcon = findViewById(R.id.iv_anchor);
        toTopIcon = findViewById(R.id.iv_to_top);
        //个人信息
        UserBean userBean= AppState.getInstance().getUser();
        // With no signed-in user, the header keeps the layout's defaults.
        if (userBean !=null){
            avatarView.setAvatar(userBean.getAvatar(), userBean.getHead_frame());
            nameText.setText(userBean.getUserNiceName());
            levelText.setText("Lv."+ userBean.getLevel());
            peerageView.setLevel(userBean.getPeerage());
            ageText.setText(userBean.getAge());
            // A sex value of 1 picks the blue text, the man background and the man icon; any other
            // value picks the women versions.
            ageText.setTextColor(Color.parseColor(userBean.getSex() == 1 ? "#80C4F8" : "#FF8DDE"));
            ageText.setBackground(userBean.getSex() == 1 ?mContext.getResources().getDrawable(R.drawable.bg_userhome_man) :mContext.getResources().getDrawable(R.drawable.bg_userhome_women));
            ageText.setLeftDrawable(userBean.getSex() == 1 ?mContext.getResources().getDrawable(R.mipmap.icon_userhome_man) :mContext.getResources().getDrawable(R.mipmap.icon_userhome_women));
            //主播
            if (userBean.getIsanchor() == 1) {
                anchorIcon.setVisibility(View.VISIBLE);
            } else {
                anchorIcon.setVisibility(View.GONE);
            }
            //商家
            if (userBean.getIsagent() == 1) {
                toTopIcon.setVisibility(View.VISIBLE);
            } else {
                toTopIcon.setVisibility(View.GONE);
            }
        }

        refreshView = findViewById(R.id.refreshView);
        // listMode must be set by handleArgs before this line, because the adapter takes it when
        // it is created.
        rankAdapter  = new UserListAdapter(mContext,listMode);
        rankAdapter.setOnItemClickListener(this);
        refreshView.setRecyclerViewAdapter(rankAdapter);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<VoiceUserBean>() {
            @Override
            public RefreshAdapter<VoiceUserBean> getAdapter() {
                return rankAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Only the roomId and the page number are sent.
                rankFirstPageLoading = p == 1;
                VoiceRoomApi.getContributeLists(roomId,p,callback);
            }

            @Override
            public List<VoiceUserBean> processData(String[] info) {
                JSONObject obj = JSON.parseObject(info[0]);

                List<VoiceUserBean> list=JSON.parseArray(obj.getString("list"),VoiceUserBean.class);
                // Pages after the first are returned as parsed, without touching the header's
                // rank.
                if (!rankFirstPageLoading) {
                    return list;
                }

                // Only the first page is searched, so a user ranked on a later page is shown as
                // "--". A null or empty list also leaves index at -1.
                int index=-1;
                if (list!=null&&list.size()>0){
                    for (int i=0;i<list.size();i++){
                        // A row matches when its uid is non-empty and equals AppState's uid; the
                        // first match ends the search.
                        if (!TextUtils.isEmpty(list.get(i).getUid()) && list.get(i).getUid().equals(AppState.getInstance().getUid())){
                            index=i;
                            break;
                        }
                    }
                }

                // Positions 0 to 2 load a medal image into rankIcon and leave rankText as it was.
                // Any other position shows index plus one, so index 4 shows "5", and no match
                // shows "--".
                if (index==-1){
                    rankText.setText("--");
                }else if (index == 0){
                    ImageLoader.loadImageRes(mContext, R.mipmap.icon_rank1,rankIcon);
                }else if (index ==1){
                    ImageLoader.loadImageRes(mContext, R.mipmap.icon_rank2,rankIcon);
                }else if (index == 2){
                    ImageLoader.loadImageRes(mContext, R.mipmap.icon_rank3,rankIcon);
                }else{
                    rankText.setText(String.valueOf(index+1));
                }
                return list;
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<VoiceUserBean> list, int listCount) {
                Log.e("onLoadMoreSuccess: ",list.size()+"");
            }

            @Override
            public void onRefreshSuccess(List<VoiceUserBean> list, int listCount) {

            }
        });
    }

    @Override
    public void onIndexChanged(int index) {
        // The index is ignored. Each call reloads from page 1, which also recomputes the header's
        // rank.
        if (refreshView != null) {
            refreshView.initData();
        }
    }


    /**
     * Optional; taps are dropped while it is null.
     */
    private UserListView.OnUserClickListener userClickListener;
    public void setOnUserClickListener(UserListView.OnUserClickListener o) {
        userClickListener = o;
    }
    @Override
    public void onItemClick(VoiceUserBean bean, int position) {
        if (bean != null) {
            if (userClickListener != null) {
                userClickListener.onUserClick(bean.getUid());
            }
        }
    }
}
