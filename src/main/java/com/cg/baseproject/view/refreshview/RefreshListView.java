package com.cg.baseproject.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cg.baseproject.view.RecyclerEmptyView;
import com.cg.baseproject.view.recyclerview.BaseRVAdapter;

import java.util.List;

/**
 * Pull-to-refresh list with paging: pull down calls onRefresh; reaching the bottom calls
 * onLoadMore while the last page was full and no load is running. Results go in with setList.
 */
public class RefreshListView extends SwipeRefreshLayout {

    /** Rows per page, as the app requests them (PageParam.pageSize). */
    private static final int PAGE_SIZE = 10;

    private final RecyclerEmptyView recyclerView;
    private BaseRVAdapter adapter;
    private OnRefreshListViewListenner listener;
    private boolean hasMore;
    private boolean loading;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerEmptyView(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnRefreshListener(() -> {
            if (listener != null) {
                listener.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (listener != null && hasMore && !loading && !isRefreshing()
                        && !rv.canScrollVertically(1)) {
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T> void setOnRefreshListenner(BaseRVAdapter<T> adapter, OnRefreshListViewListenner<T> listener) {
        this.adapter = adapter;
        this.listener = listener;
        adapter.setOnItemClickListner((v, position, item) -> listener.onItemClick(position, item));
        recyclerView.setAdapter(adapter);
    }

    /**
     * A refresh replaces the adapter's rows, otherwise list is appended; ends the refreshing
     * state and the running load.
     */
    @SuppressWarnings("unchecked")
    public <T> void setList(boolean isRefresh, List<T> list) {
        if (isRefresh) {
            adapter.datas.clear();
        }
        if (list != null) {
            adapter.datas.addAll(list);
        }
        adapter.notifyDataSetChanged();
        hasMore = list != null && list.size() >= PAGE_SIZE;
        loading = false;
        setRefreshing(false);
    }

    public interface OnRefreshListViewListenner<T> {
        void onRefresh();

        void onLoadMore();

        void onItemClick(int position, T item);
    }
}
