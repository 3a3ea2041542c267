/*
 * Plain bean that fastjson fills through its setters; HttpCallback reads ret and data from it to
 * choose between onSuccess and onError.
 */
package com.melvotix.common.http.bean;

/**
 * 接口返回的外层数据: {"ret":200,"data":{"code":0,"msg":"","info":[...]},"msg":""}
 * ret 不是 200 时表示请求本身失败; data 里是业务结果, info 的每一项是一段 JSON 文本.
 */
public class JsonBean {

    private int ret;
    private String msg;
    private Data data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * Defaults to 0 when the response has no code, and callers here read 0 as success.
         */
        private int code;
        private String msg;
        /**
         * Starts empty rather than null, so a response without info gives length 0 to checks such
         * as info.length > 0.
         */
        private String[] info = new String[0];

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String[] getInfo() {
            return info;
        }

        public void setInfo(String[] info) {
            this.info = info;
        }
    }
}
