/*
 * Binds a note to list rows in which the first row is the note's cover and each later row is one
 * of its pages, all inflated from one shared layout. getView reuses a row, hides every section
 * with resetViews, then calls either setCoverView or setPageView to show the sections that row
 * needs. Images load asynchronously through Glide into per-row targets, which hide the row's
 * spinner on success or failure. The constructor starts loading the cover image into a BlurView;
 * when that blur is ready it is stored in blurDrawable and notifyDataSetChanged rebinds the rows,
 * so page rows show the blurred backdrop.
 */
package com.nhncorp.lineq.listicle.viewer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.note.NoteAttachData;
import com.nhncorp.lineq.api.dto.note.NoteDto;
import com.nhncorp.lineq.api.dto.note.NotePageDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.listicle.NoteConstants;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.util.ImageUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.YouTubeUtils;
import com.galredor.android.base.util.ScreenUtil;

public class NotePageCollectionAdapter extends BaseAdapter {

    /**
     * Line limit for page text shown over an image; video, YouTube and unknown pages use
     * TEXT_MAXLINES_FOR_VIDEO instead.
     */
    public static final int TEXT_MAXLINES_FOR_IMAGE = 4;
    public static final int TEXT_MAXLINES_FOR_VIDEO = 2;
    /**
     * Number of leading non-page rows; page positions are offset by this, so position 1 maps to
     * page index 0.
     */
    private static final int COVER_COUNT = 1;
    private static final int COVER_ITEM_TYPE = 0;
    private static final int PAGE_ITEM_TYPE = 1;

    private final Context context;
    private final NoteDto noteDto;
    /**
     * Null until loadBlurImage gets a drawable from the BlurView, so page rows bound before that
     * get a null drawable on their blur image.
     */
    private Drawable blurDrawable;

    public NotePageCollectionAdapter(Context context, NoteDto noteDto) {
        this.context = context;
        this.noteDto = noteDto;
        loadBlurImage();
    }

    @Override
    public int getCount() {
        // A null page list gives zero rows, so the cover is not shown either; three pages give 4
        // rows (cover plus pages 0 to 2).
        return noteDto.getNotePageList() == null ? 0 : noteDto.getNotePageList().size() + COVER_COUNT;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole NoteDto for the cover row and the page at position minus COVER_COUNT
        // for other rows.
        return getItemViewType(position) == COVER_ITEM_TYPE ? noteDto : (noteDto.getNotePageList() == null ? null : noteDto
                .getNotePageList().get(position - COVER_COUNT));
    }

    @Override
    public long getItemId(int position) {
        // The cover row's id is 0 and page rows use the page object's hashCode.
        return getItemViewType(position) == COVER_ITEM_TYPE ? 0 : (noteDto.getNotePageList() == null ? -1 : noteDto
                .getNotePageList().get(position - COVER_COUNT).hashCode());
    }

    @Override
    public int getItemViewType(int position) {
        return isCoverItem(position) ? COVER_ITEM_TYPE : PAGE_ITEM_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated when there is none to reuse or the recycled view's tag is not a
        // ViewHolder, so the cast below always gets a holder.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.note_collection_item, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Every row starts with all sections hidden, so a recycled row never keeps the sections of
        // the item it showed before.
        resetViews(holder);

        switch (getItemViewType(position)) {
            case COVER_ITEM_TYPE:
                setCoverView(holder);
                break;

            case PAGE_ITEM_TYPE:
                setPageView(holder, position);
                break;
        }

        return convertView;
    }

    private void resetViews(ViewHolder holder) {
        holder.coverIconView.setVisibility(View.GONE);
        holder.textLayout.setVisibility(View.GONE);
        holder.coverTextLayout.setVisibility(View.GONE);
        holder.contentsTextLayout.setVisibility(View.GONE);
        holder.contentsWithImageTextLayout.setVisibility(View.GONE);
        holder.backgroundImage.setVisibility(View.GONE);
        holder.videoLayout.setVisibility(View.GONE);
        holder.unknownLayout.setVisibility(View.GONE);
    }

