/*
 * Turns grouped push messages into one flat list for a pinned-header ListView, with a date header
 * row placed before each new grouping date and one row for each message. setSectionItems builds
 * that list step by step, so addItems can append a page and carry on the list and section
 * numbering from the last row already held. getView picks a header binder or a message binder by
 * row type and reuses holders stored in view tags. A message row shows HTML text with inline
 * images, a profile image, a new mark set by comparing against lastMessageReadTime, optional
 * nested question rows, and a click handler that logs the click, may store level-up data, and
 * opens a screen chosen from the scheme URL or the message type. The launch helpers cast the
 * context to LineqBaseActivity, so the adapter has to be built with such an activity.
 */
package com.nhncorp.lineq.message;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.message.MessageGroupingData;
import com.nhncorp.lineq.api.dto.message.MessageListContentsListDto;
import com.nhncorp.lineq.api.dto.message.MessageListQuestionDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.my.edit.MyEditActivity;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.push.MessageType;
import com.nhncorp.lineq.sharedpreferences.LevelUpExpertPopupSP;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.FileUtils;
import com.nhncorp.lineq.util.ImageUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.imagedownloader.ImageDownloader;
import com.nhncorp.lineq.view.CustomStyleSpan;
import com.nhncorp.lineq.view.EllipsizingTextView;
import com.galredor.android.base.util.ScreenUtil;
import com.galredor.android.base.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps two lists in step: sectionGroupingItems holds every row, and the base class's list from
 * getSectionItems holds only header rows, in order, so a row's sectionPosition indexes into it.
 */
public class MessageListAdapter extends BasePinnedAdapter {
    /**
     * Opening and closing quote marks that EllipsizingTextView keeps around each question's text,
     * even when that text is shortened.
     */
    private static final String START_QUOTE = "“";
    private static final String END_QUOTE = "”";
    /**
     * Left and right margin in pixels for inline drawable images, converted once from 3.33dp when
     * the class loads.
     */
    private final static int ICON_IMAGE_MARGIN = ScreenUtil.dp2px(3.33f);
    private Context context;
    /**
     * A message whose timeid is strictly greater than this value is marked as new; clearItems sets
     * it to -1.
     */
    private long lastMessageReadTime;
    /**
     * Flat row list in display order; each row's listPosition equals its index here, which
     * setBottomLineVisibility relies on.
     */
    private List<BasePinnedAdapter.SectionItem> sectionGroupingItems;

    public MessageListAdapter(Context context, List<MessageGroupingData> sectionGroupingItems, long lastMessageReadTime) {
        this.context = context;
        this.lastMessageReadTime = lastMessageReadTime;

        // The list must exist before setSectionItems runs, because that method reads its size and
        // last row.
        this.sectionGroupingItems = new ArrayList<SectionItem>();
        setSectionItems(sectionGroupingItems);
    }

    /**
     * Appends rows after the existing ones. The new read time applies to every row bound from now
     * on, including rows added earlier.
     */
    public void addItems(List<MessageGroupingData> sectionGroupingItems, long lastMessageReadTime) {
        this.lastMessageReadTime = lastMessageReadTime;

        setSectionItems(sectionGroupingItems);
    }

    /**
     * Empties the flat list and the header list together, so that they stay aligned. Resetting the
     * read time to -1 marks any message with a timeid of zero or more as new.
     */
    public void clearItems() {
        if (this.sectionGroupingItems != null) {
            this.sectionGroupingItems.clear();
            getSectionItems().clear();
            lastMessageReadTime = -1;
        }
    }

