/*
 * Holds one family task as parsed by fastjson and derives its displayed status from the stored
 * status and the done and required counts. getDoNumsInt and getNumsInt parse those counts,
 * returning 0 for empty input, and getStatus combines them with the raw status.
 */
package com.melvotix.family.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class FamilyTaskBean {
    public int getDoNumsInt() {
        // Null or empty yields 0, and a non-numeric string throws NumberFormatException.
        if (TextUtils.isEmpty(doNums)) {
            return 0;
        }
        return Integer.parseInt(doNums);
    }

    public int getNumsInt() {
        // Follows the same rule as getDoNumsInt, so a task with no nums value counts as requiring
        // 0.
        if (TextUtils.isEmpty(nums)) {
            return 0;
        }
        return Integer.parseInt(nums);
    }

    @JSONField(name = "create_time")
    private String createTime;
    @JSONField(name = "devote_val")
    private String devoteVal;
    @JSONField(name = "do_nums")
    private String doNums;
    @JSONField(name = "icon")
    private String icon;
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "nums")
    private String nums;
    @JSONField(name = "point_val")
    private String pointVal;
    @JSONField(name = "status")
    private String status;
    @JSONField(name = "task_desc")
    private String taskDesc;
    @JSONField(name = "task_tag")
    private String taskTag;
    @JSONField(name = "update_time")
    private String updateTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDevoteVal() {
        return devoteVal;
    }

    public void setDevoteVal(String devoteVal) {
        this.devoteVal = devoteVal;
    }

    public String getDoNums() {
        return doNums;
    }

    public void setDoNums(String doNums) {
        this.doNums = doNums;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getPointVal() {
        return pointVal;
    }

    public void setPointVal(String pointVal) {
        this.pointVal = pointVal;
    }

    public String getStatus() {
        //任务已经结束
        if (!TextUtils.isEmpty(status) && status.equals("2")) {
            return "2";
        }
        // This branch is taken when done meets or exceeds the required count, and with both counts
        // empty, 0 >= 0 also enters it. A stored "0" becomes "1" (done "3" and nums "3" give "1"),
        // any other non-empty status becomes "2", and an empty status gives "0".
        if (getDoNumsInt() >= getNumsInt()) {
            if (!TextUtils.isEmpty(status)) {
                if (status.equals("0")) {
                    return "1";
                } else {
                    return "2";
                }
            } else {
                return "0";
            }
        }
        // Below the target the stored value is returned unchanged, so done "1", nums "3" and
        // status "0" give "0", and a null status stays null.
        return status;
    }

    /**
     * Stores the raw value, but getStatus recomputes from the counts on every call, so the getter
     * may not return what was set.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public String getTaskTag() {
        return taskTag;
    }

    public void setTaskTag(String taskTag) {
        this.taskTag = taskTag;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
