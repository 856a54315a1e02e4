/*
 * Turns a list of gift groups, each with a request date and an issue date, into an expandable list
 * whose children are single codes with points, code text and expiry. The list passed to the
 * constructor is kept and grown in place by addItems, so the caller must call notifyDataSetChanged
 * after appending. Child rows reuse a view holder stored in the row's tag. An optional copy button
 * puts a row's code on the system clipboard through one shared listener, which reads the code from
 * the button's tag. Rows whose code is not valid are drawn disabled but stay visible.
 */
package com.nhncorp.lineq.etc.point.gift;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.point.GiftListDto;
import com.galredor.android.base.util.UIUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GiftCodeListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<GiftListDto> giftList;
    /**
     * When false, child rows hide the copy button; the two-argument constructor passes true.
     */
    private boolean isCopyButtonVisible;

    public GiftCodeListAdapter(Context context, List<GiftListDto> giftList) {
        this(context, giftList, true);
    }

    public GiftCodeListAdapter(Context context, List<GiftListDto> giftList, boolean isCopyButtonVisible) {
        this.context = context;
        this.giftList = giftList;
        this.isCopyButtonVisible = isCopyButtonVisible;
    }

    public void addItems(List<GiftListDto> giftList) {
        // Creates a list when the adapter was built with null so that appending still works; the
        // new items are added to the end of the held list.
        if (this.giftList == null) {
            this.giftList = new ArrayList<>();
        }
        this.giftList.addAll(giftList);
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, which the fragment treats as the empty state.
        return (giftList == null ? 0 : giftList.size());
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<GiftListDto.GiftItemListDto> giftItemList = giftList.get(groupPosition).getItemList();
        return (giftItemList == null ? 0 : giftItemList.size());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return (giftList == null ? null : giftList.get(groupPosition));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<GiftListDto.GiftItemListDto> giftItemList = giftList.get(groupPosition).getItemList();
        return (giftItemList == null ? null : giftItemList.get(childPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the group object's hash code widened to long, or -1 when there is no list.
        return (giftList == null ? -1 : giftList.get(groupPosition).hashCode());
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        List<GiftListDto.GiftItemListDto> giftItemList = giftList.get(groupPosition).getItemList();
        return (giftItemList == null ? -1 : giftItemList.get(childPosition).hashCode());
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows keep no holder, so both date views are looked up on every bind.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.point_gift_code_list_section_item, parent, false);
        }

        TextView requestDateText = (TextView) convertView.findViewById(R.id.point_gift_code_request_date_text);
        TextView issueDateText = (TextView) convertView.findViewById(R.id.point_gift_code_issue_date_text);

        GiftListDto giftListDto = (GiftListDto) getGroup(groupPosition);
        // Each date is passed as a format argument into its localized string resource instead of
        // being shown raw.
        setTextWithArgs(requestDateText, R.string.point_exchange_manage_request_date, giftListDto.getRequestDate());
        setTextWithArgs(issueDateText, R.string.point_exchange_manage_issue_date, giftListDto.getIssueDate());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder holder;

        // A recycled view is reused only when its tag holds this holder type; otherwise a new row
        // is inflated and given a holder.
        if (convertView == null || !ChildViewHolder.class.isInstance(convertView.getTag())) {
            holder = new ChildViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.point_gift_code_list_item, parent, false);
            holder.pointText = (TextView) convertView.findViewById(R.id.point_gift_code_point_text);
            holder.rootLayout = convertView.findViewById(R.id.point_gift_code_item_layout);
            holder.codeText = (TextView) convertView.findViewById(R.id.point_gift_code_gift_code_text);
            holder.expiredText = (TextView) convertView.findViewById(R.id.point_gift_code_expired_date_text);
            holder.copyBtn = (Button) convertView.findViewById(R.id.point_gift_code_copy_btn);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        GiftListDto.GiftItemListDto giftItemListDto = (GiftListDto.GiftItemListDto) getChild(groupPosition, childPosition);

        // Points are shown with grouping separators, for example 1234567 as 1,234,567.
        setPointTextWithComma(holder.pointText, giftItemListDto.getPoint());

        holder.codeText.setText(giftItemListDto.getCode());
        setTextWithArgs(holder.expiredText, R.string.point_exchange_manage_expired_date, giftItemListDto.getExpiredDate());

        if (isCopyButtonVisible) {
            holder.copyBtn.setVisibility(View.VISIBLE);
            // The code rides on the button's tag, so the shared listener knows which text to copy
            // without tracking positions.
            holder.copyBtn.setTag(giftItemListDto.getCode());
            holder.copyBtn.setOnClickListener(onClickListener);
            // An invalid code disables both the copy button and the whole row.
            holder.copyBtn.setEnabled(giftItemListDto.isValid());
        } else {
            holder.copyBtn.setVisibility(View.GONE);
        }
        holder.rootLayout.setEnabled(giftItemListDto.isValid());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.point_gift_code_copy_btn) {
                String code = (String) v.getTag();
                // The toast appears only when the clipboard write finished without an exception.
                boolean isCopied = setTextInClipboard(code);

                if (isCopied) {
                    showToastForGiftCodeCopyCompleted();
                }
            }
        }
    };

    private void setTextWithArgs(TextView textView, int resId, Object... args) {
        // getString formats the resource with the given arguments, so the resource needs matching
        // placeholders.
        textView.setText(context.getResources().getString(resId, args));
    }

    private void setPointTextWithComma(TextView textView, int point) {
        // The pattern groups digits in threes and keeps at least one digit, so 0 prints as 0.
        DecimalFormat df = new DecimalFormat("#,##0");
        textView.setText(df.format(point));
    }

    private void showToastForGiftCodeCopyCompleted() {
        Toast.makeText(context, R.string.point_exchange_manage_gift_code_copy_complete, Toast.LENGTH_SHORT).show();
    }

    /**
     * 지정된 텍스트를 시스템 클립보드로 설정한다.
     *
     * @param text - 텍스트
     * @return 설정 성공 여부
     */
    @SuppressWarnings("deprecation")
    private boolean setTextInClipboard(CharSequence text) {
        try {
            // Newer platforms use ClipData with the content clipboard manager; older ones fall
            // back to the text-only manager under the same service name.
            if (UIUtils.hasHoneycomb()) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", text);
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard =
                        (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            }
        } catch (Exception e) {
            // Any failure while getting or writing the clipboard is returned as false instead of
            // being thrown.
            return false;
        }
        return true;
    }

    /**
     * Holds the child row's views so rebinding a recycled row skips the lookups.
     */
    private class ChildViewHolder {
        public TextView pointText;
        public TextView codeText;
        public TextView expiredText;
        public Button copyBtn;
        public View rootLayout;
    }
}
