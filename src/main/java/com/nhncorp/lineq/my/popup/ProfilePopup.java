/*
 * Shows a short profile card for one user from a SimpleProfileDto and lets a tap on the card open
 * the full profile. Builder.create reads the DTO's content and fills in the photo, nickname, a
 * badge or selected-answer count, the introduction and a joined tag line. It also records whether
 * the profile is the viewer's own. startProfile reuses that flag to open either the own-profile
 * screen or ProfileActivity, then dismisses the card.
 */
package com.nhncorp.lineq.my.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.mypage.SimpleProfileContentDto;
import com.nhncorp.lineq.api.dto.mypage.SimpleProfileDto;
import com.nhncorp.lineq.api.dto.mypage.SimpleProfileTagListDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.Validator;
import com.galredor.android.base.util.StringUtils;

public class ProfilePopup extends Dialog {

    public ProfilePopup(Context context) {
        super(context);
    }

    public ProfilePopup(Context context, int theme) {
        super(context, theme);
    }
    
    /**
     * Request code used when the profile screen is started for a result from a LineqBaseActivity.
     */
    public final static int REQUEST_CODE_PROFILE = 9;
    
    public static class Builder {

        private Context context;

        private SimpleProfileDto item;
        
        /**
         * Written in create from the DTO and read by startProfile when the card is tapped.
         */
        private boolean isMine = false;
        
        public Builder(Context context, SimpleProfileDto item) {
            this.context = context;
            this.item = item;
        }
        