    /**
     * Walks the groups in order and adds a header only when the date changes. Example on an empty
     * adapter with groups A(2 messages), A(1), B(1): header A gets section 0 and list 0, the
     * messages get list 1, 2 and 3 in section 0, header B gets section 1 and list 4, and B's
     * message gets list 5. An empty or null input adds nothing.
     */
    private void setSectionItems(List<MessageGroupingData> sectionGroupingItems) {
        if (Validator.isEmpty(sectionGroupingItems)) {
            return;
        }

        int listPositionIndex = 0;
        int sectionPositionIndex = -1;
        String lastGroupingItem = null;
        // When appending, the counters resume from the last row: the next list index is the
        // current size, the section index is the last row's sectionPosition, and the last date is
        // read from the header stored at that index.
        if (!this.sectionGroupingItems.isEmpty()) {
            listPositionIndex = this.sectionGroupingItems.size();
            sectionPositionIndex = this.sectionGroupingItems.get(this.sectionGroupingItems.size() - 1).sectionPosition;
            lastGroupingItem = (String) this.getSectionItems().get(sectionPositionIndex).item;
        }

        BasePinnedAdapter.SectionItem sectionItem;
        for (MessageGroupingData groupingItem: sectionGroupingItems) {
            String groupingDate = groupingItem.getGroupingDate();

            // Consecutive groups with the same date share one header, even across an addItems
            // boundary. The date must not be null, since equals is called on it.
            if (!groupingDate.equals(lastGroupingItem)) {
                sectionItem = new BasePinnedAdapter.SectionItem();
                sectionItem.item = groupingDate;
                sectionItem.type = SectionItem.SECTION;
                // Pre-increment turns the starting -1 into 0 for the first header.
                sectionItem.sectionPosition = ++sectionPositionIndex;
                sectionItem.listPosition = listPositionIndex++;

                this.sectionGroupingItems.add(sectionItem);
                // Only headers go into the base class list, which keeps its index equal to
                // sectionPosition.
                addToSectionItem(sectionItem);
                lastGroupingItem = groupingDate;
            }

            // Message rows take the current header's section index and go only into the flat list.
            Collection<MessageListContentsListDto> itemList = groupingItem.getPushMsgList();
            for (MessageListContentsListDto item: itemList) {
                sectionItem = new BasePinnedAdapter.SectionItem();
                sectionItem.item = item;
                sectionItem.type = SectionItem.ITEM;
                sectionItem.sectionPosition = sectionPositionIndex;
                sectionItem.listPosition = listPositionIndex++;

                this.sectionGroupingItems.add(sectionItem);
            }
        }
    }

    @Override
    public int getCount() {
        return (sectionGroupingItems == null) ? 0 : sectionGroupingItems.size();
    }

    @Override
    public Object getItem(int position) {
        return (sectionGroupingItems == null) ? null : sectionGroupingItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (sectionGroupingItems == null) ? null : sectionGroupingItems.get(position).hashCode();
    }

    @Override
    public int getViewTypeCount() {
        // Two row types, message (ITEM) and date header (SECTION), match the type values set in
        // setSectionItems.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        // Positions past the end return -1. This matters for the last row's bottom line and makes
        // getView return null.
        if (sectionGroupingItems != null && position <= sectionGroupingItems.size() - 1) {
            SectionItem sectionItem = sectionGroupingItems.get(position);
            type = sectionItem.type;
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int type = getItemViewType(position);

        switch (type) {
        case SectionItem.ITEM:
            view = getItemView(position, convertView, parent);
            break;

        case SectionItem.SECTION:
            view = getSectionView(position, convertView, parent);
            break;
        }

        return view;
    }

    private View getSectionView(int position, View convertView, ViewGroup parent) {
        SectionViewHolder viewHolder = null;
        // A recycled view is reused only if its tag holds a SectionViewHolder; any other view is
        // inflated fresh, so the cast below cannot fail.
        if (convertView == null || !(convertView.getTag() instanceof SectionViewHolder)) {
            viewHolder = new SectionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.message_list_section_item, parent, false);
            viewHolder.sectionText = (TextView) convertView.findViewById(R.id.message_list_section_text);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (SectionViewHolder) convertView.getTag();
        }

        // A header row's item is the grouping date string, which DateUtils turns into relative
        // text for display.
        String sectionText = DateUtils.getRelativeSectionDateString(context, String.valueOf(((SectionItem) getItem(position)).item));
        viewHolder.sectionText.setText(sectionText);

        return convertView;
    }

