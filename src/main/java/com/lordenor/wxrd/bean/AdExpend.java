/*
 * Wraps one ad from one of four sources, a NativeResponse, a NativeADDataRef, a YouthAd or a
 * LocalAd, together with an optional AdPosition. Each constructor sets exactly one source field
 * and leaves the other three null, so callers tell the ad kind apart by which field is non-null.
 * The single-argument constructors leave adPosition null.
 */
package com.lordenor.wxrd.bean;

import com.baidu.mobad.feeds.NativeResponse;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.lordenor.wxrd.bean.ad.AdPosition;

public class AdExpend {

    public NativeResponse nativeResponse;
    public NativeADDataRef nativeADDataRef;
    public YouthAd youthAd;
    public int show;
    public int click;
    public LocalAd localAd;
    public int download;
    public AdPosition adPosition;

    public AdExpend(LocalAd ad, AdPosition adPosition) {
        this.localAd = ad;
        this.adPosition = adPosition;
    }

    public AdExpend(YouthAd ad, AdPosition adPosition) {
        this.youthAd = ad;
        this.adPosition = adPosition;
    }

    public AdExpend(NativeADDataRef ad, AdPosition adPosition) {
        this.nativeADDataRef = ad;
        this.adPosition = adPosition;
    }

    public AdExpend(NativeResponse ad, AdPosition adPosition) {
        this.nativeResponse = ad;
        this.adPosition = adPosition;
    }

    /**
     * False when no LocalAd is held, so ads from the other three sources never count as local
     * downloads.
     */
    public boolean isLocalDownload() {
        return null == localAd ? false : localAd.isDownloadApp;
    }

    public AdExpend(NativeResponse ad) {
        this.nativeResponse = ad;
    }

    public AdExpend(NativeADDataRef ad) {
        this.nativeADDataRef = ad;
    }

    public AdExpend(YouthAd ad) {
        this.youthAd = ad;
    }

    public AdExpend(LocalAd ad) {
        this.localAd = ad;
    }

}
