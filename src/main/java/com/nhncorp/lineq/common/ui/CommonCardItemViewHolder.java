/*
 * Exposes the views of one home-feed card, found inside a single root layout, to the code that
 * binds data into them. Each getter looks its view up by id on the first call and caches it in a
 * field. A lookup that returns null is repeated on later calls. Some getters also attach click
 * handlers that read the data to use from view tags at click time, so binding code must set those
 * tags before the user taps. The handlers open the photo viewer, an external video player, the
 * location viewer or a profile popup, and report a click code when a view carries one. Two helpers
 * build the subscription and answer button labels, adding the count and, in one locale, a colour
 * and bold style.
 */
package com.nhncorp.lineq.common.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.viewer.PhotoDto;
import com.nhncorp.lineq.home.map.LocationViewerActivity;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.my.popup.SimpleProfilePopupManager;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.post.map.MapDto;
import com.nhncorp.lineq.util.FileUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.view.EllipsizingTextView;
import com.nhncorp.lineq.view.FadeOutEffectHorizontalScrollView;
import com.nhncorp.lineq.view.ImageHorizontalScrollView;
import com.nhncorp.lineq.view.RoundedImageView;
import com.nhncorp.lineq.view.viewer.PhotoViewerActivity;

/**
 * 홈 카드를 구성하는 기본 레이아웃 holder 이다.
 * 
 * 각 뷰는 getter 최초 호출 시 baseView 에서 찾아 보관한다.
 * 
 */
public class CommonCardItemViewHolder {
    
    /**
     * Supplies string resources for the button labels and is handed to the profile popup manager
     * when that manager is first created.
     */
    protected Context          context;
    /**
     * Stays null until the first profile click that passes every check in profileOnClickListener;
     * after that the same manager is reused for every later popup from this card.
     */
    protected SimpleProfilePopupManager popupManager;

    // 카드 루트 뷰
    protected RelativeLayout   baseView;

    // header
    private RelativeLayout     activityCommonLayout;
    /**
     * Header views share the lazy lookup pattern; each stays null until its getter is first
     * called.
     */
    private ImageView          activityCommonImageView;
    private TextView           activityCommonTextView;

    // content
    protected LinearLayout     contentLayout;
    /**
     * Content-area views; they are protected so subclasses can reach the cached fields directly,
     * but a field read before its getter has run is still null.
     */
    protected RelativeLayout   bodyLayout;
    protected RelativeLayout   userInfoLayout;
    protected RoundedImageView userPictureImageView;
    protected ImageView        userProfileIcon;
    protected ImageView        userNicknameIcon;
    protected TextView         userNicknameTextView;
    protected View             amaExpertCommentSeparator;
    protected TextView         amaExpertCommentTextView;
    protected TextView         submissionTimeTextView;
    protected TextView         modifySubmissionTimeTextView;
    protected View             modifySubmissionTimeSeparator;
    protected LinearLayout     completePointLayout;
    protected TextView         completePointTextView;
    protected LinearLayout     pointLayout;
    protected ImageView        pointIcon;
    protected TextView         pointTextView;
    protected LinearLayout     amaStatusIngLayout;
    protected TextView         amaStatusIngTextView;
    protected TextView         amaStatusCompleteTextView;
    protected TextView         contentTextView;
    protected LinearLayout     tagLayout;
    protected TextView         tagTextView;
    protected LinearLayout     tagListLayout;
    protected LinearLayout     tagListInLayout;

    // attachments
    protected RelativeLayout   attachLayout;
    protected ImageView        attachStickerImageView;
    /**
     * The field name differs from its getter, getAttachThumbHorizontalScrollView, which is the
     * only place that assigns it.
     */
    protected ImageHorizontalScrollView       attachThumbHorizontalListView;
    protected LinearLayout     attachThumbListLayout;
    protected RelativeLayout   attachThumbImageLayout;
    protected ImageView        attachThumbImageView;
    protected FrameLayout      attachVideoFrameLayout;
    protected ImageView        attachVideoImageView;
    protected FrameLayout      attachMapFrameLayout;
    protected ImageView        attachMapImageView;
    protected TextView         attachMapTitleTextView;
    protected TextView         attachMapContentTextView;

    // selected answer
    protected ImageView        questionCompleteImageView;
    /**
     * Private fields in this section can be reached only through their getters, so their lookup
     * and listener wiring always pass through the code below.
     */
    private LinearLayout       selectedAnswerLayout;
    protected ImageView        answerProfileIcon;
    protected RelativeLayout   selectedAnswerPictureLayout;
    protected LinearLayout     selectedAnswerNickLayout;
    protected LinearLayout     selectedAnswerTimeLayout;
    protected LinearLayout     selectedAnswerModifyTimeLayout;
    private RoundedImageView   selectedAnswerPictureImageView;
    private ImageView          answerNicknameIcon;
    private TextView           selectedAnswerNicknameTextView;
    private EllipsizingTextView        selectedAnswerContentTextView;
    private TextView           selectedAnswerSubmissionTimeTextView;
    private TextView           selectedAnswerModifySubmissionTimeTextView;
    private LinearLayout       selectedAnswerCountLayout;
    /**
     * Holds the TextView for the selected answer count, not a number.
     */
    private TextView           selectedAnswerCount;

