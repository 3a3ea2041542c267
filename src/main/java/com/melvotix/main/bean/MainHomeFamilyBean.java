/*
 * Holds one family entry: its id and name as strings.
 */
package com.melvotix.main.bean;

/**
 * An entry of the "family" list that Voiceroom.GetList sends beside the rooms: the family's id
 * and name.
 */
public class MainHomeFamilyBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
