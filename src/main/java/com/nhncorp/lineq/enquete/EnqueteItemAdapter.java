/*
 * Binds the items of one enquete into recycled grid cells, using a holder that finds each child
 * view on first use. At construction a shuffled permutation of color slots is built; each position
 * takes a slot by modulo, and that slot sets both the tile background and the progress color. The
 * layout of each cell depends on two flags: whether the item has an image, and whether the enquete
 * is closed or already answered by the user. Taps on the checkbox go to one registered listener,
 * and only while the enquete is still open. setData swaps in the enquete but keeps the
 * permutation.
 */
package com.nhncorp.lineq.enquete;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.enquete.EnqueteDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteItemDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.ViewUtils;
import com.nhncorp.lineq.view.CircularProgressBar;
import com.galredor.android.base.util.ScreenUtil;
import com.galredor.android.base.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;

public class EnqueteItemAdapter extends BaseAdapter {

    /**
     * Tied to the length of PROGRESS_COLOR, so every shuffled value is a valid index into both
     * color tables.
     */
    private static final int RANDOM_COLOR_COUNT = EnqueteContants.PROGRESS_COLOR.length;
    private final LayoutInflater inflater;
    private EnqueteDto enqueteDto;
    private Context context;
    private OnCheckBoxClickListener checkBoxClickListener;
    /**
     * A permutation of 0..RANDOM_COLOR_COUNT-1, filled once. With 10 slots, positions 3 and 13
     * read the same entry and so share a color.
     */
    private ArrayList<Integer> randList = new ArrayList<>();

    public EnqueteItemAdapter(Context context, EnqueteDto enqueteDto) {
        this.context = context;
        this.enqueteDto = enqueteDto;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Called only here and not in setData, so each item keeps its color when the data is
        // refreshed.
        setRandNo();
    }

    public void setData(EnqueteDto enqueteDto) {
        this.enqueteDto = enqueteDto;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reads the list on every call, so a list swapped in by setData takes effect at the next
        // layout pass. An empty list shows no cells.
        return enqueteDto.getEnqueteItemList().size();
    }

