/*
 * Holds one answer row's base view and hands out its child views. Each view is found by id on its
 * first request and cached in a field, so later calls skip the tree search. holderReset returns
 * the row to a baseline state. Most optional parts are hidden, the content, data and user image
 * areas are shown, and backgrounds, text colors and button icons are restored. This lets a base
 * view that was bound once be bound to another answer without carrying over the earlier answer's
 * state. The context is read only by holderReset, to resolve color resources.
 */
package com.nhncorp.lineq.postdetail.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.view.RoundedImageView;
import com.nhncorp.lineq.view.TextViewWithImage;

/**
 * Getters can be called in any order, and no view is looked up until a getter or holderReset asks
 * for it.
 */
public class AnswerContentsViewHolder {

    /**
     * Read only in holderReset, to resolve color resources through getResources().
     */
    private Context context;

    /**
     * Root searched by every getter. All cached views belong to this one tree, so a holder is good
     * only for the base view it was built with.
     */
    private View baseView;

    /**
     * Header block: holderReset hides headerLayout but never touches headerText1, so its text
     * stays as the last binding left it.
     */
    private LinearLayout headerLayout;

    private TextView headerText1;

    private RelativeLayout userImageLayout;

    /**
     * userImage is cleared by holderReset. userIcon and userLevelText are not reset there.
     */
    private RoundedImageView userImage;

    private ImageView userIcon;

    private TextView userLevelText;

    private TextView answerContents;

    private LinearLayout nickTimeLayout;

    /**
     * Two nickname views, a plain one and a highlight one. holderReset hides only the plain one
     * and resets its text color.
     */
    private TextViewWithImage answerNickname;

    private TextViewWithImage answerHighLightNickname;

    private TextView answerHighLightActiveData;

    private TextView answerHighLightTime;

    private TextView answerTime;

    private TextView goodCount;

    private View timeHighLightSeparator;

    private TextView answerHighLightModifyTime;

    private View timeSeparator;

    private TextView answerModifyTime;

    private RelativeLayout goodLayout;

    private ImageView goodIcon;

    private RelativeLayout expressionLayout;

    private LinearLayout adoptLayout;

    private RelativeLayout attachLayout; // 이미지, 동영상, 스티커 등이 붙는 영역

    private RelativeLayout attachImageLayout;

    private ImageView attachImageView;

    private GridView attachImageGridView;

    private ImageView attachStickerView;

    private FrameLayout attachVideoLayout;

    private ImageView attachVideoView;

    /**
     * Map attachment group: the frame plus its image, title and snippet views. holderReset hides
     * only the frame and leaves the image and texts as they were.
     */
    private FrameLayout attachMapFrameLayout;

    private ImageView attachMapImageView;

    private TextView attachMapTitleTextView;

    private TextView attachMapContentTextView;

    private View firstItemShadow;

    private View lastItemMargin;

    private View answerTopMarginView;

    private RelativeLayout answerAllContentLayout;

    /**
     * holderReset hides both buttons and restores their default icons, so a binding that swaps
     * either icon is undone on the next reset.
     */
    private ImageView answerContextMenuButton;

    private ImageView answerShareButton;

    private RelativeLayout layout;
    
    private RelativeLayout highLightLayout;
    
    private RelativeLayout dataLayout;

    private RelativeLayout separator;
    
    /**
     * View-more row: holderReset hides the row and its progress bar but leaves the text visible.
     * Showing the row therefore shows the text unless the progress bar is turned on too.
     */
    private RelativeLayout viewMoreLayout;
    
    private ProgressBar viewMoreProgress;
    
    private TextView viewMoreText;
    
    /**
     * Good-user block: holderReset hides goodUserListLayout but does not touch goodUserList or
     * goodArrowIcon.
     */
    private LinearLayout goodUserListLayout;
    
    private LinearLayout goodUserList;
    
    private ImageView goodArrowIcon;

    /**
     * Only stores the two references; no findViewById runs until a getter is called.
     */
    public AnswerContentsViewHolder(Context context, View baseView) {

        this.context = context;

        this.baseView = baseView;
    }

