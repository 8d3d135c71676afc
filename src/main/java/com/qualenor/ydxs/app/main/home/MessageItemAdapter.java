/*
 * Binds one message row: its busTypeName, its content and an unread marker. The marker is shown
 * when readState is 0 and hidden otherwise.
 */
package com.qualenor.ydxs.app.main.home;

import android.content.Context;
import android.view.View;

import com.cg.baseproject.view.recyclerview.BaseRVAdapter;
import com.cg.baseproject.view.recyclerview.BaseViewHolder;
import com.qualenor.ydxs.R;

import java.util.List;

public class MessageItemAdapter extends BaseRVAdapter<MessageEntity.ListBean.TodoListBean> {


    public MessageItemAdapter(Context context, List<MessageEntity.ListBean.TodoListBean> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_message_item;
    }

    @Override
    protected void bindData(BaseViewHolder holder, MessageEntity.ListBean.TodoListBean bean, int pos) {
        holder.setText(R.id.tvType,bean.busTypeName);
        holder.setText(R.id.tvContent,bean.content);
        // GONE rather than INVISIBLE, so a read item's row frees the space the marker would take.
        holder.getView(R.id.ivUnread).setVisibility(bean.readState == 0?View.VISIBLE:View.GONE);
    }
}
