/*
 * Wraps a WebView, which is created in code and added as the first child of an inflated frame, and
 * decides between it and the view two levels up which one handles a vertical drag. The WebView's
 * touch listener calls handleTouch, which on each event asks that ancestor to hold off or resume
 * intercepting, depending on whether the web content is scrolled to its top or bottom. The layout
 * must be inflated and bound before the WebView is added, because webViewLaytou is set only by the
 * bind.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ldfs.wxkd.R;

/**
 * webview的wrapper view，用来实现滚动和WebView的冲突drag mechanism
 *
 */
public class YouthWebView extends FrameLayout {

    private final WebView webView;

    @BindView(R.id.webview_layout)
    FrameLayout webViewLaytou;

    @BindView(R.id.pb_progress)
    android.widget.ProgressBar pbProgress;

    @BindView(R.id.fv_frame)
    FrameView fvFrame;

    @BindView(R.id.ll_container)
    LinearLayout llContainer;


    public YouthWebView(Context context) {
        this(context, null);
    }

    public YouthWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouthWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.youth_webview, this);
        ButterKnife.bind(this);
        webView = new WebView(getContext().getApplicationContext());

        webViewLaytou.addView(webView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        webView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(v, event);
            }

        });
    }

    final boolean handleTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getParent().getParent() needs this view to sit at least two levels deep when it
                // is touched. A press first stops the ancestor from intercepting, and a release
                // hands control back.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // the outer container may take over scrolling only at the web content's top or bottom
                boolean inChildWeb = !isAtTop() && !isAtBottom();
                // For example, with scrollY 0, isAtTop is true, so inChildWeb is false and the
                // ancestor may take the drag.
                getParent().getParent().requestDisallowInterceptTouchEvent(inChildWeb);
                break;
            default:
        }
        // The result comes from this FrameLayout's own onTouchEvent, not the WebView's, and is
        // returned as the touch listener's result.
        return super.onTouchEvent(event);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Content height is scaled to screen pixels, e.g. 1000 × 1.5 = 1500, which matches a view 800
     * high scrolled by 700. Being within one pixel of that height counts as the bottom.
     */
    private boolean isAtBottom() {
        float contentHeight = webView.getContentHeight() * webView.getScale();
        float measuredHeight = webView.getMeasuredHeight();
        float webViewScrollY = webView.getHeight() + webView.getScrollY();

        Log.d("xuchun", contentHeight + ", " + measuredHeight + ", " + this.getHeight() + ", " + this.getScrollY());
        return webViewScrollY >= contentHeight - 1;
    }

    private boolean isAtTop() {
        // The top counts only at a scroll offset of exactly zero, unlike the one-pixel tolerance
        // allowed at the bottom.
        return webView.getScrollY() == 0;
    }

}
