package jp.quatenex.toybox.drawablefactory;

/**
 * Bitmap 생성에 대한 상태를 받을 수 있는 리스너를 구현한다.
 *
 */
public interface BitmapStatusListener {
	/**
	 * bitmap을 생성 준비한다.
	 */ 
	public void onPrepareCreate(DrawableFactory drawableFactory, BitmapHolderDrawable holderDrawable);
	
	/**
	 * 비트맵 생성을 완료한다.
	 * @param fromCache BitmapHolder에 이미 해당 Bitmap이 세팅되어 있어 바로 완료된 경우는 true
	 */
	public void onCompleteCreate(DrawableFactory drawableFactory, BitmapHolderDrawable holderDrawable, boolean fromCache);
	
	/**
	 * 비트맵 생성을 실패한 경우
	 */
	public void onFailCreate(DrawableFactory drawableFactory, BitmapHolderDrawable holderDrawable, Exception e);

	/**
	 * 비트맵 생성이 취소된 경우
	 */
	public void onCancelCreate(DrawableFactory drawableFactory, BitmapHolderDrawable holderDrawable);
}
