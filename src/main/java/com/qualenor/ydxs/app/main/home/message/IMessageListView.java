/*
 * Callbacks that hand message list, read-status and message-type results back to the screen.
 */
package com.qualenor.ydxs.app.main.home.message;

import com.cg.baseproject.base.BaseView;

import java.util.List;

public interface IMessageListView extends BaseView{

    void getMessageListResult(boolean isRefresh, MessageListEntity result);

    void setReadStatusResult();

    void getMessageTypeResult(List<MessageTypeEntity> data);
}
