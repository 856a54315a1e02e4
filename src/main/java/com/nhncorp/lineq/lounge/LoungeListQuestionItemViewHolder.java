/*
 * Holds the child views of one lounge question row. Each view is found under the row's root view
 * the first time it is asked for, then kept in a field for later calls. Some getters also attach
 * click listeners. These read data the caller stored as view tags and open a photo viewer, a video
 * player or a location viewer. Before opening a photo or video, a click sends an NClick code
 * chosen from the tag id and the question's position. Callers must set the tags before a click
 * arrives, because the listeners read them only at click time.
 */
package com.nhncorp.lineq.lounge;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.viewer.PhotoDto;
import com.nhncorp.lineq.home.map.LocationViewerActivity;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.post.map.MapDto;
import com.nhncorp.lineq.util.FileUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.view.EllipsizingTextView;
import com.nhncorp.lineq.view.ImageHorizontalScrollView;
import com.nhncorp.lineq.view.RoundedImageView;
import com.nhncorp.lineq.view.viewer.PhotoViewerActivity;

public class LoungeListQuestionItemViewHolder {

	/**
	 * Not used as a cache: the content getter overwrites this field on every call.
	 */
	private EllipsizingTextView loungeContentTextView;
	private EllipsizingTextView loungeContentTextViewSingle;
	private EllipsizingTextView loungeContentTextViewMulti;
	private ImageView loungeAttachStickerImageView;
	private RelativeLayout loungeAttachThumbImageLayout;
	private ImageView loungeAttachThumbImageView;
	private ImageHorizontalScrollView attachThumbHorizontalListView;
	private FrameLayout loungeAttachVideoFrameLayout;
	private ImageView loungeAttachVideoImageView;
	private FrameLayout loungeAttachMapFrameLayout;
	private ImageView loungeAttachMapImageView;
	private TextView loungeAttachMapTitleTextView;
	private TextView loungeAttachMapContentTextView;
	/**
	 * Root of the row; every child lookup in this class searches only beneath this view.
	 */
	private LinearLayout baseView;
	private LinearLayout loungeQuestionEmptySpaceBottom;
	private LinearLayout attachThumbListLayout;
	protected RoundedImageView amaUserPictureImageView;
	private RelativeLayout questionInfoLayout;
	private TextView noteTitleContentTextView;
	private ImageView noteCoverThumbImageView;
	private LinearLayout loungeQuestionLocationLinear;
	private TextView loungeQuestionLocationText;

	/**
	 * The passed view must be a LinearLayout, or the cast throws ClassCastException. No child
	 * lookup happens here, so each view is searched for only when its getter is first called.
	 */
	public LoungeListQuestionItemViewHolder(View baseView) {
		this.baseView = (LinearLayout) baseView;
	}

	public RoundedImageView getAmaUserPictureImageView() {
		// If findViewById returns null, the field stays null and the search is repeated on the
		// next call; the same holds for every lazy getter below.
		if (amaUserPictureImageView == null)
			amaUserPictureImageView = (RoundedImageView) baseView.findViewById(R.id.ama_user_profile_image);
		return amaUserPictureImageView;
	}

	public RelativeLayout getQuestionInfoLayout() {
		if (questionInfoLayout == null) {
			questionInfoLayout = (RelativeLayout) baseView.findViewById(R.id.question_info_layout);
		}

		return questionInfoLayout;
	}

	public LinearLayout getLoungeQuestionEmptySpaceBottom() {
		if (loungeQuestionEmptySpaceBottom == null) {
			loungeQuestionEmptySpaceBottom = (LinearLayout) baseView.findViewById(R.id.lounge_question_emptySpaceBottom);
		}

		return loungeQuestionEmptySpaceBottom;
	}

	// The content views are looked up again on every call.
	public EllipsizingTextView getLoungeContentTextView() {
		// The field is replaced on each call, so it always reflects the current root view.
		loungeContentTextView = (EllipsizingTextView) baseView.findViewById(R.id.lounge_question_content);
		return loungeContentTextView;
	}

