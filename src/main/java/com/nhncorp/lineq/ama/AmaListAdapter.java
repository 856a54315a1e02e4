/*
 * Backs the AMA card ListView with a list of TimelineDto that callers can append to, clear, or
 * patch one card at a time from count sync data. getView reuses card views through the
 * AmaCardItemViewHolder kept in each view's tag, binds each card with a new AmaListCommonSetData
 * given the click type, and shows the bottom margin only under the last card. A null list counts
 * as empty in getCount and getItem.
 */
package com.nhncorp.lineq.ama;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.common.ui.CommonCardItemViewHolder;
import com.nhncorp.lineq.util.Validator;

import java.util.ArrayList;
import java.util.List;

public class AmaListAdapter extends BaseAdapter {

    private Context context;
    private List<TimelineDto> amaCardList;
    private AmaNClickManager.AmaNClickType nClickType;
    
    public AmaListAdapter(Context context, List<TimelineDto> amaCardList) {
        this.context = context;
        // Keeps the given list itself, which may be null; addItems and clearItems then change that
        // same list.
        this.amaCardList = amaCardList;
    }

    public void setNClickType(AmaNClickManager.AmaNClickType nClickType) {
        this.nClickType = nClickType;
    }
    
    public void addItems(List<TimelineDto> items) {
        if (items != null) {
            // A null list is created on the first append, as when the adapter was built for a
            // response with no cards.
            if (amaCardList == null) {
                amaCardList = new ArrayList<TimelineDto>();
            }
            amaCardList.addAll(items);
        }
    }

    public void clearItems() {
        if (amaCardList != null) {
            // Empties the list but keeps the object, so the next addItems appends to it.
            amaCardList.clear();
        }
    }
    
    /**
     * Overwrites the counts and flags of the first card whose AMA id matches and redraws; nothing
     * happens when the list is empty or no id matches.
     */
    public void setSyncData(final CountSyncDto resultData) {
        
        if(!Validator.isEmpty(amaCardList)) {
            final int amaId = resultData.getAmaId();
            final int subscriptionCnt = resultData.getSubscriptionCount();
            final int questionCnt = resultData.getQuestionCount();
            final boolean subscribedByMe = resultData.isSubscribed();
            final boolean questionByMe = resultData.isQuestionByMe();
            final boolean completed = resultData.isCompleted();
            for(TimelineDto item : amaCardList) {
                
                if(item.getAmaId() == amaId) {
                    item.setSubscriptionCnt(subscriptionCnt);
                    item.setQuestionCnt(questionCnt);
                    item.setSubscribedByMe(subscribedByMe);
                    item.setQuestionedByMe(questionByMe);
                    item.setCompleted(completed);
                    notifyDataSetChanged();
                    // Stops at the first match, so a later card with the same AMA id is not
                    // updated.
                    break;
                }
                
            }
        }
    }
    
    @Override
    public int getCount() {
        return (amaCardList == null) ? 0 : amaCardList.size();
    }

    @Override
    public Object getItem(int position) {
        return (amaCardList == null) ? null : amaCardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the card's hashCode, or -1 when there is no list.
        return (amaCardList == null) ? -1 : amaCardList.get(position)
                .hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        AmaCardItemViewHolder viewHolder = null;
        View baseView = null;
        
        // A recycled view with no tag is inflated again, because the holder is read from the tag.
        if (convertView == null || convertView.getTag() == null) {
            baseView = LayoutInflater.from(context).inflate(
                    R.layout.common_ama_card_item, parent, false);
            viewHolder = new AmaCardItemViewHolder(context, baseView);
            baseView.setTag(viewHolder);
        } else {
            baseView = convertView;
            viewHolder = (AmaCardItemViewHolder) convertView.getTag();

        }

        final TimelineDto amaCardDto = (TimelineDto) getItem(position);

        final AmaListCommonSetData amaListCommonSetData = new AmaListCommonSetData(context);
        // The click type is set on the new binder before it fills the holder.
        amaListCommonSetData.setAmaNClickType(nClickType);
        amaListCommonSetData.setAmaListData(viewHolder, amaCardDto);
        
        setBottomMarginViewVisibility(position, viewHolder);
        
        return baseView;
    }

    private void setBottomMarginViewVisibility(final int position, final CommonCardItemViewHolder holder) {
        // For example, with 5 cards only position 4 shows its bottom margin.
        holder.getBottomMarginView().setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
    }
    
}
