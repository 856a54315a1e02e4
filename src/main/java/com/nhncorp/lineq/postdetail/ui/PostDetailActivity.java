/*
 * Shows one question with its answers, lets the viewer post an answer with at most one kind of
 * attachment, and keeps local state in step with like, select and blind actions. onCreate reads
 * the question and group ids from the intent or a VIEW link, builds the views, and calls
 * requestQuestionDetail. That request's success callback fills questionInfo, the header, the
 * related-question footer and the answer list; refreshes, answer selection and posted answers all
 * go back through the same request. Sending runs requestContentsCheck first. For photos or video
 * it then uploads the files, and the transfer listener counts finished jobs before posting; any
 * other answer goes straight to checkIsFirstTimeAnswer and requestAnswerInsert. Attachment state
 * is shared through currentAttachType, mediaAttachItem, selectedPhotoMap and obsUploadData, and
 * onActivityResult fills it from the sticker, camera, gallery and map screens.
 */
package com.nhncorp.lineq.postdetail.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineQConfig;
import com.nhncorp.lineq.LineqAdTypeEnum;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.SplashActivity;
import com.nhncorp.lineq.ama.detail.AmaDetailActivity;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.BaseApi;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.QuestionEndApi;
import com.nhncorp.lineq.api.UserBlockApi;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.common.ContentsCheckDto;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.detail.DetailDto;
import com.nhncorp.lineq.api.dto.detail.DetailObsUploadDto;
import com.nhncorp.lineq.api.dto.detail.QuestionAnswerDto;
import com.nhncorp.lineq.api.dto.detail.QuestionAnswerDto.AnswerType;
import com.nhncorp.lineq.api.dto.detail.QuestionAnswerGoodUserDto;
import com.nhncorp.lineq.api.dto.detail.QuestionDetailDto;
import com.nhncorp.lineq.api.dto.detail.RelatedQuestionListDto;
import com.nhncorp.lineq.api.dto.detail.TagItemDto;
import com.nhncorp.lineq.api.dto.ranking.RankerContentsDto;
import com.nhncorp.lineq.api.dto.transfer.ObsUploadDto;
import com.nhncorp.lineq.api.dto.viewer.PhotoDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.common.dialog.CampaignPopupManager;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.common.dialog.FileUploadPopup;
import com.nhncorp.lineq.common.dialog.ImageCopyrightPopupManager;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.exception.WriteException;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.my.data.MyConstants;
import com.nhncorp.lineq.my.popup.SimpleProfilePopupManager;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.nstat.LOLManager;
import com.nhncorp.lineq.pickup.PickupActivity;
import com.nhncorp.lineq.post.QuestionActivity;
import com.nhncorp.lineq.post.attachmedia.AttachItem;
import com.nhncorp.lineq.post.attachmedia.AttachItemAdapter;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.post.attachmedia.StickerActivity;
import com.nhncorp.lineq.post.attachmedia.fragment.AttachMediaConstants;
import com.nhncorp.lineq.post.attachmedia.gallery.GalleryActivity;
import com.nhncorp.lineq.post.attachmedia.gallery.ParcelableMediaItemDto;
import com.nhncorp.lineq.post.map.AttachLocationActivity;
import com.nhncorp.lineq.post.map.MapDto;
import com.nhncorp.lineq.postdetail.answerdetail.AnswerDetailActivity;
import com.nhncorp.lineq.postdetail.data.PickupInfo;
import com.nhncorp.lineq.postdetail.data.PostDetailConstants;
import com.nhncorp.lineq.postdetail.data.QuestionInfo;
import com.nhncorp.lineq.postdetail.ui.AnswerListAdapter.OnAdoptClickListener;
import com.nhncorp.lineq.postdetail.ui.AnswerListAdapter.OnAnswerContextMenuClickListener;
import com.nhncorp.lineq.postdetail.ui.AnswerListAdapter.OnAnswerShareClickListener;
import com.nhncorp.lineq.postdetail.ui.AnswerListAdapter.OnBlindClickListener;
import com.nhncorp.lineq.postdetail.ui.AnswerListAdapter.OnGoodButtonClickListener;
import com.nhncorp.lineq.postdetail.ui.AnswerListAdapter.OnImageClickListener;
import com.nhncorp.lineq.postdetail.ui.AnswerListAdapter.OnNicknameClickListener;
import com.nhncorp.lineq.postdetail.ui.AnswerListAdapter.OnPostMoreQuestionClickListener;
import com.nhncorp.lineq.postdetail.ui.AnswerListAdapter.OnUserProfileClickListener;
import com.nhncorp.lineq.postdetail.ui.AnswerListAdapter.OnVideoClickListener;
import com.nhncorp.lineq.postdetail.ui.AnswerListAdapter.OnViewMoreClickListener;
import com.nhncorp.lineq.sharedpreferences.EventSp;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.sharedpreferences.PostDetailSP;
import com.nhncorp.lineq.sharedpreferences.QuestionSP;
import com.nhncorp.lineq.sharedpreferences.TutorialSp;
import com.nhncorp.lineq.sns.share.ShareManager;
import com.nhncorp.lineq.sticker.StickerFetcher;
import com.nhncorp.lineq.transfer.ObsUploadRun;
import com.nhncorp.lineq.transfer.TransferConstants;
import com.nhncorp.lineq.tutorial.TutorialType;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.AnimUtils;
import com.nhncorp.lineq.util.AppIndexingManager;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.ContentsCheckUtils;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.FileUtils;
import com.nhncorp.lineq.util.HeapMemoryUtils;
import com.nhncorp.lineq.util.ImageUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.MediaUtils;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.PermissionUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.nhncorp.lineq.view.CheckableRelativeLayout;
import com.nhncorp.lineq.view.HorizontalListView;
import com.nhncorp.lineq.view.listview.ListViewTouchListener;
import com.nhncorp.lineq.view.listview.PullToRefreshBase;
import com.nhncorp.lineq.view.listview.PullToRefreshView;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.transfer.FileTransferManager;
import com.galredor.android.base.transfer.FileTransferService;
import com.galredor.android.base.util.ActivityUtils;
import com.galredor.android.base.util.MimeUtils;
import com.galredor.android.base.util.ScreenUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;

