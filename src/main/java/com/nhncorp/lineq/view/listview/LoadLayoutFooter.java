/*
 * Inflates the given layout resource into this FrameLayout to serve as a list footer; the
 * constructor reads only the context and layout id.
 */
package com.nhncorp.lineq.view.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;

@SuppressLint("ViewConstructor")
public class LoadLayoutFooter extends FrameLayout
{
    public LoadLayoutFooter(Context context, ListView listView, PullToRefreshBase.Mode mode, TypedArray attrs, int layoutResId)
    {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated views as this frame's children.
        inflater.inflate(layoutResId, this);
    }
}