    /**
     * Every getter follows this pattern: findViewById on baseView the first time, then the cached
     * field. If the id is not in baseView's tree, findViewById returns null. The field then stays
     * null, the search repeats on each call, and the caller gets null. A view of another type
     * makes the cast throw ClassCastException.
     */
    public RelativeLayout getLayout() {

        if (layout == null) {

            layout = (RelativeLayout) baseView.findViewById(R.id.layout);
        }

        return layout;
    }
    
    public RelativeLayout getHighLightLayout() {
        
        if (highLightLayout == null) {
            
            highLightLayout = (RelativeLayout) baseView.findViewById(R.id.highlight_layout);
        }
        
        return highLightLayout;
    }
    
    public RelativeLayout getDataLayout() {
        
        if (dataLayout == null) {
            
            dataLayout = (RelativeLayout) baseView.findViewById(R.id.data_layout);
        }
        return dataLayout;
    }

    /**
     * Looked up by the separator_layout id. holderReset hides it.
     */
    public RelativeLayout getSeparator() {

        if (separator == null) {

            separator = (RelativeLayout) baseView.findViewById(R.id.separator_layout);
        }

        return separator;
    }

    public View getFirstItemShadow() {

        if (firstItemShadow == null) {

            firstItemShadow = baseView.findViewById(R.id.first_item_shadow);
        }

        return firstItemShadow;
    }

    public View getLastItemMargin() {

        if (lastItemMargin == null) {

            lastItemMargin = baseView.findViewById(R.id.last_item_margin);
        }

        return lastItemMargin;
    }

    public LinearLayout getHeaderLayout() {

        if (headerLayout == null) {

            headerLayout = (LinearLayout) baseView.findViewById(R.id.header_layout);
        }

        return headerLayout;
    }

    public TextView getHeaderText1() {

        if (headerText1 == null) {

            headerText1 = (TextView) baseView.findViewById(R.id.header_text_1);
        }

        return headerText1;
    }

    /**
     * Backed by the left_layout id; holderReset makes it visible by default.
     */
    public RelativeLayout getUserImageLayout() {

        if (userImageLayout == null) {

            userImageLayout = (RelativeLayout) baseView.findViewById(R.id.left_layout);
        }

        return userImageLayout;
    }

    public RoundedImageView getUserImage() {

        if (userImage == null) {

            userImage = (RoundedImageView) baseView.findViewById(R.id.answer_user_image);
        }

        return userImage;
    }

    public ImageView getUserIcon() {

        if (userIcon == null) {

            userIcon = (ImageView) baseView.findViewById(R.id.user_icon);
        }

        return userIcon;
    }

    public TextView getUserLevelText() {

        if (userLevelText == null) {

            userLevelText = (TextView) baseView.findViewById(R.id.user_level_text);
        }

        return userLevelText;
    }

    public TextView getAnswerContents() {

        if (answerContents == null) {

            answerContents = (TextView) baseView.findViewById(R.id.answer_contents);
        }

        return answerContents;
    }

    /**
     * The getter name, the field name and the id all differ: this caches nickTimeLayout, found via
     * time_layout.
     */
    public LinearLayout getNickAndTimeLayout() {

        if (nickTimeLayout == null) {

            nickTimeLayout = (LinearLayout) baseView.findViewById(R.id.time_layout);
        }

        return nickTimeLayout;
    }

    public TextViewWithImage getAnswerNickname() {

        if (answerNickname == null) {

            answerNickname = (TextViewWithImage) baseView.findViewById(R.id.nick_name);
        }

        return answerNickname;
    }

    public TextViewWithImage getAnswerHighLightNickname() {

        if (answerHighLightNickname == null) {

            answerHighLightNickname = (TextViewWithImage) baseView.findViewById(R.id.highlight_nick_name);
        }
        
        return answerHighLightNickname;
    }

    public TextView getHighLightActiveData() {

        if (answerHighLightActiveData == null) {

            answerHighLightActiveData = (TextView) baseView.findViewById(R.id.highlight_answer_active_data);
        }

        return answerHighLightActiveData;
    }

