/*
 * Runs the screen for writing a new question, an AMA post or an AMA question, and for editing an
 * existing post, with optional sticker, photo, video, map or point attachments. onCreate builds
 * the views, then reads the intent for shared media, tag data, edit data and AMA mode, in that
 * order. The attach buttons set onClickedAttachType and call showAttachLayout, which either shows
 * a conflict dialog or opens a lazily created fragment in the shared container. The Next button
 * sends the text to a content check, then saves an AMA question, updates the post or opens target
 * selection. onActivityResult closes the screen once the post is done, stores a picked location,
 * or forwards other results to the visible fragment.
 */
package com.nhncorp.lineq.post;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.QuestionApi;
import com.nhncorp.lineq.api.dto.common.ContentsCheckDto;
import com.nhncorp.lineq.api.dto.common.WritePermissionDto;
import com.nhncorp.lineq.api.dto.common.WritePermissionResponseDto;
import com.nhncorp.lineq.api.dto.question.BooleanDto;
import com.nhncorp.lineq.api.dto.question.UpdateAttachDto;
import com.nhncorp.lineq.api.dto.question.UpdateContentsDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.PointPopupManager;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.post.QuestionNclickManager.QuestionNclickArea;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.post.attachmedia.StickerActivity;
import com.nhncorp.lineq.post.attachmedia.StickerActivity.StickerPostType;
import com.nhncorp.lineq.post.attachmedia.fragment.AttachFragment;
import com.nhncorp.lineq.post.attachmedia.fragment.PhotoFragment;
import com.nhncorp.lineq.post.attachmedia.fragment.PointFragment;
import com.nhncorp.lineq.post.attachmedia.fragment.StickerFragment;
import com.nhncorp.lineq.post.attachmedia.fragment.VideoFragment;
import com.nhncorp.lineq.post.attachmedia.gallery.ParcelableMediaItemDto;
import com.nhncorp.lineq.post.map.AttachLocationActivity;
import com.nhncorp.lineq.post.map.MapDto;
import com.nhncorp.lineq.sharedpreferences.QuestionSP;
import com.nhncorp.lineq.sharedpreferences.TutorialSp;
import com.nhncorp.lineq.util.ContentsCheckUtils;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.MediaUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.galredor.android.base.util.MimeUtils;
import com.galredor.android.base.util.ScreenUtil;
import com.galredor.android.base.util.UIUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class QuestionActivity extends QuestionBaseActivity {

    /**
     * Request code for QuestionSelectTargetActivity; a RESULT_OK for it means the post is complete
     * and this screen finishes with the same result.
     */
    private static final int REQUEST_CODE_SELECT_TARGET = 1;
    private static final int REQUEST_CODE_MAP = 0;
    /**
     * Public so other classes can use the same code for StickerActivity results, which reach the
     * current fragment through the forwarding branch of onActivityResult.
     */
    public static final int REQUEST_CODE_STICKER = 2;

    /**
     * Thresholds compared with StringUtils.lengthExceptSpace: at or under WARN the Next button
     * asks for confirmation, above MIN it is enabled, and MAX caps the raw text length.
     */
    private static final int EDIT_TEXT_WARN_COUNT = 10;
    private static final int EDIT_TEXT_MIN_COUNT = 4;
    private static final int EDIT_TEXT_MAX_COUNT = 10000;
    /**
     * Minimum lengthExceptSpace count for editing an answer under a Taiwan locale; in other
     * locales any count above 0 is enough.
     */
    private final static int EDIT_ANSWER_TEXT_MIN_COUNT_TW = 3;

    /**
     * Images received through share intents, keyed by media id in arrival order; used only to seed
     * a new PhotoFragment. Two items that resolve to the same id share one entry.
     */
    private LinkedHashMap<Long, ParcelableMediaItemDto> shareDataHashMap = new LinkedHashMap<Long, ParcelableMediaItemDto>();
    private Uri shareVideoUri;
    /**
     * True while a map location is attached; set by parseIntent or by edit data, cleared by
     * resetMap.
     */
    private boolean hasLocation = false;

    // title
    private RelativeLayout titleLayout;
    private TextView titleTextView;
    private TextView nextTextView;

    // body
    private LinearLayout bodyLayout;
    private EditText editText;
    private RelativeLayout attachPointLayout;
    private LinearLayout anonymityLayout;
    private View amaTimeLayout;

    //attachment
    private LinearLayout pointInLayout;
    private TextView pointTextView;
    private ImageView pointImageView;
    private LinearLayout pointArrowLayout;
    private ImageView stickerImageView;
    private ImageView photoImageView;
    private ImageView videoImageView;
    private ImageView mapImageView;
    private ImageView stickerArrowImageView;
    private ImageView photoArrowImageView;
    private ImageView videoArrowImageView;
    private ImageView mapArrowImageView;
    private View stickerNewImage;
    private TextView amaTimeText;

    private FrameLayout fragmentContainer;
    private PointFragment pointFragment;
    private StickerFragment stickerFragment;
    private PhotoFragment photoFragment;
    private VideoFragment videoFragment;
    /**
     * The most recent transaction; hideFragment adds its hide steps to this object, so it must be
     * replaced by beginTransaction before those calls.
     */
    private FragmentTransaction fragmentTransaction = null;
    /**
     * The sticker, photo or video fragment shown last; its item lists are what isExistAttach
     * checks, and point and map choices never replace it.
     */
    private AttachFragment currentFragment = null;
    /**
     * The attach type the user most recently chose.
     */
    private AttachType onClickedAttachType = AttachType.NONE;
    /**
     * The type that was active before the latest choice; showAttachLayout restores it when the new
     * choice is rejected.
     */
    private AttachType onClieckedOriginalAttachType;
    private View lineView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag is cleared before super.onCreate and setContentView, so the layout is
        // built without it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.question);
        // If either check shows its invalid-user dialog, setup stops here and none of the views
        // are initialised.
        if (isInvalidUserDialogFromUrlScheme(false, QuestionActivity.class.getName())
                || isInvalidUserDialogFromActionSend(false, QuestionActivity.class.getName())) {
            return;
        }

        initView();

        // When the create-AMA permission check is in progress, the first-use popups wait for its
        // response. checkFirstPopup reads the AMA and edit flags, so it must run after initView.
        if (!isInvalidPostAmaPermission()) {
            checkFirstPopup();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // The instance is discarded, so only its constructor's effect remains, ahead of the static
        // QuestionSP calls made later.
        new QuestionSP(this);

        initTitleViews();
        initBodyViews();

        // Shared media is read before checkUpdateQuestion and setAmaView. setNds must come last
        // because it reads the isAma and isAmaQuestion flags that setAmaView sets.
        shareGalleryAndText();

        setTagInfoFromScheme();
        checkUpdateQuestion();
        setAmaView();
        setNds();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initBodyViews() {
        bodyLayout = (LinearLayout) findViewById(R.id.body_layout);
        editText = (EditText) findViewById(R.id.edit);

        // Clears the hint once the finger lifts. It returns false so the EditText still handles
        // the touch itself, which lets the click listener below run.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    editText.setHint("");
                }
                return false;
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text closes any open attachment panel and brings the keyboard back.
                hideAttachLayout();
            }
        });
        editText.addTextChangedListener(textCountWatcher);

        attachPointLayout = (RelativeLayout) findViewById(R.id.attachPointLayout);

        stickerImageView = (ImageView) findViewById(R.id.postAttachStickerImageView);
        stickerNewImage = findViewById(R.id.post_attach_sticker_new_image);
        photoImageView = (ImageView) findViewById(R.id.postAttachPhotoImageView);
        videoImageView = (ImageView) findViewById(R.id.postAttachVideoImageView);
        mapImageView = (ImageView) findViewById(R.id.postAttachMapImageView);
        pointTextView = (TextView) findViewById(R.id.postAttachPointTextView);

        stickerArrowImageView = (ImageView) findViewById(R.id.postAttachStickerArrow);
        photoArrowImageView = (ImageView) findViewById(R.id.postAttachPhotoArrow);
        videoArrowImageView = (ImageView) findViewById(R.id.postAttachVideoArrow);
        mapArrowImageView = (ImageView) findViewById(R.id.postAttachMapArrow);
        pointArrowLayout = (LinearLayout) findViewById(R.id.postAttachPointLayout);

        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);

        pointImageView = (ImageView) findViewById(R.id.postAttachPointImageView);
        pointInLayout = (LinearLayout) findViewById(R.id.attachPointInLayout);
        amaTimeText = (TextView) findViewById(R.id.ama_time_text_view);
        amaTimeLayout = findViewById(R.id.ama_time_layout);
        amaTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NClickManager.requestNClick(ClickType.CCKEY_QAM_AMADURATION);
                // The dialog opens with the current end date and infinite flag. Choosing infinite
                // leaves amaCompleteDate unchanged, so a date set earlier is kept.
                final AmaCompleteDateDialog amaTimeSettingDialog = AmaCompleteDateDialog.getInstance(amaCompleteDate, amaInfiniteTime);
                amaTimeSettingDialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        amaInfiniteTime = amaTimeSettingDialog.isInfiniteTime();
                        if (amaInfiniteTime) {
                            amaTimeText.setText(R.string.ama_status_infinite);
                        } else {
                            amaCompleteDate = amaTimeSettingDialog.getSelectedMilliseconds();
                            amaTimeText.setText(DateUtils.getAmaCompleteDateString(getApplicationContext(), amaCompleteDate));
                        }

                        // The time row shows as selected once a positive date or the infinite
                        // option has been chosen.
                        amaTimeLayout.setSelected(amaCompleteDate > 0 || amaInfiniteTime);
                    }
                });

                amaTimeSettingDialog.show(getSupportFragmentManager(), AmaCompleteDateDialog.TAG);
            }
        });

        anonymityLayout = (LinearLayout) findViewById(R.id.anonymity_layout);
        anonymityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NClickManager.requestNClick(ClickType.CCKEY_QAQ_ANONYMOUS);

                // The explanation dialog appears only when anonymity is being switched on and has
                // never been shown before. The shown flag is saved as soon as it opens, whatever
                // the answer, so later taps just toggle.
                if (!anonymityLayout.isSelected() && !QuestionSP.isShownAnonymityAmaQuestionPopup()) {
                    CommonDialog anonymityQuestionDialog = CommonDialog.newInstance(DialogConstants.TagAnonimityQuestion);
                    anonymityQuestionDialog.mNegativeButtonListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            anonymityLayout.setSelected(false);
                            dialog.dismiss();
                        }
                    };
                    anonymityQuestionDialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            anonymityLayout.setSelected(true);
                            dialog.dismiss();
                        }
                    };
                    anonymityQuestionDialog.show(getSupportFragmentManager(), "CommonDialog");
                    QuestionSP.setShownAnonymityAmaQuestionPopup(true);
                } else {
                    anonymityLayout.setSelected(!anonymityLayout.isSelected());
                }
            }
        });
        lineView = findViewById(R.id.lineView);
    }

    private void initTitleViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.title_top);

        titleTextView = (TextView) findViewById(R.id.common_title_text);
        titleTextView.setText(R.string.writepost_title);
        nextTextView = (TextView) findViewById(R.id.right_text);
        nextTextView.setText(R.string.writepost_next);
        nextTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Next stays disabled until textCountWatcher finds enough text.
        nextTextView.setEnabled(false);
        nextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id check keeps onClickNextButton tied to this one view.
                if (v.getId() == R.id.right_text) {
                    onClickNextButton(v);
                }
            }
        });

        findViewById(R.id.right_button).setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only for a VIEW intent whose data URI is exactly the create-AMA URI. In that
     * case the server check has started, and the listener either runs checkFirstPopup or calls
     * goHomePopup. Otherwise it returns false and onCreate runs the popups at once.
     */
    private boolean isInvalidPostAmaPermission() {
        if ((getIntent() != null) && (Intent.ACTION_VIEW.equals(getIntent().getAction()))) {
            if ("lineq://create/ama".equals(getIntent().getData().toString())) {
                showProgressDialog();
                CommonApi.requestWritePermission(this, new LineqCommonHttpListener(this) {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccessOfStatusCode(Object response) {
                        QuestionActivity.this.hideProgressDialog();

                        if (ApiResultValidator.isInValid(response, WritePermissionResponseDto.class)) {
                            QuestionActivity.this.goHomePopup();
                        } else {
                            WritePermissionDto writePermissionData = ((WritePermissionResponseDto) response).getReturnValue();
                            // A missing permission body counts the same as a denied permission.
                            if (writePermissionData == null || !writePermissionData.isAmaWritable()) {
                                QuestionActivity.this.goHomePopup();
                            } else {
                                QuestionActivity.this.checkFirstPopup();
                            }
                        }
                    }

                    // Both error callbacks hide the progress dialog and call goHomePopup, so a
                    // failed request also ends in the denial dialog.
                    @Override
                    public void onErrorWithMessage(int statusCode, String statusMessage) {
                        super.onErrorWithMessage(statusCode, statusMessage);

                        QuestionActivity.this.hideProgressDialog();
                        QuestionActivity.this.goHomePopup();
                    }

                    @Override
                    public void onError(int statusCode, InputStream errorStream) {
                        super.onError(statusCode, errorStream);

                        QuestionActivity.this.hideProgressDialog();
                        QuestionActivity.this.goHomePopup();
                    }
                });
                return true;
            }
        }

        return false;
    }

    /**
     * Replaces any open dialog with the denial dialog. Confirming it and cancelling it both open
     * the home screen and finish, so there is no path back to the editor.
     */
    private void goHomePopup() {
        dismissDialog();
        dialog = CommonDialog.newInstance(DialogConstants.AmaPermissionDenied);
        dialog.setOnPositiveButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityStarter.startHomeActivity(QuestionActivity.this);
                finish();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ActivityStarter.startHomeActivity(QuestionActivity.this);
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    /**
     * Called from onResume, so the sticker badge is checked again each time the screen returns to
     * the front.
     */
    private void setStickerNewImageVisibility() {
        if (stickerNewImage != null) {
            new QuestionSP(getApplicationContext());
            stickerNewImage.setVisibility(QuestionSP.isShowStickerNewBadge() ? View.VISIBLE : View.GONE);
        }
    }

    private void setTagInfoFromScheme() {
        int tagId = 0;
        String tagName = null;

        if (getIntent() != null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String tagIdStr = uri.getQueryParameter("tagId");
                if (tagIdStr != null) {
                    // A tagId of 0 or a missing tagId means no tag. A non-numeric value also
                    // means no tag.
                    try {
                        tagId = Integer.parseInt(tagIdStr);
                    } catch (NumberFormatException e) {
                        tagId = 0;
                    }
                }
                tagName = uri.getQueryParameter("tagName");

                // Both parts are needed: for example, tagId=12 with a blank tagName stores
                // nothing, and so does tagId=0 with any name.
                if (tagId != 0 && StringUtils.isNotBlank(tagName)) {
                    QuestionSP.setSelectedTarget(this, tagId, tagName);
                }
            }
        }
    }

    private void setAmaView() {
        if (getIntent() != null) {
            // The extra is read first. A VIEW intent then decides on its own: any other URI sets
            // isAma to false even if the extra was true.
            isAma = getIntent().getBooleanExtra("ama", false);
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                isAma = "lineq://create/ama".equals(getIntent().getData().toString());
            }

            if (isAma) {
                titleTextView.setText(R.string.writepost_ama_title);
                editText.setHint(R.string.writepost_ama_edit_defalut_text);
                attachPointLayout.setVisibility(View.GONE);
                anonymityLayout.setVisibility(View.GONE);
                amaTimeLayout.setVisibility(View.VISIBLE);
            } else {
                // Any non-AMA screen opened with a non-zero amaId becomes an AMA question. Its tag
                // is fixed to ETC_TAG_ID, and the point row is hidden in favour of the anonymity
                // option.
                amaId = getIntent().getIntExtra("amaId", 0);

                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    // A non-empty amaId query parameter overrides the extra. A non-numeric value
                    // keeps the extra.
                    String paramAmaId = getIntent().getData().getQueryParameter("amaId");
                    if (StringUtils.isNotEmpty(paramAmaId)) {
                        try {
                            amaId = Integer.parseInt(paramAmaId);
                        } catch (NumberFormatException e) {
                            // keeps the extra
                        }
                    }
                }

                // For example, an extra of 0 with amaId=57 in the URI gives amaId 57, so the
                // screen becomes an AMA question; with no extra and no parameter, amaId stays 0
                // and it is an ordinary question.
                isAmaQuestion = amaId != 0;

                if (isAmaQuestion) {
                    amaTagIds = String.valueOf(QuestionConstants.ETC_TAG_ID);
                    titleTextView.setText(R.string.writepost_ama_question_title);
                    editText.setHint(getResources().getString(R.string.writepost_ama_question_edit_defalut_text));
                    attachPointLayout.setVisibility(View.GONE);
                    nextTextView.setText(R.string.writepost_ama_question_next);
                    attachPointLayout.setVisibility(View.GONE);
                    anonymityLayout.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.anonymity_text_view)).setText(R.string.writepost_ama_question_anonymity_question);
                }
            }
        }
    }

    private void setNds() {
        // Exactly one screen name is reported, with AMA checked before AMA question and the plain
        // question screen as the fallback.
        if (isAma) {
            ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_WRITE_AMA);
        } else if (isAmaQuestion) {
            ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_WRITE_AMAQUESTION);
        } else {
            ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_WRITE_QUESTION);
        }
    }

    /**
     * SEND carries one item (text and/or one stream) and SEND_MULTIPLE carries a list of streams.
     * Either path can open the attachment panel before the screen has finished its setup.
     */
    private void shareGalleryAndText() {
        if (getIntent() != null) {
            if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    this.singleSendIntent(bundle);
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction())) {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    this.multiSendIntent(bundle);
                }
            }
        }
    }

    private void multiSendIntent(Bundle bundle) {
        ArrayList<Parcelable> uriParcelable = bundle.getParcelableArrayList(Intent.EXTRA_STREAM);
        long mediaId;

        boolean isNotImage = false;
        int imageCount = 0;

        if (uriParcelable != null) {
            for (Parcelable parcelable : uriParcelable) {
                // The MIME type is guessed from the extension of the resolved path. A null type
                // counts as non-image, so such items are skipped and only raise the notice dialog.
                String getPath = MediaUtils.getPath(this, parcelable.toString());
                mediaId = MediaUtils.getVideoId(this, Uri.parse(parcelable.toString()));

                String extension = MimeUtils.getFileExtensionFromUrl(getPath);
                String mimeType = MimeUtils.getMimeTypeFromExtension(extension);

                if (mimeType != null && mimeType.contains("image")) {
                    ParcelableMediaItemDto parcelableMediaItemDto = new ParcelableMediaItemDto();
                    parcelableMediaItemDto.setType(AttachType.IMG);
                    parcelableMediaItemDto.setFullUrl(parcelable.toString());
                    parcelableMediaItemDto.setThumbUrl(getPath);
                    parcelableMediaItemDto.setChecked(true);
                    parcelableMediaItemDto.setId(mediaId);
                    parcelableMediaItemDto.setRotation(0);
                    parcelableMediaItemDto.setDuration(0);
                    shareDataHashMap.put(mediaId, parcelableMediaItemDto);
                    imageCount++;
                } else {
                    isNotImage = true;
                }
            }

            // The limit applies only to images that were accepted. For example, 10 shared images
            // give imageCount 10, and the screen shows a dialog that cannot be cancelled and
            // finishes when confirmed; 9 images go to the photo panel.
            if (imageCount > 9) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = CommonDialog.newInstance(DialogConstants.CommonOneButton);
                dialog.setMessage(getResources().getString(R.string.writepost_attach_img_max_count_over));
                dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                };
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "CommonDialog");
            } else {
                // Non-image items are dropped with a notice, but any accepted images still open
                // the photo panel.
                if (isNotImage) {
                    CommonDialog.newInstance(DialogConstants.NoVideoAttach).show(
                            getSupportFragmentManager(), "CommonDialog");
                }
                // Keeps the previous type so that showAttachLayout can go back to it if the new
                // choice conflicts. The attach click handlers follow the same pattern.
                if (onClickedAttachType != null) {
                    onClieckedOriginalAttachType = onClickedAttachType;
                }
                onClickedAttachType = AttachType.IMG;
                showAttachLayout();
            }
        }
    }

    private void singleSendIntent(Bundle bundle) {
        CharSequence text = bundle.getCharSequence(Intent.EXTRA_TEXT);
        CharSequence subject = bundle.getCharSequence(Intent.EXTRA_SUBJECT);
        CharSequence title = bundle.getCharSequence(Intent.EXTRA_TITLE);

        if (text != null) {
            editText.setText(text);

            Editable editable = editText.getText();
            if (editable != null) {
                editable.length();
            }
        }

        Uri uri = (Uri) bundle.getParcelable(Intent.EXTRA_STREAM);
        if (uri != null) {
            // The intent's MIME type decides the kind of item. A video is passed on only as
            // shareVideoUri, which later seeds the VideoFragment; anything else is stored in
            // shareDataHashMap as an image.
            if (getIntent().getType().startsWith("video")) {
                String getPath = MediaUtils.getPath(this, uri.toString());
                long mediaId = MediaUtils.getVideoId(this, Uri.parse(uri.toString()));
                ParcelableMediaItemDto parcelableMediaItemDto = new ParcelableMediaItemDto();
                parcelableMediaItemDto.setType(AttachType.MOVIE);
                parcelableMediaItemDto.setFullUrl(uri.toString());
                parcelableMediaItemDto.setThumbUrl(getPath);
                parcelableMediaItemDto.setChecked(true);
                parcelableMediaItemDto.setId(mediaId);
                parcelableMediaItemDto.setRotation(0);
                parcelableMediaItemDto.setDuration(0);
                shareVideoUri = uri;
                if (onClickedAttachType != null) {
                    onClieckedOriginalAttachType = onClickedAttachType;
                }
                onClickedAttachType = AttachType.MOVIE;
                showAttachLayout();
            } else {
                String getPath = MediaUtils.getPath(this, uri.toString());
                long mediaId = MediaUtils.getVideoId(this, Uri.parse(uri.toString()));
                ParcelableMediaItemDto parcelableMediaItemDto = new ParcelableMediaItemDto();
                parcelableMediaItemDto.setType(AttachType.IMG);
                parcelableMediaItemDto.setFullUrl(uri.toString());
                parcelableMediaItemDto.setThumbUrl(getPath);
                parcelableMediaItemDto.setChecked(true);
                parcelableMediaItemDto.setId(mediaId);
                parcelableMediaItemDto.setRotation(0);
                parcelableMediaItemDto.setDuration(0);
                shareDataHashMap.put(mediaId, parcelableMediaItemDto);
                if (onClickedAttachType != null) {
                    onClieckedOriginalAttachType = onClickedAttachType;
                }
                onClickedAttachType = AttachType.IMG;
                showAttachLayout();
            }
        }
    }

    /**
     * Edit mode needs the updateContentsItem extra. Without it the activity finishes. With it, the
     * saved text, AMA timing and attachments are loaded back into the views, and the point and
     * anonymity rows are hidden.
     */
    private void checkUpdateQuestion() {
        if ((getIntent() != null) && getIntent().getBooleanExtra("isUpdateContents", false)) {
            if (getIntent().getParcelableExtra("updateContentsItem") == null) {
                finish();
            } else {
                isUpdateQuestion = true;
                nextTextView.setText(R.string.updatepost_send);
                updateContentsDto = getIntent().getParcelableExtra("updateContentsItem");
                amaCompleteDate = updateContentsDto.getCompleteDate();
                amaInfiniteTime = updateContentsDto.isAmaInfinite();
                attachPointLayout.setVisibility(View.GONE);
                anonymityLayout.setVisibility(View.GONE);

                if (updateContentsDto.isQuestion()) {
                    titleTextView.setText(R.string.updatepost_question_title);

                    // A question that already had points shows the amount but disables the row, so
                    // the points cannot be changed while editing.
                    if (updateContentsDto.getPoint() > 0) {
                        attachPointLayout.setVisibility(View.VISIBLE);
                        attachPointLayout.setEnabled(false);
                        pointTextView.setText("" + updateContentsDto.getPoint());
                    }
                } else if (updateContentsDto.isAmaQuestion()) {
                    titleTextView.setText(R.string.updatepost_ama_question_title);
                } else if (updateContentsDto.isAma()) {
                    titleTextView.setText(R.string.updatepost_ama_title);
                    amaTimeLayout.setVisibility(View.VISIBLE);
                    if (amaInfiniteTime) {
                        amaTimeText.setText(R.string.ama_status_infinite);
                    } else {
                        amaTimeText.setText(DateUtils.getAmaCompleteDateString(getApplicationContext(), amaCompleteDate));
                    }
                } else if (updateContentsDto.isAnswer()) {
                    titleTextView.setText(R.string.updatepost_answer_title);
                }

                editText.setText(updateContentsDto.getContents());

                if (!StringUtils.isEmpty(updateContentsDto.getAttachType())) {
                    if (onClickedAttachType != null) {
                        onClieckedOriginalAttachType = onClickedAttachType;
                    }
                    onClickedAttachType = updateContentsDto.getAttachTypeEnum();

                    // A map attachment is rebuilt from the first attach item and only marks the
                    // map button. Other types open their fragment, seeded with the saved items.
                    if (AttachType.MAP == updateContentsDto.getAttachTypeEnum()) {
                        UpdateAttachDto attachItem = updateContentsDto.getAttachItems().get(0);
                        mapDto = new MapDto(attachItem.getMapLat(), attachItem.getMapLng(), attachItem.getMapTitle(),
                                attachItem.getMapAddress());
                        mapImageView.setSelected(true);
                        hasLocation = true;
                    } else {
                        setAttachItemForUpdate(updateContentsDto.getAttachItems());
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStickerNewImageVisibility();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // Runs after fragments resume, including when the user returns from sticker or map
        // selection. The panel is shown again if content exists; a sticker or map choice that
        // produced nothing closes it.
        if (isExistAttach()) {
            showAttachLayout();
        } else if (AttachType.STICKER == onClickedAttachType || AttachType.MAP == onClickedAttachType) {
            hideAttachLayout();
        }
    }

    private TextWatcher textCountWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean isEnable;
            String text = s.toString();

            // Text over the maximum is cut to its first 10000 characters and the cursor moves to
            // the end. setText runs this watcher again with the shortened text.
            if (text.length() > EDIT_TEXT_MAX_COUNT) {
                CommonDialog.newInstance(DialogConstants.PostEditTextMaxCountOver).show(getSupportFragmentManager(), "CommonDialog");
                editText.setText(text.substring(0, EDIT_TEXT_MAX_COUNT));
                editText.setSelection(editText.length());
            }

            // For example, text with a lengthExceptSpace count of 4 leaves Next disabled and a
            // count of 5 enables it.
            isEnable = StringUtils.isNotBlank(text) && StringUtils.lengthExceptSpace(text) > EDIT_TEXT_MIN_COUNT;

            // When editing an answer this result replaces the one above. Under a Taiwan locale a
            // count of 4 is needed (more than 3); elsewhere 1 is enough.
            if (updateContentsDto != null && updateContentsDto.isAnswer()) {
                int answerTextMinCount = LineqLocaleUtil.isTaiwanLocale() ? EDIT_ANSWER_TEXT_MIN_COUNT_TW : 0;
                isEnable = StringUtils.lengthExceptSpace(text) > answerTextMinCount;
            }

            nextTextView.setEnabled(isEnable);
            nextTextView.setTypeface(null, isEnable ? Typeface.BOLD : Typeface.NORMAL);
            nextTextView.setClickable(isEnable);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onBackPressed() {
        Editable text = editText.getText();

        // Edit mode always asks before leaving. A new post asks only when there is non-blank text,
        // an attachment, a location or a set AMA end date. Otherwise the screen closes at once
        // after logging the cancel click and resetting QuestionSP.
        if (isUpdateQuestion) {
            CommonDialog dialog = CommonDialog.newInstance(DialogConstants.ModifyQuestionCancel);
            dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    QuestionSP.reset();
                    // QuestionActivity.super calls the base class back handler directly and skips
                    // this override, so the confirm dialog does not open again.
                    QuestionActivity.super.onBackPressed();
                }
            };
            dialog.show(getSupportFragmentManager(), "CommonDialog");
        } else if ((text != null && StringUtils.isNotBlank(text.toString())) || isExistAttach() || hasLocation
                || amaCompleteDate > 0) {
            CommonDialog dialog = CommonDialog.newInstance(DialogConstants.WriteQuestionCancel);
            dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    QuestionSP.reset();
                    QuestionActivity.super.onBackPressed();
                }
            };
            dialog.show(getSupportFragmentManager(), "CommonDialog");
        } else {
            NClickManager.requestNClick(isAmaQuestion ? null
                    : QuestionNclickManager.clickCode(isAma, QuestionNclickArea.CANCEL));
            QuestionSP.reset();
            finish();
        }
    }

    /**
     * Each check returns without doing anything unless its mode matches, so at most one tutorial
     * request is sent.
     */
    private void checkFirstPopup() {
        checkFirstOpenQuestion();
        checkFirstPostAma();
    }

    private void checkFirstOpenQuestion() {
        if (!isAma && !isAmaQuestion && !isUpdateQuestion) {

            final TutorialSp tutorialSp = TutorialSp.newInstance(this);
            boolean isShowTutorial = tutorialSp.getTutorialValue("lineq_tutorial_first_open_question");

            if (isShowTutorial) {
                // The tutorial flag is cleared only after a valid response, so a failed or invalid
                // reply means the check runs again the next time the screen opens.
                QuestionApi.requestCheckFirstOpenQuestion(this, new LineqCommonHttpListener(this) {
                    @Override
                    public void onSuccessOfStatusCode(Object response) {
                        if (!ApiResultValidator.isInValid(response, BooleanDto.class)) {
                            boolean isBeginner = ((BooleanDto) response).getReturnValue();

                            if (isBeginner) {
                                checkShowTutorialGuidePopup("first_post_question");
                            }

                            tutorialSp.setTutorialValue("lineq_tutorial_first_open_question", false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only for a new AMA post. The server reports whether this is the user's first AMA, and if so
     * the guide popup is shown.
     */
    private void checkFirstPostAma() {
        if (isAma && !isAmaQuestion && !isUpdateQuestion) {
            final TutorialSp tutorialSp = TutorialSp.newInstance(this);
            boolean isShowTutorial = tutorialSp.getTutorialValue("lineq_tutorial_first_post_ama");

            if (isShowTutorial) {
                QuestionApi.requestCheckFirsPostAma(this, new LineqCommonHttpListener(this) {
                    @Override
                    public void onSuccessOfStatusCode(Object response) {
                        if (!ApiResultValidator.isInValid(response, BooleanDto.class)) {
                            boolean isFirstAma = ((BooleanDto) response).getReturnValue();

                            if (isFirstAma) {
                                checkShowTutorialGuidePopup("first_post_ama");
                            }

                            tutorialSp.setTutorialValue("lineq_tutorial_first_post_ama", false);
                        }
                    }
                });
            }
        }
    }

    public void onClickNextButton(View view) {

        // Clicks can still arrive while the button is disabled, so the enabled state set by
        // textCountWatcher is checked again here.
        if (nextTextView.isEnabled()) {
            NClickManager.requestNClick(isAmaQuestion ? ClickType.CCKEY_QAQ_POST
                    : QuestionNclickManager.clickCode(isAma, QuestionNclickArea.NEXT));
            CharSequence checkEditText = editText.getText();

            if (!StringUtils.isBlank(checkEditText)) {
                // Short new questions need a confirmation. For example, a lengthExceptSpace count
                // of 7 shows the warning dialog, and only its positive button goes on; a count of
                // 11, or any edit or AMA post, goes straight on.
                if (StringUtils.lengthExceptSpace(checkEditText.toString()) <= EDIT_TEXT_WARN_COUNT && !isUpdateQuestion && !isAma) {
                    CommonDialog dialog = CommonDialog.newInstance(DialogConstants.QuestionLengthWarn);
                    dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goNextStep();
                        }
                    };
                    dialog.mNegativeButtonListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // empty
                        }
                    };
                    dialog.show(getSupportFragmentManager(), "CommonDialog");
                } else {
                    goNextStep();
                }
            }
        }
    }

    /**
     * A content check on the server decides whether the text may continue. If the check fails,
     * ContentsCheckUtils handles the returned value. If it passes, the next step depends on the
     * mode: an AMA question, an edit, or target selection for a new question or AMA.
     */
    private void goNextStep() {
        showProgressDialog(false, false);
        CommonApi.requestContentCheck(QuestionActivity.this, editText.getText().toString(), new LineqCommonHttpListener(this) {
            @Override
            public void onSuccess(Object response) {
                QuestionActivity.this.hideProgressDialog(true);
                // Responses of any other type fall through without action, after the progress
                // dialog has already been hidden.
                if (response instanceof ContentsCheckDto) {
                    if (ApiResultValidator.isFail(response)) {
                        ContentsCheckDto result = (ContentsCheckDto) response;
                        ContentsCheckUtils.contentCheck(result.getReturnValue(), QuestionActivity.this);
                    } else {
                        if (isAmaQuestion) {
                            requestAmaQuestion();
                        } else if (isUpdateQuestion) {
                            requestUpdateContents();
                        } else {
                            startQuestionSelectTargetActivity();
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies the text and the current fragment's new and existing attachment lists into the
     * inherited fields, then hands off to requestUpdateQuestion.
     */
    private void requestUpdateContents() {
        contents = editText.getText().toString();
        if (isExistAttach() && currentFragment != null) {
            attachItemList = currentFragment.getAttachItemList();
            updateAttachDtoList = currentFragment.getUpdateAttachItemList();
        }
        requestUpdateQuestion();
    }

    private void requestAmaQuestion() {
        CommonDialog amaQuestionDialog = CommonDialog.newInstance(DialogConstants.AmaQuestionRegist);
        amaQuestionDialog.mNegativeButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        amaQuestionDialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                contents = editText.getText().toString();
                if (isExistAttach() && currentFragment != null) {
                    attachItemList = currentFragment.getAttachItemList();
                }
                // The anonymity choice is stored in QuestionSP before requestSaveQuestion is
                // called.
                QuestionSP.setAnonymitiy(anonymityLayout.isSelected());
                requestSaveQuestion();
                dialog.dismiss();
            }
        };
        amaQuestionDialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    private void startQuestionSelectTargetActivity() {
        final Intent intent = new Intent(this, QuestionSelectTargetActivity.class);
        intent.putExtra("contents", editText.getText().toString());
        // Attachments are sent as JSON made by Gson. A map location is sent as the parcelable
        // MapDto instead.
        if (isExistAttach() && currentFragment != null) {
            intent.putExtra("attachItemList", new Gson().toJson(currentFragment.getAttachItemList()));
        }

        String pointString = pointTextView.getText().toString();
        // The label holds the chosen amount only after a point button was accepted. Any
        // non-numeric label text sends 0.
        intent.putExtra("point", StringUtils.isNumeric(pointString) ? Integer.parseInt(pointString) : 0);
        if (mapDto != null) {
            intent.putExtra("location", mapDto);
        }
        if (isAma) {
            intent.putExtra("ama", isAma);
            intent.putExtra("amaCompleteDate", amaCompleteDate);
            intent.putExtra("amaInfiniteTime", amaInfiniteTime);
        }
        startActivityForResult(intent, REQUEST_CODE_SELECT_TARGET);
    }

    public void onClickAttachSticker(View view) {
        if (onClickedAttachType != null) {
            onClieckedOriginalAttachType = onClickedAttachType;
        }
        onClickedAttachType = AttachType.STICKER;

        // StickerActivity opens only when the choice is allowed, the previous type was not sticker
        // and no attachment exists yet. showAttachLayout still runs in every case, which lets it
        // show the conflict dialog or the existing sticker panel.
        if (!isTryOtherAttachTypeItem() && onClieckedOriginalAttachType != AttachType.STICKER && isNotExistAttach()) {
            Intent intent = new Intent(this, StickerActivity.class);

            if (isAma) {
                intent.putExtra("stickerPostType", StickerPostType.AMA_POST);
            } else if (isAmaQuestion) {
                intent.putExtra("stickerPostType", StickerPostType.AMA_QUESTION_POST);
            } else {
                intent.putExtra("stickerPostType", StickerPostType.QUESTION_POST);
            }
            startActivityForResult(intent, REQUEST_CODE_STICKER);
        }
        showAttachLayout();
    }

    public void onClickAttachPhoto(View view) {
        if (onClickedAttachType != null) {
            onClieckedOriginalAttachType = onClickedAttachType;
        }
        onClickedAttachType = AttachType.IMG;
        showAttachLayout();
    }

    public void onClickAttachVideo(View view) {
        if (onClickedAttachType != null) {
            onClieckedOriginalAttachType = onClickedAttachType;
        }
        onClickedAttachType = AttachType.MOVIE;
        showAttachLayout();
    }

    public void onClickAttachMap(View view) {
        if (onClickedAttachType != null) {
            onClieckedOriginalAttachType = onClickedAttachType;
        }
        onClickedAttachType = AttachType.MAP;
        showAttachLayout();
    }

    /**
     * Opens the point picker in the lower half. This does not change onClickedAttachType or
     * currentFragment, so the media attachment state stays as it was.
     */
    public void onClickAttachPoint(View view) {
        setBodyLayoutHeight(getHalfLayoutHeight());
        hideKeyboard();
        hideAttachButton();
        hideAttachArrowButton();
        pointTextView.setSelected(true);
        pointArrowLayout.setVisibility(View.VISIBLE);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragment(currentFragment);
        if (pointFragment == null) {
            pointFragment = new PointFragment();
            fragmentTransaction.add(R.id.fragment_container, pointFragment);
        }
        fragmentTransaction.show(pointFragment);
        fragmentTransaction.commit();
        fragmentContainer.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
    }

    /**
     * Tapping the amount that is already selected resets the label to the default point text and
     * smaller style. Otherwise the amount is checked against the user's points: with 50 points,
     * tapping 100 shows the not-enough-points dialog, while tapping 30 selects it and shows the
     * icon.
     */
    public void onClickPointButton(View v) {
        CharSequence point = ((Button) v).getText();

        if (point != null) {
            String pointString = (String) point;

            if (pointString.equalsIgnoreCase(pointFragment.getSelectedPoint())) {
                pointFragment.setSelectedPoint(pointString);
                pointTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                pointTextView.setPadding(ScreenUtil.dp2px(11), 0, ScreenUtil.dp2px(11), 0);
                pointTextView.setText(R.string.writepost_point);
                pointImageView.setVisibility(View.GONE);
                pointInLayout.setSelected(false);
            } else {
                Integer pointInteger = Integer.valueOf(pointString);

                if (pointInteger > pointFragment.getMyPoint()) {
                    CommonDialog.newInstance(DialogConstants.PointLack).show(getSupportFragmentManager(), "CommonDialog");
                } else {
                    pointFragment.setSelectedPoint(pointString);
                    pointTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    pointTextView.setPadding(ScreenUtil.dp2px(4), 0, ScreenUtil.dp2px(15), 0);
                    pointTextView.setText(point);
                    pointImageView.setVisibility(View.VISIBLE);
                    pointInLayout.setSelected(true);
                }
            }
        }
    }

    /**
     * Central routing for attach choices. A conflicting choice restores the previous type and
     * shows the multi-attach dialog. A map choice opens the location picker or, when a location
     * exists, a modify/delete/cancel list. Any other type shrinks the body to half height and
     * shows its fragment.
     */
    protected void showAttachLayout() {
        if (isTryOtherAttachTypeItem()) {
            if (onClieckedOriginalAttachType != null) {
                onClickedAttachType = onClieckedOriginalAttachType;
            }
            CommonDialog.newInstance(DialogConstants.MultiAttachMedia).show(
                    getSupportFragmentManager(), "CommonDialog");
        } else {
            hideKeyboard();
            showAttachButton();
            if (onClickedAttachType == AttachType.MAP) {
                if (hasLocation) {
                    final CharSequence[] items = {
                            getResources().getString(R.string.writepost_map_modify),
                            getResources().getString(R.string.writepost_map_delete),
                            getResources().getString(R.string.dialog_cancel)};

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    Intent intent = new Intent(QuestionActivity.this,
                                            AttachLocationActivity.class);
                                    intent.putExtra("location", mapDto);
                                    startActivityForResult(intent, REQUEST_CODE_MAP);
                                    break;
                                case 1:
                                    // Deleting only clears the location state; a sticker, photo or
                                    // video fragment is not affected.
                                    resetMap();
                                    break;
                                case 2:
                                    dialog.cancel();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    builder.create().show();
                } else {
                    Intent intent = new Intent(this, AttachLocationActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_MAP);
                }
            } else {
                setBodyLayoutHeight(getHalfLayoutHeight());
                showAttachArrowButton();
                showAttachFragment(null);
            }

        }
    }

    /**
     * Used only in edit mode, to open the attachment panel already filled with the saved items.
     */
    private void setAttachItemForUpdate(ArrayList<UpdateAttachDto> updateAttachDtoList) {
        hideKeyboard();
        showAttachArrowButton();
        setBodyLayoutHeight(getHalfLayoutHeight());
        showAttachFragment(updateAttachDtoList);
        showAttachButton();
    }

    /**
     * Hides the point fragment and the previous fragment, then shows the fragment for
     * onClickedAttachType. Each fragment is created once and seeded from shared media or saved
     * items. On later calls the existing instance is reused and the argument is ignored.
     */
    private void showAttachFragment(ArrayList<UpdateAttachDto> updateAttachDtoList) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragment(pointFragment);
        hideFragment(currentFragment);

        switch (onClickedAttachType) {
            case STICKER:
                if (stickerFragment == null) {
                    if (Validator.isNotEmpty(updateAttachDtoList)) {
                        stickerFragment = StickerFragment.newInstance(updateAttachDtoList.get(0).getStickerId());
                    } else {
                        stickerFragment = new StickerFragment();
                    }
                    fragmentTransaction.add(R.id.fragment_container, stickerFragment);
                }
                currentFragment = stickerFragment;

                break;
            case IMG:
                if (photoFragment == null) {
                    // Shared images take priority over saved items.
                    if (Validator.isNotEmpty(shareDataHashMap)) {
                        photoFragment = PhotoFragment.newInstance(shareDataHashMap);
                    } else if (Validator.isNotEmpty(updateAttachDtoList)) {
                        photoFragment = PhotoFragment.newInstance(updateAttachDtoList);
                    } else {
                        photoFragment = new PhotoFragment();
                    }
                    fragmentTransaction.add(R.id.fragment_container, photoFragment);
                }

                currentFragment = photoFragment;
                break;
            case MOVIE:
                if (videoFragment == null) {
                    if (Validator.isNotEmpty(shareVideoUri)) {
                        videoFragment = VideoFragment.newInstance(shareVideoUri);
                    } else if (Validator.isNotEmpty(updateAttachDtoList) && updateAttachDtoList.size() > 0) {
                        videoFragment = VideoFragment.newInstance(updateAttachDtoList.get(0));
                    } else {
                        videoFragment = new VideoFragment();
                    }
                    fragmentTransaction.add(R.id.fragment_container, videoFragment);
                }

                currentFragment = videoFragment;
                break;
            // MAP and NONE change no fragment, so currentFragment keeps its previous value.
            default:
                break;
        }

        if (currentFragment != null) {
            fragmentTransaction.show(currentFragment);
        }
        // This is also reached from onResumeFragments and from a posted runnable, and
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        fragmentTransaction.commitAllowingStateLoss();
        fragmentContainer.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
    }

    private void setBodyLayoutHeight(int height) {
        LayoutParams layoutParams = (LayoutParams) bodyLayout.getLayoutParams();
        layoutParams.height = height;
        bodyLayout.setLayoutParams(layoutParams);
        bodyLayout.requestLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The reopen is posted to the handler, so it runs after this callback has returned.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showAttachLayout();
                }
            });
        }
    }

    /**
     * Half of the space below the status bar and title. For example, a 1920 screen with the
     * visible frame starting at 75 and a 144 title gives (1920-75-144)/2 = 850, using integer
     * division.
     */
    private int getHalfLayoutHeight() {
        int screenHeight = getScreenHeight();
        Rect statusbarRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(statusbarRect);
        int statusbarHeight = statusbarRect.top;
        int titleHeight = titleLayout.getMeasuredHeight();
        return (screenHeight - statusbarHeight - titleHeight) / 2;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    protected int getScreenHeight() {
        int y;

        if (UIUtils.hasHoneycombMR2()) {
            Point point = new Point();
            getWindowManager().getDefaultDisplay().getSize(point);
            y = point.y;
        } else {
            y = getWindowManager().getDefaultDisplay().getHeight();
        }

        return y;
    }

    private void hideFragment(Fragment fragment) {
        if (fragment != null) {
            fragmentTransaction.hide(fragment);
        }
    }

    // True when an attachment (or location) already exists and a different attach type was chosen
    private boolean isTryOtherAttachTypeItem() {
        // Example: the photo panel has items and sticker is tapped, so all three parts are true
        // and the choice is rejected. If a location exists and map is tapped, the third part is
        // false, so the map options open. With no attachment and no location, the second part is
        // false.
        return (currentFragment == null || currentFragment.getAttachType() != onClickedAttachType
                || hasLocation)
                && (!isNotExistAttach()
                || hasLocation)
                && (!hasLocation || onClickedAttachType != AttachType.MAP);
    }

    /**
     * Closes the panel: the keyboard returns and the body goes back to full height. Buttons for
     * any existing attachment or location stay highlighted through hideAttachButton.
     */
    private void hideAttachLayout() {
        if (fragmentTransaction != null && currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        fragmentContainer.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        hideAttachArrowButton();
        hideAttachButton();
        showKeyboard();
        setBodyLayoutHeight(LayoutParams.MATCH_PARENT);
    }

    private void showAttachButton() {
        // A button is highlighted only when it is the chosen type and that type actually holds
        // content.
        stickerImageView.setSelected(onClickedAttachType == AttachType.STICKER && isExistAttach());
        photoImageView.setSelected(onClickedAttachType == AttachType.IMG && isExistAttach());
        videoImageView.setSelected(onClickedAttachType == AttachType.MOVIE && isExistAttach());
        mapImageView.setSelected(onClickedAttachType == AttachType.MAP && hasLocation);
        pointTextView.setSelected(false);
    }

    private void showAttachArrowButton() {
        stickerArrowImageView.setVisibility(onClickedAttachType == AttachType.STICKER ? View.VISIBLE
                : View.INVISIBLE);
        photoArrowImageView.setVisibility(onClickedAttachType == AttachType.IMG ? View.VISIBLE
                : View.INVISIBLE);
        videoArrowImageView.setVisibility(onClickedAttachType == AttachType.MOVIE ? View.VISIBLE
                : View.INVISIBLE);
        mapArrowImageView.setVisibility(onClickedAttachType == AttachType.MAP ? View.VISIBLE
                : View.INVISIBLE);
        pointArrowLayout.setVisibility(View.INVISIBLE);
    }

    private void hideAttachButton() {
        stickerImageView.setSelected(false);
        photoImageView.setSelected(false);
        videoImageView.setSelected(false);
        mapImageView.setSelected(false);
        pointTextView.setSelected(false);

        // After clearing all highlights, the button of the active attachment or location is
        // highlighted again.
        if (hasLocation || isExistAttach()) {
            showAttachButton();
        }
    }

    /**
     * New items and items kept from an edited post both count as existing attachments.
     */
    private boolean isExistAttach() {
        return currentFragment != null && (Validator.isNotEmpty(currentFragment.getAttachItemList())
                || Validator.isNotEmpty(currentFragment.getUpdateAttachItemList()));
    }

    private boolean isNotExistAttach() {
        return !isExistAttach();
    }

    private void hideAttachArrowButton() {
        stickerArrowImageView.setVisibility(View.INVISIBLE);
        photoArrowImageView.setVisibility(View.INVISIBLE);
        videoArrowImageView.setVisibility(View.INVISIBLE);
        mapArrowImageView.setVisibility(View.INVISIBLE);
        pointArrowLayout.setVisibility(View.INVISIBLE);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void onClickAttachmentCancelImageView(View view) {
        // The view's tag holds the Integer that identifies the item to remove. The buttons are
        // refreshed afterwards so the highlight clears once the last item is gone.
        currentFragment.removeAttachItem((Integer) view.getTag());
        hideAttachButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((REQUEST_CODE_SELECT_TARGET == requestCode) && (RESULT_OK == resultCode)) {
            setResult(resultCode);
            finish();
        } else if (requestCode == REQUEST_CODE_MAP) {
            switch (resultCode) {
                case RESULT_OK:
                    if (data != null) {
                        parseIntent(data);
                        break;
                    }
                    // without data, falls through to clear the map selection
                default:
                    mapImageView.setSelected(false);
                    break;
            }
            hideAttachLayout();
        } else {
            // Any other request, such as stickers or gallery picks, is passed to the visible
            // fragment first and then to the superclass.
            if (currentFragment != null) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A result without a location extra leaves the previous location state as it was.
     */
    private void parseIntent(Intent intent) {
        mapDto = intent.getParcelableExtra("location");
        if (mapDto != null) {
            mapImageView.setSelected(true);
            hasLocation = true;
        }
    }

    private void resetMap() {
        mapImageView.setSelected(false);
        hasLocation = false;
        mapDto = null;
    }

    private void checkShowTutorialGuidePopup(String popupType) {
        final PointPopupManager pointPopupManager = PointPopupManager.newInstance(this);
        // The keyboard is shown again when the tutorial popup closes, so the user can go on
        // typing.
        pointPopupManager.setPopupCloseListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showKeyboard();
            }
        });
        pointPopupManager.showPointPopup(popupType, null);
    }

}
