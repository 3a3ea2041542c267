/*
 * Starts a one-to-one chat with a given user. requestChat first asks the server for that user's
 * chat status. Status 1 leads to startAnchorChat and any other value leads to startAudienceChat.
 * Each start method posts its own request through ImApi, parses the first info entry as JSON into
 * a parameter object built from the user and the response, and opens a screen chosen by the
 * response's cdn_switch value. A non-zero code shows the server message as a toast, and code 1013
 * also reports true to the caller's callback.
 */
package com.melvotix.im.chat;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.bean.ChatAnchorParam;
import com.melvotix.common.bean.ChatAudienceParam;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.api.ImApi;

/**
 * 聊天相关辅助类
 */

public class ChatSessionStarter
{
	private Context context;
	/**
	 * Each holds the callback from the latest call on its side; every start call replaces it.
	 */
	private HttpCallback audienceCallback, anchorCallback;

	public ChatSessionStarter(Context context)
	{
		this.context = context;
	}

	/**
	 * 发起聊天请求
	 */
	public void requestChat(final UserBean user, final int type, final ValueCallback2<Boolean> callback)
	{
		// A null user ends the call silently, and the callback is not invoked.
		if (user == null)
		{
			return;
		}
		ImApi.checkChatStatus(user.getId(), new HttpCallback()
		{

			@Override
			public void onSuccess(int code, String msg, String[] info)
			{
				// A success code with an empty info array falls to the else branch and shows msg
				// as a toast.
				if (code == 0 && info.length > 0)
				{
					JSONObject obj = JSON.parseObject(info[0]);
					// fastjson's getIntValue gives 0 when the key is absent, so a missing status
					// takes the audience path.
					int status = obj.getIntValue("status");
					if (status == 1)
					{
						startAnchorChat(type, user, callback);
					}
					else
					{
						startAudienceChat(type, user, callback);
					}
				}
				else
				{
					ToastUtil.showToast(msg);
				}
			}
		});
	}

	/**
	 * 开始观众聊天
	 */
	public void startAudienceChat(final int suggestType, final UserBean user, final ValueCallback2<Boolean> callback)
	{
		if (user == null)
		{
			return;
		}
		// A new callback on every call, so it holds this call's user and callback.
			audienceCallback = new HttpCallback()
			{
				@Override
				public void onSuccess(int code, String msg, String[] info)
				{
					// On success with an empty info array nothing happens: no screen opens and no
					// toast appears.
					if (code == 0)
					{
						if (info.length > 0)
						{
							JSONObject obj = JSON.parseObject(info[0]);
							ChatAudienceParam p = new ChatAudienceParam();
							p.setAnchorID(user.getId());
							p.setAnchorName(user.getUserNiceName());
							p.setAnchorAvatar(user.getAvatar());
							p.setAnchorLevel(user.getLevelAnchor());
							if(!TextUtils.isEmpty(user.getDistance())){
								p.setDistance(user.getDistance());
							}
							// The session id comes from showid and the price from total; the level
							// and distance come from the user instead of the response.
							p.setSessionId(obj.getString("showid"));
							p.setAnchorPrice(obj.getString("total"));
							p.setChatType(obj.getIntValue("type"));
							p.setAudienceActive(true);
							p.setRoomid(obj.getString("roomid"));
							// Only "2" and "5" open a screen. With any other value, p is built and
							// then discarded.
							if(obj.getString("cdn_switch").equals("2")){
								RouteNavigator.navigateToChatAudience(p);
							}else if(obj.getString("cdn_switch").equals("5")){
								// The token is set only on the "5" path, so the screen opened for
								// "2" gets p without it.
								p.setToken(obj.getString("wytoken"));
								RouteNavigator.navigateToNERtcAudience(p);
							}

						}
					}
					else
					{
						ToastUtil.showToast(msg);
					}
					// This check runs after the toast, so for 1013 the user sees msg and the
					// caller also receives true. The callback is never given false.
					if (code == 1013 && callback != null)
					{
						callback.onValue(true);
					}
				}
			};
		ImApi.checkLive(user.getId(), suggestType, audienceCallback);
	}

	/**
	 * 开始主播聊天
	 */
	public void startAnchorChat(final int suggestType, final UserBean user, final ValueCallback2<Boolean> callback)
	{
		if (user == null)
		{
			return;
		}
		// A new callback on every call, as on the audience side.
			anchorCallback = new HttpCallback()
			{
				@Override
				public void onSuccess(int code, String msg, String[] info)
				{
					if (code == 0)
					{
						if (info.length > 0 && user != null)
						{
							JSONObject obj = JSON.parseObject(info[0]);

							ChatAnchorParam p = new ChatAnchorParam();
							// Here the user's fields fill the audience side of the parameters, and
							// unlike the audience path no level is copied.
							p.setAudienceID(user.getId());
							p.setAudienceName(user.getUserNiceName());
							p.setAudienceAvatar(user.getAvatar());
							if(!TextUtils.isEmpty(user.getDistance())){
								p.setDistance(user.getDistance());
							}
							p.setSessionId(obj.getString("showid"));
							p.setPrice(obj.getString("total"));
							p.setChatType(obj.getIntValue("type"));
							p.setAnchorActive(true);
							p.setRoomid(obj.getString("roomid"));
							// This uses the same cdn_switch rule as the audience path: "2" and "5"
							// pick the screen, and other values open nothing.
							if(obj.getString("cdn_switch").equals("2")){
								RouteNavigator.navigateToChatAnchor(p);
							}else if(obj.getString("cdn_switch").equals("5")){
								p.setToken(obj.getString("wytoken"));
								RouteNavigator.navigateToNERtcAnchor(p);
							}
						}
					}
					else
					{
						ToastUtil.showToast(msg);
					}
					if (code == 1013 && callback != null)
					{
						callback.onValue(true);
					}
				}
			};
		ImApi.startAnchorChat(user.getId(), suggestType, anchorCallback);
	}

}
