package jp.quatenex.common.android.notice.board.model;

/**
 * Header of a board screen: the title and background colour resource shown for a category.
 */
public class BoardInfo {
	public String category;
	public String headerTitle;
	public int headerResId;
}
