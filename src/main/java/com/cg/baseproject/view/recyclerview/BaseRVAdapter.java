/*
 * Base for single-layout RecyclerView adapters: subclasses give the row layout and fill each row
 * in bindData, while this class inflates rows, holds the data and wires row taps. datas is public
 * so RecyclerEmptyView.setList can replace it before notifyDataSetChanged.
 */
package com.cg.baseproject.view.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a public data list: one layout per row, filled by bindData; a row tap calls the
 * item click listener.
 */
public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    public List<T> datas;
    private OnItemClickListner2<T> onItemClickListner;

    public BaseRVAdapter(Context context, List<T> datas) {
        this.mContext = context;
        // A null list becomes an empty one, so the adapter starts with zero rows instead of
        // failing.
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    protected abstract int getLayoutId();

    protected abstract void bindData(BaseViewHolder holder, T item, int position);

    public void setOnItemClickListner(OnItemClickListner2<T> listener) {
        this.onItemClickListner = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        T item = datas.get(position);
        // The listener is looked up at tap time, so one set after binding still applies; position
        // and item are those captured at the last bind of this row.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListner != null) {
                onItemClickListner.onItemClickListner(v, position, item);
            }
        });
        bindData(holder, item, position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public interface OnItemClickListner2<T> {
        void onItemClickListner(View v, int position, T item);
    }
}
