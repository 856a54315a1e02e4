/*
 * Binds follow-list users to rows showing an avatar, a badge, the nickname, an optional
 * introduction and a follow toggle button. The row list starts as the first page's list. setData
 * appends later pages to it and clearData empties it, and both notify the list view. Tapping a
 * row's button sends a click-tracking event and asks UserFollowHelper to toggle the follow. The
 * helper's result updates that user's following flag and rebinds the rows.
 */
package com.nhncorp.lineq.my.follow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.mypage.MyPageFollowSimpleUserDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageFollowUserContentDto;
import com.nhncorp.lineq.helper.UserFollowHelper;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 팔로워 & 팔로잉 모음 페이지 Adapter
 */
@SuppressLint("InflateParams")
public class FollowAdapter extends BaseAdapter {

    /**
     * Rows in display order. The constructor replaces this initial list with the first page's
     * list.
     */
    private List<MyPageFollowSimpleUserDto> listData = new ArrayList<MyPageFollowSimpleUserDto>();

    private Context context;

    private MyPageFollowUserContentDto data;
    /**
     * True on the user's own follow page. It selects the MFL click types instead of the PFL ones.
     */
    private boolean isMyFollowPage;

    /**
     * The argument must not be null, because its list is read at once.
     */
    public FollowAdapter(Context context, MyPageFollowUserContentDto myPageFollowUserContentDto, boolean isMyFollowPage) {
        this.context = context;
        this.data = myPageFollowUserContentDto;
        this.listData = data.getList();
        this.isMyFollowPage = isMyFollowPage;
    }

    public void setData(MyPageFollowUserContentDto data) {
        this.data = data;
        // Appends rather than replaces, so pages build up. BaseFollowFragment calls clearData
        // first when it reloads.
        listData.addAll(data.getList());

        notifyDataSetChanged();
    }

    public void clearData() {
        this.data = null;

        listData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public MyPageFollowSimpleUserDto getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View targetView = convertView;

        // A recycled row takes its holder from the view tag instead of looking up the child views
        // again.
        if (targetView == null) {
            targetView = LayoutInflater.from(context).inflate(R.layout.follow_list_item, null);
            holder = new ViewHolder();
            holder.image = (RoundedImageView) targetView.findViewById(R.id.following_user_image);
            holder.userIcon = (ImageView) targetView.findViewById(R.id.following_user_icon);
            holder.nickname = (TextView) targetView.findViewById(R.id.following_user_nickname);
            holder.introduce = (TextView) targetView.findViewById(R.id.following_user_introduce);
            holder.subscriptionButtonLayout = (LinearLayout) targetView.findViewById(R.id.following_subscribed_button_layout);
            targetView.setTag(holder);
        } else {
            holder = (ViewHolder) targetView.getTag();
        }

        final MyPageFollowSimpleUserDto data = listData.get(position);

        // Cancels any image load still pending on a recycled view, so an earlier row's avatar
        // cannot land on this row.
        Glide.clear(holder.image);

        // A withdrawn user gets the withdrawal placeholder and a user with no profile URL gets the
        // no-photo one. Otherwise the URL plus the IMG_P_74_74 Tid suffix is loaded.
        if (data.isUnregistered()) {
            holder.image.setImageResource(R.drawable.q_img_profile_withdrawal37);
        } else if (StringUtils.isEmpty(data.getProfileUrl())) {
            holder.image.setImageResource(R.drawable.q_img_profile_nophoto37);
        } else {
            String profileUrl = data.getProfileUrl() + Tid.IMG_P_74_74.getTid();
            Glide.with(context).load(profileUrl).dontAnimate().into(holder.image);
        }

        // The badge is hidden first so a recycled row does not keep an old one. Official accounts
        // take precedence over the isAmaExpert badge.
        holder.userIcon.setVisibility(View.GONE);

        if (data.isOfficial()) {
            holder.userIcon.setVisibility(View.VISIBLE);
            holder.userIcon.setBackgroundResource(R.drawable.q_icon_officialaccount_2);
        } else if (data.isAmaExpert()) {
            holder.userIcon.setVisibility(View.VISIBLE);
            holder.userIcon.setBackgroundResource(R.drawable.q_badge_export);
        }

        holder.nickname.setText(data.getNickname());

        // The introduction line is hidden when the text is empty, so a recycled row does not show
        // an old one.
        if (StringUtils.isEmpty(data.getIntroduction())) {
            holder.introduce.setVisibility(View.GONE);
        } else {
            holder.introduce.setVisibility(View.VISIBLE);
            holder.introduce.setText(data.getIntroduction());
        }

        setSubscriptionButton(holder.subscriptionButtonLayout, data);

        return targetView;
    }

    private void setSubscriptionButton(final LinearLayout subscriptionButtonLayout, final MyPageFollowSimpleUserDto data) {
        final boolean isMine = data.isMine();
        final boolean unregistered = data.isUnregistered();
        final boolean following = data.isFollowing();

        // The button is hidden on the viewer's own row and on withdrawn users the viewer does not
        // follow. A withdrawn user who is still followed keeps the button. Its selected state
        // shows whether the user is followed.
        subscriptionButtonLayout.setVisibility(isMine || (unregistered && !following) ? View.GONE : View.VISIBLE);
        subscriptionButtonLayout.setSelected(data.isFollowing());

        // The listener uses the flags read at bind time. After a toggle, notifyDataSetChanged
        // rebinds the row and installs a new listener with the updated values.
        subscriptionButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 팔로우 버튼 클릭시 n click
                requestFollowNclick(isMine, following);
                requestFollow(data);
            }
        });
    }

    /**
     * Chooses FOLLOWOFF when the user is followed and FOLLOWON otherwise. It uses MFL keys on the
     * user's own page and PFL keys elsewhere.
     */
    private void requestFollowNclick(boolean isMine, boolean following) {
        ClickType clickType;
        if (following) {
            if (isMyFollowPage) {
                clickType = ClickType.CCKEY_MFL_FOLLOWOFF;
            } else {
                clickType = ClickType.CCKEY_PFL_FOLLOWOFF;
            }
        } else {

            if (isMyFollowPage) {
                clickType = ClickType.CCKEY_MFL_FOLLOWON;
            } else {
                clickType = ClickType.CCKEY_PFL_FOLLOWON;
            }
        }

        NClickManager.requestNClick(clickType);
    }


    /**
     * On completion only the DTO flag changes and the shown rows are bound again, so the button
     * of whichever row now shows this user is refreshed. The list is not reloaded.
     */
    private void requestFollow(final MyPageFollowSimpleUserDto data) {
        final UserFollowHelper helper = UserFollowHelper.newInstance((LineqBaseActivity) context);
        helper.setOnUserFollowListener(new UserFollowHelper.OnAmaUserFollowListener() {
            @Override
            public void onCompelete(final UserFollowHelper.UserFollowDto result) {
                // The helper's result, not a local flip, sets the new flag.
                data.setFollowing(result.isFollowing());
                notifyDataSetChanged();
            }
        });
        helper.requestAmaUserFollow(Long.parseLong(data.getUserno()), data.getNickname(), data.isFollowing(), getCount());
    }

    /**
     * Child views of one row, cached in the row's tag.
     */
    private class ViewHolder {
        RoundedImageView image;
        ImageView userIcon;
        TextView nickname;
        TextView introduce;
        LinearLayout subscriptionButtonLayout;
    }
}