    /**
     * The highlight variants (time, separator, modify time) sit beside the plain ones. holderReset
     * hides the highlight separator and modify time but leaves this time view untouched.
     */
    public TextView getHighLightAnswerTime() {

        if (answerHighLightTime == null) {

            answerHighLightTime = (TextView) baseView.findViewById(R.id.highlight_answer_time_text);
        }

        return answerHighLightTime;
    }

    public TextView getAnswerTime() {

        if (answerTime == null) {

            answerTime = (TextView) baseView.findViewById(R.id.answer_time_text);
        }

        return answerTime;
    }

    public TextView getGoodCount() {

        if (goodCount == null) {

            goodCount = (TextView) baseView.findViewById(R.id.good_count_text);
        }

        return goodCount;
    }

    public View getHighLightTimeSeparator() {

        if (timeHighLightSeparator == null) {

            timeHighLightSeparator = baseView.findViewById(R.id.highlight_time_separator);
        }

        return timeHighLightSeparator;
    }

    public TextView getHighLightAnswerModifyTime() {

        if (answerHighLightModifyTime == null) {

            answerHighLightModifyTime = (TextView) baseView.findViewById(R.id.highlight_answer_modify_time_text);
        }

        return answerHighLightModifyTime;
    }

    public View getTimeSeparator() {

        if (timeSeparator == null) {

            timeSeparator = baseView.findViewById(R.id.time_separator);
        }

        return timeSeparator;
    }

    public TextView getAnswerModifyTime() {

        if (answerModifyTime == null) {

            answerModifyTime = (TextView) baseView.findViewById(R.id.answer_modify_time_text);
        }
        return answerModifyTime;
    }

    /**
     * The good layout is the view with id good_button. holderReset hides it and resets its
     * background to good_layout_selector.
     */
    public RelativeLayout getGoodLayout() {

        if (goodLayout == null) {

            goodLayout = (RelativeLayout) baseView.findViewById(R.id.good_button);
        }

        return goodLayout;
    }

    public ImageView getGoodIcon() {

        if (goodIcon == null) {

            goodIcon = (ImageView) baseView.findViewById(R.id.good_icon);
        }

        return goodIcon;
    }
    
    public RelativeLayout getExpressionLayout() {
        
        if (expressionLayout == null) {
            
            expressionLayout = (RelativeLayout) baseView.findViewById(R.id.expression_layout);
        }
        
        return expressionLayout;
    }

    public LinearLayout getAdoptLayout() {

        if (adoptLayout == null) {

            adoptLayout = (LinearLayout) baseView.findViewById(R.id.adopt_layout);
        }

        return adoptLayout;
    }

    public RelativeLayout getAttachLayout() {

        if (attachLayout == null) {
            attachLayout = (RelativeLayout) baseView.findViewById(R.id.attach_layout);
        }

        return attachLayout;
    }

    /**
     * Single-image and grid-image views are separate. holderReset hides the container and both
     * views one by one, so a binding must show the container and the view it needs.
     */
    public RelativeLayout getAttachImageLayout() {

        if (attachImageLayout == null) {
            attachImageLayout = (RelativeLayout) baseView.findViewById(R.id.detail_single_image_layout);
        }

        return attachImageLayout;
    }

    public ImageView getAttachImageView() {

        if (attachImageView == null) {
            attachImageView = (ImageView) baseView.findViewById(R.id.detail_single_image);
        }

        return attachImageView;
    }

    public GridView getAttachImageGridView() {

        if (attachImageGridView == null) {
            attachImageGridView = (GridView) baseView.findViewById(R.id.detail_attach_images);
        }

        return attachImageGridView;
    }

    public ImageView getAttachStickerView() {

        if (attachStickerView == null) {
            attachStickerView = (ImageView) baseView.findViewById(R.id.sticker_view);
        }

        return attachStickerView;
    }

    public FrameLayout getAttachVideoLayout() {

        if (attachVideoLayout == null) {
            attachVideoLayout = (FrameLayout) baseView.findViewById(R.id.detail_video_layout);
        }

        return attachVideoLayout;
    }

    public ImageView getAttachVideoView() {

        if (attachVideoView == null) {
            attachVideoView = (ImageView) baseView.findViewById(R.id.detail_attach_video);
        }

        return attachVideoView;
    }

