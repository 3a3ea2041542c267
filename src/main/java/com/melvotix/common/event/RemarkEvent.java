/*
 * Pairs a target uid with a remark name, both set by the constructor. The constructor takes the
 * uid first and the remark name second.
 */
package com.melvotix.common.event;

public class RemarkEvent {


    private String mRemarkname;//备注名
    private String mToUid;

    public RemarkEvent(String toUid, String remarkname) {
        this.mToUid = toUid;
        this.mRemarkname = remarkname;
    }

    /**
     * The accessors keep the field prefix in their names, for example getmToUid and
     * setmRemarkname.
     */
    public String getmToUid() {
        return mToUid;
    }

    public void setmToUid(String mToUid) {
        this.mToUid = mToUid;
    }

    public String getmRemarkname() {
        return mRemarkname;
    }

    public void setmRemarkname(String mRemarkname) {
        this.mRemarkname = mRemarkname;
    }
}
