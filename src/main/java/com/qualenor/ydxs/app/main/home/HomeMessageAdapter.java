/*
 * Shows messages grouped by yearMonth, one row per group, and each row holds a nested list driven
 * by its own MessageItemAdapter. A click on a child item is passed to the itemClick listener set
 * through setListener. setList either replaces or extends the shared datas list, which suits
 * refresh and load-more paging.
 */
package com.qualenor.ydxs.app.main.home;

import android.content.Context;
import android.view.View;

import com.cg.baseproject.utils.ListUtils;
import com.cg.baseproject.view.RecyclerEmptyView;
import com.cg.baseproject.view.recyclerview.BaseRVAdapter;
import com.cg.baseproject.view.recyclerview.BaseViewHolder;
import com.qualenor.ydxs.R;

import java.util.ArrayList;
import java.util.List;

public class HomeMessageAdapter extends BaseRVAdapter<MessageEntity.ListBean> {
    private itemClick listener;

    public HomeMessageAdapter(Context context, List<MessageEntity.ListBean> datas) {
        super(context, datas);
    }

    /**
     * With isRefresh true the list is cleared and then filled, so 10 loaded items give 10 rows;
     * with false they are appended, so a second page of 10 gives 20. dataList must not be null,
     * because addAll throws on null.
     */
    public void setList(boolean isRefresh,List<MessageEntity.ListBean> dataList) {
        // When ListUtils reports datas as empty, it is replaced with a fresh ArrayList so that
        // clear and addAll have a list to work on.
        if (ListUtils.isEmpty(this.datas))
            this.datas = new ArrayList<>();
       if (isRefresh){
           this.datas.clear();
       }
        this.datas.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_message;
    }

    @Override
    protected void bindData(BaseViewHolder holder, MessageEntity.ListBean bean, int pos) {
        holder.setText(R.id.tvTime,bean.yearMonth);
        RecyclerEmptyView recyclerView = holder.getView(R.id.revChild);
        MessageItemAdapter  adapter = new MessageItemAdapter(mContext,bean.todoList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListner(new OnItemClickListner2<MessageEntity.ListBean.TodoListBean>() {
            @Override
            public void onItemClickListner(View itemView, int pos, MessageEntity.ListBean.TodoListBean data) {
                // Clicks are ignored until setListener has supplied a listener.
                if (null != listener){
                    listener.childClick(data);
                }
            }
        });
    }

    public void setListener(itemClick listener) {
        this.listener = listener;
    }

    public interface itemClick{
        void childClick(MessageEntity.ListBean.TodoListBean entity);
    }
}
