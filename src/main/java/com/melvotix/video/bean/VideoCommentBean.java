/*
 * Models comments as a two-level tree. Parents carry childList and the parentNode flag, and
 * replies carry parentNodeBean. The parent's replyNum is compared with its loaded children to
 * decide whether its last reply shows an expand or a collapse control. position and voicePlaying
 * are display state set from outside while the list draws and while a voice comment plays. The
 * Parcel constructor reads eleven fields in the same order writeToParcel writes them.
 */
package com.melvotix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melvotix.common.bean.UserBean;

import java.util.List;

/**
 * 视频评论. A parent (top-level) comment holds its loaded replies in childList; each reply points
 * back to its parent. commentId is the parent comment's id ("0" for a parent itself). A comment
 * with a voiceLink is a voice comment of voiceDuration seconds. Only the comment's own fields go
 * into a Parcel, not the parent/child links.
 */
public class VideoCommentBean implements Parcelable {
    private String id;
    private String uid;
    private String commentId;
    private String content;
    private String datetime;
    private UserBean userBean;
    private int isLike;
    private String likeNum;
    /**
     * Total number of replies the server reports for a parent, which can be more than childList
     * holds.
     */
    private int replyNum;
    private String voiceLink;
    /**
     * Kept as the string received; this class converts it to no number.
     */
    private String voiceDuration;
    private List<VideoCommentBean> childList;
    /**
     * parentNode, the tree links, voicePlaying and position are not parcelled, so a copy rebuilt
     * from a Parcel starts with false flags, null links and position 0.
     */
    private boolean parentNode;
    private VideoCommentBean parentNodeBean;
    private boolean voicePlaying;
    private int position;

    public VideoCommentBean() {
    }

    protected VideoCommentBean(Parcel in) {
        id = in.readString();
        uid = in.readString();
        commentId = in.readString();
        content = in.readString();
        datetime = in.readString();
        // UserBean is read with its own class loader, at the same place writeToParcel writes it.
        userBean = in.readParcelable(UserBean.class.getClassLoader());
        isLike = in.readInt();
        likeNum = in.readString();
        replyNum = in.readInt();
        voiceLink = in.readString();
        voiceDuration = in.readString();
    }

    public static final Creator<VideoCommentBean> CREATOR = new Creator<VideoCommentBean>() {
        @Override
        public VideoCommentBean createFromParcel(Parcel in) {
            return new VideoCommentBean(in);
        }

        @Override
        public VideoCommentBean[] newArray(int size) {
            return new VideoCommentBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(commentId);
        dest.writeString(content);
        dest.writeString(datetime);
        dest.writeParcelable(userBean, flags);
        dest.writeInt(isLike);
        dest.writeString(likeNum);
        dest.writeInt(replyNum);
        dest.writeString(voiceLink);
        dest.writeString(voiceDuration);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public boolean isVoice() {
        // Any non-empty link marks a voice comment; null and empty both mean text.
        return !TextUtils.isEmpty(voiceLink);
    }

    public String getVoiceLink() {
        return voiceLink;
    }

    public void setVoiceLink(String voiceLink) {
        this.voiceLink = voiceLink;
    }

    public String getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(String voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public List<VideoCommentBean> getChildList() {
        return childList;
    }

    public void setChildList(List<VideoCommentBean> childList) {
        this.childList = childList;
    }

    public boolean isParentNode() {
        return parentNode;
    }

    public void setParentNode(boolean parentNode) {
        this.parentNode = parentNode;
    }

    public VideoCommentBean getParentNodeBean() {
        return parentNodeBean;
    }

    public void setParentNodeBean(VideoCommentBean parentNodeBean) {
        this.parentNodeBean = parentNodeBean;
    }

    /**
     * True on the last loaded reply while the parent has more replies than are loaded.
     */
    public boolean needShowExpand(VideoCommentBean parent) {
        // isLastChild is checked first, so getChildList is read only once it is known to be
        // non-empty. Example: replyNum 5 with 2 loaded replies shows the expand control on the
        // second reply.
        return isLastChild(parent) && parent.replyNum > parent.getChildList().size();
    }

    /**
     * True on the last loaded reply once more than one reply is loaded and none is left to load.
     */
    public boolean needShowCollapsed(VideoCommentBean parent) {
        // Example: replyNum 3 with all 3 replies loaded shows collapse on the third reply; with
        // replyNum 1 and one reply, neither control shows.
        return isLastChild(parent) && parent.getChildList().size() > 1 && parent.replyNum <= parent.getChildList().size();
    }

    private boolean isLastChild(VideoCommentBean parent) {
        if (parent == null || parent.getChildList() == null || parent.getChildList().size() == 0) {
            return false;
        }
        List<VideoCommentBean> list = parent.getChildList();
        // Compared by identity, not equals, so only the object stored last in the list matches,
        // not a copy with the same id.
        return list.get(list.size() - 1) == this;
    }

    public boolean isVoicePlaying() {
        return voicePlaying;
    }

    public void setVoicePlaying(boolean voicePlaying) {
        this.voicePlaying = voicePlaying;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Set from outside by the list that shows the comment; this class never reads it.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
