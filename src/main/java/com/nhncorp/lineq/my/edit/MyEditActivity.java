/*
 * Shows the user's profile (nickname, introduction, brief history, image) loaded from the server,
 * and lets the user replace or clear the image, edit the introduction, or delete the account.
 * Every image source writes into the one file mFileTemp: a gallery pick is copied into it, the
 * camera writes into it directly, and a downloaded profile picture is re-encoded into it. Gallery
 * and camera images pass through CropImage first. uploadProfileImage then queues an upload job,
 * and fileTransferListener hands the returned oid and hash to requestObsSetting, which registers
 * them, reloads the profile and deletes the file. Clearing the image sends empty oid and hash
 * through that same call, and each successful change sets RESULT_CODE_REFRESH for the caller.
 */
package com.nhncorp.lineq.my.edit;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.MyPageApi;
import com.nhncorp.lineq.api.UserApi;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.PenaltyDto;
import com.nhncorp.lineq.api.dto.lineuser.LineProfileDto;
import com.nhncorp.lineq.api.dto.lineuser.LineProfileResponseDto;
import com.nhncorp.lineq.api.dto.mypage.ProfileSettingsContentDto;
import com.nhncorp.lineq.api.dto.mypage.ProfileSettingsDto;
import com.nhncorp.lineq.api.dto.transfer.ObsUploadDto;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.push.BadgeCount;
import com.nhncorp.lineq.sharedpreferences.ChangeNickNameSp;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.sharedpreferences.MessageSP;
import com.nhncorp.lineq.sharedpreferences.UserInfoSP;
import com.nhncorp.lineq.transfer.ObsUploadRun;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.PermissionUtils;
import com.nhncorp.lineq.view.imagecrop.CropImage;
import com.nhncorp.lineq.view.imagecrop.InternalStorageContentProvider;
import com.galredor.android.base.async.AsyncTaskEx;
import com.galredor.android.base.transfer.FileTransferManager;
import com.galredor.android.base.transfer.FileTransferService;
import com.galredor.android.base.util.ExternalStorageUtils;
import com.galredor.android.base.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Implements View.OnClickListener so initViews can register this activity as the handler for the
 * image, the introduction row and the delete button; onClick dispatches on the view id.
 */
public class MyEditActivity extends LineqBaseActivity implements View.OnClickListener {

    /**
     * File name for the shared working image; onCreate resolves it against either the external or
     * the internal cache directory.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Request codes that onActivityResult switches on; each flow starts its child activity with
     * exactly one of them.
     */
    public static final int REQUEST_CODE_GALLERY = 1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 2;
    public static final int REQUEST_CODE_CROP_IMAGE = 3;
    public static final int REQUEST_CODE_EDIT = 4;

    private TextView titleText;
    private TextView nameText, introduceText, briefText;
    private RelativeLayout introduceLayout, briefLayout, briefMarginLayout;
    private Button accountDeleteButton;
    private ImageView profileImage;

