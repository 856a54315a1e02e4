/*
 * A vertical LinearLayout that takes the leading items of a search result list out of the list and
 * shows them above an ad banner. initAdView moves the first AD_VIEW_POSITION items into header
 * rows built by the adapter's getViewForHeader, records how many it moved, and then appends the
 * banner. The list passed in is changed in place, so an adapter backed by that same list no longer
 * contains the moved items.
 */
package com.nhncorp.lineq.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nhncorp.lineq.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultHeaderWithAdLayout extends LinearLayout {

    /**
     * The number of items placed before the ad, which is one here.
     */
    private static final int AD_VIEW_POSITION = 1;

    private int headerItemsCount;

    public SearchResultHeaderWithAdLayout(Context context) {
        super(context);
        init();
    }

    public SearchResultHeaderWithAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SearchResultHeaderWithAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchResultHeaderWithAdLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    public <T> void initAdView(List<T> items, SearchBaseAdapter<T> adapter) {
        List<T> headerItems = new ArrayList<>();

        // The list must have at least AD_VIEW_POSITION items, or get throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < AD_VIEW_POSITION; i++) {
            headerItems.add(items.get(i));
        }

        // removeAll drops every element equal to a header item, so a later duplicate of the first
        // item is removed from the list too.
        items.removeAll(headerItems);

        for (T item: headerItems) {
            View itemView = adapter.getViewForHeader(item);
            addView(itemView);
        }

        headerItemsCount = headerItems.size();

        // Nothing is cleared first, so calling this again appends another set of header rows and
        // another banner below the existing ones.
        addView(createAdView());
    }

    private View createAdView() {
        View adViewLayout = LayoutInflater.from(getContext()).inflate(R.layout.search_result_ad_view_item, null);
        AdView adView = (AdView) adViewLayout.findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Starts loading an ad with a default request as soon as the view is created.
        adView.loadAd(adRequest);

        return adViewLayout;
    }

    /**
     * Stays 0 until initAdView runs, and then equals the number of items moved into the header.
     */
    public int getItemCount() {
        return headerItemsCount;
    }
}
