/*
 * Backs the following list by keeping a flat list of follow entries built from one or more page
 * DTOs, binding each entry to a row and passing subscription-button taps to a listener. The
 * constructor takes the first page's list as its backing list, setData appends later pages, and
 * removeUnFollowUser drops a single entry. Entries are marked subscribed before they are added.
 * Rows keep a ViewHolder in the view tag, and each bind resets the image, badge, introduction and
 * click target so a recycled row shows only the current entry.
 */
package com.nhncorp.lineq.my.ui;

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
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.mypage.MyPageFollowSimpleUserDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageFollowUserContentDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * AMA 팔로잉 어댑터
 */
@SuppressLint("InflateParams")
public class MyPageAMAFollowingAdapter extends BaseAdapter {
    
    private Context context;
    /**
     * The most recent page DTO received.
     */
    private MyPageFollowUserContentDto data;
    /**
     * After the constructor this holds the first page DTO's own list object, so later appends and
     * removals change that list as well.
     */
    private List<MyPageFollowSimpleUserDto> listData = new ArrayList<MyPageFollowSimpleUserDto>();
    private OnSubscribedClickLitener onSubscribedClickLitener;
    
    public interface OnSubscribedClickLitener {
        public void onItemClick(MyPageFollowSimpleUserDto data);
    }
    
    public MyPageAMAFollowingAdapter(Context context, MyPageFollowUserContentDto data) {
        this.context = context;
        this.data = data;
        // data and its list must be non-null; a null list fails in setSubscribed's loop.
        this.listData = this.data.getList();
        
        setSubscribed(listData);
    }
    
    public void setData(MyPageFollowUserContentDto data) {
        this.data = data;
        setSubscribed(this.data.getList());
        // Appends rather than replaces, so rows build up across pages in the order they arrive.
        this.listData.addAll(this.data.getList());
        this.notifyDataSetChanged();
    }
    
    /**
     * 구독 상태 설정 (해당 화면은 팔로잉 목록 이므로 모두 구독상태 true 로 설정한다)
     */
    private void setSubscribed(List<MyPageFollowSimpleUserDto> list) {
        for (MyPageFollowSimpleUserDto dto : list) {
            dto.setSubscribed(true);
        }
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	
    	if (convertView == null) {
    		convertView = LayoutInflater.from(context).inflate(R.layout.my_page_ama_following_list_item, null);
    		
    		holder = new ViewHolder();
            holder.image = (RoundedImageView) convertView.findViewById(R.id.following_user_image);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.following_user_icon);
            holder.nickname = (TextView) convertView.findViewById(R.id.following_user_nickname);
            holder.introduce = (TextView) convertView.findViewById(R.id.following_user_introduce);
            holder.subscriptionButton = (LinearLayout) convertView.findViewById(R.id.following_subscribed_button);
            holder.subscriptionButtonText = (TextView) convertView.findViewById(R.id.following_subscribed_button_text);

            convertView.setTag(holder);
    	} else {
    		holder = (ViewHolder)convertView.getTag();
    	}
    	
    	final MyPageFollowSimpleUserDto data = listData.get(position);
    	
    	// 사용자 이미지
    	Glide.clear(holder.image);
    	// Order of choice: the withdrawn-user image, then the no-photo image when the URL is
    	// empty, otherwise the URL plus the Tid size suffix loaded through Glide.
    	if (data.isUnregistered()) {
    		holder.image.setImageResource(R.drawable.q_img_profile_withdrawal37);
    	} else if(StringUtils.isEmpty(data.getProfileUrl())) {
            holder.image.setImageResource(R.drawable.q_img_profile_nophoto37);
        } else {
            String profileUrl = data.getProfileUrl() + Tid.IMG_P_74_74.getTid();
            Glide.with(context).load(profileUrl).dontAnimate().into(holder.image);
        }
    	
    	// 사용자 아이콘
    	holder.userIcon.setVisibility(View.GONE);
    	// The badge is hidden first; official accounts take precedence over AMA experts, and any
    	// other user shows no badge.
    	if (data.isOfficial()) {
            holder.userIcon.setVisibility(View.VISIBLE);
            holder.userIcon.setBackgroundResource(R.drawable.q_icon_officialaccount_2);
        } else if (data.isAmaExpert()) {
            holder.userIcon.setVisibility(View.VISIBLE);
            holder.userIcon.setBackgroundResource(R.drawable.q_badge_export);
        }
    	
    	// 닉네임
    	holder.nickname.setText(data.getNickname());
    	
    	// 인사말
    	if (StringUtils.isEmpty(data.getIntroduction())) {
    		holder.introduce.setVisibility(View.GONE);
    	} else {
    		holder.introduce.setVisibility(View.VISIBLE);
    		holder.introduce.setText(data.getIntroduction());
    	}
    	
    	// 구독
    	holder.subscriptionButton.setSelected(data.isSubscribed());
        // The selected state and label follow isSubscribed, which setSubscribed set to true for
        // each entry added.
        int stringId = data.isSubscribed() ? R.string.ama_subscription_selected : R.string.ama_subscription;
        holder.subscriptionButtonText.setText(context.getResources().getString(stringId));
        // Rebinding the listener on each bind ties a recycled button to the current entry.
        setSubscribedClickListener(holder.subscriptionButton, data);
    	
    	return convertView;
    }
    
    private class ViewHolder {
        RoundedImageView image;
        ImageView userIcon;
        TextView nickname;
        TextView introduce;
        LinearLayout subscriptionButton;
        TextView subscriptionButtonText;
    }
    
    public void setOnSubscribedClickLitener(OnSubscribedClickLitener onSubscribedClickLitener) {
        this.onSubscribedClickLitener = onSubscribedClickLitener;
    }
    
    private void setSubscribedClickListener(View view, final MyPageFollowSimpleUserDto data) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setOnSubscribedClickLitener has been called.
                if (onSubscribedClickLitener != null) {
                	onSubscribedClickLitener.onItemClick(data);
                }
            }
        });
    }
    
    /**
     * 리스트에 특정 유저 삭제
     */
    public void removeUnFollowUser(MyPageFollowSimpleUserDto userData) {
        // Matching uses the DTO's equals; notifyDataSetChanged runs even when the entry is not
        // found.
        if (listData.contains(userData)) {
            listData.remove(userData);
        }
        notifyDataSetChanged();
    }
    
}
