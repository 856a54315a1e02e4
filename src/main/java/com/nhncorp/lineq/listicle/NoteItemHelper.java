/*
 * Holds the editable list of note pages and keeps it ordered with covers first and added pages
 * last. addList and addItem re-sort after appending, while removeItem and syncItem change the list
 * in place without sorting.
 */
package com.nhncorp.lineq.listicle;

import com.nhncorp.lineq.api.dto.note.NotePageDto;
import com.nhncorp.lineq.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.UUID;

public class NoteItemHelper {

    private ArrayList<NotePageDto> itemList = new ArrayList<NotePageDto>();

    private Comparator<NotePageDto> CoverComparator = new Comparator<NotePageDto>() {
        @Override
        public int compare(NotePageDto o1, NotePageDto o2) {
            return o1.isCover() == o2.isCover() ? 0 :
                    o1.isCover() ? -1 : 1;
        }
    };

    private Comparator<NotePageDto> AddComparator = new Comparator<NotePageDto>() {
        @Override
        public int compare(NotePageDto o1, NotePageDto o2) {
            return o1.isAdded() ? 1 :
                    o2.isAdded() ? -1 : 0;
        }
    };

    public void addList(ArrayList<NotePageDto> pages) {
        itemList.addAll(pages);
        sortItems();
    }

    public ArrayList<NotePageDto> getItemList() {
        return itemList;
    }

    public void addItem(NotePageDto item) {
        item.setEditId(getItemId());
        itemList.add(item);
        sortItems();
    }

    public void removeItem(int deletePos) {
        getItemList().remove(deletePos);
    }

    /**
     * A stored page with a positive pageId is matched by pageId, otherwise by its non-blank
     * editId, and every match is replaced, not just the first.
     */
    public void syncItem(NotePageDto syncItem) {

        for (int i = 0; i < getItemList().size(); i++) {
            if (getItemList().get(i).getPageId() > 0) {
                if (getItemList().get(i).getPageId() == syncItem.getPageId()) {
                    getItemList().set(i, syncItem);
                }

            } else if (!StringUtils.isBlank(getItemList().get(i).getEditId())) {
                if (getItemList().get(i).getEditId().equals(syncItem.getEditId())) {
                    getItemList().set(i, syncItem);
                }
            }
        }


    }

    /**
     * Relies on Collections.sort being stable: the second pass moves added pages to the end and
     * keeps the cover-first order among the rest. Pages A (added), C (cover), B become C, A, B and
     * then C, B, A.
     */
    public void sortItems() {
        Collections.sort(itemList, CoverComparator);
        Collections.sort(itemList, AddComparator);
    }

    public String getItemId() {
        return UUID.randomUUID().toString();
    }
}
