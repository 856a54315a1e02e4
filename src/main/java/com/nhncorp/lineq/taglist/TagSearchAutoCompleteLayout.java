package com.nhncorp.lineq.taglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;

/**
 * Tag search box of the tag list screens: an auto-complete field suggesting tags, a suggestion
 * opens the tag's detail screen. A tap on the box opens the keypad.
 */
public class TagSearchAutoCompleteLayout extends FrameLayout {

	private final TagSearchAutoCompleteView autoCompleteView;

	public TagSearchAutoCompleteLayout(Context context) {
		this(context, null);
	}

	public TagSearchAutoCompleteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.tag_search_auto_complete_layout, this);
		autoCompleteView = (TagSearchAutoCompleteView) findViewById(R.id.search_edit_text);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				autoCompleteView.requestFocus();
				autoCompleteView.showKeyPad();
			}
		});
	}

	/**
	 * Must be called before the first search; the searches run for this activity.
	 */
	public void setActivity(LineqBaseActivity activity) {
		autoCompleteView.setActivityRef(activity);
	}
}
