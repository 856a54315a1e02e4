/*
 * Holds the child views of one home timeline card, adding activity, profile text, banner and
 * pickup sections to the views CommonCardItemViewHolder provides. Each getter looks its view up
 * with findViewById on the holder's baseView only while the cached field is null, then returns the
 * cached view, so the search runs once per holder. The holder also keeps the row's TimeLineType.
 * Two click listeners read it to send a click statistic built by HomeNclickManager, then pass the
 * tap on to profileOnClickListener.
 */
package com.nhncorp.lineq.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.common.ui.CommonCardItemViewHolder;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.view.RoundedImageView;

/**
 * 홈의 각 뷰아이템에 대한 뷰객체를 가지고 있는 클래스
 */
public class HomeListItemViewHolder extends CommonCardItemViewHolder {
	 private RelativeLayout activityLayout;
	 private TextView activityTextView;
	
	 private RelativeLayout activityProfileTextLayout;
	 private RoundedImageView activityProfileTextImageView;
	 private ImageView activityProfileTextIcon;
	 private TextView activityProfileTextTextView;
	 
	 private RelativeLayout activitySallyLayout;
	 private TextView activitySallyTextView;
	 private TextView activitySallySubmissionTimeTextView;
	 
	 private LinearLayout bannerContentLayout;
	 private ImageView bannerImageView; 
	 
	 private LinearLayout pickupLayout;
	 private LinearLayout pickupMoreLayout;
	 private LinearLayout pickupMoreTitleLayout;
	 private TextView pickupTitle;
	 
	 /**
	  * Read when a listener fires, not when it is attached, so calling setTimeLineType while
	  * rebinding a reused holder changes the code sent by later taps. While it is null,
	  * HomeNclickManager.clickCode returns null.
	  */
	 private TimeLineType timeLineType;
	 
	 public HomeListItemViewHolder(Context context, View baseView) {
		super(context, baseView);
	}

	public RelativeLayout getActivityProfileTextLayout() {
		if (activityProfileTextLayout == null) {
			activityProfileTextLayout = (RelativeLayout) baseView.findViewById(R.id.activity_profile_text_layout);
        }
		return activityProfileTextLayout;
	}	
	
	public RoundedImageView getActivityProfileTextImageView() {
		if (activityProfileTextImageView == null) {
			activityProfileTextImageView = (RoundedImageView) baseView.findViewById(R.id.activity_profile_text_image_view);
        }
		// Unlike the other getters, this one sets the click listener on every call, not only on
		// the first lookup. Taps on the image are counted only after this getter has run at least
		// once, and repeated calls just set the same listener again.
		activityProfileTextImageView.setOnClickListener(activityProfileOnClickListener);
		return activityProfileTextImageView;
	}
	
	public ImageView getActivityProfileTextIcon() {
		if (activityProfileTextIcon == null) {
			activityProfileTextIcon = (ImageView) baseView.findViewById(R.id.activity_profile_text_user_icon);
		}
		return activityProfileTextIcon;
	}
	
	public TextView getActivityProfileTextTextView() {
		if (activityProfileTextTextView == null) {
			activityProfileTextTextView = (TextView) baseView.findViewById(R.id.activity_profile_text_text_view);
		}
		return activityProfileTextTextView;
	}
	
	public RelativeLayout getActivitySallyLayout() {
		if (activitySallyLayout == null) {
			activitySallyLayout = (RelativeLayout) baseView.findViewById(R.id.activity_sally_layout);
		}
		return activitySallyLayout;
	}
	
	public TextView getActivitySallyTextView() {
		if (activitySallyTextView == null) {
			activitySallyTextView = (TextView) baseView.findViewById(R.id.activity_sally_text_view);
		}
		return activitySallyTextView;
	}
	
	public TextView getActivitySallySubmissionTimeTextView() {
		if (activitySallySubmissionTimeTextView == null) {
			activitySallySubmissionTimeTextView = (TextView) baseView.findViewById(R.id.activity_sally_submission_time);
		}
		return activitySallySubmissionTimeTextView;
	}
	
	public RelativeLayout getActivityLayout() {
		if (activityLayout == null) {
			activityLayout = (RelativeLayout) baseView.findViewById(R.id.activity_layout);
        }
		return activityLayout;
	}
	
	public TextView getActivityTextView() {
		if (activityTextView == null) {
			activityTextView = (TextView) baseView.findViewById(R.id.activity_text_view);
        }
		return activityTextView;
	}
	
	public LinearLayout getBannerContentLayout() {
		if (bannerContentLayout == null) {
			bannerContentLayout = (LinearLayout) baseView.findViewById(R.id.banner_content_layout);
        }
		return bannerContentLayout;
	}
	
	public ImageView getBannerImageView() {
		if (bannerImageView == null) {
			bannerImageView = (ImageView) baseView.findViewById(R.id.home_banner_img);
        }
		return bannerImageView;
	}
	
	public LinearLayout getPickupMoreTitleLayout() {
		if (pickupMoreTitleLayout == null) {
			pickupMoreTitleLayout = (LinearLayout) baseView.findViewById(R.id.pickup_more_title_layout);
        }
		return pickupMoreTitleLayout;
	}
	
	public LinearLayout getPickupMoreLayout() {
		if (pickupMoreLayout == null) {
			pickupMoreLayout = (LinearLayout) baseView.findViewById(R.id.pickup_more_img_layout);
		}
		return pickupMoreLayout;
	}
	
	public LinearLayout getPickupLayout() {
		if (pickupLayout == null) {
			pickupLayout = (LinearLayout) baseView.findViewById(R.id.pickup_layout);
		}
		return pickupLayout;
	}

	public TextView getPickupTitle() {
		if (pickupTitle == null) {
			pickupTitle = (TextView) baseView.findViewById(R.id.pickup_title);
        }
		return pickupTitle;
	}
	
	/**
	 * Call this on every bind, before the user can tap, so the click statistic matches the post
	 * now shown in this row.
	 */
	public void setTimeLineType(TimeLineType type) {
		timeLineType = type;
	}
	
	/**
	 * Builds "CCKEY_" plus the type's nClick code plus "_ACTIVITY", upper-cases it with Locale.US
	 * and looks it up in ClickType. An unknown name yields null instead of an exception. The tap
	 * then goes to profileOnClickListener, so the profile action runs after the statistic request.
	 */
	private View.OnClickListener activityProfileOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	NClickManager.requestNClick(HomeNclickManager.clickCode(timeLineType, HomeNclickManager.HomeNClickArea.ACTIVITY));
        	profileOnClickListener.onClick(v);
        }
    };

    /**
     * Works the same way with the QPRF area code. This field is package-private and is not
     * attached to any view inside this class, so whichever code sets it on a view decides which
     * tap is counted as a questioner-profile click.
     */
    View.OnClickListener questionerProfileOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	NClickManager.requestNClick(HomeNclickManager.clickCode(timeLineType, HomeNclickManager.HomeNClickArea.QUESTION_PROFILE));
        	profileOnClickListener.onClick(v);
        }
    };
	
}