    @Override
    public EnqueteItemDto getItem(int position) {
        return enqueteDto.getEnqueteItemList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        EnqueteItemHolder holder;
        // A recycled view already carries its holder in its tag, so its child lookups are not
        // repeated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_enquete_card_grid_item, parent, false);
            holder = new EnqueteItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EnqueteItemHolder) convertView.getTag();
        }

        final EnqueteItemDto data = getItem(position);
        // One flag covers both cases: the enquete is closed, or the user has picked any item in
        // it. Either case shows results and locks the checkbox.
        final boolean hasEnqueteCompleted = (enqueteDto.isCompleted() || enqueteDto.isSelectedByMe());
        boolean hasImage = data.getAttachData() != null && StringUtils.isNotBlank(data.getAttachData().getUrl());
        int itemColorPosition = position;
        // Wraps positions past the slot count. With 10 slots, position 12 uses randList.get(2).
        if (itemColorPosition >= randList.size()) {
            itemColorPosition = itemColorPosition % randList.size();
        }

        setEnqueteItem(holder, hasImage, hasEnqueteCompleted);

        if (hasImage) {
            String imageUrl = data.getAttachData().getUrl() + Tid.IMG_C_299_230.getTid();
            Glide.with(context).load(imageUrl).dontAnimate().into(holder.getImageView());
        } else {
            // Without an image, the tile is filled with this item's slot color instead.
            // A null model replaces any earlier request on this view and leaves no image drawn.
            Glide.with(context).load((String) null).into(holder.getImageView());
            int colorRes = EnqueteContants.IMAGE_BG_COLOR[randList.get(itemColorPosition)];
            holder.getImageView().setBackgroundColor(context.getResources().getColor(colorRes));
        }

        if (StringUtils.isNotBlank(data.getTitle())) {
            holder.getTitleView().setText(data.getTitle());
            holder.getTitleLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getTitleLayout().setVisibility(View.GONE);
        }

        int progress = 0;
        int joinedCount = data.getSelectedCnt();
        int totalCount = enqueteDto.getJoinCnt();
        // With no participants the progress stays 0 and no division by zero happens. Multiplying
        // before dividing keeps integer precision: 2 of 3 joins gives 200 / 3 = 66.
        if (totalCount > 0) {
            progress = joinedCount * 100 / totalCount;
        }

        // Passes the slot index, not a color resource, so the progress ring uses the same slot as
        // the tile background.
        holder.getProgressBar().setProgressColor(randList.get(itemColorPosition));
        holder.getProgressBar().setProgress(progress);
        holder.getProgressBar().setTitle(progress + "%");
        String count = StringUtils.addCommas(joinedCount);
        holder.getProgressBar().setSubTitle(context.getResources().getString(R.string.enquete_item_join_count, count));

        holder.getCheckBox().setSelected(data.isSelectedByMe());

        // Attached again on every bind, so the recycled checkbox holds this position's item and
        // its completed flag.
        setCheckBoxClickListener(holder.getCheckBox(), data, hasEnqueteCompleted);
        return convertView;
    }

    /**
     * Resets every view state it touches on each bind, because the cell may still carry settings
     * from another item. Image or completed: the title is centered at the top with margins;
     * otherwise it is centered in the tile. Completed without an image shows the progress
     * background; completed with an image shows the participate overlay instead. An open enquete
     * hides the progress bar, and an image tile gives the title the q_write_bg backdrop.
     */
    private void setEnqueteItem(EnqueteItemHolder holder, boolean hasImage, boolean hasEnqueteCompleted) {
        ViewUtils.setBackground(holder.getTitleLayout(), null);

        holder.getProgressBar().setBackGroundShown(false);
        holder.getTitleView().setTextColor(
                context.getResources().getColor(
                        hasImage ? R.color.circular_progress_default_title : R.color.color_2a2a2a));
        holder.getParticipateBg().setVisibility(View.GONE);

        // A new params object on each bind, because addRule adds to earlier rules and
        // CENTER_IN_PARENT from a previous item would otherwise remain.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (hasImage || hasEnqueteCompleted) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.setMargins(ScreenUtil.dp2px(12f),
                    ScreenUtil.dp2px(5f),
                    ScreenUtil.dp2px(12f), 0);
        } else {
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }

        holder.getTitleLayout().setLayoutParams(params);
        if (hasEnqueteCompleted) {
            if (!hasImage) {
                holder.getProgressBar().setBackGroundShown(true);
            } else {
                holder.getParticipateBg().setVisibility(View.VISIBLE);
            }

            holder.getProgressBar().setVisibility(View.VISIBLE);
            // Dims the checkbox to show that it no longer accepts taps.
            setAlpha(holder, 0.6f);
        } else {
            if (hasImage) {
                ViewUtils.setBackground(
                        holder.getTitleLayout(), ContextCompat.getDrawable(context, R.drawable.q_write_bg));
            }
            holder.getProgressBar().setVisibility(View.GONE);
            setAlpha(holder, 1f);
        }
    }

    private void setCheckBoxClickListener(View layout, final EnqueteItemDto data,
                                          final boolean hasEnqueteCompleted) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the adapter to be built with a LineqBaseActivity context. Taps
                // are dropped while isLoginPopup() returns true or the enquete is completed.
                if (!hasEnqueteCompleted && !((LineqBaseActivity) context).isLoginPopup()) {
                    if (checkBoxClickListener != null) {
                        checkBoxClickListener.onItemClick(data.getEnqueteId(), data.getItemNo());
                    }
                }
            }
        });
    }

    /**
     * Holds a single listener; a later call replaces the earlier one, and null stops tap delivery.
     */
    public void setCheckBoxClickListener(OnCheckBoxClickListener listener) {
        this.checkBoxClickListener = listener;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setAlpha(EnqueteItemHolder holder, float alpha) {
        // Alpha is applied only when UIUtils.hasJellyBean() is true; otherwise the checkbox keeps
        // its current alpha.
        if (UIUtils.hasJellyBean()) {
            holder.getCheckBox().setAlpha(alpha);
        }
    }

    private void setRandNo() {
        for (int i = 0; i < RANDOM_COLOR_COUNT; i++) {
            randList.add(i);
        }
        // Uses the default random source, so each adapter instance gets its own color order.
        Collections.shuffle(randList);
    }

    public interface OnCheckBoxClickListener {

        /**
         * Receives the enquete id and the item number from the tapped item's EnqueteItemDto.
         */
        void onItemClick(int enqueteId, int itemNo);
    }

    /**
     * Each getter runs findViewById on its first call and caches the result, so a recycled cell
     * looks up each child view at most once.
     */
    public class EnqueteItemHolder {

        private View baseView;

        private View participateBg;
        private RelativeLayout titleLayout;
        private TextView titleView;
        private ImageView imageView;
        private ImageView checkBox;
        private CircularProgressBar progressBar;

        public EnqueteItemHolder(View view) {
            baseView = view;
        }

        public View getParticipateBg() {
            if (participateBg == null) {
                participateBg = baseView.findViewById(R.id.enquete_item_participate_background);
            }
            return participateBg;
        }

        public RelativeLayout getTitleLayout() {
            if (titleLayout == null) {
                titleLayout = (RelativeLayout) baseView.findViewById(R.id.enquete_item_title_layout);
            }
            return titleLayout;
        }

        public TextView getTitleView() {
            if (titleView == null) {
                titleView = (TextView) baseView.findViewById(R.id.enquete_item_title);
            }
            return titleView;
        }

        public ImageView getImageView() {
            if (imageView == null) {
                imageView = (ImageView) baseView.findViewById(R.id.enquete_item_image);
            }
            return imageView;
        }

        public ImageView getCheckBox() {
            if (checkBox == null) {
                checkBox = (ImageView) baseView.findViewById(R.id.enquete_item_checkbox);
            }
            return checkBox;
        }

        public CircularProgressBar getProgressBar() {
            if (progressBar == null) {
                progressBar = (CircularProgressBar) baseView.findViewById(R.id.circular_progressbar);
            }
            return progressBar;
        }
    }
}
