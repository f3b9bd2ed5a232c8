/*
 * Plain holder for an image's width, height, color model, size and format.
 */
package com.lordenor.wxrd.bean;

public class QiNiuPIc {

    public int width;

    public int height;

    public String colorModel;

    public int size;

    public String format;
}
