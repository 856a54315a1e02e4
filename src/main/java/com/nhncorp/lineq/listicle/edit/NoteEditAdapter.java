/*
 * Builds the cards of a grid for editing a note: a cover card, ordinary page cards and a card for
 * adding pages, each drawn from one NotePageDto in one recycled item layout. getView resets every
 * child view, then picks one of three setters by the item's cover and added flags. The cover and
 * page setters pass attachments to loadAttachImage, which sizes the image view and loads the
 * picture through Glide or a local video thumbnail. The cover setter stores the cover image URL in
 * a field that page cards read later to paint their blurred background, so that background can
 * appear only after the cover card has been bound. Edit mode and the delete listener are set from
 * outside and read on each bind.
 */
package com.nhncorp.lineq.listicle.edit;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.note.NoteAttachData;
import com.nhncorp.lineq.api.dto.note.NoteAttachExternalData;
import com.nhncorp.lineq.api.dto.note.NotePageDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.listicle.NoteConstants;
import com.nhncorp.lineq.listicle.viewer.BlurView;
import com.nhncorp.lineq.util.ImageUtils;
import com.nhncorp.lineq.util.MediaUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.nhncorp.lineq.util.YouTubeUtils;
import com.nhncorp.lineq.view.note.BaseDynamicGridAdapter;
import com.galredor.android.base.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 리스티클 편집 카드 어댑터
 */

public class NoteEditAdapter extends BaseDynamicGridAdapter {

    /**
     * Read on every bind: in edit mode page cards show the delete icon and the add card hides its
     * layouts. Changing it does not redraw anything by itself (see setEditMode).
     */
    private boolean isEditMode = false;
    /**
     * Written only by setCoverView and read by setPageView for the blurred background. It stays
     * null until a cover with attachment data has been bound, and it keeps its last value if a
     * later cover has none.
     */
    private String coverImageUrl;

    /**
     * Kept for drawable lookups and Glide requests.
     */
    private Context context;

    protected NoteEditAdapter(Context context, ArrayList<NotePageDto> items) {
        // 3열 그리드
        super(context, items, NoteConstants.COLUMN_COUNT);
        this.context = context;
    }

    /**
     * Hands the list to the base adapter's set. getView later casts each item to NotePageDto, so
     * every element must be one.
     */
    public void setData(final List<?> items) {
        set(items);
    }