	public EllipsizingTextView getLoungeContentTextViewSingle() {
		loungeContentTextViewSingle = (EllipsizingTextView) baseView.findViewById(R.id.lounge_question_content_single);
		return loungeContentTextViewSingle;
	}

	public EllipsizingTextView getLoungeContentTextViewMulti() {
		loungeContentTextViewMulti = (EllipsizingTextView) baseView.findViewById(R.id.lounge_question_content_multi);
		return loungeContentTextViewMulti;
	}

	public ImageView getLoungeAttachStickerImageView() {
		if (loungeAttachStickerImageView == null) {
			loungeAttachStickerImageView = (ImageView) baseView.findViewById(R.id.lounge_question_attachSticker);
		}
		return loungeAttachStickerImageView;
	}

	public RelativeLayout getLoungeAttachThumbImageLayout() {
		if (loungeAttachThumbImageLayout == null) {
			loungeAttachThumbImageLayout = (RelativeLayout) baseView.findViewById(R.id.lounge_question_attachThumb_layout);
		}
		return loungeAttachThumbImageLayout;
	}

	/**
	 * Returns the view without touching its click listener, so any listener set by the
	 * two-argument overload stays in place.
	 */
	public ImageView getLoungeAttachThumbImageView() {
		if (loungeAttachThumbImageView == null) {
			loungeAttachThumbImageView = (ImageView) baseView.findViewById(R.id.lounge_question_attachThumb);
		}
		return loungeAttachThumbImageView;
	}