        public ProfilePopup create() {
            
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ProfilePopup dialog = new ProfilePopup(context, R.style.profile_dialog);

            View layout = inflater.inflate(R.layout.profile_popup, null, false);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.addContentView(layout, params);
           
            ImageView closeButton = (ImageView) layout.findViewById(R.id.colse_button);
            closeButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // getReturnValue must not be null, because isMine and the other getters below are
            // called on it without checks.
            final SimpleProfileContentDto data = item.getReturnValue();
            
            RelativeLayout profileLayout = (RelativeLayout) layout.findViewById(R.id.profile_popup);
            // A tap anywhere on the card area opens the full profile and closes this popup.
            profileLayout.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    startProfile(dialog);
                }
            });
            
            isMine = data.isMine();
            
            ImageView profileImage = (ImageView) layout.findViewById(R.id.profile_image);
            // No photo URL: clear any previous bitmap and drawing cache, then show the bundled
            // no-photo image.
            if (StringUtils.isEmpty(data.getProfileUrl())) {
                profileImage.setImageBitmap(null);
                profileImage.destroyDrawingCache();
                profileImage.setImageResource(R.drawable.q_img_profile_nophoto37);
            } else {
                // The suffix from Tid.IMG_P_146_146 is appended to the stored URL, and Glide loads
                // the result without an animation.
                String profileUrl = data.getProfileUrl() + Tid.IMG_P_146_146.getTid();
                Glide.with(context).load(profileUrl).dontAnimate().into(profileImage);
            }
            
            TextView nickname = (TextView) layout.findViewById(R.id.profile_name);
            // An empty nickname leaves the layout's default text.
            if (!StringUtils.isEmpty(data.getNickname())) {
                nickname.setText(data.getNickname());
            }
            
            boolean isOfficialAccount = false; 
            boolean isOfficialUser = false; 
            boolean isAmaExpert = data.isAmaExpert();
            
            // userno is a string and must parse as an int; a non-numeric value throws
            // NumberFormatException. Without a userno, neither official flag can be true.
            if (StringUtils.isNotEmpty(data.getUserno())) {
                isOfficialAccount = AccountUtils.isOfficialTeam(Integer.parseInt(data.getUserno()));
                isOfficialUser = AccountUtils.isOfficialAccount(Integer.parseInt(data.getUserno()));
            }
            
            TextView answerCount = (TextView) layout.findViewById(R.id.profile_answer_count);
            TextView introduceText = (TextView) layout.findViewById(R.id.profile_introduce_text);

            LinearLayout officialUserLayout = (LinearLayout) layout.findViewById(R.id.official_user_layout);            
            ImageView officialAmaExpertImage = (ImageView) layout.findViewById(R.id.expert_official_icon);
            TextView officialAmaExpertText = (TextView) layout.findViewById(R.id.expert_official_text);
            
            // Hidden up front so it shows only when the check further down finds an introduction.
            introduceText.setVisibility(View.GONE);
            
            // Any badge replaces the selected-answer count. An official team or official account
            // wins over AMA expert: a user who is both gets the official icon and text, not the
            // expert comment.
            if (isOfficialAccount || isOfficialUser || isAmaExpert) {
                answerCount.setVisibility(View.GONE);
                officialUserLayout.setVisibility(View.VISIBLE);

                if (isOfficialAccount || isOfficialUser) {
                    officialAmaExpertImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_officialaccount_2));
                    officialAmaExpertText.setText(context.getResources().getString(R.string.official_user));
                } else {
                    officialAmaExpertImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_export));
                    officialAmaExpertText.setText(data.getAmaExpertComment());
                }
                
            } else {
                answerCount.setVisibility(View.VISIBLE);
                officialUserLayout.setVisibility(View.GONE);
                // Plain users see the selected-answer count formatted into profile_answer_cnt.
                answerCount.setText(context.getResources().getString(R.string.profile_answer_cnt, data.getSelectedAnswerCnt()));
            }
            
            if (StringUtils.isNotEmpty(data.getIntroduction())) {
                introduceText.setVisibility(View.VISIBLE);
                introduceText.setText(data.getIntroduction());
            }
            
            ImageView tagImage = (ImageView) layout.findViewById(R.id.tag_image);
            TextView tags = (TextView) layout.findViewById(R.id.profile_popup_tags);
            TextView noTagTextView = (TextView) layout.findViewById(R.id.profile_no_tags);
            
            // Tags are joined with an ideographic comma and a space, so tags A, B, C become "A、 B、
            // C". The separator is added only once the text is non-empty, so an empty first tag
            // name means the second tag gets no leading separator.
            if (Validator.isNotEmpty(data.getTagList())) {
                
                noTagTextView.setVisibility(View.GONE);
                tags.setVisibility(View.VISIBLE);
                tagImage.setVisibility(View.VISIBLE);
                
                StringBuilder tagsStr = new StringBuilder();
                
                for (SimpleProfileTagListDto tag : data.getTagList()) {
                    if (!StringUtils.isEmpty(tagsStr.toString())) {
                        tagsStr.append("、");
                        tagsStr.append(" ");
                    }
                    tagsStr.append(tag.getTagName());
                }
                
                tags.setText(tagsStr.toString());
                
            } else {
                
                noTagTextView.setVisibility(View.VISIBLE);
                tags.setVisibility(View.GONE);
                tagImage.setVisibility(View.GONE);
            }
            
            // Sets the same view as content again; the listeners and values set above stay on it.
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
        
        
        /**
         * Your own profile opens through ActivityStarter; any other profile opens ProfileActivity
         * with the user number, ownership flag and photo URL as extras. That activity is started
         * for a result with REQUEST_CODE_PROFILE only when the context is a LineqBaseActivity,
         * otherwise as a plain start, and the popup closes either way.
         */
        private void startProfile(ProfilePopup dialog) {
            // Reads the content again from the same DTO rather than keeping the object read in
            // create.
            SimpleProfileContentDto data = item.getReturnValue();
            
            if (isMine) {
                ActivityStarter.startMyProfileActivity(context);
            } else {
                Intent intent = new Intent(context, ProfileActivity.class);
                intent.putExtra("target_user_no", data.getUserno());
                intent.putExtra("is_mine", isMine);
                intent.putExtra("profile_image_url", data.getProfileUrl());
                if (context instanceof LineqBaseActivity) {
                    ((LineqBaseActivity) context).startActivityForResult(intent, REQUEST_CODE_PROFILE);
                } else {
                    context.startActivity(intent);
                }
            }
            dialog.dismiss();
        }
    }
}
