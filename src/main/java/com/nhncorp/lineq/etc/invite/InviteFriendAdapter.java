/*
 * Binds ContactsDto rows to the friend list: photo, display name and an invite status button. Each
 * contact's status string picks an InviteStatus entry, which sets the button's text, style,
 * background and whether it can be tapped. The button's tag holds the contact's mid. A tap posts
 * that mid in a REQUEST_INVITE_FRIEND message to the handler given by the activity, which performs
 * the invite. getCount, getItem and getItemId treat a null list as empty.
 */
package com.nhncorp.lineq.etc.invite;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.question.friend.ContactsDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.util.LineQLog;

import java.util.List;

import jp.quatenex.line.android.sdk.commons.StringUtils;

public class InviteFriendAdapter extends BaseAdapter {
    private Context context;
    private List<ContactsDto> items;
    /**
     * Handler owned by the activity; invite taps are posted to it as messages instead of calling
     * the activity directly.
     */
    private Handler handler;

    public InviteFriendAdapter(Context context, List<ContactsDto> friendList, Handler handler) {
        this.context = context;
        this.items = friendList;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ContactsDto getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the item's own hashCode; -1 is returned only when there is no list,
        // and getCount is 0 in that case anyway.
        return items == null ? -1 : items.get(position).hashCode();
    }

    /**
     * Only replaces the reference; the list redraws after the caller calls notifyDataSetChanged,
     * as setAdapter in the activity does.
     */
    public void setItems(List<ContactsDto> list) {
        this.items = list;
    }

    /**
     * True when there is no recycled row or its tag is not an InviteFriendViewHolder, and a fresh
     * row is then inflated.
     */
    private boolean isInvalidate(View convertView) {
        if(convertView == null || !(convertView.getTag() instanceof InviteFriendViewHolder)) {
            return true;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactsDto attachItem = getItem(position);
        // A null item is only logged, and convertView is returned as it came, so nothing in the
        // row is rebound.
        if (attachItem == null) {
            LineQLog.w(getClass().getSimpleName(), "getView attachItem or attachType is null.");
        } else {
            InviteFriendViewHolder viewHolder;
            if(isInvalidate(convertView)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.setting_select_friends_item, parent, false);

                viewHolder = new InviteFriendViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (InviteFriendViewHolder) convertView.getTag();
            }

            // Each of the three setters rewrites its part of the row on every bind, so a recycled
            // row takes on this contact's photo, name and button state.
            setProfileImage(attachItem, viewHolder);
            setFriendName(attachItem, viewHolder);
            setFirendInviteStatusButton(attachItem, viewHolder);
        }

        return convertView;
    }

    /**
     * An unknown or null status string maps to NOT_MEMBER, the only entry that is enabled and has
     * a background. The others pass 0 as background, which removes it. Every button shares one
     * listener, so the mid in the tag is what tells the taps apart.
     */
    private void setFirendInviteStatusButton(ContactsDto attachItem, InviteFriendViewHolder viewHolder) {
        TextView friendInviteStatusTextView = viewHolder.getFriendInviteStatusButton();
        InviteStatus status = InviteStatus.getInviteStatus(attachItem.getInviteStatus());
        friendInviteStatusTextView.setText(status.stringResId);
        friendInviteStatusTextView.setTextAppearance(context, status.styleResId);
        friendInviteStatusTextView.setBackgroundResource(status.bgResId);
        friendInviteStatusTextView.setEnabled(status.enabled);
        friendInviteStatusTextView.setTag(attachItem.getMid());
        friendInviteStatusTextView.setOnClickListener(inviteClickListener);
    }

    private void setFriendName(ContactsDto attachItem, InviteFriendViewHolder viewHolder) {
        if (StringUtils.isNotBlank(attachItem.getDisplayName())) {
            viewHolder.getFriendNameTextView().setText(attachItem.getDisplayName());
        } else {
            // Clears the text instead of skipping it, since the view may still hold a name from a
            // recycled row.
            viewHolder.getFriendNameTextView().setText(null);
        }
    }

    private void setProfileImage(ContactsDto attachItem, InviteFriendViewHolder viewHolder) {
        if (StringUtils.isNotBlank(attachItem.getPictureUrl())) {
            // The URL is the picture URL with the LINE_PROFILE_LARGE tid appended; if the load
            // fails, Glide shows the no-photo drawable.
            String profileUrl = attachItem.getPictureUrl() + Tid.LINE_PROFILE_LARGE.getTid();

            Glide.with(context)
                 .load(profileUrl)
                 .dontAnimate()
                 .error(R.drawable.q_img_profile_nophoto37)
                 .into(viewHolder.getFriendProfileImageView());
        } else {
            // Cancels any load still pending for this recycled view, so it cannot overwrite the
            // placeholder set next.
            Glide.clear(viewHolder.getFriendProfileImageView());
            viewHolder.getFriendProfileImageView().setImageResource(R.drawable.q_img_profile_nophoto37);
        }
    }

    // Forwards the clicked friend's mid (stored in the button tag) to the activity's handler
    private final View.OnClickListener inviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message msg = Message.obtain(handler);
            msg.what = InviteFriendActivity.REQUEST_INVITE_FRIEND;
            msg.obj = v.getTag();
            msg.sendToTarget();
        }
    };

    /**
     * Maps the server's status string to the button's text, style, background and enabled state.
     */
    enum InviteStatus {
        MEMBER("member", R.string.invite_friend_status_member, R.style.setting_invite_status_member_button, 0, false),
        NOT_MEMBER(
                "not_member",
                R.string.invite_friend_status_no_member,
                R.style.setting_invite_status_no_member_button,
                R.drawable.q_btn_setting_invite,
                true),
        WAITING("waiting", R.string.invite_friend_status_waiting, R.style.setting_invite_status_wating_button, 0, false),
        COMPLETE(
                "complete",
                R.string.invite_friend_status_complete,
                R.style.setting_invite_status_complete_button,
                0,
                false);

        private String status;
        private int stringResId;
        private int styleResId;
        private int bgResId;
        private boolean enabled;

        InviteStatus(String status, int stringResId, int styleResId, int bgResId, boolean enabled) {
            this.status = status;
            this.stringResId = stringResId;
            this.styleResId = styleResId;
            this.bgResId = bgResId;
            this.enabled = enabled;
        }

        /**
         * Linear match on the status string; null or unmatched input falls back to NOT_MEMBER,
         * which leaves the button tappable.
         */
        public static InviteStatus getInviteStatus(String status) {
            for(InviteStatus status1 : values()) {
                if(status1.status.equals(status)) {
                    return status1;
                }
            }
            return NOT_MEMBER;
        }
    }

    /**
     * Marks the first contact with this mid as waiting and reports whether one was found. A null
     * or empty mid returns false without scanning. Only the data changes, so the row redraws after
     * notifyDataSetChanged.
     */
    public boolean changeInviteStatusToWating(String mid) {
        boolean isFound = false;
        if (!StringUtils.isEmpty(mid)) {
            for (ContactsDto dto : items) {
                if (mid.equals(dto.getMid())) {
                    dto.setInviteStatus(InviteStatus.WAITING.status);
                    isFound = true;
                    break;
                }
            }
        }
        return isFound;
    }
}
