package com.qualenor.ydxs.app.main.main;

/**
 * Push notice payload; all fields are optional strings.
 */
public class PopEntity {
    public String anNoticeId;//推送通知ID
    public String noticeTitle;//推送通知标题
    public String noticeContent;//推送通知内容摘要
    public String noticeDetailType;//公告类型
    public String htmlOrlink;//htmlORlink内容

}
