/*
 * Builds the pages of a looping banner pager for a tag's detail screen from one status-board
 * object. The constructor runs initDatas, which turns that object into an ordered list of page
 * kinds; instantiateItem maps a pager position onto that list and inflates the matching layout,
 * and destroyItem removes the view again. Pages that show the subscriber count register their
 * count text through addSyncView, so setSubscriptionCnt can rewrite that text in place through
 * notifyDataSetChanged. Click listeners log a click key through NClickManager and then open a
 * profile, the tag ranking screen or a banner target.
 */
package com.nhncorp.lineq.tag.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.home.QuestionDto;
import com.nhncorp.lineq.api.dto.tag.TagDetailBannerDto;
import com.nhncorp.lineq.api.dto.tag.TagDetailContentsRankDto;
import com.nhncorp.lineq.api.dto.tag.TagDetailStatusBoardContentsDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.view.BaseLoopPagerAdapter;
import com.nhncorp.lineq.view.RectangleImageView;
import com.nhncorp.lineq.view.RoundedImageView;
import com.galredor.android.base.util.ScreenUtil;

import java.util.ArrayList;

public class TagDetailBannerPagerAdapter extends BaseLoopPagerAdapter {

	private TagDetailStatusBoardContentsDto statusBoardData;
	private Context context;
	/**
	 * Stays true unless a ranking list or a top ranker exists; it decides both whether an
	 * empty-state page is added and which string notifyDataSetChanged writes into the synced count
	 * view.
	 */
	private boolean hasNullCase = true;
	private int subscriptionUserCnt;
	private static final int MAX_RANKER_COUNT = 6;
	/**
	 * Holds at most one view, under key 0: the count TextView from the most recently built
	 * ranker-list or empty-state page.
	 */
	private SparseArray<View> views = new SparseArray<View>();

	private enum PagerType {
		EVENT_BANNER, TAG_INFO, TOP_RANKER, MAX_LEVEL, RANKER_LIST, NULL_CASE
	}

	/**
	 * Page kinds in display order; its size is the real page count. Banners come first, one per
	 * entry, so a banner's index here equals its index in the banner list.
	 */
	private ArrayList<PagerType> pagerList = new ArrayList<PagerType>();

	public TagDetailBannerPagerAdapter(Context context, TagDetailStatusBoardContentsDto data) {
		this.context = context;
		statusBoardData = data;
		initDatas();
	}

	/**
	 * Stores the new count and refreshes the synced view; if no count view has been built yet,
	 * notifyDataSetChanged does nothing.
	 */
	public void setSubscriptionCnt(int cnt) {
		subscriptionUserCnt = cnt;
		notifyDataSetChanged();
	}

	/**
	 * Fills pagerList in a fixed order: banners, ranking list, top ranker, max-level user, empty
	 * state, tag info, and a null data object leaves it empty. Example: two banners, no ranking
	 * list, no top ranker and a max-level user give EVENT_BANNER, EVENT_BANNER, MAX_LEVEL,
	 * NULL_CASE, because MAX_LEVEL does not clear hasNullCase.
	 */
	private void initDatas() {
		if (statusBoardData != null) {
			// Requires getTagSummary() to be non-null whenever data is given.
			subscriptionUserCnt = statusBoardData.getTagSummary().getSubscriptionUserCnt();

			if (statusBoardData.getBannerList() != null && statusBoardData.getBannerList().size() > 0) {
				for (int i = 0; i < statusBoardData.getBannerList().size(); i++) {
					pagerList.add(PagerType.EVENT_BANNER);
				}
			}

			if (statusBoardData.getTagRankList() != null && statusBoardData.getTagRankList().size() > 0) {
				pagerList.add(PagerType.RANKER_LIST);
				hasNullCase = false;
			}

			if (statusBoardData.getTagTopRank() != null) {
				pagerList.add(PagerType.TOP_RANKER);
				hasNullCase = false;
			}

			if (statusBoardData.getTagMaxLevel() != null) {
				pagerList.add(PagerType.MAX_LEVEL);
			}

			if (hasNullCase) {
				pagerList.add(PagerType.NULL_CASE);
			}

			// Tag info is shown only with question data and at least one subscriber.
			if (statusBoardData.getQuestion() != null && subscriptionUserCnt > 0) {
				pagerList.add(PagerType.TAG_INFO);
			}
		}
	}

