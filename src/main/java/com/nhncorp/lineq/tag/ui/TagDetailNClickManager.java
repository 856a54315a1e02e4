/*
 * Chooses the click-logging key for a tap on each element of a tag detail list, according to the
 * tab the list belongs to. Each of the nine methods follows one mapping: HOT_TAB gives the TRE
 * key, UNSOLVED_TAB the UNR key, and every other type falls through to the NEW key. The methods
 * are static and keep no state, so callers pass the current tab type on every call.
 */
package com.nhncorp.lineq.tag.ui;

import com.nhncorp.lineq.nclick.ClickType;

public class TagDetailNClickManager {

	/**
	 * A null type throws NullPointerException, as switching on a null enum does in Java; this
	 * holds for every method here.
	 */
	public static ClickType getQPrfNClick(TagDetailActivity.TagDetailType type) {
		ClickType clickType;

		switch (type) {
		case HOT_TAB:
			clickType = ClickType.CCKEY_TEN_TRE_QPRF;
			break;
		case UNSOLVED_TAB:
			clickType = ClickType.CCKEY_TEN_UNR_QPRF;
			break;
		// Any type other than the two tabs named above, including one added to TagDetailType,
		// lands here and logs the NEW key unless a case is added to each method.
		default:
			clickType = ClickType.CCKEY_TEN_NEW_QPRF;
			break;
		}

		return clickType;
	}

	public static ClickType getQTextNClick(TagDetailActivity.TagDetailType type) {
		ClickType clickType;

		switch (type) {
		case HOT_TAB:
			clickType = ClickType.CCKEY_TEN_TRE_QTEXT;
			break;
		case UNSOLVED_TAB:
			clickType = ClickType.CCKEY_TEN_UNR_QTEXT;
			break;
		default:
			clickType = ClickType.CCKEY_TEN_NEW_QTEXT;
			break;
		}

		return clickType;
	}

	public static ClickType getTagNClick(TagDetailActivity.TagDetailType type) {
		ClickType clickType;

		switch (type) {
		case HOT_TAB:
			clickType = ClickType.CCKEY_TEN_TRE_TAG;
			break;
		case UNSOLVED_TAB:
			clickType = ClickType.CCKEY_TEN_UNR_TAG;
			break;
		default:
			clickType = ClickType.CCKEY_TEN_NEW_TAG;
			break;
		}

		return clickType;
	}

	public static ClickType getIwkNClick(TagDetailActivity.TagDetailType type) {
		ClickType clickType;

		switch (type) {
		case HOT_TAB:
			clickType = ClickType.CCKEY_TEN_TRE_IWK;
			break;
		case UNSOLVED_TAB:
			clickType = ClickType.CCKEY_TEN_UNR_IWK;
			break;
		default:
			clickType = ClickType.CCKEY_TEN_NEW_IWK;
			break;
		}

		return clickType;
	}

	public static ClickType getAnswerNClick(TagDetailActivity.TagDetailType type) {
		ClickType clickType;

		switch (type) {
		case HOT_TAB:
			clickType = ClickType.CCKEY_TEN_TRE_ANSWER;
			break;
		case UNSOLVED_TAB:
			clickType = ClickType.CCKEY_TEN_UNR_ANSWER;
			break;
		default:
			clickType = ClickType.CCKEY_TEN_NEW_ANSWER;
			break;
		}

		return clickType;
	}

	public static ClickType getShareNClick(TagDetailActivity.TagDetailType type) {
		ClickType clickType;

		switch (type) {
		case HOT_TAB:
			clickType = ClickType.CCKEY_TEN_TRE_SHARE;
			break;
		case UNSOLVED_TAB:
			clickType = ClickType.CCKEY_TEN_UNR_SHARE;
			break;
		default:
			clickType = ClickType.CCKEY_TEN_NEW_SHARE;
			break;
		}

		return clickType;
	}

	public static ClickType getImageNClick(TagDetailActivity.TagDetailType type) {
		ClickType clickType;

		switch (type) {
		case HOT_TAB:
			clickType = ClickType.CCKEY_TEN_TRE_IMAGE;
			break;
		case UNSOLVED_TAB:
			clickType = ClickType.CCKEY_TEN_UNR_IMAGE;
			break;
		default:
			clickType = ClickType.CCKEY_TEN_NEW_IMAGE;
			break;
		}

		return clickType;
	}

	public static ClickType getVideoNClick(TagDetailActivity.TagDetailType type) {
		ClickType clickType;

		switch (type) {
		case HOT_TAB:
			clickType = ClickType.CCKEY_TEN_TRE_VIDEO;
			break;
		case UNSOLVED_TAB:
			clickType = ClickType.CCKEY_TEN_UNR_VIDEO;
			break;
		default:
			clickType = ClickType.CCKEY_TEN_NEW_VIDEO;
			break;
		}

		return clickType;
	}

	public static ClickType getMapNClick(TagDetailActivity.TagDetailType type) {
		ClickType clickType;

		switch (type) {
		case HOT_TAB:
			clickType = ClickType.CCKEY_TEN_TRE_MAP;
			break;
		case UNSOLVED_TAB:
			clickType = ClickType.CCKEY_TEN_UNR_MAP;
			break;
		default:
			clickType = ClickType.CCKEY_TEN_NEW_MAP;
			break;
		}

		return clickType;
	}
}
