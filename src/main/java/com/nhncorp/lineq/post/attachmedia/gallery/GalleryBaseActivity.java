/*
 * Holds gallery state shared by the gallery screens and the helpers that read it. galleryList and
 * selectedMediaItemMap are static, so each instance of this class and its subclasses sees the same
 * folders and picks, and one screen's changes are visible in the next. The helpers count, collect
 * and copy selections across all folders. The reset methods clear or replace that state.
 */
package com.nhncorp.lineq.post.attachmedia.gallery;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.util.Validator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GalleryBaseActivity extends LineqBaseActivity {

    protected static final int DEFAULT_COLUMN_COUNT = 3;

    /**
     * Orders rows by date added, newest first.
     */
    protected static final String SORT_ORDER = "date_added DESC";

    /**
     * Result code a child screen returns to make its parent cancel as well.
     */
    protected static final int REQUEST_CODE_CANCEL = 11;

    /**
     * Images already attached elsewhere; added to the current picks by getAllImageItemCount.
     */
    protected static int updateImageCount = 0;

    protected static List<ParcelableGalleryDto> galleryList = new ArrayList<ParcelableGalleryDto>(); // GalleryActivity,
                                                                                                     // GalleryFolderListAdapter
                                                                                                     // expose

    protected static LinkedHashMap<Long, ParcelableMediaItemDto> selectedMediaItemMap =
        new LinkedHashMap<Long, ParcelableMediaItemDto>();

    /**
     * bucketId로 {@link ParcelableGalleryDto}를 리턴한다.
     */
    protected ParcelableGalleryDto getParcelableGalleryDto(long bucketId) {
        // A bucketId of 0 or an empty list yields null; the first folder whose id matches wins.
        if (bucketId != 0 && !Validator.isEmpty(galleryList)) {
            for (ParcelableGalleryDto dto : galleryList) {
                if (dto.getFolderId() == bucketId) {
                    return dto;
                }
            }
        }
        return null;
    }

    /**
     * 한가지 타입만 MC가 가능함.
     * 
     * @param exceptType
     * @return exceptType 이외의 Gallery에 선택된 아이템이 없으면 true, 다른 Gallery의 아이템이 선택되었으면 false
     */
    protected boolean isSelectableGallery(AttachType exceptType) {
        boolean isSelectable = true;
        if (!Validator.isEmpty(galleryList)) {
            for (ParcelableGalleryDto galleryDto : galleryList) {
                // Folders of exceptType are skipped; any other folder holding at least one pick
                // makes the result false.
                if (galleryDto.getType() == exceptType) continue;
                if (Validator.isNotEmpty(galleryDto.getSelectedMediaItemList()) && galleryDto.getSelectedMediaItemList().size() > 0) {
                    isSelectable = false;
                    break;
                }
            }
        }
        return isSelectable;
    }

    /**
     * @return 모든 버킷에서 선택된 아이템의 개수를 return한다. 설정된 updateImageCount 값을 별도 고려해야 함.
     */
    protected int getAllTypeSelectedItemCount() {
        int allTypeSelectedItemCount = 0;
        for (ParcelableGalleryDto galleryDto : galleryList) {
            if (Validator.isNotEmpty(galleryDto.getSelectedMediaItemList())) {
                allTypeSelectedItemCount += galleryDto.getSelectedMediaItemList().size();
            }
        }
        return allTypeSelectedItemCount;
    }

    protected int getAllImageItemCount() {
        // E.g. 3 picks here plus 2 images already attached gives 5.
        return (getAllTypeSelectedItemCount() + updateImageCount);
    }

    /**
     * @return 모든 버킷에서 선택된 아이템의 리스트
     */
    protected ArrayList<ParcelableMediaItemDto> getAllTypeSelectedItemList() {
        ArrayList<ParcelableMediaItemDto> allTypeSelectedItemList = new ArrayList<ParcelableMediaItemDto>();
        for (ParcelableGalleryDto galleryDto : galleryList) {
            if (Validator.isNotEmpty(galleryDto.getSelectedMediaItemList())) {
                allTypeSelectedItemList.addAll(galleryDto.getSelectedMediaItemList());
            }
        }
        return allTypeSelectedItemList;
    }

    protected List<ParcelableGalleryDto> getCopyGalleryList() {
        List<ParcelableGalleryDto> originalGalleryList = new ArrayList<ParcelableGalleryDto>(galleryList.size());
        for (ParcelableGalleryDto oldDto : galleryList) {
            try {
                // A folder whose clone throws is logged and left out, so the copy can be shorter
                // than galleryList.
                originalGalleryList.add((ParcelableGalleryDto)oldDto.clone());
            }
            catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return originalGalleryList;
    }

    protected ParcelableGalleryDto getCopyGalleryDto(ParcelableGalleryDto originalGalleryDto) {
        ParcelableGalleryDto copy = null;
        try {
            // Returns null when the clone throws.
            copy = (ParcelableGalleryDto)originalGalleryDto.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    /**
     * 모듈 초기화, selectedMediaItemMap 초기화
     */
    public static void reset() {
        // Static form clears both shared structures, with no snapshot to restore.
        if (Validator.isNotEmpty(galleryList)) {
            galleryList.clear();
        }

        if (Validator.isNotEmpty(selectedMediaItemMap)) {
            selectedMediaItemMap.clear();
        }
    }

    /**
     * Unlike the static form, refills galleryList from the given list; selectedMediaItemMap is
     * always emptied. A null or empty list leaves no folders.
     */
    protected void reset(List<ParcelableGalleryDto> newGalleryList) {
        galleryList.clear();
        if (Validator.isNotEmpty(selectedMediaItemMap)) {
            selectedMediaItemMap.clear();
        }
        if (Validator.isNotEmpty(newGalleryList)) {
            galleryList.addAll(newGalleryList);
        }
    }
}
