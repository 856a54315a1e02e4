/*
 * Shows the text of one note page in a view with linkified contents. newInstance stores the page
 * and a preview flag as arguments, and onCreateView inflates the layout, then setData reads those
 * arguments back to fill the text view.
 */
package com.nhncorp.lineq.listicle.viewer.subview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.note.NotePageDto;
import com.nhncorp.lineq.listicle.viewer.LinkScrollingMovementMethod;
import com.nhncorp.lineq.util.LinkifySpannableUtil;
import com.galredor.android.base.BaseFragment;

public class NoteTextFragment extends BaseFragment {

    private TextView contentsTextView;
    private boolean preView;

    public static NoteTextFragment newInstance(NotePageDto notePageDto, boolean isPreView) {
        NoteTextFragment fragment = new NoteTextFragment();
        Bundle args = new Bundle();
        args.putSerializable("note_page_item", notePageDto);
        args.putBoolean("note_preview", isPreView);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.note_text_layout, container, false);
        contentsTextView = (TextView) view.findViewById(R.id.page_contents_text);
        // setData must follow the lookup because it writes into contentsTextView.
        setData();
        return view;
    }

    private void setData() {
        if (getArguments() != null) {
            NotePageDto notePageDto = (NotePageDto) getArguments().getSerializable(
                    "note_page_item");
            // The preview flag defaults to false when the argument is absent.
            preView = getArguments().getBoolean("note_preview", false);
            setOnlyContentsText(notePageDto.getContents());
        }
    }

    /**
     * The text is set first so LinkifySpannableUtil works on the page's contents; then the view
     * gets a LinkScrollingMovementMethod built with the host activity.
     */
    private void setOnlyContentsText(String str) {
        contentsTextView.setText(str);
        LinkifySpannableUtil linkifySpannableUtil = new LinkifySpannableUtil(getActivity());
        linkifySpannableUtil.setLinkifiedSpannableTextView(contentsTextView);
        contentsTextView.setMovementMethod(new LinkScrollingMovementMethod(getActivity()));
    }

}
