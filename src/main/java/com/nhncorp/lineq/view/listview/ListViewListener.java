/*
 * Callback contract for per-position item events (opening, closing, moving to an x offset, front
 * and back view clicks, long clicks and dismissal) plus one notice that the whole list changed.
 */
package com.nhncorp.lineq.view.listview;

public interface ListViewListener {
	public abstract void onOpened(int position);

	public abstract void onClosed(int position);

	public abstract void onListChanged();

	public abstract void onMove(int position, float x);

	public abstract void onStartOpen(int position);

	public abstract void onStartClose(int position);

	public abstract void onClickFrontView(int position);

	public abstract void onLongClickFrontView(int position);

	public abstract void onClickBackView(int position);

	public abstract void onDismiss(int position);
}
