/*
 * Binds tags to rows for the tag list fragments, with a row layout chosen by the fragment type.
 * For NEW_TAG_LIST the new badge is hidden and a creator line precedes the counts. Every other
 * type shows the badge per item and the counts only. Taps are passed to an OnTagListClickListener,
 * which decides what happens; the adapter only logs click statistics. The items start as an empty
 * list, can be replaced by setItems or appended to by addItems, and are changed in place by
 * setCountSync.
 */
package com.nhncorp.lineq.taglist.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.taglist.TagListData;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TagListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty ArrayList. If setItems stores null, getCount reports 0.
     */
    private List<TagListData> items;
    private OnTagListClickListener listener;
    private TagListBaseFragment.TagListType tagListfragmentType;

    public TagListAdapter(Context context, TagListBaseFragment.TagListType tagListfragmentType) {
        this.context = context;
        this.tagListfragmentType = tagListfragmentType;
        this.items = new ArrayList<TagListData>();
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
    
    public void setItems(List<TagListData> items) {
        // Keeps the caller's list object and does not refresh the view.
        this.items = items;
    }

    /**
     * A null or empty argument is ignored. Otherwise the items are appended to the current list
     * without a refresh.
     */
    public void addItems(List<TagListData> items) {
        List<TagListData> newItems = items;

        if (!Validator.isEmpty(newItems)) {
            newItems = this.items == null ? new ArrayList<TagListData>() : items;
            this.items.addAll(newItems);
        }
    }
    
    /**
     * Clears in place, so a list previously handed to setItems is emptied as well.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }
    
    /**
     * Updates every row whose tag id matches. resultData must not be null. The caller redraws.
     */
    public void setCountSync(CountSyncDto resultData) {
        if (items != null) {
            for (TagListData loungeData : items) {
                if (loungeData.getTagId() == resultData.getTagId()) {
                    loungeData.setSubscriptionCnt(resultData.getSubscriptionCount());
                    loungeData.setSubscribedByMe(resultData.isSubscribed());
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagListViewHolder holder;
        if (TagListViewHolder.ifNeedInflate(convertView)) {
            holder = TagListViewHolder.getInstance(context, parent);
            convertView = holder.getBaseView();
            convertView.setTag(holder);
        } else {
            holder = (TagListViewHolder) convertView.getTag();
        }

        final TagListData tagListData = (TagListData) getItem(position);

        holder.getTagName().setText(tagListData.getTagName());
        holder.getTagNewIamge().setSelected(tagListData.getNewTag());
        holder.getTagSubscribedLayout().setSelected(tagListData.isSubscribedByMe());
        
        // NEW_TAG_LIST gets the creator layout. Any other type, such as ALL_TAG_LIST, goes to the
        // default branch.
        switch (tagListfragmentType) {
            case NEW_TAG_LIST:
                // New-tag rows always hide the badge, whatever the item's new flag is.
                holder.getTagNewIamge().setVisibility(View.GONE);
                setTagInfoWithCreator(holder, tagListData);
                break;
                
            default:
                setTagNewImageVisibility(holder, tagListData);

                setTagInfo(holder, tagListData);
                break;
        }

        setItemClickListener(holder, tagListData);

        return convertView;
    }
    
    private void setTagNewImageVisibility(TagListViewHolder holder, TagListData tagListData) {
        if (tagListData.getNewTag()) {
            holder.getTagNewIamge().setVisibility(View.VISIBLE);
        } else {
            holder.getTagNewIamge().setVisibility(View.GONE);
        }
    }

    private void setTagInfoWithCreator(TagListViewHolder holder, TagListData tagListData) {
        // Cleared because a recycled row still holds the previous item's info views.
        holder.getNewLineLinearLayout().clearViews();

        String createUserNickname = tagListData.getCreateUserNickname();
        // The creator appears only with a non-empty nickname. An extra creator count of 2 uses the
        // two-part creator view with "2"; a count of 0 shows the creator alone.
        if (StringUtils.isNotEmpty(createUserNickname)) {
            if (tagListData.getExtraCreateUserCnt() > 0) {
                String extraCreateUserCnt = getDeimalFormat(tagListData.getExtraCreateUserCnt());
                holder.getNewLineLinearLayout().attachView(
                        makeTagCreatorWithExtraView(createUserNickname, extraCreateUserCnt));
            } else {
                holder.getNewLineLinearLayout().attachView(
                        makeSingleTextView(R.string.tag_list_tag_creator, createUserNickname));
            }
        }

        String subscriptionCnt = getDeimalFormat(tagListData.getSubscriptionCnt());
        holder.getNewLineLinearLayout().attachView(
                makeSingleTextView(R.string.tag_list_tag_subscriber_number, subscriptionCnt));

        String questionCnt = getDeimalFormat(tagListData.getQuestionCnt());
        holder.getNewLineLinearLayout().attachView(
                makeSingleTextView(R.string.tag_list_tag_question_number, questionCnt));

        // Lays out the attached views only after all of them are added.
        holder.getNewLineLinearLayout().drawChildViews();
    }
    
    private void setTagInfo(TagListViewHolder holder, TagListData tagListData) {
        holder.getNewLineLinearLayout().clearViews();

        String subscriptionCnt = getDeimalFormat(tagListData.getSubscriptionCnt());
        holder.getNewLineLinearLayout().attachView(
                makeSingleTextView(R.string.tag_list_tag_subscriber_number, subscriptionCnt));

        String questionCnt = getDeimalFormat(tagListData.getQuestionCnt());
        holder.getNewLineLinearLayout().attachView(
                makeSingleTextView(R.string.tag_list_tag_question_number, questionCnt));

        holder.getNewLineLinearLayout().drawChildViews();
    }

    private View makeTagCreatorWithExtraView(String createUserNickname, String extraCount) {
        // Both strings go into one inflated layout, in separate creator and extra-count fields.
        String tagCreatorText = getString(R.string.tag_list_tag_creator, createUserNickname);
        String extraCountText = getString(R.string.tag_list_tag_creator_extra_number, extraCount);

        View view = LayoutInflater.from(context).inflate(
                R.layout.tag_list_tag_info_creator_text_view, null);

        ((TextView) view.findViewById(R.id.tag_list_tag_info_creator)).setText(tagCreatorText);
        ((TextView) view.findViewById(R.id.tag_list_tag_info_extra_creator)).setText(extraCountText);

        return view;
    }

    private TextView makeSingleTextView(int resId, Object... args) {
        String text = getString(resId, args);
        TextView view = (TextView) LayoutInflater.from(context).inflate(
                R.layout.tag_list_tag_info_text_view, null);
        view.setText(text);
        return view;
    }

    private String getString(int resId, Object... args) {
        return context == null ? "" : context.getString(resId, args);
    }

    public String getDeimalFormat(int number) {
        DecimalFormat df = new DecimalFormat("#,##0");
        return df.format(number);
    }

    private void setItemClickListener(TagListViewHolder holder, final TagListData tagListData) {
        holder.getBaseView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing, and no statistic is sent.
                if (listener != null) {
                    listener.onItemClick(tagListData);

                    // Both known list types log the same code. Other types log nothing.
                    switch (tagListfragmentType) {
                        case NEW_TAG_LIST:
                        case ALL_TAG_LIST:
                            NClickManager.requestNClick(ClickType.CCKEY_TLI_ALL_TAGNAME);
                            break;
                        
                        default:
                            break;
                    }
                }
            }
        });

        holder.getTagSubscribedLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSubscriptionClick(tagListData);

                    switch (tagListfragmentType) {
                        case NEW_TAG_LIST:
                        case ALL_TAG_LIST:
                            NClickManager.requestNClick(ClickType.CCKEY_TLI_ALL_TAGADD);
                            break;
                        
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * The listener is read when a tap happens, so setting it after rows are bound still takes
     * effect.
     */
    public void setOnTagListClickListener(OnTagListClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped row's data for both the row tap and the subscribe tap. The adapter
     * itself neither navigates nor subscribes.
     */
    interface OnTagListClickListener {
        void onItemClick(TagListData tagListData);

        void onSubscriptionClick(TagListData tagListData);
    }
}
