/*
 * Supplies the grid cells that show an answer's attached images: getView reuses or inflates a
 * cell, builds a sized image URL for each attachment and hands it to Glide, then setBorderHeight
 * sizes the cell's border view. The list size drives both choices, so exactly two attachments get
 * the larger size suffix and a fixed dp height, while any other count gets the smaller square
 * suffix and a third of the screen width less a dp margin. The nested holder looks up its views
 * lazily on first access and rides on the cell as its tag, so recycled cells skip the lookup.
 */
package com.nhncorp.lineq.postdetail.ui;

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

public class AnswerImageListAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater inflater;
    private List<AttachDataDto> attachList;

    public AnswerImageListAdapter(Context context, List<AttachDataDto> attachList) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.attachList = attachList;
    }

    @Override
    public int getCount() {
        return attachList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        PostDetailAnswerImageViewHolder holder = null;

        String url;

        // The instanceof check also rejects a recycled view whose tag is missing or of another
        // type, so such a view is replaced by a freshly inflated cell instead of being cast.
        if (convertView != null && convertView.getTag() instanceof PostDetailAnswerImageViewHolder) {
            holder = (PostDetailAnswerImageViewHolder) convertView.getTag();
        } else {
            // Passing the parent with attachToRoot false lets the cell's root layout attributes
            // resolve against the grid without adding the view to it, which the grid does itself.
            convertView = inflater.inflate(R.layout.post_detail_answer_grid_image_attach_layout, parent, false);
            holder = new PostDetailAnswerImageViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The suffix depends on the whole list's size, not the position, so every cell in a
        // two-image grid loads the larger variant.
        if (attachList.size() == 2) {
            url = attachList.get(position).getUrl() + Tid.IMG_C_299_230.getTid();
        } else {
            url = attachList.get(position).getUrl() + Tid.IMG_C_198_198.getTid();
        }
        Glide.with(context).load(url).dontAnimate().into(holder.getAttachImageView());
        setBorderHeight(holder);
        return convertView;
    }

    private void setBorderHeight(PostDetailAnswerImageViewHolder holder) {

        int viewHeight;
        if (attachList.size() == 2) {
            viewHeight = ScreenUtil.dp2px(PostDetailConstants.ANSWER_ATTACH_TWO_IMAGE_HEIGHT);
        } else {
            // For a width of 1080 px and a margin that converts to 30 px, the height is (1080 -
            // 30) / 3 = 350 px, and the integer division drops any remainder.
            int viewCount = 3;
            viewHeight = (ScreenUtil.getWidth(context) - ScreenUtil.dp2px(PostDetailConstants.ANSWER_ATTACH_THREE_OR_MORE_IMAGE_HEIGHT)) / viewCount;
        }

        // The cast requires the border view's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getImageBorder().getLayoutParams();
        params.height = viewHeight;

        holder.getImageBorder().setLayoutParams(params);
    }

    public class PostDetailAnswerImageViewHolder {
        private View baseView;
        private SquareImageView imageView;
        private View imageBorder;

        public PostDetailAnswerImageViewHolder(View view) {
            this.baseView = view;
        }

        public SquareImageView getAttachImageView() {
            if (imageView == null) {
                imageView = (SquareImageView) baseView.findViewById(R.id.attach_grid_photo_image);
            }
            return imageView;
        }

        public View getImageBorder() {
            if (imageBorder == null)
                imageBorder = baseView.findViewById(R.id.attach_grid_photo_image_border);
            return imageBorder;
        }
    }
}
