package com.lordenor.wxrd.bean;

/**
 * Plain answer of a comment action such as a like.
 */
public class CommenBean {
    public boolean success;
}
