/*
 * Binds a list of NoteDto to grid cells that show a cover image and a title. getView reuses a
 * recycled cell when its tag holds a ViewHolder, and loads the cover with Glide, showing the
 * cell's progress bar until the load succeeds or fails. The list can be replaced through setItems,
 * after which the caller must call notifyDataSetChanged, as NoteRecommendActivity does.
 */
package com.nhncorp.lineq.listicle.viewer.subview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.note.NoteDto;
import com.nhncorp.lineq.home.Tid;

import java.util.List;

public class NoteRecommendAdapter extends BaseAdapter {

    private Context context;
    private List<NoteDto> items;

    public NoteRecommendAdapter(Context context, List<NoteDto> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<NoteDto> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no items and getItem's null branch is
        // not reached through getView.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return (items == null) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each item's hashCode, and -1 is returned when there is no list.
        return (items == null) ? -1 : items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        // A recycled view without a ViewHolder tag is inflated anew, since the cast below needs
        // one.
        if (cv == null || !(cv.getTag() instanceof ViewHolder)) {
            cv = LayoutInflater.from(context).inflate(R.layout.note_recommend_item, parent, false);
            cv.setTag(new ViewHolder(cv));
        }

        ViewHolder holder = (ViewHolder) cv.getTag();
        NoteDto itemDto = (NoteDto) getItem(position);
        String title = itemDto.getTitle();

        // Clears any cover left from the item this recycled cell showed before, so it stays blank
        // while the new cover loads.
        holder.coverImage.setImageDrawable(null);
        if (itemDto.getAttachData() != null) {
            // The Tid suffix is appended to the attachment URL to form the address Glide loads.
            String imageUrl = itemDto.getAttachData().getUrl() + Tid.IMG_C_610_450.getTid();
            // The spinner is hidden in onResourceReady when the image has loaded, or in onLoadFailed.
            holder.progressBar.setVisibility(View.VISIBLE);
            final ViewHolder finalHolder = holder;
            Glide.with(context)
                    .load(imageUrl)
                    .dontAnimate()
                    .error(R.color.gray_f9f9f9)
                    .into(new GlideDrawableImageViewTarget(holder.coverImage) {
                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                GlideAnimation<? super GlideDrawable> animation) {
                            finalHolder.progressBar.setVisibility(View.GONE);
                            super.onResourceReady(resource, animation);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            finalHolder.progressBar.setVisibility(View.GONE);
                            super.onLoadFailed(e, errorDrawable);
                        }
                    });
        } else {
            // With no attachment, any pending Glide load on this recycled cell is cleared so an
            // earlier item's cover cannot arrive later, and the spinner is hidden.
            Glide.clear(holder.coverImage);
            holder.progressBar.setVisibility(View.GONE);
        }

        holder.titleText.setText(title);

        return cv;
    }

    /**
     * Holds the cell's views, looked up once when the cell is inflated and stored as its tag.
     */
    private class ViewHolder {
        ImageView coverImage;
        TextView titleText;
        ProgressBar progressBar;

        public ViewHolder(View cv) {
            coverImage = (ImageView) cv.findViewById(R.id.related_note_image);
            titleText = (TextView) cv.findViewById(R.id.related_note_title);
            progressBar = (ProgressBar) cv.findViewById(R.id.related_note_image_progress);
        }
    }

}
