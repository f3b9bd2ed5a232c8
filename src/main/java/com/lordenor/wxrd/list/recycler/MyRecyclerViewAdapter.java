package com.lordenor.wxrd.list.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

/**
 * RecyclerView adapter holding its own items; a tap on a row goes to the item click listener.
 */
public abstract class MyRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final ArrayList<T> items = new ArrayList<>();
    protected OnItemClickListener itemClickListener;

    public MyRecyclerViewAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (itemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(v, adapterPosition);
            }
        });
        bindItem(holder, position, items.get(position));
    }

    protected abstract void bindItem(VH holder, int position, T item);

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
