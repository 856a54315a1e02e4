/*
 * Caches the check box, profile image and name views of one friend row, searching the row's root
 * on each view's first request and reusing it afterwards. The constructor casts the root to
 * LinearLayout, so a row whose root is another type fails with ClassCastException when the holder
 * is built.
 */
package com.nhncorp.lineq.post.friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhncorp.lineq.R;

public class FriendListItemViewHolder {
    private LinearLayout baseView;
    private ImageView checkBoxImageView;
    private ImageView friendProfileImageView;
    private TextView friendNameTextView;

    FriendListItemViewHolder(View baseView) {
        this.baseView = (LinearLayout) baseView;
    }

    public ImageView getCheckBoxImageView() {
        if (checkBoxImageView == null) {
            checkBoxImageView = (ImageView) baseView.findViewById(R.id.check_box);
        }
        return checkBoxImageView;
    }

    public ImageView getFriendProfileImageView() {
        if (friendProfileImageView == null) {
            friendProfileImageView = (ImageView) baseView.findViewById(R.id.friend_profile);
        }
        // Clears the bitmap on every call, not only the first. A recycled row therefore shows no
        // stale picture, but the caller must set the new image after calling this getter.
        friendProfileImageView.setImageBitmap(null);
        return friendProfileImageView;
    }

    public TextView getFriendNameTextView() {
        if (friendNameTextView == null) {
            friendNameTextView = (TextView) baseView.findViewById(R.id.friend_name);
        }
        return friendNameTextView;
    }

}
