/*
 * Shows a grid of notes recommended for the note passed in the launching intent, and opens a
 * tapped note in NoteViewerActivity. onCreate reads the note, sets up the views, then asks NoteApi
 * for recommendations. The success callback either fills the grid through setAdapter or swaps in
 * the empty view. The refresh button repeats the same request, and noteDto, set once in initData,
 * is the state every request reads its note id from.
 */
package com.nhncorp.lineq.listicle.viewer.subview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.NoteApi;
import com.nhncorp.lineq.api.dto.note.NoteDto;
import com.nhncorp.lineq.api.dto.note.NoteRecommendListDto;
import com.nhncorp.lineq.listicle.viewer.NoteViewerActivity;
import com.nhncorp.lineq.util.Validator;
import com.galredor.android.base.BaseFragment;

import java.util.List;

public class NoteRecommendActivity extends LineqBaseActivity {

    private GridView gridView;
    private NoteRecommendAdapter adapter;
    private NoteDto noteDto;

    /**
     * Puts the note under the same "note_viewer_item" key that initData reads, but as fragment
     * arguments on a new NoteEndFragment rather than as an intent extra.
     */
    public static BaseFragment newInstance(NoteDto noteDto) {
        BaseFragment fragment = new NoteEndFragment();
        Bundle args = new Bundle();
        args.putSerializable("note_viewer_item", noteDto);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.note_recommend_layout);
        // initData must run before the request because requestRecommendNoteList reads noteDto, and
        // initView must run before it so gridView exists when a response arrives.
        initData();
        initView();

        requestRecommendNoteList();
    }

    private void initData() {
        if (getIntent() != null && getIntent().hasExtra("note_viewer_item")) {
            noteDto = (NoteDto) getIntent().getSerializableExtra("note_viewer_item");
        } else {
            // finish() does not stop onCreate, so initView and requestRecommendNoteList still run
            // afterwards; noteDto stays null and the request is skipped by its null check.
            finish();
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.note_title_text)).setText(R.string.note_recommend);

        ImageView leftImage = (ImageView) findViewById(R.id.note_outlook_btn);
        // The left button is reused as a refresh button that sends the recommendation request
        // again.
        leftImage.setImageResource(R.drawable.q_btn_refresh_q);
        leftImage.setOnClickListener(onClickListener);

        findViewById(R.id.note_home_btn).setVisibility(View.GONE);
        findViewById(R.id.note_close_btn).setOnClickListener(onClickListener);

        gridView = (GridView) findViewById(R.id.note_recommend_grid);
        gridView.setOnItemClickListener(onItemClickListener);
    }

    private void requestRecommendNoteList() {
        // With no note from initData nothing is requested, and neither the grid nor the empty view
        // is changed.
        if (noteDto != null) {
            NoteApi.requestRecommendNoteList(this, noteDto.getNoteId(), new LineqCommonHttpListener(
                    this) {
                @Override
                public void onSuccessOfStatusCode(Object resultDto) {
                    super.onSuccessOfStatusCode(resultDto);

                    // An invalid result and an empty list both end at the empty view, so the grid
                    // is shown only with at least one note.
                    if (ApiResultValidator.isInValid(resultDto, NoteRecommendListDto.class)) {
                        showEmptyView();
                    } else {
                        List<NoteDto> noteDtoList = ((NoteRecommendListDto) resultDto)
                                .getReturnValue();
                        if (Validator.isEmpty(noteDtoList)) {
                            showEmptyView();
                        } else {
                            setAdapter(noteDtoList);
                        }
                    }
                }

                @Override
                public void onErrorWithMessage(int statusCode, String message) {
                    super.onErrorWithMessage(statusCode, message);
                    // isStatusMessageError is called only when isInvalidUserCheck returns false;
                    // an error never switches to the empty view.
                    if (!isInvalidUserCheck(statusCode, message)) {
                        isStatusMessageError(statusCode, message);
                    }
                }

            });
        }
    }

    private void setAdapter(List<NoteDto> noteDtoList) {
        gridView.setVisibility(View.VISIBLE);
        findViewById(R.id.note_recommend_empty_view).setVisibility(View.GONE);
        // On a refresh the existing adapter is reused with the new list and notified; on the first
        // result a new adapter is created and attached.
        if (gridView.getAdapter() != null && adapter != null) {
            adapter.setItems(noteDtoList);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new NoteRecommendAdapter(this, noteDtoList);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Swaps the grid for the empty view. setAdapter shows the grid and hides the empty view again.
     */
    private void showEmptyView() {
        gridView.setVisibility(View.GONE);
        findViewById(R.id.note_recommend_empty_view).setVisibility(View.VISIBLE);
    }

    private void startNoteActivity(int noteId) {
        Intent intent = new Intent(NoteRecommendActivity.this, NoteViewerActivity.class);
        intent.putExtra("note_id", noteId);
        startActivity(intent);
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.note_outlook_btn:
                requestRecommendNoteList();
                break;
            case R.id.note_close_btn:
                finish();
                break;
            default:
                break;
            }
        }
    };

    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The note is taken from the grid's adapter at the tapped position, so it matches the
            // list last passed to setAdapter.
            NoteDto dto = (NoteDto) adapterView.getAdapter().getItem(position);
            startNoteActivity(dto.getNoteId());
        }
    };
}
