/*
 * Retrofit call-adapter factory that passes every adapter lookup straight to a wrapped RxJava
 * factory and returns whatever that factory returns.
 */
package cn.callerio.news.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * RxJava call adapters of the v1 api; server errors arrive as ApiError from ApiErrorGsonConverterFactory.
 */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    private final RxJavaCallAdapterFactory original = RxJavaCallAdapterFactory.create();

    public static CallAdapter.Factory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // No wrapping happens here, so every return type is handled exactly as the wrapped RxJava
        // factory handles it.
        return original.get(returnType, annotations, retrofit);
    }
}
