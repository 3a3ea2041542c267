package com.melvotix.main.bean;

/**
 * An entry of the "rank" list that Voiceroom.GetList sends beside the rooms; no field is read yet.
 */
public class MainRankBean {
}
