package com.lordenor.wxrd.bean;

/**
 * Element type of a list JsonUtils can parse. No field of it is read.
 */
public class HomeFocus {
}
