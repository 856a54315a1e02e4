/*
 * Intent extra keys and request codes shared by the pickup screens; the three request codes are
 * distinct, so each activity result can be told apart.
 */
package com.nhncorp.lineq.pickup;

public interface PickupConstants {
	final String EXTRA_PICKUP_GROUP_ID = "pickupGroupId";
	final String EXTRA_SHOW_PICKUP_USER_TAB = "showPickupUserTab";
	final String EXTRA_SHOW_PICKUP_ANSWER_TAB = "showPickupAnswerTab";
	final String EXTRA_PICKUP_TYPE = "pickypType";

	final int REQUEST_CODE_PROFILE = 333;
	final int REQUEST_CODE_POST_DETAIL = 334;
	final int REQUEST_CODE_ANSWER_DETAIL = 335;
}
