package com.lordenor.wxrd.bean;

/**
 * Share part of an article detail. None of its fields is read.
 */
public class ShareBean {
}