    public FrameLayout getAttachMapFrameLayout() {

        if (attachMapFrameLayout == null) {
            attachMapFrameLayout = (FrameLayout) baseView.findViewById(R.id.attach_map_layout);
        }

        return attachMapFrameLayout;
    }

    public ImageView getAttachMapImageView() {

        if (attachMapImageView == null) {
            attachMapImageView = (ImageView) baseView.findViewById(R.id.map);
        }

        return attachMapImageView;
    }

    public TextView getAttachMapTitleTextView() {

        if (attachMapTitleTextView == null) {
            attachMapTitleTextView = (TextView) baseView.findViewById(R.id.mapview_balloon_item_title);
        }

        return attachMapTitleTextView;
    }

    public TextView getAttachMapContentTextView() {

        if (attachMapContentTextView == null) {
            attachMapContentTextView = (TextView) baseView.findViewById(R.id.mapview_balloon_item_snippet);
        }

        return attachMapContentTextView;
    }

    /**
     * Found via first_item_margin_view, while getFirstItemShadow and getLastItemMargin use
     * first_item_shadow and last_item_margin.
     */
    public View getAnswerTopMarginView() {

        if (answerTopMarginView == null) {

            answerTopMarginView = baseView.findViewById(R.id.first_item_margin_view);
        }

        return answerTopMarginView;
    }

    public RelativeLayout getAnswerAllContentLayout() {

        if (answerAllContentLayout == null) {

            answerAllContentLayout = (RelativeLayout) baseView.findViewById(R.id.all_content_layout);
        }

        return answerAllContentLayout;
    }

    public ImageView getAnswerContextMenuButton() {

        if (answerContextMenuButton == null) {

            answerContextMenuButton = (ImageView) baseView.findViewById(R.id.answer_context_menu_button);
        }

        return answerContextMenuButton;
    }

    public ImageView getAnswerShareButton() {

        if (answerShareButton == null) {

            answerShareButton = (ImageView) baseView.findViewById(R.id.answer_share_button);
        }

        return answerShareButton;
    }
    
    public RelativeLayout getViewMoreLayout() {
        
        if (viewMoreLayout == null) {
            viewMoreLayout = (RelativeLayout) baseView.findViewById(R.id.view_more_layout);
        }
        return viewMoreLayout;
    }
    
    public ProgressBar getViewMoreProgress() {
        
        if (viewMoreProgress == null) {
            viewMoreProgress = (ProgressBar) baseView.findViewById(R.id.view_more_progress);
        }
        return viewMoreProgress;
    }
    
    public TextView getViewMoreText() {
        
        if (viewMoreText == null) {
            viewMoreText = (TextView) baseView.findViewById(R.id.view_more_text);
        }
        return viewMoreText;
    }
    public LinearLayout getGoodUserListLayout() {
        
        if (goodUserListLayout == null) {
            goodUserListLayout = (LinearLayout) baseView.findViewById(R.id.good_user_list_layout);
        }
        
        return goodUserListLayout;
    }
    /**
     * Note the ids: good_user_layout here versus good_user_list_layout in getGoodUserListLayout,
     * which are easy to mix up.
     */
    public LinearLayout getGoodUserList() {
        
        if (goodUserList == null) {
            goodUserList = (LinearLayout) baseView.findViewById(R.id.good_user_layout);
        }
        
        return goodUserList;
    }
    /**
     * Found via arrow_icon. holderReset does not touch it, so its state carries over between
     * bindings.
     */
    public ImageView getGoodArrowIcon() {
        
        if (goodArrowIcon == null) {
            
            goodArrowIcon = (ImageView) baseView.findViewById(R.id.arrow_icon);
        }

        return goodArrowIcon;
    }

