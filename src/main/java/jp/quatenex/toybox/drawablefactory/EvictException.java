/*
 * Checked exception with a fixed message: a cache entry was evicted by a newer request.
 */
package jp.quatenex.toybox.drawablefactory;

public class EvictException extends Exception {
	
	private static final long serialVersionUID = 158912519L;
	
	public EvictException() {
		super("Removed from cache by new request bitmap."
				+ " If this image must showing. Then, make cache size bigger.");
	}
}
