/*
 * Only onRefresh must be implemented; onRefreshLoadMore does nothing unless overridden.
 */
package com.cg.baseproject.refreshview;

/**
 * Callbacks of MaterialRefreshLayout.
 */
public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
