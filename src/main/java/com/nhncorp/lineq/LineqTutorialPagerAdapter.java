/*
 * Supplies a ViewPager with one page per drawable in PAGE_IMAGES, in array order. instantiateItem
 * inflates the page layout, sets that page's picture and adds the view to the container. It then
 * returns the view itself as the page key. isViewFromObject matches that key by identity, and
 * destroyItem removes the same view.
 */
package com.nhncorp.lineq;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The four tutorial pages, one picture each; the count matches the four indicator buttons of
 * LineqTutorialActivity.
 */
public class LineqTutorialPagerAdapter extends PagerAdapter {

	private static final int[] PAGE_IMAGES = { R.drawable.q_img_tutorial_char01, R.drawable.q_img_tutorial_char02,
			R.drawable.q_img_tutorial_char03, R.drawable.q_img_tutorial_char04 };

	private final Context context;

	public LineqTutorialPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return PAGE_IMAGES.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// attachToRoot is false, so the view is added only once, by the explicit addView below;
		// passing true as well would attach it twice.
		View view = LayoutInflater.from(context).inflate(R.layout.tutorial_view_pager_item, container, false);
		((ImageView) view.findViewById(R.id.imageView)).setImageResource(PAGE_IMAGES[position]);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
