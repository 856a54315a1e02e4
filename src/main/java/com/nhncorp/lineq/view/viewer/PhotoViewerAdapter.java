/*
 * Pager adapter that keeps one list of entries for the photo viewer, filled in order by the
 * constructor and the two add methods, each entry tagged NORMAL, ANSWER or TAG. instantiateItem
 * inflates a page holding a PhotoView and a progress bar, loads the entry's URL with Glide and
 * adds the page to the container; destroyItem removes it. The position queries let callers tell
 * which kind of image a page shows and which URL to share.
 */
package com.nhncorp.lineq.view.viewer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.detail.AttachDataDto;
import com.nhncorp.lineq.api.dto.viewer.AttachViewerData;
import com.nhncorp.lineq.home.Tid;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the photo viewer: first the images it was opened with, then answer images and tag
 * images appended while paging on.
 */
public class PhotoViewerAdapter extends PagerAdapter {

	private enum ImageType {
		NORMAL, ANSWER, TAG
	}

	/**
	 * answerData is set only for ANSWER entries.
	 */
	private static class PhotoItem {
		ImageType type;
		String imageUrl;
		String shareUrl;
		AttachViewerData answerData;
	}

	private final Context context;
	private final PhotoViewAttacher.OnViewTapListener onViewTapListener;
	private final List<PhotoItem> items = new ArrayList<PhotoItem>();
	/**
	 * Read in instantiateItem, so a change affects only pages created after it.
	 */
	private boolean useTid = true;

	public PhotoViewerAdapter(Context context, PhotoViewAttacher.OnViewTapListener onViewTapListener,
			List<String> imageUrls, List<String> shareUrls) {
		this.context = context;
		this.onViewTapListener = onViewTapListener;
		if (imageUrls != null) {
			for (int i = 0; i < imageUrls.size(); i++) {
				PhotoItem item = new PhotoItem();
				item.type = ImageType.NORMAL;
				item.imageUrl = imageUrls.get(i);
				// The share URL falls back to the image URL when shareUrls is null or shorter.
				// Example: three image URLs and two share URLs give the third entry its own image
				// URL.
				item.shareUrl = shareUrls != null && i < shareUrls.size() ? shareUrls.get(i) : imageUrls.get(i);
				items.add(item);
			}
		}
	}

	/** With useTid the images are loaded in the large size variant. */
	public void setUseTid(boolean useTid) {
		this.useTid = useTid;
	}

	public void addAnswerImageList(List<AttachViewerData> answerImages) {
		for (AttachViewerData data : answerImages) {
			PhotoItem item = new PhotoItem();
			item.type = ImageType.ANSWER;
			item.imageUrl = data.getUrl();
			// Answer and tag images are shared by their image URL.
			item.shareUrl = data.getUrl();
			item.answerData = data;
			items.add(item);
		}
	}

	public void addTagImageList(List<AttachDataDto> tagImages) {
		for (AttachDataDto data : tagImages) {
			PhotoItem item = new PhotoItem();
			item.type = ImageType.TAG;
			item.imageUrl = data.getUrl();
			item.shareUrl = data.getUrl();
			items.add(item);
		}
	}

	public String getImageUrl(int position) {
		return items.get(position).imageUrl;
	}

	public String getShareUrl(int position) {
		return items.get(position).shareUrl;
	}

	public boolean isNormalImage(int position) {
		return isType(position, ImageType.NORMAL);
	}

	public boolean isAnswerImage(int position) {
		return isType(position, ImageType.ANSWER);
	}

	public boolean isTagImage(int position) {
		return isType(position, ImageType.TAG);
	}

	private boolean isType(int position, ImageType type) {
		// Out-of-range positions give false instead of throwing, unlike getImageUrl and
		// getShareUrl.
		return position >= 0 && position < items.size() && items.get(position).type == type;
	}

	/** The answer image at position, or null for other pages. */
	public AttachViewerData getAnswwerImageItem(int position) {
		return items.get(position).answerData;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is its root view, as instantiateItem returns it.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_pager_image_item, container, false);
		PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.photo_view_progress);
		photoView.setOnViewTapListener(onViewTapListener);
		String url = getImageUrl(position);
		if (useTid) {
			// The suffix is appended to the URL stored for the entry; the stored URL itself is not
			// changed.
			url += Tid.IMG_C_1000_1000.getTid();
		}
		// Shown until Glide reports success or failure through the listener below.
		progressBar.setVisibility(View.VISIBLE);
		Glide.with(context).load(url).dontAnimate().listener(new RequestListener<String, GlideDrawable>() {
			@Override
			public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
				progressBar.setVisibility(View.GONE);
				// Returning false lets Glide go on with its normal handling, so the image is still
				// set on the PhotoView and errors follow Glide's defaults.
				return false;
			}

			@Override
			public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
					boolean isFromMemoryCache, boolean isFirstResource) {
				progressBar.setVisibility(View.GONE);
				return false;
			}
		}).into(photoView);
		// The page must be in the container before it is returned as the page object.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
