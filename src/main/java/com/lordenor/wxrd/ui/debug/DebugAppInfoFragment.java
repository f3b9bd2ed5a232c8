/*
 * Shows a selectable, scrollable text block of package, version, channel, uid, device id, maker,
 * model and Android release. Everything is read once, when the activity is created, and is not
 * refreshed while the page stays open.
 */
package com.lordenor.wxrd.ui.debug;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.ui.TitleBarFragment;
import com.lordenor.wxrd.util.DeviceUtils;
import com.lordenor.wxrd.util.PackageUtils;

/**
 * App and device facts: version, channel, uid, device id, system.
 */
public class DebugAppInfoFragment extends TitleBarFragment {
	private TextView infoView;

	@Override
	public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scrollView = new ScrollView(context);
		infoView = new TextView(context);
		// This converts 16dp to pixels and uses it as the padding on every side.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
		infoView.setPadding(padding, padding, padding, padding);
		// Making the text selectable lets the user copy values such as the device id.
		infoView.setTextIsSelectable(true);
		scrollView.addView(infoView);
		return scrollView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The title comes from the "title" argument, so the caller must supply arguments.
		setTitle(getArguments().getString("title"));
		// The version shows as the name followed by the code in brackets, and the system line puts
		// the release next to the API level. Each fact sits on its own line after a Chinese label.
		infoView.setText("包名：" + getActivity().getPackageName()
				+ "\n版本：" + PackageUtils.getVersionName() + " (" + PackageUtils.getVersionCode() + ")"
				+ "\n渠道：" + App.getChannel()
				+ "\nuid：" + App.getUid()
				+ "\n设备id：" + DeviceUtils.getDeviceUniqueId()
				+ "\n机型：" + Build.MANUFACTURER + " " + Build.MODEL
				+ "\n系统：Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
	}
}
