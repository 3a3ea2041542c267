package com.melvotix.main.bean;

/**
 * An entry of the "rank" list that Voiceroom.GetList sends beside the rooms: a user with the
 * fields of a leaderboard row (uid, avatar_thumb, user_nickname, ...).
 */
public class MainRankBean extends ListBean {
}
