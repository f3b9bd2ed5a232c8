package cn.callerio.news.wxapi;

import com.lordenor.wxrd.share.listener.AuthListener;

/**
 * Holds the callbacks waiting for the answer of the WeChat request in progress. The WeChat wrapper
 * sets them before it sends an authorisation or share request; WXEntryActivity takes the one that
 * fits the answer. A screen that goes away releases them.
 */
public class WXAction {
    private static final WXAction instance = new WXAction();

    private AuthListener authListener;
    private Runnable shareCallback;

    public static WXAction getInstance() {
        return instance;
    }

    public void setAuthListener(AuthListener authListener) {
        this.authListener = authListener;
    }

    /**
     * Run when WeChat reports the share as done.
     */
    public void setShareCallback(Runnable shareCallback) {
        this.shareCallback = shareCallback;
    }

    /**
     * Returns the waiting authorisation listener and forgets it.
     */
    public AuthListener takeAuthListener() {
        AuthListener listener = authListener;
        authListener = null;
        return listener;
    }

    /**
     * Returns the waiting share callback and forgets it.
     */
    public Runnable takeShareCallback() {
        Runnable callback = shareCallback;
        shareCallback = null;
        return callback;
    }

    public void release() {
        authListener = null;
        shareCallback = null;
    }
}
