/*
 * Reads and stores notices in the local database via a NoticeDao taken from the app's shared
 * session; getCollections returns every stored notice and addNotice inserts one.
 */
package com.syrotro.charge.model;

import com.syrotro.charge.view.AppContext;
import com.syrotro.common.dao.DaoSession;
import com.syrotro.common.dao.notice.Notice;
import com.syrotro.common.dao.notice.NoticeDao;

import java.util.List;

public class NoticeHelper {
    NoticeDao noticeDao;
    public NoticeHelper(){
        DaoSession daoSession = AppContext.getDaoSession();
        noticeDao=daoSession.getNoticeDao();
    }

    public List<Notice> getCollections(){
        return noticeDao.queryBuilder().list();
    }
    public void addNotice(Notice notice){
        noticeDao.insert(notice);
    }
}