	@Override
	protected int getRealCount() {
		return pagerList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Folds a looped position onto a real page index; with 3 pages, position 7 maps to index
		// 1. Requires at least one page, since the modulo divides by getRealCount().
		int itemPosition = position % getRealCount();
		View view = null;

		switch (pagerList.get(itemPosition)) {
		case EVENT_BANNER:
			// Valid only because banners occupy the first slots of pagerList, so itemPosition is
			// also the banner index.
			TagDetailBannerDto eventBannerData = statusBoardData.getBannerList().get(itemPosition);
			view = createBannerView(container, eventBannerData);
			break;
		case NULL_CASE:
			view = createNullCaseView(container, itemPosition);
			break;
		case RANKER_LIST:
			view = createRankerListView(container, itemPosition);
			break;
		case TOP_RANKER:
		case MAX_LEVEL:
			view = createRankerView(container, pagerList.get(itemPosition));
			break;
		case TAG_INFO:
			view = createTagInfoView(container);
			break;
		}

		// Index 0 places the page first among the container's children; the same view is returned
		// so isViewFromObject can match it by identity.
		container.addView(view, 0);

		return view;
	}

	private View createTagInfoView(ViewGroup container) {
		View view = LayoutInflater.from(context).inflate(R.layout.tag_detail_banner_tag_info_layout, container, false);
		TextView tagInfoText = (TextView) view.findViewById(R.id.tag_deatil_banner_tag_info_text);
		TextView tagTotalText = (TextView) view.findViewById(R.id.tag_detail_banner_tag_total_count_text);
		QuestionDto data = statusBoardData.getQuestion();
		String userCnt = getCountWithFontColor(data.getQuestionUserCnt());
		String questionCnt = getCountWithFontColor(data.getQuestionCnt());
		String info = context.getResources().getString(R.string.tag_detail_info, userCnt, questionCnt);
		String totalQuestionCnt = StringUtils.addCommas(data.getTotalQuestionCnt());
		String totalQuestionCountInfo = context.getResources().getString(R.string.tag_total_question_count, totalQuestionCnt);
		tagInfoText.setText(Html.fromHtml(info));
		tagTotalText.setText(totalQuestionCountInfo);
		return view;
	}

	/**
	 * Wraps the addCommas form of count in a font tag so Html.fromHtml in createTagInfoView draws
	 * it in the highlight color.
	 */
	private String getCountWithFontColor(int count) {

		return "<font color=\"#fff71a\">" + StringUtils.addCommas(count) + "</font>";
	}

	/**
	 * Shows up to MAX_RANKER_COUNT ranker thumbnails in the layout's slots, each slot's first
	 * child being the image. With 4 rankers 4 slots get images and the more icon is invisible;
	 * with 9, 6 are filled and it is visible. The title is registered as the synced count view.
	 */
	private View createRankerListView(ViewGroup container, int itemPosition) {
		View view = LayoutInflater.from(context).inflate(R.layout.tag_detail_banner_ranker_layout, container, false);
		view.setOnClickListener(rankerListOnClickListener);
		TextView rankerTitle = (TextView) view.findViewById(R.id.tag_deatil_banner_ranker_desc);
		ViewGroup rankerListLayout = (ViewGroup) view.findViewById(R.id.tag_deatil_banner_ranker_list_layout);
		rankerTitle.setText(context.getString(R.string.tag_detail_banner_subscription_count,
				StringUtils.addCommas(subscriptionUserCnt)));
		ArrayList<TagDetailContentsRankDto> rankerListdata = statusBoardData.getTagRankList();
		int size = (rankerListdata.size() >= MAX_RANKER_COUNT) ? MAX_RANKER_COUNT : rankerListdata.size();
		for (int i = 0; i < size; i++) {
			ViewGroup imageParent = (ViewGroup) rankerListLayout.getChildAt(i);
			// Slots whose first child is not an ImageView are skipped.
			if (imageParent.getChildAt(0) instanceof ImageView) {
				ImageView profileImage = (ImageView) imageParent.getChildAt(0);
				TagDetailContentsRankDto data = rankerListdata.get(i);
				setThumbImage(data.getProfileUrl(), profileImage);
			}
		}
		ImageView moreImage = (ImageView) view.findViewById(R.id.tag_deatil_banner_user_list_more);
		if (size >= MAX_RANKER_COUNT) {
			moreImage.setVisibility(View.VISIBLE);
		} else {
			moreImage.setVisibility(View.INVISIBLE);
		}

		addSyncView(rankerTitle);
		return view;
	}

