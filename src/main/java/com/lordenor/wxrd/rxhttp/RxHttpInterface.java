/*
 * Abstracts the network layer that RxHttp depends on. It offers event-keyed calls with optional
 * file uploads, plain requests against a base URL with a NetMethod method, a removeCall keyed by
 * the event string, and file downloads reported through a listener.
 */
package com.lordenor.wxrd.rxhttp;

import android.util.Pair;

import com.lordenor.wxrd.bean.error.NetMethod;
import com.lordenor.wxrd.network.download.OkDownloadEnqueueListener;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;

/**
 * Transport used by RxHttp.
 */
public interface RxHttpInterface {

    Observable<HttpResponse> call(String event, Object[] values, ArrayList<Pair<String, String>> params,
                                  String[] fileKeys, File[] files);

    Observable<HttpResponse> request(String baseUrl, @NetMethod.Method String method,
                                     ArrayList<Pair<String, String>> params);

    void removeCall(String event);

    void down(String url, File file, OkDownloadEnqueueListener listener);
}
