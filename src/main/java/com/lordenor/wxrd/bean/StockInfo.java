package com.lordenor.wxrd.bean;

/**
 * A stock index of the stocks channel header.
 */
public class StockInfo {
    public String name;
    public String stock_url;
    public String index;
    public float change_index;
    public String change_percent;
}
