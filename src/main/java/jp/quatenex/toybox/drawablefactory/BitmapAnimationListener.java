/*
 * Callbacks that receive the BitmapHolderDrawable whose animation starts, repeats or ends.
 */
package jp.quatenex.toybox.drawablefactory;

/**
 * ビットマップアニメのリスナー。<br>
 * アニメの開始、繰り返し、終了の通知先です。
 */
public interface BitmapAnimationListener {

	void onStart(final BitmapHolderDrawable drawable);
	
	void onRepeat(final BitmapHolderDrawable drawable);
	
	void onEnd(final BitmapHolderDrawable drawable);
	
}
