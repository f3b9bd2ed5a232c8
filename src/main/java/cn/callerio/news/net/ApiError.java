/*
 * Server error body that is also a RuntimeException: Gson fills code and message from error_code
 * and message in the JSON, and deal logs any throwable and toasts an ApiError's non-empty message.
 */
package cn.callerio.news.net;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lordenor.wxrd.util.ToastUtils;

public class ApiError extends RuntimeException {

	public static final int NO_DATA = 200001;
	@SerializedName("error_code")
	private Integer code;
	@SerializedName("message")
	private String message;

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ApiError(String detailMessage) {

		super(detailMessage);
	}

	public boolean isError() {

		// Null, 0 and 1 count as success; 2 and above, such as NO_DATA, are errors.
		return code != null && code > 1;
	}

	@Override
	public String getMessage() {

		// Returns the JSON message field, not the text given to the constructor.
		return message;
	}

	public static void deal(Throwable throwable) {

		if (throwable != null) {
			throwable.printStackTrace();
		}

		if (throwable instanceof ApiError) {
			ApiError apiError = (ApiError) throwable;
			if (!TextUtils.isEmpty(apiError.getMessage())) {
				ToastUtils.showToast(apiError.getMessage());
			}
		}
	}
}