    // buttons
    protected RelativeLayout   buttonLayout;
    protected RelativeLayout   subscriptionButton;
    protected TextView         subscriptionButtonText;
    protected RelativeLayout   answerButton;
    protected TextView         answerButtonText;
    protected RelativeLayout   shareButton;
    protected View             bottomMarginView;
    
    // highlight selected answer
    protected RelativeLayout   highLightLayout;
    /**
     * Views of the highlighted answer; both profile views of this section get
     * selectedAnswerProfileOnClickListener each time their getter runs.
     */
    protected LinearLayout     highLightSelectedAnswerModifyTimeLayout;
    protected RoundedImageView highLightSelectedAnswerPictureImageView;
    protected ImageView        highLightAnswerProfileIcon;
    private ImageView          highLightAnswerNicknameIcon;
    private TextView           highLightSelectedAnswerNicknameTextView;
    protected TextView         highLightAmaExpertCommentTextView;
    protected TextView         highLightSelectedAnswerSubmissionTime;
    protected TextView         highLightModifySelectedAnswerSubmissionTime;
    private LinearLayout       highLightSelectedAnswerCountLayout;
    private TextView           highLightSelectedAnswerCountTextView;
    
    // tag recommend card
    private LinearLayout       tagRecommendlayout;
    /**
     * Containers for the tag recommendation card; filling them with content is left to the caller.
     */
    private LinearLayout       recommendTagContentListLayout;
    
    // enquete view
    private GridView           enqueteGridView;
    private TextView           enquetePeriodText;
    private TextView           enqueteUserCountText;
    private ImageView          enqueteAttachImage;
    private ImageView          enqueteFinishImage;
    
    // 숨김(blind) 처리 영역
    private View       blindLayout;
    /**
     * The blind area views are only looked up here; showing, hiding or wiring the button is the
     * caller's job.
     */
    private TextView           blindTextView;
    private Button             blindViewBtn;
    
    // note view
    private ImageView          noteBgImageView;
    private TextView           noteViewCountTextView;
    private LinearLayout       notePageCountLayout;
    private TextView           notePageTextView;
    private LinearLayout       noteSubscriptionCountLayout;
    private TextView           noteSubscriptionCountTextView;
    private LinearLayout       noteCommentCountLayout;
    private TextView           noteCommentCountTextView;
    
    /**
     * Nothing is looked up here; all child lookups are deferred to the getters. The cast needs the
     * root to be a RelativeLayout, or a ClassCastException is thrown at construction.
     */
    public CommonCardItemViewHolder(Context context, View baseView) {
        this.context = context;
        this.baseView = (RelativeLayout)baseView;
    }