	/**
	 * Fills the single-user page for the top ranker or the max-level user; the nickname and image
	 * are left untouched when that user is null, and the introduction line is hidden when blank.
	 */
	private View createRankerView(ViewGroup container, PagerType pagerType) {
		View view = LayoutInflater.from(context).inflate(R.layout.tag_detail_banner_user_layout, container, false);
		TextView bannerTitle = (TextView) view.findViewById(R.id.tag_deatil_banner_user_desc);
		RoundedImageView userImg = (RoundedImageView) view.findViewById(R.id.tag_deatil_banner_user_list_image);
		TextView userNick = (TextView) view.findViewById(R.id.tag_detail_banner_user_nick);
		TextView userInfo = (TextView) view.findViewById(R.id.tag_detail_banner_user_info);
		ProfileDto data = null;
		String titleStr = "";
		switch (pagerType) {
		case TOP_RANKER:
			data = statusBoardData.getTagTopRank();
			titleStr = context.getResources().getString(R.string.tag_detail_rank_top);
			break;
		case MAX_LEVEL:
			data = statusBoardData.getTagMaxLevel();
			titleStr = context.getResources().getString(R.string.tag_detail_master);
			break;
		default:
			break;
		}

		setRankerOnClickListener(view, data, pagerType);

		bannerTitle.setText(titleStr);

		if (data != null) {
			setThumbImage(data.getProfileUrl(), userImg);
			userNick.setText(data.getNickname());
			if (StringUtils.isNotBlank(data.getIntroduction())) {
				userInfo.setVisibility(View.VISIBLE);
				String introduce = StringUtils.replaceEnter(data.getIntroduction());
				userInfo.setText(introduce);
			} else {
				userInfo.setVisibility(View.GONE);
			}
		}
		return view;
	}

	private View createBannerView(ViewGroup container, TagDetailBannerDto bannerData) {
		View view = LayoutInflater.from(context).inflate(R.layout.tag_detail_banner_event_layout, container, false);
		RelativeLayout bannerLayout = (RelativeLayout) view.findViewById(R.id.banner_layout);
		setBannerOnClickListener(bannerLayout, bannerData);
		RectangleImageView bannerImage = (RectangleImageView) view.findViewById(R.id.banner_image);
		float height = 100f;
		int deviceDensityNum = context.getResources().getDisplayMetrics().densityDpi;
		// ldpi, mdpi and hdpi screens get a taller banner
		switch (deviceDensityNum) {
		case DisplayMetrics.DENSITY_LOW: // ldpi(0.75)
		case DisplayMetrics.DENSITY_MEDIUM: // mdpi(1)
		case DisplayMetrics.DENSITY_HIGH: // hdpi(1.5)
			height = 115f;
			break;
		}

		// Width is fixed at 360dp and height is the dp value chosen above, both converted to
		// pixels before the image is requested.
		bannerImage.setImageViewSize(ScreenUtil.dp2px(360), ScreenUtil.dp2px(height));
		String bannerImageUrl = bannerData.getImageUrl();
		Glide.with(context).load(bannerImageUrl).dontAnimate().into(bannerImage);
		return view;
	}

