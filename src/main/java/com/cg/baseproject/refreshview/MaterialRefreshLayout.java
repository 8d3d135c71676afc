/*
 * Adds pull-to-refresh and load-more callbacks to a SwipeRefreshLayout. At inflation it searches
 * its children depth-first for the first RecyclerView and uses it both to decide when a pull down
 * may start and to detect the bottom for load more. loadingMore is set when load more fires and is
 * cleared only by finishRefreshLoadMore, so callers must call that after each page or no further
 * load more comes; finishRefresh likewise stops the pull spinner.
 */
package com.cg.baseproject.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout around one child: pull down calls onRefresh; with load more enabled, the
 * RecyclerView inside reaching its bottom calls onRefreshLoadMore once until
 * finishRefreshLoadMore.
 */
public class MaterialRefreshLayout extends SwipeRefreshLayout {

    /**
     * Null until setMaterialRefreshListener; both callbacks check it, so events before then are
     * dropped.
     */
    private MaterialRefreshListener listener;
    private boolean loadMore;
    /**
     * onScrolled fires many times while the list sits at its bottom, and this flag keeps that to
     * one onRefreshLoadMore per page.
     */
    private boolean loadingMore;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(() -> {
            if (listener != null) {
                listener.onRefresh(this);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RecyclerView recyclerView = findRecyclerView(this);
        // Without a RecyclerView no load more is wired, and the default child scroll check decides
        // pull down.
        if (recyclerView == null) {
            return;
        }
        // The child may be a plain layout around the list: pull down only when the list is at top.
        setOnChildScrollUpCallback((parent, child) ->
                (child != null && child.canScrollVertically(-1)) || recyclerView.canScrollVertically(-1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Load more needs all of these: it is enabled, none is pending, a listener is set,
                // no pull refresh is running, the adapter has rows and the list cannot scroll
                // further down (direction 1); an empty list never fires, so the first page must
                // come from onRefresh.
                if (loadMore && !loadingMore && listener != null && !isRefreshing()
                        && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0
                        && !rv.canScrollVertically(1)) {
                    loadingMore = true;
                    listener.onRefreshLoadMore(MaterialRefreshLayout.this);
                }
            }
        });
    }

    private static RecyclerView findRecyclerView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = findRecyclerView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
    }
}