	/**
	 * Finds the thumbnail like the no-argument overload, then installs a click listener. Each call
	 * replaces the previous listener, so the last questionOrderNum and tagId passed are the ones
	 * used. The row must contain this view, because the listener is set without a null check.
	 */
	public ImageView getLoungeAttachThumbImageView(final int questionOrderNum, final int tagId) {
		if (loungeAttachThumbImageView == null) {
			loungeAttachThumbImageView = (ImageView) baseView.findViewById(R.id.lounge_question_attachThumb);
		}

		loungeAttachThumbImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tracking is sent before the viewer starts. The PhotoDto comes from the tag
				// stored under key_photo_data, which the caller must have set on this view.
				nClickImage(questionOrderNum, tagId);
				Intent intent = new Intent(v.getContext(), PhotoViewerActivity.class);
				intent.putExtra("photoViewerData", (PhotoDto) v.getTag(R.string.key_photo_data));
				v.getContext().startActivity(intent);
			}
		});
		return loungeAttachThumbImageView;
	}

	public FrameLayout getLoungeAttachVideoFrameLayout() {
		if (loungeAttachVideoFrameLayout == null) {
			loungeAttachVideoFrameLayout = (FrameLayout) baseView.findViewById(R.id.lounge_question_attachVideoFrameLayout);
		}
		return loungeAttachVideoFrameLayout;
	}

	/**
	 * Same pattern as the thumbnail overload: a lazy lookup, then a listener that replaces the one
	 * from the previous call, so the row must contain this layout.
	 */
	public FrameLayout getLoungeAttachVideoFrameLayout(final int questionOrderNum, final int tagId) {
		if (loungeAttachVideoFrameLayout == null) {
			loungeAttachVideoFrameLayout = (FrameLayout) baseView.findViewById(R.id.lounge_question_attachVideoFrameLayout);
		}

		loungeAttachVideoFrameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The URL is read from the key_url tag and passed through
				// FileUtils.addExtensionMovieUrl before the blank check, so the check applies to
				// the converted value.
				String videoUrl = (String) v.getTag(R.string.key_url);
				videoUrl = FileUtils.addExtensionMovieUrl(videoUrl);
				// A blank URL only writes a debug log; no tracking is sent and nothing is started.
				if (StringUtils.isBlank(videoUrl)) {
					LineQLog.d("attachVideo onclick : videoUrl is null");
				} else {
					nClickVideo(questionOrderNum, tagId);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(videoUrl);
					intent.setDataAndType(uri, "video/*");
					v.getContext().startActivity(intent);
				}
			}
		});
		return loungeAttachVideoFrameLayout;
	}

	public ImageView getLoungeAttachVideoImageView() {
		if (loungeAttachVideoImageView == null) {
			loungeAttachVideoImageView = (ImageView) baseView.findViewById(R.id.lounge_question_attachVideo);
		}
		return loungeAttachVideoImageView;
	}

	public FrameLayout getLoungeAttachMapFrameLayout() {
		if (loungeAttachMapFrameLayout == null) {
			loungeAttachMapFrameLayout = (FrameLayout) baseView.findViewById(R.id.attach_map_layout);
		}
		return loungeAttachMapFrameLayout;
	}

	public LinearLayout getLoungeQuestionLocationLinear() {
		if (loungeQuestionLocationLinear == null)
			loungeQuestionLocationLinear = (LinearLayout) baseView.findViewById(R.id.lounge_question_location_linear);
		return loungeQuestionLocationLinear;
	}

	public TextView getLoungeQuestionLocationText() {
		if (loungeQuestionLocationText == null)
			loungeQuestionLocationText = (TextView) baseView.findViewById(R.id.lounge_question_location_text);
		return loungeQuestionLocationText;
	}

	/**
	 * This getter has no overload, so every call installs a fresh click listener that replaces the
	 * previous one.
	 */
	public ImageView getLoungeAttachMapImageView() {
		if (loungeAttachMapImageView == null) {
			loungeAttachMapImageView = (ImageView) baseView.findViewById(R.id.map);
		}

		loungeAttachMapImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The whole tag is serialized with Gson only for the debug log.
				LineQLog.d(new Gson().toJson(v.getTag()));
				// The map data is the view's plain tag, set with no key, so it must be a MapDto or
				// null; any other type throws ClassCastException on click.
				MapDto mapDto = (MapDto) v.getTag();
				if (mapDto == null) {
					LineQLog.d("onClickLocation latLng is null");
				} else {
					Intent locationActivityIntent = new Intent(v.getContext(), LocationViewerActivity.class);
					// NEW_TASK is added so the start also works when the view's context is not an
					// Activity.
					locationActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					locationActivityIntent.putExtra("location", mapDto);
					v.getContext().startActivity(locationActivityIntent);
				}
			}
		});

		return loungeAttachMapImageView;
	}

	public TextView getLoungeAttachMapTitleTextView() {
		if (loungeAttachMapTitleTextView == null) {
			loungeAttachMapTitleTextView = (TextView) baseView.findViewById(R.id.mapview_balloon_item_title);
		}
		return loungeAttachMapTitleTextView;
	}

	public TextView getLoungeAttachMapContentTextView() {
		if (loungeAttachMapContentTextView == null) {
			loungeAttachMapContentTextView = (TextView) baseView.findViewById(R.id.mapview_balloon_item_snippet);
		}
		return loungeAttachMapContentTextView;
	}

	public LinearLayout getBaseView() {
		return baseView;
	}

	/**
	 * Swapping the root does not clear the cached child fields, so getters that already cached a
	 * view keep returning the one found under the earlier root.
	 */
	public void setBaseView(LinearLayout baseView) {
		this.baseView = baseView;
	}

	public ImageHorizontalScrollView getLoungeAttachThumbHorizontalScrollView() {
		if (attachThumbHorizontalListView == null) {
			attachThumbHorizontalListView = (ImageHorizontalScrollView) baseView.findViewById(R.id.lounge_question_attachThumbList);
		}
		return attachThumbHorizontalListView;
	}

	public LinearLayout getLoungeAttachThumbListLayout() {
		if (attachThumbListLayout == null) {
			attachThumbListLayout = (LinearLayout) baseView.findViewById(R.id.lounge_question_attachThumbListLayout);
		}
		return attachThumbListLayout;
	}

	public TextView getNoteTitleContentTextView() {
		if (noteTitleContentTextView == null) {
			noteTitleContentTextView = (TextView) baseView.findViewById(R.id.note_title_content);
		}

		return noteTitleContentTextView;
	}

	public ImageView getNoteCoverThumbImageView() {
		if (noteCoverThumbImageView == null) {
			noteCoverThumbImageView = (ImageView) baseView.findViewById(R.id.note_cover_thumb);
		}

		return noteCoverThumbImageView;
	}

	/**
	 * Picks one of nine click codes. tagId chooses the group: RECENT_QUESTION_TAG_ID gives
	 * TAH_NEW, RECENT_AMA_TAG_ID gives TAA_NEW, and any other id gives TAH_OTT. questionOrderNum
	 * picks the slot: 0 gives 1, 1 gives 2, and every other value, including negatives, gives 3.
	 * For example, tagId -2 with questionOrderNum 5 sends CCKEY_TAH_OTT_IMAGE3.
	 */
	private void nClickImage(int questionOrderNum, int tagId) {
		if (tagId == TagHomeConstants.RECENT_QUESTION_TAG_ID) {
			if (questionOrderNum == 0) {
				NClickManager.requestNClick(ClickType.CCKEY_TAH_NEW_IMAGE1);
			} else if (questionOrderNum == 1) {
				NClickManager.requestNClick(ClickType.CCKEY_TAH_NEW_IMAGE2);
			} else {
				NClickManager.requestNClick(ClickType.CCKEY_TAH_NEW_IMAGE3);
			}
		} else if (tagId == TagHomeConstants.RECENT_AMA_TAG_ID) {
			if (questionOrderNum == 0) {
				NClickManager.requestNClick(ClickType.CCKEY_TAA_NEW_IMAGE1);
			} else if (questionOrderNum == 1) {
				NClickManager.requestNClick(ClickType.CCKEY_TAA_NEW_IMAGE2);
			} else {
				NClickManager.requestNClick(ClickType.CCKEY_TAA_NEW_IMAGE3);
			}
		} else {
			if (questionOrderNum == 0) {
				NClickManager.requestNClick(ClickType.CCKEY_TAH_OTT_IMAGE1);
			} else if (questionOrderNum == 1) {
				NClickManager.requestNClick(ClickType.CCKEY_TAH_OTT_IMAGE2);
			} else {
				NClickManager.requestNClick(ClickType.CCKEY_TAH_OTT_IMAGE3);
			}
		}
	}

	/**
	 * Uses the same three-by-three mapping as nClickImage with the VIDEO codes; for example, tagId
	 * 0 with questionOrderNum 1 sends CCKEY_TAA_NEW_VIDEO2.
	 */
	private void nClickVideo(int questionOrderNum, int tagId) {
		if (tagId == TagHomeConstants.RECENT_QUESTION_TAG_ID) {
			if (questionOrderNum == 0) {
				NClickManager.requestNClick(ClickType.CCKEY_TAH_NEW_VIDEO1);
			} else if (questionOrderNum == 1) {
				NClickManager.requestNClick(ClickType.CCKEY_TAH_NEW_VIDEO2);
			} else {
				NClickManager.requestNClick(ClickType.CCKEY_TAH_NEW_VIDEO3);
			}
		} else if (tagId == TagHomeConstants.RECENT_AMA_TAG_ID) {
			if (questionOrderNum == 0) {
				NClickManager.requestNClick(ClickType.CCKEY_TAA_NEW_VIDEO1);
			} else if (questionOrderNum == 1) {
				NClickManager.requestNClick(ClickType.CCKEY_TAA_NEW_VIDEO2);
			} else {
				NClickManager.requestNClick(ClickType.CCKEY_TAA_NEW_VIDEO3);
			}
		} else {
			if (questionOrderNum == 0) {
				NClickManager.requestNClick(ClickType.CCKEY_TAH_OTT_VIDEO1);
			} else if (questionOrderNum == 1) {
				NClickManager.requestNClick(ClickType.CCKEY_TAH_OTT_VIDEO2);
			} else {
				NClickManager.requestNClick(ClickType.CCKEY_TAH_OTT_VIDEO3);
			}
		}
	}
}
