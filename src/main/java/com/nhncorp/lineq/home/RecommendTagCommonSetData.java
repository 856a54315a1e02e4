/*
 * Fills the recommended-tag section of a card: one inflated row per LoungeContentDto, showing the
 * tag name and subscriber count. A subscribe button toggles the subscription, and tapping the tag
 * name opens TagDetailActivity. Subscribe and cancel requests both finish in the listener from
 * tagHttpListener. On success it flips the DTO's subscribed flag, stores the count returned by the
 * server and redraws that row's button and count. The context is always cast to LineqBaseActivity.
 * setTagRecommand inflates through inflater, which only the three-argument constructor sets.
 */
package com.nhncorp.lineq.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.dto.common.TagActivityCheckContentsDto;
import com.nhncorp.lineq.api.dto.common.TagActivityCheckDto;
import com.nhncorp.lineq.api.dto.home.SubscriptionDto;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.api.dto.lounge.LoungeContentDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.ui.CommonCardItemViewHolder;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.galredor.android.base.worker.http.listener.HttpListener;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public class RecommendTagCommonSetData {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Compared with HOME_CLICK_TYPE and TAG_DETAIL_CLICK_TYPE to choose which click codes are
	 * sent. Any other value, including null, sends no click code, but the subscribe and navigation
	 * actions still run.
	 */
	private String nClickType;
	public static final String HOME_CLICK_TYPE = "HOME_CLICK_TYPE";
	public static final String TAG_DETAIL_CLICK_TYPE = "TAG_DETAIL_CLICK_TYPE";

	public RecommendTagCommonSetData(Context ctx) {
		this.context = ctx;
	}
	
	public RecommendTagCommonSetData(Context ctx, LayoutInflater inflater, String clickType) {
		this.context = ctx;
		this.inflater = inflater;
		this.nClickType = clickType;
	}
	
	public void setTagRecommand(CommonCardItemViewHolder holder, TimelineDto timelineDto) {
		List<LoungeContentDto> tagRecommendListDto = timelineDto.getTagRecommendList();
		// With no recommendations the whole section is hidden and the old rows stay in the list
		// layout, since removeAllViews runs only in the other branch.
		if( Validator.isEmpty(tagRecommendListDto) ) {
			holder.getTagRecommendlayout().setVisibility(View.GONE);
		} else {
			holder.getTagRecommendlayout().setVisibility(View.VISIBLE);
			View tagRecommendContentView;
			LoungeContentDto loungeContentDto;

			LinearLayout recommendTagContentListLayout = holder.getRecommendTagContentListLayout();
			// The holder's list layout is reused across binds. Without clearing it, each bind
			// would append another full set of rows.
			recommendTagContentListLayout.removeAllViews();
			int index = 0;
			// The iterator is raw, which is why each element is cast back to LoungeContentDto.
			for( final Iterator it = tagRecommendListDto.iterator() ; it.hasNext() ; ) {
				loungeContentDto = (LoungeContentDto) it.next();
				tagRecommendContentView = inflater.inflate(R.layout.common_tag_recommend_card_content, null);

				TextView recommendTagNameView = (TextView) tagRecommendContentView.findViewById(R.id.recommend_tag_name);
				recommendTagNameView.setText(loungeContentDto.getTagName());
				
				TextView recommendTagSubscribeCntView = (TextView) tagRecommendContentView.findViewById(R.id.recommend_tag_subscribe_cnt);
				recommendTagSubscribeCntView.setText(context.getResources().getString(R.string.recommend_tag_subscription_count, StringUtils.addCommas(loungeContentDto.getSubscriptionCnt())));
				
				View lineView = tagRecommendContentView.findViewById(R.id.line_view);
				// The divider is hidden on the first row only. With three tags, rows at index 1
				// and 2 show a divider above them and the row at index 0 does not.
				if(index == 0) {
					lineView.setVisibility(View.GONE);
				} else {
					lineView.setVisibility(View.VISIBLE);
				}
				
				setButton(tagRecommendContentView, loungeContentDto);
				
				//Tag 상세 라운지 이동
				final int tagId = loungeContentDto.getTagId();
				RelativeLayout tagNameLayout = (RelativeLayout) tagRecommendContentView.findViewById(R.id.tag_content_name_layout);
				tagNameLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(tagId != 0) {
							if(HOME_CLICK_TYPE.equals(nClickType)) {
								NClickManager.requestNClick(ClickType.CCKEY_HOM_REC_CONTENTS);
							} else if(TAG_DETAIL_CLICK_TYPE.equals(nClickType)) {
								NClickManager.requestNClick(ClickType.CCKEY_TEN_RECTOPIC);
							}
							goTagDetailOnClick(tagId, v);
						}
					}
				});

				recommendTagContentListLayout.addView(tagRecommendContentView);
				
				index++;
			}
			
		}
	}
	
	private void setButton(final View tagRecommendContentView, final LoungeContentDto loungeContentDto) {
		View.OnClickListener btnClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When isLoginPopup() returns true, the tap does nothing further: no click code
				// and no request.
				if( !((LineqBaseActivity)context).isLoginPopup() ) {
					if(HOME_CLICK_TYPE.equals(nClickType)) {
						NClickManager.requestNClick(ClickType.CCKEY_HOM_REC_SUB);
					} else if(TAG_DETAIL_CLICK_TYPE.equals(nClickType)) {
						NClickManager.requestNClick(ClickType.CCKEY_TEN_RECSUB);
					}
					// The flag is read when the tap happens. tagHttpListener flips it on success,
					// so the next tap on the same row runs the opposite action.
					boolean subscribed = loungeContentDto.isSubscribedByMe();
					if( subscribed ) {
						showTagCancelDialog();
					} else {
						requestTagSubscription();
					};
				}
			}

			// Before cancelling, the server is asked whether the user is active in this tag. When
			// the check says active, a confirmation dialog runs the cancel only on the positive
			// button. Otherwise the cancel is sent at once. The progress dialog stays up until
			// this check succeeds or fails.
			private void showTagCancelDialog() {
				((LineqBaseActivity)context).showProgressDialog();
				CommonApi.requestTagActivityCheck(((LineqBaseActivity)context), loungeContentDto.getTagId(), new LineqCommonHttpListener(((LineqBaseActivity)context)) {

					@Override
					public void onSuccess(Object response) {
						((LineqBaseActivity)context).hideProgressDialog();
						// A null response or a null return value only hides the progress dialog.
						// No cancel is sent and the row is unchanged.
						if(response != null) {
							TagActivityCheckDto tagActivityCheckDto = (TagActivityCheckDto)response;
							TagActivityCheckContentsDto relateLoungeContentsDto = tagActivityCheckDto.getReturnValue();
							if(relateLoungeContentsDto != null) {
								boolean active = relateLoungeContentsDto.isActive();
								if(active == true) {
									CommonDialog dialog = CommonDialog.newInstance(DialogConstants.TagCancel);
									dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											HttpListener tagHttpListener = tagHttpListener(loungeContentDto, tagRecommendContentView);
											CommonApi.requestTagSubscribeCancel(((LineqBaseActivity)context), loungeContentDto.getTagId(), tagHttpListener);
										}
									};
									dialog.show(((LineqBaseActivity)context).getSupportFragmentManager(), "CommonDialog");
								} else {
									HttpListener tagHttpListener = tagHttpListener(loungeContentDto, tagRecommendContentView);
									CommonApi.requestTagSubscribeCancel(((LineqBaseActivity)context), loungeContentDto.getTagId(), tagHttpListener);
								}
							}
						}
					}

					@Override
					public void onError(int statusCode, InputStream content) {
						super.onError(statusCode, content);
						((LineqBaseActivity)context).hideProgressDialog();
					}
				});

			}
			
			private void requestTagSubscription() {
				HttpListener tagHttpListener = tagHttpListener(loungeContentDto, tagRecommendContentView);
				CommonApi.requestTagSubscribe(((LineqBaseActivity)context), loungeContentDto.getTagId(), tagHttpListener);
			}
		};
		

		// Sets the button label from the current flag: the selected label when subscribed, the
		// plain subscription label otherwise.
		TextView recommendTagNameView = (TextView) tagRecommendContentView.findViewById(R.id.subscription_button);
		recommendTagNameView.setText(getChangeButtonText(R.string.tag_list_subscription, loungeContentDto.isSubscribedByMe()));
		
		LinearLayout subscriptionButtonLayout = (LinearLayout) tagRecommendContentView.findViewById(R.id.subscription_button_layout);
		subscriptionButtonLayout.setSelected(loungeContentDto.isSubscribedByMe());
		subscriptionButtonLayout.setTag(loungeContentDto.isSubscribedByMe());
		subscriptionButtonLayout.setOnClickListener(btnClick);
	}
	
	private void goTagDetailOnClick(int tagId, View v) {
	  	// TagDetailActivity reads the tag through the "tagId" extra. Starting it for a result
	  	// means the result comes back to the hosting LineqBaseActivity under
	  	// REQUEST_CODE_TAG_DETAIL.
	  	Intent intent = new Intent(v.getContext(), TagDetailActivity.class);
        intent.putExtra("tagId", tagId);
        ((LineqBaseActivity)v.getContext()).startActivityForResult(intent, LineqConstants.REQUEST_CODE_TAG_DETAIL);
    }
	
	/**
	 * A new listener is built for each request and is shared by subscribe and cancel. It flips the
	 * flag instead of setting a fixed value, so one implementation serves both directions.
	 */
	private HttpListener tagHttpListener(final LoungeContentDto loungeContentDto, final View tagRecommendContentView) {
		return new LineqCommonHttpListener((LineqBaseActivity)context) {
	
			@Override
			public void onSuccessOfStatusCode(Object response) {
				if(response != null) {
					SubscriptionDto returnValue = (SubscriptionDto)response;
					// For example, an unsubscribed row whose subscribe succeeds becomes
					// subscribed, its button becomes selected and shows the selected label, and
					// its count shows the number from the response's returnValue.
					loungeContentDto.setSubscribedByMe( !loungeContentDto.isSubscribedByMe() );
					loungeContentDto.setSubscriptionCnt(returnValue.getReturnValue());

					TextView recommendTagNameView = (TextView) tagRecommendContentView.findViewById(R.id.subscription_button);
					recommendTagNameView.setText(getChangeButtonText(R.string.tag_list_subscription, loungeContentDto.isSubscribedByMe()));
					LinearLayout subscriptionButtonLayout = (LinearLayout) tagRecommendContentView.findViewById(R.id.subscription_button_layout);
					subscriptionButtonLayout.setSelected(loungeContentDto.isSubscribedByMe());
					
					TextView recommendTagSubscribeCnt = (TextView) tagRecommendContentView.findViewById(R.id.recommend_tag_subscribe_cnt);
					recommendTagSubscribeCnt.setText(context.getResources().getString(R.string.recommend_tag_subscription_count, StringUtils.addCommas(loungeContentDto.getSubscriptionCnt())));
				}
			}
	
			@Override
			public void onErrorWithMessage(int statusCode, String statusMessage) {
				super.onErrorWithMessage(statusCode, statusMessage);

				// KEY_DUPLICATED_TAG_SUBSCRIPTION and KEY_NO_TAG_SUBSCRIPTION correct only the DTO's subscribed flag. The button text and
				// count are left as they were until the row is bound again.
				switch (statusCode) {
			    	// Penalty codes open the activity's penalty dialog with the server's message.
			    	// Any code not listed here goes to isStatusMessageError.
			    	case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
			    	case ErrorCodeConstants.PENALTY_WARN_PERIOD:
			    		((LineqBaseActivity)context).userPenaltyDialog(statusCode, statusMessage);
			    		break;
                	case ErrorCodeConstants.KEY_DUPLICATED_TAG_SUBSCRIPTION:
                		loungeContentDto.setSubscribedByMe(true);
                		break;
                	case ErrorCodeConstants.KEY_NO_TAG_SUBSCRIPTION:
                		loungeContentDto.setSubscribedByMe(false);
                		break;
                    default:
                    	isStatusMessageError(statusCode, statusMessage);
                    	break;
				}
				
			}

			@Override
			public void onCancel() {

			}
		};
		
	}
	
	/**
	 * Returns the selected-state label whenever subscription is true and ignores strResourceNo in
	 * that case. Otherwise it returns the string for strResourceNo.
	 */
	private String getChangeButtonText(int strResourceNo, boolean subscription) {
		String titleBtn = context.getResources().getString(strResourceNo);
		if (subscription) {
			titleBtn = context.getResources().getString(R.string.tag_list_subscription_selected);
		}
		return titleBtn;
	}
}
