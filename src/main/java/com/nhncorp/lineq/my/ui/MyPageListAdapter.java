/*
 * Builds the grouped, expandable list shown on a user's profile page. Each group is one
 * MyPageListType section (introduction, brief record, AMA, notes, tags, answers, questions,
 * subscriptions), and its children are that section's rows. The constructor and setData turn a
 * MyPageListContentDto into three lists: the visible groups, the groups with a next page, and the
 * groups found empty. The BaseExpandableListAdapter callbacks read those lists to pick a section
 * header, an empty placeholder, a "view more" row, or a card view. Whether the page is the
 * viewer's own (isMine) decides which sections appear, whether header counts and edit controls
 * show, and which click-statistics codes are sent. State such as the follow state, the
 * introduction's expanded flag and DTO counts is changed in place, and each change is followed by
 * notifyDataSetChanged.
 */
package com.nhncorp.lineq.my.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.AmaCardItemViewHolder;
import com.nhncorp.lineq.ama.AmaListCommonSetData;
import com.nhncorp.lineq.ama.AmaNClickManager.AmaNClickType;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.common.TimelineCardDto;
import com.nhncorp.lineq.api.dto.detail.AttachDataDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteItemDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteJoinDto;
import com.nhncorp.lineq.api.dto.enquete.ParcelableEnqueteItemDto;
import com.nhncorp.lineq.api.dto.home.AttachResponseDto;
import com.nhncorp.lineq.api.dto.home.TagDto;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageListDto.MyPageListContentDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageListDto.MyPageListType;
import com.nhncorp.lineq.api.dto.mypage.MyPageTagLevelListDto;
import com.nhncorp.lineq.api.dto.viewer.PhotoDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.ui.CommonCardItemViewHolder;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.enquete.EnqueteListCommonSetData;
import com.nhncorp.lineq.helper.QuestionSubscriptionHelper;
import com.nhncorp.lineq.helper.QuestionSubscriptionHelper.OnQuestionSubscriptionListener;
import com.nhncorp.lineq.helper.QuestionSubscriptionHelper.QuestionSubscriptionDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.listicle.NoteCardNclickManager.NoteCardNClickType;
import com.nhncorp.lineq.listicle.NoteListCommonSetData;
import com.nhncorp.lineq.listicle.NoteSyncData;
import com.nhncorp.lineq.my.data.MyConstants;
import com.nhncorp.lineq.my.data.MyConstants.ProfileCardType;
import com.nhncorp.lineq.my.helper.MyPageNClickManager;
import com.nhncorp.lineq.my.helper.MyPageNClickManager.MyPageClickType;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.post.map.MapDto;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.sns.share.ShareManager;
import com.nhncorp.lineq.sticker.StickerFetcher;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.AnimUtils;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.LinkifySpannableUtil;
import com.nhncorp.lineq.util.MapUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.TextWidthUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.nhncorp.lineq.view.ImageHorizontalScrollView;
import com.nhncorp.lineq.view.RoundedImageView;
import com.nhncorp.lineq.view.viewer.PhotoViewerActivity;
import com.galredor.android.base.util.ScreenUtil;
import com.galredor.android.base.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The InflateParams lint warning is silenced for the whole class. The AMA, enquete, note, tag,
 * common question and multi-image attachment views are all inflated with a null parent.
 */
@SuppressLint("InflateParams")
public class MyPageListAdapter extends BaseExpandableListAdapter {
    /**
     * Child count a group starts with in getChildrenCount. INTRODUCE and BRIEF_RECORD keep it as
     * their single text row. A list section keeps it when its list is empty, so that one child
     * becomes the empty placeholder.
     */
    private static final int EMPTY_ITEM_COUNT = 1;

    /**
     * Cast to LineqBaseActivity in the enquete join listener, the content click, the answer button
     * and the subscription button. The adapter therefore must be created with that activity type
     * as its context.
     */
    private Context context;

    /**
     * Sections in display order; the index is the group position. Only setGroupingData fills it,
     * and it only appends, so it must be cleared before regrouping, as setData does.
     */
    private ArrayList<MyPageListType> groupItem = new ArrayList<MyPageListType>();
    /**
     * Sections whose server page reports a next page. getChildrenCount gives them one extra
     * trailing child, and getChildView renders that last child as the "view more" row.
     */
    private ArrayList<MyPageListType> groupFooterItem = new ArrayList<MyPageListType>();
    /**
     * Sections found empty. Unlike the other two lists, this one is filled lazily by
     * getChildrenCount, not by setGroupingData. hasGroupEmpty therefore only answers correctly
     * after the list view has asked for that group's child count. Adding the same type again does
     * not change the answer, and only setData clears the list.
     */
    private ArrayList<MyPageListType> groupEmptyItem = new ArrayList<MyPageListType>();
    private MyPageListContentDto pageListData;

    /**
     * Snapshot of the header totals read from the DTO when it is built. It is rebuilt only in
     * setData, so later in-place syncs of list items do not change these totals.
     */
    private MyPageHeaderCountHelper countHelper;

    private boolean isMine;
    /**
     * Both start from the DTO and are overwritten by setAmaSubscribed. setAmaHeaderView reads them
     * for the subscribe button's selected state, its label and the follower-count line.
     */
    private boolean isFollowing = false;
    /**
     * When false, the introduction text is capped at 3 lines. The arrow click flips it, and
     * setData resets it to collapsed.
     */
    private boolean isIntroduceExpand = false;
    /**
     * Latched to true by setExpandArrow once the introduction has been found to need the arrow.
     * Later binds then show the arrow directly instead of measuring again; setData resets it.
     */
    private boolean showIntroduceExpandArrow = false;
    private int followCount;

    /**
     * Host callbacks, each possibly null. Every click handler that forwards to one checks it for
     * null first, and some also require isMine.
     */
    private OnAmaFollowingListener onAmaFollowingListener;
    private OnIntroduceEditListener onIntroduceEditListener;
    private OnUserLevelGuideListener onUserLevelGuideListener;
    private OnTagEditListener onTagEditListener;
    private OnViewmoreClickLitener onViewmoreClickLitener;
    private OnTagItemClickLitener onTagItemClickLitener;
    private OnAmaSubscribeClickLitener onAmaSubscribeClickLitener;
    private OnNoteTempSaveClickListener onNoteTempSaveClickListener;

    /**
     * The DTO must carry non-null AMA, tag level, answered-question and subscription sections,
     * because setGroupingData calls isNext on each without a check. The question and note sections
     * may be null.
     */
    public MyPageListAdapter(Context context, MyPageListContentDto data, boolean isMine) {
        this.context = context;
        this.isMine = isMine;
        this.pageListData = data;
        this.isFollowing = pageListData.isFollowing();
        this.followCount = pageListData.getFollowerCnt();
        this.countHelper = new MyPageHeaderCountHelper(data);
        // Groups are built before the adapter is attached to any list, so no notifyDataSetChanged
        // is needed here, unlike in setData.
        setGroupingData();
    }

    /**
     * Replaces all page data. The introduction goes back to collapsed with its arrow unmeasured.
     * All three group lists are emptied before regrouping, because setGroupingData only appends
     * and groupEmptyItem would otherwise keep sections that now have content.
     */
    public void setData(MyPageListContentDto data) {
        this.isIntroduceExpand = false;
        this.showIntroduceExpandArrow = false;
        groupItem.clear();
        groupFooterItem.clear();
        groupEmptyItem.clear();
        pageListData = data;
        this.isFollowing = pageListData.isFollowing();
        this.followCount = pageListData.getFollowerCnt();
        this.countHelper = new MyPageHeaderCountHelper(data);
        setGroupingData();
        notifyDataSetChanged();
    }

    /**
     * Updates only the follow state that the AMA header reads, then refreshes. countHelper is not
     * rebuilt, so its stored totals keep their loaded values.
     */
    public void setAmaSubscribed(boolean isFollowing, int followCount) {
        this.isFollowing = isFollowing;
        this.followCount = followCount;
        notifyDataSetChanged();
    }

    /**
     * Returns the loaded follower count, or the last value passed to setAmaSubscribed.
     */
    public int getFollowCount() {
        return this.followCount;
    }

    /**
     * The AMA, tag, answer and subscription getters dereference their section directly and rely on
     * the constructor's non-null precondition. The question and note getters return null when
     * their section is missing.
     */
    private ArrayList<TimelineDto> getAmaList() {
        return pageListData.getUserAma().getAmaCardList();
    }

    private ArrayList<MyPageTagLevelListDto> getTagList() {
        return pageListData.getUserTagLevel().getTagLevelList();
    }

    private ArrayList<TimelineDto> getQuestionList() {
        return pageListData.getUserQuestion() != null ? pageListData.getUserQuestion().getQuestionList() : null;
    }

    private ArrayList<TimelineDto> getAnswerList() {
        return pageListData.getUserAnswerdQuestion().getQuestionList();
    }

    private ArrayList<TimelineDto> getSubscribedList() {
        return pageListData.getUserSubscription().getCardList();
    }

    /**
     * Returns null rather than an empty list when the note section or its list is empty. Callers
     * test the result with Validator before calling size or get.
     */
    private List<TimelineDto> getNoteList() {
        TimelineCardDto note = pageListData.getUserNote();
        return (!Validator.isEmpty(note) && !Validator.isEmpty(note.getList())) ? note.getList() : null;
    }

    /**
     * The order of the add calls is the on-screen section order. For the owner, INTRODUCE, TAG,
     * ANSWER, QUESTION and SUBSCRIBED are always added, so an empty one still shows its header
     * plus a placeholder child. NOTE and AMA depend on the writable flags through isValidNoteList
     * and isValidAmaList, and BRIEF_RECORD needs non-blank history. For another user's page, each
     * section is added only when it has content.
     */
    private void setGroupingData() {

        if (isMine) {
            groupItem.add(MyPageListType.INTRODUCE);
            if (isValidNoteList()) {
                groupItem.add(MyPageListType.NOTE);
            }
            if (StringUtils.isNotBlank(pageListData.getBriefHistory())) {
                groupItem.add(MyPageListType.BRIEF_RECORD);
            }

            if (isValidAmaList()) {
                groupItem.add(MyPageListType.AMA);
            }
            groupItem.add(MyPageListType.TAG);
            groupItem.add(MyPageListType.ANSWER);
            groupItem.add(MyPageListType.QUESTION);
            groupItem.add(MyPageListType.SUBSCRIBED);

        } else {

            if (StringUtils.isNotBlank(pageListData.getIntroduction())) {
                groupItem.add(MyPageListType.INTRODUCE);
            }
            if (Validator.isNotEmpty(getNoteList())) {
                groupItem.add(MyPageListType.NOTE);
            }
            if (StringUtils.isNotBlank(pageListData.getBriefHistory())) {
                groupItem.add(MyPageListType.BRIEF_RECORD);
            }
            // A visitor sees the AMA section when it has cards, or when the user is an AMA expert
            // with no cards. In the second case getChildrenCount marks the section empty and its
            // placeholder text is shown.
            if (Validator.isNotEmpty(getAmaList()) || pageListData.isAmaExpert()) {
                groupItem.add(MyPageListType.AMA);
            }
            if (Validator.isNotEmpty(getTagList())) {
                groupItem.add(MyPageListType.TAG);
            }
            if (Validator.isNotEmpty(getAnswerList())) {
                groupItem.add(MyPageListType.ANSWER);
            }
            if (Validator.isNotEmpty(getQuestionList())) {
                groupItem.add(MyPageListType.QUESTION);
            }
            if (Validator.isNotEmpty(getSubscribedList())) {
                groupItem.add(MyPageListType.SUBSCRIBED);
            }

        }

        // Footers are worked out independently of groupItem. A footer for a section that is not
        // shown is harmless, because hasGroupFooter is only asked about displayed groups. AMA also
        // requires isValidAmaList, and the question and note sections are null-checked before
        // isNext.
        if (pageListData.getUserAma().isNext() && isValidAmaList()) {
            groupFooterItem.add(MyPageListType.AMA);
        }
        if (pageListData.getUserTagLevel().isNext()) {
            groupFooterItem.add(MyPageListType.TAG);
        }
        if (pageListData.getUserAnswerdQuestion().isNext()) {
            groupFooterItem.add(MyPageListType.ANSWER);
        }
        if (pageListData.getUserQuestion() != null && pageListData.getUserQuestion().isNext()) {
            groupFooterItem.add(MyPageListType.QUESTION);
        }
        if (pageListData.getUserNote() != null && pageListData.getUserNote().isNext()) {
            groupFooterItem.add(MyPageListType.NOTE);
        }
        if (pageListData.getUserSubscription().isNext()) {
            groupFooterItem.add(MyPageListType.SUBSCRIBED);
        }

    }

