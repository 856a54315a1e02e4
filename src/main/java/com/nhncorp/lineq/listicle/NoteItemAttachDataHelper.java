package com.nhncorp.lineq.listicle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.common.dialog.ImageCopyrightPopupManager;
import com.nhncorp.lineq.etc.LineqLinkWebViewActivity;
import com.nhncorp.lineq.etc.LineqLinkWebViewConstants;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.post.attachmedia.fragment.AttachMediaConstants;
import com.nhncorp.lineq.post.attachmedia.gallery.GalleryActivity;
import com.nhncorp.lineq.util.FileUtils;
import com.nhncorp.lineq.util.PermissionUtils;

import java.io.File;

/**
 * Shows the attach-option menu and starts the camera, gallery or web-link screens for a result.
 * The context must be a LineqBaseActivity, because every launch casts it to one.
 */
public class NoteItemAttachDataHelper {

    /**
     * Entries are string resource ids. Their order gives the menu order, and onClickItem switches
     * on the id rather than the position. dialog_cancel has no case there, so picking it only
     * dismisses the dialog.
     */
    private static int cover[] = {R.string.dialog_note_camera, R.string.dialog_note_gallery, R.string.dialog_note_image_weblink, R.string.dialog_cancel};
    private static int item[] = {R.string.dialog_note_camera, R.string.dialog_note_gallery, R.string.dialog_note_image_weblink, R.string.dialog_cancel};
    private static int video_item[] = {R.string.dialog_note_video, R.string.dialog_note_video_gallery, R.string.dialog_note_video_weblink, R.string.dialog_cancel};

    private boolean isNote = true;
    private boolean isMultiNote = false;
    private Context context;
    private Dialog dialog;
    private AlertDialog.Builder builder;
    private Uri tempOutputFileUri;
    private String tempFilePath;

    public NoteItemAttachDataHelper(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    /**
     * isNote and isMultiNote are always set to opposite values. Both are passed on to the gallery.
     */
    public void setMultipleAttach(boolean isMultiple) {
        this.isNote = !isMultiple;
        this.isMultiNote = isMultiple;
    }

    /**
     * Stays null until a photo capture has started. Each capture replaces it, and getFilePath
     * changes with it.
     */
    public Uri getOutputFileUri() {
        return tempOutputFileUri;
    }

    public String getFilePath() {
        return tempFilePath;
    }

    /**
     * The result arrives in the caller's onActivityResult under requestCode.
     */
    private void startLinkWebViewActivity(int requestCode, String webLinkUrl, String title) {

        Intent intent = new Intent(context, LineqLinkWebViewActivity.class);
        intent.putExtra("webLinkUrl", webLinkUrl);
        intent.putExtra("webLinkTitle", title);
        ((LineqBaseActivity) context).startActivityForResult(intent, requestCode);
    }

    private void takePicture() {
        if (PermissionUtils.isNotAvailableWriteStorage((LineqBaseActivity) context) == false) {
            if(ImageCopyrightPopupManager.newInstance(context).showImageCopyrightPopup(new ImageCopyrightPopupManager.OnCopyrightPopupActionListener() {
                @Override
                public void onAction() {
                    startTakePickture();
                }
            })){
                // true 일 경우 서비스 팝업이 등장하였을때와 내부적으로 아무것도 하지 않아야 할때입니다. invoke 하지 않습니다
            }else {
                // 여기서는 카메라 사진찍는 단순한 함수만 실행되면 되므로 invoke 실행하지 않습니다.
                startTakePickture();
            }

        }
    }

    public void openGallery(int maxAttachSize) {
        if(ImageCopyrightPopupManager.newInstance(context).showImageCopyrightPopup(new ImageCopyrightPopupManager.OnCopyrightPopupActionListener() {
            @Override
            public void onAction() {
                startImageGallery(maxAttachSize);
            }
        })){
            // true 일 경우 서비스 팝업이 등장하였을때와 내부적으로 아무것도 하지 않아야 할때입니다. invoke 하지 않습니다
        }else {
            // 여기서는 갤러리를 여는 단순한 함수만 실행되면 되므로 invoke 실행하지 않습니다.
            startImageGallery(maxAttachSize);
        }



    }

    /**
     * The name is made unique per millisecond, for example tmp_1700000000000.jpg. The file is only
     * named here. It is the camera app, given this Uri as EXTRA_OUTPUT, that writes it.
     */
    protected Uri createTempImageFile() {
        File image = new File(FileUtils.getLineQDirectory(), "tmp_" + System.currentTimeMillis() + ".jpg");
        tempFilePath = image.getAbsolutePath();
        return Uri.fromFile(image);
    }

    public void takeVideo() {
        if (PermissionUtils.isNotAvailableWriteStorage((LineqBaseActivity) context) == false) {
            if(ImageCopyrightPopupManager.newInstance(context).showImageCopyrightPopup(new ImageCopyrightPopupManager.OnCopyrightPopupActionListener() {
                @Override
                public void onAction() {
                    startVideoCapture();
                }
            })){
                // true 일 경우 서비스 팝업이 등장하였을때와 내부적으로 아무것도 하지 않아야 할때입니다. invoke 하지 않습니다
            }else {
                // 여기서는 동영상 촬영하는 단순한 함수만 실행되면 되므로 invoke 실행하지 않습니다.
                startVideoCapture();
            }
        }
    }

    public void attachVideoGallery() {
        if(PermissionUtils.isNotAvailableWriteStorage((LineqBaseActivity) context) == false){
            if(ImageCopyrightPopupManager.newInstance(context).showImageCopyrightPopup(new ImageCopyrightPopupManager.OnCopyrightPopupActionListener() {
                @Override
                public void onAction() {
                    startVideoGallery();
                }
            })){
                // true 일 경우 서비스 팝업이 등장하였을때와 내부적으로 아무것도 하지 않아야 할때입니다. invoke 하지 않습니다
            }else {
                // 여기서는 동영상 갤러리를 여는 단순한 함수만 실행되면 되므로 invoke 실행하지 않습니다.
                startVideoGallery();
            }
        }

    }

    /**
     * REQUEST_CODE_IMAGE_GALLERY is what the caller's onActivityResult must match. key_max_size is the most
     * items the gallery may return.
     */
    private void startImageGallery(int maxAttachSize) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("type", AttachType.IMG);
        intent.putExtra("key_note", isNote);
        intent.putExtra("key_multiple_choice", isMultiNote);
        intent.putExtra("key_max_size", maxAttachSize);

        ((LineqBaseActivity) context).startActivityForResult(intent, NoteConstants.REQUEST_CODE_IMAGE_GALLERY);
    }

