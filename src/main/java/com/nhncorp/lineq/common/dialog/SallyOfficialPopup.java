/*
 * Shows a dialog for an official question whose content arrives asynchronously. create() inflates
 * sally_official_popup, wires the two buttons and fires the question-popup request. It then
 * returns the dialog before any data is back, and the HTTP callback fills in text, point and the
 * first image attachment later. An invalid response instead opens PostDetailActivity for the qid,
 * when the qid is positive, and dismisses the dialog. Failed image loads are retried on a Handler
 * after a delay. The context is cast to LineqBaseActivity on the request, success and retry paths,
 * so it must be one.
 */
package com.nhncorp.lineq.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.QuestionEndApi;
import com.nhncorp.lineq.api.dto.detail.AttachDataDto;
import com.nhncorp.lineq.api.dto.detail.QuestionDetailDto;
import com.nhncorp.lineq.api.dto.detail.QuestionPopupDetailDto;
import com.nhncorp.lineq.exception.WriteException;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.view.EllipsizingTextView;
import com.nhncorp.lineq.view.RectangleImageView;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SallyOfficialPopup extends Dialog {
	public SallyOfficialPopup(Context context) {
		super(context);
	}

	public SallyOfficialPopup(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;
		private View.OnClickListener positiveListener;
		/**
		 * These view references are assigned in create() and read later by the HTTP and
		 * image-loading callbacks.
		 */
		private EllipsizingTextView sallyOfficialMessage;
		private RectangleImageView attachSingleImageView;
		private TextView sallyQuestionPoint;
		private LinearLayout sallyQuestionPointLayout;
		private SallyOfficialPopup dialog;
		private QuestionPopupDetailDto questionPopupDetailDto;
		
		/**
		 * Retries stop at RETRY_DOWNLOAD_COUNT + 2, i.e. 5 reloads after the first failure.
		 */
		private static final int RETRY_DOWNLOAD_COUNT = 3;
		private static final int MAX_IMAGE_HEIGHT = 256;

		/**
		 * The no-argument Handler binds to the Looper of the thread that builds the Builder, so
		 * retries run on that thread.
		 */
		private Handler imageDownloadRetryHandler = new Handler();
		/**
		 * Shared by every load from this Builder and never reset, so all images together get at
		 * most 5 retries.
		 */
		private int imageDownloadRetryCount = 0;
		
		public Builder(Context context, final View.OnClickListener positiveListener) {
			this.context = context;
			this.positiveListener = positiveListener;
		}

		public SallyOfficialPopup create(final long officialQid) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new SallyOfficialPopup(context,
					R.style.post_detail_dialog);

			View layout = inflater.inflate(R.layout.sally_official_popup, null,
					false);
			sallyOfficialMessage = (EllipsizingTextView) layout.findViewById(R.id.sally_official_message);
			attachSingleImageView = (RectangleImageView) layout
					.findViewById(R.id.sally_question_attach_thumb);
			sallyQuestionPointLayout = (LinearLayout) layout.findViewById(R.id.sally_question_point_layout);
			sallyQuestionPoint = (TextView) layout.findViewById(R.id.sally_question_point);
			TextView positiveBtn = (TextView) layout
					.findViewById(R.id.sally_official_positive_button);
			// The positive listener is attached as given and does not dismiss the dialog itself.
			positiveBtn.setOnClickListener(positiveListener);
			TextView negativeBtn = (TextView) layout
					.findViewById(R.id.sally_official_negative_button);
			negativeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			// Sent before setContentView, but the views it touches are already assigned above, so
			// a fast response finds them set.
			requestQuestionDetailPopup(officialQid);

			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(true);

			return dialog;
		}

		private void requestQuestionDetailPopup(final long officialQid) {
			HashMap<String, Object> params = new HashMap<String, Object>();

			ParameterUtils.addDefaultParams(params);
			params.put("qid", officialQid);

			QuestionEndApi.requestQuestionPopup((LineqBaseActivity) context, params,
					new LineqCommonHttpListener((LineqBaseActivity) context, null, true) {
				@Override
				public void onSuccessOfStatusCode(Object obj) {
					super.onSuccessOfStatusCode(obj);
					// With an invalid result and qid 0, no activity is started and the dialog just
					// closes; with qid 42 the detail screen opens for 42 first.
					if (ApiResultValidator.isInValid(obj, QuestionPopupDetailDto.class)) {
						if (officialQid > 0) {
							Intent intent = new Intent(context, PostDetailActivity.class);
							intent.putExtra("qid", officialQid);
							context.startActivity(intent);
						}
						dialog.dismiss();
					} else {
						questionPopupDetailDto = (QuestionPopupDetailDto) obj;
						QuestionDetailDto questionDetailDto = questionPopupDetailDto.getReturnValue();
						
						sallyOfficialMessage.setText(questionDetailDto.getContents());
						
						// A point of 0 or below keeps the point row at whatever visibility the
						// layout gives it.
						if (questionDetailDto.getPoint() > 0) {
							sallyQuestionPoint.setText(questionDetailDto.getPoint() + "");
							sallyQuestionPointLayout.setVisibility(View.VISIBLE);
						}
						
						// The progress dialog is hidden here on the success path only.
						setAttachment(questionPopupDetailDto.getReturnValue().getAttachType());
						((LineqBaseActivity) context).hideProgressDialog();
					}
				}
				
				@Override
				public void onErrorWithMessage(
						int statusCode, String message) {
					super.onErrorWithMessage(statusCode, message);
					
					// Only logged; the dialog stays open with its inflated placeholder content.
					if (isStatusMessageError(statusCode, message)) {
						WriteException exception = new WriteException("requestQuestionDetailPopup fail. statusCode :" + statusCode);
						NeloLog.error(exception, statusCode + "", exception.getMessage());
					}
				}
			});
		}

		
		/**
		 * Only the IMG type is handled; empty types, empty attachment lists and other types leave
		 * the dialog text-only.
		 */
		private void setAttachment(String attachTypeString) {
			if (StringUtils.isEmpty(attachTypeString))
				return;

			List<AttachDataDto> attachDataList = questionPopupDetailDto.getReturnValue().getAttachDataList();
			
			if (attachDataList == null || attachDataList.size() <= 0)
				return;

			if (AttachType.IMG.name().equals(attachTypeString)) {
				setImage(attachDataList);
			} 
		}
		
		private void setImage(List<AttachDataDto> attachDataList) {
			if (attachDataList == null || attachDataList.size() <= 0)
				return;

			ArrayList<String> imageUrlList = new ArrayList<String>();
			for (AttachDataDto attachData : attachDataList) {
				if (! StringUtils.isBlank(attachData.getUrl()) ) {
					imageUrlList.add(attachData.getUrl());
				}
			}

			// Only the first attachment is displayed, and the message is cut to 3 lines to leave
			// room for it.
			if (attachDataList.size() >= 1) {
				sallyOfficialMessage.setMaxLines(3);
				attachSingleImageView.setVisibility(View.VISIBLE);

				if (attachDataList.get(0).getUrl() != null) {
					AttachDataDto attachData = attachDataList.get(0);
					
					// The Tid.IMG_C_426_296 suffix string is appended directly to the attachment
					// URL before loading.
					String imageUrl = attachData.getUrl() + Tid.IMG_C_426_296.getTid();
					
					// The view is sized from the attachment's own width and height, with its
					// height capped at MAX_IMAGE_HEIGHT pixels.
					attachSingleImageView.setImageViewSize(attachData.getImageWidth(), attachData.getImageHeight());
					attachSingleImageView.setMaxHeight(MAX_IMAGE_HEIGHT);

					loadImage(imageUrl, attachSingleImageView);
				}
			}
		}
		
		private void loadImage(final String imageUrl, final ImageView imageView) {
			Glide
				.with(context)
				.load(imageUrl)
				.dontAnimate()
				.into(new GlideDrawableImageViewTarget(imageView) {
					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						// Each failure schedules a reload after 4000 ms; with the count checked
						// before incrementing, counts 0 through 4 allow five reloads, and no
						// reload happens once the activity is finishing.
						imageDownloadRetryHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (((LineqBaseActivity) context).isFinishing()) {
									return;
								}
								if (imageDownloadRetryCount < RETRY_DOWNLOAD_COUNT + 2) {
									loadImage(imageUrl, imageView);
									imageDownloadRetryCount ++;
								}
							}
						}, 4000);
						// Calling super lets the Glide target apply the error drawable while the
						// retry waits.
						super.onLoadFailed(e, errorDrawable);
					}
				});
		}
	}
}
