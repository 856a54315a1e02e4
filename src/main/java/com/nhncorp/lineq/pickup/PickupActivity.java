/*
 * Hosts two pickup tabs, contents and recommended users, in one frame layout. onCreate picks the
 * starting tab from the intent, builds the tab views, then calls setTabSelectedState, which marks
 * the tab, creates its fragment once and hands it to setFragment. setFragment hides the other
 * tab's fragment, adds or reshows the fragment tagged with the current type name, and records it
 * as currentFragment. The title bar, a repeat tab tap and onActivityResult all act on
 * currentFragment.
 */
package com.nhncorp.lineq.pickup;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.common.ui.BaseListFragment;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.util.LineQLog;

public class PickupActivity extends LineqBaseActivity implements OnPickupTabVisibilityListener {
	private View contentsTab;
	private View userTab;
	private TextView contentsTabText;
	private TextView userTabText;
	private BaseListFragment contentsFragment;
	private BaseListFragment userFragment;
	private BaseListFragment currentFragment;
	/**
	 * Read only when the user fragment is first created, so changing it through
	 * onPickupUserTabShow after that has no effect on the fragment already built.
	 */
	private boolean showPickupUserTab = true;
	private PickupType pickupType = PickupType.PICKUP_CONTENTS;
	private final View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.pickup_contents_tab_btn:
					onTabChanged(PickupType.PICKUP_CONTENTS);
					break;

				case R.id.pickup_recommend_user_btn:
					onTabChanged(PickupType.PICKUP_RECOMMEND_USER);
					break;

				default: {
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pickup_activity);

		// Order matters: initDatas fixes pickupType and initViews binds the tab views, and
		// setTabSelectedState needs both.
		initDatas();
		initViews();
		initTitle();

		setTabSelectedState(pickupType);
	}

	private void initDatas() {

		if (getIntent() != null) {
			pickupType = (PickupType)getIntent().getSerializableExtra(PickupConstants.EXTRA_PICKUP_TYPE);
			// A URI path, when present, overrides the serialized extra.
			Uri intentData = getIntent().getData();

			if (intentData != null && intentData.getPath() != null) {
				LineQLog.d("devlog", intentData.getPath());
				// getPickupType falls back to contents for an unknown path, so the null check
				// below only catches a missing extra with no path.
				pickupType = PickupType.getPickupType(intentData.getPath());
			}
			if (pickupType == null) {
				pickupType = PickupType.PICKUP_CONTENTS;
			}
		}
	}

	private void initTitle() {
		((TextView)findViewById(R.id.common_title_text)).setText(R.string.pickup_title);
		findViewById(R.id.title_top).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (currentFragment != null) {
					currentFragment.onScrollToTop();
				}
			}
		});
	}

	private void initViews() {
		contentsTab = findViewById(R.id.pickup_contents_tab_btn);
		userTab = findViewById(R.id.pickup_recommend_user_btn);
		contentsTabText = (TextView)findViewById(R.id.pickup_contents_tab_text);
		userTabText = (TextView)findViewById(R.id.pickup_user_tab_text);

		contentsTab.setOnClickListener(onClickListener);
		userTab.setOnClickListener(onClickListener);
	}

	private void onTabChanged(PickupType newPickupType) {

		// Tapping the tab that is already selected scrolls its list to the top instead of
		// switching.
		if (this.pickupType == newPickupType) {

			if (currentFragment != null) {
				currentFragment.onScrollToTop();
			}
		} else {
			// The field must change before setTabSelectedState, because setFragment looks
			// fragments up by this field and not by its argument.
			this.pickupType = newPickupType;
			setTabSelectedState(newPickupType);
		}
	}

	private void setTabSelectedState(final PickupType pickupType) {
		// Both tabs are cleared first so that exactly one ends up selected.
		contentsTab.setSelected(false);
		userTab.setSelected(false);

		switch (pickupType) {
			case PICKUP_RECOMMEND_USER: {
				userTab.setSelected(true);

				if (userFragment == null) {
					userFragment = PickupUserFragment.newInstance(showPickupUserTab);
				}
				setFragment(userFragment);

				// Screen and click statistics are sent only when the user tab is selected.
				ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_PICKUP_USER);
				NClickManager.requestNClick(ClickType.CCKEY_PKU_USER);
			}
			break;

			case PICKUP_CONTENTS:
			default: {
				contentsTab.setSelected(true);

				if (contentsFragment == null) {
					contentsFragment = PickupContentsFragment.newInstance();
				}
				setFragment(contentsFragment);
			}
		}
		// Both labels are re-evaluated, so the selected tab is bold and the other is plain.
		setTabTypefaceBold(contentsTabText);
		setTabTypefaceBold(userTabText);
	}

	private void setTabTypefaceBold(TextView textView) {
		textView.setTypeface(textView.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
	}

	public void setFragment(BaseListFragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		// The tag is the current type's name, for example "PICKUP_RECOMMEND_USER", which lets an
		// existing fragment be found again.
		Fragment addedFragment = fm.findFragmentByTag(pickupType.name());
		FragmentTransaction ft = fm.beginTransaction();

		if (currentFragment != null) {
			ft.hide(currentFragment);
		}

		// Also hides fragments that the FragmentManager restored on its own, which currentFragment
		// does not point to.
		for (PickupType type : PickupType.values()) {
			Fragment restored = fm.findFragmentByTag(type.name());

			if (type != pickupType && restored != null) {
				ft.hide(restored);
			}
		}

		if (addedFragment == null) {
			ft.add(R.id.pickup_frame_layout, fragment, pickupType.name());
		} else {
			// When a fragment with this tag already exists, the passed instance is dropped and the
			// existing one is shown and used instead.
			fragment = (BaseListFragment)addedFragment;
			ft.show(fragment);
		}
		currentFragment = fragment;
		ft.commit();
	}

	@Override
	public void onPickupUserTabShow(boolean showPickupUserTab, boolean showPickupAnswerTab) {
		this.showPickupUserTab = showPickupUserTab;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (currentFragment != null) {
			// Results are forwarded only to the fragment currently shown.
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Each type carries the URI path that selects it from a deep link.
	 */
	public enum PickupType {
		PICKUP_CONTENTS("/contents"), PICKUP_RECOMMEND_USER("/user");

		private String path;

		private PickupType(String path) {
			this.path = path;
		}

		public static PickupType getPickupType(String path) {

			for (PickupType type : values()) {

				// Exact match only: "/user" gives PICKUP_RECOMMEND_USER, while "/users" or a null
				// path falls through to PICKUP_CONTENTS.
				if (type.path.equals(path)) {
					return type;
				}
			}
			return PickupType.PICKUP_CONTENTS;
		}
	}
}
