// Stand-in for the JsBridge library: a chrome client that can show a page's video full screen in a given container.
package com.github.lzyzsd.jsbridge;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

public class SSWebChromeClient extends WebChromeClient {
    private final View nonVideoView;
    private final ViewGroup videoView;
    private boolean fullscreenEnabled = true;
    private View customView;
    private CustomViewCallback customViewCallback;

    public SSWebChromeClient() {
        this(null, null);
    }

    /**
     * While a video plays full screen, nonVideoView is hidden and the video is shown in videoView.
     * Without videoView the page keeps its inline video.
     */
    public SSWebChromeClient(View nonVideoView, ViewGroup videoView) {
        this.nonVideoView = nonVideoView;
        this.videoView = videoView;
    }

    /** Allows or forbids full-screen video; forbidding it also leaves a full screen now showing. */
    public void a(boolean enabled) {
        fullscreenEnabled = enabled;
        if (!enabled) {
            onHideCustomView();
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (!fullscreenEnabled || videoView == null || customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        if (nonVideoView != null) {
            nonVideoView.setVisibility(View.INVISIBLE);
        }
        videoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        videoView.removeView(customView);
        videoView.setVisibility(View.GONE);
        if (nonVideoView != null) {
            nonVideoView.setVisibility(View.VISIBLE);
        }
        customView = null;
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }
}
