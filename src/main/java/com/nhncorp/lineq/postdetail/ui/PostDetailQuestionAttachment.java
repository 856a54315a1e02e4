/*
 * Binds one question's attachments (sticker, single image, image strip, video thumbnail or map)
 * into child views looked up once in the constructor. Each public setter shows its own section and
 * loads content with Glide. Tapping a section opens the photo viewer, an external video player or
 * the location viewer. The setters only make views visible, so resetViews must run before binding
 * another question to hide earlier sections and cancel pending retries. loadImage, used by the
 * single-image and video sections, reschedules failed loads through a handler and counter held by
 * this object.
 */
package com.nhncorp.lineq.postdetail.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.detail.AttachDataDto;
import com.nhncorp.lineq.api.dto.detail.QuestionDetailDto;
import com.nhncorp.lineq.api.dto.detail.TagItemDto;
import com.nhncorp.lineq.api.dto.viewer.PhotoDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.home.map.LocationViewerActivity;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.post.map.MapDto;
import com.nhncorp.lineq.postdetail.data.PostDetailConstants;
import com.nhncorp.lineq.sticker.StickerFetcher;
import com.nhncorp.lineq.util.FileUtils;
import com.nhncorp.lineq.util.MapUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.ImageHorizontalScrollView;
import com.nhncorp.lineq.view.viewer.PhotoViewerActivity;
import com.galredor.android.base.util.ScreenUtil;

import java.util.List;

@SuppressWarnings("deprecation")
public class PostDetailQuestionAttachment {

	private Context context;
	private ImageHorizontalScrollView attachImageScrollView;
	private LinearLayout attachImageLayout;
	private ImageView attachSingleImageView;
	private RelativeLayout attachSingleImageLayout;
	private FrameLayout attachVideoLayout;
	private ImageView attachVideoImageView;
	private ImageView attachStickerView;
	private FrameLayout attachMapFrameLayout;
	private ImageView attachMapImageView;
	private TextView attachMapTitleTextView;
	private TextView attachMapContentTextView;
	/**
	 * Shared by every loadImage call of this object rather than kept per image; the shown code
	 * only increments it.
	 */
	private int imageDownloadRetryCount = 0;
	/**
	 * new Handler() binds to the Looper of the constructing thread, so the object must be built on
	 * a thread with a Looper, normally the main thread, where the retry runnables then run.
	 */
	private Handler imageDownloadRetryHandler = new Handler();

	public PostDetailQuestionAttachment(Context context, View parentView) {
		this.context = context;
		attachImageScrollView = (ImageHorizontalScrollView) parentView.findViewById(R.id.question_attach_thumb_list);
		attachImageLayout = (LinearLayout) parentView.findViewById(R.id.question_attach_thumb_list_layout);
		attachSingleImageView = (ImageView) parentView.findViewById(R.id.question_attach_thumb);
		attachSingleImageLayout = (RelativeLayout) parentView.findViewById(R.id.question_attach_thumb_layout);
		attachVideoLayout = (FrameLayout) parentView.findViewById(R.id.question_attach_video_frame_layout);
		attachVideoImageView = (ImageView) parentView.findViewById(R.id.question_attach_video);
		attachStickerView = (ImageView) parentView.findViewById(R.id.question_attachSticker);
		attachMapFrameLayout = (FrameLayout) parentView.findViewById(R.id.attach_map_layout);
		attachMapImageView = (ImageView) parentView.findViewById(R.id.map);
		attachMapTitleTextView = (TextView) parentView.findViewById(R.id.mapview_balloon_item_title);
		attachMapContentTextView = (TextView) parentView.findViewById(R.id.mapview_balloon_item_snippet);
	}

	/**
	 * Only the first attachment's sticker id is used; a null or empty list throws at get(0).
	 */
	public void setSticker(List<AttachDataDto> attachList) {
		attachStickerView.setVisibility(View.VISIBLE);
		StickerFetcher.setImageDrawable(attachStickerView, attachList.get(0).getStickerId());
	}

	public void setImage(final QuestionDetailDto questionDetailDto, final List<AttachDataDto> attachList) {
		// A null or empty list leaves every section as it is. One attachment uses the single-image
		// layout, and two or more use the scrollable strip.
		if (attachList != null && attachList.size() > 0) {
			if (attachList.size() == 1) {
				setSingleImage(questionDetailDto, attachList);
			} else {
				setMultipleImage(questionDetailDto, attachList);
			}
		}
	}

