package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.share.listener.AuthListener;

import org.json.JSONObject;

/**
 * QQ share/auth callback that hands a JSONObject result to onComplete(JSONObject); subclasses add
 * their own handling on top.
 */
public class BaseUiListener implements AuthListener {

	@Override
	public void onComplete(Object result) {
		if (result instanceof JSONObject) {
			onComplete((JSONObject) result);
		}
	}

	public void onComplete(JSONObject obj) {
	}

	@Override
	public void onFail(boolean isCancel, Exception e) {
	}
}
