package com.lordenor.wxrd.bean;

/**
 * Fields every server answer carries.
 */
public class ResponseInfo {
    public boolean success;
    public String error_code;
    public String message;
}
