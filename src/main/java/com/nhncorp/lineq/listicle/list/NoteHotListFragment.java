/*
 * Fixes the list type to HOT and requests the hot note list with the shared paging parameters and
 * listener.
 */
package com.nhncorp.lineq.listicle.list;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.api.NoteApi;

public class NoteHotListFragment extends BaseNoteListFragment {

    public static NoteHotListFragment newInstance() {
        return new NoteHotListFragment();
    }

    @Override
    void setType() {
        type = NoteListActivity.NoteListType.HOT;
    }

    @Override
    protected void requestApi(boolean showProgress) {
        // Progress is shown only for the initial load.
        if (showProgress) {
            showProgress(false, false);
        }

        NoteApi.requestHotNoteList((LineqBaseActivity) getActivity(), getParams(), listener);
    }

}
