/*
 * Holds one gift record as plain String properties, each with a getter and a setter, and no logic
 * of its own. Every value stays a String, including ones that read as numbers or durations such as
 * needcoin, list_order and swftime. Any comparison, sorting or arithmetic is therefore left to the
 * caller, who must parse the text and handle null or empty values. Setters store values without
 * checks, and each field is null until it is set.
 */
package com.melvotix.main.bean;

public class GiftDetail {
    private String addtime;
    private String describe;
    private String id;
    /**
     * Kept as text, so sorting by it as a String puts "10" before "9"; parse it to a number before
     * ordering.
     */
    private String list_order;
    private String name;
    /**
     * Text, not a number: comparing it with a coin balance needs a parse that fails on empty or
     * non-numeric values.
     */
    private String needcoin;
    private String swf;
    private String swftime;
    private String swftype;
    private String thumb;
    private String type;

    public String getAddtime() {
        return addtime;
    }

    public String getId() {
        return id;
    }

    public String getList_order() {
        return list_order;
    }

    public String getName() {
        return name;
    }

    public String getNeedcoin() {
        return needcoin;
    }

    public String getSwf() {
        return swf;
    }

    public String getSwftime() {
        return swftime;
    }

    public String getSwftype() {
        return swftype;
    }

    public String getThumb() {
        return thumb;
    }

    public String getType() {
        return type;
    }

    public String getDescribe() {
        return describe;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList_order(String list_order) {
        this.list_order = list_order;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedcoin(String needcoin) {
        this.needcoin = needcoin;
    }

    public void setSwf(String swf) {
        this.swf = swf;
    }

    public void setSwftime(String swftime) {
        this.swftime = swftime;
    }

    public void setSwftype(String swftype) {
        this.swftype = swftype;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
