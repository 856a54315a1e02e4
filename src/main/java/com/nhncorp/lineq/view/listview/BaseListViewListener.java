/*
 * Implements every ListViewListener callback with an empty body, so a subclass can override only
 * the open, close, move, click or dismiss events it needs and ignore the rest.
 */
package com.nhncorp.lineq.view.listview;

public class BaseListViewListener implements ListViewListener {

	@Override
	public void onOpened(int position) {
	}

	@Override
	public void onClosed(int position) {
	}

	@Override
	public void onListChanged() {
	}

	@Override
	public void onMove(int position, float xPos) {
	}

	@Override
	public void onStartOpen(int position) {
	}

	@Override
	public void onStartClose(int position) {
	}

	@Override
	public void onClickFrontView(int position) {
	}

	@Override
	public void onLongClickFrontView(int position) {
	}

	@Override
	public void onClickBackView(int position) {
	}

	@Override
	public void onDismiss(int position) {
	}

}