    /**
     * Linear scan of the footer list. Enum equals is identity, so this is a plain membership test.
     */
    private boolean hasGroupFooter(MyPageListType myPageListType) {
        for (MyPageListType type : groupFooterItem) {
            if (myPageListType.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Membership test on groupEmptyItem. It is only meaningful for a group whose child count has
     * already been requested.
     */
    private boolean hasGroupEmpty(MyPageListType myPageListType) {
        for (MyPageListType type : groupEmptyItem) {
            if (myPageListType.equals(type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getGroupCount() {
        return groupItem == null ? 0 : groupItem.size();
    }

    /**
     * Besides counting, this records empty sections in groupEmptyItem, so getChildView depends on
     * it having been called for the group first. Example: an AMA list of 3 cards whose page has
     * isNext true gives 4 children, and index 3 is the "view more" row. With isNext false it gives
     * 3. With no cards it stays 1 and AMA is marked empty.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int childCount = 0;
        if (groupItem == null) {
            childCount = 0;
        } else {
            // INTRODUCE and BRIEF_RECORD fall through to the default branch and keep this single
            // child.
            childCount = EMPTY_ITEM_COUNT;

            // one extra child for the "view more" footer when there is a next page
            switch (groupItem.get(groupPosition)) {
            case AMA:
                if (Validator.isNotEmpty(getAmaList())) {
                    childCount = pageListData.getUserAma().isNext() ? getAmaList().size() + 1 : getAmaList().size();
                } else {
                    groupEmptyItem.add(MyPageListType.AMA);
                }
                break;
            case TAG:
                if (Validator.isNotEmpty(getTagList())) {
                    childCount = pageListData.getUserTagLevel().isNext() ? getTagList().size() + 1 : getTagList()
                            .size();
                } else {
                    groupEmptyItem.add(MyPageListType.TAG);
                }

                break;
            case ANSWER:
                if (Validator.isNotEmpty(getAnswerList())) {
                    childCount = pageListData.getUserAnswerdQuestion().isNext() ? getAnswerList().size() + 1
                            : getAnswerList().size();
                } else {
                    groupEmptyItem.add(MyPageListType.ANSWER);
                }
                break;
            case QUESTION:
                if (Validator.isNotEmpty(getQuestionList())) {
                    childCount = pageListData.getUserQuestion().isNext() ? getQuestionList().size() + 1
                            : getQuestionList().size();
                } else {
                    groupEmptyItem.add(MyPageListType.QUESTION);
                }
                break;
            case NOTE:
                if (Validator.isNotEmpty(getNoteList())) {
                    childCount = pageListData.getUserNote().isNext() ? getNoteList().size() + 1 : getNoteList()
                            .size();
                } else {
                    groupEmptyItem.add(MyPageListType.NOTE);
                }
                break;
            case SUBSCRIBED:
                if (Validator.isNotEmpty(getSubscribedList())) {
                    childCount = pageListData.getUserSubscription().isNext() ? getSubscribedList().size() + 1
                            : getSubscribedList().size();
                } else {
                    groupEmptyItem.add(MyPageListType.SUBSCRIBED);
                }
                break;
            default:
                break;
            }
        }

        return childCount;
    }

    @Override
    public MyPageListType getGroup(int groupPosition) {
        // Throws for a position outside groupItem; the list view only asks for positions below
        // getGroupCount.
        return groupItem == null ? null : groupItem.get(groupPosition);
    }

    /**
     * Returns the DTO behind a card child. It returns null for INTRODUCE, BRIEF_RECORD and empty
     * sections. The "view more" index equals the list size and would be out of range, but
     * getChildView routes that last child elsewhere before any item view calls this.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object child = null;

        if (groupItem == null) {
            child = null;
        } else {
            switch (groupItem.get(groupPosition)) {
            case AMA:
                if (Validator.isNotEmpty(getAmaList())) {
                    child = getAmaList().get(childPosition);
                }
                break;
            case TAG:
                if (Validator.isNotEmpty(getTagList())) {
                    child = getTagList().get(childPosition);
                }
                break;
            case ANSWER:
                if (Validator.isNotEmpty(getAnswerList())) {
                    child = getAnswerList().get(childPosition);
                }
                break;
            case QUESTION:
                if (Validator.isNotEmpty(getQuestionList())) {
                    child = getQuestionList().get(childPosition);
                }
                break;
            case NOTE:
                if (Validator.isNotEmpty(getNoteList())) {
                    child = getNoteList().get(childPosition);
                }
                break;
            case SUBSCRIBED:
                if (Validator.isNotEmpty(getSubscribedList())) {
                    child = getSubscribedList().get(childPosition);
                }
                break;
            default:
                break;
            }
        }

        return child;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0 and hasStableIds reports false. The list view therefore
        // cannot match rows across data changes by id, and rebinds them by position.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Header rows share one layout for every section type. The holder and its click listeners are
     * set up once at inflation. The listeners read adapter fields when clicked, so they stay
     * correct when the view is reused for another section.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupView;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_page_list_data_header, parent, false);
            groupView = new GroupViewHolder();

            groupView.listHeaderTopLayout = (RelativeLayout) convertView.findViewById(R.id.my_page_list_header_top);
            groupView.introduceHeaderLayout = (RelativeLayout) convertView.findViewById(R.id.my_page_user_info_layout);
            groupView.titleCountText = (TextView) convertView.findViewById(R.id.header_title_count_text);
            groupView.amaSubscriptionCountText = (TextView) convertView
                    .findViewById(R.id.header_ama_subscribed_count_text);
            groupView.amaRightLayout = (RelativeLayout) convertView.findViewById(R.id.header_ama_right_layout);
            groupView.amaMySubscriptionLayout = (LinearLayout) convertView
                    .findViewById(R.id.header_my_subscribed_layout);
            groupView.amaSubscriptionButton = (LinearLayout) convertView.findViewById(R.id.header_subscribed_button);
            groupView.amaSubscriptionButtonIcon = (ImageView) convertView.findViewById(R.id.subscription_button_icon);
            groupView.amaSubscriptionButtonText = (TextView) convertView.findViewById(R.id.subscription_button);
            TextView buttonText = groupView.amaSubscriptionButtonText;
            // The text view's original padding is saved because setNoteHeaderView overwrites it on
            // the same view. setAmaHeaderView restores these four values when a reused header
            // becomes the AMA header again.
            groupView.amaSubscriptionButtonTextPadding = new int[] { buttonText.getPaddingLeft(),
                    buttonText.getPaddingTop(), buttonText.getPaddingRight(), buttonText.getPaddingBottom() };
            groupView.introduceText = (TextView) convertView.findViewById(R.id.my_page_user_info_title);
            groupView.introduceEditLayout = (LinearLayout) convertView.findViewById(R.id.my_page_user_info_edit_layout);
            groupView.tagHeader = (RelativeLayout) convertView.findViewById(R.id.header_tag);
            groupView.levelGuideButton = (LinearLayout) convertView.findViewById(R.id.my_profile_level_guide);
            groupView.tagHeaderSeparator = convertView.findViewById(R.id.my_profile_header_separator);
            groupView.profileEditLayout = (LinearLayout) convertView.findViewById(R.id.my_profile_tag_edit_button);

            // Both setAmaSubscribeClickListener and setOnNoteTempSaveClickListener attach to
            // amaSubscriptionButton, and a view keeps only the last OnClickListener. For the
            // owner, the note temporary-save handler replaces the subscribe handler. For a
            // visitor, the note call does nothing and the subscribe handler stays. This matches
            // the AMA header hiding the button for the owner and the note header showing it only
            // for the owner.
            setAmaFollowingListener(groupView.amaMySubscriptionLayout);
            setAmaSubscribeClickListener(groupView.amaSubscriptionButton);
            setUserLevelGuideListener(groupView.levelGuideButton);
            setTagEditListener(groupView.profileEditLayout);
            setOnNoteTempSaveClickListener(groupView.amaSubscriptionButton);
            convertView.setTag(groupView);
        } else {
            groupView = (GroupViewHolder) convertView.getTag();
        }

        // A recycled header may still show parts from another section, so everything optional is
        // hidden before the section-specific setup turns its own parts back on.
        resetGroupViewVisible(groupView);

        switch (getGroup(groupPosition)) {
        case INTRODUCE:
            setIntroduceHeaderView(groupView);
            break;
        case BRIEF_RECORD:
            setBriefRecordHeaderView(groupView);
            break;
        case AMA:
            setAmaHeaderView(groupView);
            break;
        case TAG:
            setTagHeaderView(groupView);
            break;
        case ANSWER:
            setAnswerHeaderView(groupView);
            break;
        case QUESTION:
            setQuestionHeaderView(groupView);
            break;
        case NOTE:
            setNoteHeaderView(groupView);
            break;
        case SUBSCRIBED:
            setSubscribedHeaderView(groupView);
            break;
        default:
            break;
        }

        return convertView;
    }

    /**
     * Hides every optional header part so each set*HeaderView only has to show what its section
     * needs. The tag edit button and its separator are not touched here; setTagHeaderView sets
     * them in both of its branches.
     */
    private void resetGroupViewVisible(GroupViewHolder groupViewHolder) {
        groupViewHolder.listHeaderTopLayout.setVisibility(View.GONE);
        groupViewHolder.introduceHeaderLayout.setVisibility(View.GONE);
        groupViewHolder.amaSubscriptionCountText.setVisibility(View.GONE);
        groupViewHolder.amaRightLayout.setVisibility(View.GONE);
        groupViewHolder.amaMySubscriptionLayout.setVisibility(View.GONE);
        groupViewHolder.amaSubscriptionButton.setVisibility(View.GONE);
        groupViewHolder.introduceEditLayout.setVisibility(View.GONE);
        groupViewHolder.tagHeader.setVisibility(View.GONE);
    }

    /**
     * The edit control is shown and wired only for the owner, and its listener is reattached on
     * every bind. The click still goes through the isMine check in setIntroduceEditListener.
     */
    private void setIntroduceHeaderView(GroupViewHolder groupViewHolder) {
        groupViewHolder.introduceHeaderLayout.setVisibility(View.VISIBLE);
        groupViewHolder.introduceText.setText(context.getResources().getString(R.string.profile_introduce));

        if (isMine) {
            groupViewHolder.introduceEditLayout.setVisibility(View.VISIBLE);
            setIntroduceEditListener(groupViewHolder.introduceEditLayout);
        }
    }

    /**
     * Shares the introduction header layout with a different title and never shows the edit
     * control.
     */
    private void setBriefRecordHeaderView(GroupViewHolder groupViewHolder) {
        groupViewHolder.introduceHeaderLayout.setVisibility(View.VISIBLE);
        groupViewHolder.introduceText.setText(context.getResources().getString(R.string.profile_brief_record));
    }

    /**
     * The owner sees the follower-management layout and an AMA count. A visitor sees the subscribe
     * button, selected while isFollowing, with its label switched between the subscribed and
     * unsubscribed strings. The follower line appears only when followCount is above zero. For
     * example, 0 hides it, while 1500 is passed through StringUtils.addCommas into
     * R.string.ama_follower_count.
     */
    private void setAmaHeaderView(GroupViewHolder groupViewHolder) {
        groupViewHolder.listHeaderTopLayout.setVisibility(View.VISIBLE);
        groupViewHolder.amaSubscriptionCountText.setVisibility(View.GONE);
        groupViewHolder.amaRightLayout.setVisibility(View.GONE);
        groupViewHolder.amaMySubscriptionLayout.setVisibility(isMine ? View.VISIBLE : View.GONE);
        groupViewHolder.amaSubscriptionButton.setVisibility(isMine ? View.GONE : View.VISIBLE);
        groupViewHolder.amaSubscriptionButton.setSelected(isFollowing);
        // The note header hides this icon on the same recycled views, so it is made visible again
        // here along with the saved padding.
        groupViewHolder.amaSubscriptionButtonIcon.setVisibility(View.VISIBLE);
        int[] padding = groupViewHolder.amaSubscriptionButtonTextPadding;
        groupViewHolder.amaSubscriptionButtonText.setPadding(padding[0], padding[1], padding[2], padding[3]);
        int textResId = isFollowing ? R.string.ama_subscription_selected : R.string.ama_subscription;

        groupViewHolder.amaSubscriptionButtonText.setText(context.getResources().getString(textResId));
        StringBuffer titleCountStr = new StringBuffer();
        titleCountStr.append(context.getResources().getString(R.string.ama_list_title));
        // Only the owner's header carries a total. The AMA total is the only one passed through
        // addCommas; the other headers append the raw number.
        if (isMine) {
            titleCountStr.append("(" + StringUtils.addCommas(countHelper.getAmaCount()) + ")");
        }
        groupViewHolder.titleCountText.setText(titleCountStr.toString());
        if (followCount > 0) {
            groupViewHolder.amaSubscriptionCountText.setVisibility(View.VISIBLE);
            groupViewHolder.amaSubscriptionCountText.setText(context.getResources().getString(
                    R.string.ama_follower_count, StringUtils.addCommas(followCount)));
        } else {
            groupViewHolder.amaSubscriptionCountText.setVisibility(View.GONE);
        }
    }

    /**
     * The count comes from the DTO's tag level total through countHelper, not from the number of
     * loaded tag rows. The two can differ when the section has a next page. The edit button and
     * separator are set in both branches because resetGroupViewVisible does not reset them.
     */
    private void setTagHeaderView(GroupViewHolder groupViewHolder) {
        groupViewHolder.listHeaderTopLayout.setVisibility(View.VISIBLE);
        groupViewHolder.tagHeader.setVisibility(View.VISIBLE);

        StringBuffer titleCountStr = new StringBuffer();
        titleCountStr.append(context.getResources().getString(R.string.profile_tag));
        if (isMine) {
            titleCountStr.append("(" + countHelper.getTagCount() + ")");
        }
        groupViewHolder.titleCountText.setText(titleCountStr.toString());

        if (isMine) {
            groupViewHolder.profileEditLayout.setVisibility(View.VISIBLE);
            groupViewHolder.tagHeaderSeparator.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.profileEditLayout.setVisibility(View.GONE);
            groupViewHolder.tagHeaderSeparator.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as the other list headers: a title, plus the owner-only total in parentheses
     * taken from countHelper.
     */
    private void setQuestionHeaderView(GroupViewHolder groupViewHolder) {
        groupViewHolder.listHeaderTopLayout.setVisibility(View.VISIBLE);

        StringBuffer titleCountStr = new StringBuffer();
        titleCountStr.append(context.getResources().getString(R.string.question));
        if (isMine) {
            titleCountStr.append("(" + countHelper.getQuestionCount() + ")");
        }
        groupViewHolder.titleCountText.setText(titleCountStr.toString());
    }

    private void setAnswerHeaderView(GroupViewHolder groupViewHolder) {
        groupViewHolder.listHeaderTopLayout.setVisibility(View.VISIBLE);

        StringBuffer titleCountStr = new StringBuffer();
        titleCountStr.append(context.getResources().getString(R.string.answer));
        if (isMine) {
            titleCountStr.append("(" + countHelper.getAnswerCount() + ")");
        }
        groupViewHolder.titleCountText.setText(titleCountStr.toString());
    }

    /**
     * Reuses the AMA subscribe button as the owner's entry to temporarily saved notes. The icon is
     * hidden, the label is replaced, and the padding becomes 11dp on the left and zero elsewhere.
     * A visitor sees neither the button nor the right-side layout.
     */
    private void setNoteHeaderView(GroupViewHolder groupViewHolder) {
        groupViewHolder.listHeaderTopLayout.setVisibility(View.VISIBLE);
        groupViewHolder.amaSubscriptionCountText.setVisibility(View.GONE);
        groupViewHolder.amaRightLayout.setVisibility(isMine ? View.VISIBLE : View.GONE);
        groupViewHolder.amaMySubscriptionLayout.setVisibility(View.GONE);
        groupViewHolder.amaSubscriptionButton.setVisibility(isMine ? View.VISIBLE : View.GONE);
        groupViewHolder.amaSubscriptionButtonIcon.setVisibility(View.GONE);
        groupViewHolder.amaSubscriptionButtonText.setText(context.getResources().getString(R.string.note_temp_save_list));
        groupViewHolder.amaSubscriptionButtonText.setPadding(ScreenUtil.dp2px(11), 0, 0, 0);

        StringBuffer titleCountStr = new StringBuffer();
        titleCountStr.append(context.getResources().getString(R.string.note_title));
        if (isMine) {
            titleCountStr.append("(" + countHelper.getNoteCount() + ")");
        }
        groupViewHolder.titleCountText.setText(titleCountStr.toString());
    }

    private void setSubscribedHeaderView(GroupViewHolder groupViewHolder) {
        groupViewHolder.listHeaderTopLayout.setVisibility(View.VISIBLE);

        StringBuffer titleCountStr = new StringBuffer();
        titleCountStr.append(context.getResources().getString(R.string.subscription));
        if (isMine) {
            titleCountStr.append("(" + countHelper.getSubscribedCount() + ")");
        }
        groupViewHolder.titleCountText.setText(titleCountStr.toString());
    }

    /**
     * Chooses the row kind in priority order. A section marked empty always renders the
     * placeholder. Otherwise, the last child of a section with a next page is the "view more" row.
     * Anything else is a card or text row. The placeholder and "view more" rows are inflated fresh
     * each time and ignore convertView.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        return hasGroupEmpty(getGroup(groupPosition)) ? getChildEmptyView(groupPosition, parent)
                : hasGroupFooter(getGroup(groupPosition)) && isLastChild ? getChildViewMore(groupPosition, parent)
                        : getChildItemView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    private View getChildEmptyView(int groupPosition, ViewGroup parent) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.my_page_list_data_empty, parent, false);
        RelativeLayout emptyLayout = (RelativeLayout) convertView.findViewById(R.id.mapage_empty_layout);
        TextView emptyText = (TextView) convertView.findViewById(R.id.my_page_common_list_empty_text);

        // The text and the background both depend on the section type, looked up again from the
        // group position.
        emptyText.setText(getEmptyText(groupPosition));
        setEmptyLayout(groupPosition, emptyLayout);

        return convertView;
    }

    /**
     * Returns an empty string for sections without placeholder text. TAG uses a different message
     * for the owner than for a visitor.
     */
    private String getEmptyText(int groupPosition) {
        String emptyString = "";

        switch (getGroup(groupPosition)) {
        case AMA:
            emptyString = context.getResources().getString(R.string.profile_ama_question_empty);
            break;
        case TAG:
            emptyString = isMine ? context.getResources().getString(R.string.profile_tag_empty_is_mine) : context
                    .getResources().getString(R.string.profile_tag_empty);
            break;
        case ANSWER:
            emptyString = context.getResources().getString(R.string.profile_reply_empty);
            break;
        case QUESTION:
            emptyString = context.getResources().getString(R.string.profile_my_question_empty);
            break;
        case NOTE:
            emptyString = context.getResources().getString(R.string.profile_note_empty);
            break;
        case SUBSCRIBED:
            emptyString = context.getResources().getString(R.string.profile_subscribed_empty);
            break;
        default:
            break;
        }

        return emptyString;
    }

    /**
     * The TAG placeholder gets the profile-bottom background and 9dp side margins with no top gap.
     * Tapping it goes to setTagEditListener, which calls back only for the owner. The other list
     * sections get a shadow background, 9dp sides and a 10dp top margin.
     */
    private void setEmptyLayout(int groupPosition, View view) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int resId = 0;
        switch (getGroup(groupPosition)) {
        case TAG:

            resId = R.drawable.q_card_profile_bottom;
            params.setMargins(ScreenUtil.dp2px(9), 0, ScreenUtil.dp2px(9), 0);

            setTagEditListener(view);
            break;
        case AMA:
        case ANSWER:
        case QUESTION:
        case NOTE:
        case SUBSCRIBED:

            resId = R.drawable.q_card_shadow_3;
            params.setMargins(ScreenUtil.dp2px(9), ScreenUtil.dp2px(10), ScreenUtil.dp2px(9), 0);

            break;
        default:
            break;
        }

        view.setLayoutParams(params);
        // Types outside the switch leave resId at 0, and the placeholder keeps the layout's own
        // background.
        if (resId > 0) {
            ViewUtils.setBackground(view, ContextCompat.getDrawable(context, resId));
        }
    }

    /**
     * The row reports which section it belongs to. The host decides how to load the next page.
     */
    private View getChildViewMore(int groupPosition, ViewGroup parent) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.my_page_list_data_viewmore, parent, false);
        RelativeLayout viewMoreLayout = (RelativeLayout) convertView.findViewById(R.id.my_page_view_more_layout);

        setViewmoreClickListener(viewMoreLayout, getGroup(groupPosition));

        return convertView;
    }

    /**
     * INTRODUCE and BRIEF_RECORD share one text row. ANSWER, QUESTION and SUBSCRIBED go through
     * getQuestionsItemView, which picks a renderer from each card's own type.
     */
    private View getChildItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {

        switch (getGroup(groupPosition)) {
        case INTRODUCE:
        case BRIEF_RECORD:
            convertView = getIntroduceItemView(groupPosition, convertView, parent);
            break;
        case AMA:
            convertView = getAmaItemView(groupPosition, childPosition, convertView);
            break;
        case TAG:
            convertView = getTagItemView(groupPosition, childPosition, isLastChild, convertView);
            break;
        case ANSWER:
        case QUESTION:
        case SUBSCRIBED:
            convertView = getQuestionsItemView(groupPosition, childPosition, convertView);
            break;
        case NOTE:
            convertView = getNoteItemView(groupPosition, childPosition, convertView);
            break;
        default:
            break;
        }

        return convertView;
    }

    /**
     * Reuses convertView only when its tag is an IntroduceViewHolder, because the list view may
     * offer a row recycled from another section. Every part is hidden before the section branch
     * shows what it needs.
     */
    private View getIntroduceItemView(int groupPosition, View convertView, ViewGroup parent) {
        IntroduceViewHolder introduceViewHolder = null;

        if (convertView != null && convertView.getTag() instanceof IntroduceViewHolder) {
            introduceViewHolder = (IntroduceViewHolder) convertView.getTag();
        } else {

            convertView = LayoutInflater.from(context).inflate(R.layout.my_page_list_introduce_item, parent, false);

            introduceViewHolder = new IntroduceViewHolder();
            introduceViewHolder.introduceText = (TextView) convertView.findViewById(R.id.introduce_text);
            introduceViewHolder.introduceEmptyText = (TextView) convertView
                    .findViewById(R.id.my_page_common_list_empty_text);
            introduceViewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.introduce_arrow_image);
            introduceViewHolder.briefText = (TextView) convertView.findViewById(R.id.brief_text);
            convertView.setTag(introduceViewHolder);
        }

        introduceViewHolder.arrowImage.setVisibility(View.GONE);
        introduceViewHolder.introduceText.setVisibility(View.GONE);
        introduceViewHolder.introduceEmptyText.setVisibility(View.GONE);
        // Lifts the 3-line cap that a previous collapsed bind may have left on this recycled
        // TextView.
        introduceViewHolder.introduceText.setMaxLines(1000);

        introduceViewHolder.briefText.setVisibility(View.GONE);

        switch (getGroup(groupPosition)) {
        case BRIEF_RECORD:
            introduceViewHolder.briefText.setVisibility(View.VISIBLE);
            introduceViewHolder.briefText.setText(pageListData.getBriefHistory());
            break;
        case INTRODUCE:
            // Only the owner can reach the blank case, since a visitor's INTRODUCE group exists
            // only when the introduction is not blank. No arrow is shown then.
            boolean isEmptyIntroduction = StringUtils.isBlank(pageListData.getIntroduction());
            if (isEmptyIntroduction) {
                introduceViewHolder.introduceEmptyText.setVisibility(View.VISIBLE);
                introduceViewHolder.introduceEmptyText.setText(context.getResources().getString(
                        R.string.profile_empty_introduce));
            } else {
                introduceViewHolder.introduceText.setVisibility(View.VISIBLE);
                introduceViewHolder.introduceText.setText(pageListData.getIntroduction());

                LinkifySpannableUtil linkifySpannable = new LinkifySpannableUtil(context);
                linkifySpannable.setLinkifiedSpannableTextView(introduceViewHolder.introduceText);

                introduceViewHolder.arrowImage.setSelected(isIntroduceExpand);
                // On the first bind, setIntroduceExpand measures the text. Once the arrow has been
                // shown, the flag skips measuring and shows the arrow straight away.
                if (!showIntroduceExpandArrow) {
                    setIntroduceExpand(introduceViewHolder);
                } else {
                    setExpandArrow(introduceViewHolder);
                }
                // The cap is applied after setting the text and the arrow, so a collapsed
                // introduction shows at most 3 lines. An expanded one keeps the 1000-line limit
                // set above.
                if (!isIntroduceExpand) {
                    introduceViewHolder.introduceText.setMaxLines(3);
                }
            }
            break;
        default:
            break;
        }

        return convertView;
    }

    /**
     * Decides whether the expand arrow is needed. Before ICS it is always shown. From ICS on, a
     * pre-draw listener waits until the TextView has a Layout, then removes itself and shows the
     * arrow if the text runs over 3 lines. For example, 5 lines shows it and 2 lines leaves it
     * hidden. If the Layout is not ready yet, the listener stays registered for the next frame. It
     * returns true, so drawing is never cancelled.
     */
    private void setIntroduceExpand(IntroduceViewHolder introduceViewHolder) {
        final IntroduceViewHolder finalHolder = introduceViewHolder;
        if (!UIUtils.hasICS()) {
            setExpandArrow(finalHolder);
        } else {
            introduceViewHolder.introduceText.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        public boolean onPreDraw() {
                            Layout layout = finalHolder.introduceText.getLayout();
                            if (layout != null) {
                                finalHolder.introduceText.getViewTreeObserver().removeOnPreDrawListener(this);
                                int lines = layout.getLineCount();
                                if (lines > 0) {
                                    if (layout.getLineCount() > 3) {
                                        setExpandArrow(finalHolder);
                                    }
                                }
                            }
                            return true;
                        }
                    });
        }
    }

    /**
     * Latches showIntroduceExpandArrow so rebinds skip measuring. The arrow click flips the
     * expanded flag and refreshes the list, so getIntroduceItemView reapplies or removes the
     * 3-line cap. The arrow's selected state is set from the flag on each bind.
     */
    private void setExpandArrow(final IntroduceViewHolder introduceViewHolder) {
        showIntroduceExpandArrow = true;
        introduceViewHolder.arrowImage.setVisibility(View.VISIBLE);
        introduceViewHolder.arrowImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isIntroduceExpand = !isIntroduceExpand;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * A new AmaListCommonSetData fills the card on each bind. Its click-statistics type tells the
     * owner's page apart from a visitor's. This method also serves AMA cards found inside answer,
     * question and subscription lists.
     */
    private View getAmaItemView(int groupPosition, int childPosition, View convertView) {
        AmaCardItemViewHolder viewHolder = null;

        if (convertView != null && convertView.getTag() instanceof AmaCardItemViewHolder) {
            viewHolder = (AmaCardItemViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_ama_card_item, null);
            viewHolder = new AmaCardItemViewHolder(context, convertView);
            convertView.setTag(viewHolder);
        }

        TimelineDto amaCardDto = (TimelineDto) getChild(groupPosition, childPosition);
        AmaListCommonSetData amaListCommonSetData = new AmaListCommonSetData(context);
        amaListCommonSetData.setAmaNClickType(isMine ? AmaNClickType.MPT_AMA : AmaNClickType.PPT_AMA);
        amaListCommonSetData.setAmaListData(viewHolder, amaCardDto);

        return convertView;
    }

    /**
     * Enquete and note cards both use CommonCardItemViewHolder. A recycled row is therefore
     * accepted only when its key_tag marker says "enquete"; otherwise a note row would be rebound
     * with the wrong layout.
     */
    private View getEnqueteItemView(int groupPosition, int childPosition, View convertView) {
        CommonCardItemViewHolder viewHolder = null;

        if (convertView != null && convertView.getTag(R.string.key_tag) != null
                && convertView.getTag(R.string.key_tag).equals("enquete")
                && convertView.getTag() instanceof CommonCardItemViewHolder) {
            viewHolder = (CommonCardItemViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_enquete_card_item, null);
            viewHolder = new CommonCardItemViewHolder(context, convertView);
            convertView.setTag(viewHolder);
            convertView.setTag(R.string.key_tag, "enquete");
        }

        final TimelineDto enqueteCardDto = (TimelineDto) getChild(groupPosition, childPosition);

        // Runs when the viewer votes on the enquete. On success with an EnqueteJoinDto, it hides
        // the progress dialog, marks the returned enquete as selected by the viewer, stores it on
        // the card DTO and refreshes, so the card redraws from the new data. Any other result type
        // only hides the dialog.
        LineqCommonHttpListener joinHttpListener = new LineqCommonHttpListener((LineqBaseActivity) context) {
            @Override
            public void onSuccessOfStatusCode(Object result) {
                ((LineqBaseActivity) context).hideProgressDialog();
                if (result instanceof EnqueteJoinDto) {
                    EnqueteDto responseData = ((EnqueteJoinDto) result).getReturnValue();
                    responseData.setSelectedByMe(true);
                    enqueteCardDto.setEnquete(responseData);
                    notifyDataSetChanged();
                }
            }

            // After the base handling, invalid-user cases are handled by isInvalidUserCheck. Only
            // the remaining failures go on to isStatusMessageError.
            @Override
            public void onErrorWithMessage(int statusCode, String reason) {
                super.onErrorWithMessage(statusCode, reason);
                if (!isInvalidUserCheck(statusCode, reason)) {
                    isStatusMessageError(statusCode, reason);
                }
            }
        };

        EnqueteListCommonSetData enqueteListCommonSetData = new EnqueteListCommonSetData(context);
        enqueteListCommonSetData.setEnqueteListData(viewHolder, enqueteCardDto.getEnquete(), joinHttpListener);

        return convertView;
    }

    /**
     * Uses the "tag_note" marker so a recycled enquete row, which has the same holder class, is
     * not reused for a note.
     */
    private View getNoteItemView(int groupPosition, int childPosition, View convertView) {
        CommonCardItemViewHolder viewHolder = null;

        if (convertView != null && convertView.getTag(R.string.key_tag) != null
                && convertView.getTag(R.string.key_tag).equals("tag_note")
                && convertView.getTag() instanceof CommonCardItemViewHolder) {
            viewHolder = (CommonCardItemViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_note_card_item, null);
            viewHolder = new CommonCardItemViewHolder(context, convertView);
            convertView.setTag(viewHolder);
            convertView.setTag(R.string.key_tag, "tag_note");
        }

        final TimelineDto noteDto = (TimelineDto) getChild(groupPosition, childPosition);
        NoteListCommonSetData noteListCommonSetData = new NoteListCommonSetData(context);
        noteListCommonSetData.setNoteListData(viewHolder, noteDto.getNote(), NoteCardNClickType.MYPAGE);
        return convertView;
    }

    /**
     * Reuses a row only if it holds a TagViewHolder. The layout's original background is saved at
     * inflation so it can be restored before the bottom-card background is chosen.
     */
    private View getTagItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView) {

        TagViewHolder viewHolder = null;

        if (convertView != null && convertView.getTag() instanceof TagViewHolder) {
            viewHolder = (TagViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_level_item, null);
            viewHolder = new TagViewHolder();

            viewHolder.tagLayout = (LinearLayout) convertView.findViewById(R.id.tag_item_layout);
            viewHolder.tagLayoutBackground = viewHolder.tagLayout.getBackground();

            viewHolder.image = (ImageView) convertView.findViewById(R.id.level_image);
            viewHolder.tagName = (TextView) convertView.findViewById(R.id.tag_name);

            viewHolder.rankLayout = (RelativeLayout) convertView.findViewById(R.id.tag_rank_layout);
            viewHolder.rank = (TextView) convertView.findViewById(R.id.tag_rank_text);
            viewHolder.level = (TextView) convertView.findViewById(R.id.tag_level_text);
            viewHolder.selectedSeparator = convertView.findViewById(R.id.tag_adopt_separator);
            viewHolder.selectedAnswerCountText = (TextView) convertView.findViewById(R.id.tag_adopt_text);
            viewHolder.selectedAnswerCount = (TextView) convertView.findViewById(R.id.tag_adopt_count_text);

            viewHolder.lastTopImage = (ImageView) convertView.findViewById(R.id.tag_last_top);

            convertView.setTag(viewHolder);
        }

        MyPageTagLevelListDto data = (MyPageTagLevelListDto) getChild(groupPosition, childPosition);
        if (data != null) {
            viewHolder.tagName.setText(data.getTagName());
            // A rank of 0 or below hides the rank area. A positive rank is formatted into
            // R.string.profile_level_rank.
            if (data.getRank() > 0) {
                viewHolder.rankLayout.setVisibility(View.VISIBLE);
                viewHolder.rank.setText(context.getResources().getString(R.string.profile_level_rank, data.getRank()));
            } else {
                viewHolder.rankLayout.setVisibility(View.GONE);
            }

            // The level number picks the image through MyConstants.getSallyImage and is also shown
            // as text.
            int levelCount = data.getLevel();
            ViewUtils.setBackground(viewHolder.image,
                    ContextCompat.getDrawable(context, MyConstants.getSallyImage(levelCount)));
            String levelStr = context.getResources().getString(R.string.level_count, levelCount);
            viewHolder.level.setText(levelStr);

            // The separator and both count views are hidden first, because a recycled row may have
            // shown them for another tag.
            viewHolder.selectedSeparator.setVisibility(View.GONE);
            viewHolder.selectedAnswerCountText.setVisibility(View.GONE);
            viewHolder.selectedAnswerCount.setVisibility(View.GONE);

            if (data.getSelectedAnswerCnt() > 0) {
                viewHolder.selectedSeparator.setVisibility(View.VISIBLE);
                viewHolder.selectedAnswerCountText.setVisibility(View.VISIBLE);
                viewHolder.selectedAnswerCount.setVisibility(View.VISIBLE);

                // The count text is the number followed by the formatted solved-ratio string. For
                // example, 12 selected answers with a ratio of 0.456 gives "12" plus
                // profile_tag_solved_ratio filled with 46.
                StringBuilder answerCnt = new StringBuilder("" + data.getSelectedAnswerCnt());
                // The ratio is scaled to a percentage and rounded to the nearest whole number:
                // 0.456 becomes 45.6, which rounds to 46.
                int ratioPercent = Math.round(data.getSelectedAnswerRatio() * 100);
                String solveRatio = context.getResources().getString(R.string.profile_tag_solved_ratio, ratioPercent);
                answerCnt.append(solveRatio);

                viewHolder.selectedAnswerCount.setText(answerCnt.toString());
            }

            viewHolder.lastTopImage.setVisibility(View.GONE);
            // The label shows only on the owner's page and only when the multiplier is above 1.
            if (isMine && data.getMultiplier() > 1) {
                viewHolder.lastTopImage.setVisibility(View.VISIBLE);

                int resId = R.drawable.q_img_level_lagel;
                // A multiplier of 5 picks q_img_label_top. A multiplier of 2, or any other value
                // above 1 such as 3, keeps q_img_level_lagel.
                switch (data.getMultiplier()) {
                case 2:
                    resId = R.drawable.q_img_level_lagel;
                    break;
                case 5:
                    resId = R.drawable.q_img_label_top;
                    break;
                default:
                    break;
                }
                viewHolder.lastTopImage.setImageDrawable(ContextCompat.getDrawable(context, resId));
            }

            // The saved background is restored first, and only the last real row gets the
            // profile-bottom background. With a footer, that row is at count minus 2: 5 tags plus
            // "view more" gives a count of 6, so child 4 gets it. Without a footer, the last child
            // gets it.
            ViewUtils.setBackground(viewHolder.tagLayout, viewHolder.tagLayoutBackground);
            if (hasGroupFooter(getGroup(groupPosition))) {
                if (childPosition == getChildrenCount(groupPosition) - 2) {
                    ViewUtils.setBackground(viewHolder.tagLayout,
                            ContextCompat.getDrawable(context, R.drawable.q_card_profile_bottom));
                }
            } else if (isLastChild) {
                ViewUtils.setBackground(viewHolder.tagLayout,
                        ContextCompat.getDrawable(context, R.drawable.q_card_profile_bottom));
            }
        }

        // A tap forwards the tag id to onTagItemClickLitener, if one is set.
        setTagItemClickListener(convertView, data.getTagId());

        return convertView;

    }

    /**
     * Cards in the answer, question and subscription sections may be of several kinds. getCardType
     * maps the card's type string to a renderer, and unknown types are drawn as questions. The AMA
     * and note renderers call getChild with the same positions, so they read the same card.
     */
    private View getQuestionsItemView(int groupPosition, int childPosition, View convertView) {

        final TimelineDto data = (TimelineDto) getChild(groupPosition, childPosition);
        ProfileCardType cardType = getCardType(data.getCardType());

        switch (cardType) {
        case AMA:
            convertView = getAmaItemView(groupPosition, childPosition, convertView);
            break;
        case QUESTION:
            convertView = getCommonQuestionItemView(groupPosition, childPosition, convertView);
            break;
        case ENQUETE:
            convertView = getEnqueteItemView(groupPosition, childPosition, convertView);
            break;
        case NOTE:
            convertView = getNoteItemView(groupPosition, childPosition, convertView);
            break;
        default:
            break;
        }

        return convertView;

    }

    /**
     * Reuses a row only if it holds a MyPageSubCommonViewHolder; otherwise it inflates the common
     * card layout.
     */
    private View getCommonQuestionItemView(int groupPosition, int childPosition, View convertView) {
        MyPageSubCommonViewHolder viewHolder = null;

        if (convertView != null && convertView.getTag() instanceof MyPageSubCommonViewHolder) {
            viewHolder = (MyPageSubCommonViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_card_item, null);
            viewHolder = new MyPageSubCommonViewHolder(context, convertView);
            convertView.setTag(viewHolder);
        }

        final TimelineDto data = (TimelineDto) getChild(groupPosition, childPosition);

        // Clears the previous picture so a recycled row does not briefly show another user's photo
        // while setUserImage loads the new one.
        viewHolder.getUserPictureImageView().setImageBitmap(null);
        viewHolder.getUserPictureImageView().destroyDrawingCache();
        // The click-statistics code depends on the owner flag and the section, so the same card
        // records differently on different pages.
        viewHolder.getUserPictureImageView().setTag(
                R.string.nclick_code,
                MyPageNClickManager.getMypageNClickType(isMine, getGroup(groupPosition),
                        MyPageClickType.QPRF));
        setQuestionUserInfo(data, viewHolder, groupPosition, childPosition);

        return convertView;
    }

    /**
     * cardType should be the exact name of a ProfileCardType constant. Any other value, including
     * null, falls back to QUESTION.
     */
    private ProfileCardType getCardType(String cardType) {
        ProfileCardType profileCardType = null;
        try {
            // Enum.valueOf matches exact, case-sensitive names. A lowercase "question" therefore
            // also falls back to QUESTION.
            profileCardType = ProfileCardType.valueOf(cardType);
        } catch (IllegalArgumentException e) {
            profileCardType = null;
        } catch (NullPointerException e) {
            profileCardType = null;
        }
        if (profileCardType == null) {
            profileCardType = ProfileCardType.QUESTION;
        }
        return profileCardType;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // No child is selectable through the list. Rows react only through the click listeners set
        // on their own views.
        return false;
    }

    private class TagViewHolder {
        LinearLayout tagLayout;
        /**
         * The background from the inflated layout, restored before each bind so a row that once
         * got the profile-bottom background does not keep it.
         */
        Drawable tagLayoutBackground;
        ImageView image;
        ImageView lastTopImage;
        TextView tagName;
        RelativeLayout rankLayout;
        TextView rank;
        TextView level;
        View selectedSeparator;
        TextView selectedAnswerCountText;
        TextView selectedAnswerCount;
    }

    /**
     * Holds every part of the shared header layout. amaSubscriptionButtonTextPadding is the
     * padding saved at inflation for the AMA header to restore.
     */
    private class GroupViewHolder {
        RelativeLayout listHeaderTopLayout, introduceHeaderLayout, amaRightLayout, tagHeader;
        TextView titleCountText, amaSubscriptionCountText, amaSubscriptionButtonText, introduceText;
        LinearLayout introduceEditLayout, amaMySubscriptionLayout, amaSubscriptionButton, levelGuideButton,
                profileEditLayout;
        ImageView amaSubscriptionButtonIcon;
        View tagHeaderSeparator;
        int[] amaSubscriptionButtonTextPadding;
    }

    /**
     * The same row serves INTRODUCE and BRIEF_RECORD. briefText is used only for the brief record;
     * the other three parts are used only for the introduction.
     */
    private class IntroduceViewHolder {
        TextView introduceText, introduceEmptyText, briefText;
        ImageView arrowImage;
    }

    /**
     * Fills a question card. It does nothing when data is null or the position is negative. It
     * binds in order: picture, nickname, dates, expert comment, point/solved area, content, tags,
     * attachments, buttons and the selected answer.
     */
    private void setQuestionUserInfo(final TimelineDto data, final MyPageSubCommonViewHolder viewHolder,
            final int groupPosition, final int childPosition) {

        if (data != null && childPosition >= 0) {
            final long qid = data.getQid();
            final int targetUserNo = data.getProfile().getUserno();
            final boolean isNicknameBlind = data.getProfile().isNicknameBlind();
            final boolean isUnregistered = data.getProfile().isUnregistered();

            // 프로필 이미지 처리
            setUserImage(viewHolder, data);

            // 닉네임
            if (isUnregistered) {
                // Both branches hide the nickname icon. setNicknameIcon, called further down,
                // shows it again only when a badge applies.
                viewHolder.getUserNicknameIcon().setVisibility(View.GONE);
                viewHolder.getUserNicknameView().setText(
                        context.getResources().getString(R.string.unregistered_user_nickname));
            } else {
                viewHolder.getUserNicknameIcon().setVisibility(View.GONE);
                viewHolder.getUserNicknameView().setText(data.getProfile().getNickname());
            }

            // Times are shown relative to now through DateUtils.
            String submissionTime = DateUtils.getRelativeDateString(context, data.getRdate());
            viewHolder.getSubmissionTimeTextView().setText(submissionTime);

            // 수정 시간 (수정한 항목만 보여주게 한다)
            if (data.getUudate() > 0) {
                // A modification date above 0 shows the edited time next to the posting time; 0 or
                // below hides that pair.
                viewHolder.getModifySubmissionTimeSeparator().setVisibility(View.VISIBLE);
                viewHolder.getModifySubmissionTimeTextView().setVisibility(View.VISIBLE);

                String modifySubmissionTime = DateUtils.getRelativeDateString(context, data.getUudate());
                viewHolder.getModifySubmissionTimeTextView().setText(
                        context.getString(R.string.modify_time, modifySubmissionTime));
            } else {
                viewHolder.getModifySubmissionTimeSeparator().setVisibility(View.GONE);
                viewHolder.getModifySubmissionTimeTextView().setVisibility(View.GONE);
            }

            // 앎앎이 있으면 데이터를 넣어줌
            if (data.getProfile().isActiveTag()) {
                // When the author's profile has an active tag, the AMA expert comment and its
                // separator are shown; otherwise both are hidden.
                viewHolder.getAmaExpertCommentTextView().setVisibility(View.VISIBLE);
                viewHolder.getAmaExpertCommentSeparator().setVisibility(View.VISIBLE);
                viewHolder.getAmaExpertCommentTextView().setText(data.getProfile().getAmaExpertComment());
            } else {
                viewHolder.getAmaExpertCommentTextView().setVisibility(View.GONE);
                viewHolder.getAmaExpertCommentSeparator().setVisibility(View.GONE);
            }

            // 유저 정보를 태그에 세팅한다.
            viewHolder.getUserNicknameView().setTag(R.string.user_profile_userno, targetUserNo);
            // The user number and the blind flag are stored as tags on the nickname view, keyed by
            // string resource ids.
            viewHolder.getUserNicknameView()
                    .setTag(R.string.user_profile_nickname_blind, isNicknameBlind);

            boolean isSolvedQuestion = data.isSolvedYn();
            // Any point value above 0 counts as a points question.
            boolean hasPointQuestion = data.getPoint() > 0 ? true : false;
            // All the point and solved badges are hidden before the branches below show the ones
            // that apply.
            viewHolder.getPointLayout().setVisibility(View.GONE);
            viewHolder.getQuestionCompleteImageView().setVisibility(View.GONE);
            viewHolder.getPointLayout().setVisibility(View.GONE);
            viewHolder.getCompletePointLayout().setVisibility(View.GONE);

            // 여기서 닉네임 영역의 width를 정해줘야 한다.

            LinearLayout.LayoutParams userNickNameLayoutParams = (LinearLayout.LayoutParams) viewHolder
                    .getUserNicknameView().getLayoutParams();

            // The nickname's right margin widens with what is shown on the right: 100dp when
            // solved (check image and possibly points), 80dp when unsolved with points, 20dp
            // otherwise.
            if (isSolvedQuestion) {
                userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(100);
                // 질문 처리
                viewHolder.getQuestionCompleteImageView().setVisibility(View.VISIBLE);
                // 질문 포인트가 있는 경우 포인트까지 보여준다.
                if (hasPointQuestion) {
                    // A solved question shows its points only when it had any, in the
                    // completed-point layout.
                    viewHolder.getCompletePointLayout().setVisibility(View.VISIBLE);
                    viewHolder.getCompletePointTextView().setText("" + data.getPoint());
                }
            } else if (hasPointQuestion) {
                // An unsolved question with points uses the ordinary point layout.
                userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(80);
                viewHolder.getPointLayout().setVisibility(View.VISIBLE);
                viewHolder.getPointLayout().setSelected(data.isSolvedYn());
                viewHolder.getPointTextView().setText("" + data.getPoint());
            } else {
                userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(20);
            }

            viewHolder.getContentTextView().setText(data.getContents());

            // Tapping the content records the QTEXT statistic for this section and opens the
            // question detail by qid. The activity is started for a result with
            // REQUEST_CODE_POST_DETAIL.
            viewHolder.getContentLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NClickManager.requestNClick(MyPageNClickManager.getMypageNClickType(isMine,
                            getGroup(groupPosition), MyPageClickType.QTEXT));

                    Intent intent = new Intent(v.getContext(), PostDetailActivity.class);
                    intent.putExtra("qid", qid);
                    ((LineqBaseActivity) context).startActivityForResult(intent, LineqConstants.REQUEST_CODE_POST_DETAIL);
                }
            });

            // Passed false, so only the official-account or AMA-expert badges can appear for the
            // question's author.
            setNicknameIcon(viewHolder.getUserNicknameIcon(), data.getProfile(), false);

            // 태그 표시
            setTagList(viewHolder, data, groupPosition);

            // 미디어 첨부영역 표시
            resetAttachLayout(viewHolder);
            // Every attachment part was hidden just before this call, so only the parts for this
            // card's attachment type become visible.
            setAttachMedia(viewHolder, data);

            // 버튼 영역 표시
            setButton(viewHolder, data, groupPosition);

            // 채택 답변 영역 표시
            setSelectedAnswer(viewHolder, data);
        }
    }

