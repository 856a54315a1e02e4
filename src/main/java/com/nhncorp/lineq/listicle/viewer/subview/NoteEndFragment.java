/*
 * Shows the closing panel of a note viewer: the note's title, view, subscription and comment
 * counts, the author's profile image and badge, a posted or edited date, a follow button, share
 * buttons and an ad slot. The note comes first from the fragment arguments when the view is built.
 * After that, the host activity pushes new copies through onDataChanged, which redraw the whole
 * panel. The fragment listens only while attached: it registers in onAttach and unregisters in
 * onDetach. Most clicks are passed on to NoteViewerActivity, and some of them must first pass the
 * host's login popup check.
 */
package com.nhncorp.lineq.listicle.viewer.subview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.note.NoteCntDto;
import com.nhncorp.lineq.api.dto.note.NoteDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.listicle.NoteConstants;
import com.nhncorp.lineq.listicle.viewer.NoteObservable;
import com.nhncorp.lineq.listicle.viewer.NoteViewerActivity;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.sns.share.ShareManager;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.galredor.android.base.BaseFragment;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

/**
 * Acts as a NoteObserver, so a host that implements NoteObservable can push fresh NoteDto copies
 * into it.
 */
public class NoteEndFragment extends BaseFragment implements NoteObservable.NoteObserver {
    /**
     * Set only in the Taiwan-locale branch of initAdView, and nulled in onDestroyView, so every
     * use must check for null.
     */
    private AdView adView;

    /**
     * Null until initDatas reads the arguments or onDataChanged supplies a note, and initDatas
     * keeps a note that was already pushed.
     */
    private NoteDto noteDto;

    private View rootView;

    private TextView titleText;

    private TextView viewText; // 조회 수

    private View subscriptionLayout;

    private TextView subscriptionText;

    private View commentLayout;

    private TextView commentText;

    private ImageView profileImage;

    private ImageView nicknameIconImage;

    private TextView nickNameText;

    private TextView submissionTimeText;

    private TextView modifyTimeText;

    private View blurBackgroundLayout;

    private View followLayout;

    private TextView followText;

