package com.nhncorp.lineq.post.attachmedia.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.question.UpdateAttachDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.ImageCopyrightPopupManager;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.util.FileUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.MediaUtils;
import com.nhncorp.lineq.util.PermissionUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.galredor.android.base.util.MimeUtils;

import java.io.File;

public class VideoFragment extends AttachFragment {

    /**
     * The two request codes accepted in onActivityResult, one for the camera and one for the
     * gallery.
     */
    private static final int REQUEST_CODE_VIDEO = 1;

    private static final int REQUEST_CODE_VIDEO_GALLERY = 2;

    private static final String KEY_SHARE_URI = "key_share_uri";

    private static final String KEY_UPDATE_VIDEO_DATA = "key_modify_video_data";

    private ImageView attachmentThumbnailImageView;

    private FrameLayout videoAttachLayout;

    /**
     * Static, so the recording-time dialog appears only on the first camera tap in the whole
     * process, across every VideoFragment instance, not once per fragment.
     */
    private static boolean isFirstTakeVideo = true;

    /**
     * Each factory sets only one argument key, so onCreateView applies either the shared video or
     * the edited one.
     */
    public static VideoFragment newInstance(Uri shareUri) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SHARE_URI, shareUri);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static VideoFragment newInstance(UpdateAttachDto modifyVideoData) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_UPDATE_VIDEO_DATA, modifyVideoData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_fragment, container, false);

        // context and defaultAttachLayout belong to AttachFragment and must be set before the
        // share or edit data below is applied.
        this.context = view.getContext();
        videoAttachLayout = (FrameLayout) view.findViewById(R.id.videoAttachLayout);
        attachmentThumbnailImageView = (ImageView) view.findViewById(R.id.attachmentVideoImageView);
        defaultAttachLayout = (LinearLayout) view.findViewById(R.id.attachDefaultLayout);

        Button cameraButton = (Button) view.findViewById(R.id.attachVideoButton1);
        cameraButton.setEnabled(true);
        cameraButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isOverAttachItemMaxCount() == false) {
                    if (isFirstTakeVideo) {
                        // The flag is cleared before the dialog is shown, so closing the dialog
                        // without the positive button still keeps it from appearing again.
                        isFirstTakeVideo = false;

                        CommonDialog dialog = CommonDialog.newInstance(DialogConstants.AttachVideoLimitTime);
                        dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                takeVideo();
                            }
                        };
                        dialog.show(getFragmentManager(), "CommonDialog");
                    } else {
                        takeVideo();
                    }
                }

            }

            private void takeVideo() {
                // Proceeds only when isNotAvailableWriteStorage returns false. When
                // showImageCopyrightPopup returns true, capture waits for the popup's onAction;
                // when it returns false, capture starts at once.
                if (!PermissionUtils.isNotAvailableWriteStorage(getActivity())) {
                    if (!ImageCopyrightPopupManager.newInstance(context).showImageCopyrightPopup(new ImageCopyrightPopupManager.OnCopyrightPopupActionListener() {
                        @Override
                        public void onAction() {
                            videoCapture();
                        }
                    })) {
                        videoCapture();
                    }
                }
            }

        });

        Button galleryButton = (Button) view.findViewById(R.id.attachVideoButton2);
        galleryButton.setEnabled(true);
        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isOverAttachItemMaxCount() == false) {
                    if (!PermissionUtils.isNotAvailableWriteStorage((LineqBaseActivity) context)) {
                        if (!ImageCopyrightPopupManager.newInstance(context).showImageCopyrightPopup(new ImageCopyrightPopupManager.OnCopyrightPopupActionListener() {
                            @Override
                            public void onAction() {
                                videoGallery();
                            }
                        })) {
                            videoGallery();
                        }
                    }
                }

            }
        });
        if (getShareUri() != null) {
            LineQLog.d("2 VideoFragment this.shareUri==>" + getShareUri());
            setsharevideo(getShareUri());
        }
        if (getModifyVideoData() != null) {
            setUpdateVideoDate(getModifyVideoData());
        }
        return view;
    }

    private void videoGallery() {
        // GET_CONTENT with a video type lets a picker app return a content URI, which
        // checkInvalidateForVideo later resolves to a file path.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        startActivityForResult(intent, REQUEST_CODE_VIDEO_GALLERY);
    }

    private void videoCapture() {

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        // Video Quality 0 : 좋지 않은 화질 | 1 : 좋은 화질
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, AttachMediaConstants.QUALITY_HIGH);

        // Size Limit (500Mb) MAX Size
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, AttachMediaConstants.MAX_VIDEO_SIZE_BYTES);

        // VIDOE Duration (second)
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, AttachMediaConstants.MAX_VIDEO_DURATION_SECS);

        // The recording limits match the ones checked in checkInvalidateForVideo. The size extra
        // is a long.
        startActivityForResult(intent, REQUEST_CODE_VIDEO);
    }

    private Uri getShareUri() {
        return getArguments() != null && getArguments().getParcelable(KEY_SHARE_URI) != null ? (Uri) getArguments()
                .getParcelable(KEY_SHARE_URI) : null;
    }

    private UpdateAttachDto getModifyVideoData() {
        return getArguments() != null && getArguments().getParcelable(KEY_UPDATE_VIDEO_DATA) != null ? (UpdateAttachDto) getArguments()
                .getParcelable(KEY_UPDATE_VIDEO_DATA) : null;
    }

    @Override
    public void removeAttachItem(Integer position) {

        // position is ignored; the whole item list is cleared and the thumbnail image removed.
        hideVideoAttachLayout();
        clearAttachItemList();
        attachmentThumbnailImageView.setImageBitmap(null);
        defaultAttachLayout.setVisibility(View.VISIBLE);

    }

    private void hideVideoAttachLayout() {
        videoAttachLayout.setVisibility(View.GONE);
        defaultAttachLayout.setVisibility(View.VISIBLE);
    }

    private void showVideoAttachLayout() {
        videoAttachLayout.setVisibility(View.VISIBLE);
        defaultAttachLayout.setVisibility(View.GONE);
    }

    protected Uri createTempFile(AttachType attachType) {
        // Only builds the Uri, since the File constructor creates nothing on disk; the name is
        // tmp_ plus the current time in milliseconds plus .mp4, and attachType is not used.
        File tmpFile = new File(FileUtils.getLineQDirectory(), "tmp_" + System.currentTimeMillis() + ".mp4");
        return Uri.fromFile(tmpFile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed capture or pick ends here without changing the attachment.
        if (resultCode != Activity.RESULT_OK) {
            LineQLog.d(this.getClass().getSimpleName(), "onActivityResult resultCode != Activity.RESULT_OK");
            return;
        }

        if (!(requestCode == REQUEST_CODE_VIDEO || requestCode == REQUEST_CODE_VIDEO_GALLERY)) {
            LineQLog.d(this.getClass().getSimpleName(), "onActivityResult Invalid requestCode : " + requestCode);
            return;
        }

        Uri uri = null;
        if (data != null) {
            uri = data.getData();
        }

        // Both a missing Intent and an Intent without data end here.
        if (uri == null) {
            LineQLog.d(this.getClass().getSimpleName(), "onActivityResult uri is null");
            return;
        }

        // 첨부가능 동영상 검사
        if (this.checkInvalidateForVideo(uri)) {
            // true means the video was rejected and a message has already been shown, so nothing
            // is attached.
            return;
        }

        long videoId = MediaUtils.getVideoId(context, uri);
        LineQLog.d("videoId = " + videoId);
        String videoThumbUrl = MediaUtils.getVideoThumbUrl(context, uri);
        attachmentThumbnailImageView.setImageBitmap(MediaUtils.getVideoThumbnail(context, uri));
        // Copied to a final local so the click listener can capture it.
        final Uri videoUri = uri;
        attachmentThumbnailImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                // The playback Uri is built from the file path resolved at click time, not from
                // the returned content URI.
                intent.setDataAndType(Uri.fromFile(new File(MediaUtils.getPath(context, videoUri))), "video/*");
                v.getContext().startActivity(intent);
            }

        });
        // The source Uri string is stored, not the file path, together with the media id and the
        // thumbnail URL.
        attachMovieItemList(videoId, videoThumbUrl, uri.toString());

        showVideoAttachLayout();
    }

    private void setsharevideo(final Uri uri) {
        if (uri == null) {
            LineQLog.d(this.getClass().getSimpleName(), "setsharevideo uri is null");
            return;
        }

        // 첨부가능 동영상 검사
        if (this.checkInvalidateForVideo(uri)) {
            return;
        }

        long videoId = MediaUtils.getVideoId(context, uri);
        LineQLog.d("videoId = " + videoId);
        String videoThumbUrl = MediaUtils.getVideoThumbUrl(context, uri);
        attachmentThumbnailImageView.setImageBitmap(MediaUtils.getVideoThumbnail(context, uri));
        // Unlike the onActivityResult path, playback opens the shared Uri exactly as given.
        attachmentThumbnailImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                v.getContext().startActivity(intent);
            }

        });
        attachMovieItemList(videoId, videoThumbUrl, uri.toString());

        showVideoAttachLayout();
    }

    private void setUpdateVideoDate(final UpdateAttachDto modifyVideoData) {
        // The thumbnail URL is the stored video URL with the Tid.VIDEO_149_64 suffix appended;
        // Glide loads it without a fade-in.
        String videoLink = modifyVideoData.getUrl() + Tid.VIDEO_149_64.getTid();
        Glide.with(getActivity()).load(videoLink).dontAnimate().into(attachmentThumbnailImageView);

        attachmentThumbnailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                // Playback uses the stored URL after FileUtils.addExtensionMovieUrl, not the
                // thumbnail URL.
                String addUrlExtension = FileUtils.addExtensionMovieUrl(modifyVideoData.getUrl());
                intent.setDataAndType(Uri.parse(addUrlExtension), "video/*");
                v.getContext().startActivity(intent);
            }
        });

        // The existing item is registered through the inherited initUpdateAttachItem instead of
        // attachMovieItemList.
        initUpdateAttachItem(modifyVideoData);

        showVideoAttachLayout();
    }

    /**
     * Returns true when the video is rejected and false only when it may be attached; each
     * rejection shows a toast or a dialog first.
     */
    private boolean checkInvalidateForVideo(Uri uri) {
        String path = MediaUtils.getPath(context, uri);

        if (StringUtils.isBlank(path)) {
            Toast.makeText(getActivity(), R.string.writepost_invalidate_media_file, Toast.LENGTH_SHORT).show();
            return true;
        }

        File file = new File(path);
        Uri fileUri = Uri.fromFile(file);
        long fileSize = file.length();
        int fileDuration = MediaUtils.getMediaFileDuration(fileUri, context);
        // The type is derived from the file's extension alone, so the file content itself is never
        // inspected.
        String extension = MimeUtils.getExtension(fileUri.toString());
        String mimeType = MimeUtils.getMimeTypeFromExtension(extension);

        if (mimeType != null && mimeType.contains("video")) {
            // Duration is checked before size, so a file over both limits gets only the too-long
            // dialog. Duration is compared with the millisecond limit, while videoCapture passes
            // the seconds limit to the recorder.
            if (fileDuration > AttachMediaConstants.MAX_VIDEO_DURATION_MILLISECOND) {
                CommonDialog.newInstance(DialogConstants.AttachVideoTooLong).show(getActivity().getSupportFragmentManager(),
                        "CommonDialog");
            } else if (fileSize > AttachMediaConstants.MAX_VIDEO_SIZE_BYTES) {
                CommonDialog.newInstance(DialogConstants.AttachVideoTooLarge).show(getActivity().getSupportFragmentManager(),
                        "CommonDialog");
            } else {
                return false;
            }

        } else {
            // A null MIME type also lands here and gets the invalid-file toast.
            Toast.makeText(getActivity(), R.string.writepost_invalidate_media_file, Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    @Override
    public AttachType getAttachType() {
        return AttachType.MOVIE;
    }
}
