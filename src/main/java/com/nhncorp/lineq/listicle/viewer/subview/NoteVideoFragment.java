/*
 * Shows one video page of a note: its linked text, a thumbnail of the video and an optional source
 * line, and opens the video in an external player when the thumbnail is tapped. loadImage records
 * the video URL as a tag on the thumbnail view, and the click listener reads that tag back to
 * build the playback intent, so a tap on a page without an attachment does nothing. URLs accepted
 * by ImageUtils.isObsImage are handled as remote, and any others as local media.
 */
package com.nhncorp.lineq.listicle.viewer.subview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.note.NoteAttachData;
import com.nhncorp.lineq.api.dto.note.NotePageDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.listicle.viewer.LinkScrollingMovementMethod;
import com.nhncorp.lineq.listicle.viewer.NoteViewerActivity;
import com.nhncorp.lineq.util.FileUtils;
import com.nhncorp.lineq.util.ImageUtils;
import com.nhncorp.lineq.util.LinkifySpannableUtil;
import com.nhncorp.lineq.util.MediaUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.galredor.android.base.BaseFragment;

import java.io.File;

public class NoteVideoFragment extends BaseFragment {

    private ImageView videoImageView;
    private TextView contentsTextView;
    private TextView videoSourceText;
    private View videoSourceLayout;

    public static NoteVideoFragment newInstance(NotePageDto notePageDto, boolean isPreView) {
        Bundle args = new Bundle();
        args.putSerializable("note_page_item", notePageDto);
        args.putBoolean("note_preview", isPreView);
        NoteVideoFragment fragment = new NoteVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.note_video_layout, container, false);
        videoImageView = (ImageView) layout.findViewById(R.id.note_page_video_view);
        contentsTextView = (TextView) layout.findViewById(R.id.page_contents_text);
        videoSourceLayout = layout.findViewById(R.id.page_image_source_layout);
        videoSourceText = (TextView) layout.findViewById(R.id.page_image_source);

        // Taps are accepted before any URL exists; the listener checks the tag before acting.
        videoImageView.setOnClickListener(onClickListener);

        setData();

        return layout;
    }

    private void setData() {
        if (getArguments() != null) {
            NotePageDto notePageDto = (NotePageDto) getArguments().getSerializable("note_page_item");

            contentsTextView.setText(notePageDto.getContents());
            LinkifySpannableUtil linkifySpannableUtil = new LinkifySpannableUtil(getActivity());
            linkifySpannableUtil.setLinkifiedSpannableTextView(contentsTextView);
            contentsTextView.setMovementMethod(new LinkScrollingMovementMethod(getActivity()));

            NoteAttachData noteAttachData = notePageDto.getAttachData();
            if (noteAttachData != null) {
                loadImage(noteAttachData.getUrl());

                // The source line is updated only when there is an attachment; otherwise the
                // layout's own visibility stays.
                setVideoSource(noteAttachData);
            }
        }
    }

    private void setVideoSource(NoteAttachData noteAttachData) {
        if (Validator.isNotEmpty(noteAttachData.getSource())) {
            videoSourceLayout.setVisibility(View.VISIBLE);
            videoSourceText.setText(noteAttachData.getSource());
            LinkifySpannableUtil linkifySpannableUtil = new LinkifySpannableUtil(getActivity());
            linkifySpannableUtil.setLinkifiedSpannableTextView(videoSourceText);
        } else {
            videoSourceLayout.setVisibility(View.GONE);
        }
    }

    private void loadImage(String url) {
        // The URL is stored under key_url so the click listener can later start playback with the
        // same address.
        videoImageView.setTag(R.string.key_url, url);
        final Activity activity = getActivity();
        // Remote URLs get the Tid suffix and are loaded through NoteViewerActivity's loader, which
        // happens only when this fragment is hosted there; any other URL is treated as local media
        // and its thumbnail comes from MediaUtils.
        if (ImageUtils.isObsImage(url)) {
            String imageUrl = url + Tid.VIDEO_610_330.getTid();
            if (activity instanceof NoteViewerActivity) {
                ((NoteViewerActivity) activity).loadImage(imageUrl, videoImageView);
            }
        } else {
            videoImageView.setImageBitmap(MediaUtils.getVideoThumbnail(activity, Uri.parse(url)));
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view.getId() != R.id.note_page_video_view) {
                return;
            }

            // isInstance is false for a null tag, so taps are ignored when no URL was stored.
            if (String.class.isInstance(view.getTag(R.string.key_url))) {
                startVideoActivity((String) view.getTag(R.string.key_url));
            }
        }
    };

    private void startVideoActivity(String url) {

        // A blank URL starts nothing.
        if (!StringUtils.isBlank(url)) {
            Uri videoUri = null;

            // Remote URLs get a movie extension from FileUtils and are opened as they are; local
            // ones are resolved to a file path and wrapped in a file Uri.
            if (ImageUtils.isObsImage(url)) {
                url = FileUtils.addExtensionMovieUrl(url);
                videoUri = Uri.parse(url);
            } else {
                String videoPath = MediaUtils.getPath(getActivity(), url);
                File file = new File(videoPath);
                videoUri = Uri.fromFile(file);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The wildcard video MIME type lets any installed video player handle the intent.
            intent.setDataAndType(videoUri, "video/*");
            startActivity(intent);
        }
    }


}
