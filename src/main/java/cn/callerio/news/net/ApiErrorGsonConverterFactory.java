/*
 * Wraps another Retrofit converter factory so that every response body is checked for a server
 * error first. responseBodyConverter reads the body once into a string and parses a fresh body
 * built from it as ApiError. When that parse yields an error code, the ApiError is thrown;
 * otherwise a second fresh body is parsed into the requested type. Request bodies go straight to
 * the delegate.
 */
package cn.callerio.news.net;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiErrorGsonConverterFactory extends Converter.Factory {

    /**
     * Supplies every converter; this class only adds the error check.
     */
    private final Converter.Factory mDelegateFactory;

    /**
     * Create an instance that delegates conversion to {@code factory}.
     */
    public ApiErrorGsonConverterFactory(Converter.Factory factory) {

        mDelegateFactory = factory;
    }

    /**
     * Create an instance using the given {@link Gson} instance for conversion.
     */
    public static ApiErrorGsonConverterFactory create(Gson gson) {

        return new ApiErrorGsonConverterFactory(GsonConverterFactory.create(gson));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Requests are passed through without inspection.
        return mDelegateFactory.requestBodyConverter(type, parameterAnnotations,
                methodAnnotations, retrofit);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // The ApiError converter is fetched whatever the requested type is, so one body can be
        // read under both schemas.
        final Converter<ResponseBody, ?> disErrorFactoryDelegate = mDelegateFactory.responseBodyConverter(ApiError.class, annotations, retrofit);
        final Converter<ResponseBody, ?> delegate = mDelegateFactory.responseBodyConverter(type, annotations, retrofit);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                MediaType contentType = value.contentType();
                // string() consumes the stream, so the text is kept and wrapped in a new body for
                // each parse.
                String bodyString = value.string();
                // Parse the body as ApiError first and throw it if the server reported an error
                Object error = null;
                try {
                    // A body not shaped like ApiError must not block the normal parse, so failures
                    // here are only logged.
                    error = disErrorFactoryDelegate.convert(ResponseBody.create(contentType, bodyString));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (error != null && error instanceof ApiError) {
                    // Example: error_code 2 is thrown here, while 0, 1 or no code at all falls
                    // through to the normal parse.
                    if (((ApiError) error).isError()) throw (ApiError) error;
                }
                return delegate.convert(ResponseBody.create(contentType, bodyString));
            }
        };
    }
}