    /**
     * 닉네임의 아이콘을 세팅한다.
     * 
     * @param isAnswer
     *            true면 답변에 대한 뱃지이고, false면 질문에 대한 뱃지이다.
     */
    private void setNicknameIcon(ImageView nicknameIconImageView, ProfileDto profileDto, boolean isAnswer) {

        // Badges are checked in priority order and the first match wins: official account, AMA
        // expert, then legend, star and expert, which apply only to answers. Blind or unregistered
        // profiles get no badge. The icon is never hidden here, so callers must hide it
        // beforehand.
        if (!profileDto.isNicknameBlind() && !profileDto.isUnregistered()) {
            if (AccountUtils.isOfficialAccount(profileDto.getUserno())) {
                nicknameIconImageView.setVisibility(View.VISIBLE);
                nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.q_icon_officialaccount_2));
            } else if (profileDto.isAmaExpert()) {
                nicknameIconImageView.setVisibility(View.VISIBLE);
                // 앎앎
                nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_export));
            } else if (profileDto.isLegendExpert() && isAnswer) {
                nicknameIconImageView.setVisibility(View.VISIBLE);
                // 레전드
                nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv7));
            } else if (profileDto.isStarExpert() && isAnswer) {
                nicknameIconImageView.setVisibility(View.VISIBLE);
                // 스타
                nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv6));
            } else if (profileDto.isExpert() && isAnswer) {
                nicknameIconImageView.setVisibility(View.VISIBLE);
                // 전문가
                nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_doctor));
            }
        }
    }

    /**
     * Picks the author's picture. Unregistered users and blind nicknames get fixed placeholders,
     * an empty URL gets the no-photo image, and anything else is loaded with Glide.
     */
    private void setUserImage(MyPageSubCommonViewHolder viewHolder, TimelineDto data) {

        final int targetUserNo = data.getProfile().getUserno();
        final boolean isNicknameBlind = data.getProfile().isNicknameBlind();
        final boolean isUnregistered = data.getProfile().isUnregistered();
        final boolean isBeginner = data.isBeginnerQuestion();
        // 프로필 이미지 처리
        viewHolder.getUserPictureImageView().setTag(R.string.user_profile_userno, targetUserNo);
        viewHolder.getUserPictureImageView().setTag(R.string.user_profile_nickname_blind, isNicknameBlind);

        // Beginner Icon 표시
        viewHolder.getUserIcon().setVisibility(View.GONE);
        // The beginner badge is hidden first and shown only for beginner questions, because the
        // row may be recycled.
        if (isBeginner) {
            viewHolder.getUserIcon().setVisibility(View.VISIBLE);
            viewHolder.getUserIcon().setBackgroundResource(R.drawable.q_badge_beginner);
        }

        // Cancels any Glide load still pending for this recycled view. Otherwise an older request
        // could finish later and replace the placeholder or the new picture.
        Glide.clear(viewHolder.getUserPictureImageView());
        if (isUnregistered) {
            viewHolder.getUserPictureImageView().setImageResource(R.drawable.q_img_profile_withdrawal37);
        } else if (isNicknameBlind) {
            viewHolder.getUserPictureImageView().setImageResource(R.drawable.q_img_profile_anonymity37);
        } else {
            if (StringUtils.isEmpty(data.getProfile().getProfileUrl())) {
                viewHolder.getUserPictureImageView().setImageResource(R.drawable.q_img_profile_nophoto37);
            } else {
                // A size suffix from Tid is appended to the profile URL before loading.
                String profileUrl = data.getProfile().getProfileUrl() + Tid.IMG_P_74_74.getTid();
                Glide.with(context).load(profileUrl).dontAnimate().into(viewHolder.getUserPictureImageView());
            }
        }
    }

    /**
     * Rebuilds the tag row from scratch on every bind: old TextViews are removed and one clickable
     * TextView is added per tag. The whole row is hidden when the card has no tags.
     */
    private void setTagList(MyPageSubCommonViewHolder viewHolder, TimelineDto data, final int groupPosition) {
        List<TagDto> tagList = data.getTagList();

        if (tagList != null && tagList.size() > 0) {
            viewHolder.getTagListLayout().setVisibility(View.VISIBLE);
            viewHolder.getTagListInLayout().removeAllViews();

            for (int i = 0; i < tagList.size(); i++) {
                TagDto tagData = tagList.get(i);
                final String tagName = tagData.getTagName();
                final int currentTagId = tagData.getTagId();

                // A tag is skipped only when its name is blank and its id is negative. Either one
                // alone is still shown.
                if (StringUtils.isBlank(tagName) && currentTagId < 0) {
                    continue;
                }

                TextView tagTextView = new TextView(context);
                tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tagTextView.setTextColor(context.getResources().getColor(R.color.color_7e8592));
                // Every tag except the last gets a trailing ideographic comma, so three tags read
                // "a、", "b、", "c".
                tagTextView.setText(new StringBuilder().append(tagName).append((i + 1 < tagList.size()) ? "、" : "")
                        .toString());

                ViewUtils.setBackground(tagTextView,
                        ContextCompat.getDrawable(context, R.drawable.tag_item_selector));

                tagTextView.setIncludeFontPadding(false);

                tagTextView.setPadding(ScreenUtil.dp2px(2.67f), ScreenUtil.dp2px(3.33f), ScreenUtil.dp2px(2.67f),
                        ScreenUtil.dp2px(3.33f));

                // Each TextView captures its own tag id, records the TAG statistic and opens
                // TagDetailActivity for that tag.
                tagTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        NClickManager.requestNClick(MyPageNClickManager.getMypageNClickType(isMine,
                                getGroup(groupPosition), MyPageClickType.TAG));
                        Intent intent = new Intent(v.getContext(), TagDetailActivity.class);
                        intent.putExtra("tagId", currentTagId);
                        v.getContext().startActivity(intent);
                    }
                });
                viewHolder.getTagListInLayout().addView(tagTextView);
            }
        } else {
            viewHolder.getTagListLayout().setVisibility(View.GONE);
        }
    }

    /**
     * True when the attachment type is empty or the attachment list is empty. Both the attachment
     * binding and the button margin read this.
     */
    private boolean isNoAttachMedia(TimelineDto data) {
        String attchType = data.getAttachType();

        if (StringUtils.isEmpty(attchType) || Validator.isEmpty(data.getAttachDataList())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dispatches by comparing the type string with the AttachType names, which is case-sensitive.
     * Each handler reads the first attachment or the whole list.
     */
    private void setAttachMedia(MyPageSubCommonViewHolder viewHolder, TimelineDto data) {
        if (!isNoAttachMedia(data)) {
            viewHolder.getAttachLayout().setVisibility(View.VISIBLE);

            String attchType = data.getAttachType();
            if (attchType.equals(AttachType.STICKER.name())) {
                setAttachSticker(viewHolder, data);
            } else if (attchType.equals(AttachType.IMG.name())) {
                setAttachImage(viewHolder, data);
            } else if (attchType.equals(AttachType.MOVIE.name())) {
                setAttachMovie(viewHolder, data);
            } else if (attchType.equals(AttachType.MAP.name())) {
                setAttachMap(viewHolder, data);
            }
        }
    }

    /**
     * Only the first attachment is used. The sticker id is stored as the view's tag, and
     * StickerFetcher draws the sticker.
     */
    private void setAttachSticker(MyPageSubCommonViewHolder viewHolder, TimelineDto data) {
        List<AttachResponseDto> attachList = data.getAttachDataList();

        if (!StringUtils.isBlank(attachList.get(0).getStickerId())) {
            viewHolder.getAttachStickerImageView().setVisibility(View.VISIBLE);
            viewHolder.getAttachStickerImageView().setTag(attachList.get(0).getStickerId());

            StickerFetcher.setImageDrawable(viewHolder.getAttachStickerImageView(), attachList.get(0).getStickerId());
        }

    }

    /**
     * A single image fills one thumbnail. Any other count uses a horizontal strip with one view
     * per image.
     */
    private void setAttachImage(MyPageSubCommonViewHolder viewHolder, final TimelineDto data) {
        List<AttachResponseDto> attachList = data.getAttachDataList();

        if (attachList.size() == 1) {
            AttachDataDto postAttachDto = attachList.get(0);

            if (!StringUtils.isBlank(postAttachDto.getUrl())) {
                viewHolder.getAttachThumbImageLayout().setVisibility(View.VISIBLE);
                viewHolder.getAttachThumbImageView().setVisibility(View.VISIBLE);
                viewHolder.getAttachThumbImageView().setTag(R.string.key_url, postAttachDto.getUrl());

                // The single thumbnail carries its URL and a PhotoDto for index 0 as tags, keyed
                // by string resource ids.
                PhotoDto receivePhotoData = PhotoDto.makeObject(0, data);
                viewHolder.getAttachThumbImageView().setTag(R.string.key_photo_data, receivePhotoData);

                String downloadUrl = postAttachDto.getUrl() + Tid.IMG_C_680_270.getTid();
                Glide.with(context).load(downloadUrl).dontAnimate()
                        .into(viewHolder.getAttachThumbImageView());
            }
        } else {
            // The strip's old children are removed before adding new ones, since the row may be
            // recycled from a card with other images.
            ImageHorizontalScrollView horizontalScrollView = viewHolder.getAttachThumbHorizontalScrollView();
            horizontalScrollView.setVisibility(View.VISIBLE);
            viewHolder.getAttachThumbListLayout().removeAllViews();

            // Returns a recycled strip to its left edge, so a new card does not open scrolled to
            // where the old one was left.
            horizontalScrollView.fullScroll(ImageHorizontalScrollView.FOCUS_LEFT);

            for (int i = 0; i < attachList.size(); i++) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = layoutInflater.inflate(R.layout.attach_image_view, null);
                ImageView imgView = (ImageView) layout.findViewById(R.id.image_view);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every image except the last gets a 3dp right margin. With three images, indices
                // 0 and 1 get it and index 2 does not.
                if (i < attachList.size() - 1) {
                    params.setMargins(0, 0, ScreenUtil.dp2px(3), 0);
                }
                layout.setLayoutParams(params);

                // The index is stored on each view, and the click handler reads it back to build a
                // PhotoDto for the tapped image.
                imgView.setTag(R.string.key_position, i);
                imgView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), PhotoViewerActivity.class);
                        intent.putExtra("photoViewerData",
                                PhotoDto.makeObject((Integer) v.getTag(R.string.key_position), data));
                        v.getContext().startActivity(intent);
                    }
                });

                String downloadUrl = attachList.get(i).getUrl() + Tid.IMG_C_580_270.getTid();
                Glide.with(context).load(downloadUrl).dontAnimate()
                        .into(imgView);

                viewHolder.getAttachThumbListLayout().addView(layout);
            }
        }
    }

    /**
     * Uses the first attachment. Its URL is stored on the frame, and a thumbnail image, built from
     * the URL plus a Tid suffix, is loaded into the video image view.
     */
    private void setAttachMovie(MyPageSubCommonViewHolder viewHolder, TimelineDto data) {
        List<AttachResponseDto> attachList = data.getAttachDataList();

        AttachDataDto postAttachDto = attachList.get(0);

        if (!StringUtils.isBlank(postAttachDto.getUrl())) {
            viewHolder.getAttachVideoFrameLayout().setVisibility(View.VISIBLE);
            viewHolder.getAttachVideoFrameLayout().setTag(R.string.key_url, postAttachDto.getUrl());

            String downloadUrl = postAttachDto.getUrl() + Tid.HOME_MOVIE_NO_TIMELINE.getTid();
            Glide.with(context).load(downloadUrl).dontAnimate()
                    .into(viewHolder.getAttachVideoImageView());
        }

    }

    /**
     * The map is shown only when both latitude and longitude are nonzero. For example, a latitude
     * of exactly 0 leaves it hidden. A MapDto with coordinates, title and address is stored on the
     * image view.
     */
    private void setAttachMap(MyPageSubCommonViewHolder viewHolder, TimelineDto data) {
        List<AttachResponseDto> attachList = data.getAttachDataList();

        if (attachList.get(0).getMapLat() != 0 && attachList.get(0).getMapLng() != 0) {
            viewHolder.getAttachMapFrameLayout().setVisibility(View.VISIBLE);
            viewHolder.getAttachMapImageView().setTag(
                    R.string.key_map,
                    new MapDto(attachList.get(0).getMapLat(), attachList.get(0).getMapLng(), attachList.get(0)
                            .getMapTitle(), attachList.get(0).getMapAddress()));

            // The map picture is a static image URL built from the coordinates by MapUtils and
            // loaded with Glide.
            String googleMapUrl = MapUtils.getGoogleMapImageUrl(attachList.get(0).getMapLat(), attachList.get(0)
                    .getMapLng());
            Glide.with(context).load(googleMapUrl).dontAnimate()
                    .into(viewHolder.getAttachMapImageView());

            // The title and the address are set only when they are not blank, and cleared
            // otherwise.
            if (StringUtils.isNotBlank(attachList.get(0).getMapTitle())) {
                viewHolder.getAttachMapTitleTextView().setText(attachList.get(0).getMapTitle());
            } else {
                viewHolder.getAttachMapTitleTextView().setText("");
            }

            if (StringUtils.isNotBlank(attachList.get(0).getMapAddress())) {
                viewHolder.getAttachMapContentTextView().setText(attachList.get(0).getMapAddress());
            } else {
                viewHolder.getAttachMapContentTextView().setText("");
            }
        }
    }

    /**
     * Hides the attachment container and every kind-specific part, so setAttachMedia only has to
     * show one.
     */
    private void resetAttachLayout(MyPageSubCommonViewHolder viewHolder) {
        viewHolder.getAttachLayout().setVisibility(View.GONE);
        viewHolder.getAttachStickerImageView().setVisibility(View.GONE);

        viewHolder.getAttachThumbImageLayout().setVisibility(View.GONE);
        viewHolder.getAttachThumbImageView().setVisibility(View.GONE);
        viewHolder.getAttachThumbHorizontalScrollView().setVisibility(View.GONE);

        viewHolder.getAttachVideoFrameLayout().setVisibility(View.GONE);

        viewHolder.getAttachMapFrameLayout().setVisibility(View.GONE);
    }

    /**
     * A card has a selected answer exactly when its answer text is non-blank.
     */
    private boolean isNoSelectedAnswer(TimelineDto data) {
        return StringUtils.isBlank(data.getAnswerContents());
    }

    /**
     * Resets the answer area first, then, if there is an answer, fills the text, optionally adds
     * an attachment-type icon at its end, and chooses the highlighted or the normal author layout.
     */
    private void setSelectedAnswer(MyPageSubCommonViewHolder viewHolder, TimelineDto item) {
        resetSelectedAnswerView(viewHolder);

        String answerContents = item.getAnswerContents();
        if (!isNoSelectedAnswer(item)) {
            viewHolder.getSelectedAnswerLayout().setVisibility(View.VISIBLE);

            // 답변 컨텐츠
            viewHolder.getSelectedAnswerContentTextView().setText(StringUtils.replaceEnter(answerContents));
            // When present with a nonzero drawable id, the answer's attachment type adds an icon
            // after the text.
            AttachType selectedAnswerAttachTypeEnum = item.getAnswerAttachTypeEnum();

            // Clears any end icon left from a previous bind of this recycled view before a new one
            // may be set.
            viewHolder.getSelectedAnswerContentTextView().clearSequence();
            if (selectedAnswerAttachTypeEnum != null && selectedAnswerAttachTypeEnum.getDrawableId() != 0) {
                ImageSpan imageSpan = new ImageSpan(context, selectedAnswerAttachTypeEnum.getDrawableId(),
                        ImageSpan.ALIGN_BOTTOM);
                // Three spaces are appended, and the ImageSpan covers only the last one (index 2
                // to 3), so the icon is drawn after two spaces of gap.
                SpannableStringBuilder spacer = new SpannableStringBuilder("   ");
                spacer.setSpan(imageSpan, spacer.length() - 1, spacer.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.getSelectedAnswerContentTextView().setEndSequence(spacer);
            }

            // An answer author with an active tag gets the highlight layout with their expert
            // comment. Other authors get the normal picture, time and nickname layouts.
            if (item.getAnswerProfile().isActiveTag()) {
                viewHolder.getHighLightLayout().setVisibility(View.VISIBLE);
                viewHolder.getHighLightAmaExpertCommentTextView().setText(item.getAnswerProfile().getAmaExpertComment());
            } else {
                viewHolder.getSelectedAnswerUserPictureLayout().setVisibility(View.VISIBLE);
                viewHolder.getAnswerTimeLayout().setVisibility(View.VISIBLE);
                viewHolder.getAnswerNickLayout().setVisibility(View.VISIBLE);
            }

            setSelectedAnswerView(viewHolder, item);
        }
    }

    /**
     * Every target view comes in a highlight and a normal variant. Each pair is chosen by the same
     * isActiveTag test that setSelectedAnswer used to choose which layout to show.
     */
    private void setSelectedAnswerView(MyPageSubCommonViewHolder viewHolder, TimelineDto item) {

        ImageView nicknameIcon = item.getAnswerProfile().isActiveTag() ? viewHolder
                .getHighLightAnswerNicknameIcon() : viewHolder.getAnswerNicknameIcon();
        TextView nicknameView = item.getAnswerProfile().isActiveTag() ? viewHolder
                .getHighLightSelectedAnswerUserNicknameView() : viewHolder.getSelectedAnswerUserNicknameView();

        TextView submissionTimeTextView = item.getAnswerProfile().isActiveTag() ? viewHolder
                .getHighLightSelectedAnswerSubmissionTimeTextView() : viewHolder.getSelectedAnswerSubmissionTimeTextView();

        TextView answerCountTextView = item.getAnswerProfile().isActiveTag() ? viewHolder
                .getHighLightSelectedAnswerCountTextView() : viewHolder.getSelectedAnswerCountTextView();

        TextView modifySubmissionTimeTextView = item.getAnswerProfile().isActiveTag() ? viewHolder
                .getHighLightModifySelectedAnswerSubmissionTimeTextView() : viewHolder
                .getSelectedAnswerModifySubmissionTimeTextView();

        ImageView profileIcon = item.getAnswerProfile().isActiveTag() ? viewHolder.getHighLightAnswerProfileIcon()
                : viewHolder.getAnswerProfileIcon();

        LinearLayout layout = item.getAnswerProfile().isActiveTag() ? viewHolder
                .getHighLightSelectedAnswerModifyTimeLayout() : viewHolder.getModifyAnswerTimeLayout();

        final ProfileDto answerProfile = item.getAnswerProfile();
        final boolean isNicknameBlind = answerProfile.isNicknameBlind();

        // Badges can be shown here because resetSelectedAnswerView hid both nickname icons first.
        setSelectedAnswerUserImage(viewHolder, item);
        setNicknameIcon(nicknameIcon, answerProfile, true);

        // 아마가 답변자일 경우..
        if (item.isAnsweredByAma() && !item.isSolvedYn()) {
            // The AMA badge shows only for answers by an AMA on questions that are not solved.
            profileIcon.setVisibility(View.VISIBLE);
            profileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_a));
        }

        // The nickname width is capped with the HOME_ANSWER size from TextWidthUtils.
        nicknameView.setMaxWidth(TextWidthUtils.getMaxWidthSize(context, TextWidthUtils.ViewType.HOME_ANSWER));
        nicknameView.setText(answerProfile.getNickname());
        nicknameView.setTag(R.string.user_profile_userno, answerProfile.getUserno());
        nicknameView.setTag(R.string.user_profile_nickname_blind, isNicknameBlind);
        // The statistic code is a fixed ClickType, unlike the question fields, which use
        // page-dependent codes.
        nicknameView.setTag(R.string.nclick_code, ClickType.CCKEY_AEN_QPRF);

        String submissionTime = DateUtils.getRelativeDateString(context, item.getAnswerRdate());
        submissionTimeTextView.setText(submissionTime);
        answerCountTextView.setText("" + item.getAnswerGoodCnt());

        // 답변 수정 시간
        if (item.getAnswerUudate() > 0) {
            // The edited-time layout shows only when the answer's modification date is above 0.
            // Otherwise it stays hidden from the reset.
            layout.setVisibility(View.VISIBLE);

            String modifySubmissionTime = DateUtils.getRelativeDateString(context, item.getAnswerUudate());
            modifySubmissionTimeTextView.setText(context.getString(R.string.modify_time, modifySubmissionTime));
        }
    }

    /**
     * Hides every optional part of both answer layouts. Nothing is reset when the holder has no
     * selected-answer layout.
     */
    private void resetSelectedAnswerView(MyPageSubCommonViewHolder viewHolder) {
        if (viewHolder.getSelectedAnswerLayout() != null) {
            viewHolder.getSelectedAnswerLayout().setVisibility(View.GONE);
            viewHolder.getAnswerProfileIcon().setVisibility(View.GONE);
            viewHolder.getAnswerNicknameIcon().setVisibility(View.GONE);
            viewHolder.getSelectedAnswerUserPictureLayout().setVisibility(View.GONE);
            viewHolder.getAnswerTimeLayout().setVisibility(View.GONE);
            viewHolder.getAnswerNickLayout().setVisibility(View.GONE);
            viewHolder.getModifyAnswerTimeLayout().setVisibility(View.GONE);
            viewHolder.getHighLightLayout().setVisibility(View.GONE);
            viewHolder.getHighLightAnswerProfileIcon().setVisibility(View.GONE);
            viewHolder.getHighLightAnswerNicknameIcon().setVisibility(View.GONE);
            viewHolder.getHighLightSelectedAnswerModifyTimeLayout().setVisibility(View.GONE);
        }
    }

    /**
     * Loads the answer author's picture into the highlighted or the normal image view, with the
     * same placeholder rules and Glide cancel as setUserImage.
     */
    private void setSelectedAnswerUserImage(MyPageSubCommonViewHolder viewHolder, TimelineDto item) {
        final RoundedImageView profileImage = item.getAnswerProfile().isActiveTag() ? viewHolder
                .getHighLightSelectedAnswerUserPictureImageView() : viewHolder.getSelectedAnswerUserPictureImageView();

        final int targetUserNo = item.getAnswerProfile().getUserno();
        final boolean isNicknameBlind = item.getAnswerProfile().isNicknameBlind();
        final boolean isUnregistered = item.getAnswerProfile().isUnregistered();

        profileImage.setTag(R.string.user_profile_userno, targetUserNo);
        profileImage.setTag(R.string.user_profile_nickname_blind, isNicknameBlind);
        Glide.clear(profileImage);
        if (isUnregistered) {
            profileImage.setImageResource(R.drawable.q_img_profile_withdrawal37);
        } else if (isNicknameBlind) {
            profileImage.setImageResource(R.drawable.q_img_profile_anonymity37);
        } else {
            if (StringUtils.isEmpty(item.getAnswerProfile().getProfileUrl())) {
                profileImage.setImageResource(R.drawable.q_img_profile_nophoto37);
            } else {
                String profileUrl = item.getAnswerProfile().getProfileUrl() + Tid.IMG_P_74_74.getTid();
                Glide.with(context).load(profileUrl).dontAnimate().into(profileImage);
            }
        }
    }

    /**
     * The top margin is 16dp when the card has neither an attachment nor a selected answer, and
     * 13dp otherwise.
     */
    private void setButtonTopMargin(MyPageSubCommonViewHolder viewHolder, TimelineDto data) {
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) viewHolder.getButtonLayout()
                .getLayoutParams();

        buttonLayoutParams.topMargin = isNoAttachMedia(data) && isNoSelectedAnswer(data) ? ScreenUtil.dp2px(16)
                : ScreenUtil.dp2px(13);
    }

    /**
     * Binds the subscription, answer and share buttons. The click handlers capture this card's
     * DTO, but a recycled row may be rebound to another card before an async result returns.
     */
    private void setButton(final MyPageSubCommonViewHolder viewHolder, final TimelineDto data, final int groupPosition) {
        setButtonTopMargin(viewHolder, data);
        viewHolder.setSubscriptionButtonTextWithColor(R.string.subscription, data
                .getSubscriptionCnt());
        viewHolder.getSubscriptionButton().setSelected(data.isSubscribedByMe());
        viewHolder.getSubscriptionButton().setTag(R.string.subscription_button_count, data.getSubscriptionCnt());
        viewHolder.getSubscriptionButton().setTag(R.string.subscription_button_my_subscription_yn,
                data.isSubscribedByMe());
        // The DTO itself is stored as the button's tag. The completion callback compares it by
        // identity to tell whether the row still shows this card.
        viewHolder.getSubscriptionButton().setTag(data);
        viewHolder.getSubscriptionButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops here when the activity shows its login popup.
                if (((LineqBaseActivity) context).isLoginPopup()) {
                    return;
                }

                // Subscribing to one's own question only shows the deny dialog.
                if (data.isMine()) {
                    CommonDialog.newInstance(DialogConstants.DenyMyQuestionSubscription).show(
                            ((LineqBaseActivity) context).getSupportFragmentManager(), "CommonDialog");
                } else {

                    NClickManager.requestNClick(MyPageNClickManager.getMypageNClickType(isMine,
                            getGroup(groupPosition), MyPageClickType.IWK));
                    QuestionSubscriptionHelper helper = QuestionSubscriptionHelper.newInstance(
                            (LineqBaseActivity) context, data);
                    // Read before the request, so the callback and the pre-request code agree on
                    // whether a confirm popup is involved.
                    final boolean showQuestionSubscriptionConfirmPopup = helper
                            .isShowQuestionSubscriptionConfirmPopup();
                    helper.setOnQuestionSubscriptionListener(new OnQuestionSubscriptionListener() {
                        @Override
                        public void onCompelete(QuestionSubscriptionDto result) {

                            // With a confirm popup, the animation waits until the result says
                            // subscribed and the row still shows this card.
                            if (showQuestionSubscriptionConfirmPopup && result.isSubscribedByMe() && viewHolder.getSubscriptionButton().getTag() == data) {
                                AnimUtils.startAnimation(context, viewHolder.getSubscriptionButtonText());
                            }

                            // The DTO is updated even when the row now shows another card, so the
                            // right count appears when this card is bound again.
                            data.setSubscribedByMe(result.isSubscribedByMe());
                            data.setSubscriptionCnt(result.getSubscriptionCnt());
                            // The row was rebound to another card, so its button must not be
                            // changed.
                            if (viewHolder.getSubscriptionButton().getTag() != data) {
                                return;
                            }
                            viewHolder.setSubscriptionButtonTextWithColor(R.string.subscription,
                                    data.getSubscriptionCnt());

                            viewHolder.getSubscriptionButtonText().setSelected(data.isSubscribedByMe());
                            viewHolder.getSubscriptionButton().setSelected(data.isSubscribedByMe());
                        }
                    });

                    // A subscribed card sends a cancel request. Otherwise a subscribe request is
                    // sent, and without a confirm popup the animation starts right away.
                    if (data.isSubscribedByMe()) {
                        helper.requestQuestionSubscriptionCancel();
                    } else {
                        if (!showQuestionSubscriptionConfirmPopup) {
                            AnimUtils.startAnimation(context, viewHolder.getSubscriptionButtonText());
                        }
                        helper.requestQuestionSubscription();
                    }
                }
            }
        });

        // The answer button shows the answer count and is selected when the viewer has answered. A
        // tap records the ANSWER statistic and opens the question detail.
        viewHolder.setAnswerButtonTextWithColor(R.string.answer, data.getAnswerCnt());
        viewHolder.getAnswerButton().setSelected(data.isAnsweredByMe());

        viewHolder.getAnswerButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NClickManager.requestNClick(MyPageNClickManager.getMypageNClickType(isMine,
                        getGroup(groupPosition), MyPageClickType.ANSWER));
                onClickAnswerButton(data);
            }
        });

        // A tap records the SHARE statistic and passes qid, contents and share URL to
        // ShareManager.
        viewHolder.getShareButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NClickManager.requestNClick(MyPageNClickManager.getMypageNClickType(isMine,
                        getGroup(groupPosition), MyPageClickType.SHARE));
                onClickShareButton(data);
            }

        });

    }

    /**
     * Opens the question detail for a result with REQUEST_CODE_POST_DETAIL, the same way a tap on
     * the content does.
     */
    private void onClickAnswerButton(TimelineDto data) {
        final long qid = data.getQid();
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("qid", qid);
        ((LineqBaseActivity) context).startActivityForResult(intent, LineqConstants.REQUEST_CODE_POST_DETAIL);
    }

    /**
     * Does nothing when data is null.
     */
    private void onClickShareButton(TimelineDto data) {
        if (data != null) {
            ShareManager.newInstance(context, data.getQid(), data.getContents(),
                    data.getShareUrl()).share();
        }
    }

    /**
     * Each public setter only stores a callback. The matching private method attaches a click
     * handler to a view, and that handler reads the field when clicked, so a callback set after
     * binding is still used.
     */
    public void setOnAmaFollowingListener(OnAmaFollowingListener onAmaFollowingListener) {
        this.onAmaFollowingListener = onAmaFollowingListener;
    }

    /**
     * Forwards only on the owner's page. A visitor's tap on this layout does nothing even with a
     * listener set.
     */
    private void setAmaFollowingListener(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAmaFollowingListener != null && isMine) {
                    onAmaFollowingListener.onClick();
                }
            }
        });
    }

    public void setIntroduceEditListener(OnIntroduceEditListener onIntroduceEditListener) {
        this.onIntroduceEditListener = onIntroduceEditListener;
    }

    /**
     * Owner-only like the AMA following layout. setIntroduceHeaderView attaches it again on each
     * owner bind.
     */
    private void setIntroduceEditListener(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIntroduceEditListener != null && isMine) {
                    onIntroduceEditListener.onClick();
                }
            }
        });
    }

    public void setOnUserLevelGuideListener(OnUserLevelGuideListener onUserLevelGuideListener) {
        this.onUserLevelGuideListener = onUserLevelGuideListener;
    }

    /**
     * No isMine check: the level guide forwards for any page.
     */
    private void setUserLevelGuideListener(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUserLevelGuideListener != null) {
                    onUserLevelGuideListener.onClick();
                }
            }
        });
    }

    public void setOnTagEditListener(OnTagEditListener onTagEditListener) {
        this.onTagEditListener = onTagEditListener;
    }

    /**
     * Used both for the tag header's edit button and for the empty TAG placeholder. It forwards
     * only for the owner.
     */
    private void setTagEditListener(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagEditListener != null && isMine) {
                    onTagEditListener.onClick();
                }
            }
        });
    }

    public void setOnTagItemClickLitener(OnTagItemClickLitener onTagItemClickLitener) {
        this.onTagItemClickLitener = onTagItemClickLitener;
    }

    /**
     * No owner check: any page forwards the tag id.
     */
    private void setTagItemClickListener(View view, final int tagId) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagItemClickLitener != null) {
                    onTagItemClickLitener.onItemClick(v, tagId);
                }
            }
        });
    }

    public void setOnViewmoreClickLitener(OnViewmoreClickLitener onViewmoreClickLitener) {
        this.onViewmoreClickLitener = onViewmoreClickLitener;
    }

    /**
     * The section type is captured when the row is built, so the host learns which section to
     * page.
     */
    private void setViewmoreClickListener(View view, final MyPageListType myPageListType) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewmoreClickLitener != null) {
                    onViewmoreClickLitener.onItemClick(myPageListType);
                }
            }
        });
    }

    public void setOnAmaSubscribeClickLitener(OnAmaSubscribeClickLitener onAmaSubscribeClickLitener) {
        this.onAmaSubscribeClickLitener = onAmaSubscribeClickLitener;
    }

    /**
     * No owner check. On the owner's page this handler is replaced by the note temporary-save
     * handler on the same button.
     */
    private void setAmaSubscribeClickListener(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAmaSubscribeClickLitener != null) {
                    onAmaSubscribeClickLitener.onItemClick();
                }
            }
        });
    }

    /**
     * 노트 임시저장함 표시 클릭 리스너
     */
    public void setOnNoteTempSaveClickListener(OnNoteTempSaveClickListener onNoteTempSaveClickListener) {

        // On a visitor's page the listener is not stored at all, so the field stays null.
        if (isMine) {
            this.onNoteTempSaveClickListener = onNoteTempSaveClickListener;
        }

    }

    /**
     * 노트 임시저장함 리스너 세팅
     */
    private void setOnNoteTempSaveClickListener(View view) {
        // Attaches only for the owner. For a visitor the button keeps the AMA subscribe handler
        // set just before.
        if (isMine) {
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onNoteTempSaveClickListener != null) {
                        onNoteTempSaveClickListener.onClick();
                    }
                }
            });
        }
    }

    /**
     * Header totals read once from the DTO. The AMA count comes from the AMA section's total, the
     * note count from the note section's total, and the others from DTO-level counters.
     */
    class MyPageHeaderCountHelper {
        int amaCount;
        int amaSubscribedCount;
        int tagCount;
        int questionCount;
        int answerCount;
        int noteCount;
        int subscribedCount;

        public MyPageHeaderCountHelper(MyPageListContentDto data) {
            amaCount = data.getUserAma().getTotalCount();
            amaSubscribedCount = data.getFollowerCnt();
            tagCount = data.getTagLevelCount();

            questionCount = data.getQuestionCnt();
            answerCount = data.getAnswerCnt();

            // The note total stays 0 when the note section is empty.
            if (Validator.isNotEmpty(data.getUserNote())) {
                noteCount = data.getUserNote().getTotalCount();
            }

            subscribedCount = data.getSubscriptionCnt();

        }

        public int getAmaCount() {
            return amaCount;
        }

        public int getAmaSubscribedCount() {
            return amaSubscribedCount;
        }

        public int getTagCount() {
            return tagCount;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public int getAnswerCount() {
            return answerCount;
        }

        public int getNoteCount() {
            return noteCount;
        }

        public int getSubscribedCount() {
            return subscribedCount;
        }

    }

    /**
     * Parameterless callback for the owner's AMA follower-management layout.
     */
    public interface OnAmaFollowingListener {
        void onClick();
    }

    public interface OnIntroduceEditListener {
        void onClick();
    }

    public interface OnUserLevelGuideListener {
        void onClick();
    }

    public interface OnTagEditListener {
        void onClick();
    }

    /**
     * Receives the tapped row's view and the tag id of that row.
     */
    public interface OnTagItemClickLitener {
        void onItemClick(View view, int tagId);
    }

    /**
     * Receives the section whose "view more" row was tapped.
     */
    public interface OnViewmoreClickLitener {
        void onItemClick(MyPageListType type);
    }

    public interface OnAmaSubscribeClickLitener {
        void onItemClick();
    }

    /**
     * 노트 임시저장함 클릭 리스너
     */
    public interface OnNoteTempSaveClickListener {
        void onClick();
    }

    /**
     * The owner sees an AMA section, or gets an AMA footer, when AMA writing is allowed even with
     * no cards. A visitor needs at least one card.
     */
    private boolean isValidAmaList() {
        if (isMine) {
            return pageListData.isAmaWritable() || Validator.isNotEmpty(getAmaList());
        } else {
            return Validator.isNotEmpty(getAmaList());
        }
    }

    /**
     * Same rule for notes: writable or non-empty for the owner, non-empty only for a visitor.
     */
    private boolean isValidNoteList() {
        if (isMine) {
            return pageListData.isNoteWritable() || Validator.isNotEmpty(getNoteList());
        } else {
            return Validator.isNotEmpty(getNoteList());
        }
    }

    /**
     * Copies counts and flags from another screen into the first AMA card with the same id,
     * refreshes, and stops. With no AMA cards or no match, nothing changes and no refresh happens.
     */
    public void setAmaSyncData(CountSyncDto resultData) {
        if (Validator.isEmpty(getAmaList())) {
            return;
        }

        int amaId = resultData.getAmaId();

        int subscriptionCnt = resultData.getSubscriptionCount();
        int questionCnt = resultData.getQuestionCount();
        boolean subscribedByMe = resultData.isSubscribed();
        boolean questionByMe = resultData.isQuestionByMe();
        boolean completed = resultData.isCompleted();

        for (TimelineDto item : getAmaList()) {
            if (item.getAmaId() == amaId) {
                item.setSubscriptionCnt(subscriptionCnt);
                item.setQuestionCnt(questionCnt);
                item.setSubscribedByMe(subscribedByMe);
                item.setQuestionedByMe(questionByMe);
                item.setCompleted(completed);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Copies enquete results into every subscribed card whose enquete id matches. Cards without an
     * enquete are skipped, and the list is refreshed once at the end if the subscribed list is not
     * empty.
     */
    public void setSubscriptionEnqueteSyncData(CountSyncDto resultData) {
        if (Validator.isEmpty(getSubscribedList())) {
            return;
        }
        for (TimelineDto item : getSubscribedList()) {
            if (item.getEnquete() != null) {

                if (item.getEnquete().getEnqueteId() == resultData.getEnqueteId()) {
                    item.getEnquete().setJoinCnt(resultData.getEnqueteJoinCnt());
                    item.getEnquete().setSubscribedByMe(resultData.isSubscribed());
                    item.getEnquete().setSubscriptionCnt(resultData.getSubscriptionCount());

                    // Items are matched by index, so the synced item list must have at least as
                    // many entries as the card's own list, in the same order.
                    for (int i = 0; i < item.getEnquete().getEnqueteItemList().size(); i++) {
                        EnqueteItemDto originData = item.getEnquete().getEnqueteItemList().get(i);
                        ParcelableEnqueteItemDto modifyData = resultData.getEnqueteItemList().get(i);
                        originData.setSelectedCnt(modifyData.getSelectedCnt());
                        originData.setTitle(modifyData.getTitle());
                        originData.setSelectedByMe(modifyData.isSelectedByMe());
                        // A selected item sets the enquete's selected flag to true. Nothing here
                        // sets it back to false.
                        if (modifyData.isSelectedByMe()) {
                            item.getEnquete().setSelectedByMe(true);
                        }
                        originData.setRdate(modifyData.getRdate());
                        originData.setEnqueteId(modifyData.getEnqueteId());
                        originData.setItemNo(modifyData.getItemNo());
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    public void setNoteSyncData(CountSyncDto resultData) {
        // Passes the current note list, which is null when the section is empty, to
        // NoteSyncData.sync, then refreshes.
        NoteSyncData.sync(getNoteList(), resultData);
        this.notifyDataSetChanged();
    }
}
