/*
 * Shows the chat room's title bar: a title, an optional unread badge and back and more buttons.
 * Back and more clicks are forwarded to a HeadViewCallback set by the host, while tapping the
 * unread badge starts ChatActivity directly. setRoomInfo fills in the title and hides the more
 * button for one fixed room id.
 */
package com.melvotix.im.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvotix.im.R;
import com.melvotix.im.activity.ChatActivity;

/**
 * 顶部标题
 */
public class ChatRoomHeadView extends FrameLayout implements View.OnClickListener {

    public interface HeadViewCallback {
        //更多按钮处理
        void onMoreClick();

        //返回按钮处理
        void onBackClick();
    }

    private TextView titleView;
    private TextView unreadView;
    private Context context;
    private String title;
    private String avatar;
    private String roomId;

    /**
     * Null until setChatRoomHeadCallback is called. Back and more clicks are ignored until then.
     */
    private HeadViewCallback callback;

    public ChatRoomHeadView(Context context) {
        this(context, null);
    }

    public ChatRoomHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRoomHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_chat_room_head, this, false);
        addView(view);
        view.findViewById(R.id.btn_option_more).setOnClickListener(this);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        titleView = view.findViewById(R.id.titleView);
        unreadView = view.findViewById(R.id.tv_unread);
        unreadView.setOnClickListener(this);
    }

    /**
     * roomId must be non-null because equals is called on it. title and avatar are both stored,
     * but only the title is displayed.
     */
    public void setRoomInfo(String roomId, String title, String avatar) {
        this.roomId = roomId;
        this.title = title;
        this.avatar = avatar;
        titleView.setText(title);

        /* 该会话隐藏更多按钮 */
        if (roomId.equals("1000")) {
            findViewById(R.id.btn_option_more).setVisibility(GONE);
        }
    }

    public void setName(String name) {
        title = name;
        titleView.setText(name);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_option_more) {
            if (callback != null) {
                callback.onMoreClick();
            }
        } else if (id == R.id.btn_back) {
            if (callback != null) {
                callback.onBackClick();
            }
        } else if (id == R.id.tv_unread) { // 未读数：打开会话列表
            // Started from the view's own context, with no extras added to the intent.
            context.startActivity(new Intent(context, ChatActivity.class));
        }
    }

    /**
     * Takes the count as text: exactly "0" hides the badge, and any other string, such as "12", is
     * shown as given. Null is not accepted because equals is called on it.
     */
    public void setUnreadCount(String count) {
        if (count.equals("0")) {
            unreadView.setVisibility(GONE);
        } else {
            unreadView.setVisibility(VISIBLE);
            unreadView.setText(count);
        }
    }

    public void setChatRoomHeadCallback(HeadViewCallback callback) {
        this.callback = callback;
    }

}
