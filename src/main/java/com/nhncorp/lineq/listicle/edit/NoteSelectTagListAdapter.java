/*
 * Feeds the tag rows of the selection list. Each TagDto becomes a row showing its name, its
 * subscription count when positive and an event marker, with the row's enabled and selected states
 * taken from the DTO. isEnabled also follows the DTO, so the ListView ignores clicks on disabled
 * tags.
 */
package com.nhncorp.lineq.listicle.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.home.TagDto;
import com.nhncorp.lineq.util.StringUtils;

import java.util.List;

public class NoteSelectTagListAdapter extends BaseAdapter {
    
    private Context context;
    /**
     * Holds the caller's list reference. setItems swaps it, and the caller must call
     * notifyDataSetChanged afterwards.
     */
    private List<TagDto> items;
    
    public NoteSelectTagListAdapter(Context context, List<TagDto> items) {
        this.context = context;
        this.items = items;
    }
    
    public void setItems(List<TagDto> items) {
        this.items = items;
    }
    
    @Override
    public int getCount() {
        // A null list counts as no rows.
        return items == null ? 0 : items.size();
    }
    
    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Ids come from TagDto.hashCode; -1 is returned only when there is no list.
        return items == null ? -1 : items.get(position).hashCode();
    }
    
    @Override
    public boolean isEnabled(int position) {
        return ((TagDto) getItem(position)).isEnabled();
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused only if its tag holds a ViewHolder; otherwise a new row is
        // inflated.
        if (view == null || !(view.getTag() instanceof ViewHolder)) {
            view = LayoutInflater.from(context).inflate(R.layout.note_select_tag_item, parent, false);
            view.setTag(new ViewHolder(view));
        }
        
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        TagDto tagDto = (TagDto) getItem(position);
        // Stripping changes the DTO itself, so anything else holding the same TagDto sees the
        // cleaned name, such as a chip the activity builds after the row is shown.
        removeHtml(tagDto);
        
        viewHolder.rootLayout.setEnabled(tagDto.isEnabled());
        viewHolder.rootLayout.setSelected(tagDto.isSelected());
        viewHolder.tagNameText.setText(tagDto.getTagName());
        
        // Counts of zero or less clear and hide the text, so a recycled row never shows an old
        // count.
        if(tagDto.getSubscriptionCnt() > 0) {
            viewHolder.subscriptionText.setText(context.getString(R.string.tag_subscription_count, StringUtils.addCommas(tagDto.getSubscriptionCnt())));
            viewHolder.subscriptionText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.subscriptionText.setText("");
            viewHolder.subscriptionText.setVisibility(View.GONE);
        }
        
        viewHolder.eventImage.setVisibility(tagDto.isEvent() ? View.VISIBLE : View.GONE);
        
        return view;
    }
    
    private void removeHtml(TagDto item) {
        String tag = item.getTagName();
        if (!StringUtils.isBlank(tag)) {
            // Only the literal <b> and </b> markers are removed; any other markup stays in the
            // name.
            tag = tag.replace("<b>", "").replace("</b>", "");
            item.setTagName(tag);
        }
    }

    private class ViewHolder {
        private View rootLayout;
        private TextView tagNameText;
        private TextView subscriptionText;
        private TextView eventImage;

        private ViewHolder(View view) {
            rootLayout = view.findViewById(R.id.note_select_tag_item_layout);
            tagNameText = (TextView)view.findViewById(R.id.select_tag_name_text);
            subscriptionText = (TextView)view.findViewById(R.id.select_tag_subscription_text);
            eventImage = (TextView)view.findViewById(R.id.select_tag_event_image);
        }
    }
}
