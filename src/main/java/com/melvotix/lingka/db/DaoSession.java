/*
 * Builds the DAO for UsedTextBean from the master's config map and registers it. Generic session
 * calls made with a UsedTextBean therefore reach that DAO, and getUsedTextBeanDao returns the same
 * instance every time.
 */
package com.melvotix.lingka.db;

import com.melvotix.im.db.bean.UsedTextBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * greenDAO session: hands out the DAO of each entity.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig usedTextBeanDaoConfig;
    private final UsedTextBeanDao usedTextBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so the identity scope set on the next line belongs to this session alone, while
        // the master's shared config stays unchanged for later sessions.
        usedTextBeanDaoConfig = daoConfigMap.get(UsedTextBeanDao.class).clone();
        usedTextBeanDaoConfig.initIdentityScope(type);
        usedTextBeanDao = new UsedTextBeanDao(usedTextBeanDaoConfig, this);
        registerDao(UsedTextBean.class, usedTextBeanDao);
    }

    public UsedTextBeanDao getUsedTextBeanDao() {
        return usedTextBeanDao;
    }
}
