package com.syrotro.common.dao.notice;

/**
 * Entity mapped to table "NOTICE".
 */
public class Notice {

    private String content;
    private String noticeTime;

    /**
     * Parameter order matches cursor offsets 0 and 1 in NoticeDao.readEntity.
     */
    public Notice(String content, String noticeTime) {
        this.content = content;
        this.noticeTime = noticeTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

}