	private void setSingleImage(final QuestionDetailDto questionDetailDto, final List<AttachDataDto> attachList) {
		attachSingleImageLayout.setVisibility(View.VISIBLE);
		if (attachList.get(0).getUrl() != null) {
			AttachDataDto postAttachDto = attachList.get(0);
			final String imageUrl = postAttachDto.getUrl() + Tid.IMG_C_620_270.getTid();
			loadImage(imageUrl, attachSingleImageView);
		}

		// The listener is attached even when the URL is null. The viewer opens at index 0 with the
		// question's full attachment list from the DTO, not attachList, and only the first tag, if
		// any, is passed along.
		attachSingleImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NClickManager.requestNClick(ClickType.CCKEY_QEN_QIMAGE);

				PhotoDto photoDto = PhotoDto.makeObject(0, questionDetailDto.getContents(), questionDetailDto.getShareUrl(), questionDetailDto.getAttachDataList());
				photoDto.setQid(questionDetailDto.getQid());

				if (Validator.isNotEmpty(questionDetailDto.getTagList())) {
					TagItemDto tagItemDto = questionDetailDto.getTagList().get(0);
					photoDto.setTagIdAndName(tagItemDto.getTagId(), tagItemDto.getTagName());
				}

				startImageViewer(v, photoDto);
			}
		});
	}

	/**
	 * 이미지(싱글)를 Glide를 이용하여 로드합니다.
	 *
	 * @param imageUrl 이미지 url
	 * @param imageView 이미지를 로드할 imageView
	 */
	private void loadImage(final String imageUrl, final ImageView imageView) {
		// Loads are skipped when Validator reports the context empty. Exceptions thrown while
		// starting the request are logged and swallowed, so a failed start schedules no retry.
		if (!Validator.isEmpty(context)) {
			try {
				Glide.with(context).load(imageUrl).dontAnimate().into(new GlideDrawableImageViewTarget(imageView) {
					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						// On failure, reloads after 4000 ms while the shared count is below RETRY_DOWNLOAD_COUNT.
						// The retry is scheduled before the superclass handles the failure.
						imageDownloadRetryHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (imageDownloadRetryCount < PostDetailConstants.RETRY_DOWNLOAD_COUNT) {
									loadImage(imageUrl, imageView);
									imageDownloadRetryCount++;
								}
							}
						}, 4000);
						super.onLoadFailed(e, errorDrawable);
					}
				});
			} catch (IllegalArgumentException ie) {
				Log.d("load error", "loadImage" + ie.toString());
			} catch (Exception e) {
				Log.d("load error", "loadImage" + e.toString());
			}
		}
	}

	private void setMultipleImage(final QuestionDetailDto questionDetailDto, final List<AttachDataDto> attachList) {
		attachImageScrollView.setVisibility(View.VISIBLE);
		// Old thumbnails are removed first so that binding again does not append to the previous
		// strip.
		attachImageLayout.removeAllViews();

		for (int i = 0; i < attachList.size(); i++) {
			View layout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.attach_image_view, null);
			ImageView imgView = (ImageView) layout.findViewById(R.id.image_view);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Every thumbnail but the last gets a 6 dp right margin; with three images, the first
			// two get the gap and the last sits flush.
			if (i < attachList.size() - 1)
				params.setMargins(0, 0, ScreenUtil.dp2px(6), 0);
			layout.setLayoutParams(params);
			// The index is stored as a tag so one listener shape can read the tapped position from
			// the view; it must stay an Integer for the cast in onClick.
			imgView.setTag(R.string.key_position, i);
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NClickManager.requestNClick(ClickType.CCKEY_QEN_QIMAGE);

					PhotoDto photoDto = PhotoDto.makeObject((Integer)v.getTag(R.string.key_position), questionDetailDto.getContents(), questionDetailDto.getShareUrl(), questionDetailDto.getAttachDataList());
					photoDto.setQid(questionDetailDto.getQid());

					if (Validator.isNotEmpty(questionDetailDto.getTagList())) {
						TagItemDto tagItemDto = questionDetailDto.getTagList().get(0);
						photoDto.setTagIdAndName(tagItemDto.getTagId(), tagItemDto.getTagName());
					}

					Intent intent = new Intent(context, PhotoViewerActivity.class);
					intent.putExtra("photoViewerData", photoDto);
					v.getContext().startActivity(intent);
				}
			});

			final String imageUrl = attachList.get(i).getUrl() + Tid.IMG_C_580_270.getTid();
			// Strip thumbnails load straight through Glide, without the retry path of loadImage.
			Glide.with(context).load(imageUrl).dontAnimate().into(imgView);
			attachImageLayout.addView(layout);
		}
		// Scrolls back to the first thumbnail so the strip does not keep an earlier scroll
		// position.
		attachImageScrollView.fullScroll(View.FOCUS_LEFT);
	}

	public void startImageViewer(View v, PhotoDto photoDto) {
		Intent intent = new Intent(context, PhotoViewerActivity.class);
		intent.putExtra("photoViewerData", photoDto);
		v.getContext().startActivity(intent);
	}

	public void setMovie(List<AttachDataDto> attachList) {
		// Requires a non-empty list; when the first URL is null, the video frame stays hidden. The
		// player gets the URL passed through FileUtils.addExtensionMovieUrl, while the thumbnail
		// uses the raw URL plus a Tid suffix and goes through loadImage with its retries.
		if (attachList.get(0).getUrl() != null) {
			attachVideoLayout.setVisibility(View.VISIBLE);
			final String originUrl = FileUtils.addExtensionMovieUrl(attachList.get(0).getUrl());
			attachVideoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NClickManager.requestNClick(ClickType.CCKEY_QEN_QVIDEO);

					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(originUrl);
					intent.setDataAndType(uri, "video/*");
					context.startActivity(intent);
				}
			});

			final String videoUrl = attachList.get(0).getUrl() + Tid.HOME_MOVIE_NO_TIMELINE.getTid();
			loadImage(videoUrl, attachVideoImageView);
		}
	}

	public void setMap(List<AttachDataDto> attachList) {
		// A latitude or longitude of exactly 0.0 counts as no location, so the map section stays
		// hidden.
		if (!Validator.isEmpty(attachList) && attachList.get(0).getMapLat() != 0.0 && attachList.get(0).getMapLng() != 0.0) {
			attachMapFrameLayout.setVisibility(View.VISIBLE);
			AttachDataDto attachDataDto = attachList.get(0);

			// Tags the map image with its location under key_map; the click listener below uses
			// its own MapDto built from the same fields.
			attachMapImageView.setTag(R.string.key_map, new MapDto(attachDataDto.getMapLat(), attachDataDto.getMapLng(), attachDataDto.getMapTitle(), attachDataDto.getMapAddress()));
			String googleMapUrl = MapUtils.getGoogleMapImageUrl(attachDataDto.getMapLat(), attachDataDto.getMapLng());
			Glide.with(context).load(googleMapUrl).dontAnimate().into(attachMapImageView);

			// A blank title or address clears the text view, so no text stays from an earlier
			// binding.
			if (StringUtils.isNotBlank(attachDataDto.getMapTitle())) {
				attachMapTitleTextView.setText(attachDataDto.getMapTitle());
			} else {
				attachMapTitleTextView.setText("");
			}

			if (StringUtils.isNotBlank(attachDataDto.getMapAddress())) {
				attachMapContentTextView.setText(attachDataDto.getMapAddress());
			} else {
				attachMapContentTextView.setText("");
			}
			
			final MapDto mapDto = new MapDto(attachDataDto.getMapLat(), attachDataDto.getMapLng(), attachDataDto.getMapTitle(), attachDataDto.getMapAddress());
			attachMapImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mapDto != null) {
						NClickManager.requestNClick(ClickType.CCKEY_QEN_QMAP);

						Intent intent = new Intent(v.getContext(), LocationViewerActivity.class);
						// FLAG_ACTIVITY_NEW_TASK allows the start even when the view's context is
						// not an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("location", mapDto);
						v.getContext().startActivity(intent);
					}
				}
			});
		}
	}

	public void resetViews() {
		// Passing null removes every pending runnable, so a retry scheduled for the previous
		// question cannot reload into a reused view. Loaded images, texts and click listeners stay
		// in place; only visibility is reset.
		imageDownloadRetryHandler.removeCallbacksAndMessages(null);
		attachStickerView.setVisibility(View.GONE);
		attachSingleImageLayout.setVisibility(View.GONE);
		attachImageScrollView.setVisibility(View.GONE);
		attachVideoLayout.setVisibility(View.GONE);
		attachMapFrameLayout.setVisibility(View.GONE);
	}
}
