/*
 * Shows one note page for a YouTube video. newInstance packs the page into the arguments;
 * onCreateView builds a thumbnail ImageView inside the layout's frame and fills the linkified page
 * text; initialize reads the video id from the page. The thumbnail loads through showThumbnail,
 * which both onCreateView and initialize call and which waits until both the view and the id
 * exist, so those two may run in either order. A tap opens the watch URL with ACTION_VIEW only
 * once the id is known.
 */
package com.nhncorp.lineq.listicle.viewer.subview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.note.NotePageDto;
import com.nhncorp.lineq.listicle.viewer.LinkScrollingMovementMethod;
import com.nhncorp.lineq.util.LinkifySpannableUtil;
import com.nhncorp.lineq.util.YouTubeUtils;
import com.galredor.android.base.BaseFragment;

/**
 * Page for a YouTube link: the video's thumbnail and the page text. Tapping the thumbnail plays
 * the video in the YouTube app or the browser.
 */
public class NoteYouTubeFragment extends BaseFragment {

	private static final String YOUTUBE_WATCH_URL = "https://www.youtube.com/watch?v=";

	/**
	 * Null until initialize runs; the click handler and showThumbnail both check it, so a tap or a
	 * load before then does nothing.
	 */
	private String videoId;
	private ImageView thumbnailView;

	public static NoteYouTubeFragment newInstance(NotePageDto notePageDto, boolean preView) {
		Bundle args = new Bundle();
		args.putSerializable("note_page_item", notePageDto);
		args.putBoolean("note_preview", preView);
		NoteYouTubeFragment fragment = new NoteYouTubeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Reads the page's video; its thumbnail shows once the view exists.
	 */
	public void initialize() {
		NotePageDto notePageDto = (NotePageDto) getArguments().getSerializable("note_page_item");
		videoId = notePageDto.getAttachExternalData().getYouTube().getVideoId();
		showThumbnail();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.note_youtube_layout, container, false);
		// The ImageView is made in code and added to page_youtube_frame at MATCH_PARENT size;
		// CENTER_CROP fills the frame by cropping the thumbnail rather than leaving empty bands.
		thumbnailView = new ImageView(getActivity());
		thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		((FrameLayout) rootView.findViewById(R.id.page_youtube_frame)).addView(thumbnailView,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		thumbnailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoId != null) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(YOUTUBE_WATCH_URL + videoId)));
				}
			}
		});

		NotePageDto notePageDto = (NotePageDto) getArguments().getSerializable("note_page_item");
		TextView contentsTextView = (TextView) rootView.findViewById(R.id.page_contents_text);
		contentsTextView.setText(notePageDto.getContents());
		// Linkify runs after setText so the link spans are added to the text already shown, and
		// the LinkScrollingMovementMethod set next lets those spans be tapped while the text still
		// scrolls.
		new LinkifySpannableUtil(getActivity()).setLinkifiedSpannableTextView(contentsTextView);
		contentsTextView.setMovementMethod(new LinkScrollingMovementMethod(getActivity()));

		showThumbnail();
		return rootView;
	}

	private void showThumbnail() {
		if (thumbnailView != null && videoId != null) {
			Glide.with(this).load(YouTubeUtils.getVideoThumbnailUrlFromVideoId(videoId)).dontAnimate().into(thumbnailView);
		}
	}
}
