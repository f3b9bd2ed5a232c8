package cn.callerio.news.net;

/**
 * Same shape as BaseResponseModel, with public fields. Gson fills them by name.
 */
public class RESTResult<T> {
    public boolean success;
    public int error_code;
    public String message;
    public T items;
}