    /**
     * The note is stored under the same "note_viewer_item" key that initDatas reads back, so the
     * two keys must stay equal.
     */
    public static BaseFragment newInstance(NoteDto noteDto) {
        BaseFragment fragment = new NoteEndFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("note_viewer_item", noteDto);
        fragment.setArguments(arguments);

        return fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Hosts that are not NoteObservable send no updates, so the panel then only ever shows the
        // argument note.
        if (activity instanceof NoteObservable) {
            ((NoteObservable) activity).registerDataSetObserver(this);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDetach() {
        super.onDetach();

        // Mirrors the registration in onAttach, so a detached fragment no longer gets
        // onDataChanged calls.
        if (getActivity() instanceof NoteObservable) {
            ((NoteObservable) getActivity()).unregisterDataSetObserver(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.note_end_layout, container, false);

        rootView = view.findViewById(R.id.note_end_root_layout);
        titleText = (TextView) view.findViewById(R.id.title_text);
        viewText = (TextView) view.findViewById(R.id.view_count_text);
        subscriptionLayout = view.findViewById(R.id.subscription_count_layout);
        subscriptionText = (TextView) view.findViewById(R.id.subscription_count_text);
        commentLayout = view.findViewById(R.id.comment_count_layout);
        commentText = (TextView) view.findViewById(R.id.comment_count_text);
        profileImage = (ImageView) view.findViewById(R.id.profile_image);
        nicknameIconImage = (ImageView) view.findViewById(R.id.user_nickname_icon);
        nickNameText = (TextView) view.findViewById(R.id.user_nickname);
        submissionTimeText = (TextView) view.findViewById(R.id.submission_time);
        modifyTimeText = (TextView) view.findViewById(R.id.modify_time);
        blurBackgroundLayout = view.findViewById(R.id.blur_background_layout);
        followLayout = view.findViewById(R.id.following_layout);
        followText = (TextView) view.findViewById(R.id.following_text);

        // Every clickable view shares one listener, which dispatches on the view id.
        subscriptionLayout.setOnClickListener(onClickListener);
        commentLayout.setOnClickListener(onClickListener);
        profileImage.setOnClickListener(onClickListener);
        followLayout.setOnClickListener(onClickListener);
        view.findViewById(R.id.share_line).setOnClickListener(onClickListener);
        view.findViewById(R.id.share_facebook).setOnClickListener(onClickListener);
        view.findViewById(R.id.share_twitter).setOnClickListener(onClickListener);
        view.findViewById(R.id.share_etc).setOnClickListener(onClickListener);
        view.findViewById(R.id.more_btn).setOnClickListener(onClickListener);
        view.findViewById(R.id.note_recommend_layout).setOnClickListener(onClickListener);

        // Runs before initDatas, so on a first build noteDto is usually still null and the ad
        // request carries no content URL.
        initAdView(view);
        initDatas();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts every i-mobile spot in both ad branches, even when the Taiwan branch showed a
        // Google AdView instead.
        ImobileSdkAd.startAll();
        if(adView != null)
            adView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ImobileSdkAd.stopAll();
        if(adView != null)
            adView.pause();
    }

    @Override
    public void onDestroyView() {
        // Nulling the field after destroy keeps a later onResume or onPause from touching a
        // destroyed AdView.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    private void initAdView(View view) {
        LinearLayout adLayout = (LinearLayout) view.findViewById(R.id.note_ad_layout);
        // The locale decides the ad network: the Taiwan locale gets a Google medium-rectangle
        // AdView, and all other locales get an i-mobile inline spot.
        if (LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser()) {
            AdRequest adRequest;
            if(noteDto != null) {
                adRequest = new AdRequest.Builder().setContentUrl(noteDto.getShareUrl()).build();
            } else {
                adRequest = new AdRequest.Builder().build();
            }
            adView = new AdView(getContext());
            adView.setAdUnitId(getString(R.string.note_ad_unit_id));
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adLayout.addView(adView);
            adView.loadAd(adRequest);
        } else {
            final String publisherId = getString(R.string.imobile_ad_publisher_id);
            final String mediaId = getString(R.string.imobile_ad_media_id);
            final String spotId = getString(R.string.imobile_ad_spot_id);
            // The spot is registered, then started, then shown into adLayout, all under the same
            // spotId.
            ImobileSdkAd.registerSpotInline(getActivity(), publisherId , mediaId, spotId);
            ImobileSdkAd.start(spotId);
            ImobileSdkAd.showAd(getActivity(), spotId, adLayout);
        }
    }

    /**
     * Gives how much of the blur layout lies inside the root view. getBottom is measured from the
     * parent, so if the blur layout ends at 900 and the root is 800 tall, 100 pixels hang past the
     * root's bottom. A 500-pixel-tall blur layout then gives 500 - 100 = 400. Before layout every
     * value is 0, so the result is 0.
     */
    public int getBlurHeight() {
        int imageBottomEdge = blurBackgroundLayout.getBottom() - rootView.getHeight();
        return blurBackgroundLayout.getHeight() - imageBottomEdge;
    }

    @Override
    public void onDataChanged(NoteDto noteDto) {
        // Replaces the shown note and redraws every field from it.
        this.noteDto = noteDto;

        setDatas();
    }

    private void initDatas() {
        // With no arguments nothing is drawn until onDataChanged arrives.
        if (getArguments() != null) {
            if (noteDto == null) {
                noteDto = (NoteDto) getArguments().getSerializable("note_viewer_item");
            }

            setDatas();
        }
    }

    private void setDatas() {
        // Needs a non-null note and profile, while a null count object is handled in setCountText.
        final ProfileDto profileDto = noteDto.getProfile();
        final NoteCntDto noteCntDto = noteDto.getNoteCnt();

        titleText.setText(noteDto.getTitle());
        setCountText(noteCntDto);
        setProfileImage(profileDto);
        nickNameText.setText(profileDto.getNickname());
        setNickNameIcon(nicknameIconImage, profileDto);
        setSubmissionAndModifyTimeText();
        setFollowLayoutVisibility(profileDto);
        setFollowingStatus(profileDto.isFollowing());
    }

    private void requestFollowUser() {
        if (getActivity() instanceof NoteViewerActivity) {
            ((NoteViewerActivity) getActivity()).requestFollowUser();
        }
    }

    private void requestSubscription() {
        if (getActivity() instanceof NoteViewerActivity) {
            ((NoteViewerActivity) getActivity()).requestSubscription();

        }
    }

    private void setNickNameIcon(ImageView nicknameIconImageView, final ProfileDto profileDto) {
        // Checks run in a fixed order, so the first match wins. Hidden or withdrawn profiles get
        // no icon, then come official, AMA, legend, star and plain expert. A profile that is both
        // official and expert shows the official icon.
        if (profileDto.isNicknameBlind() || profileDto.isUnregistered()) {
            nicknameIconImageView.setVisibility(View.GONE);
        } else if (AccountUtils.isOfficialAccount(profileDto.getUserno())) {
            nicknameIconImageView.setVisibility(View.VISIBLE);
            nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.q_icon_officialaccount_2));
        } else if (profileDto.isAmaExpert()) {
            nicknameIconImageView.setVisibility(View.VISIBLE);
            nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.q_badge_export));
        } else if (profileDto.isLegendExpert()) {
            nicknameIconImageView.setVisibility(View.VISIBLE);
            nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.lv7));
        } else if (profileDto.isStarExpert()) {
            nicknameIconImageView.setVisibility(View.VISIBLE);
            nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.lv6));
        } else if (profileDto.isExpert()) {
            nicknameIconImageView.setVisibility(View.VISIBLE);
            nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.q_icon_doctor));
        } else {
            nicknameIconImageView.setVisibility(View.GONE);
        }
    }

    private void setSubmissionAndModifyTimeText() {
        // A positive uudate means the note was edited, so only the edit time is shown. For
        // example, a uudate of 0 falls through to the registration time from getRdate.
        if (noteDto.getUudate() > 0) {
            submissionTimeText.setVisibility(View.GONE);
            modifyTimeText.setVisibility(View.VISIBLE);

            String dateString = getString(R.string.modify_time, DateUtils.getRelativeDateString(getActivity(), noteDto.getUudate()));

            modifyTimeText.setText(dateString);
        } else {
            modifyTimeText.setVisibility(View.GONE);
            submissionTimeText.setVisibility(View.VISIBLE);

            submissionTimeText.setText(DateUtils.getRelativeDateString(getActivity(), noteDto.getRdate()));
        }
    }

    private void setFollowLayoutVisibility(final ProfileDto profileDto) {
        // Only other users' followable profiles get the button; the user's own profile and
        // unfollowable ones hide it.
        if (!profileDto.isMine() && profileDto.isFollowable()) {
            followLayout.setVisibility(View.VISIBLE);
            followLayout.setEnabled(profileDto.isFollowable());
        } else {
            followLayout.setVisibility(View.GONE);
        }
    }

    private void setCountText(NoteCntDto noteCntDto) {
        // The subscription and comment counts fall back to 0, while their selected state still
        // comes from the user's own flags.
        if (noteCntDto == null) {  //  카운트 정보가 없으면 조회 수를 최대값으로 표시한다.
            setViewCountText(NoteConstants.MAX_VIEW_COUNT);
            setSubscriptionText(noteDto.isSubscribedByMe(), 0);
            setCommentText(noteDto.isCommentedByMe(), 0);
        } else {
            setViewCountText(noteCntDto.getViewCnt());
            setSubscriptionText(noteDto.isSubscribedByMe(), noteCntDto.getSubscriptionCnt());
            setCommentText(noteDto.isCommentedByMe(), noteCntDto.getCommentCnt());
        }
    }

    private void setViewCountText(int count) {
        // A zero or negative view count hides the view count text completely instead of showing 0.
        if (count <= 0) {
            viewText.setVisibility(View.GONE);
        } else {
            viewText.setVisibility(View.VISIBLE);
            // The count is formatted with NoteConstants.MAX_VIEW_COUNT passed as its cap.
            viewText.setText(getString(R.string.note_view_count, StringUtils.addCommasWithMaxCount(count, NoteConstants.MAX_VIEW_COUNT)));
        }
    }

    private void setSubscriptionText(boolean subscribe, int count) {
        // The selected state shows whether the current user has subscribed, apart from the count.
        subscriptionLayout.setSelected(subscribe);
        subscriptionText.setText(StringUtils.addCommasWithMaxCount(count, NoteConstants.MAX_SUBSCRIPTION_COUNT));
    }

    private void setCommentText(boolean comment, int count) {
        commentLayout.setSelected(comment);
        commentText.setText(StringUtils.addCommasWithMaxCount(count, NoteConstants.MAX_COMMENT_COUNT));
    }

    private void setProfileImage(final ProfileDto profileDto) {
        // The withdrawn check comes before the anonymous one, so a withdrawn anonymous user gets
        // the withdrawal image.
        if (profileDto.isUnregistered()) {          //  탈퇴 회원
            profileImage.setImageResource(R.drawable.q_img_profile_withdrawal37);

        } else if (profileDto.isNicknameBlind()) {  //  익명 회원
            profileImage.setImageResource(R.drawable.q_img_profile_anonymity37);

        } else if (StringUtils.isEmpty(profileDto.getProfileUrl())) {    //  프로파일 사진 없음
            profileImage.setImageResource(R.drawable.q_img_profile_nophoto37);

        } else {
            // The Tid suffix is appended to the profile URL to ask for the 64x64 variant. If
            // loading fails, Glide shows the no-photo image, and dontAnimate skips the fade.
            String profileImageUrl = profileDto.getProfileUrl() + Tid.IMG_P_64_64.getTid();
            Glide.with(getActivity()).load(profileImageUrl)
                    .dontAnimate()
                    .error(R.drawable.q_img_profile_nophoto37)
                    .into(profileImage);
        }
    }

    private void setFollowingStatus(boolean isFollowing) {
        followLayout.setSelected(isFollowing);
        // The selected state and the label switch together, so the button always matches
        // isFollowing.
        followText.setText(isFollowing ? R.string.ama_subscription_selected : R.string.ama_subscription);
    }

    private void shareUrl(String pacakgeName) {  //  노트가 비공개 상태이면 공유하지 않는다.
        // Does nothing when no note is loaded yet.
        if (noteDto != null) {
            if (!BooleanEnum.getBooleanValue(noteDto.getOpenYn())) {
                Toast.makeText(getActivity(), R.string.dialog_note_open_no_message, Toast.LENGTH_SHORT).show();
            } else {
                ShareManager shareManager = ShareManager.newInstance(getActivity(), noteDto.getTitle(), noteDto.getShareUrl());
                // A null or empty package name opens the general share flow, and any other name
                // shares to that app only.
                if (StringUtils.isEmpty(pacakgeName)) {
                    shareManager.share();
                } else {
                    shareManager.shareEachType(pacakgeName);
                }
            }
        }
    }

    /**
     * Subscribe, follow and the more menu are gated by isLoginPopup. Comments, profile, sharing
     * and recommendations are not.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int id = view.getId();
            if (id == R.id.subscription_count_layout) {
                if(!isLoginPopup()) {
                    requestSubscription();
                }
            } else if (id == R.id.comment_count_layout) {
                startCommentActivity();
            } else if (id == R.id.profile_image) {
                startProfileActivity();
            } else if (id == R.id.following_layout) {
                if (!isLoginPopup()) {
                    requestFollowUser();
                    // The click is logged only when the follow request was actually sent.
                    NClickManager.requestNClick(ClickType.CCKEY_NOT_FIN_FOLLOW);
                }
            } else if (id == R.id.share_line) {
                shareUrl("jp.quatenex.line.android");
                // Share clicks are logged even when shareUrl only shows the private-note toast.
                NClickManager.requestNClick(ClickType.CCKEY_NOT_FIN_LINE);
            } else if (id == R.id.share_facebook) {
                shareUrl("com.facebook.katana");
                NClickManager.requestNClick(ClickType.CCKEY_NOT_FIN_FACEBOOK);
            } else if (id == R.id.share_twitter) {
                shareUrl("com.twitter.android");
                NClickManager.requestNClick(ClickType.CCKEY_NOT_FIN_TWITTER);
            } else if (id == R.id.share_etc) {
                // A null package makes shareUrl use the general share flow, and no click is logged
                // here.
                shareUrl(null);
            } else if (id == R.id.more_btn) {
                if (!isLoginPopup()) {
                    showContextMenu();
                }
            } else if (id == R.id.note_recommend_layout) {
                startRecommendActivity();
            }
        }
    };

    /**
     * A true result blocks the gated action. A host that is not a LineqBaseActivity always gives
     * false, so the action goes ahead.
     */
    private boolean isLoginPopup() {
        return getActivity() instanceof LineqBaseActivity ? ((LineqBaseActivity) getActivity()).isLoginPopup() : false;
    }

    private void showContextMenu() {
        // Hosts other than NoteViewerActivity make this click do nothing; the other forwarding
        // helpers behave the same way.
        if (getActivity() instanceof NoteViewerActivity) {
            ((NoteViewerActivity) getActivity()).showContextMenu();
        }
    }

    private void startCommentActivity() {
        if (getActivity() instanceof NoteViewerActivity) {
            ((NoteViewerActivity) getActivity()).startCommentActivity();
        }
    }

    private void startProfileActivity() {
        // Guards against a missing note, profile or host, since a click can arrive before data is
        // loaded.
        if (noteDto != null && noteDto.getProfile() != null && getActivity() != null) {
            final ProfileDto profileDto = noteDto.getProfile();
            // Withdrawn and anonymous authors have no profile to open, so their image click does
            // nothing.
            if (!profileDto.isUnregistered() && !profileDto.isNicknameBlind()) {
                final Intent intent = new Intent(getActivity(), ProfileActivity.class);
                // The user number is passed as a String.
                intent.putExtra("target_user_no", String.valueOf(profileDto.getUserno()));
                intent.putExtra("is_mine", profileDto.isMine());
                intent.putExtra("profile_image_url", profileDto.getProfileUrl());
                // Started from the activity, so REQUEST_CODE_PROFILE results go to the host
                // activity's onActivityResult rather than to this fragment.
                getActivity().startActivityForResult(intent, LineqConstants.REQUEST_CODE_PROFILE);
            }
        }
    }

    private void startRecommendActivity() {
        // Recommendation navigation is owned by NoteViewerActivity, and this fragment only
        // forwards the click.
        if (getActivity() instanceof NoteViewerActivity) {
            ((NoteViewerActivity) getActivity()).startNoteRecommendActivity();
        }
    }
}
