/*
 * Holds one inflated tag list row and the four child views looked up from it, so an adapter builds
 * the row once and reaches its name text, new badge, subscribed layout and line layout through
 * getters. getInstance inflates a fresh row. ifNeedInflate reports whether a recycled row can be
 * reused, which needs the holder to have been stored earlier as that row's tag.
 */
package com.nhncorp.lineq.taglist.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.view.NewLineLinearLayout;

public class TagListViewHolder { 
	
	private View baseView;

	private TextView tagName;

	private ImageView tagNewIamge;

	private RelativeLayout tagSubscribedLayout;

	private NewLineLinearLayout newLineLinearLayout;

	/**
	 * Inflates with attachToRoot false: parent only supplies layout parameters, and the caller
	 * adds the returned base view to the list itself.
	 */
	private TagListViewHolder(Context context, ViewGroup parent) {
        this.baseView = LayoutInflater.from(context).inflate(R.layout.tag_list_item, parent, false);
        this.tagName = (TextView) baseView.findViewById(R.id.tag_list_tag_name);
        this.tagNewIamge = (ImageView) baseView.findViewById(R.id.tag_list_tag_new_image);
        this.tagSubscribedLayout = (RelativeLayout) baseView.findViewById(R.id.tag_list_tag_subscribed_layout);
        this.newLineLinearLayout = (NewLineLinearLayout)baseView.findViewById(R.id.tag_list_tag_info_new_line_layout);
    }
	
	public static final TagListViewHolder getInstance(Context context, ViewGroup parent) {
		return new TagListViewHolder(context, parent);
	}

	 public static boolean ifNeedInflate(View convertView) {
        return convertView == null || !(convertView.getTag() instanceof TagListViewHolder);
    }

	public View getBaseView() {
		return baseView;
	}

	public ImageView getTagNewIamge() {
		return tagNewIamge;
	}

	public TextView getTagName() {
		return tagName;
	}

	public RelativeLayout getTagSubscribedLayout() {
		return tagSubscribedLayout;
	}

	public NewLineLinearLayout getNewLineLinearLayout() {
		return newLineLinearLayout;
	}
}
