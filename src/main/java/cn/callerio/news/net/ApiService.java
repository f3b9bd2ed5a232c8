/*
 * Declares the app's Retrofit endpoints as RxJava Observables. Relative paths resolve against the
 * Retrofit base URL, while methods taking @Url call whatever absolute address the caller passes,
 * such as the string constants here. Most replies are parsed into the BaseResponseModel or
 * ListResponseModel envelope around a typed payload; a few use RESTResult or an external type
 * directly. Parameters become query strings for GET and form fields for POST methods marked
 * @FormUrlEncoded.
 */
package cn.callerio.news.net;

import cn.callerio.news.model.ArticleType;
import cn.callerio.news.model.ConfigExplainModel;
import cn.callerio.news.model.ExchangeListModel;
import cn.callerio.news.model.ListResponseModel;
import cn.callerio.news.model.RedPacketModel;
import cn.callerio.news.model.SystemInitModel;
import cn.callerio.news.model.VerifyResult;
import cn.callerio.news.ui.task.UserCenterItemModel;

import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.CheckSn;
import com.lordenor.wxrd.bean.HomePopup;
import com.lordenor.wxrd.bean.LocalAd;
import com.lordenor.wxrd.bean.MessageReadBean;
import com.lordenor.wxrd.bean.NewBieTask;
import com.lordenor.wxrd.bean.QiNiuPIc;
import com.lordenor.wxrd.bean.ReplyMessage;
import com.lordenor.wxrd.bean.RewardBean;
import com.lordenor.wxrd.bean.SystemNotice;
import com.lordenor.wxrd.bean.UserConfig;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.bean.UserLevel;
import com.lordenor.wxrd.bean.UserTaskInfo;
import com.lordenor.wxrd.bean.YouthAd;
import com.lordenor.wxrd.bean.ad.AdStrategy;
import com.lordenor.wxrd.share.WxAuthInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Nothing is sent until a returned Observable is subscribed, and each subscription issues its own
 * request.
 */
public interface ApiService {

	String GET_WX_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";

	/**
	 * Absolute address, usable the same way with getWxUserInfo.
	 */
	String GET_WX_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";

	String API_VERIFY = "http://c.dun.163yun.com/api/v2/verify";

	@POST("v6/system/init.json")
	Observable<BaseResponseModel<SystemInitModel>> init();

	@GET("v6/Ad/getData.json")
	Observable<BaseResponseModel<AdStrategy>> adStrategy();

	/**
	 * image_type is sent as a query value, and the reply uses the list envelope instead of
	 * BaseResponseModel.
	 */
	@GET("v6/ad/lists.json")
	Observable<ListResponseModel<List<LocalAd>>> adList(@Query("image_type") int image_type);

	@GET("v6/ad/openscreen.json")
	Observable<BaseResponseModel<LocalAd>> adOpenscreen(@Query("ad_area") String ad_area, @Query("display_density") String display_density);

	/**
	 * Same envelope and YouthAd list shape as adVideo and adArticle.
	 */
	@GET("v6/ad/splash.json")
	Observable<BaseResponseModel<List<YouthAd>>> adSplash();

	@GET("v6/ad/video.json")
	Observable<BaseResponseModel<List<YouthAd>>> adVideo();

	@GET("v6/ad/article.json")
	Observable<BaseResponseModel<List<YouthAd>>> adArticle();

	/**
	 * The whole payload travels as one prebuilt string in the form field data; items is typed
	 * List<Void>, so only the envelope carries information.
	 */
	@FormUrlEncoded
	@POST("v6/ad/census.json")
	Observable<ListResponseModel<List<Void>>> adCensus(@Field("data") String data);

	/**
	 * Same single data field as adCensus, but with the standard envelope and no payload.
	 */
	@FormUrlEncoded
	@POST("v6/ad/obtain.json")
	Observable<BaseResponseModel<Void>> adObtain(@Field("data") String data);

	/**
	 * Returns a list of HomePopup items inside the standard envelope.
	 */
	@GET("v6/popup/get2.json")
	Observable<BaseResponseModel<List<HomePopup>>> popup();

	/**
	 * ad_id is form-encoded as its decimal text.
	 */
	@FormUrlEncoded
	@POST("v6/ad/install.json")
	Observable<BaseResponseModel<Void>> appInstall(@Field("ad_id") int ad_id);

