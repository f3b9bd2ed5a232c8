/*
 * Turns JSON text into beans, typed lists, flat string maps and numbers, using Gson for beans and
 * lists and org.json for maps. fromJson and toTypedList hand their parse to RunUtils.runTask as an
 * RtnTask and log failures via logClassError. fetchObject and fetchList run the same parses on the
 * Rx io scheduler and pass the result to an Action1 on the Android main thread. List parsing first
 * picks a Gson TypeToken for the bean class. For a few bean classes it then filters or marks the
 * parsed list through ArticleUtils, ChannelUtils or ServerUtils.
 */
package com.lordenor.wxrd.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lordenor.wxrd.bean.AccountSubscribe;
import com.lordenor.wxrd.bean.AppDate;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.ArticleComment;
import com.lordenor.wxrd.bean.CarChannelInfo;
import com.lordenor.wxrd.bean.ChannelItem;
import com.lordenor.wxrd.bean.ExchangeRecords;
import com.lordenor.wxrd.bean.FeedBackMessage;
import com.lordenor.wxrd.bean.HomeFocus;
import com.lordenor.wxrd.bean.HomePopup;
import com.lordenor.wxrd.bean.HotSearch;
import com.lordenor.wxrd.bean.Interest;
import com.lordenor.wxrd.bean.InviteRankItem;
import com.lordenor.wxrd.bean.InviteSecret;
import com.lordenor.wxrd.bean.KnowledgeSquare;
import com.lordenor.wxrd.bean.Life;
import com.lordenor.wxrd.bean.Magazine;
import com.lordenor.wxrd.bean.MaterialItem;
import com.lordenor.wxrd.bean.MyComment;
import com.lordenor.wxrd.bean.ReplyMessage;
import com.lordenor.wxrd.bean.SearchInfo;
import com.lordenor.wxrd.bean.SpecialInfo;
import com.lordenor.wxrd.bean.SplashAd;
import com.lordenor.wxrd.bean.SpreadApp;
import com.lordenor.wxrd.bean.StockInfo;
import com.lordenor.wxrd.bean.Subscribe;
import com.lordenor.wxrd.bean.SubscribeItem;
import com.lordenor.wxrd.bean.SystemMessageInfo;
import com.lordenor.wxrd.bean.TopicItem;
import com.lordenor.wxrd.bean.UserCenterItemInfo;
import com.lordenor.wxrd.bean.UserCharts;
import com.lordenor.wxrd.bean.ZBCategory;
import com.lordenor.wxrd.bean.redpacket.RedPacketStatus;
import com.lordenor.wxrd.listener.RtnTask;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class JsonUtils {
	/**
	 * Reads the string stored under a resource-id key through PrefernceUtils and parses it with
	 * fromJson, so an empty stored string yields null.
	 */
	public static <T> T fromPreference(int keyResId, Class<T> clazz) {
		return fromJson(PrefernceUtils.getString(keyResId), clazz);
	}

	public static <T> T fromJson(final String json, final Class<T> clazz) {
		@SuppressWarnings("unchecked")
		T object = (T) RunUtils.runTask(new RtnTask() {
			@Override
			public Object run() {
				Object o = null;
				// Null or empty json skips Gson and returns null; a Gson failure also returns null
				// after logging the exception text and reporting the raw json with the target
				// class.
				if (!TextUtils.isEmpty(json)) {
					try {
						o = new Gson().fromJson(json, clazz);
					} catch (Exception e) {
						Loger.logToLogcatFiltered(e.toString());
						logClassError(json, clazz);
					}
				}
				return o;
			}
		});
		return object;
	}

	public static String toJson(Object obj) {
		return new Gson().toJson(obj);
	}

	/**
	 * Reports the raw json with the target class name, so a failed parse can be traced to the bean
	 * it was meant for.
	 */
	static void logClassError(String json, Class clazz) {
		ExceptionUtils.reportVerbose(json, "异常Class:" + clazz.getName());
	}

	@SuppressWarnings("unchecked")
	public static Map<String, String> toMap(String json) {
		Map<String, String> map = null;
		if (!TextUtils.isEmpty(json))
			try {
				map = new HashMap<String, String>();
				JSONObject jsonObject = new JSONObject(json);
				Iterator<String> iterator = jsonObject.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					Object value = jsonObject.opt(key);
					// JSONObject.NULL is a sentinel object, not Java null, so it must be mapped to
					// null here; otherwise its toString "null" would be stored as a value.
					if (JSONObject.NULL.equals(value))
						value = null;
					if (value != null && !TextUtils.isEmpty(value.toString()))
						map.put(key, value.toString());
				}
				new JSONObject();
			} catch (Exception e) {
				ExceptionUtils.reportError("ResponseParamsError",
						"Exception:" + e.getMessage() + " Value:" + json);
			}
		return map;
	}

	/**
	 * Null or empty input gives "", and any other input comes back with the same content.
	 */
	public static String toStringSafe(String value) {
		String ret = "";
		if (TextUtils.isEmpty(value))
			return ret;
		try {
			ret = String.valueOf(value);
		} catch (Exception e) {
			ret = "";
			ExceptionUtils.reportError("NumberFormatException", "FormatValue:"
					+ value);
		}
		return ret;

	}

	/**
	 * Returns -1 for null, empty or unparseable input, so a real -1 cannot be told apart from a
	 * failure. Example: "42" gives 42, while "4.2" gives -1 and is reported.
	 */
	public static int toInt(String value) {
		int ret = -1;
		if (TextUtils.isEmpty(value))
			return ret;
		try {
			ret = Integer.valueOf(value);
		} catch (NumberFormatException e) {
			ExceptionUtils.reportError("NumberFormatException", "FormatValue:"
					+ value);
		}
		return ret;

	}
	/**
	 * Same -1 convention as toInt; for example "1e3" parses to 1000.0 and "abc" gives -1.
	 */
	public static float toFloat(String value) {
		float ret = -1;
		if (TextUtils.isEmpty(value))
			return ret;
		try {
			ret = Float.valueOf(value);
		} catch (NumberFormatException e) {
			ExceptionUtils.reportError("NumberFormatException", "FormatValue:"
					+ value);
		}
		return ret;

	}


	/**
	 * Same -1 convention; values outside int range such as "9999999999" still parse here.
	 */
	public static long toLong(String value) {
		long ret = -1;
		if (TextUtils.isEmpty(value))
			return ret;
		try {
			ret = Long.valueOf(value);
		} catch (NumberFormatException e) {
			ExceptionUtils.reportError("NumberFormatException", "FormatValue:"
					+ value);
		}
		return ret;
	}

	/**
	 * subscribeOn puts the parse on the io scheduler wherever it sits in the chain, while
	 * observeOn moves delivery to the main thread. Because RxJava 1 passes nulls through map, a
	 * failed or empty parse reaches the callback as null.
	 */
	public static <T> void fetchObject(final String json,
			final Class<T> clazz, final Action1<T> action) {
		Observable.just(json).map((value) -> parseSwapped(clazz, json))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io()).subscribe((value) -> callCallback(action, value),
						(e) -> logError2(e));

	}

	@SuppressWarnings("unchecked")
	static Object parseSwapped(Class clazz, String json) {
		Object object = JsonUtils.fromJson(json, clazz);
		return object;

	}

	/**
	 * The Object overload is chosen for fetchObject because its value is statically a T; a null
	 * action drops the result.
	 */
	private static void callCallback(Action1 action, Object object) {
		if (action != null) {
			action.call(object);
		}
	}

	/**
	 * Errors raised anywhere in the fetchObject chain end here and are only printed.
	 */
	private static void logError2(Throwable e) {
		e.printStackTrace();
	}

	/**
	 * Parses the whole list through toTypedList on the io scheduler and delivers it on the main
	 * thread, like fetchObject.
	 */
	public static <T> void fetchList(final String json, final Class<T> clazz,
			final Action1<ArrayList<T>> action) {
		Observable.just(json).map((value) -> parseListSwapped(clazz, json))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io()).subscribe((value) -> callCallback(action, value),
						(e) -> logError(e));

	}

	@SuppressWarnings("unchecked")
	private static ArrayList parseListSwapped(Class clazz, String json) {
		ArrayList list = JsonUtils.toTypedList(json, clazz);
		return list;
	}

	/**
	 * Chosen by fetchList because its value is statically an ArrayList; a null action drops the
	 * list.
	 */
	private static void callCallback(Action1 action, ArrayList list) {
		if (action != null) {
			action.call(list);
		}
	}

	private static void logError(Throwable e) {
		e.printStackTrace();
	}

	/**
	 * Gson needs the full generic list type because erasure hides the element class at runtime, so
	 * the class is matched by identity to an anonymous TypeToken. A class not listed here leaves
	 * type null.
	 */
	@SuppressWarnings("unchecked")
	public static <T> ArrayList<T> toTypedList(final String json,
			final Class<T> clazz) {
		Type type = null;
		if (Article.class == clazz) {
			type = new TypeToken<ArrayList<Article>>() {
			}.getType();
		} else if (ExchangeRecords.class == clazz) {
			type = new TypeToken<ArrayList<ExchangeRecords>>() {
			}.getType();
		} else if (Magazine.class == clazz) {
			type = new TypeToken<ArrayList<Magazine>>() {
			}.getType();
		} else if (SpreadApp.class == clazz) {
			type = new TypeToken<ArrayList<SpreadApp>>() {
			}.getType();
		} else if (MyComment.class == clazz) {
			type = new TypeToken<ArrayList<MyComment>>() {
			}.getType();
		} else if (HotSearch.class == clazz) {
			type = new TypeToken<ArrayList<HotSearch>>() {
			}.getType();
		} else if (ArticleComment.class == clazz) {
			type = new TypeToken<ArrayList<ArticleComment>>() {
			}.getType();
		} else if (Interest.class == clazz) {
			type = new TypeToken<ArrayList<Interest>>() {
			}.getType();
		} else if (SubscribeItem.class == clazz) {
			type = new TypeToken<ArrayList<SubscribeItem>>() {
			}.getType();
		} else if (Subscribe.class == clazz) {
			type = new TypeToken<ArrayList<Subscribe>>() {
			}.getType();
		} else if (FeedBackMessage.class == clazz) {
			type = new TypeToken<ArrayList<FeedBackMessage>>() {
			}.getType();
		} else if (UserCharts.class == clazz) {
			type = new TypeToken<ArrayList<UserCharts>>() {
			}.getType();
		} else if (HomeFocus.class == clazz) {
			type = new TypeToken<ArrayList<HomeFocus>>() {
			}.getType();
		} else if (Article.class == clazz) {
			type = new TypeToken<ArrayList<Article>>() {
			}.getType();
		} else if (SplashAd.class == clazz) {
			type = new TypeToken<ArrayList<SplashAd>>() {
			}.getType();
		} else if (SpecialInfo.class == clazz) {
			type = new TypeToken<ArrayList<SpecialInfo>>() {
			}.getType();
		}else if (ReplyMessage.class == clazz) {
			type = new TypeToken<ArrayList<ReplyMessage>>() {
			}.getType();}else if (SystemMessageInfo.class == clazz) {
			type = new TypeToken<ArrayList<SystemMessageInfo>>() {
			}.getType();}else if (ChannelItem.class == clazz) {
			type = new TypeToken<ArrayList<ChannelItem>>() {
			}.getType();}else if (Life.class == clazz) {
			type = new TypeToken<ArrayList<Life>>() {
			}.getType();}else if (SearchInfo.class == clazz) {
			type = new TypeToken<ArrayList<SearchInfo>>() {
			}.getType();}else if (AccountSubscribe.class == clazz) {
			type = new TypeToken<ArrayList<AccountSubscribe>>() {
			}.getType();}else if (String.class == clazz) {
			type = new TypeToken<ArrayList<String>>() {
			}.getType();
		}else if (KnowledgeSquare.class == clazz) {
			type = new TypeToken<ArrayList<KnowledgeSquare>>() {
			}.getType();
		}else if (StockInfo.class == clazz) {
			type = new TypeToken<ArrayList<StockInfo>>() {
			}.getType();
		}else if (CarChannelInfo.class == clazz) {
			type = new TypeToken<ArrayList<CarChannelInfo>>() {
			}.getType();
		}else if (InviteSecret.class == clazz) {
			type = new TypeToken<ArrayList<InviteSecret>>() {
			}.getType();
		}else if (InviteRankItem.class == clazz) {
			type = new TypeToken<ArrayList<InviteRankItem>>() {
			}.getType();
		}else if (RedPacketStatus.class == clazz) {
			type = new TypeToken<ArrayList<RedPacketStatus>>() {
			}.getType();
		}else if (AppDate.class == clazz) {
			type = new TypeToken<ArrayList<AppDate>>() {
			}.getType();
		}else if (ZBCategory.class == clazz) {
			type = new TypeToken<ArrayList<ZBCategory>>() {
			}.getType();
		}else if (MaterialItem.class == clazz) {
			type = new TypeToken<ArrayList<MaterialItem>>() {
			}.getType();
		}else if (TopicItem.class == clazz) {
			type = new TypeToken<ArrayList<TopicItem>>() {
			}.getType();
		}else if (UserCenterItemInfo.class == clazz) {
			type = new TypeToken<ArrayList<UserCenterItemInfo>>() {
			}.getType();
		}else if (HomePopup.class == clazz) {
			type = new TypeToken<ArrayList<HomePopup>>() {
			}.getType();
		}
		
		
		
		// The anonymous RtnTask can only capture effectively final locals, and type is reassigned
		// above, so it is copied into a final variable.
		final Type resolvedType = type;
		// Besides the task, runTask is given a lambda that reports the json and class through
		// logClassError.
		ArrayList list = (ArrayList) RunUtils.runTask(new RtnTask() {

			@Override
			public Object run() {
				return parseListWithType(json, resolvedType, clazz);
			}

		}, () -> logClassError(json, clazz));
		return list;
	}

	@SuppressWarnings("unchecked")
	private static ArrayList parseListWithType(String json, Type resolvedType, Class clazz) {
		ArrayList list = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				list = new Gson().fromJson(json, resolvedType);
			} catch (Exception e) {
				Logcat.logException(e, e.getMessage());
				e.printStackTrace();
			}
			// Article lists are replaced by what filterValidArticles returns, and for SpecialInfo
			// each item's getDoc list is passed to the same filter. ChannelItem and SubscribeItem
			// lists are passed to marking helpers and kept, while SearchInfo lists are replaced by
			// the result of setSearchItemTypes.
			if (clazz == Article.class) {
				list = ArticleUtils.filterValidArticles(list);
			} else if (clazz == SpecialInfo.class) {
				for (int i = 0; i < list.size(); i++) {
					ArticleUtils
							.filterValidArticles((ArrayList) ((SpecialInfo) list.get(i))
									.getDoc());
				}
			} else if (ChannelItem.class == clazz) {
				ChannelUtils.markUsedChannels(list);
			}else if (clazz == SearchInfo.class) {
				list =ArticleUtils.setSearchItemTypes(list);
			}else if (clazz == SubscribeItem.class) {
				ServerUtils.markSubscribed(list);
			}
		}
		return list;
	}

	/**
	 * Unlike toTypedList it accepts any class, because the list type comes from ListOfJson rather
	 * than a fixed TypeToken. It applies the same per-class post-processing without going through
	 * RunUtils.
	 */
	public static <T> ArrayList<T> toList(String json,
			Class<T> clazz) {
		ArrayList<T> list = new ArrayList<T>();
		// Only a JsonSyntaxException is caught; in that case the empty list created above is
		// returned instead of null.
		try {
			list = (ArrayList<T>) new Gson().fromJson(json, new ListOfJson<T>(clazz));
			
			if (clazz == Article.class) {
				list = ArticleUtils.filterValidArticles((ArrayList) list);
			} else if (clazz == SpecialInfo.class) {
				for (int i = 0; i < list.size(); i++) {
					ArticleUtils
							.filterValidArticles((ArrayList) ((SpecialInfo) list.get(i))
									.getDoc());
				}
			} else if (ChannelItem.class == clazz) {
				ChannelUtils.markUsedChannels((ArrayList) list);
			}else if (clazz == SearchInfo.class) {
				list =ArticleUtils.setSearchItemTypes((ArrayList) list);
			}else if (clazz == SubscribeItem.class) {
				ServerUtils.markSubscribed((ArrayList) list);
			}
		} catch (JsonSyntaxException e) {
			Loger.logError(e," JsonUtils toList");
		}
		return list;
	}

	
	

}
