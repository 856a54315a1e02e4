/*
 * Maps the selected week to click-log codes: getWeeklyNClick for switching weeks and
 * getUserClickNClick for tapping a ranked user. In both, THIS_WEEK falls to the default branch.
 */
package com.nhncorp.lineq.tag.ui;

import com.nhncorp.lineq.nclick.ClickType;

public class TagRankingNClickManager {

	public static ClickType getWeeklyNClick(TagRankingActivity.WeeklyType type) {
		ClickType clickType = null;
		switch (type) {
		case TWO_WEEKS_AGO:
			clickType = ClickType.CCKEY_TEN_RAN_BEFORELAST;
			break;
		case A_WEEK_AGO:
			clickType = ClickType.CCKEY_TEN_RAN_LASTWEEK;
			break;
		// THIS_WEEK and any constant not listed above map to the current-week code.
		default:
			clickType = ClickType.CCKEY_TEN_RAN_NOW;
			break;
		}

		return clickType;
	}

	public static ClickType getUserClickNClick(TagRankingActivity.WeeklyType type) {
		ClickType clickType = null;

		switch (type) {
		case TWO_WEEKS_AGO:
			clickType = ClickType.CCKEY_TEN_RAN_BEFORELASTUSER;
			break;
		case A_WEEK_AGO:
			clickType = ClickType.CCKEY_TEN_RAN_LASTWEEKUSER;
			break;
		default:
			clickType = ClickType.CCKEY_TEN_RAN_NOWUSER;
			break;
		}

		return clickType;
	}
}
