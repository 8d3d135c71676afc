/*
 * Per-category message counts returned by getUnreadMessageCount and handed to
 * getMessageCountResult.
 */
package com.qualenor.ydxs.app.main.home;

import java.io.Serializable;

public class MessageCountEntity implements Serializable {

    public int totalCount;
    public int todoCount;
    public int noticeCount;
    public int remindCount;
    public int toReadCount;//待阅
    public int noticeAllCount;
}
