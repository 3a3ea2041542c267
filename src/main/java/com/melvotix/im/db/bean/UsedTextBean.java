/*
 * Holds one saved phrase as a plain bean that UsedTextBeanDao maps to and from rows of its table.
 */
package com.melvotix.im.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A quick phrase the user saved (greenDAO entity, table USED_TEXT_BEAN).
 */
@Entity
public class UsedTextBean {
    /**
     * Stays null until the row is inserted; UsedTextBeanDao then writes the new row id back
     * through setId.
     */
    @Id(autoincrement = true)
    private Long id;
    private String content;

    public UsedTextBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