    /**
     * Only triggers a full redraw, which reads each page's edit error flag into its alert view
     * again.
     */
    public void setAlertShow() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A view holder is created once per inflated view and stored as its tag, so recycled views
        // skip the findViewById lookups.
        final NoteEditItemViewHolder noteEditItemViewHolder;
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.note_edit_item, parent, false);
            noteEditItemViewHolder = new NoteEditItemViewHolder(convertView);
            convertView.setTag(noteEditItemViewHolder);
        } else {
            noteEditItemViewHolder = (NoteEditItemViewHolder) convertView.getTag();
        }

        // Views are recycled across card types, so every child returns to a default state before
        // the type-specific setter turns some views back on. Without this a page card could keep a
        // cover badge or a hidden layout from its previous use.
        resetViews(noteEditItemViewHolder);

        NotePageDto pageItem = (NotePageDto) getItem(position);

        // Cover is checked before added, so an item flagged as both is drawn as a cover.
        boolean isCover = pageItem.isCover();
        boolean isAdded = pageItem.isAdded();

        if(isCover) {
            setCoverView(noteEditItemViewHolder, pageItem);
            // Each branch writes the key_note_immovable tag, true for cover and add cards and
            // false for page cards, so a recycled view never keeps the value left by its previous
            // card.
            convertView.setTag(R.string.key_note_immovable, true);
        } else if(isAdded) {
            setAddedView(noteEditItemViewHolder);
            convertView.setTag(R.string.key_note_immovable, true);
        } else {
            setPageView(noteEditItemViewHolder, pageItem, position);
            convertView.setTag(R.string.key_note_immovable, false);
        }

        return convertView;
    }

    /**
     * 각 뷰들 리셋 (초기화)
     */
    private void resetViews(NoteEditItemViewHolder noteEditItemViewHolder) {

        noteEditItemViewHolder.editLayout.setVisibility(View.VISIBLE);
        noteEditItemViewHolder.textLayout.setVisibility(View.GONE);
        noteEditItemViewHolder.coverTextLayout.setVisibility(View.GONE);
        noteEditItemViewHolder.contentsTextLayout.setVisibility(View.GONE);
        noteEditItemViewHolder.contentsWithImageTextLayout.setVisibility(View.GONE);
        noteEditItemViewHolder.attachImage.setVisibility(View.GONE);
        noteEditItemViewHolder.addLayout.setVisibility(View.GONE);
        noteEditItemViewHolder.deleteIcon.setVisibility(View.GONE);
        noteEditItemViewHolder.editMark.setVisibility(View.VISIBLE);
        noteEditItemViewHolder.alert.setVisibility(View.GONE);
        noteEditItemViewHolder.coverLayout.setVisibility(View.GONE);
        noteEditItemViewHolder.blurImageView.setVisibility(View.VISIBLE);
        noteEditItemViewHolder.attachVideoLayout.setVisibility(View.GONE);
        noteEditItemViewHolder.videoImage.setVisibility(View.GONE);

        // 기본 카드 배경 적용
        ViewUtils.setBackground(noteEditItemViewHolder.editLayout, ContextCompat.getDrawable(context, R.drawable.note_viewer_thum_cardbg));
    }

    /**
     * 커버용 카드 뷰 셋팅
     */
    private void setCoverView(NoteEditItemViewHolder noteEditItemViewHolder, NotePageDto pageItem) {
        // The cover shows its text layout, badge and image. The drawable is cleared first so a
        // recycled view does not show the previous card's picture while the new one loads.
        noteEditItemViewHolder.textLayout.setVisibility(View.VISIBLE);
        noteEditItemViewHolder.coverTextLayout.setVisibility(View.VISIBLE);
        noteEditItemViewHolder.attachImage.setVisibility(View.VISIBLE);
        noteEditItemViewHolder.attachImage.setImageDrawable(null);
        noteEditItemViewHolder.coverLayout.setVisibility(View.VISIBLE);

        NoteAttachData attachData = pageItem.getAttachData();
        if(hasAttachData(attachData)) {
            // Saved for the page cards' blurred background. Passing isCover as true makes
            // setImageAndText fill the card with CENTER_CROP.
            coverImageUrl = attachData.getUrl();
            String uniqueId = attachData.getObsOid();
            if(isEditMode) {
                loadAttachImage(pageItem, noteEditItemViewHolder, uniqueId, true, true);
            } else {
                loadAttachImage(pageItem, noteEditItemViewHolder, uniqueId, true, true);
            }
        }
        noteEditItemViewHolder.coverText.setText(pageItem.getContents());
        noteEditItemViewHolder.alert.setVisibility(pageItem.isEditErrorFlag() ? View.VISIBLE : View.GONE);

        // 커버 카드에는 블러 배경을 출력하지 않음
        noteEditItemViewHolder.blurImageView.setVisibility(View.GONE);
    }

    /**
     * 카드 추가용 카드뷰 셋팅
     */
    private void setAddedView(NoteEditItemViewHolder noteEditItemViewHolder) {
        noteEditItemViewHolder.editMark.setVisibility(View.GONE);
        // In edit mode the add card's whole layout is hidden, leaving an empty cell; outside edit
        // mode the add layout is shown.
        noteEditItemViewHolder.editLayout.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        noteEditItemViewHolder.addLayout.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        noteEditItemViewHolder.blurImageView.setVisibility(View.GONE);

        // 추가 카드 배경색 적용
        ViewUtils.setBackground(noteEditItemViewHolder.editLayout, ContextCompat.getDrawable(context, R.color.color_4981d4));
    }

    /**
     * 일반 편집용 카드뷰 셋팅
     */
    private void setPageView(NoteEditItemViewHolder noteEditItemViewHolder, NotePageDto pageItem, int position) {
        // A stored attachment with a URL or a YouTube video id selects the image layout; anything
        // else falls through to the text-only layout.
        if(hasAttachData(pageItem.getAttachData()) || hasAttachExternalData(pageItem.getAttachExternalData())) {
            noteEditItemViewHolder.attachImage.setVisibility(View.VISIBLE);
            noteEditItemViewHolder.contentsWithImageTextLayout.setVisibility(View.VISIBLE);
            noteEditItemViewHolder.attachImage.setImageDrawable(null);

            // uniqueId takes the stored attachment's object id, or the YouTube video id when only
            // external data exists. The stored attachment wins when both are present.
            String uniqueId = null;
            if(hasAttachData(pageItem.getAttachData())) {
                uniqueId = pageItem.getAttachData().getObsOid();
            } else if(hasAttachExternalData(pageItem.getAttachExternalData())) {
                uniqueId = pageItem.getAttachExternalData().getYouTube().getVideoId();
            }

            // isContent is true only for non-empty contents. When it is false on a page card,
            // setOnlyImage sizes the image instead of setImageAndText.
            boolean isContent;
            if(Validator.isNotEmpty(pageItem) && Validator.isNotEmpty(pageItem.getContents())) {
                isContent = true;
            } else {
                isContent = false;
            }

            if(isEditMode) {
                loadAttachImage(pageItem, noteEditItemViewHolder, uniqueId, false, isContent);
            } else {
                loadAttachImage(pageItem, noteEditItemViewHolder, uniqueId, false, isContent);
            }

            // With empty contents the text area stays hidden, so the image fills the card.
            if (StringUtils.isEmpty(pageItem.getContents())) {
                noteEditItemViewHolder.textLayout.setVisibility(View.GONE);
            } else {
                noteEditItemViewHolder.textLayout.setVisibility(View.VISIBLE);
                noteEditItemViewHolder.contentsWithImageText.setText(pageItem.getContents());
            }
        } else {
            // Text-only pages use the separate contentsText view without the image layout.
            noteEditItemViewHolder.textLayout.setVisibility(View.VISIBLE);
            noteEditItemViewHolder.contentsTextLayout.setVisibility(View.VISIBLE);
            noteEditItemViewHolder.contentsText.setText(pageItem.getContents());
        }

        // 커버 이미지를 배경 이미지로 깔아줌
        if(noteEditItemViewHolder.blurImageView.getBlurDrawable() == null
                && StringUtils.isNotBlank(coverImageUrl)) {
            // Loaded only when the blur view has no drawable yet and a cover URL is known. A
            // recycled view keeps the blur it already holds, and page cards bound before any cover
            // get no background.
            Glide.with(context)
                    .load(coverImageUrl)
                    .asBitmap()
                    .dontAnimate()
                    .error(R.color.gray_f9f9f9)
                    .into(noteEditItemViewHolder.blurImageView);

            noteEditItemViewHolder.blurImageView.setBlurImageAlpha(255);
        }

        // 편집 모드면 X 보여줌
        noteEditItemViewHolder.deleteIcon.setVisibility(isEditMode ? View.VISIBLE : View.GONE);

        // 삭제시 클릭 리스너
        setItemDeleteClickListener(noteEditItemViewHolder.deleteIcon, position);

        noteEditItemViewHolder.alert.setVisibility(pageItem.isEditErrorFlag() ? View.VISIBLE : View.GONE);
    }

    private String getImageUrl(String url) {

        if(ImageUtils.isObsImage(url)) {
            return url + Tid.IMG_C_610_450.getTid();
        }

        return url;
    }

    /**
     * 이미지 로드
     */
    private void loadAttachImage(final NotePageDto pageItem, final NoteEditItemViewHolder noteEditItemViewHolder, String uniqueId, boolean isCover, boolean isContent) {
        // The stored attachment takes precedence over external data. When neither is present,
        // nothing is loaded and the image view keeps its cleared drawable.
        if(hasAttachData(pageItem.getAttachData()) || hasAttachExternalData(pageItem.getAttachExternalData())) {
            if(hasAttachData(pageItem.getAttachData())) {
                // isCover and isContent affect only stored attachments. External YouTube data is
                // always drawn as a video thumbnail, and the image view is not resized for it.
                setAttachData(pageItem.getAttachData(), noteEditItemViewHolder, uniqueId, isCover, isContent);
            } else if(hasAttachExternalData(pageItem.getAttachExternalData())) {
                setAttachExternalData(pageItem.getAttachExternalData(), noteEditItemViewHolder);
            }
        }
    }

    private void setAttachData(NoteAttachData noteAttachData, NoteEditItemViewHolder noteEditItemViewHolder,
                               String uniqueId, boolean isCover, boolean isContent) {

        // 이미지에 맞게 높이와 모양 변환
        setImageHeightAndScale(noteAttachData.getImageWidth(), noteAttachData.getImageHeight(), noteEditItemViewHolder, isCover, isContent);

        // The attach type decides which view shows: images go to attachImage, and every other type
        // goes to the video layout with videoImage.
        if(NoteConstants.isImage(noteAttachData.getAttachType())) {
            noteEditItemViewHolder.attachImage.setVisibility(View.VISIBLE);
            noteEditItemViewHolder.attachVideoLayout.setVisibility(View.GONE);
            noteEditItemViewHolder.videoImage.setVisibility(View.GONE);
        } else {
            noteEditItemViewHolder.attachImage.setVisibility(View.GONE);
            noteEditItemViewHolder.attachVideoLayout.setVisibility(View.VISIBLE);
            noteEditItemViewHolder.videoImage.setVisibility(View.VISIBLE);
        }

        String url = noteAttachData.getUrl();

        // For URLs that ImageUtils recognises as object-storage images, a Tid size suffix is
        // appended before the Glide load into the matching view: the 610x450 one for images and
        // the 610x330 one for video.
        if(ImageUtils.isObsImage(url)) {
            url += NoteConstants.isImage(noteAttachData.getAttachType()) ? Tid.IMG_C_610_450.getTid() : Tid.VIDEO_610_330.getTid();
            loadImage(noteAttachData, NoteConstants.isImage(noteAttachData.getAttachType()) ? noteEditItemViewHolder.attachImage : noteEditItemViewHolder.videoImage, url,
                    uniqueId);
        } else {
            if (NoteConstants.isImage(noteAttachData.getAttachType())) {
                loadImage(noteAttachData, noteEditItemViewHolder.attachImage, url,
                        uniqueId);
            } else {
                // Other video URLs are parsed as a Uri, and MediaUtils supplies the thumbnail
                // bitmap directly instead of Glide.
                Uri uri = Uri.parse(url);
                noteEditItemViewHolder.videoImage.setImageBitmap(MediaUtils.getVideoThumbnail(context, uri));
            }
        }
    }

    private void setAttachExternalData(NoteAttachExternalData noteAttachExternalData, NoteEditItemViewHolder noteEditItemViewHolder) {
        noteEditItemViewHolder.attachImage.setVisibility(View.GONE);
        noteEditItemViewHolder.attachVideoLayout.setVisibility(View.VISIBLE);
        noteEditItemViewHolder.videoImage.setVisibility(View.VISIBLE);

        // Only the video id is used. YouTubeUtils turns it into a thumbnail URL, which is loaded
        // into videoImage.
        String videoId = noteAttachExternalData.getYouTube().getVideoId();
        String url = YouTubeUtils.getVideoThumbnailFromVideoId(videoId);

        loadExternalImage(noteEditItemViewHolder.videoImage, url, videoId);
    }


    /**
     * 첨부 데이터의 유효성 체크
     */
    private boolean hasAttachData(final NoteAttachData attachData) {
        // The result comes down to the attachment and its URL being non-empty. An item that has
        // only an object-storage hash counts as having no attachment.
        return Validator.isNotEmpty(attachData) &&
                (Validator.isNotEmpty(attachData.getUrl()) || (Validator.isNotEmpty(attachData.getUrl()) && Validator.isNotEmpty(attachData.getObsHash())));
    }

    private boolean hasAttachExternalData(final NoteAttachExternalData attachExternalData) {
        // Each level of the chain (external data, its YouTube part, the video id) is checked
        // before the next getter runs.
        return Validator.isNotEmpty(attachExternalData) && Validator.isNotEmpty(attachExternalData.getYouTube())
                && Validator.isNotEmpty(attachExternalData.getYouTube().getVideoId());
    }

    /**
     * 이미지 로드
     */
    private void loadImage(final NoteAttachData noteAttachData, ImageView imageView, final String url, String uniqueId) {

        // Glide decodes the URL as a bitmap without a fade and shows the gray_f9f9f9 colour if the
        // load fails.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .dontAnimate()
                .error(R.color.gray_f9f9f9)
                .into(imageView);
    }

    /**
     * Same Glide chain as loadImage, used for external thumbnail URLs.
     */
    private void loadExternalImage(ImageView imageView, final String url, String uniqueId) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .dontAnimate()
                .error(R.color.gray_f9f9f9)
                .into(imageView);
    }

    /**
     * 이미지 높이 변경 & 이미지 비율에 따른 ScaleType 변경
     */
    private void setImageHeightAndScale(
            final int imageWidth, final int imageHeight, NoteEditItemViewHolder noteEditItemViewHolder, final boolean isCover, final boolean isContent) {
        // Only a page card without text takes the image-only sizing. Covers and cards with text
        // share setImageAndText.
        if(!isContent && !isCover) {
            setOnlyImage(imageWidth, imageHeight, noteEditItemViewHolder);
        } else {
            setImageAndText(imageWidth, imageHeight, noteEditItemViewHolder, isCover);
        }
    }

    /**
     * 커버, 이미지+텍스트가 있는 경우
     */
    private void setImageAndText(final int imageWidth, final int imageHeight, NoteEditItemViewHolder noteEditItemViewHolder, final boolean isCover) {
        // Starts from match-parent size and CENTER_CROP, which the cover keeps unchanged.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

        if(isCover) {
            noteEditItemViewHolder.attachImage.setScaleType(scaleType);
            noteEditItemViewHolder.attachImage.setLayoutParams(layoutParams);
        } else {
            // Two thresholds are checked in order against the collection-view size. If ImageUtils
            // reports the image under the MIN rate, the view gets a fixed height equal to that
            // rate of COLLECTION_VIEW_HEIGHT and keeps CENTER_CROP. Failing that, under the MAX
            // rate it switches to FIT_START. Otherwise it stays match-parent with CENTER_CROP.
            if(ImageUtils.isLessThanHeightByPercentage(NoteConstants.COLLECTION_VIEW_WIDTH, NoteConstants.COLLECTION_VIEW_HEIGHT, imageWidth, imageHeight, NoteConstants.NOTE_IMAGE_MIN_HEIGHT_RATE)) {
                layoutParams.height = ImageUtils.getHeightByPercentage(NoteConstants.COLLECTION_VIEW_HEIGHT, NoteConstants.NOTE_IMAGE_MIN_HEIGHT_RATE);
            } else if(ImageUtils.isLessThanHeightByPercentage(NoteConstants.COLLECTION_VIEW_WIDTH, NoteConstants.COLLECTION_VIEW_HEIGHT, imageWidth, imageHeight, NoteConstants.NOTE_IMAGE_MAX_HEIGHT_RATE)) {
                scaleType = ImageView.ScaleType.FIT_START;
            }

            noteEditItemViewHolder.attachImage.setScaleType(scaleType);
            noteEditItemViewHolder.attachImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * 이미지만 있는 경우
     */
    private void setOnlyImage(final int imageWidth, final int imageHeight, NoteEditItemViewHolder noteEditItemViewHolder) {
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // The reference box is a third of the stored screen width and height.
        int defaultWidth = ScreenUtil.mWidth / 3;
        int defaultHeight = ScreenUtil.mHeight / 3;

        // Each ratio is the scale that would fit the image to that side of the box. For a
        // 1080x1920 screen the box is 360x640: a 400x300 image gives 0.9 against 2.13 and gets
        // FIT_CENTER, while a 300x900 image gives 1.2 against 0.71 and gets CENTER_CROP. With a
        // non-zero box, an image width of zero makes widthPercentage infinite and selects
        // CENTER_CROP.
        float widthPercentage = (float) defaultWidth / (float) imageWidth;
        float heightPercentage = (float) defaultHeight / (float) imageHeight;

        // Images relatively taller than the box are cropped to fill it, and relatively wider ones
        // are fitted whole; a tie crops.
        if(widthPercentage >= heightPercentage) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
        } else {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }

        noteEditItemViewHolder.attachImage.setScaleType(scaleType);
        // The layout is always match-parent here; only the scale type varies.
        noteEditItemViewHolder.attachImage.setLayoutParams(layoutParams);
    }

    /**
     * Only stores the flag. Cards already on screen keep their old look until the adapter redraws,
     * for example through setAlertShow.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    /**
     * Holds the child views of one note_edit_item layout, looked up once in the constructor. The
     * adapter's setters rewrite these fields' visibility and content on each bind.
     */
    public class NoteEditItemViewHolder {
        public RelativeLayout editLayout;
        public BlurView blurImageView;
        public ImageView attachImage;
        public ProgressBar progressBar;
        public View textLayout;
        public RelativeLayout attachVideoLayout;
        public ImageView attachVideoIcon;
        public ImageView videoImage;
        public View coverTextLayout;
        public TextView coverText;
        public View contentsWithImageTextLayout;
        public TextView contentsWithImageText;
        public View contentsTextLayout;
        public TextView contentsText;
        public LinearLayout coverLayout;
        public LinearLayout addLayout;
        public ImageView deleteIcon;
        public LinearLayout alert;
        public LinearLayout editMark;

        private NoteEditItemViewHolder(View view) {
            editLayout = (RelativeLayout) view.findViewById(R.id.edit_layout);
            blurImageView = (BlurView) view.findViewById(R.id.note_blur_image);
            attachImage = (ImageView) view.findViewById(R.id.note_background_image);
            progressBar = (ProgressBar) view.findViewById(R.id.note_image_progress);
            textLayout = view.findViewById(R.id.note_text_layout);
            attachVideoLayout = (RelativeLayout) view.findViewById(R.id.note_video_layout);
            attachVideoIcon = (ImageView) view.findViewById(R.id.note_video_icon);
            videoImage = (ImageView) view.findViewById(R.id.note_video_image);
            coverTextLayout = view.findViewById(R.id.note_cover_text_layout);
            coverText = (TextView) view.findViewById(R.id.note_cover_text);
            contentsWithImageTextLayout = view.findViewById(R.id.note_contents_with_image_text_layout);
            contentsWithImageText = (TextView) view.findViewById(R.id.note_contents_with_image_text);
            contentsTextLayout = view.findViewById(R.id.note_contents_text_layout);
            contentsText = (TextView) view.findViewById(R.id.note_contents_text);
            coverLayout = (LinearLayout) view.findViewById(R.id.cover_icon);
            addLayout = (LinearLayout) view.findViewById(R.id.add_layout);
            deleteIcon = (ImageView) view.findViewById(R.id.item_delete);
            alert = (LinearLayout) view.findViewById(R.id.item_alert);
            editMark = (LinearLayout) view.findViewById(R.id.edit_mark);
        }
    }

    /**
     * The position is captured when the card is bound, and the click handler is reinstalled on
     * every bind, so a recycled icon reports its current card's position. The listener field is
     * read at click time, so a listener set after binding is still used; with none set, the click
     * does nothing.
     */
    private void setItemDeleteClickListener(View layout, final int position) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 삭제시
                if(itemDeleteClickListener != null) {
                    itemDeleteClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Null until setOnItemDeleteClickListener is called. Only one listener is kept, and a new one
     * replaces the old.
     */
    private OnItemDeleteClickListener itemDeleteClickListener;

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener listener) {
        this.itemDeleteClickListener = listener;
    }

    /**
     * Receives the adapter position of the card whose delete icon was tapped.
     */
    public interface OnItemDeleteClickListener {
        void onItemClick(int position);
    }

    /**
     * Plain holder pairing a bitmap drawable with a width and height; its accessors do no checks.
     */
    class BitmapCacheDto {
        private BitmapDrawable bitmapDrawable;
        private int width;
        private int height;

        public BitmapDrawable getBitmapDrawable() {
            return bitmapDrawable;
        }

        public void setBitmapDrawable(BitmapDrawable bitmapDrawable) {
            this.bitmapDrawable = bitmapDrawable;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

}
