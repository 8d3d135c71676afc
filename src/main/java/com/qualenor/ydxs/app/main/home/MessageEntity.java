package com.qualenor.ydxs.app.main.home;

import java.io.Serializable;
import java.util.List;

public class MessageEntity implements Serializable {

    public PageBean page;
    public StateCountBean stateCount;
    public List<ListBean> list;

    public static class PageBean implements Serializable {

        public int pageNum;
        public int total;
        public int pageSize;
    }

    public static class ListBean implements Serializable {

        public String yearMonth;
        public List<TodoListBean> todoList;

        public static class TodoListBean implements Serializable {

            public String readTime;
            public String msgId;
            public String overTimeDetail;
            public String senderName;
            public String busCode;
            public String linkType;
            public String busTypeName;
            public String pcRedirect;
            public String sendTime;
            public String androidRedirect;
            public String type;
            public String projectName;
            public String title;
            public String topFlag;
            public String urgentLevel;
            /**
             * MessageItemAdapter shows the unread marker only when this is 0; any other value
             * hides it.
             */
            public int readState;
            public String iosRedirect;
            public String content;
            public String moduleCode;
            public String moduleName;
        }
    }

    /**
     * Read and unread totals returned with the list; none of the code shown here reads them.
     */
    public static class StateCountBean implements Serializable{

        public int totalCount;
        public int unReadCount;
        public int readCount;
    }
}
