/*
 * Renders exchange records as rows with a title, a tip, a status and a fourth line holding either
 * a failure reason or the record's time. Every text field falls back to an empty string when the
 * record's value is empty, so a recycled row does not keep text from an earlier record in those
 * four fields.
 */
package com.lordenor.wxrd.list.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.bean.ExchangeRecords;

import java.util.ArrayList;

public class ExchangeRecordsAdapter extends MyBaseAdapter<ExchangeRecords> {

	public ExchangeRecordsAdapter(Activity context, ArrayList<ExchangeRecords> items) {
		super(context, items);
	}

	@Override
	public View getItemView(int itemViewType, int position, View v, ViewGroup parent) {
		return inflateItemWithHolder(parent, R.layout.item_exchange_records, new ViewHolder());
	}

	@Override
	public void bindItemView(int itemViewType, int position, View v, ViewGroup parent) {
		ViewHolder holder = (ViewHolder) v.getTag();
		ExchangeRecords records = getItem(position);
		if (null != records) {
			holder.tvTitle.setText(!TextUtils.isEmpty(records.getTitle()) ? records.getTitle() : "");
			holder.tvTip.setText(!TextUtils.isEmpty(records.getTip()) ? records.getTip() : "");
			holder.tvStatus.setText(!TextUtils.isEmpty(records.getStatus()) ? records.getStatus() : "");
			// Only an is_error of exactly "1" marks a failed exchange: the line shows the
			// exchange_fail_reason text built from msg, with the doubt icon at its start and
			// padding from the exchange_records_drawablePadding dimension. Any other value,
			// including empty, shows the time instead.
			if (!TextUtils.isEmpty(records.getIs_error()) && "1".equals(records.getIs_error())) {
				holder.tvTipOrTime.setText(App.getStr(R.string.exchange_fail_reason, !TextUtils.isEmpty(records.getMsg()) ? records.getMsg() : ""));
				holder.tvTipOrTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.doubt_icon, 0, 0, 0);
				holder.tvTipOrTime.setCompoundDrawablePadding((int) App.getDimension(R.dimen.exchange_records_drawablePadding));
			} else {
				holder.tvTipOrTime.setText(!TextUtils.isEmpty(items.get(position).getTime()) ? records.getTime() : "");
			}
		}
	}

	static class ViewHolder {
		@ID(id = R.id.tv_title)
		TextView tvTitle;
		@ID(id = R.id.tv_tip_name)
		TextView tvTip;
		@ID(id = R.id.tv_tip_or_time)
		TextView tvTipOrTime;
		@ID(id = R.id.tv_status)
		TextView tvStatus;
	}
}
