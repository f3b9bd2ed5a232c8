/*
 * Null-tolerant helpers for equality, string conversion, boxing and unboxing of primitive arrays,
 * and a comparison that sorts null first.
 */
package cn.callerio.news.utils;

import android.support.annotation.NonNull;

public class ObjectUtils {
    private ObjectUtils(){
        throw new AssertionError();
    }

    public static boolean equalsSafe(Object o1, Object o2){
        // Two nulls are equal, and a null never equals a non-null.
        return o1 == o2 ? true : (o1 == null ? o2 == null : o1.equals(o2));
    }

    public static String toStringSafe(Object object){
        // null becomes "", and Strings are returned without calling toString.
        return object == null ? "" : (object instanceof String) ? (String)object : object.toString();
    }

    /**
     * def is returned only when object is null.
     */
    public static String toStringOrDefault(Object object, @NonNull String def){
        String result = def;
        if(object != null){

            if(object instanceof String){
                result = (String)object;
            }else{
                result = object.toString();
            }
        }
        return result;
    }

    public static Long[] boxLongs(long[] unbox){
        Long[] result = new Long[unbox.length];
        for(int i=0; i < unbox.length; i++){
            result[i] = unbox[i];
        }
        return result;
    }

    public static long[] unboxLongs(Long[] boxed){
        long[] result = new long[boxed.length];
        for(int i=0; i< boxed.length; i++){
            // Unboxing throws NullPointerException if any element is null; the same holds in
            // unboxIntegers.
            result[i] = boxed[i];
        }
        return result;
    }

    public static Integer[] boxIntegers(int[] unbox){
        Integer[] result = new Integer[unbox.length];
        for(int i=0; i < unbox.length; i++){
            result[i] = unbox[i];
        }
        return result;
    }

    public static int[] unboxIntegers(Integer[] boxed){
        int[] result = new int[boxed.length];
        for(int i=0; i< boxed.length; i++){
            result[i] = boxed[i];
        }
        return result;
    }

    @SuppressWarnings({"RedundantCast", "unchecked"})
    public static <V> int compareNullable(V lhs, V rhs){
        if(lhs == null){
            return rhs == null ? 0 : -1;
        }else if(rhs == null){
            return 1;
        }else{
            return ((Comparable)lhs).compareTo((Comparable) rhs);
        }
    }
}
