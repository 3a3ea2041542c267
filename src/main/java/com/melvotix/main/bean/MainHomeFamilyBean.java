package com.melvotix.main.bean;

/**
 * An entry of the "family" list that Voiceroom.GetList sends beside the rooms; no field is read yet.
 */
public class MainHomeFamilyBean {
}