@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class PostDetailActivity extends LineqBaseActivity implements OnClickListener, TextWatcher {

    private static final String SALLY_PICKUP_IMAGE = "[img name = q_img_sally_pickup/] ";

    /**
     * Static, so its value outlives this activity instance for as long as the process runs:
     * attachVideo shows the video time-limit dialog before the first capture only, then sets this
     * to false for every later instance as well.
     */
    private static boolean isFirstTakeVideo = true;

    /**
     * Created in onStart for the detail link and ended in onStop; startView runs only from
     * startAppIndexing, after a question with contents has loaded.
     */
    private AppIndexingManager appIndexingManager;

    /**
     * Passed to the footer pager adapter and stored as the view-more button's tag. HOT and RECENT
     * switch which footer tab label is selected and which scheme URL onRelatedViewmore opens;
     * RELATED opens the AMA related-question scheme URL and leaves both tab labels as they were.
     */
    public enum RelatedQuestionType {
        HOT, RECENT, RELATED
    }

    private View headerView;
    private View footerView;
    private PostDetailContextMenuHelper contextMenuHelper;

    private PullToRefreshView pullToRefreshView;
    private PullToRefreshView.InternalListView listView;
    private AnswerListAdapter answerListAdapter;
    private PostDetailHeaderManager headerViewManager;
    private RelativeLayout footerRelatedLayout;
    private TextView footerHotLayout;
    private TextView footerRecentLayout;
    private TextView footerManagerQuestionLayout;
    private LinearLayout footerCommonQuestionLayout;

    private RadioGroup radioGroup;
    /**
     * Question id sent with every request and used for the count sync result; it stays 0 when the
     * intent is missing.
     */
    private long qid;
    /**
     * Group id from the intent or a link; it is added to the detail request and to
     * related-question intents only when it is greater than 0.
     */
    private int qGroupId;
    /**
     * -1 stands for no source user; requestAnswerInsert adds the fromUserno parameter only when
     * this is 0 or more.
     */
    private int fromUserno = -1;

    private RankerContentsDto profileData;
    /**
     * Answers as returned by the server. View more prepends older pages to the front of this list,
     * and setAnswerListData copies it into answerData on every rebuild.
     */
    private List<QuestionAnswerDto> answerContentsList;
    /**
     * The adapter's list: an optional AnswerType.MORE row at index 0, followed by
     * answerContentsList. Answer share and context-menu clicks use the view tag as an index into
     * this list, so the MORE row shifts every answer by one while more pages remain.
     */
    private List<QuestionAnswerDto> answerData = new ArrayList<QuestionAnswerDto>();
    private QuestionInfo questionInfo;
    /**
     * The four related lists are assigned only while still null, so after the first successful
     * load every refresh keeps the footer lists from that first response.
     */
    private List<RelatedQuestionListDto> hotQuestionList;
    private List<RelatedQuestionListDto> recentQuestionList;
    private List<RelatedQuestionListDto> relatedQuestionList;
    private List<RelatedQuestionListDto> amaRelatedQuestionList;


    /**
     * Read once in onCreate from EventSp for QUESTION_END_02; setFooterAdView loads the footer
     * banner only when this is true.
     */
    private boolean isFooterAdVisible;

    private AdView mAdView;

    /**
     * Nickname-blind flag of the question. It stops the author's profile popup in onClick and is
     * sent as nicknameBlindYn when the viewer answers their own question.
     */
    private boolean isBlindNickname;

    /**
     * Set with isMyAma in initAmaData; when isMyAma is true and the viewer does not own the
     * question, the answer's nicknameBlindYn comes from this flag instead of the anonymous toggle.
     */
    private boolean isMyAmaBlindNickname;
    /**
     * True when the loaded question's profile belongs to the viewer; it picks the hint and send
     * label, skips the tutorial, enables answer selection on unsolved questions and hides the
     * anonymous toggle.
     */
    private boolean isMyQuestion;
    private boolean isMyAma;

    /**
     * OBS upload results for the current answer, one per accepted file, kept sorted with
     * uploadDataComparator; requestAnswerInsert sends one obsOid and obsHash pair per entry, and
     * resetObsData empties it.
     */
    private ArrayList<DetailObsUploadDto> obsUploadData = new ArrayList<DetailObsUploadDto>();

    private ViewPager footerPager;
    /**
     * True only for the owner of an unsolved question, which lets the adapter offer answer
     * selection. A reload never sets it back to false; setSelectData does that before reloading.
     */
    boolean canAnswerSelected = false;
    /**
     * Aid of the first entry in answerContentsList, refreshed whenever more pages remain;
     * requestQuestionDetailMore sends it as the aid parameter for the next page.
     */
    private long lastAid;

    /**
     * hasNext flag from the last detail or view-more response; it decides whether
     * setAnswerListData puts the MORE row in front.
     */
    boolean hasMore = false;

    /**
     * True while a view-more request is in flight; viewMoreClickListener ignores taps until one of
     * that request's callbacks sets it back to false.
     */
    boolean requestViewMore = false;

    private TextView sendButtonText;
    private EditText inputEditText;
    private RelativeLayout blindLayout;
    private RelativeLayout blindButton;
    private TextView blindText;

    private RelativeLayout attchLayout;
    private RelativeLayout stickerAttachLayout;
    private ImageView stickerAttachImg;
    private RelativeLayout videoAttachLayout;
    private ImageView videoAttachImage;
    private LinearLayout mapAttachLayout;
    private HorizontalListView photoAttachListView;

    private CheckableRelativeLayout anonymousLayout;
    /**
     * Location chosen on the map screen; sent with the answer when currentAttachType is MAP, and
     * set to null when removed or posted.
     */
    private MapDto mapAttachItem;

    /**
     * Photo or video items waiting to be uploaded, in upload order; its size is the batch size
     * that onDone, the progress popup and isOverAttachItem compare against.
     */
    private List<AttachItem> mediaAttachItem;


    /**
     * Resource name of the chosen sticker, sent as the stickerId parameter.
     */
    private String attachStickerName;
    /**
     * Kind of attachment currently in the answer box. The attach entry points refuse a kind other
     * than this one unless it is NONE, and each removal or successful post resets it to NONE, so
     * an answer carries at most one kind.
     */
    private AttachType currentAttachType = AttachType.NONE;
    private SimpleProfilePopupManager popupManager;
    private LinearLayout footerPagerViewmoreButton;
    private boolean isAmaQuestion;

    /**
     * Set when a VIEW link carries a non-blank groupId; together with qGroupId above 0 it makes
     * Back go to the pickup screen or just close.
     */
    private boolean isQMinSchemeUrl = false;

    /**
     * Photos chosen so far, keyed by media id in insertion order. It is passed to the gallery as
     * JSON, replaced by the map the gallery returns, and its size sets the photo strip width.
     */
    private LinkedHashMap<Long, ParcelableMediaItemDto> selectedPhotoMap;

    /**
     * True from the start of an upload batch until the last job is done or the batch is reset or
     * cancelled. onSuccess treats a result arriving while this is false as a failure, and onDone
     * counts jobs only while it is true.
     */
    private boolean uploadStart = false;
    /**
     * True when more than one file is queued; it sends progress callbacks to setUploadMultiFiles
     * instead of setUploadSingleFile.
     */
    private boolean uploadMultiImage = false;
    private FileUploadPopup.Builder uploadPopup;
    private FileUploadPopup uploadPopupDialog;

    /**
     * Files counted as complete by progress callbacks; used only for the popup's percentage and
     * count text.
     */
    private int uploadSuccessSize;
    /**
     * Jobs reported done by onDone; when it reaches mediaAttachItem.size() the answer is posted.
     */
    private int obsUploadCount;
    private Dialog fileUploadFailDialog;

    /**
     * Set when a VIEW link has from=timeline; Back then asks whether to go home or close instead
     * of taking the usual exit.
     */
    private boolean isComingFromTimeLine = false;

    private TextView mapAttachLocationText;
    private AttachItemAdapter attachPhotoAdapter;
    /**
     * Extra from the caller that is passed to AnswerListAdapter; setAnswerListAdapter turns it off
     * unless the viewer owns a non-AMA question.
     */
    private boolean doMorePosting = false;

    /**
     * Cleared on every handler-driven refresh, before the question is reloaded.
     */
    private ArrayList<AnswerType> answerTypeList = new ArrayList<AnswerType>();

    private Dialog postDetailDialog;

    /**
     * Reloads the question whatever the message is, on the thread that built the activity. The
     * context menu helper, pull-to-refresh (with a delay), edit results and answer-detail refresh
     * results all post here instead of calling requestQuestionDetail directly.
     */
    private Handler refreshHandelr = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            answerTypeList.clear();

            requestQuestionDetail(qid, false);
        }
    };

    /**
     * Given to the context menu helper so its actions reload the question through refreshHandelr.
     */
    private PostDetailContextMenuHelper.OnRefreshListener refreshListener = new PostDetailContextMenuHelper.OnRefreshListener() {

        @Override
        public void refresh() {
            refreshHandelr.sendEmptyMessage(0);
        }
    };
    private View stickerNewImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.post_detail_activity);

        // When the link check reports an invalid user, setup stops here: no helpers or views are
        // wired and no request is sent.
        if (isInvalidUserDialogFromUrlScheme(true, "TARGET_NO")) {
            return;
        }

        contextMenuHelper = new PostDetailContextMenuHelper(this);
        contextMenuHelper.setOnRefreshListener(refreshListener);

        // The preference wrappers are constructed before any of their static accessors is used in
        // the steps below.
        new QuestionSP(this);
        new PostDetailSP(this);
        new EventSp(this);

        isFooterAdVisible = EventSp.isAdVisible(LineqAdTypeEnum.QUESTION_END_02);

        // Order matters: initDatas sets qid and qGroupId for the request, and initListView must
        // run before initHeaderAndFooter, which adds the header view to listView.
        initDatas();
        initViews();
        initListView();
        initAttchViews();
        initHeaderAndFooter();

        // The progress dialog stays up until the detail request's success or cancel callback hides
        // it.
        showProgressDialog(false);

        // Read from the intent that started this screen; when true, the low-memory relaunch below
        // is skipped and the question loads in place.
        boolean isPostDetailReStart = getIntent().getBooleanExtra("release_task_stack", false);

        // When heap memory is short, the screen relaunches itself through ActivityStarter with the
        // same qid, doMorePosting and fromUserno, and this instance finishes without loading
        // anything.
        if (HeapMemoryUtils.notEnoughHeapMemory() && !isPostDetailReStart) {

            ActivityStarter.startPostDetail(this, qid, doMorePosting, fromUserno);
            finish();
        } else {
            requestQuestionDetail(qid, false);

            // Runs once per creation; the menu guide popup may appear while the detail request is
            // still pending.
            checkMenuGuidePopup();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Created again on every start, since onStop ends the view of the previous one.
        appIndexingManager = AppIndexingManager.newInstance(this, "lineq://detail");
    }

    @Override
    protected void onStop() {
        super.onStop();
        appIndexingManager.endView();
    }

    /**
     * Needs questionInfo with a non-null question; it is called only from the detail success path
     * after the question's contents were found non-empty. The question text is the title, q
     * carries the qid, and the share URL is passed alongside.
     */
    private void startAppIndexing() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("q", String.valueOf(qid));
        appIndexingManager.startView(questionInfo.getQuestion().getContents(), params, questionInfo.getQuestion().getShareUrl());
    }

    @Override
    protected void onResume() {

        // The sticker badge is re-read on each resume, and both the footer and the header ad views
        // are resumed when they exist; the header ad lives in PostDetailHeaderManager.
        setStickerNewImageVisibility();
        if (Validator.isNotEmpty(mAdView)) {
            mAdView.resume();
        }

        if (Validator.isNotEmpty(headerViewManager) && Validator.isNotEmpty(headerViewManager.getAdView())) {
            headerViewManager.getAdView().resume();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {

        // Popups are closed before the activity leaves the foreground, together with pausing both
        // ad views.
        dismissUploadPopup();
        dismissPostDetailPopup();
        dismissFileUploadFailPopup();

        if (Validator.isNotEmpty(mAdView)) {
            mAdView.pause();
        }

        if (Validator.isNotEmpty(headerViewManager) && Validator.isNotEmpty(headerViewManager.getAdView())) {
            headerViewManager.getAdView().pause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Both ad views are destroyed and the listener is removed from the shared
        // FileTransferManager, so upload callbacks no longer reach this activity.
        if (Validator.isNotEmpty(mAdView)) {
            mAdView.destroy();
        }

        if (Validator.isNotEmpty(headerViewManager) && Validator.isNotEmpty(headerViewManager.getAdView())) {
            headerViewManager.getAdView().destroy();
        }

        FileTransferManager.getInstance(getApplicationContext()).removeListener();

        super.onDestroy();
    }

    /**
     * Fills qid, qGroupId, doMorePosting and fromUserno. A VIEW link supplies q, from, refId and
     * groupId as query parameters; any other intent supplies qid and groupId extras.
     */
    private void initDatas() {
        if (getIntent() == null) {
            qid = 0;
        } else {

            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    String qidParam = uri.getQueryParameter("q");
                    // A missing or non-numeric q leaves qid at 0.
                    try {
                        qid = Long.parseLong(qidParam);
                    } catch (NumberFormatException e) {
                        qid = 0;
                    }
                    String timeLineParam = uri.getQueryParameter("from");

                    isComingFromTimeLine = ("timeline".equals(timeLineParam)) ? true : false;

                    // The link's refId is passed to PostDetailSP as read, possibly null; the
                    // token-error path and requestAnswerInsert read it back.
                    PostDetailSP.setReferenceId(uri.getQueryParameter("refId"));

                    String groupId = uri.getQueryParameter("groupId");

                    // A non-blank groupId sets qGroupId and marks the link as grouped, which
                    // changes what Back does.
                    if (StringUtils.isNotBlank(groupId)) {
                        qGroupId = Integer.parseInt(groupId);
                        isQMinSchemeUrl = true;
                    }
                }

                // Only link intents can trigger the app review popup, and only when the
                // showAppReviewPopup extra is present.
                if (getIntent().hasExtra("showAppReviewPopup")) {
                    CampaignPopupManager.newInstance(this).checkAppReviewPopup();
                }

            } else {
                // Non-link intents default both ids to 0 when the extras are absent.
                qid = getIntent().getLongExtra("qid", 0);
                qGroupId = getIntent().getIntExtra("groupId", 0);
            }

            // Read for both link and non-link intents.
            doMorePosting = getIntent().getBooleanExtra("do_more_posting", false);

            fromUserno = getIntent().getIntExtra("from_user_no", -1);

            // Test builds show the parsed values in a long toast.
            if (LineQConfig.isTestMode()) {
                Toast.makeText(this, "qid : " + qid + " ,fromUserno : " + fromUserno + ", refId : " + PostDetailSP.getReferenceId() + ", doMorePosting : "
                        + Boolean.toString(doMorePosting), Toast.LENGTH_LONG).show();
            }

            // Screen statistics call with the question id as its label.
            ACEManager.callSiteNaneAndEventName(ACEManager.NdsScreenName.NDS_SN_QUESTION, ACEManager.NdsEventName.NDS_EN_QUESTION_END, Long.toString(qid));
        }

    }

    /**
     * Wires the title, the answer box and its send button, the blind overlay and the two top
     * buttons to this activity's click handler.
     */
    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(getResources().getString(R.string.post_detail_title));

        inputEditText = (EditText) findViewById(R.id.input_edit_text);
        // On ACTION_DOWN, when isLoginPopup returns true the touch is consumed so the field does
        // not take focus; otherwise the case falls through to default and returns false, and the
        // EditText handles the touch normally.
        inputEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (isLoginPopup()) {
                            return true;
                        }
                    default:
                        return false;
                }
            }
        });
        // This activity is the TextWatcher; its callbacks enable the send button, cap the length,
        // and show or hide the anonymous toggle.
        inputEditText.addTextChangedListener(this);
        anonymousLayout = (CheckableRelativeLayout) findViewById(R.id.anonymous_answer_layout);
        anonymousLayout.setOnClickListener(this);
        sendButtonText = (TextView) findViewById(R.id.send_button_text);
        sendButtonText.setOnClickListener(this);

        // Disabled until a text change leaves at least one character.
        sendButtonText.setEnabled(false);

        blindLayout = (RelativeLayout) findViewById(R.id.question_blind_layout);
        blindText = (TextView) findViewById(R.id.blind_text);
        blindButton = (RelativeLayout) findViewById(R.id.release_blind);
        blindButton.setOnClickListener(this);


        ImageView homeButton = (ImageView) findViewById(R.id.top_home_button);
        homeButton.setOnClickListener(this);

        findViewById(R.id.top_outlink_button).setOnClickListener(this);

    }

    /**
     * Sets up the pull-to-refresh answer list: only pulling down refreshes, and rows moved to the
     * scrap heap drop their images.
     */
    private void initListView() {
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.detail_answer_list);
        listView = (PullToRefreshView.InternalListView) pullToRefreshView.getRefreshableView();
        listView.setDividerHeight(0);

        pullToRefreshView.setLineVisibility(false);

        ListViewTouchListener swipeListViewTouchListener = listView.getListViewTouchListener();
        // A throwaway RelativeLayout is given to the touch listener as its order tab view; it is
        // not added to any layout here.
        RelativeLayout orderLayout = new RelativeLayout(this);
        swipeListViewTouchListener.setOrderTabView(orderLayout);
        swipeListViewTouchListener.setListView(pullToRefreshView);

        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down waits SALLY_REFRESH_DELAY before reloading through the handler;
                // pull-up does nothing.
                refreshHandelr.sendEmptyMessageDelayed(0, LineqConstants.SALLY_REFRESH_DELAY);
            }

            @Override
            public void onPullUpToRefresh() {
            }
        });

        // When a row is recycled, its attach image, video and map image views have their drawables
        // cleared, so a recycled row holds no image from its previous answer.
        listView.setRecyclerListener(new AbsListView.RecyclerListener() {

            @Override
            public void onMovedToScrapHeap(View view) {
                if (view == null || !(view.getTag() instanceof AnswerContentsViewHolder)) {
                    return;
                }

                AnswerContentsViewHolder holder = (AnswerContentsViewHolder) view.getTag();

                if (holder.getAttachImageView() != null) {
                    holder.getAttachImageView().setImageDrawable(null);
                }

                if (holder.getAttachVideoView() != null) {
                    holder.getAttachVideoView().setImageDrawable(null);
                }

                if (holder.getAttachMapImageView() != null) {
                    holder.getAttachMapImageView().setImageDrawable(null);
                }

                if (holder.getAttachImageGridView() != null) {
                    // An image grid inside a row gets its own recycler listener that clears each
                    // cell's image, and then the grid's views and adapter are dropped, so the next
                    // bind starts with an empty grid.
                    holder.getAttachImageGridView().setRecyclerListener(new AbsListView.RecyclerListener() {

                        @Override
                        public void onMovedToScrapHeap(View view) {
                            if (view == null || !(view.getTag() instanceof AnswerImageListAdapter.PostDetailAnswerImageViewHolder)) {
                                return;
                            }

                            AnswerImageListAdapter.PostDetailAnswerImageViewHolder holder = (AnswerImageListAdapter.PostDetailAnswerImageViewHolder) view.getTag();

                            if (holder.getAttachImageView() != null) {
                                holder.getAttachImageView().setImageDrawable(null);
                            }
                        }

                    });

                    holder.getAttachImageGridView().removeAllViewsInLayout();
                    holder.getAttachImageGridView().setAdapter(null);
                }
            }
        });
    }

    /**
     * Looks up the answer-box attachment previews and the attach menu, and routes their taps to
     * onClick.
     */
    private void initAttchViews() {
        stickerAttachLayout = (RelativeLayout) findViewById(R.id.asnwer_attach_sticker_layout);
        stickerAttachImg = (ImageView) findViewById(R.id.attach_sticker);
        ImageView stickerAttachCancel = (ImageView) findViewById(R.id.attach_sticker_cancel);
        stickerAttachCancel.setOnClickListener(this);

        photoAttachListView = (HorizontalListView) findViewById(R.id.asnwer_attach_photo_layout);

        videoAttachLayout = (RelativeLayout) findViewById(R.id.asnwer_attach_video_layout);
        videoAttachImage = (ImageView) findViewById(R.id.answer_attach_video_image);
        ImageView videoAttachCancel = (ImageView) findViewById(R.id.answer_attach_video_cancel);
        videoAttachCancel.setOnClickListener(this);

        mapAttachLayout = (LinearLayout) findViewById(R.id.asnwer_attach_map_layout);

        mapAttachLocationText = (TextView) findViewById(R.id.answer_attach_map_location_text);
        mapAttachLocationText.setOnClickListener(this);
        ImageView mapAttachCancel = (ImageView) findViewById(R.id.answer_attach_map_delete_button);
        mapAttachCancel.setOnClickListener(this);

        ImageView menuButton = (ImageView) findViewById(R.id.qend_menu_button);

        // The attach menu panel; a tap on the panel itself closes it, and each entry in it starts
        // one attach flow.
        attchLayout = (RelativeLayout) findViewById(R.id.edit_attach_layout);

        RelativeLayout stickerLayout = (RelativeLayout) findViewById(R.id.attach_sticker_layout);

        stickerNewImage = findViewById(R.id.menu01_sticker_new_img);

        RelativeLayout picLayout = (RelativeLayout) findViewById(R.id.attach_pic_layout);
        RelativeLayout galleryLayout = (RelativeLayout) findViewById(R.id.attach_gallery_layout);
        RelativeLayout videoLayout = (RelativeLayout) findViewById(R.id.attach_video_layout);
        RelativeLayout videoGalleryLayout = (RelativeLayout) findViewById(R.id.attach_video_gallery_layout);
        RelativeLayout mapLayout = (RelativeLayout) findViewById(R.id.attach_map_layout);

        menuButton.setOnClickListener(this);

        attchLayout.setOnClickListener(this);
        stickerLayout.setOnClickListener(this);
        picLayout.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        videoGalleryLayout.setOnClickListener(this);
        mapLayout.setOnClickListener(this);
    }

    /**
     * Builds the header view, managed by PostDetailHeaderManager with this activity's answer
     * listeners, and inflates the footer view, which initFooter adds to the list later.
     */
    private void initHeaderAndFooter() {
        headerView = LayoutInflater.from(this).inflate(R.layout.post_detail_list_header, null);
        headerViewManager = new PostDetailHeaderManager(this, headerView);
        headerViewManager.setGoodUserListListener(goodUserListClickListener);
        headerViewManager.setGoodClickListener(goodListener);
        headerViewManager.setOnBlindClickListener(blindClickListener);
        headerViewManager.setImageClickListener(answerImageClickListener);
        headerViewManager.setVideoClickListener(answerVideoClickListener);
        headerViewManager.setOnNicknameClickListener(nicknameClickListener);
        headerViewManager.setOnAnswerShareClickListener(headerAnswerShareClickListener);
        headerViewManager.setOnContextMenuClickListener(headerAnswerContextMenuClickListener);
        headerViewManager.setUserProfileClickListener(userProfileClickListener);
        // Added as a non-selectable header with no data object, before any adapter is set.
        listView.addHeaderView(headerView, null, false);

        footerView = LayoutInflater.from(this).inflate(R.layout.post_detail_list_footer, null);

        // Setting any click listener, null included, makes an Android view clickable, so taps on
        // empty footer areas stop at the footer.
        footerView.setOnClickListener(null);
        footerRelatedLayout = (RelativeLayout) footerView.findViewById(R.id.footer_title_layout);
    }

    /**
     * Loads the footer banner with the question's share URL as its content URL, only above Froyo
     * and when the event flag allows; otherwise the ad view is hidden. It runs on each successful
     * load that has a question, so each refresh issues a new ad request.
     */
    private void setFooterAdView(String shareUrl) {
        mAdView = (AdView) footerView.findViewById(R.id.ad_view);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && isFooterAdVisible) {

            mAdView.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder().setContentUrl(shareUrl).build();

            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the sticker new badge according to QuestionSP; the wrapper is constructed with the
     * application context before the static read.
     */
    private void setStickerNewImageVisibility() {
        if (stickerNewImage != null) {

            new QuestionSP(getApplicationContext());

            if (QuestionSP.isShowStickerNewBadge()) {
                stickerNewImage.setVisibility(View.VISIBLE);
            } else {
                stickerNewImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the question, its answers and its related lists. On success it rebuilds
     * questionInfo, the header, the footer and the answer list; showLastItem scrolls to the last
     * row afterward, as used after posting an answer. The retry dialog repeats the call without
     * that scroll.
     */
    private void requestQuestionDetail(final long qid, final boolean showLastItem) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("qid", qid);

        if (qGroupId > 0) {
            params.put("groupId", qGroupId);
        }

        DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgressDialog(false);
                requestQuestionDetail(qid, false);
            }
        };

        QuestionEndApi.requestQuestionEnd(this, params, new LineqCommonHttpListener(this, retryListener, true) {

            @Override
            public void onSuccessOfStatusCode(Object response) {
                // The pull-to-refresh header is reset first, whatever type the response has.
                pullToRefreshView.resetHeaderLoading();

                if (response instanceof DetailDto) {
                    LOLManager.getInstance(getApplicationContext()).call(PostDetailActivity.this, (ApiResponse) response);

                    // Each success replaces questionInfo wholesale; the header, footer, like and
                    // blind updates all read from it.
                    questionInfo = new QuestionInfo(((DetailDto) response).getReturnValue());

                    if (Validator.isNotEmpty(contextMenuHelper) && Validator.isNotEmpty(questionInfo.getQuestion()) && Validator.isNotEmpty(questionInfo)) {
                        contextMenuHelper.setData(questionInfo.getQuestion(), false);
                    }

                    QuestionDetailDto questionData = questionInfo.getQuestion();
                    if (questionData != null) {
                        setFooterAdView(questionData.getShareUrl());
                    }
                    // A missing question or empty contents shows the blind overlay with the
                    // deleted-question text and no release button. Header and footer are not
                    // rebuilt in that case, and the answer list below is refreshed from the
                    // previous answerContentsList.
                    if (questionData == null || StringUtils.isEmpty(questionData.getContents())) {
                        blindLayout.setVisibility(View.VISIBLE);
                        blindText.setText(getResources().getString(R.string.delete_question));
                        blindButton.setVisibility(View.GONE);
                    } else {
                        answerContentsList = questionInfo.getAnswerList();

                        if (hotQuestionList == null) {
                            hotQuestionList = questionInfo.getHotQuestionList();
                        }

                        if (recentQuestionList == null) {
                            recentQuestionList = questionInfo.getRecentQuestionList();
                        }

                        if (relatedQuestionList == null) {
                            relatedQuestionList = questionInfo.getRelatedQuestionList();
                        }

                        if (amaRelatedQuestionList == null) {
                            amaRelatedQuestionList = questionInfo.getRelatedAmaQuestionList();
                        }

                        // The question profile is read without a null check, so a question with
                        // contents must carry one.
                        profileData = questionData.getProfile();

                        isMyQuestion = profileData.isMine();
                        isAmaQuestion = questionData.isAmaQuestion();

                        // The question-end tutorial is requested only for viewers who did not
                        // write the question.
                        if (!isMyQuestion) {
                            tutorialManager.showTutorial(TutorialType.QUESTION_END);
                        }

                        // Answer selection opens only to the owner of an unsolved question.
                        boolean isSolved = BooleanEnum.getBooleanValue(questionData.getSolvedYn());

                        if (isMyQuestion && !isSolved) {
                            canAnswerSelected = true;
                        }

                        isBlindNickname = BooleanEnum.getBooleanValue(questionData.getNicknameBlindYn());

                        // The owner gets a different hint and send label; other viewers keep the
                        // default hint with the reply label.
                        if (isMyQuestion) {
                            inputEditText.setHint(getResources().getString(R.string.post_detail_edit_defalut_text));
                            sendButtonText.setText(getResources().getString(R.string.post_detail_send));
                        } else {
                            sendButtonText.setText(getResources().getString(R.string.profile_reply));
                        }

                        // A blinded question shows the overlay, whose release button only hides it
                        // locally. The blind text is set in both branches, which replaces any
                        // deleted-question text left from an earlier load.
                        if (BooleanEnum.getBooleanValue(questionData.getBlindYn())) {
                            blindLayout.setVisibility(View.VISIBLE);
                            blindText.setText(getResources().getString(R.string.blind_question));
                        } else {
                            blindText.setText(getResources().getString(R.string.blind_question));
                            blindLayout.setVisibility(View.GONE);
                        }

                        // The footer is rebuilt from scratch on each load, then the header is
                        // filled, and app indexing starts for this question.
                        initAmaData();
                        initFooter();

                        headerViewManager.setHeader(questionInfo);

                        startAppIndexing();
                    }

                    // hasNext decides whether the MORE row is added; the answer list is rebuilt
                    // even for a deleted question.
                    hasMore = questionInfo.isHasNext();

                    setAnswerListData(showLastItem);
                }

                // Reached for any success response, so the progress dialog and the refresh spinner
                // stop even when the response is not a DetailDto.
                hideProgressDialog();
                pullToRefreshView.onRefreshComplete(0, 0);
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);

                pullToRefreshView.resetHeaderLoading();

                showLineErrorDialog(statusCode, statusMessage);

                // For INVALID_USER_TOKEN and EXPIRED_USER_TOKEN, a session opened from a link (refId present) restarts at the splash
                // screen. Otherwise it shows the same dialog as DUPLICATE_USER.
                if (statusCode == ErrorCodeConstants.DUPLICATE_USER) {
                    showLineInvalidTokenErrorDialog(statusMessage);
                } else if (statusCode == ErrorCodeConstants.INVALID_USER_TOKEN || statusCode == ErrorCodeConstants.EXPIRED_USER_TOKEN) {
                    if (PostDetailSP.getReferenceId() != null) {
                        finish();
                        Intent intent = new Intent(PostDetailActivity.this, SplashActivity.class);
                        startActivity(intent);
                    } else {
                        showLineInvalidTokenErrorDialog(statusMessage);
                    }
                } else {
                    // Any other error closes the screen whether its dialog is confirmed or
                    // cancelled.
                    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    };
                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    };
                    isStatusMessageErrorWithListener(statusCode, statusMessage, positiveListener, cancelListener);
                }
            }

            // A cancelled detail request closes the screen.
            @Override
            public void onCancel() {

                hideProgressDialog();

                finish();
            }
        });
    }

    /**
     * Loads another page of answers, passing lastAid as aid. The guard flag is set first and
     * cleared in every callback, and onCancel also closes the screen.
     */
    private void requestQuestionDetailMore() {

        requestViewMore = true;

        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("qid", qid);
        params.put("aid", lastAid);

        QuestionEndApi.requestQuestionEndViewMore(this, params, new LineqCommonHttpListener(this, null) {

            @Override
            public void onSuccessOfStatusCode(Object response) {
                if (response instanceof DetailDto) {
                    DetailDto viewModeDetailDto = (DetailDto) response;
                    List<QuestionAnswerDto> answerList = viewModeDetailDto.getReturnValue().getAnswerList();
                    if (answerList != null && answerList.size() > 0) {
                        // New answers go in front of the existing ones: with 3 loaded answers and
                        // 5 new ones, answerContentsList becomes the 5 new followed by the 3 old.
                        List<QuestionAnswerDto> contentsList = new ArrayList<QuestionAnswerDto>();
                        answerData.addAll(answerList);
                        contentsList.addAll(answerList);
                        contentsList.addAll(answerContentsList);
                        answerContentsList = contentsList;
                    }

                    // hasNext from this page replaces the flag, so the MORE row disappears once a
                    // response reports no next page.
                    hasMore = viewModeDetailDto.getReturnValue().isHasNext();
                    setAnswerListData(false);

                    // The scroll target counts the new answers, plus one for each header answer
                    // present (AMA, best, selected) and one for a remaining MORE row, minus one.
                    // With 5 new answers, a best answer, no AMA or selected answer, and more pages
                    // left, it is 5 + 2 - 1 = 6.
                    int selectionPosition = 0;

                    if (questionInfo.getAmaAnswer() != null) {
                        selectionPosition++;
                    }
                    if (questionInfo.getBestAnswer() != null) {
                        selectionPosition++;
                    }

                    if (questionInfo.getSelectedAnswer() != null) {
                        selectionPosition++;
                    }

                    if (hasMore) {
                        selectionPosition++;
                    }

                    if (answerList != null) {
                        listView.setSelection(answerList.size() + selectionPosition - 1);
                    }
                }

                requestViewMore = false;
                hideProgressDialog();
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                requestViewMore = false;
                hideProgressDialog();

                isInvalidUserCheck(statusCode, statusMessage);
            }

            @Override
            public void onError(int statusCode, InputStream errorStream) {
                super.onError(statusCode, errorStream);

                requestViewMore = false;
                hideProgressDialog();
            }

            @Override
            public void onCancel() {
                requestViewMore = false;
                hideProgressDialog();

                finish();
            }
        });
    }

    /**
     * Rebuilds answerData in place, the same list instance the adapter was given: the MORE
     * placeholder first when hasMore, then every loaded answer. lastAid is refreshed from the
     * first loaded answer, so answerContentsList must be non-empty whenever hasMore is true.
     */
    private void setAnswerListData(boolean showLastItem) {
        if (answerData != null) {
            answerData.clear();
        }

        if (hasMore) {
            lastAid = answerContentsList.get(0).getAid();
            QuestionAnswerDto viewMore = new QuestionAnswerDto();
            viewMore.setAnswerType(AnswerType.MORE);
            answerData.add(viewMore);
        }

        if (answerContentsList != null) {
            answerData.addAll(answerContentsList);
        }

        setAnswerListAdapter(showLastItem, canAnswerSelected);
    }

    /**
     * Sets isMyAma and the AMA's nickname-blind flag from the AMA profile; a missing profile or a
     * negative userno leaves both flags as they were.
     */
    private void initAmaData() {
        if (questionInfo != null && questionInfo.getAmaUserProfile() != null) {
            RankerContentsDto amaData = questionInfo.getAmaUserProfile();

            if (amaData == null || amaData.getUserno() < 0) {
                return;
            }

            isMyAma = questionInfo.getAmaUserProfile().isMine();
            isMyAmaBlindNickname = questionInfo.getAmaUserProfile().isNicknameBlind();
        }
    }

    /**
     * Detaches the footer only when the list reports more than one footer view, then resets every
     * footer section, fills the related and pickup parts, and adds the footer again. A null
     * footerView in that case aborts the whole rebuild.
     */
    private void initFooter() {

        if (listView.getFooterViewsCount() > 1) {

            if (footerView == null) {
                return;
            } else {
                listView.removeFooterView(footerView);
            }
        }

        resetFooterView();
        initRelatedQuestionFooter();
        initPickupFooter();

        listView.addFooterView(footerView);

    }


    /**
     * Shows the related-question block when any source has items and fills one of them, in this
     * priority: OA content, related questions, AMA related questions, hot and recent together as
     * tabs, then recent alone, then hot alone. For example, with empty OA, related and AMA lists
     * but both hot and recent present, the tab layout appears with HOT preselected and the hot
     * scheme URL behind view more.
     */
    private void initRelatedQuestionFooter() {
        boolean hasOaQuestion = false;
        boolean hasHotQuestion = false;
        boolean hasRecentQuestion = false;
        boolean hasRelatedQuestion = false;
        boolean hasAmaRelatedQuestion = false;

        if (questionInfo.getOaContent() != null && questionInfo.getOaContent().getList() != null && questionInfo.getOaContent().getList().size() > 0) {
            hasOaQuestion = true;
        }

        if (hotQuestionList != null && hotQuestionList.size() > 0) {
            hasHotQuestion = true;
        }

        if (recentQuestionList != null && recentQuestionList.size() > 0) {
            hasRecentQuestion = true;
        }

        if (relatedQuestionList != null && relatedQuestionList.size() > 0) {
            hasRelatedQuestion = true;
        }

        if (amaRelatedQuestionList != null && amaRelatedQuestionList.size() > 0) {
            hasAmaRelatedQuestion = true;
        }

        if (hasOaQuestion || hasRecentQuestion || hasHotQuestion || hasRelatedQuestion || hasAmaRelatedQuestion) {
            footerRelatedLayout.setVisibility(View.VISIBLE);

            footerManagerQuestionLayout = (TextView) footerView.findViewById(R.id.manager_question);
            footerCommonQuestionLayout = (LinearLayout) footerView.findViewById(R.id.footer_common_question_layout);
            footerHotLayout = (TextView) footerView.findViewById(R.id.hot_question);
            footerRecentLayout = (TextView) footerView.findViewById(R.id.recent_question);

            // The tab labels get click handlers on each rebuild; onClick switches the pager
            // between the hot and recent lists.
            footerHotLayout.setOnClickListener(this);
            footerRecentLayout.setOnClickListener(this);

            if (hasOaQuestion) {
                footerManagerQuestionLayout.setVisibility(View.VISIBLE);
                setFooterOaQuestionView(questionInfo.getOaContent().getList());
                footerManagerQuestionLayout.setText(questionInfo.getOaContent().getTitle());

            } else if (hasRelatedQuestion) {
                footerManagerQuestionLayout.setVisibility(View.VISIBLE);
                setFooterQuestionView(relatedQuestionList, RelatedQuestionType.RELATED);
                footerManagerQuestionLayout.setText(questionInfo.getRelatedQuestionTitle());
            } else if (hasAmaRelatedQuestion) {
                footerManagerQuestionLayout.setVisibility(View.VISIBLE);
                setFooterQuestionView(amaRelatedQuestionList, RelatedQuestionType.RELATED);
                // setFooterViewmore uses footerPagerViewmoreButton, which setFooterQuestionView
                // assigns through setFooterPager, so the view-more call has to follow it.
                setFooterViewmore(questionInfo.getRelatedAmaQuestionSchemeUrl());
                footerManagerQuestionLayout.setText(questionInfo.getRelatedAmaQuestionTitle());
            } else if (hasRecentQuestion && hasHotQuestion) {
                footerCommonQuestionLayout.setVisibility(View.VISIBLE);
                setFooterQuestionView(hotQuestionList, RelatedQuestionType.HOT);
                setFooterViewmore(questionInfo.getHotQuestionSchemeUrl());
                footerHotLayout.setText(questionInfo.getHotQuestionTitle());
                footerRecentLayout.setText(questionInfo.getRecentQuestionTitle());
            } else {
                footerManagerQuestionLayout.setVisibility(View.VISIBLE);
                if (hasRecentQuestion) {
                    setFooterQuestionView(recentQuestionList, RelatedQuestionType.RECENT);
                    setFooterViewmore(questionInfo.getRecentQuestionSchemeUrl());
                    footerManagerQuestionLayout.setText(questionInfo.getRecentQuestionTitle());
                } else if (hasHotQuestion) {
                    setFooterQuestionView(hotQuestionList, RelatedQuestionType.HOT);
                    setFooterViewmore(questionInfo.getHotQuestionSchemeUrl());
                    footerManagerQuestionLayout.setText(questionInfo.getHotQuestionTitle());
                }
            }
        }
    }

    /**
     * Hides every footer section that initRelatedQuestionFooter or the pager may have shown, so a
     * rebuild starts from a blank footer; fields not yet looked up are skipped.
     */
    private void resetFooterView() {
        if (footerRelatedLayout != null) {
            footerRelatedLayout.setVisibility(View.GONE);
        }

        if (footerManagerQuestionLayout != null) {
            footerManagerQuestionLayout.setVisibility(View.GONE);
        }

        if (footerCommonQuestionLayout != null) {
            footerCommonQuestionLayout.setVisibility(View.GONE);
        }

        if (footerView != null) {
            footerView.findViewById(R.id.footer_content_layout).setVisibility(View.GONE);
            footerView.findViewById(R.id.post_detail_footer_radio_layout).setVisibility(View.GONE);
            footerView.findViewById(R.id.footer_oaquestion_content_layout).setVisibility(View.GONE);
        }
    }


    /**
     * Passes the pickup AMA, question and answer from the response, plus this question's AMA flag
     * and group id, to PickupHelper, which fills the pickup part of the footer.
     */
    private void initPickupFooter() {
        PickupInfo pickupInfo = new PickupInfo();
        pickupInfo.setPickupAma(questionInfo.getPickupAma());
        pickupInfo.setPickupQuestion(questionInfo.getPickupQuestion());
        pickupInfo.setPickupAnswer(questionInfo.getPickupAnswer());
        pickupInfo.setFromPostDetail(BooleanEnum.TRUE.getBooleanValue());
        pickupInfo.setAmaQuestion(isAmaQuestion);
        pickupInfo.setqGroupId(qGroupId);

        PickupHelper.newInstance(this, pickupInfo, footerView).showPickup();
    }

    /**
     * HOT and RECENT set the selected state of the two tab labels; RELATED leaves them untouched.
     * In every case the pager is rebuilt with the list.
     */
    private void setFooterQuestionView(List<RelatedQuestionListDto> listData, RelatedQuestionType type) {
        switch (type) {
            case HOT:
                footerHotLayout.setSelected(true);
                footerRecentLayout.setSelected(false);
                break;
            case RECENT:
                footerHotLayout.setSelected(false);
                footerRecentLayout.setSelected(true);
                break;
        }

        setFooterPager(listData, type);
    }

    /**
     * Inflates one row per OA item into a plain vertical layout instead of the pager; the last row
     * gets the closing background. Each row opens its question and shows its date, answer and
     * subscription counts through StringUtils.getMaxCount.
     */
    private void setFooterOaQuestionView(List<RelatedQuestionListDto> listData) {
        LinearLayout contentsLayout = (LinearLayout) footerView.findViewById(R.id.footer_oaquestion_content_layout);
        contentsLayout.removeAllViews();
        contentsLayout.setVisibility(View.VISIBLE);

        for (int index = 0; index < listData.size(); index++) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.post_detail_list_footer_item, null);

            if (listData.size() - 1 == index) {
                ViewUtils.setBackground(itemView, ContextCompat.getDrawable(getApplicationContext(), R.drawable.q_qend_bg_last));
            } else {
                ViewUtils.setBackground(itemView, ContextCompat.getDrawable(getApplicationContext(), R.drawable.q_qend_bg_normal));
            }

            final RelatedQuestionListDto data = listData.get(index);
            itemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showRelatedQuestion(data.getQid());
                }
            });

            TextView relatedContents = (TextView) itemView.findViewById(R.id.related_contents_text_view);
            relatedContents.setText(data.getContents());

            TextView relatedTime = (TextView) itemView.findViewById(R.id.related_question_time_text);
            String regDate = DateUtils.getRelativeDateString(this, data.getRdate());
            relatedTime.setText(regDate);

            TextView relatedAnswerCnt = (TextView) itemView.findViewById(R.id.related_answer_count_text);
            String answerText = getResources().getString(R.string.answer);
            int answerCnt = data.getAnswerCnt();
            relatedAnswerCnt.setText(answerText + " " + StringUtils.getMaxCount(answerCnt));

            TextView relatedSubscribedCnt = (TextView) itemView.findViewById(R.id.related_subscribed_count_text);
            String relatedSubscribedText = getResources().getString(R.string.subscription);
            int subscriptionCnt = data.getSubscriptionCnt();
            relatedSubscribedCnt.setText(relatedSubscribedText + " " + StringUtils.getMaxCount(subscriptionCnt));

            LinearLayout relatedPointLayout = (LinearLayout) itemView.findViewById(R.id.search_point_layout);
            TextView relatedPointCnt = (TextView) itemView.findViewById(R.id.related_point_text);
            ImageView relatedPointImage = (ImageView) itemView.findViewById(R.id.related_point_image);

            // The point badge is hidden first and shown only when the point is above 0, selected
            // when the question is solved.
            relatedPointLayout.setVisibility(View.GONE);

            if (data.getPoint() > 0) {
                relatedPointLayout.setVisibility(View.VISIBLE);
                relatedPointCnt.setText(data.getPoint() + "");
                relatedPointImage.setSelected(data.isSolvedYn() ? true : false);
            }

            contentsLayout.addView(itemView);
        }
    }

    /**
     * Replaces the footer pager: the old adapter is detached, the view-more button is tagged with
     * the list type for onRelatedViewmore, and the radio indicator appears only when the list has
     * more than FOOTER_MAXIMUM_VIEW_COUNT items.
     */
    private void setFooterPager(List<RelatedQuestionListDto> listData, RelatedQuestionType type) {
        if (footerPager != null) {
            footerPager.setAdapter(null);
            footerPager = null;
        }

        footerView.findViewById(R.id.footer_content_layout).setVisibility(View.VISIBLE);
        footerView.findViewById(R.id.post_detail_footer_radio_layout).setVisibility(View.VISIBLE);

        footerPagerViewmoreButton = (LinearLayout) footerView.findViewById(R.id.post_detail_footer_pager_view_more);
        footerPagerViewmoreButton.setTag(type);
        footerPagerViewmoreButton.setOnClickListener(this);

        footerPager = (ViewPager) footerView.findViewById(R.id.footer_contents_view_pager);
        footerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            final int MIN_OFFSET_COUNT = 50;

            @Override
            public void onPageSelected(int position) {
                // Only the first two pages have radio buttons; selecting any later page leaves the
                // indicator unchanged.
                switch (position) {
                    case 0:
                        radioGroup.check(R.id.footer_radiobutton_01);
                        break;
                    case 1:
                        radioGroup.check(R.id.footer_radiobutton_02);
                        break;
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffest, int positionOffsetPixels) {
                // Once the drag offset reaches MIN_OFFSET_COUNT pixels, touchTarget is pointed at
                // the pager; below that it is cleared.
                if (positionOffsetPixels >= MIN_OFFSET_COUNT) {
                    if (touchTarget == null) {
                        touchTarget = footerPager;
                    }
                } else {
                    if (touchTarget != null) {
                        touchTarget = null;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        PostDetailFooterPagerAdapter pagerAdapter = new PostDetailFooterPagerAdapter(this, listData, type);
        pagerAdapter.setFooterContentsClickListener(footerContentsClickListener);
        footerPager.setAdapter(pagerAdapter);

        // radioGroup is looked up after the page listener is attached and is reassigned on each
        // rebuild.
        radioGroup = (RadioGroup) footerView.findViewById(R.id.footer_radio_group);

        if (listData.size() <= PostDetailConstants.FOOTER_MAXIMUM_VIEW_COUNT) {
            radioGroup.setVisibility(View.GONE);
        } else {
            radioGroup.setVisibility(View.VISIBLE);

            radioGroup.check(R.id.footer_radiobutton_01);
        }
    }

    /**
     * Shows the view-more button only for a non-empty scheme URL; footerPagerViewmoreButton must
     * already be assigned by setFooterPager.
     */
    private void setFooterViewmore(String urlScheme) {
        if (StringUtils.isEmpty(urlScheme)) {
            footerPagerViewmoreButton.setVisibility(View.GONE);
        } else {
            footerPagerViewmoreButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logs a click type chosen from the current question, not the target: AMA questions first,
     * then authors that are neither official nor Sally accounts, and those accounts last. Then
     * opens another instance of this screen for the target qid, forwarding qGroupId when it is
     * above 0.
     */
    private void showRelatedQuestion(long qid) {
        boolean isOfficialAccount = AccountUtils.isOfficialAccount(profileData.getUserno());
        boolean isSallyQuestion = AccountUtils.isSally(profileData.getUserno());

        if (isAmaQuestion) {
            NClickManager.requestNClick(ClickType.CCKEY_AEN_OTH_LIST);
        } else if (!isOfficialAccount && !isSallyQuestion) {
            NClickManager.requestNClick(ClickType.CCKEY_QEN_REL_QAREA);
        } else {
            NClickManager.requestNClick(ClickType.CCKEY_QEN_FOR_QAREA);
        }

        Intent intent = new Intent(PostDetailActivity.this, PostDetailActivity.class);
        intent.putExtra("qid", qid);

        if (qGroupId > 0) {
            intent.putExtra("groupId", qGroupId);
        }

        startActivity(intent);
    }

    /**
     * Opens the AMA detail screen for the given AMA id.
     */
    private void showAmaDetailActivity(int amaId) {
        Intent intent = new Intent(PostDetailActivity.this, AmaDetailActivity.class);
        intent.putExtra("amaId", amaId);
        startActivity(intent);
    }

    /**
     * Receives upload results from the shared FileTransferManager once requestContentsCheck
     * registers it; resetObsData and onDestroy remove it again.
     */
    private final FileTransferService.FileTransferListener fileTransferListener = new FileTransferService.FileTransferListener() {

        @Override
        public void onSuccess(long id, Object response) {
            // A null response is handled as an error with status 9999, which runs the same cleanup
            // and failure popup as onError.
            if (response == null) {
                LineQLog.w(PostDetailActivity.class.getSimpleName(), "obs response is null.");
                onError(id, 9999, null);
            } else if (response instanceof ObsUploadDto) {
                ObsUploadDto uploadData = (ObsUploadDto) response;

                // A result is kept only while a batch is running and when it carries both a hash
                // and an oid; anything else cancels every job and shows the failure popup.
                if (uploadStart && !StringUtils.isEmpty(uploadData.getHash()) && !StringUtils.isEmpty(uploadData.getOid())) {

                    DetailObsUploadDto data = new DetailObsUploadDto();
                    data.setObsOid(uploadData.getOid());
                    data.setObsHash(uploadData.getHash());
                    data.setJobId(uploadData.getId());

                    // For photos, the stored image's size is read from the result URL; when no
                    // size comes back, 0 x 0 is recorded and the failure goes to the error log.
                    if (AttachType.IMG == currentAttachType) {
                        int[] imageWidthHeight = ImageUtils.getImageSize(PostDetailActivity.this, uploadData.getUrl());

                        if (Validator.isNotEmpty(imageWidthHeight)) {
                            data.setImageWidth(imageWidthHeight[0]);
                            data.setImageHeight(imageWidthHeight[1]);
                        } else {
                            NeloLog.error("7777", "image upload error(answer insert) imageWidthHeight - " + imageWidthHeight);
                            data.setImageWidth(0);
                            data.setImageHeight(0);
                        }
                    }

                    obsUploadData.add(data);

                    // Sorted after each addition with uploadDataComparator, so the order sent with
                    // the answer follows that comparator rather than the order in which uploads
                    // finish.
                    Collections.sort(obsUploadData, TransferConstants.uploadDataComparator);

                } else {
                    resetObsData();
                    hideProgressDialog();
                    FileTransferManager.getInstance(getApplicationContext()).cancelAllJob();
                    showFileUploadFailPopup();
                }
            }
        }

        // Progress is shown only while the upload popup exists.
        @Override
        public void onProgress(long id, long index, long progress, long secondaryProgress) {
            if (uploadPopupDialog != null) {
                if (uploadMultiImage) {
                    setUploadMultiFiles(progress);
                } else {
                    setUploadSingleFile(progress);
                }
            }

        }

        // Any upload error clears the batch state, closes the dialogs and shows the failure popup.
        @Override
        public void onError(long id, int statusCode, InputStream errorStream) {
            resetObsData();
            hideProgressDialog();
            showFileUploadFailPopup();
        }

        // Counts finished jobs; when the count equals the number of attached files, the popups
        // close and the answer is posted through checkIsFirstTimeAnswer. With three photos, the
        // third onDone triggers the post.
        @Override
        public void onDone(long id) {
            if (uploadStart) {
                obsUploadCount++;
                if (obsUploadCount == mediaAttachItem.size()) {
                    uploadStart = false;
                    hideProgressDialog();
                    dismissUploadPopup();

                    checkIsFirstTimeAnswer();
                }
            }
        }

        @Override
        public void onCancel(long id) {
            resetObsData();
        }

    };

    /**
     * Returns the upload state to idle: counters and results cleared, popups closed, and the
     * transfer listener removed, so the next send must register it again, as requestContentsCheck
     * does.
     */
    private void resetObsData() {
        obsUploadCount = 0;
        obsUploadData.clear();
        uploadSuccessSize = 0;
        uploadStart = false;
        hideProgressDialog();
        dismissUploadPopup();
        FileTransferManager.getInstance(getApplicationContext()).removeListener();
    }

    /**
     * Counts a file as complete each time a progress callback reports 100 or more, and shows (100
     * / n) * completed. Integer division means three files show 33, 66, then 99 before the popup
     * closes at the third completion.
     */
    private void setUploadMultiFiles(long progress) {
        if (mediaAttachItem == null || mediaAttachItem.size() == 0) {
            dismissUploadPopup();
            return;
        }

        if (progress >= 100) {
            uploadSuccessSize++;
            int percentProgress = (100 / mediaAttachItem.size()) * uploadSuccessSize;
            uploadPopup.setProgressUpload(percentProgress);
            uploadPopup.setProgressUploadText(uploadSuccessSize, mediaAttachItem.size());
        }

        if (uploadSuccessSize == mediaAttachItem.size()) {
            dismissUploadPopup();
        }
    }

    /**
     * Progress goes straight to the popup; 100 or more closes it.
     */
    private void setUploadSingleFile(long progress) {
        uploadPopup.setProgressUpload(progress);

        if (progress >= 100) {
            dismissUploadPopup();
        }
    }

    /**
     * Replaces any visible upload popup with a new one sized for the attachment count. Cancelling
     * the dialog cancels every job and resets the batch, while the passed listener handles the
     * popup's own cancel button.
     */
    private void showUploadPopup(OnClickListener cancelListener) {
        dismissUploadPopup();
        if (uploadPopupDialog == null || (!uploadPopupDialog.isShowing())) {
            uploadPopup = new FileUploadPopup.Builder(this, cancelListener);
            uploadPopupDialog = uploadPopup.create(mediaAttachItem.size());
            uploadPopupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    FileTransferManager.getInstance(getApplicationContext()).cancelAllJob();
                    resetObsData();
                }
            });
            uploadPopupDialog.show();
        }

        // The generic progress dialog is hidden because the upload popup shows progress instead.
        hideProgressDialog();
    }

    private void dismissUploadPopup() {
        if (uploadPopupDialog != null && uploadPopupDialog.isShowing()) {
            uploadPopupDialog.dismiss();
        }
    }

    /**
     * Creates the adapter on first use with every click listener, clearing doMorePosting unless
     * the viewer owns a non-AMA question; later calls hand it the rebuilt answerData and the
     * current selection flag. A requested scroll to the last row is posted so it runs after the
     * list has taken the new data.
     */
    private void setAnswerListAdapter(boolean showLastItem, boolean canAnswerSelected) {
        if (answerListAdapter == null) {
            if (!isMyQuestion || isAmaQuestion) {
                doMorePosting = false;
            }

            answerListAdapter = new AnswerListAdapter(this, answerData, canAnswerSelected, isAmaQuestion, isMyQuestion, doMorePosting);
            answerListAdapter.setGoodClickListener(goodListener);
            answerListAdapter.setImageClickListener(answerImageClickListener);
            answerListAdapter.setVideoClickListener(answerVideoClickListener);
            answerListAdapter.setAdoptClickListener(answerAdoptClickListener);
            answerListAdapter.setOnContextMenuClickListener(answerContextMenuClickListener);
            answerListAdapter.setUserProfileClickListener(userProfileClickListener);
            answerListAdapter.setViewMoreClickListener(viewMoreClickListener);
            answerListAdapter.setPostMoreQuestionClickListener(postMoreQuestionClickListener);
            answerListAdapter.setOnNicknameClickListener(nicknameClickListener);
            answerListAdapter.setOnBlindClickListener(blindClickListener);
            answerListAdapter.setOnAnswerShareClickListener(answerShareClickListener);

            listView.setAdapter(answerListAdapter);
        } else {
            answerListAdapter.setListData(answerData, canAnswerSelected);
            answerListAdapter.notifyDataSetChanged();
        }

        if (showLastItem) {
            listView.post(new Runnable() {

                @Override
                public void run() {
                    listView.setSelection(answerData.size() - 1);
                }
            });
        }
    }

    /**
     * Own answers only show a dialog. An answer already liked is unliked; otherwise the icon
     * animates before the request, and requestAnswerGood clears the icon's selected state if the
     * request fails.
     */
    public OnGoodButtonClickListener goodListener = new OnGoodButtonClickListener() {

        @Override
        public void onItemClick(ImageView goodIcon, boolean isDonateGood, long aid, boolean isMine) {
            if (isMine) {
                showDialog(DialogConstants.MyAnswerGood);
            } else {
                if (isDonateGood) {
                    requestAnswerGoodCancel(aid);
                } else {
                    NClickManager.requestNClick(ClickType.CCKEY_QEN_GOOD);
                    AnimUtils.startAnimation(PostDetailActivity.this, goodIcon, true);
                    requestAnswerGood(goodIcon, aid);
                }
            }
        }

    };

    /**
     * Before opening the viewer, the photo is labelled with the question's first tag, when the
     * question has tags.
     */
    public OnImageClickListener answerImageClickListener = new OnImageClickListener() {

        @Override
        public void onItemClick(View view, PhotoDto photoDto) {

            NClickManager.requestNClick(ClickType.CCKEY_QEN_AIMAGE);

            if (Validator.isNotEmpty(questionInfo.getQuestion().getTagList())) {

                TagItemDto tagItemDto = questionInfo.getQuestion().getTagList().get(0); // 고정값

                photoDto.setTagIdAndName(tagItemDto.getTagId(), tagItemDto.getTagName());
            }

            headerViewManager.startImageViewer(view, photoDto);
        }

    };

    /**
     * Plays the answer video in an external player; FileUtils.addExtensionMovieUrl adjusts the URL
     * before it is parsed.
     */
    public OnVideoClickListener answerVideoClickListener = new OnVideoClickListener() {

        @Override
        public void onItemClick(View view, String videoUrl) {

            NClickManager.requestNClick(ClickType.CCKEY_QEN_AVIDEO);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            String movieUrl = FileUtils.addExtensionMovieUrl(videoUrl);
            Uri uri = Uri.parse(movieUrl);
            intent.setDataAndType(uri, "video/*");
            startActivity(intent);
        }
    };

    /**
     * Selecting an answer asks for confirmation first; the positive button sends the selection and
     * closes the popup.
     */
    public OnAdoptClickListener answerAdoptClickListener = new OnAdoptClickListener() {

        @Override
        public void onItemClick(View view, final long aid) {

            View.OnClickListener positiveListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestAnswerSelect(aid);
                    dismissPostDetailPopup();
                }
            };
            showPostDetailPopup(CustomPopupConstants.ANSWER_SELECT, positiveListener);
        }
    };

    /**
     * The tag is an index into answerData, which includes the MORE row when present; a null entry
     * shows the network error dialog instead of the menu.
     */
    public OnAnswerContextMenuClickListener answerContextMenuClickListener = new OnAnswerContextMenuClickListener() {
        @Override
        public void onItemClick(View view) {
            int answerPosition = (Integer) view.getTag();
            QuestionAnswerDto data = answerData.get(answerPosition);

            if (Validator.isEmpty(data)) {
                showNetworkErrorDialog();
            } else {
                contextMenuHelper.showAnswerContextPopup(data);
            }
        }
    };

    /**
     * Opens the question-writing screen.
     */
    private OnPostMoreQuestionClickListener postMoreQuestionClickListener = new OnPostMoreQuestionClickListener() {
        @Override
        public void onClick() {
            NClickManager.requestNClick(ClickType.CCKEY_QEN_CONTINUE);

            Intent intent = new Intent(PostDetailActivity.this, QuestionActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Shares a list answer using questionInfo's answer share prefix followed by the answer id in
     * decimal.
     */
    public OnAnswerShareClickListener answerShareClickListener = new OnAnswerShareClickListener() {
        @Override
        public void onItemClick(View view) {
            int answerPosition = (Integer) view.getTag();
            QuestionAnswerDto data = answerData.get(answerPosition);

            if (Validator.isEmpty(data)) {
                showNetworkErrorDialog();
            } else {
                String shareUrl = questionInfo.getAnswerShareUrlPrefix() + data.getAid();
                ShareManager.newInstance(PostDetailActivity.this, data.getContents(), shareUrl).share();
            }
        }
    };

    /**
     * The profile popup manager is created on first use and shared with the question author's
     * profile tap in onClick.
     */
    public OnUserProfileClickListener userProfileClickListener = new OnUserProfileClickListener() {

        @Override
        public void onClick(View view, int userno) {
            NClickManager.requestNClick(ClickType.CCKEY_QEN_APRF);

            if (popupManager == null) {
                popupManager = new SimpleProfilePopupManager(PostDetailActivity.this);
            }
            popupManager.showSimpleProfilePopup(userno);
        }

    };

    private OnViewMoreClickListener viewMoreClickListener = new OnViewMoreClickListener() {

        @Override
        public void onClick() {

            if (!requestViewMore) {
                NClickManager.requestNClick(ClickType.CCKEY_QEN_ANSMORE);

                requestQuestionDetailMore();
            }
        }
    };

    /**
     * Appends a mention of the tapped nickname to the answer text. It does nothing for an empty
     * nickname, when the text already holds an image span, or for a guest user. Taiwan locale
     * writes @, the nickname and a space; other locales write the nickname, the
     * post_detail_answer_add_nickname string and a space. The cursor then moves to the end.
     */
    private OnNicknameClickListener nicknameClickListener = new OnNicknameClickListener() {

        @Override
        public void onItemClick(View view, String nickname) {

            if (StringUtils.isEmpty(nickname) || ViewUtils.hasImageSpan(inputEditText) || isGuestUser()) {
                return;
            }

            ActivityUtils.showKeyPad(PostDetailActivity.this, inputEditText);

            SpannableStringBuilder sb = new SpannableStringBuilder();

            String textString = inputEditText.getText().toString();
            sb.append(textString);

            if (LineqLocaleUtil.isTaiwanLocale()) {
                sb.append("@");

                sb.append(nickname + " ");

            } else {
                sb.append(nickname);
                sb.append(getResources().getString(R.string.post_detail_answer_add_nickname) + " ");
            }

            inputEditText.setText(sb);
            inputEditText.setSelection(inputEditText.getText().length());
        }
    };

    private OnBlindClickListener blindClickListener = new OnBlindClickListener() {

        @Override
        public void onItemClick(View view, long aid) {
            setBlindData(aid);
        }
    };

    /**
     * Opens the list of users who liked an answer, under REQUEST_CODE_GOOD_USER_LIST.
     */
    private PostDetailHeaderManager.OnGoodUserListClickListener goodUserListClickListener = new PostDetailHeaderManager.OnGoodUserListClickListener() {

        @Override
        public void onItemClick(long aid) {
            NClickManager.requestNClick(ClickType.CCKEY_QEN_GOODUSERLIST);

            Intent intent = new Intent(PostDetailActivity.this, AnswerGoodUserListActivity.class);
            intent.putExtra("goodUserListAid", aid);
            startActivityForResult(intent, PostDetailConstants.REQUEST_CODE_GOOD_USER_LIST);
        }

    };

    public PostDetailFooterPagerAdapter.OnFooterContentsClickListener footerContentsClickListener = new PostDetailFooterPagerAdapter.OnFooterContentsClickListener() {

        @Override
        public void onClick(long qid) {
            showRelatedQuestion(qid);
        }
    };

    /**
     * Before the first answer to someone else's non-AMA question, the preference is cleared and a
     * notice dialog is shown; only its positive button goes on to post. Every other case posts at
     * once.
     */
    private void checkIsFirstTimeAnswer() {
        if (PostDetailSP.isFirstTimeAnswer() && !isMyQuestion && !isAmaQuestion) {
            PostDetailSP.setIsFirstTimeAnswer(false);
            showIsFirstTimeAnswerDialog();
        } else {
            requestAnswerInsert();
        }
    }

    /**
     * Any dialog already shown is dismissed first, so only one CommonDialog is visible.
     */
    private void showIsFirstTimeAnswerDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = CommonDialog.newInstance(DialogConstants.FirstTimeAnswerChecked);
        dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestAnswerInsert();
            }
        };
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    /**
     * Posts the answer text with its single attachment, if any, then reloads the question scrolled
     * to the end and clears the answer box and attachment state. It runs after any uploads have
     * completed, so obsUploadData already holds their oids and hashes.
     */
    @SuppressWarnings("unchecked")
    private void requestAnswerInsert() {

        showProgressDialog();

        String userNo = LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key");
        String contents = inputEditText.getText().toString().trim();

        // The text is trimmed; whitespace alone shows the empty-answer dialog and nothing is sent.
        if (StringUtils.isBlank(contents)) {
            hideProgressDialog();
            showDialog(DialogConstants.EmptyAnswer);
            return;
        }

        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(BaseApi.basicNameValuePair("userno", userNo));
        params.add(BaseApi.basicNameValuePair("qid", Long.toString(qid)));
        params.add(BaseApi.basicNameValuePair("contents", contents));

        if (fromUserno >= 0) {
            params.add(BaseApi.basicNameValuePair("fromUserno", Integer.toString(fromUserno)));
        }

        // The blind flag follows the viewer's role: the question owner uses the question's
        // nickname-blind flag, the AMA owner uses the AMA profile's flag, and anyone else uses the
        // anonymous toggle's selected state.
        String anoymous;

        if (isMyQuestion) {
            anoymous = BooleanEnum.getStringValue(isBlindNickname);
        } else if (isMyAma) {
            anoymous = BooleanEnum.getStringValue(isMyAmaBlindNickname);
        } else {
            anoymous = BooleanEnum.getStringValue(anonymousLayout.isSelected());
        }
        params.add(BaseApi.basicNameValuePair("nicknameBlindYn", anoymous));

        if (currentAttachType != AttachType.NONE) {
            String type = null;
            switch (currentAttachType) {
                case STICKER:
                    type = AttachType.STICKER.name();
                    params.add(BaseApi.basicNameValuePair("stickerId", attachStickerName));
                    break;
                case IMG:
                    type = AttachType.IMG.name();

                    // Repeated keys: each uploaded photo adds its own obsOid, obsHash, imageWidth
                    // and imageHeight in obsUploadData order, so two photos send two of each. A
                    // zero width or height is sent as 0 and reported to the error log.
                    for (DetailObsUploadDto data : obsUploadData) {
                        params.add(BaseApi.basicNameValuePair("obsOid", data.getObsOid()));
                        params.add(BaseApi.basicNameValuePair("obsHash", data.getObsHash()));

                        if (data.getImageHeight() > 0 && data.getImageWidth() > 0) {
                            params.add(BaseApi.basicNameValuePair("imageWidth", Integer.toString(data.getImageWidth())));
                            params.add(BaseApi.basicNameValuePair("imageHeight", Integer.toString(data.getImageHeight())));
                        } else {
                            params.add(BaseApi.basicNameValuePair("imageWidth", "0"));
                            params.add(BaseApi.basicNameValuePair("imageHeight", "0"));

                            WriteException writeException = new WriteException("PostDetail insert Answer AttachType.IMG width or height is null.");
                            NeloLog.error(writeException, "PostDetail insertMediaImage exception", writeException.getMessage() + ", data.getImageHeight() : " + data.getImageHeight() + " , data.getImageWidth() : " + data.getImageWidth());
                        }
                    }

                    break;
                case MOVIE:
                    type = AttachType.MOVIE.name();

                    // Videos send only oid and hash, without dimensions.
                    for (DetailObsUploadDto data : obsUploadData) {
                        params.add(BaseApi.basicNameValuePair("obsOid", data.getObsOid()));
                        params.add(BaseApi.basicNameValuePair("obsHash", data.getObsHash()));
                    }

                    break;
                case MAP:
                    type = AttachType.MAP.name();
                    // The map attachment sends title, latitude, longitude and address from
                    // mapAttachItem.
                    params.add(BaseApi.basicNameValuePair("mapTitle", mapAttachItem.getTitle()));
                    params.add(BaseApi.basicNameValuePair("mapLat", Double.toString(mapAttachItem.getLatitude())));
                    params.add(BaseApi.basicNameValuePair("mapLng", Double.toString(mapAttachItem.getLongitude())));
                    params.add(BaseApi.basicNameValuePair("mapAddress", mapAttachItem.getAddress()));
                    break;
            }

            // attachType is the enum constant's name and is added only when an attachment exists.
            params.add(BaseApi.basicNameValuePair("attachType", type));

        }

        String refId = PostDetailSP.getReferenceId();

        if (StringUtils.isNotEmpty(refId)) {
            params.add(BaseApi.basicNameValuePair("refId", refId));
        }

        QuestionEndApi.requestAnswerInsert(PostDetailActivity.this, params, new LineqCommonHttpListener(PostDetailActivity.this) {

            @Override
            public void onSuccessOfStatusCode(Object response) {

                hideProgressDialog();
                // Any ApiResponse counts as posted: the answer box is emptied and the question
                // reloaded.
                if (response instanceof ApiResponse) {
                    inputEditText.setText("");
                    // showLastItem true scrolls the reloaded list to its last row.
                    requestQuestionDetail(qid, true);

                    if (selectedPhotoMap != null) {
                        selectedPhotoMap.clear();
                    }

                    // QuestionSP is reset and the upload batch cleared; then the preview for the
                    // posted attachment kind is hidden and its data dropped.
                    QuestionSP.reset();
                    resetObsData();

                    if (currentAttachType != null) {

                        switch (currentAttachType) {
                            case STICKER:
                                stickerAttachLayout.setVisibility(View.GONE);
                                break;
                            case IMG:
                                photoAttachListView.setVisibility(View.GONE);
                                obsUploadData.clear();
                                mediaAttachItem.clear();
                                break;
                            case MOVIE:
                                videoAttachLayout.setVisibility(View.GONE);
                                obsUploadData.clear();
                                mediaAttachItem.clear();
                                break;
                            case MAP:
                                mapAttachLayout.setVisibility(View.GONE);
                                mapAttachItem = null;
                                break;
                            default:
                                break;
                        }

                        currentAttachType = AttachType.NONE;
                    }

                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {

                hideProgressDialog();
                // Any failure also drops uploaded results while mediaAttachItem keeps the files,
                // so sending again uploads them again.
                resetObsData();

                switch (statusCode) {
                    case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
                    case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                        userPenaltyDialog(statusCode, statusMessage);
                        break;
                    default:
                        // Unless the code is KEY_NO_ERROR, the failure and the full parameter list
                        // as JSON go to the error log before the message is shown.
                        if (statusCode != ErrorCodeConstants.KEY_NO_ERROR) {
                            WriteException writeException = new WriteException("AnswerInsert fail. statusCode :" + statusCode + "\n" + new Gson().toJson(params));
                            NeloLog.error(writeException, statusCode + "", writeException.getMessage());
                        }

                        isStatusMessageError(statusCode, statusMessage);
                }

            }
        });

    }

    /**
     * Closes the tutorial overlay and opens the keypad on the answer box.
     */
    public void onClickTutorialAnswerLayout(View view) {
        removeTutorialView();

        if (inputEditText != null) {
            ActivityUtils.showKeyPad(this, inputEditText);
        }
    }

    /**
     * One click handler for every view wired to this activity: the answer box, the attach menu and
     * previews, the footer tabs and view more, the top buttons and the question header buttons.
     */
    @Override
    public void onClick(View v) {
        int resId = v.getId();

        switch (resId) {
            // Sending starts with the server content check, unless a login popup is shown instead.
            case R.id.send_button_text:
                if (!isLoginPopup()) {
                    requestContentsCheck();
                }
                break;

            case R.id.attach_map_layout:
            case R.id.answer_attach_map_location_text:
                attachMap();
                break;
            case R.id.qend_menu_button:
                if (!isLoginPopup()) {
                    attchLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.anonymous_answer_layout:
                requestHasAnonymousAuth();
                break;
            // Each cancel hides its preview and resets currentAttachType, so another kind can be
            // attached.
            case R.id.attach_sticker_cancel:
                stickerAttachLayout.setVisibility(View.GONE);
                currentAttachType = AttachType.NONE;
                break;
            case R.id.answer_attach_video_cancel:
                videoAttachLayout.setVisibility(View.GONE);
                mediaAttachItem.clear();
                currentAttachType = AttachType.NONE;
                break;
            case R.id.answer_attach_map_delete_button:
                mapAttachItem = null;
                mapAttachLayout.setVisibility(View.GONE);
                currentAttachType = AttachType.NONE;
                break;
            case R.id.edit_attach_layout:
                attchLayout.setVisibility(View.GONE);
                break;
            case R.id.attach_sticker_layout:
                attachSticker();
                break;
            case R.id.attach_pic_layout:
                attachPicture();
                break;
            case R.id.attach_gallery_layout:
                attachGallery();
                break;
            case R.id.attach_video_layout:
                attachVideo();
                break;
            case R.id.attach_video_gallery_layout:
                attachVideoGallery();
                break;
            // Hides the blinded-question overlay locally; nothing is sent.
            case R.id.release_blind:
                blindLayout.setVisibility(View.GONE);
                break;

            // The tab switch rebuilds the pager with the hot list and shows view more only if the
            // hot scheme URL is set.
            case R.id.hot_question:
                NClickManager.requestNClick(ClickType.CCKEY_QEN_HOT_TAB);

                setFooterQuestionView(hotQuestionList, RelatedQuestionType.HOT);
                setFooterViewmore(questionInfo.getHotQuestionSchemeUrl());

                break;

            case R.id.recent_question:
                NClickManager.requestNClick(ClickType.CCKEY_QEN_NEW_TAB);

                setFooterQuestionView(recentQuestionList, RelatedQuestionType.RECENT);
                setFooterViewmore(questionInfo.getRecentQuestionSchemeUrl());

                break;
            // The tag, set by setFooterPager to the list type, picks the scheme URL to open.
            case R.id.post_detail_footer_pager_view_more:
                if (v.getTag() != null) {
                    onRelatedViewmore(v);
                }
                break;
            case R.id.header_layout_root:

                hideKeyboard();

                break;

            // Tapping the question author opens the profile popup unless the question is
            // nickname-blinded.
            case R.id.question_user_picture:
            case R.id.question_user_nick:
                if (!isBlindNickname) {
                    NClickManager.requestNClick(ClickType.CCKEY_QEN_QPRF);
                    int targetUserno = profileData.getUserno();

                    if (popupManager == null) {
                        popupManager = new SimpleProfilePopupManager(this);
                    }

                    popupManager.showSimpleProfilePopup(targetUserno);
                }


                break;
            // Owners cannot subscribe to their own question and get a dialog instead.
            case R.id.question_subscription_button:

                if (isMyQuestion) {
                    CommonDialog.newInstance(DialogConstants.DenyMyQuestionSubscription).show(getSupportFragmentManager(), "CommonDialog");
                } else {
                    NClickManager.requestNClick(ClickType.CCKEY_QEN_IWK);
                    headerViewManager.requestPostSubscription(qid);
                }


                break;

            // Focuses the answer box with the cursor at the end, opens the keypad, and scrolls to
            // position answerContentsList.size() - 1.
            case R.id.question_answer_button:

                if (!isLoginPopup()) {
                    NClickManager.requestNClick(ClickType.CCKEY_QEN_ANSWER);
                    inputEditText.setSelection(inputEditText.getText().length());
                    inputEditText.requestFocus();
                    ActivityUtils.showKeyPad(this, inputEditText);
                    listView.setSelection(answerContentsList.size() - 1);
                }

                break;
            case R.id.question_context_menu_button:

                contextMenuHelper.showQuestionContextPopup();

                break;

            case R.id.question_share_button:
                NClickManager.requestNClick(ClickType.CCKEY_QEN_SHARE);
                if (questionInfo.getQuestion() == null) {
                    showNetworkErrorDialog();
                } else {
                    ShareManager.newInstance(PostDetailActivity.this, questionInfo.getQuestion().getQid(), questionInfo.getQuestion().getContents(),
                            questionInfo.getQuestion().getShareUrl()).share();
                }

                break;
            // Leaving with unsent text or an attachment asks for confirmation first.
            case R.id.top_home_button:
                if ((inputEditText != null && inputEditText.length() > 0) || currentAttachType != AttachType.NONE) {
                    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goHome();
                        }
                    };
                    showAnswerCancelDialog(positiveListener);
                } else {
                    goHome();
                }
                break;
            case R.id.top_outlink_button:
                NClickManager.requestNClick(ClickType.CCKEY_QEN_OUTLINK);
                goOutLink();
                break;
        }
    }

    /**
     * Opens the scheme URL for the tagged list type with from=msg appended; a blank URL does
     * nothing. The URI given to the Intent constructor is replaced by setData with the extended
     * one.
     */
    private void onRelatedViewmore(View view) {

        RelatedQuestionType type = (RelatedQuestionType) view.getTag();
        String schemeUrl = "";

        switch (type) {
            case HOT:
                schemeUrl = questionInfo.getHotQuestionSchemeUrl();
                NClickManager.requestNClick(ClickType.CCKEY_QEN_HOT_MORE);
                break;
            case RECENT:
                schemeUrl = questionInfo.getRecentQuestionSchemeUrl();
                NClickManager.requestNClick(ClickType.CCKEY_QEN_NEW_MORE);
                break;
            case RELATED:
                schemeUrl = questionInfo.getRelatedAmaQuestionSchemeUrl();
                break;
        }

        if (StringUtils.isNotBlank(schemeUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));

            Uri uri = Uri.parse(schemeUrl);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("from", "msg");
            intent.setData(builder.build());
            startActivity(intent);
        }
    }

    private void goHome() {
        NClickManager.requestNClick(ClickType.CCKEY_QEN_HOME);
        ActivityStarter.startHomeActivity(this);
        finish();
    }

    /**
     * Opens the question's share URL in whatever app handles it; a missing URL returns quietly and
     * a missing handler is only printed.
     */
    private void goOutLink() {
        if (questionInfo == null || questionInfo.getContents() == null || questionInfo.getContents().getQuestion() == null
                || StringUtils.isEmpty(questionInfo.getContents().getQuestion().getShareUrl())) {
            return;
        }

        String shareUrl = questionInfo.getContents().getQuestion().getShareUrl();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(shareUrl));

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turning anonymity off needs no check; turning it on first asks the server whether answering
     * is blocked.
     */
    private void requestHasAnonymousAuth() {
        boolean isChecked = anonymousLayout.isChecked();
        if (isChecked) {
            setAnonymous();
        } else {
            requestCheckAnswerBlock();
        }
    }

    private void requestCheckAnswerBlock() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);

        // Missing question data is logged and the toggle stays as it is.
        if (questionInfo == null || questionInfo.getQuestion() == null) {
            WriteException writeException = new WriteException("questionInfo or questionInfo question is null");
            NeloLog.error(writeException, "100", writeException.getMessage());

            return;
        }

        params.put("qid", questionInfo.getQuestion().getQid());

        // A successful check flips the toggle; an error shows the server's message and leaves the
        // toggle unchanged.
        UserBlockApi.checkAnswerBlock(this, params, new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                super.onSuccessOfStatusCode(response);
                setAnonymous();
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                isStatusMessageError(statusCode, statusMessage);
            }
        });
    }

    /**
     * The first time anonymity is changed on a non-AMA question, an explanation dialog is shown
     * and the preference is set so it is skipped afterward. The toggle then flips checked and
     * selected together; requestAnswerInsert reads the selected state.
     */
    private void setAnonymous() {
        boolean hasAnonymousChecked = PostDetailSP.getAnonymousChecked();
        if (!hasAnonymousChecked && !isAmaQuestion) {
            PostDetailSP.setAnonymousChecked(true);
            showAnonymousDialog();
        }

        boolean isChecked = !anonymousLayout.isChecked();
        anonymousLayout.setChecked(isChecked);
        anonymousLayout.setSelected(isChecked);
    }

    private void showAnonymousDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = CommonDialog.newInstance(DialogConstants.AnonymousChecked);
        dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    /**
     * Each step that acts returns, so only the first applicable one runs: cancel an upload in
     * progress, close the attach menu, confirm discarding a draft, ask about leaving a timeline
     * link, leave a grouped link, show the go-home popup, and finally return the count sync result
     * and close.
     */
    @Override
    public void onBackPressed() {
        // Back during an upload only cancels it; the screen stays.
        if (uploadStart || FileTransferManager.getInstance(getApplicationContext()).isNowUpload()) {
            FileTransferManager.getInstance(getApplicationContext()).cancelAllJob();
            resetObsData();
            return;
        }

        if (attchLayout.isShown()) {
            attchLayout.setVisibility(View.GONE);
            return;
        }

        // After confirmation the text and attachment type are cleared and Back is replayed, so it
        // continues with the next step in the chain.
        if ((inputEditText != null && inputEditText.length() > 0) || currentAttachType != AttachType.NONE) {
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    inputEditText.setText("");
                    currentAttachType = AttachType.NONE;
                    onBackPressed();
                }
            };
            showAnswerCancelDialog(positiveListener);

            return;
        }

        if (isComingFromTimeLine) {
            showUsingAppDialog();
            return;
        }

        // A grouped link opens the pickup screen for the OA content's related group when it has
        // one; otherwise the screen just closes.
        if (qGroupId > 0 && isQMinSchemeUrl) {

            if (questionInfo.getOaContent() != null && questionInfo.getOaContent().getRelatedGroupId() > 0) {
                Intent intent = new Intent(PostDetailActivity.this, PickupActivity.class);
                intent.putExtra("pickupGroupId", questionInfo.getOaContent().getRelatedGroupId());
                startActivity(intent);
                finish();
            } else {
                finish();
            }
            return;
        }

        if (isBackPressGoHomePopup()) {
            showGoHomeDialog();
            return;
        }

        // The count sync result needs a loaded question with qid above 0; otherwise a warning with
        // the user number is logged and the screen closes without a result.
        if (questionInfo != null && questionInfo.getContents() != null && questionInfo.getQuestion() != null && questionInfo.getQuestion().getQid() > 0) {
            Intent intent = new Intent();
            CountSyncDto resultData = new CountSyncDto();
            QuestionDetailDto questionData = questionInfo.getQuestion();
            resultData.setQid(questionData.getQid());

            if (isAmaQuestion) {
                resultData.setAmaId(questionData.getAmaId());
            }

            resultData.setSubscriptionCnt(questionData.getSubscriptionCnt());
            resultData.setAnswerCount(questionData.getAnswerCnt());
            resultData.setSubscribed(questionData.isSubscribedByMe());
            resultData.setAnswered(questionData.isAnsweredByMe());
            resultData.setSolved(questionData.isSolvedYn());

            intent.putExtra("count_sync", resultData);
            // RESULT_CODE_COUNT_SYNC_HAS_DATA with a "count_sync" extra returns the updated counts to the caller.
            // serResultAnswerDetail reads the same code back from AnswerDetailActivity.
            setResult(LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA, intent);
            QuestionSP.reset();

            finish();
            super.onBackPressed();
        } else {
            String userNo = LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key");
            Exception backPressedException = new Exception("postDetail onBackPressed warn");
            NeloLog.warn(backPressedException, "ErrorCode", "userno : " + userNo);

            QuestionSP.reset();
            finish();
        }
    }

    /**
     * Sends the answer text for a server content check before anything is uploaded or posted. On a
     * pass, photos or video are uploaded first and the answer is posted from the transfer
     * listener's onDone; other answers go straight to checkIsFirstTimeAnswer. On a fail, penalty
     * codes show the penalty dialog and other codes go to ContentsCheckUtils.
     */
    private void requestContentsCheck() {
        showProgressDialog();

        CommonApi.requestContentCheck(PostDetailActivity.this, inputEditText.getText().toString(), new LineqCommonHttpListener(PostDetailActivity.this) {
            @Override
            public void onSuccess(Object response) {
                hideProgressDialog();

                if (response instanceof ContentsCheckDto) {

                    if (ApiResultValidator.isSuccess(response)) {

                        if (currentAttachType == AttachType.IMG || currentAttachType == AttachType.MOVIE) {

                            // The listener is registered for each batch because resetObsData
                            // removes it.
                            FileTransferManager.getInstance(getApplicationContext()).setListener(fileTransferListener);

                            if (mediaAttachItem.size() > 1) {
                                uploadMultiImage = true;
                            } else {
                                uploadMultiImage = false;
                            }

                            uploadStart = true;
                            uploadSuccessSize = 0;

                            String userNo = LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key");
                            // uploadNo numbers the jobs from 1 in mediaAttachItem order and
                            // becomes each job's id.
                            int uploadNo = 1;
                            for (AttachItem attachItem : mediaAttachItem) {
                                uploadMediaFile(userNo, attachItem, uploadNo);
                                uploadNo++;
                            }

                            // The popup's cancel button stops the count in onDone by clearing
                            // uploadStart and cancels every job.
                            OnClickListener cancelListener = new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    uploadStart = false;
                                    FileTransferManager.getInstance(getApplicationContext()).cancelAllJob();
                                }
                            };
                            showUploadPopup(cancelListener);

                        } else {
                            checkIsFirstTimeAnswer();
                        }
                    } else {
                        ContentsCheckDto responseData = (ContentsCheckDto) response;

                        switch (responseData.getStatusCode()) {
                            case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
                            case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                                userPenaltyDialog(responseData.getStatusCode(), responseData.getStatusMessage());
                                break;

                            default:
                                if (response instanceof ContentsCheckDto) {
                                    ContentsCheckUtils.contentCheck(((ContentsCheckDto) response).getReturnValue(), PostDetailActivity.this);
                                }
                                break;
                        }

                    }

                }
            }
        });
    }

    /**
     * Describes one OBS upload job and queues it on the shared FileTransferManager. The oid comes
     * from ObsUploadRun.getOid, the sid is the name of Sid.c, the mode is 2, and the id is the
     * caller's sequence number.
     */
    private void uploadMediaFile(String userNo, AttachItem attachItem, int uploadNo) {
        ObsUploadDto data = new ObsUploadDto();
        data.setUserNo(userNo);
        data.setOid(ObsUploadRun.getOid());
        data.setSid(ObsUploadDto.Sid.c.name());
        data.setType(attachItem.getType().getObsType());
        data.setMode(2);
        data.setId(uploadNo);
        data.setFile(this, attachItem.getFullUrl());

        ObsUploadRun uploadRun = new ObsUploadRun(this, data);

        FileTransferManager.getInstance(getApplicationContext()).addJob(uploadRun);

    }

    /**
     * Refuses when another attachment kind is present or a sticker is already attached, then
     * closes the attach menu and opens the sticker picker for an answer post.
     */
    private void attachSticker() {
        if (currentAttachType != AttachType.NONE && currentAttachType != AttachType.STICKER) {
            CommonDialog.newInstance(DialogConstants.MultiAttachMedia).show(getSupportFragmentManager(), "CommonDialog");
            return;
        }

        if (isOverAttachItem(AttachType.STICKER)) {
            return;
        }

        attchLayout.setVisibility(View.GONE);

        Intent intent = new Intent(this, StickerActivity.class);
        intent.putExtra("stickerPostType", StickerActivity.StickerPostType.ANSWER_POST);
        startActivityForResult(intent, PostDetailConstants.REQUEST_CODE_STICKER);
    }

    private void attachPicture() {
        if (currentAttachType != AttachType.NONE && currentAttachType != AttachType.IMG) {
            CommonDialog.newInstance(DialogConstants.MultiAttachMedia).show(getSupportFragmentManager(), "CommonDialog");
            return;
        }

        if (isOverAttachItem(AttachType.IMG)) {
            return;
        }

        if (PermissionUtils.isNotAvailableWriteStorage(this)) {
            return;
        }

        if (ImageCopyrightPopupManager.newInstance(this).showImageCopyrightPopup(new ImageCopyrightPopupManager.OnCopyrightPopupActionListener() {

            @Override
            public void onAction() {
                startTakePicture();
            }
        })) {
            return;
        }

        startTakePicture();
    }

    /**
     * Gallery photos follow the same checks as the camera, without the storage permission check.
     */
    private void attachGallery() {
        if (currentAttachType != AttachType.NONE && currentAttachType != AttachType.IMG) {
            CommonDialog.newInstance(DialogConstants.MultiAttachMedia).show(getSupportFragmentManager(), "CommonDialog");
            return;
        }

        if (isOverAttachItem(AttachType.IMG)) {
            return;
        }

        if (ImageCopyrightPopupManager.newInstance(this).showImageCopyrightPopup(new ImageCopyrightPopupManager.OnCopyrightPopupActionListener() {

            @Override
            public void onAction() {
                startImageGallery();
            }
        })) {
            return;
        }

        startImageGallery();
    }

    /**
     * Camera output location set by startTakePicture; setResultPicture falls back to it when the
     * result intent has no data URI.
     */
    private Uri tempCameraUri;

    /**
     * Names the file with the current time in milliseconds plus .jpg in the LineQ directory,
     * whatever type is passed, and records its path in filePath for the media-store insert in
     * setResultPicture.
     */
    protected Uri createTempFile(final AttachType type) {
        File file = new File(FileUtils.getLineQDirectory(), System.currentTimeMillis() + ".jpg");
        filePath = file.getAbsolutePath();
        return Uri.fromFile(file);
    }

    /**
     * Refuses other kinds or a second video, closes the menu, then before the first capture in the
     * process shows the time-limit dialog whose positive button continues to takeVideo.
     */
    private void attachVideo() {
        if (currentAttachType != AttachType.NONE && currentAttachType != AttachType.MOVIE) {
            CommonDialog.newInstance(DialogConstants.MultiAttachMedia).show(getSupportFragmentManager(), "CommonDialog");
            return;
        }

        if (isOverAttachItem(AttachType.MOVIE)) {
            return;
        }

        attchLayout.setVisibility(View.GONE);

        if (isFirstTakeVideo) {
            isFirstTakeVideo = false;

            CommonDialog dialog = CommonDialog.newInstance(DialogConstants.AttachVideoLimitTime);
            dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    takeVideo();
                }
            };
            dialog.show(getSupportFragmentManager(), "CommonDialog");

        } else {
            takeVideo();
        }

    }

    private void takeVideo() {
        if (PermissionUtils.isNotAvailableWriteStorage(this)) {
            return;
        }

        if (ImageCopyrightPopupManager.newInstance(this).showImageCopyrightPopup(new ImageCopyrightPopupManager.OnCopyrightPopupActionListener() {

            @Override
            public void onAction() {
                startVideoCapture();
            }
        })) {
            return;
        }

        startVideoCapture();
    }

    private void attachVideoGallery() {
        if (currentAttachType != AttachType.NONE && currentAttachType != AttachType.MOVIE) {
            CommonDialog.newInstance(DialogConstants.MultiAttachMedia).show(getSupportFragmentManager(), "CommonDialog");
            return;
        }

        if (isOverAttachItem(AttachType.MOVIE)) {
            return;
        }

        if (PermissionUtils.isNotAvailableWriteStorage(this)) {
            return;
        }

        if (ImageCopyrightPopupManager.newInstance(this).showImageCopyrightPopup(new ImageCopyrightPopupManager.OnCopyrightPopupActionListener() {

            @Override
            public void onAction() {
                startVideoGallery();
            }
        })) {
            return;
        }

        startVideoGallery();
    }

    /**
     * The gallery receives the current selection as JSON in EXTRA_STREAM and returns the full new
     * selection the same way.
     */
    private void startImageGallery() {
        attchLayout.setVisibility(View.GONE);

        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("type", AttachType.IMG);
        intent.putExtra(Intent.EXTRA_STREAM, new Gson().toJson(selectedPhotoMap));
        startActivityForResult(intent, PostDetailConstants.REQUEST_CODE_PHOTO_GALLERY);
    }

    /**
     * The camera writes to a new temp file whose URI is kept in tempCameraUri for the result.
     */
    private void startTakePicture() {
        attchLayout.setVisibility(View.GONE);

        tempCameraUri = createTempFile(AttachType.IMG);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempCameraUri);
        startActivityForResult(intent, PostDetailConstants.REQUEST_CODE_TAKE_A_PIC);
    }

    /**
     * Uses the system content picker, limited to video types.
     */
    private void startVideoGallery() {
        attchLayout.setVisibility(View.GONE);

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        startActivityForResult(intent, PostDetailConstants.REQUEST_CODE_VIDEO_GALLERY);
    }

    private void startVideoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // EXTRA_VIDEO_QUALITY QUALITY_HIGH requests high quality. EXTRA_SIZE_LIMIT is in bytes, and
        // EXTRA_DURATION_LIMIT is in seconds.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, AttachMediaConstants.QUALITY_HIGH);
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, AttachMediaConstants.MAX_VIDEO_SIZE_BYTES);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, AttachMediaConstants.MAX_VIDEO_DURATION_SECS);
        startActivityForResult(intent, PostDetailConstants.REQUEST_CODE_RECORD_VIDEO);
    }

    /**
     * A map attachment has no count check: choosing again replaces the current location, which is
     * passed to the map screen under location.
     */
    private void attachMap() {
        if (currentAttachType != AttachType.NONE && currentAttachType != AttachType.MAP) {
            CommonDialog.newInstance(DialogConstants.MultiAttachMedia).show(getSupportFragmentManager(), "CommonDialog");
            return;
        }

        attchLayout.setVisibility(View.GONE);
        Intent intent = new Intent(this, AttachLocationActivity.class);

        intent.putExtra("location", mapAttachItem);

        startActivityForResult(intent, PostDetailConstants.REQUEST_CODE_MAP);
    }

    /**
     * Enables send as soon as the text before a change is non-empty; afterTextChanged settles the
     * final state.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s == null || s.length() < 1) {
            return;
        }

        sendButtonText.setEnabled(true);
    }

    /**
     * Caps the answer at MAX_EDIT_TEXT_COUNT: an overflow shows a dialog, cuts the text to the cap
     * and moves the cursor to the end. The setText call fires the watcher again, but the new
     * length equals the cap, so it does not truncate a second time.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > PostDetailConstants.MAX_EDIT_TEXT_COUNT) {
            showDialog(DialogConstants.AnswerOverTextCount);
            String str = s.subSequence(0, PostDetailConstants.MAX_EDIT_TEXT_COUNT).toString();
            inputEditText.setText(str);
            inputEditText.setSelection(inputEditText.length());
        }
    }

    /**
     * Empty text unchecks and hides the anonymous toggle and disables send; any text enables send
     * and shows the toggle unless the viewer owns the question or the AMA.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s == null || s.length() < 1) {
            anonymousLayout.setChecked(false);
            anonymousLayout.setSelected(false);
            anonymousLayout.setVisibility(View.GONE);
            sendButtonText.setEnabled(false);
        } else {
            if (!isMyQuestion && !isMyAma) {
                anonymousLayout.setVisibility(View.VISIBLE);
            }

            sendButtonText.setEnabled(true);
        }
    }

    /**
     * Results from every picker and sub-screen arrive here; a cancelled result is ignored whatever
     * the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case PostDetailConstants.REQUEST_CODE_STICKER:
                setResultSticker(data);
                break;
            case PostDetailConstants.REQUEST_CODE_TAKE_A_PIC:
                setResultPicture(data);
                break;
            case PostDetailConstants.REQUEST_CODE_PHOTO_GALLERY:
                setResultPhotoGallery(data);
                break;
            case PostDetailConstants.REQUEST_CODE_RECORD_VIDEO:
                setResultVideoRecord(data);
                break;
            case PostDetailConstants.REQUEST_CODE_VIDEO_GALLERY:
                setResultVideoGallery(data);
                break;
            case PostDetailConstants.REQUEST_CODE_MAP:
                setResultMap(data);
                break;
            case PostDetailConstants.REQUEST_CODE_QUESTION_REPORT:
            case PostDetailConstants.REQUEST_CODE_ANSWER_REPORT:
            case MyConstants.REQUEST_CODE_PROFILE_REPORT:
                // For these codes, result RESULT_CODE_DUPLICATE_REPORT shows the duplicate-report popup, and any other
                // non-cancel result shows the completion popup.
                if (resultCode == LineqConstants.RESULT_CODE_DUPLICATE_REPORT) {
                    showPostDetailPopup(CustomPopupConstants.DUPLICATE_REPORT, null);
                } else {
                    showPostDetailPopup(CustomPopupConstants.REPORT_COMPLETE, null);
                }

                break;
            // A successful edit of the question or an answer reloads the question through the
            // handler.
            case PostDetailConstants.REQUEST_MODIFY_QUESTION:
            case PostDetailConstants.REQUEST_MODIFY_ANSWER:
                if (resultCode == RESULT_OK) {
                    refreshHandelr.sendEmptyMessage(0);
                }
                break;
            case PostDetailConstants.REQUEST_ANSWER_DETAIL:
                serResultAnswerDetail(resultCode, data);

                break;
        }

    }

    private void serResultAnswerDetail(int resultCode, Intent data) {

        // RESULT_CODE_REFRESH from the answer screen is passed on to this screen's caller, and the question is
        // reloaded.
        if (resultCode == LineqConstants.RESULT_CODE_REFRESH) {

            setResult(LineqConstants.RESULT_CODE_REFRESH);
            refreshHandelr.sendEmptyMessage(0);

        } else if (resultCode == LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA && data != null && data.hasExtra("count_sync") && answerListAdapter != null) {

            CountSyncDto resultData = data.getParcelableExtra("count_sync");
            answerListAdapter.setSyncData(resultData);
        }
    }

    /**
     * A sticker id of 0 means nothing was picked and the current attachment stays as it was;
     * otherwise the resource name is kept for stickerId and the preview shows it.
     */
    private void setResultSticker(Intent data) {
        int stickerId = data.getIntExtra("stickerId", 0);
        if (stickerId != 0) {
            attachStickerName = StickerFetcher.getResourceName(getResources(), stickerId);

            stickerAttachLayout.setVisibility(View.VISIBLE);
            StickerFetcher.setImageDrawable(stickerAttachImg, StickerFetcher.getResourceName(getResources(), stickerId));
            currentAttachType = AttachType.STICKER;
        }
    }

    /**
     * Path of the last camera temp file, set by createTempFile.
     */
    private String filePath;

    /**
     * Adds a camera photo: the URI comes from the result or tempCameraUri, the file at filePath is
     * inserted into the media store, and the newest media entry is taken as the photo. Its id goes
     * into selectedPhotoMap with an empty DTO, and an IMG attach item with rotation read from
     * filePath is appended.
     */
    private void setResultPicture(Intent data) {
        Uri uri = null;
        if (data != null) {
            uri = data.getData();
        }

        if (uri == null) {
            uri = tempCameraUri;
        }

        if (uri == null) {
            LineQLog.d(PostDetailActivity.class.getSimpleName(), "setCameraAdapter uri is null");
            return;
        }

        if (Validator.isEmpty(selectedPhotoMap)) {
            selectedPhotoMap = new LinkedHashMap<Long, ParcelableMediaItemDto>();
        }

        if (Validator.isEmpty(mediaAttachItem)) {
            mediaAttachItem = new ArrayList<AttachItem>();
        }

        MediaUtils.insertMediaImage(this, filePath);
        ParcelableMediaItemDto lastMediaInfo = MediaUtils.getLastMediaInfo(this);

        // Without a newest media entry the photo is rejected with a toast; only the two
        // collections may have been created by then.
        if (lastMediaInfo == null) {
            LineQLog.d(PostDetailActivity.class.getSimpleName(), "lastMediaInfo is null");
            Toast.makeText(this, R.string.writepost_invalidate_media_file, Toast.LENGTH_SHORT).show();
            return;
        }

        selectedPhotoMap.put(lastMediaInfo.getId(), new ParcelableMediaItemDto());
        AttachItem item = new AttachItem();
        item.setId(lastMediaInfo.getId());
        item.setThumbUrl(lastMediaInfo.getThumbUrl());
        item.setFullUrl(lastMediaInfo.getFullUrl());
        item.setRotation(MediaUtils.getOrientation(filePath));
        item.setType(AttachType.IMG);
        mediaAttachItem.add(item);
        currentAttachType = AttachType.IMG;

        setPhotoAdapter();
    }

    /**
     * Recreates the strip's adapter for mediaAttachItem, shows the strip, then sizes it.
     */
    private void setPhotoAdapter() {
        attachPhotoAdapter = new AttachItemAdapter(this, mediaAttachItem);
        photoAttachListView.setAdapter(attachPhotoAdapter);
        photoAttachListView.setVisibility(View.VISIBLE);
        setItemListViewWidth();
    }

    /**
     * Strip width is 112 dp per selected photo. If dipsToPixels gives 224 for 112 and the screen
     * is 720 px wide, three photos give 672 px, while four give 896 px, so the strip fills the
     * parent and scrolls by getCount() * 120.
     */
    private void setItemListViewWidth() {
        ViewGroup.LayoutParams params = photoAttachListView.getLayoutParams();
        params.width = selectedPhotoMap.size() * ImageUtils.dipsToPixels(this, 112.0F);
        if (params.width >= ScreenUtil.getWidth(this)) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            photoAttachListView.scrollTo(attachPhotoAdapter.getCount() * 120);
        }

        photoAttachListView.setLayoutParams(params);
        photoAttachListView.setAdapter(attachPhotoAdapter);
    }

    /**
     * Replaces the photo selection with the gallery's: mediaAttachItem is emptied first, the
     * returned JSON map replaces selectedPhotoMap, and one IMG attach item is built per entry in
     * map order.
     */
    private void setResultPhotoGallery(Intent data) {
        if (data == null) {
            LineQLog.d(PostDetailActivity.class.getSimpleName(), "setResultPhotoGallery intent data == null");
            return;
        }

        if (Validator.isEmpty(selectedPhotoMap)) {
            selectedPhotoMap = new LinkedHashMap<Long, ParcelableMediaItemDto>();
        }

        // mediaAttachItem is emptied before the JSON is checked, so a blank or empty gallery
        // result leaves the list with no photos.
        if (Validator.isEmpty(mediaAttachItem)) {
            mediaAttachItem = new ArrayList<AttachItem>();
        } else {
            mediaAttachItem.clear();
        }

        String json = data.getStringExtra(Intent.EXTRA_STREAM);
        if (StringUtils.isBlank(json)) {
            LineQLog.d(PostDetailActivity.class.getSimpleName(), "setResultPhotoGallery selectedMediaItemDto Json is null");
            return;
        }

        LinkedHashMap<Long, ParcelableMediaItemDto> intentSelectedPhotoMap = new Gson().fromJson(json,
                new TypeToken<LinkedHashMap<Long, ParcelableMediaItemDto>>() {
                }.getType());

        if (Validator.isEmpty(intentSelectedPhotoMap)) {
            LineQLog.d(PostDetailActivity.class.getSimpleName(), "setResultPhotoGallery selectedMediaItemDto == null");
            return;
        }

        selectedPhotoMap.clear();
        selectedPhotoMap.putAll(intentSelectedPhotoMap);

        Set<Long> keySet = selectedPhotoMap.keySet();
        for (Long key : keySet) {
            ParcelableMediaItemDto mediaItemDto = selectedPhotoMap.get(key);
            // Each entry's content URI is resolved to a file path so its size can be checked.
            String filePathFromContentUri = MediaUtils.getPath(this, mediaItemDto.getFullUrl());
            File file = new File(filePathFromContentUri);
            // The limit is MAX_PHOTO_SIZE_BYTES. A file whose path does not exist
            // passes this check.
            if (file.exists() && file.length() > AttachMediaConstants.MAX_PHOTO_SIZE_BYTES) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setMessage(getResources().getString(R.string.writepost_attach_photo_too_large));
                alertDialog.setPositiveButton(getResources().getString(R.string.dialog_positive_btn), null);
                alertDialog.show();
                selectedPhotoMap.remove(key);
                // The break right after the removal ends the key-set iteration once the map has
                // changed; photos after the oversized one are not added either.
                break;
            }

            AttachItem item = new AttachItem();
            item.setId(mediaItemDto.getId());
            item.setThumbUrl(mediaItemDto.getThumbUrl());
            item.setFullUrl(mediaItemDto.getFullUrl());
            item.setType(AttachType.IMG);
            item.setRotation(mediaItemDto.getRotation());
            mediaAttachItem.add(item);
        }

        // The attachment type and strip are updated only when at least one photo is kept.
        if (mediaAttachItem.size() > 0) {
            currentAttachType = AttachType.IMG;

            setPhotoAdapter();
        }
    }

    /**
     * Receives the removed thumbnail's position as its tag. The map entry goes first and the strip
     * width is recomputed while photos remain, then the list entry; removing the last photo hides
     * the strip and frees the attachment slot.
     */
    public void onClickAttachmentCancelImageView(View view) {
        int position = (Integer) view.getTag();

        if (attachPhotoAdapter != null && mediaAttachItem.size() > 0) {

            AttachItem item = mediaAttachItem.get(position);

            selectedPhotoMap.remove(Long.valueOf(item.getId()));

            if (selectedPhotoMap.size() > 0) {
                setItemListViewWidth();
            }

            mediaAttachItem.remove(position);
            attachPhotoAdapter.notifyDataSetChanged();

            if (mediaAttachItem.size() <= 0) {
                photoAttachListView.setVisibility(View.GONE);
                currentAttachType = AttachType.NONE;
            }
        }
    }

    /**
     * Takes the recorded video's URI from the result; a missing URI or a failed check leaves the
     * attachment as it was. A valid video replaces any earlier one, shows a Glide thumbnail, and
     * opens the URI in a player when tapped.
     */
    private void setResultVideoRecord(Intent data) {
        Uri uri = null;
        if (data != null) {
            uri = data.getData();
        }

        if (uri == null) {
            LineQLog.d(PostDetailActivity.class.getSimpleName(), "onActivityResult uri is null");
            return;
        }

        if (checkInvalidateForVideo(uri)) {
            return;
        }

        long videoId = MediaUtils.getVideoId(this, uri);
        String videoThumbUrl = MediaUtils.getVideoThumbUrl(this, videoId);

        Glide.with(this).load(uri).dontAnimate().into((videoAttachImage));

        final Uri videoUri = uri;

        videoAttachImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(videoUri, "video/*");
                startActivity(intent);
            }
        });

        videoAttachLayout.setVisibility(View.VISIBLE);

        if (Validator.isEmpty(mediaAttachItem)) {
            mediaAttachItem = new ArrayList<AttachItem>();
        } else {
            mediaAttachItem.clear();
        }

        AttachItem attachItem = new AttachItem();
        attachItem.setId(videoId);
        attachItem.setThumbUrl(videoThumbUrl);
        attachItem.setFullUrl(uri.toString());
        attachItem.setType(AttachType.MOVIE);
        mediaAttachItem.add(attachItem);

        currentAttachType = AttachType.MOVIE;
    }

    /**
     * Same as setResultVideoRecord, except the thumbnail is a bitmap from MediaUtils and tapping
     * plays the resolved file path instead of the content URI.
     */
    private void setResultVideoGallery(Intent data) {
        Uri uri = null;
        if (data != null) {
            uri = data.getData();
        }

        if (uri == null) {
            LineQLog.d(PostDetailActivity.class.getSimpleName(), "onActivityResult uri is null");
            return;
        }

        if (checkInvalidateForVideo(uri)) {
            return;
        }

        long videoId = MediaUtils.getVideoId(this, uri);
        String videoThumbUrl = MediaUtils.getVideoThumbUrl(this, uri);
        videoAttachImage.setImageBitmap(MediaUtils.getVideoThumbnail(this, uri));

        final Uri videoUri = uri;

        videoAttachImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(MediaUtils.getPath(PostDetailActivity.this, videoUri))), "video/*");
                startActivity(intent);
            }
        });

        videoAttachLayout.setVisibility(View.VISIBLE);

        if (Validator.isEmpty(mediaAttachItem)) {
            mediaAttachItem = new ArrayList<AttachItem>();
        } else {
            mediaAttachItem.clear();
        }

        AttachItem attachItem = new AttachItem();
        attachItem.setId(videoId);
        attachItem.setThumbUrl(videoThumbUrl);
        attachItem.setFullUrl(uri.toString());
        attachItem.setType(AttachType.MOVIE);
        mediaAttachItem.add(attachItem);

        currentAttachType = AttachType.MOVIE;

    }

    /**
     * Returns true when the video is rejected, after telling the user why. An unresolvable path or
     * a non-video MIME type from the file extension gets a toast, and duration is checked before
     * size, so a file over both limits only reports the duration.
     */
    private boolean checkInvalidateForVideo(Uri uri) {
        String path = MediaUtils.getPath(this, uri);

        if (StringUtils.isBlank(path)) {
            Toast.makeText(this, R.string.writepost_invalidate_media_file, Toast.LENGTH_SHORT).show();
            return true;
        }

        File file = new File(path);
        Uri fileUri = Uri.fromFile(file);
        long fileSize = MediaUtils.getMediaFileSize(fileUri.toString(), this);
        int fileDuration = MediaUtils.getMediaFileDuration(fileUri, this);
        String mimeType = MimeUtils.getMimeTypeFromExtension(MimeUtils.getExtension(fileUri.toString()));

        if (mimeType != null && mimeType.contains("video")) {
            if (fileDuration > AttachMediaConstants.MAX_VIDEO_DURATION_MILLISECOND) {
                showExceedVideoMaxDurationDialog();
            } else if (fileSize > AttachMediaConstants.MAX_VIDEO_SIZE_BYTES) {
                showExceedVideoMaxSizeDialog();
            } else {
                return false;
            }

        } else {
            Toast.makeText(this, R.string.writepost_invalidate_media_file, Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    private void showExceedVideoMaxSizeDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(getResources().getString(R.string.writepost_attach_movie_too_large));
        alertDialog.setPositiveButton(getResources().getString(R.string.dialog_positive_btn), null);
        alertDialog.show();
    }

    private void showExceedVideoMaxDurationDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(getResources().getString(R.string.writepost_attach_movie_too_long));
        alertDialog.setPositiveButton(getResources().getString(R.string.dialog_positive_btn), null);
        alertDialog.show();
    }

    /**
     * A null location leaves the current attachment unchanged.
     */
    private void setResultMap(Intent data) {
        mapAttachItem = data.getParcelableExtra("location");
        if (mapAttachItem != null) {
            mapAttachLayout.setVisibility(View.VISIBLE);
            mapAttachLocationText.setText(mapAttachItem.getAddress());
            currentAttachType = AttachType.MAP;
        }
    }

    /**
     * Likes an answer; on success every copy of that answer is updated locally without a reload.
     */
    private void requestAnswerGood(final ImageView goodIcon, final long aid) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("aid", aid);

        QuestionEndApi.requestAnswerGood(this, params, new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                if (response instanceof ApiResponse) {
                    setGoodData(aid);
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                // The icon selected by the click is deselected before the error codes are handled,
                // whichever code arrives.
                goodIcon.setSelected(false);
                super.onErrorWithMessage(statusCode, statusMessage);

                switch (statusCode) {
                    // KEY_DUPLICATED_GOOD_NODATE and KEY_NO_GOOD_DONATE bring the local state in line with liked and not-liked
                    // respectively, instead of showing an error.
                    case ErrorCodeConstants.KEY_DUPLICATED_GOOD_NODATE:
                        setGoodData(aid);
                        break;
                    case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
                    case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                        userPenaltyDialog(statusCode, statusMessage);
                        break;
                    case ErrorCodeConstants.KEY_NO_GOOD_DONATE:
                        setGoodCancelData(aid);
                        break;
                    default:
                        if (statusCode != ErrorCodeConstants.KEY_NO_ERROR) {
                            WriteException writeException = new WriteException("answer good fail. statusCode :" + statusCode);
                            NeloLog.error(writeException, statusCode + "", writeException.getMessage());
                        }

                        isStatusMessageError(statusCode, statusMessage);
                }

            }
        });
    }

    /**
     * Unlike counterpart of requestAnswerGood, with the same mapping of error codes to local
     * updates.
     */
    private void requestAnswerGoodCancel(final long aid) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("aid", aid);

        QuestionEndApi.requestAnswerGoodCancel(this, params, new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                if (response instanceof ApiResponse) {
                    setGoodCancelData(aid);
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);

                switch (statusCode) {
                    case ErrorCodeConstants.KEY_DUPLICATED_GOOD_NODATE:
                        setGoodData(aid);
                        break;
                    case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
                    case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                        userPenaltyDialog(statusCode, statusMessage);
                        break;
                    case ErrorCodeConstants.KEY_NO_GOOD_DONATE:
                        setGoodCancelData(aid);
                        break;
                    default:
                        if (statusCode != ErrorCodeConstants.KEY_NO_ERROR) {
                            WriteException writeException = new WriteException("answer goog cancel fail. statusCode :" + statusCode);
                            NeloLog.error(writeException, statusCode + "", writeException.getMessage());
                        }

                        isStatusMessageError(statusCode, statusMessage);
                }
            }
        });
    }

    /**
     * An answer can appear in several places at once, as AMA, best or selected answer and in the
     * list; each copy with the aid gets goodCnt + 1 and the liked flag. A negative count starts
     * from 0, so -1 becomes 1. Only the selected answer also updates its liker list, and header
     * and list are redrawn only when something matched.
     */
    private void setGoodData(long aid) {
        // Nothing is updated when no answers are loaded, even if the aid belongs to a header
        // answer.
        if (answerContentsList == null || answerContentsList.size() <= 0) {
            return;
        }

        boolean hasModify = false;

        if (questionInfo.getAmaAnswer() != null && questionInfo.getAmaAnswer().getAid() == aid) {
            if (questionInfo.getAmaAnswer().getGoodCnt() < 0) {
                questionInfo.getAmaAnswer().setGoodCnt(0);
            }

            int goodCnt = questionInfo.getAmaAnswer().getGoodCnt() + 1;
            questionInfo.getAmaAnswer().setGoodCnt(goodCnt);
            questionInfo.getAmaAnswer().setDonateGood(true);
            hasModify = true;
        }

        if (questionInfo.getBestAnswer() != null && questionInfo.getBestAnswer().getAid() == aid) {
            if (questionInfo.getBestAnswer().getGoodCnt() < 0) {
                questionInfo.getBestAnswer().setGoodCnt(0);
            }

            int goodCnt = questionInfo.getBestAnswer().getGoodCnt() + 1;
            questionInfo.getBestAnswer().setGoodCnt(goodCnt);
            questionInfo.getBestAnswer().setDonateGood(true);
            hasModify = true;
        }

        if (questionInfo.getSelectedAnswer() != null && questionInfo.getSelectedAnswer().getAid() == aid) {
            if (questionInfo.getSelectedAnswer().getGoodCnt() < 0) {
                questionInfo.getSelectedAnswer().setGoodCnt(0);
            }

            int goodCnt = questionInfo.getSelectedAnswer().getGoodCnt() + 1;
            questionInfo.getSelectedAnswer().setGoodCnt(goodCnt);
            questionInfo.getSelectedAnswer().setDonateGood(true);
            setAnswerGoodUserList(true);
            hasModify = true;
        }

        for (QuestionAnswerDto answerData : answerContentsList) {
            if (answerData.getAid() == aid) {
                if (answerData.getGoodCnt() < 0) {
                    answerData.setGoodCnt(0);
                }

                int goodCnt = answerData.getGoodCnt() + 1;
                answerData.setGoodCnt(goodCnt);
                answerData.setDonateGood(true);
                hasModify = true;
                break;
            }
        }

        if (hasModify) {
            headerViewManager.setHeader(questionInfo);
            setAnswerListData(false);
        }

    }

    /**
     * Reverse of setGoodData: counts below 1 are raised to 1 before subtracting, so 0 stays 0 and
     * 5 becomes 4; the liked flag is cleared on every matching copy.
     */
    private void setGoodCancelData(long aid) {
        if (answerContentsList == null || answerContentsList.size() <= 0) {
            return;
        }

        boolean hasModify = false;

        if (questionInfo.getAmaAnswer() != null && questionInfo.getAmaAnswer().getAid() == aid) {
            if (questionInfo.getAmaAnswer().getGoodCnt() < 1) {
                questionInfo.getAmaAnswer().setGoodCnt(1);
            }

            int goodCnt = questionInfo.getAmaAnswer().getGoodCnt() - 1;
            questionInfo.getAmaAnswer().setGoodCnt(goodCnt);
            questionInfo.getAmaAnswer().setDonateGood(false);
            hasModify = true;
        }

        if (questionInfo.getBestAnswer() != null && questionInfo.getBestAnswer().getAid() == aid) {
            if (questionInfo.getBestAnswer().getGoodCnt() < 1) {
                questionInfo.getBestAnswer().setGoodCnt(1);
            }

            int goodCnt = questionInfo.getBestAnswer().getGoodCnt() - 1;
            questionInfo.getBestAnswer().setGoodCnt(goodCnt);
            questionInfo.getBestAnswer().setDonateGood(false);
            hasModify = true;
        }

        if (questionInfo.getSelectedAnswer() != null && questionInfo.getSelectedAnswer().getAid() == aid) {
            if (questionInfo.getSelectedAnswer().getGoodCnt() < 1) {
                questionInfo.getSelectedAnswer().setGoodCnt(1);
            }

            int goodCnt = questionInfo.getSelectedAnswer().getGoodCnt() - 1;
            questionInfo.getSelectedAnswer().setGoodCnt(goodCnt);
            questionInfo.getSelectedAnswer().setDonateGood(false);
            setAnswerGoodUserList(false);

            hasModify = true;
        }

        for (QuestionAnswerDto answerData : answerContentsList) {
            if (answerData.getAid() == aid) {
                if (answerData.getGoodCnt() < 1) {
                    answerData.setGoodCnt(1);
                }

                int goodCnt = answerData.getGoodCnt() - 1;
                answerData.setGoodCnt(goodCnt);
                answerData.setDonateGood(false);
                hasModify = true;
                break;
            }
        }

        if (hasModify) {
            headerViewManager.setHeader(questionInfo);
            setAnswerListData(false);
        }
    }

    /**
     * Keeps the selected answer's liker list in step with the viewer's like. A like creates the
     * list when missing and inserts the viewer's profile; an unlike with no list does nothing.
     */
    private void setAnswerGoodUserList(boolean isGoodClick) {

        if (Validator.isEmpty(questionInfo) || Validator.isEmpty(questionInfo.getSelectedAnswer())) {
            return;
        }

        if (isGoodClick) {
            boolean isEmpty = (Validator.isEmpty(questionInfo.getSelectedAnswer().getAnswerGoodUserList()) || Validator.isEmpty(questionInfo.getSelectedAnswer()
                    .getAnswerGoodUserList().getList()));

            if (isEmpty) {
                questionInfo.getSelectedAnswer().setAnswerGoodUserList(new QuestionAnswerGoodUserDto());
                questionInfo.getSelectedAnswer().getAnswerGoodUserList().setList(new ArrayList<ProfileDto>());
            }

        } else {
            boolean isEmpty = (Validator.isEmpty(questionInfo.getSelectedAnswer().getAnswerGoodUserList()) || Validator.isEmpty(questionInfo.getSelectedAnswer()
                    .getAnswerGoodUserList().getList()));

            if (isEmpty) {
                return;
            }
        }

        ArrayList<ProfileDto> goodUserList = questionInfo.getSelectedAnswer().getAnswerGoodUserList().getList();

        if (isGoodClick) {

            ProfileDto myProfile = questionInfo.getMyProfile();

            // The viewer goes first, or second when the first entry is the questioner and the
            // viewer is not; a viewer who owns the question is marked as questioner with the
            // question's blind flag.
            int addedPosition = 0;

            if (questionInfo.getQuestion().getProfile().isMine()) {
                myProfile.setNicknameBlind(questionInfo.getQuestion().getProfile().isNicknameBlind());
                myProfile.setQuestioner(true);
            } else if (goodUserList.size() > 0 && goodUserList.get(0).isQuestioner()) {
                addedPosition = 1;
            }

            goodUserList.add(addedPosition, myProfile);

        } else {

            // Removes entries that are the questioner when the viewer owns the question, and
            // entries carrying the viewer's user number.
            for (int index = 0; index < goodUserList.size(); index++) {

                if (goodUserList.get(index).isQuestioner() && questionInfo.getQuestion().getProfile().isMine()) {
                    goodUserList.remove(index);

                } else if (goodUserList.get(index).getUserno() == questionInfo.getMyProfile().getUserno()) {
                    goodUserList.remove(index);
                }
            }
        }
    }

    /**
     * Marks the answer as selected on the server; success clears canAnswerSelected and reloads the
     * whole question.
     */
    private void requestAnswerSelect(long aid) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("aid", aid);

        QuestionEndApi.requestAnswerSelect(this, params, new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                super.onSuccessOfStatusCode(response);
                setSelectData();
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);

                if (statusCode != ErrorCodeConstants.KEY_NO_ERROR) {
                    WriteException writeException = new WriteException("requestAnswerSelect fail. statusCode :" + statusCode);
                    NeloLog.error(writeException, statusCode + "", writeException.getMessage());
                }

                isStatusMessageError(statusCode, statusMessage);
            }
        });
    }

    private void setSelectData() {
        this.canAnswerSelected = false;

        requestQuestionDetail(this.qid, false);
    }

    /**
     * Header answers are found by their AnswerType through getHeaderAnswerData; a missing one
     * shows the network error dialog.
     */
    private PostDetailHeaderManager.HeaderOnAnswerShareClickListener headerAnswerShareClickListener = new PostDetailHeaderManager.HeaderOnAnswerShareClickListener() {
        @Override
        public void onItemClick(View view, AnswerType viewType) {

            QuestionAnswerDto data = getHeaderAnswerData(viewType);

            if (Validator.isEmpty(data)) {
                showNetworkErrorDialog();
            } else {
                String shareUrl = questionInfo.getAnswerShareUrlPrefix() + data.getAid();
                ShareManager.newInstance(PostDetailActivity.this, data.getContents(), shareUrl).share();
            }
        }
    };

    private PostDetailHeaderManager.HeaderOnAnswerContextMenuClickListener headerAnswerContextMenuClickListener = new PostDetailHeaderManager.HeaderOnAnswerContextMenuClickListener() {
        @Override
        public void onItemClick(View view, AnswerType viewType) {

            QuestionAnswerDto data = getHeaderAnswerData(viewType);

            if (Validator.isEmpty(data)) {
                showNetworkErrorDialog();
            } else {
                contextMenuHelper.showAnswerContextPopup(data);
            }
        }
    };

    /**
     * Answer detail results come back under REQUEST_ANSWER_DETAIL and go to serResultAnswerDetail.
     */
    private void startAnswerDetailActivity(long aid, boolean isPostDetail) {
        Intent intent = new Intent(this, AnswerDetailActivity.class);
        intent.putExtra("aid", aid);
        intent.putExtra("from_post_detail", isPostDetail);
        startActivityForResult(intent, PostDetailConstants.REQUEST_ANSWER_DETAIL);
    }

    /**
     * Reveals a blinded answer locally by setting blindYn to N on every copy with the aid; nothing
     * is sent to the server.
     */
    private void setBlindData(long aid) {
        if (answerContentsList == null || answerContentsList.size() <= 0) {
            return;
        }

        boolean hasModify = false;

        if (questionInfo.getAmaAnswer() != null && questionInfo.getAmaAnswer().getAid() == aid) {
            questionInfo.getAmaAnswer().setBlindYn("N");
            hasModify = true;
        }

        if (questionInfo.getBestAnswer() != null && questionInfo.getBestAnswer().getAid() == aid) {
            questionInfo.getBestAnswer().setBlindYn("N");
            hasModify = true;
        }

        if (questionInfo.getSelectedAnswer() != null && questionInfo.getSelectedAnswer().getAid() == aid) {
            questionInfo.getSelectedAnswer().setBlindYn("N");
            hasModify = true;
        }

        for (QuestionAnswerDto answerData : answerContentsList) {
            if (answerData.getAid() == aid) {
                answerData.setBlindYn("N");
                hasModify = true;
                break;
            }
        }

        if (hasModify) {
            headerViewManager.setHeader(questionInfo);
            setAnswerListData(false);
        }
    }

    /**
     * Creates the failure popup only when none is showing, so repeated errors from several jobs do
     * not stack popups.
     */
    private void showFileUploadFailPopup() {
        OnClickListener positiveListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFileUploadFailPopup();
            }
        };

        if (fileUploadFailDialog == null || !fileUploadFailDialog.isShowing()) {
            CustomPopup.Builder popup = new CustomPopup.Builder(this, CustomPopupConstants.FILE_UPLOAD_FAIL, positiveListener);
            fileUploadFailDialog = popup.create();
            fileUploadFailDialog.show();
        }
    }

    private void dismissFileUploadFailPopup() {
        if (fileUploadFailDialog != null && fileUploadFailDialog.isShowing()) {
            fileUploadFailDialog.dismiss();
        }
    }

    /**
     * GOOD maps to the best answer, BEST to the selected answer and AMA to the AMA answer; any
     * other type returns null.
     */
    private QuestionAnswerDto getHeaderAnswerData(AnswerType answerType) {

        QuestionAnswerDto data = null;

        switch (answerType) {
            case GOOD:
                data = questionInfo.getBestAnswer();
                break;
            case BEST:
                data = questionInfo.getSelectedAnswer();
                break;
            case AMA:
                data = questionInfo.getAmaAnswer();
                break;
        }

        return data;
    }

    /**
     * One popup at a time: the previous one is dismissed before a new one of the given type is
     * created.
     */
    private void showPostDetailPopup(CustomPopupConstants type, OnClickListener positiveListener) {
        dismissPostDetailPopup();

        CustomPopup.Builder popup = new CustomPopup.Builder(this, type, positiveListener);
        postDetailDialog = popup.create();
        postDetailDialog.show();
    }

    private void dismissPostDetailPopup() {
        if (postDetailDialog != null && postDetailDialog.isShowing()) {
            postDetailDialog.dismiss();
        }
    }

    /**
     * Hides the keypad and sets the window's soft input mode to always hidden.
     */
    private void hideKeyboard() {
        if (inputEditText != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEditText.getApplicationWindowToken(), 0);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Shown on Back after a timeline link: positive goes home and closes, negative just closes.
     */
    private void showUsingAppDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }

        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityStarter.startHomeActivity(PostDetailActivity.this);
                finish();
            }
        };
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };

        dialog = CommonDialog.newInstance(DialogConstants.LineFamilyAppScheme);
        dialog.setOnPositiveButtonListener(positiveListener);
        dialog.setOnNegativeButtonListener(negativeListener);
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    /**
     * Discard confirmation; only the positive listener acts.
     */
    private void showAnswerCancelDialog(DialogInterface.OnClickListener positiveListener) {
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = CommonDialog.newInstance(DialogConstants.AnswerCancel);
        dialog.setOnPositiveButtonListener(positiveListener);
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    /**
     * Returns true and shows the type's limit message when another item of the requested kind is
     * not allowed. Photos are allowed until mediaAttachItem reaches
     * currentAttachType.getMaxCount(); any other kind is refused when it is already the current
     * attachment.
     */
    private boolean isOverAttachItem(AttachType attachType) {
        boolean result = false;

        if (attachType == AttachType.IMG) {
            if (currentAttachType != null && currentAttachType != AttachType.NONE && !Validator.isEmpty(mediaAttachItem) && mediaAttachItem.size() >= currentAttachType
                    .getMaxCount()) {
                result = true;
            }
        } else if (currentAttachType == attachType) {
            result = true;
        }

        if (result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The message comes from currentAttachType, which, after the callers' kind checks,
            // equals the requested kind whenever result is true.
            builder.setMessage(getResources().getString(currentAttachType.getMsgId()));
            builder.setPositiveButton(getResources().getString(R.string.dialog_submit), null);
            builder.show();
        }

        return result;
    }

    /**
     * Replaces any shown CommonDialog; its positive button also hides the progress dialog.
     */
    @SuppressWarnings("static-access")
    private void showDialog(DialogConstants constants) {
        if (this.dialog != null) {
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
     * When the QUESTION_END tutorial value is true, the menu guide is only marked as seen;
     * otherwise it is shown once and marked, so later visits skip it.
     */
    private void checkMenuGuidePopup() {
        boolean tutorialShow = TutorialSp.newInstance(this).getTutorialValue(TutorialType.QUESTION_END.getSpKey());
        if (tutorialShow) {
            boolean hasMenuGuideChecked = PostDetailSP.getMenuGuideChecked();
            if (!hasMenuGuideChecked) {
                PostDetailSP.setMenuGuideChecked(true);
            }
        } else {
            boolean hasMenuGuideChecked = PostDetailSP.getMenuGuideChecked();
            if (!hasMenuGuideChecked) {
                OnClickListener positiveListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissPostDetailPopup();
                    }
                };
                showPostDetailPopup(CustomPopupConstants.POST_DETAIL_MENU_GUIDE, positiveListener);

                PostDetailSP.setMenuGuideChecked(true);
            }
        }
    }
}
