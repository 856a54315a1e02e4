/*
 * Keeps an ordered list of section entries for a list view with pinned section headers. Subclasses
 * register entries through addToSectionItem, and the lookups translate between section indexes and
 * list positions by reading those entries.
 */
package com.nhncorp.lineq.message;

import android.widget.BaseAdapter;

import com.nhncorp.lineq.view.listview.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePinnedAdapter extends BaseAdapter implements PullToRefreshView.PinnedSectionListAdapter {
	private List<SectionItem> sections = new ArrayList<SectionItem>();

	protected BasePinnedAdapter() {
		super();
	}

	public Object[] getSections() {
		return sections.toArray();
	}

	public int getPositionForSection(int section) {
		// Section indexes past the last registered entry give -1.
		return (section >= getSectionItems().size()) ? -1 : sections.get(section).listPosition;
	}

	/**
	 * getItem must return a SectionItem here, or the cast fails.
	 */
	public int getSectionForPosition(int position) {
		// positions past the end map to the last item
		return ((SectionItem) getItem(position >= getCount() ? getCount() - 1 : position)).sectionPosition;
	}

	protected void addToSectionItem(SectionItem item) {
		sections.add(item);
	}

	protected List<SectionItem> getSectionItems() {
		return sections;
	}

	public boolean isItemViewTypePinned(int viewType) {
		return viewType == SectionItem.SECTION;
	}

	/**
	 * With sections starting at positions 0 and 5, passing 0 returns 5. If no section starts
	 * exactly at listPosition, or it is the last section, the result is -1.
	 */
	public int getPositionForNextSection(int listPosition) {
		for (SectionItem si : sections) {
			if (si.listPosition == listPosition) {
				return getPositionForSection(si.sectionPosition + 1);
			}
		}
		return -1;
	}

	/**
	 * Only entries of type SECTION count as pinned headers.
	 */
	protected class SectionItem {
		public static final int ITEM = 0;
		public static final int SECTION = 1;

		public int type;
		public Object item;
		public int listPosition;
		public int sectionPosition;

	}
}
