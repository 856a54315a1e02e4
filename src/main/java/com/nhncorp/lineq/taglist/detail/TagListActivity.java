/*
 * Hosts the tag list fragments in a single frame. It starts with the left-tab type of the TagList
 * constant, swaps in a new fragment whenever a fragment reports a tab change, and forwards
 * activity results to whichever fragment currently fills the frame.
 */
package com.nhncorp.lineq.taglist.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;

public class TagListActivity extends LineqBaseActivity implements TagListBaseFragment.OnTabChangeListener {

	/**
	 * Static, so it is shared by every instance of this activity. onCreate resets it before
	 * choosing the first fragment.
	 */
	public static TagList tagList = TagList.TAG_NEW_AND_ALL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tag_list_activity);
		
		initTitle();
		initTagListType();
		setFragment(tagList.leftTagListType);
	}

	private void initTagListType() {
		tagList = TagList.TAG_NEW_AND_ALL;
	}

	private void initTitle() {
		TextView titleText = (TextView) findViewById(R.id.common_title_text);
		titleText.setText(R.string.tag_list_all_title);
	}

	@Override
	public void onChanged(TagListBaseFragment.TagListType fragmentType) {
		setFragment(fragmentType);
	}

	private void setFragment(TagListBaseFragment.TagListType fragmentType) {
		// Each switch creates a new fragment. replace removes the previous one, and the fragment
		// is tagged with the type's tagListName.
		Fragment fragment = fragmentType.newInstance();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.tag_list_frame_layout, fragment, fragmentType.tagListName);
		ft.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Fragment fragment = getSupportFragmentManager().findFragmentById(
				R.id.tag_list_frame_layout);

		if (fragment != null) {
			// Forwarding lets the visible fragment handle results, such as those from the tag
			// detail screen, that arrive at this activity.
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	static enum TagList {

		TAG_NEW_AND_ALL(TagListBaseFragment.TagListType.NEW_TAG_LIST, TagListBaseFragment.TagListType.ALL_TAG_LIST);
		
		public final TagListBaseFragment.TagListType leftTagListType;
		public final TagListBaseFragment.TagListType rightTagListType;
		
		public static final int KEY_LEFT_TAB = 1;
		public static final int KEY_RIGHT_TAB = 2;
 
		private TagList(TagListBaseFragment.TagListType leftTab, TagListBaseFragment.TagListType rightTab){
			this.leftTagListType = leftTab;
			this.rightTagListType = rightTab;
		}	
		
		
		/**
		 * tabId 2 (KEY_RIGHT_TAB) returns the right type, ALL_TAG_LIST. Any other id, including 1,
		 * returns the left type, NEW_TAG_LIST.
		 */
		public TagListBaseFragment.TagListType getTagListType(int tabId) {
			return KEY_RIGHT_TAB == tabId ? rightTagListType : leftTagListType;
		}
	}
}