    /**
     * Opens a short profile popup for the user whose number is stored in the clicked view's tag.
     * The popup opens only when a user number is present and positive, the nickname is not blinded
     * and the image is not flagged as a LINE image. Binding code must set these tags on the view.
     */
    protected OnClickListener profileOnClickListener = new OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             // Without a user number there is nothing to show, so
                                                             // the click is only logged and no click code is
                                                             // sent.
                                                             if (v.getTag(R.string.user_profile_userno) == null) {
                                                                 LineQLog.w(getClass().getSimpleName(), "userOnClickListener tag(userno) is null");
                                                             }
                                                             else {
                                                                 // The click code is reported before the eligibility
                                                                 // check, so a click on a blinded or LINE-image
                                                                 // profile is still counted even though no popup
                                                                 // opens.
                                                                 checkNClickCode(v);

                                                                 // An absent blind tag counts as not blinded; when
                                                                 // present it must be a Boolean or the cast fails.
                                                                 boolean isNicknameBlind = false;
                                                                 if (v.getTag(R.string.user_profile_nickname_blind) != null) {
                                                                     isNicknameBlind = (Boolean) v.getTag(R.string.user_profile_nickname_blind);
                                                                 }
                                                                 
                                                                 // An absent LINE-image tag counts as false, so only
                                                                 // an explicit true suppresses the popup.
                                                                 boolean isLineImage = false;
                                                                 if (v.getTag(R.string.user_profile_image_of_line) != null) {
                                                                     isLineImage = (Boolean) v.getTag(R.string.user_profile_image_of_line);
                                                                 }

                                                                 // The tag must hold an Integer; it is unboxed here,
                                                                 // after the null check above.
                                                                 int targetUserno = (Integer) v.getTag(R.string.user_profile_userno);

                                                                 // Example: a user number of 0 or -5 opens nothing,
                                                                 // and a user number of 42 with both flags false
                                                                 // opens the popup for 42.
                                                                 if (!isNicknameBlind && targetUserno > 0 && !isLineImage) {
                                                                     // The manager is built on the first popup-eligible
                                                                     // click and kept in the shared field for later
                                                                     // clicks.
                                                                     if (popupManager == null) {
                                                                         popupManager = new SimpleProfilePopupManager(context);
                                                                     }
                                                                     popupManager.showSimpleProfilePopup(targetUserno);
                                                                 }
                                                             }
                                                         }
                                                     };
                                                         
    /**
     * Gives the selected and highlighted answer profile views their own listener object with the
     * same behaviour as the main profile listener. The tags are read from whichever view was
     * tapped.
     */
    protected OnClickListener selectedAnswerProfileOnClickListener = new OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            profileOnClickListener.onClick(v);
                                                                        }
                                                                    };

    /**
     * Like every getter in this class, this returns null when the id is missing from the root
     * layout and looks it up again on the next call.
     */
    public RelativeLayout getActivityCommonLayout() {
        if (activityCommonLayout == null) {
            activityCommonLayout = (RelativeLayout)baseView.findViewById(R.id.activity_common_layout);
        }
        return activityCommonLayout;
    }

    public ImageView getActivityCommonImageView() {
        if (activityCommonImageView == null) {
            activityCommonImageView = (ImageView)baseView.findViewById(R.id.activity_common_image_view);
        }
        return activityCommonImageView;
    }

    public TextView getActivityCommonTextView() {
        if (activityCommonTextView == null) {
            activityCommonTextView = (TextView)baseView.findViewById(R.id.activity_common_text_view);
        }
        return activityCommonTextView;
    }

    public LinearLayout getContentLayout() {
        if (contentLayout == null) {
            contentLayout = (LinearLayout)baseView.findViewById(R.id.content_layout);
        }
        return contentLayout;
    }

    public RelativeLayout getBodyLayout() {
        if (bodyLayout == null) {
            bodyLayout = (RelativeLayout)baseView.findViewById(R.id.body_layout);
        }
        return bodyLayout;
    }

    public RelativeLayout getUserInfoLayout() {
        if (userInfoLayout == null) {
            userInfoLayout = (RelativeLayout)baseView.findViewById(R.id.user_info_layout);
        }
        return userInfoLayout;
    }

    public ImageView getUserIcon() {
        if (userProfileIcon == null) {
            userProfileIcon = (ImageView)baseView.findViewById(R.id.user_icon);
        }
        return userProfileIcon;
    }

    /**
     * The profile listener is attached only when the view is first found. Later calls return the
     * cached view without re-attaching, so any listener set later by other code replaces this one
     * for good.
     */
    public RoundedImageView getUserPictureImageView() {
        if (userPictureImageView == null) {
            userPictureImageView = (RoundedImageView)baseView.findViewById(R.id.user_profile_image);
            userPictureImageView.setOnClickListener(profileOnClickListener);
        }
        return userPictureImageView;
    }

    public ImageView getUserNicknameIcon() {
        if (userNicknameIcon == null) {
            userNicknameIcon = (ImageView)baseView.findViewById(R.id.user_nick_icon);
        }
        return userNicknameIcon;
    }

    /**
     * Same one-time listener wiring as the profile picture, so tapping the nickname opens the same
     * profile popup.
     */
    public TextView getUserNicknameView() {
        if (userNicknameTextView == null) {
            userNicknameTextView = (TextView)baseView.findViewById(R.id.user_nick);
            userNicknameTextView.setOnClickListener(profileOnClickListener);
        }
        return userNicknameTextView;
    }

    public TextView getAmaExpertCommentTextView() {
        if (amaExpertCommentTextView == null) {
            amaExpertCommentTextView = (TextView)baseView.findViewById(R.id.ama_expert_comment_text);
        }
        return amaExpertCommentTextView;
    }

    public View getAmaExpertCommentSeparator() {
        if (amaExpertCommentSeparator == null) {
            amaExpertCommentSeparator = baseView.findViewById(R.id.ama_expert_comment_separator);
        }
        return amaExpertCommentSeparator;
    }

    public TextView getSubmissionTimeTextView() {
        if (submissionTimeTextView == null) {
            submissionTimeTextView = (TextView)baseView.findViewById(R.id.submission_time);
        }
        return submissionTimeTextView;
    }

    public TextView getModifySubmissionTimeTextView() {
        if (modifySubmissionTimeTextView == null) {
            modifySubmissionTimeTextView = (TextView)baseView.findViewById(R.id.modify_submission_time);
        }
        return modifySubmissionTimeTextView;
    }

    public View getModifySubmissionTimeSeparator() {
        if (modifySubmissionTimeSeparator == null) {
            modifySubmissionTimeSeparator = baseView.findViewById(R.id.modify_submission_time_separator);
        }
        return modifySubmissionTimeSeparator;
    }

    public LinearLayout getCompletePointLayout() {
        if (completePointLayout == null) {
            completePointLayout = (LinearLayout)baseView.findViewById(R.id.complete_point_layout);
        }
        return completePointLayout;
    }

    public TextView getCompletePointTextView() {
        if (completePointTextView == null) {
            completePointTextView = (TextView)baseView.findViewById(R.id.complete_point);
        }
        return completePointTextView;
    }

    public LinearLayout getPointLayout() {
        if (pointLayout == null) {
            pointLayout = (LinearLayout)baseView.findViewById(R.id.point_layout);
        }
        return pointLayout;
    }

    public ImageView getPointIcon() {
        if (pointIcon == null) {
            pointIcon = (ImageView)baseView.findViewById(R.id.point_img);
        }
        return pointIcon;
    }

    public TextView getPointTextView() {
        if (pointTextView == null) {
            pointTextView = (TextView)baseView.findViewById(R.id.point);
        }
        return pointTextView;
    }

    public LinearLayout getAmaStatusIngLayout() {
        if (amaStatusIngLayout == null) {
            amaStatusIngLayout = (LinearLayout)baseView.findViewById(R.id.status_ing_layout);
        }
        return amaStatusIngLayout;
    }

    public TextView getAmaStatusIngTextView() {
        if (amaStatusIngTextView == null) {
            amaStatusIngTextView = (TextView)baseView.findViewById(R.id.status_ing_text_view);
        }
        return amaStatusIngTextView;
    }

    public TextView getAmaStatusCompleteTextView() {
        if (amaStatusCompleteTextView == null) {
            amaStatusCompleteTextView = (TextView)baseView.findViewById(R.id.status_complete_text_view);
        }
        return amaStatusCompleteTextView;
    }

    public TextView getContentTextView() {
        if (contentTextView == null) {
            contentTextView = (TextView)baseView.findViewById(R.id.content);
        }
        return contentTextView;
    }

    public LinearLayout getTagLayout() {
        if (tagLayout == null) {
            tagLayout = (LinearLayout)baseView.findViewById(R.id.tag_layout);
        }
        return tagLayout;
    }

    public TextView getTagTextView() {
        if (tagTextView == null) {
            tagTextView = (TextView)baseView.findViewById(R.id.tag);
        }
        return tagTextView;
    }

    /**
     * The fade-edge wiring runs together with the first successful lookup. If the lookup returns
     * null it runs again on the next call, because the field is still null.
     */
    public LinearLayout getTagListLayout() {
        if (tagListLayout == null) {
            tagListLayout = (LinearLayout)baseView.findViewById(R.id.tag_list_layout);
            setTagListLayout();
        }
        return tagListLayout;
    }
    
    /**
     * Ties two fade overlay views to the tag scroll view, so the overlay at an edge is hidden
     * while the list is scrolled fully to that edge and shown again once it moves away.
     */
    private void setTagListLayout() {
        FadeOutEffectHorizontalScrollView scrollView = (FadeOutEffectHorizontalScrollView) baseView.findViewById(R.id.tag_list);
        final View leftFadeOut = baseView.findViewById(R.id.fade_out_left);
        final View rightFadeOut = baseView.findViewById(R.id.fade_out_right);

        // Both overlays must exist; when either is missing no listener is installed and the
        // overlays keep their layout visibility.
        if (leftFadeOut != null && rightFadeOut != null) {
            // Each callback toggles only its own side. For example, reaching the far right hides
            // the right overlay, and scrolling back from there shows it again while the left one
            // is unaffected.
            scrollView.setScrollStateListener(new FadeOutEffectHorizontalScrollView.IScrollStateListener() {
                @Override
                public void onScrollMostRight() {
                    rightFadeOut.setVisibility(View.INVISIBLE);
                }
                @Override
                public void onScrollMostLeft() {
                    leftFadeOut.setVisibility(View.INVISIBLE);
                }
                @Override
                public void onScrollFromMostLeft() {
                    leftFadeOut.setVisibility(View.VISIBLE);
                }
                @Override
                public void onScrollFromMostRight() {
                    rightFadeOut.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public LinearLayout getTagListInLayout() {
        if (tagListInLayout == null) {
            tagListInLayout = (LinearLayout)baseView.findViewById(R.id.tag_list_in_layout);
        }
        return tagListInLayout;
    }

    public RelativeLayout getAttachLayout() {
        if (attachLayout == null) {
            attachLayout = (RelativeLayout)baseView.findViewById(R.id.attach_layout);
        }
        return attachLayout;
    }

    public ImageView getAttachStickerImageView() {
        if (attachStickerImageView == null) {
            attachStickerImageView = (ImageView)baseView.findViewById(R.id.attachSticker);
        }
        return attachStickerImageView;
    }

    public ImageHorizontalScrollView getAttachThumbHorizontalScrollView() {
        if (attachThumbHorizontalListView == null) {
            attachThumbHorizontalListView = (ImageHorizontalScrollView)baseView.findViewById(R.id.attachThumbList);
        }
        return attachThumbHorizontalListView;
    }

    public LinearLayout getAttachThumbListLayout() {
        if (attachThumbListLayout == null) {
            attachThumbListLayout = (LinearLayout)baseView.findViewById(R.id.attachThumbListLayout);
        }
        return attachThumbListLayout;
    }

    public RelativeLayout getAttachThumbImageLayout() {
        if (attachThumbImageLayout == null) {
            attachThumbImageLayout = (RelativeLayout)baseView.findViewById(R.id.attachThumb_layout);
        }
        return attachThumbImageLayout;
    }

    /**
     * Unlike most getters, the click listener below is set on every call, not only on first
     * lookup, each time replacing the previous one with an identical handler.
     */
    public ImageView getAttachThumbImageView() {
        if (attachThumbImageView == null) {
            attachThumbImageView = (ImageView)baseView.findViewById(R.id.attachThumb);
        }

        if (attachThumbImageView != null) {
            // The photo to show is read from the view's tag at click time, so the PhotoDto bound
            // most recently to this view is the one that opens.
            attachThumbImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNClickCode(v);
                    Intent intent = new Intent(v.getContext(), PhotoViewerActivity.class);
                    // The viewer receives the data under the key "photoViewerData". A missing tag
                    // is passed on as a null extra, because casting null does not fail.
                    intent.putExtra("photoViewerData", (PhotoDto)v.getTag(R.string.key_photo_data));
                    v.getContext().startActivity(intent);
                }
            });
        }
        return attachThumbImageView;
    }

    /**
     * The click listener is attached on every call, as for the thumbnail image.
     */
    public FrameLayout getAttachVideoFrameLayout() {
        if (attachVideoFrameLayout == null) {
            attachVideoFrameLayout = (FrameLayout)baseView.findViewById(R.id.attachVideoFrameLayout);
        }

        if (attachVideoFrameLayout != null) {
            attachVideoFrameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL comes from the view's tag and is passed through
                    // FileUtils.addExtensionMovieUrl before it is checked. The blank check
                    // therefore applies to the processed value.
                    String videoUrl = (String)v.getTag(R.string.key_url);
                    videoUrl = FileUtils.addExtensionMovieUrl(videoUrl);

                    if (StringUtils.isBlank(videoUrl)) {
                        LineQLog.d("attachVideo onclick : videoUrl is null");
                    }
                    else {
                        // The click code is sent only when a playable URL exists, so taps on a
                        // card without a video URL are not counted.
                        checkNClickCode(v);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(videoUrl);
                        intent.setDataAndType(uri, "video/*");
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }

        return attachVideoFrameLayout;
    }

    public ImageView getAttachVideoImageView() {
        if (attachVideoImageView == null) {
            attachVideoImageView = (ImageView)baseView.findViewById(R.id.attachVideo);
        }
        return attachVideoImageView;
    }

    public FrameLayout getAttachMapFrameLayout() {
        if (attachMapFrameLayout == null) {
            attachMapFrameLayout = (FrameLayout)baseView.findViewById(R.id.attach_map_layout);
        }
        return attachMapFrameLayout;
    }

    /**
     * The location listener is attached on every call, like the other attachment listeners.
     */
    public ImageView getAttachMapImageView() {
        if (attachMapImageView == null) {
            attachMapImageView = (ImageView)baseView.findViewById(R.id.map);
        }
        
        if(attachMapImageView != null){
            attachMapImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The MapDto is read from the tag when tapped. Without one the tap is logged
                    // and nothing else happens, not even a click code.
                    MapDto mapDto = (MapDto)v.getTag(R.string.key_map);
                    
                    if (mapDto == null) {
                        LineQLog.d("onClickLocation latLng is null");
                    }
                    else {
                        checkNClickCode(v);
                        Intent intent = new Intent(v.getContext(), LocationViewerActivity.class);
                        // The whole MapDto is passed to the location viewer under the key
                        // "location".
                        intent.putExtra("location", mapDto);
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
        return attachMapImageView;
    }

    public TextView getAttachMapTitleTextView() {
        if (attachMapTitleTextView == null) {
            attachMapTitleTextView = (TextView)baseView.findViewById(R.id.mapview_balloon_item_title);
        }
        return attachMapTitleTextView;
    }

    public TextView getAttachMapContentTextView() {
        if (attachMapContentTextView == null) {
            attachMapContentTextView = (TextView)baseView.findViewById(R.id.mapview_balloon_item_snippet);
        }
        return attachMapContentTextView;
    }

    public ImageView getQuestionCompleteImageView() {
        if (questionCompleteImageView == null) {
            questionCompleteImageView = (ImageView)baseView.findViewById(R.id.question_complete);
        }
        return questionCompleteImageView;
    }

    public LinearLayout getSelectedAnswerLayout() {
        if (selectedAnswerLayout == null) {
            selectedAnswerLayout = (LinearLayout)baseView.findViewById(R.id.selected_answer_layout);
        }
        return selectedAnswerLayout;
    }

    public ImageView getAnswerProfileIcon() {
        if (answerProfileIcon == null) {
            answerProfileIcon = (ImageView)baseView.findViewById(R.id.answer_profile_icon);
        }
        return answerProfileIcon;
    }

    public RelativeLayout getSelectedAnswerUserPictureLayout() {
        if (selectedAnswerPictureLayout == null) {
            selectedAnswerPictureLayout = (RelativeLayout)baseView.findViewById(R.id.selected_answer_user_profile_layout);
        }
        return selectedAnswerPictureLayout;
    }

    public LinearLayout getAnswerNickLayout() {
        if (selectedAnswerNickLayout == null) {
            selectedAnswerNickLayout = (LinearLayout)baseView.findViewById(R.id.answer_nick_layout);
        }
        return selectedAnswerNickLayout;
    }

    public LinearLayout getAnswerTimeLayout() {
        if (selectedAnswerTimeLayout == null) {
            selectedAnswerTimeLayout = (LinearLayout)baseView.findViewById(R.id.answer_time_layout);
        }
        return selectedAnswerTimeLayout;
    }

    public LinearLayout getModifyAnswerTimeLayout() {
        if (selectedAnswerModifyTimeLayout == null) {
            selectedAnswerModifyTimeLayout = (LinearLayout)baseView.findViewById(R.id.modify_answer_layout);
        }
        return selectedAnswerModifyTimeLayout;
    }

    /**
     * The answer profile listener is set on every call, outside the null check, so it is applied
     * again even when the view is already cached.
     */
    public RoundedImageView getSelectedAnswerUserPictureImageView() {
        if (selectedAnswerPictureImageView == null) {
            selectedAnswerPictureImageView = (RoundedImageView)baseView.findViewById(R.id.selected_answer_user_profile_image);
        }
        selectedAnswerPictureImageView.setOnClickListener(selectedAnswerProfileOnClickListener);
        return selectedAnswerPictureImageView;
    }

    public ImageView getAnswerNicknameIcon() {
        if (answerNicknameIcon == null) {
            answerNicknameIcon = (ImageView)baseView.findViewById(R.id.answer_nick_icon);
        }
        return answerNicknameIcon;
    }

    /**
     * Like the answer picture, the nickname view gets the answer profile listener on every call.
     * If the lookup returns null, this call throws a NullPointerException.
     */
    public TextView getSelectedAnswerUserNicknameView() {
        if (selectedAnswerNicknameTextView == null) {
            selectedAnswerNicknameTextView = (TextView)baseView.findViewById(R.id.selected_answer_user_nick);
        }
        selectedAnswerNicknameTextView.setOnClickListener(selectedAnswerProfileOnClickListener);
        return selectedAnswerNicknameTextView;
    }

    /**
     * EllipsizingTextView is a project view type; the cast requires the layout to declare it with
     * this type.
     */
    public EllipsizingTextView getSelectedAnswerContentTextView() {
        if (selectedAnswerContentTextView == null) {
            selectedAnswerContentTextView = (EllipsizingTextView)baseView.findViewById(R.id.selected_answer_content);
        }
        return selectedAnswerContentTextView;
    }

    public TextView getSelectedAnswerSubmissionTimeTextView() {
        if (selectedAnswerSubmissionTimeTextView == null) {
            selectedAnswerSubmissionTimeTextView = (TextView)baseView.findViewById(R.id.selected_answer_submission_time);
        }
        return selectedAnswerSubmissionTimeTextView;
    }

    public TextView getSelectedAnswerModifySubmissionTimeTextView() {
        if (selectedAnswerModifySubmissionTimeTextView == null) {
            selectedAnswerModifySubmissionTimeTextView = (TextView)baseView.findViewById(R.id.modify_answer_submission_time);
        }
        return selectedAnswerModifySubmissionTimeTextView;
    }

    public LinearLayout getSelectedAnswerCountLayout() {
        if (selectedAnswerCountLayout == null) {
            selectedAnswerCountLayout = (LinearLayout)baseView.findViewById(R.id.selected_answer_count_layout);
        }
        return selectedAnswerCountLayout;
    }

    public TextView getSelectedAnswerCountTextView() {
        if (selectedAnswerCount == null) {
            selectedAnswerCount = (TextView)baseView.findViewById(R.id.selected_answer_count);
        }
        return selectedAnswerCount;
    }

    public RelativeLayout getButtonLayout() {
        if (buttonLayout == null) {
            buttonLayout = (RelativeLayout)baseView.findViewById(R.id.button_layout);
        }
        return buttonLayout;
    }

    public RelativeLayout getSubscriptionButton() {
        if (subscriptionButton == null) {
            subscriptionButton = (RelativeLayout)baseView.findViewById(R.id.subscription_button);
        }
        return subscriptionButton;
    }

    public TextView getSubscriptionButtonText() {
        if (subscriptionButtonText == null) {
            subscriptionButtonText = (TextView)baseView.findViewById(R.id.subscription_button_text);
        }
        return subscriptionButtonText;
    }
    
    /**
     * Builds the label from the string resource and the count, then styles it through
     * setTextColor. The button text view is looked up lazily if it has not been already.
     */
    public void setSubscriptionButtonTextWithColor(int resId, int subscriptionCount) {
        String originStr = context.getString(resId);
        setTextColor(originStr, getSubscriptionButtonText(), subscriptionCount);
    }

    public RelativeLayout getAnswerButton() {
        if (answerButton == null) {
            answerButton = (RelativeLayout)baseView.findViewById(R.id.answer_button);
        }
        return answerButton;
    }

    /**
     * Same composition as the subscription label, but applied to the answer button text view.
     */
    public void setAnswerButtonTextWithColor(int resId, int answerCount) {
        String originStr = context.getString(resId);
        setTextColor(originStr, getAnswerButtonText(), answerCount);
    }
    
    // 대만 로케일에서는 개수 구간에 따라 개수 부분을 굵게 강조한다
    private void setTextColor(String originStr, TextView textView, int count) {
        // The builder starts with the plain label, so every span offset below is measured from the
        // end of originStr.
        SpannableStringBuilder sbcAmaSubscriptionCount = new SpannableStringBuilder();
        sbcAmaSubscriptionCount.append(originStr);
        
        // A count of 0 or below leaves the label bare. Otherwise a space and the text from
        // StringUtils.getMaxCount with a cap argument of 999 are appended.
        if(count > 0){
            String subscriptionCountText = StringUtils.getMaxCount(count, 999);
            sbcAmaSubscriptionCount.append(" ").append(subscriptionCountText);
        }
        
        // Styling depends only on the raw count, not on the appended text, and applies only when
        // LineqLocaleUtil reports the Taiwan locale.
        if (LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser()) {
            // Counts 10 to 99 get an orange colour with RGB components 0xFF, 0x91 and 0x00, plus
            // bold. Counts below 10 stay unstyled even when they are shown.
            if (count >= 10 && count < 100) {
                // The span runs from the end of the label to the end of the builder, so it covers
                // the leading space and the count. For a 6-character label plus " 25" that is the
                // range 6 to 9.
                sbcAmaSubscriptionCount.setSpan(new ForegroundColorSpan(Color.rgb(0xFF, 0x91, 0x00)), originStr.length(), sbcAmaSubscriptionCount.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sbcAmaSubscriptionCount.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), originStr.length(), sbcAmaSubscriptionCount.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else if (count >= 100) {
                sbcAmaSubscriptionCount.setSpan(new ForegroundColorSpan(Color.RED), originStr.length(), sbcAmaSubscriptionCount.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sbcAmaSubscriptionCount.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), originStr.length(), sbcAmaSubscriptionCount.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        
        // The builder is set as the text directly, so the spans reach the view unchanged.
        textView.setText(sbcAmaSubscriptionCount);
    }

    public TextView getAnswerButtonText() {
        if (answerButtonText == null) {
            answerButtonText = (TextView)baseView.findViewById(R.id.answer_button_text);
        }
        return answerButtonText;
    }
    
    public RelativeLayout getShareButton() {
        if (shareButton == null) {
            shareButton = (RelativeLayout)baseView.findViewById(R.id.share_button);
        }
        return shareButton;
    }
    
    /**
     * HighLight Answer
     */
    public RelativeLayout getHighLightLayout() {
        if (highLightLayout == null) {
            highLightLayout = (RelativeLayout)baseView.findViewById(R.id.highlight_answer);
        }
        return highLightLayout;
    }
    
    /**
     * The listener is reattached on every call, as for the non-highlight answer picture.
     */
    public RoundedImageView getHighLightSelectedAnswerUserPictureImageView() {
        if (highLightSelectedAnswerPictureImageView == null) {
            highLightSelectedAnswerPictureImageView = (RoundedImageView)baseView.findViewById(R.id.highlight_selected_answer_user_profile_image);
        }
        highLightSelectedAnswerPictureImageView.setOnClickListener(selectedAnswerProfileOnClickListener);
        return highLightSelectedAnswerPictureImageView;
    }
    
    public ImageView getHighLightAnswerNicknameIcon() {
        if (highLightAnswerNicknameIcon == null) {
            highLightAnswerNicknameIcon = (ImageView)baseView.findViewById(R.id.highlight_answer_nick_icon);
        }
        return highLightAnswerNicknameIcon;
    }
    
    /**
     * The nickname listener is also set on every call, so highlight nicknames open the same
     * profile popup as the picture.
     */
    public TextView getHighLightSelectedAnswerUserNicknameView() {
        if (highLightSelectedAnswerNicknameTextView == null) {
            highLightSelectedAnswerNicknameTextView = (TextView)baseView.findViewById(R.id.highlight_selected_answer_user_nick);
        }
        highLightSelectedAnswerNicknameTextView.setOnClickListener(selectedAnswerProfileOnClickListener);
        return highLightSelectedAnswerNicknameTextView;
    }
    
    public TextView getHighLightAmaExpertCommentTextView() {
        if (highLightAmaExpertCommentTextView == null) {
            highLightAmaExpertCommentTextView = (TextView)baseView.findViewById(R.id.highlight_ama_expert_comment);
        }
        return highLightAmaExpertCommentTextView;
    }
    
    public TextView getHighLightSelectedAnswerSubmissionTimeTextView() {
        if (highLightSelectedAnswerSubmissionTime == null) {
            highLightSelectedAnswerSubmissionTime = (TextView)baseView.findViewById(R.id.highlight_selected_answer_submission_time);
        }
        return highLightSelectedAnswerSubmissionTime;
    }
    
    public LinearLayout getHighLightSelectedAnswerModifyTimeLayout() {
        if (highLightSelectedAnswerModifyTimeLayout == null) {
            highLightSelectedAnswerModifyTimeLayout = (LinearLayout)baseView.findViewById(R.id.highlight_modify_answer_layout);
        }
        return highLightSelectedAnswerModifyTimeLayout;
    }
    
    public TextView getHighLightModifySelectedAnswerSubmissionTimeTextView() {
        if (highLightModifySelectedAnswerSubmissionTime == null) {
            highLightModifySelectedAnswerSubmissionTime = (TextView)baseView.findViewById(R.id.highlight_modify_answer_submission_time);
        }
        return highLightModifySelectedAnswerSubmissionTime;
    }
    
    public LinearLayout getHighLightSelectedAnswerCountLayout() {
        if (highLightSelectedAnswerCountLayout == null) {
            highLightSelectedAnswerCountLayout = (LinearLayout)baseView.findViewById(R.id.highlight_selected_answer_count_layout);
        }
        return highLightSelectedAnswerCountLayout;
    }
    
    public TextView getHighLightSelectedAnswerCountTextView() {
        if (highLightSelectedAnswerCountTextView == null) {
            highLightSelectedAnswerCountTextView = (TextView)baseView.findViewById(R.id.highlight_selected_answer_count);
        }
        return highLightSelectedAnswerCountTextView;
    }
    
    public ImageView getHighLightAnswerProfileIcon() {
        if (highLightAnswerProfileIcon == null) {
            highLightAnswerProfileIcon = (ImageView)baseView.findViewById(R.id.highlight_answer_profile_icon);
        }
        return highLightAnswerProfileIcon;
    }
    
    public View getBottomMarginView() {
        if (bottomMarginView == null) {
            bottomMarginView = baseView.findViewById(R.id.bottom_margin_view);
        }
        return bottomMarginView;
    }

    /**
     * A click code is reported only when the view carries the nclick_code tag. That tag must hold
     * a ClickType, or the cast fails when the view is clicked.
     */
    private void checkNClickCode(View view) {
        if (view.getTag(R.string.nclick_code) != null) {
            ClickType nClickCode = (ClickType)view.getTag(R.string.nclick_code);
            NClickManager.requestNClick(nClickCode);
        }
    }
    
    /**
     * This getter and the ones after it use an if without braces that guards only the assignment.
     * The return runs in both cases.
     */
    public LinearLayout getTagRecommendlayout() {
        if (tagRecommendlayout == null)
            tagRecommendlayout = (LinearLayout)baseView.findViewById(R.id.tag_recommend_layout);

        return tagRecommendlayout;
    }

    public LinearLayout getRecommendTagContentListLayout() {
        if (recommendTagContentListLayout == null)
            recommendTagContentListLayout = (LinearLayout)baseView.findViewById(R.id.recommend_tag_content_list_layout);

        return recommendTagContentListLayout;
    }

    /**
     * The enquete grid is returned without an adapter; supplying one is up to the caller.
     */
    public GridView getEnqueteGridView() {
        if (enqueteGridView == null)
            enqueteGridView = (GridView)baseView.findViewById(R.id.enquete_gridview);

        return enqueteGridView;
    }
    
    public TextView getEnquetePeriodText() {
        if (enquetePeriodText == null)
            enquetePeriodText = (TextView)baseView.findViewById(R.id.enquete_period);

        return enquetePeriodText;
    }
    
    public TextView getEnqueteUserCountText() {
        if (enqueteUserCountText == null)
            enqueteUserCountText = (TextView)baseView.findViewById(R.id.enquete_user_count);

        return enqueteUserCountText;
    }

    public ImageView getEnqueteAttachImage() {
        if (enqueteAttachImage == null)
            enqueteAttachImage = (ImageView)baseView.findViewById(R.id.enquete_attach_thumb);

        return enqueteAttachImage;
    }
    
    /**
     * The finish image is looked up under an id from the activity header naming, not the enquete
     * naming used by its neighbours.
     */
    public ImageView getEnqueteFinishImage() {
        if (enqueteFinishImage == null)
            enqueteFinishImage = (ImageView)baseView.findViewById(R.id.activity_enquete_finish);

        return enqueteFinishImage;
    }
    
    /**
     * The blind area is typed as a plain View, so callers can toggle its visibility but need a
     * cast to use it as a layout.
     */
    public View getBlindLayout() {
        if (blindLayout == null)
            blindLayout = baseView.findViewById(R.id.blind_layout);

        return blindLayout;
    }

    public TextView getBlindTextView() {
        if (blindTextView == null)
            blindTextView = (TextView)baseView.findViewById(R.id.blind_text);

        return blindTextView;
    }

    /**
     * The button is returned without a click listener; whatever handles revealing blinded content
     * must be attached by the caller.
     */
    public Button getBlindViewBtn() {
        if (blindViewBtn == null)
            blindViewBtn = (Button)baseView.findViewById(R.id.blind_view_btn);

        return blindViewBtn;
    }

    /**
     * Note card views follow the same lazy pattern. They stay null on cards whose layout has no
     * note section.
     */
    public ImageView getNoteBgImageView() {
        if (noteBgImageView == null) {
            noteBgImageView = (ImageView) baseView.findViewById(R.id.note_bg_image_view);
        }
        return noteBgImageView;
    }

    public TextView getNoteViewCountTextView() {
        if (noteViewCountTextView == null) {
            noteViewCountTextView = (TextView) baseView.findViewById(R.id.note_view_count);
        }
        return noteViewCountTextView;
    }

    public LinearLayout getNotePageCountLayout() {
        if (notePageCountLayout == null) {
            notePageCountLayout = (LinearLayout) baseView.findViewById(R.id.page_count_layout);
        }
        return notePageCountLayout;
    }

    public TextView getNotePageTextView() {
        if (notePageTextView == null) {
            notePageTextView = (TextView) baseView.findViewById(R.id.note_page_count);
        }
        return notePageTextView;
    }

    /**
     * The ids of the three note count layouts carry no note prefix, so they are looked up by the
     * generic names page_count_layout, subscription_count_layout and comment_count_layout.
     */
    public LinearLayout getNoteSubscriptionCountLayout() {
        if (noteSubscriptionCountLayout == null) {
            noteSubscriptionCountLayout = (LinearLayout) baseView.findViewById(R.id.subscription_count_layout);
        }
        return noteSubscriptionCountLayout;
    }

    public TextView getNoteSubscriptionCountTextView() {
        if (noteSubscriptionCountTextView == null) {
            noteSubscriptionCountTextView = (TextView) baseView.findViewById(R.id.note_subscription_count);
        }
        return noteSubscriptionCountTextView;
    }

    public LinearLayout getNoteCommentCountLayout() {
        if (noteCommentCountLayout == null) {
            noteCommentCountLayout = (LinearLayout) baseView.findViewById(R.id.comment_count_layout);
        }
        return noteCommentCountLayout;
    }

    /**
     * This is the last note getter; like all the others, it returns whatever the first successful
     * lookup found for the lifetime of this holder.
     */
    public TextView getNoteCommentCountTextView() {
        if (noteCommentCountTextView == null) {
            noteCommentCountTextView = (TextView) baseView.findViewById(R.id.note_comment_count);
        }
        return noteCommentCountTextView;
    }
}
