package com.lordenor.wxrd.bean;

import java.util.ArrayList;

/**
 * A group of a special-topic page: a title and its articles.
 */
public class SpecialInfo {
    private int index;
    private String title;
    private ArrayList<Article> doc;

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Article> getDoc() {
        return doc;
    }
}
