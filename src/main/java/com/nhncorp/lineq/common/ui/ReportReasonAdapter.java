/*
 * Single-choice list adapter for report reasons: each row shows a reason message next to a radio
 * button, and the choice is kept in selectedPosition rather than in the views. Tapping either the
 * row layout or its radio button stores that row's position and redraws the list, so only the
 * button at that position ends up checked. getSelectedItem returns the reason at that position.
 */
package com.nhncorp.lineq.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.ReportNotifyCodeContentsDto;

import java.util.ArrayList;

public class ReportReasonAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ReportNotifyCodeContentsDto> dataList;

    /**
     * Defaults to 0, so the first reason counts as selected before the user taps anything.
     */
    private int selectedPosition = 0;

    public ReportReasonAdapter(Context context, ArrayList<ReportNotifyCodeContentsDto> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ReportNotifyCodeContentsDto getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row reports id 0; rows are told apart only by position.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: their child views are looked up once per new row and kept in the
        // row's tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.report_reason_list_item, null);
            holder = new ViewHolder();
            holder.reasonLayout = (RelativeLayout) convertView.findViewById(R.id.reason_layout);
            holder.redioButton = (RadioButton) convertView.findViewById(R.id.reason_radio);
            holder.reasonText = (TextView) convertView.findViewById(R.id.reason_text);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Tags and listeners are reset on every bind because a recycled row may have shown another
        // position before.
        holder.reasonLayout.setTag(position);
        holder.reasonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedPosition = (Integer) v.getTag();
                // Redrawing rebinds every visible row, which clears the previously checked button.
                notifyDataSetChanged();
            }
        });

        holder.redioButton.setTag(position);
        // The checked state comes from selectedPosition each time, so a recycled row never keeps a
        // stale check.
        holder.redioButton.setChecked(position == selectedPosition);
        holder.redioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedPosition = (Integer) v.getTag();
                notifyDataSetChanged();
            }
        });

        holder.reasonText.setText(getItem(position).getMessage());

        return convertView;
    }

    private class ViewHolder {
        RelativeLayout reasonLayout;
        RadioButton redioButton;
        TextView reasonText;
    }

    public ReportNotifyCodeContentsDto getSelectedItem() {
        return dataList.get(selectedPosition);
    }

}
