/*
 * Sizes an image view to a fixed landscape aspect ratio: after the normal measure it keeps the
 * measured width and derives the height from that width. The ratio comes from widthSize and
 * heightSize, set through the imageWidth and imageHeight attributes or setImageViewSize, or from
 * the ImageViewType default of 305 by 135 when these are not a usable landscape pair. An optional
 * maxHeight in dp caps the derived height.
 */
package com.nhncorp.lineq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;

import com.nhncorp.lineq.R;
import com.galredor.android.base.util.ScreenUtil;
import com.galredor.android.base.widget.RecyclingImageView;

/**
 * 직사각형 비율의 ImageView widthSize 가 heightSize 보다 크지 않은 경우에는 기본 사이즈 적용
 * 
 */
public class RectangleImageView extends RecyclingImageView {

	public enum ImageViewType {
		/**
		 * The default ratio is 305 wide to 135 high.
		 */
		DEFAULT(305, 135);

		private final int width;
		private final int height;

		private ImageViewType(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	private int widthSize = 0;
	private int heightSize = 0;
	private int maxHeight = 0;

	private ImageViewType viewType = ImageViewType.DEFAULT;

	public RectangleImageView(Context context) {
		super(context);
	}
	
	public RectangleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RectangleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RectangleImageView, defStyle, 0);
		// imageHeight is the height and imageWidth the width, truncated to whole pixels.
		heightSize = (int) typedArray.getDimension(R.styleable.RectangleImageView_imageHeight, 0);
		widthSize = (int) typedArray.getDimension(R.styleable.RectangleImageView_imageWidth, 0);
		typedArray.recycle();
	}

	public void setViewType(ImageViewType viewType) {
		this.viewType = viewType;
	}
	
	/**
	 * 비율 계산에 사용할 width 와 height 값을 설정
	 * @param widthSize
	 * @param heightSize
	 */
	public void setImageViewSize(int widthSize, int heightSize) {
		this.widthSize = widthSize;
		this.heightSize = heightSize;
	}
	
	@Override
	public void setMaxHeight(int maxHeight) {
		// The value is stored only for this class's height cap, without calling the superclass,
		// and is read as dp during measuring.
		this.maxHeight = maxHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setImageViewMeasuredDimension(viewType);
	}

	private void setImageViewMeasuredDimension(ImageViewType viewType) {
		int width;
		int height;
		final int defaultWidth;
		final int defaultHeight;

		if (viewType == null) {
			viewType = ImageViewType.DEFAULT;
		}

		defaultWidth = viewType.width;
		defaultHeight = viewType.height;

		// The configured size is used only when both sides are positive and the width is strictly
		// larger; square or portrait values fall back to the type's default.
		if (widthSize > 0 && heightSize > 0 && widthSize > heightSize) {
			width = widthSize;
			height = heightSize;
		} else {
			width = defaultWidth;
			height = defaultHeight;
		}

		int layoutWidth = getMeasuredWidth();
		// With a measured width of 610 and the default 305 by 135, the rate is 2 and the height
		// becomes 270.
		float rate = (float) layoutWidth / (float) width;

		int measuredWidth = layoutWidth;
		int measuredHeight = (int) (((float) height) * rate);
		
		// maxHeight is converted from dp to pixels with ScreenUtil.dp2px before the comparison and
		// when capping.
		if (maxHeight > 0 && measuredHeight > ScreenUtil.dp2px(maxHeight)) {
			measuredHeight = ScreenUtil.dp2px(maxHeight);
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Two extra entries are reserved in the drawable state array beyond what the caller
		// requests.
		return super.onCreateDrawableState(extraSpace + 2);
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		return super.dispatchPopulateAccessibilityEvent(event);
	}
}
