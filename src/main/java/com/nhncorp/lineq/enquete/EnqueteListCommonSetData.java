/*
 * Fills a shared card view holder with one enquete and wires its clicks: header, share, title
 * image, a two-column option grid, subscription and comment buttons, body text, period, join
 * count, closed badge and tags. The constructor's Context is cast to LineqBaseActivity throughout,
 * so it must be one. Callers set the edit text, click type, detail mode and sync listener, then
 * call setEnqueteListData for each bind; detail mode must be set first because init reads it. The
 * grid adapter and the popup persist across binds, while holder and data are replaced each time.
 * Most card clicks report a code from EnqueteNClickManager, then open another screen or send a
 * join or subscription request.
 */
package com.nhncorp.lineq.enquete;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.AmaCardItemViewHolder;
import com.nhncorp.lineq.api.EnqueteApi;
import com.nhncorp.lineq.api.dto.detail.TagItemDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteItemDto;
import com.nhncorp.lineq.api.dto.viewer.PhotoDto;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.common.ui.CommonCardItemViewHolder;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.enquete.EnqueteNClickManager.EnqueteNClickArea;
import com.nhncorp.lineq.enquete.EnqueteNClickManager.EnqueteNClickType;
import com.nhncorp.lineq.enquete.detail.EnqueteDetailActivity;
import com.nhncorp.lineq.helper.EnqueteSubscriptionHelper;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.sharedpreferences.EnqueteSp;
import com.nhncorp.lineq.sns.share.ShareManager;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.AnimUtils;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.nhncorp.lineq.view.viewer.PhotoViewerActivity;
import com.galredor.android.base.util.ActivityUtils;
import com.galredor.android.base.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class EnqueteListCommonSetData {

    /**
     * Lets a detail screen receive the updated DTO after a subscription change; it is called only
     * when detail mode is on and a listener has been set.
     */
    public interface OnEnqueteDetailSyncListener {
        void onSync(EnqueteDto data);
    }

    /**
     * The option grid has two columns; this value also drives the row count used to size the
     * grid's height in init.
     */
    private static final int COLUMNS = 2;
    /**
     * Raw pixels taken off the computed grid height; the value is not converted from dp.
     */
    private static final int SEPARATOR_HEIGHT = 6;
    /**
     * Built on the first bind and reused afterwards; later binds only hand it new data.
     */
    private EnqueteItemAdapter itemAdapter;
    private EnqueteDto data;
    private Context context;
    private CommonCardItemViewHolder holder;
    private boolean isEnqueteDetail = false;
    private LineqCommonHttpListener enqueteJoinHttpListener;
    private OnEnqueteDetailSyncListener onEnqueteDetailSyncListener;
    private EnqueteSubscriptionHelper subscriptionHelper;
    private EditText editTextView;
    /**
     * The single dialog this instance tracks; showing a new popup first dismisses whichever one is
     * stored here.
     */
    private Dialog customPopup;
    /**
     * Prefix of every click code sent from this card; EQE until setNClickType changes it, and it
     * is read when a click happens.
     */
    private EnqueteNClickType clickType = EnqueteNClickType.EQE;

    /**
     * Called when an option's checkbox is tapped. Nothing happens while the activity's
     * isLoginPopup() reports true; otherwise it sends the ECHECK click code, shows the join guide
     * if the stored flag allows, and sends the join request for that option index.
     */
    private EnqueteItemAdapter.OnCheckBoxClickListener checkBoxClickListener = new EnqueteItemAdapter.OnCheckBoxClickListener() {
        @Override
        public void onItemClick(int enqueteId, int index) {
            if (!((LineqBaseActivity) context).isLoginPopup()) {
                NClickManager.requestNClick(
                        EnqueteNClickManager.getClickCode(clickType, EnqueteNClickArea.ECHECK));
                if (isShowJoinPopup()) {
                    // The flag is cleared before the dialog is shown, so the join guide appears at
                    // most once until the preference is set again.
                    EnqueteSp.setIsShowEnqueteJoinPopup(false);
                    showJoinPopup();
                }
                requestEnqueteJoin(enqueteId, index);
            }
        }
    };

    // 스크랩 리스너.
    private AbsListView.RecyclerListener gridViewRecyclerListener = new AbsListView.RecyclerListener() {
        @Override
        public void onMovedToScrapHeap(View view) {
            if (view == null)
                return;
            if (view.getTag() instanceof EnqueteItemAdapter.EnqueteItemHolder) {
                EnqueteItemAdapter.EnqueteItemHolder holder = (EnqueteItemAdapter.EnqueteItemHolder) view
                        .getTag();

                if (holder.getImageView() != null) {
                    holder.getImageView().setImageDrawable(null);
                }
            }
        }
    };

    // 스크랩 리스너.
    private AbsListView.RecyclerListener recyclerListener = new AbsListView.RecyclerListener() {

        @Override
        public void onMovedToScrapHeap(View view) {
            if (view == null)
                return;
            if (view.getTag() instanceof AmaCardItemViewHolder) {
                CommonCardItemViewHolder holder = (CommonCardItemViewHolder) view.getTag();
                if (holder.getEnqueteAttachImage() != null) {
                    holder.getEnqueteAttachImage().setImageDrawable(null);
                }
                if (holder.getEnqueteGridView() != null) {
                    holder.getEnqueteGridView().setRecyclerListener(gridViewRecyclerListener);
                    holder.getEnqueteGridView().removeAllViewsInLayout();
                    holder.getEnqueteGridView().setAdapter(null);
                }
            }
        }
    };

    /**
     * An EnqueteSp is created with the context before the static EnqueteSp accessors used below
     * run; the instance itself is not kept.
     */
    public EnqueteListCommonSetData(Context context) {
        this.context = context;
        new EnqueteSp(context);
    }

    /**
     * Detail mode only: the comment button opens the keypad on this field, and nothing happens if
     * it was never set.
     */
    public void setEditTextView(EditText editText) {
        this.editTextView = editText;
    }

    public void setNClickType(EnqueteNClickType clickType) {
        this.clickType = clickType;
    }

    /**
     * Must be called before setEnqueteListData, since init reads it to choose share visibility,
     * text length, link handling and the subscription label style.
     */
    public void setEnqueteDetail(boolean isEnqueteDetail) {
        this.isEnqueteDetail = isEnqueteDetail;
    }

    /**
     * Replaces the holder, data and join listener and rebinds everything, so one instance can be
     * reused for each card it shows. A null join listener makes checkbox taps send no request.
     */
    public void setEnqueteListData(CommonCardItemViewHolder holder, EnqueteDto data,
            LineqCommonHttpListener enqueteJoinHttpListener) {
        this.holder = holder;
        this.enqueteJoinHttpListener = enqueteJoinHttpListener;
        this.data = data;

        init();
    }

    /**
     * Resets or sets every part of the holder on each call, hiding optional views first, so values
     * left by an earlier bind are not shown for this enquete.
     */
    private void init() {
        setContentViewClick(holder.getBodyLayout(), data.getEnqueteId());

        // Activity layout
        holder.getActivityCommonLayout().setVisibility(View.VISIBLE);
        // Any listener left on the shared header layout is removed, so tapping the header does
        // nothing on an enquete card.
        holder.getActivityCommonLayout().setOnClickListener(null);
        // Activity Icon
        ViewUtils.setBackground(holder.getActivityCommonImageView(),
                ContextCompat.getDrawable(context,
                        R.drawable.q_icon_survey_q));
        // Activity Name
        holder.getActivityCommonTextView().setText(
                context.getResources().getString(R.string.enquete_title));
        // Share
        if (isEnqueteDetail) {
            // Share
            holder.getShareButton().setVisibility(View.GONE);
        } else {
            // Share
            holder.getShareButton().setVisibility(View.VISIBLE);
            // Reads data when tapped; because data is replaced on each bind, the share content
            // matches what the card is showing at that moment.
            holder.getShareButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NClickManager
                            .requestNClick(EnqueteNClickManager.getClickCode(clickType,
                                    EnqueteNClickArea.ESHARE));
                    ShareManager shareManager = ShareManager.newInstance(context, data.getContents(),
                            data.getShareUrl());
                    shareManager.share();
                }
            });
        }

        // Category Image
        holder.getEnqueteAttachImage().setVisibility(View.GONE);
        // The title image is shown only when the attachment has a non-blank URL; otherwise it
        // stays hidden from the step above.
        if (data.getAttachData() != null && StringUtils.isNotBlank(data.getAttachData().getUrl())) {
            final ArrayList<String> imageUrls = new ArrayList<>();
            final ArrayList<String> imageShareUrls = new ArrayList<>();

            imageUrls.add(data.getAttachData().getUrl());
            // The share link for the title image is the enquete share URL plus "/image/eq" and the
            // attachment number: share URL S with number 12 gives "S/image/eq12".
            imageShareUrls.add(String.format("%s/image/eq%d", data.getShareUrl(),
                    data.getAttachData().getNo()));

            // A Tid size suffix is appended to the attachment URL before Glide loads it; the
            // viewer still receives the plain URL collected above.
            String url = data.getAttachData().getUrl() + Tid.IMG_C_620_270.getTid();
            RequestManager requestManager = Glide.with(context);
            requestManager.load(url).dontAnimate()
                    .into(holder.getEnqueteAttachImage());
            holder.getEnqueteAttachImage().setVisibility(View.VISIBLE);
            // Start index read by startImageViewer; the title image is the only image in its list,
            // so it is 0.
            holder.getEnqueteAttachImage().setTag(R.string.key_position, 0);
            holder.getEnqueteAttachImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    NClickManager
                            .requestNClick(EnqueteNClickManager.getClickCode(clickType,
                                    EnqueteNClickArea.ETITLEIMAGE));

                    // The source list gets exactly one entry, null when the attachment has no
                    // source, so it lines up with the one-image URL list.
                    String source = null;
                    if (Validator.isNotEmpty(data.getAttachData())
                            && StringUtils.isNotEmpty(data.getAttachData().getSource())) {
                        source = data.getAttachData().getSource();
                    }

                    ArrayList<String> sourceList = new ArrayList<>();
                    sourceList.add(source);

                    startImageViewer(v, imageUrls, data.getContents(), imageShareUrls, sourceList);
                }
            });
        }

        // Collects images only for options with a non-blank attachment URL. imagePositions maps a
        // grid position to that option's index in the image list: options [image, none, image]
        // give {0→0, 2→1} and two URLs.
        final ArrayList<String> enqueteImageUrls = new ArrayList<>();
        final ArrayList<String> enqueteImageShareUrls = new ArrayList<>();
        // Keys are grid positions; positions without an image have no entry, and the click handler
        // below treats that as "ignore".
        final HashMap<Integer, Integer> imagePositions = new HashMap<>();
        int viewPosition = -1, imagePosition = -1;
        for (EnqueteItemDto itemDto : this.data.getEnqueteItemList()) {
            viewPosition++;
            if (itemDto != null && itemDto.getAttachData() != null
                    && !StringUtils.isBlank(itemDto.getAttachData().getUrl())) {
                enqueteImageUrls.add(itemDto.getAttachData().getUrl());
                enqueteImageShareUrls.add(String.format("%s/image/ei%d", data.getShareUrl(),
                        itemDto.getAttachData().getNo()));
                imagePosition++;
                imagePositions.put(viewPosition, imagePosition);
            }
        }

        holder.getEnqueteGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on an option without an image reports nothing and opens nothing.
                if (imagePositions.get(position) != null) {
                    NClickManager.requestNClick(EnqueteNClickManager.getClickCode(clickType,
                            EnqueteNClickArea.EITEMIMAGE));

                    // An option link takes precedence over its image: a non-blank link opens a
                    // browser intent, and the photo viewer opens only when there is no link.
                    if (StringUtils.isNotBlank(data.getEnqueteItemList().get(position).getLink())) {
                        String linkUrl = data.getEnqueteItemList().get(position).getLink();
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(linkUrl));
                        try {
                            context.startActivity(webIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The image-list index is stored on the tapped view so the viewer opens on
                        // that option's picture, e.g. grid position 2 opens image 1 in the example
                        // above.
                        view.setTag(R.string.key_position, imagePositions.get(position));
                        ArrayList<String> sourceList = new ArrayList<>();
                        // Collects the source of every option whose attachment is non-empty, in
                        // option order, as the viewer's caption list.
                        for (EnqueteItemDto item : data.getEnqueteItemList()) {
                            if (Validator.isNotEmpty(item) && Validator.isNotEmpty(item.getAttachData())) {
                                sourceList.add(item.getAttachData().getSource());
                            }
                        }

                        startImageViewer(view, enqueteImageUrls, data.getContents(),
                                enqueteImageShareUrls, sourceList);
                    }
                }
            }
        });
        holder.getEnqueteGridView().setRecyclerListener(gridViewRecyclerListener);

        // Enquete Grid View
        int row = (data.getEnqueteItemList().size() + COLUMNS - 1) / COLUMNS;
        holder.getEnqueteGridView().setNumColumns(COLUMNS);

        int viewHeight = ScreenUtil.dp2px(141);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder
                .getEnqueteGridView()
                .getLayoutParams();
        // The row count rounds up the division by COLUMNS; 3 or 4 items give 2 rows, so the height is 2
        // × dp2px(141) − 6. SEPARATOR_HEIGHT is subtracted as raw pixels, not dp.
        layoutParams.height = (row * viewHeight) - SEPARATOR_HEIGHT;
        // The height is applied here because a GridView inside the card does not size itself to
        // show every row.
        holder.getEnqueteGridView().setLayoutParams(layoutParams);

        // Must run after the height is set; it attaches the adapter to this holder's grid.
        setGridAdapter();

        setSubscribedView();
        // The DTO is stored as the button's tag; the subscription callback compares it by identity
        // to tell whether the holder still shows this enquete.
        holder.getSubscriptionButton().setTag(data);
        holder.getSubscriptionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((LineqBaseActivity) context).isLoginPopup()) {
                    NClickManager.requestNClick(EnqueteNClickManager.getClickCode(clickType,
                            EnqueteNClickArea.EIWK));
                    // Ignored while the activity's login popup is active, just like a checkbox
                    // tap.
                    requestEnqueteSubscription();
                }
            }
        });
        // A new helper is made on every bind, so it always refers to the current data. On
        // completion it writes the result back into data, refreshes the button if the holder
        // still shows this data, and in detail mode pushes data to the sync listener.
        subscriptionHelper = new EnqueteSubscriptionHelper((LineqBaseActivity) context, data);
        subscriptionHelper
                .setOnEnqueteSubscriptionListener(new EnqueteSubscriptionHelper.OnEnqueteSubscriptionListener() {
                    @Override
                    public void onCompelete(EnqueteDto enqueteDto) {
                        data.setSubscribedByMe(enqueteDto.isSubscribedByMe());
                        data.setSubscriptionCnt(enqueteDto.getSubscriptionCnt());

                        if (holder.getSubscriptionButton().getTag() == data) {
                            setSubscribedView();
                        }

                        if (isEnqueteDetail && onEnqueteDetailSyncListener != null) {
                            onEnqueteDetailSyncListener.onSync(data);
                        }
                    }
                });
        // The comment count is shown next to the label, and the button's selected state reflects
        // whether the user has commented.
        holder.setAnswerButtonTextWithColor(R.string.note_comment_tile,
                data.getCommentCnt());
        holder.getAnswerButton().setSelected(data.isCommentedByMe());
        holder.getAnswerButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In detail mode the comment button moves focus to the input by opening the
                // keypad; in list mode it opens the detail screen for this enquete.
                if (isEnqueteDetail) {
                    if (editTextView != null && context != null) {
                        ActivityUtils.showKeyPad(context, editTextView);
                    }
                } else {
                    Intent intent = new Intent(context, EnqueteDetailActivity.class);
                    // Request code REQUEST_CODE_ENQUETE_DETAIL is also used by the body click that opens the detail
                    // screen.
                    intent.putExtra("enqueteId", data.getEnqueteId());
                    ((LineqBaseActivity) context).startActivityForResult(intent, EnqueteContants.REQUEST_CODE_ENQUETE_DETAIL);
                }

            }
        });

        // List cards show at most 6 lines ending in an ellipsis with no links; detail mode shows
        // the full text with every Linkify pattern turned into a link. The auto-link mask is set
        // in both branches so a reused view does not keep the other mode's setting.
        if (!isEnqueteDetail) {
            holder.getContentTextView().setMaxLines(6);
            holder.getContentTextView().setEllipsize(TextUtils.TruncateAt.END);
            holder.getContentTextView().setAutoLinkMask(0);
        } else {
            holder.getContentTextView().setAutoLinkMask(Linkify.ALL);
        }
        holder.getContentTextView().setText(data.getContents());

        // 설문 기간 설정.
        String enquetePeriod = DateUtils.getEnqueteDate(data.getStartDate(), data.getEndDate());
        holder.getEnquetePeriodText().setText(
                context.getResources().getString(R.string.enquete_period, enquetePeriod));

        // 설문 참여 수 설정.
        String joinCount = StringUtils.addCommas(data.getJoinCnt());
        holder.getEnqueteUserCountText().setText(
                context.getResources().getString(R.string.enquete_join_count, joinCount));

        // 설문 마감 이미지 유무
        holder.getEnqueteFinishImage().setVisibility(data.isCompleted() ? View.VISIBLE : View.GONE);

        // Tags are rebuilt last, from this bind's data.
        setTagList();
    }

    /**
     * The adapter is created once per instance with the checkbox listener attached; later binds
     * hand it new data and attach it to the current holder's grid.
     */
    private void setGridAdapter() {
        if (itemAdapter == null) {
            // The checkbox listener is attached only when the adapter is created, so every later
            // bind reuses the same listener.
            itemAdapter = new EnqueteItemAdapter(context, data);
            itemAdapter.setCheckBoxClickListener(checkBoxClickListener);
            holder.getEnqueteGridView().setAdapter(itemAdapter);
        } else {
            itemAdapter.setData(data);
            holder.getEnqueteGridView().setAdapter(itemAdapter);
        }
    }

    /**
     * Detail mode writes the plain label from getButtonText, while list mode uses the holder's
     * coloured text helper. In both modes the text and the button are marked selected when the
     * user is subscribed.
     */
    private void setSubscribedView() {
        if (isEnqueteDetail) {
            holder.getSubscriptionButtonText().setText(
                    getButtonText(R.string.subscription, data.getSubscriptionCnt()));
        } else {
            holder.setSubscriptionButtonTextWithColor(R.string.subscription,
                    data.getSubscriptionCnt());
        }
        holder.getSubscriptionButtonText().setSelected(data.isSubscribedByMe());
        holder.getSubscriptionButton().setSelected(data.isSubscribedByMe());
    }

    /**
     * Rebuilds the tag row as one clickable TextView per non-blank tag name; the row stays hidden
     * when the list is null or empty.
     */
    private void setTagList() {
        ArrayList<TagItemDto> tagList = (ArrayList<TagItemDto>) data.getTagList();
        holder.getTagListLayout().setVisibility(View.GONE);
        if ((tagList != null) && (tagList.size() > 0)) {
            holder.getTagListLayout().setVisibility(View.VISIBLE);
            // Earlier tag views are removed so a rebind does not append to the previous enquete's
            // tags.
            holder.getTagListInLayout().removeAllViews();
            // Finds the last non-blank tag so the separator is not added before trailing blanks:
            // ["a", "b", ""] gives index 1 and shows "a、" and "b". If every name is blank the
            // index ends at -1 and no tag is shown.
            int lastVisibleIndex = tagList.size() - 1;
            while (lastVisibleIndex >= 0 && StringUtils.isBlank(tagList.get(lastVisibleIndex).getTagName())) {
                lastVisibleIndex--;
            }
            for (int i = 0; i < tagList.size(); i++) {
                TagItemDto data = tagList.get(i);
                String tagName = data.getTagName();
                int tagId = data.getTagId();
                if (!StringUtils.isBlank(tagName)) {
                    TextView tagTextView = new TextView(context);
                    tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tagTextView.setTextColor(context.getResources().getColor(R.color.color_7e8592));
                    // Every tag but the last one shown ends with "、": [a, b, c] shows "a、", "b、", "c".
                    tagTextView.setText(tagName + ((i < lastVisibleIndex) ? "、" : ""));
                    // The tag id is kept on the view and read back when the view is tapped; an id
                    // of 0 or less opens nothing.
                    tagTextView.setTag(Integer.valueOf(tagId));
                    ViewUtils.setBackground(tagTextView, ContextCompat.getDrawable(context,
                            R.drawable.post_detail_tag_item_selector));
                    tagTextView.setIncludeFontPadding(false);
                    tagTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(v.getContext(), TagDetailActivity.class);
                            int tagId = (Integer) v.getTag();
                            if (tagId > 0) {
                                intent.putExtra("tagId", tagId);
                                v.getContext().startActivity(intent);
                            }
                        }
                    });
                    holder.getTagListInLayout().addView(tagTextView);
                }
            }
        }
    }

    /**
     * 요약 : 구독 안내 팝업 출력 여부
     */
    private boolean isShowSubscribedPopup() {
        return EnqueteSp.isShowEnqueteSubscribedPopup();
    }

    private boolean isShowJoinPopup() {
        return EnqueteSp.isShowEnqueteJoinPopup();
    }

    /**
     * With a count of 0 only the label is returned; otherwise the label, a space and
     * StringUtils.getMaxCount(count), e.g. label L and count 5 give "L " plus getMaxCount(5).
     */
    private String getButtonText(int resourceId, int count) {
        String text = context.getResources().getString(resourceId);
        if (count != 0) {
            text += " " + StringUtils.getMaxCount(count);
        }
        return text;
    }

    /**
     * 설문 구독
     */
    private void requestEnqueteSubscription() {
        // Shows the subscription guide once, clearing the stored flag first, and then toggles the
        // subscription: cancel when already subscribed, otherwise animate the label and subscribe.
        // The result comes back through the helper listener set in init.
        if (isShowSubscribedPopup()) {
            EnqueteSp.setIsShowEnqueteSubscribedPopup(false);
            showSubscriptionPopup();
        }

        if (data.isSubscribedByMe()) {
            subscriptionHelper.requestEnqueteSubscriptionCancel();
        } else {
            AnimUtils.startAnimation(context, holder.getSubscriptionButtonText());
            subscriptionHelper.requestEnqueteSubscription();
        }
    }

    /**
     * Any open popup is dismissed before the guide is built, so only one dialog is tracked in
     * customPopup; its positive button just closes it.
     */
    private void showSubscriptionPopup() {
        dismissCustomPopup();

        View.OnClickListener positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCustomPopup();
            }
        };

        CustomPopup.Builder popup = new CustomPopup.Builder(context,
                CustomPopupConstants.ENQUETE_SUBSCRIPTION, positiveListener);

        customPopup = popup.create();
        customPopup.show();
    }

    /**
     * Reuses the share popup layout with the enquete join texts. Its share button closes the
     * dialog and shares this enquete; the OK button only closes it. Nothing is shown when the
     * context is null.
     */
    private void showJoinPopup() {
        if (context != null) {
            dismissCustomPopup();
            customPopup = new Dialog(context, R.style.post_detail_dialog);
            View dialogView = ((LineqBaseActivity) context).getLayoutInflater().inflate(
                    R.layout.ama_share_popup_layout, null);

            TextView title = (TextView) dialogView.findViewById(R.id.custom_popup_share_title);
            title.setText(context.getResources().getString(R.string.enquete_join_popup_title));
            TextView message = (TextView) dialogView.findViewById(R.id.custom_popup_share_message);
            message.setText(context.getResources().getString(R.string.enquete_join_popup_message));
            TextView shareBtn = (TextView) dialogView.findViewById(R.id.ama_share_btn);
            shareBtn.setText(context.getResources().getString(R.string.enquete_join_popup_share_btn));
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context != null) {
                        dismissCustomPopup();
                        ShareManager shareManager = ShareManager.newInstance(context,
                                data.getContents(), data.getShareUrl());
                        shareManager.share();
                    }
                }
            });
            dialogView.findViewById(R.id.ama_ok_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context != null) {
                        dismissCustomPopup();
                        customPopup.dismiss();
                    }
                }
            });

            customPopup.setContentView(dialogView);
            customPopup.show();
        }
    }

    /**
     * Dismisses only a dialog that is currently showing, so it can be called when no popup exists
     * yet.
     */
    private void dismissCustomPopup() {
        if (customPopup != null && customPopup.isShowing()) {
            customPopup.dismiss();
        }
    }

    /**
     * 설문 참여하기
     */
    private void requestEnqueteJoin(final int enqueteId, final int index) {
        // Sends nothing when setEnqueteListData got a null listener. When one is present, the
        // progress dialog is shown first and the join result goes to that listener.
        if (enqueteJoinHttpListener != null) {
            ((LineqBaseActivity) context).showProgressDialog();
            EnqueteApi.requestEnqueteJoin((LineqBaseActivity) context, enqueteId, index,
                    enqueteJoinHttpListener);
        }
    }

    /**
     * A null layout gets no listener. In detail mode a tap does nothing; in list mode it sends the
     * ETEXT code and opens the detail screen with the same request code as the comment button.
     */
    private void setContentViewClick(View contentViewLayout, final int enqueteId) {
        if (contentViewLayout != null) {
            contentViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View parent) {
                    if (!isEnqueteDetail) {
                        NClickManager.requestNClick(EnqueteNClickManager.getClickCode(clickType,
                                EnqueteNClickArea.ETEXT));
                        // 설문 상세로 이동
                        Intent intent = new Intent(context, EnqueteDetailActivity.class);
                        intent.putExtra("enqueteId", enqueteId);
                        ((LineqBaseActivity) context).startActivityForResult(intent,
                                EnqueteContants.REQUEST_CODE_ENQUETE_DETAIL);
                    }
                }
            });
        }
    }

    public void setEnqueteDetailSyncListener(OnEnqueteDetailSyncListener syncListener) {
        this.onEnqueteDetailSyncListener = syncListener;
    }

    /**
     * The start index comes from the view's key_position tag, so callers must set it first, as
     * init does for the title image and for grid items. When the enquete has tags, the first tag's
     * id and name go to the viewer along with the URLs, share URLs and sources.
     */
    public void startImageViewer(final View v, final ArrayList<String> imageUrls, final String contents,
            final ArrayList<String> imageShareUrls, final ArrayList<String> source) {

        PhotoDto photoDto = new PhotoDto(contents,
                (Integer) v.getTag(R.string.key_position), imageUrls, imageShareUrls);
        photoDto.setSource(source);
        if (Validator.isNotEmpty(data.getTagList())) {
            TagItemDto tagItemDto = data.getTagList().get(0);
            photoDto.setTagIdAndName(tagItemDto.getTagId(), tagItemDto.getTagName());
        }
        Intent intent = new Intent(context, PhotoViewerActivity.class);
        intent.putExtra("photoViewerData", photoDto);
        context.startActivity(intent);
    }
}
