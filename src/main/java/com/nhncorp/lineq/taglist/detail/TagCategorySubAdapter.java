/*
 * Binds a category's tags to list rows. Each row shows the tag name, a new badge, the subscribed
 * state and a wrapping line of subscriber and question counts. Tapping a row opens the tag detail
 * screen for a result, and tapping the subscribe area toggles the subscription through
 * TagSubscriptionHelper. The TagListData objects are changed in place, both by count-sync results
 * from the activity and by subscription callbacks, before the list is redrawn. The context is cast
 * to LineqBaseActivity, so it must be one.
 */
package com.nhncorp.lineq.taglist.detail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.taglist.TagListData;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.helper.TagSubscriptionHelper;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.onSingleClickListener;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.taglist.TagListNClickCode;

import java.text.DecimalFormat;
import java.util.List;

public class TagCategorySubAdapter extends BaseAdapter {
    private Context context;
    private List<TagListData> items;
    private int tagCategoryPosition;

    public TagCategorySubAdapter(Context context, List<TagListData> items, int tagCategoryPosition) {
        this.context = context;
        // The list is stored as passed, not copied. addItems later appends to this same object, so
        // the caller's list grows as well.
        this.items = items;
        this.tagCategoryPosition = tagCategoryPosition;
    }

    /**
     * A null argument is ignored. Items are appended without calling notifyDataSetChanged, so the
     * caller must refresh the view.
     */
    public void addItems(List<TagListData> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Every row whose tag id matches is updated, including duplicates. resultData must not be
     * null, because it is read on each iteration. The caller triggers the redraw.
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
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the item's hashCode. BaseAdapter reports ids as unstable by default.
        return items == null ? -1 : items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagListViewHolder holder;
        // Recycled rows reuse the holder stored in the view tag. New rows inflate a holder and
        // store it there.
        if (TagListViewHolder.ifNeedInflate(convertView)) {
            holder = TagListViewHolder.getInstance(context, parent);
            convertView = holder.getBaseView();
            convertView.setTag(holder);
        } else {
            holder = (TagListViewHolder) convertView.getTag();
        }

        final TagListData tagListData = (TagListData) getItem(position);

        holder.getTagName().setText(tagListData.getTagName());
        // The selected state follows the new flag. The badge's visibility is set separately in
        // setTextByAllTagList.
        holder.getTagNewIamge().setSelected(tagListData.getNewTag());
        holder.getTagSubscribedLayout().setSelected(tagListData.isSubscribedByMe());

        setTextByAllTagList(holder, tagListData);

        // Listeners are reattached on every bind so that a recycled row acts on its current item,
        // not the previous one.
        setItemClickListener(holder, tagListData);

        return convertView;
    }

    private void setTextByAllTagList(TagListViewHolder holder, TagListData tagListData) {
        // Cleared first because a recycled row still holds the info views of its previous item.
        holder.getNewLineLinearLayout().clearViews();

        String subscriptionCnt = getDeimalFormat(tagListData.getSubscriptionCnt());
        int friendSubscriptionCnt = tagListData.getFriendSubscriptionCnt();
        TextView subscriptorView;

        // With 12345 subscribers and 3 friends, the friend string gets "12,345" and "3". With 0
        // friends the plain subscriber string gets only "12,345".
        if (friendSubscriptionCnt > 0) {
            subscriptorView = makeSingleTextView(
                    R.string.tag_list_tag_subscriber_with_friend_number, subscriptionCnt,
                    getDeimalFormat(friendSubscriptionCnt));
        } else {
            subscriptorView = makeSingleTextView(R.string.tag_list_tag_subscriber_number,
                    subscriptionCnt);
        }

        holder.getNewLineLinearLayout().attachView(subscriptorView);

        String questionCnt = getDeimalFormat(tagListData.getQuestionCnt());
        holder.getNewLineLinearLayout().attachView(
                makeSingleTextView(R.string.tag_list_tag_question_number, questionCnt));

        if (tagListData.getNewTag()) {
            holder.getTagNewIamge().setVisibility(View.VISIBLE);
        } else {
            holder.getTagNewIamge().setVisibility(View.GONE);
        }

        // Called after all views are attached so the layout arranges the complete set.
        holder.getNewLineLinearLayout().drawChildViews();
    }

    private TextView makeSingleTextView(int resId, Object... args) {
        String text = getString(resId, args);
        TextView view = (TextView) LayoutInflater.from(context).inflate(
                R.layout.tag_list_tag_info_text_view, null);
        view.setText(text);
        return view;
    }

    private String getString(int resId, Object... args) {
        // Without a context this returns an empty string instead of a formatted resource.
        return context == null ? "" : context.getString(resId, args);
    }

    public String getDeimalFormat(int number) {
        // Grouping pattern: 1234567 becomes "1,234,567", 0 becomes "0", and -1500 becomes
        // "-1,500".
        DecimalFormat df = new DecimalFormat("#,##0");
        return df.format(number);
    }

    private void setItemClickListener(TagListViewHolder holder, final TagListData tagListData) {
        holder.getBaseView().setOnClickListener(new onSingleClickListener() {

            @Override
            public void onSingleClick(View v) {

                // The click statistic is sent before navigation, with a code chosen by the
                // category position.
                ClickType clickType = TagListNClickCode
                        .getTagNameNclickCode(tagCategoryPosition);
                NClickManager.requestNClick(clickType);

                startTagDetailActivity(tagListData);
            }
        });

        holder.getTagSubscribedLayout().setOnClickListener(new onSingleClickListener() {

            @Override
            public void onSingleClick(View v) {

                ClickType clickType = TagListNClickCode
                        .getTagAddNclickCode(tagCategoryPosition);
                NClickManager.requestNClick(clickType);

                requestTagSubscription(tagListData);
            }
        });
    }

    /**
     * context must be a LineqBaseActivity. The result returns with request code REQUEST_CODE_TAG_DETAIL, which
     * TagCategorySubActivity handles.
     */
    private void startTagDetailActivity(TagListData tagListData) {
        // TagCategorySubActivity reads the "count_sync" result to update this row.
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra("tagId", tagListData.getTagId());
        intent.putExtra("tagName", tagListData.getTagName());

        ((LineqBaseActivity) context).startActivityForResult(intent,
                LineqConstants.REQUEST_CODE_TAG_DETAIL);
    }

    private void requestTagSubscription(final TagListData tagListData) {
        // Nothing is requested when isLoginPopup returns true.
        if (!((LineqBaseActivity) context).isLoginPopup()) {
            TagSubscriptionHelper helper = TagSubscriptionHelper
                    .getInstance((LineqBaseActivity) context);
            // Sends the current subscribed flag and count so the helper can compute the toggled
            // state.
            helper.requestTagSubscription(tagListData.getTagId(),
                    tagListData.isSubscribedByMe(), tagListData.getSubscriptionCnt());

            helper.setOnTagSubscriptionListener(new TagSubscriptionHelper.OnTagSubscriptionListener() {

                @Override
                public void onComplete(TagSubscriptionHelper.TagSubscriptionDto result) {
                    // The row data is updated in place from the helper's result, and the whole
                    // list is then redrawn.
                    tagListData.setSubscribedByMe(result.isSubscribed());
                    tagListData.setSubscriptionCnt(result.getSubscriptionCnt());

                    notifyDataSetChanged();
                }
            });
        }
    }
}
