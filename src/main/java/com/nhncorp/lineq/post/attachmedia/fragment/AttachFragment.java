/*
 * Backs an attachment picker for a post by keeping two lists: attachItemList holds the items
 * picked in this session, and updateAttachItemList holds attachments that already exist. A
 * subclass such as PhotoFragment sets context and the views when its view is created, adds items
 * through the attach…ItemList helpers, and then builds a new AttachItemAdapter over both lists.
 * Before a new pick, the isOverAttachItemMaxCount checks compare the media type and the combined
 * count with getAttachType() and show an alert when the pick is blocked. Removing an item by
 * position goes through the adapter, and the default layout comes back once the adapter is empty.
 */
package com.nhncorp.lineq.post.attachmedia.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.question.UpdateAttachDto;
import com.nhncorp.lineq.post.attachmedia.AttachItem;
import com.nhncorp.lineq.post.attachmedia.AttachItemAdapter;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public abstract class AttachFragment extends Fragment {
	
	/**
	 * Set by the subclass when its view is created; the alert dialogs and the media-store query
	 * below need it first.
	 */
	protected Context context;
	protected AttachItemAdapter attachItemAdapter;
	/**
	 * addItemList may swap in a new list instance, so read this field through getAttachItemList
	 * instead of keeping an old reference.
	 */
	protected List<AttachItem> attachItemList = new ArrayList<AttachItem>();
	protected HorizontalListView attachItemListView;
	protected LinearLayout defaultAttachLayout;
	/**
	 * Existing attachments of the post being edited; they count toward the same maximum as the new
	 * items.
	 */
	protected List<UpdateAttachDto> updateAttachItemList = new ArrayList<UpdateAttachDto>();
	
	public AttachItemAdapter getAttachItemAdapter() {
		return attachItemAdapter;
	}
	
	
	abstract public AttachType getAttachType();
	
	protected List<AttachItem> attachImageItemList() {
		return attachItemList;
	}
	
	/**
	 * Clears only the new items and refreshes the adapter if one exists; updateAttachItemList
	 * keeps its entries.
	 */
	protected void resetAttachItemList() {
		attachItemList.clear();
		if (attachItemAdapter != null) attachItemAdapter.notifyDataSetChanged();
	}
	
	protected List<AttachItem> attachMovieItemList(long id, String thumbUrl, String fullUrl) {
		AttachItem attachItem = new AttachItem();
		attachItem.setId(id);
		attachItem.setThumbUrl(thumbUrl);
		attachItem.setFullUrl(fullUrl);
		attachItem.setType(AttachType.MOVIE);
		return addItemList(attachItem);
	}
	
	protected List<AttachItem> attachImageItemList(long id, String thumbUrl, String fullUrl, float rotation) {
		AttachItem attachItem = new AttachItem();
		attachItem.setId(id);
		attachItem.setThumbUrl(thumbUrl);
		attachItem.setFullUrl(fullUrl);
		attachItem.setType(AttachType.IMG);
		attachItem.setRotation(rotation);
		return addItemList(attachItem);
	}
	
	protected List<AttachItem> attachImageItemList(long id, String thumbUrl, String fullUrl) {
		AttachItem attachItem = new AttachItem();
		attachItem.setId(id);
		attachItem.setThumbUrl(thumbUrl);
		attachItem.setFullUrl(fullUrl);
		attachItem.setType(AttachType.IMG);
		return addItemList(attachItem); 
	}
	
	protected List<AttachItem> attachStickerItemList(int resourceId, String resourceName) {
		AttachItem attachItem = new AttachItem();
		attachItem.setId(resourceId);
		attachItem.setResourceName(resourceName);
		attachItem.setType(AttachType.STICKER);
		return addItemList(attachItem);
	}

	/**
	 * When Validator.isEmpty reports the list empty, a new list replaces it before the add, so an
	 * adapter built over the old instance does not see this item; the callers create a new
	 * AttachItemAdapter after adding.
	 */
	private List<AttachItem> addItemList(AttachItem attachItem) {
		if (Validator.isEmpty(attachItemList)) {
			attachItemList = new ArrayList<AttachItem>();
		}
		attachItemList.add(attachItem);
		return attachItemList;
	}
	
	public List<AttachItem> getAttachItemList() {
		return attachItemList;
	}
	
	/**
	 * Only shows the default layout again; neither list nor the adapter changes.
	 */
	public void removeAttachItem() {
		if (defaultAttachLayout != null) defaultAttachLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Empties both lists without notifying the adapter.
	 */
	public void clearAttachItemList() {
		if(attachItemList != null) {
			attachItemList.clear();
		}
		if(updateAttachItemList != null) {
			updateAttachItemList.clear();
		}
	}
	
	protected void initUpdateAttachItem(UpdateAttachDto updateAttachDataDto) {
		if(this.updateAttachItemList == null) this.updateAttachItemList = new ArrayList<UpdateAttachDto>();
		
		this.updateAttachItemList.add(updateAttachDataDto);
	}
	
	protected void initUpdateAttachItemList(List<UpdateAttachDto> obsAttachItemList) {
		// A null argument becomes an empty list, so addAll adds nothing.
		if(obsAttachItemList == null) obsAttachItemList = new ArrayList<UpdateAttachDto>(); 
		this.updateAttachItemList.addAll(obsAttachItemList);
	}
	
	public List<UpdateAttachDto> getUpdateAttachItemList() {
		return this.updateAttachItemList;
	}
	
	/**
	 * Counts new plus existing items and blocks once the total has reached the type's maximum, so
	 * it works as a check before one more item is added. For example, with a maximum of 5, three
	 * new and two existing items give 5 >= 5, which shows the type's message and returns true. A
	 * null type never blocks.
	 */
	boolean isOverAttachItemMaxCount() {
		AttachType type = getAttachType();
		boolean isOverMaxCount = false;
		
		if (type != null) {
			int attachItemCount = 0;
			attachItemCount += Validator.isEmpty(getAttachItemList()) ? 0 : getAttachItemList().size();
			attachItemCount += Validator.isEmpty(getUpdateAttachItemList()) ? 0 : getUpdateAttachItemList().size();
			
			if (attachItemCount >= type.getMaxCount()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(getResources().getString(type.getMsgId()));
				builder.setPositiveButton(getResources().getString(R.string.dialog_submit), null);
				builder.show();
				isOverMaxCount = true;
			}
		}
		
		return isOverMaxCount;
	}

	/**
	 * Checks only when the adapter already holds items: if the fragment's type differs from
	 * selectType, the mixed-media alert blocks the pick; otherwise the count check above decides.
	 * With no adapter, or an empty one, it returns false without counting.
	 */
	boolean isOverAttachItemMaxCount(AttachType selectType) {
		if (attachItemAdapter != null && attachItemAdapter.getCount() != 0) {
			AttachType type = getAttachType();
			if ((type != null) && (type != selectType)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(getResources().getString(R.string.writepost_no_multi_attach_media));
				builder.setPositiveButton(getResources().getString(R.string.dialog_submit), null);
				builder.show();
				return true;
			}
			return isOverAttachItemMaxCount();
		}
		return false;
	}

	/**
	 * Returns the first row's DATA value, or null when there is no cursor, no row or no such
	 * column; finally closes the cursor even if the read fails.
	 */
	protected String getFilePathFromContentUri(Uri contentUri) {
	    String filePath = null;
	    String[] filePathColumn = { MediaStore.Images.Media.DATA };
	    Cursor cursor = context.getContentResolver().query(contentUri, filePathColumn, null, null, null);
	    if (cursor != null) {
	        try {
	            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	            if (cursor.moveToFirst() && columnIndex >= 0) {
	                filePath = cursor.getString(columnIndex);
	            }
	        } finally {
	            cursor.close();
	        }
	    }
	    return filePath;
	}

	/**
	 * Does nothing without an adapter; when the last row is removed, the default layout is shown.
	 */
	public void removeAttachItem(Integer position) {
		if (attachItemAdapter != null) {
			attachItemAdapter.remove(position);
			if ((attachItemAdapter.getCount() == 0) && (defaultAttachLayout != null)) {
				defaultAttachLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
}
