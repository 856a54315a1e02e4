/*
 * Shows a user's profile page: a header with nickname, photo, badges, counters and a follow
 * button, above an expandable list of content sections. onCreateView reads the arguments, builds
 * the list and header, logs the screen name and shows a spinner. Each onResume requests the
 * profile. A successful response is stored in profileInfoResponseData, starts the background blur
 * and fills the header. It then triggers a write-permission request, and only that second response
 * creates or refreshes the list adapter and expands its groups. Several pieces of state are
 * changed by the API callbacks, the follow helper and onActivityResult: profileInfoResponseData,
 * isFollowing and adapter.
 */
package com.nhncorp.lineq.my.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.AmaConstants;
import com.nhncorp.lineq.ama.AmaListActivity;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.MyPageApi;
import com.nhncorp.lineq.api.dto.common.WritePermissionDto;
import com.nhncorp.lineq.api.dto.common.WritePermissionResponseDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageListDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageTagLevelListDto;
import com.nhncorp.lineq.api.dto.viewer.PhotoDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.common.ui.CommonCardItemViewHolder;
import com.nhncorp.lineq.common.ui.ReportReasonActivity;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.constants.ReportReasonConstants;
import com.nhncorp.lineq.enquete.EnqueteContants;
import com.nhncorp.lineq.etc.point.PointManageActivity;
import com.nhncorp.lineq.helper.UserFollowHelper;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.listicle.NoteConstants;
import com.nhncorp.lineq.message.LevelUpExpertPopup;
import com.nhncorp.lineq.my.data.MyConstants;
import com.nhncorp.lineq.my.edit.MyEditActivity;
import com.nhncorp.lineq.my.edit.MyEditIntroductionActivity;
import com.nhncorp.lineq.my.edit.MyEditTagsActivity;
import com.nhncorp.lineq.my.follow.FollowActivity;
import com.nhncorp.lineq.my.popup.ExpertTagsPopup;
import com.nhncorp.lineq.my.popup.ProfileGuidePopup;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.sharedpreferences.UserInfoSP;
import com.nhncorp.lineq.sns.share.ShareManager;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.ImageUtils;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.nhncorp.lineq.view.RoundedImageView;
import com.nhncorp.lineq.view.viewer.PhotoViewerActivity;
import com.galredor.android.base.BaseFragment;
import com.galredor.android.base.async.AsyncTaskEx;
import com.galredor.android.base.image.AsyncTask;
import com.galredor.android.base.util.ScreenUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class MyPageFragment extends BaseFragment {

    /**
     * Blur strength handed to ImageUtils.makeBlurBitmap inside ProfileBackgroundBlurTask for the
     * header background.
     */
    private static final int BLUR_RADIUS = 15;
    /**
     * Inflated once in initViews and attached as the list's header; initUserInfoView finds every
     * header widget through this view.
     */
    private View header;
    private View myPageView;
    private ExpandableListView listview;
    private View marginFooter;
    private RelativeLayout userProfileInfoLayout;

    private Dialog reportDialog;
    /**
     * Latest profile payload, null until the first successful load. share and profileClickListener
     * read it directly, so they assume a load has already finished.
     */
    private MyPageListDto.MyPageListContentDto profileInfoResponseData;
    private MyPageListAdapter adapter;
    /**
     * Profile image base URL from the response, used for the header photo and the blur;
     * userBlurImageUrl below comes from the arguments and only drives the first blur before any
     * response.
     */
    private String profileImageUrl;
    private String userBlurImageUrl;
    private TextView emptyTextView;
    /**
     * Set from the "is_mine" argument and false when absent; when false, targetUserno names the
     * viewed user and is sent with the request.
     */
    private boolean isMine;
    private String targetUserno;
    /**
     * Follow state of the viewed user, seeded from the response, then updated by the follow helper
     * and by count-sync results; getCountSyncDtoProfile reports it back.
     */
    private boolean isFollowing;

    /**
     * Kept so that at most one guide popup and one tag popup are open at a time, and so onDestroy
     * can close them.
     */
    private Dialog guideDialog;
    private Dialog expertTagsDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initDatas must run before initViews, because initViews reads userBlurImageUrl for the
        // early blur; requestMyPageNds also needs isMine from the arguments. The spinner stays up
        // until a request callback calls hideProgress.
        myPageView = inflater.inflate(R.layout.my_activity, container, false);
        initDatas();
        initViews(myPageView, inflater, container);
        requestMyPageNds();
        showProgress(true, false);
        return myPageView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is reloaded on every resume, so counts and edits made on other screens show
        // up when the user returns here. The level-up popup check runs only on the user's own
        // page.
        requestMyPage();
        if(isMine){
            LevelUpExpertPopup levelUpExpertPopup = new LevelUpExpertPopup(getActivity());
            levelUpExpertPopup.checkPopup();
        }
    }

    @Override
    public void onDestroy() {
        // Open dialogs are dismissed here so none outlives the fragment. resetDatas then drops the
        // list and adapter, so a later setListAdapter would build a fresh adapter.
        super.onDestroy();
        hideProgress();
        dismissReportPopup();
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
        if (expertTagsDialog != null && expertTagsDialog.isShowing()) {
            expertTagsDialog.dismiss();
        }
        resetDatas();
    }

    private void initDatas() {
        // With no argument bundle the defaults stay: isMine false, targetUserno and
        // userBlurImageUrl null.
        Bundle args = getArguments();
        if (args != null) {
            isMine = args.getBoolean("is_mine", false);
            targetUserno = args.getString("target_user_no");
            userBlurImageUrl = args.getString("profile_image_url");
        }
        if (Validator.isNotEmpty(targetUserno)) {
            // When the target user number equals "301", the home activity is started; the fragment
            // still goes on to build its views afterwards.
            if ("301".equals(targetUserno)) {
                ActivityStarter.startHomeActivity(getActivity());
            }
        }
    }

    private void initViews(View view, LayoutInflater inflater, ViewGroup container) {
        // The header is added to the list below; the footer is inflated here too but attached only
        // once data arrives.
        header = (ViewGroup) inflater.inflate(R.layout.my_page_profile_header_jp, listview, false);
        userProfileInfoLayout = (RelativeLayout) header.findViewById(R.id.profile_user_info_layout);

        emptyTextView = (TextView) view.findViewById(R.id.empty_data_text);
        listview = (ExpandableListView) view.findViewById(R.id.my_profile_level_list);
        // Dividers are removed entirely, both by zero height and by a null drawable.
        listview.setScrollContainer(false);
        listview.setDividerHeight(0);
        listview.setDivider(null);

        // CommonCardItemViewHolder 인 경우 이미지관련 리소스들 사용 끝났을시에 nullify 처리함
        listview.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                // Only card rows are cleaned up: their attached sticker, video, map and thumbnail
                // images are released, and the thumbnail strip is emptied so a recycled row starts
                // blank. Other row types pass through untouched.
                if (view != null && view.getTag() instanceof CommonCardItemViewHolder) {
                    CommonCardItemViewHolder holder = (CommonCardItemViewHolder) view.getTag();
                    if (holder.getAttachStickerImageView() != null) {
                        holder.getAttachStickerImageView().setImageDrawable(null);
                    }
                    if (holder.getAttachVideoImageView() != null) {
                        holder.getAttachVideoImageView().setImageDrawable(null);
                    }
                    if (holder.getAttachMapImageView() != null) {
                        holder.getAttachMapImageView().setImageDrawable(null);
                    }
                    if (holder.getAttachThumbImageView() != null) {
                        holder.getAttachThumbImageView().setImageDrawable(null);
                    }
                    if (holder.getAttachThumbListLayout() != null) {
                        holder.getAttachThumbListLayout().removeAllViews();
                    }
                }
            }
        });

        // The footer is only a spacer; addListMarginFooter attaches it once, after a load with
        // data.
        marginFooter = (ViewGroup) inflater.inflate(R.layout.my_page_list_data_footer, listview, false);
        // The header goes in before any adapter is set, because setListAdapter attaches the
        // adapter only after both requests succeed.
        listview.addHeaderView(header);

        // 그룹영역 클릭시 아무런 동작(collapse 포함)을 취하지 않도록 함
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so groups opened by expandListView can never
                // be collapsed by tapping them.
                return true;
            }
        });
        // The URL from the arguments lets the blurred background appear before the profile
        // response. The response then starts a second task with the current URL, and whichever
        // task finishes last sets the background.
        if (StringUtils.isNotBlank(userBlurImageUrl)) {
            new ProfileBackgroundBlurTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userBlurImageUrl);
        }
    }

    /**
     * Opens every group the adapter reports; with zero groups the loop does nothing. It is called
     * right after the adapter is set or refreshed.
     */
    private void expandListView() {
        //리스트뷰 자동 확장
        if (adapter != null) {
            int count = adapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                listview.expandGroup(i);
            }
        }
    }

    private void requestMyPage() {
        // For the user's own page only the default parameters are sent; another user's page adds
        // targetUserno.
        HashMap<String, Object> params = new HashMap<>();
        ParameterUtils.addDefaultParams(params);
        if (!isMine) {
            params.put("targetUserno", targetUserno);
        }
        MyPageApi.requestMyPageList((LineqBaseActivity) getActivity(), params,
                new LineqCommonHttpListener((LineqBaseActivity) getActivity()) {
                    @Override
                    public void onSuccessOfStatusCode(Object response) {
                        // The spinner is hidden before the early returns so it never stays up on
                        // an unusable response.
                        hideProgress();
                        if (!(response instanceof MyPageListDto)) {
                            return;
                        }
                        // The response can arrive after the fragment is detached; everything below
                        // needs getActivity and the views.
                        if (!isAdded()) {
                            return;
                        }
                        if (((MyPageListDto) response).getReturnValue() == null) {
                            return;
                        }

                        profileInfoResponseData = ((MyPageListDto) response).getReturnValue();
                        profileImageUrl = profileInfoResponseData.getProfileUrl();
                        // A blank URL clears the header background, which also removes any blur
                        // started from the argument URL.
                        if (StringUtils.isNotBlank(profileImageUrl)) {
                            new ProfileBackgroundBlurTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, profileImageUrl);
                        } else {
                            ViewUtils.setBackground(userProfileInfoLayout, null);
                        }
                        if (isMine) {
                            // Only the owner's profile URL is written to the stored user info.
                            UserInfoSP preference = new UserInfoSP(getActivity());
                            preference.setUserProfileUrl(profileImageUrl);
                        }
                        isFollowing = profileInfoResponseData.isFollowing();
                        initUserInfoView();
                        // This is the same object as profileInfoResponseData, already checked
                        // non-null above, so the footer step always runs; addListMarginFooter
                        // applies its own checks.
                        MyPageListDto.MyPageListContentDto responseData = ((MyPageListDto) response)
                                .getReturnValue();
                        if (responseData != null) {
                            addListMarginFooter();
                        }
                        //글쓰기 권한체크 후 리스트 setting
                        requestWritePermission(responseData);
                    }

                    @Override
                    public void onErrorWithMessage(int statusCode, String statusMessage) {
                        hideProgress();
                        isInvalidUserCheck(statusCode, statusMessage);
                    }
                }
        );
    }

    /**
     * Fetches whether the user may write AMA posts and notes, copies both flags onto the section
     * data, then hands that data to the adapter. It is called only from the profile success
     * callback.
     */
    private void requestWritePermission(final MyPageListDto.MyPageListContentDto responseData) {
        CommonApi.requestWritePermission((LineqBaseActivity) getActivity(),
                new LineqCommonHttpListener((LineqBaseActivity) getActivity()) {

                    @Override
                    public void onSuccessOfStatusCode(Object response) {
                        hideProgress();
                        // An invalid response leaves the list untouched; only a valid one reaches
                        // setListAdapter.
                        if (!ApiResultValidator.isInValid(response, WritePermissionResponseDto.class)) {
                            WritePermissionDto writePermissionData =
                                    ((WritePermissionResponseDto) response).getReturnValue();
                            // When the permission payload is missing, the writable flags keep
                            // whatever values the profile response carried.
                            if (responseData != null && writePermissionData != null) {
                                responseData.setAmaWritable(writePermissionData.isAmaWritable());
                                responseData.setNoteWritable(writePermissionData.isNoteWritable());
                            }

                            setListAdapter(responseData);
                            expandListView();
                        }
                    }

                    @Override
                    public void onErrorWithMessage(int statusCode, String statusMessage) {
                        // On either error path the spinner is hidden and the list stays as it was.
                        super.onErrorWithMessage(statusCode, statusMessage);
                        hideProgress();
                    }

                    @Override
                    public void onError(int statusCode, InputStream errorStream) {
                        super.onError(statusCode, errorStream);
                        hideProgress();
                    }

                }
        );
    }


    /**
     * Fills the header from profileInfoResponseData and does nothing while that is null. It runs
     * after every successful load. Some parts, such as the share button and the adopt and good
     * counters, are only ever switched on here and never hidden again.
     */
    private void initUserInfoView() { // 헤더 뷰

        if (profileInfoResponseData != null) {
            final boolean isOfficial = profileInfoResponseData.isOfficial();
            final boolean isAmaExpert = profileInfoResponseData.isAmaExpert();

            // 공유 버튼, 신고 버튼 노출처리
            // 신고 버튼은 라인큐 공식계정이나 AMA 전문가가 아닌 경우에만 표시한다.
            if (!isMine && getActivity() != null) {
                // The share and report buttons live in the host activity's title bar, not in this
                // fragment's views, so they are looked up through getActivity. When there is no
                // report button, the share button is pinned to the right edge with a 15dp margin.
                View shareLayout = getActivity().findViewById(R.id.right_image_button_2);
                shareLayout.setVisibility(View.VISIBLE);

                ImageView shareImageView = (ImageView) getActivity().findViewById(R.id.right_button_image_2);
                shareImageView.setBackgroundResource(R.drawable.profile_icon_share_selector);
                shareImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        share();
                    }
                });

                if (isOfficial || isAmaExpert) {
                    ((RelativeLayout.LayoutParams) shareLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    ((LinearLayout.LayoutParams) shareImageView.getLayoutParams()).rightMargin = ScreenUtil.dp2px(15);

                } else {
                    View reportLayout = getActivity().findViewById(R.id.right_image_button);
                    reportLayout.setVisibility(View.VISIBLE);
                    reportLayout.setOnClickListener(reportListener);

                    ImageView reportImageView = (ImageView) getActivity().findViewById(R.id.right_button_image);
                    reportImageView.setBackgroundResource(R.drawable.q_icon_profile_etc01);
                    ((LinearLayout.LayoutParams) reportImageView.getLayoutParams())
                            .leftMargin = ScreenUtil.dp2px(11.5f);
                }
            }
            //프로필 편집버튼
            ImageView profileEditButton = (ImageView) header.findViewById(R.id.profile_edit_button);
            // The edit button gets its listener on every profile; its visibility is set further
            // down from isMine.
            profileEditButton.setOnClickListener(profileEditClickListener);
            //닉네임 텍스트
            TextView userNickTextView = (TextView) header.findViewById(R.id.user_nick);
            userNickTextView.setText(profileInfoResponseData.getNickname());

            //프로필 이미지뷰
            RoundedImageView profileImageView = (RoundedImageView) header.findViewById(R.id.profile_image);
            //프로필 이미지뷰 클릭처리 추가
            profileImageView.setOnClickListener(profileClickListener);

            // With no image, the tag and bitmap are cleared before the placeholder is set, so no
            // earlier photo lingers. Otherwise the 146x146 size suffix is appended for loading,
            // while the tag keeps the base URL.
            if (StringUtils.isEmpty(profileImageUrl)) {
                profileImageView.setTag(null);
                profileImageView.setImageBitmap(null);
                profileImageView.destroyDrawingCache();
                profileImageView.setImageResource(R.drawable.q_img_profile_nophoto37);
            } else {
                String profileUrl = profileImageUrl + Tid.IMG_P_146_146.getTid();
                profileImageView.setTag(R.string.user_profile_userno, profileImageUrl);
                Glide.with(getActivity()).load(profileUrl).dontAnimate().into(profileImageView);
            }

            //포인트 레이아웃 처리
            LinearLayout pointLayout = (LinearLayout) header.findViewById(R.id.point_layout);
            // INVISIBLE rather than GONE keeps the layout space. Only the owner's page with a
            // positive balance makes it visible.
            pointLayout.setVisibility(View.INVISIBLE);
            //포인트 텍스트뷰
            TextView profilePointValueTextView = (TextView) header.findViewById(R.id.profile_point);

            if (isMine) {
                profileEditButton.setVisibility(View.VISIBLE);
                //프로필 보유 포인트 처리
                if (hasVisiblePoint()) { //point 가 0점보다 큰 경우만 보이도록
                    pointLayout.setOnClickListener(profilePointListener);
                    pointLayout.setVisibility(View.VISIBLE);
                    String pointCount = StringUtils.addCommas(profileInfoResponseData.getPoint());
                    profilePointValueTextView.setText(pointCount);
                }
            } else {
                profileEditButton.setVisibility(View.GONE);
            }

            // 라인큐 공식계정 또는 AMA 전문가인 경우
            LinearLayout officialAmaExpertLayout = (LinearLayout) header.findViewById(R.id.official_user_layout);
            // The official flag takes precedence: official accounts get the official icon and the
            // expert comment, or the default text when that comment is blank. Experts who are not
            // official get the expert badge with their comment.
            officialAmaExpertLayout.setVisibility((isOfficial || isAmaExpert) ? View.VISIBLE : View.GONE);
            ImageView officialAmaExpertImage = (ImageView) header.findViewById(R.id.expert_official_icon);
            TextView officialAmaExpertText = (TextView) header.findViewById(R.id.expert_official_text);
            if (isOfficial) { // 라인큐 공식계정
                officialAmaExpertImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.q_icon_officialaccount_2));
                if (StringUtils.isNotBlank(profileInfoResponseData.getAmaExpertComment())) {
                    officialAmaExpertText.setText(profileInfoResponseData.getAmaExpertComment());
                } else {
                    officialAmaExpertText.setText(getActivity().getResources().getString(R.string.official_user));
                }

            } else if (isAmaExpert) { // AMA 전문가
                officialAmaExpertImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.q_badge_export));
                officialAmaExpertText.setText(profileInfoResponseData.getAmaExpertComment());
            }

            // 최고 레벨을 보유한 태그 갯수
            LinearLayout maxLevelLayout = (LinearLayout) header.findViewById(R.id.expert_user_layout);
            // The section shows when at least one top-level tag exists; its icon prefers legend
            // over star over the default icon, and its text is formatted with the tag count.
            boolean hasMaxLevelList = (profileInfoResponseData.getMaxLevelTagList() != null && profileInfoResponseData.getMaxLevelTagList().size() > 0);
            if (hasMaxLevelList) {
                maxLevelLayout.setVisibility(View.VISIBLE);
                maxLevelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NClickManager.requestNClick(ClickType.CCKEY_MPT_DOCTOPIC);
                        int tagCnt = profileInfoResponseData.getMaxLevelTagList().size();
                        // The raw cast assumes the DTO returns an ArrayList; the popup receives
                        // the whole list along with its size.
                        showExpertTagsPopup(tagCnt, (ArrayList)
                                profileInfoResponseData.getMaxLevelTagList(), ExpertTagsPopup.TagPopupType.MAX_LEVEL);
                    }
                });

                //레벨별 분리
                ImageView icon = (ImageView) header.findViewById(R.id.expert_icon);
                int resId = R.drawable.q_icon_doctor;
                if (profileInfoResponseData.isLegendExpert()) {
                    resId = R.drawable.lv7;

                } else if (profileInfoResponseData.isStarExpert()) {
                    resId = R.drawable.lv6;
                }

                icon.setImageDrawable(ContextCompat.getDrawable(getActivity(), resId));

                TextView maxLevelText = (TextView) header.findViewById(R.id.expert_text);
                String maxLevelStr = getResources().getString(R.string.profile_header_title_max_level,
                        profileInfoResponseData.getMaxLevelTagList().size());
                maxLevelText.setText(maxLevelStr);
            } else {
                maxLevelLayout.setVisibility(View.GONE);
            }

            // AMA 전문가 태그 이름 및 갯수
            LinearLayout expertTagLayout = (LinearLayout) header.findViewById(R.id.expert_tag_layout);
            boolean hasExpertList = (profileInfoResponseData.getActiveTagList() != null && profileInfoResponseData.getActiveTagList().size() > 0);
            // Both the list and the first tag's name must be non-empty, because the text shows
            // that first name. For example, three active tags with the first named "Cooking"
            // format the string with "Cooking" and 3.
            if (hasExpertList && com.galredor.android.base.util.StringUtils.isNotEmpty(profileInfoResponseData.getActiveTagList().get(0).getTagName())) {
                expertTagLayout.setVisibility(View.VISIBLE);
                expertTagLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NClickManager.requestNClick(ClickType.CCKEY_MPT_EXTOPIC);
                        int tagCnt = profileInfoResponseData.getActiveTagList().size();
                        showExpertTagsPopup(tagCnt, profileInfoResponseData.getActiveTagList(), ExpertTagsPopup.TagPopupType.EXPERT);
                    }
                });

                TextView expertText = (TextView) header.findViewById(R.id.expert_tag_text);
                // The name is cut with an ellipsis at the end to fit 200 pixels, measured with a
                // default TextPaint rather than the TextView's own paint.
                String tagName = TextUtils.ellipsize(profileInfoResponseData.getActiveTagList().get(0).getTagName(),
                        new TextPaint(), 200, TextUtils.TruncateAt.END).toString();
                String expertStr = getResources().getString(R.string.profile_header_title_ama_expert, tagName,
                        profileInfoResponseData.getActiveTagList().size());
                expertText.setText(expertStr);
            } else {
                expertTagLayout.setVisibility(View.GONE);
            }

            // 태그 1위
            LinearLayout tagTopLayout = (LinearLayout) header.findViewById(R.id.tag_top_rank_layout);
            // The section is shown when the user ranks first in at least one tag; the text carries
            // the number of such tags.
            boolean hasTopRankLis = (profileInfoResponseData.getTopRankTagList() != null && profileInfoResponseData.getTopRankTagList().size() > 0);
            if (hasTopRankLis) {
                tagTopLayout.setVisibility(View.VISIBLE);
                tagTopLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NClickManager.requestNClick(ClickType.CCKEY_MPT_NO1TOPIC);
                        int tagCnt = profileInfoResponseData.getTopRankTagList().size();
                        showExpertTagsPopup(tagCnt, (ArrayList)
                                profileInfoResponseData.getTopRankTagList(), ExpertTagsPopup.TagPopupType.TOP_RANK);
                    }
                });

                TextView tagTopText = (TextView) header.findViewById(R.id.tag_top_rank_text);
                String tagTopStr = getResources().getString(R.string.profile_header_title_top_rank,
                        profileInfoResponseData.getTopRankTagList().size());
                tagTopText.setText(tagTopStr);
            } else {
                tagTopLayout.setVisibility(View.GONE);
            }

            // 팔/언팔 버튼
            if (!isMine) {

                // The follow button exists only on other users' pages; tapping it toggles the
                // follow through requestAmaSubscription, and setFollowStatus paints the current
                // state.
                LinearLayout followLayout = (LinearLayout) header.findViewById(R.id.subscribe_user_layout);
                followLayout.setVisibility(View.VISIBLE);
                followLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestAmaSubscription();
                    }
                });

                setFollowStatus(isFollowing);
            }

            //follow 영역
            View followLayout = header.findViewById(R.id.profile_follow_layout);
            followLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), FollowActivity.class);
                            intent.putExtra("is_mine", isMine);
                            intent.putExtra("target_user_no", targetUserno);
                            intent.putExtra("follow_type", FollowActivity.FollowType.FOLLOWING);
                            startActivity(intent);
                        }
                    }
            );
            final TextView followCountTextView = (TextView) header.findViewById(R.id.profile_follow_count_text);
            String followCountStr = StringUtils.addCommas(profileInfoResponseData.getFollowingCnt());
            followCountTextView.setText(followCountStr);

            //follower 영역
            View followerLayout = header.findViewById(R.id.profile_follower_layout);
            followerLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), FollowActivity.class);
                            intent.putExtra("is_mine", isMine);
                            intent.putExtra("target_user_no", targetUserno);
                            intent.putExtra("follow_type", FollowActivity.FollowType.FOLLOWER);
                            startActivity(intent);
                        }
                    }
            );
            TextView followerCountTextView = (TextView) header.findViewById(R.id.profile_follower_count_text);
            String followerCountStr = StringUtils.addCommas(profileInfoResponseData.getFollowerCnt());
            followerCountTextView.setText(followerCountStr);

            // The adopt and good counters are never shown for official accounts.
            if (!isOfficial) {//공식 계정이 아닌 경우에만 출력한다.
                //adopt 영역 처리
                View adoptLayout = header.findViewById(R.id.profile_adopt_layout);
                adoptLayout.setVisibility(View.VISIBLE);
                TextView adoptCountTextView = (TextView) header.findViewById(R.id.profile_adopt_count_text);
                String adoptCountStr = StringUtils.addCommas(profileInfoResponseData.getSelectedAnswerCnt());
                adoptCountTextView.setText(adoptCountStr);

                //good 영역 처리
                View goodLayout = header.findViewById(R.id.profile_good_layout);
                goodLayout.setVisibility(View.VISIBLE);
                TextView goodCountTextView = (TextView) header.findViewById(R.id.profile_good_count_text);
                String goodCountStr = StringUtils.addCommas(profileInfoResponseData.getGoodCnt());
                goodCountTextView.setText(goodCountStr);
            }

            // 레이아웃별 margin 설정
            boolean officialAmaExpertShown = officialAmaExpertLayout.getVisibility() == View.VISIBLE;
            boolean maxLevelShown = maxLevelLayout.getVisibility() == View.VISIBLE;
            boolean expertTagShown = expertTagLayout.getVisibility() == View.VISIBLE;
            boolean tagTopShown = tagTopLayout.getVisibility() == View.VISIBLE;

            ((RelativeLayout.LayoutParams) userNickTextView.getLayoutParams()).bottomMargin =
                    ScreenUtil.dp2px((officialAmaExpertShown || maxLevelShown || expertTagShown || tagTopShown) ? 7.5f : 10.5f);

            ((RelativeLayout.LayoutParams) officialAmaExpertLayout.getLayoutParams()).bottomMargin =
                    ScreenUtil.dp2px((maxLevelShown || expertTagShown || tagTopShown) ? 9.5f : 12.5f);

            ((RelativeLayout.LayoutParams) maxLevelLayout.getLayoutParams()).bottomMargin =
                    ScreenUtil.dp2px((expertTagShown || tagTopShown) ? 8.0f : 12.5f);


            ((RelativeLayout.LayoutParams) expertTagLayout.getLayoutParams()).bottomMargin =
                    ScreenUtil.dp2px((tagTopShown) ? 8.0f : 12.5f);
        }

    }

    /**
     * Needs a loaded profile; the share text is the profile share string formatted with the
     * nickname, and the link is the profile share URL.
     */
    public void share() {
        String shareUrl = profileInfoResponseData.getProfileShareUrl();
        ShareManager.newInstance(getActivity(),
                getActivity().getResources().getString(R.string.profile_share_contents, profileInfoResponseData.getNickname()), shareUrl)
                .share();
    }

    private void setSubscribeUserCntLayout(int followCnt) {
    }

    /**
     * Only applies to other users' pages. The selected state drives the button's selector, while
     * the text style and label switch between the following and unfollowed versions.
     */
    private void setFollowStatus(boolean isFollowing) {
        if (!isMine) {
            LinearLayout subscribeUserCntLayout = (LinearLayout) header.findViewById(R.id.subscribe_user_layout);
            TextView subscribeUserCntText = (TextView) header.findViewById(R.id.subscribe_user_text);

            subscribeUserCntLayout.setVisibility(View.VISIBLE);

            subscribeUserCntLayout.setSelected(isFollowing);
            subscribeUserCntText.setTextAppearance(getActivity(), isFollowing ? R.style.following_style : R.style.unfollowing_style);
            subscribeUserCntText.setText((isFollowing) ? getResources().getString(R.string.following) : getResources().getString(R.string.un_follow));
        }
    }

    /**
     * Points show only on the owner's page and only when above zero; for example, 0 and -5 hide
     * the row, and 1 shows it.
     */
    private boolean hasVisiblePoint() {
        return profileInfoResponseData != null && isMine && !(profileInfoResponseData.getPoint() <= 0);
    }

    /**
     * The first call creates the adapter, wires every click listener and attaches it; later calls
     * only swap in new data. The isAdded guard protects adapter creation only. Afterwards the AMA
     * following button in the header is always hidden, and the empty message appears only on
     * another user's page with no section data.
     */
    private void setListAdapter(MyPageListDto.MyPageListContentDto responseData) {

        if (adapter == null) {
            if (!isAdded()) {
                return;
            }
            adapter = new MyPageListAdapter(getActivity(), responseData, isMine);
            adapter.setOnAmaFollowingListener(onAmaFollowingListener);
            adapter.setOnAmaSubscribeClickLitener(onAmaSubscribeClickLitener);
            adapter.setIntroduceEditListener(onIntroduceEditListener);
            adapter.setOnUserLevelGuideListener(userLevelGuideListener);
            adapter.setOnTagEditListener(tagEditListener);
            adapter.setOnTagItemClickLitener(tagItemClickLitener);
            adapter.setOnNoteTempSaveClickListener(onNoteTempSaveClickListener);
            //viewmore 클릭처리
            adapter.setOnViewmoreClickLitener(viewmoreClickLitener);
            listview.setAdapter(adapter);
        } else {
            adapter.setData(responseData);
        }
        RelativeLayout amaFollowingButton = (RelativeLayout) header.findViewById(R.id.profile_ama_follwing_layout);
        amaFollowingButton.setVisibility(View.GONE);
        emptyTextView.setVisibility(View.GONE);

        if (!isMine && hasEmptyData()) {
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    //리스트 하단에 추가 공백 처리
    private void addListMarginFooter() {
        //리스트 하단 패딩(공백)을 위한 footer 처리 추가
        if (listview.getFooterViewsCount() > 0 || hasEmptyData()) {
            return;
        }
        listview.addFooterView(marginFooter);
    }

    /**
     * Sends the follow toggle with the current state and follower count. The callback writes the
     * new state into the DTO, the header button and the adapter so they agree. Long.parseLong
     * needs a numeric targetUserno, which holds only on another user's page.
     */
    private void requestAmaSubscription() {
        UserFollowHelper helper = UserFollowHelper.newInstance((LineqBaseActivity) getActivity());
        helper.setOnUserFollowListener(new UserFollowHelper.OnAmaUserFollowListener() {
            @Override
            public void onCompelete(UserFollowHelper.UserFollowDto result) {
                int followerCount = result.getFollowerCount();
                isFollowing = result.isFollowing();
                profileInfoResponseData.setFollowerCnt(followerCount);
                profileInfoResponseData.setFollowing(isFollowing);
                setSubscribeUserCntLayout(followerCount);
                setFollowStatus(isFollowing);
                adapter.setAmaSubscribed(isFollowing, followerCount);
            }
        });
        helper.requestAmaUserFollow(Long.parseLong(targetUserno), profileInfoResponseData.getNickname(), isFollowing,
                profileInfoResponseData.getFollowerCnt());
    }

    //신고 팝업
    private void showReportPopup(final CustomPopupConstants type, View.OnClickListener positiveListener) {
        // Any earlier report popup is closed first, so reportDialog always refers to the one on
        // screen.
        dismissReportPopup();
        CustomPopup.Builder popup = new CustomPopup.Builder(getActivity(), type, positiveListener);
        reportDialog = popup.create();
        reportDialog.show();
    }

    //신고 팝업 close
    private void dismissReportPopup() {
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
        }
    }

    //신고 내용 선택 페이지 화면으로 전환
    private void showReportReasonActivity() {
        // Without a target user number, nothing starts. The result comes back under request code
        // REQUEST_CODE_PROFILE_REPORT in onActivityResult.
        if (!StringUtils.isEmpty(targetUserno)) {
            Intent intent = new Intent(getActivity(), ReportReasonActivity.class);
            intent.putExtra("report_type", ReportReasonConstants.ReportType.PROFILE);
            intent.putExtra("content_id", Long.parseLong(targetUserno));
            ((LineqBaseActivity) getActivity()).startActivityForResult(intent, MyConstants.REQUEST_CODE_PROFILE_REPORT);
        }
    }

    private void resetDatas() {
        // Nulling listview makes listViewSelectionFromTop a no-op after destroy; clearing the
        // background drops the reference to the blurred bitmap.
        listview = null;
        adapter = null;
        ViewUtils.setBackground(userProfileInfoLayout, null);
    }

    private void showGuidePopup() {
        //이미 열려 있는 다이얼로그는 닫고 새로 생성
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
        ProfileGuidePopup.Builder profileGuidePopup = new ProfileGuidePopup.Builder(getActivity());
        guideDialog = profileGuidePopup.create();
        guideDialog.show();
    }

    //Expert tag 팝업
    private void showExpertTagsPopup(int tagCount, ArrayList<MyPageTagLevelListDto> tagList,
                                     ExpertTagsPopup.TagPopupType type) {
        // An open tag popup is closed before the next one opens, so the tap handlers of the three
        // badge rows never stack popups.
        if (expertTagsDialog != null && expertTagsDialog.isShowing()) {
            expertTagsDialog.dismiss();
        }
        ExpertTagsPopup.Builder experTagsPopup = new ExpertTagsPopup.Builder(getActivity(),
                tagCount, tagList, type);
        expertTagsDialog = experTagsPopup.create();
        expertTagsDialog.show();
    }

    /**
     * Builds the follow result for the caller. Integer.parseInt needs a numeric targetUserno. The
     * follow count is filled only when an adapter exists, otherwise it keeps CountSyncDto's
     * default.
     */
    public CountSyncDto getCountSyncDtoProfile() {
        CountSyncDto resultData = new CountSyncDto();
        resultData.setTargetUserno(Integer.parseInt(targetUserno));
        resultData.setFollowing(isFollowing);
        if (adapter != null) {
            resultData.setFollowCnt(adapter.getFollowCount());
        }
        return resultData;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two independent switches run, first on the result code and then on the request code, so
        // one result can trigger actions in both. A count-sync result with no payload returns
        // early and skips the second switch.
        switch (resultCode) {
            case LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA:
                // count_sync 데이터로 카운트 동기화
                CountSyncDto resultData = data.getParcelableExtra("count_sync");
                if (resultData == null) {
                    return;
                }

                // Sync results arriving before the adapter exists are dropped; otherwise the
                // request code picks which section of the adapter gets updated.
                if (adapter != null) {
                    if (requestCode == MyConstants.REQUEST_CODE_PROFILE_AMA) {
                        isFollowing = resultData.isFollowing();
                        int followCount = resultData.getFollowCnt();
                        adapter.setAmaSubscribed(isFollowing, followCount);
                    } else if (requestCode == AmaConstants.REQUEST_CODE_AMA_DETAIL) {
                        adapter.setAmaSyncData(resultData);
                    } else if (requestCode == EnqueteContants.REQUEST_CODE_ENQUETE_DETAIL) {
                        adapter.setSubscriptionEnqueteSyncData(resultData);
                    } else if (requestCode == NoteConstants.REQUEST_CODE_NOTE_DETAIL) {
                        adapter.setNoteSyncData(resultData);
                    }
                }
                break;
            // The finish-all code closes the host activity outright.
            case LineqConstants.RESULT_CODE_FINISH_ALL:
                getActivity().finish();
                break;
            case LineqConstants.RESULT_CODE_REFRESH:
                // 다시 조회하고 상위 화면에도 결과 전달
                requestMyPage();
                // Passing the refresh code on lets the screen that opened this one reload too.
                getActivity().setResult(LineqConstants.RESULT_CODE_REFRESH);
                break;
            default:
                break;
        }

        switch (requestCode) {
            // REQUEST_CODE_PROFILE_REPORT is the request code from showReportReasonActivity.
            // RESULT_CODE_DUPLICATE_REPORT and RESULT_OK pick the duplicate and the completed report popups.
            case MyConstants.REQUEST_CODE_PROFILE_REPORT:
                if (resultCode == LineqConstants.RESULT_CODE_DUPLICATE_REPORT) {
                    //중복 신고시
                    showReportPopup(CustomPopupConstants.DUPLICATE_REPORT, null);
                } else if (Activity.RESULT_OK == resultCode) {
                    //신고하기 성공
                    showReportPopup(CustomPopupConstants.REPORT_COMPLETE, null);
                }
                break;
            case MyConstants.REQUEST_CODE_PROFILE_AMA_CREATE:
                // After an AMA post is created successfully, the profile is reloaded so the new
                // post appears.
                if (Activity.RESULT_OK == resultCode) {
                    requestMyPage();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Shared starting point for the sub-list screen; callers add the owner or target-user extras.
     */
    private Intent getCommonSubIntent(MyPageListDto.MyPageListType myPageListType) {
        Intent intent = new Intent(getActivity(), MyPageSubListCommonActivity.class);
        intent.putExtra("key_sub_type", myPageListType);
        return intent;
    }

    /**
     * The edit screen opens only on the owner's page, under the edit request code.
     */
    private void startProfileEdit() {
        if (isMine) {
            Intent intent = new Intent(getActivity(), MyEditActivity.class);
            ((LineqBaseActivity) getActivity()).startActivityForResult(intent, MyConstants.REQUEST_CODE_PROFILE_EDIT);
        }
    }

    private void startProfileIntroduceEdit() {
        if (isMine) {
            // The edit screen receives the current introduction text so it opens prefilled.
            Intent intent = new Intent(getActivity(), MyEditIntroductionActivity.class);
            intent.putExtra("key_introduce_data", profileInfoResponseData.getIntroduction());
            ((LineqBaseActivity) getActivity()).startActivityForResult(intent, MyConstants.REQUEST_CODE_PROFILE_INTRODUCE_EDIT);
        }
    }

    /**
     * Reporting is blocked on the owner's page, for official accounts and for experts, and also
     * when isLoginPopup returns true. Otherwise a confirmation popup opens, and its positive
     * button closes it and moves to the reason screen.
     */
    private View.OnClickListener reportListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            //라인큐 공식계정과 AMA전문가인 경우 신고 팝업을 띄우지 않는다.
            boolean isOfficial = profileInfoResponseData != null && profileInfoResponseData.isOfficial();
            boolean isAmaExpert = profileInfoResponseData != null && profileInfoResponseData.isAmaExpert();
            if (isMine || isOfficial || isAmaExpert) {
                return;
            }

            if (((LineqBaseActivity) getActivity()).isLoginPopup()) {
                return;
            }

            View.OnClickListener positiveListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //신고하기 클릭시 신고하기 내용 선택 페이지 화면전환
                    dismissReportPopup();
                    showReportReasonActivity();
                }
            };

            showReportPopup(CustomPopupConstants.PROFILE_REPORT, positiveListener);
        }

    };
    //프로필 수정 버튼
    private View.OnClickListener profileEditClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isMine) {
                NClickManager.requestNClick(ClickType.CCKEY_MPT_PROFEDIT);
                startProfileEdit();
            }
        }
    };

    /**
     * On the owner's page with no photo, a tap opens the profile editor. In every other case the
     * photo viewer is tried, which does nothing when the URL is empty, so another user's photoless
     * profile ignores the tap.
     */
    private View.OnClickListener profileClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isMine && StringUtils.isBlank(profileInfoResponseData.getProfileUrl())) {
                NClickManager.requestNClick(ClickType.CCKEY_MPT_PROFEDIT);
                startProfileEdit();
            } else {
                startImageViewer(profileInfoResponseData.getProfileUrl());
            }
        }
    };


    /**
     * Opens point management from the view's own context, and only on the owner's page.
     */
    private View.OnClickListener profilePointListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isMine) {
                NClickManager.requestNClick(ClickType.CCKEY_MPT_POINT);
                Intent intent = new Intent(getActivity(), PointManageActivity.class);
                ((LineqBaseActivity) v.getContext()).startActivityForResult(intent, MyConstants.REQUEST_CODE_PROFILE_POINT_MANAGE);
            }
        }
    };

    private MyPageListAdapter.OnIntroduceEditListener onIntroduceEditListener =
            new MyPageListAdapter.OnIntroduceEditListener() {

                @Override
                public void onClick() {
                    startProfileIntroduceEdit();
                }
            };

    /**
     * A tag tap opens that tag's detail screen; the click log distinguishes the owner's page from
     * another user's.
     */
    private MyPageListAdapter.OnTagItemClickLitener tagItemClickLitener =
            new MyPageListAdapter.OnTagItemClickLitener() {

                @Override
                public void onItemClick(View view, int tagId) {

                    NClickManager.requestNClick(
                            isMine ? ClickType.CCKEY_MPT_TAG_TAGAREA : ClickType.CCKEY_PPT_TAG_TAGAREA);
                    final Intent intent = new Intent(getActivity(), TagDetailActivity.class);
                    intent.putExtra("tagId", tagId);
                    startActivity(intent);
                }
            };

    /**
     * The AMA following list is reachable only from the owner's page.
     */
    private MyPageListAdapter.OnAmaFollowingListener onAmaFollowingListener =
            new MyPageListAdapter.OnAmaFollowingListener() {

                @Override
                public void onClick() {
                    //프로필 내 AMA 팔로잉 버튼 클릭시 이동
                    if (isMine) {
                        NClickManager.requestNClick(ClickType.CCKEY_MPT_AMA_FOLLOWLIST);
                        final Intent intent = new Intent(getActivity(), MyPageAMAFollowingActivity.class);
                        startActivity(intent);
                    }
                }
            };

    /**
     * Subscribing is offered only on other users's pages and is dropped when isLoginPopup returns
     * true.
     */
    private MyPageListAdapter.OnAmaSubscribeClickLitener onAmaSubscribeClickLitener =
            new MyPageListAdapter.OnAmaSubscribeClickLitener() {

                @Override
                public void onItemClick() {
                    //AMA 내 구독하기 아이템 클릭시
                    if (!isMine) {
                        NClickManager.requestNClick(ClickType.CCKEY_PPT_SUBSCRIBE);
                        if (!((LineqBaseActivity) getActivity()).isLoginPopup()) {
                            requestAmaSubscription();
                        }
                    }
                }
            };
    private MyPageListAdapter.OnUserLevelGuideListener userLevelGuideListener =
            new MyPageListAdapter.OnUserLevelGuideListener() {

                @Override
                public void onClick() {
                    NClickManager.requestNClick(ClickType.CCKEY_MPT_TAG_HELP);
                    showGuidePopup();
                }
            };
    /**
     * Tag editing opens only for the owner, under the tag-edit request code.
     */
    private MyPageListAdapter.OnTagEditListener tagEditListener =
            new MyPageListAdapter.OnTagEditListener() {

                @Override
                public void onClick() {
                    if (isMine) {
                        NClickManager.requestNClick(ClickType.CCKEY_MPT_TAG_TAGADD);
                        Intent intent = new Intent(getActivity(), MyEditTagsActivity.class);
                        ((LineqBaseActivity) getActivity()).startActivityForResult(intent, MyConstants.REQUEST_CODE_PROFILE_TAG_EDIT);
                    }
                }
            };

    private MyPageListAdapter.OnNoteTempSaveClickListener onNoteTempSaveClickListener =
            new MyPageListAdapter.OnNoteTempSaveClickListener() {

                @Override
                public void onClick() {

                    // NClick 추가
                    NClickManager.requestNClick(ClickType.CCKEY_MPT_AMA_FOLLOWLIST);

                    // Opens the note sub-list. The owner gets is_mine plus the is_transient flag;
                    // other users get target_user_no as an int, which needs a numeric
                    // targetUserno.
                    final Intent intent = getCommonSubIntent(MyPageListDto.MyPageListType.NOTE);
                    intent.putExtra("Y", "N");
                    if (isMine) {
                        intent.putExtra("is_mine", isMine);
                        intent.putExtra("is_transient", true); // 임시저장 여부
                    } else {
                        intent.putExtra("target_user_no", Integer.parseInt(targetUserno));
                    }
                    startActivity(intent);
                }
            };

    private MyPageListAdapter.OnViewmoreClickLitener viewmoreClickLitener =
            new MyPageListAdapter.OnViewmoreClickLitener() {

                @Override
                public void onItemClick(MyPageListDto.MyPageListType myPageListType) {
                    // The initial 100 matters only if a case leaves the intent null, in which case
                    // nothing starts. Each handled type sets its own request code.
                    int requestCode = 100;
                    Intent intent = null;
                    switch (myPageListType) {
                        case TAG:
                            NClickManager.requestNClick(
                                    isMine ? ClickType.CCKEY_MPT_TAG_TAGMORE : ClickType.CCKEY_PPT_TAG_TAGMORE);
                            requestCode = MyConstants.REQUEST_CODE_PROFILE_TAG;
                            intent = getCommonSubIntent(myPageListType);
                            break;
                        case AMA:
                            NClickManager.requestNClick(
                                    isMine ? ClickType.CCKEY_MPT_AMA_AMAMORE : ClickType.CCKEY_PPT_AMA_AMAMORE);
                            requestCode = MyConstants.REQUEST_CODE_PROFILE_AMA;
                            intent = new Intent(getActivity(), AmaListActivity.class);
                            break;
                        case QUESTION:
                            NClickManager.requestNClick(
                                    isMine ? ClickType.CCKEY_MPT_QUE_MORE : ClickType.CCKEY_PPT_QUE_MORE);
                            requestCode = MyConstants.REQUEST_CODE_PROFILE_QUESTION;
                            intent = getCommonSubIntent(myPageListType);
                            break;
                        case ANSWER:
                            NClickManager.requestNClick(
                                    isMine ? ClickType.CCKEY_MPT_ANS_MORE : ClickType.CCKEY_PPT_ANS_MORE);
                            requestCode = MyConstants.REQUEST_CODE_PROFILE_ANSWER;
                            intent = getCommonSubIntent(myPageListType);
                            break;
                        case SUBSCRIBED:
                            NClickManager.requestNClick(
                                    isMine ? ClickType.CCKEY_MPT_IWK_MORE : ClickType.CCKEY_PPT_IWK_MORE);
                            requestCode = MyConstants.REQUEST_CODE_PROFILE_SUBSCRIBED;
                            intent = getCommonSubIntent(myPageListType);
                            break;
                        // Unlike the other types, the note case sends no click log.
                        case NOTE:
                            requestCode = MyConstants.REQUEST_CODE_PROFILE_NOTE;
                            intent = getCommonSubIntent(myPageListType);
                            intent.putExtra("Y", "Y");
                            break;
                        default:
                            break;
                    }

                    // The owner's page passes is_mine, another user's page passes target_user_no
                    // as an int; the result returns to onActivityResult under the chosen code.
                    if (intent != null) {
                        if (isMine) {
                            intent.putExtra("is_mine", isMine);
                        } else {
                            intent.putExtra("target_user_no", Integer.parseInt(targetUserno));
                        }
                        ((LineqBaseActivity) getActivity()).startActivityForResult(intent, requestCode);
                    }
                }
            };

    private void requestMyPageNds() {
        // The logged screen name depends on whether the page is the user's own or someone else's.
        ACEManager.callSiteScreenName(
                isMine ? ACEManager.NdsScreenName.NDS_SN_MY_HOME : ACEManager.NdsScreenName.NDS_SN_MY_HOME_USER);
    }

    private boolean hasEmptyData() {

        // True when the profile is missing or all five sections are empty: AMA cards, tag levels,
        // questions, answered questions and subscriptions. A section with a null holder or a null
        // list counts as empty, so a single question makes the result false.
        return (profileInfoResponseData == null
                || (((profileInfoResponseData.getUserAma() == null)
                || (profileInfoResponseData.getUserAma().getAmaCardList() == null)
                || profileInfoResponseData.getUserAma().getAmaCardList().size() <= 0))
                && ((profileInfoResponseData.getUserTagLevel() == null
                || profileInfoResponseData.getUserTagLevel().getTagLevelList() == null)
                || profileInfoResponseData.getUserTagLevel().getTagLevelList().size() <= 0)
                && ((profileInfoResponseData.getUserQuestion() == null
                || profileInfoResponseData.getUserQuestion().getQuestionList() == null)
                || profileInfoResponseData.getUserQuestion().getQuestionList().size() <= 0)
                && ((profileInfoResponseData.getUserAnswerdQuestion() == null
                || profileInfoResponseData.getUserAnswerdQuestion().getQuestionList() == null)
                || profileInfoResponseData.getUserAnswerdQuestion().getQuestionList().size() <= 0)
                && ((profileInfoResponseData.getUserSubscription() == null
                || profileInfoResponseData.getUserSubscription().getQuestionList() == null)
                || profileInfoResponseData.getUserSubscription().getQuestionList().size() <= 0));
    }

    public void listViewSelectionFromTop() {
        // Safe to call before views exist or after destroy, since it does nothing while listview
        // is null.
        if (listview != null) {
            listview.smoothScrollToPosition(0);
        }
    }

    /**
     * Downloads the 146x146 version of the profile image off the main thread, blurs it with
     * BLUR_RADIUS, and on the main thread sets it as the header background. An empty URL or a null
     * result leaves the background unchanged, and so does a fragment that is no longer added.
     */
    class ProfileBackgroundBlurTask extends AsyncTaskEx<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            if (StringUtils.isEmpty(params[0])) {
                return null;
            }
            String profileUrl = params[0] + Tid.IMG_P_146_146.getTid();
            Bitmap bitmap = ImageUtils.getBitmapWithUrl(profileUrl);
            return ImageUtils.makeBlurBitmap(getActivity(), bitmap, MyPageFragment.BLUR_RADIUS);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            if (isAdded()) {
                Drawable drawable = new BitmapDrawable(getActivity().getResources(), result);
                ViewUtils.setBackground(userProfileInfoLayout, drawable);
            }
        }
    }

    /**
     * Nothing opens without an activity or an image URL. The viewer gets one image at index 0, the
     * profile share URL and the nickname share text; the save button is disabled and use_tid is
     * passed as false.
     */
    private void startImageViewer(final String imageUrl) {
        if (getActivity() == null || StringUtils.isEmpty(imageUrl)) {
            return;
        }

        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        ArrayList<String> imageShareUrls = new ArrayList<>();
        imageShareUrls.add(profileInfoResponseData.getProfileShareUrl());
        String contents = getActivity().getResources().getString(R.string.profile_share_contents, profileInfoResponseData.getNickname());
        PhotoDto photoDto = new PhotoDto(contents, 0, imageUrls, imageShareUrls);
        photoDto.setEnableSaveButton(false);
        Intent intent = new Intent(getActivity(), PhotoViewerActivity.class);
        intent.putExtra("photoViewerData", photoDto);
        intent.putExtra("use_tid", false);
        startActivity(intent);
    }
}
