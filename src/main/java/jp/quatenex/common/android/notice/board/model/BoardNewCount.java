package jp.quatenex.common.android.notice.board.model;

/**
 * Number of board documents of a category posted since the board was last opened. newTerm is the
 * server's term for "new", sent back with the next count request.
 */
public class BoardNewCount {
	private String category;
	private int newCount;
	private long newTerm;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getNewCount() {
		return newCount;
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}

	public long getNewTerm() {
		return newTerm;
	}

	public void setNewTerm(long newTerm) {
		this.newTerm = newTerm;
	}

	@Override
	public String toString() {
		return "BoardNewCount [category=" + category + ", newCount=" + newCount + ", newTerm=" + newTerm + "]";
	}
}
