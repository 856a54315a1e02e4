/*
 * Supplies the pages of an endlessly looping banner pager on the ranking screen: one card per
 * non-empty ranker group comes first, then one card per top banner user. getRealCount adds the two
 * list sizes, and instantiateItem folds the pager position onto that range, building a group card
 * when the index falls inside the groups and a user card otherwise. Both card kinds share one
 * click listener, which tells them apart by view id and tag, opens the ranker list or a profile
 * screen, then sends a click-statistics request. setItems rebuilds the data, and getItemPosition
 * returning POSITION_NONE makes the pager re-create every page after a data change.
 */
package com.nhncorp.lineq.ranking;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.ranking.RankTopBannerUser;
import com.nhncorp.lineq.api.dto.ranking.RankTopContentsDto;
import com.nhncorp.lineq.api.dto.ranking.RankerContentsDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.ranking.ranker.RankerActivity;
import com.nhncorp.lineq.ranking.ranker.RankerType;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.nhncorp.lineq.view.BaseLoopPagerAdapter;
import com.galredor.android.base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RankingBannerPagerAdapter extends BaseLoopPagerAdapter {

	/**
	 * Most ranker thumbnails filled on one group card; a group holding at least this many rankers
	 * also shows the "more" image.
	 */
	private static final int MAX_RANKER_COUNT = 6;
	private Context context;
	private List<RankTopBannerUser> topBannerUsers;
	/**
	 * Non-empty ranker groups in the fixed order follower, expert, answer; they take the first
	 * page indexes, ahead of the banner users.
	 */
	private List<RankersData> sRankers;

	public RankingBannerPagerAdapter(Context context, RankTopContentsDto data) {
		this.context = context;
		initRankerDatas(data);
    }

	/**
	 * Replaces the banner user list with the one in data and rebuilds the groups, skipping any
	 * empty list so its page disappears. For example, with only expert and answer lists filled
	 * there are two group pages, and expert sits at index 0.
	 */
	private void initRankerDatas(RankTopContentsDto data) {
		topBannerUsers = data.getTopBannerUserList();
		sRankers = new ArrayList<RankersData>();
		if (Validator.isNotEmpty(data.getFollowerRankerList())) {
			sRankers.add(new RankersData(RankerType.AMA_FOLLOWER_RANKER, data.getFollowerRankerList()));
		}
		if (Validator.isNotEmpty(data.getAmaExpertList())) {
			sRankers.add(new RankersData(RankerType.AMA_EXPERT_RANKER, data.getAmaExpertList()));
		}
		if (Validator.isNotEmpty(data.getAnswerRankerList())) {
			sRankers.add(new RankersData(RankerType.ANSWER_RANKER, data.getAnswerRankerList()));
		}
	}

    @Override
    public int getRealCount() {
		// A null or empty list counts as zero; with two groups and three users the count is 5.
		int count = 0;
		if (Validator.isNotEmpty(sRankers)) {
			count += sRankers.size();
		}

		if (Validator.isNotEmpty(topBannerUsers)) {
			count += topBannerUsers.size();
		}

		return count;
    }

	/**
	 * sRankers is reassigned by initRankerDatas anyway, so the clear here only affects the old
	 * list object.
	 */
	public void setItems(RankTopContentsDto data) {
		if (sRankers == null) {
			sRankers = new ArrayList<RankersData>();
		} else {
			sRankers.clear();
		}
		initRankerDatas(data);
    }

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View)view);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Maps the looping pager position onto the real items: with 5 real items, pager position 7
		// becomes item 2.
		final int itemPosition = position % getRealCount();
        View view;

        if (isRankersView(itemPosition)) {
		    view = createAnswerRankerListView(container, sRankers.get(itemPosition));
        } else {
            // Subtracts the group pages to index the user list: with two groups, item 3 is user 1.
            final int topBannerUserPosition = Validator.isEmpty(sRankers) ? itemPosition : itemPosition - sRankers.size();
            view = createUserView(topBannerUserPosition, container);
        }
		container.addView(view, 0);
		return view;
    }

    /**
     * True only for indexes below the number of groups, which always come first.
     */
    private boolean isRankersView(int itemPosition) {
        return Validator.isNotEmpty(sRankers) && sRankers.size() > itemPosition;
    }

    /**
     * Pairs a ranker type with its rankers; the type picks the card's header text and becomes the
     * card's tag for the click listener.
     */
    private class RankersData {

		private RankerType rankerType;
		private List<RankerContentsDto> rankers;

		public RankersData(RankerType rankerType, List<RankerContentsDto> rankers) {
			this.rankerType = rankerType;
			this.rankers = rankers;
        }

		public RankerType getRankerType() {
			return rankerType;
		}

		public void setRankerType(RankerType rankerType) {
			this.rankerType = rankerType;
        }

		public List<RankerContentsDto> getRankers() {
			return rankers;
		}

		public void setRankers(List<RankerContentsDto> rankers) {
			this.rankers = rankers;
        }
    }

	private View createAnswerRankerListView(ViewGroup container, RankersData rankersData) {
		List<RankerContentsDto> rankers = rankersData.getRankers();
		RankerType rankerType = rankersData.getRankerType();

        final View view = LayoutInflater.from(context).inflate(R.layout.ranking_banner_answer_ranker_layout, container, false);

        TextView rankerDescText = (TextView) view.findViewById(R.id.ranking_banner_ranker_desc);
        ViewUtils.setTextStyleBold(rankerDescText);
		// The header text depends on which of the three ranker types the card shows.
		switch (rankerType) {
		case ANSWER_RANKER:
			rankerDescText.setText(R.string.ranking_top_banner_answer_ranker);
			break;
		case AMA_FOLLOWER_RANKER:
			rankerDescText.setText(R.string.ranking_ama_ranker_title);
			break;
		case AMA_EXPERT_RANKER:
			rankerDescText.setText(R.string.ranking_ama_expert_ranker_description_text);
			break;
		}

        ViewGroup answerListLayout = (ViewGroup) view.findViewById(R.id.ranking_banner_ranker_list_layout);

        int size;
        if (rankers.size() >= MAX_RANKER_COUNT) {
        	size = MAX_RANKER_COUNT;
        } else {
        	size = rankers.size();
        }

        for (int i = 0; i < size; i++) {
			// The list layout's children are the thumbnail slots in order; a slot is filled only
			// when its first child is an ImageView, and each filled image is tagged with its
			// ranker.
			ViewGroup imageParent = (ViewGroup) answerListLayout.getChildAt(i);
			if (imageParent.getChildAt(0) instanceof ImageView) {
				RankerContentsDto answerRanker = rankers.get(i);
				ImageView profileImage = (ImageView) imageParent.getChildAt(0);
				setThumbImage(answerRanker.getProfileUrl(), profileImage);
				profileImage.setTag(answerRanker);
			}
        }

        ImageView moreImage = (ImageView) view.findViewById(R.id.ranking_banner_user_list_more);
        // INVISIBLE rather than GONE keeps the space of the hidden "more" image in the layout.
        if (rankers.size() >= MAX_RANKER_COUNT) {
        	moreImage.setVisibility(View.VISIBLE);
        } else {
        	moreImage.setVisibility(View.INVISIBLE);
        }

        // The listener casts this tag back to RankerType to choose the ranker list to open.
        view.setTag(rankerType);
        view.setOnClickListener(onClickListener);
		return view;
    }

	private View createUserView(int position, ViewGroup container) {
		RankTopBannerUser item = topBannerUsers.get(position);

		final View view = LayoutInflater.from(context).inflate(R.layout.ranking_banner_user_profile_layout, container, false);
		ImageView profileImage = (ImageView)view.findViewById(R.id.ranking_banner_user_profile_image);
		TextView nicknameText = (TextView) view.findViewById(R.id.ranking_banner_user_nickname);

		setThumbImage(item.getProfileUrl(), profileImage);
		nicknameText.setText(item.getNickname());
		setTagDetailMsg(item, view);

		// The plain tag carries the user for opening a profile; the keyed tag carries the user
		// index for the click statistics.
		view.setTag(item);
		view.setTag(R.string.key_ranking_banner_poisition, position);
		view.setOnClickListener(onClickListener);

		return view;
	}

	private void setTagDetailMsg(RankTopBannerUser item, View view) {
		TextView detailMsgText1 = (TextView) view.findViewById(R.id.ranking_banner_detail_msg_1);
		TextView tagNameText = (TextView) view.findViewById(R.id.ranking_banner_tag_name);
		TextView detailMsgText2 = (TextView) view.findViewById(R.id.ranking_banner_detail_msg_2);

		ViewUtils.setTextStyleBold(tagNameText);

		String detailMsg = item.getDetailMsg();
		String tagName = item.getTagName();
		// Lays out the detail message around the tag name across the three text views.
		ViewUtils.setTextsBetweenEllipsizeText(detailMsg, tagName, detailMsgText1, tagNameText, detailMsgText2);
	}

	private void setThumbImage(String profileUrl, ImageView thumbImage) {
		// A null or empty URL falls back to the bundled no-photo image instead of a network load.
		if (StringUtils.isEmpty(profileUrl)) {
			thumbImage.setImageResource(R.drawable.q_img_profile_nophoto37);
		} else {
			// Appends the size suffix of the 146x146 thumbnail to the profile URL.
			profileUrl += Tid.IMG_P_146_146.getTid();
			Glide.with(context).load(profileUrl).dontAnimate().into(thumbImage);
		}
	}

    private final View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
	        int viewId = v.getId();
	        // The view id of each inflated root layout tells which card kind was clicked.
	        if (gotoProfileActivity(viewId)) {
				if (v.getTag() instanceof RankTopBannerUser) {
					RankTopBannerUser rankTopBannerUser = (RankTopBannerUser) v.getTag();

					boolean isMine = rankTopBannerUser.getMine();
					long userno = rankTopBannerUser.getUserno();
					startProfileActivity(isMine, userno);
				}
	        } else if (gotoRankerListActivity(viewId)) {
	        	RankerType rankerType = (RankerType) v.getTag();
	        	startRankerActivity(rankerType);
	        }
	        // Click statistics are sent after either branch, and also for views that match
	        // neither.
	        requestBannerNClick(v);
		}

        private boolean gotoRankerListActivity(int viewId) {
        	return viewId == R.id.ranking_banner_answer_ranker_layout;
        }

		private boolean gotoProfileActivity(int viewId) {
	        return viewId == R.id.ranking_banner_user_profile_root_layout;
        }
    };

	private void startRankerActivity(RankerType rankerType) {
		Intent intent = new Intent(context, RankerActivity.class);
		intent.putExtra(RankingConstants.KEY_RANKER_TYPE, rankerType);
		context.startActivity(intent);
    }

	protected void startProfileActivity(boolean isMine, long userno) {
		Intent intent = new Intent(context, ProfileActivity.class);

		intent.putExtra("is_mine", isMine);
		// The user number is sent as a string, not a long.
		intent.putExtra("target_user_no", String.valueOf(userno));
		context.startActivity(intent);
    }

	private void requestBannerNClick(View view) {
		if (view.getId() == R.id.ranking_banner_answer_ranker_layout) {
			NClickManager.requestNClick(ClickType.CCKEY_RAN_RAN_BANNER);
		} else if (view.getTag(R.string.key_ranking_banner_poisition) != null) {
			int position = (Integer) view.getTag(R.string.key_ranking_banner_poisition);
			// Position is the index in the banner user list, not the pager position: user 0 logs
			// the DOC banner click, every other user logs the TOP banner click.
			if(position == 0) {
			    NClickManager.requestNClick(ClickType.CCKEY_RAN_DOC_BANNER);
			} else {
			    NClickManager.requestNClick(ClickType.CCKEY_RAN_TOP_BANNER);
			}
		}
	}
}
