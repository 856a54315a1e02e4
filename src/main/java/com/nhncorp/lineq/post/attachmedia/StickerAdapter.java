/*
 * Lays a flat list of sticker image resource ids out as rows of four cells for a ListView.
 * getCount and getItem split the list into rows; getView builds each row, fills one ImageView per
 * id and pads the first and last rows. Each filled cell carries its index in the whole list as its
 * tag and reports it through OnStickerItemClickListener, which must be set before any cell is
 * clicked.
 */
package com.nhncorp.lineq.post.attachmedia;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.util.ViewUtils;
import com.galredor.android.base.image.ImageResizer;
import com.galredor.android.base.util.ScreenUtil;
import com.galredor.android.base.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends BaseAdapter {

    /**
     * Cells per row; getScreenWidthSdk13 also divides the screen width by it.
     */
    private static final int COLUMN_COUNT = 4;

    private Context context;
    private LayoutInflater inflater;
    private List<Integer> resourceIds;

    private OnStickerItemClickListener onStickerItemClickListener;

    public StickerAdapter(Context context, List<Integer> resourceIds) {
        this.context = context;
        // The list is kept by reference; after setItems the caller must call notifyDataSetChanged.
        this.resourceIds = resourceIds;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List<Integer> resourceIds) {
        this.resourceIds = resourceIds;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (resourceIds == null) {
            count = 0;
        } else {
            // Rows are the id count divided by four, rounded up: 10 ids give 10 / 4 = 2 full rows
            // plus one for the remainder of 2, so 3 rows, while 8 ids give exactly 2.
            int remain = resourceIds.size() % COLUMN_COUNT;
            count = remain > 0 ? (resourceIds.size() / COLUMN_COUNT) + 1 : resourceIds.size() / COLUMN_COUNT;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the ids of one row, clamped to the end of the list; with 10 ids, position 2
        // gives start 8 and end 12 cut to 10, so the ids at 8 and 9. A row past the end, or a null
        // list, yields null.
        int size = resourceIds == null ? 0 : resourceIds.size();
        int start = position * COLUMN_COUNT;
        int end = start + COLUMN_COUNT;
        if (end > size) {
            end = size;
        }

        List<Integer> itemList = null;

        if ((start != end) && (start < size)) {
            itemList = new ArrayList<Integer>();
            for (int i = start; i < end; ++i) {
                itemList.add(resourceIds.get(i));
            }
        }

        return itemList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and convertView is not used.
        View rowView = inflater.inflate(R.layout.sticker_list_item, null);

        final int size = resourceIds.size();
        final int start = position * COLUMN_COUNT;
        final int end = start + COLUMN_COUNT;

        final LinearLayout stickerLayout = (LinearLayout) rowView.findViewById(R.id.sticker_layout);
        int topMarginDp = position == 0 ? 20 : 10;
        // Index of the last row: 10 ids give 10 / 4 = 2 with a remainder, so row 2, and 8 ids give
        // 8 / 4 - 1 = 1. Only that row gets 30dp of bottom padding, and only row 0 gets 20dp
        // rather than 10dp on top.
        int lastPosition = ((size % COLUMN_COUNT) == 0 ? (size / COLUMN_COUNT) - 1 : (size / COLUMN_COUNT));
        int bottomMarginDp = position == lastPosition ? 30 : 0;
        stickerLayout.setPadding(0, ScreenUtil.dp2px(topMarginDp), 0, ScreenUtil.dp2px(bottomMarginDp));

        int maxImageViewWidth = getImageViewWidth();
        final ImageResizer imageResizer = new ImageResizer(context, maxImageViewWidth);

        // Four cells are always built, so a short last row keeps the same column widths; cells at
        // or past size get the background but no image and no click listener.
        for (int i = start; i < end; i++) {
            ImageView iv = new ImageView(context);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(74f), ScreenUtil.dp2px(71f));
            layoutParams.leftMargin = i == start ? 0 : ScreenUtil.dp2px(8f);
            layoutParams.weight = 1;
            iv.setLayoutParams(layoutParams);
            // The tag is the index into the whole list, not within the row, so the activity can
            // look up the ids directly.
            iv.setTag(i);

            ViewUtils.setBackground(iv, ContextCompat.getDrawable(this.context, R.drawable.selector_sticker_background));

            if (i < size) {
                imageResizer.loadImage(resourceIds.get(i), iv);
                iv.setImageResource(resourceIds.get(i));
                iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Integer itemPosition = (Integer) v.getTag();
                        onStickerItemClickListener.onStickerItemClick(itemPosition);
                    }
                });
            }
            stickerLayout.addView(iv);
        }

        return rowView;
    }

    @SuppressWarnings("deprecation")
    private int getImageViewWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = 0;
        if (UIUtils.hasHoneycombMR2()) {
            width = getScreenWidthSdk13(display);
        } else {
            width = display.getWidth();
        }

        return width;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private int getScreenWidthSdk13(Display display) {
        Point outSize = new Point();
        display.getSize(outSize);
        // Splits the display width into four columns, for example 1080 px into 270 px per cell;
        // getView passes this width to ImageResizer.
        return outSize.x / COLUMN_COUNT;
    }

    public void setOnStickerItemClickListener(OnStickerItemClickListener onStickerItemClickListener) {
        this.onStickerItemClickListener = onStickerItemClickListener;
    }

    public interface OnStickerItemClickListener {
        void onStickerItemClick(int position);
    }
}
