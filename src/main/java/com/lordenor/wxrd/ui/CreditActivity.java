package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lordenor.wxrd.activity.MoreActivity;

/**
 * Points-mall (Duiba) pages: a MoreActivity showing them in a WebViewFragment, which also shows
 * the bind hints for "from" = "phone" / "alipay". Args: "url", optional "from", "isNewOpen".
 */
public class CreditActivity extends MoreActivity {

	public static void start(Context context, Bundle bundle) {
		Intent intent = new Intent(context, CreditActivity.class);
		intent.putExtra(EXTRA_FRAGMENT_CLASS, WebViewFragment.class.getName());
		if (null != bundle) {
			intent.putExtras(bundle);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
