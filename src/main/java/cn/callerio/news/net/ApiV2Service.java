/*
 * Second Retrofit interface exposing only the novice red-packet POST, the same path as
 * ApiService's.
 */
package cn.callerio.news.net;

import cn.callerio.news.model.RedPacketModel;

import retrofit2.http.POST;

import rx.Observable;

public interface ApiV2Service {


    @POST("v6/user/novice_red.json")
    Observable<BaseResponseModel<RedPacketModel>> userNoticeRed();



}
