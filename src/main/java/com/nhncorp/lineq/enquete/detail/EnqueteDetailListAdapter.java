/*
 * Backs a list screen for one enquete (a survey post): a share row comes first, then an optional
 * "view more" row, then one row per comment. The comment list and a paging key arrive through the
 * constructor or setData. getCount and getView both read that key to decide whether the "view
 * more" row exists, so the two must agree. Recycled rows keep their holder in the view tag, and
 * resetCommentHolder clears it before each bind. Clicks are passed on to callbacks the host
 * registers; each click reads the callback field when it fires.
 */
package com.nhncorp.lineq.enquete.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteCommentDto.EnqueteCommentContentsListDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.postdetail.ui.AnswerContentsViewHolder;
import com.nhncorp.lineq.sns.share.ShareManager;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.StringUtils;

import java.util.List;

/**
 * The host registers the four callback interfaces below through the public setters. Any of them
 * may be left unset, and a click then does nothing.
 */
public class EnqueteDetailListAdapter extends BaseAdapter {

    public interface OnCommentContextMenuClickListener {
        void onItemClick(View view);
    }

    public interface OnUserProfileClickListener {
        void onClick(View view, int userno);
    }

    public interface OnNicknameClickListener {
        void onItemClick(View view, String nickname);
    }

    public interface OnViewmoreClickListener {
        void onClick(View view);
    }

    /**
     * The share row always takes one slot, and the "view more" row takes one more when it is
     * present.
     */
    private static final int DEFAULT_COUNT = 1;
    private Context context;
    private EnqueteDto enqueteDto;
    private List<EnqueteCommentContentsListDto> commentList;
    /**
     * Paging key for older comments. It must parse as an integer, because getCount and getView
     * call Integer.parseInt on it when it is not blank; a non-numeric value throws
     * NumberFormatException. The "view more" row appears only when its value is above zero.
     */
    private String nextStartKey;

    private OnCommentContextMenuClickListener commentContextMenuClickListener;
    private OnUserProfileClickListener commentUserProfileClickListener;
    private OnViewmoreClickListener viewmoreClickListener;
    private OnNicknameClickListener nicknameClickListener;

    /**
     * A blank next leaves nextStartKey null, so no "view more" row is built.
     */
    public EnqueteDetailListAdapter(Context context, EnqueteDto enqueteDto, List<EnqueteCommentContentsListDto> commentList, String next) {
        this.context = context;
        this.enqueteDto = enqueteDto;
        this.commentList = commentList;
        if (StringUtils.isNotBlank(next)) {
            this.nextStartKey = next;
        }
    }

