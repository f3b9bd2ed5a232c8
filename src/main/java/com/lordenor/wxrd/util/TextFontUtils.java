/*
 * Styles parts of TextView text with Android spans. Most helpers read the view's current text and
 * find each given value's toString() with indexOf. They wrap each hit in a span and set the
 * rebuilt SpannableStringBuilder back on the view. Because the builder keeps the spans already on
 * that text, the combined helpers can run one pass after another on the same view and the colour,
 * style and size layer up. highlightText starts from a plain source string instead, and
 * buildSpannedText builds new text from SpanBean pieces placed end to end.
 */
package com.lordenor.wxrd.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.SpanBean;

public class TextFontUtils {


    /**
     * Marks only the first occurrence of target in black, adding a red background when
     * isHighlightBg is set. If target is empty the plain source is shown. If source is empty, or
     * target is not found, the view keeps whatever text it had. Example: source "hello world" with
     * target "wor" gives start 6 and spans from 6 to 9.
     */
    public static void highlightText(TextView tv, String source, String target, boolean isHighlightBg) {
        if (!TextUtils.isEmpty(source)) {
            if (!TextUtils.isEmpty(target)) {
                int start = source.indexOf(target);
                if (-1 != start) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(source);
                    //设置高亮样式：字体颜色为黑色 背景颜色可选为红色
                    ssb.setSpan(new ForegroundColorSpan(Color.BLACK), start, start + target.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (isHighlightBg) {
                        ssb.setSpan(new BackgroundColorSpan(Color.RED), start, start + target.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tv.setText(ssb);
                }
            } else {
                tv.setText(source);
            }
        }
    }

    /**
     * 为TextView中所查指定的文本设置颜色
     *
     * @param view   TextView
     * @param color  前景色
     * @param colored 待设置的内容
     */
    public static void applyForegroundColor(TextView view, int color, Object... colored) {
        // Passes all=false, so only the first occurrence of each value is coloured.
        setColoredText(view, color, false, colored);
    }


    /**
     * 设置颜色
     *
     * @param view
     * @param color
     * @param all       是否全部
     * @param colored
     */
    public static void setColoredText(final TextView view, int color, boolean all, final Object[] colored) {
        // buildColoredText returns null when the view's text is empty or colored is null, and that
        // null is what gets set on the view.
        view.setText(buildColoredText(view.getText(), color, all, colored));
    }

    /**
     * Returns a copy of text with colour spans on the matches, or null for empty text or a null
     * colored array. After each hit the search resumes one character later, so overlapping matches
     * are all found when all is true. For example, "aaa" searched for "aa" colours 0 to 2 and 1 to
     * 3. With all false the loop breaks after the first hit.
     */
    public static SpannableStringBuilder buildColoredText(final CharSequence text, final int color, final boolean all, final Object... colored) {
        SpannableStringBuilder ssb = null;

        if (!TextUtils.isEmpty(text) && colored != null) {
            ssb = new SpannableStringBuilder(text);
            for (int i = 0; i < colored.length; i++) {
                // Empty values are skipped because indexOf with an empty string matches at every
                // position, even past the end, so with all true the loop could never reach -1.
                if (colored[i] != null && colored[i].toString().length() > 0) {
                    int start = 0;
                    while (-1 != start) {
                        start = text.toString().indexOf(colored[i].toString(), start);
                        if (-1 != start) {
                            // INCLUSIVE_INCLUSIVE means text later inserted right at either edge
                            // of the match takes the colour too.
                            ssb.setSpan(new ForegroundColorSpan(color), start, start + colored[i].toString().length(),
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            start++;
                            if (!all) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        return ssb;
    }


    /**
     * Applies a StyleSpan, such as Typeface.BOLD, to every occurrence of each non-empty value,
     * with the same one-character advance as buildColoredText but no first-only mode. Nothing is
     * set when the view's text is empty or text is null.
     */
    public static void applyStyle(TextView view, int textStyle, Object... text) {
        CharSequence tempText = view.getText();
        if (!TextUtils.isEmpty(tempText) && text != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(tempText);
            for (int i = 0; i < text.length; i++) {
                if (text[i] != null && text[i].toString().length() > 0) {
                    int start = 0;
                    while (-1 != start) {
                        start = tempText.toString().indexOf(text[i].toString(), start);
                        if (-1 != start) {
                            ssb.setSpan(new StyleSpan(textStyle), start, start + text[i].toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            start++;
                        }
                    }
                }
            }
            view.setText(ssb);
        }
    }


    /**
     * 设置相对缩放因子
     *
     * @param view
     * @param value
     * @param text
     */
    public static void applyRelativeSize(TextView view, float value, Object... text) {
        CharSequence tempText = view.getText();
        if (!TextUtils.isEmpty(tempText) && text != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(tempText);
            for (int i = 0; i < text.length; i++) {
                if (text[i] != null) {
                    // Only the first occurrence gets the factor; a value of 1.5f draws it at 150%
                    // of the view's text size.
                    int start = tempText.toString().indexOf(text[i].toString());
                    if (-1 != start) {
                        ssb.setSpan(new RelativeSizeSpan(value), start, start + text[i].toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
            view.setText(ssb);
        }
    }

    /**
     * 设置前景色和风格
     *
     * @param view
     * @param color
     * @param textStyle
     * @param text
     */
    public static void applyColorAndStyle(TextView view, int color, int textStyle, Object... text) {
        // Each call rereads the text the previous call set, so the spans add up. Colour reaches
        // only the first match while style reaches all of them, so for "hi hi" with "hi" both
        // words are styled but only the first is coloured.
        applyForegroundColor(view, color, text);
        applyStyle(view, textStyle, text);
    }

    /**
     * 设置颜色,风格,相对缩放因子
     *
     * @param view
     * @param color
     * @param textStyle
     * @param value
     * @param text
     */
    public static void applyColorStyleAndSize(TextView view, int color, int textStyle, float value, Object... text) {
        // Same layering as applyColorAndStyle; the size factor, like the colour, lands only on the
        // first match.
        applyForegroundColor(view, color, text);
        applyStyle(view, textStyle, text);
        applyRelativeSize(view, value, text);
    }


    //设置字符串点击
    public static void applyClickable(TextView view, final View.OnClickListener listener, Object... text) {

        // Makes the first occurrence of each value tappable, with every span calling the same
        // listener, which is checked for null at tap time. The LinkMovementMethod set at the end
        // is what routes touches to ClickableSpan; without it taps do nothing.
        CharSequence tempText = view.getText();
        if (!TextUtils.isEmpty(tempText) && text != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(tempText);
            for (int i = 0; i < text.length; i++) {
                if (text[i] != null) {
                    int start = tempText.toString().indexOf(text[i].toString());
                    if (-1 != start) {
                        ClickableSpan span = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {

                                if (listener != null) {
                                    listener.onClick(widget);
                                }
                            }
                        };
                        ssb.setSpan(span, start, start + text[i].toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Covers the same range so the clickable part keeps the link colour but
                        // draws no underline.
                        ssb.setSpan(new NoUnderlineSpan(), start, start + text[i].toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            view.setText(ssb);
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * UnderlineSpan subclass whose drawing sets the paint to the link colour and turns underlining
     * off, so despite its parent it never underlines.
     */
    public static class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false); // 去掉下划线
        }
    }


    /**
     * Concatenates the beans' texts and styles each piece over its own range, replacing the view's
     * previous text. pos is the start of the current piece and grows only for beans with text, so
     * null or empty beans leave no gap. For example, pieces "Hi" and "there" get ranges 0 to 2 and
     * 2 to 7.
     */
    public static void buildSpannedText(final TextView view, final SpanBean... spans) {

        if (view == null || spans.length == 0) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        int pos = 0;

        for (final SpanBean bean : spans) {
            if (bean != null && !TextUtils.isEmpty(bean.text)) {
                ssb.append(bean.text);

                // The true flag makes size a dip value; every piece gets a size span.
                ssb.setSpan(new AbsoluteSizeSpan(bean.size, true), pos, pos + bean.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                if (bean.color > 0) {
                    // color holds a colour resource id resolved through App; 0 or less keeps the
                    // default colour.
                    ssb.setSpan(new ForegroundColorSpan(App.getResourcesColor(bean.color)), pos, pos + bean.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                if (bean.isBold) {
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), pos, pos + bean.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                if (bean.isItalic) {
                    ssb.setSpan(new StyleSpan(Typeface.ITALIC), pos, pos + bean.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                }

                if (bean.isUnderlineSpan) {
                    ssb.setSpan(new UnderlineSpan(), pos, pos + bean.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                if (bean.isMiddleLineSpan) {
                    ssb.setSpan(new StrikethroughSpan(), pos, pos + bean.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                }

                if (bean.runnable != null) {
                    ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View v) {
                            bean.runnable.run();
                        }
                    }, pos, pos + bean.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Set only when some piece is clickable, so plain text keeps the view's
                    // existing movement method.
                    view.setMovementMethod(LinkMovementMethod.getInstance());
                }
                pos += bean.text.length();
            }

        }
        view.setText(ssb);
    }

}
