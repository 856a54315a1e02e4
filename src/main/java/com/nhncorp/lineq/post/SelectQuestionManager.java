/*
 * Shows a chooser overlay on an activity's content view with buttons to write a question, an AMA
 * question or a note. show() removes any overlay this manager already placed, inflates a fresh
 * one, appends it as the last child of the content view, and hides the AMA and note buttons that
 * the permission object disallows. The overlay removes itself on a back-key release, on a touch
 * release reaching the overlay, or after one of its buttons starts an activity. Each removal of a
 * shown overlay and each successful show reports the new visibility to the optional listener.
 */
package com.nhncorp.lineq.post;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.common.WritePermissionDto;
import com.nhncorp.lineq.listicle.edit.NoteCoverEditActivity;
import com.nhncorp.lineq.util.LineQLog;

public class SelectQuestionManager implements View.OnClickListener {

	public interface OnVisibilityListener {
		void onChangedVisibility(boolean visible);
	}

	/**
	 * Per-screen setting for whether the bottom Q button is drawn. Without the button, the
	 * question panel is pinned to the bottom of its parent instead.
	 */
	public enum SelectQuestionType {

		HOME(true), // 홈화면
		TAG_END(false);

		private boolean showBottomQBtn = true;

		private SelectQuestionType(boolean showQBtn) {
			this.showBottomQBtn = showQBtn;
		}
	}

	/**
	 * May stay null; in that case setVisibility leaves both optional buttons as they were
	 * inflated.
	 */
	private WritePermissionDto writePermissionDto;
	private LineqBaseActivity activity;
	private ImageView qBtn;
	private View selectQuestionView;
	private ViewGroup parent;
	private OnVisibilityListener listener;
	private View questionBtnLayout;
	private View amaQuestionLayout;
	private View noteQuestionLayout;

	private SelectQuestionManager(LineqBaseActivity activity) {
		this.activity = activity;
	}

	private SelectQuestionManager(LineqBaseActivity activity, WritePermissionDto writePermissionDto) {
		this.activity = activity;
		this.writePermissionDto = writePermissionDto;
	}

	/**
	 * Each call builds a new manager, so overlay state, the cached parent and the listener are
	 * never shared between instances.
	 */
	public static SelectQuestionManager getInstance(LineqBaseActivity activity) {
		return new SelectQuestionManager(activity);
	}

	public static SelectQuestionManager getInstance(LineqBaseActivity activity, WritePermissionDto writePermissionDto) {
		return new SelectQuestionManager(activity, writePermissionDto);
	}

	public void setWritePermissionDto(WritePermissionDto writePermissionDto) {
		this.writePermissionDto = writePermissionDto;
	}

	public void setListener(OnVisibilityListener listener) {
		this.listener = listener;
	}

	private void notifyVisibility(boolean visible) {
		if (listener != null) {
			listener.onChangedVisibility(visible);
		}
	}

	/**
	 * 이 조건을 통과하지 못하면 show 하지 아니함 1. selectQuestionType 이 null 이면 show 하지 아니함
	 */
	public synchronized boolean show(SelectQuestionType selectQuestionType) {
		// Returns false without touching any view when no activity or no type is given.
		if (this.activity == null) {
			return false;
		}

		if (selectQuestionType == null) {
			return false;
		}

		// Removing first keeps at most one overlay from this manager in the parent. It also fires
		// a hidden notification before the new shown one.
		if (selectQuestionView != null) {
			removeSelectQuestionView();
		}

		try {
			addSelectQuestionView(selectQuestionType);
			setVisibility();
		} catch (Exception e) {
			LineQLog.e(SelectQuestionManager.class.getSimpleName(), "fail to add selectQuestionView");
			// If inflation or wiring throws, show returns false and sends no shown notification.
			selectQuestionView = null;
			return false;
		}

		notifyVisibility(true);

		return true;
	}

	private void addSelectQuestionView(SelectQuestionType selectQuestionType) throws Exception {

		// The parent is passed to inflate only to build layout params, since attach is false. The
		// view is attached explicitly by the last statement.
		ViewGroup parent = getParent();

		LayoutInflater inflater = LayoutInflater.from(activity);
		selectQuestionView = inflater.inflate(R.layout.select_question_view, parent, false);

		questionBtnLayout = selectQuestionView.findViewById(R.id.question_btn_layout);
		amaQuestionLayout = selectQuestionView.findViewById(R.id.ama_question_btn_layout);
		noteQuestionLayout = selectQuestionView.findViewById(R.id.note_btn_layout);

		questionBtnLayout.setOnClickListener(this);
		amaQuestionLayout.setOnClickListener(this);
		noteQuestionLayout.setOnClickListener(this);

		qBtn = (ImageView) selectQuestionView.findViewById(R.id.q_btn);
		qBtn.setVisibility(selectQuestionType.showBottomQBtn ? View.VISIBLE : View.GONE);
		if (!selectQuestionType.showBottomQBtn) {
			// This cast requires question_layout to sit directly inside a RelativeLayout.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectQuestionView
					.findViewById(R.id.question_layout).getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}

		selectQuestionView.setVisibility(View.VISIBLE);
		selectQuestionView.setOnKeyListener(onKeyListener);
		selectQuestionView.setOnTouchListener(onTouchListener);
		// Focus is needed for the key listener to receive the back key.
		selectQuestionView.requestFocus();

		// Index getChildCount() places the overlay last, so it is drawn above the existing
		// content.
		parent.addView(selectQuestionView, parent.getChildCount());
	}

	private void setVisibility() {
		if (writePermissionDto != null) {
			amaQuestionLayout.setVisibility(writePermissionDto.isAmaWritable() ? View.VISIBLE : View.GONE);
			noteQuestionLayout.setVisibility(writePermissionDto.isNoteWritable() ? View.VISIBLE : View.GONE);
		}
	}

	private void removeSelectQuestionView() {
		// No-op when nothing is shown, so several close paths firing for one interaction notify
		// hidden only once.
		if (selectQuestionView != null) {
			ViewGroup parent = getParent();
			parent.removeView(selectQuestionView);
			selectQuestionView = null;

			notifyVisibility(false);
		}
	}

	final private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean retValue = false;
			// Only ACTION_UP closes the overlay, so a single back press is handled once and not on
			// both down and up. Returning true consumes it.
			if ((event.getAction()) == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

				removeSelectQuestionView();

				retValue = true;
			}

			return retValue;
		}
	};

	final private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP) {
				removeSelectQuestionView();
			}
			// Returning false leaves the event unconsumed after the overlay is removed.
			return false;
		}
	};

	/**
	 * Looks up android.R.id.content in the window's decor view once and caches it, so adding and
	 * removing always use the same container.
	 */
	protected ViewGroup getParent() {
		if (parent == null) {
			parent = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
		}
		return parent;
	}

	@Override
	public void onClick(View v) {
		// Each button opens its screen and then closes the overlay. The AMA button reuses
		// QuestionActivity with the boolean extra "ama" set to true.
		switch (v.getId()) {
		case R.id.question_btn_layout: {
			Intent intent = new Intent(activity, QuestionActivity.class);
			activity.startActivity(intent);
			
			removeSelectQuestionView();
		}
			break;
		case R.id.ama_question_btn_layout: {
			Intent intent = new Intent(activity, QuestionActivity.class);
			intent.putExtra("ama", true);
			activity.startActivity(intent);
			
			removeSelectQuestionView();
		}
			break;

		case R.id.note_btn_layout: {
			Intent intent = new Intent(activity, NoteCoverEditActivity.class);
			activity.startActivity(intent);

			removeSelectQuestionView();
		}
			break;
		}
	}
}
