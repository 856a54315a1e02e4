/*
 * Fixes the list type to RECENT and requests the recent note list with the shared paging
 * parameters and listener.
 */
package com.nhncorp.lineq.listicle.list;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.api.NoteApi;

public class NoteRecentListFragment extends BaseNoteListFragment {

    public static NoteRecentListFragment newInstance() {
        return new NoteRecentListFragment();
    }

    @Override
    void setType() {
        type = NoteListActivity.NoteListType.RECENT;
    }

    @Override
    protected void requestApi(boolean showProgress) {
        // Progress is shown only for the initial load; refresh and paging pass false.
        if (showProgress) {
            showProgress(false, false);
        }

        NoteApi.requestRecentNoteList((LineqBaseActivity) getActivity(), getParams(), listener);
    }
}
