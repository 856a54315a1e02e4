/*
 * Backs the tag search result list with TagContentDto rows. Each row shows the tag name followed
 * by its subscription count in a smaller, colored font. The activity creates the adapter with an
 * empty list and replaces the contents through setListAdapter after each search.
 */
package com.nhncorp.lineq.my.edit;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.question.tag.TagContentDto;
import com.nhncorp.lineq.util.StringUtils;

import java.util.ArrayList;

/**
 * 마이 설정 : 태그 검색.
 * @see MyEditTagsSearchListAdapter : 태그 검색 리스트 어댑터. 
 */
public class MyEditTagsSearchListAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<TagContentDto> tagsData;

    public MyEditTagsSearchListAdapter(Context context, ArrayList<TagContentDto> tags)
    {
        this.tagsData = new ArrayList<TagContentDto>();
        this.context = context;
        this.tagsData = tags;
    }

    /**
     * The list held until now is cleared before the new one is stored, so the earlier list object
     * ends up empty.
     */
    public void setListAdapter(ArrayList<TagContentDto> tags)
    {
        tagsData.clear();
        tagsData = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return tagsData.size();
    }

    @Override
    public TagContentDto getItem(int position)
    {
    	// Returns null at or past the end, for example for the list's footer row at position size.
    	// The activity's click handler relies on this.
    	if(tagsData.size() <= position){
    		return null;
    	}
    	
        return tagsData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if(convertView == null || convertView.getTag() == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_page_tag_search_list_item, null);
            holder = new ViewHolder();
            holder.tagName = (TextView)convertView.findViewById(R.id.tag_name);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        TagContentDto data = getItem(position);
        // The subscription count is formatted with StringUtils.addCommas and placed into the
        // string resource.
        String count = context.getResources().getString(R.string.profile_edit_tag_subscribe_count, StringUtils.addCommas(data.getSubscriptionCnt()));
        // The name and count are joined as HTML. Any markup in the tag name is rendered rather
        // than shown as text.
        holder.tagName.setText(Html.fromHtml(data.getTagName() + "  <font color='#b6bdc8'><small>" + count + "</small></font>"));
        return convertView;
    }

    private class ViewHolder
    {
        TextView tagName;
    }
}
