/*
 * Serializable shape of a paged message-list response. It holds read and unread counts, paging
 * info and the message rows.
 */
package com.qualenor.ydxs.app.main.home.message;

import java.io.Serializable;
import java.util.List;

public class MessageListEntity implements Serializable{

    public StateCountBean stateCount;
    public PageBean page;
    public List<ListBean> list;

    public static class StateCountBean implements Serializable{

        public int totalCount;
        public int unReadCount;
        public int readCount;
    }

    public static class PageBean implements Serializable {

        public int pageNum;
        public int pageSize;
        public int total;
    }

    public static class ListBean implements Serializable{

        public String msgId;
        public String projectName;
        public String moduleCode;
        public String moduleName;
        /**
         * The FP and HS codes make a tap in message mode open a confirm dialog instead of marking
         * the message read at once.
         */
        public String busCode;
        public String busTypeName;
        public String title;
        public String content;
        /**
         * When this is non-empty, tapping the row marks it read and opens this target.
         */
        public String androidRedirect;
        public String iosRedirect;
        public String pcRedirect;
        public String overTimeDetail;
        public String senderName;
        public String sendTime;
        /**
         * 0 means unread to both the adapter styling and the batch-read collector. Every other
         * value is treated as read.
         */
        public int readState;
        public String readTime;
        public String urgentLevel;
        public String topFlag;
        public String type;
        public String linkType;
    }
}
