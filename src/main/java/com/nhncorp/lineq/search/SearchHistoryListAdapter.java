/*
 * Supplies rows for a list of history strings, each shown in a search_history_list_item row. A row
 * view is inflated only when no recycled view is offered, and its SearchListItemViewHolder is kept
 * in the view's tag for reuse. The adapter keeps the caller's list itself, not a copy.
 */
package com.nhncorp.lineq.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.util.LineQLog;

import java.util.List;

import jp.quatenex.line.android.sdk.commons.StringUtils;

public class SearchHistoryListAdapter extends BaseAdapter{

    // member value
    private LayoutInflater inflater;
    private List<String> items;

    public SearchHistoryListAdapter(Context context, List<String> items){
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }


    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final  String item = getItem(position);

        // For a blank item with a recycled row, that row is returned untouched and keeps its old
        // text. Without a recycled row, the code goes on and shows the blank text.
        if(StringUtils.isBlank(item)){
            LineQLog.w(getClass().getSimpleName(), "getView item is null.");
            if(convertView != null){
                return convertView;
            }
        }

        SearchListItemViewHolder holder = null;
        if(convertView != null){
            // Assumes every recycled view was made by this adapter and carries a holder in its
            // tag.
            holder = (SearchListItemViewHolder)convertView.getTag();

        }else{
            // inflate only if convertView is null
            convertView = inflater.inflate(R.layout.search_history_list_item, null);
            holder = new SearchListItemViewHolder(convertView);

            convertView.setTag(holder);
        }

        holder.getContentTextView().setText(item);

        return convertView;
    }
}
