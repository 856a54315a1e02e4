/*
 * Shows the detail screen for one answer. It reads the answer id from a view URI or an intent
 * extra, requests the answer through QuestionEndApi, and on success fills every section from the
 * response stored in responseData. That field is state shared by all handlers: onClick ignores
 * taps until it is set, and the like handlers change its answer in place. Liking or unliking first
 * redraws the liker avatars through syncGoodData, then sends the request; setGood or setGoodCancel
 * apply the final count and state. On back, the current like count and liked state go back to the
 * caller so it can sync its counts.
 */
package com.nhncorp.lineq.postdetail.answerdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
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
import com.nhncorp.lineq.ama.detail.AmaDetailActivity;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.QuestionEndApi;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.detail.AnswerDetailDto;
import com.nhncorp.lineq.api.dto.detail.AttachDataDto;
import com.nhncorp.lineq.api.dto.detail.QuestionAnswerDto;
import com.nhncorp.lineq.api.dto.detail.QuestionAnswerGoodUserDto;
import com.nhncorp.lineq.api.dto.detail.QuestionDetailDto;
import com.nhncorp.lineq.api.dto.detail.TagItemDto;
import com.nhncorp.lineq.api.dto.viewer.PhotoDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.exception.WriteException;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.home.map.LocationViewerActivity;
import com.nhncorp.lineq.my.popup.SimpleProfilePopupManager;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.nstat.LOLManager;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.post.map.MapDto;
import com.nhncorp.lineq.postdetail.data.PostDetailConstants;
import com.nhncorp.lineq.postdetail.ui.AnswerGoodUserListActivity;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.postdetail.ui.PostDetailContextMenuHelper;
import com.nhncorp.lineq.sns.share.ShareManager;
import com.nhncorp.lineq.sticker.StickerFetcher;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.AnimUtils;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.FileUtils;
import com.nhncorp.lineq.util.MapUtils;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.nhncorp.lineq.view.RoundedImageView;
import com.nhncorp.lineq.view.StickerImageView;
import com.nhncorp.lineq.view.viewer.PhotoViewerActivity;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnswerDetailActivity extends LineqBaseActivity implements View.OnClickListener {

    /**
     * Answer id used for the detail request and the like requests. It stays 0 when no id arrives,
     * and initData finishes the activity for any value below 1.
     */
    private long aid;
    /**
     * Response payload, null until the first successful load. setGood, setGoodCancel and
     * syncGoodData change its answer and liker list in place, and onBackPressed reads the result
     * back from it.
     */
    private AnswerDetailDto.AnswerDetailContentsDto responseData;
    /**
     * Set from the from_post_detail extra. When true, onPostDetail goes back instead of opening a
     * new question screen.
     */
    private boolean comeFromPostDetail = false;

    /**
     * Whether the answer body is hidden behind the blind layout. It is set from the answer's blind
     * flag and cleared only by the release button in onClick.
     */
    private boolean isBlind = false;
    /**
     * The four views below are cached by setAnswerBlind so that setBlindVisible can switch them
     * again after the release button is tapped.
     */
    private RelativeLayout contentsLayout;
    private RelativeLayout blindLayout;
    private LinearLayout shareLayout;
    private View blindMargin;

    /**
     * Text and URL captured by setAnswerShare and passed to every ShareManager call in onClick.
     */
    private String shareComment;
    private String shareUrl;

    /**
     * Stored by setGoodAndContextMenu. setGood, setGoodCancel and the request callbacks change its
     * selected state later.
     */
    private ImageView goodIcon;

    /**
     * setAnswerTitle compares these values with the response's answer status to choose the header
     * background and text.
     */
    private static final String ANSWER_STATUS_SELECTED = "selected";
    private static final String ANSWER_STATUS_AMA = "ama";
    private static final String ANSWER_STATUS_GOOD = "good";

    /**
     * Number of avatar slots in the liker strip. setAnswerGoodUserList reads that many child slots
     * from good_user_layout.
     */
    private static final int MAX_GOOD_USER_LIST_COUNT = 7;
    /**
     * Images per grid row in setGridviewLayout. For example, 5 images give 5 / 3 = 1 with
     * remainder 2, so 2 rows.
     */
    private static final int ATTACH_IMAGE_ROW_COUNT = 3;

    /**
     * Popup created by showCustomPopup, kept so the next popup can dismiss it first.
     */
    private Dialog customDialog;
    private RelativeLayout goodLayout;
    /**
     * Created on the first tap on the profile image or nickname, then reused.
     */
    private SimpleProfilePopupManager popupManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before requestAnswerDetail, because the request sends the aid that
        // initData reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_detail_activity);
        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_ANSWER_END);
        initTitle();
        initData();
        showProgressDialog();
        requestAnswerDetail();
    }

    /**
     * initTitle
     */
    private void initTitle() {
        TextView titleText = (TextView) findViewById(R.id.common_title_text);
        titleText.setText(getResources().getString(R.string.answer));
        // Both right-side title buttons go to onClick. The first opens the answer's share URL
        // outside the app, the second returns to the home screen.
        View outlinkBtn = findViewById(R.id.right_image_button);
        ViewUtils.setBackground(findViewById(R.id.right_button_image), ContextCompat.getDrawable(getApplicationContext(), R.drawable.q_outlink_selector));
        View homeBtn = findViewById(R.id.right_image_button_2);
        ViewUtils.setBackground(findViewById(R.id.right_button_image_2), ContextCompat.getDrawable(getApplicationContext(), R.drawable.q_home_selector));
        outlinkBtn.setVisibility(View.VISIBLE);
        outlinkBtn.setOnClickListener(this);
        homeBtn.setVisibility(View.VISIBLE);
        homeBtn.setOnClickListener(this);
    }

    /**
     * init Data
     */
    private void initData() {
        if (getIntent() == null) {
            finish();
        } else {
            // A view intent carries the id as the "aId" query parameter of its data URI, parsed
            // with Long.parseLong. Any other intent uses the "aid" long extra, defaulting to 0.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    String aidParam = uri.getQueryParameter("aId");
                    if (StringUtils.isNotBlank(aidParam)) {
                        aid = Long.parseLong(aidParam);
                    }
                }
            } else {
                aid = getIntent().getLongExtra("aid", 0);
                comeFromPostDetail = getIntent().getBooleanExtra("from_post_detail", false);
            }

            // Catches a missing extra (0), a blank or absent query parameter, and negative ids.
            if (aid < 1) {
                finish();
            }
        }
    }

    /**
     * Request AnswerDetail
     */
    private void requestAnswerDetail() {
        // The listener runs after the response arrives. Only an AnswerDetailDto result builds the
        // views; any other type just hides the progress dialog.
        QuestionEndApi.requestAnswerEnd(this, aid, new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                hideProgressDialog();
                if (response instanceof AnswerDetailDto) {
                    // Replaces the stored payload. A reload after an edit comes through here too,
                    // and initViews then rebuilds every section from the new data.
                    responseData = ((AnswerDetailDto) response).getReturnValue();
                    initViews();
                    // Called only after the views are built, with the same response object.
                    LOLManager.getInstance(getApplicationContext()).call(AnswerDetailActivity.this, (ApiResponse) response);
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                // The empty view is shown before the base listener handles the error. The status
                // message is shown only when isInvalidUserCheck does not handle the code.
                setEmptyViewVisible();
                super.onErrorWithMessage(statusCode, statusMessage);
                if (!isInvalidUserCheck(statusCode, statusMessage)) {
                    isStatusMessageError(statusCode, statusMessage);
                }
            }
        });
    }

    /**
     * Builds each section in a fixed order. setGoodAndContextMenu must run before any like
     * handling, because it assigns goodLayout and goodIcon, which setGood and setGoodCancel use.
     */
    private void initViews() {
        if (responseData == null) {
            finish();
        } else {
            // Both the question and the answer must be present. If either is missing, the empty
            // view is shown instead of partial content.
            if (responseData.getQuestion() != null && responseData.getAnswer() != null) {
                QuestionDetailDto question = responseData.getQuestion();
                QuestionAnswerDto answerData = responseData.getAnswer();

                setAma();
                setQuestion(question);
                setAnswerTitle();
                setAnswerBlind(answerData);
                setAnswerContents(answerData);
                setAnswerAttachData(answerData);
                setGoodAndContextMenu(answerData);
                setAnswerGoodUserList(answerData);
                setAnswerShare();
                setMoreAnswer();
            } else {
                setEmptyViewVisible();
            }
        }
    }

    private void setEmptyViewVisible() {
        RelativeLayout emptyLayout = (RelativeLayout) findViewById(R.id.empty_answer_detail_layout);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * AMA 타이틀
     */
    private void setAma() {
        // The click listener is set even when the layout is hidden, so it only fires for AMA
        // questions.
        boolean isAmaQuestion = responseData.getQuestion().isAmaQuestion();
        RelativeLayout amaTitleLayout = (RelativeLayout) findViewById(R.id.answer_end_ama_title_layout);
        amaTitleLayout.setVisibility(isAmaQuestion ? View.VISIBLE : View.GONE);
        amaTitleLayout.setOnClickListener(this);

        if (isAmaQuestion) {
            // Stays empty when the AMA user profile is missing or its nickname is blank, so the
            // title is formatted with an empty name.
            String nickname = "";

            if (responseData.getAmaUserProfile() != null && StringUtils.isNotBlank(responseData.getAmaUserProfile().getNickname())) {
                nickname = responseData.getAmaUserProfile().getNickname();
            }

            TextView amaTitleText = (TextView) findViewById(R.id.answer_end_title_text);
            amaTitleText.setText(getResources().getString(R.string.answer_detail_question_user, nickname));
        }
    }

    /**
     * 질문 Quetion
     * 
     * @param question
     */
    private void setQuestion(QuestionDetailDto question) {
        TextView questionText = (TextView) findViewById(R.id.answer_end_quetion_text);
        questionText.setOnClickListener(this);
        questionText.setText(question.getContents());

        LinearLayout allAnswerCountLayout = (LinearLayout) findViewById(R.id.answer_end_more_answer_layout);
        allAnswerCountLayout.setOnClickListener(this);

        TextView allAnswerCount = (TextView) findViewById(R.id.answer_end_more_answer_text);
        // The question's total answer count goes into the formatted string resource. Tapping this
        // row calls onPostDetail.
        allAnswerCount.setText(getResources().getString(R.string.answer_detail_all_answer_count, question.getAnswerCnt()));
    }

    /**
     * 답변 Contents Header Title
     */
    private void setAnswerTitle() {
        String answerStatus = responseData.getAnswerStatus();
        LinearLayout answerTitleLayout = (LinearLayout) findViewById(R.id.answer_end_contents_header_layout);
        // The header is hidden when the status is blank. A non-blank status that matches none of
        // the three constants leaves it visible with the layout's default background and text.
        answerTitleLayout.setVisibility(StringUtils.isNotBlank(answerStatus) ? View.VISIBLE : View.GONE);

        TextView answerTitleText = (TextView) findViewById(R.id.header_title_text);
        if (StringUtils.isNotBlank(answerStatus)) {
            switch (answerStatus) {
                case ANSWER_STATUS_AMA:
                    ViewUtils.setBackground(answerTitleLayout, ContextCompat.getDrawable(getApplicationContext(), R.drawable.q_end_topbar_ama));
                    answerTitleText.setText(getResources().getString(R.string.ama_user_answer_title));
                    break;
                case ANSWER_STATUS_GOOD:
                    ViewUtils.setBackground(answerTitleLayout, ContextCompat.getDrawable(getApplicationContext(), R.drawable.q_end_topbar_orange));
                    answerTitleText.setText(getResources().getString(R.string.post_detail_header_good));
                    break;
                case ANSWER_STATUS_SELECTED:
                    ViewUtils.setBackground(answerTitleLayout, ContextCompat.getDrawable(getApplicationContext(), R.drawable.q_end_topbar_blue));
                    answerTitleText.setText(getResources().getString(R.string.post_detail_adopt));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Blind와 연관된 처리
     * 
     * @param answerData
     */
    private void setAnswerBlind(QuestionAnswerDto answerData) {
        // BooleanEnum converts the answer's blind value to a boolean.
        isBlind = BooleanEnum.getBooleanValue(answerData.getBlindYn());

        contentsLayout = (RelativeLayout) findViewById(R.id.answer_contents_layout);
        blindLayout = (RelativeLayout) findViewById(R.id.answer_detail_blind_layout);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        blindMargin = findViewById(R.id.blind_margin_view);

        TextView blindReleaseButton = (TextView) findViewById(R.id.answer_detail_blind_release_button);
        blindReleaseButton.setOnClickListener(this);

        // Applies the initial state. Later only the release button in onClick changes isBlind and
        // calls this again.
        setBlindVisible();
    }

    /**
     * Blind 보이기, 안보이기
     */
    private void setBlindVisible() {
        // While blinded, the share row is hidden with the content, and the margin view appears
        // only with the blind layout.
        contentsLayout.setVisibility(isBlind ? View.GONE : View.VISIBLE);
        shareLayout.setVisibility(isBlind ? View.GONE : View.VISIBLE);
        blindLayout.setVisibility(isBlind ? View.VISIBLE : View.GONE);
        blindMargin.setVisibility(isBlind ? View.VISIBLE : View.GONE);
    }

    /**
     * 답변 프로필(프로필 이미지, 닉네임, 시간, 전문가 코멘트
     * 
     * @param answerData
     */
    private void setAnswerContents(QuestionAnswerDto answerData) {
        // The profile image is chosen by the first matching case: withdrawn user, then anonymous
        // nickname, then empty profile URL, then a Glide load with the no-photo image on error.
        boolean isUnregistered = answerData.isUnregistered();
        boolean isAmaQuestion = responseData.getQuestion().isAmaQuestion();
        boolean isNicknameBlind = BooleanEnum.getBooleanValue(answerData.getNicknameBlindYn());
        boolean isOfficialTeam = AccountUtils.isOfficialTeam(answerData.getUserno());
        boolean isOfficialAccount = AccountUtils.isOfficialAccount(answerData.getUserno());
        RoundedImageView userImage = (RoundedImageView) findViewById(R.id.user_profile_image);
        userImage.setOnClickListener(this);

        if (isUnregistered) {
            userImage.setImageResource(R.drawable.q_img_profile_withdrawal37);
        } else if (isNicknameBlind) {
            userImage.setImageResource(R.drawable.q_img_profile_anonymity37);
        } else if (StringUtils.isEmpty(answerData.getProfileUrl())) {
            userImage.setImageResource(R.drawable.q_img_profile_nophoto37);
        } else {
            // The Tid suffix is appended to the profile URL before loading.
            String profileImageUrl = answerData.getProfileUrl() + Tid.IMG_P_74_74.getTid();
            Glide.with(this).load(profileImageUrl).dontAnimate().error(R.drawable.q_img_profile_nophoto37).into(userImage);
        }

        TextView userNickText = (TextView) findViewById(R.id.answer_end_user_nick);
        userNickText.setOnClickListener(this);

        TextView userLevelText = (TextView) findViewById(R.id.answer_end_user_level);
        userLevelText.setVisibility(View.GONE);

        // The level text shows only for a positive level on a non-AMA question, and only when the
        // nickname is not anonymous and the author is not an expert.
        if (answerData.getLevel() > 0 && !isAmaQuestion && !isNicknameBlind && !answerData.isExpert()) {
            userLevelText.setVisibility(View.VISIBLE);
            String levelStr = getResources().getString(R.string.level_count, answerData.getLevel());
            userLevelText.setText(levelStr);
        }

        // An anonymous nickname gets no prefix, even for an official account. Otherwise the first
        // match adds its image-tag prefix: official team or account, then AMA expert, then expert.
        String nickname;
        if (isNicknameBlind) {
            nickname = answerData.getNickname();
        } else if (isOfficialTeam || isOfficialAccount) {
            nickname = "[img name = q_icon_officialaccount_2/] " + answerData.getNickname();
        } else if (answerData.isAmaExpert()) {
            nickname = "[img name = q_badge_export/] " + answerData.getNickname();
        } else if (answerData.isExpert()) {
            nickname = "[img name = q_icon_doctor/] " + answerData.getNickname();
        } else {
            nickname = answerData.getNickname();
        }
        
        userNickText.setText(nickname);

        LinearLayout amaExpertCommentLayout = (LinearLayout) findViewById(R.id.answer_end_ama_expert_comment_layout);
        // The comment layout shows only for an AMA expert with an active tag. The text is filled
        // for any AMA expert with a non-empty comment, even while the layout is hidden.
        amaExpertCommentLayout.setVisibility(answerData.isAmaExpert() && answerData.isActiveTag() ? View.VISIBLE : View.GONE);
        if (answerData.isAmaExpert() && com.galredor.android.base.util.StringUtils.isNotEmpty(answerData.getAmaExpertComment())) {
            TextView amaExpertComment = (TextView) findViewById(R.id.answer_end_ama_expert_comment_text);
            amaExpertComment.setText(answerData.getAmaExpertComment());
        }

        TextView submissionTimeText = (TextView) findViewById(R.id.answer_end_submission_time_text);
        String submissionTime = DateUtils.getRelativeDateString(this, answerData.getRdate());
        submissionTimeText.setText(submissionTime);

        LinearLayout modifySubmissionTimeLayout = (LinearLayout) findViewById(R.id.answer_end_modify_submission_time_layout);
        // A positive uudate marks an edited answer; its relative time is shown in the modify-time
        // layout.
        modifySubmissionTimeLayout.setVisibility(answerData.getUudate() > 0 ? View.VISIBLE : View.GONE);

        if (answerData.getUudate() > 0) {
            String modifySubmissionTime = DateUtils.getRelativeDateString(this, answerData.getUudate());
            TextView modifySubmissionTimeText = (TextView) findViewById(R.id.answer_end_modify_submission_time_text);
            modifySubmissionTimeText.setText(getString(R.string.modify_time, modifySubmissionTime));
        }

        TextView contents = (TextView) findViewById(R.id.content_text);
        contents.setText(answerData.getContents());
    }

    /**
     * 첨부 데이터 처리
     * 
     * @param answerData
     */
    private void setAnswerAttachData(QuestionAnswerDto answerData) {
        // The map layout is hidden first and only setMap shows it again. The attach type is
        // compared with AttachType enum names, and an unmatched or null type shows no attachment.
        findViewById(R.id.attach_map_layout).setVisibility(View.GONE);
        if (AttachType.STICKER.name().equals(answerData.getAttachType())) {
            setSticker(answerData.getAttachDataList());
        } else if (AttachType.IMG.name().equals(answerData.getAttachType())) {
            setImage(responseData.getQuestion(), answerData);
        } else if (AttachType.MOVIE.name().equals(answerData.getAttachType())) {
            setMovie(answerData.getAttachDataList());
        } else if (AttachType.MAP.name().equals(answerData.getAttachType())) {
            setMap(answerData.getAttachDataList());
        }
    }

    /**
     * Sticker Image
     * 
     * @param attachList
     */
    private void setSticker(List<AttachDataDto> attachList) {
        showAttachLayout();
        // Only the first attachment is used; a sticker answer expects at least one entry in the
        // list.
        String stickerId = attachList.get(0).getStickerId();

        StickerImageView stickerImageView = (StickerImageView) findViewById(R.id.sticker_view);
        stickerImageView.setVisibility(View.VISIBLE);
        StickerFetcher.setImageDrawable(stickerImageView, stickerId);
    }

    /**
     * 첨부 이미지 처리
     * 
     * @param questionData
     * @param answerData
     */
    private void setImage(QuestionDetailDto questionData, QuestionAnswerDto answerData) {
        // A null or empty image list shows nothing. One image uses the single-image view, and two
        // or more use the grid.
        if (answerData.getAttachDataList() != null && answerData.getAttachDataList().size() > 0) {
            showAttachLayout();
            if (answerData.getAttachDataList().size() == 1) {
                setSingleImage(questionData, answerData);
            } else {
                setMultipleImage(questionData, answerData);
            }
        }
    }

    private void setSingleImage(final QuestionDetailDto questionData, final QuestionAnswerDto answerData) {
        RelativeLayout singleImageAttachLayout = (RelativeLayout) findViewById(R.id.detail_single_image_layout);
        singleImageAttachLayout.setVisibility(View.VISIBLE);

        ImageView singleImageView = (ImageView) findViewById(R.id.detail_single_image);
        singleImageView.setVisibility(View.VISIBLE);

        AttachDataDto attachDataDto = answerData.getAttachDataList().get(0);

        if (attachDataDto.getUrl() != null) {
            // The Tid suffix is appended to the image URL. With a null URL nothing is loaded, but
            // the view stays visible and clickable.
            String imageUrl = attachDataDto.getUrl() + Tid.IMG_C_600_230.getTid();
            Glide.with(this).load(imageUrl).dontAnimate().into(singleImageView);
        }

        singleImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // NClick
                NClickManager.requestNClick(ClickType.CCKEY_AWE_IMAGE);

                // The viewer starts at index 0 for the single image. The grid variant passes the
                // tapped position instead.
                PhotoDto photoDto = PhotoDto.makeObject(0, answerData.getContents(), answerData.getShareUrl(), answerData.getAttachDataList());
                photoDto.setQid(questionData.getQid());
                photoDto.setAid(answerData.getAid());

                // Only the question's first tag is attached to the viewer data.
                if (Validator.isNotEmpty(questionData.getTagList())) {
                    TagItemDto tagItemDto = questionData.getTagList().get(0);
                    photoDto.setTagIdAndName(tagItemDto.getTagId(), tagItemDto.getTagName());
                }
                startImageViewer(photoDto);
            }
        });

        // Single-image, video and map attachments all set the stroke background on the attach
        // container; the grid variant does not.
        setSingleAttachViewBackground();
    }

    private void setMultipleImage(final QuestionDetailDto questionData, final QuestionAnswerDto answerData) {
        GridView attachImageGridView = (GridView) findViewById(R.id.detail_attach_images);
        attachImageGridView.setVisibility(View.VISIBLE);
        attachImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // NClick
                NClickManager.requestNClick(ClickType.CCKEY_AWE_IMAGE);

                PhotoDto photoDto = PhotoDto.makeObject(position, answerData.getContents(), answerData.getShareUrl(), answerData.getAttachDataList());
                photoDto.setQid(questionData.getQid());
                photoDto.setAid(answerData.getAid());

                if (Validator.isNotEmpty(questionData.getTagList())) {
                    TagItemDto tagItemDto = questionData.getTagList().get(0);
                    photoDto.setTagIdAndName(tagItemDto.getTagId(), tagItemDto.getTagName());
                }
                startImageViewer(photoDto);
            }
        });

        // The grid's height is fixed before the adapter is set, because the grid itself does not
        // grow to fit its rows.
        setGridviewLayout(answerData.getAttachDataList().size());

        AnswerDetailImageListAdapter answerImageListAdapter = new AnswerDetailImageListAdapter(this, answerData.getAttachDataList());
        attachImageGridView.setAdapter(answerImageListAdapter);
    }

    private void setGridviewLayout(int attachViewCount) {
        GridView attachImageGridView = (GridView) findViewById(R.id.detail_attach_images);
        // Rows are rounded up. For example, 7 images give 7 / 3 = 2 with remainder 1, so 3 rows.
        int row = attachViewCount / ATTACH_IMAGE_ROW_COUNT;
        row = (attachViewCount % ATTACH_IMAGE_ROW_COUNT) == 0 ? row : row + 1;

        final int height;
        // Two images use two columns and a fixed dp row height. Three or more use three columns,
        // and the row height comes from the screen width.
        if (attachViewCount == 2) {
            final int viewCount = 2;
            attachImageGridView.setNumColumns(viewCount);
            height = ScreenUtil.dp2px(PostDetailConstants.ANSWER_DETAIL_ATTACH_TWO_IMAGE_HEIGHT);
        } else {
            final int viewCount = 3;
            attachImageGridView.setNumColumns(viewCount);
            // Row height is screen width minus the dp constant, plus 10 dp, divided by 3. It is
            // then multiplied by the row count below.
            height = (ScreenUtil.getWidth(this) - ScreenUtil.dp2px(PostDetailConstants.ANSWER_DETAIL_ATTACH_THREE_OR_MORE_IMAGE_HEIGHT) + ScreenUtil.dp2px(10)) / viewCount;
        }

        // The cast requires the grid's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) attachImageGridView.getLayoutParams();
        layoutParams.height = row * height;
        attachImageGridView.setLayoutParams(layoutParams);
    }

    /**
     * Movie Image
     * 
     * @param attachList
     */
    private void setMovie(List<AttachDataDto> attachList) {
        // A video is shown only when the first attachment has a non-empty URL; otherwise the
        // attach container stays hidden.
        if (!StringUtils.isEmpty(attachList.get(0).getUrl())) {
            final String videoUrl = attachList.get(0).getUrl();
            showAttachLayout();
            FrameLayout videoLayout = (FrameLayout) findViewById(R.id.detail_video_layout);
            videoLayout.setVisibility(View.VISIBLE);

            ImageView videoImage = (ImageView) findViewById(R.id.detail_attach_video);
            // The preview image URL is the video URL with the video Tid suffix appended.
            String videoImageUrl = videoUrl + Tid.VIDEO_458_240.getTid();
            Glide.with(this).load(videoImageUrl).dontAnimate().into(videoImage);

            videoLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // NClick
                    NClickManager.requestNClick(ClickType.CCKEY_AWE_VIDEO);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String movieUrl = FileUtils.addExtensionMovieUrl(videoUrl);

                    final Uri uri = Uri.parse(movieUrl);
                    intent.setDataAndType(uri, "video/*");
                    startActivity(intent);
                }
            });

            setSingleAttachViewBackground();
        }
    }

    /**
     * Map Image
     * 
     * @param attachList
     */
    private void setMap(List<AttachDataDto> attachList) {
        showAttachLayout();
        findViewById(R.id.attach_map_layout).setVisibility(View.VISIBLE);

        // The map data comes from the first attachment's latitude, longitude, title and address.
        final MapDto mapDto =
                new MapDto(attachList.get(0).getMapLat(), attachList.get(0).getMapLng(), attachList.get(0).getMapTitle(), attachList.get(0).getMapAddress());

        // A static map image URL is built from the coordinates and loaded with Glide.
        String googleMapUrl = MapUtils.getGoogleMapImageUrl(mapDto.getLatitude(), mapDto.getLongitude());

        ImageView mapImage = (ImageView) findViewById(R.id.map);
        Glide.with(this).load(googleMapUrl).dontAnimate().into(mapImage);

        // The title and address are set only when they are not blank; otherwise the balloon views
        // keep their layout text.
        if (StringUtils.isNotBlank(mapDto.getTitle())) {
            TextView mapTitleText = (TextView) findViewById(R.id.mapview_balloon_item_title);
            mapTitleText.setText(mapDto.getTitle());
        }

        if (StringUtils.isNotBlank(mapDto.getAddress())) {
            TextView mapSnippetText = (TextView) findViewById(R.id.mapview_balloon_item_snippet);
            mapSnippetText.setText(mapDto.getAddress());
        }

        mapImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location viewer opens only when Validator finds mapDto non-empty, and the
                // MapDto is passed as the "location" extra.
                if (!Validator.isEmpty(mapDto)) {
                    NClickManager.requestNClick(ClickType.CCKEY_AWE_MAP);

                    final Intent intent = new Intent(v.getContext(), LocationViewerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("location", mapDto);
                    v.getContext().startActivity(intent);
                }
            }
        });

        setSingleAttachViewBackground();
    }

    private void showAttachLayout() {
        RelativeLayout attachLayout = (RelativeLayout) findViewById(R.id.attach_layout);
        attachLayout.setVisibility(View.VISIBLE);
    }

    private void setSingleAttachViewBackground() {
        RelativeLayout attachLayout = (RelativeLayout) findViewById(R.id.attach_layout);
        ViewUtils.setBackground(attachLayout, ContextCompat.getDrawable(getApplicationContext(), R.drawable.q_btn_end_strokebg));
    }

    /**
     * The photo data travels as the "photoViewerData" extra.
     */
    private void startImageViewer(PhotoDto photoDto) {
        Intent intent = new Intent(this, PhotoViewerActivity.class);
        intent.putExtra("photoViewerData", photoDto);
        startActivity(intent);
    }

    /**
     * Good and More
     * 
     * @param answerData
     */
    private void setGoodAndContextMenu(final QuestionAnswerDto answerData) {
        // goodLayout and goodIcon are kept in fields for setGood and setGoodCancel. The like
        // button is hidden when the answer comes from the questioner.
        goodLayout = (RelativeLayout) findViewById(R.id.good_button);
        goodIcon = (ImageView) findViewById(R.id.good_icon);
        TextView goodCountText = (TextView) findViewById(R.id.good_count_text);
        goodLayout.setVisibility(answerData.isQuestionerAnswer() ? View.GONE : View.VISIBLE);
        setGoodCountTextColor();

        goodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login prompt comes first. Liking your own answer only shows a dialog.
                // Otherwise the request is chosen by the current isDonateGood value in
                // responseData, and the animation plays only when liking.
                if (!isLoginPopup()) {
                    if (answerData.isMine()) {
                        showDialog(DialogConstants.MyAnswerGood);
                    } else {
                        // NClick
                        NClickManager.requestNClick(ClickType.CCKEY_AWE_GOODBUTTON);
                        if (responseData.getAnswer().isDonateGood()) {
                            requestAnswerGoodCancel(goodIcon, aid);
                        } else {
                            AnimUtils.startAnimation(AnswerDetailActivity.this, goodIcon, true);
                            requestAnswerGood(goodIcon, aid);
                        }
                    }
                }
            }
        });

        goodLayout.setSelected(answerData.isDonateGood());
        goodIcon.setSelected(answerData.isDonateGood());
        // The count text is shown only for a positive count; at zero it keeps its layout
        // visibility.
        if (answerData.getGoodCnt() > 0) {
            goodCountText.setVisibility(View.VISIBLE);
            String count = StringUtils.getMaxCount(answerData.getGoodCnt());
            goodCountText.setText(count);
        }

        ImageView contextMenu = (ImageView) findViewById(R.id.answer_context_menu_button);
        // One helper is created per build. The refresh listener and the current question are
        // applied on each tap, before the answer menu opens.
        final PostDetailContextMenuHelper contextMenuHelper = new PostDetailContextMenuHelper(this);
        contextMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                contextMenuHelper.setOnRefreshListener(refreshListener);
                contextMenuHelper.setData(responseData.getQuestion(), false);
                contextMenuHelper.showAnswerContextPopup(answerData);
            }
        });
    }

    /**
     * setAnswerGoodUserList
     * 
     * @param answerData
     */
    private void setAnswerGoodUserList(QuestionAnswerDto answerData) {
        RelativeLayout goodUserListLayout = (RelativeLayout) findViewById(R.id.answer_good_user_list_layout);

        // The strip is hidden when the liker-list object or its list is empty.
        if (Validator.isEmpty(answerData.getAnswerGoodUserList()) || Validator.isEmpty(answerData.getAnswerGoodUserList().getList())) {
            goodUserListLayout.setVisibility(View.GONE);
        } else {
            goodUserListLayout.setVisibility(View.VISIBLE);
            goodUserListLayout.setOnClickListener(this);

            LinearLayout goodUserList = (LinearLayout) findViewById(R.id.good_user_layout);
            QuestionAnswerGoodUserDto answerGoodUserList = answerData.getAnswerGoodUserList();

            // With fewer likers than slots, every slot's first child is hidden first, so slots
            // past the liker count stay invisible after a redraw from syncGoodData.
            if (answerGoodUserList.getList().size() < MAX_GOOD_USER_LIST_COUNT) {
                for (int position = 0; position < MAX_GOOD_USER_LIST_COUNT; position++) {
                    ViewGroup imageParent = (ViewGroup) goodUserList.getChildAt(position);
                    if (imageParent.getChildAt(0) instanceof ImageView) {
                        ImageView profileImage = (ImageView) imageParent.getChildAt(0);
                        profileImage.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Fills min(size, 7) slots. For example, 3 likers fill slots 0 to 2 and leave 3 to 6
            // invisible, while 10 likers fill all 7.
            int maxCount = answerGoodUserList.getList().size() < MAX_GOOD_USER_LIST_COUNT ? answerGoodUserList.getList().size() : MAX_GOOD_USER_LIST_COUNT;
            for (int position = 0; position < maxCount; position++) {
                ViewGroup imageParent = (ViewGroup) goodUserList.getChildAt(position);
                ProfileDto profile = answerGoodUserList.getList().get(position);

                if (imageParent.getChildAt(0) instanceof RoundedImageView) {
                    setThumbImage(profile, (ImageView) imageParent.getChildAt(0));
                }

                // Slots with a second image child also carry the questioner mark, which is shown
                // only for a profile flagged as questioner.
                if (imageParent.getChildAt(1) instanceof ImageView) {
                    setThumbImage(profile, (ImageView) imageParent.getChildAt(0));
                    ImageView questionerMark = (ImageView) imageParent.findViewById(R.id.questioner_mark);
                    questionerMark.setVisibility(View.INVISIBLE);
                    if (Validator.isNotEmpty(profile) && profile.isQuestioner()) {
                        questionerMark.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * The view is made visible first, because setAnswerGoodUserList may have hidden it. The image
     * is chosen by the first match: null profile, withdrawn, anonymous, empty URL, else a Glide
     * load with the Tid suffix.
     */
    private void setThumbImage(ProfileDto profile, ImageView thumbImage) {
        thumbImage.setVisibility(View.VISIBLE);

        if (Validator.isEmpty(profile)) {
            thumbImage.setImageResource(R.drawable.q_img_profile_nophoto37);
        } else if (profile.isUnregistered()) {
            thumbImage.setImageResource(R.drawable.q_img_profile_withdrawal37);
        } else if (profile.isNicknameBlind()) {
            thumbImage.setImageResource(R.drawable.q_img_profile_anonymity37);
        } else if (Validator.isEmpty(profile.getProfileUrl())) {
            thumbImage.setImageResource(R.drawable.q_img_profile_nophoto37);
        } else {
            String profileUrl = profile.getProfileUrl() + Tid.IMG_P_146_146.getTid();
            Glide.with(this).load(profileUrl).dontAnimate().into(thumbImage);
        }
    }

    /**
     * goodCountTextColor
     */
    private void setGoodCountTextColor() {
        TextView goodCountText = (TextView) findViewById(R.id.good_count_text);
        // Reads the liked state from responseData, so callers must update isDonateGood before
        // calling it: blue when liked, grey otherwise.
        if (responseData.getAnswer().isDonateGood()) {
            goodCountText.setTextColor(getResources().getColor(R.color.blue_4188f0));
        } else {
            goodCountText.setTextColor(getResources().getColor(R.color.color_8c929b));
        }
    }

    /**
     * Share를 위한 Url setting
     */
    private void setAnswerShare() {
        // Share text and URL are taken from the loaded answer; the four share icons all go to
        // onClick.
        shareComment = responseData.getAnswer().getContents();
        shareUrl = responseData.getAnswer().getShareUrl();

        ImageView lineShare = (ImageView) findViewById(R.id.share_line);
        ImageView twitterShare = (ImageView) findViewById(R.id.share_twitter);
        ImageView facebookShare = (ImageView) findViewById(R.id.share_facebook);
        ImageView etcShare = (ImageView) findViewById(R.id.share_etc);

        lineShare.setOnClickListener(this);
        twitterShare.setOnClickListener(this);
        facebookShare.setOnClickListener(this);
        etcShare.setOnClickListener(this);
    }

    /**
     * 다른 답변
     */
    private void setMoreAnswer() {
        RelativeLayout moreAnswerLayout = (RelativeLayout) findViewById(R.id.more_answer_layout);

        // The section appears only when the response has at least one other good answer.
        if (responseData.getAnotherGoodAnswerList() != null && responseData.getAnotherGoodAnswerList().size() > 0) {
            moreAnswerLayout.setVisibility(View.VISIBLE);

            TextView titleText = (TextView) findViewById(R.id.manager_question);
            titleText.setText(getResources().getString(R.string.answer_detail_more_answer));

            LinearLayout footerLayout = (LinearLayout) findViewById(R.id.footer_content_layout);
            // Emptied first, because a reload after an edit fills it again.
            footerLayout.removeAllViews();

            for (int index = 0; index < responseData.getAnotherGoodAnswerList().size(); index++) {
                View itemView = LayoutInflater.from(this).inflate(R.layout.answer_detail_more_answer_item, footerLayout, false);
                // The last item gets a different background drawable from the rest.
                if ((responseData.getAnotherGoodAnswerList().size() - 1) == index) {
                    ViewUtils.setBackground(itemView, ContextCompat.getDrawable(getApplicationContext(), R.drawable.q_qend_bg_last));
                } else {
                    ViewUtils.setBackground(itemView, ContextCompat.getDrawable(getApplicationContext(), R.drawable.q_qend_bg_normal));
                }

                final QuestionAnswerDto data = responseData.getAnotherGoodAnswerList().get(index);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens another instance of this screen for the tapped answer, without the
                        // from_post_detail extra, so that instance's question link opens a new
                        // question screen.
                        Intent intent = new Intent(AnswerDetailActivity.this, AnswerDetailActivity.class);
                        intent.putExtra("aid", data.getAid());
                        startActivity(intent);
                    }
                });

                TextView contents = (TextView) itemView.findViewById(R.id.related_contents_text_view);
                // StringUtils.replaceEnter processes line breaks in the answer text before it is
                // shown in the list item.
                String trimContents = StringUtils.replaceEnter(data.getContents());
                contents.setText(trimContents);

                TextView goodCount = (TextView) itemView.findViewById(R.id.related_content_good_text);
                String count = StringUtils.getMaxCount(data.getGoodCnt());
                goodCount.setText(count);

                footerLayout.addView(itemView);
            }
        } else {
            moreAnswerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the AMA case leaves an intent for the startActivity call at the end. Other cases
        // start their own screens or do work directly.
        Intent intent = null;
        // Until the answer has loaded, every tap is ignored, including the title-bar buttons.
        if (responseData != null) {
            switch (view.getId()) {
                case R.id.user_profile_image:
                case R.id.answer_end_user_nick:
                    if (popupManager == null) {
                        popupManager = new SimpleProfilePopupManager(this);
                    }

                    popupManager.showSimpleProfilePopup(responseData.getAnswer().getUserno());
                    // Returns at once, so the intent step after the switch is skipped.
                    return;
                case R.id.answer_end_ama_title_layout:
                    NClickManager.requestNClick(ClickType.CCKEY_AWE_AMALINK);
                    intent = new Intent(this, AmaDetailActivity.class);
                    intent.putExtra("amaId", responseData.getQuestion().getAmaId());
                    break;
                case R.id.answer_end_quetion_text:
                    // NClick
                    NClickManager.requestNClick(ClickType.CCKEY_AWE_QLINK);

                    onPostDetail();
                    break;
                case R.id.answer_detail_blind_release_button:
                    // Only shows the hidden answer on this screen; no request is sent.
                    isBlind = false;
                    setBlindVisible();
                    break;
                case R.id.answer_good_user_list_layout:
                    NClickManager.requestNClick(ClickType.CCKEY_AWE_GOODUSERLIST);
                    intent = new Intent(this, AnswerGoodUserListActivity.class);
                    intent.putExtra("goodUserListAid", responseData.getAnswer().getAid());
                    // Opened for a result with the answer's id as the "goodUserListAid" extra.
                    startActivityForResult(intent, PostDetailConstants.REQUEST_CODE_GOOD_USER_LIST);
                    break;
                case R.id.share_line:
                    // NClick
                    NClickManager.requestNClick(ClickType.CCKEY_AWE_SHARELINE);

                    // Each share button passes a package name to shareEachType. The last one,
                    // share_etc, uses the generic share().
                    ShareManager.newInstance(this, shareComment, shareUrl).shareEachType("jp.quatenex.line.android");
                    break;
                case R.id.share_facebook:
                    // NClick
                    NClickManager.requestNClick(ClickType.CCKEY_AWE_SHAREFB);

                    ShareManager.newInstance(this, shareComment, shareUrl).shareEachType("com.facebook.katana");
                    break;
                case R.id.share_twitter:
                    // NClick
                    NClickManager.requestNClick(ClickType.CCKEY_AWE_SHARETW);

                    ShareManager.newInstance(this, shareComment, shareUrl).shareEachType("com.twitter.android");
                    break;
                case R.id.share_etc:
                    // NClick
                    NClickManager.requestNClick(ClickType.CCKEY_AWE_SHAREMORE);

                    ShareManager.newInstance(this, shareComment, shareUrl).share();
                    break;
                case R.id.answer_end_more_answer_layout:
                    // NClick
                    NClickManager.requestNClick(ClickType.CCKEY_AWE_QLIST);

                    onPostDetail();
                    break;
                case R.id.right_image_button_2:
                    // NClick
                    NClickManager.requestNClick(ClickType.CCKEY_AWE_HOME);

                    ActivityStarter.startHomeActivity(AnswerDetailActivity.this);
                    // This screen finishes after starting the home screen, so it is not left in
                    // the back stack.
                    finish();
                    break;
                case R.id.right_image_button:
                    // NClick
                    NClickManager.requestNClick(ClickType.CCKEY_AWE_OUTLINK);

                    startOutLinkActivity();
                    break;
                default:
                    break;
            }

            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    private void onPostDetail() {
        // If this screen was opened from the question screen, going back returns there (and sends
        // the count-sync result) instead of stacking a new copy.
        if (comeFromPostDetail) {
            onBackPressed();
        } else {
            Intent intent = new Intent(this, PostDetailActivity.class);
            intent.putExtra("qid", responseData.getQuestion().getQid());
            startActivity(intent);
        }
    }

    /**
     * 외부 URL 띄우기
     */
    private void startOutLinkActivity() {
        // Needs a loaded answer with a non-empty share URL. If no app can handle the view intent,
        // the exception is caught and printed.
        if (responseData != null && !StringUtils.isEmpty(responseData.getAnswer().getShareUrl())) {
            String shareUrl = responseData.getAnswer().getShareUrl();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(shareUrl));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void showDialog(DialogConstants constants) {

        // Any open dialog is dismissed before a new CommonDialog is created. Its positive button
        // dismisses it and hides the progress dialog.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = CommonDialog.newInstance(constants);

        dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                hideProgressDialog();
            }
        };

        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    /**
     * Marks the answer liked and adds one to the count, after clamping a negative count to 0. For
     * example, -1 becomes 0 and then 1, and the text is always shown.
     */
    private void setGood() {
        responseData.getAnswer().setDonateGood(true);
        
        goodLayout.setSelected(responseData.getAnswer().isDonateGood());
        goodIcon.setSelected(responseData.getAnswer().isDonateGood());

        TextView goodCountText = (TextView) findViewById(R.id.good_count_text);
        // setDonateGood must come before this call, because the colour is read back from
        // responseData.
        setGoodCountTextColor();

        if (responseData.getAnswer().getGoodCnt() < 0)
            responseData.getAnswer().setGoodCnt(0);
        
        responseData.getAnswer().setGoodCnt(responseData.getAnswer().getGoodCnt() + 1);
        goodCountText.setVisibility(View.VISIBLE);
        String count = StringUtils.getMaxCount(responseData.getAnswer().getGoodCnt());
        goodCountText.setText(count);
    }

    /**
     * Marks the answer unliked and subtracts one, without clamping. For example, 1 becomes 0, so
     * the count text is hidden; 3 becomes 2 and stays visible.
     */
    private void setGoodCancel() {
        responseData.getAnswer().setDonateGood(false);
        goodLayout.setSelected(responseData.getAnswer().isDonateGood());
        goodIcon.setSelected(responseData.getAnswer().isDonateGood());

        TextView goodCountText = (TextView) findViewById(R.id.good_count_text);
        setGoodCountTextColor();
        responseData.getAnswer().setGoodCnt(responseData.getAnswer().getGoodCnt() - 1);

        if (responseData.getAnswer().getGoodCnt() > 0) {
            goodCountText.setVisibility(View.VISIBLE);
            String count = StringUtils.getMaxCount(responseData.getAnswer().getGoodCnt());
            goodCountText.setText(count);
        } else {
            goodCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Request GoodButton
     * 
     * @param goodIcon
     * @param aid
     */
    private void requestAnswerGood(final ImageView goodIcon, long aid) {
        // The liker avatars are updated before the request is sent, so the strip changes right
        // away.
        syncGoodData(true);

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The request carries the default parameters plus the answer id.
        ParameterUtils.addDefaultParams(params);
        params.put("aid", aid);

        QuestionEndApi.requestAnswerGood(this, params, new LineqCommonHttpListener(this) {

            @Override
            public void onSuccessOfStatusCode(Object response) {
                // Any ApiResponse counts as success and applies setGood.
                if (response instanceof ApiResponse) {
                    setGood();
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // A cancelled like request sets the icon back to unselected.
                goodIcon.setSelected(false);
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                // The icon is deselected before the status is handled. For KEY_DUPLICATED_GOOD_NODATE and KEY_NO_GOOD_DONATE, setGood or
                // setGoodCancel then set the final liked or unliked state.
                goodIcon.setSelected(false);
                super.onErrorWithMessage(statusCode, statusMessage);
                // PENALTY_WARN_PERMANENT and PENALTY_WARN_PERIOD open the penalty dialog. Other non-zero codes are logged through
                // NeloLog with the code. Every unmatched code, zero included, goes to
                // isStatusMessageError.
                switch (statusCode) {
                    case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
                    case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                        userPenaltyDialog(statusCode, statusMessage);
                        break;
                    case ErrorCodeConstants.KEY_DUPLICATED_GOOD_NODATE:
                        setGood();
                        break;
                    case ErrorCodeConstants.KEY_NO_GOOD_DONATE:
                        setGoodCancel();
                        break;
                    default:
                        if (statusCode != ErrorCodeConstants.KEY_NO_ERROR) {
                            WriteException writeException = new WriteException("answer good fail. statusCode :" + statusCode);
                            NeloLog.error(writeException, statusCode + "", writeException.getMessage());
                        }
                        isStatusMessageError(statusCode, statusMessage);
                        break;
                }
            }
        });
    }

    private void requestAnswerGoodCancel(final ImageView goodIcon, long aid) {
        // The current user is removed from the avatar strip before the cancel request is sent.
        syncGoodData(false);

        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("aid", aid);

        QuestionEndApi.requestAnswerGoodCancel(this, params, new LineqCommonHttpListener(this) {

            @Override
            public void onSuccessOfStatusCode(Object response) {
                if (response instanceof ApiResponse) {
                    // Any ApiResponse counts as success and applies setGoodCancel.
                    setGoodCancel();
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // A cancelled unlike request sets the icon back to selected.
                goodIcon.setSelected(true);
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                // Here the icon is not reset before the status is handled. For KEY_DUPLICATED_GOOD_NODATE and KEY_NO_GOOD_DONATE, the
                // liked or unliked state is applied directly.
                super.onErrorWithMessage(statusCode, statusMessage);
                switch (statusCode) {
                    case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
                    case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                        userPenaltyDialog(statusCode, statusMessage);
                        break;
                    case ErrorCodeConstants.KEY_DUPLICATED_GOOD_NODATE:
                        setGood();
                        break;
                    case ErrorCodeConstants.KEY_NO_GOOD_DONATE:
                        setGoodCancel();
                        break;
                    default:
                        if (statusCode != ErrorCodeConstants.KEY_NO_ERROR) {
                            WriteException writeException = new WriteException("answer good cancel fail. statusCode :" + statusCode);
                            NeloLog.error(writeException, statusCode + "", writeException.getMessage());
                        }
                        isStatusMessageError(statusCode, statusMessage);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case PostDetailConstants.REQUEST_MODIFY_ANSWER:
                    // A successful result sets this screen's own result to RESULT_CODE_REFRESH and reloads the
                    // answer.
                    if (resultCode == Activity.RESULT_OK) {
                        setResult(LineqConstants.RESULT_CODE_REFRESH);
                        requestAnswerDetail();
                    }
                    break;
                case PostDetailConstants.REQUEST_CODE_QUESTION_REPORT:
                case PostDetailConstants.REQUEST_CODE_ANSWER_REPORT:
                    // RESULT_CODE_DUPLICATE_REPORT shows the duplicate-report popup. Any other non-cancelled
                    // result shows the report-complete popup.
                    if (resultCode == LineqConstants.RESULT_CODE_DUPLICATE_REPORT) {
                        showCustomPopup(CustomPopupConstants.DUPLICATE_REPORT, null);
                    } else {
                        showCustomPopup(CustomPopupConstants.REPORT_COMPLETE, null);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the answer's id, like count and liked state under RESULT_CODE_COUNT_SYNC_HAS_DATA so the
        // opening screen can sync its counts. Nothing is returned when the answer never loaded.
        if (responseData != null && responseData.getAnswer() != null) {
            Intent intent = new Intent();
            CountSyncDto resultData = new CountSyncDto();
            resultData.setAid(responseData.getAnswer().getAid());
            resultData.setAnswerGoodCount(responseData.getAnswer().getGoodCnt());
            resultData.setDonateGood(responseData.getAnswer().isDonateGood());
            intent.putExtra("count_sync", resultData);
            setResult(LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA, intent);
        }
        finish();
        super.onBackPressed();
    }

    /**
     * Closes any popup still open, then shows the new one and keeps it in customDialog.
     */
    private void showCustomPopup(CustomPopupConstants type, View.OnClickListener positiveListener) {
        dismissPostDetailPopup();
        CustomPopup.Builder popup = new CustomPopup.Builder(this, type, positiveListener);
        customDialog = popup.create();
        customDialog.show();
    }

    private void dismissPostDetailPopup() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    /**
     * syncGood
     * 
     * @param isGoodClick
     */
    private void syncGoodData(boolean isGoodClick) {
        // Redraws the liker strip locally: adds your profile when isGoodClick is true, or removes
        // your entries when it is false.
        QuestionAnswerDto answerData = responseData.getAnswer();
        ProfileDto myProfile = responseData.getMyProfile();

        // Nothing changes when the response has no liker-list object or no profile for the current
        // user.
        if (Validator.isEmpty(answerData.getAnswerGoodUserList()) || Validator.isEmpty(myProfile)) {
            return;
        }

        ArrayList<ProfileDto> goodUserList = new ArrayList<ProfileDto>();
        // The existing list object is changed in place when present; otherwise a new empty list is
        // used.
        if (Validator.isNotEmpty(answerData.getAnswerGoodUserList()) && Validator.isNotEmpty(answerData.getAnswerGoodUserList().getList())) {
            goodUserList = answerData.getAnswerGoodUserList().getList();
        }

        // When you asked the question, your profile takes the question's anonymity, is flagged as
        // questioner and goes in at index 0. Otherwise it goes after a leading questioner:
        // [questioner, A] becomes [questioner, you, A].
        if (isGoodClick) {
            int addedPosition = 0;
            if (responseData.getQuestion().getProfile().isMine()) {
                myProfile.setNicknameBlind(responseData.getQuestion().getProfile().isNicknameBlind());
                myProfile.setQuestioner(true);
            } else {
                if (goodUserList.size() > 0 && goodUserList.get(0).isQuestioner()) {
                    addedPosition = 1;
                }
            }
            goodUserList.add(addedPosition, myProfile);
        } else {
            // Removes entries that are the questioner (when you asked the question) or that have
            // your user number.
            for (int index = 0; index < goodUserList.size(); index++) {
                if (goodUserList.get(index).isQuestioner() && responseData.getQuestion().getProfile().isMine()) {
                    goodUserList.remove(index);
                } else if (goodUserList.get(index).getUserno() == responseData.getMyProfile().getUserno()) {
                    goodUserList.remove(index);
                }
            }
        }

        // The list is stored back on the answer, and the strip is redrawn with
        // setAnswerGoodUserList.
        answerData.getAnswerGoodUserList().setList(goodUserList);
        setAnswerGoodUserList(answerData);
    }

    /**
     * Used by the answer context menu. A refresh marks this screen's result as RESULT_CODE_REFRESH
     * and closes it.
     */
    private PostDetailContextMenuHelper.OnRefreshListener refreshListener = new PostDetailContextMenuHelper.OnRefreshListener() {
        @Override
        public void refresh() {
            setResult(LineqConstants.RESULT_CODE_REFRESH);
            finish();
        }
    };
}
