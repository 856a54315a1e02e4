/*
 * Keeps the caller's text in fullText. After the text, a sequence or the size changes, the next
 * layout rebuilds the shown text as start + text + end, cut to fit maxLines. isStale marks that a
 * rebuild is needed and onLayout acts on it. programmaticChange lets resetText call setText
 * without overwriting fullText or marking the view stale again.
 */
package com.nhncorp.lineq.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows startSequence + text + endSequence in at most maxLines lines, cutting the
 * text (not the sequences) and ending it with an ellipsis when it does not fit.
 */
public class EllipsizingTextView extends TextView {

	private static final String ELLIPSIS = "\u2026";

	private CharSequence fullText;
	private CharSequence startSequence;
	private CharSequence endSequence;
	private boolean isStale;
	private boolean programmaticChange;

	public EllipsizingTextView(Context context) {
		super(context);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Only caller text is stored; resetText's own setText skips this branch, so fullText keeps
		// the uncut text.
		if (!programmaticChange) {
			fullText = text;
			isStale = true;
		}
		super.setText(text, type);
	}

	public void setStartSequence(CharSequence startSequence) {
		this.startSequence = startSequence;
		onSequenceChanged();
	}

	public void setEndSequence(CharSequence endSequence) {
		this.endSequence = endSequence;
		onSequenceChanged();
	}

	public void clearSequence() {
		startSequence = null;
		endSequence = null;
		onSequenceChanged();
	}

	private void onSequenceChanged() {
		isStale = true;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		isStale = true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (isStale) {
			resetText();
		}
	}

	private void resetText() {
		isStale = false;
		CharSequence start = startSequence == null ? "" : startSequence;
		CharSequence end = endSequence == null ? "" : endSequence;
		CharSequence text = fullText == null ? "" : fullText;
		CharSequence result = TextUtils.concat(start, text, end);

		int maxLines = getMaxLines();
		int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		// Cutting needs a finite, positive maxLines and a measured width. Otherwise, for example
		// before the first layout or with no line limit, the full concatenation is shown.
		if (maxLines > 0 && maxLines != Integer.MAX_VALUE && width > 0
				&& createWorkingLayout(result, width).getLineCount() > maxLines) {
			Layout layout = createWorkingLayout(result, width);
			// Starting cut: the number of text characters that end within the first maxLines
			// lines, which is that line's end minus the start sequence length, clamped to 0..text
			// length. A line end at 40 with a 5-character start gives 35.
			int cut = Math.max(0, Math.min(text.length(), layout.getLineEnd(maxLines - 1) - start.length()));
			result = TextUtils.concat(start, text.subSequence(0, cut), ELLIPSIS, end);
			// Drops one character at a time until text, ellipsis and end sequence fit. At cut 0
			// only start, ellipsis and end remain, even if they still overflow.
			while (cut > 0 && createWorkingLayout(result, width).getLineCount() > maxLines) {
				cut--;
				result = TextUtils.concat(start, text.subSequence(0, cut), ELLIPSIS, end);
			}
		}

		programmaticChange = true;
		// isStale is already false, so the layout that this setText may request does not rebuild
		// again.
		setText(result);
		programmaticChange = false;
	}

	private Layout createWorkingLayout(CharSequence text, int width) {
		// Built with the view's own paint and line spacing, so the line counts reflect how this
		// view spaces its text.
		return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), false);
	}
}
