package com.cg.baseproject.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cg.baseproject.view.recyclerview.BaseRVAdapter;

import java.util.List;

/**
 * RecyclerView with a vertical LinearLayoutManager unless the layout names another, fed through
 * its BaseRVAdapter.
 */
public class RecyclerEmptyView extends RecyclerView {

    public RecyclerEmptyView(Context context) {
        this(context, null);
    }

    public RecyclerEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * Makes list the adapter's data and redraws. Needs a BaseRVAdapter set first.
     */
    @SuppressWarnings("unchecked")
    public void setList(List list) {
        BaseRVAdapter adapter = (BaseRVAdapter) getAdapter();
        adapter.datas = list;
        adapter.notifyDataSetChanged();
    }

    public void showContentView() {
        setVisibility(VISIBLE);
    }
}