	/**
	 * Sends click_num, pos and catid together in one form post; the reply carries a LocalAd.
	 */
	@FormUrlEncoded
	@POST("v6/ad/baidu_census.json")
	Observable<BaseResponseModel<LocalAd>> adBaiduCensus(@Field("click_num") int click_num, @Field("pos") int pos, @Field("catid") String catid);

	/*********************************************************************/
	/** TODO USER **/
	/*********************************************************************/

	@GET("v6/user/center.json")
	Observable<BaseResponseModel<ArrayList<UserCenterItemModel>>> userCenterEntrance();


	/**
	 * GET with no parameters; the unread state comes back as a MessageReadBean.
	 */
	@GET("v6/user/unread.json")
	Observable<BaseResponseModel<MessageReadBean>> useRunread();

	/**
	 * page and request_time go in the query, with request_time as a long; userMessage and
	 * systemNoticeList take the same pair.
	 */
	@GET("v6/message/reply.json")
	Observable<ListResponseModel<List<ReplyMessage>>> replay(@Query("page") int page, @Query("request_time") long request_time);

	@GET("v6/message/notice.json")
	Observable<ListResponseModel<List<SystemNotice>>> userMessage(@Query("page") int page, @Query("request_time") long request_time);

	@GET("v6/user/level.json")
	Observable<BaseResponseModel<UserLevel>> userLevel();

	/**
	 * action is posted as-is in a single form field.
	 */
	@FormUrlEncoded
	@POST("v6/user/message/read.json")
	Observable<BaseResponseModel<Void>> usermessageRead(@Field("action") String action);

	/**
	 * Posts the given code and expects a RewardBean in items.
	 */
	@FormUrlEncoded
	@POST("v6/user/invite_put.json")
	Observable<BaseResponseModel<RewardBean>> userInvitePut(@Field("code") String code);

	/**
	 * Bodiless POST, like init.
	 */
	@POST("v6/user/task_new.json")
	Observable<BaseResponseModel<UserTaskInfo>> userTaskNew();

	@GET("v6/config/user/config.json")
	Observable<BaseResponseModel<UserConfig>> userConfig();

	/**
	 * Bodiless POST; both apprenticeRed and userNoticeRed answer with a RedPacketModel.
	 */
	@POST("v6/user/apprentice_red.json")
	Observable<BaseResponseModel<RedPacketModel>> apprenticeRed();


	/**
	 * Same path as ApiV2Service.userNoticeRed.
	 */
	@POST("v6/user/novice_red.json")
	Observable<BaseResponseModel<RedPacketModel>> userNoticeRed();

	/**
	 * code is passed as a query value, and the result comes back as CheckSn.
	 */
	@GET("v6/system/checkMsn.json")
	Observable<BaseResponseModel<CheckSn>> checkMsn(@Query("code") String code);

	@GET("v6/user/task_nav.json")
	Observable<BaseResponseModel<List<NewBieTask>>> newBieTask();

	/**
	 * Posts device_id and uid; the reply reuses SystemInitModel, the payload type of init.
	 */
	@FormUrlEncoded
	@POST("v6/count/start.json")
	Observable<BaseResponseModel<SystemInitModel>> countStart(@Field("device_id") String device_id, @Field("uid") String uid);

	/*********************************************************************/
	/** TODO USER EXCHANGE **/
	/*********************************************************************/

	@GET("v6/exchange/lists.json")
	Observable<BaseResponseModel<ExchangeListModel>> exchangeLists();


	/*********************************************************************/
	/** TODO CLEAR **/
	/*********************************************************************/

	// 消除历史
	@GET("v6/clear/history.json")
	Observable<BaseResponseModel<Void>> clearHistory();

	// 新用户清楚缓存
	@GET("v6/clear/newuser.json")
	Observable<RESTResult> newNser();

	// 读取系统通知
	@FormUrlEncoded
	@POST("v6/user/notice/read.json")
	Observable<RESTResult> markSystemRead(@Field("id") String id, @Field("request_time") long request_time);

	// 系统通知列表
	@GET("v6/message/system.json")
	Observable<ListResponseModel<List<SystemNotice>>> systemNoticeList(@Query("page") int page, @Query("request_time") long request_time);

	// 读取用户通知
	@FormUrlEncoded
	@POST("v6/user/notification/read.json")
	Observable<RESTResult> markUserRead(@Field("id") String id, @Field("request_time") long request_time);

