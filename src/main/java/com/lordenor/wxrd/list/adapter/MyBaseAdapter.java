/*
 * Base list adapter that keeps its own ArrayList of items and splits row handling into
 * getItemView, called only when no recycled view is offered, and bindItemView, called for every
 * row. The inflate helpers wire a holder object's fields through ViewHelper and store the holder
 * as the view's tag, which is how subclasses get their holder back when binding. Most mutators
 * call notifyDataSetChanged themselves, but removeAllItems, setItemSilently, swapItems and
 * clearItems change the list without notifying, so callers must notify afterwards. Filtering works
 * only when a subclass overrides getFilter.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.lordenor.wxrd.annotation.util.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class MyBaseAdapter<T> extends BaseAdapter implements Filterable {
    protected Context context;
    protected ArrayList<T> items;
    protected LayoutInflater inflater;
    private final HashMap<View, Object> viewDataMap;

    public MyBaseAdapter(Context context, ArrayList<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // The given elements are copied into a new list, so adding to or removing from the
        // caller's list does not reach the adapter; null or empty input gives an empty adapter.
        this.items = new ArrayList<T>();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        this.viewDataMap = new HashMap<View, Object>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        T item = null;
        try {
            // Out-of-range positions are caught and return null, so subclasses must handle a null
            // item.
            item = items.get(position);
        } catch (Exception e) {
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Only a fresh view is built by getItemView; a recycled convertView is reused and only
        // re-bound.
        if (convertView == null) {
            convertView = getItemView(type, position, convertView, parent);
        }
        bindItemView(type, position, convertView, parent);
        return convertView;
    }

    /**
     * 使用ViewHelper加载具体的Item View
     * <p>使用此方法加载view要保证items中的所有元素对应的view的结构要完全相同</p>
     *
     * @param resId     要inflate的View的资源ID
     * @param obj       存放inflate后View的一些子控件的数据结构的实例
     * @return 加载好的View
     */
    protected View inflateWithHelper(int resId, ViewGroup viewGroup, Object obj,
                                     boolean injectAll) {
        View view = inflater.inflate(resId, viewGroup, false);
        // ViewHelper.init fills obj from the view before the tag is set, so bindItemView can cast
        // getTag back to the holder type.
        ViewHelper.init(obj, view, injectAll);
        view.setTag(obj);
        return view;
    }

    /**
     * 使用ViewHolder方式加载具体的Item View
     * <p>使用此方法加载view要保证items中的所有元素对应的view的结构要完全相同</p>
     */
    protected View inflateWithHolder(int resId, ViewGroup viewGroup, Object obj) {
        // Passes injectAll as false to ViewHelper.init.
        return inflateWithHelper(resId, viewGroup, obj, false);
    }

    /**
     * 移除某个位置的元素
     */
    public T removeItemAt(int position) {
        // Unlike getItem, a bad position throws IndexOutOfBoundsException here.
        T item = items.remove(position);
        notifyDataSetChanged();
        return item;
    }

    /**
     * 删除某个元素(item)
     */
    public T removeItem(T object) {
        // Matches with equals and removes only the first equal element.
        int position = items.indexOf(object);
        if (-1 != position) {
            return removeItemAt(position);
        }
        // Returns null when the element is not in the list.
        return null;
    }

    /**
     * 在集合前面增加指定元素
     */
    public void prependAll(ArrayList<T> items) {
        if (items != null && !items.isEmpty()) {
            // Inserts the whole list at index 0, keeping its order, ahead of the current elements.
            insertAll(0, items);
        }
    }

    /**
     * 增加全部元素
     */
    public void addAll(ArrayList<T> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * 替换全部元素
     */
    public void replaceAll(ArrayList<T> items) {
        if (this.items != null) {
            this.items.clear();
        }
        // Unlike addAll, this needs a non-null argument; an empty list leaves the adapter empty
        // and still notifies.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 添加单个元素
     */
    public void addItem(T item) {
        // Appending at index getCount() is within insertItem's allowed range of 0 to size.
        insertItem(getCount(), item);
    }

    /**
     * 在指定位置插入元素
     */
    public void insertItem(int position, T item) {
        // Positions outside 0 to size, both inclusive, are ignored without notice; with size 3,
        // position 3 appends and position 4 is dropped.
        if (position >= 0 && position <= items.size()) {
            items.add(position, item);
            notifyDataSetChanged();
        }
    }

    /**
     * 在指定位置出插入多个元素
     */
    public void insertAll(int position, ArrayList<T> itemsp) {
        if (position >= 0 && position <= items.size() && itemsp != null) {
            items.addAll(position, itemsp);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除全部item
     */
    public void removeAllItems(ArrayList<T> item) {
        if (item != null) {
            // Removes every element equal to any element of the argument, and does not notify.
            items.removeAll(item);
        }
    }

    /**
     * 判断是否包含某个item
     */
    public boolean containsItem(T item) {
        return items.contains(item);
    }

    /**
     * 更新某个Item
     */
    public void updateItem(T item) {
        int position = this.items.indexOf(item);
        // indexOf gives -1 for an absent item, so nothing changes then; otherwise the stored
        // element is replaced by the equal one passed in.
        if (this.items != null && position >= 0 && position < this.items.size()) {
            this.items.set(position, item);
            notifyDataSetChanged();
        }
    }

    public void setItem(int position, T item) {
        // Null items and positions at or past the end are ignored.
        if (item != null && this.items != null && position < this.items.size()) {
            this.items.set(position, item);
            notifyDataSetChanged();
        }
    }

    /**
     * The list changes without notifying; call notifyDataSetChanged afterwards to redraw.
     */
    public void setItemSilently(int position, T item) {
        if (item != null && this.items != null && position < this.items.size()) {
            this.items.set(position, item);
        }
    }

    public void swapItems(int position, int position2) {
        // The inner set stores the first element at position2 and returns what was there, which
        // then goes to position; for [a, b, c], swapping 0 and 2 gives [c, b, a]. No notification
        // follows.
        items.set(position, items.set(position2, items.get(position)));
    }

    /**
     * 清空元素
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * 过滤数据项
     */
    public void filter(CharSequence constraint) {
        // Throws NullPointerException unless a subclass returns a filter from getFilter.
        Filter filter = getFilter();
        if (filter != null) {
            filter.filter(constraint);
        } else {
            throw new NullPointerException("过滤器对象不能为空!请复写getFilter()方法~");
        }
    }

    @Override
    public Filter getFilter() {
        // 如果子类需要过滤功能,则需要复写该方法,返回一个过滤器对象.
        return null;
    }

    /**
     * 获取所有元素
     */
    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * 获取item的view
     */
    public abstract View getItemView(int type, int position, View convertView, ViewGroup parent);

    /**
     * 设置item的数据
     */
    public abstract void bindItemView(int type, int position, View convertView, ViewGroup parent);

    /**
     * 加载一个item的view
     */
    protected View inflateItemView(ViewGroup parent, int resId, Object viewHolder,
                                   boolean injectAll) {
        // Same steps as inflateWithHelper: inflate without attaching, inject the holder fields,
        // then store the holder as the tag.
        View view = inflater.inflate(resId, parent, false);
        ViewHelper.init(viewHolder, view, injectAll);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * 加载Item子布局
     */
    protected View inflateLayout(ViewGroup parent, int resId) {
        return inflater.inflate(resId, parent, false);
    }

    /**
     * 加载一个item的view
     */
    protected View inflateItemWithHolder(ViewGroup parent, int resId, Object viewHolder) {
        return inflateItemView(parent, resId, viewHolder, false);
    }

    /**
     * 更新adapter，调用数据更新后，要调用此方法
     *
     * @see BaseAdapter#notifyDataSetChanged()
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored instead of being passed on to BaseAdapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