    /**
     * Single working file for every image source; written by the gallery copy, the camera or
     * DownloadImage, handed to CropImage, uploaded, and deleted once requestObsSetting succeeds.
     */
    private File mFileTemp;
    /**
     * Set in takePicture to the camera's output target: a file Uri of mFileTemp when external
     * storage is mounted, otherwise the internal provider's CONTENT_URI.
     */
    private Uri imageCaptureUri; //카메라 찍어서 가져오는 Uri

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_MODIFY_PROFILE);
        setContentView(R.layout.my_edit_activity);
        initViews();
        
        // External cache is used only when storage is mounted, else the app's internal cache dir;
        // takePicture repeats the same mounted test to choose the camera target, so both choices
        // must stay in step.
        String storage_state = Environment.getExternalStorageState();
        if (storage_state.equals(Environment.MEDIA_MOUNTED)) {
            mFileTemp = new File(ExternalStorageUtils.getCacheDirectory(this), TEMP_PHOTO_FILE_NAME);
        } else{
            mFileTemp = new File(getCacheDir(), TEMP_PHOTO_FILE_NAME);
        }
        // Asks for deletion at VM exit as a fallback; a successful requestObsSetting deletes the
        // file earlier.
        mFileTemp.deleteOnExit();
        
        // The constructed instance is not kept; only construction with this context is performed.
        new ChangeNickNameSp(this);
        // The profile is loaded once here; onResume, which follows onCreate, separately fetches
        // penalty info, so both requests are in flight at first start.
        requestUserInfo();
    }
    
    @Override
    protected void onResume() {
        // Runs on every return to the foreground, so the penalty check is redone after coming back
        // from the introduction editor, camera, gallery or crop screen.
        super.onResume();
        
        showProgressDialog(false, false);
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        
        CommonApi.requestPenaltyInfo(this, params, new LineqCommonHttpListener(this) {
            
            @Override
            public void onSuccessOfStatusCode(Object response) {
                super.onSuccessOfStatusCode(response);
                MyEditActivity.this.hideProgressDialog();
                
                // The delete-account button stays hidden unless the penalty lookup returns a
                // PenaltyDto; PENALTY_WARN_PERMANENT and PENALTY_WARN_PERIOD show the penalty dialog instead.
                if (response instanceof PenaltyDto) {
                    accountDeleteButton.setVisibility(View.VISIBLE);
                }
            }
            
            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                
                // Penalty codes get userPenaltyDialog; every other error code goes through
                // isStatusMessageError.
                switch (statusCode) {
                case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
                case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                    MyEditActivity.this.userPenaltyDialog(statusCode, statusMessage);
                    break;
                default:
                    isStatusMessageError(statusCode, statusMessage);
                    break;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches the transfer listener while paused; uploadProfileImage sets it again each time
        // it queues a job.
        FileTransferManager.getInstance(getApplicationContext()).removeListener();
    }
    
    private void initViews() {
        titleText = (TextView) findViewById(R.id.common_title_text);
        titleText.setText(getResources().getString(R.string.profile_edit_title));
        
        nameText = (TextView) findViewById(R.id.profile_settings_name);

        introduceLayout = (RelativeLayout) findViewById(R.id.introduce_layout);
        introduceLayout.setOnClickListener(this);
        
        introduceText = (TextView) findViewById(R.id.profile_settings_introduce);
        briefLayout =  (RelativeLayout) findViewById(R.id.brief_record_layout);
        briefMarginLayout = (RelativeLayout) findViewById(R.id.brief_record_top_margin);
        briefText = (TextView) findViewById(R.id.brief_record_text);

        profileImage = (ImageView) findViewById(R.id.my_edit_profile_image);
        profileImage.setOnClickListener(this);
        // Registering the image lets onClick's openContextMenu, and a long press, show the
        // edit_profile_image menu.
        registerForContextMenu(profileImage);

        accountDeleteButton = (Button) findViewById(R.id.member_leave_button);
        accountDeleteButton.setOnClickListener(this);
        // Hidden until onResume's penalty lookup returns a PenaltyDto; nothing in this class hides
        // it again once shown.
        accountDeleteButton.setVisibility(View.GONE);
    }

    /**
     * Fetches profile settings and fills every view; called from onCreate, after the introduction
     * editor reports a change, and after a successful requestObsSetting.
     */
    private void requestUserInfo() {
        showProgressDialog();
        
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);

        MyPageApi.requestProfileSettings(this, params, new LineqCommonHttpListener(this) {

            @Override
            public void onSuccessOfStatusCode(Object response) {
                super.onSuccessOfStatusCode(response);
                MyEditActivity.this.hideProgressDialog();

                if (response instanceof ProfileSettingsDto) {
                    ProfileSettingsDto dto = (ProfileSettingsDto) response;
                    ProfileSettingsContentDto data = dto.getReturnValue();

                    // Empty URL shows the placeholder and stores null; otherwise the Tid suffix is
                    // appended, so a URL U is loaded and stored as U followed by IMG_P_146_146's
                    // tid.
                    if (StringUtils.isEmpty(data.getProfileUrl())) {
                        // Clearing the bitmap and drawing cache first keeps a previously loaded
                        // image from lingering under the placeholder.
                        profileImage.setImageBitmap(null);
                        profileImage.destroyDrawingCache();
                        profileImage.setImageResource(R.drawable.q_img_profile_nophoto37);
                        saveProfileUrl(null);
                        
                    } else {
                        String profileUrl = data.getProfileUrl() + Tid.IMG_P_146_146.getTid();
                        
                        // dontAnimate makes Glide show the image without a transition.
                        Glide.with(MyEditActivity.this).load(profileUrl).dontAnimate().into(profileImage);
                        saveProfileUrl(profileUrl);
                    }

                    nameText.setText(data.getNickname());
                    introduceText.setText(data.getIntroduction());

                    // The brief-history row and its top margin are shown or hidden together, so no
                    // empty gap remains when there is no history.
                    if (com.nhncorp.lineq.util.StringUtils.isNotBlank(data.getBriefHistory())) {
                        briefLayout.setVisibility(View.VISIBLE);
                        briefMarginLayout.setVisibility(View.VISIBLE);
                        briefText.setText(data.getBriefHistory());
                    } else {
                        briefLayout.setVisibility(View.GONE);
                        briefMarginLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Stores the URL in UserInfoSP after building it with this context; null records that the user
     * has no image.
     */
    private void saveProfileUrl(String profileUrl) {
        new UserInfoSP(this);
        UserInfoSP.setUserProfileUrl(profileUrl);
    }

    @Override
    public void onClick(View v) {
        // Stays null for cases that do not navigate; only the introduction row sets it, and it is
        // launched with REQUEST_CODE_EDIT so onActivityResult can refresh.
        Intent intent = null;

        switch (v.getId()) {
        case R.id.my_edit_profile_image:
            NClickManager.requestNClick(ClickType.CCKEY_SET_ICON);
            openContextMenu(v);
            break;

        case R.id.introduce_layout:
            NClickManager.requestNClick(ClickType.CCKEY_SET_PROFILE);
            intent = new Intent(MyEditActivity.this, MyEditIntroductionActivity.class);
            // Passes the currently shown introduction as a CharSequence under
            // "key_introduce_data".
            intent.putExtra("key_introduce_data", introduceText.getText());
            break;

        case R.id.member_leave_button:
            NClickManager.requestNClick(ClickType.CCKEY_SET_ACTDEL);
            showAccountDeletePopup();
            break;
        }

        if (intent != null) {
            startActivityForResult(intent, REQUEST_CODE_EDIT);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Inflates the same menu for any registered view; only profileImage is registered here.
        getMenuInflater().inflate(R.menu.edit_profile_image, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Each item starts a different image source; delete_image sends empty oid and hash so the
        // server clears the image, and requestObsSetting hides the dialog on success.
        switch (item.getItemId()) {
        case R.id.line_image:
            requestLineInfo();
            break;
        case R.id.take_picture:
            takePicture();
            break;
        case R.id.open_gallery:
            openGallery();
            break;
        case R.id.delete_image:
            showProgressDialog();
            ObsUploadDto data = new ObsUploadDto();
            data.setOid("");
            data.setHash("");
            requestObsSetting(data); //빈 값을 넣어서 요청
            break;
        }

        // Returns the superclass result rather than true.
        return super.onContextItemSelected(item);
    }

    /**
     * Runs only when the write-storage check passes; otherwise the menu choice does nothing.
     */
    private  void requestLineInfo() {
        if (!(PermissionUtils.isNotAvailableWriteStorage(this))) {
            showProgressDialog();
            
            HashMap<String, Object> params = new HashMap<String, Object>();
            ParameterUtils.addDefaultParams(params);
        
            UserApi.requestLineProfileInfo(this, params, new LineqCommonHttpListener(this) {
        
                @Override
                public void onSuccessOfStatusCode(Object response) {
                    super.onSuccessOfStatusCode(response);
        
                    // An empty picture URL is handled like delete_image; a non-empty one is
                    // downloaded by DownloadImage, which later uploads it without cropping.
                    if (response instanceof LineProfileDto) {
                        LineProfileDto dto = (LineProfileDto) response;
                        LineProfileResponseDto data = dto.getReturnValue();
        
                        String imageURL = data.getPictureUrl();
        
                        if (StringUtils.isEmpty(imageURL)) {
                            ObsUploadDto obsData = new ObsUploadDto();
                            obsData.setOid("");
                            obsData.setHash("");
                            requestObsSetting(obsData); //빈 값을 넣어서 요청
        
                        } else {
                            new DownloadImage().execute(imageURL);
                        }
                    }
                }
        
                @Override
                public void onErrorWithMessage(int statusCode, String statusMessage) {
                    super.onErrorWithMessage(statusCode, statusMessage);
                    isStatusMessageError(statusCode, statusMessage);
                }
        
            });
        }
    }

    private void takePicture() {
        // Same storage-permission gate as the other image sources.
        if (!(PermissionUtils.isNotAvailableWriteStorage(this))) {
            Intent intent;

            try {
                // Reset before choosing the target so no Uri from an earlier capture is reused.
                imageCaptureUri = null;
                String storage_state = Environment.getExternalStorageState();
                if (storage_state.equals(Environment.MEDIA_MOUNTED)) {
                    imageCaptureUri = Uri.fromFile(mFileTemp);
                } else {
                    imageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
                }

                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes straight into the target, which is why the
                // REQUEST_CODE_TAKE_PICTURE result goes to cropping without any copy.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureUri);
                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void openGallery() {
        if (!(PermissionUtils.isNotAvailableWriteStorage(this))) {
            // Lets the user pick any image type; the chosen content Uri arrives in
            // onActivityResult under REQUEST_CODE_GALLERY.
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
        }
    }

    private void startCropImage() {
        // Passes mFileTemp's path with circle cropping and a 1:1 aspect, so the result is square;
        // the outcome returns under REQUEST_CODE_CROP_IMAGE.
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("circleCrop", "Y");
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch (requestCode) {
        case REQUEST_CODE_GALLERY:
            if (resultCode == RESULT_OK) {
                try {
                    // Copies the picked image into mFileTemp; the nested finally blocks close the
                    // output, then the input, even if the copy throws, and cropping starts only
                    // after a complete copy.
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                        try {
                            copyStream(inputStream, fileOutputStream);
                        } finally {
                            fileOutputStream.close();
                        }
                    } finally {
                        inputStream.close();
                    }
                    startCropImage();
                    
                } catch (Exception e) {
                    Toast.makeText(MyEditActivity.this, getResources().getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            break;

        case REQUEST_CODE_TAKE_PICTURE:
            if (resultCode == RESULT_OK) {
                // The camera already wrote the image to imageCaptureUri, so cropping starts
                // directly.
                startCropImage();
            }
            break;

        case REQUEST_CODE_CROP_IMAGE:
            if (resultCode == RESULT_OK) {
                // A null path ends the flow without showing the progress dialog or uploading.
                String path = data.getStringExtra("image-path");

                if (path != null) {
                    showProgressDialog();
                    // The crop screen's returned path only gates this step; the file uploaded is
                    // always mFileTemp, which the crop screen was given as its "image-path". RESULT_CODE_REFRESH
                    // tells the caller the profile changed.
                    uploadProfileImage(getFilePath(Uri.fromFile(mFileTemp)));
                    setResult(LineqConstants.RESULT_CODE_REFRESH);
                }
            }
            break;
        case REQUEST_CODE_EDIT:
            // The introduction editor returns RESULT_CODE_REFRESH when it saved a change; pass it on to our
            // caller and reload the profile.
            if (resultCode == LineqConstants.RESULT_CODE_REFRESH) {
                setResult(LineqConstants.RESULT_CODE_REFRESH);
                requestUserInfo();
            }
            break;
        }
    }

    /**
     * Builds the upload request from the stored user key, a fresh oid from ObsUploadRun, sid p,
     * the image OBS type and mode 2, with the file at path.
     */
    private void uploadProfileImage(String path) {
        String userNo = LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key");

        ObsUploadDto data = new ObsUploadDto();
        data.setUserNo(userNo);
        data.setOid(ObsUploadRun.getOid());
        data.setSid(ObsUploadDto.Sid.p.name());
        data.setType(AttachType.IMG.getObsType());
        data.setMode(2);
        data.setFile(this, path);

        ObsUploadRun uploadRun = new ObsUploadRun(this, data);
        // The listener is set before the job is added so the job's callbacks reach
        // fileTransferListener.
        FileTransferManager.getInstance(getApplicationContext()).setListener(fileTransferListener);
        FileTransferManager.getInstance(getApplicationContext()).addJob(uploadRun);
    }

    /**
     * Registers the uploaded object with the profile by sending its oid and hash as obsOid and
     * obsHash; empty strings clear the image. Called by the upload listener, delete_image, and the
     * empty-URL case of requestLineInfo.
     */
    private void requestObsSetting(ObsUploadDto data) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("obsOid", data.getOid());
        params.put("obsHash", data.getHash());

        MyPageApi.requestProfileSettingObs(this, params, new LineqCommonHttpListener(this) {
            
            @Override
            public void onSuccessOfStatusCode(Object response) {
                super.onSuccessOfStatusCode(response);
                MyEditActivity.this.hideProgressDialog();
                
                // On success the caller gets RESULT_CODE_REFRESH, the screen reloads from the server, and the
                // temporary photo is deleted so a later capture or pick starts from an empty file.
                if (response instanceof ApiResponse) {
                    setResult(LineqConstants.RESULT_CODE_REFRESH);
                    requestUserInfo();
                    if (mFileTemp != null) {
                        mFileTemp.delete();    
                    }
                }
            }
            
            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                
                // Only the penalty codes PENALTY_WARN_PERMANENT and PENALTY_WARN_PERIOD get their own dialog here; all other codes
                // are left to the base listener.
                switch (statusCode) {
                case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
                case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                    MyEditActivity.this.userPenaltyDialog(statusCode, statusMessage);
                    break;
                }
            }
        });
    }

    /**
     * Receives upload job callbacks; a result carrying both hash and oid moves on to
     * requestObsSetting, and every ending that does not (missing field, cancel, error, done) hides
     * the progress dialog.
     */
    private final FileTransferService.FileTransferListener fileTransferListener = new FileTransferService.FileTransferListener() {

        @Override
        public void onSuccess(long key, Object response) {
            // A null response is only logged; the progress dialog is left to onDone or onError.
            if (response == null) {
                LineQLog.w(MyEditActivity.class.getSimpleName(), "obs response is null.");
            } else if (response instanceof ObsUploadDto) {
                ObsUploadDto data = (ObsUploadDto) response;
                // If either hash or oid is empty the server cannot register the image, so the
                // dialog is hidden and every queued job is cancelled.
                if (StringUtils.isEmpty(data.getHash()) || StringUtils.isEmpty(data.getOid())) {
                    hideProgressDialog();
                    FileTransferManager.getInstance(getApplicationContext()).cancelAllJob();
                } else {
                    requestObsSetting(data);
                }
            }
        }

        @Override
        public void onCancel(long key) {
            hideProgressDialog();
        }

        @Override
        public void onProgress(long key, long index, long progress, long secondaryProgress) {
        }

        @Override
        public void onError(long key, int statusCode, InputStream errorStream) {
            hideProgressDialog();
        }

        @Override
        public void onDone(long key) {
            hideProgressDialog();
        }
    };

    /**
     * Downloads an image from a URL off the main thread, then on the main thread re-encodes it
     * into mFileTemp and uploads it, skipping the crop step.
     */
    private class DownloadImage extends AsyncTaskEx<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... URL) {
            // Only the first URL argument is used.
            String imageURL = URL[0];

            Bitmap bitmap = null;
            try {
                // Any failure while opening or decoding returns a null bitmap, which onPostExecute
                // reports as a server error.
                InputStream input = new URL(imageURL).openStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result == null) {
                MyEditActivity.this.showServerErrorDialog();
                MyEditActivity.this.hideProgressDialog();
            } else {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG is lossless, so Android ignores the quality argument of 0 here.
                result.compress(Bitmap.CompressFormat.PNG, 0, bos);
                byte[] bitmapdata = bos.toByteArray();

                FileOutputStream fos = null;
                // Becomes true only after the full byte array is written; a later close failure
                // still leaves it true.
                boolean written = false;

                try {
                    fos = new FileOutputStream(mFileTemp);
                    fos.write(bitmapdata);
                    written = true;
                    bos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Uploads only after a successful write; otherwise shows the server error dialog
                // and hides the progress dialog shown by requestLineInfo.
                if (written) {
                    uploadProfileImage(getFilePath(Uri.fromFile(mFileTemp)));
                } else {
                    MyEditActivity.this.showServerErrorDialog();
                    MyEditActivity.this.hideProgressDialog();
                }
            }
        }
    }

    /**
     * Copies until read returns -1, writing only bytesRead bytes each time; a 2500-byte image goes
     * out as 1024, 1024, then 452 bytes. Neither stream is closed here; the caller closes both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Resolves a Uri to a file path through the MediaStore DATA column; when the query gives a
     * null cursor or no rows, as for a file Uri of mFileTemp, it falls back to uri.getPath(), the
     * file's absolute path.
     */
    private String getFilePath(Uri uri) {
        String filepath = "";
        ContentResolver resolver = getContentResolver();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = resolver.query(uri, filePathColumn, null, null, null);

        if (cursor == null || cursor.getCount() == 0) {
            filepath = uri.getPath();
        } else {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            filepath = cursor.getString(column_index);
        }
        return filepath;
    }
    
    /**
     * The popup's OK button calls requestMemberDelete; its other buttons are handled inside
     * CustomPopup.
     */
    private void showAccountDeletePopup() {
        View.OnClickListener okListener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                requestMemberDelete();
            }
        };
        
        CustomPopup.Builder popup = new CustomPopup.Builder(this, CustomPopupConstants.ACCOUNT_DELETE, okListener);
        Dialog cpDialog = popup.create();
        cpDialog.show();
    }

    /**
     * Deletes the account on the server; only an ApiResponse that ApiResultValidator accepts wipes
     * local data and ends the app, while any other ApiResponse shows the network error dialog.
     */
    private void requestMemberDelete() {
        showProgressDialog();
    
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
    
        CommonApi.requestMemberDelete(this, params, new LineqCommonHttpListener(this) {
    
            @Override
            public void onSuccessOfStatusCode(Object response) {
                super.onSuccessOfStatusCode(response);
                MyEditActivity.this.hideProgressDialog();
    
                if (response instanceof ApiResponse) {
                    if (ApiResultValidator.isSuccess(response)) {
                        UserInfoSP.setUserProfileUrl(""); //탈퇴할 때 값 초기화
                        // Clears the app's shared preferences after the profile URL is reset, then
                        // initBadgeCountAndEtcSP writes fresh values for badges and nickname flags
                        // before appFinish.
                        LineqSharedPreferences.clearLineqApplicationSharedPreferences();
                        initBadgeCountAndEtcSP();
                        ActivityStarter.appFinish(MyEditActivity.this);
                    } else {
                        MyEditActivity.this.showNetworkErrorDialog();
                    }
                }
            }
    
            // Clears the launcher badge and stores a badge count of 0, then marks the
            // nickname-change selection incomplete and turns the nickname popup back on.
            private void initBadgeCountAndEtcSP() {
                new MessageSP(MyEditActivity.this.getApplicationContext());
                BadgeCount.clearBadgeCount(MyEditActivity.this.getApplicationContext());
                MessageSP.setBadgeCount(0);
    
                new ChangeNickNameSp(MyEditActivity.this.getApplicationContext());
                ChangeNickNameSp.setIsChangeNickSelectComplete(false);
                ChangeNickNameSp.setIsChangeNickPopup(true);
            }
    
            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
    
                switch (statusCode) {
                case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
                case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                    MyEditActivity.this.userPenaltyDialog(statusCode, statusMessage);
                    break;
                default:
                    isStatusMessageError(statusCode, statusMessage);
                    break;
                }
            }
        });
    }
}
