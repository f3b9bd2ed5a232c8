/*
 * Extends the base response with paging counts for list endpoints.
 */
package cn.callerio.news.model;

import android.support.annotation.Keep;

import cn.callerio.news.net.BaseResponseModel;

@Keep
public class ListResponseModel<T> extends BaseResponseModel<T> {
    public int rows;
    /**
     * 是否存在下一页     1 存在     其他或不返回  不存在
     */
    public int hasnext;
    public int count;

    public boolean hasNext(){
        // Only the value 1 means another page exists. 0, which is what a missing field leaves, or
        // any other number means there is none.
        return hasnext == 1;
    }

}
