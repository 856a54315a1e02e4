/*
 * Binds each profile in a growing list to a row with an avatar, a nickname with icon and a
 * questioner mark. Rows are recycled through a ViewHolder stored as the view tag. The avatar is
 * either a fixed drawable chosen by the profile's state or a Glide load of its profile URL.
 */
package com.nhncorp.lineq.postdetail.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.RoundedImageView;
import com.nhncorp.lineq.view.TextViewWithImage;

import java.util.ArrayList;

/**
 * 답변 상세 화면의 좋아요 사용자 리스트에 Adapter
 */
public class AnswerGoodUserListAdapter extends BaseAdapter {
    
    private Context context;
    
    private ArrayList<ProfileDto> profileListData;
    
    public AnswerGoodUserListAdapter(Context context, ArrayList<ProfileDto> profileListData) {
        this.context = context;
        // The list reference is kept as is, so setDatas grows the caller's list.
        this.profileListData = profileListData;
    }
    
    public void setDatas(ArrayList<ProfileDto> data) {
        // Appends rather than replaces: 20 rows plus a page of 20 gives a getCount of 40.
        profileListData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return profileListData.size();
    }

    @Override
    public ProfileDto getItem(int position) {
        return profileListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder = null;

        // A convertView whose tag is not a ViewHolder is not reused, and a fresh row is inflated
        // without a parent.
        if ((convertView == null) || !(convertView.getTag() instanceof ViewHolder)) {

            convertView = LayoutInflater.from(context).inflate(R.layout.answer_good_user_list_item, null);

            holder = new ViewHolder();

            holder.profileImage = (RoundedImageView) convertView.findViewById(R.id.profile_image);
            holder.nameText = (TextViewWithImage) convertView.findViewById(R.id.nick_name);
            holder.questionerMark = (ImageView) convertView.findViewById(R.id.questioner_mark);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        ProfileDto data = getItem(position);
        
        setProfileImage(data, holder.profileImage);
        // INVISIBLE keeps the mark's space, so the row lays out the same for questioners and
        // others.
        holder.questionerMark.setVisibility(data.isQuestioner() ? View.VISIBLE : View.INVISIBLE);
        holder.nameText.setTextWithIcon(data);
        return convertView;
    }
    
    private void setProfileImage(ProfileDto data, ImageView thumbImage) {
        // Cancels any Glide load still aimed at this recycled view, so an earlier row's image
        // cannot arrive after this row's image is set.
        Glide.clear(thumbImage);
        
        // The checks run in order: a missing profile, an unregistered user, a blinded nickname and
        // an empty URL each pick a fixed drawable. Only a profile that passes all four checks is
        // loaded from its URL.
        if (Validator.isEmpty(data)) {
            thumbImage.setImageResource(R.drawable.q_img_profile_nophoto37);
        
        } else if (data.isUnregistered()) {
            thumbImage.setImageResource(R.drawable.q_img_profile_withdrawal37);
        
        } else if (data.isNicknameBlind()) {
            thumbImage.setImageResource(R.drawable.q_img_profile_anonymity37);
        
        } else if (Validator.isEmpty(data.getProfileUrl())) {
            thumbImage.setImageResource(R.drawable.q_img_profile_nophoto37);
        
        } else {
            
            // The Tid suffix is appended to the raw profile URL before loading.
            String profileUrl = data.getProfileUrl() + Tid.IMG_P_146_146.getTid();
            
            Glide.with(context).load(profileUrl).dontAnimate().into(thumbImage);
        }
    }

    private class ViewHolder {
        RoundedImageView profileImage;
        ImageView questionerMark;
        TextViewWithImage nameText;
    }
}
