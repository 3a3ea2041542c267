/*
 * Inserts, deletes and lists UsedTextBean rows through the DaoSession that AppDbManager provides.
 * The session is fetched once in the constructor, so this singleton keeps whatever session existed
 * when it was first created. If that session was null, every call below throws inside its try and
 * falls back to a default.
 */
package com.melvotix.im.db;

import com.melvotix.im.db.bean.UsedTextBean;
import com.melvotix.lingka.db.DaoSession;

import java.util.List;

/**
 * 常用语
 */

public class UsedTextDbManager {

    private static UsedTextDbManager instance;
    private DaoSession session;

    public static UsedTextDbManager getInstance() {
        if (instance == null) {
            synchronized (UsedTextDbManager.class) {
                if (instance == null) {
                    instance = new UsedTextDbManager();
                }
            }
        }
        return instance;
    }

    public UsedTextDbManager() {
        session = AppDbManager.getInstance().getUsedTextSession();
    }


    //插入
    public long insertUsedText(UsedTextBean msg) {
        long row = 0;
        try {
            // On any exception the method returns 0 instead of a row id.
            row = session.getUsedTextBeanDao().insert(msg);
        } catch (Exception e) {

        }
        return row;
    }

    //删除
    public void deleteUsedText(Long msgId) {
        try {
            session.getUsedTextBeanDao().deleteByKey(msgId);
        } catch (Exception e) {

        }
    }



    //查询

    public List<UsedTextBean> queryUsedTexts() {
        try {
            List<UsedTextBean> msgs = session.getUsedTextBeanDao().queryBuilder().list();
            return msgs;
        } catch (Exception e) {
            // Any failure returns null rather than an empty list.
            return null;
        }
    }



}
