/*
 * Text field that shows its adapter's suggestions in a ListPopupWindow anchored to itself. Each
 * text edit runs the adapter's filter once the text reaches the threshold. When the filter
 * completes, or the adapter reports a data change, updateDropDown decides whether to show or
 * dismiss the popup. A tap on a suggestion goes to the caller's listener and then closes the
 * popup. showDimmedView lays a translucent full-size view over the activity content; tapping it
 * closes the popup and the keypad and removes that view again.
 */
package com.nhncorp.lineq.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import com.galredor.android.base.util.ActivityUtils;
import com.nhncorp.lineq.R;

/**
 * Text field with a drop-down list of suggestions from its adapter. Typing at least
 * completionThreshold characters filters the adapter; the list shows while the adapter has rows.
 * It can also dim the screen under it while the user types; a tap on the dimmed area closes the
 * suggestions and the keypad. With forceIgnoreOutsideTouch the screen is not dimmed and stays
 * usable while searching.
 */
public class AutoCompleteTextView extends EditText {

	/**
	 * Black with an alpha of 0x99 (153 of 255, about 60% opaque), so the content under the overlay
	 * stays faintly visible.
	 */
	private static final int DIM_COLOR = Color.argb(0x99, 0, 0, 0);

	private final ListPopupWindow popup;
	private ListAdapter adapter;
	private Filter filter;
	private AdapterView.OnItemClickListener onItemClickListener;
	private int threshold;
	private boolean forceIgnoreOutsideTouch;
	private View dimmedView;

	/**
	 * Registered only on the current adapter; setAdapter moves it, so an adapter that was replaced
	 * no longer drives the popup.
	 */
	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			updateDropDown();
		}
	};

	public AutoCompleteTextView(Context context) {
		this(context, null);
	}

	public AutoCompleteTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public AutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoCompleteTextView, defStyle, 0);
		// Clamped to at least 1, so an attribute of 0 or -3 becomes 1 and an empty field never
		// starts filtering.
		threshold = Math.max(1, a.getInt(R.styleable.AutoCompleteTextView_completionThreshold, 1));
		popup = new ListPopupWindow(context);
		popup.setVerticalOffset(a.getDimensionPixelOffset(R.styleable.AutoCompleteTextView_dropDownVerticalOffset, 0));
		popup.setHorizontalOffset(a.getDimensionPixelOffset(R.styleable.AutoCompleteTextView_dropDownHorizontalOffset, 0));
		a.recycle();

		// The popup is positioned from this field, and INPUT_METHOD_NEEDED keeps the keypad usable
		// while the list is open.
		popup.setAnchorView(this);
		popup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
		popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The caller's listener runs first; the popup closes whether or not a listener is
				// set.
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(parent, view, position, id);
				}
				dismissDropDown();
			}
		});
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Filtering is asynchronous, so onFilterComplete calls updateDropDown, which
				// checks the text length and focus again in case they changed meanwhile. With a
				// threshold of 2, the text "a" goes to the else branch and closes the list.
				if (filter != null && s.length() >= threshold) {
					filter.filter(s, new Filter.FilterListener() {
						@Override
						public void onFilterComplete(int count) {
							updateDropDown();
						}
					});
				} else {
					dismissDropDown();
				}
			}
		});
	}

	/**
	 * The type bound makes the adapter both a list and Filterable, so getFilter can be read from
	 * it. The old adapter's observer is removed before the switch, and a null adapter clears the
	 * filter, so typing then only dismisses the popup.
	 */
	public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		filter = adapter == null ? null : adapter.getFilter();
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		popup.setAdapter(adapter);
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void dismissDropDown() {
		popup.dismiss();
	}

	/** Shows the suggestions while the text reaches the threshold, the adapter has rows and this field is on screen with focus. */
	private void updateDropDown() {
		// The window-token check keeps the popup from showing while this field is not attached to
		// a window.
		if (adapter != null && adapter.getCount() > 0 && getText().length() >= threshold && hasFocus()
				&& getWindowToken() != null) {
			popup.show();
		} else {
			dismissDropDown();
		}
	}

	public void setForceIgnoreOutsideTouch(boolean forceIgnoreOutsideTouch) {
		this.forceIgnoreOutsideTouch = forceIgnoreOutsideTouch;
	}

	public void showDimmedView() {
		// Returns early when the flag is set, when an overlay is already shown (so a second call
		// adds no second overlay), or when the context is not an Activity, because the content
		// view is found through the Activity.
		if (forceIgnoreOutsideTouch || dimmedView != null || !(getContext() instanceof Activity)) {
			return;
		}
		// The overlay is added last to android.R.id.content at MATCH_PARENT size, so it covers the
		// activity's content and receives its taps.
		final ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
		dimmedView = new View(getContext());
		dimmedView.setBackgroundColor(DIM_COLOR);
		dimmedView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDropDown();
				ActivityUtils.hideKeyPad(getContext(), AutoCompleteTextView.this);
				// Reset to null so that a later showDimmedView can add a new overlay.
				content.removeView(dimmedView);
				dimmedView = null;
			}
		});
		content.addView(dimmedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
