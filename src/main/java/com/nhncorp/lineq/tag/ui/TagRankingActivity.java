/*
 * Shows the answerer ranking of one tag for the current week, one week ago or two weeks ago, with
 * the viewer's own rank in a list header. onCreate reads the tag id from the intent, builds the
 * week tabs, list, header and footer views, then requests the current week. Each tab click sends a
 * new request and marks its tab selected. A response is applied only if its week still matches the
 * selected week: it fills the own-rank header, period title and one footer, and replaces the
 * adapter. Tapping a row logs a click for the shown week and opens that user's profile popup.
 */
package com.nhncorp.lineq.tag.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.TagApi;
import com.nhncorp.lineq.api.dto.tag.TagRankingContentsDto;
import com.nhncorp.lineq.api.dto.tag.TagRankingDto;
import com.nhncorp.lineq.api.dto.tag.TagRankingItemDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.my.popup.SimpleProfilePopupManager;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.util.ParameterUtils;
import com.galredor.android.base.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TagRankingActivity extends LineqBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Each constant's type value is sent as the "weekAgo" request parameter: 0 for this week, 1
	 * and 2 for the earlier weeks.
	 */
	protected enum WeeklyType {
		THIS_WEEK(0),
		A_WEEK_AGO(1),
		TWO_WEEKS_AGO(2),
		;

		int type;
		WeeklyType(int type) {
			this.type = type;
		}
	}

	/**
	 * Shown instead of the viewer's own rank once that rank reaches 1000.
	 */
	private static final String MAX_MY_RANK_NO = "-";

	private RelativeLayout thisWeekText;

	private RelativeLayout aWeekAgoText;

	private RelativeLayout twoWeeksAgoText;

	/**
	 * Currently selected week. The response callback compares against it to drop replies for a
	 * week no longer selected, and click logging reads it.
	 */
	private WeeklyType weeklyType = WeeklyType.THIS_WEEK;

	private ListView listView;

	private View headerView;

	private View emptyView;

	private View footerView;

	private LinearLayout myRankingLayout;

	private TextView periodText;

	private TagRankingAdapter adapter;

	/**
	 * Read from the intent in initData and sent with every ranking request.
	 */
	private int tagId;
	
	/**
	 * Created on the first row tap and reused for later taps.
	 */
	private SimpleProfilePopupManager popupManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_TAG_RANKING);
		setContentView(R.layout.tag_ranking_activity);
		// initData runs before requestRank so the request carries tagId. initViews must also come
		// first, because requestRank uses listView and both footer views.
		initData();
		initViews();
		showProgressDialog();
		requestRank(WeeklyType.THIS_WEEK);
	}

	@Override protected void onResume() { super.onResume(); }

	@Override protected void onPause() { super.onPause(); }

	private void initData() {
		// A missing intent, or a tagId that is absent (getIntExtra then returns 0) or not
		// positive, closes the screen.
		if(getIntent() == null) {
			finish();
		}else {
			tagId = getIntent().getIntExtra("tagId", 0);
			if(tagId <= 0) {
				finish();
			}
		}
	}

	private void initViews() {
		thisWeekText = (RelativeLayout)findViewById(R.id.tag_ranking_of_this_week);
		aWeekAgoText = (RelativeLayout)findViewById(R.id.tag_ranking_a_week_ago);
		twoWeeksAgoText = (RelativeLayout)findViewById(R.id.tag_ranking_two_weeks_ago);
		// Marks the initial tab and, through setWeeklyType, also sends the weekly click log once
		// at startup.
		setWeeklyType(weeklyType);
		thisWeekText.setOnClickListener(this);
		aWeekAgoText.setOnClickListener(this);
		twoWeeksAgoText.setOnClickListener(this);
		periodText = (TextView)findViewById(R.id.period_title_text);
		listView = (ListView)findViewById(R.id.tag_ranking_list);
		listView.setOnItemClickListener(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header is added once and stays for every week; only myRankingLayout inside it is
		// shown or hidden per response.
		headerView = inflater.inflate(R.layout.tag_ranking_title, null);
		myRankingLayout = (LinearLayout)headerView.findViewById(R.id.my_rank_layout);
		listView.addHeaderView(headerView);
		footerView = inflater.inflate(R.layout.tag_ranking_footer, null);
		// Neither footer is attached here; requestRank attaches exactly one of them after each
		// applied response.
		emptyView = inflater.inflate(R.layout.tag_ranking_empty, null);
	}

	private void requestRank(final WeeklyType weeklyType) {
		// Both footers are removed before sending, so the previous week's footer does not stay
		// visible while loading. For A_WEEK_AGO the request sends weekAgo=1 with tagId.
		listView.removeFooterView(emptyView);
		listView.removeFooterView(footerView);
		HashMap<String, Object> params = new HashMap<String, Object>();
		ParameterUtils.addDefaultParams(params);
		params.put("tagId", tagId);
		params.put("weekAgo", weeklyType.type);
		TagApi.requestTagRanking(this, params,
				new LineqCommonHttpListener(this){
					@Override public void onSuccessOfStatusCode(Object response) {
						super.onSuccessOfStatusCode(response);
						// The progress dialog is hidden before the staleness check, so a discarded
						// reply still dismisses it.
						TagRankingActivity.this.hideProgressDialog();
						// Example: the user taps the one-week tab, then the two-week tab before
						// the first reply arrives. When the weekAgo=1 reply comes, the field holds
						// TWO_WEEKS_AGO, so that reply is discarded.
						if(TagRankingActivity.this.weeklyType != weeklyType) {
							return;
						}
						if(response instanceof TagRankingDto) {
							TagRankingContentsDto responseData = ((TagRankingDto)response).getReturnValue();
							if(responseData != null) {
								TagRankingItemDto myRankData = responseData.getMyTagStar();
								ArrayList<TagRankingItemDto> rankData = responseData.getTagStarList();
								// The own-rank row appears only for a positive rank; a missing
								// item or a rank of 0 or less hides it.
								if(myRankData != null && myRankData.getRank() > 0) {
									myRankingLayout.setVisibility(View.VISIBLE);
									setMyRankView(myRankData);
								}else {
									myRankingLayout.setVisibility(View.GONE);
								}
								periodText.setText(responseData.getPeriodTitle());
								// Both footers are removed again, so that two replies for the same
								// week never leave two footers attached.
								listView.removeFooterView(emptyView);
								listView.removeFooterView(footerView);
								if(rankData != null && rankData.size() > 0) {
									listView.addFooterView(footerView);
								}else {
									listView.addFooterView(emptyView);
								}
								// A new adapter is set even when rankData is null; the adapter
								// counts a null list as zero rows.
								setAdapter(rankData);
							}
						}
					}
				});
	}

	/**
	 * Fills the own-rank row of the header. Rank 999 shows "999", and 1000 or more shows
	 * MAX_MY_RANK_NO. The rank text is always gray, unlike list rows, where the top five are
	 * highlighted.
	 */
	private void setMyRankView(TagRankingItemDto myRank) {
		TextView rankingNo = (TextView)headerView.findViewById(R.id.tag_ranking_no);
		if(myRank.getRank() >= 0) {
			if(myRank.getRank() >= 1000) {
				rankingNo.setText(MAX_MY_RANK_NO);
			}else {
				String  answerRank = Integer.toString(myRank.getRank());
				rankingNo.setText(answerRank);
			}
		}
		rankingNo.setTextColor(getResources().getColor(R.color.color_4f5258));

		ImageView rankerImageView = (ImageView) headerView.findViewById(R.id.tag_ranker_image);
		// When the URL is empty it stays null, and Glide shows the error placeholder.
		String profileUrl = null;
		if(StringUtils.isNotEmpty(myRank.getProfileUrl())) {
			profileUrl = myRank.getProfileUrl() + Tid.IMG_P_128_128.getTid();
		}
		Glide.with(this).load(profileUrl).dontAnimate().error(R.drawable.q_img_profile_nophoto37).into(rankerImageView);

		TextView rankerName = (TextView)headerView.findViewById(R.id.tag_ranker_name);
		rankerName.setText(myRank.getNickname());

		TextView answerCount = (TextView)headerView.findViewById(R.id.answer_count_text);
		String answerCnt = Integer.toString(myRank.getAnswerCnt());
		answerCount.setText(getResources().getString(R.string.tag_rank_answer_count, answerCnt));

		TextView ratioCount = (TextView)headerView.findViewById(R.id.selected_ratio_text);
		String ratioCnt = Integer.toString(myRank.getSelectedAnswerCnt());
		ratioCount.setText(getResources().getString(R.string.tag_rank_selected_count, ratioCnt));

		TextView goodCount = (TextView)headerView.findViewById(R.id.good_count_text);
		goodCount.setText(getResources().getString(R.string.tag_ranking_good_count, myRank.getAnwerGoodCnt()));

		View lastRankSeparator = headerView.findViewById(R.id.last_rank_separator);
		TextView lastRankCount = (TextView)headerView.findViewById(R.id.last_rank_text);
		// The header never shows the previous-week rank.
		lastRankSeparator.setVisibility(View.GONE);
		lastRankCount.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, so list position 3 maps to adapter item 2. Taps on the header
		// or on a footer position fail these checks and are ignored.
		int userPosition = position - 1;
		if(userPosition >= 0 &&
				adapter != null &&
				adapter.getCount() > userPosition &&
				adapter.getItem(userPosition) != null) {
			// The logged event depends on the week shown when the row is tapped.
			NClickManager.requestNClick(TagRankingNClickManager.getUserClickNClick(weeklyType));
			int userno = adapter.getItem(userPosition).getUserno();
			if(popupManager == null) {
				popupManager = new SimpleProfilePopupManager(this);
			}
			popupManager.showSimpleProfilePopup(userno);
		}
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		// Each tab sends its request first and then switches the selected week and tab highlight.
		switch (resId) {
		case R.id.tag_ranking_of_this_week:
			requestRank(WeeklyType.THIS_WEEK);
			setWeeklyType(WeeklyType.THIS_WEEK);
			break;
		case R.id.tag_ranking_a_week_ago:
			requestRank(WeeklyType.A_WEEK_AGO);
			setWeeklyType(WeeklyType.A_WEEK_AGO);
			break;
		case R.id.tag_ranking_two_weeks_ago:
			requestRank(WeeklyType.TWO_WEEKS_AGO);
			setWeeklyType(WeeklyType.TWO_WEEKS_AGO);
			break;
		}
	}

	private void setAdapter(ArrayList<TagRankingItemDto> rankData) {
		// Each response gets a fresh adapter rather than an update to the existing one.
		adapter = new TagRankingAdapter(this, rankData);
		listView.setAdapter(adapter);
	}

	private void setWeeklyType(WeeklyType type) {
		weeklyType = type;
		// All three tabs are cleared first, so exactly one is marked selected afterwards.
		thisWeekText.setSelected(false);
		aWeekAgoText.setSelected(false);
		twoWeeksAgoText.setSelected(false);
		switch (type) {
		case TWO_WEEKS_AGO:
			twoWeeksAgoText.setSelected(true);
			break;
		case A_WEEK_AGO:
			aWeekAgoText.setSelected(true);
			break;
		case THIS_WEEK:
			thisWeekText.setSelected(true);
			break;
		default:
			break;
		}
		// Logged on every call, including the initial one from initViews.
		NClickManager.requestNClick(TagRankingNClickManager.getWeeklyNClick(weeklyType));
	}
}
