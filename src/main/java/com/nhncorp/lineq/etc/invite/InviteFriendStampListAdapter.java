/*
 * Draws a fixed grid of 50 stamp cells from two counts. Cells below inviteCompleteCnt show the
 * image from InviteStampEnum.getSallyResourceId, and the rest show a numbered image. Among the
 * earned cells, the last newStampCnt carry a new badge. The activity updates both counts through
 * the setters and then calls notifyDataSetChanged.
 */
package com.nhncorp.lineq.etc.invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.etc.invite.data.InviteStampEnum;
import com.galredor.android.base.util.ScreenUtil;

public class InviteFriendStampListAdapter extends BaseAdapter {

    /**
     * The cell count is fixed no matter what the counts are; with an inviteCompleteCnt of 50 or
     * more, every cell shows the earned image.
     */
    private static final int STAMP_COUNT = 50;

    private int inviteCompleteCnt;
    private int newStampCnt;

    private Context context;

    public InviteFriendStampListAdapter(Context context, int inviteCompleteCnt, int newStampCnt) {
        this.context = context;
        this.newStampCnt = newStampCnt;
        this.inviteCompleteCnt = inviteCompleteCnt;
    }

    public void setNewStampCnt(int newStampCnt) {
        this.newStampCnt = newStampCnt;
    }

    public void setInviteCompleteCnt(int inviteCompleteCnt) {
        this.inviteCompleteCnt = inviteCompleteCnt;
    }

    @Override
    public int getCount() {
        return STAMP_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null && (convertView.getTag() instanceof ViewHolder)) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.invite_friend_stamp_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.stampImg = (ImageView) convertView.findViewById(R.id.invite_friend_stamp_img);
            viewHolder.newImg = (ImageView) convertView.findViewById(R.id.invite_friend_stamp_new_img);
            convertView.setTag(viewHolder);
        }
        // Padding is reset on every bind, because a recycled view may still carry the extra right
        // padding of the last cell.
        viewHolder.stampImg.setPadding(0, 0, 0, 0);

        if (isSallyImage(position)) {
            viewHolder.stampImg.setImageResource(InviteStampEnum.getSallyResourceId(position));
            viewHolder.newImg.setVisibility(isNewStamp(position) ? View.VISIBLE : View.INVISIBLE);

            // Only the last cell, when earned, gets 6 dp of right padding.
            if (position == STAMP_COUNT - 1) {
                viewHolder.stampImg.setPadding(0, 0, ScreenUtil.dp2px(6.0F), 0);
            }
        } else {
            viewHolder.stampImg.setImageResource(InviteStampEnum.getNumberResId(context, position));
            viewHolder.newImg.setVisibility(View.INVISIBLE);
        }

        return convertView;

    }

    private boolean isSallyImage(int position) {
        if (position < inviteCompleteCnt) {
            return true;
        }

        return false;
    }

    // The newest stamps are the last newStampCnt of the earned ones
    private boolean isNewStamp(int position) {
        // With inviteCompleteCnt 7 and newStampCnt 2 the threshold is 5, so cells 5 and 6 get the
        // badge. getView asks only about earned cells, so cells 7 and up stay unbadged. A
        // newStampCnt above inviteCompleteCnt makes the threshold negative and badges every earned
        // cell.
        if (position >= inviteCompleteCnt - newStampCnt) {
            return true;
        }

        return false;
    }

    private class ViewHolder {
        public ImageView stampImg;
        public ImageView newImg;
    }
}
