/*
 * Base for list items that IndexBar tags and sorts and SuspensionDecoration reads. Subclasses
 * supply only the target text and may override the two flags.
 */
package com.melvotix.common.custom.indexbar.bean;

/**
 * A list item that IndexBar sorts and indexes by the first letter of its target text (pinyin for
 * Chinese). IndexBar fills the index tag; SuspensionDecoration shows it as a section title.
 */
public abstract class BaseIndexPinyinBean {

    /**
     * Null until IndexBar or the subclass sets it. A null tag gets no bar entry and no section
     * title.
     */
    private String baseIndexTag;

    /**
     * The text the item is sorted and indexed by.
     */
    public abstract String getTarget();

    /**
     * False keeps the item out of the sorting (its tag stays as set).
     */
    public boolean isNeedToPinyin() {
        return true;
    }

    /**
     * False hides the section title above this item.
     */
    public boolean isShowDivision() {
        return true;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
