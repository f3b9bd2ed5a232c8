/*
 * Finds the element before or after a given value in an array. The value is located by its first
 * null-safe equal match, and the search can either wrap around the ends or stop there. When the
 * array is empty, the value is absent, or the end is hit without wrapping, the caller's default is
 * returned. The primitive overloads box their arrays and reuse the generic search.
 */
package cn.callerio.news.utils;

public class ArrayUtils {
    /**
     * Throws even on reflective instantiation, so the class stays a static holder.
     */
    private ArrayUtils(){
        throw new AssertionError();
    }

    public static <V> boolean isEmpty(V[] v){
        return v == null || v.length == 0;
    }

    /**
     * Example: findPrevious({a, b, c}, a, d, true) returns c, while with loop false it returns d.
     */
    public static <V> V findPrevious(V[] array, V current, V defaultValue, boolean loop){

        if(isEmpty(array)){
            return defaultValue;
        }

        int currentIndex = -1;
        for (int i = 0; i < array.length; i++) {
            // The first match decides the position: in {x, y, x} with current x the index is 0.
            if(ObjectUtils.equalsSafe(current, array[i])){
                currentIndex = i;
                break;
            }
        }
        if(currentIndex == -1){
            return defaultValue;
        }

        if(currentIndex == 0){
            if(loop){
                currentIndex = array.length -1;
                return array[currentIndex];
            }else{
                return defaultValue;
            }
        }
        currentIndex -= 1;

        return array[currentIndex];
    }

    /**
     * Example: findNext({a, b, c}, c, d, true) returns a, while with loop false it returns d;
     * findNext({a, b, c}, b, d, false) returns c.
     */
    public static <V> V findNext(V[] array, V current, V defaultValue, boolean loop){

        if(isEmpty(array)){
            return defaultValue;
        }

        int currentIndex = -1;
        for (int i = 0; i < array.length; i++) {
            if(ObjectUtils.equalsSafe(current, array[i])){
                currentIndex = i;
                break;
            }
        }
        if(currentIndex == -1){
            return defaultValue;
        }

        if(currentIndex == array.length -1){
            if(loop){
                currentIndex = 0;
                return array[currentIndex];
            }else{
                return defaultValue;
            }
        }
        currentIndex += 1;

        return array[currentIndex];
    }

    public static <V> V findPrevious(V[] array, V current, boolean loop) {
        // A null result can mean no neighbour, or a neighbour that is itself null.
        return findPrevious(array, current, null, loop);
    }

    public static <V> V findNext(V[] array, V current, boolean loop) {
        return findNext(array, current, null, loop);
    }

    public static long findPrevious(long[] array, long current, long defaultVal, boolean loop){
        // Unlike the generic version, an empty primitive array throws instead of returning the
        // default, and a null array throws NullPointerException here.
        if(array.length == 0){
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        // current is autoboxed to Long and matched with equals, so equal numeric values match.
        return ArrayUtils.findPrevious(ObjectUtils.boxLongs(array), current, defaultVal, loop);
    }

    public static long findNext(long[] array, long current, long defaultVal, boolean loop){
        if(array.length == 0){
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return ArrayUtils.findNext(ObjectUtils.boxLongs(array), current, defaultVal, loop);
    }

    /**
     * Same rules as the long versions, applied to int arrays.
     */
    public static int findPrevious(int[] array, int current, int defaultVal, boolean loop){
        if(array.length == 0){
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return ArrayUtils.findPrevious(ObjectUtils.boxIntegers(array), current, defaultVal, loop);
    }

    public static int findNext(int[] array, int current, int defaultVal, boolean loop){
        if(array.length == 0){
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return ArrayUtils.findNext(ObjectUtils.boxIntegers(array), current, defaultVal, loop);
    }
}
