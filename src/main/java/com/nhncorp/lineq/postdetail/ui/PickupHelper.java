/*
 * Fills the pickup footer of a post detail screen with one card chosen from PickupInfo, and an AMA
 * pickup takes precedence over a question pickup, which takes precedence over an answer pickup.
 * showPickup hides the footer when none is present; otherwise it clears the footer layout and adds
 * the card built by one of the create methods. Each card inflates its own layout, binds profile
 * image, title, relative date and counters, and sets click listeners. Before opening the AMA
 * detail, question, answer detail or pickup list screen, some of these listeners log an NClick
 * event, but only when the info marks the view as coming from post detail.
 */
package com.nhncorp.lineq.postdetail.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.detail.AmaDetailActivity;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.pickup.PickupActivity;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.postdetail.answerdetail.AnswerDetailActivity;
import com.nhncorp.lineq.postdetail.data.PickupInfo;
import com.nhncorp.lineq.postdetail.data.PostDetailConstants;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.EllipsizingTextViewWithImage;
import com.nhncorp.lineq.view.RoundedImageView;

public class PickupHelper {
    /**
     * Prepended to question and answer pickup titles, in the same bracketed markup the AMA card
     * uses for badge icons, for EllipsizingTextViewWithImage to display; the trailing space
     * separates it from the title text.
     */
    private static final String SALLY_PICKUP_IMAGE = "[img name = q_img_sally_pickup/] ";

    private Context context;
    private PickupInfo pickupInfo;
    private View footerView;

    /**
     * The footer view must contain footer_pickup_layout, which is looked up again on each
     * showPickup call, and the context is used for inflating, Glide loads and starting activities.
     */
    PickupHelper(Context context, PickupInfo pickupInfo, View footerView) {
        this.context = context;
        this.pickupInfo = pickupInfo;
        this.footerView = footerView;
    }

    public static PickupHelper newInstance(Context context, PickupInfo pickupInfo, View footerView) {
        return new PickupHelper(context, pickupInfo, footerView);
    }

    public void showPickup() {
        // A null pickupInfo makes all three pickups null, so the check below hides the footer
        // instead of dereferencing it.
        TimelineDto pickupAma = pickupInfo != null ? pickupInfo.getPickupAma() : null;
        TimelineDto pickupQuestion = pickupInfo != null ? pickupInfo.getPickupQuestion() : null;
        TimelineDto pickupAnswer = pickupInfo != null ? pickupInfo.getPickupAnswer() : null;

        LinearLayout footerPickupLayout = (LinearLayout) footerView.findViewById(R.id.footer_pickup_layout);

        if (pickupInfo == null || (pickupAma == null && pickupQuestion == null && pickupAnswer == null)) {
            footerPickupLayout.setVisibility(View.GONE);
            return;
        }

        // Removing old children first means calling showPickup again replaces the card rather than
        // stacking a second one.
        footerPickupLayout.removeAllViews();
        footerPickupLayout.setVisibility(View.VISIBLE);

        if (pickupAma != null) {

            // An AMA with an unregistered author hides the whole footer; because of the else-if
            // chain, any question or answer pickup present is not shown in its place.
            if (pickupAma.getProfile().isUnregistered()) {
                footerPickupLayout.setVisibility(View.GONE);
            } else {
                footerPickupLayout.addView(createPickupAmaView());
            }
        } else if (pickupQuestion != null) {
            footerPickupLayout.addView(createPickupView());
        } else if (pickupAnswer != null) {
            footerPickupLayout.addView(createPickupAnswerView());
        }
    }

