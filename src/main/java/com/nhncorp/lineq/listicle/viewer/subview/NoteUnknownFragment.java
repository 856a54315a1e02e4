/*
 * Shows a note page of a type with no dedicated view: its text with links, plus a source line when
 * the page's attachment carries one. newInstance packs the page under "note_page_item" together
 * with a preview flag, and onCreateView finds the views before setData fills them from those
 * arguments. The internal attachment takes precedence over the external one when choosing which
 * source to show.
 */
package com.nhncorp.lineq.listicle.viewer.subview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.note.NotePageDto;
import com.nhncorp.lineq.listicle.viewer.LinkScrollingMovementMethod;
import com.nhncorp.lineq.util.LinkifySpannableUtil;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.BaseFragment;

public class NoteUnknownFragment extends BaseFragment {

    /**
     * Set from the arguments in setData.
     */
    private NotePageDto notePageDto;

    private TextView contentsTextView;
    private TextView sourceText;
    private View sourceLayout;

    public static NoteUnknownFragment newInstance(NotePageDto notePageDto, boolean isPreView) {
        NoteUnknownFragment fragment = new NoteUnknownFragment();
        Bundle args = new Bundle();
        args.putSerializable("note_page_item", notePageDto);
        args.putBoolean("note_preview", isPreView);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.note_unknown_layout, container, false);
        contentsTextView = (TextView) layout.findViewById(R.id.page_contents_text);
        sourceLayout = layout.findViewById(R.id.page_image_source_layout);
        sourceText = (TextView) layout.findViewById(R.id.page_image_source);
        // setData runs after all three views are looked up because it writes to each of them.
        setData();
        return layout;
    }

    private void setData() {
        if (getArguments() != null) {
            notePageDto = (NotePageDto) getArguments().getSerializable("note_page_item");

            contentsTextView.setText(notePageDto.getContents());
            LinkifySpannableUtil linkifySpannableUtil = new LinkifySpannableUtil(getActivity());
            linkifySpannableUtil.setLinkifiedSpannableTextView(contentsTextView);
            contentsTextView.setMovementMethod(new LinkScrollingMovementMethod(getActivity()));

            // Only one source is shown: the external attachment's source is used only when there
            // is no internal attachment, and with neither the source row keeps its layout-file
            // visibility.
            if (Validator.isNotEmpty(notePageDto.getAttachData())) {
                setSourceText(notePageDto.getAttachData().getSource());
            } else if (Validator.isNotEmpty(notePageDto.getAttachExternalData())) {
                setSourceText(notePageDto.getAttachExternalData().getSource());
            }
        }
    }

    private void setSourceText(String source) {
        // An empty source hides the whole source row instead of showing a blank label.
        if (Validator.isNotEmpty(source)) {
            sourceLayout.setVisibility(View.VISIBLE);
            sourceText.setText(source);
            LinkifySpannableUtil linkifySpannableUtil = new LinkifySpannableUtil(getActivity());
            linkifySpannableUtil.setLinkifiedSpannableTextView(sourceText);
        } else {
            sourceLayout.setVisibility(View.GONE);
        }
    }

    private void startWebViewerActivity() {
        String url = notePageDto.getAttachData().getUrl();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            NeloLog.error(NoteUnknownFragment.class.getSimpleName(),
                    String.format("message : %s, url : %s", e.getMessage(), url));
        }
    }

}
