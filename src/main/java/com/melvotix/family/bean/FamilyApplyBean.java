/*
 * Models one page of join applications, which fastjson fills using the @JSONField key names. The
 * outer object carries the family-level flag, and each ListDTO is one applicant row.
 */
package com.melvotix.family.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One page of join applications (Family.GetApplyList): the family's auto-approve flag and the
 * applicants. Status is "0" pending, "1" agreed, "2" rejected, "3"/"4" agreed/rejected by
 * someone else.
 */
public class FamilyApplyBean {
    /**
     * Kept as the server's string and never parsed here.
     */
    @JSONField(name = "is_auto_pass")
    private String isAutoPass;
    /**
     * Left null when the response has no "list" key, so check it before iterating.
     */
    @JSONField(name = "list")
    private List<ListDTO> list;

    public String getIsAutoPass() {
        return isAutoPass;
    }

    public void setIsAutoPass(String isAutoPass) {
        this.isAutoPass = isAutoPass;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public static class ListDTO {
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "avatar")
        private String avatar;
        @JSONField(name = "user_nickname")
        private String userNickname;
        /**
         * Raw time text from the server; nothing in this class formats or parses it.
         */
        @JSONField(name = "time")
        private String time;
        @JSONField(name = "age")
        private String age;
        /**
         * The only numeric field; a missing key leaves it at 0.
         */
        @JSONField(name = "sex")
        private int sex;
        /**
         * A string, so compare it with equals, e.g. "0".equals(status) for a pending row; == on
         * strings tests identity.
         */
        @JSONField(name = "status")
        private String status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