    /**
     * Must run before a new answer is bound into a reused baseView. Each getter it calls also
     * fills its cache, so after the first reset every view it touches is already found. Views it
     * never touches keep whatever the last binding set: headerText1, userIcon, userLevelText, the
     * highlight nickname, active data and time, goodIcon, attachVideoView, the map image and
     * texts, goodUserList and goodArrowIcon.
     */
    public void holderReset() {

        // The attachment container is hidden, and so is each attachment kind below. A binding that
        // shows the container must also show the specific child it needs, or the area appears
        // empty.
        getAttachLayout().setVisibility(View.GONE);
        getGoodCount().setVisibility(View.GONE);
        
        getAttachImageLayout().setVisibility(View.GONE);
        getAttachImageView().setVisibility(View.GONE);
        getAttachImageGridView().setVisibility(View.GONE);

        getSeparator().setVisibility(View.GONE);
        
        getAttachStickerView().setVisibility(View.GONE);
        getAttachVideoLayout().setVisibility(View.GONE);

        // Both the plain and the highlight modified-time pairs are hidden. The plain separator
        // also gets its background color reset further down.
        getTimeSeparator().setVisibility(View.GONE);
        getAnswerModifyTime().setVisibility(View.GONE);
        getHighLightTimeSeparator().setVisibility(View.GONE);
        getHighLightAnswerModifyTime().setVisibility(View.GONE);
        getAdoptLayout().setVisibility(View.GONE);
        getHeaderLayout().setVisibility(View.GONE);

        getAttachMapFrameLayout().setVisibility(View.GONE);
        // The nickname is hidden even though nickTimeLayout is hidden too, so showing the layout
        // alone still leaves the name hidden.
        getAnswerNickname().setVisibility(View.GONE);
        getGoodLayout().setVisibility(View.GONE);
        getExpressionLayout().setVisibility(View.GONE);
        
        getFirstItemShadow().setVisibility(View.GONE);
        getLastItemMargin().setVisibility(View.GONE);
        getViewMoreLayout().setVisibility(View.GONE);
        getViewMoreProgress().setVisibility(View.GONE);
        // The view-more text starts visible while its row and progress bar are hidden, so showing
        // the row displays the text, not the spinner.
        getViewMoreText().setVisibility(View.VISIBLE);
        // Along with viewMoreText, dataLayout and userImageLayout, this is one of four views reset
        // to visible; every other visibility set here is GONE.
        getAnswerAllContentLayout().setVisibility(View.VISIBLE);
        getAnswerTopMarginView().setVisibility(View.GONE);
        getHighLightLayout().setVisibility(View.GONE);
        getNickAndTimeLayout().setVisibility(View.GONE);
        getAnswerContextMenuButton().setVisibility(View.GONE);
        getAnswerShareButton().setVisibility(View.GONE);
        getGoodUserListLayout().setVisibility(View.GONE);
        getDataLayout().setVisibility(View.VISIBLE);
        
        getUserImageLayout().setVisibility(View.VISIBLE);
        
        // Drops the previous answer's avatar bitmap and the view's drawing cache. Until a new
        // image is set, the view shows nothing rather than the earlier user's picture.
        getUserImage().setImageBitmap(null);
        getUserImage().destroyDrawingCache();
        
        // Restores the default look: a transparent attachment area, resource colors for the root,
        // the separator and the texts, card drawables for the data and content areas, and the
        // default menu and share icons. Any binding that recolors a row depends on this to undo
        // it.
        getAttachLayout().setBackgroundColor(Color.TRANSPARENT);
        getLayout().setBackgroundColor(context.getResources().getColor(R.color.color_eceeee));
        getDataLayout().setBackgroundResource(R.drawable.q_img_end_card);
        
        getTimeSeparator().setBackgroundColor(context.getResources().getColor(R.color.color_e3e5e7));
        getAnswerNickname().setTextColor(context.getResources().getColor(R.color.color_b8bcbf));
        // The contents text goes back to the platform black, while the nickname and time texts use
        // an app color resource.
        getAnswerContents().setTextColor(context.getResources().getColor(android.R.color.black));
        getAnswerTime().setTextColor(context.getResources().getColor(R.color.color_b8bcbf));
        getAnswerModifyTime().setTextColor(context.getResources().getColor(R.color.color_b8bcbf));
        getGoodLayout().setBackgroundResource(R.drawable.good_layout_selector);
        getAnswerAllContentLayout().setBackgroundResource(R.drawable.q_img_qend_answer_line);
        getAnswerContextMenuButton().setImageResource(R.drawable.q_icon_profile_etc02);
        getAnswerShareButton().setImageResource(R.drawable.q_btn_share3);
    }
}