	private View createNullCaseView(ViewGroup container, int itemPosition) {
		View view = LayoutInflater.from(context).inflate(R.layout.tag_detail_banner_empty_layout, container, false);
		TextView subscribedUserCnt = (TextView) view.findViewById(R.id.tag_deatil_banner_empty_layout_user_count);
		subscribedUserCnt.setText(context.getResources().getString(R.string.tag_detail_subscribe_user_count,
				StringUtils.addCommas(subscriptionUserCnt)));
		addSyncView(subscribedUserCnt);
		return view;
	}

	/**
	 * An empty URL shows the built-in no-photo drawable; otherwise the suffix from
	 * Tid.IMG_P_146_146 is appended to the URL before Glide loads it.
	 */
	private void setThumbImage(String profileUrl, ImageView thumbImage) {
		if (StringUtils.isEmpty(profileUrl)) {
			thumbImage.setImageResource(R.drawable.q_img_profile_nophoto37);
		} else {
			String urlWithSize = profileUrl + Tid.IMG_P_146_146.getTid();
			Glide.with(context).load(urlWithSize).dontAnimate().into(thumbImage);
		}
	}

	/**
	 * A null banner makes the click a no-op; otherwise the click is logged and the target and
	 * store URLs go to BannerConnectManager.
	 */
	private void setBannerOnClickListener(View view, final TagDetailBannerDto bannerData) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bannerData != null) {
					NClickManager.requestNClick(ClickType.CCKEY_TGT_BANNER);
					String targetUrl = bannerData.getTargetUrl();
					String storeUrl = bannerData.getStoreUrl();
					BannerConnectManager manager = new BannerConnectManager(context, targetUrl, storeUrl);
					manager.bannerConnect();
				}
			}
		});
	}

	private void setRankerOnClickListener(View view, final ProfileDto profileData, final PagerType pagerType) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// TOP_RANKER logs one key and any other type, here MAX_LEVEL, logs the other.
				NClickManager.requestNClick(pagerType == PagerType.TOP_RANKER ? ClickType.CCKEY_TEN_NO1
						: ClickType.CCKEY_TEN_EXPERT);
				Intent intent = new Intent(context, ProfileActivity.class);
				intent.putExtra("is_mine", profileData.isMine());
				// The user number is passed as a String extra.
				intent.putExtra("target_user_no", String.valueOf(profileData.getUserno()));
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Shared by every ranker-list page; opens the ranking screen for this tag's id.
	 */
	private final View.OnClickListener rankerListOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NClickManager.requestNClick(ClickType.CCKEY_TEN_RANKING);
			Intent intent = new Intent(context, TagRankingActivity.class);
			intent.putExtra("tagId", statusBoardData.getTagSummary().getTagId());
			context.startActivity(intent);
		}
	};

	/**
	 * Rewrites the count in the one synced TextView and only then calls the base refresh;
	 * hasNullCase picks the empty-state wording or the ranker-list wording, matching the page that
	 * registered the view. With no synced view the base method is never called.
	 */
	@Override
	public void notifyDataSetChanged() {
		if (views.size() > 0) {
			View view = views.get(0);
			if (context != null && view != null) {
				if (view instanceof TextView) {
					if (hasNullCase) {
						((TextView) view).setText(context.getResources().getString(R.string.tag_detail_subscribe_user_count,
								StringUtils.addCommas(subscriptionUserCnt)));
					} else {
						((TextView) view).setText(context.getString(R.string.tag_detail_banner_subscription_count,
								StringUtils.addCommas(subscriptionUserCnt)));
					}
					super.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Replaces any earlier entry, so only the most recently built count view is updated.
	 */
	private void addSyncView(View view) {
		if (views.size() > 0) {
			views.remove(0);
		}
		views.put(0, view);
	}
}
