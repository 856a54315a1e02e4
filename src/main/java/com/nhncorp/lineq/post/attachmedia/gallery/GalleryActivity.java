/*
 * Shows the device's photo folders as a list and lets the user pick photos from them for
 * attachment, returning the picks to the caller as JSON. On create, a background task reads the
 * launch extras, fills the shared static gallery list and selection map kept in
 * GalleryBaseActivity, and takes a snapshot of the list. Tapping a folder opens one of two
 * per-folder screens for a result. A cancel from here or from those screens restores the snapshot,
 * while a confirm serialises the selection map and finishes. The bottom bar's count is recomputed
 * after each returned result.
 */
package com.nhncorp.lineq.post.attachmedia.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.util.ImageUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.PermissionUtils;
import com.nhncorp.lineq.util.RecycleUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.galredor.android.base.async.AsyncTaskEx;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GalleryActivity extends GalleryBaseActivity {

    /**
     * Folder list; its adapter is set only after loading finishes and is nulled while a reload
     * runs.
     */
    private ListView listview;

    private TextView action;

    private LinearLayout bottomLayout;

    private LinearLayout emptyFooterLayout;

    private GalleryFolderListAdapter adapter;

    private RelativeLayout mEmptyLayout;

    /**
     * Columns per row passed on to the per-folder screens; taken from KEY_COLUMN_COUNT, else
     * DEFAULT_COLUMN_COUNT (3).
     */
    private int columnCount = DEFAULT_COLUMN_COUNT;

    /**
     * With isCountChoice, picks GalleryPhotoListCountActivity over GalleryPhotoListActivity on a
     * tap and hides the bottom bar.
     */
    private boolean isNote;

    private boolean isCountChoice;

    /**
     * Attach limit forwarded to the count screen; 30 when the launch intent lacks
     * KEY_MAX_ATTACH_SIZE.
     */
    private int maxAttachSize;

    /**
     * Copies of the gallery list taken after loading and again before each folder screen opens;
     * rollbackGalleryList restores them on cancel.
     */
    private List<ParcelableGalleryDto> originalGalleryList; // 복원

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);
        initUI();
        // Data is loaded only when PermissionUtils does not report write storage as unavailable;
        // otherwise the list stays empty.
        if (!PermissionUtils.isNotAvailableWriteStorage(GalleryActivity.this)) {
            new LoadDataAsyncTask().execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the adapter's resources before recycling the whole view tree, since the
        // adapter's views live in that tree.
        if (adapter != null) {
            adapter.recycle();
        }
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
        super.onDestroy();
    }

    private class LoadDataAsyncTask extends AsyncTaskEx<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // The old adapter is detached first so the list shows nothing while the background
            // thread rewrites the static galleryList.
            adapter = null;
            listview.setAdapter(null);
            showProgressDialog(false, false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread because initGallery queries every photo folder through
            // GalleryFacade.
            GalleryActivity.this.initData(GalleryActivity.this.getIntent());
            // The snapshot must follow initData so it holds the freshly loaded folders and their
            // selections.
            originalGalleryList = getCopyGalleryList();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            adapter = new GalleryFolderListAdapter(GalleryActivity.this, galleryList);
            listview.setAdapter(adapter);

            hideProgressDialog(true);
            // An empty result swaps the list for the empty view; the bottom bar is updated only
            // when folders exist.
            if (Validator.isEmpty(galleryList)) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            }
            else {
                mEmptyLayout.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                setBottomActionBarVisibility();
            }
        }

    }

    /**
     * Reads the launch extras into the fields above, restores any earlier selection, then rebuilds
     * galleryList. updateImageCount is zeroed first, so it stays 0 unless KEY_UPDATE_IMAGE_COUNT
     * is present.
     */
    private void initData(Intent intent) {
        AttachType type = null;
        updateImageCount = 0;
        if (intent != null) {
            String selectedMediaItemDto = null;
            columnCount = intent.getIntExtra(GalleryConstants.KEY_COLUMN_COUNT, GalleryBaseActivity.DEFAULT_COLUMN_COUNT);
            isNote = intent.getBooleanExtra(GalleryConstants.KEY_NOTE, false);
            isCountChoice = intent.getBooleanExtra(GalleryConstants.KEY_COUNT_CHOICE, false);
            maxAttachSize = intent.getIntExtra(GalleryConstants.KEY_MAX_ATTACH_SIZE, 30);
            type = (AttachType)intent.getSerializableExtra(GalleryConstants.KEY_TYPE);
            selectedMediaItemDto = intent.getStringExtra(Intent.EXTRA_STREAM);
            LineQLog.d(getClass().getSimpleName(), "initData selectedMediaItemDto is null");
            // EXTRA_STREAM carries the same JSON that onClickAttach writes, so a caller can reopen
            // the gallery with its previous picks. An empty map keeps the current static selection
            // instead of clearing it.
            if (StringUtils.isNotBlank(selectedMediaItemDto)) {
                LinkedHashMap<Long, ParcelableMediaItemDto> intentSelectedItemMap = new Gson().fromJson(selectedMediaItemDto,
                    new TypeToken<LinkedHashMap<Long, ParcelableMediaItemDto>>() {
                    }.getType());

                if (Validator.isNotEmpty(intentSelectedItemMap)) {
                    GalleryActivity.selectedMediaItemMap.clear();
                    GalleryActivity.selectedMediaItemMap.putAll(intentSelectedItemMap);
                }
            }
            if (intent != null && intent.hasExtra(GalleryConstants.KEY_UPDATE_IMAGE_COUNT)) {
                GalleryActivity.updateImageCount = getIntent().getIntExtra(GalleryConstants.KEY_UPDATE_IMAGE_COUNT, 0);
            }
        }
        initGallery(type, GalleryActivity.selectedMediaItemMap);
    }

    /**
     * Clears and refills the shared galleryList with image folders from GalleryFacade, handing
     * over the selection map so it can mark chosen items.
     */
    private void initGallery(AttachType type, Map<Long, ParcelableMediaItemDto> selectedItemMap) {
        galleryList.clear();
        ArrayList<ParcelableGalleryDto> loadAllPhotosByFolder =
            GalleryFacade.loadAllPhotosByFolder(GalleryActivity.this, AttachType.IMG, selectedItemMap);
        if (Validator.isNotEmpty(loadAllPhotosByFolder)) {
            galleryList.addAll(loadAllPhotosByFolder);
        }
    }

    private void initUI() {
        initTitleViews();
        listview = (ListView)findViewById(R.id.listView);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
                // The bounds check also covers taps on the footer spacer, whose position equals
                // galleryList.size().
                if (Validator.isEmpty(galleryList) || galleryList.size() <= position) {
                    return;
                }
                ParcelableGalleryDto dto = galleryList.get(position);
                // Only one attach type may carry selections at a time; a folder of another type
                // with picks blocks the tap with a toast.
                if (!isSelectableGallery(dto.getType())) {
                    Toast.makeText(view.getContext(), getResources().getString(R.string.writepost_no_multi_attach_media), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dto != null) {
                    // Snapshot is retaken just before the folder screen opens, so a cancel there
                    // returns to the state at this moment.
                    originalGalleryList = getCopyGalleryList();
                    if (isNote || isCountChoice) {
                        startGalleryPhotoListCountActivity(dto);
                    }
                    else {
                        startGalleryPhotoListActivity(dto);
                    }
                }
            }

        });
        // footer : 하단 여백
        emptyFooterLayout = new LinearLayout(GalleryActivity.this);
        // Adds 40dp of blank space under the last folder row.
        emptyFooterLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ImageUtils.dipsToPixels(this, 40)));
        LinearLayout fakeLayout = new LinearLayout(GalleryActivity.this);
        fakeLayout.addView(emptyFooterLayout);
        listview.addFooterView(fakeLayout);

        bottomLayout = (LinearLayout)findViewById(R.id.info_bar_bottom_layout);
        action = (TextView)findViewById(R.id.btn_action);

        listview.setVisibility(View.VISIBLE);
        mEmptyLayout = (RelativeLayout)findViewById(R.id.empty_view);
        // Called once here with an empty list, so the bar starts hidden until data loads.
        setBottomActionBarVisibility();
    }

    private void startGalleryPhotoListCountActivity(ParcelableGalleryDto dto) {

        // The count screen receives the bucket id, layout, mode flags and attach limit; the plain
        // screen receives only bucket id and columns.
        Intent intent = new Intent(this, GalleryPhotoListCountActivity.class);
        intent.putExtra(GalleryConstants.KEY_BUCKET_ID, dto.getFolderId());
        intent.putExtra(GalleryConstants.KEY_COLUMN_COUNT, columnCount);
        intent.putExtra(GalleryConstants.KEY_COUNT_CHOICE, isCountChoice);
        intent.putExtra(GalleryConstants.KEY_NOTE, isNote); // 썸네일 멀티 모드
        intent.putExtra(GalleryConstants.KEY_MAX_ATTACH_SIZE, maxAttachSize); // 버킷(폴더)내에서 현재
                                                                              // attach 가능한 옵션
                                                                              // MAX

        startActivityForResult(intent, GalleryConstants.GALLERY_DETAIL_RESULT_CODE);
    }

    private void startGalleryPhotoListActivity(ParcelableGalleryDto dto) {
        Intent intent = new Intent(this, GalleryPhotoListActivity.class);
        intent.putExtra(GalleryConstants.KEY_BUCKET_ID, dto.getFolderId());
        intent.putExtra(GalleryConstants.KEY_COLUMN_COUNT, columnCount);
        startActivityForResult(intent, GalleryConstants.GALLERY_DETAIL_RESULT_CODE);
    }

    private void initTitleViews() {
        TextView title = (TextView)findViewById(R.id.common_title_text);
        title.setText(R.string.gallery_all_photos_view);
        ImageView cancelImageView = (ImageView)findViewById(R.id.right_button_image);
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Closing from the title bar discards changes made since the last snapshot before
                // reporting RESULT_CANCELED.
                rollbackGalleryList();
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        ViewUtils.setBackground(cancelImageView, ContextCompat.getDrawable(getApplicationContext(), R.drawable.q_btn_gallery_x_selector));
        findViewById(R.id.right_image_button).setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unused")
    public void onClickAttach(View view) {
        Intent i = new Intent();
        // The JSON is built before the static map is cleared, so the result still carries every
        // pick while the shared state is emptied for the next use.
        String json = new Gson().toJson(GalleryActivity.selectedMediaItemMap);
        i.putExtra(Intent.EXTRA_STREAM, json);
        setResult(RESULT_OK, i);
        finish();
        GalleryActivity.selectedMediaItemMap.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked; only resultCode decides. RESULT_OK (-1) means the folder
        // screen changed picks, so rows and the count are refreshed.
        if (resultCode == RESULT_OK) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            setBottomActionBarVisibility();
        }
        else if (resultCode == REQUEST_CODE_CANCEL) {
            rollbackGalleryList();
            setResult(RESULT_CANCELED);
            finish();
        }
        else if (resultCode == GalleryConstants.GALLERY_COMPLETE_RESULT_CODE) {
            onClickAttach(null);
        }
    }

    private void rollbackGalleryList() {
        // reset replaces galleryList with the snapshot and empties selectedMediaItemMap.
        reset(originalGalleryList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 하단 ActionBar에 버튼을 설정한다. - 1개 이상 선택시 노출 - bucketId와 무관함. 버킷들 총합기준.
     */
    private void setBottomActionBarVisibility() {
        if (isNote || isCountChoice) {
            bottomLayout.setVisibility(View.GONE);
        }
        else {
            // E.g. two picks in one folder and three in another give 5, shown as "5"; 0 hides the
            // bar.
            int selectedCount = getAllTypeSelectedItemCount();
            if (selectedCount > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
                action.setText(selectedCount + "");
            }
            else {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }
}
