/*
 * Holds one friend row's view and looks up its child views lazily: each getter calls findViewById
 * on its first request and keeps the result for later binds of the same row.
 */
package com.nhncorp.lineq.etc.invite;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.R;

public class InviteFriendViewHolder {
    private View baseView;
    private TextView friendNameTextView;
    private ImageView profileImageView;
    private RelativeLayout friendLayout;
    private TextView inviteStatusButton;

    InviteFriendViewHolder(View view) {
        this.baseView = view;
    }

    public RelativeLayout getFriendLayout() {
        if (friendLayout == null) {
            friendLayout = (RelativeLayout) baseView.findViewById(R.id.friend_layout);
        }
        return friendLayout;
    }

    /**
     * Clears the bitmap on every call, not only the first, so the caller always starts from an
     * empty image before setting a new one.
     */
    public ImageView getFriendProfileImageView() {
        if (profileImageView == null) {
            profileImageView = (ImageView) baseView.findViewById(R.id.friend_profile);
        }
        profileImageView.setImageBitmap(null);
        return profileImageView;
    }

    public TextView getFriendNameTextView() {
        if (friendNameTextView == null) {
            friendNameTextView = (TextView) baseView.findViewById(R.id.friend_name);
        }
        return friendNameTextView;
    }
    public TextView getFriendInviteStatusButton() {
        if (inviteStatusButton == null) {
            inviteStatusButton = (TextView) baseView.findViewById(R.id.friend_invite_status_btn);
        }
        return inviteStatusButton;
    }

}
