/*
 * Fills an image grid with an answer's attachments: each cell loads its attachment URL plus a Tid
 * suffix into a square image view through Glide, then sets its border height. Exactly two
 * attachments take one Tid and a fixed height, and any other count takes another Tid and a third
 * of the screen width less 24 dp. A holder, kept as the cell's tag, caches the child view lookups
 * across recycled cells.
 */
package com.nhncorp.lineq.postdetail.answerdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.detail.AttachDataDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.postdetail.data.PostDetailConstants;
import com.nhncorp.lineq.view.SquareImageView;
import com.galredor.android.base.util.ScreenUtil;

import java.util.List;

public class AnswerDetailImageListAdapter extends BaseAdapter {

	private Context context;
	private final LayoutInflater inflater;
	/**
	 * Every method reads this list, so it must be non-null, since getCount calls size() on it.
	 */
	private List<AttachDataDto> attachList;

	public AnswerDetailImageListAdapter(final Context context, List<AttachDataDto> attachList) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.attachList = attachList;
	}

	@Override
	public int getCount() {
		return this.attachList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		PostDetailAnswerImageViewHolder viewHolder = null;

		// A recycled cell already carries its holder as its tag, so a holder is built only when a
		// fresh cell is inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.post_detail_answer_grid_image_attach_layout, parent, false);
			viewHolder = new PostDetailAnswerImageViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PostDetailAnswerImageViewHolder) convertView.getTag();
		}

		String url;
		// This is the same two-attachment test as in setBorderHeight, so the URL suffix and the
		// cell height always agree.
		if (attachList.size() == 2) {
			url = attachList.get(position).getUrl() + Tid.IMG_C_299_230.getTid();
		} else {
			url = attachList.get(position).getUrl() + Tid.IMG_C_198_198.getTid();
		}

		Glide.with(context)
		.load(url)
		.dontAnimate()
		.into(viewHolder.getAttachImageView());
		setBorderHeight(viewHolder);

		return convertView;
	}

	private void setBorderHeight(final PostDetailAnswerImageViewHolder holder) {

		int viewHeight;
		if (attachList.size() == 2) {

			viewHeight = ScreenUtil.dp2px(PostDetailConstants.ANSWER_DETAIL_ATTACH_TWO_IMAGE_HEIGHT);

		} else {

			// With 1080 as the screen width and 72 as dp2px(24), the height is 1008 / 3 = 336, and
			// integer division drops any remainder.
			int viewCount = 3;
			int imageWidth = ScreenUtil.getWidth(context)
					- ScreenUtil.dp2px(24.0f);
			viewHeight = imageWidth / viewCount;

		}

		// The cast needs the border's parent to be a RelativeLayout, or it throws
		// ClassCastException, and calling setLayoutParams is what makes the new height take
		// effect.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getImageBorder().getLayoutParams();
		params.height = viewHeight;
		holder.getImageBorder().setLayoutParams(params);

	}

	public class PostDetailAnswerImageViewHolder {

		private View baseView;

		public PostDetailAnswerImageViewHolder(final View baseView) {
			this.baseView = baseView;
		}

		private SquareImageView imageView;
		private View imageBorder;

		public SquareImageView getAttachImageView() {
			if (imageView == null) {
				imageView = (SquareImageView) baseView.findViewById(R.id.attach_grid_photo_image);
			}
			return imageView;
		}

		public View getImageBorder() {
			if (imageBorder == null) {
				imageBorder = baseView.findViewById(R.id.attach_grid_photo_image_border);
			}
			return imageBorder;
		}

	}


}
