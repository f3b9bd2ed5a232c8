package com.lordenor.wxrd.bean;

/**
 * One styled piece of text for TextFontUtils.buildSpannedText. size is in dip; color is a colour
 * resource id, 0 for none.
 */
public class SpanBean {
    public static final int DEFAULT_SIZE = 15;

    public String text;
    public int size;
    public int color;
    public boolean isBold;
    public boolean isItalic;
    public boolean isUnderlineSpan;
    public boolean isMiddleLineSpan;
    public Runnable runnable;

    public static SpanBean create(String text) {
        return create(text, DEFAULT_SIZE);
    }

    public static SpanBean create(String text, int size) {
        SpanBean bean = new SpanBean();
        bean.text = text;
        bean.size = size;
        return bean;
    }

    public SpanBean setColor(int color) {
        this.color = color;
        return this;
    }

    public SpanBean setRunnable(Runnable runnable) {
        this.runnable = runnable;
        return this;
    }
}
