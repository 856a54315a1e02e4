/*
 * Binds block-list entries to rows in one of two modes that is always set together with the data.
 * Nickname-blind rows show an anonymous image and use the post qid as row id, while normal rows
 * show the user's profile image and use the user number. A null or empty list appears as one
 * disabled placeholder row. Each row's release button passes its aid, user number and mode string
 * to the listener the activity installs.
 */
package com.nhncorp.lineq.etc.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.block.BlockListContentsDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.view.RoundedImageView;

import java.util.ArrayList;

public class BlockListAdapter extends BaseAdapter {
    /**
     * Count reported when there is no data, so the list shows exactly one placeholder row.
     */
    private static final int EMPTY_LIST_COUNT = 1;
    private Context context;

    private final LayoutInflater inflater;
    private ArrayList<BlockListContentsDto> listData = new ArrayList<BlockListContentsDto>();
    private boolean isNicknameBlind;

    public BlockListAdapter(Context context, ArrayList<BlockListContentsDto> responseData, boolean isNicknameBlind) {
        this.context = context;
        this.isNicknameBlind = isNicknameBlind;
        // Kept as given and may be null. getItem does no check of its own, but it is reached only
        // through createItemView, which runs only for a non-empty list.
        this.listData = responseData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Data and mode are replaced together before notifying, so no row binds new data with the old
     * mode.
     */
    public void setDatas(ArrayList<BlockListContentsDto> responseData, boolean isNicknameBlind) {
        this.listData = responseData;
        this.isNicknameBlind = isNicknameBlind;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData != null && listData.size() > 0 ? listData.size() : EMPTY_LIST_COUNT;
    }

    @Override
    public BlockListContentsDto getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions past the data, including the placeholder, give 0, which the activity treats as
        // no item. Example: a row whose qid is 42 has id 42 on the blind tab, while on the normal
        // tab the same position yields that entry's user number.
        return listData == null || listData.size() <= position ? 0 
                : isNicknameBlind ? listData.get(position).getQid() : listData.get(position).getUserno();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return listData == null || listData.size() == 0 ? createEmptyView(convertView) : createItemView(position, convertView, parent);
    }

    private View createEmptyView(View convertView) {
        // A new view is inflated on every call and convertView is not reused; because it carries
        // no ViewHolder tag, createItemView will not reuse it for a real row either.
        return inflater.inflate(R.layout.etc_block_list_empty_layout, null);
    }

    @Override
    public boolean isEnabled(int position) {
        // Disables the placeholder so it cannot be clicked or selected.
        return listData == null || listData.size() == 0 ? false : true;
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view without a ViewHolder tag, such as the placeholder, is not reused, and a
        // fresh row is inflated instead.
        if (convertView == null || (!(convertView.getTag() instanceof ViewHolder))) {
            convertView = inflater.inflate(R.layout.etc_block_list_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.blockNick = (TextView) convertView.findViewById(R.id.block_nick);
            viewHolder.blockContent = (TextView) convertView.findViewById(R.id.block_content);
            viewHolder.releaseButton = (RelativeLayout) convertView.findViewById(R.id.block_release_button);
            viewHolder.blockImage = (RoundedImageView) convertView.findViewById(R.id.block_user_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BlockListContentsDto blockListContentsDto = getItem(position);
        // Cancels any image load still pending on a recycled view, so a late result for an earlier
        // position cannot overwrite this row's image.
        Glide.clear(viewHolder.blockImage);
        // Order of checks: blind mode always shows the anonymous image, then withdrawn users get
        // their own image, then users with no profile URL; only the last case loads over the
        // network.
        if (isNicknameBlind) {
            viewHolder.blockImage.setImageResource(R.drawable.q_img_profile_anonymity37);
        } else if (blockListContentsDto.isUnregistered()) {
            viewHolder.blockImage.setImageResource(R.drawable.q_img_profile_withdrawal37);
        } else if (StringUtils.isEmpty(blockListContentsDto.getProfileUrl())) {
			viewHolder.blockImage.setImageResource(R.drawable.q_img_profile_nophoto37);
		} else {
            // The Tid value is appended straight onto the profile URL to form the address that
            // Glide loads.
            String profileImageUrl = blockListContentsDto.getProfileUrl() + Tid.IMG_P_74_74.getTid();
            Glide.with(context).load(profileImageUrl).dontAnimate().into(viewHolder.blockImage);
        }

        viewHolder.blockNick.setText(blockListContentsDto.getNickname());
        if (StringUtils.isNotBlank(blockListContentsDto.getContents())) {
            viewHolder.blockContent.setVisibility(View.VISIBLE);
            viewHolder.blockContent.setText(blockListContentsDto.getContents());
        } else {
            viewHolder.blockContent.setVisibility(View.GONE);
        }
        // A new click listener is set on every bind, so a recycled row always carries the values
        // of the entry it now shows.
        setReleaseBlockClick(viewHolder, blockListContentsDto.getAid(), blockListContentsDto.getUserno(),
                BooleanEnum.getStringValue(isNicknameBlind));
        return convertView;
    }

    private void setReleaseBlockClick(ViewHolder holder, final long aid, final int blockedUserno, final String nicknameBlindYn) {
        holder.releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that happen before the activity installs the listener are ignored.
                if (releaseBlockListener != null) {
                    releaseBlockListener.onClick(aid, blockedUserno, nicknameBlindYn);
                }
            }
        });
    }

    private OnReleaseBlockClickListener releaseBlockListener;

    public void setReleaseBlockClickListener(OnReleaseBlockClickListener releaseBlockListener) {
        this.releaseBlockListener = releaseBlockListener;
    }

    public interface OnReleaseBlockClickListener {
        public void onClick(long aid, int blockedUserno, String nicknameBlindYn);
    }

    private class ViewHolder {
        public RoundedImageView blockImage;
        public TextView blockNick;
        public TextView blockContent;
        public RelativeLayout releaseButton;
    }
}
