/*
 * Supplies the fragments of a note pager: position 0 is the cover, the positions after it are the
 * note's pages, and the last position is an end fragment, except in preview mode. Fragments made
 * by getItem are recorded in mPageReferenceMap until destroyItem removes them, so callers can
 * reach live fragments by position. getItemPosition returns POSITION_NONE, so after setItem or
 * setPreView a notifyDataSetChanged call rebuilds every fragment from the new state.
 */
package com.nhncorp.lineq.listicle.viewer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.nhncorp.lineq.api.dto.note.NoteDto;
import com.nhncorp.lineq.api.dto.note.NotePageDto;
import com.nhncorp.lineq.listicle.NoteConstants.NoteType;
import com.nhncorp.lineq.listicle.viewer.subview.NoteCoverFragment;
import com.nhncorp.lineq.listicle.viewer.subview.NoteEndFragment;
import com.nhncorp.lineq.listicle.viewer.subview.NotePageFragment;
import com.galredor.android.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotePagerAdapter extends FragmentStatePagerAdapter {
    private static final int COVER_POSITION = 0;

    private FragmentManager fm;
    private NoteDto note;
    private ArrayList<NoteDto> relatedNoteList;
    private boolean preView;
    /**
     * Holds only the fragments created by getItem that have not yet been destroyed; it is keyed by
     * position.
     */
    private Map<Integer, BaseFragment> mPageReferenceMap;

    public NotePagerAdapter(FragmentManager fm, NoteDto note, ArrayList<NoteDto> relatedNoteList) {
        super(fm);
        this.fm = fm;
        this.note = note;
        this.relatedNoteList = relatedNoteList;
        mPageReferenceMap = new HashMap<>();
    }

    public void setPreView(boolean preView) {
        this.preView = preView;
    }

    public void setItem(NoteDto item) {
        note = item;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        if (isCoverItem(position)) {
            fragment = NoteCoverFragment.newInstance(note, preView);
        } else if (isEndItem(position)) {
            fragment = NoteEndFragment.newInstance(note);
        } else {
            // Page positions start at 1 because position 0 is the cover.
            NotePageDto notePageDto = note.getNotePageList().get(position - 1);
            fragment = NotePageFragment.newInstance(notePageDto, preView);
        }
        mPageReferenceMap.put(position, fragment);
        return fragment;
    }

    public BaseFragment getFragment(int position) {
        return mPageReferenceMap.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        mPageReferenceMap.remove(position);
    }

    public Fragment findFragmentByPosition(ViewPager viewPager, int position) {
        // Returns the fragment created by getItem for this position while it is alive, else null.
        return mPageReferenceMap.get(position);
    }

    private static String makeFragmentName(int viewPagerId, int index) {
        return "android:switcher:" + viewPagerId + ":" + index;
    }

    @Override
    public int getCount() {
        int pageCount = note.getNotePageList() == null ? 0 : note.getNotePageList().size();
        // Example: for 3 pages, the count is 5 normally (cover, pages 1 to 3, end at 4) and 4 in
        // preview (no end page).
        int relatedFragmentCount = preView ? 1 : 2;
        return pageCount + relatedFragmentCount;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public NotePageDto getPageItem(int position) {
        return isCoverItem(position)
                || isEndItem(position) ? null : note.getNotePageList().get(position - 1);

    }

    /**
     * Equals the page count, since it removes the same one or two extra positions that getCount
     * adds.
     */
    public int getContentsCount() {
        int offSet = preView ? 1 : 2;
        return getCount() - offSet;
    }

    public NoteType getNoteType(int position) {
        return isCoverItem(position) ? NoteType.COVER : isEndItem(position) ? NoteType.END : NoteType.PAGE;
    }

    private boolean isCoverItem(int position) {
        return position == COVER_POSITION;
    }

    private boolean isEndItem(int position) {
        // In preview, no position is the end item; otherwise, the last position is. With a null
        // page list outside preview, the count is 2 and position 1 is the end item.
        return preView ? false : position >= getCount() - 1;
    }

    private boolean isPageItem(int position) {
        return !(isCoverItem(position) || isEndItem(position));
    }
}
