/*
 * Describes the type ArrayList of the wrapped class as a ParameterizedType, so a reflective JSON
 * reader such as Gson can build a typed list from a JSON array.
 */
package com.lordenor.wxrd.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The type ArrayList&lt;T&gt; for Gson.
 */
public class ListOfJson<T> implements ParameterizedType {
    private final Class<T> wrapped;

    public ListOfJson(Class<T> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{wrapped};
    }

    @Override
    public Type getRawType() {
        return ArrayList.class;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
