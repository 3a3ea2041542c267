package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Tencent IM SDK's V2TIMFriendshipManager (not served): friend lists and friend
 * requests of every user, kept in memory for this process. The calls act on the user who is
 * logged in; a request always waits for the other user to accept it.
 */
public class V2TIMFriendshipManager {
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, List<V2TIMFriendApplication>> applications = new HashMap<>();
    private final Map<String, Integer> unreadApplications = new HashMap<>();
    // each listener belongs to the user who was logged in when it was added
    private final Map<V2TIMFriendshipListener, String> listeners = new LinkedHashMap<>();

    public void addFriendListener(V2TIMFriendshipListener listener) {
        listeners.put(listener, V2TIMManager.getInstance().getLoginUser());
    }

    public void removeFriendListener(V2TIMFriendshipListener listener) {
        listeners.remove(listener);
    }

    private List<V2TIMFriendshipListener> listenersOf(String userID) {
        List<V2TIMFriendshipListener> list = new ArrayList<>();
        for (Map.Entry<V2TIMFriendshipListener, String> entry : listeners.entrySet()) {
            if (entry.getValue() != null && entry.getValue().equals(userID)) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    private Set<String> friendsOf(String userID) {
        Set<String> set = friends.get(userID);
        if (set == null) {
            set = new LinkedHashSet<>();
            friends.put(userID, set);
        }
        return set;
    }

    private List<V2TIMFriendApplication> applicationsOf(String userID) {
        List<V2TIMFriendApplication> list = applications.get(userID);
        if (list == null) {
            list = new ArrayList<>();
            applications.put(userID, list);
        }
        return list;
    }

    private void removeApplication(String owner, String userID) {
        Iterator<V2TIMFriendApplication> iterator = applicationsOf(owner).iterator();
        while (iterator.hasNext()) {
            if (iterator.next().userID.equals(userID)) {
                iterator.remove();
            }
        }
        for (V2TIMFriendshipListener listener : listenersOf(owner)) {
            listener.onFriendApplicationListDeleted(Collections.singletonList(userID));
        }
    }

    private void addFriendOf(String owner, String userID) {
        friendsOf(owner).add(userID);
        for (V2TIMFriendshipListener listener : listenersOf(owner)) {
            listener.onFriendListAdded(Collections.singletonList(new V2TIMFriendInfo(userID)));
        }
    }

    private void removeFriendOf(String owner, String userID) {
        friendsOf(owner).remove(userID);
        for (V2TIMFriendshipListener listener : listenersOf(owner)) {
            listener.onFriendListDeleted(Collections.singletonList(userID));
        }
    }

    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        List<V2TIMFriendCheckResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            // checkType is ignored and both lists are always checked, unlike the SDK, where a
            // single-way check looks only at the current user's list and so never reports 2 or 3.
            int type = (friendsOf(me).contains(userID) ? 1 : 0) + (friendsOf(userID).contains(me) ? 2 : 0);
            results.add(new V2TIMFriendCheckResult(userID, type));
        }
        callback.onSuccess(results);
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        List<V2TIMFriendInfo> list = new ArrayList<>();
        for (String userID : friendsOf(V2TIMManager.getInstance().getLoginUser())) {
            list.add(new V2TIMFriendInfo(userID));
        }
        callback.onSuccess(list);
    }

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        String other = application.userID;
        if (me == null || me.equals(other)) {
            callback.onError(30539, "invalid friend request");
            return;
        }
        removeApplication(me, other);
        removeApplication(other, me);
        V2TIMFriendApplication comeIn = new V2TIMFriendApplication(me, application.addWording, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN);
        V2TIMFriendApplication sendOut = new V2TIMFriendApplication(other, application.addWording, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_SEND_OUT);
        applicationsOf(other).add(comeIn);
        applicationsOf(me).add(sendOut);
        Integer unread = unreadApplications.get(other);
        unreadApplications.put(other, unread == null ? 1 : unread + 1);
        for (V2TIMFriendshipListener listener : listenersOf(other)) {
            listener.onFriendApplicationListAdded(Collections.singletonList(comeIn));
        }
        for (V2TIMFriendshipListener listener : listenersOf(me)) {
            listener.onFriendApplicationListAdded(Collections.singletonList(sendOut));
        }
        callback.onSuccess(new V2TIMFriendOperationResult());
    }

    /**
     * deleteType V2TIM_FRIEND_TYPE_BOTH also takes the current user off the other user's list.
     */
    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            removeFriendOf(me, userID);
            if (deleteType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH) {
                removeFriendOf(userID, me);
            }
            results.add(new V2TIMFriendOperationResult());
        }
        callback.onSuccess(results);
    }

    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        Integer unread = unreadApplications.get(me);
        callback.onSuccess(new V2TIMFriendApplicationResult(unread == null ? 0 : unread, new ArrayList<>(applicationsOf(me))));
    }

    /**
     * acceptType 1 (agree and add) makes the two users friends both ways; 0 only puts the current
     * user on the other user's list.
     */
    public void acceptFriendApplication(V2TIMFriendApplication application, int acceptType, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        String other = application.userID;
        removeApplication(me, other);
        removeApplication(other, me);
        addFriendOf(other, me);
        if (acceptType == 1) {
            addFriendOf(me, other);
        }
        callback.onSuccess(new V2TIMFriendOperationResult());
    }

    public void refuseFriendApplication(V2TIMFriendApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        removeApplication(me, application.userID);
        removeApplication(application.userID, me);
        callback.onSuccess(new V2TIMFriendOperationResult());
    }

    public void setFriendApplicationRead(V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        unreadApplications.put(me, 0);
        for (V2TIMFriendshipListener listener : listenersOf(me)) {
            listener.onFriendApplicationListRead();
        }
        callback.onSuccess();
    }
}
