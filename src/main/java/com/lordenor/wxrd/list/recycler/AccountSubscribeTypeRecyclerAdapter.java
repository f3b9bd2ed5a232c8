package com.lordenor.wxrd.list.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.SubscribeItem;
import com.woodys.core.control.util.UnitUtils;

import java.util.ArrayList;

/**
 * The category column of the account directory; the selected category is highlighted and kept
 * in view.
 */
public class AccountSubscribeTypeRecyclerAdapter extends MyRecyclerViewAdapter<SubscribeItem, AccountSubscribeTypeRecyclerAdapter.TypeHolder> {
    private final RecyclerView recyclerView;
    private int selection;

    public AccountSubscribeTypeRecyclerAdapter(Context context, ArrayList<SubscribeItem> items, RecyclerView recyclerView) {
        super(context, items);
        this.recyclerView = recyclerView;
    }

    public void setSelection(int position) {
        int old = selection;
        selection = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
        recyclerView.scrollToPosition(position);
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int padding = UnitUtils.dip2px(context, 12);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TypeHolder(view);
    }

    @Override
    protected void bindItem(TypeHolder holder, int position, SubscribeItem item) {
        boolean selected = position == selection;
        holder.nameView.setText(item.name);
        holder.nameView.setSelected(selected);
        holder.nameView.setTextColor(App.getResourcesColor(selected ? R.color.red : R.color.main_font_color));
        holder.nameView.setBackgroundColor(App.getResourcesColor(selected ? R.color.white : R.color.app_bg));
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        TypeHolder(TextView itemView) {
            super(itemView);
            nameView = itemView;
        }
    }
}
