/*
 * Fetches the top articles and caches them as JSON under preference key 110. An empty string is
 * written instead when the list is empty or the request fails, so the key never keeps an older
 * list after such a refresh.
 */
package cn.callerio.news.net;

import cn.callerio.news.utils.ListUtils;

import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.util.JsonUtils;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.util.List;

import rx.functions.Action1;

public class NetHelper {

    public static void articleTop(){
        // Returns nothing; the result only reaches the preference store.
        RestApi.getApiService().articleTop()
                .compose(RxSchedulers.io_main())
                .subscribe(new RxActionSubscriber<>(new Action1<BaseResponseModel<List<Article>>>() {
                    @Override
                    public void call(BaseResponseModel<List<Article>> t) {
                        List<Article> items = t.getItems();
                        if (!ListUtils.isEmpty(items)){
                            // Serialized with JsonUtils, so readers of key 110 must parse the same
                            // JSON list form.
                            PrefernceUtils.setString(110,  JsonUtils.toJson(items));
                        }else{
                            PrefernceUtils.setString(110, "");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure clears the key, just as an empty list does.
                        PrefernceUtils.setString(110, "");
                    }
                }));
    }
}
