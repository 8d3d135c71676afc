/*
 * Request body for the message list and count calls. HomePresenter.getMessageList changes
 * page.pageNum in place.
 */
package com.qualenor.ydxs.app.main.home;

import com.qualenor.ydxs.common.base.PageParam;

import java.util.ArrayList;
import java.util.List;

public class MessageParam {
    public String busProjectId;
    public String readState;
    public String endTime;
    public String keyword;
    public String type;
    public String startTime;
    /**
     * busType starts as an empty list, ready for adds, while moduleCode stays null until it is
     * assigned.
     */
    public List<String> busType = new ArrayList<>();
    public List<String> moduleCode;
    public PageParam page = new PageParam();
}