    /**
     * The Uri and path are stored before launch so the caller can read the photo once the result
     * comes back under REQUEST_CODE_IMAGE_CAMERA.
     */
    private void startTakePickture() {
        tempOutputFileUri = createTempImageFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempOutputFileUri);
        ((LineqBaseActivity) context).startActivityForResult(intent, NoteConstants.REQUEST_CODE_IMAGE_CAMERA);
    }

    /**
     * Results come back under REQUEST_CODE_MOVIE_CAMERA.
     */
    private void startVideoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, AttachMediaConstants.QUALITY_HIGH);
        // The size limit is in bytes.
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, AttachMediaConstants.MAX_VIDEO_SIZE_BYTES);
        // The limit is in seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, AttachMediaConstants.MAX_VIDEO_DURATION_SECS);
        ((LineqBaseActivity) context).startActivityForResult(intent, NoteConstants.REQUEST_CODE_MOVIE_CAMERA);
    }

    /**
     * The system picker is limited to video MIME types. Results come back under REQUEST_CODE_MOVIE_GALLERY.
     */
    private void startVideoGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        ((LineqBaseActivity) context).startActivityForResult(intent, NoteConstants.REQUEST_CODE_MOVIE_GALLERY);
    }

    /**
     * The single builder is reused, so each call replaces the adapter and click listener it set
     * last time.
     */
    public void showContextPopup(final NoteMenuType menuType) {
        // Any menu already open is closed first, so only one shows at a time.
        dismissContextDialog();
        ListAdapter adapter = new ArrayAdapter<>(context, R.layout.small_context_menu_list_item, getItem(menuType));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onClickItem(menuType, which);
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Labels are built in the same order as menuType.items, so a click position indexes both.
     */
    private String[] getItem(NoteMenuType menuType) {
        String[] items = new String[menuType.items.length];
        for (int i = 0; i < menuType.items.length; i++) {
            items[i] = context.getString(menuType.items[i]);
        }
        return items;
    }

    public void dismissContextDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * which is a position in the list shown by showContextPopup. Nothing runs once context is
     * null.
     */
    private void onClickItem(final NoteMenuType menuType, int which) {
        if (context != null) {
            switch (menuType.items[which]) {
                case R.string.dialog_note_camera :
                    takePicture();
                    break;
                case R.string.dialog_note_gallery :
                    openGallery(1);
                    break;
                case R.string.dialog_note_image_weblink :
                    // The web-link screen opens with an empty URL and a title chosen by media
                    // type, under REQUEST_CODE_IMAGE_WEB_LINK for images and REQUEST_CODE_YOUTUBE_WEB_LINK for video.
                    startLinkWebViewActivity(LineqLinkWebViewConstants.REQUEST_CODE_IMAGE_WEB_LINK, "", context.getResources().getString(R.string.web_link_image_title));
                    break;
                case R.string.dialog_note_video :
                    takeVideo();
                    break;
                case R.string.dialog_note_video_gallery :
                    attachVideoGallery();
                    break;
                case R.string.dialog_note_video_weblink :
                    startLinkWebViewActivity(LineqLinkWebViewConstants.REQUEST_CODE_YOUTUBE_WEB_LINK, "", context.getResources().getString(R.string.web_link_video_title));
                    break;
            }
        }
    }

    /**
     * Each constant holds the very static array it names, not a copy.
     */
    public static enum NoteMenuType {
        COVER(cover), ITEM(item), VIDEO_ITEM(video_item);

        int[] items;

        NoteMenuType(int[] items) {
            this.items = items;
        }

    }
}