    private View getItemView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder = null;
        // Same reuse rule as for headers, checked against ItemViewHolder.
        if (convertView == null || !(convertView.getTag() instanceof ItemViewHolder)) {
            viewHolder = new ItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.message_list_item, parent, false);
            viewHolder.messageListLayout = (RelativeLayout) convertView.findViewById(R.id.message_list_layout);
            viewHolder.userProfileImage = (ImageView) convertView.findViewById(R.id.message_list_user_image);
            viewHolder.noRoundedImage = (ImageView) convertView.findViewById(R.id.message_list_no_round_image);
            viewHolder.msgText = (TextView) convertView.findViewById(R.id.message_list_msg);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.message_list_time);
            viewHolder.questionLayout = (LinearLayout) convertView.findViewById(R.id.message_list_question_layout);
            viewHolder.bottomLineView = convertView.findViewById(R.id.message_list_bottom_line);
            viewHolder.newImage = convertView.findViewById(R.id.message_list_new_img);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        SectionItem sectionItem = (SectionItem) getItem(position);
        MessageListContentsListDto item = (MessageListContentsListDto) (sectionItem).item;

        // Every binder resets the parts it touches, because a recycled view still carries the
        // state of its previous message.
        setProfileImage(viewHolder, item);
        setMessage(item, viewHolder);
        setMessageNewMarkVisibility(viewHolder, item);
        setBottomLineVisibility(viewHolder, sectionItem);
        // The click listener is set again on each bind so that it refers to this row's item and
        // not to the one bound before.
        onMessageListLayoutClickListener(viewHolder, item);

        return convertView;
    }

    /**
     * Draws the divider only when the next row is a message. It is hidden before a header and
     * under the last row, where the type is -1 and falls to default.
     */
    private void setBottomLineVisibility(ItemViewHolder viewHolder, SectionItem sectionItem) {
        int nextPosition = sectionItem.listPosition + 1;
        switch (getItemViewType(nextPosition)) {
        case SectionItem.ITEM:
            viewHolder.bottomLineView.setVisibility(View.VISIBLE);
            break;

        case SectionItem.SECTION:
        default:
            viewHolder.bottomLineView.setVisibility(View.GONE);
            break;
        }
    }

    private void setMessageNewMarkVisibility(ItemViewHolder viewHolder, MessageListContentsListDto item) {
        if (isNewMessage(item)) {
            viewHolder.newImage.setVisibility(View.VISIBLE);

        } else {
            viewHolder.newImage.setVisibility(View.GONE);
        }
    }

    private boolean isSubscribeGroupingMessage(MessageListContentsListDto item) {
        return (MessageType.FRIEND_SUBSCRIBE_QUESTION.mType.equals(item.getMsgType()) && Validator.isNotEmpty(item.getQuestionList()));
    }

    private boolean isNewMessage(MessageListContentsListDto item) {
        // Strict comparison: a message whose timeid equals the read time counts as already read.
        return lastMessageReadTime < item.getTimeid();
    }

    private void setMessage(MessageListContentsListDto item, ItemViewHolder viewHolder) {
        // With no text, both text fields are cleared and the question list hidden; the time view
        // stays visible but empty.
        if (StringUtils.isEmpty(item.getMsg())) {
            viewHolder.msgText.setText("");
            viewHolder.timeText.setText("");
            viewHolder.questionLayout.setVisibility(View.GONE);
            viewHolder.timeText.setVisibility(View.VISIBLE);

        } else {
            // Newlines become <br> because HTML parsing treats raw newlines as spaces and would
            // drop the line breaks.
            String msg = item.getMsg().replaceAll("\n", "<br>");

            // The ImageGetter loads each img tag's source, either from the web or from a drawable
            // resource.
            Spanned htmlSpan = Html.fromHtml(msg, new ImageGetter(viewHolder.msgText, context), null);
            viewHolder.msgText.setText(htmlSpan, TextView.BufferType.SPANNABLE);
            // setSpanTextBold reads the text back from msgText, so it has to run after setText.
            setSpanTextBold(viewHolder.msgText, htmlSpan);

            // A friend-subscribe message that has questions shows its question rows in place of
            // the timestamp.
            if (isSubscribeGroupingMessage(item)) {
                viewHolder.timeText.setVisibility(View.GONE);
                viewHolder.questionLayout.setVisibility(View.VISIBLE);
                setSubscribeGroupingMessage(viewHolder, item.getUserno(), item.getQuestionList());

            } else {
                viewHolder.questionLayout.setVisibility(View.GONE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
                String time = DateUtils.getRelativeDateString(context, item.getUdate());
                viewHolder.timeText.setText(time);
            }
        }
    }

    // Replaces each StyleSpan of the parsed HTML with a CustomStyleSpan of the same style
    private void setSpanTextBold(TextView textView, Spanned span) {
        // The span offsets taken from htmlSpan line up with this copy because it is built from the
        // same text just set on the view.
        final SpannableString s = new SpannableString(textView.getText());
        StyleSpan[] spans = span.getSpans(0, s.length(), StyleSpan.class);
        
        for (StyleSpan styleSpan : spans) {  
            int start = span.getSpanStart(styleSpan);  
            int end = span.getSpanEnd(styleSpan);  
            s.setSpan(new CustomStyleSpan(styleSpan.getStyle()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        }  

        textView.setText(s);  
    }

    /**
     * Rebuilds the question rows on every bind; removeAllViews drops rows left in a recycled view.
     * Tapping a row opens that question with the sender's user number.
     */
    private void setSubscribeGroupingMessage(ItemViewHolder viewHolder, final long fromUserNo, Collection<MessageListQuestionDto> questionList) {
        if (!Validator.isEmpty(questionList)) {
            viewHolder.questionLayout.removeAllViews();

            for (final MessageListQuestionDto question: questionList) {
                View questionItemLayout = LayoutInflater.from(context).inflate(R.layout.message_list_question_view, viewHolder.questionLayout, false);
                EllipsizingTextView questionMsgText = (EllipsizingTextView) questionItemLayout.findViewById(R.id.message_list_question_msg);
                TextView questionTimeText = (TextView) questionItemLayout.findViewById(R.id.message_list_question_time);
                questionMsgText.setText(question.getContents());
                // The quote marks stay visible when EllipsizingTextView shortens the question
                // text.
                questionMsgText.setStartSequence(START_QUOTE);
                questionMsgText.setEndSequence(END_QUOTE);
                String date = DateUtils.getRelativeDateString(context, question.getRegDate());
                questionTimeText.setText(date);

                questionItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // fromUserNo and question are captured as final, so each row opens its own
                        // question.
                        startPostDetailActivity(v.getContext(), fromUserNo, question.getqId());
                    }
                });

                viewHolder.questionLayout.addView(questionItemLayout);
            }
        }
    }

    private void setProfileImage(ItemViewHolder viewHolder, MessageListContentsListDto item) {
        // Clears and hides both image views first, then makes exactly one visible below, so no
        // stale image from a recycled row can show.
        viewHolder.userProfileImage.setImageBitmap(null);
        viewHolder.userProfileImage.destroyDrawingCache();
        viewHolder.noRoundedImage.setImageBitmap(null);
        viewHolder.noRoundedImage.destroyDrawingCache();

        viewHolder.userProfileImage.setVisibility(View.GONE);
        viewHolder.noRoundedImage.setVisibility(View.GONE);

        String profileImageURL = item.getProfileUrl();
        // Glide.clear cancels any load still running into this view for a previous item, so it
        // cannot overwrite the placeholder.
        if (StringUtils.isEmpty(profileImageURL)) {
            viewHolder.userProfileImage.setVisibility(View.VISIBLE);
            Glide.clear(viewHolder.userProfileImage);
            viewHolder.userProfileImage.setImageResource(R.drawable.q_img_profile_nophoto37);

        } else if (!isRoundedImage(item)) {
            viewHolder.noRoundedImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(profileImageURL).dontAnimate().into(viewHolder.noRoundedImage);

        } else {
            // For round images, a size suffix from Tid is appended unless the user is
            // unregistered, nickname-blinded or has no image. isLineqProfile chooses which suffix.
            if (isAddTid(item)) {
                if (item.isLineqProfile()) {
                    profileImageURL += Tid.IMG_P_146_146.getTid();
                } else {
                    profileImageURL += Tid.LINE_PROFILE_LARGE.getTid();
                }
            }

            viewHolder.userProfileImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(profileImageURL).dontAnimate().into(viewHolder.userProfileImage);
        }
    }

    private boolean isAddTid(MessageListContentsListDto item) {
        return !(item.isUnregistered() || item.isNicknameBlind() || item.isNoImage());
    }

    private boolean isRoundedImage(MessageListContentsListDto item) {
        return item.isRoundProfileImage();
    }

    /**
     * Click order: log the click, store level-up data when the type calls for it, then open a
     * screen. A non-empty scheme URL takes priority over the message type, and types matched by
     * none of the checks do nothing.
     */
    private void onMessageListLayoutClickListener(ItemViewHolder viewHolder, final MessageListContentsListDto item) {
        viewHolder.messageListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestNClick(item);
                ifNecessarySaveToLevelUpExpertPopupSP(context, item);
                if (gotoSchemeAction(item)) {
                    startSchemeActionActivity(v.getContext(), item);
                    return;

                } else {
                    String msgType = item.getMsgType();
                    if (gotoPostDetailActivity(msgType)) {
                        // Friend-subscribe questions also pass the sender's user number to the
                        // detail screen.
                        if (MessageType.FRIEND_SUBSCRIBE_QUESTION.mType.equals(msgType)) {
                            startPostDetailActivity(v.getContext(), item.getUserno(), item.getTargetId());
                        } else {
                            startPostDetailActivity(v.getContext(), item.getTargetId());
                        }

                    } else if (gotoTagDetailActivity(msgType)) {
                        // The long target id is cast to int; startTogDetailActivity ignores values
                        // of zero or less.
                        startTogDetailActivity(v.getContext(), (int) item.getTargetId());

                    } else if (gotoMyProfileActivity(msgType)) {
                        ActivityStarter.startMyProfileActivity(v.getContext());

                    } else if (gotoMyEditActivity(msgType)) {
                        startMyEditActivity(v.getContext());

                    } else if (gotoNoticeAction(msgType)) {
                        startSchemeActionActivity(v.getContext(), item);
                    }
                }
            }
        });
    }

    /**
     * Stores the message through LevelUpExpertPopupSP only for the six level, expert and rank
     * types; every other type is left alone.
     */
    private static void ifNecessarySaveToLevelUpExpertPopupSP(Context context, MessageListContentsListDto data) {
        if (MessageType.BECOME_STAR_EXPERT.mType.equals(data.getMsgType())) {
            LevelUpExpertPopupSP.setBecomeStarExpert(data);

        } else if (MessageType.BECOME_LEGEND_EXPERT.mType.equals(data.getMsgType())) {
            LevelUpExpertPopupSP.setBecomeLegendExpert(data);

        } else if (MessageType.BECOME_TAG_EXPERT.mType.equals(data.getMsgType())) {
            LevelUpExpertPopupSP.setBecomeTagExpert(data);

        } else if (MessageType.UP_LEVEL.mType.equals(data.getMsgType())) {
            LevelUpExpertPopupSP.setUpLevel(data);

        } else if (MessageType.RANK_TOP_OF_TAG.mType.equals(data.getMsgType())) {
            LevelUpExpertPopupSP.setRankTopOfTag(data);

        } else if (MessageType.RANKER_OF_TAG.mType.equals(data.getMsgType())) {
            LevelUpExpertPopupSP.setRankerOfTag(data);
        }
    }
    
    private boolean gotoSchemeAction(MessageListContentsListDto item) {
        return StringUtils.isNotEmpty(item.getSchemeUrl());
    }

    private boolean gotoNoticeAction(String msgType) {
        return MessageType.NOTICE.mType.equals(msgType);
    }

    /**
     * Message types that open the post detail screen for the message's target id.
     */
    private boolean gotoPostDetailActivity(String msgType) {
        return MessageType.ADD_ANSWER_TO_MY_QUESTION.mType.equals(msgType)
                || MessageType.ADD_ANSWER_TO_QUESTION_ANSWERED_BY_ME.mType.equals(msgType)
                || MessageType.RECEIVE_QUESTION_BY_MY_LINE_FRIEND.mType.equals(msgType)
                || MessageType.FRIEND_SUBSCRIBE_QUESTION.mType.equals(msgType)
                || MessageType.SOLVE_MY_SUBSCRIBED_QUESTION.mType.equals(msgType)
                || MessageType.ADD_10_GOOD_TO_MY_ANSWER.mType.equals(msgType)
                || MessageType.ADD_100_GOOD_TO_MY_ANSWER.mType.equals(msgType)
                || MessageType.SELECT_MY_ANSWER.mType.equals(msgType)
                || MessageType.DELETE_SELECTED_ANSWER_OF_MY_QUESTION.mType.equals(msgType)
                || MessageType.DELETE_QUESTION_OR_ANSWER_BY_PENALTY.mType.equals(msgType)
                || MessageType.RECOMMEND_SELECTING_ANSWER.mType.equals(msgType);
    }

    private boolean gotoTagDetailActivity(String msgType) {
        return MessageType.APPROVE_NEW_TAG.mType.equals(msgType);
    }

    /**
     * Types that open the user's own profile. BECOME_TAG_EXPERT, UP_LEVEL and RANK_TOP_OF_TAG are
     * also stored in the popup preferences before this check.
     */
    private boolean gotoMyProfileActivity(String msgType) {
        return MessageType.BECOME_TAG_EXPERT.mType.equals(msgType)
                || MessageType.UP_LEVEL.mType.equals(msgType)
                || MessageType.DOWN_LEVEL.mType.equals(msgType)
                || MessageType.RANK_TOP_OF_TAG.mType.equals(msgType);
    }

    /**
     * Types that open the profile edit screen.
     */
    private boolean gotoMyEditActivity(String msgType) {
        return MessageType.GET_TAG_EDITING_PRIVILEGE.mType.equals(msgType)
                || MessageType.REJECT_NEW_TAG.mType.equals(msgType)
                || MessageType.REJECT_NEW_TAG_BY_SIMILAR_TAG.mType.equals(msgType)
                || MessageType.REJECT_NEW_TAG_BY_RULE.mType.equals(msgType)
                || MessageType.DELETE_PROFILE_IMAGE_BY_ADMIN.mType.equals(msgType)
                || MessageType.DELETE_PROFILE_INTRO_BY_ADMIN.mType.equals(msgType);
    }

    /**
     * Opens the scheme URL with ACTION_VIEW, using the clear-top and new-task flags. If no
     * activity handles it, the failure is only logged and the click does nothing.
     */
    private void startSchemeActionActivity(Context context, MessageListContentsListDto item) {
        if (!StringUtils.isEmpty(item.getSchemeUrl())) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(addQueryParam(item));
            ifNecessaryExtraDataPutToIntent(i, item);

            try {
                ((LineqBaseActivity) context).startActivity(i);

            } catch (ActivityNotFoundException e) {
                LineQLog.e("ActivityNotFoundException, schemeUrl : " + item.getSchemeUrl());
            }
        }
    }

    private Uri addQueryParam(MessageListContentsListDto item) {
        Uri uri = Uri.parse(item.getSchemeUrl());

        if ("lineq".equals(uri.getScheme())) {
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("from", "msg");
            uri = builder.build();
        }

        return uri;
    }

    /**
     * Friend-subscribe messages add the sender's user number, cast to int. Both answer-selection
     * types ask the target screen to show the app review popup.
     */
    private void ifNecessaryExtraDataPutToIntent(Intent intent, MessageListContentsListDto item) {
        if (MessageType.FRIEND_SUBSCRIBE_QUESTION.mType.equals(item.getMsgType())) {
            intent.putExtra("from_user_no", (int) item.getUserno());
        }

        if (MessageType.SELECT_MY_ANSWER_OF_BEGINNER_QUESTION.mType.equals(item.getMsgType())
                || MessageType.SELECT_MY_ANSWER.mType.equals(item.getMsgType())) {
            intent.putExtra("showAppReviewPopup", true);
        }
    }

    private void startMyEditActivity(Context context) {
        // Opened with REQUEST_CODE_MESSAGE_LIST so the calling activity can tell this result apart.
        Intent intent = new Intent(context, MyEditActivity.class);
        ((LineqBaseActivity) context).startActivityForResult(intent, LineqConstants.REQUEST_CODE_MESSAGE_LIST);
    }

    /**
     * Opens the tag detail screen with the given id as the tagId extra; ids of zero or less open
     * nothing.
     */
    private void startTogDetailActivity(Context context, int qid) {
        if (qid > 0) {
            LineQLog.d("targetId==>" + qid);
            Intent i = new Intent(context, TagDetailActivity.class);
            i.putExtra("tagId", qid);
            ((LineqBaseActivity) context).startActivity(i);
        }
    }

    private void startPostDetailActivity(Context context, long targetId) {
        // Non-positive targets open nothing. Request code 9999 is shared with the three-argument
        // overload.
        if (targetId > 0) {
            LineQLog.d("targetId==>" + targetId);
            Intent i = new Intent(context, PostDetailActivity.class);
            i.putExtra("qid", targetId);
            ((LineqBaseActivity) context).startActivityForResult(i, 9999);
        }
    }

    /**
     * The sender number is added only when positive, cast to int, so a zero sender opens the
     * question without that extra.
     */
    private void startPostDetailActivity(Context context, long fromUserNo, long targetId) {
        if (targetId > 0) {
            LineQLog.d("targetId==>" + targetId);
            LineQLog.d("fromUserNo==>" + fromUserNo);
            Intent i = new Intent(context, PostDetailActivity.class);
            i.putExtra("qid", targetId);
            if (fromUserNo > 0) {
                i.putExtra("from_user_no", (int) fromUserNo);
            }
            ((LineqBaseActivity) context).startActivityForResult(i, 9999);
        }
    }

    /**
     * Html.fromHtml calls getDrawable once for each img tag while parsing the message text.
     */
    public class ImageGetter implements android.text.Html.ImageGetter {
        Context context;
        private View view;

        /**
         * 기본 생성자. 이미지를 표시할 뷰객체와 컨텍스트 객체로 부터 멤버변수를 생성한다.
         * 
         * @param view
         *            이미지를 표시할 뷰객체
         * @param context
         *            컨텍스트 객체
         */
        public ImageGetter(View view, Context context) {
            this.context = context;
            this.view = view;
        }

        /**
         * 주어진 img정보를 이용해서 drawable를 만들어서 리턴한다.
         */
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            // 소스가 없을 경우
            if (StringUtils.isEmpty(source)) {
                return null;
            }

            // 웹 이미지 일 경우
            if (source.startsWith("http://") || source.startsWith("https://")) {
                // Sources starting with http or https go to ImageDownloader together with the
                // target view; any other source is looked up as a local drawable.
                drawable = ImageDownloader.downloadDrawable(context, view, source);
            } else {
                // 안드로이드 리소스일 경우
                drawable = getLocalImageDrawable(source);
            }

            return drawable;
        }
    }

    /**
     * Strips the file extension and finds a drawable with that name in the app package, so
     * "icon.png" looks up the resource "icon". Returns null when none exists; otherwise decodes
     * and resizes the bitmap with ICON_IMAGE_MARGIN on both sides.
     */
    private Drawable getLocalImageDrawable(String source) {
        source = FileUtils.getFileNameWithoutExtension(source);
        Drawable drawable = null;
        // 리소스 id 추출
        int id = context.getResources().getIdentifier(source, "drawable",
                context.getPackageName());
        // getIdentifier returns 0 when no resource matches the name.
        if (id <= 0) {
            return null;
        }
        Bitmap original = BitmapFactory.decodeResource(context.getResources(),
                id);

        RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(
                0, 0);
        reLayoutParams.leftMargin = ICON_IMAGE_MARGIN;
        reLayoutParams.rightMargin = ICON_IMAGE_MARGIN;

        drawable = ImageUtils.getBitmapResizeToDrawable(context, original, -1,
                reLayoutParams);
        return drawable;
    }

    /**
     * Sends one click-log event for each tap. Friend-subscribe questions send none, three types
     * have their own keys, and all other types share CCKEY_MSG_OTHER.
     */
    private void requestNClick(MessageListContentsListDto item) {
        String msgType = item.getMsgType();
        
        if (MessageType.FRIEND_SUBSCRIBE_QUESTION.mType.equals(msgType)) {
            // 친구 질문은 NClick 하지 않음

        } else if (MessageType.SALLY_QUESTION.mType.equals(msgType)) {
            NClickManager.requestNClick(ClickType.CCKEY_MSG_SALLY);

        } else if (MessageType.ADD_ANSWER_TO_QUESTION_ANSWERED_BY_ME.mType.equals(msgType)) {
            NClickManager.requestNClick(ClickType.CCKEY_MSG_OHTERANS);

        } else if (MessageType.SOLVE_MY_SUBSCRIBED_QUESTION.mType.equals(msgType)) {
            NClickManager.requestNClick(ClickType.CCKEY_MSG_IWKSOLVED);

        } else {
            NClickManager.requestNClick(ClickType.CCKEY_MSG_OTHER);
        }
    }

    /**
     * Stored in a header row's tag so a recycled header skips findViewById.
     */
    private class SectionViewHolder {
        TextView sectionText;
    }

    /**
     * Stored in a message row's tag. It caches the eight child views that the binders reset on
     * every bind.
     */
    private class ItemViewHolder {
        RelativeLayout messageListLayout;
        ImageView userProfileImage;
        ImageView noRoundedImage;
        TextView msgText;
        TextView timeText;
        LinearLayout questionLayout;
        View bottomLineView;
        View newImage;
    }
}
