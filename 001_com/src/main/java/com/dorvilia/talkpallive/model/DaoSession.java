/*
 * Builds this session's two DAOs from a shared config map. Each DaoConfig is cloned, so this
 * session gets its own identity scope of the given type, and then each DAO is created on its clone
 * and registered under its entity class. Generic session calls on ConfigModel or VisitEvents are
 * routed to the matching DAO. clear empties both identity scopes without touching the database.
 */
package com.dorvilia.talkpallive.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig configModelDaoConfig;
    private final DaoConfig visitEventsDaoConfig;

    private final ConfigModelDao configModelDao;
    private final VisitEventsDao visitEventsDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // daoConfigMap must have an entry for each DAO class, or get returns null and clone throws
        // NullPointerException.
        configModelDaoConfig = daoConfigMap.get(ConfigModelDao.class).clone();
        // Runs on the clone, so the shared map's configs keep their own scopes.
        configModelDaoConfig.initIdentityScope(type);

        visitEventsDaoConfig = daoConfigMap.get(VisitEventsDao.class).clone();
        visitEventsDaoConfig.initIdentityScope(type);

        configModelDao = new ConfigModelDao(configModelDaoConfig, this);
        visitEventsDao = new VisitEventsDao(visitEventsDaoConfig, this);

        registerDao(ConfigModel.class, configModelDao);
        registerDao(VisitEvents.class, visitEventsDao);
    }
    
    /**
     * Drops the cached entities, so later reads load fresh objects from the database.
     */
    public void clear() {
        configModelDaoConfig.clearIdentityScope();
        visitEventsDaoConfig.clearIdentityScope();
    }

    public ConfigModelDao getConfigModelDao() {
        return configModelDao;
    }

    public VisitEventsDao getVisitEventsDao() {
        return visitEventsDao;
    }

}