	// 清除消息
	@FormUrlEncoded
	@POST("v6/user/notification/clear.json")
	Observable<RESTResult> clearMessage(@Field("action") String action, @Field("request_time") long request_time);

	/*********************************************************************/
	/** TODO ArticlePush  related **/
	/*********************************************************************/

	@GET("v6/config/explain.json")
	Observable<BaseResponseModel<ConfigExplainModel>> configExplain();

	/**
	 * id is a string query value; the related articles come back as a list.
	 */
	@GET("v6/Article/relate.json")
	Observable<BaseResponseModel<List<Article>>> getRelates(@Query("id") String id);

	/**
	 * Returns the selectable ArticleType entries inside the envelope.
	 */
	@GET("v6/upload/getArticleColumn.json")
	Observable<BaseResponseModel<List<ArticleType>>> getArticleColumn();

	/**
	 * The whole article goes up as one string in the article field; the reply payload is a string.
	 */
	@FormUrlEncoded
	@POST("v6/upload/publishArticle.json")
	Observable<BaseResponseModel<String>> publishArticle(@Field("article") String article);

	/**
	 * Posts id and gets a plain string as the payload.
	 */
	@FormUrlEncoded
	@POST("v6/article/push/start.json")
	Observable<BaseResponseModel<String>> article_push_start(@Field("id") String id);

	/**
	 * Raw BaseResponseModel, so items has no declared type; sends both id and rid.
	 */
	@FormUrlEncoded
	@POST("v6/article/push/end.json")
	Observable<BaseResponseModel> article_push_end(@Field("id") String id, @Field("rid") String rid);

	/*********************************************************************/
	/** TODO system login **/
	/*********************************************************************/

	@FormUrlEncoded
	@POST
	Observable<VerifyResult> verifyResult(@Url String url, @Field("captchaId") String captchaId, @Field("validate") String validate, @Field("secretId") String secretId,
								 @Field("version") String version, @Field("timestamp") long timestamp, @Field("nonce") int nonce, @Field("signature") String signature);

	// 发送验证吗
	@FormUrlEncoded
	@POST("v3/user/sms_send.json")
	Observable<BaseResponseModel> phone_sms(@Field("mobile") String mobile, @Field("action") String action, @Field("verify_code") String verify_code,
								  @Field("verify_key") String verify_key, @Field("sms_type") String sms_type);

	/**
	 * Five form fields in one POST; on success, items holds the resulting UserInfo.
	 */
	@FormUrlEncoded
	@POST("v6/user/mobile/register.json")
	Observable<BaseResponseModel<UserInfo>> account_register(@Field("mobile") String mobile, @Field("password") String password, @Field("code") String code,
															 @Field("inviteCode") String inviteCode, @Field("validate") String validate);

	/**
	 * The Java parameter res is sent under the form name tell_from.
	 */
	@FormUrlEncoded
	@POST("v6/user/tell_from.json")
	Observable<BaseResponseModel<LocalAd>> submitOpenInstallfrom(@Field("tell_from") String res);

	@GET
	Observable<WxAuthInfo> getWxAccessToken(@Url String url,  @Query("grant_type") String grant_type,
										@Query("appid") String app_id,
										@Query("secret") String secret,
										@Query("code") String code
	);

	/**
	 * Same pattern: the caller's URL plus access_token and openid queries, parsed into WxAuthInfo.
	 */
	@GET
	Observable<WxAuthInfo> getWxUserInfo(@Url String url, @Query("access_token") String access_token,
										@Query("openid") String openid
	);

	// 绑定微信
	@FormUrlEncoded
	@POST("v6/wechat/withdraw/bind.json")
	Observable<BaseResponseModel> wechatBind(@Field("unionid") String unionid, @Field("openid") String openid,
				@Field("appid") String appid, @Field("nickname") String nickname, @Field("headimgurl") String headimgurl);


	/*********************************************************************/
	/** TODO upload pic **/
	/*********************************************************************/

	@GET
	Observable<QiNiuPIc> getImageInfo(@Url String url);

	/**
	 * Bodiless POST whose article list NetHelper.articleTop caches.
	 */
	@POST("v6/article/top2.json")
	Observable<BaseResponseModel<List<Article>>>  articleTop();
}
