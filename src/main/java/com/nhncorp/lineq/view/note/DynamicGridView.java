/*
 * Turns a GridView into a drag-to-reorder grid. onTouchEvent records every touch point;
 * startEditMode(position) snapshots the cell under the finger into a bitmap, hides that cell and
 * switches to dragging. After that, each move onto another cell reorders the adapter's items
 * through BaseDynamicGridAdapter.reorderItems, and dispatchDraw paints the bitmap at the finger.
 * layoutChildren keeps the cell at draggedPosition hidden across rebinds, and lifting the finger
 * or stopEditMode ends the drag. startEditMode(position) relies on a touch already having been
 * seen, so the grab offset matches the finger.
 */
package com.nhncorp.lineq.view.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView whose cells can be dragged to another place while in edit mode. The dragged cell's
 * image follows the finger; the items are reordered each time it passes over another cell.
 */
public class DynamicGridView extends GridView {

	public interface OnDragListener {
		void onDragStarted(int position);

		void onDragPositionsChanged(int oldPosition, int newPosition);

		void onDragFinish();
	}

	private static final int TOUCH_STATE_IDLE = 0;
	private static final int TOUCH_STATE_DRAGGING = 1;

	private OnDragListener onDragListener;
	private boolean isEditMode;
	private int touchState = TOUCH_STATE_IDLE;
	/**
	 * Adapter position of the dragged item; it moves with the item on every reorder, so
	 * layoutChildren hides the right cell.
	 */
	private int draggedPosition = INVALID_POSITION;
	private Bitmap hoverBitmap;
	/**
	 * Finger position minus the grabbed cell's top-left corner, so the image stays under the same
	 * point of the cell.
	 */
	private int hoverOffsetX;
	private int hoverOffsetY;
	private int lastX;
	private int lastY;

	public DynamicGridView(Context context) {
		super(context);
	}

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof BaseDynamicGridAdapter) {
			// The adapter's column count replaces any column count set earlier; other adapters
			// keep the grid's own setting.
			setNumColumns(((BaseDynamicGridAdapter) adapter).getColumnCount());
		}
	}

	public void setOnDragListener(OnDragListener onDragListener) {
		this.onDragListener = onDragListener;
	}

	public boolean isEditMode() {
		return isEditMode;
	}

	/** TOUCH_STATE_DRAGGING (above 0) while a cell is dragged, 0 otherwise. */
	public int getTouchState() {
		return touchState;
	}

	public void startEditMode() {
		isEditMode = true;
	}

	/**
	 * Enters edit mode and picks up the cell at position under the finger.
	 */
	public void startEditMode(int position) {
		isEditMode = true;
		// Child views exist only for visible rows, so the adapter position is turned into a child
		// index; an off-screen position gives null and only edit mode is turned on.
		View view = getChildAt(position - getFirstVisiblePosition());
		if (view == null) {
			return;
		}
		// Bitmap.createBitmap rejects zero sizes, so a cell not yet measured still yields a 1x1
		// bitmap.
		hoverBitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(hoverBitmap));
		// lastX and lastY come from the latest onTouchEvent. Example: a finger at (150, 220) on a
		// cell at left 100 and top 200 gives offsets 50 and 20, and dispatchDraw draws the image
		// at (lastX - 50, lastY - 20).
		hoverOffsetX = lastX - view.getLeft();
		hoverOffsetY = lastY - view.getTop();
		draggedPosition = position;
		touchState = TOUCH_STATE_DRAGGING;
		// INVISIBLE keeps the cell's space in the grid while dispatchDraw draws its image.
		view.setVisibility(View.INVISIBLE);
		if (onDragListener != null) {
			onDragListener.onDragStarted(position);
		}
		invalidate();
	}

	public void stopEditMode() {
		isEditMode = false;
		endDrag();
	}

	private void endDrag() {
		// Returning early when no drag is running means onDragFinish is sent once per drag.
		if (touchState != TOUCH_STATE_DRAGGING) {
			return;
		}
		touchState = TOUCH_STATE_IDLE;
		draggedPosition = INVALID_POSITION;
		hoverBitmap = null;
		// Shows every child again, including the one hidden when the drag started.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.VISIBLE);
		}
		if (onDragListener != null) {
			onDragListener.onDragFinish();
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Recorded before the state check, so a later startEditMode(position) and dispatchDraw use
		// the current finger point.
		lastX = (int) event.getX();
		lastY = (int) event.getY();
		if (touchState != TOUCH_STATE_DRAGGING) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition(lastX, lastY);
			// Example: dragging item 2 onto cell 5 removes it at 2 and inserts it at 5, shifting
			// items 3 to 5 down to 2 to 4. The next check compares against 5, so resting on the
			// same cell does not reorder again.
			if (position != INVALID_POSITION && position != draggedPosition
					&& getAdapter() instanceof BaseDynamicGridAdapter) {
				int oldPosition = draggedPosition;
				draggedPosition = position;
				((BaseDynamicGridAdapter) getAdapter()).reorderItems(oldPosition, position);
				if (onDragListener != null) {
					onDragListener.onDragPositionsChanged(oldPosition, position);
				}
			}
			// Redraws so the hover image follows the finger even when no reorder happened.
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Ends only the drag; edit mode stays on until stopEditMode.
			endDrag();
			break;
		}
		// Consuming every event while dragging keeps GridView from scrolling or clicking under the
		// finger.
		return true;
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// Rebinding after a reorder shows every cell again; the dragged one stays hidden under the
		// finger.
		for (int i = 0; i < getChildCount(); i++) {
			boolean dragged = getFirstVisiblePosition() + i == draggedPosition;
			getChildAt(i).setVisibility(dragged ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (hoverBitmap != null) {
			// Drawn after the children so the image lies on top of them.
			canvas.drawBitmap(hoverBitmap, lastX - hoverOffsetX, lastY - hoverOffsetY, null);
		}
	}
}
