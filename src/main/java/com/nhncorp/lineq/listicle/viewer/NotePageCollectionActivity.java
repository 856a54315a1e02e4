/*
 * Shows every page of a note in a grid, reading the note from the "note_viewer_item" extra.
 * Tapping a page returns its grid position as "note_page_position" with RESULT_OK and closes the
 * screen. The close button finishes without setting a result. The outlook button opens the note's
 * share URL in a browser when the note is open. Every finish plays the slide-down exit animation.
 */
package com.nhncorp.lineq.listicle.viewer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.note.NoteDto;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.StringUtils;

public class NotePageCollectionActivity extends LineqBaseActivity{

  private GridView gridView;
  private NoteDto noteDto;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.note_page_collection_layout);
    initViews();
    setData();
  }

  @Override
  public void finish() {
    super.finish();
    // Called after super.finish, so every way of closing, including a page tap, uses these
    // transition animations.
    overridePendingTransition(R.anim.enter_up, R.anim.exit_down);
  }

  private void initViews(){
    ((TextView)findViewById(R.id.note_title_text)).setText(R.string.note_collection_view);
    findViewById(R.id.note_home_btn).setVisibility(View.GONE);
    findViewById(R.id.note_outlook_btn).setOnClickListener(onClickListener);
    findViewById(R.id.note_close_btn).setOnClickListener(onClickListener);
    gridView = (GridView)findViewById(R.id.lsticle_page_collection_gridview);
    gridView.setOnItemClickListener(onItemClickListener);
  }

  private void setData(){
    // The adapter is set only when an intent exists; a missing extra passes a null noteDto to the
    // adapter.
    if(getIntent() != null){
      noteDto = (NoteDto)getIntent().getSerializableExtra("note_viewer_item");
      gridView.setAdapter(new NotePageCollectionAdapter(this, noteDto));
    }
  }

  private void startWebBrowser(){
    // Nothing happens without a share URL; a note whose open flag is false shows a toast instead
    // of opening the browser.
    if(noteDto != null && !StringUtils.isEmpty(noteDto.getShareUrl())){
      if(!BooleanEnum.getBooleanValue(noteDto.getOpenYn())){
        Toast.makeText(NotePageCollectionActivity.this, R.string.dialog_note_open_no_message, Toast.LENGTH_SHORT).show();
      }else{
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(noteDto.getShareUrl().toString()));
          try {
            startActivity(intent);
          } catch (ActivityNotFoundException e) {
            e.printStackTrace();
          }
      }
    }
  }

  private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Intent data = new Intent();
      // The position is the grid index of the tapped page, and the caller reads it from the result
      // intent.
      data.putExtra("note_page_position", position);
      setResult(RESULT_OK, data);
      finish();

    }
  };

  private final View.OnClickListener onClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.note_close_btn:
          finish();
          break;

        case R.id.note_outlook_btn:
          startWebBrowser();
          break;

        default:
          break;
      }
    }
  };
}
