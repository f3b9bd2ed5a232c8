/*
 * Shows a gold amount and offers three actions. onCreate reads the gold amount and share data from
 * the fragment arguments, and onViewCreated fills the layout and wires the actions. The close
 * button finishes the hosting activity. The highlighted exchange-center phrase inside the info
 * text opens a web page of exchanges. The share button launches ShareActivity with the stored
 * ShareInfo.
 */
package com.lordenor.wxrd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.share.ShareInfo;
import com.lordenor.wxrd.util.TextFontUtils;
import com.woodys.core.control.util.ResUtils;

public class JobSuccessFragment extends MyFragment {

    private ShareInfo shareInfo;
    private int gold;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, gold stays 0 and shareInfo stays null, so the screen shows "0" and
        // the share intent carries a null extra.
        Bundle bundle = getArguments();
        if (bundle != null) {
            gold = bundle.getInt("gold");
            shareInfo = bundle.getParcelable("share");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_job_success, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_close).setOnClickListener(this::close);
        ((TextView) view.findViewById(R.id.tv_gold_value)).setText(String.valueOf(gold));
        final TextView tv_get_info = (TextView) view.findViewById(R.id.tv_get_info);
        final String exchange_center = ResUtils.getString(R.string.exchange_center_);
        // The phrase is formatted into the string first so that the color and click calls below
        // can locate it by matching the same text.
        tv_get_info.setText(ResUtils.getString(R.string.get_gold_info, exchange_center));
        TextFontUtils.applyForegroundColor(tv_get_info, App.getResourcesColor(R.color.yellow), exchange_center);
        TextFontUtils.applyClickable(tv_get_info, this::openExchangeList, exchange_center);
        view.findViewById(R.id.tv_share_friend).setOnClickListener(this::openShareActivity);
    }

    final void close(View view) {
        getActivity().finish();
    }

    private void openExchangeList(View view) {
        Bundle args = new Bundle();
        args.putString("title", App.getStr(R.string.wx_exchange_title));
        // This is a relative path, handed to WebViewFragment under "url" together with the title.
        args.putString("url", "/exchange/lists");
        MoreActivity.startFragmentActivity(getActivity(), WebViewFragment.class, args);
    }

    private void openShareActivity(View view) {
        Intent intent = new Intent(getActivity(), ShareActivity.class);
        intent.putExtra("share_info", shareInfo);
        intent.putExtra("numcolumns", 4);
        // Passes the array resource id itself, not the array's contents.
        intent.putExtra("hideArrayStr", R.array.job_packet_hide_item);
        startActivity(intent);
    }
}
