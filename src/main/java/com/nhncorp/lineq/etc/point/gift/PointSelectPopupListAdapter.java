/*
 * Offers point amounts for a dropdown picker, built either by stepping down from a maximum in
 * fixed units or by filtering a supplied list against that maximum. getView shows each amount with
 * thousands separators in the platform's spinner dropdown row. getSelectedPosition maps a chosen
 * amount back to its index in the same list.
 */
package com.nhncorp.lineq.etc.point.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nhncorp.lineq.etc.point.PointConstants;
import com.nhncorp.lineq.util.Validator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PointSelectPopupListAdapter extends BaseAdapter {

	private List<Long> items = new ArrayList<Long>();
	private Context context;

	public PointSelectPopupListAdapter(Context context, long maxRequestPoint, int pointUnitValue) {
		this.context = context;
		initItems(maxRequestPoint, pointUnitValue);
	}

	/**
	 * 주어진 포인트 목록 중 maxRequestPoint 이하인 것만 역순으로 설정
	 * 
	 * @param context
	 * @param maxRequestPoint
	 * @param performanceList
	 */
	public PointSelectPopupListAdapter(Context context, long maxRequestPoint, List<Long> performanceList) {
		this.context = context;
		// Walking from the end reverses the order, so [1000, 5000, 10000] with max 6000 yields
		// [5000, 1000].
		for (int i = performanceList.size() - 1; i >= 0; i--) {
			Long point = performanceList.get(i);
			if (maxRequestPoint >= point) {
				items.add(point);
			}
		}
	}

	private void initItems(long maxRequestPoint, int pointUnitValue) {
		// Below TW_MIN_EXCHANGE_POINT_VALUE the list stays empty. Example: max 52000, unit 10000 gives cnt 2 and items
		// 52000, 42000, 32000. A pointUnitValue of zero throws ArithmeticException.
		if (maxRequestPoint >= PointConstants.TW_MIN_EXCHANGE_POINT_VALUE) {
			long point = maxRequestPoint;
			int cnt = (int) ((point - PointConstants.TW_MIN_EXCHANGE_POINT_VALUE) / pointUnitValue);
			// The loop runs cnt + 1 times, so the smallest amount added is never below the minimum
			// and lies within one unit of it.
			for (int i = cnt; i >= 0; i--) {
				items.add(point);
				point = point - pointUnitValue;
			}
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items == null ? -1 : items.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);

			// A recycled convertView already holds this layout, so only a new row is inflated; its
			// TextView has the id text1.
			convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
		}

		TextView textview = (TextView) convertView.findViewById(android.R.id.text1);

		Long point = (Long) getItem(position);

		setPointTextWithComma(textview, point);

		return convertView;
	}

	private void setPointTextWithComma(TextView textView, long point) {
		// The "#,##0" pattern groups by thousands with the default locale's separator, so 52000
		// shows as "52,000" where the separator is a comma.
		DecimalFormat df = new DecimalFormat("#,##0");
		textView.setText(df.format(point));
	}

	/**
	 * Returns the first index whose amount equals selectedPoint, or -1 when the list is empty or
	 * has no match.
	 */
	public int getSelectedPosition(long selectedPoint) {

		if (!Validator.isEmpty(items)) {
			int cnt = items.size();

			for (int position = 0; position < cnt; position++) {
				Long point = items.get(position);

				if (point == selectedPoint) {
					return position;
				}
			}

		}

		return -1;
	}
}
