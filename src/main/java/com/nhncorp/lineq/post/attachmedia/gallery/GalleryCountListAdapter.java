/*
 * Adapts one folder's media items to a ListView in which each row shows up to columnCount square
 * thumbnails. getCount and getItem cut the folder's list into row-sized slices, and getView builds
 * a row of cells once, keeps their holders in the row's tag and refills them on reuse. setData
 * loads thumbnails with Glide, hides cells past the end of the list, and marks selection state,
 * including each pick's order number when multiple choice is on.
 */
package com.nhncorp.lineq.post.attachmedia.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ranking.ViewIdGenerator;
import com.nhncorp.lineq.util.ImageUtils;
import com.nhncorp.lineq.util.Validator;
import com.galredor.android.base.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GalleryCountListAdapter extends GalleryImageAdapter {

    private Context context;

    /**
     * Side of each square cell in pixels: the screen-based image width divided by the requested
     * column count.
     */
    private int itemSize;

    private LayoutInflater inflater;

    private ParcelableGalleryDto galleryDto;

    private int columnCount;

    /**
     * When true, each cell shows its pick order number.
     */
    private boolean multipleChoice;

    public GalleryCountListAdapter(Context context, ParcelableGalleryDto galleryDto, int columnCount, boolean multipleChoice) {
        this.context = context;
        this.multipleChoice = multipleChoice;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.galleryDto = galleryDto;
        // Computed before columnCount is lowered below, so a folder with fewer items than columns
        // keeps cells sized for the requested count.
        itemSize = ImageUtils.getImageMaxWidthByScreenSize(context, 0) / columnCount;

        this.columnCount = columnCount;
        // E.g. 2 items with 3 requested columns gives rows of 2 cells.
        if (galleryDto != null && Validator.isNotEmpty(galleryDto.getMediaItemList()) && columnCount > galleryDto.getMediaItemList().size()) {
            this.columnCount = galleryDto.getMediaItemList().size();
        }
    }

    @Override
    public List<ParcelableMediaItemDto> getItem(int position) {
        List<ParcelableMediaItemDto> mediaItemList = null;
        if (galleryDto != null && !Validator.isEmpty(galleryDto.getMediaItemList())) {
            int itemCount = galleryDto.getMediaItemList().size();
            // Row N covers items N*columnCount up to the list end; with 7 items and 3 columns, row
            // 2 is start 6, end 7, one item. Past the end, null is returned.
            int start = position * columnCount;
            int end = start + columnCount;
            if (end > itemCount) {
                end = itemCount;
            }

            if (start == end || start >= itemCount) {
                return mediaItemList;
            }

            mediaItemList = new ArrayList<ParcelableMediaItemDto>();

            for (int i = start; i < end; i++) {
                mediaItemList.add(galleryDto.getMediaItemList().get(i));
            }
        }

        return mediaItemList;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (galleryDto != null && !Validator.isEmpty(galleryDto.getMediaItemList())) {
            int listSize = galleryDto.getMediaItemList().size();
            // Rounds up: 7 items at 3 columns give 7%3=1, so 2+1=3 rows; 6 items give exactly 2.
            int remainCount = listSize % columnCount;

            if (remainCount > 0) {
                count = listSize / columnCount + 1;
            }
            else {
                count = listSize / columnCount;
            }
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Only filled for a new row; a reused row replaces it with the array saved in its tag.
        GalleryCountItemViewHolder[] viewHolders = new GalleryCountItemViewHolder[columnCount];

        if (view == null) {
            LinearLayout baseLayout = new LinearLayout(context);
            baseLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

            baseLayout.setOrientation(LinearLayout.VERTICAL);

            View topMarginView = new View(context); // 이미지 구분선.
            // The height depends on the row, so a recycled row gets it again below.
            topMarginView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(position == 0 ? 3 : 2)));

            baseLayout.addView(topMarginView);
            LinearLayout imageLayout = (LinearLayout)inflater.inflate(R.layout.gallery_photo_list_item_layout, null);

            // Every cell shows its left margin and only the last column also shows its right one,
            // so each gap between cells gets one margin and both edges get one.
            for (int i = 0; i < columnCount; i++) {

                LinearLayout imageItem = (LinearLayout)inflater.inflate(R.layout.gallery_count_item, null, false);
                imageItem.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
                imageItem.setId(ViewIdGenerator.generateViewId());
                imageItem.setClickable(true);
                viewHolders[i] = new GalleryCountItemViewHolder(imageItem);
                imageLayout.addView(imageItem);
                viewHolders[i].getLeftMarginView().setVisibility(View.VISIBLE);
                viewHolders[i].getRightMarginView().setVisibility(View.GONE);

                if (isLastPositionAtColumn(i)) {
                    viewHolders[i].getRightMarginView().setVisibility(View.VISIBLE);
                }
            }
            baseLayout.addView(imageLayout);
            view = baseLayout;
            // The holder array is kept on the row so reuse needs no lookups; it matches
            // columnCount, which is fixed for the adapter's life.
            view.setTag(viewHolders);
        }
        else {
            viewHolders = (GalleryCountItemViewHolder[])view.getTag();
            View topMarginView = ((ViewGroup) view).getChildAt(0);
            topMarginView.getLayoutParams().height = ScreenUtil.dp2px(position == 0 ? 3 : 2);
            topMarginView.requestLayout();
        }

        // Both new and reused rows are refilled here with this position's items.
        setData(viewHolders, position, view);
        return view;
    }

    /**
     * Fills the cells of one row from the items at position*columnCount onward.
     */
    private void setData(GalleryCountItemViewHolder[] viewHolders, int position, View view) {
        int listSize = galleryDto.getMediaItemList().size();
        ParcelableMediaItemDto parcelableMediaItemDto = null;

        GalleryCountItemViewHolder proxyViewHolder = null;
        int start = position * columnCount;
        int end = start + columnCount;

        // A short last row hides its trailing cells: with 7 items and 3 columns, row 2 has end 9,
        // gap 2, so cells 2 and 1 become INVISIBLE, keeping their space.
        if (end > listSize) {
            LinearLayout baseLayout = (LinearLayout)view;
            LinearLayout imageLayout = (LinearLayout)baseLayout.getChildAt(baseLayout.getChildCount() - 1);

            int viewGap = end - listSize;

            for (int i = 1; i <= viewGap; i++) {
                if (columnCount - i < imageLayout.getChildCount()) {
                    imageLayout.getChildAt(columnCount - i).setVisibility(View.INVISIBLE);
                }
            }

            end = listSize;
        }

        // Cells that do get an item are set VISIBLE again, undoing any hiding left on a reused
        // row.
        for (int i = start; i < end; i++) {
            int pos = i % columnCount;
            parcelableMediaItemDto = galleryDto.getMediaItemList().get(i);
            proxyViewHolder = viewHolders[pos];
            proxyViewHolder.baseView.setVisibility(View.VISIBLE);

            // holder 재활용에 의해 Glide는 같은 이미지를 여러번 로드하려 하는 경우 갱신하지 않고 이전에 로드한 결과물을
            // 그대로 사용한다.
            // 따라서 이미지를 갱신해야 할 경우가 생기면 ImageView의 이미지를 null 세팅하거나 이미지 url을 저장해두고 비교해야 갱신에
            // 실패하는 문제가 생기지 않는다. (setImageBitmap(null) 해도 전에 설정한 백그라운드가 없어지지는 않는다
            if (isChangedImage(parcelableMediaItemDto, proxyViewHolder)) {
                proxyViewHolder.getImage().setImageBitmap(null);
                // The URL is stored in the view's tag after the load starts, so the next bind of
                // the same URL skips reloading.
                Glide.with(context).load(parcelableMediaItemDto.getFullUrl()).asBitmap().dontAnimate().override(itemSize, itemSize)
                    .into(proxyViewHolder.getImage());

                proxyViewHolder.getImage().setTag(R.string.key_url, parcelableMediaItemDto.getFullUrl());
            }

            boolean selected = parcelableMediaItemDto.isChecked();
            proxyViewHolder.getBaseView().setTag(parcelableMediaItemDto);
            proxyViewHolder.getBaseView().setSelected(selected);
            proxyViewHolder.getSelectedNoText().setVisibility(multipleChoice ? View.VISIBLE : View.GONE);
            if (galleryDto.getSelectedMediaItemList() != null) {
                // The number is the pick's 1-based place in the folder's selected list, so the
                // third pick shows "3"; items not picked show empty text. A null selected list
                // leaves the text as it was.
                int indexNo = galleryDto.getSelectedMediaItemList().indexOf(parcelableMediaItemDto);
                if (indexNo > -1) {
                    proxyViewHolder.getSelectedNoText().setText(Integer.toString(indexNo + 1));
                }
                else {
                    proxyViewHolder.getSelectedNoText().setText("");
                }
            }
        }
    }

    private boolean isChangedImage(ParcelableMediaItemDto parcelableMediaItemDto, GalleryCountItemViewHolder proxyViewHolder) {
        // True when the cell has no stored URL or a different one.
        return proxyViewHolder.getImage().getTag(R.string.key_url) == null ||
            !parcelableMediaItemDto.getFullUrl().equals(proxyViewHolder.getImage().getTag(R.string.key_url));
    }

    private boolean isLastPositionAtColumn(int i) {
        // With 3 columns, only index 2 counts as last.
        return i == (columnCount - 1);
    }
}
