/*
 * Gives one unit of work its own HistoryDao and UserSearchDao, built from copies of the master's
 * configs so that each session keeps a separate identity scope. Both DAOs are also registered by
 * entity class for the session's generic methods.
 */
package com.aserbao.aserbaosandroid.functions.database.greenDao.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.symevia.android.talkmed.db.History;
import cn.symevia.android.talkmed.db.UserSearch;

/** Holds the DAOs of one session. */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig historyDaoConfig;
    private final DaoConfig userSearchDaoConfig;

    private final HistoryDao historyDao;
    private final UserSearchDao userSearchDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that initialising the identity scope does not touch the shared config or other
        // sessions.
        historyDaoConfig = daoConfigMap.get(HistoryDao.class).clone();
        historyDaoConfig.initIdentityScope(type);

        userSearchDaoConfig = daoConfigMap.get(UserSearchDao.class).clone();
        userSearchDaoConfig.initIdentityScope(type);

        // Each DAO receives this session and its own cloned config.
        historyDao = new HistoryDao(historyDaoConfig, this);
        userSearchDao = new UserSearchDao(userSearchDaoConfig, this);

        // Maps entity classes to DAOs so insert, load and delete on the session can find the right
        // one.
        registerDao(History.class, historyDao);
        registerDao(UserSearch.class, userSearchDao);
    }

    public HistoryDao getHistoryDao() {
        return historyDao;
    }

    public UserSearchDao getUserSearchDao() {
        return userSearchDao;
    }
}
