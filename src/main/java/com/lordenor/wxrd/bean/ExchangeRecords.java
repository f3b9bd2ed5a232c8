/*
 * Read-only record of one cash-out: six private string fields, each exposed only by a getter;
 * nothing in the class assigns them, so their values come from outside its own code.
 */
package com.lordenor.wxrd.bean;

/**
 * One cash-out record.
 */
public class ExchangeRecords {
    private String title;
    private String tip;
    private String status;
    /**
     * "1" when the cash-out failed
     */
    private String is_error;
    private String msg;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_error() {
        return is_error;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }
}