    private View createPickupAmaView() {
        // With a null root, the layout's own root layout attributes are ignored, so addView gives
        // the card default LinearLayout params.
        View view = LayoutInflater.from(context).inflate(R.layout.post_detail_list_footer_pickup_ama_item, null);

        final RoundedImageView profileImage = (RoundedImageView) view.findViewById(R.id.pickup_ama_user_profile_image);
        final EllipsizingTextViewWithImage userNick = (EllipsizingTextViewWithImage) view.findViewById(R.id.pickup_ama_user_nick);
        final TextView pickupTitle = (TextView) view.findViewById(R.id.pickup_ama_content_text);

        LinearLayout pickupViewMoreButton = (LinearLayout) view.findViewById(R.id.pickup_view_more_button);
        pickupViewMoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The logged click type depends on whether the viewed question is an AMA question,
                // and nothing is logged outside post detail.
                if (pickupInfo.isFromPostDetail()) {
                    NClickManager.requestNClick(pickupInfo.isAmaQuestion() ?
                            ClickType.CCKEY_AEN_OTH_PICKUP_AMA_MORE : ClickType.CCKEY_QEN_PICKUP_AMA_MORE);
                }

                Intent intent = new Intent(context, PickupActivity.class);
                // The extra key is sent exactly as written, whereas the question card's more
                // button sends no type at all.
                intent.putExtra("pickypType", PickupActivity.PickupType.PICKUP_CONTENTS);
                context.startActivity(intent);
            }
        });

        TimelineDto data = pickupInfo.getPickupAma();

        // Checks run in order: unregistered, then nickname blind, then missing URL; for example,
        // an unregistered profile that still has a URL shows the withdrawal drawable and loads
        // nothing.
        if (data.getProfile().isUnregistered()) {
            profileImage.setImageResource(R.drawable.q_img_profile_withdrawal37);
        } else if (data.getProfile().isNicknameBlind()) {
            profileImage.setImageResource(R.drawable.q_img_profile_anonymity37);
        } else {
            if (StringUtils.isEmpty(data.getProfile().getProfileUrl())) {
                profileImage.setImageResource(R.drawable.q_img_profile_nophoto37);
            } else {
                String profileImageUrl = data.getProfile().getProfileUrl() + Tid.IMG_P_74_74.getTid();
                Glide.with(context).load(profileImageUrl).dontAnimate().into(profileImage);
            }
        }

        // An official account gets only the official badge even if it is also an AMA expert, and a
        // profile with neither gets the bare nickname.
        if (data.getProfile().isOfficial()) {
            userNick.setText("[img name = q_icon_officialaccount_2/] " + data.getProfile().getNickname());
        }  else if(data.getProfile().isAmaExpert()){
            userNick.setText("[img name = q_badge_export/] " + data.getProfile().getNickname());
        } else {
            userNick.setText(data.getProfile().getNickname());
        }

        // Captured as final for the listener; an id of 0 or less makes the click do nothing, not
        // even logging.
        final int amaId = data.getAmaId();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amaId > 0) {
                    if (pickupInfo.isFromPostDetail()) {
                        NClickManager.requestNClick(pickupInfo.isAmaQuestion() ?
                                ClickType.CCKEY_AEN_OTH_PICKUP_AMA : ClickType.CCKEY_QEN_PICKUP_AMA);
                    }

                    showAmaDetailActivity(amaId);
                }
            }
        });

        pickupTitle.setText(data.getPickup().getTitle());

        final TextView submissionTimeText = (TextView) view.findViewById(R.id.pickup_time);
        final TextView questionCntText = (TextView) view.findViewById(R.id.pickup_question);
        final TextView subscribeCntText = (TextView) view.findViewById(R.id.pickup_subscribe);

        // Elapsed time from the AMA's registration date, turned into a localized relative string.
        String submissionTime = DateUtils.getRelativeDateString(context, data.getRdate());
        submissionTimeText.setText(submissionTime);

        int questionCnt = data.getQuestionCnt();
        int subscriptionCnt = data.getSubscriptionCnt();
        // Each count goes through getMaxCount and is appended after its localized label with a
        // single space.
        questionCntText.setText(context.getResources().getString(R.string.question) + " " + StringUtils.getMaxCount(questionCnt));
        subscribeCntText.setText(context.getResources().getString(R.string.subscription) + " " + StringUtils.getMaxCount(subscriptionCnt));

        return view;
    }

    private void showAmaDetailActivity(int amaId) {
        Intent intent = new Intent(context, AmaDetailActivity.class);
        intent.putExtra("amaId", amaId);
        context.startActivity(intent);
    }

    private View createPickupView() {
        View view = LayoutInflater.from(context).inflate(R.layout.post_detail_list_footer_pickup_item, null);

        TimelineDto data = pickupInfo.getPickupQuestion();

        // The image area is used only when the data and its pickup are non-empty and the attach
        // type equals the MOVIE or IMG enum name exactly; any other type shows the text contents
        // instead.
        if (Validator.isNotEmpty(data) && Validator.isNotEmpty(data.getPickup())
                && (AttachType.MOVIE.name().equals(data.getPickup().getAttachType()) ||
                AttachType.IMG.name().equals(data.getPickup().getAttachType()))) {
            view.findViewById(R.id.post_detail_footer_attach_layout).setVisibility(View.VISIBLE);
            ImageView pickupAttachImage = (ImageView) view.findViewById(R.id.post_detail_footer_attach);
            String url;

            if (AttachType.MOVIE.name().equals(data.getPickup().getAttachType())) {
                // A movie also shows the play icon and uses the video size suffix, while an image
                // uses the cropped image suffix.
                view.findViewById(R.id.post_detail_footer_attach).setVisibility(View.VISIBLE);
                view.findViewById(R.id.post_detail_footer_video_play_icon).setVisibility(View.VISIBLE);
                url = data.getPickup().getPickupAttachData().getUrl() + Tid.VIDEO_680_270.getTid();
            } else {
                url = data.getPickup().getPickupAttachData().getUrl() + Tid.IMG_C_580_270.getTid();
            }

            Glide.with(context).load(url).dontAnimate().into(pickupAttachImage);

        } else {
            TextView pickupContent = (TextView) view.findViewById(R.id.pickup_content);
            pickupContent.setText(StringUtils.replaceEnter(data.getContents()));
        }

        final long qid = data.getQid();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A qid of 0 or less disables the click, and showRelatedQuestion may log a second
                // NClick event after this one.
                if (qid > 0) {
                    if (pickupInfo.isFromPostDetail()) {
                        NClickManager.requestNClick(ClickType.CCKEY_QEN_PICKUP_QUESTION);
                    }

                    showRelatedQuestion(qid);
                }
            }
        });

        EllipsizingTextViewWithImage pickupTitle = (EllipsizingTextViewWithImage) view.findViewById(R.id.pickup_title);

        LinearLayout pickupViewMoreButton = (LinearLayout) view.findViewById(R.id.pickup_view_more_button);
        pickupViewMoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pickupInfo.isFromPostDetail()) {
                    NClickManager.requestNClick(ClickType.CCKEY_QEN_PICKUP_QUESTION_MORE);
                }

                // Unlike the AMA and answer cards, this button opens the pickup list without a
                // type extra.
                Intent intent = new Intent(context, PickupActivity.class);
                context.startActivity(intent);
            }
        });

        // Unlike the AMA card, the title carries the pickup image prefix.
        pickupTitle.setText(SALLY_PICKUP_IMAGE + data.getPickup().getTitle());

        final TextView submissionTimeText = (TextView) view.findViewById(R.id.pickup_time);
        // The answer count goes into the view with the pickup_question id, the slot the AMA card
        // uses for its question count.
        final TextView answerCntText = (TextView) view.findViewById(R.id.pickup_question);
        final TextView subscribeCntText = (TextView) view.findViewById(R.id.pickup_subscribe);

        String submissionTime = DateUtils.getRelativeDateString(context, data.getRdate());
        submissionTimeText.setText(submissionTime);

        int answerCnt = data.getAnswerCnt();
        int subscriptionCnt = data.getSubscriptionCnt();
        answerCntText.setText(context.getResources().getString(R.string.answer) + " " + StringUtils.getMaxCount(answerCnt));
        subscribeCntText.setText(context.getResources().getString(R.string.subscription) + " " + StringUtils.getMaxCount(subscriptionCnt));

        return view;
    }

    /**
     * Logging picks one event: an AMA question gets the AMA list event, a post whose user is
     * neither an official account nor Sally gets the related-area event, and all other posts get
     * the for-area event.
     */
    private void showRelatedQuestion(long qid) {
        if (pickupInfo.isFromPostDetail()) {
            boolean isOfficialAccount = AccountUtils.isOfficialAccount(pickupInfo.getUserno());
            boolean isSallyQuestion = AccountUtils.isSally(pickupInfo.getUserno());

            if (pickupInfo.isAmaQuestion()) {
                NClickManager.requestNClick(ClickType.CCKEY_AEN_OTH_LIST);
            } else if (!isOfficialAccount && !isSallyQuestion) {
                NClickManager.requestNClick(ClickType.CCKEY_QEN_REL_QAREA);
            } else {
                NClickManager.requestNClick(ClickType.CCKEY_QEN_FOR_QAREA);
            }
        }

        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("qid", qid);
        // The group id extra is added only when positive, so the opened screen receives no groupId
        // when the post has none.
        if (pickupInfo.getqGroupId() > 0)
            intent.putExtra("groupId", pickupInfo.getqGroupId());

        context.startActivity(intent);
    }

    private View createPickupAnswerView() {
        View view = LayoutInflater.from(context).inflate(R.layout.post_detail_list_footer_pickup_answer_item, null);

        final TimelineDto data = pickupInfo.getPickupAnswer();

        // Captured for the listener; a non-positive aid disables the click.
        final long aid = data.getAid();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aid > 0) {
                    // Answer card clicks log no NClick event and always pass false for
                    // from_post_detail.
                    startAnswerDetailActivity(aid, false);
                }
            }
        });

        EllipsizingTextViewWithImage pickupTitle = (EllipsizingTextViewWithImage) view.findViewById(R.id.pickup_title);
        pickupTitle.setText(SALLY_PICKUP_IMAGE + data.getPickup().getTitle());

        RoundedImageView profileImage = (RoundedImageView) view.findViewById(R.id.pickup_user_profile_image);

        // Same fallback order as the AMA card, but read from the answer's author profile rather
        // than the post profile.
        if (data.getAnswerProfile().isUnregistered()) {
            profileImage.setImageResource(R.drawable.q_img_profile_withdrawal37);
        } else if (data.getAnswerProfile().isNicknameBlind()) {
            profileImage.setImageResource(R.drawable.q_img_profile_anonymity37);
        } else {
            if (StringUtils.isEmpty(data.getAnswerProfile().getProfileUrl())) {
                profileImage.setImageResource(R.drawable.q_img_profile_nophoto37);
            } else {
                String imageUrl = data.getAnswerProfile().getProfileUrl() + Tid.IMG_P_74_74.getTid();
                Glide.with(context).load(imageUrl).dontAnimate().into(profileImage);
            }
        }

        // True only for MOVIE or IMG answer attachments; it drives both the line limit below and
        // whether the image area is shown.
        boolean hasAttachment = AttachType.MOVIE.name().equals(pickupInfo.getPickupAnswer().getAnswerAttachType()) ||
                AttachType.IMG.name().equals(pickupInfo.getPickupAnswer().getAnswerAttachType());

        TextView pickupAnswerContent = (TextView) view.findViewById(R.id.pickup_content);
        // Content is capped at 2 lines when an attachment image follows and at 4 lines otherwise.
        pickupAnswerContent.setMaxLines(hasAttachment ? 2 : 4);
        pickupAnswerContent.setText(StringUtils.replaceEnter(data.getAnswerContents()));

        if (hasAttachment) {
            view.findViewById(R.id.post_detail_footer_attach_layout).setVisibility(View.VISIBLE);
            ImageView pickupAttachImage = (ImageView) view.findViewById(R.id.post_detail_footer_attach);
            String url;

            if (AttachType.MOVIE.name().equals(pickupInfo.getPickupAnswer().getAnswerAttachType())) {
                view.findViewById(R.id.post_detail_footer_attach).setVisibility(View.VISIBLE);
                view.findViewById(R.id.post_detail_footer_video_play_icon).setVisibility(View.VISIBLE);
                // Only the first attachment is shown, so the list must be non-empty whenever the
                // type is MOVIE or IMG.
                url = pickupInfo.getPickupAnswer().getAnswerAttachDataList().get(0).getUrl() + Tid.VIDEO_680_270.getTid();
            } else {
                url = pickupInfo.getPickupAnswer().getAnswerAttachDataList().get(0).getUrl() + Tid.IMG_C_580_270.getTid();
            }

            Glide.with(context)
                    .load(url)
                    .dontAnimate()
                    .into(pickupAttachImage);
        }

        LinearLayout pickupViewMoreButton = (LinearLayout) view.findViewById(R.id.pickup_view_more_button);
        pickupViewMoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This more button logs no NClick event, unlike the AMA and question cards.
                Intent intent = new Intent(context, PickupActivity.class);
                intent.putExtra("pickypType", PickupActivity.PickupType.PICKUP_CONTENTS);
                context.startActivity(intent);
            }
        });

        TextView submissionTimeText = (TextView) view.findViewById(R.id.pickup_time);
        TextView goodText = (TextView) view.findViewById(R.id.pickup_good);

        // Date and good count come from the answer's own fields, not the question's.
        String submissionTime = DateUtils.getRelativeDateString(context, data.getAnswerRdate());
        submissionTimeText.setText(submissionTime);

        goodText.setText(context.getResources().getString(R.string.profile_good) + " " + StringUtils.getMaxCount(data.getAnswerGoodCnt()));
        return view;
    }

    /**
     * The context must be a LineqBaseActivity, or the cast throws. The result comes back under
     * request code REQUEST_ANSWER_DETAIL. The only caller shown passes false for isFromPostDetail.
     */
    private void startAnswerDetailActivity(long aid, boolean isFromPostDetail) {
        Intent intent = new Intent(context, AnswerDetailActivity.class);
        intent.putExtra("aid", aid);
        intent.putExtra("from_post_detail", isFromPostDetail);
        ((LineqBaseActivity) context).startActivityForResult(intent, PostDetailConstants.REQUEST_ANSWER_DETAIL);
    }
}
