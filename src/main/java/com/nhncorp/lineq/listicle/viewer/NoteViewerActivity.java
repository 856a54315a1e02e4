/*
 * Shows one note as a swipeable pager of cover, content pages and an end page, over a background
 * built from the note's blurred cover image. onCreate reads a note id, start page or preview note
 * from the launching intent, then either requests the note or, in preview, only the signed-in
 * user's profile; both responses feed setBottomMenuData, setBackgroundImage and setAdapter. The
 * page-change listener and setCurrentItem keep the page count, title bar, bottom menu and blur
 * alpha in step with the type of the current page. Launching the comment, page-collection or
 * recommendation screen sets isStartedTransparentActivity, which hides the viewer until
 * onActivityResult clears it. Registered observers are handed the shared noteDto after every local
 * change to counts or follow state.
 */
package com.nhncorp.lineq.listicle.viewer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.MyPageApi;
import com.nhncorp.lineq.api.NoteApi;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.mypage.SimpleProfileContentDto;
import com.nhncorp.lineq.api.dto.mypage.SimpleProfileDto;
import com.nhncorp.lineq.api.dto.note.NoteAttachData;
import com.nhncorp.lineq.api.dto.note.NoteCommentCountDto;
import com.nhncorp.lineq.api.dto.note.NoteDto;
import com.nhncorp.lineq.api.dto.note.NotePageDto;
import com.nhncorp.lineq.api.dto.note.NoteResponseDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.helper.NoteSubscriptionHelper;
import com.nhncorp.lineq.helper.UserFollowHelper;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.listicle.BackPressedListener;
import com.nhncorp.lineq.listicle.NoteConstants;
import com.nhncorp.lineq.listicle.comment.NoteCommentActivity;
import com.nhncorp.lineq.listicle.viewer.subview.NoteEndFragment;
import com.nhncorp.lineq.listicle.viewer.subview.NoteRecommendActivity;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.nstat.LOLManager;
import com.nhncorp.lineq.onSingleClickListener;
import com.nhncorp.lineq.util.AppIndexingManager;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.HeapMemoryUtils;
import com.nhncorp.lineq.util.ImageUtils;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.viewer.SwipeableViewPager;
import com.galredor.android.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own NoteObservable: fragments or helpers register observers here and get the current
 * noteDto through notifyDataSetChanged.
 */
public class NoteViewerActivity extends LineqBaseActivity implements NoteObservable {

    /**
     * Comes from the deep-link "noteId" query or the "note_id" extra, stays 0 when absent, and is
     * sent with every note request and to the comment screen.
     */
    private int noteId;

    /**
     * Start position taken from the deep-link "page" query; it is applied only once, when
     * setAdapter first creates the adapter.
     */
    private int pageNo;

    private View pageCountLayout;

    private TextView pageCountText;

    private View subscriptionLayout;

    private TextView subscriptionTextView;

    private View commentLayout;

    private TextView commentTextView;

    private ImageView backgroundImageView;

    private BlurView blurImageView;

    /**
     * Assigned only by requestNote and handed to the adapter when the adapter is first created.
     */
    private ArrayList<NoteDto> relatedNoteList;

    private View titleLayout;

    private View bottomMenu;

    private SwipeableViewPager viewPager;

    /**
     * Set by an edit result before refreshing, so onBackPressed answers with RESULT_CODE_REFRESH
     * instead of a count sync.
     */
    private boolean isRefresh;

    /**
     * Stays null until the first successful load, which is why most page-type lookups check it
     * first.
     */
    private NotePagerAdapter adapter;

    /**
     * Shared state for the whole screen: null until a load succeeds and again while a refresh
     * runs, and mutated in place by the subscription, follow, comment-count and profile callbacks.
     */
    private NoteDto noteDto;

    /**
     * Recreated in every onStart and ended in onStop, so a view started by startAppIndexing lasts
     * only while the screen is visible.
     */
    private AppIndexingManager appIndexingManager;

    /**
     * Created lazily on the first registration, so a null list means nobody has registered yet.
     */
    private List<NoteObservable.NoteObserver> observers;

    /**
     * Holds the last popup so showCustomPopup can dismiss it before showing another.
     */
    private CustomPopup customDialog;

    /**
     * True while the pager is being dragged and after a back press, so taps made then are ignored.
     */
    private boolean preventClick = false;

    /**
     * True from launching a child screen until onActivityResult; while set, every visibility
     * change collapses into the hidden-overlay state.
     */
    private boolean isStartedTransparentActivity = false;

    /**
     * Set by a "/comment" deep link and consumed once, right after the first successful load.
     */
    private boolean isStartCommentActivity;

    /**
     * True only when the caller passed a NoteDto under "key_note_data"; preview disables click
     * handlers and shows placeholder counts.
     */
    private boolean preView;

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Blur visibility is settled only when the scroll comes to rest, because
            // onPageScrolled only handles the fractional offsets in between.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                preventClick = false;
                int position = viewPager.getCurrentItem();

