/*
 * Null-tolerant helpers for lists. They measure and test lists, compare lists element by element,
 * and join strings. They also add without duplicates, strip duplicates in place, find a cyclic
 * neighbour through ArrayUtils, and build a reversed copy.
 */
package cn.callerio.news.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List工具类.
 */
public class ListUtils{

	public static final String SEPARATOR = ",";

    private ListUtils(){
        throw new AssertionError();
    }

    public static <V> int sizeOrZero(List<V> srcList) {
        return srcList == null ? 0 : srcList.size();
    }

    /**
     * Check if a list is null or empty.
     *
     * @param srcList source list
     * @return {@code true} if the list is null or has no elements
     */
    public static <V> boolean isEmpty(List<V> srcList)  {
        return (srcList == null) || (srcList.size() == 0);
    }

    /**
     * True when both are null; otherwise sizes must match and elements must be equal position by
     * position, with null elements allowed.
     */
    public static <V> boolean equalLists(ArrayList<V> one, ArrayList<V> other) {
        if (one == null) {
            return other == null;
        }

        if (other == null || one.size() != other.size()) {
            return false;
        }

        for (int i = 0; i < one.size(); i++) {
            V o1 = one.get(i);
            V o2 = other.get(i);
            if (!ObjectUtils.equalsSafe(o1, o2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 将列表以逗号连接成字符串
     */
    public static String joinWithComma(List<String> srcList){
		return join(srcList, SEPARATOR);
    }

    /**
     * The char becomes a one-character separator string.
     */
    public static String join(List<String> srcList, char separator){
		return join(srcList, new String(new char[]{separator}));
    }

    public static String join(List<String> srcList, String separator){
        // A null list yields the empty string rather than throwing.
        return srcList == null ? "" : TextUtils.join(separator, srcList);
    }

    /**
     * Returns false for a null list or a value already present according to equals; null data is
     * added if absent.
     */
    public static <V> boolean addIfAbsent(List<V> list, V data){
        if(list == null) return false;

        if( !list.contains(data) ){
            return list.add(data);
        }
        return false;
    }

    /**
     * Each src element is checked against the growing list, so repeats inside src are added once:
     * list [a] with src [a, b, b] becomes [a, b] and returns 1.
     */
    public static <V> int addAllAbsent(List<V> list, List<V> src){
        if(list == null || isEmpty(src)){
            return 0;
        }

        int sizeOld = list.size();

        for(V data : src){
            if( !list.contains(data) ){
                list.add(data);
            }
        }
        return list.size() - sizeOld;
    }

    /**
     * Keeps the first occurrence of each value and returns how many were removed: [a, b, a, a]
     * becomes [a, b] and returns 2. Elements must be non-null, because equals is called on them.
     */
    public static <V> int removeDuplicates(List<V> src){
        int removeCount = 0;
        if(!isEmpty(src)){
            int oldSize = src.size();
            int sizeNew = src.size(), i, j;
            for(i = 0; i < sizeNew; i++){
                for(j = i + 1; j < sizeNew; j++ ){
                    if(src.get(i).equals(src.get(j))){
                        src.remove(j);
                        sizeNew = src.size();
                        // After a removal, the next element shifts into slot j, so j steps back to
                        // check it.
                        j--;
                    }
                }
            }
            removeCount = oldSize - src.size();
        }
        return removeCount;
    }

    public static <V> boolean addNonNull(List<V> list, V data){
        if(list == null || data == null){
            return false;
        }
        return list.add(data);
    }

    @SuppressWarnings("unchecked")
    public static <V> V getPrevious(List<V> src, V current){
        // Always wraps around; returns null for a null or empty list or an absent current value.
        return src == null ? null : (V) ArrayUtils.findPrevious(src.toArray(), current, true);
    }

    @SuppressWarnings("unchecked")
    public static <V> V getNext(List<V> src, V current){
        return src == null ? null : (V) ArrayUtils.findNext(src.toArray(), current, true);
    }

    /**
     * An empty or null list is returned as is rather than copied, so only a non-empty input yields
     * a new list.
     */
    public static <V> List<V> reverse(List<V> src){
        if(!isEmpty(src)){
            List<V> reversed = new ArrayList<V>(src.size());
            for (int i = src.size() -1; i >= 0 ; i--) {
                reversed.add(src.get(i));
            }
            return reversed;
        }else{
            return src;
        }
    }

}
