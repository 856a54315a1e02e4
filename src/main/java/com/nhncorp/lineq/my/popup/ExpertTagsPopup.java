/*
 * Builds a dialog listing a user's tags under a title chosen by TagPopupType, with an optional
 * count line. Builder.create inflates the popup, sizes the list area from the number of tags, and
 * inflates one row per tag. Each row opens TagDetailActivity for its tag and then closes the
 * dialog. The count shown comes from tagCnt, which is passed separately and is not checked against
 * the list size.
 */
package com.nhncorp.lineq.my.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.mypage.MyPageTagLevelListDto;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.galredor.android.base.util.ScreenUtil;

import java.util.ArrayList;

public class ExpertTagsPopup extends Dialog {
    
    public ExpertTagsPopup(Context context) {
        super(context);
    }
    
    public ExpertTagsPopup(Context context, int theme) {
        super(context, theme);
    }

    public enum TagPopupType {
        EXPERT, MAX_LEVEL, TOP_RANK;
    }

    public static class Builder {

        private Context context;

        private ArrayList<MyPageTagLevelListDto> tagList;
        
        private TagPopupType type;
                
        /**
         * Heights in dp: one row, the extra height added on top of the rows, and the cap.
         * MAX_HEIGHT equals five rows plus DEFAULT_HEIGHT (5 × 40 + 63 = 263).
         */
        private static final float ITEM_HEIGHT = 40f;
        private static final float DEFAULT_HEIGHT = 63f;
        private static final float MAX_HEIGHT = 263f;
        /**
         * Row counts below and above which the height stops shrinking or growing.
         */
        private static final int MIN_HEIGHT_COUNT = 2;
        private static final int MAX_HEIGHT_COUNT = 5;
        
        private int tagCnt;
                
        public Builder(Context context, int tagCnt, ArrayList<MyPageTagLevelListDto> tagList, TagPopupType type) {
            this.context = context;
            this.tagList = tagList;
            this.tagCnt = tagCnt;
            this.type = type;
        }
        
        public ExpertTagsPopup create() {
            
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ExpertTagsPopup dialog = new ExpertTagsPopup(context, R.style.profile_dialog);
            View layout = inflater.inflate(R.layout.profile_tags_popup, null, false);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.addContentView(layout, params);
           
            ImageView closeButton = (ImageView) layout.findViewById(R.id.colse_button);
            closeButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView tagTitleText = (TextView) layout.findViewById(R.id.profile_expert_tags_title);
            String titleStr = "";
            // Each type picks its own header string; a null type throws NullPointerException, as
            // any switch on a null enum does.
            switch (type) {
            case MAX_LEVEL:
                titleStr = context.getResources().getString(R.string.profile_header_expert);
                break;
            case EXPERT:
                titleStr = context.getResources().getString(R.string.profile_header_ama_expert);
                break;
            case TOP_RANK:
                titleStr = context.getResources().getString(R.string.profile_header_top_rank);
                break;
            default:
                break;
            }
            tagTitleText.setText(titleStr);
            
            TextView tagCountTitleText = (TextView) layout.findViewById(R.id.profile_expert_tags_count);
            // A count of zero or less leaves the count view with whatever text the layout gives
            // it.
            if (tagCnt > 0) {
                tagCountTitleText.setText(context.getResources().getString(R.string.profile_header_tag_count_popup, tagCnt));
            }
            
            RelativeLayout tagLayout = (RelativeLayout) layout.findViewById(R.id.profile_expert_layout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
            
            LinearLayout tagContentsLayout = (LinearLayout) layout.findViewById(R.id.profile_expert_tags_layout);

            // list height grows per tag, clamped between the minimum and maximum item counts
            if (tagList.size() > MAX_HEIGHT_COUNT) {
                // More than five tags: the height is fixed at 263 dp, the same as exactly five
                // tags would get.
                layoutParams.height = ScreenUtil.dp2px(MAX_HEIGHT);
            } else if (tagList.size() < MIN_HEIGHT_COUNT) {
                // Zero or one tag: room for one row, 40 + 63 = 103 dp, so an empty list still gets
                // a one-row area.
                layoutParams.height = ScreenUtil.dp2px(ITEM_HEIGHT) + ScreenUtil.dp2px(DEFAULT_HEIGHT); 
            } else {
                // Two to five tags: for three tags, 3 × 40 + 63 = 183 dp, with each part converted
                // to pixels before being added.
                layoutParams.height = ScreenUtil.dp2px(ITEM_HEIGHT) * tagList.size() + ScreenUtil.dp2px(DEFAULT_HEIGHT);
            }
            tagLayout.setLayoutParams(layoutParams);
            
            // tag is final so each row's click listener keeps its own tag. A click starts
            // TagDetailActivity from the row's context with the tag id under the extra key tagId,
            // then dismisses the popup.
            for (final MyPageTagLevelListDto tag : tagList) {
                
                View tagItemView = inflater.inflate(R.layout.profile_tags_popup_item, null, false);
                TextView tagItemText = (TextView) tagItemView.findViewById(R.id.tag_item_text);
                tagItemText.setText(tag.getTagName());
                
                tagItemView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), TagDetailActivity.class);
                        intent.putExtra("tagId", tag.getTagId());
                        v.getContext().startActivity(intent);
                        dialog.dismiss();
                    }
                });
                tagContentsLayout.addView(tagItemView);
            }
            
            // Sets the same view as window content again after the rows are added; the height
            // change and listeners carry over because the objects are the same.
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
