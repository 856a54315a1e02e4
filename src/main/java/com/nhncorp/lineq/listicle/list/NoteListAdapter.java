/*
 * Adapts a growing list of timeline items into note card rows. The constructor takes the first
 * page's list, setData appends later pages, and clearData empties the list before a refresh. Each
 * row is bound through NoteListCommonSetData with the adapter's click type. Only the last row
 * shows the bottom margin view. setNoteSyncData applies counts returned from a note detail screen
 * and redraws.
 */
package com.nhncorp.lineq.listicle.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.common.TimelineCardDto;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.common.ui.CommonCardItemViewHolder;
import com.nhncorp.lineq.listicle.NoteCardNclickManager;
import com.nhncorp.lineq.listicle.NoteListCommonSetData;
import com.nhncorp.lineq.listicle.NoteSyncData;
import com.nhncorp.lineq.util.LineQLog;

import java.util.ArrayList;
import java.util.List;

public class NoteListAdapter extends BaseAdapter {

    private List<TimelineDto> listData = new ArrayList<TimelineDto>();
    private TimelineCardDto data;
    private NoteCardNclickManager.NoteCardNClickType clickType;
    private Context context;

    public NoteListAdapter(Context context, TimelineCardDto data,
            NoteCardNclickManager.NoteCardNClickType clickType) {
        super();
        this.context = context;
        this.data = data;
        // Replaces the default list with the first page's list object itself.
        listData = data.getList();
        this.clickType = clickType;
    }

    public void setData(TimelineCardDto data) {
        this.data = data;
        // Later pages are added to the end; `data` keeps only the most recent page.
        listData.addAll(data.getList());
        notifyDataSetChanged();
    }

    public void clearData() {
        data = null;
        listData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public TimelineDto getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LineQLog.w(getClass().getSimpleName(), "position : " + position);
        View view = convertView;
        CommonCardItemViewHolder holder;
        // Row views are reused: a new view stores its holder as the default tag plus a "tag_note"
        // marker under key_tag; a reused view gets its holder back from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.common_note_card_item, null);
            holder = new CommonCardItemViewHolder(context, view);
            view.setTag(holder);
            view.setTag(R.string.key_tag, "tag_note");
        } else {
            holder = (CommonCardItemViewHolder) view.getTag();
        }

        TimelineDto item = getItem(position);
        NoteListCommonSetData noteListCommonSetData = new NoteListCommonSetData(context);
        noteListCommonSetData.setNoteListData(holder, item.getNote(), clickType);

        setBottomMarginViewVisibility(position, holder);
        return view;
    }


    private void setBottomMarginViewVisibility(int position, CommonCardItemViewHolder holder) {
        if (holder.getBottomMarginView() != null) {
            // Example: with 5 rows only position 4 shows the margin; other rows set it back to
            // GONE, which matters when a view is reused.
            holder.getBottomMarginView().setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        }
    }

    public void setNoteSyncData(CountSyncDto resultData) {
        // Counts are updated in place in the loaded items, then the visible rows are redrawn.
        NoteSyncData.sync(listData, resultData);
        notifyDataSetChanged();
    }
}