    /**
     * The cover row shows the note title over the note's attached image, with the spinner visible
     * until Glide reports success or failure.
     */
    private void setCoverView(final ViewHolder holder) {
        holder.textLayout.setVisibility(View.VISIBLE);
        holder.coverTextLayout.setVisibility(View.VISIBLE);

        holder.backgroundImage.setVisibility(View.VISIBLE);
        holder.coverIconView.setVisibility(View.VISIBLE);
        NoteAttachData attachData = noteDto.getAttachData();

        holder.coverText.setText(noteDto.getTitle());

        // isCover true makes setImageAndText use CENTER_CROP with full-size layout params,
        // whatever the image's dimensions.
        setImageView(attachData, holder, true, true);

        String imageUrl = attachData.getUrl() + Tid.IMG_C_610_450.getTid();

        holder.progressBar.setVisibility(View.VISIBLE);

        // On error the view shows the gray color and onLoadFailed hides the spinner.
        Glide.with(context)
                .load(imageUrl)
                .dontAnimate()
                .error(R.color.gray_f9f9f9)
                .into(new GlideDrawableImageViewTarget(holder.backgroundImage) {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                            GlideAnimation<? super GlideDrawable> animation) {
                        // The spinner is hidden once an image is ready, before the base
                        // target sets the drawable.
                        holder.progressBar.setVisibility(View.GONE);
                        super.onResourceReady(resource, animation);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        holder.progressBar.setVisibility(View.GONE);
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
    }

    /**
     * Picks one layout from the page's attach type, checked in this order: video, YouTube, image,
     * plain text, then unknown. An IMG page with empty attach data fails both the image check and
     * the text check (which needs type NONE), so it ends up in the unknown layout.
     */
    private void setPageView(final ViewHolder holder, int position) {
        NotePageDto notePageDto = (NotePageDto) getItem(position);
        String contents = notePageDto.getContents();

        // The blurred cover is set on every page row; it stays null until the blur has finished.
        holder.blurImageView.setImageDrawable(blurDrawable);
        // Hidden here so that a text or unknown page never shows a spinner left over from a
        // recycled row; the video and image paths turn it back on.
        holder.progressBar.setVisibility(View.GONE);

        if (isVideoAttachData(notePageDto)) {
            setVideoView(holder, notePageDto, contents);

        } else if (isYoutubeAttachData(notePageDto)) {
            setYoutubeView(holder, notePageDto, contents);

        } else if (isImageAttachData(notePageDto)) {
            setImageView(holder, notePageDto, contents);

        } else if (isTextData(notePageDto)) {
            holder.textLayout.setVisibility(View.VISIBLE);
            holder.contentsTextLayout.setVisibility(View.VISIBLE);
            holder.contentsText.setText(contents);

        } else {
            setUnknownView(holder, contents);
        }
    }

    /**
     * Used for pages whose type and attach data match no known layout; text that is not empty is
     * shown with the video line limit.
     */
    private void setUnknownView(final ViewHolder holder, CharSequence contents) {
        holder.contentsWithImageTextLayout.setVisibility(View.VISIBLE);
        holder.unknownLayout.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(contents)) {
            holder.textLayout.setVisibility(View.GONE);

        } else {
            holder.textLayout.setVisibility(View.VISIBLE);
            holder.contentsWithImageText.setText(contents);
            holder.contentsWithImageText.setMaxLines(TEXT_MAXLINES_FOR_VIDEO);
        }
    }

    /**
     * The video thumbnail URL is the attach URL plus the VIDEO_610_330 tid; the thumbnail goes
     * into videoThumbImage rather than the background image.
     */
    private void setVideoView(final ViewHolder holder, NotePageDto notePageDto, String contents) {
        holder.contentsWithImageTextLayout.setVisibility(View.VISIBLE);
        holder.videoLayout.setVisibility(View.VISIBLE);

        String imageUrl = notePageDto.getAttachData().getUrl() + Tid.VIDEO_610_330.getTid();
        holder.progressBar.setVisibility(View.VISIBLE);

        Glide.with(context)
                .load(imageUrl)
                .dontAnimate()
                .error(R.color.gray_f9f9f9)
                .into(new GlideDrawableImageViewTarget(holder.videoThumbImage) {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                            GlideAnimation<? super GlideDrawable> animation) {
                        holder.progressBar.setVisibility(View.GONE);
                        super.onResourceReady(resource, animation);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        holder.progressBar.setVisibility(View.GONE);
                        super.onLoadFailed(e, errorDrawable);
                    }
                });

        // With empty contents the whole text area is hidden, so the thumbnail stands alone.
        if (StringUtils.isEmpty(contents)) {
            holder.textLayout.setVisibility(View.GONE);
        } else {
            holder.textLayout.setVisibility(View.VISIBLE);
            holder.contentsWithImageText.setText(contents);
            holder.contentsWithImageText.setMaxLines(TEXT_MAXLINES_FOR_VIDEO);
        }
    }

