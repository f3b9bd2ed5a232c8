package com.lordenor.wxrd.bean;

/**
 * Like part of an article detail. None of its fields is read.
 */
public class LikeBean {
}
