/*
 * Backs the auto-complete suggestion list with TagsDao rows. Each row shows the item's name in a
 * single TextView, which a ViewHolder caches on the row view. The activity creates the adapter
 * once and afterwards swaps in new suggestions through setListAdapter.
 */
package com.nhncorp.lineq.my.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.my.helper.MyEditTagsSearchDataManager.TagsDao;
import com.galredor.android.base.util.StringUtils;

import java.util.ArrayList;

/**
 * 마이 설정 : 태그 검색.
 * @see MyEditTagsSearchAutoListAdapter : 태그 자동완성 리스트 어댑터. 
 */
public class MyEditTagsSearchAutoListAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<TagsDao> tagsData;

    /**
     * The caller's list is kept by reference, and the empty list created first is replaced
     * straight away.
     */
    public MyEditTagsSearchAutoListAdapter(Context context, ArrayList<TagsDao> tags)
    {
        this.tagsData = new ArrayList<TagsDao>();
        this.context = context;
        this.tagsData = tags;
    }

    /**
     * The list held until now is cleared before the new one is stored, so that earlier list object
     * ends up empty. notifyDataSetChanged then redraws the rows.
     */
    public void setListAdapter(ArrayList<TagsDao> tags)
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
    public TagsDao getItem(int position)
    {
        return tagsData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }
    
    public String getTagName(int position){
    	return tagsData.get(position).getItemName();
    }
    
    /**
     * Returns the item id parsed as an int when it is all digits, and -1 otherwise. For example,
     * "123" gives 123 and "12a" gives -1.
     */
    public int getTagId(int position){
    	String tagId = tagsData.get(position).getItemId();
    	return StringUtils.isDigitsOnly(tagId) == true? Integer.parseInt(tagsData.get(position).getItemId()) : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A recycled row is reused only if it carries a ViewHolder tag. Otherwise a new row is
        // inflated.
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

        String name = tagsData.get(position).getItemName();
        holder.tagName.setText(name);
        return convertView;
    }

    private class ViewHolder
    {
        TextView tagName;
    }
}