    /**
     * The thumbnail URL comes from YouTubeUtils using the YouTube video id; isYoutubeAttachData
     * has already checked that the external data and its YouTube part are not empty.
     */
    private void setYoutubeView(final ViewHolder holder, NotePageDto notePageDto, String contents) {
        holder.contentsWithImageTextLayout.setVisibility(View.VISIBLE);
        holder.videoLayout.setVisibility(View.VISIBLE);

        String imageUrl = YouTubeUtils.getVideoThumbnailFromVideoId(notePageDto
                .getAttachExternalData().getYouTube().getVideoId());
        holder.progressBar.setVisibility(View.VISIBLE);

        Glide.with(context)
                .load(imageUrl)
                .dontAnimate()
                .error(R.color.gray_f9f9f9)
                .into(new GlideDrawableImageViewTarget(holder.videoThumbImage) {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                            GlideAnimation<? super GlideDrawable> animation) {
                        holder.progressBar.setVisibility(View.GONE);
                        super.onResourceReady(resource, animation);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        holder.progressBar.setVisibility(View.GONE);
                        super.onLoadFailed(e, errorDrawable);
                    }
                });

        if (StringUtils.isEmpty(contents)) {
            holder.textLayout.setVisibility(View.GONE);
        } else {
            holder.textLayout.setVisibility(View.VISIBLE);
            holder.contentsWithImageText.setText(contents);
            holder.contentsWithImageText.setMaxLines(TEXT_MAXLINES_FOR_VIDEO);
        }
    }

    /**
     * An image page shows the attached image as its background, with the page text limited to
     * TEXT_MAXLINES_FOR_IMAGE lines.
     */
    private void setImageView(final ViewHolder holder, NotePageDto notePageDto, String contents) {
        holder.backgroundImage.setVisibility(View.VISIBLE);

        holder.contentsWithImageTextLayout.setVisibility(View.VISIBLE);
        // Clears the recycled row's previous image so it is not shown while the new one loads.
        holder.backgroundImage.setImageDrawable(null);

        // hasContents decides how the image is sized: with text, setImageAndText; without text,
        // setOnlyImage.
        boolean hasContents = Validator.isNotEmpty(notePageDto)
                && Validator.isNotEmpty(notePageDto.getContents());

        setImageView(notePageDto.getAttachData(), holder, false, hasContents);

        String imageUrl = notePageDto.getAttachData().getUrl() + Tid.IMG_C_610_450.getTid();
        holder.progressBar.setVisibility(View.VISIBLE);

        Glide.with(context)
                .load(imageUrl)
                .dontAnimate()
                .error(R.color.gray_f9f9f9)
                .into(new GlideDrawableImageViewTarget(holder.backgroundImage) {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                            GlideAnimation<? super GlideDrawable> animation) {
                        holder.progressBar.setVisibility(View.GONE);
                        super.onResourceReady(resource, animation);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        holder.progressBar.setVisibility(View.GONE);
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
        if (StringUtils.isEmpty(contents)) {
            holder.textLayout.setVisibility(View.GONE);
        } else {
            holder.textLayout.setVisibility(View.VISIBLE);
            holder.contentsWithImageText.setText(contents);
            holder.contentsWithImageText.setMaxLines(TEXT_MAXLINES_FOR_IMAGE);
        }
    }

    /**
     * Chooses the image sizing: cover rows and pages with text use setImageAndText, and image-only
     * pages use setOnlyImage.
     */
    private void setImageView(NoteAttachData noteAttachData, ViewHolder holder,
            boolean isCover, boolean hasContents) {
        if (isCover || hasContents) {
            setImageAndText(noteAttachData, holder, isCover);
        } else {
            setOnlyImage(noteAttachData, holder);
        }
    }

    /**
     * For cover rows the image always fills the row with CENTER_CROP. For pages, the image size is
     * first checked against NOTE_IMAGE_MIN_HEIGHT_RATE; if that check holds, the view height is
     * fixed to getHeightByPercentage of COLLECTION_VIEW_HEIGHT and the image keeps CENTER_CROP.
     * Otherwise, if the check against NOTE_IMAGE_MAX_HEIGHT_RATE holds, the image keeps full size
     * but is aligned with FIT_START.
     */
    private void setImageAndText(NoteAttachData noteAttachData, ViewHolder holder, boolean isCover) {
        LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        ScaleType scaleType = ScaleType.CENTER_CROP;
        if (!isCover) {
            if (ImageUtils.isLessThanHeightByPercentage(NoteConstants.COLLECTION_VIEW_WIDTH,
                    NoteConstants.COLLECTION_VIEW_HEIGHT, noteAttachData.getImageWidth(),
                    noteAttachData.getImageHeight(), NoteConstants.NOTE_IMAGE_MIN_HEIGHT_RATE)) {
                params.height = ImageUtils.getHeightByPercentage(NoteConstants.COLLECTION_VIEW_HEIGHT,
                        NoteConstants.NOTE_IMAGE_MIN_HEIGHT_RATE);
            } else if (ImageUtils.isLessThanHeightByPercentage(NoteConstants.COLLECTION_VIEW_WIDTH,
                    NoteConstants.COLLECTION_VIEW_HEIGHT, noteAttachData.getImageWidth(),
                    noteAttachData.getImageHeight(), NoteConstants.NOTE_IMAGE_MAX_HEIGHT_RATE)) {
                scaleType = ScaleType.FIT_START;
            }
        }

        // New layout params are set on every bind, so a height fixed for a previous item on a
        // recycled row is replaced.
        holder.backgroundImage.setScaleType(scaleType);
        holder.backgroundImage.setLayoutParams(params);
    }

    /**
     * Compares a third of the screen with the image on each axis; the rates are computed in
     * floating point because of the cast.
     */
    private void setOnlyImage(NoteAttachData noteAttachData, ViewHolder holder) {
        LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        float widthRate = (float) (ScreenUtil.mWidth / 3) / noteAttachData.getImageWidth();
        float heightRate = (float) (ScreenUtil.mHeight / 3) / noteAttachData.getImageHeight();
        // Example: for a 1080 by 1920 screen, the thirds are 360 and 640. A 720 by 1280 image
        // gives rates of 0.5 and 0.5, so it uses CENTER_CROP. A 1440 by 960 image gives 0.25 and
        // about 0.67, so it uses FIT_CENTER. A zero image width gives an infinite widthRate rather
        // than an exception, which selects CENTER_CROP.
        ScaleType scaleType = widthRate >= heightRate ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER;
        holder.backgroundImage.setScaleType(scaleType);
        holder.backgroundImage.setLayoutParams(params);
    }

    /**
     * A page counts as plain text only when its type is NONE and both attach fields are empty; any
     * other mismatch falls through to the unknown layout.
     */
    private boolean isTextData(NotePageDto notePageDto) {
        return notePageDto.getAttachTypeEnum() == AttachType.NONE
                && Validator.isEmpty(notePageDto.getAttachData())
                && Validator.isEmpty(notePageDto.getAttachExternalData());
    }

    private boolean isVideoAttachData(NotePageDto notePageDto) {
        return notePageDto.getAttachTypeEnum() == AttachType.MOVIE
                && Validator.isNotEmpty(notePageDto.getAttachData());
    }

    private boolean isImageAttachData(NotePageDto notePageDto) {
        return notePageDto.getAttachTypeEnum() == AttachType.IMG
                && Validator.isNotEmpty(notePageDto.getAttachData());
    }

    private boolean isYoutubeAttachData(NotePageDto notePageDto) {
        return notePageDto.getAttachTypeEnum() == AttachType.YOUTUBE
                && Validator.isNotEmpty(notePageDto.getAttachExternalData())
                && Validator.isNotEmpty(notePageDto.getAttachExternalData().getYouTube());
    }

    private boolean isCoverItem(int position) {
        return position < COVER_COUNT;
    }

    /**
     * Loads the cover image into a BlurView that is never attached to the screen, only to produce
     * the blurred drawable shared by every page row. If the blur is already complete right after
     * the load call, the drawable is taken at once; otherwise a listener takes it later. Both
     * paths call notifyDataSetChanged so rows rebind with the blur.
     */
    private void loadBlurImage() {
        final BlurView blurImageView = new BlurView(context);
        String imageUrl = noteDto.getAttachData().getUrl() + Tid.IMG_C_610_450.getTid();

        Glide.with(context)
                .load(imageUrl)
                .dontAnimate()
                .error(R.color.gray_f9f9f9)
                .into(blurImageView);

        blurImageView.setBlurImageAlpha(255);
        if (blurImageView.isCompleteBlurImage()) {
            blurDrawable = blurImageView.getBlurDrawable();
            notifyDataSetChanged();
        } else {
            blurImageView.setOnBlurImageListener(new BlurView.OnBlurImageListener() {
                @Override
                public void onLoadComplete() {
                    blurDrawable = blurImageView.getBlurDrawable();
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Caches one row's child views; it is stored as the row's tag so recycled rows skip the
     * findViewById lookups.
     */
    private class ViewHolder {
        private View coverIconView;
        private ImageView blurImageView;
        private ImageView backgroundImage;
        private View videoLayout;
        private ImageView videoThumbImage;
        private View unknownLayout;
        private ProgressBar progressBar;
        private View textLayout;
        private View coverTextLayout;
        private TextView coverText;
        private View contentsWithImageTextLayout;
        private TextView contentsWithImageText;
        private View contentsTextLayout;
        private TextView contentsText;

        private ViewHolder(View v) {
            coverIconView = v.findViewById(R.id.cover_icon);
            blurImageView = (ImageView) v.findViewById(R.id.note_blur_image);
            backgroundImage = (ImageView) v.findViewById(R.id.note_background_image);
            videoLayout = v.findViewById(R.id.note_video_layout);
            videoThumbImage = (ImageView) v.findViewById(R.id.note_video_thumb_image);
            unknownLayout = v.findViewById(R.id.note_unknown_layout);
            progressBar = (ProgressBar) v.findViewById(R.id.note_image_progress);
            textLayout = v.findViewById(R.id.note_text_layout);
            coverTextLayout = v.findViewById(R.id.note_cover_text_layout);
            coverText = (TextView) v.findViewById(R.id.note_cover_text);
            contentsWithImageTextLayout = v.findViewById(R.id.note_contents_with_image_text_layout);
            contentsWithImageText = (TextView) v.findViewById(R.id.note_contents_with_image_text);
            contentsTextLayout = v.findViewById(R.id.note_contents_text_layout);
            contentsText = (TextView) v.findViewById(R.id.note_contents_text);
        }
    }

}
