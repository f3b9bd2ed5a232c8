package com.lordenor.wxrd.list;

/**
 * A list row: its data and its view type.
 */
public class ListItem {
    public Object data;
    public int type;

    public ListItem(Object data, int type) {
        this.data = data;
        this.type = type;
    }
}
