package com.lordenor.wxrd.bean;

import java.util.List;

/**
 * A search result row: an article with the extras of the search list.
 */
public class SearchInfo extends Article {
    public String decription;
    public boolean show_search_bar;
    public String show_search_hint;
    public List<ChannelsInfo> channels;

    public SearchInfo() {
    }

    public SearchInfo(AdExpend adExpend, int item_type) {
        super(adExpend, item_type);
    }

    @Override
    public SearchInfo clone() {
        return (SearchInfo) super.clone();
    }
}
