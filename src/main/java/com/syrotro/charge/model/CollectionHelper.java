/*
 * Stores favourite charging stations locally, keyed by the numeric station id. addCollection and
 * isCollected both parse the id string and query by it, so a station is inserted only once, and
 * lookup uses the same key that cancelCollection deletes by.
 */
package com.syrotro.charge.model;

import com.syrotro.charge.view.AppContext;
import com.syrotro.common.dao.DaoSession;
import com.syrotro.common.dao.collection.Collection;
import com.syrotro.common.dao.collection.CollectionDao;
import com.meldaza.webapi.charge.v1.RetNetpointsInfo;
import com.meldaza.webapi.utils.StringUtils;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class CollectionHelper {
    CollectionDao collectionDao;
    public CollectionHelper(){
       DaoSession daoSession =  AppContext.getDaoSession();
        collectionDao=daoSession.getCollectionDao();
    }
    public List<Collection> getCollections(){
        return collectionDao.queryBuilder().list();
    }
    public void addCollection(RetNetpointsInfo.StationsInfo info){
        // An empty id maps to key 0; a non-numeric id makes Long.parseLong throw
        // NumberFormatException.
        long id = !StringUtils.isEmpty(info.getStationId())?Long.parseLong(info.getStationId()):0;
        Query<Collection> query = collectionDao.queryBuilder()
                .where(CollectionDao.Properties.Id.eq(id))
                .build();
        List<Collection> list = query.list();
        // Insert only when no row has this id, so repeated calls for one station leave a single
        // entry.
        if(list.size()==0){
            Collection c = new Collection(id,info.getStationAddr(),"",info.getLon(),info.getLat());
            collectionDao.insert(c);
        }
    }
    public void cancelCollection(String cId){
        // Same parsing rule as addCollection, so an empty cId deletes the row stored under key 0.
        long id = !StringUtils.isEmpty(cId)?Long.parseLong(cId):0;
        collectionDao.deleteByKey(id);
    }
    public boolean isCollected(RetNetpointsInfo.StationsInfo info){
        long id = !StringUtils.isEmpty(info.getStationId())?Long.parseLong(info.getStationId()):0;
        Query<Collection> query = collectionDao.queryBuilder()
                .where(CollectionDao.Properties.Id.eq(id))
                .build();
        List<Collection> list = query.list();
        if(list.size()!=0)
            return  true;
        else
            return  false;
    }
}
