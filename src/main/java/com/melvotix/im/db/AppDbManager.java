package com.melvotix.im.db;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;
import com.melvotix.lingka.db.DaoMaster;
import com.melvotix.lingka.db.DaoSession;

/**
 * 数据库管理类
 */

public class AppDbManager {

    private static AppDbManager instance;
    private Application application;
    private DaoMaster daoMaster;
    private DaoSession usedTextSession;

    public static AppDbManager getInstance() {
        if (instance == null) {
            synchronized (AppDbManager.class) {
                if (instance == null) {
                    instance = new AppDbManager();
                }
            }
        }
        return instance;
    }



    public void setApplication(Application application) {
        this.application = application;
    }


    /**
     * Opens the database "com.melvotix.lingka.db" on the first call, using the running
     * Application (nothing calls setApplication), and caches the DaoMaster. Any failure is
     * reported to Bugly and null is returned, so the next call tries again.
     */
    public DaoMaster getDaoMaster(){
            try {
                if (daoMaster == null) {
                    DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(com.melvotix.common.CommonAppContext.instance, "com.melvotix.lingka.db", null);
                    daoMaster = new DaoMaster(helper.getWritableDatabase());
                }
                return daoMaster;
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
            return null;
    }

    /**
     * Creates one DaoSession from the cached DaoMaster and reuses it; returns null if it cannot be
     * created.
     */
    public DaoSession getUsedTextSession(){
           try {
               if (usedTextSession == null) {
                   if (daoMaster == null) {
                       daoMaster = getDaoMaster();
                   }
                   // If the database could not be opened, daoMaster is still null here; the
                   // exception is reported and null returned.
                   usedTextSession = daoMaster.newSession();
               }
               return usedTextSession;
           } catch (Exception e) {
               CrashReport.postCatchedException(e);
           }
           return null;
    }


}
