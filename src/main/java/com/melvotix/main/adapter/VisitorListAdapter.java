/*
 * Visitor list rows with avatar, visit time, nickname, level icons, an auth badge and a one-line
 * profile summary, plus a "say hi" button. bind stores the UserBean on the row and the user id on
 * the button. Two shared listeners read those tags back: a row tap forwards the bean to the
 * inherited itemClickListener. A button tap sends a greeting through ImApi.sayHi and reports the
 * outcome through ActionListener.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.LevelBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.api.ImApi;
import com.melvotix.main.R;

/**
 * 访客列表适配器
 */

public class VisitorListAdapter extends RefreshAdapter<UserBean> {

    /**
     * Optional. Greeting results are only reported once this is set through setListener.
     */
    private ActionListener listener;

    public VisitorListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserListViewHolder(inflater.inflate(R.layout.item_visitor_list,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((UserListViewHolder)holder).bind(items.get(position));
    }

    private final View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The tag is the UserBean set in bind. It is always forwarded with position 0, so
            // receivers cannot rely on that argument.
            Object tag = view.getTag();
            if(tag!=null){
                UserBean bean = (UserBean) tag;
                itemClickListener.onItemClick(bean, 0);
            }
        }
    };

    private final View.OnClickListener favoriteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Without a network the tap is dropped silently and no request is sent.
            if(!isNetworkAvailable()){
                return;
            }
            // The tag is the user id string set on the button in bind.
            Object toUid = view.getTag();
            if(toUid!=null){
                ImApi.sayHi((String)toUid, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if(code==0){
                            ToastUtil.showToast(ResUtil.getString(com.dynamic.R.string.send_success));
                            // On success the first info entry is parsed as a JSON object. Its
                            // "gifticon" value, when present, is passed to onGiftSent.
                            if (info.length > 0) {
                                String aniInfo = info[0];
                                String curls = JSON.parseObject(aniInfo).getString("gifticon");
                                if(curls!=null && listener!=null){
                                    listener.onGiftSent(curls);
                                }
                            }
                        }else{
                            ToastUtil.showToast(msg);
                        }
                        // This check runs after the else branch, so code 1006 both shows the
                        // server message and triggers onInsufficientBalance.
                        if(code == 1006 && listener!= null){
                            listener.onInsufficientBalance();//余额不足
                        }

                    }
                });
            }
        }
    };

    public void setListener(ActionListener listener){
        this.listener =listener;
    }

    /**
     * Callbacks for greeting results. onGiftSent receives the gifticon value from the response,
     * and onInsufficientBalance is called for result code 1006.
     */
    public interface ActionListener{
        void onGiftSent(String curl);
        void onInsufficientBalance();
    }

    class UserListViewHolder extends RecyclerView.ViewHolder{

        private final ImageView avatar;
        private final TextView time;
        private final TextView nickname;
        private final TextView info;
        private final ImageView authIcon;
        private final ImageView anchorLevelIcon;
        private final ImageView levelIcon;
        private final View favoriteLayout;

        public UserListViewHolder(@NonNull View view){
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            time = view.findViewById(R.id.tv_time);
            nickname = view.findViewById(R.id.tv_nickname);
            info = view.findViewById(R.id.tv_info);
            authIcon = view.findViewById(R.id.iv_auth);
            anchorLevelIcon = view.findViewById(R.id.anchor_level);
            levelIcon = view.findViewById(R.id.level);
            favoriteLayout = view.findViewById(R.id.ll_favorite);
            favoriteLayout.setOnClickListener(favoriteClickListener);

            view.setOnClickListener(userClickListener);
        }

        void bind(UserBean bean){
            // The bean and the id are stored as tags here because the shared click listeners have
            // no other way to find the row's user.
            itemView.setTag(bean);
            favoriteLayout.setTag(bean.getId());

            ImageLoader.loadImage(context,bean.getAvatar(),avatar);

            nickname.setText(bean.getUserNiceName());
            time.setText(bean.getAddtime());

            //等级
            if (bean.getSex() == 1) {
                // Sex 1 shows the user level in levelIcon. Sex 2 shows the anchor level in the
                // same view. Both hide it when no level matches. Other values leave levelIcon as it
                // was.
                LevelBean levelBean = AppState.getInstance().getLevel(bean.getLevel());
                if (levelBean != null) {
                    levelIcon.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context, levelBean.getThumb(), levelIcon);
                } else {
                    levelIcon.setVisibility(View.GONE);
                }
            } else if (bean.getSex() == 2) {
                LevelBean levelBean = AppState.getInstance().getLevelAnchor(bean.getLevelAnchor());
                if (levelBean != null) {
                    levelIcon.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context, levelBean.getThumb(), levelIcon);
                } else {
                    levelIcon.setVisibility(View.GONE);
                }
            }

            //主播等级
            LevelBean levelBean = AppState.getInstance().getLevelAnchor(bean.getLevelAnchor());
            // The anchor level icon is filled for every user, whatever the sex value.
            if (levelBean != null) {
                ImageLoader.loadImage(context, levelBean.getThumb(), anchorLevelIcon);
            } else {
                // The drawable is cleared when no level matches, so a recycled row does not keep
                // the previous user's badge.
                anchorLevelIcon.setImageDrawable(null);
            }

            //认证
            if ("1".equals(String.valueOf(bean.getAuth()))) {
                // Only an auth value whose text form is exactly "1" shows the badge. Any other
                // value hides it.
                authIcon.setVisibility(View.VISIBLE);
                authIcon.setImageResource(R.mipmap.icon_auth_new);
            } else {
                authIcon.setVisibility(View.GONE);
            }

            // Builds the summary from the sex label plus whichever fields are present, joined with
            // " | ". For example, sex 1, age "25", empty height, null occupation and a city give
            // the man label, then " | 25岁 ", then " | " and the city.
            String text;
            if (bean.getSex() == 1){
                text = ResUtil.getString(R.string.man);
            }else {
                text = ResUtil.getString(R.string.women);
            }
            // An age of "0" is treated as absent. The null test comes before equals, so a null age
            // never reaches equals.
            if (!"".equals(bean.getAge()) && bean.getAge()!=null && !bean.getAge().equals("0")){
                text += " | "+ bean.getAge() +"岁 ";
            }

            // Unlike age, a height of "0" is still shown, as "0cm".
            if (!"".equals(bean.getHeight()) && bean.getHeight()!=null){
                text += " | "+ bean.getHeight() +"cm ";
            }

            if (!"".equals(bean.getOccupation()) && bean.getOccupation()!=null && !TextUtils.isEmpty(bean.getOccupation())){
                text += " | "+bean.getOccupation();
            }
            if (!"".equals(bean.getCity()) && bean.getCity()!=null && !TextUtils.isEmpty(bean.getCity())){
                text += " | "+bean.getCity();
            }
            info.setText(text);
        }
    }
}
