/*
 * Callback handed one value of type T when a result arrives.
 */
package cn.callerio.news.listener;

public interface CallBackParamListener<T> {
    void onCallBack(T t);
}
