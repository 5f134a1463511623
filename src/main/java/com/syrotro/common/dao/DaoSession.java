/*
 * Per-database greenDAO session that builds the DAOs for the Collection, Charge and Notice
 * entities from shared configurations. It registers each DAO so the base session can route entity
 * operations to the right one. Each DAO gets its own cloned config, whose identity scope caches
 * loaded entities for this session only, and clear empties those caches.
 */
package com.syrotro.common.dao;

import android.database.sqlite.SQLiteDatabase;

import com.syrotro.common.dao.charge.Charge;
import com.syrotro.common.dao.charge.ChargeDao;
import com.syrotro.common.dao.collection.Collection;
import com.syrotro.common.dao.collection.CollectionDao;
import com.syrotro.common.dao.notice.Notice;
import com.syrotro.common.dao.notice.NoticeDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig collectionDaoConfig;
    private final DaoConfig chargeDaoConfig;
    private final DaoConfig noticeDaoConfig;

    private final CollectionDao collectionDao;
    private final ChargeDao chargeDao;
    private final NoticeDao noticeDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned before its identity scope is set up, so sessions built from the
        // same map do not share a cache. A missing map entry for a DAO class makes get return
        // null, and clone then throws.
        collectionDaoConfig = daoConfigMap.get(CollectionDao.class).clone();
        collectionDaoConfig.initIdentityScope(type);

        chargeDaoConfig = daoConfigMap.get(ChargeDao.class).clone();
        chargeDaoConfig.initIdentityScope(type);

        noticeDaoConfig = daoConfigMap.get(NoticeDao.class).clone();
        noticeDaoConfig.initIdentityScope(type);

        collectionDao = new CollectionDao(collectionDaoConfig, this);
        chargeDao = new ChargeDao(chargeDaoConfig, this);
        noticeDao = new NoticeDao(noticeDaoConfig, this);

        registerDao(Collection.class, collectionDao);
        registerDao(Charge.class, chargeDao);
        registerDao(Notice.class, noticeDao);
    }
    
    /**
     * Only drops cached entity instances; rows in the database are untouched.
     */
    public void clear() {
        collectionDaoConfig.getIdentityScope().clear();
        chargeDaoConfig.getIdentityScope().clear();
        noticeDaoConfig.getIdentityScope().clear();
    }

    public CollectionDao getCollectionDao() {
        return collectionDao;
    }

    public ChargeDao getChargeDao() {
        return chargeDao;
    }

    public NoticeDao getNoticeDao() {
        return noticeDao;
    }

}
