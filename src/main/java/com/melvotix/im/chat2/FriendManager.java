/*
 * Wraps the V2TIM friendship and user APIs behind a lazily created singleton. Each asynchronous
 * SDK result is turned into app beans or a boolean and handed to a caller callback, which may be
 * null. Value callbacks arrive as raw Objects, are cast to the type each call delivers, and are
 * passed to a local handle method. Incoming friend applications reach the rest of the app as
 * EventBus ImFriendEvent posts from the registered listener. The unread application count is
 * cached in unreadCount: loadFriendRequests sets it and markFriendRequestsRead clears it.
 */
package com.melvotix.im.chat2;

import com.alibaba.fastjson.JSON;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.melvotix.common.AppState;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.api2.ListCallback;
import com.melvotix.im.bean.AddFriendWordBean;
import com.melvotix.im.bean.ImFriendAddBean;
import com.melvotix.im.bean.ImFriendBean;
import com.melvotix.im.bean.ImMessageBean;
import com.melvotix.im.bean.ImUserInfoDataBean;
import com.melvotix.im.event.ImFriendEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FriendManager {

    private static FriendManager instance;
    /**
     * Kept so unregisterListener can remove the same object that was added. It is null until
     * registerListener runs and null again after unregistering.
     */
    private V2TIMFriendshipListener friendshipListener;

    /**
     * Cached count of unread friend applications. Only a refreshing loadFriendRequests or a
     * successful markFriendRequestsRead writes it; the listener events never touch it.
     */
    private int unreadCount = 0;

    public static FriendManager getInstance() {
        // Double-checked creation: the outer check skips the lock after the first call, and the
        // inner one stops two threads that both passed the outer check from each building an
        // instance.
        if (instance == null) {
            synchronized (ImManager.class) {
                if (instance == null) {
                    instance = new FriendManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the listener only once, but the addFriendListener call below runs on every call.
     * Calling this twice hands the same object to the SDK again, so pair each call with
     * unregisterListener.
     */
    public void registerListener() {
        if (friendshipListener == null) {
            friendshipListener = new V2TIMFriendshipListener() {
                @Override
                public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {
                    super.onFriendApplicationListAdded(applicationList);
                    //接收到好友申请或接受了对方的好友申请
                    int count = 0;
                    // Only applications sent to this user are counted. A batch of two incoming and
                    // one outgoing application posts ImFriendEvent(2), and an all-outgoing batch
                    // still posts ImFriendEvent(0).
                    for (V2TIMFriendApplication application : applicationList) {
                        if (application.getType() == V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN) {
                            count++;
                        }
                    }
                    EventBus.getDefault().post(new ImFriendEvent(count));
                }

                @Override
                public void onFriendApplicationListDeleted(List<String> userIDList) {
                    super.onFriendApplicationListDeleted(userIDList);
                }

                @Override
                public void onFriendApplicationListRead() {
                    super.onFriendApplicationListRead();
                    //申请列表已经被标记为已读
                    EventBus.getDefault().post(new ImFriendEvent(0));
                }

                @Override
                public void onFriendListAdded(List<V2TIMFriendInfo> infoList) {
                    super.onFriendListAdded(infoList);
                    //好友已添加
                }

                @Override
                public void onFriendListDeleted(List<String> userIDList) {
                    super.onFriendListDeleted(userIDList);
                    //好友已删除
                }

                @Override
                public void onBlackListAdd(List<V2TIMFriendInfo> infoList) {
                    super.onBlackListAdd(infoList);
                    //黑名单列表新增用户
                }

                @Override
                public void onBlackListDeleted(List<String> userIDList) {
                    super.onBlackListDeleted(userIDList);
                    //黑名单列表用户已移除
                }

                @Override
                public void onFriendInfoChanged(List<V2TIMFriendInfo> infoList) {
                    super.onFriendInfoChanged(infoList);
                    //好友信息发生变化
                }
            };
        }
        V2TIMManager.getFriendshipManager().addFriendListener(friendshipListener);
    }

    public void unregisterListener() {
        if (friendshipListener != null) {
            V2TIMManager.getFriendshipManager().removeFriendListener(friendshipListener);
        }
        // Cleared outside the check so the next registerListener builds a fresh listener object.
        friendshipListener = null;
    }

    /**
     * Reports true only when the SDK result type is 3. Any other type, and any SDK error, reports
     * false, so callers cannot tell "not friends" from "check failed".
     */
    public void checkIsFriend(final String userID, final ValueCallback2<Boolean> callback) {
        List<String> userIdList = new ArrayList<>();
        userIdList.add(userID);
        // 按双向好友关系检查
        V2TIMManager.getFriendshipManager().checkFriend(userIdList, V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH, new V2TIMValueCallback() {
            @Override
            public void onSuccess(Object o) {
                List<V2TIMFriendCheckResult> result = (List<V2TIMFriendCheckResult>) o;
                handleCheckResult(result);
            }

            public void handleCheckResult(List<V2TIMFriendCheckResult> result) {
                // The SDK returns one entry per checked ID, so with the single-ID list built above
                // the callback fires once. An empty result list would leave the callback uncalled.
                for (V2TIMFriendCheckResult item : result) {
                    String userID = item.getUserID();
                    // 3: 互为好友
                    if (item.getResultType() == 3) {
                        if (callback != null) {
                            callback.onValue(true);
                        }
                    } else {
                        if (callback != null) {
                            callback.onValue(false);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onValue(false);
                }
            }
        });
    }

    //加载好友列表
    public void loadFriendList(ListCallback<ImFriendBean> callback) {
        // Converts every SDK friend entry to an ImFriendBean in the order received. On failure the
        // SDK code and description pass straight through to the caller.
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback() {
            @Override
            public void onSuccess(Object o) {
                List<V2TIMFriendInfo> v2list = (List<V2TIMFriendInfo>) o;
                handleFriendList(v2list);
            }

            public void handleFriendList(List<V2TIMFriendInfo> v2list) {
                List<ImFriendBean> list = new ArrayList<>();
                for (V2TIMFriendInfo v2FriendInfo : v2list) {
                    ImFriendBean item = new ImFriendBean();
                    item.convertFromTimFriendApplication(v2FriendInfo);
                    list.add(item);
                }
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    /**
     * Sends a request only when checkIsFriend reports false. Because SDK errors also report false,
     * a failed check still leads to a send attempt, whose own error is then shown by toast.
     */
    public void addFriend2(final String userId) {
        checkIsFriend(userId, new ValueCallback2<Boolean>() {
            @Override
            public void onValue(Boolean value) {
                if (!value) {
                    sendFriendRequest(userId);
                } else {
                    ToastUtil.showToast("对方已经是你的好友");
                }
            }
        });
    }

    /**
     * Asks for a two-way friendship. The add wording is a JSON object built from AddFriendWordBean
     * carrying the current user's sex, read from AppState at send time, not plain text.
     */
    public void sendFriendRequest(String userId) {
        V2TIMFriendAddApplication v2AddReq = new V2TIMFriendAddApplication(userId);
        v2AddReq.setAddType(V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH);
        AddFriendWordBean wordBean = new AddFriendWordBean();
        wordBean.setSex(AppState.getInstance().getUser().getSex());
        v2AddReq.setAddWording(JSON.toJSONString(wordBean));
        V2TIMManager.getFriendshipManager().addFriend(v2AddReq, new V2TIMValueCallback() {
            @Override
            public void onSuccess(Object o) {
                V2TIMFriendOperationResult result = (V2TIMFriendOperationResult) o;
                handleAddResult(result);
            }

            // 处理添加好友结果
            public void handleAddResult(V2TIMFriendOperationResult result) {
                // The operation result is not inspected, so any onSuccess from the SDK is shown as
                // a sent request.
                ToastUtil.showToast("添加好友请求发送成功");
            }

            @Override
            public void onError(int code, String desc) {
                // The SDK's error description is shown to the user unchanged.
                ToastUtil.showToast(desc);
            }
        });
    }

    // 删除好友
    public void deleteFriend(String userId, ValueCallback2<Boolean> callback) {
        // Removes the relationship in both directions. Success reports true without looking at the
        // per-user results in the returned list.
        List<String> key = new ArrayList<>();
        key.add(userId);
        V2TIMManager.getFriendshipManager().deleteFromFriendList(key, V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH, new V2TIMValueCallback() {
            @Override
            public void onSuccess(Object o) {
                List<V2TIMFriendOperationResult> result = (List<V2TIMFriendOperationResult>) o;
                handleDeleteResult(result);
            }

            public void handleDeleteResult(List<V2TIMFriendOperationResult> result) {
                if (callback != null) {
                    callback.onValue(true);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onValue(false);
                }
            }
        });
    }

    /**
     * refreshUnReadCount decides whether the SDK's unread count overwrites the cached value. The
     * list passed on is filtered to incoming applications, but the count is stored exactly as the
     * SDK returns it.
     */
    public void loadFriendRequests(boolean refreshUnReadCount, ListCallback<ImFriendAddBean> callback) {
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback() {
            @Override
            public void onSuccess(Object o) {
                V2TIMFriendApplicationResult v2Result = (V2TIMFriendApplicationResult) o;
                handleApplications(v2Result);
            }

            public void handleApplications(V2TIMFriendApplicationResult v2Result) {

                // With refresh off, the cached count keeps whatever value it last had, which is 0
                // before any refreshing load.
                if (refreshUnReadCount) {
                    unreadCount = v2Result.getUnreadCount();
                }

                List<ImFriendAddBean> list = new ArrayList<>();
                for (V2TIMFriendApplication application : v2Result.getFriendApplicationList()) {
                    // 只保留别人发来的申请
                    if (application.getType() == V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN) {
                        ImFriendAddBean item = new ImFriendAddBean();
                        item.convertFromTimFriendApplication(application);
                        list.add(item);
                    }
                }

                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    // 通过好友申请
    public void acceptFriendRequest(ImFriendAddBean request, ValueCallback2<Boolean> callback) {
        // 1: 同意并添加为好友
        V2TIMManager.getFriendshipManager().acceptFriendApplication(request.getFriendApplication(), 1, new V2TIMValueCallback() {
            @Override
            public void onSuccess(Object o) {
                V2TIMFriendOperationResult result = (V2TIMFriendOperationResult) o;
                handleAcceptResult(result);
            }

            // The caller learns of success before the greeting is built and sent, so its result
            // does not depend on the message. The greeting goes to request.getUserId() with no
            // send callback, which means a failed send goes unreported.
            public void handleAcceptResult(V2TIMFriendOperationResult result) {
                if (callback != null) {
                    callback.onValue(true);
                }
                //发送默认文字
                ImMessageBean message = ImManager.getInstance().createTextMessage(request.getUserId(), "我已同意你的好友请求，开始愉快的畅聊吧！");
                ImManager.getInstance().sendMessage(request.getUserId(), message, null);
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onValue(false);
                }
            }
        });
    }

    // 拒绝好友申请
    public void refuseFriendRequest(ImFriendAddBean bean, ValueCallback2<Boolean> callback) {
        // Any SDK success reports true regardless of the operation result object, and any error
        // reports false.
        V2TIMManager.getFriendshipManager().refuseFriendApplication(bean.getFriendApplication(), new V2TIMValueCallback() {
            @Override
            public void onSuccess(Object o) {
                V2TIMFriendOperationResult result = (V2TIMFriendOperationResult) o;
                handleRefuseResult(result);
            }

            // 处理拒绝结果
            public void handleRefuseResult(V2TIMFriendOperationResult result) {
                if (callback != null) {
                    callback.onValue(true);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onValue(false);
                }
            }
        });
    }

    /**
     * The cache is cleared only after the server accepts the call; on error the count stays as it
     * was.
     */
    public void markFriendRequestsRead() {
        V2TIMManager.getFriendshipManager().setFriendApplicationRead(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                unreadCount = 0;
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * Returns the cached value without a server call. It stays 0 until loadFriendRequests runs
     * with refresh set.
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Fetches profiles for all given IDs in one request and converts each one to an
     * ImUserInfoDataBean in the order received.
     */
    public void loadUserInfo(List<String> list, final ListCallback<ImUserInfoDataBean> callback) {
        V2TIMManager.getInstance().getUsersInfo(list, new V2TIMValueCallback() {
            @Override
            public void onSuccess(Object o) {
                List<V2TIMUserFullInfo> v2list = (List<V2TIMUserFullInfo>) o;
                handleUsersInfo(v2list);
            }

            public void handleUsersInfo(List<V2TIMUserFullInfo> v2list) {
                List<ImUserInfoDataBean> list = new ArrayList<>();
                for (V2TIMUserFullInfo v2FullInfo : v2list) {
                    ImUserInfoDataBean item = new ImUserInfoDataBean();
                    item.convertFromTimFriendApplication(v2FullInfo);
                    list.add(item);
                }
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    /**
     * Wraps one ID in a list for the batch lookup. On error the callback receives null, so callers
     * must treat null as failure.
     */
    public void loadSingleUserInfo(String userId, final ValueCallback2<ImUserInfoDataBean> callback) {
        List<String> userIdList = new ArrayList<>();
        userIdList.add(userId);
        V2TIMManager.getInstance().getUsersInfo(userIdList, new V2TIMValueCallback() {
            @Override
            public void onSuccess(Object o) {
                List<V2TIMUserFullInfo> v2list = (List<V2TIMUserFullInfo>) o;
                handleSingleUserInfo(v2list);
            }

            public void handleSingleUserInfo(List<V2TIMUserFullInfo> v2list) {
                // The callback fires once per returned entry. If the SDK returns no entry, the
                // callback is never called at all.
                for (V2TIMUserFullInfo v2FullInfo : v2list) {
                    ImUserInfoDataBean item = new ImUserInfoDataBean();
                    item.convertFromTimFriendApplication(v2FullInfo);
                    if (callback != null) {
                        callback.onValue(item);
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onValue(null);
                }
            }
        });
    }
}
