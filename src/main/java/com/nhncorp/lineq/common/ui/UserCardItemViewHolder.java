/*
 * Holds the views of one user profile card, found inside baseView on demand. Each getter looks its
 * view up by id on the first call and returns the cached reference afterward, so views that are
 * never requested are never looked up.
 */
package com.nhncorp.lineq.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.view.EllipsizingTextView;

public class UserCardItemViewHolder {

    protected Context context;
    protected View baseView;

    /**
     * Each view field stays null until its getter first runs.
     */
    protected View contentLayout;

    protected ImageView profileImage;

    protected View expertNicknameLayout;
    protected EllipsizingTextView expertIconText;
    protected EllipsizingTextView nicknameText;

    protected TextView introText;

    protected View followButton;
    protected TextView followButtonText;

    public UserCardItemViewHolder(Context context, View baseView) {
        this.context = context;
        // Only stores the references; no view lookup happens in the constructor.
        this.baseView = baseView;
    }

    public View getContentLayout() {
        // The lookup runs once; if findViewById returns null, the cache stays null and the next
        // call searches again.
        if (null == contentLayout) {
            contentLayout = baseView.findViewById(R.id.user_profile_card_layout);
        }
        return contentLayout;
    }

    /**
     * 프로필 이미지
     */
    public ImageView getProfileImage() {
        if (null == profileImage) {
            profileImage = (ImageView) baseView.findViewById(R.id.user_profile_card_image);
        }
        return profileImage;
    }

    /**
     * 전문가 아이콘, 전문가 분야, 닉네임 전체 레이아웃
     */
    public View getExpertNicknameLayout() {
        if (null == expertNicknameLayout) {
            expertNicknameLayout = baseView.findViewById(R.id.user_profile_card_expert_layout);
        }
        return expertNicknameLayout;
    }

    /**
     * 전문가 아이콘 + 전문가 분야
     */
    public EllipsizingTextView getExpertIconText() {
        if (null == expertIconText) {
            expertIconText = (EllipsizingTextView) baseView.findViewById(R.id.user_profile_card_expert_icon_text);
        }
        return expertIconText;
    }

    /**
     * 닉네임
     */
    public EllipsizingTextView getNicknameText() {
        if (null == nicknameText) {
            nicknameText = (EllipsizingTextView) baseView.findViewById(R.id.user_profile_card_nickname);
        }
        return nicknameText;
    }

    /**
     * 설명글
     */
    public TextView getTitleText() {
        // The introText field holds the view looked up by the user_profile_card_title id.
        if (null == introText) {
            introText = (TextView) baseView.findViewById(R.id.user_profile_card_title);
        }
        return introText;
    }

    /**
     * 팔로우 버튼
     */
    public View getFollowButton() {
        if (null == followButton) {
            followButton = baseView.findViewById(R.id.user_profile_card_follow_btn);
        }
        return followButton;
    }

    /**
     * 팔로우 버튼 텍스트
     */
    public TextView getFollowButtonText() {
        if (null == followButtonText) {
            followButtonText = (TextView) baseView.findViewById(R.id.user_profile_card_follow_text);
        }
        return followButtonText;
    }

}
