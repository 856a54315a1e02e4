/*
 * Turns a flat list of related questions into ViewPager pages, each a vertical column of question
 * rows. The constructor splits the list into pages of FOOTER_MAXIMUM_VIEW_COUNT items.
 * instantiateItem then inflates and fills one row per question on the requested page, and getCount
 * reports the number of pages. Each row forwards taps to the listener given through the public
 * setter. That listener is read at tap time, so it can be set after pages are built.
 */
package com.nhncorp.lineq.postdetail.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.detail.RelatedQuestionListDto;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.postdetail.data.PostDetailConstants;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.galredor.android.base.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PostDetailFooterPagerAdapter extends PagerAdapter {
	private Context context;
	/**
	 * Pages of questions in input order, filled by setData in the constructor; the shown code
	 * never changes them afterwards.
	 */
	private ArrayList<List<RelatedQuestionListDto>> footerData = new ArrayList<List<RelatedQuestionListDto>>();
	private PostDetailActivity.RelatedQuestionType type;
	private OnFooterContentsClickListener footerQuestionClickListener;

	public PostDetailFooterPagerAdapter(Context context, List<RelatedQuestionListDto> questionData, PostDetailActivity.RelatedQuestionType type) {
		this.context = context;
		this.type = type;
		setData(questionData);
	}

	/**
	 * A page is stored only when index + 1 is a multiple of FOOTER_MAXIMUM_VIEW_COUNT; with a page
	 * size of 3 and six questions, the pages hold indexes 0–2 and 3–5. The buffer is cloned before
	 * clear() because storing datas itself would leave every page pointing at the same list, which
	 * is then emptied.
	 */
	private void setData(List<RelatedQuestionListDto> questionData) {
		ArrayList<RelatedQuestionListDto> datas = new ArrayList<RelatedQuestionListDto>();
		for (int index = 0; index < questionData.size(); index++) {
			datas.add(questionData.get(index));
			if ((index + 1) % PostDetailConstants.FOOTER_MAXIMUM_VIEW_COUNT == 0) {
				footerData.add((List<RelatedQuestionListDto>) datas.clone());
				datas.clear();
			}
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout view = new LinearLayout(context.getApplicationContext());
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.CENTER);
		List<RelatedQuestionListDto> dataObejct = footerData.get(position);
		for (int index = 0; index < dataObejct.size(); index++) {
			View itemView = LayoutInflater.from(context).inflate(R.layout.post_detail_list_footer_item, null);
			RelatedQuestionListDto data = dataObejct.get(index);

			// 클릭 이벤트 등록
			setFooterContentsClickListener(itemView, data.getQid());

			// 관련질문 내용
			TextView relatedContents = (TextView) itemView.findViewById(R.id.related_contents_text_view);
			relatedContents.setText(data.getContents());

			// 관련질문 등록 시간
			TextView relatedTime = (TextView) itemView.findViewById(R.id.related_question_time_text);
			String regDate = DateUtils.getRelativeDateString(context, data.getRdate());
			relatedTime.setText(regDate);

			// 관련질문 댓글 수
			TextView relatedAnswerCnt = (TextView) itemView.findViewById(R.id.related_answer_count_text);
			String answerText = context.getResources().getString(R.string.answer);
			int answerCnt = data.getAnswerCnt();
			relatedAnswerCnt.setText(answerText + " " + StringUtils.getMaxCount(answerCnt));

			// 관련질문 구독 수
			TextView relatedSubscribedCnt = (TextView) itemView.findViewById(R.id.related_subscribed_count_text);
			String relatedSubscribedText = context.getResources().getString(R.string.subscription);
			int subscriptionCnt = data.getSubscriptionCnt();
			relatedSubscribedCnt.setText(relatedSubscribedText + " " + StringUtils.getMaxCount(subscriptionCnt));
			
			// 관련 질문 포인트
			LinearLayout relatedPointLayout = (LinearLayout) itemView.findViewById(R.id.search_point_layout);
			TextView relatedPointCnt = (TextView) itemView.findViewById(R.id.related_point_text);
			ImageView relatedPointImage = (ImageView) itemView.findViewById(R.id.related_point_image);
			
			// The point block starts hidden and is shown only for a positive point, with the
			// image's selected state set from isSolvedYn.
			relatedPointLayout.setVisibility(View.GONE);
			if (data.getPoint() > 0) {
				relatedPointLayout.setVisibility(View.VISIBLE);
				relatedPointCnt.setText(data.getPoint() + "");
				relatedPointImage.setSelected(data.isSolvedYn());
			}

			view.addView(itemView);
			
			/*
			 * 관련 질문 항목이 좌우로 길어지면 포인트값이 잘리는 현상을 방지하기 위해 항목의 길이 또는 포인트값의 길이가 일정 길이를 넘으면 
			 * 포인트 부분은 출력하지 않습니다.
			 */
			LinearLayout contentLayout = (LinearLayout) itemView.findViewById(R.id.content_bottom_layout);
			// measure(0, 0) passes UNSPECIFIED specs, so the measured width is the row's natural
			// width, including the point block when it is visible. With a 1080 px screen and a
			// density of 3, the limit is 1080 − 180 = 900 px, so a row 900 px or wider hides the
			// points.
			contentLayout.measure(0, 0);
			if (ScreenUtil.getWidth(context) - ScreenUtil.dp2px(60.0F) <= contentLayout.getMeasuredWidth()) {
				relatedPointLayout.setVisibility(View.GONE);
			}
		}
		container.addView(view);
		return view;
	}

	@Override
	public int getCount() {
		return footerData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity check matches
		// keys to views, and destroyItem can cast the key back to a View.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}

	public void setFooterContentsClickListener(OnFooterContentsClickListener footerQuestionClickListener) {
		this.footerQuestionClickListener = footerQuestionClickListener;
	}

	public interface OnFooterContentsClickListener {
		public void onClick(long qid);
	}

	/**
	 * A tap does nothing while no listener is set. For a type other than HOT or RECENT, no click
	 * event is sent, but the qid is still forwarded.
	 */
	private void setFooterContentsClickListener(View layout, final long qid) {
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (footerQuestionClickListener != null) {
					switch (type) {
					case HOT:
						NClickManager.requestNClick(ClickType.CCKEY_QEN_HOT_LIST);
						break;

					case RECENT:
						NClickManager.requestNClick(ClickType.CCKEY_QEN_NEW_LIST);
						break;
					}
					footerQuestionClickListener.onClick(qid);
				}
			}
		});
	}
}