    /**
     * A blank next leaves the previous nextStartKey as it is, so a "view more" row from an earlier
     * page stays until a new non-blank key arrives. notifyDataSetChanged makes the list call
     * getCount and getView again.
     */
    public void setData(EnqueteDto enqueteDto, List<EnqueteCommentContentsListDto> commentList, String next) {
        this.enqueteDto = enqueteDto;
        this.commentList = commentList;
        if (StringUtils.isNotBlank(next)) {
            this.nextStartKey = next;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With comments and a positive key the count is size + 2: 5 comments and key "20" give 7
        // rows (share, view more, 5 comments). With no positive key it is size + 1. An empty or
        // null list gives 1, the share row alone, even when the key is positive.
        return commentList != null && commentList.size() > 0
                ? StringUtils.isNotBlank(nextStartKey) && Integer.parseInt(nextStartKey) > 0 ? commentList.size() + DEFAULT_COUNT
                        + DEFAULT_COUNT : commentList.size() + DEFAULT_COUNT : DEFAULT_COUNT;
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // Converts a list position to a row type. Position 0 is always the share row. With a
        // positive key, position 1 is "view more" and position p from 2 up is comment p - 2, so
        // position 3 is comment 1. Without a key, comment p - 1.
        View view = null;
        if (pos == 0) {
            view = createShareView(convertView);
        } else {
            pos = pos - 1;
            if (StringUtils.isNotBlank(nextStartKey) && Integer.parseInt(nextStartKey) > 0) {
                if (pos == 0) {
                    view = createViewMore(convertView);
                } else {
                    view = createCommentView(convertView, --pos);
                }
            } else {
                view = createCommentView(convertView, pos);
            }
        }
        return view;
    }

    /**
     * Caches the four share buttons in the view tag, so a recycled share row skips findViewById.
     */
    public class ItemHolder {
        private ImageView etcShare;
        private ImageView twitterShare;
        private ImageView facebookShare;
        private ImageView lineShare;
    }

    /**
     * Listeners are set again on every call, not only when the view is inflated. After setData a
     * recycled row must share the current contents and share URL, not the ones captured earlier.
     */
    private View createShareView(View convertView) {
        View view = null;
        final String message = enqueteDto.getContents();
        final String shareUrl = enqueteDto.getShareUrl();
        // These strings go to ShareManager.shareEachType as package names, one for each
        // app-specific button.
        final String lineShareUrl = "jp.quatenex.line.android";
        final String twitterShareUrl = "com.twitter.android";
        final String facebookShareUrl = "com.facebook.katana";
        ItemHolder holder;
        // A recycled view is reused only if its tag is an ItemHolder. A comment row's view holds
        // an AnswerContentsViewHolder and is inflated fresh instead.
        if (convertView != null && convertView.getTag() instanceof ItemHolder) {
            holder = (ItemHolder) convertView.getTag();
            view = convertView;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.common_share_view, null);
            holder = new ItemHolder();
            holder.lineShare = (ImageView) view.findViewById(R.id.share_line);
            holder.twitterShare = (ImageView) view.findViewById(R.id.share_twitter);
            holder.facebookShare = (ImageView) view.findViewById(R.id.share_facebook);
            holder.etcShare = (ImageView) view.findViewById(R.id.share_etc);
            view.setTag(holder);
        }
        setShareOnClickListener(holder.lineShare, lineShareUrl, message, shareUrl, ClickType.CCKEY_EQE_SHARELINE);
        setShareOnClickListener(holder.twitterShare, twitterShareUrl, message, shareUrl, ClickType.CCKEY_EQE_SHARETW);
        setShareOnClickListener(holder.facebookShare, facebookShareUrl, message, shareUrl, ClickType.CCKEY_EQE_SHAREFB);
        // The fourth button opens the general share through share() with no package, after logging
        // its click type.
        holder.etcShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NClickManager.requestNClick(ClickType.CCKEY_EQE_SHAREMORE);
                ShareManager.newInstance(context, message, shareUrl).share();
            }
        });
        return view;
    }

    /**
     * Logs the click type through NClickManager, then shares the comment text and URL through the
     * app named by packageName.
     */
    private void setShareOnClickListener(View v, final String packageName, final String comment, final String shareUrl, final ClickType clickType) {
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NClickManager.requestNClick(clickType);
                ShareManager.newInstance(context, comment, shareUrl).shareEachType(packageName);
            }
        });
    }

    /**
     * Uses the comment layout and shows only its view-more part, so it can reuse recycled comment
     * rows. The reset first clears any progress spinner left by an earlier tap and shows the label
     * again.
     */
    private View createViewMore(View convertView) {
        View view = null;
        AnswerContentsViewHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof AnswerContentsViewHolder) {
            holder = (AnswerContentsViewHolder) convertView.getTag();
            view = convertView;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.enquete_detail_comment_list_item, null);
            holder = new AnswerContentsViewHolder(context, view);
            view.setTag(holder);
        }
        resetCommentHolder(holder);
        holder.getFirstItemShadow().setVisibility(View.VISIBLE);
        holder.getAnswerAllContentLayout().setVisibility(View.GONE);
        holder.getViewMoreLayout().setVisibility(View.VISIBLE);
        setViewmoreClick(holder);
        return view;
    }

    /**
     * pos is already an index into commentList, not a list position. Every state that a branch
     * below only turns on (white text, blind placeholder, modify time, shadow, last margin)
     * depends on resetCommentHolder running first, or a recycled row would keep it from another
     * comment.
     */
    private View createCommentView(View convertView, final int pos) {
        View view = null;
        final AnswerContentsViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof AnswerContentsViewHolder) {
            holder = (AnswerContentsViewHolder) convertView.getTag();
            view = convertView;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.enquete_detail_comment_list_item, null);
            holder = new AnswerContentsViewHolder(context, view);
            view.setTag(holder);
        }
        resetCommentHolder(holder);
        final EnqueteCommentContentsListDto data = commentList.get(pos);
        if (data.getSimpleProfile().isMine()) {
            initMyCommentView(holder, data);
        }
        // Resets the nickname listener to an empty name, which does nothing when clicked.
        // Unregistered users, blank nicknames and the user's own comments keep this no-op instead
        // of the listener of the row this view last showed.
        setNicknameClickListener(holder.getAnswerNickname(), "");
        if (data.getSimpleProfile().isUnregistered()) {
            holder.getAnswerNickname().setText(context.getResources().getString(R.string.unregistered_user_nickname));
        } else if (StringUtils.isNotBlank(data.getNickname())) {
            holder.getAnswerNickname().setText(data.getNickname());
            if (!data.getSimpleProfile().isMine()) {
                setNicknameClickListener(holder.getAnswerNickname(), data.getNickname());
            }
        } else {
            holder.getAnswerNickname().setText("");
        }
        // For a blind comment the text is replaced by a placeholder and the context menu is
        // hidden. Once the reader reveals it, getBlindYn turns false and the real contents are
        // shown on the next bind.
        boolean isBlind = BooleanEnum.getBooleanValue(data.getBlindYn());
        if (isBlind) {
            if (data.getSimpleProfile().isMine()) {
                setBlindMyComment(holder, data, isBlind);
            } else {
                setBlindSomeoneComment(holder, data, isBlind);
            }
            holder.getAnswerContextMenuButton().setVisibility(View.GONE);
        } else {
            holder.getAnswerContents().setText(data.getContents());
        }
        setUserImage(holder, data.getSimpleProfile());
        String submissionTime = DateUtils.getRelativeDateString(view.getContext(), data.getRdate());
        holder.getAnswerTime().setText(submissionTime);

        // The edit time is shown only when uudate is positive. Otherwise the reset keeps it and
        // its separator hidden.
        if (data.getUudate() > 0) {
            String modifySubmissionTime = DateUtils.getRelativeDateString(view.getContext(), data.getUudate());
            holder.getTimeSeparator().setVisibility(View.VISIBLE);
            holder.getAnswerModifyTime().setVisibility(View.VISIBLE);
            holder.getAnswerModifyTime().setText(view.getContext().getString(R.string.modify_time, modifySubmissionTime));
        }

        setUserProfileClick(holder.getUserImageLayout(), data.getUserno());
        // The context menu gets the commentList index, not the list position.
        setCommentContextMenuClickListener(holder.getAnswerContextMenuButton(), pos);

        // The first comment carries the shadow when no "view more" row sits above it
        if (StringUtils.isBlank(nextStartKey) || Integer.parseInt(nextStartKey) <= 0) {
            if (pos == 0) {
                holder.getFirstItemShadow().setVisibility(View.VISIBLE);
            }
        }

        // Only the last comment gets the bottom margin, for example index 4 of 5 comments.
        boolean isLastView = commentList.size() - 1 == pos ? true : false;
        if (isLastView) {
            holder.getLastItemMargin().setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Picks one of three images: the withdrawal placeholder for unregistered users, the no-photo
     * placeholder when there is no profile URL, otherwise a Glide load. Glide.clear runs first so
     * a pending load for a recycled ImageView's old row cannot replace the new image.
     */
    private void setUserImage(AnswerContentsViewHolder holder, ProfileDto profileData) {
        boolean isUnregistered = profileData.isUnregistered();
        Glide.clear(holder.getUserImage());
        if (isUnregistered) {
            holder.getUserImage().setImageResource(R.drawable.q_img_profile_withdrawal37);
        } else if (StringUtils.isEmpty(profileData.getProfileUrl())) {
            holder.getUserImage().setImageResource(R.drawable.q_img_profile_nophoto37);
        } else {

            // The Tid suffix is added to the profile URL to ask for the 64x64 version.
            String profileImageUrl = profileData.getProfileUrl()
                    + Tid.IMG_P_64_64.getTid();
            Glide.with(context)
                    .load(profileImageUrl)
                    .dontAnimate()
                    .into(holder.getUserImage());

        }
    }

    /**
     * The user's own comment is drawn with white text and icons on a blue card. resetCommentHolder
     * sets the default colours back on the next bind.
     */
    private void initMyCommentView(AnswerContentsViewHolder holder, EnqueteCommentContentsListDto data) {
        holder.getAnswerContents().setTextColor(context.getResources().getColor(android.R.color.white));
        holder.getAnswerTime().setTextColor(context.getResources().getColor(android.R.color.white));
        holder.getAnswerModifyTime().setTextColor(context.getResources().getColor(android.R.color.white));
        holder.getDataLayout().setBackgroundResource(R.drawable.q_img_end_bluecard);
        holder.getTimeSeparator().setBackgroundColor(context.getResources().getColor(android.R.color.white));
        holder.getAnswerNickname().setTextColor(context.getResources().getColor(android.R.color.white));
        holder.getAnswerContextMenuButton().setImageResource(R.drawable.q_icon_profile_etc03);
    }

    /**
     * Same reveal behaviour as setBlindSomeoneComment, with white placeholder text on the blue
     * card. The isBlind parameter is not read.
     */
    private void setBlindMyComment(AnswerContentsViewHolder holder, final EnqueteCommentContentsListDto data, boolean isBlind) {
        holder.getAnswerContents().setText(context.getResources().getString(R.string.enquete_blind_answer));
        holder.getAnswerContents().setTextColor(context.getResources().getColor(android.R.color.white));
        holder.getExpressionLayout().setVisibility(View.VISIBLE);
        holder.getExpressionLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Changes the DTO in place to not blind and refreshes the list, so the next
                // getView shows the real contents for this comment.
                data.setBlindYn("N");
                notifyDataSetChanged();
            }
        });
        holder.getAnswerTime().setTextColor(context.getResources().getColor(android.R.color.white));
        holder.getAnswerModifyTime().setTextColor(context.getResources().getColor(android.R.color.white));
        holder.getDataLayout().setBackgroundResource(R.drawable.q_img_end_bluecard);
    }

    private void setBlindSomeoneComment(AnswerContentsViewHolder holder, final EnqueteCommentContentsListDto data, boolean isBlind) {
        holder.getAnswerContents().setText(context.getResources().getString(R.string.enquete_blind_answer));
        holder.getExpressionLayout().setVisibility(View.VISIBLE);
        holder.getExpressionLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                data.setBlindYn("N");
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Sets every view attribute back to its default state, covering each change that
     * createCommentView, createViewMore and the helpers can make. A new setting added elsewhere
     * needs a matching default here.
     */
    private void resetCommentHolder(AnswerContentsViewHolder holder) {
        holder.getSeparator().setVisibility(View.GONE);
        holder.getTimeSeparator().setVisibility(View.GONE);
        holder.getAnswerModifyTime().setVisibility(View.GONE);
        holder.getExpressionLayout().setVisibility(View.GONE);
        holder.getFirstItemShadow().setVisibility(View.GONE);
        holder.getLastItemMargin().setVisibility(View.GONE);
        holder.getViewMoreLayout().setVisibility(View.GONE);
        holder.getViewMoreProgress().setVisibility(View.GONE);
        holder.getViewMoreText().setVisibility(View.VISIBLE);
        holder.getAnswerAllContentLayout().setVisibility(View.VISIBLE);
        holder.getAnswerTopMarginView().setVisibility(View.GONE);
        holder.getAnswerContextMenuButton().setVisibility(View.VISIBLE);
        // Clears the previous bitmap so a recycled row shows no old avatar while a new load is
        // pending.
        holder.getUserImage().setImageBitmap(null);
        holder.getUserImage().destroyDrawingCache();
        holder.getLayout().setBackgroundColor(context.getResources().getColor(R.color.color_eceeee));
        holder.getDataLayout().setBackgroundResource(R.drawable.q_img_end_card);
        holder.getTimeSeparator().setBackgroundColor(context.getResources().getColor(R.color.color_e3e5e7));
        holder.getAnswerNickname().setTextColor(context.getResources().getColor(R.color.color_b8bcbf));
        holder.getAnswerContents().setTextColor(context.getResources().getColor(android.R.color.black));
        holder.getAnswerTime().setTextColor(context.getResources().getColor(R.color.color_b8bcbf));
        holder.getAnswerModifyTime().setTextColor(context.getResources().getColor(R.color.color_b8bcbf));
        holder.getAnswerContextMenuButton().setImageResource(R.drawable.q_icon_profile_etc02);
    }

    private void setCommentContextMenuClickListener(View layout, final int pos) {
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (commentContextMenuClickListener != null) {
                    // Sets the view's tag to the commentList index just before calling back, so
                    // the listener can read which comment was tapped from the view.
                    view.setTag(pos);
                    commentContextMenuClickListener.onItemClick(view);
                }
            }
        });
    }

    public void setOnCommentContextMenuClickListener(
            OnCommentContextMenuClickListener commentContextMenuClickListener) {
        this.commentContextMenuClickListener = commentContextMenuClickListener;
    }

    private void setUserProfileClick(View layout, final int userno) {
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (commentUserProfileClickListener != null) {
                    commentUserProfileClickListener.onClick(view, userno);
                }
            }
        });
    }

    public void setUserProfileClickListener(OnUserProfileClickListener commentUserProfileClickListener) {
        this.commentUserProfileClickListener = commentUserProfileClickListener;
    }

    /**
     * The spinner replaces the label only when a listener exists. The next bind through
     * createViewMore resets both views.
     */
    private void setViewmoreClick(final AnswerContentsViewHolder holder) {
        holder.getViewMoreLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (viewmoreClickListener != null) {
                    holder.getViewMoreProgress().setVisibility(View.VISIBLE);
                    holder.getViewMoreText().setVisibility(View.GONE);
                    viewmoreClickListener.onClick(view);
                }
            }
        });
    }

    public void setOnViewmoreClickListener(OnViewmoreClickListener viewmoreClickListener) {
        this.viewmoreClickListener = viewmoreClickListener;
    }


    private void setNicknameClickListener(View layout, final String nickname) {
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An empty nickname, the value given to non-clickable rows, never reaches the
                // callback.
                if (nicknameClickListener != null && StringUtils.isNotEmpty(nickname) ) {
                    nicknameClickListener.onItemClick(view, nickname);
                }
            }
        });
    }

    public void setOnNicknameClickListener(OnNicknameClickListener nicknameClickListener) {
        this.nicknameClickListener = nicknameClickListener;
    }

}