                changeBlurImageVisibility(position);
            } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                // Clicks stay blocked from the start of a drag until the pager is idle again.
                preventClick = true;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Offsets of exactly 0 or 1 mean no page is partly visible, so there is nothing to
            // blend.
            if (positionOffset >= 1.0F) {
                return;
            } else if (positionOffset <= 0) {
                return;
            }

            // fade the blur in when leaving the cover and out when reaching the end page
            if (isStartedTransparentActivity) {
                // While a child screen is open, the overlay state is simply reapplied instead of
                // blending.
                changeMenuVisibilityWhenTransparentActivityStarted();
            } else {
                if (adapter.getNoteType(position) == NoteConstants.NoteType.COVER) {
                    // Alpha grows with the swipe away from the cover; at offset 0.5 it is
                    // (int)(0.5 * 255) = 127, and the cast truncates.
                    blurImageView.setBlurImageAlpha((int) (positionOffset * 255.0F));
                    // The cover uses the bottom bar's height; updateBackground skips the work
                    // while that height matches the last composed one.
                    updateBackground(
                            getResources().getDimensionPixelSize(R.dimen.note_bottom_layout_height),
                            false);
                } else if (adapter.getNoteType(position + 1) == NoteConstants.NoteType.END) {
                    // Mirror of the cover case: at offset 0.5 the alpha is (int)(0.5 * 255) = 127,
                    // reaching 0 as the end page fills the screen.
                    blurImageView
                            .setBlurImageAlpha((int) ((1.0F - positionOffset) * 255.0F));
                    // The end page decides its own blur height, so the fragment is asked for it
                    // and is skipped unless it is a NoteEndFragment.
                    Fragment fragment = adapter.getFragment(position + 1);
                    if (fragment instanceof NoteEndFragment) {
                        updateBackground(((NoteEndFragment) fragment).getBlurHeight(), false);
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection updates text and menus at once; blur alpha waits for the idle state in
            // onPageScrollStateChanged.
            setPageCountText(position);
            changeMenuVisibility(position);
            callNds(position);
        }

        // Reports the screen name for the selected page type; nothing is sent before the adapter
        // exists.
        private void callNds(int position) {
            if (adapter != null) {
                switch (adapter.getNoteType(position)) {
                case COVER:
                    ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_NOTE_COVER);
                    break;
                case END:
                    ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_NOTE_FINAL);
                    break;
                default:
                    ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_NOTE_PAGE);
                    break;
                }
            }
        }

    };

    private final onSingleClickListener onClickListener = new onSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            // Drops taps made during a drag or after the screen has started closing.
            if (preventClick) {
                return;
            }

            final int viewId = v.getId();

            if (viewId == R.id.page_count_layout) {
                startNotePageCollectionActivity();
            } else if (viewId == R.id.more_btn) {
                // The menu opens only when the inherited isLoginPopup check returns false.
                if (!isLoginPopup()) {
                    showContextMenu();
                }
            } else if (viewId == R.id.subscription_count_layout) {
                if (!isLoginPopup()) {
                    requestSubscription();
                }
            } else if (viewId == R.id.comment_count_layout) {
                startCommentActivity();
            } else if (viewId == R.id.note_outlook_btn) {
                startWebBrowser();
            } else if (viewId == R.id.note_close_btn) {
                // Back runs first, so a fragment that consumes back or the go-home popup can stop
                // the close, and the click is reported either way.
                onBackPressed();
                requestNClick(NoteNClickManager.NoteCommonClickType.CLOSE);
            } else if (viewId == R.id.note_home_btn) {
                // Leaves for the home screen and closes this viewer.
                ActivityStarter.startHomeActivity(NoteViewerActivity.this);
                finish();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_activity);
        // initDatas has to run before initViews, because the view setup reads preView to decide on
        // titles and click listeners.
        initDatas();
        initViews();

        boolean isNoteViewerRestart = getIntent().getBooleanExtra("release_task_stack", false);

        // On low heap the viewer relaunches itself by note id and finishes; the
        // "release_task_stack" flag and preview mode skip this, so a flagged launch loads
        // normally.
        if (HeapMemoryUtils.notEnoughHeapMemory() && !isNoteViewerRestart && !isPreview()) {
            ActivityStarter.startNoteViewer(this, noteId);
            finish();
        } else {
            // In preview the note is already in noteDto from the intent, so only the user's
            // profile is requested to fill in the author.
            if (isPreview()) {
                requestMyProfile();
            } else {
                requestNote(false);
                ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_NOTE_ENTER);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The manager must exist before startAppIndexing runs after a load, and onStop relies on
        // it being non-null.
        appIndexingManager = AppIndexingManager.newInstance(this, "lineq://note/view");
    }

    @Override
    protected void onStop() {
        super.onStop();
        appIndexingManager.endView();
    }

    /**
     * Needs noteDto to be loaded, since it reads the title and share URL; it runs only after the
     * first load, never on refresh.
     */
    private void startAppIndexing() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("noteId", String.valueOf(noteId));
        appIndexingManager.startView(noteDto.getTitle(), params, noteDto.getShareUrl());
    }

    private boolean isPreview() {
        return preView;
    }

    /**
     * Back is offered first to the current page's fragment, then to the inherited go-home popup
     * check, and only then closes the screen with a result.
     */
    @Override
    public void onBackPressed() {
        if (adapter != null && viewPager != null) {
            BaseFragment fragment = adapter.getFragment(viewPager.getCurrentItem());
            if (fragment != null && fragment instanceof BackPressedListener) {
                BackPressedListener backPressedListener = (BackPressedListener) fragment;
                if (backPressedListener.onBackPressed()) {
                    return;
                }
            }
        }

        if (isBackPressGoHomePopup()) {
            showGoHomeDialog();
        } else {
            // After an edit-triggered refresh, the caller receives RESULT_CODE_REFRESH, the same code
            // onActivityResultForEdit treats as "refresh", instead of a count sync.
            if (isRefresh) {
                setResult(LineqConstants.RESULT_CODE_REFRESH);
            } else {
                // Outside preview, the latest counts and flags go back under "count_sync" with
                // RESULT_CODE_COUNT_SYNC_HAS_DATA, the same pair onActivityResultForProfile reads. Nothing is returned
                // while noteDto is null.
                if (!isPreview()) {
                    if (noteDto != null) {
                        Intent data = new Intent();
                        CountSyncDto countSyncDto = new CountSyncDto();
                        countSyncDto.setNoteId(noteDto.getNoteId());
                        countSyncDto.setSubscribed(noteDto.isSubscribedByMe());
                        countSyncDto.setCommentedByMe(noteDto.isCommentedByMe());
                        countSyncDto.setNoteTitle(noteDto.getTitle());
                        if (noteDto.getNoteCnt() != null) {
                            countSyncDto.setSubscriptionCnt(noteDto.getNoteCnt().getSubscriptionCnt());
                            countSyncDto.setCommentCnt(noteDto.getNoteCnt().getCommentCnt());
                            countSyncDto.setViewCnt(noteDto.getNoteCnt().getViewCnt());
                        }
                        if (noteDto.getAttachData() != null) {
                            countSyncDto.setNoteCoverImageUrl(noteDto.getAttachData().getUrl());
                        }
                        data.putExtra("count_sync", countSyncDto);
                        setResult(LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA, data);
                    }
                }
            }
            super.onBackPressed();
            // Blocks any further taps while the activity finishes.
            preventClick = true;
        }
    }

    /**
     * Handles two entry paths: a deep link carrying noteId, page and an optional "/comment" path,
     * or plain extras. Non-numeric query values are treated as missing.
     * A missing noteId stays 0, and a missing page stays 0, which is the cover.
     */
    private void initDatas() {
        if (getIntent() != null) {
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                // Only the "noteId" and "page" query parameters and the path are read from the
                // deep link; extras are ignored on this path.
                String noteIdStr = uri.getQueryParameter("noteId");
                if (noteIdStr != null) {
                    try {
                        noteId = Integer.valueOf(noteIdStr);
                    } catch (NumberFormatException e) {
                        noteId = 0;
                    }
                }
                String pageNoStr = uri.getQueryParameter("page");
                if (StringUtils.isNotEmpty(pageNoStr)) {
                    try {
                        pageNo = Integer.valueOf(pageNoStr);
                    } catch (NumberFormatException e) {
                        pageNo = 0;
                    }
                }

                if ("/comment".equals(uri.getPath())) {
                    isStartCommentActivity = true;
                }
            } else {
                noteId = getIntent().getIntExtra("note_id", 0);
                if (getIntent().hasExtra("key_note_data")) {
                    // A note passed in the intent is displayed as a preview without being fetched.
                    noteDto = (NoteDto) getIntent().getSerializableExtra("key_note_data");
                    preView = true;
                }
            }
        }
    }

    private void initViews() {
        blurImageView = (BlurView) findViewById(R.id.blur_view);
        // The blur starts fully transparent and is revealed only by the page logic.
        blurImageView.setBlurImageAlpha(0);

        viewPager = (SwipeableViewPager) findViewById(R.id.note_viewpager);
        viewPager.setSwipe(true);
        viewPager.setOnPageChangeListener(onPageChangeListener);

        backgroundImageView = (ImageView) findViewById(R.id.background_image);
        initTitleLayout();
        initBottomMenu();
        // Composes an initial background at the bottom bar's height; if the blur image is not
        // ready, updateBackground waits for it.
        updateBackground(getResources()
                .getDimensionPixelSize(R.dimen.note_bottom_layout_height), false);
    }

    /**
     * Preview swaps the title text and leaves the outlook button without a listener; the home
     * button is wired but starts hidden.
     */
    private void initTitleLayout() {
        titleLayout = findViewById(R.id.note_title_layout);
        if (isPreview()) {
            ((TextView) findViewById(R.id.note_title_text))
                    .setText(R.string.note_preview_title);
        } else {
            findViewById(R.id.note_outlook_btn).setOnClickListener(onClickListener);
        }

        findViewById(R.id.note_home_btn).setVisibility(View.GONE);
        findViewById(R.id.note_home_btn).setOnClickListener(onClickListener);
        findViewById(R.id.note_close_btn).setOnClickListener(onClickListener);
    }

    private void initBottomMenu() {
        bottomMenu = findViewById(R.id.note_bottom_menu);

        pageCountLayout = findViewById(R.id.page_count_layout);
        pageCountText = (TextView) findViewById(R.id.page_count_text);

        subscriptionLayout = findViewById(R.id.subscription_count_layout);
        subscriptionTextView = (TextView) findViewById(R.id.subscription_count_text);

        commentLayout = findViewById(R.id.comment_count_layout);
        commentTextView = (TextView) findViewById(R.id.comment_count_text);

        // In preview these controls get no listener, so the bottom menu is display-only.
        if (!isPreview()) {
            pageCountLayout.setOnClickListener(onClickListener);
            subscriptionLayout.setOnClickListener(onClickListener);
            commentLayout.setOnClickListener(onClickListener);
            findViewById(R.id.more_btn).setOnClickListener(onClickListener);
        }

        // Stays hidden until setBottomMenuData shows it after a load.
        bottomMenu.setVisibility(View.GONE);
    }

    /**
     * The cover shows the total page count, preferring notePageCnt and falling back to the page
     * list size, e.g. notePageCnt 0 with three pages gives 3; it needs noteDto to be loaded.
     */
    private void setPageCountText(int position) {
        if (position == 0) {
            int pageCount = 0;
            if (noteDto.getNotePageCnt() > 0) {
                pageCount = noteDto.getNotePageCnt();
            } else {
                pageCount = Validator.isEmpty(noteDto.getNotePageList()) ? 0 : noteDto
                        .getNotePageList().size();
            }

            pageCountText.setText(getResources().getString(R.string.note_page_count, pageCount));
        } else {
            // Content pages show "position/count", e.g. position 2 with 5 contents gives "2/5";
            // other types leave the previous text.
            NoteConstants.NoteType noteType = adapter.getNoteType(position);
            switch (noteType) {
            case PAGE:
                pageCountText.setText(position + "/" + adapter.getContentsCount());
                break;
            default:
                break;
            }
        }
    }

    /**
     * Only the end page hides the bottom menu; the cover and content pages show both bars.
     */
    private void changeMenuVisibility(int position) {
        if (isStartedTransparentActivity) {
            changeMenuVisibilityWhenTransparentActivityStarted();
        } else {
            if (adapter == null) {
                bottomMenu.setVisibility(View.GONE);
            } else {
                switch (adapter.getNoteType(position)) {
                case COVER:
                    showTitleLayout();
                    showBottomMenu();
                    break;
                case END:
                    showTitleLayout();
                    hideBottomMenu();
                    break;
                default:
                    showTitleLayout();
                    showBottomMenu();
                    break;
                }
            }
        }
    }

    /**
     * Cover and end pages hide the blur and content pages show it fully, matching the alpha ramps
     * in onPageScrolled.
     */
    private void changeBlurImageVisibility(int position) {
        if (isStartedTransparentActivity) {
            changeMenuVisibilityWhenTransparentActivityStarted();
        } else {
            if (adapter != null) {
                switch (adapter.getNoteType(position)) {
                case COVER:
                    hideBlurImageView();
                    break;
                case END:
                    hideBlurImageView();
                    break;
                default:
                    showBlurImageView();
                    break;
                }
            }
        }
    }

    /**
     * Hides the pager and both bars and leaves the full blur as the backdrop behind the child
     * screen.
     */
    private void changeMenuVisibilityWhenTransparentActivityStarted() {
        hideRootLayout();
        hideBottomMenu();
        hideTitleLayout();
        showBlurImageView();
    }

    private void setBackgroundImage(NoteAttachData attachData) {
        // Without a cover URL the blur view keeps its current image.
        if (attachData == null || StringUtils.isEmpty(attachData.getUrl())) {
            return;
        }

        String imageUrl = attachData.getUrl();
        // For URLs that ImageUtils.isObsImage accepts, the Tid.IMG_C_1000_1000 suffix is appended
        // before loading.
        if (ImageUtils.isObsImage(imageUrl)) {
            imageUrl += Tid.IMG_C_1000_1000.getTid();
        }

        // The image goes into the blur view; backgroundImageView is composed later by
        // updateBackground from that view's bitmaps.
        loadImage(imageUrl, blurImageView);
    }

    private void setBottomMenuData(NoteDto note) {
        bottomMenu.setVisibility(View.VISIBLE);
        // Real counts are used only outside preview and when noteCnt is present; otherwise zeros
        // are passed.
        if (!isPreview() && note.getNoteCnt() != null) {
            setSubscriptionTextView(note.isSubscribedByMe(), note.getNoteCnt().getSubscriptionCnt());
            setCommentTextView(note.isCommentedByMe(), note.getNoteCnt().getCommentCnt());

            setPageCountText(0);
        } else {
            setSubscriptionTextView(note.isSubscribedByMe(), 0);
            setCommentTextView(note.isCommentedByMe(), 0);

            setPageCountText(0);
        }
    }

    private void setSubscriptionTextView(boolean subscibedByMe, int count) {
        // The selected state shows whether the user subscribed, independently of the count text.
        subscriptionLayout.setSelected(subscibedByMe);

        if (isPreview()) {
            // Preview always shows a placeholder instead of the count.
            subscriptionTextView.setText("000");
        } else {
            // Counts are passed with their MAX_*_COUNT cap.
            subscriptionTextView.setText(StringUtils.addCommasWithMaxCount(count,
                    NoteConstants.MAX_SUBSCRIPTION_COUNT));
        }
    }

    private void setCommentTextView(boolean commentedByMe, int count) {
        commentLayout.setSelected(commentedByMe);

        if (isPreview()) {
            commentTextView.setText("000");
        } else {
            commentTextView.setText(StringUtils.addCommasWithMaxCount(count,
                    NoteConstants.MAX_COMMENT_COUNT));
        }
    }

    private void showNoteView() {
        findViewById(R.id.note_empty_view).setVisibility(View.GONE);
        viewPager.setSwipe(true);
    }

    /**
     * Swiping stays off until the user chooses to view the blinded note, and noteDto is marked as
     * released.
     */
    private void showBlindView() {
        viewPager.setSwipe(false);
        findViewById(R.id.note_empty_view).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.note_empty_text)).setText(R.string.note_blind);

        final Button button = (Button) findViewById(R.id.note_view_btn);
        button.setText(R.string.release_blind);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setSwipe(true);
                noteDto.setReleaseBlind(true);
                showNoteView();
            }
        });
    }

    /**
     * A deleted note offers no button, so swiping stays off.
     */
    private void showDeletedView() {
        viewPager.setSwipe(false);
        findViewById(R.id.note_empty_view).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.note_empty_text)).setText(R.string.note_deleted);
        findViewById(R.id.note_view_btn).setVisibility(View.GONE);
    }

    /**
     * Used for invalid responses and for notes that are neither open nor owned by the user.
     */
    private void showEmptyView() {
        viewPager.setSwipe(false);
        findViewById(R.id.note_empty_view).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.note_empty_text)).setText(R.string.note_empty);
        findViewById(R.id.note_view_btn).setVisibility(View.GONE);
    }

    /**
     * The button sends the user back to the cover and turns swiping on again.
     */
    private void showPageDeletedView() {
        viewPager.setSwipe(false);
        findViewById(R.id.note_empty_view).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.note_empty_text)).setText(R.string.note_page_deleted);

        final Button button = (Button) findViewById(R.id.note_view_btn);
        button.setText(R.string.note_page_return);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setSwipe(true);
                setCurrentItem(0);
                showNoteView();
            }
        });
    }

    public void loadImage(String imageUrl, ImageView imageView) {
        // dontAnimate loads the image without Glide's transition animation.
        Glide.with(this).load(imageUrl).dontAnimate().into(imageView);
    }

    /**
     * Same load as the other overload, plus a spinner and an error image from defaultBitmapResId
     * when loading fails.
     */
    public void loadImage(String imageUrl, ImageView imageView, int defaultBitmapResId, final ProgressBar progressBar){
        progressBar.setVisibility(View.VISIBLE);

        // The progress bar is hidden once an image is ready or the load fails.
        Glide.with(this).load(imageUrl).dontAnimate().error(defaultBitmapResId).into(new GlideDrawableImageViewTarget(imageView){
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                progressBar.setVisibility(View.GONE);
                super.onResourceReady(resource, animation);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                progressBar.setVisibility(View.GONE);
                super.onLoadFailed(e, errorDrawable);
            }

        });
    }

    /**
     * Keeps the page count, menus and blur in step with the pager, without waiting for the
     * page-change callbacks. With 5 items, positions 5 and above show the deleted-page view.
     */
    public void setCurrentItem(int position) {
        // a position beyond the pages means the requested page no longer exists
        if (adapter != null && adapter.getCount() <= position) {
            showPageDeletedView();
        } else {
            // With a null adapter there is no range check, and the position is still passed to the
            // pager.
            viewPager.setCurrentItem(position);
            setPageCountText(position);
            changeMenuVisibility(position);
            changeBlurImageVisibility(position);
        }
    }

    /**
     * Full opacity, used for content pages and behind child screens.
     */
    public void showBlurImageView() {
        blurImageView.setBlurImageAlpha(255);
    }

    /**
     * Checks the page the pager is currently on, not the scroll target, and leaves a content
     * page's blur as it is.
     */
    public void hideBlurImageView() {
        int currentPosition = viewPager.getCurrentItem();
        if (adapter != null) {
            switch (adapter.getNoteType(currentPosition)) {
            case COVER:
                blurImageView.setBlurImageAlpha(0);
                break;
            case PAGE:
                break;
            case END:
                blurImageView.setBlurImageAlpha(0);
                break;
            default:
                break;
            }
        }
    }

    /**
     * The visibility check avoids replaying the fade when the bar is already hidden.
     */
    public void hideTitleLayout() {
        if (titleLayout.getVisibility() != View.GONE) {
            titleLayout.setVisibility(View.GONE);
            titleLayout.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.photo_menu_fade_out));
        }
    }

    public void showTitleLayout() {
        // Refuses to show the title while a child screen is open.
        if (titleLayout.getVisibility() != View.VISIBLE && !isStartedTransparentActivity) {
            titleLayout.setVisibility(View.VISIBLE);
            titleLayout.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.photo_menu_fade_in));
        }
    }

    /**
     * Hides the whole pager behind a child screen; showRootLayout brings it back after the result.
     */
    public void hideRootLayout() {
        if (viewPager.getVisibility() != View.GONE) {
            viewPager.setVisibility(View.GONE);
            viewPager.startAnimation(AnimationUtils.loadAnimation(this, R.anim.photo_menu_fade_out));
        }
    }

    public void showRootLayout() {
        if (viewPager.getVisibility() != View.VISIBLE) {
            viewPager.setVisibility(View.VISIBLE);
            viewPager.startAnimation(AnimationUtils.loadAnimation(this, R.anim.photo_menu_fade_in));
        }
    }

    public void hideBottomMenu() {
        if (bottomMenu.getVisibility() != View.GONE) {
            bottomMenu.setVisibility(View.GONE);
            bottomMenu.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.photo_menu_fade_out));
        }
    }

    public void showBottomMenu() {
        // Refuses while a child screen is open and on the end page, whatever the caller asked.
        if (bottomMenu.getVisibility() != View.VISIBLE && !isStartedTransparentActivity) {
            if (adapter != null
                    && adapter.getNoteType(viewPager.getCurrentItem()) == NoteConstants.NoteType.END) {
                return;
            }

            bottomMenu.setVisibility(View.VISIBLE);
            bottomMenu.startAnimation(AnimationUtils
                    .loadAnimation(this, R.anim.photo_menu_fade_in));
        }
    }

    /**
     * The last composed height is kept as the background view's tag: e.g. repeated cover swipes
     * pass the same height and are skipped, while a different end-page height or forceUpdate
     * composes again.
     */
    public void updateBackground(final int blurHeight, final boolean forceUpdate) {
        if (backgroundImageView.getTag() == null
                || (Integer) backgroundImageView.getTag() != blurHeight || forceUpdate) {
            // Composition needs a finished blur image, so otherwise the call is repeated from the
            // blur view's load callback with the same arguments.
            if (blurImageView.isCompleteBlurImage()) {
                backgroundImageView.setTag(blurHeight);

                Bitmap fgBitmap = blurImageView.getOrgDrawable().getBitmap();
                Bitmap bgBitmap = ((BitmapDrawable) blurImageView.getDrawable()).getBitmap();
                // The unblurred original is the foreground and the blurred drawable the
                // background, combined off the UI thread with the given height.
                new NoteCombineTask(backgroundImageView, blurHeight, fgBitmap).execute(bgBitmap);
            } else {
                // retry once the blur image has finished loading
                blurImageView.setOnBlurImageListener(new BlurView.OnBlurImageListener() {

                    @Override
                    public void onLoadComplete() {
                        updateBackground(blurHeight, forceUpdate);
                    }
                });
            }
        }
    }

    private void refresh() {
        // Clearing noteDto first makes the null-checking handlers skip their work until the new
        // note arrives.
        noteDto = null;
        requestNote(true);
    }

    /**
     * Does nothing before a note is loaded and refuses subscription to the user's own note with a
     * dialog.
     */
    public void requestSubscription() {
        if (noteDto != null) {
            if (noteDto.isMine()) {
                CommonDialog.newInstance(DialogConstants.DenyMyNote).show(getSupportFragmentManager(),
                        "CommonDialog");
            } else {
                // Needs noteCnt and profile to be present in the loaded note.
                NoteSubscriptionHelper subscriptionHelper = new NoteSubscriptionHelper(this,
                        noteDto.getNoteId(),
                        noteDto.isSubscribedByMe(),
                        noteDto.getNoteCnt().getSubscriptionCnt(),
                        noteDto.getProfile());
                subscriptionHelper.setOnNoteSubscriptionListener(new NoteSubscriptionHelper.OnNoteSubscriptionListener() {

                    @Override
                    public void onComplete(NoteSubscriptionHelper.NoteSubscriptionDto result) {
                        // Writes the server's result back into the shared note, including the
                        // author's follow flag, then updates the bar and notifies observers.
                        noteDto.getNoteCnt().setSubscriptionCnt(result.getSubscriptionCnt());
                        noteDto.setSubscribedByMe(result.isSubscribedByMe());
                        noteDto.getProfile().setFollowing(result.isFollowing());

                        setSubscriptionTextView(result.isSubscribedByMe(),
                                result.getSubscriptionCnt());

                        notifyDataSetChanged();
                    }

                });
                subscriptionHelper.requestNoteSubscription();
                // Reported as soon as the request starts, whatever its outcome.
                requestNClick(NoteNClickManager.NoteCommonClickType.IWK);
            }
        }
    }

    /**
     * Needs a loaded note; following yourself is refused with a dialog.
     */
    public void requestFollowUser() {
        if (noteDto.getProfile().isMine()) {
            CommonDialog.newInstance(DialogConstants.DenyFollow).show(getSupportFragmentManager(),
                    "CommonDialog");
        } else {
            UserFollowHelper userFollowHelper = UserFollowHelper.newInstance(this);
            userFollowHelper.setOnUserFollowListener(new UserFollowHelper.OnAmaUserFollowListener() {

                @Override
                public void onCompelete(UserFollowHelper.UserFollowDto result) {
                    // Only the follow flag is written back, then observers are told.
                    noteDto.getProfile().setFollowing(result.isFollowing());
                    notifyDataSetChanged();
                }

            });
            ProfileDto profileDto = noteDto.getProfile();
            userFollowHelper.requestAmaUserFollow(profileDto.getUserno(),
                    profileDto.getNickname(),
                    profileDto.isFollowing(),
                    0);
        }
    }

    private void requestMyProfile() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);

        MyPageApi.requestSimpleProfile(this, params, new LineqCommonHttpListener(this) {

            @Override
            public void onSuccess(Object response) {
                // The profile is attached only when the response is valid and a preview note is
                // present.
                if (!ApiResultValidator.isInValid(response, SimpleProfileDto.class)) {
                    if (noteDto != null) {
                        SimpleProfileContentDto simpleProfile = ((SimpleProfileDto) response)
                                .getReturnValue();
                        ProfileDto profileDto = new ProfileDto();
                        profileDto.setProfileUrl(simpleProfile.getProfileUrl());
                        profileDto.setNickname(simpleProfile.getNickname());
                        // Integer.valueOf throws NumberFormatException if the user number is not
                        // numeric.
                        profileDto.setUserno(Integer.valueOf(simpleProfile.getUserno()));
                        noteDto.setProfile(profileDto);
    
                        // relatedNoteList is assigned only by requestNote, so on the preview path
                        // from onCreate it is still null here.
                        setAdapter(noteDto, relatedNoteList);
                        setBottomMenuData(noteDto);
                        setBackgroundImage(noteDto.getAttachData());
                    }
                }
            }

        });
    }

    private void requestNote(final boolean isRefresh) {
        NoteApi.requestNote(this,
                noteId, new LineqCommonHttpListener(this) {

                    @Override
                    public void onSuccessOfStatusCode(Object response) {
                        super.onSuccessOfStatusCode(response);

                        // A response that fails validation shows the empty view and leaves noteDto
                        // unchanged.
                        if (ApiResultValidator.isInValid(response, NoteResponseDto.class)) {
                            showEmptyView();
                        } else {
                            LOLManager.getInstance(NoteViewerActivity.this.getApplicationContext()).call(
                                    NoteViewerActivity.this, (ApiResponse) response);

                            NoteResponseDto.NoteReturnValue returnValue = ((NoteResponseDto) response)
                                    .getReturnValue();

                            relatedNoteList = returnValue.getRelatedNoteList();
                            noteDto = returnValue.getNote();

                            // A valid response without a note is shown as deleted.
                            if (noteDto == null) {
                                showDeletedView();
                            } else if (BooleanEnum.getBooleanValue(noteDto.getOpenYn())
                                    || noteDto.getProfile().isMine()) {
                                if (BooleanEnum.getBooleanValue(noteDto.getBlindYn())) {
                                    showBlindView();
                                } else {
                                    showNoteView();
                                }

                                // Clears the old blur before the new cover is loaded, which
                                // matters on refresh.
                                blurImageView.resetDrawable();
                                setBottomMenuData(noteDto);
                                setBackgroundImage(noteDto.getAttachData());
                                setAdapter(noteDto, relatedNoteList);

                                // A refresh returns to the cover and forces a new composition
                                // because the image may have changed; only the first load starts
                                // app indexing.
                                if (isRefresh) {
                                    setCurrentItem(0);
                                    updateBackground(getResources().getDimensionPixelSize(
                                            R.dimen.note_bottom_layout_height), true);
                                } else {
                                    startAppIndexing();
                                }

                                // The flag is cleared before opening comments so a later refresh
                                // cannot open them again.
                                if (isStartCommentActivity) {
                                    isStartCommentActivity = false;
                                    startCommentActivity();
                                }
                            } else {
                                showEmptyView();
                            }

                        }
                    }

                    @Override
                    public void onErrorWithMessage(int statusCode, String statusMessage) {
                        super.onErrorWithMessage(statusCode, statusMessage);
                        switch (statusCode) {
                        // Status KEY_DELETE_NOTE is shown as a deleted note. Other codes go through the
                        // inherited user and message checks.
                        case ErrorCodeConstants.KEY_DELETE_NOTE:
                            showDeletedView();
                            break;
                        default:
                            // Other codes go to the inherited message handling unless the
                            // inherited user check already handled them.
                            if (!isInvalidUserCheck(statusCode, statusMessage)) {
                                isStatusMessageError(statusCode, statusMessage);
                            }
                            break;
                        }
                    }

                });
    }

    /**
     * Called after the comment screen returns, so the bar reflects comments made there.
     */
    private void requestNoteCommentCount() {
        NoteApi.requestNoteCommentCount(this, noteId, new LineqCommonHttpListener(this) {

            @Override
            public void onSuccessOfStatusCode(Object response) {
                super.onSuccessOfStatusCode(response);
                if (!ApiResultValidator.isInValid(response, NoteCommentCountDto.class)) {
                    NoteCommentCountDto.NoteCommentCount commentCountDto = ((NoteCommentCountDto) response)
                            .getReturnValue();
                    // The count is ignored while no note is loaded, for example during a refresh.
                    if (!Validator.isEmpty(noteDto)) {
                        noteDto.setCommentedByMe(commentCountDto.isCommentedByMe());
                        if (noteDto.getNoteCnt() != null) {
                            noteDto.getNoteCnt().setCommentCnt(commentCountDto.getCommentCnt());
                        }

                        setCommentTextView(commentCountDto.isCommentedByMe(),
                                commentCountDto.getCommentCnt());

                        notifyDataSetChanged();
                    }
                }
            }

        });
    }

    /**
     * The first call creates the adapter and applies pageNo through setCurrentItem, so e.g. pageNo
     * 7 with 5 items shows the page-deleted view; later calls only swap the note and keep the
     * related list and position.
     */
    private void setAdapter(NoteDto note, ArrayList<NoteDto> otherNoteList) {
        if (adapter == null) {
            adapter = new NotePagerAdapter(getSupportFragmentManager(), note, otherNoteList);
            adapter.setPreView(isPreview());
            viewPager.setAdapter(adapter);
            setCurrentItem(pageNo);
        } else {
            adapter.setPreView(isPreview());
            adapter.setItem(note);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Page text is passed only for content pages; other page types pass null.
     */
    public void showContextMenu() {
        NoteConstants.NoteType noteType = adapter.getNoteType(viewPager.getCurrentItem());
        String pageContents = null;
        if (noteType == NoteConstants.NoteType.PAGE) {
            NotePageDto notePageDto = adapter.getPageItem(viewPager.getCurrentItem());
            pageContents = notePageDto.getContents();
        }
        NoteContextMenuHelper noteContextMenuHelper = new NoteContextMenuHelper(this,
                getNClickNoteArea());
        noteContextMenuHelper.showContextMenu(noteDto, noteType, pageContents);

        requestNClick(NoteNClickManager.NoteCommonClickType.MENU);
    }

    private void showCustomPopup(CustomPopupConstants type, View.OnClickListener positiveListener) {
        // Dismissing first keeps at most one popup on screen.
        dismissCustomPopup();
        CustomPopup.Builder builder = new CustomPopup.Builder(this, type, positiveListener);
        customDialog = builder.create();
        customDialog.show();
    }

    private void dismissCustomPopup() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    /**
     * Needs a loaded noteDto. A note that is not open shows a toast instead. The overlay flag is
     * set before launching, so the menus hide and stay hidden until REQUEST_CODE_COMMENT comes back.
     */
    public void startCommentActivity() {
        if (!BooleanEnum.getBooleanValue(noteDto.getOpenYn())) {
            Toast.makeText(this, R.string.dialog_note_open_no_message, Toast.LENGTH_SHORT).show();
        } else {
            isStartedTransparentActivity = true;
            changeMenuVisibilityWhenTransparentActivityStarted();
            Intent intent = new Intent(this, NoteCommentActivity.class);
            intent.putExtra("note_id", noteId);
            // Only the note id is sent; the comment count is fetched again when the screen
            // returns.
            startActivityForResult(intent, NoteConstants.REQUEST_CODE_COMMENT);
            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);
            requestNClick(NoteNClickManager.NoteCommonClickType.COMMENT);
        }
    }

    public void startWebBrowser() {
        // Without a share URL the button does nothing at all.
        if (noteDto == null || StringUtils.isEmpty(noteDto.getShareUrl())) {
            return;
        }

        if (!BooleanEnum.getBooleanValue(noteDto.getOpenYn())) {
            Toast.makeText(this, R.string.dialog_note_open_no_message, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(noteDto.getShareUrl()));

            try {
                // When no app can open the URL the failure is only printed, and the click is still
                // reported.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

            requestNClick(NoteNClickManager.NoteCommonClickType.WEB);
        }
    }

    /**
     * Passes the whole noteDto. REQUEST_CODE_NOTE_PAGE_COLLECTION may return a chosen page under
     * "note_page_position".
     */
    private void startNotePageCollectionActivity() {
        isStartedTransparentActivity = true;
        changeMenuVisibilityWhenTransparentActivityStarted();
        Intent intent = new Intent(this, NotePageCollectionActivity.class);
        intent.putExtra("note_viewer_item", noteDto);
        startActivityForResult(intent, NoteConstants.REQUEST_CODE_NOTE_PAGE_COLLECTION);
        overridePendingTransition(R.anim.enter_up, R.anim.exit_down);
    }

    /**
     * Same overlay pattern as the other child screens; its result only restores the viewer.
     */
    public void startNoteRecommendActivity() {
        isStartedTransparentActivity = true;
        changeMenuVisibilityWhenTransparentActivityStarted();
        Intent intent = new Intent(this, NoteRecommendActivity.class);
        intent.putExtra("note_viewer_item", noteDto);
        startActivityForResult(intent, NoteConstants.REQUEST_CODE_NOTE_RECOMMEND);
        overridePendingTransition(R.anim.enter_up, R.anim.exit_down);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing the flag before dispatch lets showTitleLayout and showBottomMenu work again in
        // the restore calls below.
        isStartedTransparentActivity = false;

        switch (requestCode) {
        case NoteConstants.REQUEST_CODE_NOTE_EDIT:
            onActivityResultForEdit(resultCode);
            break;
        case NoteConstants.REQUEST_CODE_NOTE_REPORT:
            onActivityResultForReport(resultCode);
            break;
        case NoteConstants.REQUEST_CODE_COMMENT:
            onActivityResultForComment(resultCode, data);
            break;
        case NoteConstants.REQUEST_CODE_NOTE_RECOMMEND:
            onActivityResultForRecommend();
            break;
        case NoteConstants.REQUEST_CODE_NOTE_PAGE_COLLECTION:
            onActivityResultForPageCollection(resultCode, data);
            break;
        case LineqConstants.REQUEST_CODE_PROFILE:
            onActivityResultForProfile(resultCode, data);
            break;
        default:
            break;
        }
    }

    private void onActivityResultForProfile(int resultCode, Intent data) {
        // REQUEST_CODE_PROFILE returns the follow state under "count_sync" with RESULT_CODE_COUNT_SYNC_HAS_DATA.
        if (resultCode == LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA && data != null && data.hasExtra("count_sync")) {
            CountSyncDto resultData = data.getParcelableExtra("count_sync");

            // The follow flag is applied only if the note and its author are loaded.
            if (noteDto != null && noteDto.getProfile() != null) {
                noteDto.getProfile().setFollowing(resultData.isFollowing());
                notifyDataSetChanged();
            }
        }
    }

    private void onActivityResultForEdit(int resultCode) {
        if (resultCode == LineqConstants.RESULT_CODE_REFRESH) {
            // Set before refresh so a later back press reports the refresh to the caller.
            isRefresh = true;
            refresh();
        }
    }

    private void onActivityResultForReport(int resultCode) {
        // RESULT_CODE_DUPLICATE_REPORT means the note was already reported, and RESULT_OK means the report completed.
        if (resultCode == LineqConstants.RESULT_CODE_DUPLICATE_REPORT) {
            showCustomPopup(CustomPopupConstants.DUPLICATE_REPORT, null);
        } else if (resultCode == Activity.RESULT_OK) {
            showCustomPopup(CustomPopupConstants.REPORT_COMPLETE, null);
        }
    }

    private void onActivityResultForComment(int resultCode, Intent data) {
        if (viewPager != null) {
            // The pager, menus and blur are restored for the current page before the comment count
            // is requested, whatever the result code.
            showRootLayout();

            changeMenuVisibility(viewPager.getCurrentItem());
            changeBlurImageVisibility(viewPager.getCurrentItem());
        }

        requestNoteCommentCount();
    }

    private void onActivityResultForRecommend() {
        if (viewPager != null) {
            showRootLayout();

            changeMenuVisibility(viewPager.getCurrentItem());
            changeBlurImageVisibility(viewPager.getCurrentItem());
        }
    }

    private void onActivityResultForPageCollection(int resultCode, Intent data) {
        if (viewPager != null) {
            showRootLayout();

            changeMenuVisibility(viewPager.getCurrentItem());
            changeBlurImageVisibility(viewPager.getCurrentItem());
        }

        // The chosen page goes through setCurrentItem, so a position past the pages shows the
        // page-deleted view.
        if (resultCode == Activity.RESULT_OK && data.hasExtra("note_page_position")) {
            setCurrentItem(data.getIntExtra("note_page_position", 0));
        }
    }

    @Override
    public void registerDataSetObserver(NoteObservable.NoteObserver observer) {
        if (observers == null) {
            observers = new ArrayList<NoteObservable.NoteObserver>();
        }

        // No duplicate check: an observer added twice is notified twice, and each unregister
        // removes one entry.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(NoteObservable.NoteObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (observers != null) {
            for (NoteObservable.NoteObserver observer : observers) {
                // Observers get the current noteDto, which is null while a refresh is in flight.
                observer.onDataChanged(noteDto);
            }
        }
    }

    private void requestNClick(NoteNClickManager.NoteCommonClickType noteCommonClickType) {
        NoteNClickManager.NoteArea noteArea = getNClickNoteArea();
        // Nothing is reported before the adapter and pager exist.
        if (noteArea != null) {
            NoteNClickManager.requestNClick(noteArea, noteCommonClickType);
        }
    }

    /**
     * Maps the current page type to an area: cover, end, or content page for every other type.
     */
    private NoteNClickManager.NoteArea getNClickNoteArea() {
        NoteNClickManager.NoteArea noteArea = null;

        if (adapter != null && viewPager != null) {
            int position = viewPager.getCurrentItem();

            switch (adapter.getNoteType(position)) {
            case COVER:
                noteArea = NoteNClickManager.NoteArea.NOT_COV;
                break;
            case END:
                noteArea = NoteNClickManager.NoteArea.NOT_FIN;
                break;
            default:
                noteArea = NoteNClickManager.NoteArea.NOT_PAG;
                break;
            }
        }

        return noteArea;
    }
}
